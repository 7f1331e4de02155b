/*
 * Fills a home-screen ViewPager with a list that mixes ad entries from setData and a store entry
 * picked from location, city and login state, and rotates it every five seconds. refreshBanner
 * shows the ads alone first, then asks for the nearest store. Each HTTP callback posts the next
 * numbered stage through notifyDataSetChanged onto the app Handler, where handlerDataSetChanged
 * runs it: 2 reads a config switch, 4 queries the ordered store, and 3 or 5 rebuild the list and
 * restart the timer. The list is shared in place with the adapter, and mNearestStoreModel and
 * mOrderStore carry lookup results between stages. Events from the hosting activity (token valid,
 * location, city chosen) restart the chain.
 */
package com.pelverix.android.phhome.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.handler.AppHandler;
import com.pelverix.android.handler.AppHandlerType;
import com.pelverix.android.httpapi.interfaces.IHttpCallback;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.phhome.PhHome;
import com.pelverix.android.phhome.adaptor.PhHomeServiceBannerAdaptor;
import com.pelverix.android.phhome.httpbiz.AppconfigSwitchV3Biz;
import com.pelverix.android.phhome.httpbiz.GetNearestStoreBiz;
import com.pelverix.android.phhome.httpbiz.QueryOrderedStoreBiz;
import com.pelverix.android.phhome.interfaces.IAdaptorPresenter;
import com.pelverix.android.phhome.interfaces.IHandlerExecute;
import com.pelverix.android.phhome.interfaces.IViewStates;
import com.pelverix.android.phhome.interfaces.IViewStatesObserver;
import com.pelverix.android.phhome.manager.HomeLoganManager;
import com.pelverix.android.phhome.manager.PhHomeTokenValidManager;
import com.pelverix.android.phhome.model.AdNewLaunch;
import com.pelverix.android.phhome.model.ViewObserverEvent;
import com.pelverix.android.phhome.model.http.NearestStoreModel;
import com.pelverix.android.phhome.ui.HomeBaseActivity;
import com.pelverix.android.phhome.utils.PhHomeConfigSwitchUtils;
import com.pelverix.android.phhome.utils.PhHomeUtils;
import com.pelverix.android.phhome.view.PhHomeBannerView;
import com.pelverix.android.phhomes.R;
import com.pelverix.useraccount.services.UserAccountService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 *@function: 首页巴拿马广告视图
 */
public class PhHomeBannerPresenter implements IAdaptorPresenter {

    /**
     * Built in init over the same nearestStoreModelList instance, so every change to that list
     * must be followed by mAdapter.notifyDataSetChanged().
     */
    PhHomeServiceBannerAdaptor mAdapter;
    PhHomeBannerView mPhHomeBannerView;

    Activity mActivity;

    /**
     * Never reassigned, because the adapter holds this instance. It is cleared and refilled in
     * place, with the store or placeholder entry first and the type 4 ad entries after it.
     */
    private List<NearestStoreModel> nearestStoreModelList = new ArrayList<>();

    /**
     * Raw ads from setData; null until setData is called. getCommonBanners converts them again on
     * every rebuild.
     */
    private List<AdNewLaunch> mBanners;

    /**
     * Result of getNearestStore. refreshBanner resets it to null on each pass, so a store from an
     * earlier city cannot reach stage 3 or 5 if the new lookup returns nothing.
     */
    private NearestStoreModel mNearestStoreModel;
    /**
     * Result of queryOrderedStore, also reset on each refresh. Stage 5 keeps it only when its city
     * code matches the selected city.
     */
    private NearestStoreModel mOrderStore;
    /**
     * Written only by bannerHandler; it holds the pager index the timer moved to last.
     */
    private int mBannerPosition;                        //信息布局位置
    /**
     * Filled by setCity. Element 0 is cast to long as the city id and element 1 to String as the
     * city name. While it is null, refreshBanner skips the store lookup and goes straight to stage
     * 3.
     */
    Object[] objectsCity;

    //定位城市与所选城市一致时为 true
    boolean isShowOrderStore = false;

    /**
     * Registered with the activity in initObserverAdaptor. Any exception from an event is caught
     * here, so one bad payload cannot break later events.
     */
    IViewStatesObserver mViewStatesObserver = new IViewStatesObserver() {
        @Override
        public void notify(ViewObserverEvent event) {
            try {
                switch (event.getType()) {
                    // Refreshes only when the payload is Boolean true. A payload of any other type
                    // fails the cast and is swallowed by the inner catch.
                    case TokenValid:
                        try {
                            LogUtils.i("applog", "TokenValid---PhHomeBannerPresenter---refreshBanner()");
                            if (event.getData() != null) {
                                boolean data = (boolean) event.getData();
                                if (data) {
                                    refreshBanner();
                                }
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        break;
                    // A new location always triggers a full refresh, because the nearest-store
                    // choice depends on coordinates.
                    case Service_Location:
                        refreshBanner();
                        break;
                    // Only logs the two string elements of the payload. The banner list is not
                    // changed on this event.
                    case Service_nearStore:
                        if (event.getData() != null) {
                            Object[] nearStore = (Object[]) event.getData();
                            LogUtils.i("------nearStore,PhHomeBannerPresenter, nearStore[0]=" + (String) nearStore[0]
                                    + ", nearStore[0]=" + (String) nearStore[1]);
                        } else {
                            LogUtils.i("------nearStore,PhHomeBannerPresenter, nearStore = null");
                        }

                        break;
                    // Rereads the city. setCity refreshes only when the new city has a name.
                    case CitySelect_RESULT:
                        setCity();
                        break;

                }

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * onActivityPause cancels this Timer and sets it to null. A cancelled java.util.Timer rejects
     * new tasks, so startBannerTimer creates a fresh one when it finds null.
     */
    private Timer timer_banner = new Timer();
    /**
     * Kept so the previous task can be cancelled before a new one starts. onActivityResume also
     * uses it to tell whether rotation had ever been started.
     */
    private BannerTimerTask mBannerTimerTask;
    /**
     * Set by the touch listener and read by bannerHandler, so the auto-advance skips ticks while a
     * finger is on the pager.
     */
    private boolean mIsUserTouched = false;  //判断用户是否正在触碰界面

    /**
     * init runs at once, so the banner view must already supply its pager and dot layout when this
     * presenter is built.
     */
    public PhHomeBannerPresenter(Activity activity, PhHomeBannerView phHomeBannerView) {
        this.mActivity = activity;
        this.mPhHomeBannerView = phHomeBannerView;
        init();
    }

    /**
     * Order matters here: the adapter is created before setCity, because setCity leads to
     * refreshBanner, which calls mAdapter.notifyDataSetChanged. Any failure is caught as a whole,
     * so later steps are skipped silently.
     */
    private void init() {
        try {
            // Registering with the activity is what delivers resume and pause callbacks to this
            // presenter, which stop and restart the banner timer.
            if (mActivity instanceof HomeBaseActivity) {
                ((HomeBaseActivity) mActivity).addAdaptorPresenter(this);
            }
            initObserverAdaptor();//页面观察者
            mPhHomeBannerView.setCityClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    citySelect();
                }
            });

            // The adapter gets the live list rather than a copy, which is why later code mutates
            // nearestStoreModelList and only notifies.
            mAdapter = new PhHomeServiceBannerAdaptor(mActivity, nearestStoreModelList);
            mPhHomeBannerView.setBannerAdaptor(mAdapter);
            mPhHomeBannerView.getHomev3_view_banner_vp_1().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageScrollStateChanged(int arg2) {

                }

                @Override
                public void onPageSelected(int arg0) {
                    try {
                        // Maps a pager index back into the list, because the timer counts indices
                        // up to 999. With 3 entries, page 7 gives 7 % 3 = 1. An empty list makes
                        // the modulo throw, and the catch skips the dot and button updates.
                        arg0 = arg0 % nearestStoreModelList.size();
                        LogUtils.i("applog", "phHomev3------arg0," + arg0);
                        bannerLineSelect(mActivity, arg0, mPhHomeBannerView.getHomev3_view_banner_lin_2());            //巴拿马 底部布局
                        // Keeps the city button in step with the page: it is hidden on ad pages.
                        isShowSelctCityButton(arg0);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
            //用户触碰时 banner——vp不切换
            //----------start----------
            mPhHomeBannerView.getHomev3_view_banner_vp_1().setOnTouchListener(new View.OnTouchListener() {
                // Records press state for bannerHandler only.
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                        mIsUserTouched = true;
                    } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        mIsUserTouched = false;
                    }
                    // Returning false leaves the event unconsumed, so the pager still handles
                    // swipes.
                    return false;
                }
            });
            //--------end---------
            setCity();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化观察者
     */
    private void initObserverAdaptor() {
        try {
            // Only activities that implement IViewStates deliver events. With any other activity
            // the presenter reacts only to setData and its own city button.
            if (mActivity instanceof IViewStates) {
                ((IViewStates) mActivity).addViewStatesObserver(mViewStatesObserver);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * ----------------banner数据赋值----------------
     * ---------------start-----------------
     */
    public void setData(List<AdNewLaunch> banners) {
        // Replaces the ad source and rebuilds everything. A null or empty list yields no ad
        // entries, because getCommonBanners then returns null.
        try {
            this.mBanners = banners;
            refreshBanner();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a full rebuild: it shows the ads at once, then picks a lookup by city and location.
     * Each lookup ends in stage 3 or 5, which restarts rotation. A throw while reading the
     * location returns early with only the ads shown and the timer untouched.
     */
    private void refreshBanner() {
        try {

            LogUtils.i("------nearStore,PhHomeBannerPresenter, refarshBanner()");
            // Clearing and notifying first keeps the pager from showing entries of the previous
            // pass while the lookups are pending.
            nearestStoreModelList.clear();
            mAdapter.notifyDataSetChanged();
            //重置布局
            mNearestStoreModel = null;
            // Resetting both results means stage 5 only sees data fetched during this pass.
            mOrderStore = null;
            isShowOrderStore = false;
            //加入通用广告banner
            if (null != getCommonBanners()) {
                // getCommonBanners builds a new list on each call, so the null check and addAll
                // each convert the ads.
                nearestStoreModelList.addAll(getCommonBanners());
            }
            // Runs stage 1 directly, not through the Handler, so the dots and the ad-only pages
            // show before any network result.
            handlerDataSetChanged(1);

            //根据城市和经纬度查询最近的门店  --- 过滤掉 定位城市 与 高德解析出的城市不相同
            try {
                String[] aMapLocation = null;
                try {
                    // The returned array is read by position: [0] is a numeric status, [1] and [2]
                    // are coordinates, [3] is a city name.
                    aMapLocation = PhHome.getPhHomeService().getAMapLocation(mActivity);
                } catch (Throwable e) {
                    e.printStackTrace();
                    return;
                }

                // Four outcomes: a coordinate lookup when the location succeeded in the selected
                // city, a city-only lookup when there is a city but no usable location, and stage
                // 3 alone when there is no city.
                if (objectsCity != null && aMapLocation != null) {
                    String cityName = (String) objectsCity[1];
                    //定位成功且定位城市与所选城市一致时，按经纬度查询最近门店
                    if (Integer.valueOf(aMapLocation[0]) == 0) {
                        String str = aMapLocation[3];
                        // Substring match in both directions, so selected "X" and located "X City"
                        // count as the same city, and so does the reverse.
                        if (cityName.contains(str) || str.contains(cityName)) {
                            // Passes [2] as lon and [1] as lat, in getNearestStore's parameter
                            // order. The true flag marks the result as found by coordinates.
                            getNearestStore(aMapLocation[2], aMapLocation[1], (long) objectsCity[0] + "", true);
                            // Set only on this branch. Every refresh resets it to false first.
                            isShowOrderStore = true;
                        } else {
                            // Located in another city: the lookup uses the selected city id only,
                            // with empty coordinates and a false flag.
                            getNearestStore("", "", (long) objectsCity[0] + "", false);
                        }
                    } else {
                        // The location status was not 0, so the lookup falls back to the city id
                        // alone.
                        getNearestStore("", "", (long) objectsCity[0] + "", false);
                    }
                } else if (objectsCity != null) {
                    // City known but no location array: a city-only lookup.
                    getNearestStore("", "", (long) objectsCity[0] + "", false);
                } else {
                    // No city at all: skips the network and posts stage 3, which shows the
                    // placeholder with no city name and the ads.
                    notifyDataSetChanged(3);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps each ad as a type 4 entry, copying path, action, id, position id and media fields. It
     * returns null, never an empty list, when there are no ads or a conversion throws.
     */
    private List<NearestStoreModel> getCommonBanners() {
        try {
            if (mBanners != null && mBanners.size() > 0) {
                List<NearestStoreModel> nearestStoreModels = new ArrayList<>();
                for (int i = 0; i < mBanners.size(); i++) {
                    AdNewLaunch bannersModel = mBanners.get(i);
                    NearestStoreModel store = new NearestStoreModel();
                    store.setType(4);//统一类型
                    store.setPath(bannersModel.getPath());//载入路径
                    store.setTpaction(bannersModel.getTpaction());//点击事件
                    store.setId(bannersModel.getId());
                    store.setPositionId(bannersModel.getPositionId());
                    store.setMediaType(bannersModel.getMediaType());
                    store.setMediaPath(bannersModel.getMediaPath());
                    nearestStoreModels.add(store);
                }
                return nearestStoreModels;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Type 4 marks an ad, which hides the city button. Any other type, such as store entries or
     * the type 3 placeholder, shows it. An index out of range throws and is caught, leaving the
     * button as it was.
     */
    private void isShowSelctCityButton(int arg0) {
        try {
            if (nearestStoreModelList.get(arg0).getType() != 4) {
                mPhHomeBannerView.isShowSelctCityButton(true);
            } else {          //如果是广告，则隐藏城市选择按钮
                mPhHomeBannerView.isShowSelctCityButton(false);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * @param bannerIndex 选中下标
     */
    public void bannerLineSelect(Context context, int bannerIndex, LinearLayout homev2_view_me_rt_9) {
        // Assumes every child is an ImageView, which holds for the dots built by
        // setBannerViewLine. An index outside 0 to childCount-1 leaves every dot unselected.
        try {
            for (int i = 0; i < homev2_view_me_rt_9.getChildCount(); i++) {
                ImageView view = (ImageView) homev2_view_me_rt_9.getChildAt(i);
                if (i == bannerIndex) {
                    view.setImageResource(R.drawable.phhome_homev3_view_banner_index_p);
                } else {
                    view.setImageResource(R.drawable.phhome_homev3_view_banner_index_n);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 消息下标
     *
     * @param context
     * @param count   下标数
     */
    public void setBannerViewLine(Context context, int count, LinearLayout homev3_view_banner_lin_2) {
        //计算 消息点数量
        //计算 消息红点布局 宽度
        if (count != homev3_view_banner_lin_2.getChildCount()) {
            // The layout is rebuilt only when the dot count changes. With an unchanged count the
            // old dots and their selection states stay, and onPageSelected keeps them current.
            try {
                // The cast requires a RelativeLayout parent. Any other parent throws here and
                // skips only the width change, because the dot rebuild below has its own try.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) homev3_view_banner_lin_2.getLayoutParams();
                if (count == 0) {
                    layoutParams.width = 0;
                } else {
                    // Reserves 10dp per dot plus 4dp between dots. For count 3 that is 30dp + 8dp
                    // = 38dp, converted to pixels by dip2px.
                    layoutParams.width = DeviceUtils.dip2px(context, 10) * count + DeviceUtils.dip2px(context, 4) * (count - 1);
                }
                homev3_view_banner_lin_2.setLayoutParams(layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Drops the old dots and rebuilds the set from zero.
                homev3_view_banner_lin_2.removeAllViews();//刷新，相当于全部移除，调用下面的循环添加
                for (int i = 0; i < count; i++) {
                    // The first dot starts selected and gets no left margin. Each later dot is 4dp
                    // wide with a 4dp left margin for spacing.
                    if (i == 0) {// 第一个默认选中状态
                        ImageView view = new ImageView(context);
                        view.setImageResource(R.drawable.phhome_homev3_view_banner_index_p);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.width = DeviceUtils.dip2px(context, 4);
                        params.height = DeviceUtils.dip2px(context, 4);
                        params.leftMargin = 0;
                        view.setLayoutParams(params);
                        homev3_view_banner_lin_2.addView(view);
                    } else {
                        ImageView view = new ImageView(context);
                        view.setImageResource(R.drawable.phhome_homev3_view_banner_index_n);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.width = DeviceUtils.dip2px(context, 4);
                        params.height = DeviceUtils.dip2px(context, 4);
                        params.leftMargin = DeviceUtils.dip2px(context, 4);
                        view.setLayoutParams(params);
                        homev3_view_banner_lin_2.addView(view);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * -----
     * 处理 adaptor中 数据变化 notifyDataSetChanged
     */
    public void notifyDataSetChanged(final int type) {
        // Callable from HTTP callbacks: it wraps the stage in an IHandlerExecute and sends it to
        // the shared app Handler. If that Handler is null, the stage is dropped and the chain
        // stops.
        try {
            Handler appHandler = AppHandler.getAppHandler();
            if (appHandler != null) {
                Message msg = new Message();
                msg.what = AppHandlerType.HANDLEREXECUTE.getType();
                msg.obj = new IHandlerExecute() {
                    @Override
                    public void execute() {
                        try {
                            // Skips the stage once the activity is finishing, so a late network
                            // result cannot rebuild views being torn down.
                            if (mActivity != null && !mActivity.isFinishing()) {
                                handlerDataSetChanged(type);
                            }
                        } catch (Throwable e1) {
                            e1.printStackTrace();
                        }
                    }
                };
                appHandler.sendMessage(msg);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * banner type类型(1:初始化 ; 2:已查询最近门店; 3:展示最近门店或默认banner; 4:查询下单门店; 5:已获取下单门店)
     */
    public void handlerDataSetChanged(int type) {
        // Runs one stage of the chain. Stages 2 and 4 only start requests, whose callbacks post
        // the next stage. Stages 1, 3 and 5 change the list and the views, so they must run on the
        // UI thread.
        try {

            LogUtils.i("------handlerDataSetChanged,PhHomeBannerPresenter,");
            switch (type) {
                // Shows what the list holds now (the ads after refreshBanner) without touching the
                // timer.
                case 1:
                    setBannerViewLine(mActivity, nearestStoreModelList.size(), mPhHomeBannerView.getHomev3_view_banner_lin_2());//巴拿马 底部布局
                    mAdapter.notifyDataSetChanged();
                    break;
                // The nearest-store lookup has finished, whether or not it found a store. The
                // config switch decides between the ordered-store query (4) and showing results at
                // once (3).
                case 2:
                    getConfigSwitchV3();  //获得常逛门店类型
                    break;
                // Rebuilds from zero: the nearest store if one was found, otherwise a type 3
                // placeholder with the default image and the city name if there is one, and then
                // the ads.
                case 3:
                    if (nearestStoreModelList.size() > 0) {
                        nearestStoreModelList.clear();
                    }

                    if (mNearestStoreModel != null) {
                        nearestStoreModelList.add(mNearestStoreModel);
                    } else {
                        //未获取到最近门店信息 、设置默认banner 广告布局（banner默认占位图）
                        NearestStoreModel nearestStore = new NearestStoreModel();
                        nearestStore.setType(3);
                        nearestStore.setDefaultImgId(R.mipmap.phhome_homev3_banner_default);
                        try {
                            if (objectsCity != null) {
                                nearestStore.setCityName((String) objectsCity[1]);
                            }
                        } catch (Throwable e) {
                            e.getMessage();
                        }
                        nearestStoreModelList.add(nearestStore);
                    }
                    if (null != getCommonBanners()) {
                        nearestStoreModelList.addAll(getCommonBanners());
                    }
                    setBannerViewLine(mActivity, nearestStoreModelList.size(), mPhHomeBannerView.getHomev3_view_banner_lin_2());//巴拿马 底部布局

                    mAdapter.notifyDataSetChanged();
                    // Jumps back to the first entry and updates the city button for it.
                    // setCurrentItem fires onPageSelected only if the page actually changes, so
                    // the button is set directly.
                    mPhHomeBannerView.getHomev3_view_banner_vp_1().setCurrentItem(0);
                    isShowSelctCityButton(0);

                    // 启动banner类型轮播计时器 5 秒
                    startBannerTimer();
                    // Logged after the timer restarts, so rotation begins 5 seconds after this
                    // rebuild.
                    LogUtils.i("------handlerDataSetChanged,PhHomeBannerPresenter--notifyDataSetChanged, type=3");
                    break;
                // Queries the ordered store only for a logged-in user whose token is still within
                // its valid time. In every other case it falls back to stage 3, which shows the
                // nearest store or the placeholder.
                case 4:
                    try {
                        JSONObject userInfo = UserAccountService.getInstance().getUser(mActivity);
                        if (userInfo != null) {
                            boolean inTimevalid = PhHomeTokenValidManager.getInstance().inTokenValidTime(mActivity);// 是否在TOKEN有效时间内
                            if (inTimevalid) {
                                queryOrderedStore(PhHomeUtils.getToken(userInfo));
                            } else {
                                notifyDataSetChanged(3);
                            }
                        } else {
                            //若用户未登录 -- 展示默认提示banner广告
                            notifyDataSetChanged(3);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
                // Like stage 3, but it can show both the nearest store and the ordered store, in
                // that order, ahead of the ads.
                case 5:
                    //清空列表
                    if (nearestStoreModelList.size() > 0) {
                        nearestStoreModelList.clear();
                    }

                    // Neither lookup produced a store, so the placeholder is the only non-ad
                    // entry.
                    if (mNearestStoreModel == null && mOrderStore == null) {
                        //未获取到最近门店信息 、设置默认banner 广告布局（banner默认占位图）
                        NearestStoreModel nearestStore = new NearestStoreModel();
                        nearestStore.setType(3);
                        nearestStore.setDefaultImgId(R.mipmap.phhome_homev3_banner_default);
                        try {
                            if (objectsCity != null) {
                                nearestStore.setCityName((String) objectsCity[1]);
                            }
                        } catch (Throwable e) {
                            e.getMessage();
                        }

                        nearestStoreModelList.add(0, nearestStore);//默认广告轮播banner
                    } else {
                        //最近门店有数据 || 下单门店属于当前城市 则展示

                        if (mNearestStoreModel != null) {
                            nearestStoreModelList.add(mNearestStoreModel);
                        }

                        try {
                            if (mOrderStore != null) {
                                // Keeps the ordered store only if its city code is non-empty and
                                // equals the selected city id as a string, for example id 21
                                // against "21". A null objectsCity throws here, and the catch
                                // drops the ordered store.
                                String cityId = (long) objectsCity[0] + "";
                                if (StringUtils.isNotEmpty(mOrderStore.getGbCityCode())) {
                                    if (cityId.equals(mOrderStore.getGbCityCode())) {
                                        nearestStoreModelList.add(mOrderStore);
                                    }
                                }
                            }
                        } catch (Throwable e) {
                            e.getMessage();
                        }


                        // Reached when no nearest store was found and the ordered store was
                        // dropped by the city check. The placeholder then keeps a non-ad entry at
                        // index 0.
                        if (nearestStoreModelList.size() < 1) {
                            //未获取到最近门店信息 、设置默认banner 广告布局（banner默认占位图）
                            NearestStoreModel nearestStore = new NearestStoreModel();
                            nearestStore.setType(3);
                            nearestStore.setDefaultImgId(R.mipmap.phhome_homev3_banner_default);
                            try {
                                if (objectsCity != null) {
                                    nearestStore.setCityName((String) objectsCity[1]);
                                }
                            } catch (Throwable e) {
                                e.getMessage();
                            }

                            nearestStoreModelList.add(0, nearestStore);
                        }
                    }

                    // Ads always follow the store entries, so index 0, which the reset below
                    // selects, is a store or the placeholder.
                    if (null != getCommonBanners()) {
                        nearestStoreModelList.addAll(getCommonBanners());
                    }
                    setBannerViewLine(mActivity, nearestStoreModelList.size(), mPhHomeBannerView.getHomev3_view_banner_lin_2());//巴拿马 底部布局
                    mAdapter.notifyDataSetChanged();
                    mPhHomeBannerView.getHomev3_view_banner_vp_1().setCurrentItem(0);
                    isShowSelctCityButton(0);
                    // 启动banner类型轮播计时器 5 秒
                    startBannerTimer();
                    // As in stage 3, the dots, adapter, page and timer are all reset after the
                    // rebuild.
                    LogUtils.i("------handlerDataSetChanged,PhHomeBannerPresenter--notifyDataSetChanged, type=5");
                    break;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * ------------------默认业务方法--------------------
     * ----------------start-------------------------
     */
    private void citySelect() {
        // Hands city picking to the PhHome service. The result comes back as a CitySelect_RESULT
        // event, which calls setCity. The click is logged with the current city id when one is
        // known.
        try {
            PhHome.getPhHomeService().setSelfGotoCitySelected(false);
            PhHome.getPhHomeService().common_cities();
            try {
                if (objectsCity != null) {
                    //城市选择项点击统计
                    HomeLoganManager.getInstance().loganTypeAdClick("" + (long) objectsCity[0], "service_citySelection");
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置城市
     */
    private void setCity() {
        try {
            // Always replaces objectsCity, even when the refresh below is skipped. A later refresh
            // then uses this value.
            objectsCity = PhHome.getPhHomeService().getCity(mActivity);
            // Refreshes only when the city has a name. A null array or a null name leaves the
            // banner as it is.
            if (objectsCity != null && objectsCity[1] != null) {
                refreshBanner();

                try {
                    // Both this log and the tracking call have their own try, so a cast failure in
                    // one does not stop the other.
                    LogUtils.i("------setCity,PhHomeBannerPresenter, cityId = " + (Long) objectsCity[0] + " ,cityName = " + (String) objectsCity[1]);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                try {
                    //城市选择项显示统计
                    HomeLoganManager.getInstance().LoganTypeAdShowing("" + (long) objectsCity[0], "service_citySelection");
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取最近门店信息
     */
    private void getNearestStore(String lon, String lat, String cityId, final boolean isNeareStore) {
        // Both outcomes post stage 2, so the chain continues even when no store is found;
        // mNearestStoreModel then stays null from refreshBanner. The flag records whether
        // coordinates were used.
        try {
            new GetNearestStoreBiz().getHttpApiModel(mActivity, false, lon, lat, cityId, new IHttpCallback() {
                @Override
                public void callback(String opcode, Object data) {
                    try {
                        if (data != null) {
                            NearestStoreModel nearestStoreModel = (NearestStoreModel) data;
                            mNearestStoreModel = nearestStoreModel;
                            // Stamps the result with the coordinate flag and, below, with the
                            // selected city name so the adapter can show it.
                            mNearestStoreModel.setNeareStore(isNeareStore);
                            try {
                                if (objectsCity != null) {
                                    mNearestStoreModel.setCityName((String) objectsCity[1]);
                                }
                            } catch (Throwable e) {
                                e.getMessage();
                            }
                            notifyDataSetChanged(2);
                        } else {
                            notifyDataSetChanged(2);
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

    /**
     * app请求一些业务标识 ，根据接口配置，返回true 则查询最近下单门店
     */
    private void getConfigSwitchV3() {
        try {
            // A non-null response is checked for the OftenStore key. True goes on to the
            // ordered-store query (stage 4). False or no response goes straight to stage 3.
            new AppconfigSwitchV3Biz().getHttpApiModel(mActivity, true, new IHttpCallback() {
                @Override
                public void callback(String opcode, Object data) {
                    try {
                        if (data != null) {
                            Map dataModel = (Map) data;
                            boolean isOftenStore = PhHomeConfigSwitchUtils.getAppConfigKeyValue3(mActivity, dataModel, "OftenStore");
                            if (isOftenStore) {
                                notifyDataSetChanged(4);
                            } else {
                                notifyDataSetChanged(3);
                            }
                            LogUtils.i("------nearStore,PhHomeBannerPresenter, getConfigSwitchV3() OftenStore = " + isOftenStore);
                        } else {
                            //未获取到配置，不处理门店获取 直接展示未获取到最近门店样式
                            notifyDataSetChanged(3);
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

    /**
     * 根据token , 查询用户下单门店
     */
    private void queryOrderedStore(String token) {
        try {
            // A returned store is kept and shown through stage 5, subject to its city check. A
            // null result falls back to stage 3, which still shows the nearest store if there was
            // one.
            new QueryOrderedStoreBiz().getHttpApiModel(mActivity, false, token, new IHttpCallback() {
                @Override
                public void callback(String opcode, Object data) {
                    try {
                        if (data != null) {
                            NearestStoreModel nearestStoreModel = (NearestStoreModel) data;
                            mOrderStore = nearestStoreModel;
                            try {
                                if (mOrderStore != null) {
                                    if (objectsCity != null) {
                                        mOrderStore.setCityName((String) objectsCity[1]);
                                    }
                                }
                            } catch (Throwable e) {
                                e.getMessage();
                            }
                            notifyDataSetChanged(5);

                        } else {
                            notifyDataSetChanged(3);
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

    /**
     * Nothing to do on attach. The timer follows activity resume and pause instead.
     */
    @Override
    public void onViewAttachedToWindow() {

    }

    /**
     * Also empty. Rotation is stopped only by onActivityPause.
     */
    @Override
    public void onViewDetachedFromWindow() {

    }

    /**
     * Restarts rotation only if a stage 3 or 5 had started it before. startBannerTimer makes a new
     * Timer if pause removed the old one.
     */
    @Override
    public void onActivityResume() {
        if (mBannerTimerTask != null) {
            startBannerTimer();
        }
    }

    /**
     * Cancelling the Timer also drops its scheduled task. Setting it to null makes the next
     * startBannerTimer create a fresh Timer.
     */
    @Override
    public void onActivityPause() {
        try {
            if (timer_banner != null) {
                timer_banner.cancel();
                timer_banner = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Banner  --timerTask
     */
    private void startBannerTimer() {
        // Cancels any earlier task first, so only one task drives the pager at a time. The first
        // tick comes 5000 ms after scheduling, then every 5000 ms.
        try {
            if (timer_banner == null) {
                timer_banner = new Timer();
            }
            if (mBannerTimerTask != null) {
                mBannerTimerTask.cancel();
            }
            mBannerTimerTask = new BannerTimerTask(bannerHandler);
            if (timer_banner != null && mBannerTimerTask != null) {
                timer_banner.schedule(mBannerTimerTask, 5000, 5000);// 5秒一次
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the Timer's background thread. It only sends a message, so the pager itself is moved
     * on bannerHandler's thread.
     */
    class BannerTimerTask extends TimerTask {

        Handler handler;

        public BannerTimerTask(Handler bannerHandler) {
            handler = bannerHandler;
        }

        @Override
        public void run() {// 定时发送轮播消息
            // bannerHandler advances on any message, so this code is not checked on the receiving
            // side.
            handler.sendEmptyMessage(4097);
        }

    }

    /**
     * Created in a field initializer with no explicit Looper, so it uses the Looper of the thread
     * that constructs the presenter, and that thread must have one.
     */
    Handler bannerHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                //当用户正在触碰界面时，banner—vp不切换
                if (!mIsUserTouched) {
                    // Steps one page forward from the pager's current index, wrapping at 1000: 4
                    // becomes 5, and 999 becomes 0. onPageSelected maps the index back into the
                    // list with a modulo.
                    mBannerPosition = mPhHomeBannerView.getHomev3_view_banner_vp_1().getCurrentItem();
                    mBannerPosition = (mBannerPosition + 1) % 1000;
                    mPhHomeBannerView.getHomev3_view_banner_vp_1().setCurrentItem(mBannerPosition);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Returning true marks every message as handled by this callback.
            return true;
        }
    });
}
