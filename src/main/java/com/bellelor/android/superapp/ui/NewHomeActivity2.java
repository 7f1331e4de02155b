package com.bellelor.android.superapp.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieTask;
import com.hp.belderia.service.IDownloadManager;
import com.hp.belderia.service.IUIManager;
import com.bellelor.android.superapp.vo.AdNewLaunch;
import com.bellelor.android.superapp.vo.BannerData;
import com.bellelor.android.superapp.vo.Delivery;
import com.bellelor.android.superapp.vo.DynamicadTrac;
import com.bellelor.android.superapp.vo.FloatbarPreTableOrdering;
import com.bellelor.android.superapp.vo.FloatbarQueueing;
import com.bellelor.android.superapp.vo.FloatbarTableOrdering;
import com.bellelor.android.superapp.vo.Home;
import com.bellelor.android.superapp.vo.HomeApp;
import com.bellelor.android.superapp.vo.LuckyDrag;
import com.bellelor.android.superapp.vo.LuckyDraw;
import com.bellelor.android.superapp.vo.NewBanner;
import com.bellelor.android.superapp.vo.NewBannerBitmapAction;
import com.bellelor.android.superapp.vo.OffLineMemberCode;
import com.bellelor.android.superapp.vo.PageComponent;
import com.bellelor.android.superapp.vo.PopupList;
import com.bellelor.android.superapp.vo.Preorder;
import com.bellelor.android.superapp.vo.Store;
import com.bellelor.android.superapp.vo.UserLogin;
import com.bellelor.android.superapp.vo.UserMsg;
import com.bellelor.android.superapp.widget.GridViewExtend;
import com.bellelor.android.superapp.widget.PullDownView;
import com.bellelor.android.superapp.widget.VerticalViewPager;
import com.bellelor.android.superapp.widget.YumLottieAnimationView;
import com.bellelor.android.superapp.widget.tabbar.BottomTabBar;
import com.bellelor.ph.task.BannerTimerTask;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONObject;

/**
 * Suppresses the lint checks for newer API calls and for touch listeners without performClick on
 * this whole activity, so those lint checks report nothing anywhere in it.
 */
@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
public class NewHomeActivity2 extends FragmentActivity {

	// Pager adapter in which each page's view doubles as its key object; pages are built on demand
	// by getDetailView and dropped when the pager discards them.
	public class GalleryPagerAdapter extends PagerAdapter {

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The page view is built fresh for each position and added to the container here, so
			// the pager owns it until destroyItem removes it.
			View view = getDetailView(position);
			container.addView(view);
			return view;
		}

		@Override
		public int getCount() {
			// The page count comes from getTrakCount on every call, so notifyDataSetChanged must
			// follow any change to the data it counts, or the pager will work from a stale count.
			return getTrakCount();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view added in instantiateItem; the cast holds because the key object is
			// always that view.
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity comparison is correct only because instantiateItem returns the page view
			// itself as the key object; if it ever returns a different key, this check must change
			// with it.
			return view == object;
		}
	}

	// Sorts NewBanner items by id so banner order follows ids rather than arrival order.
	public class NewBannerBeanComparator implements Comparator<NewBanner> {
		@Override
		public int compare(NewBanner lhs, NewBanner rhs) {
			// Orders banners by ascending id; a negative result puts lhs first.
			return lhs.getId() - rhs.getId();
		}
	}

	// Keeps bitmap-backed banners in the same id order as the NewBanner beans, so both lists line
	// up by position after sorting.
	public class NewBannerComparator implements Comparator<NewBannerBitmapAction> {
		@Override
		public int compare(NewBannerBitmapAction lhs, NewBannerBitmapAction rhs) {
			// Same ascending-id order as NewBannerBeanComparator, applied to banners paired with
			// their bitmaps and actions.
			return lhs.getId() - rhs.getId();
		}
	}

	// Static, so the flag is shared by every instance and keeps its value across activity
	// recreation for the life of the process, not just of one screen.
	static boolean isopenfirst_ = true;
	// Static and shared by all instances; a value set by one instance is seen by the next until
	// the process ends or it is reassigned.
	private static UserLogin userLogin;
	AdNewLaunch adNewLaunchOP;
	private AdNewLaunch ad_floatingbar;
	AdNewLaunch ai_floatingbar;
	Map<String, String> appConfigSwitchMap;
	private String appId;
	BannerPagerAdapter bannerPagerAdapter;
	BottomTabBar bottomTabBar;
	AlertDialog.Builder builder;
	AlertDialog.Builder builder_1;
	private int clickCount;
	// One comparator instance is held and reused for every banner sort.
	private NewBannerComparator comparator;
	private NewBannerBeanComparator comparator2;
	private long currentMillis;
	private long currentMillis2;
	Thread customDialogThread;
	private Delivery deliveryOrder;
	DynamicadTrac dynamicadTrac;
	ImageView effectBg_iv;
	ImageView endDragImg_iv;
	private LinearLayout flGalleryContainer;
	private List<Object> floatbarList;
	private FloatbarPreTableOrdering floatbarPreTableOrdering;
	private FloatbarQueueing floatbarQueueingOrder;
	private FloatbarTableOrdering floatbarTableOrdering;
	private GalleryPagerAdapter galleryPagerAdapter;
	Grid2ImageAdapter grid2ImageAdapter;
	GridImageAdapter gridImageAdapter;
	private Home home;
	NewHomeActivity2 homeActivity;
	HomeApp homeApp;
	HomeDynameTrackDialog homeDynameTrackDialog;
	HomeEvaluateQuestion2Dialog homeEvaluateQuestion2Dialog;
	HomeEvaluateQuestionDialog homeEvaluateQuestionDialog;
	HomeApp homeOpApp;
	VerticalViewPager home_main_pager_1;
	ImageView home_me_iv_37;
	ImageView home_me_iv_fixbar;
	ImageView home_me_iv_snowbell;
	ImageView home_me_iv_snowsprayer;
	RelativeLayout home_me_rt_25;
	RelativeLayout home_me_rt_26;
	LinearLayout home_me_rt_35;
	ScrollView home_me_sv_1;
	ImageView home_tip_img1;
	ImageView home_tip_img2;
	ImageView home_tip_img3;
	RelativeLayout home_tips_view;
	ImageView home_view1_iv_1;
	ImageView home_view_activity_iv_delivery_2;
	ImageView home_view_activity_iv_hamburg_2;
	TextView home_view_activity_tv_30min;
	TextView home_view_activity_tv_ricehouse;
	TextView home_view_activity_tv_send;
	TextView home_view_activity_tv_shopname;
	TextView home_view_me_bt_mail;
	GridView home_view_me_gridview1;
	GridViewExtend home_view_me_gridview2;
	ImageView home_view_me_iv_3;
	ImageView home_view_me_iv_6;
	ImageView home_view_me_iv_balance;
	ImageView home_view_me_iv_coupon;
	ImageView home_view_me_iv_delivery_2;
	ImageView home_view_me_iv_hamburg_3;
	ImageView home_view_me_iv_mycard;
	private ImageView home_view_me_iv_pendant;
	private ImageView home_view_me_iv_portrait;
	ImageView home_view_me_iv_top1;
	ImageView home_view_me_iv_top2;
	ImageView home_view_me_iv_top3;
	ImageView home_view_me_kcoffee_iv;
	TextView home_view_me_kcoffeesmall_tv;
	RelativeLayout home_view_me_logined_rel;
	RelativeLayout home_view_me_rl4;
	LinearLayout home_view_me_rt_12;
	RelativeLayout home_view_me_rt_21;
	HorizontalScrollView home_view_me_rt_5;
	private ImageView home_view_me_top_iv;
	TextView home_view_me_tv_1_balance;
	TextView home_view_me_tv_1_cradNum;
	TextView home_view_me_tv_1_kgold;
	TextView home_view_me_tv_3;
	private TextView home_view_me_tv_balance;
	private TextView home_view_me_tv_balance1;
	private TextView home_view_me_tv_city;
	private TextView home_view_me_tv_cradNum;
	TextView home_view_me_tv_kgold;
	private TextView home_view_me_tv_kj;
	private TextView home_view_me_tv_mycard_tx;
	TextView home_view_me_tv_ricehouse_2;
	TextView home_view_me_tv_send_2;
	TextView home_view_me_tv_username;
	RelativeLayout home_view_me_unlogin_rel;
	View home_view_me_view_1;
	LinearLayout home_view_me_view_lin1;
	ImageView homev2_view_me_iv_1;
	ImageView homev2_view_me_iv_11;
	ImageView homev2_view_me_iv_2;
	ImageView homev2_view_me_iv_3;
	RelativeLayout homev2_view_me_rt_10;
	RelativeLayout homev2_view_me_rt_7;
	LinearLayout homev2_view_me_rt_9;
	TextView homev2_view_me_tv_1;
	TextView homev2_view_me_tv_2;
	TextView homev2_view_me_tv_3;
	TextView homev2_view_me_tv_4;
	ViewPager homev2_view_me_vp_1;
	private PageComponent hotPageComponent;
	private NewHotAdapter hotadapter;
	boolean isContinueSplash;
	YumLottieAnimationView lottieAnimationView_home_1;
	YumLottieAnimationView lottieAnimationView_home_2;
	YumLottieAnimationView lottieAnimationView_home_3;
	YumLottieAnimationView lottieAnimationView_home_top;
	YumLottieAnimationView lottieAnimation_drag;
	YumLottieAnimationView lottieAnimation_draw;
	YumLottieAnimationView lottieAnimation_prize;
	LottieTask<LottieComposition> lottieCompositionLottieTask;
	YumLottieAnimationView lottie_snowflake;
	ImageView luckg_drag_drawed_bg_img;
	ImageView luckg_drag_drawed_btn_img;
	ImageView luckg_drag_share_bg_img;
	ImageView luckg_drag_share_btn_img;
	LuckyDrag luckyDrag;
	LuckyDraw luckyDraw;
	RelativeLayout lucky_drag_rel;
	RelativeLayout lucky_draw_rel;
	ImageView lucky_share_icon;
	RelativeLayout lucky_share_rel;
	// Current banner page index; it must stay within the bannerPagerAdapter count whenever the
	// banner timer advances it.
	private int mBannerPosition;
	private BannerTimerTask mBannerTimerTask;
	BroadcastReceiver mCommandReceiver;
	private PullDownView mPullDownView_3;
	Animation mRotateAnim;
	String muniqueId;
	String nearShop;
	public Store nearStore;
	private PageComponent newPageComponent;
	private NewProductAdapter newProductAdapter;
	private TextView new_home_view_me_balance2;
	private RelativeLayout new_home_view_me_mycardrl;
	private OffLineMemberCode offlineMemberCode;
	String pageiconsph_action;
	private PopupList popupList;
	private Preorder preorderOrder;
	ImageView prizeBig_img;
	RelativeLayout prize_rel;
	private AlertDialog pushDialog;
	private String res_mutikeys;
	Thread rnOpenThread;
	private JSONObject signTitle;
	TextView sign_title_tv;
	SplashAuthDialog splashAuthDialog;
	List<Store> stores;
	TimerTask timerTask_snowsprayer;
	Timer timer_snowsprayer;
	private int times;
	private IUIManager uiManager;
	CommonSelectDialogV2 upgradeApkDialog2024Builder;
	CommonSelectDialogV2 upgradeApkDialog2025Builder;
	List<UserMsg> userMsgsAll;
	private ViewPager viewPager;
	private View view_01;
	private View view_02;
	private boolean isActive;
	private List<String> popupNames;
	private boolean isFirstDoPopup;
	private Integer nowfirstViewY;
	private Integer nowLastViewY;
	private List<BannerData> bannerDataList;
	private boolean isCreateOne;
	private boolean hasMsg;
	private boolean hasMsg2;
	private boolean isshowMycard;
	private int[] nativeSixIcons;
	int mScreenWidth;
	int mScreenHeight;
	int mScreenDpWidth;
	private Handler loganHandler;
	int touchCout;
	float pointY;
	private View.OnTouchListener clickStyleTouch;
	int deliveryProductNum;
	boolean isBannerInit;
	int oldBannerCount;
	private Timer timer_banner;
	// Kept apart from the timer so that automatic banner paging can be held off while the user is
	// touching the banner.
	private boolean mIsUserTouched;
	Handler bannerHandler;
	private Handler refreshHandler;
	private Handler bannerIconBitmapHandler;
	private Handler userPhotoHandler;
	boolean isGridview2Init;
	private Handler handler_home_me_sv_1_up;
	private Handler handler_home_me_sv_2_up;
	private Handler home_handler;
	private long exposureNativeTime;
	boolean hasFixbar;
	boolean hasSnow;
	private Handler handler_home_me_fixbar_up;
	private Handler home_merger_v_Handler;
	private Handler home_merger_json_Handler;
	private Handler home_noviceGuidance_Handler;
	int skip;
	boolean isLuckydrag;
	private Handler luckyDrag_index_json_Handler;
	private Handler luckyDraw_Handler;
	private Handler home_snowflake_v_Handler;
	private Handler home_snowflake_json_Handler;
	boolean isCick_snowsprayer;
	private Handler homeHandler;
	private Handler cityHandler;
	boolean isSelfGotoCitySelected;
	private boolean isCityFirst;
	private Handler crm_goldHandler;
	private Handler crm_priHandler;
	private Handler user_msgHandler;
	private Handler personbalanceHandler;
	private Handler offlineMemberCodeHandler;
	private Handler mps_tagHandler;
	private List<NewBanner> guanggaoList;
	private Handler priowncountkHandler;
	private Handler common_lawHandler;
	private Handler user_token_validHandler;
	private Handler splashDownHandler;
	private Handler appconfigSwitchHandler;
	private Handler home_ai_switch_json_Handler;
	private Handler signTitleHomeHandler;
	boolean isFirstShowdynamicad;
	private Handler dynamicad_trackHandler;
	private int queryNewGuestCouponCount;
	private Handler queryNewGuestCoupon_Handler;
	boolean hasHomeEvaluate;
	private Handler apppop_index_Handler;
	private Handler apppop_json_Handler;
	private Handler queryPrimeInfoCommon_Handler;
	boolean needPreload_all;
	private Handler listViewHandler;
	private Handler listViewHandler_3;
	boolean isGridview2_1Init;
	boolean isGridview2_moreInit;
	int oldGridview2Count;
	IDownloadManager downloadMgr;
	private Handler imageViewHandler;
	boolean isGridview1Init;
	int oldGridview1Count;
	private Handler handler_checkAppUpgrader;
	private Handler common_keyUpdateTime_lawHandler;
	private Handler homePermissionHandler;
	Double mr;
	Double mrf;
	/** 定位获取城市 Handler */
	private Handler aMapLocationHandler;
	/** 经纬度 */
	Double nearlon;
	Double nearlat;
	private Handler storesHandler;
	private boolean isPress;
	private boolean isMadCoupon;
	private Handler timerSendcodeHandler;
	// Paired with customDialogThread to post dialog work back to the main thread.
	private Handler customDialogHandler;
	// 能否打开RN页面
	public boolean canOpenRN;
	// Paired with rnOpenThread and canOpenRN to coordinate opening RN pages.
	private Handler rnOpenHandler;
	AlertDialog aMapLocationDialog;
	AlertDialog user_token_validAlertDialog;
	private Handler common_qrjumpHandler;
	String type;
	String name;
	String secname;
	String thdname;
	String url;
	boolean isFirstResume;
	long waitTime;
	long touchTime;
}
