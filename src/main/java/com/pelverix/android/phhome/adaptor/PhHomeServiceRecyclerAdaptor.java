/*
 * Builds the service home feed in a RecyclerView from FallsItemViewModel entries, each with a type
 * whose view-type number picks one of seven card layouts. getItemViewType reads that number, and
 * onCreateViewHolder turns it back into a FallsItemViewType and pairs a new card view with a new
 * presenter inside a MyViewHolder. onBindViewHolder then picks the branch by the holder view's
 * class, casts the model at that position and passes its data to the presenter. Attach and detach
 * events go to the same presenter.
 */
package com.pelverix.android.phhome.adaptor;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pelverix.android.phhome.holder.MyViewHolder;
import com.pelverix.android.phhome.model.fallsview.FallsItemViewModel;
import com.pelverix.android.phhome.model.fallsview.FallsItemViewType;
import com.pelverix.android.phhome.model.fallsview.GroupComponentViewModel;
import com.pelverix.android.phhome.model.fallsview.HomePageFsadOneViewModel;
import com.pelverix.android.phhome.model.fallsview.HomePageFsadViewModel;
import com.pelverix.android.phhome.model.fallsview.ProductRankViewModel;
import com.pelverix.android.phhome.model.fallsview.ThemeAdViewModel;
import com.pelverix.android.phhome.model.fallsview.ThreeProductListViewModel;
import com.pelverix.android.phhome.model.fallsview.VmallProductsListViewModel;
import com.pelverix.android.phhome.presenter.PhHomeServiceGroupPurchasePresenter;
import com.pelverix.android.phhome.presenter.PhHomeServiceHomePageFsadOnePresenter;
import com.pelverix.android.phhome.presenter.PhHomeServiceHomePageFsadPresenter;
import com.pelverix.android.phhome.presenter.PhHomeServiceProductRankPresenter;
import com.pelverix.android.phhome.presenter.PhHomeServiceThemeAdPresenter;
import com.pelverix.android.phhome.presenter.PhHomeServiceThreeProductListViewPresenter;
import com.pelverix.android.phhome.presenter.PhHomeServiceVmallProductListPresenter;
import com.pelverix.android.phhome.view.feeds.PhHomeServiceGroupPurchaseView;
import com.pelverix.android.phhome.view.feeds.PhHomeServiceHomePageFsadOneView;
import com.pelverix.android.phhome.view.feeds.PhHomeServiceHomePageFsadView;
import com.pelverix.android.phhome.view.feeds.PhHomeServiceProductRankView;
import com.pelverix.android.phhome.view.feeds.PhHomeServiceThemeAdView;
import com.pelverix.android.phhome.view.feeds.PhHomeServiceThreeProductListView;
import com.pelverix.android.phhome.view.feeds.PhHomeServiceVmallProductListView;

import java.util.ArrayList;
import java.util.List;

public class PhHomeServiceRecyclerAdaptor extends RecyclerView.Adapter<MyViewHolder> {
    /**
     * Handed to every presenter; only the homePageFsad card view is also built from it.
     */
    Activity mActivity;
    private List<FallsItemViewModel> mList = new ArrayList<>();
    private OnItemClickListener mListener;

    public PhHomeServiceRecyclerAdaptor(Activity activity, List<FallsItemViewModel> list) {
        this.mActivity = activity;
        // The caller's list is kept by reference, so entries it adds or removes appear here once a
        // notify method is called; the empty list from the field initializer is replaced.
        this.mList = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            // A mapping or construction error is caught below, printed, and leads to the null
            // return at the end.
            FallsItemViewType fallsItemViewType = FallsItemViewType.getEnumByValue(viewType);
            // Every case pairs one new view with one new presenter, and that presenter is what
            // bind, attach and detach reach through mAdaptorPresenter.
            switch (fallsItemViewType) {
                case homePageFsad_View:    //营销图3/4区位
                    // Only this case builds its view from the Activity; the other cases use the
                    // parent's context.
                    PhHomeServiceHomePageFsadView homePageFsadView = new PhHomeServiceHomePageFsadView(mActivity);
                    MyViewHolder holderHomePageFsad = new MyViewHolder(homePageFsadView,
                            new PhHomeServiceHomePageFsadPresenter(mActivity, homePageFsadView));
                    return holderHomePageFsad;
                case threeProductList_View:    //三产品并列区位
                    PhHomeServiceThreeProductListView threeProductListView = new PhHomeServiceThreeProductListView(parent.getContext());
                    MyViewHolder holderThreeProductList = new MyViewHolder(threeProductListView,
                            new PhHomeServiceThreeProductListViewPresenter(mActivity, threeProductListView));
                    return holderThreeProductList;
                case productRank_View:  //单排图文-排行榜区位
                    PhHomeServiceProductRankView productRankView = new PhHomeServiceProductRankView(parent.getContext());
                    MyViewHolder holderProductRankView = new MyViewHolder(productRankView,
                            new PhHomeServiceProductRankPresenter(mActivity, productRankView));
                    return holderProductRankView;
                case vmallProductsList_View:   //单排图文-纵列多行区位
                    PhHomeServiceVmallProductListView vmallProductsListView = new PhHomeServiceVmallProductListView(parent.getContext());
                    MyViewHolder holderVmallProductsListView = new MyViewHolder(vmallProductsListView,
                            new PhHomeServiceVmallProductListPresenter(mActivity, vmallProductsListView));
                    return holderVmallProductsListView;
                case themeAd_View:   //单排图文-常规文本区位
                    PhHomeServiceThemeAdView themeAdView = new PhHomeServiceThemeAdView(parent.getContext());
                    MyViewHolder holderThemeAdView = new MyViewHolder(themeAdView,
                            new PhHomeServiceThemeAdPresenter(mActivity, themeAdView));
                    return holderThemeAdView;
                case homePageFsad_One_View:   //营销广告混排双列区位
                    PhHomeServiceHomePageFsadOneView homePageFsadOneView = new PhHomeServiceHomePageFsadOneView(parent.getContext());
                    MyViewHolder holderhomePageFsadOneView = new MyViewHolder(homePageFsadOneView,
                            new PhHomeServiceHomePageFsadOnePresenter(mActivity, homePageFsadOneView));
                    return holderhomePageFsadOneView;
                case groupPurchase_View:          //feeds区位混排
                    PhHomeServiceGroupPurchaseView groupPurchaseView = new PhHomeServiceGroupPurchaseView(parent.getContext());
                    MyViewHolder holderGACView = new MyViewHolder(groupPurchaseView,
                            new PhHomeServiceGroupPurchasePresenter(mActivity, groupPurchaseView));
                    return holderGACView;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Reached when the view type has no case above or when building the holder threw.
        return null;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The branch is chosen by the concrete class of the holder's view, not by getItemViewType,
        // so the model at this position must be the class that matches that view or the cast
        // throws ClassCastException, which this method does not catch.
        View mView = holder.itemView;
        // A view whose class matches no branch is left unbound for this position.
        if (mView instanceof PhHomeServiceHomePageFsadView) {    //营销图3/4区位(homePageFsad_View)
            ((PhHomeServiceHomePageFsadPresenter) holder.mAdaptorPresenter).setData(((HomePageFsadViewModel) mList.get(position)).getHomePageFsadData());
        } else if (mView instanceof PhHomeServiceThreeProductListView) {  //三产品并列区位(threeProductList_View)
            ((PhHomeServiceThreeProductListViewPresenter) holder.mAdaptorPresenter).setData(((ThreeProductListViewModel) mList.get(position)).getThreeProductListData());
        } else if (mView instanceof PhHomeServiceProductRankView) {    //单排图文-排行榜区位(productRank_View)
            ((PhHomeServiceProductRankPresenter) holder.mAdaptorPresenter).setData(((ProductRankViewModel) mList.get(position)).getProductRankData());
        } else if (mView instanceof PhHomeServiceVmallProductListView) {   //单排图文-纵列多行区位(vmallProductsList_View)
            ((PhHomeServiceVmallProductListPresenter) holder.mAdaptorPresenter).setData(((VmallProductsListViewModel) mList.get(position)).getVmallProductsListData());
        } else if (mView instanceof PhHomeServiceThemeAdView) {    //单排图文-常规文本区位(themeAd_View)
            ((PhHomeServiceThemeAdPresenter) holder.mAdaptorPresenter).setData(((ThemeAdViewModel) mList.get(position)).getThemeAdData());
        } else if (mView instanceof PhHomeServiceHomePageFsadOneView) {    //营销广告混排双列区位(homePageFsad_One_View)
            ((PhHomeServiceHomePageFsadOnePresenter) holder.mAdaptorPresenter).setData(((HomePageFsadOneViewModel) mList.get(position)).getHomePageFsadOneData());
        } else if (mView instanceof PhHomeServiceGroupPurchaseView) {        //混排广告和atg(groupPurchase_View)
            ((PhHomeServiceGroupPurchasePresenter) holder.mAdaptorPresenter).setData(((GroupComponentViewModel) mList.get(position)).getAdNewLaunchData());
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list directly, so after changing that list the caller must
        // notify the adapter.
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Falls back to 0 when reading the type throws, for example when an entry's getType
        // returns null; onCreateViewHolder then receives 0 as the view type.
        int type = 0;
        try {
            type = mList.get(position).getType().getViewType();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return type;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull MyViewHolder holder) {
        // Every holder made by onCreateViewHolder carries a presenter, which is told here that its
        // card has come on screen.
        holder.mAdaptorPresenter.onViewAttachedToWindow();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull MyViewHolder holder) {
        // Mirrors the attach call, so the presenter sees each card leave the screen.
        holder.mAdaptorPresenter.onViewDetachedFromWindow();
    }

    public void setListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Declares no methods.
     */
    public interface OnItemClickListener {
    }
}
