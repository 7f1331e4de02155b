/*
 * Builds the VIP home feed in a RecyclerView, in the same way as the service feed: getItemViewType
 * reads each FallsItemViewModel's type number, onCreateViewHolder pairs one of five card views
 * (grid, custom text, carousel, large image, small image) with a new presenter, and
 * onBindViewHolder casts the model according to the view's class. Unlike the service feed, binding
 * is wrapped in a catch-all. The list field is package-private, and
 * PhHomeVipRecyclerAdaptorRemoveFirst edits it directly to drop the first entry and notify this
 * adapter.
 */
package com.pelverix.android.phhome.adaptor;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pelverix.android.log.LogUtils;
import com.pelverix.android.phhome.holder.MyViewHolder;
import com.pelverix.android.phhome.model.fallsview.FallsItemViewModel;
import com.pelverix.android.phhome.model.fallsview.FallsItemViewType;
import com.pelverix.android.phhome.model.fallsview.GridViewModel;
import com.pelverix.android.phhome.model.fallsview.VipBannerViewModel;
import com.pelverix.android.phhome.model.fallsview.VipFlashSaleProductsViewModel;
import com.pelverix.android.phhome.model.fallsview.VipShelfProductsListViewModel;
import com.pelverix.android.phhome.model.fallsview.WelfareActivitViewModel;
import com.pelverix.android.phhome.presenter.PhHomeServiceGridViewPresenter;
import com.pelverix.android.phhome.presenter.PhHomeVipBannerPresenter;
import com.pelverix.android.phhome.presenter.PhHomeVipFlashSaleProductsPresenter;
import com.pelverix.android.phhome.presenter.PhHomeVipShelfProductsListPresenter;
import com.pelverix.android.phhome.presenter.PhHomeVipWelfareActivitPresenter;
import com.pelverix.android.phhome.view.PhHomeServiceGridView;
import com.pelverix.android.phhome.view.feeds.PhHomeVipFlashSaleProductsView;
import com.pelverix.android.phhome.view.feeds.PhHomeVipShelfProductsListView;
import com.pelverix.android.phhome.view.feeds.PhHomeVipTlBannerView;
import com.pelverix.android.phhome.view.feeds.PhHomeVipWelfareActivitView;

import java.util.ArrayList;
import java.util.List;

public class PhHomeVipRecyclerAdaptor extends RecyclerView.Adapter<MyViewHolder> {
    Activity mActivity;
    /**
     * Package-private so the removal runnable in this package can change it; the constructor
     * replaces the initial empty list with the caller's own list.
     */
    List<FallsItemViewModel> mList = new ArrayList<>();
    private OnItemClickListener mListener;

    public PhHomeVipRecyclerAdaptor(Activity activity, List<FallsItemViewModel> list) {
        this.mActivity = activity;
        this.mList = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            // A mapping or construction error is printed, and the method returns null; a view type
            // with no case also ends at that null.
            FallsItemViewType fallsItemViewType = FallsItemViewType.getEnumByValue(viewType);
            switch (fallsItemViewType) {
                case Grid_View:
                    PhHomeServiceGridView gridView = new PhHomeServiceGridView(parent.getContext());
                    MyViewHolder holder = new MyViewHolder(gridView,
                            new PhHomeServiceGridViewPresenter(mActivity, gridView, 2));
                    return holder;
                case welfareactivit_View:   //定制文字
                    PhHomeVipWelfareActivitView welfareActivitView = new PhHomeVipWelfareActivitView(parent.getContext());
                    MyViewHolder holderWelfareActivitView = new MyViewHolder(welfareActivitView,
                            new PhHomeVipWelfareActivitPresenter(mActivity, welfareActivitView));
                    return holderWelfareActivitView;
                case vip_banner_View:   //定制轮播
                    PhHomeVipTlBannerView phHomeVipTlBannerView = new PhHomeVipTlBannerView(parent.getContext());
                    MyViewHolder holderBannerView = new MyViewHolder(phHomeVipTlBannerView,
                            new PhHomeVipBannerPresenter(mActivity, phHomeVipTlBannerView));
                    return holderBannerView;
                case vip_flashsaleproducts_View:   //定制大图
                    PhHomeVipFlashSaleProductsView flashSaleProductsView = new PhHomeVipFlashSaleProductsView(parent.getContext());
                    MyViewHolder holdervipFlashSaleProducts = new MyViewHolder(flashSaleProductsView,
                            new PhHomeVipFlashSaleProductsPresenter(mActivity, flashSaleProductsView));
                    return holdervipFlashSaleProducts;
                case vip_shelfproductslist_View:   //定制小图
                    PhHomeVipShelfProductsListView shelfProductsList = new PhHomeVipShelfProductsListView(parent.getContext());
                    MyViewHolder holderVipShelfProductsList = new MyViewHolder(shelfProductsList,
                            new PhHomeVipShelfProductsListPresenter(mActivity, shelfProductsList));
                    return holderVipShelfProductsList;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Any error while binding, including a model whose class does not match the view, is
        // caught and printed, so that position is skipped instead of failing the layout.
        try {
            View mView = holder.itemView;
            // Each branch casts both presenter and model for the view's class; the banner,
            // large-image and small-image models all expose their content through
            // getAdNewLaunchData.
            if (mView instanceof PhHomeServiceGridView) {
                ((PhHomeServiceGridViewPresenter) holder.mAdaptorPresenter).setDate(((GridViewModel) mList.get(position)).getGridData());
            } else if (mView instanceof PhHomeVipWelfareActivitView) {
                ((PhHomeVipWelfareActivitPresenter) holder.mAdaptorPresenter).setData(((WelfareActivitViewModel) mList.get(position)).getWelfareactivitData());
            } else if (mView instanceof PhHomeVipTlBannerView) {
                ((PhHomeVipBannerPresenter) holder.mAdaptorPresenter).setData(((VipBannerViewModel) mList.get(position)).getAdNewLaunchData());
            } else if (mView instanceof PhHomeVipFlashSaleProductsView) {
                ((PhHomeVipFlashSaleProductsPresenter) holder.mAdaptorPresenter).setData(((VipFlashSaleProductsViewModel) mList.get(position)).getAdNewLaunchData());
            } else if (mView instanceof PhHomeVipShelfProductsListView) {
                ((PhHomeVipShelfProductsListPresenter) holder.mAdaptorPresenter).setData(((VipShelfProductsListViewModel) mList.get(position)).getAdNewLaunchData());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Tracks the shared list, which the removal runnable also shrinks before it notifies.
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Falls back to 0 when reading the entry's type throws, for example on a null type.
        int type = 0;
        try {
            type = mList.get(position).getType().getViewType();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return type;
    }

    public void setListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnItemClickListener {
    }

    @Override
    public void onViewAttachedToWindow(@NonNull MyViewHolder holder) {
        // Logs every attach before forwarding it, which helps trace when VIP cards come on screen.
        LogUtils.i("applog", "onViewAttachedToWindow------RecyclerAdaptor");
        holder.mAdaptorPresenter.onViewAttachedToWindow();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull MyViewHolder holder) {
        // Forwards the detach so the presenter sees its card leave the screen.
        holder.mAdaptorPresenter.onViewDetachedFromWindow();
    }

}
