/*
 * Wraps a WrapRecyclerView in a two-column vertical staggered grid and estimates how far it has
 * scrolled, in pixels, from the first visible item. The scroll listener records that estimate in
 * scrollY on every onScrolled step and reports it through onScrollYChange. Idle and dragging state
 * changes report the last stored value, so they depend on onScrolled having run first. item0Height
 * is learned only while item 0 is the first visible item, and later estimates build on it. The
 * public methods pass header, footer, adapter and change calls to the recycler, and each catches
 * and prints any Throwable.
 */
package com.pelverix.android.phhome.view;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.pelverix.android.log.LogUtils;
import com.pelverix.android.phhome.interfaces.IRecyclerViewListener;
import com.pelverix.android.phhome.widget.SpacesItemDecoration;
import com.pelverix.android.phhome.widget.WrapContentStaggeredGridLayoutManager;
import com.pelverix.android.phhome.widget.WrapRecyclerView;
import com.pelverix.android.phhomes.R;

public class PhHomeServiceRecyclerView extends RelativeLayout {

    private Context mContext;

    /**
     * Stays null if inflation or the lookup in onCreate fails, and every delegating method then
     * throws inside its own try and only prints the error.
     */
    public WrapRecyclerView homev3_view_servicerecycler_recycler;
    public WrapContentStaggeredGridLayoutManager staggeredGridLayoutManager;

    int position_first = 0;
    int position_last = 0;
    /**
     * Last scroll estimate in pixels; written only by onScrolled and read by all three listener
     * callbacks.
     */
    int scrollY = 0;
    /**
     * Height of item 0, recorded whenever item 0 is the first visible item; it stays 0 until then,
     * so earlier estimates for later items leave out that height.
     */
    int item0Height = 0;

    public PhHomeServiceRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // onCreate builds the whole view here, so a view made through this constructor is ready
        // before any public method is called.
        onCreate(context);
    }

    /**
     * Null until setRecyclerViewListener is called, and every callback checks for null before
     * using it.
     */
    private IRecyclerViewListener mRecyclerViewListener;

    private void onCreate(Context context) {
        try {
            this.mContext = context;
            LayoutInflater.from(mContext).inflate(R.layout.phhome_homev3_view_servicerecycler, this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Kept in its own try so that a failed inflation is only logged; findViewById then returns
        // null and this block fails at addItemDecoration, leaving the recycler without a layout
        // manager.
        try {
            //初始化控件
            homev3_view_servicerecycler_recycler = (WrapRecyclerView) findViewById(R.id.homev3_view_servicerecycler_recycler);

            SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(16);
            homev3_view_servicerecycler_recycler.addItemDecoration(spacesItemDecoration);

            staggeredGridLayoutManager = new WrapContentStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            // The constructor already sets vertical orientation, so this call keeps the same
            // value.
            staggeredGridLayoutManager.setOrientation(OrientationHelper.VERTICAL);
            homev3_view_servicerecycler_recycler.setLayoutManager(staggeredGridLayoutManager);
            homev3_view_servicerecycler_recycler.setItemAnimator(new DefaultItemAnimator());

            //监听滚动
            homev3_view_servicerecycler_recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Only the idle and dragging states are forwarded; the settling state reaches
                    // no listener method.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (mRecyclerViewListener != null) {
                            mRecyclerViewListener.onSCROLL_STATE_IDLE(scrollY);
                        }
                    } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        LogUtils.i("applog", "RecyclerView---SCROLL_STATE_DRAGGING,");
                        if (mRecyclerViewListener != null) {
                            mRecyclerViewListener.onSCROLL_STATE_DRAGGING(scrollY);
                        }
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    try {
                        //获取firstVisibleItem
                        if (staggeredGridLayoutManager != null) {
                            recyclerView.computeVerticalScrollOffset();
                            // Each array holds one entry per span, and null lets the layout
                            // manager allocate it; only index 0, the first column's entry, is used
                            // below.
                            final int position[] = staggeredGridLayoutManager.findFirstVisibleItemPositions(null);
                            int[] visibleItemCount = staggeredGridLayoutManager.findLastVisibleItemPositions(null);
                            if (position != null) {
                                position_first = position[0];
                                position_last = visibleItemCount[0];
                                LogUtils.i("applog", "RecyclerView---mFirstVisibleItem position," + position_first);
                                //计算滚动的距离
                                View view = staggeredGridLayoutManager.findViewByPosition(position_first);
                                int height = view.getHeight();
                                if(position_first == 0) {
                                    item0Height = height;
                                    // With position 0 the product is 0, so scrollY is just minus
                                    // the item's top; a top of -120 gives 120.
                                    scrollY = position_first * height - view.getTop();
                                }else {
                                    // Assumes every item after item 0 is as tall as the visible
                                    // one, with one row per span count of items. Example:
                                    // item0Height 400, position 3, two spans, height 300, top
                                    // -50 gives 400 + (2/2)*300 + 50 = 750.
                                    scrollY = item0Height + (position_first -1) / staggeredGridLayoutManager.getSpanCount() * height - view.getTop();
                                }
                                // Fires on every onScrolled step, including very small ones, with
                                // the freshly computed estimate.
                                if (mRecyclerViewListener != null) {
                                    mRecyclerViewListener.onScrollYChange(scrollY);
                                }
                                LogUtils.i("applog", "RecyclerView---scrollY," + scrollY);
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

    //--------------------------------------------方法相关--------------------------------------------
    public void addHeaderView(View view) {
        try {
            // Header and footer handling is left entirely to WrapRecyclerView; this class only
            // forwards the view.
            homev3_view_servicerecycler_recycler.addHeaderView(view);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public void addFooterView(View view) {
        try {
            homev3_view_servicerecycler_recycler.addFooterView(view);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }


    public void setRecyclerAdaptor(RecyclerView.Adapter adaptor) {
        try {
            homev3_view_servicerecycler_recycler.setAdapter(adaptor);
            // Installs a fresh DefaultItemAnimator each time an adapter is set, replacing the one
            // set in onCreate.
            homev3_view_servicerecycler_recycler.setItemAnimator(new DefaultItemAnimator());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void notifyItemRangeChanged(int positionStart, int itemCount) {
        try {
            // Calls WrapRecyclerView's own notifyItemRangeChanged rather than the adapter's, so
            // any header offset is handled there.
            homev3_view_servicerecycler_recycler.notifyItemRangeChanged(positionStart, itemCount);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setRecyclerViewListener(IRecyclerViewListener mRecyclerViewListener) {
        try {
            // Replaces any earlier listener, and passing null stops all three callbacks.
            this.mRecyclerViewListener = mRecyclerViewListener;
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }
}
