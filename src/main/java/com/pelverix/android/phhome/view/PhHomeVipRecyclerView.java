/*
 * Wraps a WrapRecyclerView in a one-column vertical staggered grid and turns its scroll callbacks
 * into an estimated vertical offset passed to an IRecyclerViewListener. onCreate inflates the
 * layout, configures the recycler and installs the scroll listener; setRecyclerViewListener may be
 * called later, since each scroll reads the listener field at that moment. Header and footer
 * views, the adapter and range notifications are delegated to the wrapped recycler. The offset is
 * rebuilt from the first visible child on each scroll, using fields that persist between
 * callbacks.
 */
package com.pelverix.android.phhome.view;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.pelverix.android.log.LogUtils;
import com.pelverix.android.phhome.interfaces.IRecyclerViewListener;
import com.pelverix.android.phhome.widget.WrapContentStaggeredGridLayoutManager;
import com.pelverix.android.phhome.widget.WrapRecyclerView;
import com.pelverix.android.phhomes.R;

/**
 * View : 会员RecyclerView
 */

public class PhHomeVipRecyclerView extends RelativeLayout {

    private Context mContext;
    private WrapRecyclerView homev3_view_viprecycler_recycler;
    private IRecyclerViewListener mRecyclerViewListener;
    WrapContentStaggeredGridLayoutManager staggeredGridLayoutManager;
    /**
     * Last estimated offset in pixels, recomputed on every scroll event.
     */
    int scrollY = 0;
    int position_first = 0;
    int position_last = 0;
    /**
     * Height of item 0, captured only while item 0 is the first visible item; it stays 0 if the
     * list never shows item 0 first, and the offsets then leave it out.
     */
    int item0Height = 0;

    public PhHomeVipRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onCreate(context);
    }

    private void onCreate(Context context) {
        try {
            this.mContext = context;
            LayoutInflater.from(context).inflate(R.layout.phhome_homev3_view_viprecycler, this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            homev3_view_viprecycler_recycler = (WrapRecyclerView) findViewById(R.id.homev3_view_viprecycler_recycler);
            // One span, so each position array from the layout manager has a single entry, read at
            // index 0 below.
            staggeredGridLayoutManager = new WrapContentStaggeredGridLayoutManager(1, 1);
            staggeredGridLayoutManager.setOrientation(WrapContentStaggeredGridLayoutManager.VERTICAL);
            homev3_view_viprecycler_recycler.setLayoutManager(staggeredGridLayoutManager);
            homev3_view_viprecycler_recycler.setItemAnimator(new DefaultItemAnimator());
            homev3_view_viprecycler_recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    try {
                        if (staggeredGridLayoutManager != null) {
                            recyclerView.computeVerticalScrollOffset();
                            int[] mFirstVisibleItems = staggeredGridLayoutManager.findFirstVisibleItemPositions(null);
                            int[] mLastVisibleItems = staggeredGridLayoutManager.findLastVisibleItemPositions(null);
                            if (mFirstVisibleItems != null) {
                                position_first = mFirstVisibleItems[0];
                                position_last = mLastVisibleItems[0];
                                LogUtils.i("applog", "RecyclerView---mFirstVisibleItem position," + position_first);
                                View child = staggeredGridLayoutManager.findViewByPosition(position_first);
                                int item_height = child.getHeight();
                                // Estimate the offset: the first item's height is remembered separately from the rest
                                if (position_first == 0) {
                                    item0Height = item_height;
                                    // position_first is 0 here, so the product is 0 and the offset
                                    // is just how far item 0's top has moved above the recycler.
                                    scrollY = position_first * item_height - child.getTop();
                                } else {
                                    scrollY = item0Height + (position_first - 1) * item_height - child.getTop();
                                }
                                // Negative offsets are not reported; the listener receives 0
                                // when the view is back at the top.
                                if (mRecyclerViewListener != null && scrollY >= 0)
                                    mRecyclerViewListener.onScrollYChange(scrollY);
                                LogUtils.i("applog", "RecyclerView---vip---scrollY," + scrollY);
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setRecyclerViewListener(IRecyclerViewListener mRecyclerViewListener) {
        try {
            this.mRecyclerViewListener = mRecyclerViewListener;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void addHeaderView(View mHeaderView) {
        try {
            homev3_view_viprecycler_recycler.addHeaderView(mHeaderView);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void addFooterView(View mFooterView) {
        try {
            homev3_view_viprecycler_recycler.addFooterView(mFooterView);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void notifyItemRangeChanged(int currentSize, int inserCount) {
        try {
            // Forwarded unchanged to the wrapped recycler, which receives the start position and
            // item count as given.
            homev3_view_viprecycler_recycler.notifyItemRangeChanged(currentSize, inserCount);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setRecyclerAdaptor(RecyclerView.Adapter mHomeCouponAdapter) {
        try {
            // Sets the adapter and then installs a new DefaultItemAnimator, as onCreate also does.
            homev3_view_viprecycler_recycler.setAdapter(mHomeCouponAdapter);
            homev3_view_viprecycler_recycler.setItemAnimator(new DefaultItemAnimator());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
