package com.bellelor.android.superapp.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-down list of the address and message screens: a PullDownView whose list has no
 * divider and no overscroll glow.
 */
public class PullDownAddrView extends PullDownView {

    public PullDownAddrView(Context context) {
        super(context);
        // init runs after super, so the list that PullDownView created already exists here.
        init();
    }

    public PullDownAddrView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getListView().setDividerHeight(0);
        // This removes the edge glow when the list is scrolled past either end.
        getListView().setOverScrollMode(OVER_SCROLL_NEVER);
    }
}
