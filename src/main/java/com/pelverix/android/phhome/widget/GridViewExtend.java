package com.pelverix.android.phhome.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that is as tall as all its rows (for use inside scrolling parents). isOnMeasure is
 * true while the grid measures, so adapters can skip binding images then.
 */
public class GridViewExtend extends GridView {

    public boolean isOnMeasure;

    public GridViewExtend(Context context) {
        super(context);
    }

    public GridViewExtend(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewExtend(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        isOnMeasure = true;
        // The top two bits of a MeasureSpec hold the mode, so the size must fit in 30 bits;
        // AT_MOST with this size lets the grid grow to the height of all its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // isOnMeasure stays true from the start of measuring until layout begins.
        isOnMeasure = false;
        super.onLayout(changed, l, t, r, b);
    }
}
