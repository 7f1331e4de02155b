package com.pelverix.android.phhome.widget;

/**
 * Adapter of VerticalViewPager pages (the support PagerAdapter contract: getCount,
 * instantiateItem, destroyItem, isViewFromObject).
 */
public abstract class PagerAdapter extends android.support.v4.view.PagerAdapter {
}
