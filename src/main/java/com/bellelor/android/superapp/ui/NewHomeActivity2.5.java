package com.bellelor.android.superapp.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belderia.android.lang.DateTools;
import com.belderia.android.lang.DoubleTools;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.services.LoginManager;
import com.bellelor.android.superapp.utils.LottieUtil;
import com.bellelor.android.superapp.vo.AdNewLaunch;
import com.bellelor.android.superapp.vo.City;
import com.bellelor.android.superapp.vo.Delivery;
import com.bellelor.android.superapp.vo.Ecommerce;
import com.bellelor.android.superapp.vo.FloatbarPreTableOrdering;
import com.bellelor.android.superapp.vo.FloatbarQueueing;
import com.bellelor.android.superapp.vo.FloatbarTableOrdering;
import com.bellelor.android.superapp.vo.Home;
import com.bellelor.android.superapp.vo.Preorder;
import com.bellelor.android.superapp.vo.UserLogin;
import com.bellelor.android.superapp.widget.YumLottieAnimationView;
import com.bellelor.ph.task.BannerTimerTask;
import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;
import com.pelverix.codepush.Codepush;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

@SuppressLint({"NewApi", "ClickableViewAccessibility"})
@SuppressWarnings("unchecked")
public class NewHomeActivity2 extends FragmentActivity {
	private GalleryPagerAdapter galleryPagerAdapter;
	private LinearLayout flGalleryContainer;

	private ViewPager viewPager;

	private List<Object> floatbarList;
	private FloatbarQueueing floatbarQueueingOrder;
	private FloatbarTableOrdering floatbarTableOrdering;
	private Preorder preorderOrder;
	private Delivery deliveryOrder;
    private Home home;
	private FloatbarPreTableOrdering floatbarPreTableOrdering;//预点餐
	private static UserLogin userLogin;
	private View view_02;
	private AdNewLaunch ad_floatingbar;
	AdNewLaunch ai_floatingbar;
	int mScreenWidth;
	int deliveryProductNum;
	
	private Handler common_keyUpdateTime_lawHandler;
	
    private Timer timer_banner;//计时器
    Handler bannerHandler;//计时结束Handler
    private BannerTimerTask mBannerTimerTask;
	NewHomeActivity2 homeActivity;
	boolean isSelfGotoCitySelected; //用户点椐据固定的城市信息，选择了“自行选择");
	private int clickCount;

	public class GalleryPagerAdapter extends PagerAdapter {
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View detailView = getDetailView(position);
			container.addView(detailView);
			return detailView;
		}

		@Override
		public int getCount() {
			return getTrakCount();
		}

		@Override
		public void destroyItem(ViewGroup arg0, int arg1, Object arg2) {
			arg0.removeView((View) arg2);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	// Rebuilds the floating bars from scratch. Each order field is cleared first so a bar that no
	// longer qualifies disappears. Bars are added in the order pickup, delivery, scan, queue,
	// pre-order, AI, and that order sets the page order in the pager.
	private void initData_2_pager() {
		preorderOrder = null;
		deliveryOrder = null;
		floatbarQueueingOrder = null;
		floatbarTableOrdering = null;
		floatbarPreTableOrdering = null;
		ad_floatingbar = null;
		floatbarList = new ArrayList<Object>();

		// userLogin is static, so once loaded it is shared by every instance and only read from
		// LoginManager while it is still null.
		if (userLogin == null) {
			userLogin = LoginManager.getInstance().geUserLogin(homeActivity);
		}

		// Logged-in users get bars built from the cached HOME_DISPLAY_DATA. Logged-out users get
		// only the merged floating-bar ad.
		if (userLogin != null && userLogin.getToken() != null) {// 每次用缓存的到餐提醒

			String str_Json = SmartStorageManager.getProperty("HOME_DISPLAY_DATA", homeActivity);

			if (StringUtils.isNotEmpty(str_Json)) {
				Ecommerce ecommerce = HomeManager.getInstance().getEcommerce(str_Json);
				if(ecommerce != null){
					Delivery delivery = ecommerce.getDelivery();
					Preorder preorder = ecommerce.getPreorder();
					FloatbarQueueing floatbarQueueing = ecommerce.getFloatbarQueueing();
					FloatbarTableOrdering fdto = ecommerce.getFloatbarTableOrdering();
					FloatbarPreTableOrdering fptdo = ecommerce.getPreTableOrdering();
					// 自取
					try {
						// A pickup bar needs a status, a take-food status of 0, and a take-food
						// time the manager accepts for showing.
						if (preorder != null && preorder.getStatusName() != null
								&& preorder.getTakeFoodStatus() == 0) {
							if (HomeManager.getInstance().isShowTakeFoodFloatbar(preorder.getTakeFoodTime())) {
								preorderOrder = preorder;
								floatbarList.add(preorder);
								TCAgent.onEvent(homeActivity, "app_ph_floatingbar_takeout_show",
										"app_ph_floatingbar_takeout_show", HomeManager.getInstance().getTCMapUsercode(homeActivity));
							}
						}
					}catch (Exception e) {
						e.printStackTrace();
					}

					// 外送
					try {
						if (delivery != null && delivery.getStatusName() != null) {
							Long promiseStamp = DateTools.dateToStamp(
									delivery.getPromiseDate() + " " + delivery.getPromiseTime(), DateTools.YMDHM);
							Long showAvaiableTimes = (Long) (delivery.getShowAvaiableTime() * 1000L);
							// Shows the delivery bar while now is before the promised time plus
							// the grace window. getShowAvaiableTime() is in seconds, scaled to
							// milliseconds; e.g. a 1800 s window adds 1,800,000 ms to the promise
							// stamp.
							if (promiseStamp + showAvaiableTimes > new Date().getTime()) {
								deliveryOrder = delivery;
								floatbarList.add(delivery);
								TCAgent.onEvent(homeActivity, "app_ph_floatingbar_delivery_show",
										"app_ph_floatingbar_delivery_show", HomeManager.getInstance().getTCMapUsercode(homeActivity));
							}
						}
					}catch (Exception e) {
						e.printStackTrace();
					}

					// 扫码点餐
					try {
						if (fdto != null && fdto.getStatusName() != null) {
							String openDate = fdto.getOrderDate();
							// Scan-to-order shows only for an order dated today that has no status
							// code yet.
							if (DateTools.getDataYMD().equals(openDate) && StringUtils.isEmpty(fdto.getStatusCode())) {
								floatbarTableOrdering = fdto;
								floatbarList.add(fdto);
								TCAgent.onEvent(homeActivity, "app_ph_floatingbar_scan_show",
										"app_ph_floatingbar_scan_show", HomeManager.getInstance().getTCMapUsercode(homeActivity));
							}
						}
					}catch (Exception e) {
						e.printStackTrace();
					}

					// 排队
					try {
						if (floatbarQueueing != null && floatbarQueueing.getStatusName() != null) {
							String openDate = floatbarQueueing.getOrderDate();
							// Queueing uses a plain null check on the status code, unlike
							// scan-to-order, which also treats an empty code as unset.
							if (DateTools.getDataYMD().equals(openDate) && floatbarQueueing.getStatusCode() == null) {
								floatbarQueueingOrder = floatbarQueueing;
								floatbarList.add(floatbarQueueing);
								TCAgent.onEvent(homeActivity, "app_ph_floatingbar_queue_show",
										"app_ph_floatingbar_queue_show", HomeManager.getInstance().getTCMapUsercode(homeActivity));
							}
						}
					}catch (Exception e) {
						e.printStackTrace();
					}
					// 预点餐
					try {
						if(fptdo != null && fptdo.getStoreName()!=null){
							// Pre-order has no date-equality check. It stays visible until its
							// show-available time has passed.
							if(!DateTools.isOverTime(fptdo.getShowAvailableTime(), DateTools.YMDHMS)){
								floatbarPreTableOrdering = fptdo;
			                    floatbarList.add(fptdo);
							}
						}
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			//AI
			ad_floatingbar = ai_floatingbar;
			// The AI bar is added only while the home AI switch is on and ai_floatingbar has been
			// set before this runs.
			boolean showAi = HomeManager.getInstance().getHomeAiSwitch(homeActivity);
			if(showAi){
				if (ad_floatingbar != null) {
					floatbarList.add(ad_floatingbar);
				}
			}
		} else {
			try {
				// Throwable is caught, so a null home merger or any error leaves the list without
				// a bar instead of crashing.
				if (HomeManager.getInstance().getHomeMerger(homeActivity).getFloatingBar() != null) {
					ad_floatingbar = HomeManager.getInstance().getHomeMerger(homeActivity).getFloatingBar();
					floatbarList.add(ad_floatingbar);
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		LogUtils.i("applog", "------deliveryProductNum," + deliveryProductNum);
	}

	private void initView_2_pager() {
		viewPager = (ViewPager) view_02.findViewById(R.id.vp_carousel_home);

		// 调整viewpager宽度为屏幕的335/360
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
		double mWidth = 0;
		// Pager width is 335/360 of the screen; e.g. 1080 px gives 1005 px. The dip2px(…, 0) term
		// adds 0.
		mWidth = mScreenWidth * DoubleTools.divisionForInt(335, 360);
		params.width = Double.valueOf(mWidth).intValue() + DeviceUtils.dip2px(homeActivity, 0);
		viewPager.setLayoutParams(params);

		galleryPagerAdapter = new GalleryPagerAdapter();
		viewPager.setAdapter(galleryPagerAdapter);

		flGalleryContainer = (LinearLayout) view_02.findViewById(R.id.rl_box_2);

		flGalleryContainer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				TCAgent.onEvent(homeActivity, "A_HomePage_MsgBubble_Click", "HomePage_MsgBubble_<外送>");
			}
		});

		// 为防止手势冲：控制滑动事件。
		flGalleryContainer.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return viewPager.dispatchTouchEvent(arg1);
			}
		});

		// The container is hidden when there are no bars, so callers must run initData_2_pager
		// before this for the count to be right.
		if (getTrakCount() == 0) {
			flGalleryContainer.setVisibility(View.GONE);
		} else {
			flGalleryContainer.setVisibility(View.VISIBLE);
		}

		// 测试，查看缓存
		view_02.findViewById(R.id.ll_alltop).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try{
					// Every 11th tap on the top area shows the cached home data in a toast, then
					// the counter starts over.
					if(clickCount < 10){
						clickCount ++;
					}else{
						clickCount = 0; //重置
						String tmp_default = SmartStorageManager.getProperty("HOME_DISPLAY_DATA", homeActivity);
						if(tmp_default == null)
							tmp_default = "暂无缓存数据";
						Toast.makeText(homeActivity,tmp_default,
								Toast.LENGTH_LONG).show();
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});

	}

	// Returns 0 before the list is created, so the adapter works even before data is loaded.
	public int getTrakCount() {
		if (floatbarList != null)
			return floatbarList.size();
		else
			return 0;
	}

	private View getBannerView(final int position) {
		View bannerView = null;
		try {
			LogUtils.i("applog", "------getBannerView,"+position);
			// The modulo maps any pager position onto the ad list, so positions past the last ad
			// wrap to the start; e.g. position 7 with 3 ads shows ad 1. An empty list throws
			// ArithmeticException here, caught below, and the method then returns null.
			final int finalPosition = position % HomeManager.getInstance().getHomeMerger(homeActivity).getHomePageFsad().size() ;
			LogUtils.i("applog", "------getBannerView new,"+finalPosition);
			bannerView = LayoutInflater.from(homeActivity).inflate(R.layout.item_ad_home_fsad, null);
			ImageView image = (ImageView) bannerView.findViewById(R.id.iv_fsad);
            YumLottieAnimationView lottie = (YumLottieAnimationView) bannerView.findViewById(R.id.fsad_lottie);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) image.getLayoutParams();

			double mWidth = 0;
			// The banner image is 92% of the screen width at a 250:750 (1:3) ratio; e.g. 1080 px
			// gives 993 × 331.
			mWidth = mScreenWidth * 0.92;
			layoutParams.width = Double.valueOf(mWidth).intValue();
			double mHeight = 0;
			mHeight = layoutParams.width * DoubleTools.divisionForInt(250, 750);
			layoutParams.height = Double.valueOf(mHeight).intValue();
			image.setLayoutParams(layoutParams);
            // The lottie view shares the same params object, so it always matches the image's
            // size.
            lottie.setLayoutParams(layoutParams);

			// Repeats the size check because the ad list is fetched again and may differ from the
			// list the modulo used.
			if(HomeManager.getInstance().getHomeMerger(homeActivity) != null && HomeManager.getInstance().getHomeMerger(homeActivity).getHomePageFsad() != null
					&& HomeManager.getInstance().getHomeMerger(homeActivity).getHomePageFsad().size() > finalPosition){

				Glide.with(homeActivity)
						.load(StringUtils.isNotEmpty(HomeManager.getInstance().getHomeMerger(homeActivity).getHomePageFsad().get(finalPosition).getPath())?HomeManager.getInstance().getHomeMerger(homeActivity).getHomePageFsad().get(finalPosition).getPath():HomeManager.getInstance().getHomeMerger(homeActivity).getHomePageFsad().get(finalPosition).getDifaultIconId())
						.placeholder(R.drawable.homethumb)
						.diskCacheStrategy(DiskCacheStrategy.SOURCE)
						.into(image);

                // The lottie overlay shows only when the ad has a following action. Otherwise it
                // is hidden, so a reused layout never keeps a stale animation.
                if(StringUtils.isNotEmpty(HomeManager.getInstance().getHomeMerger(homeActivity).getHomePageFsad().get(finalPosition).getFollowingAction())){
                    lottie.setVisibility(View.VISIBLE);
                    LottieUtil.loadLottieFromNet(homeActivity, lottie, HomeManager.getInstance().getHomeMerger(homeActivity).getHomePageFsad().get(finalPosition).getFollowingAction(), true, true);
                }else
                    lottie.setVisibility(View.GONE);
			}
			bannerView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						if (HomeManager.getInstance().getHomeMerger(homeActivity) != null
								&& HomeManager.getInstance().getHomeMerger(homeActivity).getHomePageFsad() != null) {
							// finalPosition is captured when the view is built, so a click reads
							// whatever ad sits at that index in the list at click time.
							AdNewLaunch ad = HomeManager.getInstance().getHomeMerger(homeActivity).getHomePageFsad().get(finalPosition);
							HomeManager.getInstance().gotoAdNewLaunch(homeActivity, ad);
							try {
								TCAgent.onEvent(homeActivity,
										"app_phapp_homepage_banner_click",
										null,
										HomeManager.getInstance().getTCMapNumberBannerName(finalPosition + 1, ad.getTitle(), HomeManager.getInstance().getPortalSource(homeActivity, ad.getTpaction())));

							} catch (Throwable e) {
								e.printStackTrace();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bannerView;
	}

    // Only one banner task runs at a time: the old task is cancelled before a new one is
    // scheduled. The Timer is reused. The first tick is after 5 s, then every 5 s.
    private void startBannerTimer(){
        try {
            if (timer_banner == null) {
                timer_banner = new Timer();
            }
            if(mBannerTimerTask != null){
                mBannerTimerTask.cancel();
            }
            mBannerTimerTask = new BannerTimerTask(bannerHandler);
            if (timer_banner != null && mBannerTimerTask != null )
                timer_banner.schedule(mBannerTimerTask, 5*1000, 5*1000);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

	// Cached data and the user are loaded first, then the path splits on whether a city is known.
	// With a city, the home data loads, plus account calls when there is a token. With no city,
	// the city list loads and the pager moves to page 1.
	public void initData() {
		//本地数据
		local_home_merger();
		//标题
		getSignTitle();
		//商品图片loading默认图片开关
		get_appconfig_switch();
		//客服链接
		get_customerLink_json();
		//全局白名单
		get_appWhiteList();
		// 初始化用户名
		checkUser();
		//mps唯一标示码
		mps_tag();
        //离线码
        initOfflineMemberCode();
		// 外送预览
		home_homePage_flow("delivery");
		// 预点餐预览
		home_homePage_flow("preorder");
		// 扫码点
		home_homePage_flow("scanCode");

		//取用户地址信息
		City city = HomeManager.getInstance().getCity(homeActivity,null,1);
		if (city != null && city.getName() != null) {

			// The merged home data is fetched here only when the splash screen has not already
			// fetched it.
			String homeData =  SmartStorageManager.getProperty("KEY_PH_SPLASHHOMEDONE",homeActivity);
			if(StringUtils.isEmpty(homeData)){
				home_merger_v();
			}
			refreshCity();
			refreshUser();
			home();


			if (userLogin != null && userLogin.getToken() != null) {
				// 得到money信息
				crm_gold(userLogin.getToken());
				//初始化用户token
				user_token_valid(userLogin.getToken());
				LogUtils.i("applog", "------userlogin:,"+ userLogin);
				person_balance(userLogin.getPhone(),userLogin.getToken());
				//弹框
				needPopup();
				//注册VPAY
				LoginManager.getInstance().registVPayWithToken(homeActivity, userLogin.getPhone(), userLogin.getToken());
				//AI查询
				homeV5_ai_switch(1);
				//权益信息（权益卡）
				queryPrimeInfoCommon();
			}
			//短信验证码
			timerSendcode();
			//通用法律
			common_law();
			//更新权限状态
			initHomePermission();

		} else {
			// Records that the user picks a city manually, since no stored city was found.
			isSelfGotoCitySelected = true;
			//取用户可选城市的信息
			common_cities();
			common_law();
			setPagerCurrentItem(1);

			// 刷新启动页
			home_merger_v();
		}

		//下载里界面滑动状态的清除
        HomeManager.getInstance().clearHorizontalClose(homeActivity);
		//引导页
        doSysopen();
		//升级
        checkAppUpgrader();
		//提醒用户更新
		common_keyUpdateTime_lawHandler.sendEmptyMessageDelayed(1, 0);

		try {
			String jpushID = JPushInterface.getRegistrationID(homeActivity);
			LogUtils.i("applog", "------jpushid," + jpushID);
		} catch (Exception e) {
			e.printStackTrace();
		}

        //白名单
		HomeManager.getInstance().initPopAdForPeopleList(homeActivity);
		StringUtils.isNotEmpty(HomeManager.getInstance().splash_addurl);

		Codepush.init_ext_getInfo(homeActivity);
        home_snowflake_v();

	}

}
