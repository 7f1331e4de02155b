package com.bellelor.android.superapp.widget.tabbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The bottom tab bar of the old home: home, member, order, mall and me. init sets the listener,
 * setCurrentTab the selected tab, and build lays the tabs out. Tapping a tab selects it and
 * reports its index.
 */
public class BottomTabBar extends LinearLayout {

    public interface OnTabChangeListener {
        void onTabChange(int index);
    }

    /**
     * The tab count and order come from this array, and the reported index is the position in it.
     */
    private static final String[] TAB_TITLES = {"首页", "会员", "订单", "商城", "我的"};
    private static final int COLOR_NORMAL = Color.GRAY;
    private static final int COLOR_SELECTED = Color.RED;

    private OnTabChangeListener mOnTabChangeListener;
    private int mCurrentTab;

    public BottomTabBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public BottomTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public BottomTabBar init(OnTabChangeListener listener) {
        mOnTabChangeListener = listener;
        return this;
    }

    public BottomTabBar setCurrentTab(int index) {
        // Before build there are no tabs, so this only stores the index that build applies later.
        // An index outside 0 to 4 leaves no tab selected.
        mCurrentTab = index;
        updateSelection();
        return this;
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    /** Lays the tabs out anew, keeping the selected tab. */
    public BottomTabBar build(Context context) {
        // The old tabs and their click listeners are dropped. The selection survives because
        // mCurrentTab is kept.
        removeAllViews();
        for (int i = 0; i < TAB_TITLES.length; i++) {
            final int index = i;
            TextView tab = new TextView(context);
            tab.setText(TAB_TITLES[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selects the tab before telling the listener, and tells it even when the tab
                    // was already selected.
                    setCurrentTab(index);
                    if (mOnTabChangeListener != null) {
                        mOnTabChangeListener.onTabChange(index);
                    }
                }
            });
            // Zero width with weight 1 gives every tab an equal share of the bar.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        updateSelection();
        return this;
    }

    private void updateSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setSelected(i == mCurrentTab);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == mCurrentTab ? COLOR_SELECTED : COLOR_NORMAL);
            }
        }
    }
}
