package com.bellelor.android.superapp.ui;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.githang.statusbar.StatusBarCompat;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IDownloadManager;
import com.hp.belderia.service.IUIManager;
import com.belderia.android.lang.DeviceTools;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superapp.services.CommonManager;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.services.LuckyDragManager;
import com.bellelor.android.superapp.utils.Utils;
import com.bellelor.android.superapp.vo.NewBanner;
import com.bellelor.android.superapp.vo.NewBannerBitmapAction;
import com.bellelor.android.superapp.vo.UserLogin;
import com.bellelor.android.superapp.widget.PagerAdapter;
import com.bellelor.android.superapp.widget.VerticalViewPager;
import com.bellelor.ph.services.IKFCUIManager;
import com.bellelor.ph.services.LoganManager;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;
import java.util.Comparator;
import org.json.JSONObject;

@SuppressLint({"NewApi", "ClickableViewAccessibility"})
/**
 * 主Activity
 */
public class NewHomeActivity2 extends FragmentActivity {

	boolean isContinueSplash;

	private static UserLogin userLogin;

	private Handler loganHandler;
	VerticalViewPager home_main_pager_1;
	private View view_01;
	private View view_02;
	private int times;
	private IUIManager uiManager;

	private boolean isActive;// activity激活状态

	ImageView home_view_activity_iv_delivery_2;
	ImageView home_view_activity_iv_hamburg_2;
	String pageiconsph_action;

	private NewBannerComparator comparator;
	private NewBannerBeanComparator comparator2;
	int mScreenWidth;
	int mScreenHeight;
	int mScreenDpWidth;

	TextView home_view_activity_tv_ricehouse;// 门店
	TextView home_view_activity_tv_30min;// 预计送餐时间
	TextView home_view_activity_tv_send;// 配送
	TextView home_view_activity_tv_shopname;// 门店名称

	ImageView home_view1_iv_1;

	boolean isLuckydrag;
	IDownloadManager downloadMgr;
	private boolean isPress;
	public boolean canOpenRN;

	NewHomeActivity2 homeActivity;
	class PagerViewAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			container.removeView(NewHomeActivity2.this.getView(position));
		}

		@SuppressLint("NewApi")
		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			container.addView(NewHomeActivity2.this.getView(position));
			return NewHomeActivity2.this.getView(position);
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2131361991);
		homeActivity = this;
		CommonManager.getInstance().homeActivity = homeActivity;
		try{
		navPush();
		StatusBarCompat.setStatusBarColor(homeActivity,
				getResources().getColor(2131034279)); // 沉浸模式

		TCAgent.onPageStart(homeActivity,
				"app_phapp_homepage_page_load");

		TCAgent.onEvent(homeActivity,
				"app_phapp_homepage_page_load",
				"app_phapp_homepage_page_load",
				HomeManager.getInstance().getTCMapCityIdAndUserCode(homeActivity));
		TCAgent.onEvent(homeActivity,
				"app_phapp_open",
				"app_phapp_open",
				HomeManager.getInstance().getTCMapCity(homeActivity));

		//获取屏幕分辨率
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;
		mScreenDpWidth = DeviceTools.getScreenWidthDP(dm);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 竖屏
		// new BannerComparator 比较对象
		comparator = new NewBannerComparator();
		comparator2 = new NewBannerBeanComparator();
		isActive = true;// home page激活状态
		isPress = false;
		canOpenRN = true;
		HomeManager.getInstance().isInitRN = false;
		uiManager = (IUIManager) BeldeRia.singleton().getServiceLocator()
				.lookupService("UI_SERVICE");
		init_home();
		initActivity();
		initPager();
		initReceiver();
		initView_1();
		initView_2();
		initTabbar();
		initData();
		thirdLaunch();
		thdLaunch();
		}catch (Exception e) {
			e.printStackTrace();
		}

		try{
			loganHandler.sendEmptyMessageDelayed(10007, 8000);
			LoganManager.getInstance().scrollObj.screenHeight = mScreenHeight;
			LoganManager.getInstance().scrollObj.screenWidth = mScreenWidth;
		}catch (Throwable e) {
			e.printStackTrace();
		}

	}

	public class NewBannerBeanComparator implements Comparator<NewBanner>
	{

		@Override
		public int compare(NewBanner lhs, NewBanner rhs) {
			return lhs.getId() - rhs.getId();
		}

	}

	public class NewBannerComparator implements Comparator<NewBannerBitmapAction>
	{

		@Override
		public int compare(NewBannerBitmapAction lhs, NewBannerBitmapAction rhs) {
			return lhs.getId() - rhs.getId();
		}

	}

	private void initPager() {
		home_main_pager_1 = (VerticalViewPager) findViewById(2131231397);
		view_01 = getLayoutInflater().inflate(2131361935, null);
		view_02 = getLayoutInflater().inflate(2131361937, null);
		view_01.setTag(new Integer(1));
		view_02.setTag(new Integer(2));
		PagerViewAdapter adapter = new PagerViewAdapter();
		home_main_pager_1.setCurrentItem(0);
		home_main_pager_1.setAdapter(adapter);
		home_main_pager_1.setOnPageChangeListener(new VerticalViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				try {

					if (arg0 == 0) {
						StatusBarCompat.setStatusBarColor(homeActivity,
								getResources().getColor(2131034279)); // 沉浸模式
						TCAgent.onEvent(homeActivity,
								"app_phapp_homepage_upglide",
								null, HomeManager.getInstance().getTCMapUsercode(homeActivity));
						// 请求该页面二楼广告位信息的日志
						LoganManager.getInstance().LoganTypeAdShowing(HomeManager.getInstance().getHomeMerger(homeActivity).getSecondFloor());
						if(isLuckydrag){
							LuckyDragManager.getInstance().LuckydragTCAgentPageLoad(homeActivity,userLogin);
						}

					} else {
						StatusBarCompat.setStatusBarColor(homeActivity,
								getResources().getColor(2131034220)); // 沉浸模式
						TCAgent.onEvent(homeActivity,
								"app_phapp_homepage_glide",
								null, HomeManager.getInstance().getTCMapUsercode(homeActivity));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {


			}

			@Override
			public void onPageScrollStateChanged(int arg0) {


			}
		});


	}

	private void initActivity() {
		downloadMgr = (IDownloadManager) BeldeRia.singleton()
				.getServiceLocator()
				.lookupService("DOWNLOAD_SERVICE");
		continueSplash();
		isContinueSplash = true;
		SmartStorageManager.readProperty(
				"KEY_SPL_ADDURL",
				homeActivity);
		times = getIntent().getIntExtra("times", -1);

		try {
			Bundle extras = getIntent().getExtras();
			if (extras != null && extras.containsKey("option")) {

				String option = extras.getString("option");
				if (option != null && option != "") {

				JSONObject _option = new JSONObject(option);

				if (Utils
						.isJsonHasKey(_option, "isContinueSplash")) {
					isContinueSplash = _option
							.getBoolean("isContinueSplash");

				}

				if (Utils.isJsonHasKey(_option,
						"pageiconsph_code")) {
					String pageiconsph_code = _option.getString("pageiconsph_code");
					if (Utils.isStringNotBlank(pageiconsph_code) &&
							pageiconsph_code.equals("1243")) {
						mycodeClick();
					}

				}

				else if (JSONUtils.isJsonHasKey(_option,
						"pageiconsph_action")) {
					try {
						pageiconsph_action = _option.getString("pageiconsph_action");
						if (StringUtils.isNotEmpty(pageiconsph_action))
						{
							HomeManager.getInstance().thirdOPenAction(homeActivity, pageiconsph_action);
						}
						pageiconsph_action = null;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}


		doGuideFirest();


		checkCertificate();
	}

	/**
	 * 记录guide首次时间
	 *
	 */
	private void doGuideFirest() {
		SmartStorageManager.persistProperty("KEY_GUIDE_FIRSTTIME",String.valueOf(System.currentTimeMillis()),homeActivity);

	}



	/**
	 * 签名校验不通过时关闭页面
	 */
	private void checkCertificate() {
		try {
			Signature sign = getPackageManager().getPackageInfo(
					this.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0];
			byte[] signatureByte = sign.toByteArray();
			boolean isSecure = Utils.isSecurity(signatureByte, "MD5");

		    if(!isSecure) {
		    	this.finish();
		    	return;
		    }

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 有闪屏广告地址时继续显示闪屏
	 */
	private void continueSplash() {
		try {
			String httpURL = HomeManager.getInstance().splash_addurl;

			LogUtils.i("applog", "------------home,httpURL," + httpURL);
			String filePath = "";

			if (StringUtils.isNotEmpty(httpURL))
			{
				final IKFCUIManager manager = (IKFCUIManager) BeldeRia
						.singleton().getServiceLocator()
						.lookupService("KFCUI_SERVICE");
				homeActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						manager.startSplash(homeActivity, filePath, null);
					}
				});
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * home页面最上半部分控件初始化
	 */
	private void initView_1() {

		RelativeLayout home_view1_top_config_1 = (RelativeLayout) view_01
				.findViewById(2131231460);

		home_view_activity_iv_hamburg_2 = (ImageView) view_01
				.findViewById(2131231458);

		home_view_activity_tv_send = (TextView) view_01
				.findViewById(2131231468);


		home_view1_top_config_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {


				try {

					HomeManager.getInstance().openDelivery(homeActivity);

					if (HomeManager.getInstance().getHomeMerger(homeActivity) != null
							&& HomeManager.getInstance().getHomeMerger(homeActivity).getDeliveryNew2() != null) {

							TCAgent.onEvent(
									homeActivity,
									"app_phapp_homePage_secondfloordelivery_click",
									null,
									HomeManager.getInstance()
											.getTCMapUserCodeAndBanner(
													homeActivity,
													HomeManager.getInstance().getHomeMerger(homeActivity)
															.getDeliveryNew2().getTitle()));

					} else {

							TCAgent.onEvent(
									homeActivity,
									"app_phapp_homePage_secondfloordelivery_click",
									null,
									HomeManager.getInstance()
											.getTCMapUserCodeAndBanner(
													homeActivity,
													""));

					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		RelativeLayout home_view2_top_config_1 = (RelativeLayout) view_01
				.findViewById(2131231461);
		home_view_activity_iv_delivery_2 = (ImageView) view_01
				.findViewById(2131231457);

		home_view_activity_tv_ricehouse = (TextView) view_01
				.findViewById(2131231467);

		home_view_activity_tv_30min = (TextView) view_01
				.findViewById(2131231466);

		home_view_activity_tv_shopname = (TextView) view_01
				.findViewById(2131231469);

		home_view2_top_config_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {


				try {
					HomeManager.getInstance().openPreorder(homeActivity);

					if (HomeManager.getInstance().getHomeMerger(homeActivity) != null
							&& HomeManager.getInstance().getHomeMerger(homeActivity).getPreorderNew2() != null) {

							TCAgent.onEvent(
									homeActivity,
									"app_phapp_homePage_secondfloorcarryout_click",
									null,
									HomeManager.getInstance()
											.getTCMapUserCodeAndBanner(
													homeActivity,
													HomeManager.getInstance().getHomeMerger(homeActivity)
															.getPreorderNew2().getTitle()));

					} else {

							TCAgent.onEvent(
									homeActivity,
									"app_phapp_homePage_secondfloorcarryout_click",
									null,
									HomeManager.getInstance()
											.getTCMapUserCodeAndBanner(
													homeActivity,
													""));

					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		home_view1_iv_1 = (ImageView) view_01
				.findViewById(2131231449);

		home_view1_iv_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {// 二楼点餐


				try {

                    if (HomeManager.getInstance().getHomeMerger(homeActivity) != null) {
                        if (HomeManager.getInstance().getHomeMerger(homeActivity).getSecondFloor() != null) {
                            if(userLogin == null && HomeManager.getInstance().getHomeMerger(homeActivity).getSecondFloor().isNeedLogin()){
                                CommonManager.getInstance().gotoLogin(homeActivity);
                            }else{
                                HomeManager.getInstance().gotoAdNewLaunch(
										homeActivity,
                                        HomeManager.getInstance().getHomeMerger(homeActivity).getSecondFloor());
                            }

							try {
								TCAgent.onEvent(
										homeActivity,
										"app_phapp_homePage_secondfloororder_click",
										"app_phapp_homePage_secondfloororder_click",
										HomeManager.getInstance()
												.getTCMapUserCodeAndBanner(
														homeActivity,
														HomeManager.getInstance().getHomeMerger(homeActivity)
																.getSecondFloor().getTitle(), HomeManager.getInstance().getPortalSource(homeActivity
																		, HomeManager.getInstance().getHomeMerger(homeActivity)
																		.getSecondFloor().getTpaction())));
							} catch (Throwable e) {
								e.printStackTrace();
							}

						}

					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

	}

}
