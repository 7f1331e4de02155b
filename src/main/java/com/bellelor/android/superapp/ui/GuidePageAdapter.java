package com.bellelor.android.superapp.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager adapter of the guide dialogs (GuidePageDialog, 2 and 3): one page per view of the list it
 * is given, in list order; each page view is its own key object.
 */
public class GuidePageAdapter extends PagerAdapter {

    private List<View> mListViews;

    public GuidePageAdapter(List<View> mListViews) {
        this.mListViews = mListViews;
    }

    @Override
    public int getCount() {
        return mListViews == null ? 0 : mListViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page view is its own key, so a view matches only the object instantiateItem
        // returned for it.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same view instance serves its position every time. addView fails if the view still
        // has a parent, which destroyItem prevents by removing it.
        View view = mListViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
