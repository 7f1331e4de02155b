/*
 * Feeds a ViewPager with one banner page per NearestStoreModel, wrapping around so the pages seem
 * to repeat. When there are two or more banners the pager is told there are 1000 pages, and
 * instantiateItem folds each page index back onto the list with a modulo. Each page gets a new
 * item view and presenter.
 */
package com.pelverix.android.phhome.adaptor;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.pelverix.android.log.LogUtils;
import com.pelverix.android.phhome.model.http.NearestStoreModel;
import com.pelverix.android.phhome.presenter.PhHomeBannerItemPresenter;
import com.pelverix.android.phhome.view.PhHomeBannerItemView;

import java.util.List;

public class PhHomeServiceBannerAdaptor extends PagerAdapter {

    List<NearestStoreModel> mBanners;
    private Activity mContext;

    public PhHomeServiceBannerAdaptor(Activity context, List<NearestStoreModel> banners) {
        mContext = context;
        this.mBanners = banners;
    }

    @Override
    public int getCount() {
        // If reading the size throws, for example because the list is null, the exception is
        // printed and the count stays zero.
        int count = 0;
        try {
            count = mBanners.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Two or more banners report 1000 pages so swiping keeps cycling; zero or one banner
        // reports that exact count with no looping.
        if (count > 1) {
            return 1000;
        }
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Returning POSITION_NONE makes the pager drop and rebuild every page after
     * notifyDataSetChanged, so changed banner data is always shown again.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        //重写这个方法只返回POSITION_NONE
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override

    public Object instantiateItem(ViewGroup container, int position) {
        LogUtils.i("applog", "------PhHomeBannerPresenter, position =" + position);
        // For example, with 3 banners page 7 maps to 7 % 3 = 1, the second banner. An empty list
        // reports zero pages, so no page is requested then.
        int newPostion = position % mBanners.size();
        LogUtils.i("applog", "------PhHomeBannerPresenter new position =," + newPostion);
        PhHomeBannerItemView itemView = new PhHomeBannerItemView(mContext);
        new PhHomeBannerItemPresenter(mContext, itemView).setData(mBanners.get(newPostion));
        container.addView(itemView);
        return itemView;
    }
}
