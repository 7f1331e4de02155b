package com.bellelor.android.cityselected;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 右侧字母快速索引条：A-Z 竖排，按下/滑动时回调所在字母的下标，抬起时回调 onActionUp
 */
public class QuickIndexBar extends View {

    public static final String[] INDEX_ARRAYS = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect bounds = new Rect();
    private float cellHeight;
    /**
     * -1 means no letter has been reported since the last lift, so the first touch always reports.
     */
    private int lastIndex = -1;
    private OnIndexChangeListener onIndexChangeListener;

    public interface OnIndexChangeListener {
        void onIndexChange(int selectIndex);

        void onActionUp();
    }

    public QuickIndexBar(Context context) {
        this(context, null);
    }

    public QuickIndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickIndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.parseColor("#666666"));
        // 12 dp in pixels; density 3 gives 36 px.
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnIndexChangeListener(OnIndexChangeListener onIndexChangeListener) {
        this.onIndexChangeListener = onIndexChangeListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Each letter gets an equal slice: h = 520 gives 20 px per letter.
        cellHeight = h * 1f / INDEX_ARRAYS.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < INDEX_ARRAYS.length; i++) {
            String text = INDEX_ARRAYS[i];
            paint.getTextBounds(text, 0, text.length(), bounds);
            float x = getWidth() / 2f - bounds.width() / 2f;
            // Baseline at the middle of the cell plus half the text height, e.g. cell 20, i = 2
            // gives 50 + h/2.
            float y = cellHeight * i + cellHeight / 2f + bounds.height() / 2f;
            canvas.drawText(text, x, y, paint);
        }
    }

    /** 触点所在字母的下标，限制在 0..25 */
    int indexAt(float y) {
        if (cellHeight <= 0) {
            // Before layout there is no cell height, so touches report nothing.
            return -1;
        }
        int index = (int) (y / cellHeight);
        // Touches above or below the bar stick to A or Z; y = 530 with 20 px cells gives 26, kept
        // at 25.
        if (index < 0) index = 0;
        if (index >= INDEX_ARRAYS.length) index = INDEX_ARRAYS.length - 1;
        return index;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int index = indexAt(event.getY());
                // Reports only when the letter changes, so dragging within one letter calls back
                // once.
                if (index >= 0 && index != lastIndex) {
                    lastIndex = index;
                    if (onIndexChangeListener != null) {
                        onIndexChangeListener.onIndexChange(index);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reset so the next touch reports even the same letter again.
                lastIndex = -1;
                if (onIndexChangeListener != null) {
                    onIndexChangeListener.onActionUp();
                }
                break;
            default:
                break;
        }
        // Returning true keeps MOVE and UP events coming after DOWN.
        return true;
    }
}
