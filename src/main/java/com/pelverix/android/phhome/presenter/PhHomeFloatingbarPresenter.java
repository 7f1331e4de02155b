/*
 * Builds the pages of a horizontally paged floating bar on the home screen and decides which
 * pending-order cards and which promotional banner it shows. On resume or when an observer event
 * delivers a banner, refreshFloatingbar rebuilds floatbarList: for a logged-in user it parses
 * cached home data into order objects and keeps only those still inside their display window, then
 * appends one banner; for a logged-out user it holds only the banner. GalleryPagerAdapter turns
 * each list element into a card through getDetailView, which reads the per-type fields that
 * setData filled rather than the list element itself. handlerDataSetChanged then shows or hides
 * the bar and redraws every page. Each shown card and each click is reported to TCAgent and
 * HomeLoganManager.
 */
package com.pelverix.android.phhome.presenter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tendcloud.tenddata.TCAgent;
import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.common2.lang.DoubleUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.phhome.PhHome;
import com.pelverix.android.phhome.httpbiz.FloatingBarApiBiz;
import com.pelverix.android.phhome.interfaces.IAdaptorPresenter;
import com.pelverix.android.phhome.interfaces.IHandlerExecute;
import com.pelverix.android.phhome.interfaces.IViewStates;
import com.pelverix.android.phhome.interfaces.IViewStatesObserver;
import com.pelverix.android.phhome.manager.HomeLoganManager;
import com.pelverix.android.phhome.manager.PhHomeWindowManager;
import com.pelverix.android.phhome.model.AdNewLaunch;
import com.pelverix.android.phhome.model.Delivery;
import com.pelverix.android.phhome.model.Ecommerce;
import com.pelverix.android.phhome.model.FloatbarPreTableOrdering;
import com.pelverix.android.phhome.model.FloatbarQueueing;
import com.pelverix.android.phhome.model.FloatbarTableOrdering;
import com.pelverix.android.phhome.model.Preorder;
import com.pelverix.android.phhome.model.ViewObserverEvent;
import com.pelverix.android.phhome.ui.HomeBaseActivity;
import com.pelverix.android.phhome.utils.PhHomeDateTools;
import com.pelverix.android.phhome.view.PhHomeFloatingbarView;
import com.pelverix.android.phhomes.R;
import com.pelverix.useraccount.services.UserAccountService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as a lifecycle-aware presenter for one PhHomeFloatingbarView; it registers itself with the
 * hosting activity so resume callbacks reach it.
 */
public class PhHomeFloatingbarPresenter implements IAdaptorPresenter {

    /**
     * Host activity, used for inflating layouts, reading storage, the logged-in user check and as
     * the context for analytics and navigation.
     */
    Activity mActivity;

    /**
     * View that holds the pager; its visibility is driven by handlerDataSetChanged and
     * setFloatingbarShow.
     */
    PhHomeFloatingbarView mPhHomeFloatingbarView;

    /**
     * Field initializers (floatbarList, mViewStatesObserver, the string ids) run before this body,
     * so onCreate can safely use them even though they are declared further down.
     */
    public PhHomeFloatingbarPresenter(Activity activity, PhHomeFloatingbarView phHomeFloatingbarView){
        mActivity = activity;
        mPhHomeFloatingbarView = phHomeFloatingbarView;
        onCreate();
    }

    /**
     * Order matters: the observer and the presenter are registered first, then the screen width is
     * read, and the adapter is created last because getDetailView sizes every card from
     * mScreenWidth. A failure anywhere is caught, which leaves galleryPagerAdapter null and the
     * view without an adapter.
     */
    private void onCreate() {
        try {
            initObserverAdaptor();
            if (mActivity instanceof HomeBaseActivity) {
                ((HomeBaseActivity) mActivity).addAdaptorPresenter(this);
            }
            // Replaces the 1080 default with the measured screen width in pixels.
            mScreenWidth = PhHomeWindowManager.getInstance().getmScreenWidth();
            galleryPagerAdapter = new GalleryPagerAdapter();
            mPhHomeFloatingbarView.setFloatingbarAdapter(galleryPagerAdapter);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Attach, detach and pause need no work here; the bar is rebuilt only on resume and when the
     * observer receives a banner event.
     */
    @Override
    public void onViewAttachedToWindow() {

    }

    @Override
    public void onViewDetachedFromWindow() {

    }

    /**
     * Each return to the activity re-reads the cached order data, so cards whose time windows have
     * passed drop out of the bar.
     */
    @Override
    public void onActivityResume() {
        LogUtils.i("applog", "home_homev3---floatingbar------------onActivityResume()");
        refreshFloatingbar();
    }

    @Override
    public void onActivityPause() {

    }

    /**
     * Fallback width in pixels, used only if onCreate fails before the screen width is read.
     */
    int mScreenWidth = 1080;
    /**
     * These snapshots are cleared and refilled by setData and read by getDetailView and the click
     * listeners; each is non-null only while its object is also in floatbarList.
     */
    private Preorder preorderOrder;
    private Delivery deliveryOrder;
    private FloatbarQueueing floatbarQueueingOrder;
    private FloatbarTableOrdering floatbarTableOrdering;
    private FloatbarPreTableOrdering floatbarPreTableOrdering;
    /**
     * Banner actually displayed: either the observer-supplied ai_floatingbar or the service-model
     * banner, whichever setData or refreshFloatingbar chose.
     */
    private AdNewLaunch ad_floatingbar;
    private GalleryPagerAdapter galleryPagerAdapter;
    /**
     * Ids passed to HomeLoganManager as the ad id for each order card type; every card uses the
     * same position id below.
     */
    private String APP_PH_floatingbar_id_preorder = "preorder";
    private String APP_PH_floatingbar_id_delivery = "delivery";
    private String APP_PH_floatingbar_id_tableOrdering = "tableOrdering";
    private String APP_PH_floatingbar_id_queueing = "queueing";
    public String APP_PH_floatingbar_id_preTableOrdering = "preTableOrdering";
    /**
     * Position id shared by all order cards in show and click reports; the banner card reports its
     * own id and position instead.
     */
    public String APP_PH_floatingbar_positionId = "floatingbar";
    /**
     * TCAgent event names, one show/click pair per order card type; each is passed as both event
     * id and label.
     */
    private String APP_PH_floatingbar_takeout_show = "app_ph_floatingbar_takeout_show";//外卖配送
    private String APP_PH_floatingbar_takeout_click = "app_ph_floatingbar_takeout_click";//外卖配送
    private String APP_PH_floatingbar_delivery_show = "app_ph_floatingbar_delivery_show";//朋朋送货
    private String APP_PH_floatingbar_delivery_click = "app_ph_floatingbar_delivery_click";//朋朋送货
    private String APP_PH_floatingbar_scan_show = "app_ph_floatingbar_scan_show";//扫码点单
    private String APP_PH_floatingbar_scan_click = "app_ph_floatingbar_scan_click";//扫码点单
    private String APP_PH_floatingbar_queue_show = "app_ph_floatingbar_queue_show";//在线排队
    private String APP_PH_floatingbar_queue_click = "app_ph_floatingbar_queue_click";//在线排队

    /**
     * Subscribes to activity view-state events only when the host implements IViewStates;
     * otherwise banners arrive only through the service model.
     */
    private void initObserverAdaptor() {
        try {
            if (mActivity instanceof IViewStates) {
                ((IViewStates) mActivity).addViewStatesObserver(mViewStatesObserver);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Reacts only to Ai_floatingBar events; a non-null payload becomes the preferred banner and
     * triggers a full rebuild of the bar.
     */
    IViewStatesObserver mViewStatesObserver = new IViewStatesObserver() {
        @Override
        public void notify(final ViewObserverEvent event) {
            try {
                switch (event.getType()) {
                    case Ai_floatingBar:
                        if (event.getData() != null) {
                            try {
                                // A payload of another type throws ClassCastException here, which
                                // the inner catch swallows, leaving the previous ai_floatingbar in
                                // place.
                                ai_floatingbar = (AdNewLaunch) event.getData();
                                if (null != ai_floatingbar) {
                                    refreshFloatingbar();
                                }
                            } catch (Throwable e) {
                                e.getMessage();
                            }
                        }
                        break;
                    default:
                        break;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Banner pushed by the observer; once set it takes priority over the service-model banner in
     * setData for logged-in users and is kept across refreshes.
     */
    AdNewLaunch ai_floatingbar;

    /**
     * Rebuilds the list, pushes it to the view, then records whether anything is shown. hasData is
     * set after the view update so callers see the state the view was just given.
     */
    public void refreshFloatingbar() {
        try {
            if (UserAccountService.getInstance().getUser(mActivity) != null) {
                setData();
            } else {
                // Logged-out users get no order cards, only the service-model banner when one
                // exists; ai_floatingbar is not consulted on this path.
                floatbarList.clear();
                try {
                    if (null != PhHome.getServiceAppModel() && null != PhHome.getServiceAppModel().getaIfloatingBarNew()) {
                        ad_floatingbar = PhHome.getServiceAppModel().getaIfloatingBarNew();
                        floatbarList.add(PhHome.getServiceAppModel().getaIfloatingBarNew());
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            // Runs even if building the list threw part-way, so the view always reflects whatever
            // the list holds.
            handlerDataSetChanged();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // hasData becomes true only when at least one card, order or banner, is in the list.
        try {
            if (floatbarList.size() > 0) {
                hasData = true;
            } else {
                hasData = false;
            }
        } catch (Throwable e) {
            e.getMessage();
        }
    }

    /**
     * Cached result of the last refresh, read through hasData().
     */
    boolean hasData = false;
    public boolean hasData() {
        return hasData;
    }

    /**
     * Page source for the pager; element order is page order: preorder, delivery, table ordering,
     * queueing, reserved table, then one banner.
     */
    private List<Object> floatbarList = new ArrayList<>();

    /**
     * Every snapshot is reset before filling, so a card type that no longer qualifies cannot leak
     * into getDetailView from a previous refresh. Each order type is checked in its own try block,
     * so a bad field in one order does not skip the others.
     */
    private void setData() {
        try {
            floatbarList.clear();
            deliveryOrder = null;
            preorderOrder = null;
            floatbarQueueingOrder = null;
            floatbarTableOrdering = null;
            floatbarPreTableOrdering = null;
            ad_floatingbar = null;
            // Rechecks login because setData is public-path reachable only through
            // refreshFloatingbar but also guards its own else branch.
            if (UserAccountService.getInstance().getUser(mActivity) != null) {
                // Order data comes from the locally cached home display payload, not from a
                // network call; an empty or missing cache yields no order cards but still allows
                // the banner.
                String dataStr = SmartStorageManager.getProperty("HOME_DISPLAY_DATA", mActivity);
                if (StringUtils.isNotEmpty(dataStr)) {
                    // A null parse result skips all order cards and goes straight to the banner
                    // choice.
                    Ecommerce ecommerce = new FloatingBarApiBiz().getHttpApiModel(dataStr);
                    if (null != ecommerce) {
                        Delivery delivery = ecommerce.getDelivery();
                        Preorder preorder = ecommerce.getPreorder();
                        FloatbarQueueing floatbarQueueing = ecommerce.getFloatbarQueueing();
                        // This local shadows the field of the same name, so the assignment further
                        // down needs this. to reach the field.
                        FloatbarTableOrdering floatbarTableOrdering = ecommerce.getFloatbarTableOrdering();
                        FloatbarPreTableOrdering preTableOrdering = ecommerce.getPreTableOrdering();//预约餐厅悬浮框
                        if (null != preorder) {
                            try {
                                // A preorder qualifies only with a status name and a take-food
                                // status of 0; the time check then keeps it for one hour after the
                                // take-food time.
                                if (null != preorder.getStatusName() && preorder.getTakeFoodStatus() == 0) {
                                    //判断当前时间是否小于预约取外卖时间+1小时, 如果小于,显示, 大于, 不显示
                                    boolean show = isShowTakeFoodFloatbar(preorder.getTakeFoodTime());
                                    if (show) {
                                        preorderOrder = preorder;
                                        floatbarList.add(preorder);
                                        TCAgent.onEvent(mActivity, APP_PH_floatingbar_takeout_show, APP_PH_floatingbar_takeout_show, PhHome.getTCMapUsercode(mActivity, null));//外卖
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        try {
                            if (null != delivery && null != delivery.getStatusName()) {
                                // Builds a date-time string from the promised date and time and
                                // parses it with the YMDHM pattern into a timestamp compared with
                                // Date.getTime().
                                String time = delivery.getPromiseDate() + " " + delivery.getPromiseTime();
                                //处理时间戳分钟差
                                Long time_2 = PhHomeDateTools.dateToStamp(time, PhHomeDateTools.YMDHM);
                                // The allowed display window is given in seconds and converted to
                                // milliseconds; for example a promise of 12:00 with a window of
                                // 1800 keeps the card until 12:30.
                                Long time_3 = delivery.getShowAvaiableTime() * 1000L;
                                // A null timestamp from dateToStamp throws on unboxing here and is
                                // caught below, so the delivery card is simply not shown.
                                if ((time_2 + time_3) > (new Date()).getTime()) {
                                    deliveryOrder = delivery;
                                    floatbarList.add(delivery);
                                    TCAgent.onEvent(mActivity, APP_PH_floatingbar_delivery_show, APP_PH_floatingbar_delivery_show, PhHome.getTCMapUsercode(mActivity, null));//朋朋送货
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // Table ordering shows only for today's orders, compared as the
                            // getDataYMD string, and only while the status code is null or empty.
                            if (null != floatbarTableOrdering && null != floatbarTableOrdering.getStatusName()
                                    && PhHomeDateTools.getDataYMD().equals(floatbarTableOrdering.getOrderDate()) && StringUtils.isEmpty(floatbarTableOrdering.getStatusCode())) {
                                this.floatbarTableOrdering = floatbarTableOrdering;
                                floatbarList.add(floatbarTableOrdering);
                                TCAgent.onEvent(mActivity, APP_PH_floatingbar_scan_show, APP_PH_floatingbar_scan_show, PhHome.getTCMapUsercode(mActivity, null));//扫码点单
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // Queueing also needs today's date, but here only a null status code
                            // qualifies; an empty string status code hides the card.
                            if (null != floatbarQueueing && null != floatbarQueueing.getStatusName()
                                    && PhHomeDateTools.getDataYMD().equals(floatbarQueueing.getOrderDate()) && (null == floatbarQueueing.getStatusCode())) {
                                floatbarQueueingOrder = floatbarQueueing;
                                floatbarList.add(floatbarQueueing);
                                TCAgent.onEvent(mActivity, APP_PH_floatingbar_queue_show, APP_PH_floatingbar_queue_show, PhHome.getTCMapUsercode(mActivity, null));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // The reserved-table card shows while its available-until time, parsed
                            // with YMDHMS, is not yet over; it requires a store name rather than a
                            // status name.
                            if (null != preTableOrdering && null != preTableOrdering.getStoreName()&&
                                    ! PhHomeDateTools.isOverTime(preTableOrdering.getShowAvailableTime(),PhHomeDateTools.YMDHMS)) {
                                floatbarPreTableOrdering = preTableOrdering;
                                floatbarList.add(preTableOrdering);
                                TCAgent.onEvent(mActivity, APP_PH_floatingbar_queue_show, APP_PH_floatingbar_queue_show, PhHome.getTCMapUsercode(mActivity, null));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The banner is always appended after any order cards, so it is the last page; the
                // observer banner wins over the service-model one.
                if (null != ai_floatingbar) {
                    ad_floatingbar = ai_floatingbar;
                    floatbarList.add(ai_floatingbar);
                } else {
                    if (null != PhHome.getServiceAppModel() && null != PhHome.getServiceAppModel().getaIfloatingBarNew()) {
                        ad_floatingbar = PhHome.getServiceAppModel().getaIfloatingBarNew();
                        floatbarList.add(PhHome.getServiceAppModel().getaIfloatingBarNew());
                    }
                }

            } else {
                // Reached only if the user logged out between refreshFloatingbar's check and this
                // one; behaves like the logged-out path there.
                try {
                    if (null != PhHome.getServiceAppModel() && null != PhHome.getServiceAppModel().getaIfloatingBarNew()) {
                        ad_floatingbar = PhHome.getServiceAppModel().getaIfloatingBarNew();
                        floatbarList.add(PhHome.getServiceAppModel().getaIfloatingBarNew());
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Pager adapter over floatbarList; each page object is the page view itself.
     */
    public class GalleryPagerAdapter extends PagerAdapter {

        public GalleryPagerAdapter() {

        }

        @Override
        public int getCount() {
            // Size is read live from the list, so the adapter must be notified after every
            // rebuild.
            if (floatbarList != null) {
                return floatbarList.size();
            }
            return 0;
        }

        /**
         * Returning POSITION_NONE makes ViewPager destroy and recreate every page on
         * notifyDataSetChanged, so cards always rebind to the fresh snapshots; it also re-sends
         * the showing report for each recreated page.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        /**
         * Identity check works because instantiateItem returns the view it added.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * The view is added to the container before being returned, as PagerAdapter requires when
         * the view is the key object.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View detailView = getDetailView(position);
            container.addView(detailView);
            return detailView;
        }

        /**
         * Removes the same view instance that instantiateItem added.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Chooses a layout by the element's runtime type and binds it from the matching snapshot
     * field, not from the element. Each branch sizes the card, fills its text, sets a click
     * handler and reports the card as showing.
     */
    private View getDetailView(final int position) {
        View detailView = null;
        try {
            // Branch order follows the types setData can add; an element of any other type leaves
            // detailView null.
            if (floatbarList.get(position) instanceof Preorder) {
                detailView = LayoutInflater.from(mActivity).inflate(R.layout.phhome_homev3_view_floatingbar_item_2, null);
                RelativeLayout flGalleryContainer = (RelativeLayout) detailView.findViewById(R.id.home_view_me_flGalleryContainer_1_1);
                RelativeLayout.LayoutParams galleryLayoutParams = (RelativeLayout.LayoutParams) flGalleryContainer.getLayoutParams();
                // Card width is screen width minus 16 dp on each side; for example, if dip2px
                // turns 32 dp into 96 px, a 1080 px screen gives 984 px.
                galleryLayoutParams.width = mScreenWidth - DeviceUtils.dip2px(mActivity, 16 * 2);
                flGalleryContainer.setLayoutParams(galleryLayoutParams);


                ImageView iamge1 = (ImageView) detailView.findViewById(R.id.home_view_iv_102);
                TextView state = (TextView) detailView.findViewById(R.id.home_view_me_23);
                TextView des = (TextView) detailView.findViewById(R.id.home_view_me_11);

                LinearLayout refr = (LinearLayout) detailView.findViewById(R.id.floatbar2_refr_lin);
                RelativeLayout take = (RelativeLayout) detailView.findViewById(R.id.take_rel);
                TextView no2 = (TextView) detailView.findViewById(R.id.home_view_me_22);
                try {
                    // A booking type of 0 hides the marker image; any other value shows it.
                    if (preorderOrder.getBookingType() == 0) {
                        iamge1.setVisibility(View.GONE);
                    } else {
                        iamge1.setVisibility(View.VISIBLE);
                    }
                    state.setText(preorderOrder.getStatusName());
                    des.setText(preorderOrder.getDescription());
                    // The pickup-number block appears only for a non-null, non-empty take-food
                    // number.
                    if (null != preorderOrder.getTakeFoodNo() && !preorderOrder.getTakeFoodNo().equals("")) {
                        take.setVisibility(View.VISIBLE);
                        no2.setText(preorderOrder.getTakeFoodNo());
                    } else {
                        take.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Navigation happens only with a non-empty order URL, but the click is reported to
                // TCAgent and HomeLoganManager either way.
                detailView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (StringUtils.isNotEmpty(preorderOrder.getOrderURL()))
                                PhHome.floatingBarOnclick(mActivity, preorderOrder.getOrderURL());
                            TCAgent.onEvent(mActivity, APP_PH_floatingbar_takeout_click, APP_PH_floatingbar_takeout_click, PhHome.getTCMapUsercode(mActivity, null));//外卖
                            try {
                                HomeLoganManager.getInstance().loganTypeAdClick(APP_PH_floatingbar_id_preorder, APP_PH_floatingbar_positionId);
                            } catch (Throwable e) {
                                e.getMessage();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // The showing report is sent whenever this page is created, including each
                // recreation after notifyDataSetChanged.
                try {
                    HomeLoganManager.getInstance().LoganTypeAdShowing(APP_PH_floatingbar_id_preorder, APP_PH_floatingbar_positionId);
                } catch (Throwable e) {
                    e.getMessage();
                }
            } else if (floatbarList.get(position) instanceof Delivery) {
                detailView = LayoutInflater.from(mActivity).inflate(R.layout.phhome_homev3_view_floatingbar_item_1, null);
                RelativeLayout flGalleryContainer = (RelativeLayout) detailView.findViewById(R.id.home_view_me_flGalleryContainer_1_1);
                RelativeLayout.LayoutParams galleryLayoutParams = (RelativeLayout.LayoutParams) flGalleryContainer.getLayoutParams();
                galleryLayoutParams.width = mScreenWidth - DeviceUtils.dip2px(mActivity, 16 * 2);
                flGalleryContainer.setLayoutParams(galleryLayoutParams);

                ImageView iamge1 = (ImageView) detailView.findViewById(R.id.home_view_iv_102);
                TextView state = (TextView) detailView.findViewById(R.id.home_view_me_23);
                TextView des = (TextView) detailView.findViewById(R.id.home_view_me_11);
                LinearLayout refr = (LinearLayout) detailView.findViewById(R.id.floatbar1_refr_lin);
                LinearLayout vip = (LinearLayout) detailView.findViewById(R.id.floatbar1_vip_line);
                RelativeLayout take = (RelativeLayout) detailView.findViewById(R.id.take_rel);
                TextView no2 = (TextView) detailView.findViewById(R.id.home_view_me_22);

                try {
                    // Time and month-day formats built per call; only the month-day one is used
                    // below.
                    SimpleDateFormat format1 = new SimpleDateFormat("HH:mm");
                    SimpleDateFormat format = new SimpleDateFormat("MM月dd日");
                    if (deliveryOrder.getBookingType() == 0) {
                        iamge1.setVisibility(View.GONE);
                    } else {
                        iamge1.setVisibility(View.VISIBLE);
                    }
                    state.setText(deliveryOrder.getStatusName());
                    // A delivery promised for today shows just the promised time; other days show
                    // the date instead.
                    if (deliveryOrder.getPromiseDate().equals(PhHomeDateTools.getDataYMD())) {
                        no2.setText(deliveryOrder.getPromiseTime());
                    } else {
                        try {
                            // SimpleDateFormat.format accepts the timestamp as a Number of
                            // milliseconds, producing a month-day string from the pattern above.
                            no2.setText(format.format(PhHomeDateTools.dateToStamp(deliveryOrder.getPromiseDate(), PhHomeDateTools.YMD)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    try {//是否是vip用户
                        // The VIP strip appears only when showVip equals 1.
                        if (deliveryOrder.getShowVip() == 1) {
                            vip.setVisibility(View.VISIBLE);
                        } else {
                            vip.setVisibility(View.GONE);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                detailView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (StringUtils.isNotEmpty(deliveryOrder.getOrderURL()))
                                PhHome.floatingBarOnclick(mActivity, deliveryOrder.getOrderURL());
                            TCAgent.onEvent(mActivity, APP_PH_floatingbar_delivery_click, APP_PH_floatingbar_delivery_click, PhHome.getTCMapUsercode(mActivity, null));//朋朋送货
                            try {
                                HomeLoganManager.getInstance().loganTypeAdClick(APP_PH_floatingbar_id_delivery, APP_PH_floatingbar_positionId);
                            } catch (Throwable e) {
                                e.getMessage();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                try {
                    HomeLoganManager.getInstance().LoganTypeAdShowing(APP_PH_floatingbar_id_delivery, APP_PH_floatingbar_positionId);
                } catch (Throwable e) {
                    e.getMessage();
                }
            } else if (floatbarList.get(position) instanceof FloatbarTableOrdering) {
                detailView = LayoutInflater.from(mActivity).inflate(R.layout.phhome_homev3_view_floatingbar_item_3, null);
                RelativeLayout flGalleryContainer = (RelativeLayout) detailView.findViewById(R.id.home_view_me_flGalleryContainer_1_1);
                RelativeLayout.LayoutParams galleryLayoutParams = (RelativeLayout.LayoutParams) flGalleryContainer.getLayoutParams();
                galleryLayoutParams.width = mScreenWidth - DeviceUtils.dip2px(mActivity, 16 * 2);
                flGalleryContainer.setLayoutParams(galleryLayoutParams);

                TextView state = (TextView) detailView.findViewById(R.id.home_view_me_23);
                TextView des = (TextView) detailView.findViewById(R.id.home_view_me_11);
                TextView tableText = (TextView) detailView.findViewById(R.id.home_view_me_12);
                TextView hbox = (TextView) detailView.findViewById(R.id.home_view_me_14);
                TextView no2 = (TextView) detailView.findViewById(R.id.home_view_me_22);

                try {
                    state.setText(floatbarTableOrdering.getStatusName());
                    des.setText(floatbarTableOrdering.getDesc());
                    no2.setText(floatbarTableOrdering.getTableNo());
                    // Both labels come from string resources, so this card's fixed text is
                    // localizable while the table number comes from the order.
                    tableText.setText(mActivity.getResources().getString(R.string.homev3_home_view_me_27_new));
                    hbox.setText(mActivity.getResources().getString(R.string.homev3_home_view_me_14));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                detailView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (StringUtils.isNotEmpty(floatbarTableOrdering.getOrderURL()))
                                PhHome.floatingBarOnclick(mActivity, floatbarTableOrdering.getOrderURL());
                            TCAgent.onEvent(mActivity, APP_PH_floatingbar_scan_click, APP_PH_floatingbar_scan_click, PhHome.getTCMapUsercode(mActivity, null));//扫码点单
                            try {
                                HomeLoganManager.getInstance().loganTypeAdClick(APP_PH_floatingbar_id_tableOrdering, APP_PH_floatingbar_positionId);
                            } catch (Throwable e) {
                                e.getMessage();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                try {
                    HomeLoganManager.getInstance().LoganTypeAdShowing(APP_PH_floatingbar_id_tableOrdering, APP_PH_floatingbar_positionId);
                } catch (Throwable e) {
                    e.getMessage();
                }
            } else if (floatbarList.get(position) instanceof FloatbarQueueing) {
                // Queueing reuses the table-ordering layout but sets only status, store name and
                // number, leaving the other labels at their layout defaults.
                detailView = LayoutInflater.from(mActivity).inflate(R.layout.phhome_homev3_view_floatingbar_item_3, null);
                RelativeLayout flGalleryContainer = (RelativeLayout) detailView.findViewById(R.id.home_view_me_flGalleryContainer_1_1);
                RelativeLayout.LayoutParams galleryLayoutParams = (RelativeLayout.LayoutParams) flGalleryContainer.getLayoutParams();
                galleryLayoutParams.width = mScreenWidth - DeviceUtils.dip2px(mActivity, 16 * 2);
                flGalleryContainer.setLayoutParams(galleryLayoutParams);

                TextView state = (TextView) detailView.findViewById(R.id.home_view_me_23);
                TextView des = (TextView) detailView.findViewById(R.id.home_view_me_11);
                TextView no2 = (TextView) detailView.findViewById(R.id.home_view_me_22);
                try {
                    state.setText(floatbarQueueingOrder.getStatusName());
                    des.setText(floatbarQueueingOrder.getStoreName());
                    no2.setText(floatbarQueueingOrder.getTableNo());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                detailView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Queueing navigates with getOrderLink, unlike the other order cards,
                            // which use getOrderURL.
                            if (StringUtils.isNotEmpty(floatbarQueueingOrder.getOrderLink()))
                                PhHome.floatingBarOnclick(mActivity, floatbarQueueingOrder.getOrderLink());
                            TCAgent.onEvent(mActivity, APP_PH_floatingbar_queue_click, APP_PH_floatingbar_queue_click, PhHome.getTCMapUsercode(mActivity, null));
                            try {
                                HomeLoganManager.getInstance().loganTypeAdClick(APP_PH_floatingbar_id_queueing, APP_PH_floatingbar_positionId);
                            } catch (Throwable e) {
                                e.getMessage();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                try {
                    HomeLoganManager.getInstance().LoganTypeAdShowing(APP_PH_floatingbar_id_queueing, APP_PH_floatingbar_positionId);
                } catch (Throwable e) {
                    e.getMessage();
                }
            }else if (floatbarList.get(position) instanceof FloatbarPreTableOrdering) {
                // Reserved-table card shows a single line built from the store name; its click
                // uses the queueing TCAgent event name with its own Logan id.
                detailView = LayoutInflater.from(mActivity).inflate(R.layout.phhome_homev3_view_floatingbar_item_4, null);
                RelativeLayout flGalleryContainer = (RelativeLayout) detailView.findViewById(R.id.home_view_me_flGalleryContainer_1_1);
                RelativeLayout.LayoutParams galleryLayoutParams = (RelativeLayout.LayoutParams) flGalleryContainer.getLayoutParams();
                galleryLayoutParams.width = mScreenWidth - DeviceUtils.dip2px(mActivity, 16 * 2);
                flGalleryContainer.setLayoutParams(galleryLayoutParams);

                TextView t29 = (TextView) detailView.findViewById(R.id.home_view_me_29);
                try {
                    t29.setText("预约餐厅："+floatbarPreTableOrdering.getStoreName()+"(堂食)");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                detailView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (StringUtils.isNotEmpty(floatbarPreTableOrdering.getOrderURL()))
                                PhHome.floatingBarOnclick(mActivity, floatbarPreTableOrdering.getOrderURL());
                            TCAgent.onEvent(mActivity, APP_PH_floatingbar_queue_click, APP_PH_floatingbar_queue_click, PhHome.getTCMapUsercode(mActivity, null));
                            try {
                                HomeLoganManager.getInstance().loganTypeAdClick(APP_PH_floatingbar_id_preTableOrdering, APP_PH_floatingbar_positionId);
                            } catch (Throwable e) {
                                e.getMessage();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                try {
                    HomeLoganManager.getInstance().LoganTypeAdShowing(APP_PH_floatingbar_id_preTableOrdering, APP_PH_floatingbar_positionId);
                } catch (Throwable e) {
                    e.getMessage();
                }
            } else if (floatbarList.get(position) instanceof AdNewLaunch) {
                // Banner card: image from ad_floatingbar, not the list element, so setData and
                // refreshFloatingbar must keep ad_floatingbar equal to the appended banner.
                detailView = LayoutInflater.from(mActivity).inflate(R.layout.phhome_homev3_view_floatingbar_item_5, null);
                final RelativeLayout flGalleryContainer = (RelativeLayout) detailView.findViewById(R.id.home_view_me_flGalleryContainer_1_1);
                RelativeLayout.LayoutParams galleryLayoutParams = (RelativeLayout.LayoutParams) flGalleryContainer.getLayoutParams();
                galleryLayoutParams.width = mScreenWidth - DeviceUtils.dip2px(mActivity, 16 * 2);
                // Height follows width by the ratio DoubleUtils.divisionForInt(80, 380) returns,
                // truncated by intValue(); if that ratio is 80/380, a 984 px width gives 207 px.
                galleryLayoutParams.height = Double.valueOf(galleryLayoutParams.width * DoubleUtils.divisionForInt(80, 380)).intValue();
                flGalleryContainer.setLayoutParams(galleryLayoutParams);
                SimpleDraweeView simpleDraweeView = (SimpleDraweeView) detailView.findViewById(R.id.home_view_iv_103);
                try {
                    simpleDraweeView.setImageURI(ad_floatingbar.getPath());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                detailView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Banner navigation is delegated entirely to PhHome with the banner
                            // object; no TCAgent click event is sent here.
                            PhHome.gotoAdNewLaunch(mActivity, ad_floatingbar);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                try {
                    // Unlike order cards, the banner reports its own id and position id.
                    HomeLoganManager.getInstance().LoganTypeAdShowing(ad_floatingbar.getId(), ad_floatingbar.getPositionId());
                } catch (Throwable ec) {
                    ec.printStackTrace();
                }
            }
        } catch (Exception ex) {

        }
        // Any exception in the branches is swallowed and whatever view was built so far, possibly
        // null, is returned.
        return detailView;
    }


    /**
     * 判断 当前时间是(预约时间+1小时 )是否大于当前系统时间
     *
     * @param takefoodtime
     * @return
     */
    public boolean isShowTakeFoodFloatbar(long takefoodtime) {
        // Shows while now is before take-food time plus 3,600,000 ms; for example a pickup at
        // 10:00 keeps the card until 10:00 plus one hour. The time is treated as epoch
        // milliseconds since it is compared with currentTimeMillis.
        boolean shouldshow = false;
        try {
            if (System.currentTimeMillis() < (takefoodtime + (1 * 60 * 60 * 1000))) {
                shouldshow = true;
            } else {
                shouldshow = false;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return shouldshow;
    }


    /**
     * Redraws the pager only while the activity is alive, so a delayed call cannot touch a
     * finishing activity's views.
     */
    private IHandlerExecute vipHeadViewHandler = new IHandlerExecute() {

        @Override
        public void execute() {
            try {
                if (mActivity != null && !mActivity.isFinishing()) {
                    handlerDataSetChanged();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * External switch for auto-showing; when false, a non-empty refresh leaves the view's
     * visibility and pages untouched.
     */
    boolean isVisibleFloatingbar = true;

    /**
     * Only stores the flag; it takes effect on the next handlerDataSetChanged, not immediately.
     */
    public void setFloatingbarVisible(boolean visible) {
        isVisibleFloatingbar = visible;
    }

    /**
     * With cards present and the flag on, the view is shown and every page rebuilt; with an empty
     * list the pages are cleared and the view hidden regardless of the flag.
     */
    public void handlerDataSetChanged() {
        try {
            if (null != floatbarList && floatbarList.size() > 0) {
                if (isVisibleFloatingbar) {
                    mPhHomeFloatingbarView.setVisibility(View.VISIBLE);
                    galleryPagerAdapter.notifyDataSetChanged();
                }
            } else {
                // Notifying before hiding clears the stale pages so no old card is kept in the
                // pager.
                galleryPagerAdapter.notifyDataSetChanged();
                mPhHomeFloatingbarView.setVisibility(View.GONE);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the close listener straight to the view; this presenter holds no close logic of its
     * own.
     */
    public void setFloatingbarCloseClickListener(View.OnClickListener onClickListener) {
        try {
            mPhHomeFloatingbarView.setFloatingbarCloseClickListener(onClickListener);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Only toggles the close control on the view; the list and pages are unchanged.
     */
    public void setFloatingbarCloseShow(boolean isShow) {
        try {
            mPhHomeFloatingbarView.setFloatingbarCloseShow(isShow);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Manual show or hide that ignores isVisibleFloatingbar; hiding is unconditional.
     */
    public void setFloatingbarShow(boolean isShow) {
        try {
            if (isShow) {
                // Showing only acts when the view is currently GONE and has cards, so an
                // already-visible bar is not redrawn and an empty bar stays hidden.
                if (mPhHomeFloatingbarView.getVisibility() == View.GONE && null != floatbarList && floatbarList.size() > 0) {
                    mPhHomeFloatingbarView.setVisibility(View.VISIBLE);
                    galleryPagerAdapter.notifyDataSetChanged();
                }
            } else {
                mPhHomeFloatingbarView.setVisibility(View.GONE);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
