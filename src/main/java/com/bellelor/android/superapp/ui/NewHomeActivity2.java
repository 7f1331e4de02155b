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
import com.pelverix.android.phhome.model.AdNewLaunch;
import com.bellelor.android.superapp.vo.BannerData;
import com.pelverix.android.phhome.model.Delivery;
import com.bellelor.android.superapp.vo.DynamicadTrac;
import com.pelverix.android.phhome.model.FloatbarPreTableOrdering;
import com.pelverix.android.phhome.model.FloatbarQueueing;
import com.pelverix.android.phhome.model.FloatbarTableOrdering;
import com.bellelor.android.superapp.vo.Home;
import com.bellelor.android.superapp.vo.HomeApp;
import com.pelverix.android.phhome.model.LuckyDrag;
import com.pelverix.android.phhome.model.LuckyDraw;
import com.bellelor.android.superapp.vo.NewBanner;
import com.bellelor.android.superapp.vo.NewBannerBitmapAction;
import com.bellelor.android.superapp.vo.OffLineMemberCode;
import com.bellelor.android.superapp.vo.PageComponent;
import com.bellelor.android.superapp.vo.PopupList;
import com.pelverix.android.phhome.model.Preorder;
import com.bellelor.android.superapp.vo.Store;
import com.bellelor.android.superapp.vo.UserLogin;
import com.bellelor.android.superapp.vo.UserMsg;
import com.pelverix.android.phhome.widget.GridViewExtend;
import com.bellelor.android.superapp.widget.PullDownView;
import com.pelverix.android.phhome.widget.VerticalViewPager;
import com.pelverix.android.phhome.widget.YumLottieAnimationView;
import com.bellelor.android.superapp.widget.tabbar.BottomTabBar;
import com.bellelor.ph.task.BannerTimerTask;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONObject;
import android.animation.Animator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Toast;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.jpush.phonegap.JPushPlugin;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.belderia.android.graphics.BitmapTools;
import com.belderia.android.lang.DateTools;
import com.belderia.android.lang.DeviceTools;
import com.belderia.android.lang.DoubleTools;
import com.belderia.android.lang.FileTools;
import com.bellelor.android.superapp.R;
import com.bellelor.android.superapp.dutils.DUtil;
import com.bellelor.android.superapp.interfaces.IPermissionHandler;
import com.bellelor.android.superapp.services.AddressManager;
import com.bellelor.android.superapp.services.AppUpgraderManager;
import com.bellelor.android.superapp.services.CommonManager;
import com.bellelor.android.superapp.services.CouponManager;
import com.bellelor.android.superapp.services.HomeManager;
import com.pelverix.android.phhome.utils.PhHomeDateTools;
import com.pelverix.android.phhome.PhHome;
import com.pelverix.android.phhome.httpapi.CrmPriOwnCountApi;
import com.pelverix.android.phhome.httpapi.LotteryDrawApi;
import com.pelverix.android.phhome.httpapi.NoviceGuidanceApi;
import com.pelverix.android.phhome.httpapi.QueryPrimeInfoCommonApi;
import com.pelverix.android.phhome.httpapi.VgoldV2GoldApi;
import com.pelverix.android.phhome.httpbiz.FloatingBarApiBiz;
import com.pelverix.android.phhome.httpbiz.LotteryDrawBiz;
import com.pelverix.android.phhome.httpbiz.NoviceGuidanceBiz;
import com.pelverix.android.phhome.httpbiz.QueryPrimeInfoCommonBiz;
import com.pelverix.android.phhome.presenter.PhHomeBannerPresenter;
import com.pelverix.android.phhome.presenter.PhHomeFloatingbarPresenter;
import com.hp.belderia.utils.DeviceUtil;
import com.bellelor.android.superapp.vo.HomeMerger;
import com.bellelor.android.superapp.services.HomeV2Manager;
import com.bellelor.android.superapp.services.LocationNetworkManager;
import com.bellelor.android.superapp.services.LoginManager;
import com.bellelor.android.superapp.services.LuckyDragManager;
import com.bellelor.android.superapp.services.MobileAuthChengDeManager;
import com.bellelor.android.superapp.services.NavigatorManager;
import com.bellelor.android.superapp.services.ReactNativeManager;
import com.bellelor.android.superapp.ui.v2.HomeGrid2ItemView;
import com.bellelor.android.superapp.ui.v2.HomeGridViewHolder_1;
import com.bellelor.android.superapp.utils.ImageUtil;
import com.bellelor.android.superapp.utils.LottieUtil;
import com.bellelor.android.superapp.utils.SPUtils;
import com.bellelor.android.superapp.utils.TestOfflineCode;
import com.bellelor.android.superapp.utils.Utils;
import com.bellelor.android.superapp.vo.ActionParam;
import com.bellelor.android.superapp.vo.Balance;
import com.bellelor.android.superapp.vo.BaseImageObj;
import com.bellelor.android.superapp.vo.City;
import com.bellelor.android.superapp.vo.CommonLaw;
import com.bellelor.android.superapp.vo.CommonQrjump;
import com.bellelor.android.superapp.vo.CrmGold;
import com.bellelor.android.superapp.vo.CrmPri2;
import com.pelverix.android.phhome.model.Ecommerce;
import com.bellelor.android.superapp.vo.Holder;
import com.bellelor.android.superapp.vo.MIGuAd;
import com.bellelor.android.superapp.vo.PriOwnCount;
import com.bellelor.android.superapp.vo.WhiteListConfig;
import com.bellelor.mos.atmobile.uiwidget.SearchListActivity;
import com.bellelor.ph.services.IKFCUIManager;
import com.bellelor.ph.services.LoganManager;
import com.bellelor.ph.utils.Format;
import com.bellelor.ph.utils.NetWorkStateUtil;
import com.bellelor.ph.vo.MobiletMetaResponse;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.hp.belderia.BeldeRia;
import com.pelverix.android.common2.core.manager.BaseActivityManager;
import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.common2.graphics.BitmapUtils;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.FloatUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.datapreload.DataPreload;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import com.pelverix.codepush.Codepush;
import com.pelverix.loggerStore.LoggerStore;
import com.pelverix.permission.PermissionListener;
import com.pelverix.permission.PermissionsUtil;
import com.pelverix.x23lib.X23Lib;
import com.pelverix.x23lib.model.SourceType;
import com.pelverix.x23lib.model.X23Type;
import com.tendcloud.tenddata.TCAgent;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import org.apache.commons.lang.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONException;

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
	private static UserLogin userLogin = null;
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
	// Same object as this; anonymous callbacks below use it as the Context.
	NewHomeActivity2 homeActivity = this;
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
	private boolean isActive = false;
	private List<String> popupNames = new ArrayList<String>();
	private boolean isFirstDoPopup = true;
	private Integer nowfirstViewY = 0;
	private Integer nowLastViewY = 0;
	private List<BannerData> bannerDataList = new ArrayList<BannerData>();
	private boolean isCreateOne = true;
	private boolean hasMsg = true;
	private boolean hasMsg2 = true;
	private boolean isshowMycard = true;
	//上次剧光时间
	private int[] nativeSixIcons = new int[]{2131165586, 2131165604, 2131165601, 2131165553, 2131165552, 2131165598};
	int mScreenWidth = 1080;
	int mScreenHeight = 1920;
	int mScreenDpWidth = 320;
	private Handler loganHandler =  new Handler()
	{
		public void handleMessage (Message msg)
		{
			// Home data is pushed to LoganManager only while the activity is active.
			if (msg.what == 10007) {
				if (isActive) {
					LoganManager.getInstance().pushHome(homeActivity);
				}
			}
		}

	};
	int touchCout = 0;
	float pointY = 0;
	private View.OnTouchListener clickStyleTouch = new View.OnTouchListener() {  
     @Override  
     public boolean onTouch(final View v, MotionEvent event) {
         try {
			 switch (event.getAction()) {
			 case MotionEvent.ACTION_DOWN:
				 
				 v.setAlpha(0.6f);
			     break;
			 case MotionEvent.ACTION_MOVE:   
				 v.setAlpha(1f);
			     break;
			 case MotionEvent.ACTION_UP:
				 
				 v.setAlpha(1f);
			     break;
			 default:  
				 v.setAlpha(1f);
			     break;  
			 }
		 } catch (Exception e) {
			 e.printStackTrace();
		 }
          // Returning false lets the view's own click handling still run. This listener only
          // changes alpha, dimming to 0.6 on press.
          return false;  
     }  
	};
	int deliveryProductNum = 0;
	boolean isBannerInit = false;
	int  oldBannerCount = 0;
	private Timer timer_banner = new Timer();
	// Kept apart from the timer so that automatic banner paging can be held off while the user is
	// touching the banner.
	private boolean mIsUserTouched = false;
	Handler bannerHandler = new Handler(new Handler.Callback() {
	        @Override
	        public boolean handleMessage(Message msg) {
	        	try {
	        		// Auto-advance is skipped while the user is touching the banner, so a manual
	        		// drag is not overridden mid-gesture.
	        		if(!mIsUserTouched){
		            	mBannerPosition = homev2_view_me_vp_1.getCurrentItem();
		            	// The modulo keeps the page index under 10000, so after item 9999 the
		            	// banner wraps to 0. The pager's adapter has to report at least 10000
		            	// items or setCurrentItem clamps the value.
		            	mBannerPosition = (mBannerPosition + 1) % 10000;
		            	homev2_view_me_vp_1.setCurrentItem(mBannerPosition);
		            }
	    		} catch (Exception e) {
	    			e.printStackTrace();
	    		}

	        	// Returning true marks the message as consumed, so the Handler's own handleMessage
	        	// is not called after this callback.
	        	return true;
	        }
	    });
	private Handler refreshHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
		}
		};
	private Handler bannerIconBitmapHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
		}
		};
	private Handler userPhotoHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			
			// Late image callbacks after the activity is inactive are ignored, and recycled
			// bitmaps are never set.
			if (!isActive) {
				return;
			}
			if (msg.what == 1) {
				BaseImageObj baseImageObj = (BaseImageObj)msg.obj;
				if (baseImageObj.getBitmap() !=null && !baseImageObj.getBitmap().isRecycled()) {
					setUserFace(baseImageObj.getBitmap());
				}
			}
		}
		};
	boolean isGridview2Init = false;
	private Handler handler_home_me_sv_1_up = new Handler() {

		public void handleMessage(android.os.Message msg) {
			
			try {
				 int scrollYY = home_me_sv_1.getScrollY();
				 LogUtils.i("applog", "handler_home_me_sv_1_up------scrollYY,"+scrollYY);
				 setView2HeadAlpha(scrollYY);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		};
	private Handler handler_home_me_sv_2_up = new Handler() {

		public void handleMessage(android.os.Message msg) {
			
			try {
				
				int scrollxx = home_view_me_rt_5.getScrollX();
				int screenWidth = home_view_me_rt_5.getWidth();
				int grid2Width = home_view_me_rt_5.getChildAt(0).getMeasuredWidth();

				HomeManager.getInstance().setGridViewLine(homeActivity, grid2Width, screenWidth, scrollxx, homev2_view_me_iv_11);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		};
	private Handler home_handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			
			try {
				
				switch (msg.what) {
				case 10001:
					if (grid2ImageAdapter == null) {
						grid2ImageAdapter = new Grid2ImageAdapter(homeActivity);
						home_view_me_gridview2.setAdapter(grid2ImageAdapter);
						// The second grid's container becomes visible 500 ms after its adapter is
						// first attached. Later refreshes only notify the existing adapter.
						home_handler.sendEmptyMessageDelayed(10002, 500);
					}else{
						grid2ImageAdapter.notifyDataSetChanged();
					}
					
					break;
				case 10002:
					homev2_view_me_rt_7.setVisibility(View.VISIBLE);
					
					break;
				case 10003:
					gridImageAdapter = new GridImageAdapter(homeActivity);
					home_view_me_gridview1.setAdapter(gridImageAdapter);
					
					break;
				case 10014:
					  try {
						  exposureNativeViewData(true, (Set)msg.obj);
					} catch (Throwable e) {
						e.printStackTrace();
					}
					  break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		};
	private long exposureNativeTime = 0;
	boolean hasFixbar = false;
	boolean hasSnow = false;
	private Handler handler_home_me_fixbar_up = new Handler() {

		public void handleMessage(android.os.Message msg) {
			try {

				isShowFixbar(true);

			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		};
	private Handler home_merger_v_Handler =  new Handler()
	{
		public void handleMessage (Message msg)
		{
			switch (msg.what)
			{
				case 0:
					home_merger_json();

					break;
				case 100000:
						try {
							String value = HomeManager.getInstance().gethome_mergerJson(homeActivity, null, 1, "");
					
							Message message = new Message();
							// Both branches send the same what code 100000, so the merger handler
							// always rebuilds Home from an empty "{}" JSON object. Whether the
							// value is empty or not does not change the outcome here.
							if (StringUtils.isEmpty(value)) {
								message.what = 100000;// homeMergerJsonHandler(为0，则走getHomeMerger handler)
		                        home_merger_json_Handler.sendMessage(message);
							} else {
						        message.what = 100000;
		                        home_merger_json_Handler.sendMessage(message);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					     break;
				}
		}
	};
	private Handler home_merger_json_Handler =  new Handler()
	{
		public void handleMessage (Message msg)
		{
			try {
				
					switch (msg.what)
					{
						case 0:
							if (HomeManager.getInstance().getHomeMerger(homeActivity) !=null) {
								home_UIFresh();//UI刷新
							}
							// The home push to LoganManager runs even when getHomeMerger returns
							// null, so logging does not depend on a successful UI refresh.
							LoganManager.getInstance().pushHome(homeActivity);
						
							break;
						case 100000:
							try {
								// Home is parsed from an empty JSON object, so any field the
								// refresh reads comes from whatever gethome_merger fills in by
								// default.
								String homeMerger = "{}";
								HomeMerger home = HomeManager.getInstance().gethome_merger(homeActivity,homeMerger);
								HomeManager.getInstance().setHomeMerger(home);
								if (HomeManager.getInstance().getHomeMerger(homeActivity) !=null) {
									home_UIFresh();//UI刷新
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	};
	private Handler home_noviceGuidance_Handler =  new Handler()
    {
        public void handleMessage (Message msg)
        {
            switch (msg.what)
            {
                case 0:
                    try {
                    	JSONObject tipsJson = (JSONObject)msg.obj;
                    	home_TipsFresh(tipsJson);
                    	
					} catch (Throwable e) {
						e.getMessage();
					}
                	
                    break;
                case 100000:
                    try {
                    	  if (home_tips_view !=null) {
                    		  home_tips_view.setVisibility(View.GONE);
						}
                          
					} catch (Throwable e) {
						e.getMessage();
					}
                	homeDialog();
                    break;
            }
        }
    };
	int skip = 1;
	boolean isLuckydrag = false;
	private Handler luckyDrag_index_json_Handler =  new Handler()
	{
		public void handleMessage (Message msg)
		{
			try {
				
				switch (msg.what)
				{
					case 0:
						try {
							isLuckydrag = true;
							initView1_luckydrag();
							refreshLuckyDragUI();
							
							com.pelverix.android.phhome.manager.LuckyDragManager.getInstance().setLuckyDrag(luckyDrag);
							
							if (com.pelverix.android.phhome.manager.LuckyDragManager.getInstance().isToUpdateDrawJson(homeActivity, luckyDrag.getDragJson(),1)) {
								
								luckyDrag_drawJosn(luckyDrag.getDragJson(),1);
							}
							
							if (com.pelverix.android.phhome.manager.LuckyDragManager.getInstance().isToUpdateDrawJson(homeActivity, luckyDrag.getDrawJson(),2)) {
								
								luckyDrag_drawJosn(luckyDrag.getDrawJson(),2);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	};
	private Handler luckyDraw_Handler =  new Handler()
	{
		public void handleMessage (Message msg)
		{
			try {
				
				switch (msg.what)
				{
					case 0:
						try {
							com.pelverix.android.phhome.manager.LuckyDragManager.getInstance().updateLuckyDrawData(homeActivity,userLogin.getPhone());
							refreshLuckyDrawUI();
							
							// Update share img
							com.pelverix.android.phhome.manager.LuckyDragManager.getInstance().downloadShareImg(homeActivity, luckyDrag.getIcon());

						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 100000:

						try {
							
							String alertMsg = (String)msg.obj;

							// A null or empty error text falls back to the generic network
							// message.
							if (alertMsg==null || !StringUtils.isNotEmpty(alertMsg)) {
								alertMsg="网络连接异常，请尝试确认您的网络设置";
							}

							Toast.makeText(homeActivity, alertMsg, Toast.LENGTH_SHORT).show();

							luckyDraw = null;

							// A running draw animation is cancelled and its container hidden, so a
							// failed draw leaves no prize animation on screen.
							if (lottieAnimation_draw.isAnimating()){

								lottieAnimation_draw.cancelAnimation();
								prize_rel.setVisibility(View.INVISIBLE);

							}
							refreshLuckyDrawButton();
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};
	private Handler home_snowflake_v_Handler =  new Handler()
	{
		public void handleMessage (Message msg)
		{
			switch (msg.what)
			{
				case 0:
					home_snowflake_json();

					break;
				}
		}
	};
	private Handler home_snowflake_json_Handler =  new Handler()
	{
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
					case 0:
						showSnowFlakeUI();//UI刷新
						break;
					case 1:
						try {
							if (mRotateAnim != null) {
								home_me_iv_snowbell.startAnimation(mRotateAnim);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 2:
						try {
							if (HomeManager.getInstance().getSnowflake().getSnowSprayerMachine() != null) {
								if (StringUtils.isNotEmpty(HomeManager.getInstance().getSnowflake().getSnowFlakeAnimation().getFollowingAction())) {
									lottie_snowflake.clearAnimation();
									lottie_snowflake.loop(false);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 3:
						try {
							if (HomeManager.getInstance().getSnowflake().getSnowSprayerMachine() != null) {
								if (StringUtils.isNotEmpty(HomeManager.getInstance().getSnowflake().getSnowFlakeAnimation().getFollowingAction())) {
									lottie_snowflake.setVisibility(View.VISIBLE);
									String url = HomeManager.getInstance().getSnowflake().getSnowFlakeAnimation().getFollowingAction();
									loadLottie(lottie_snowflake, url, true);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 2024:
						try {
							if (HomeManager.getInstance().getSnowflake().getSnowSprayerMachine() != null) {
								if (StringUtils.isNotEmpty(HomeManager.getInstance().getSnowflake().getSnowFlakeAnimation().getFollowingAction())) {
									lottie_snowflake.setVisibility(View.VISIBLE);
									String url = HomeManager.getInstance().getSnowflake().getSnowFlakeAnimation().getFollowingAction();
									loadLottie(lottie_snowflake, url, false);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 100000:
						getLocalSnowFlake();
						break;
					default:
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};
	boolean  isCick_snowsprayer  = true;
	private Handler homeHandler =  new Handler()
	{
		public void handleMessage (Message msg)
		{
			HomeManager.getInstance().home = home;
			
			switch (msg.what)
			{
				case 0:
					//金币和余额
					JSONObject balance = home.getBalance();
					home.getV2Kgold();
					home.getPriOwnCount();
					
					try {
						if (balance !=null) {
						  String title = balance.getString("title");
							new_home_view_me_balance2.setText(title);
						}
						
						if (StringUtils.isNotEmpty(home.getCouponAd())) {
							home_view_me_tv_3.setText(home.getCouponAd());
							home_view_me_tv_3.setVisibility(View.VISIBLE);
						}else{
							home_view_me_tv_3.setVisibility(View.GONE);
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}

					initAction();
					Message message = listViewHandler.obtainMessage(1);
					message.obj = "After refresh " + System.currentTimeMillis();
					message.sendToTarget();

					break;
				case 100000:
					Toast.makeText(homeActivity, "网络连接异常，请尝试确认您的网络设置", Toast.LENGTH_SHORT).show();

					break;
				}
		}
	};
	private Handler cityHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {

				uiManager.stopBusyDialog(homeActivity);

				switch (msg.what) {
					case -1:

						home_merger_v();

						break;
					case 0:

						if (isSelfGotoCitySelected) {

							initHomePermission();
						} else {

							String cityName = (String) msg.obj;
							String cityName_search = HomeManager.getInstance().cityJson(homeActivity, cityName);

							gotoSearchList(cityName_search);
						}

						break;
					case 100000:
						Object errorObj = msg.obj;
						Toast.makeText(homeActivity, errorObj != null && Utils.isStringNotBlank((String) errorObj) ? (String) msg.obj
								: "网络连接异常，请尝试确认您的网络设置", Toast.LENGTH_SHORT).show();

						if (isSelfGotoCitySelected) {

							initHomePermission();
						}

						break;
				}

		}
	};
	boolean isSelfGotoCitySelected = false;
	private boolean isCityFirst = false;
	@SuppressWarnings("unchecked")
	private Handler crm_goldHandler =  new Handler()
	{
		public void handleMessage (Message msg)
		{
			switch (msg.what)
			{
				case 0:
					try {
						CrmGold crmGold = (CrmGold)msg.obj;

						if (crmGold.getValid()!=null) {

							// The "#,###" pattern adds grouping separators and drops fractions.
							// For example, 12345 becomes "12,345" and 0 becomes "0". The "0" check
							// below depends on that output.
							DecimalFormat decimalFormat = new DecimalFormat("#,###");
							String formatVGold = decimalFormat.format(crmGold.getValid());

							if ("0".equals(formatVGold)) {
								home_view_me_tv_kgold.setText("0");
								SmartStorageManager.persistProperty("KEY_DATA_VGOLD", "0", homeActivity);
							}else {

								home_view_me_tv_kgold.setText(formatVGold);
								home_view_me_tv_kgold.setVisibility(View.VISIBLE);
								home_view_me_tv_1_kgold.setVisibility(View.GONE);
								SmartStorageManager.persistProperty("KEY_DATA_VGOLD", formatVGold, homeActivity);

							}

						}else {
							home_view_me_tv_kgold.setText("0");
							SmartStorageManager.persistProperty("KEY_DATA_VGOLD", "0", homeActivity);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}


					break;
				case 100000:

					home_view_me_tv_kgold.setText("0");

					break;
			}
		}
	};
	private Handler crm_priHandler =  new Handler()
	{
		public void handleMessage (Message msg)
		{
			switch (msg.what)
			{
				case 0:
					try {
						CrmPri2 crmPri2 = (CrmPri2)msg.obj ;
						
						String crmcode = crmPri2.getCrmcode();
						if (msg.arg1 == 0) {
							gotoMycodeActivity(crmcode);//会员卡代码
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 1:
					Toast.makeText(homeActivity, "您还没有会员卡", Toast.LENGTH_SHORT).show();
					break;
				case 100000:
					Object errorObj = msg.obj;
					Toast.makeText(homeActivity, errorObj != null && Utils.isStringNotBlank((String) errorObj) ? (String) msg.obj
							: "网络连接异常，请尝试确认您的网络设置", Toast.LENGTH_SHORT).show();

					break;
			}
		}
	};
	@SuppressWarnings("unchecked")
	private Handler user_msgHandler =  new Handler()
	{
		public void handleMessage (Message msg)
		{
			try {
				// Without a logged-in phone there is no message store to read, so the handler
				// returns early.
				if (userLogin ==null || !StringUtils.isNotEmpty(userLogin.getPhone())) {
					return;
				}
				
    			String[] usermsgJsonArr =HomeManager.getInstance().getUserMsgJsonByPhone(homeActivity,userLogin.getPhone());
    			LogUtils.i("applog", "------user_msgHandler,user_msg,"+Arrays.toString(usermsgJsonArr));

				//未合并数据
				List<UserMsg> userMsgsLocal = null;
				// Index 1 of the per-phone array holds messages not yet merged. They are merged
				// into userMsgsAll before the list is saved back under the same phone.
				if (StringUtils.isNotEmpty(usermsgJsonArr[1])) {
					userMsgsLocal = HomeManager.getInstance().getUserMsgs(homeActivity,usermsgJsonArr[1]);
					userMsgsAll =  HomeManager.getInstance().getLastList(homeActivity, userMsgsAll, userMsgsLocal);
				}

				HomeManager.getInstance().saveUserMsgList(homeActivity,userMsgsAll,userLogin.getPhone());

				if (userMsgsAll!=null) {
					int userMsgCount = HomeManager.getInstance().getUserMsgUnReadCount(userMsgsAll);
					LogUtils.i("applog", "------userMsgCount,"+userMsgCount);

					if (userMsgCount > 0) {
						home_view_me_bt_mail.setVisibility(View.VISIBLE);
						home_view_me_bt_mail.setText(""+userMsgCount);
					}else {
						home_view_me_bt_mail.setVisibility(View.GONE);
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	};
	@SuppressWarnings("unchecked")
	private Handler personbalanceHandler =  new Handler()
	{
		public void handleMessage (Message msg)
		{
			switch (msg.what)
			{
				case 0:
						Balance balanceObj = (Balance)msg.obj;
						String balance = balanceObj.getBalance();
						
						// A balance of "OK" is shown and stored as zero.
						if ("OK".equalsIgnoreCase(balance)) {

							home_view_me_tv_balance.setText(text("0"));
							SmartStorageManager.persistProperty("KEY_DATA_BALANCE", "0", homeActivity);

						}else {
							// Any non-"OK" balance must parse as an integer. It is treated as
							// hundredths, so 1234 becomes 12.34 before formatting. A non-numeric
							// value throws out of the handler, because this case has no try block.
							int valueInt = Integer.parseInt(balance);
							if (valueInt == 0) {

								home_view_me_tv_balance.setText(text("0"));
								SmartStorageManager.persistProperty("KEY_DATA_BALANCE", "0", homeActivity);

							}else {

								home_view_me_tv_balance.setText(text(Format.m2(valueInt / 100f)));
								SmartStorageManager.persistProperty("KEY_DATA_BALANCE",Format.m2(valueInt / 100f), homeActivity);
								home_view_me_tv_balance.setVisibility(View.VISIBLE);
								home_view_me_tv_1_balance.setVisibility(View.GONE);
							}
						}

					break;
				case 100000:

					home_view_me_tv_balance.setText(text("0"));

					SmartStorageManager.persistProperty("KEY_DATA_BALANCE", "0", homeActivity);

					break;
			}
		}
	};
	private Handler offlineMemberCodeHandler =  new Handler()
	{
		public void handleMessage (Message msg)
		{
		}
	};
	private Handler mps_tagHandler =  new Handler()
	{
		public void handleMessage (Message msg)
		{
			try {
				switch (msg.what)
				{
					case 0:
						home_merger_v();
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	private List<NewBanner> guanggaoList=new ArrayList<NewBanner>();
	private Handler priowncountkHandler =  new Handler()
	{
		public void handleMessage (Message msg)
		{
			switch (msg.what)
			{
				case 0:
					PriOwnCount priOwnCount = (PriOwnCount)msg.obj;
					int totalCount = priOwnCount.getTotalCount();
					LogUtils.i("applog", "------totalCount,"+totalCount);
					LogUtils.i("applog", "------KEY_CARDBAGS_COUNT,"+SmartStorageManager.readProperty("KEY_CARDBAGS_COUNT", homeActivity));

						// A total of zero does not overwrite the stored count. The last persisted
						// KEY_CARDBAGS_COUNT is shown instead, or "0" if none was stored.
						if (totalCount == 0) {

							String countStr = SmartStorageManager.readProperty("KEY_CARDBAGS_COUNT", homeActivity);
							if (!StringUtils.isEmpty(countStr)) {
								home_view_me_tv_cradNum.setText(countStr);
							}else {
								home_view_me_tv_cradNum.setText("0");
							}

						} else {
							SmartStorageManager.persistProperty("KEY_CARDBAGS_COUNT", totalCount+"", homeActivity);
							home_view_me_tv_cradNum.setText(SmartStorageManager.readProperty("KEY_CARDBAGS_COUNT", homeActivity));
							home_view_me_tv_cradNum.setVisibility(View.VISIBLE);
							home_view_me_tv_1_cradNum.setVisibility(View.GONE);
						}

					refreshNumber();

					try {
						// After refreshNumber, a displayed "0" hides the card count while keeping
						// its layout space (INVISIBLE, not GONE).
						if (home_view_me_tv_cradNum.getText().toString().equals("0")) {
							home_view_me_tv_cradNum.setVisibility(View.INVISIBLE);
						}else {
							home_view_me_tv_cradNum.setVisibility(View.VISIBLE);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

					break;
			}

		}
	};
	private Handler common_lawHandler =  new Handler()
	{
		public void handleMessage (Message msg)
		{
		}
	};
	private Handler user_token_validHandler =  new Handler()
	{
		public void handleMessage (Message msg)
		{
			switch (msg.what)
			{
				case 521901:
					user_token_validAlertDialog();
					break;
				case 400001:
					user_token_validAlertDialog();
					break;
				case 0:
					// Token extension runs only when isFistTokenExtend allows it. Status codes
					// 521901 and 400001 both lead to the same invalid-token dialog.
					if (isFistTokenExtend()) {
						user_token_extend(userLogin.getToken());
					}
					break;
			}
		}
	};
	private Handler splashDownHandler =  new Handler()
    {
        public void handleMessage(Message msg) {

            // Splash and second-floor images are applied only while the activity is active. A
            // missing merger or second floor ends in the swallowed Throwable.
            if (!isActive) {
            	return;
            }
            
            switch (msg.what) {
	            case 0:
	            	//二楼
	            	try {
	            		
	            		if (StringUtils.isNotEmpty(HomeManager.getInstance().getHomeMerger(homeActivity).getSecondFloor().getPath())) {
	            			  Glide.with(homeActivity)
	 			                 .load(HomeManager.getInstance().getHomeMerger(homeActivity).getSecondFloor().getPath())
	 			                 .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA))
	 			                 .into(home_view1_iv_1);
						}
					} catch (Throwable e) {
						e.getMessage();
					}
	            	
	            	break;
                case 1:
                	try {
                		 LogUtils.i("applog", "------splashDownHandler,");
						BaseImageObj baseImageObj = (BaseImageObj)msg.obj;
						Bitmap splashbitmap = baseImageObj.getBitmap();
						setSplashImage(splashbitmap);
					} catch (Exception e) {
						e.printStackTrace();
					}
                    break;
            }
        }

    };
	private Handler appconfigSwitchHandler =  new Handler()
	{
		public void handleMessage (Message msg)
		{
			switch (msg.what)
			{
				case 0:
					try {

						if (appConfigSwitchMap !=null) {

							boolean oneclickLogin_DC = HomeManager.getInstance().getAppConfigKeyValue3(homeActivity,appConfigSwitchMap, "oneclickLogin_DC");

							if (oneclickLogin_DC) {

								LogUtils.i("applog", "eLogin---开关打开oneclickLogin_DC");
								MobileAuthChengDeManager.getInstance().initAuthSdkSuccess(homeActivity);
								TCAgent.onEvent(homeActivity, "app_phapp_homepage_load_sdk_dc", null);

							}

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
			}
		}
	};
	private Handler home_ai_switch_json_Handler =  new Handler()
	{
		public void handleMessage (Message msg)
		{
			try {
				switch (msg.what)
				{
					case 0:
						try {
							
							boolean homeAiSwith = (boolean) msg.obj;
							
							int tabNumberHeight = msg.arg1;
							
							HomeManager.getInstance().setHomeAiSwitch(homeActivity,homeAiSwith+"");
				   
				            if (homeAiSwith) {
				                // Prediction type 2 runs only when the switch is on and arg1
				                // equals 2.
				                if (tabNumberHeight == 2) {
				                	dynamicad_prediction(2);
								}
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	};
	private Handler signTitleHomeHandler =  new Handler()
    {
        @SuppressWarnings("unchecked")
        public void handleMessage (Message msg)
        {
            switch (msg.what)
            {
                case 0:
                	
        			if (res_mutikeys !=null) {
        				
        				try {

    						JSONObject jsonObjectMutikeys = new JSONObject(res_mutikeys);
    						
    						signTitle = jsonObjectMutikeys.getJSONObject("signTitle");

							String titile = signTitle.getString("value");
							if (titile != null) {
								     
								sign_title_tv.setText(titile);
							}

    					} catch (Exception e) {
    						e.printStackTrace();
    					}
    					
					}
        			
                    break;
            }
        }
    };
	boolean isFirstShowdynamicad = true;
	private Handler dynamicad_trackHandler =  new Handler()
    {
        @SuppressWarnings("unchecked")
        public void handleMessage (Message msg)
        {
            switch (msg.what)
            {
                case 100000:

                	apppop_index();

                	initData_2_pager();
                	initView_2_pager();

                	break;
                case 0:

                	apppop_index();

                	initData_2_pager();
                	initView_2_pager();
                	break;
                case 1:

                	initData_2_pager();
                	initView_2_pager();
                	break;
                case 2:
                	try {
                        MIGuAd miGuAd = (MIGuAd)msg.obj;
                        if (!hasHomeEvaluate) {
							openHomeDynameTrackDialog(5, 0, dynamicadTrac, null, miGuAd, null);
							hasHomeEvaluate = false;//重置
                        }

                    } catch (Throwable e) {
                        e.getMessage();
                    }
                	break;
            }
        }
    };
	private int queryNewGuestCouponCount = 0;
	private Handler queryNewGuestCoupon_Handler =  new Handler()
    {
        @SuppressWarnings("unchecked")
        public void handleMessage (Message msg)
        {
            switch (msg.what)
            {
                case 0:
                    try {
                        String alertUrl = (String)msg.obj;
                        if (StringUtils.isNotEmpty(alertUrl)) {
                        	  openDownLoadDialog3(alertUrl);
						}

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                	break;
                case 100000:
                	try {
                		dynamicad_prediction(3);
					} catch (Exception e) {
						e.printStackTrace();
					}
                	break;
            }
        }
    };
	boolean hasHomeEvaluate =false;
	private Handler apppop_index_Handler =  new Handler()
    {
        @SuppressWarnings("unchecked")
        public void handleMessage (Message msg)
        {
            switch (msg.what)
            {
                case 0:
                	apppop_json();
                	break;
                case 100000:
                	// When tracking data exists, only the type-2 dialog is considered and the
                	// method returns. The coupon flow below runs only without tracking data.
                	if (dynamicadTrac != null) {//口碑收集
                		if (!hasHomeEvaluate) {
							openHomeDynameTrackDialog(2, 0, dynamicadTrac, null, null, null);
							hasHomeEvaluate = false;//重置
						}
                        
                        return;
					}
                	
                	if (!HomeManager.getInstance().isShowedPopAdForLaw(homeActivity)) {
						
                		madCouponLogic(false);
					}
                	
                	break;
            }
        }
    };
	private Handler apppop_json_Handler =  new Handler()
    {
        public void handleMessage (Message msg)
        {
        	try {
        		switch (msg.what)
        		{
        		case 0:
        			try {
                       if (!hasHomeEvaluate) {
                           openHomeDynameTrackDialog(3, adId(adNewLaunchOP), null, adNewLaunchOP, null, null);
       					   hasHomeEvaluate = false;//重置
						}
        			} catch (Exception e) {

        				e.printStackTrace();
        			}
        			break;
        		case 1:
        			try {
                        if (hasHomeEvaluate) {
                            return;
                        }
        				if (userLogin !=null) {
        					hasHomeEvaluate = false;
        					if (dynamicadTrac !=null) {
        						// A tracked score above the ad's threshold opens dialog type 2.
        						// Otherwise, type 4 opens with the "normal_low" tag.
        						if (dynamicadTrac.getScore() > adNewLaunchOP.getThreshold()) {
        							//口碑收集
        							openHomeDynameTrackDialog(2, 0, dynamicadTrac, null, null, null);
        						}else {
        							openHomeDynameTrackDialog(4, adId(adNewLaunchOP), null, adNewLaunchOP, null, "normal_low");
        						}
        					}else {
        						String normalLow = "normal";
        						// Any threshold above zero tags the type-4 dialog "normal_low".
        						// Otherwise it is tagged "normal".
        						if (adNewLaunchOP.getThreshold() > 0.0) {
        							normalLow = "normal_low";

        						}
        						openHomeDynameTrackDialog(4, adId(adNewLaunchOP), null, adNewLaunchOP, null, normalLow);
        					}
        				}else{
        					String normalLow = "normal";
        					if (adNewLaunchOP.getThreshold() > 0.0) {
        						normalLow = "normal_low";

        					}
        					openHomeDynameTrackDialog(4, adId(adNewLaunchOP), null, adNewLaunchOP, null, normalLow);
        				}
        			} catch (Exception e) {

        				e.printStackTrace();
        			}
        			break;
        		case 100000:
                	if (dynamicadTrac != null) {//口碑收集
                		if (!hasHomeEvaluate) {
							openHomeDynameTrackDialog(2, 0, dynamicadTrac, null, null, null);
							hasHomeEvaluate = false;//重置
						}
                        
                        return;
					}
                	
                	if (!HomeManager.getInstance().isShowedPopAdForLaw(homeActivity)) {
						
                		madCouponLogic(false);
					}
        			break;
        		}	
			} catch (Exception e) {

				e.printStackTrace();
			}

        }
    };
	private Handler queryPrimeInfoCommon_Handler =  new Handler()
    {
        @SuppressWarnings("unchecked")
        public void handleMessage (Message msg)
        {
            switch (msg.what)
            {
                case 0:

                	try {
                		String circleIconUrl = (String)msg.obj;
                		 if (StringUtils.isNotEmpty(circleIconUrl)) {

                			 Glide.with(homeActivity)
                			 .load(circleIconUrl)
                			 .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA))
                			 .into(home_view_me_iv_pendant);
                             
                			 home_view_me_iv_pendant.setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

                	break;
                case 100000:
                	try {
                		home_view_me_iv_pendant.setVisibility(View.GONE);
					} catch (Throwable e) {
						e.printStackTrace();
					}
                	break;
            }
        }
    };
	boolean needPreload_all = true;
	private Handler listViewHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
		}
	};
	private Handler listViewHandler_3 =  new Handler()
	{
		public void handleMessage (Message msg)
		{
			switch(msg.what)
			{
				case 0: //load
					mPullDownView_3.notifyDidLoad();
					break;
				case 1: //refresh
					mPullDownView_3.notifyDidRefresh();
					break;
				case 2: //more
					mPullDownView_3.notifyDidMore();
					break;
			}
		}
	};
	boolean isGridview2_1Init = false;
	boolean isGridview2_moreInit = false;
	int    oldGridview2Count = 0;
	IDownloadManager downloadMgr = null;
	private Handler imageViewHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
		}
	};
	boolean isGridview1Init = false;
	int   oldGridview1Count = 0;
	private Handler handler_checkAppUpgrader;
	private Handler common_keyUpdateTime_lawHandler;
	private Handler homePermissionHandler;
	Double mr = 10000.0;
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
	String type = null;
	String name = null;
	String secname = null;
	String thdname = null;
	String url= null;
	boolean isFirstResume;
	long waitTime;
	long touchTime = 0;

	// Sets up the handlers and state that are declared in the other parts of this class.
	public NewHomeActivity2() {

		handler_checkAppUpgrader =  new Handler()
		{
			public void handleMessage (Message msg)
			{
				uiManager.stopBusyDialog(homeActivity);

				switch (msg.what)
				{
					case 2024:
						try {

							MobiletMetaResponse mobiletMetaResponse = (MobiletMetaResponse)msg.obj;
							String description = mobiletMetaResponse.errorMessage;
							// A null errorMessage falls back to the string resource. The download
							// URL comes from data, which must be non-null or the catch swallows
							// the failure.
							String alertDetail = description==null? homeActivity.getString(2131624567) : description;
							String downLoadUrl = mobiletMetaResponse.data.apkContainerUrl;
							
							upgradeApkDialog2024(alertDetail, downLoadUrl);
						} catch (Exception e) {
							e.printStackTrace();
						}

						break;
					case 2025:
						try {

							MobiletMetaResponse mobiletMetaResponse = (MobiletMetaResponse)msg.obj;
							String description = mobiletMetaResponse.errorMessage;
							String alertDetail = description==null? homeActivity.getString(2131624567) : description;
							String downLoadUrl = mobiletMetaResponse.data.apkContainerUrl;
							
							upgradeApkDialog2025(alertDetail, downLoadUrl);
						} catch (Exception e) {
							e.printStackTrace();
						}

						break;
				}
			}
		};

		common_keyUpdateTime_lawHandler = new Handler()
		{
			public void handleMessage (Message msg)
			{
				switch (msg.what)
				{
					case 0:
						try {
							String lawText = (String) msg.obj;
							openSplashAuthDialog(lawText);
						} catch (Throwable e) {
							e.getMessage();
						}
						break;
					case 1:
						common_keyUpdateTime_law();
						break;
				}
			}
		};

		homePermissionHandler = new Handler()
		{
			public void handleMessage (Message msg)
			{
				if (!isActive) {
					return;
				}
				if (msg.what == 1) {
					aMapLocation(false, false);
				}
			}
		};

		mrf = 0.0;

		aMapLocationHandler = new Handler()
		{
			public void handleMessage (Message msg)
			{
				if (!isActive) {
					return;
				}

				switch (msg.what)
				{
					case 0: {
						LogUtils.i("applog", "------aMapLocationHandler,CODE_SERVICE_0,定位成功,");
						AddressHolder holder = (AddressHolder) msg.obj;
						try {
							AMapLocation location = holder.location;
							String[] locationResult;
							if (location == null) {
								locationResult = LocationNetworkManager.getInstance().getAMapLocation(homeActivity, null, 1);
							} else {
								locationResult = LocationNetworkManager.getInstance().getAMapLocation(homeActivity, location, 2);
								try {
									if (Integer.valueOf(locationResult[0]).intValue() == 0) {
										Double coordinate1 = Double.valueOf(locationResult[1]);
										Double coordinate2 = Double.valueOf(locationResult[2]);
										TCAgent.onEvent(homeActivity, "homepage_gps_value_yes", null,
												HomeManager.getInstance().getTCMapLatAndLon(homeActivity, "" + coordinate2, "" + coordinate1));
										HomeManager.getInstance().loganGpsValue("1", coordinate1, coordinate2, "");
									}
								} catch (Throwable e) {
									e.printStackTrace();
								}
							}
							// The result index 0 holds a status code, and 0 means success. Index 1
							// and index 2 are passed to stores_amap swapped (2 then 1), matching
							// the swapped order also used for getTCMapLatAndLon.
							if (Integer.valueOf(locationResult[0]).intValue() == 0) {
								Double coordinate1 = Double.valueOf(locationResult[1]);
								Double coordinate2 = Double.valueOf(locationResult[2]);
								deliverypreload();
								stores_amap(null, coordinate2, coordinate1, mr, 1,
										HomeManager.getInstance().getCityName(homeActivity, null, 1), null);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						try {
							if (holder.isopenfirst) {
								String[] cityLocation = LocationNetworkManager.getInstance().getAMapLocation(homeActivity, null, 1);
								City city = HomeManager.getInstance().getCity(homeActivity, null, 1);
								String locationCityName = cityLocation[3];
								// When the located city name is contained in the saved city name,
								// the user is already in the right city. No dialog is shown, and
								// only on a fresh install is timerSendcodeHandler scheduled after
								// 2 s.
								if (city != null && city.getName() != null && locationCityName != null && city.getName().contains(locationCityName)) {
									TCAgent.onEvent(homeActivity, "app_phapp_citylist_select", "app_phapp_citylist_select",
											HomeManager.getInstance().getTCMapCity(homeActivity));
									try {
										if (holder.isInstallfirst) {
											timerSendcodeHandler.sendEmptyMessageDelayed(0, 2000L);
										}
									} catch (Throwable e) {
										e.printStackTrace();
									}
								} else if (Integer.valueOf(cityLocation[0]).intValue() == 0) {
									JSONObject cityObject = null;
									if (locationCityName != null) {
										cityObject = HomeManager.getInstance().getCityByName(homeActivity, locationCityName);
									}
									if (cityObject != null) {
										// With no saved city, the located city is applied
										// silently. With a saved but different city, the user is
										// asked through aMapLocationAlertDialog.
										if (city == null) {
											try {
												String cityJson = cityObject.toString();
												City locatedCity = HomeManager.getInstance().getCity(homeActivity, cityJson, 2);
												if (locatedCity != null && locatedCity.getName() != null) {
													home_view_me_tv_city.setText(locatedCity.getName());
												}
												handleSearchList(cityJson);
											} catch (Throwable e) {
												e.getMessage();
											}
										} else {
											aMapLocationAlertDialog(locationCityName, cityLocation, cityObject);
										}
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					}
					case 100000: {
						LogUtils.i("applog", "------aMapLocationHandler,CODE_SERVICE_100000,定位失败,");
						int errorCode;
						try {
							errorCode = msg.arg1;
						} catch (Throwable e) {
							e.printStackTrace();
							errorCode = 0;
						}
						try {
							// Falls back to a cached fix. The 300000 ms argument limits how old it
							// may be, which is five minutes. The fix is re-posted as a success
							// message with isopenfirst false, so the city-switch prompt is not
							// shown for a stale location.
							AMapLocation lastKnownLocation = LocationNetworkManager.getInstance().getLastKnownLocation(homeActivity, 300000);
							if (lastKnownLocation != null) {
								Message message = new Message();
								message.what = 0;
								AddressHolder holder = new AddressHolder();
								holder.location = lastKnownLocation;
								holder.isopenfirst = false;
								message.obj = holder;
								aMapLocationHandler.sendMessage(message);
							} else {
								Message message = new Message();
								// With no cached fix either, the flow moves to the hard-failure
								// case 200000 and carries the original error code in arg1.
								message.what = 200000;
								message.arg1 = errorCode;
								aMapLocationHandler.sendMessage(message);
							}
						} catch (Throwable e) {
							e.printStackTrace();
						}
						break;
					}
					case 200000: {
						int errorCode = 0;
						try {
							errorCode = msg.arg1;
						} catch (Throwable e) {
							e.printStackTrace();
						}
						LogUtils.i("applog", "------aMapLocationHandler,CODE_SERVICE_200000,定位失败,");
						TCAgent.onEvent(homeActivity, "homepage_gps_value_no", null,
								HomeManager.getInstance().getTCMapLatAndLonAndErrorcode(homeActivity, "", "", errorCode));
						HomeManager.getInstance().loganGpsValue("2", null, null,
								SmartStorageManager.getProperty("KEY_HOME_LOCATION_LOG", homeActivity));
						noLocationCity_gotoSearchCity();
						break;
					}
				}

				// Location updates stop after every message, including the re-posted ones, so each
				// request yields a single callback pass.
				LocationNetworkManager.getInstance().stopLocation();
			}
		};

		// Default coordinates are used until a location result arrives.
		nearlon = 116.327764;
		nearlat = 39.904965;

		storesHandler = new Handler()
		{
			public void handleMessage (Message msg)
			{
				if (!isActive) {
					return;
				}

				switch (msg.what)
				{
					case 0:
						// The first element of stores is taken as the nearest store. An empty or
						// null list clears both nearShop and nearStore before notifying.
						if (stores != null && stores.size() > 0) {
							try {
								nearStore = stores.get(0);
								LogUtils.i("applog", "------storesHandler,id:" + nearStore.getId() + ",name:" + nearStore.getName()
										+ " 约" + FloatUtils.floatToInt(nearStore.getDistance()) + "m");
								nearShop = HomeManager.getInstance().getNearShop(nearStore);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							nearShop = null;
							nearStore = null;
						}
						messageNotify();
						break;
					case 100000:
						nearShop = null;
						nearStore = null;
						messageNotify();
						break;
				}

				refreshNumber();
			}
		};

		isPress = false;

		isMadCoupon = false;

		timerSendcodeHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				// Each case runs only while the activity is active and isPress is false. Messages
				// arriving otherwise are dropped, not re-queued.
				if (isActive && !isPress) {

					switch (msg.what) {

						case 0:
							try {
								if (HomeManager.getInstance().isShowLocationPermission(homeActivity)) {

									if (HomeManager.getInstance().isShowRedPacketRain(homeActivity)) {
										Intent intent = new Intent(homeActivity, HomeRedPacketRainDialog.class);
										startActivityForResult(intent, 1004);
									} else if (!isMadCoupon) {
										isMadCoupon = true;
										madCouponLogic(true);
										dynamicad_prediction(1);
									}

								}
							} catch (Exception e) {

								e.printStackTrace();
							}

							break;
						case 1:
							try {
								setPagerCurrentItem(1);
							} catch (Exception e) {
								e.printStackTrace();
							}

							break;

						case 2:

								try {
									SmartStorageManager.setProperty("KEY_HomePage_HasShowLocationPermission",
											"true", homeActivity);
								} catch (Throwable e) {
									e.printStackTrace();
								}

							break;
					}
				}

			}

		};

		customDialogHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				// The busy dialog is stopped only for what 1 while the activity is active.
				if (isActive && msg.what == 1) {
					try {
						LogUtils.i("applog", "------customDialogHandler,stopBusyDialog");
						uiManager.stopBusyDialog(homeActivity);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};

		canOpenRN = true;

		rnOpenHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				if (isActive) {

					switch (msg.what) {
						case 1:
							try {
								LogUtils.i("applog", "------rnOpenHandler,");
								// canOpenRN is only ever reset to true here, once an rnOpenHandler
								// message with what 1 arrives while the activity is active.
								canOpenRN = true;
							} catch (Exception e) {

								e.printStackTrace();
							}

							break;
					}
				}

			}

		};

		aMapLocationDialog = null;
		user_token_validAlertDialog = null;

		common_qrjumpHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				try {
					uiManager.stopBusyDialog(homeActivity);

					switch (msg.what) {
						case 0:
							try {
								CommonQrjump commonQrjump = (CommonQrjump) msg.obj;
								if (commonQrjump != null && StringUtils.isNotEmpty(commonQrjump.getTarget())) {
									HomeManager.getInstance().handleScanQR(homeActivity, commonQrjump.getTarget());
								}
							} catch (Throwable e) {
								e.printStackTrace();
							}
							break;
						default:
							String scanResult = (String) msg.obj;
							if (StringUtils.isNotEmpty(scanResult)) {
								HomeManager.getInstance().handleScanQR(homeActivity, scanResult);
							}
							break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		type = null;
		name = null;
		secname = null;
		thdname = null;
		url = null;
		isFirstResume = true;
		// waitTime is 2000 ms. touchTime starts at 0.
		waitTime = 2000L;
		touchTime = 0L;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2131361991);
		homeActivity = this;
		CommonManager.getInstance().mainActivity = homeActivity;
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
		mScreenDpWidth = DeviceUtil.px2dip(homeActivity, dm.widthPixels);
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
							com.pelverix.android.phhome.manager.LuckyDragManager.getInstance().LuckydragTCAgentPageLoad(homeActivity);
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

					HomeV2Manager.getInstance().openDelivery(homeActivity);

					if (HomeManager.getInstance().getHomeMerger(homeActivity) != null
							&& HomeManager.getInstance().getHomeMerger(homeActivity).getDeliveryNew2() != null) {

							TCAgent.onEvent(
									homeActivity,
									"app_phapp_homePage_secondfloordelivery_click",
									null,
									com.pelverix.android.phhome.manager.LuckyDragManager.getInstance()
											.getTCMapUserCodeAndBanner(
													homeActivity,
													HomeManager.getInstance().getHomeMerger(homeActivity)
															.getDeliveryNew2().getTitle(), null));

					} else {

							TCAgent.onEvent(
									homeActivity,
									"app_phapp_homePage_secondfloordelivery_click",
									null,
									com.pelverix.android.phhome.manager.LuckyDragManager.getInstance()
											.getTCMapUserCodeAndBanner(
													homeActivity,
													"", null));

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
					HomeV2Manager.getInstance().openPreorder(homeActivity);

					if (HomeManager.getInstance().getHomeMerger(homeActivity) != null
							&& HomeManager.getInstance().getHomeMerger(homeActivity).getPreorderNew2() != null) {

							TCAgent.onEvent(
									homeActivity,
									"app_phapp_homePage_secondfloorcarryout_click",
									null,
									com.pelverix.android.phhome.manager.LuckyDragManager.getInstance()
											.getTCMapUserCodeAndBanner(
													homeActivity,
													HomeManager.getInstance().getHomeMerger(homeActivity)
															.getPreorderNew2().getTitle(), null));

					} else {

							TCAgent.onEvent(
									homeActivity,
									"app_phapp_homePage_secondfloorcarryout_click",
									null,
									com.pelverix.android.phhome.manager.LuckyDragManager.getInstance()
											.getTCMapUserCodeAndBanner(
													homeActivity,
													"", null));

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
										com.pelverix.android.phhome.manager.LuckyDragManager.getInstance().getTCMapUserCodeAndBanner(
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

    private void initView_2() {

        // 二号页面上的内容-------------------------------------
        home_view_me_rt_21 = (RelativeLayout) view_02.findViewById(R.id.home_view_me_rt_21);
        home_view_me_iv_6 = (ImageView) view_02.findViewById(R.id.home_view_me_iv_6);
        home_view_me_tv_3 = (TextView) view_02.findViewById(R.id.home_view_me_tv_3);
        home_view_me_tv_1_cradNum = (TextView) view_02.findViewById(R.id.home_view_me_tv_1_cradNum);
        home_view_me_tv_1_balance = (TextView) view_02.findViewById(R.id.home_view_me_tv_1_balance);
        home_view_me_tv_1_kgold = (TextView) view_02.findViewById(R.id.home_view_me_tv_1_kgold);
        home_view_me_iv_hamburg_3 = (ImageView) view_02.findViewById(R.id.home_view_me_iv_hamburg_3);
        home_view_me_iv_delivery_2 = (ImageView) view_02.findViewById(R.id.home_view_me_iv_delivery_2);
        home_view_me_tv_ricehouse_2 = (TextView) view_02.findViewById(R.id.home_view_me_tv_ricehouse_2);
        home_view_me_tv_send_2 = (TextView) view_02.findViewById(R.id.home_view_me_tv_send_2);
        home_me_rt_25 = (RelativeLayout) view_02.findViewById(R.id.home_me_rt_25);
        home_me_rt_35 = (LinearLayout) view_02.findViewById(R.id.home_me_rt_35);
        sign_title_tv = (TextView) view_02.findViewById(R.id.sign_title_tv);
        homev2_view_me_tv_4 = (TextView) view_02.findViewById(R.id.homev2_view_me_tv_4);
        home_me_iv_37 = (ImageView) view_02.findViewById(R.id.home_me_iv_37);
        home_view_me_kcoffee_iv = (ImageView) view_02.findViewById(R.id.home_view_me_kcoffee_iv);
        home_view_me_kcoffeesmall_tv = (TextView) view_02.findViewById(R.id.home_view_me_kcoffeesmall_tv);
        home_view_me_view_lin1 = (LinearLayout) view_02.findViewById(R.id.home_view_me_view_lin1);
        home_view_me_view_1 = view_02.findViewById(R.id.home_view_me_view_1);

        home_me_rt_26 = (RelativeLayout) view_02.findViewById(R.id.home_me_rt_26);

        lottieAnimationView_home_1 = (YumLottieAnimationView) view_02.findViewById(2131231721);
        lottieAnimationView_home_2 = (YumLottieAnimationView) view_02.findViewById(2131231722);
        lottieAnimationView_home_3 = (YumLottieAnimationView) view_02.findViewById(2131231723);
        lottieAnimationView_home_top = (YumLottieAnimationView) view_02.findViewById(2131231734);

        home_view_me_top_iv = (ImageView) view_02.findViewById(R.id.home_view_me_top_iv);
        // 设置首页样式
        RelativeLayout.LayoutParams top_ivParams = (RelativeLayout.LayoutParams) home_view_me_top_iv.getLayoutParams();
        int bg_iv_h = 382;
        int bg_iv_w = 828;
        // The top background keeps a 382:828 height-to-width ratio scaled to screen width, e.g.
        // 1080 px wide gives 1080 * 382 / 828 ≈ 498 px before the extra 10 dp.
        double bg_top_iv_h = mScreenWidth * DoubleTools.divisionForInt(bg_iv_h, bg_iv_w);

        // The extra 10 dp is added after truncation, so this height is slightly taller than the
        // pure ratio.
        int bg_iv_ph = (int) bg_top_iv_h + DeviceUtils.dip2px(homeActivity, 10);
        top_ivParams.width = mScreenWidth;
        top_ivParams.height = bg_iv_ph;

        home_view_me_top_iv.setLayoutParams(top_ivParams);
        // The top Lottie view is given the same params object as the image so both cover exactly
        // the same area.
        lottieAnimationView_home_top.setLayoutParams(top_ivParams);

        RelativeLayout home_view_me_rt10 = (RelativeLayout) view_02.findViewById(R.id.home_view_me_rt10);
        RelativeLayout.LayoutParams home_view_me_rt10_params = (RelativeLayout.LayoutParams) home_view_me_rt10.getLayoutParams();
        home_view_me_rt10_params.width = mScreenWidth;
        // This container uses the same height as the top image so the header block lines up with
        // the background.
        home_view_me_rt10_params.height = bg_iv_ph;
        home_view_me_rt10.setLayoutParams(home_view_me_rt10_params);

        View home_view_me_rt15 = view_02.findViewById(2131231562);
        RelativeLayout.LayoutParams home_view_me_rt15_params = (RelativeLayout.LayoutParams) home_view_me_rt15.getLayoutParams();
        // Strip height follows a 30:828 ratio of screen width, e.g. 1080 px gives about 39 px.
        double home_view_me_rt15_params_b = mScreenWidth * DoubleTools.divisionForInt(30, 828);
        home_view_me_rt15_params.width = mScreenWidth;
        home_view_me_rt15_params.height = (int) home_view_me_rt15_params_b;
        home_view_me_rt15.setLayoutParams(home_view_me_rt15_params);

        View view = view_02.findViewById(2131231563);
        RelativeLayout.LayoutParams view_params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // Height follows a 68:828 ratio of screen width plus 10 dp, e.g. 1080 px gives about 88 px
        // plus 10 dp.
        double home_view_me_view_23_params_b = mScreenWidth * DoubleTools.divisionForInt(68, 828);
        int home_view_me_view_23_height = (int) home_view_me_view_23_params_b + DeviceUtils.dip2px(homeActivity, 10);
        view_params.width = mScreenWidth;
        view_params.height = home_view_me_view_23_height;
        view.setLayoutParams(view_params);

        homev2_view_me_rt_9 = (LinearLayout) view_02.findViewById(R.id.homev2_view_me_rt_9);
        home_view_me_rt_12 = (LinearLayout) view_02.findViewById(R.id.home_view_me_rt_12);

        // banner 埋点
        homev2_view_me_vp_1 = (ViewPager) view_02.findViewById(R.id.homev2_view_me_vp_1);

        LinearLayout.LayoutParams homev2_view_me_vp_1_param = (LinearLayout.LayoutParams) homev2_view_me_vp_1
                .getLayoutParams();
        // The banner uses 92% of screen width plus 6 dp, and its height keeps a 250:750 (1:3)
        // ratio of the 92% width, e.g. 1080 px gives 993 wide content and 331 px high.
        int tmp1 = (int) (mScreenWidth * 0.92);
        homev2_view_me_vp_1_param.width = tmp1 + DeviceUtils.dip2px(homeActivity, 6);
        homev2_view_me_vp_1_param.height = (int) (tmp1 * DoubleTools.divisionForInt(250, 750));
        homev2_view_me_vp_1.setLayoutParams(homev2_view_me_vp_1_param);
        // The banner height is stored for the scroll logging so later depth reports can be
        // measured against it.
        LoganManager.getInstance().scrollObj.bannerHeight = homev2_view_me_vp_1_param.height;
        bannerPagerAdapter = new BannerPagerAdapter();
        homev2_view_me_vp_1.setAdapter(bannerPagerAdapter);
        homev2_view_me_vp_1.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                LogUtils.i("applog", "------arg0," + arg0);
                // The ViewPager position can grow past the banner count, so the modulo maps it
                // back to a 0-based banner index; an empty banner list makes this divide by zero
                // and throw.
                int indexnum = arg0 % HomeManager.getInstance().getHomeMerger(homeActivity).getHomePageFsad().size(); // 从0开始的
                bannerLinePresenter().bannerLineSelect(homeActivity, indexnum, homev2_view_me_rt_9);
                LoganManager.getInstance().pushBanner(homeActivity, indexnum);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        homev2_view_me_vp_1.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Down and move mark the banner as held by the user and up clears it;
                // ACTION_CANCEL is not handled, so the flag stays true if the gesture is
                // cancelled.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        mIsUserTouched = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        mIsUserTouched = false;
                        break;
                }
                // Returning false lets the ViewPager still handle the swipe itself; this listener
                // only records touch state.
                return false;
            }
        });
        // The auto-switch timer starts only after the adapter and touch listener are set, so its
        // page changes reach the listeners above.
        startBannerTimer(); // banner 切换

        // 2号页面下面区域
        homev2_view_me_rt_10 = (RelativeLayout) view_02.findViewById(R.id.homev2_view_me_rt_10);

        homev2_view_me_iv_11 = (ImageView) view_02.findViewById(R.id.homev2_view_me_iv_11);
        home_view_me_rt_5 = (HorizontalScrollView) view_02.findViewById(R.id.home_view_me_rt_5);
        RelativeLayout.LayoutParams home_view_me_rt_5_param = (RelativeLayout.LayoutParams) home_view_me_rt_5
                .getLayoutParams();
        // Each item's picture plus label is 44/360 of screen width, e.g. 1080 px gives 132 px.
        int pic_height_add_text_height = (int) (mScreenWidth * DoubleTools.divisionForInt(44, 360));
        // two rows of items plus padding
        int pic_height_add_text_height2 = DeviceUtils.dip2px(homeActivity, 14) + //
                (pic_height_add_text_height + DeviceUtils.dip2px(homeActivity, 22)) * 2;
        home_view_me_rt_5_param.height = pic_height_add_text_height2;
        home_view_me_rt_5.setLayoutParams(home_view_me_rt_5_param);
        // The grid height is recorded for the scroll logging in the same way as the banner height.
        LoganManager.getInstance().scrollObj.gridHeight = home_view_me_rt_5_param.height;
        home_view_me_rt_5.setOnTouchListener(new View.OnTouchListener() { // 横向滚动 list

            @Override
            public boolean onTouch(View arg0, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP:// 離開
                        // Two delayed messages are posted, at 200 ms and 1000 ms, so the handler
                        // runs once right after the fling starts and again once it has likely
                        // settled.
                        handler_home_me_sv_2_up.sendEmptyMessageDelayed(0, 200);
                        handler_home_me_sv_2_up.sendEmptyMessageDelayed(0, 1000);
                        LoganManager.getInstance().pushGrid(homeActivity);
                        break;
                    case MotionEvent.ACTION_MOVE:// 滑动
                        int ScrollViewMiddle = arg0.getScrollX();// 这里拿到滚动的位置；
                        int itemdata_note_line = arg0.getWidth(); // scrollView的宽度
                        // The measured width of the first child is the full scrollable content
                        // width, used with the visible width and offset to place the scroll
                        // indicator line.
                        int scrollViewMeasuredWidth = home_view_me_rt_5.getChildAt(0).getMeasuredWidth(); // 总宽度
                        // NOTE 设置 滚动区 线
                        HomeManager.getInstance().setGridViewLine(homeActivity, scrollViewMeasuredWidth,
                                itemdata_note_line, ScrollViewMiddle, homev2_view_me_iv_11);
                        // Only the largest horizontal offset reached is kept, so the logged value
                        // is the furthest scroll, not the last one.
                        if (LoganManager.getInstance().scrollObj.gridScrollX < ScrollViewMiddle) {
                            LoganManager.getInstance().scrollObj.gridScrollX = ScrollViewMiddle;
                        }
                        LogUtils.i("applog",
                                "/**************************************************************************/");
                        LogUtils.i("applog", "------HorizontalScrollView,scrollX," + ScrollViewMiddle);
                        LogUtils.i("applog", "------width," + itemdata_note_line);
                        LogUtils.i("applog", "------scrollViewMeasuredWidth," + scrollViewMeasuredWidth);
                        LogUtils.i("applog", "------HorizontalScrollView,pointY," + motionEvent.getX());
                        break;
                }
                // Returning false keeps the HorizontalScrollView scrolling normally.
                return false;
            }
        });
        home_view_me_gridview1 = (GridViewExtend) view_02.findViewById(R.id.home_view_me_gridview1);
        // Grid data is filled later through the handler message 10003 after 1500 ms, not here, so
        // the grid stays empty until then.
        home_handler.sendEmptyMessageDelayed(10003, 1500);

        homev2_view_me_rt_7 = (RelativeLayout) view_02.findViewById(R.id.homev2_view_me_rt_7);
        home_view_me_gridview2 = (GridViewExtend) view_02.findViewById(R.id.home_view_me_gridview2);
        // The second grid is filled through message 10001 after 2000 ms, after the first grid.
        home_handler.sendEmptyMessageDelayed(10001, 2000);

        // A failure loading the GIF is caught and printed so the rest of the page setup still
        // runs.
        try {
            home_view_me_iv_3 = (ImageView) view_02.findViewById(R.id.home_view_me_iv_3);
            Glide.with(homeActivity).asGif().load(R.drawable.home2_001)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA))
                    .into(home_view_me_iv_3);
        } catch (Exception e) {
            e.printStackTrace();
        }

        home_me_sv_1 = (ScrollView) view_02.findViewById(R.id.home_me_sv_1);
        home_me_sv_1.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        int scrollY = v.getScrollY();
                        // count consecutive pull-down moves while at the top
                        if (pointY < ev.getY() && scrollY == 0) {
                            touchCout += 1;
                        } else {
                            touchCout = 0;
                        }
                        // pointY is saved after the comparison so the next move compares against
                        // this event.
                        pointY = ev.getY();
                        LogUtils.i("applog",
                                "/**************************************************************************/");
                        LogUtils.i("applog", "------scrollY," + scrollY);
                        LogUtils.i("applog", "------pointY," + pointY);
                        setView2HeadAlpha(scrollY); // 顶部透明度
                        setGridview2Init(scrollY);
                        // Only the deepest vertical scroll reached is kept for logging.
                        if (LoganManager.getInstance().scrollObj.homeScrollY < scrollY) {
                            LoganManager.getInstance().scrollObj.homeScrollY = scrollY;
                        }
                        isShowFixbar(false);
                        exposureNativeViewData(false, null);
                        break;
                    case MotionEvent.ACTION_DOWN:// 按下
                        touchCout = 0;
                        // Resetting pointY to 0 on down makes the first move compare against 0.
                        pointY = 0;
                        isShowFixbar(false);
                        home_me_rt_26.setVisibility(View.GONE);
                        break;
                    case MotionEvent.ACTION_UP:// 离开
                        // More than two consecutive pull-down moves at the top switch the pager to
                        // item 0; a shorter pull does nothing.
                        if (touchCout > 2) {
                            setPagerCurrentItem(0);
                        }
                        // As with the horizontal list, messages at 200 ms and 1000 ms let the
                        // handler act right after release and after the scroll settles.
                        handler_home_me_sv_1_up.sendEmptyMessageDelayed(0, 200);
                        handler_home_me_sv_1_up.sendEmptyMessageDelayed(0, 1000);
                        home_me_rt_26.setVisibility(View.GONE);
                        // The fixbar check runs 500 ms after release; during moves and on down it
                        // is called with false.
                        handler_home_me_fixbar_up.sendEmptyMessageDelayed(0, 500);
                        // Exposure data is sent with true only on release, and with false during
                        // moves.
                        exposureNativeViewData(true, null);
                        break;
                }
                // Returning false keeps normal ScrollView scrolling.
                return false;
            }
        });
        new_home_view_me_mycardrl = (RelativeLayout) view_02.findViewById(R.id.new_home_view_me_mycardrl);

        home_view_me_tv_cradNum = (TextView) view_02.findViewById(R.id.home_view_me_tv_cradNum);
        home_view_me_rt_21.setOnClickListener(new View.OnClickListener() { // cardcode

            @Override
            public void onClick(View v) {
            }
        });
        home_view_me_tv_city = (TextView) view_02.findViewById(R.id.home_view_me_tv_city);

        home_view_me_rl4 = (RelativeLayout) view_02.findViewById(R.id.home_view_me_rl4); // 城市
        home_view_me_rl4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // The flag is cleared so the city screen is marked as opened by the user tap.
                    isSelfGotoCitySelected = false;
                    common_cities();
                    TCAgent.onEvent(homeActivity, "app_phapp_homepage_city_click",
                            "app_phapp_homepage_city_click",
                            HomeManager.getInstance().getTCMapUsercode(homeActivity));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        home_view_me_iv_top1 = (ImageView) view_02.findViewById(R.id.home_view_me_iv_top1);
        home_view_me_iv_top1.setOnClickListener(new View.OnClickListener() { // home_view_me_iv_top1

            @Override
            public void onClick(View v) {
                try {
                    HomeManager.getInstance().openRightTop1(homeActivity);
                    TCAgent.onEvent(homeActivity, "app_phapp_homepage_topright_click",
                            "app_phapp_homepage_topright_click",
                            HomeManager.getInstance().getTCMapRightTop(homeActivity, 1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        home_view_me_tv_kgold = (TextView) view_02.findViewById(R.id.home_view_me_tv_kgold);
        home_view_me_tv_balance = (TextView) view_02.findViewById(R.id.home_view_me_tv_balance);
        home_view_me_tv_kj = (TextView) view_02.findViewById(R.id.home_view_me_tv_kj);
        home_view_me_tv_balance1 = (TextView) view_02.findViewById(R.id.home_view_me_tv_balance1);
        home_view_me_tv_mycard_tx = (TextView) view_02.findViewById(R.id.home_view_me_tv_mycard_tx);
        home_view_me_bt_mail = (TextView) view_02.findViewById(R.id.home_view_me_bt_mail);

        home_view_me_logined_rel = (RelativeLayout) view_02.findViewById(R.id.home_view_me_logined_rel);
        home_view_me_unlogin_rel = (RelativeLayout) view_02.findViewById(R.id.home_view_me_unlogin_rel);
        home_view_me_unlogin_rel.setOnClickListener(new View.OnClickListener() { // login

            @Override
            public void onClick(View v) {
                try {
                    CommonManager.getInstance().gotoLogin(homeActivity);
                    TCAgent.onEvent(homeActivity, "app_phapp_homepage_login_click");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        home_view_me_tv_username = (TextView) view_02.findViewById(R.id.home_view_me_tv_username);
        home_view_me_iv_portrait = (ImageView) view_02.findViewById(R.id.home_view_me_iv_portrait);
        home_view_me_iv_pendant = (ImageView) view_02.findViewById(R.id.home_view_me_iv_pendant);

        home_view_me_iv_portrait.setOnClickListener(new View.OnClickListener() { // portrait

            @Override
            public void onClick(View v) {
                try {
                    PhHome.gotoRNMe(homeActivity);
                    NewHomeActivity2.this.overridePendingTransition(0, 0);
                    TCAgent.onEvent(homeActivity, "app_phapp_homepage_headportrait_click", null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        home_view_me_iv_portrait.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // A long press on the portrait shows the push registration id in a long toast.
                Toast.makeText(homeActivity, "JpushRegId:" + HomeManager.getJpushRegId(homeActivity), 1).show();
                return true;
            }
        });

        // -----------设置3个按钮的尺寸-------
        homev2_view_me_iv_1 = (ImageView) view_02.findViewById(R.id.homev2_view_me_iv_1);
        RelativeLayout.LayoutParams img_ivParams1 = (RelativeLayout.LayoutParams) homev2_view_me_iv_1.getLayoutParams();

        int img_iv_w1 = 104;
        int img_iv_h1 = 28;
        // The three entry buttons are 104/360 of screen width, e.g. 1080 px gives 312 px wide.
        double img_top_iv_w1 = mScreenWidth * DoubleTools.divisionForInt(img_iv_w1, 360);
        int bg_img_iv_w1 = (int) img_top_iv_w1;
        // Height is the truncated width times 21/28, e.g. 312 px gives 234 px.
        double img_top_iv_h1 = bg_img_iv_w1 * DoubleTools.divisionForInt(21, img_iv_h1);
        int bg_img_iv_h1 = (int) img_top_iv_h1;

        img_ivParams1.width = bg_img_iv_w1;
        img_ivParams1.height = bg_img_iv_h1;

        homev2_view_me_iv_1.setLayoutParams(img_ivParams1);
        // Each Lottie view shares its button's params object so the animation sits exactly over
        // the button.
        lottieAnimationView_home_1.setLayoutParams(img_ivParams1);
        homev2_view_me_iv_1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    HomeManager.getInstance().openDeliveryFlow(homeActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        homev2_view_me_iv_2 = (ImageView) view_02.findViewById(R.id.homev2_view_me_iv_2);
        RelativeLayout.LayoutParams img_ivParams2 = (RelativeLayout.LayoutParams) homev2_view_me_iv_2.getLayoutParams();

        // The second and third buttons reuse the first button's computed size so all three match.
        img_ivParams2.width = bg_img_iv_w1;
        img_ivParams2.height = bg_img_iv_h1;
        homev2_view_me_iv_2.setLayoutParams(img_ivParams2);
        lottieAnimationView_home_2.setLayoutParams(img_ivParams2);
        homev2_view_me_iv_2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    HomeManager.getInstance().openPreorderFlow(homeActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        homev2_view_me_iv_3 = (ImageView) view_02.findViewById(R.id.homev2_view_me_iv_3);
        RelativeLayout.LayoutParams img_ivParams3 = (RelativeLayout.LayoutParams) homev2_view_me_iv_3.getLayoutParams();
        img_ivParams3.width = bg_img_iv_w1;
        img_ivParams3.height = bg_img_iv_h1;
        homev2_view_me_iv_3.setLayoutParams(img_ivParams3);
        lottieAnimationView_home_3.setLayoutParams(img_ivParams3);
        homev2_view_me_iv_3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    HomeManager.getInstance().openScanCodeFlow(homeActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        RelativeLayout home_me_rt_25_delivery = (RelativeLayout) view_02.findViewById(2131231415);
        home_me_rt_25_delivery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    HomeManager.getInstance().openDeliveryTopFlow(homeActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        RelativeLayout home_me_rt_25_preorder = (RelativeLayout) view_02.findViewById(2131231417);
        home_me_rt_25_preorder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    HomeManager.getInstance().openPreorderTopFlow(homeActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        RelativeLayout home_me_rt_25_scan = (RelativeLayout) view_02.findViewById(2131231418);
        home_me_rt_25_scan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    HomeManager.getInstance().openScanCodeTopFlow(homeActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        home_view_me_iv_6.setOnClickListener(new View.OnClickListener() { // cardcode

            @Override
            public void onClick(View v) {
                mycodeClick();
                TCAgent.onEvent(homeActivity, "app_ph_homepage_membercode_click");
            }
        });

        View home_view_me_rt23 = view_02.findViewById(2131231572);
        home_view_me_rt23.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Without a logged-in user this opens login instead of the target; the same
                    // rule applies to the next two click handlers.
                    if (userLogin == null) {
                        CommonManager.getInstance().gotoLogin(homeActivity);
                    } else {
                        HomeManager.getInstance().openVGold(homeActivity);
                    }
                    // The logging call is in its own try so a failure in the lookup chain does not
                    // undo the navigation above.
                    try {
                        TCAgent.onEvent(homeActivity, "app_phapp_homepage_vking_click", null,
                                PhHome.getTCMapUsercode(homeActivity, HomeManager.getInstance()
                                        .getPortalSource(homeActivity,
                                                HomeManager.getInstance().getHomeMerger(homeActivity).getvGold()
                                                        .getTpaction())));
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        home_view_me_tv_kgold.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (userLogin == null) {
                        CommonManager.getInstance().gotoLogin(homeActivity);
                    } else {
                        HomeManager.getInstance().openVGold(homeActivity);
                    }
                    try {
                        TCAgent.onEvent(homeActivity, "app_phapp_homepage_vking_click", null,
                                PhHome.getTCMapUsercode(homeActivity, HomeManager.getInstance()
                                        .getPortalSource(homeActivity,
                                                HomeManager.getInstance().getHomeMerger(homeActivity).getvGold()
                                                        .getTpaction())));
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        View home_view_me_rt32 = view_02.findViewById(2131231512);
        new_home_view_me_balance2 = (TextView) view_02.findViewById(R.id.new_home_view_me_balance2);
        home_view_me_rt32.setOnClickListener(new View.OnClickListener() { // balance

            @Override
            public void onClick(View v) {
                try {
                    if (userLogin == null) {
                        CommonManager.getInstance().gotoLogin(homeActivity);
                    } else {
                        // Missing balance data ends the click early, so no tracking event is sent
                        // either.
                        if (home.getBalance() == null)// 後台空白
                        {
                            return;
                        }
                        JSONObject balanceLinkAction = home.getBalance();
                        // Navigation happens only when the balance object holds a "newLinkAction"
                        // key; otherwise the click only sends the tracking event.
                        if (balanceLinkAction != null
                                && JSONUtils.isJsonHasKey(balanceLinkAction, "newLinkAction")) {
                            JSONObject linkAction = balanceLinkAction.getJSONObject("newLinkAction");
                            if (linkAction != null) {
                                JSONObject linkActionX = HomeManager.getInstance().getParseUriJson(linkAction,
                                        homeActivity);
                                HomeManager.getInstance().sysSchemeAction(homeActivity, linkAction, linkActionX, false,
                                        null);
                            }
                        }
                    }
                    TCAgent.onEvent(homeActivity, "A_HomePage_Account_Click",
                            "HomePage_Account_Click");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        home_view_me_iv_top2 = (ImageView) view_02.findViewById(R.id.home_view_me_iv_top2);
        home_view_me_iv_top2.setOnClickListener(new View.OnClickListener() { // home_view_me_iv_top2

            @Override
            public void onClick(View v) {
                try {
                    HomeManager.getInstance().openRightTop2(homeActivity);
                    TCAgent.onEvent(homeActivity, "app_phapp_homepage_topright_click",
                            "app_phapp_homepage_topright_click",
                            HomeManager.getInstance().getTCMapRightTop(homeActivity, 2));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // 扫码
        View home_me_iv_10 = view_02.findViewById(2131231413);
        home_me_iv_10.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HomeManager.getInstance().gotoScanQR(homeActivity, false);
                TCAgent.onEvent(homeActivity, "app_phapp_homepage_scan_click", null,
                        HomeManager.getInstance().getTCMapUsercode(homeActivity));
                home_me_rt_26.setVisibility(View.GONE);
            }
        });

        // 客服
        View home_view_me_iv_8 = view_02.findViewById(2131231414);
        home_view_me_iv_8.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    HomeManager.getInstance().myKefuClick(homeActivity);
                    TCAgent.onEvent(homeActivity, "app_phapp_homepage_service_click", null,
                            HomeManager.getInstance().getTCMapUsercode(homeActivity));
                    home_me_rt_26.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        home_view_me_iv_top3 = (ImageView) view_02.findViewById(R.id.home_view_me_iv_top3);
        home_view_me_iv_top3.setOnClickListener(new View.OnClickListener() { // home_view_me_iv_top3

            @Override
            public void onClick(View v) {
                try {
                    HomeManager.getInstance().openRightTop3(homeActivity);
                    TCAgent.onEvent(homeActivity, "app_phapp_homepage_topright_click",
                            "app_phapp_homepage_topright_click",
                            HomeManager.getInstance().getTCMapRightTop(homeActivity, 3));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        home_me_iv_fixbar = (ImageView) view_02.findViewById(R.id.home_me_iv_fixbar);
        home_me_iv_fixbar.setVisibility(View.GONE);// 默认先隐藏
        home_me_iv_fixbar.setOnClickListener(new View.OnClickListener() { // iv_fixbar

            @Override
            public void onClick(View v) {
                try {
                    HomeV2Manager.getInstance().openFixbar(homeActivity);
                    TCAgent.onEvent(homeActivity, "app_phapp_homePage_fixbar_click", null,
                            HomeManager.getInstance().getTCMapUsercode(homeActivity));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // -----------设置3个按钮的尺寸-------
        int img_iv_w4 = 48;
        int img_iv_h4 = 236;
        // The three card icons are 48/360 of screen width, e.g. 1080 px gives 144 px wide.
        int bg_img_iv_w4 = (int) (mScreenWidth * DoubleTools.divisionForInt(img_iv_w4, 360));
        // Height is the width times 236/190, e.g. 144 px gives about 178 px.
        int bg_img_iv_h4 = (int) (bg_img_iv_w4 * DoubleTools.divisionForInt(img_iv_h4, 190));

        home_view_me_iv_mycard = (ImageView) view_02.findViewById(R.id.home_view_me_iv_mycard);
        RelativeLayout.LayoutParams img_ivParams7 = (RelativeLayout.LayoutParams) home_view_me_iv_mycard
                .getLayoutParams();
        img_ivParams7.width = bg_img_iv_w4;
        img_ivParams7.height = bg_img_iv_h4;
        home_view_me_iv_mycard.setLayoutParams(img_ivParams7);

        // card bag
        homev2_view_me_tv_2 = (TextView) view_02.findViewById(R.id.homev2_view_me_tv_2);
        RelativeLayout home_view_me_rt31 = (RelativeLayout) view_02.findViewById(2131231571);
        home_view_me_rt31.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    HomeManager.getInstance().openCardBag(homeActivity);
                    try {
                        TCAgent.onEvent(
                                homeActivity,
                                "app_phapp_homepage_vking_click",
                                "app_phapp_homepage_vking_click",
                                HomeManager.getInstance().getTCMapNumberBannerName(
                                        2,
                                        HomeManager.getInstance().getHomeMerger(homeActivity).getCardBag().getTitle(),
                                        HomeManager.getInstance().getPortalSource(
                                                homeActivity,
                                                HomeManager.getInstance().getHomeMerger(homeActivity).getCardBag()
                                                        .getTpaction())));
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

        home_view_me_iv_coupon = (ImageView) view_02.findViewById(R.id.home_view_me_iv_coupon);
        // img_ivParams7 is reassigned to each icon's own params before sizing, so no two icons
        // share one params object.
        img_ivParams7 = (RelativeLayout.LayoutParams) home_view_me_iv_coupon.getLayoutParams();
        img_ivParams7.width = bg_img_iv_w4;
        img_ivParams7.height = bg_img_iv_h4;
        home_view_me_iv_coupon.setLayoutParams(img_ivParams7);

        // coupon
        homev2_view_me_tv_3 = (TextView) view_02.findViewById(R.id.homev2_view_me_tv_3);
        RelativeLayout home_view_me_rt29 = (RelativeLayout) view_02.findViewById(2131231576);
        home_view_me_rt29.setOnClickListener(new View.OnClickListener() { // coupon

            @Override
            public void onClick(View v) {
                try {
                    HomeManager.getInstance().openCoupon(homeActivity);
                    try {
                        TCAgent.onEvent(
                                homeActivity,
                                "app_phapp_homepage_vking_click",
                                "app_phapp_homepage_vking_click",
                                HomeManager.getInstance().getTCMapNumberBannerName(
                                        1,
                                        HomeManager.getInstance().getHomeMerger(homeActivity).getCoupon().getTitle(),
                                        HomeManager.getInstance().getPortalSource(
                                                homeActivity,
                                                HomeManager.getInstance().getHomeMerger(homeActivity).getCoupon()
                                                        .getTpaction())));
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        home_view_me_iv_balance = (ImageView) view_02.findViewById(R.id.home_view_me_iv_balance);
        img_ivParams7 = (RelativeLayout.LayoutParams) home_view_me_iv_balance.getLayoutParams();
        img_ivParams7.width = bg_img_iv_w4;
        img_ivParams7.height = bg_img_iv_h4;
        home_view_me_iv_balance.setLayoutParams(img_ivParams7);

        // Vpay
        homev2_view_me_tv_1 = (TextView) view_02.findViewById(R.id.homev2_view_me_tv_1);
        RelativeLayout home_view_me_rt28 = (RelativeLayout) view_02.findViewById(2131231569);
        home_view_me_rt28.setOnClickListener(new View.OnClickListener() { // vpay

            @Override
            public void onClick(View v) {
                try {
                    HomeManager.getInstance().openVpay(homeActivity);
                    try {
                        TCAgent.onEvent(
                                homeActivity,
                                "app_phapp_homepage_vking_click",
                                "app_phapp_homepage_vking_click",
                                HomeManager.getInstance().getTCMapNumberBannerName(
                                        3,
                                        HomeManager.getInstance().getHomeMerger(homeActivity).getVpay().getTitle(),
                                        HomeManager.getInstance().getPortalSource(
                                                homeActivity,
                                                HomeManager.getInstance().getHomeMerger(homeActivity).getVpay()
                                                        .getTpaction())));
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // -----------snow板块
        home_me_iv_snowsprayer = (ImageView) view_02.findViewById(R.id.home_me_iv_snowsprayer);
        home_me_iv_snowsprayer.setVisibility(View.GONE);
        lottie_snowflake = (YumLottieAnimationView) view_02.findViewById(2131231743);
        home_me_iv_snowbell = (ImageView) view_02.findViewById(R.id.home_me_iv_snowbell);

        // Pager data must be prepared before the pager view is built from it.
        initData_2_pager();
        initView_2_pager();

        bottomTabBar = (BottomTabBar) view_02.findViewById(2131231547);
        bottomTabBar.init(new BottomTabBar.OnTabChangeListener() {
            @Override
            public void onTabChange(int index) {
                PhHome.tabBarClickGoto(homeActivity, index);
            }
        }).setCurrentTab(0).build(homeActivity);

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
				Ecommerce ecommerce = new FloatingBarApiBiz().getHttpApiModel(str_Json);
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
							if (new PhHomeFloatingbarPresenter(homeActivity, null).isShowTakeFoodFloatbar(preorder.getTakeFoodTime())) {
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
							Long promiseStamp = PhHomeDateTools.dateToStamp(
									delivery.getPromiseDate() + " " + delivery.getPromiseTime(), PhHomeDateTools.YMDHM);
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
							if(!PhHomeDateTools.isOverTime(fptdo.getShowAvailableTime(), PhHomeDateTools.YMDHMS)){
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
						.apply(new RequestOptions().placeholder(R.drawable.homethumb).diskCacheStrategy(DiskCacheStrategy.DATA))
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

	// 首页初始化广播
	public void initReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_USER_LOGIN");// 用户登录
		filter.addAction("ACTION_CITY_SELECT");// 切换城市
		filter.addAction("ACTION_USER_REGIST");// 用户注册
		filter.addAction("ACTION_HOME_BACK");// 退到首页
		filter.addAction("ACTION_CONTAINER_CLOSE");
		filter.addAction("ACTION_JPUSH_MSG");// 点击极光信息
		filter.addAction("ACTION_MSG_CLOSE");
		filter.addAction("ACTION_RESTART");// 重启
		filter.addAction("ACTION_showBusyDialog");
		filter.addAction("ACTION_showBusy");// 一般加载动画
		filter.addAction("ACTION_hideBusy");// 取消一般加载动画
		filter.addAction("ACTION_APPMODULE_COMPLETE");// appModule
		filter.addAction("ACTION_DOWN_GIFT_DONE");
		filter.addAction("ACTION_RN_DOWNCOMPLETE");
		filter.addAction("ACTION_H5_JUMPURI");
		filter.addAction("ACTION_RNWEBVIEW_JUMPURI");
		filter.addAction("ACTION_SPLASH_END");
		filter.addAction("ACTION_HOME_SECONDFLOW");
		mCommandReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals("ACTION_USER_LOGIN")) {
					refreshUser();
					thdLaunch();
					if (secname != null && !secname.equals("新品")) {
						if (secname.equals("广告")) {
							for (int i = 0; i < guanggaoList.size(); i++) {
								NewBanner newBanner = guanggaoList.get(i);
								if (thdname != null && thdname.equals(newBanner.getTitle())) {
									thdLaunch3(newBanner);
								}
							}
						}
					}

					if (userLogin != null && userLogin.getToken() != null) {
						crm_gold(userLogin.getToken());
						userLogin = LoginManager.getInstance().geUserLogin(homeActivity);
						person_balance(userLogin.getPhone(), userLogin.getToken());
						needPopup();
						LoginManager.getInstance().registVPayWithToken(homeActivity, userLogin.getPhone(),
								userLogin.getToken());
						mps_tag();
						queryNewGuestCoupon();
						queryPrimeInfoCommon();
						try {
							JSONObject cv_login = new JSONObject();
							cv_login.put("cal1", "PH-登录");
							cv_login.put("cav1", 1);
							cv_login.put("caid", 2);
							CommonManager.getInstance().getMzSiteSDK(homeActivity).trackSeniorEvent(cv_login);
						} catch (Exception e) {
							e.printStackTrace();
						}
						X23Lib.setPhoneNo(LoginManager.getInstance().getRSAPhone(userLogin));
						X23Lib.setUserIdentifier(LoginManager.getInstance().getUserCode(userLogin));
						homeV5_ai_switch(2);
					}
				} else if (intent.getAction().equals("ACTION_USER_REGIST")) {
					setPagerCurrentItem(1);
					refreshUser();
					if (userLogin != null && userLogin.getToken() != null) {
						crm_gold(userLogin.getToken());
						userLogin = LoginManager.getInstance().geUserLogin(homeActivity);
						person_balance(userLogin.getPhone(), userLogin.getToken());
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								needPopup();
							}
						}, 2000);
						LoginManager.getInstance().registVPayWithToken(homeActivity, userLogin.getPhone(),
								userLogin.getToken());
						mps_tag();

						queryNewGuestCoupon();
						queryPrimeInfoCommon();
						try {
							JSONObject cv_login = new JSONObject();
							cv_login.put("cal1", "PH-注册");
							cv_login.put("cav1", 1);
							cv_login.put("caid", 1);
							CommonManager.getInstance().getMzSiteSDK(homeActivity).trackSeniorEvent(cv_login);
						} catch (Exception e) {
							e.printStackTrace();
						}
						X23Lib.setPhoneNo(LoginManager.getInstance().getRSAPhone(userLogin));
						X23Lib.setUserIdentifier(LoginManager.getInstance().getUserCode(userLogin));
						homeV5_ai_switch(2);
					}
				} else if (intent.getAction().equals("ACTION_CITY_SELECT")) {
					refreshCity();
					if (home == null) {
						home();
					}
					mps_tag();
					aMapLocation(false, false);
					home_merger_v();
				} else if (intent.getAction().equals("ACTION_HOME_BACK")) {
					BaseActivityManager.getInstance().popAllActivityExceptOne(NewHomeActivity2.class);
				} else if (intent.getAction().equals("ACTION_CONTAINER_CLOSE")) {
					refreshUser();
					initData_2_pager();
					refreshNumber();
					if (userLogin != null && userLogin.getToken() != null && userLogin.getTpsu() != null
							&& userLogin.getPhone() != null) {
						crm_gold(userLogin.getToken());
						person_balance(userLogin.getPhone(), userLogin.getToken());
					}
				} else if (intent.getAction().equals("ACTION_JPUSH_MSG")) {
					String option = intent.getExtras().getString("option");
					LogUtils.i("applog", "------onReceive," + option);
					LogUtils.i("applog", "------JPushPlugin.notificationMsg," + JPushPlugin.notificationMsg);
					jpushShowMsg(option);
					JPushPlugin.notificationMsg = null;
				} else if (intent.getAction().equals("ACTION_MSG_CLOSE")) {
					if (userLogin == null || userLogin.getToken() == null) {
						return;
					}
					user_msg();
				} else if (intent.getAction().equals("ACTION_APPMODULE_COMPLETE")) {
					try {
						HomeManager.getInstance().isInitRN = true;
						LogUtils.i("applog", "isInitRN------");
						if (StringUtils.isNotEmpty(pageiconsph_action)) {
							HomeManager.getInstance().thirdOPenAction(homeActivity, pageiconsph_action);
						}
						pageiconsph_action = null;
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (intent.getAction().equals("ACTION_RESTART")) {
					ReactNativeManager.getInstance().cleanReactActivity();
					BaseActivityManager.getInstance().popAllActivityExceptOne(NewHomeActivity2.class);
					finish();
				} else if (intent.getAction().equals("ACTION_showBusyDialog")) {
					customDialogTimer();
				} else if (intent.getAction().equals("ACTION_showBusy")) {
					homeActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (homeActivity != null && !homeActivity.isFinishing()) {
								uiManager.showBusyDialog(homeActivity, "数据加载中...", null);
							}
						}
					});
				} else if (intent.getAction().equals("ACTION_hideBusy")) {
					homeActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (homeActivity != null && !homeActivity.isFinishing()) {
								uiManager.stopBusyDialog(homeActivity);
							}
						}
					});
				} else if (intent.getAction().equals("ACTION_DOWN_GIFT_DONE")) {
					CommonManager.getInstance().gotoLogin(homeActivity);

				} else if (intent.getAction().equals("ACTION_H5_JUMPURI")) {
					try {
						String uri = intent.getExtras().getString("option");
						JSONObject jsonObject = new JSONObject(uri);
						HomeManager.getInstance().sysSchemeAction(homeActivity, jsonObject,
								HomeManager.getInstance().getParseUriJson(jsonObject, homeActivity), false, null);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (intent.getAction().equals("ACTION_RNWEBVIEW_JUMPURI")) {
					try {
						String uri = intent.getExtras().getString("option");
						LogUtils.i("applog", "------ACTION_RNWEBVIEW_JUMPURI," + uri);
						SourceType sourceType = new SourceType();
						sourceType.setU(uri);
						sourceType.setSid(UUID.randomUUID().toString());
						X23Lib.writeLog(sourceType, X23Type.LoganTypeOther0);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				} else if (intent.getAction().equals("ACTION_SPLASH_END")) {
					// nothing to do when the splash ends
				} else if (intent.getAction().equals("ACTION_HOME_SECONDFLOW")) {
					try {
						setPagerCurrentItem(0);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}
		};
		BaseActivityManager.registerAppReceiver(this, mCommandReceiver, filter);
	}

	private void initAction() {
		if (home != null && home.getLeLife() != null) {
			JSONObject leLife = HomeManager.getInstance().getAction(home.getLeLife());
			SPUtils.put(homeActivity, "LeLifeKEY", leLife.toString());
		}
		if (home != null && home.getFootMall() != null) {
			JSONObject shangcheng = HomeManager.getInstance().getAction(home.getFootMall());
			SPUtils.put(homeActivity, "ShangChengKey", shangcheng.toString());
		}
		if (home != null && home.getPriOwnCount() != null) {
			try {

				JSONObject priownObj = home.getPriOwnCount();
				if (priownObj != null && JSONUtils.isJsonHasKey(priownObj, "newLinkAction")) {
					SmartStorageManager.persistProperty("KEY_COUPONS",
							priownObj.getJSONObject("newLinkAction").toString(), homeActivity);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (home != null && home.getV2Kgold() != null) {
			JSONObject v6Kgold = HomeManager.getInstance().getAction(home.getV2Kgold());
			try {
				SmartStorageManager.persistProperty("KEY_KGOLDDES", ((JSONObject) v6Kgold.get("params")).toString(),
						homeActivity);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			SmartStorageManager.persistProperty("KEY_KGOLD", v6Kgold.toString(), homeActivity);
		}
		if (home != null && home.getBalanceCharge() != null) {
			JSONObject balanceCharge = HomeManager.getInstance().getAction(home.getBalanceCharge());
			try {
				SmartStorageManager.persistProperty("KEY_BALANCEDES",
						((JSONObject) balanceCharge.get("params")).toString(), homeActivity);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			SmartStorageManager.persistProperty("KEY_BALANCE", balanceCharge.toString(), homeActivity);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public void refreshCity() {
		City citybean = HomeManager.getInstance().getCity(homeActivity, null, 1);
		if (citybean != null && citybean.getName() != null) {
			home_view_me_tv_city.setText(citybean.getName());
		}
	}

	// 用户相关
	public void refreshUser() {
		userLogin = LoginManager.getInstance().geUserLogin(homeActivity);
		if ((Long) (SPUtils.get(homeActivity, "ONCREATECURRENTMILLIS", 0l)) == 0) {
			currentMillis = 0;
		} else {
			currentMillis = (Long) (SPUtils.get(homeActivity, "ONCREATECURRENTMILLIS", 0l));
		}
		refreshUserPhoto();
		currentMillis2 = System.currentTimeMillis();
		if (userLogin != null) {// 已登录

			home_view_me_unlogin_rel.setVisibility(View.GONE);
			home_view_me_logined_rel.setVisibility(View.VISIBLE);
			home_view_me_tv_kgold.setVisibility(View.VISIBLE);
			home_view_me_tv_1_kgold.setVisibility(View.GONE);
			home_view_me_tv_balance.setVisibility(View.VISIBLE);
			home_view_me_tv_1_balance.setVisibility(View.GONE);
			home_view_me_tv_cradNum.setVisibility(View.VISIBLE);
			home_view_me_tv_1_cradNum.setVisibility(View.GONE);
			if (userLogin.getKgu() != null) {
				if (userLogin.getKgu().getBaseInfo() != null) {
					if (userLogin.getKgu().getBaseInfo().getNickName() != null
							&& !"".equals(userLogin.getKgu().getBaseInfo().getNickName())) {
						try {
							String userNickName = StringEscapeUtils
									.unescapeHtml(userLogin.getKgu().getBaseInfo().getNickName());
							home_view_me_tv_username.setText(userNickName);

						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						home_view_me_tv_username.setText("必胜客会员");
					}
				} else {
					home_view_me_tv_username.setText("必胜客会员");
				}
			} else {
				home_view_me_tv_username.setText("必胜客会员");
			}
			user_msg();
			crm_pri(userLogin.getToken(), "0", null, null);
			priOwnCount(userLogin.getToken(), "0");
			if (TextUtils.isEmpty(SmartStorageManager.readProperty("KEY_CARDBAGS_COUNT", homeActivity))
					|| "0".equals(SmartStorageManager.readProperty("KEY_CARDBAGS_COUNT", homeActivity))) {// 卡包为空，设置为0
				home_view_me_tv_cradNum.setText("0");
			} else {
				home_view_me_tv_cradNum.setText(SmartStorageManager.readProperty("KEY_CARDBAGS_COUNT", homeActivity));
			}
			if (flGalleryContainer != null && getTrakCount() != 0) {
				flGalleryContainer.setVisibility(View.VISIBLE);
			}

		} else {// 未登录
			home_view_me_logined_rel.setVisibility(View.GONE);
			home_view_me_unlogin_rel.setVisibility(View.VISIBLE);

			home_view_me_tv_username.setVisibility(View.GONE);
			home_view_me_tv_kgold.setVisibility(View.GONE);
			home_view_me_tv_1_kgold.setVisibility(View.VISIBLE);
			home_view_me_tv_balance.setVisibility(View.GONE);
			home_view_me_tv_1_balance.setVisibility(View.VISIBLE);
			home_view_me_tv_cradNum.setVisibility(View.INVISIBLE);
			home_view_me_tv_1_cradNum.setVisibility(View.VISIBLE);
			home_view_me_tv_kgold.setText("0");
			home_view_me_iv_pendant.setVisibility(View.GONE);
			CouponManager.getInstance().clearFavCoupon(homeActivity);
			CouponManager.getInstance().clearCardbagCount(homeActivity);

			if (flGalleryContainer != null) {
				flGalleryContainer.setVisibility(View.GONE);
			}
			initData_2_pager();
			initView_2_pager();
			refreshNumber();
			home_view_me_bt_mail.setVisibility(View.GONE);
			home_view_me_tv_balance.setText(text("0"));
			home_view_me_tv_cradNum.setText("0");
			SmartStorageManager.removeProperty("KEY_COUPONSSHOPBAGS_COUNT", homeActivity);
			SmartStorageManager.persistProperty("KEY_DATA_VGOLD", "0", homeActivity);
			SmartStorageManager.persistProperty("KEY_DATA_BALANCE", "0", homeActivity);
		}
	}

	public void refreshUserPhoto() {
		try {
			userLogin = LoginManager.getInstance().geUserLogin(homeActivity);
			if (userLogin != null) {
				getUserPhoto(userLogin.getPhoto());// 设置头像
			} else {
				Glide.with(homeActivity).load(Integer.valueOf(2131165811)).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA))
						.into(home_view_me_iv_portrait);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public void refreshNumber() {
		try {
			if (StringUtils.isNotEmpty(nearShop)) {
				homev2_view_me_tv_4.setText(nearShop);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void gotoMsg() {
		if (userLogin == null) {
			CommonManager.getInstance().gotoLogin(homeActivity);
		} else {
			TCAgent.onEvent(homeActivity, "A_MessageCenter_load", "MessageCenter_load");
			Intent intent = new Intent(homeActivity, NewMsgActivity2.class);
			startActivity(intent);
			type = null;
			name = null;
			secname = null;
			thdname = null;
			url = null;
		}
	}

	public void gotoMsg(String msgType, String thdname) {
		if (userLogin == null) {
			CommonManager.getInstance().gotoLogin(homeActivity);
		} else {
			TCAgent.onEvent(homeActivity, "A_MessageCenter_load", "MessageCenter_load");
			Intent intent = new Intent(homeActivity, NewMsgActivity2.class);
			intent.putExtra("MSGTYPE", msgType);
			intent.putExtra("THDNAME", thdname);
			startActivity(intent);
			type = null;
			name = null;
			secname = null;
			url = null;
		}
	}

	public void gotoMycodeActivity(String code) {
		// Offline, the code screen opens only when a locally stored code exists for the user. If
		// userCode cannot be read, the lookup gets null.
		if (NetWorkStateUtil.isNetworkAvailable(homeActivity)) {
			Intent in = new Intent(homeActivity, MycodeActivity.class);
			in.putExtra("option", getMycodeOption(code));
			startActivity(in);
		} else {
			UserLogin userLogin = LoginManager.getInstance().geUserLogin(homeActivity);
			String smartUserCode = null;
			try {
				smartUserCode = userLogin.getTpsu().getString("userCode");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String getCode = TestOfflineCode.getCurrentUserCode(smartUserCode, homeActivity);
			if (!TextUtils.isEmpty(getCode)) {
				Intent in = new Intent(homeActivity, NoNetWorkMyCodeActivity.class);
				in.putExtra("option", getMycodeOption(code));
				startActivity(in);
			} else {
				Toast.makeText(homeActivity, "离线会员码异常", Toast.LENGTH_LONG).show();
			}
		}
	}

	// Returns null if the JSON cannot be built, and that null is then passed as the "option"
	// extra.
	public String getMycodeOption(String code) {
		try {
			JSONObject json = new JSONObject();
			json.put("code", code);
			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public void getUserPhoto(final String url) {
		if (url != null) {
			if (url.startsWith("http://")) {
			}
			if (url.startsWith("https://")) {
			}
		}
		String propertyPath = SmartStorageManager.readProperty(url, homeActivity);
		boolean hasProperty = propertyPath != null;
		if (hasProperty) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			Bitmap bitmap = BitmapFactory.decodeFile(propertyPath, options);
			// A cached path whose file no longer decodes is dropped from storage, so the next call
			// downloads the image again. Nothing is shown on this call.
			if (bitmap == null) {
				SmartStorageManager.removeProperty(url, homeActivity);
			} else {
				if (!bitmap.isRecycled()) {
					setUserFace(bitmap);
				}
			}
		} else {
			final String target = FileTools.getExternalDir(homeActivity, "downloads", 0);
			// A random UUID name keeps each download from overwriting an earlier cached photo.
			final String fileName = UUID.randomUUID().toString() + ".jpg";
			final String targetFie = (target + "/" + fileName);
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						if (StringUtils.isNotEmpty(url)) {
							Bitmap bitmap = ImageUtil.getHttpBitmap(url);
							if (bitmap != null) {
								try {
									ImageUtil.saveImg(bitmap, target, fileName, false);
									SmartStorageManager.persistProperty(url, targetFie, homeActivity);
								} catch (Exception e) {
									e.printStackTrace();
								}
								// The bitmap is still delivered when saving or persisting fails,
								// so the portrait shows without being cached. It goes through
								// userPhotoHandler with what=1 because this runs off the main
								// thread.
								Message message = new Message();
								BaseImageObj baseImageObj = new BaseImageObj();
								baseImageObj.setBitmap(bitmap);
								message.what = 1;
								message.obj = baseImageObj;
								userPhotoHandler.sendMessage(message);
							}

						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	private void setUserFace(Bitmap bitmap) {
		Bitmap _bitmap = BitmapTools.toFaceImage(bitmap);
		if (_bitmap != null) {
			if (!_bitmap.isRecycled()) {
				home_view_me_iv_portrait.setImageBitmap(_bitmap);
			}
		}

	}

	public  void setPagerCurrentItem(int index){
		// This skips a redundant smooth scroll when the pager is already on the requested page.
		if(home_main_pager_1.getCurrentItem()!=index){
			home_main_pager_1.setCurrentItem(index,true);
		}
		
	}

	private void setView2HeadAlpha(int top) {
		// The header block appears only once the scroll offset reaches 174 dp (getMeViewHeight).
		// Each time it is shown, a floating push is also requested.
		if (top < getMeViewHeight()) {
			home_me_rt_25.setVisibility(View.GONE);
		} else {
			home_me_rt_25.setVisibility(View.VISIBLE);
			LoganManager.getInstance().pushFloating(homeActivity);
		}

		// The status bar colour changes only on page index 1. One colour covers offsets from 0 up
		// to, but not including, 92 dp, and the other covers every other offset, including
		// negative ones.
		if (home_main_pager_1.getCurrentItem() == 1) {
			// status bar colour depends on how far the page has been scrolled
			if (top >= 0 && top < DeviceUtils.dip2px(homeActivity, 92)) {
				StatusBarCompat.setStatusBarColor(this, getResources().getColor(2131034220));
			} else {
				StatusBarCompat.setStatusBarColor(this, getResources().getColor(2131034279));
			}
		}
	}

	private int getMeViewHeight() {
		return DeviceUtils.dip2px(homeActivity, 174);
	}


	private void setGridview2Init(int top) {
		try {
			if (!isGridview2Init) {
				int position = DeviceUtils.dip2px(homeActivity, 2);
				if (top > position) {
					// The flag is set before the message is posted, so message 10001 goes out at
					// most once per activity instance.
					isGridview2Init = true;
					home_handler.sendEmptyMessageDelayed(10001, 0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * 曝光会自动记录
	 * @param isNow 是否立即提交到服务端
	 */
	public void exposureNativeViewData(boolean isNow,Set<String> goods_positionMap){
		try {
			if(goods_positionMap!=null){
				LoganManager.getInstance().exposureNativeViewData(homeActivity, goods_positionMap);
				return;
			}
			
			if(isNow){
				exposureNativeViewData();
			}else{
				long nowTime=System.currentTimeMillis();
				if((nowTime-exposureNativeTime)>1000){
					exposureNativeViewData();
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 曝光被使用
	 */
	public void exposureNativeViewData(){
		try {
			// The timestamp is taken before the fetch, so the 1000 ms throttle runs from the
			// attempt even when nothing comes back or the fetch throws.
			exposureNativeTime=System.currentTimeMillis();
			Set<String> goods_positionMap=LoganManager.getInstance().exposureNativeViewData(homeActivity);
			if (goods_positionMap != null && goods_positionMap.size() > 0) {
				Message msg = new Message();
				msg.what = 10014;
				msg.obj = goods_positionMap;
				// A non-empty set is posted back as message 10014 one second later, instead of
				// being handled in this call.
				home_handler.sendMessageDelayed(msg, 1*1000);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	// Each view shows only when both its flag and show are true. The fixbar slides in from the
	// left and the snow sprayer from the right.
	private void isShowFixbar(boolean show) {
		try {
			if (hasFixbar) {
				if (show) {
					home_me_iv_fixbar.setVisibility(View.VISIBLE);
					home_me_iv_fixbar.setAnimation(AnimationUtils.makeInAnimation(homeActivity, true));
				} else {
					home_me_iv_fixbar.setVisibility(View.GONE);
				}
			} else {
				home_me_iv_fixbar.setVisibility(View.GONE);
			}

			if (hasSnow) {
				if (show) {
					home_me_iv_snowsprayer.setVisibility(View.VISIBLE);
					home_me_iv_snowsprayer.setAnimation(AnimationUtils.makeInAnimation(homeActivity, false));
				} else {
					home_me_iv_snowsprayer.setVisibility(View.GONE);
				}
			} else {
				home_me_iv_snowsprayer.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void clearUser() {
		LoginManager.getInstance().clearUser(homeActivity);
		// The UI is refreshed straight away so it reflects the cleared login.
		refreshUser();
	}

	public void home_merger_v() {
		// A successful response signals home_merger_v_Handler. Failure falls back to the cached
		// merger (mode 1) and signals home_merger_json_Handler instead. 0 means data is ready and
		// 100000 means none is available.
		HomeManager.getInstance().home_merger_vV2(homeActivity, 3000, 3000, new IHttpRep() {
			@Override
			public void onError(String msg[]) {
				LogUtils.i("applog", "home_merger_v------onError," + msg[1]);
				String json = HomeManager.getInstance().gethome_mergerJson(homeActivity, null, 1, "");
				if (json != null && json != "") {
					LogUtils.i("applog", "home_merger_v------onError-2," + json);
					HomeManager.getInstance().setHomeMerger(HomeManager.getInstance().gethome_merger(homeActivity, json));
					Message msg0 = new Message();
					msg0.what = 0;
					home_merger_json_Handler.sendMessage(msg0);
				} else {
					Message msg0 = new Message();
					msg0.what = 100000;
					home_merger_json_Handler.sendMessage(msg0);
				}
			}

			@Override
			public void onComplete(String body) {
				LogUtils.i("applog", "home_merger_v------------onComplete," + body);
				if (!TextUtils.isEmpty(body)) {
					homeApp = HomeV2Manager.getInstance().getHomeApp(homeActivity, body);
					if (homeApp != null) {
						Message msg0 = new Message();
						msg0.what = 0;
						home_merger_v_Handler.sendMessage(msg0);
					} else {
						Message msg0 = new Message();
						msg0.what = 100000;
						home_merger_v_Handler.sendMessage(msg0);
					}
				} else {
					Message msg0 = new Message();
					msg0.what = 100000;
					home_merger_v_Handler.sendMessage(msg0);
				}

			}
		});
	}

	// This only signals that cached data exists. Unlike the network callbacks, it does not call
	// setHomeMerger.
	public void local_home_merger() {
		final String json = HomeManager.getInstance().gethome_mergerJson(homeActivity, null, 1, "");
		if (json != null && json != "") {
			Message msg0 = new Message();
			msg0.what = 0;
			home_merger_json_Handler.sendMessage(msg0);
		}
	}

	public void home_merger_json() {
		HomeManager.getInstance().home_merger_jsonV2(homeActivity, homeApp, 3000, 3000, new IHttpRep() {
			@Override
			public void onError(String msg[]) {
				LogUtils.i("applog", "home_merger_json------onError," + msg[1]);
				String json = HomeManager.getInstance().gethome_mergerJson(homeActivity, null, 1, "");
				LogUtils.i("applog", "home_merger_json------onError-2," + json);
				if (json != null && json != "") {
					HomeManager.getInstance().setHomeMerger(HomeManager.getInstance().gethome_merger(homeActivity, json));
					Message msg0 = new Message();
					msg0.what = 0;
					home_merger_json_Handler.sendMessage(msg0);
				} else {
					Message msg0 = new Message();
					msg0.what = 100000;
					home_merger_json_Handler.sendMessage(msg0);
				}
			}

			@Override
			public void onComplete(String body) {
				LogUtils.i("applog", "home_merger_json------------onComplete," + body);
				// This reads homeApp.getVersion(), so homeApp must already be set, for example by
				// a successful home_merger_v.
				String json = HomeManager.getInstance().gethome_mergerJson(homeActivity, body, 2, homeApp.getVersion());
				LogUtils.i("applog", "home_merger_json------------onComplete-2," + json);
				if (json != null && json != "") {
					HomeManager.getInstance().setHomeMerger(HomeManager.getInstance().gethome_merger(homeActivity, json));
					Message msg0 = new Message();
					msg0.what = 0;
					home_merger_json_Handler.sendMessage(msg0);
				} else {
					// When the fresh body yields no merger, the cached merger is used before
					// reporting 100000.
					final String _json = HomeManager.getInstance().gethome_mergerJson(homeActivity, null, 1, "");
					if (_json != null && _json != "") {
						HomeManager.getInstance().setHomeMerger(HomeManager.getInstance().gethome_merger(homeActivity, _json));
						Message msg0 = new Message();
						msg0.what = 0;
						home_merger_json_Handler.sendMessage(msg0);
					} else {
						Message msg0 = new Message();
						msg0.what = 100000;
						home_merger_json_Handler.sendMessage(msg0);
					}
				}
			}
		});
	}

	private void homeDialog() {
		try {
			if (StringUtils.isNotEmpty(HomeManager.getInstance().splash_addurl)) {
				// The delay is longer (2000 ms versus 400 ms) when a splash ad URL is set.
				timerSendcodeHandler.sendEmptyMessageDelayed(0, 2000);
			} else {
				timerSendcodeHandler.sendEmptyMessageDelayed(0, 400);
			}
		} catch (Throwable e) {
			e.getMessage();
		}
	}//第二个Tab

    /**
     * 更新home,与tab敏感的代码余额、积分等，需要更新
     */
    private void home_UIFresh() {
        // Each section has its own try, so one bad or missing field only skips that section. The
        // outer catch covers the rest, including home_noviceGuidance.
        try {
            LogUtils.i("applog", "home_merger_json------------home_UIFresh,");
            try {
                //tab导航栏更新
                tabUIFresh();
                // Each adapter may not yet be created when a refresh arrives, so the null checks
                // skip it until it exists.
                if (null != gridImageAdapter) {
                    gridImageAdapter.notifyDataSetChanged();
                }
                if (null != bannerPagerAdapter) {
                    bannerPagerAdapter.notifyDataSetChanged();
                }
                if (null != grid2ImageAdapter) {
                    grid2ImageAdapter.notifyDataSetChanged();
                }
                //新增接口字段更新
                initSecondFloor();

                //按钮动画更新
                buttonLottieViewPlay();
            } catch (Exception e) {
                e.printStackTrace();
            }
            //第二个Tab 外送组合图片
            try {
                // The merger is fetched again for every access rather than kept in a local
                // variable. Each access therefore sees whatever HomeManager currently returns for
                // this activity.
                if ((null != HomeManager.getInstance().getHomeMerger(homeActivity)) && (null != HomeManager.getInstance().getHomeMerger(homeActivity).getDeliveryNew2()) && StringUtils.isNotEmpty(HomeManager.getInstance().getHomeMerger(homeActivity).getDeliveryNew2().getPath())) {
                    // The bundled drawable passed to error() is shown when the remote path fails
                    // to load. The SOURCE disk cache keeps the original downloaded data, so later
                    // refreshes can reuse it.
                    Glide.with(homeActivity).load(HomeManager.getInstance().getHomeMerger(homeActivity).getDeliveryNew2().getPath()).apply(new RequestOptions().error(R.drawable.delivery_new_2).diskCacheStrategy(DiskCacheStrategy.DATA)).into(homev2_view_me_iv_1);
                }
                //大牌小图标
                if ((null != HomeManager.getInstance().getHomeMerger(homeActivity)) && (null != HomeManager.getInstance().getHomeMerger(homeActivity).getDeliverySmallNew2()) && StringUtils.isNotEmpty(HomeManager.getInstance().getHomeMerger(homeActivity).getDeliverySmallNew2().getPath())) {
                    Glide.with(homeActivity).load(HomeManager.getInstance().getHomeMerger(homeActivity).getDeliverySmallNew2().getPath()).apply(new RequestOptions().error(R.drawable.small_logo_delivery_2).diskCacheStrategy(DiskCacheStrategy.DATA)).into(home_view_me_iv_delivery_2);
                }
                //大牌小文字
                try {
                    // This has its own try, so a missing small delivery entry does not abort the
                    // sibling blocks. It still leaves the text view unchanged.
                    home_view_me_tv_send_2.setText(HomeManager.getInstance().getHomeMerger(homeActivity).getDeliverySmallNew2().getTitle());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //第二个Tab  堂食组合图片
            try {
                if ((null != HomeManager.getInstance().getHomeMerger(homeActivity)) && (null != HomeManager.getInstance().getHomeMerger(homeActivity).getPreorderNew2()) && StringUtils.isNotEmpty(HomeManager.getInstance().getHomeMerger(homeActivity).getPreorderNew2().getPath())) {
                    Glide.with(homeActivity).load(HomeManager.getInstance().getHomeMerger(homeActivity).getPreorderNew2().getPath()).apply(new RequestOptions().error(R.drawable.preorder_new_2).diskCacheStrategy(DiskCacheStrategy.DATA)).into(homev2_view_me_iv_2);
                }
                //大牌小图标
                if ((null != HomeManager.getInstance().getHomeMerger(homeActivity)) && (null != HomeManager.getInstance().getHomeMerger(homeActivity).getPreorderSmallNew2()) && StringUtils.isNotEmpty(HomeManager.getInstance().getHomeMerger(homeActivity).getPreorderSmallNew2().getPath())) {
                    Glide.with(homeActivity).load(HomeManager.getInstance().getHomeMerger(homeActivity).getPreorderSmallNew2().getPath()).apply(new RequestOptions().error(R.drawable.small_logo_preorder_2).diskCacheStrategy(DiskCacheStrategy.DATA)).into(home_view_me_iv_hamburg_3);
                }
                //大牌小文字
                try {
                    home_view_me_tv_ricehouse_2.setText(HomeManager.getInstance().getHomeMerger(homeActivity).getPreorderSmallNew2().getTitle());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //第二个Tab  扫码点餐组合图片
            try {
                if ((null != HomeManager.getInstance().getHomeMerger(homeActivity)) && (null != HomeManager.getInstance().getHomeMerger(homeActivity).getScanCodeNew2()) && StringUtils.isNotEmpty(HomeManager.getInstance().getHomeMerger(homeActivity).getScanCodeNew2().getPath())) {
                    // Scan code images fall back to their own bundled drawables when the remote
                    // load fails.
                    Glide.with(homeActivity).load(HomeManager.getInstance().getHomeMerger(homeActivity).getScanCodeNew2().getPath()).apply(new RequestOptions().error(R.drawable.home_me_mobilorder).diskCacheStrategy(DiskCacheStrategy.DATA)).into(homev2_view_me_iv_3);
                }
                //大牌小图标
                if ((null != HomeManager.getInstance().getHomeMerger(homeActivity)) && (null != HomeManager.getInstance().getHomeMerger(homeActivity).getScanCodeSmallNew2()) && StringUtils.isNotEmpty(HomeManager.getInstance().getHomeMerger(homeActivity).getScanCodeSmallNew2().getPath())) {
                    Glide.with(homeActivity).load(HomeManager.getInstance().getHomeMerger(homeActivity).getScanCodeSmallNew2().getPath()).apply(new RequestOptions().error(R.drawable.small_logo_scancodeorder_1).diskCacheStrategy(DiskCacheStrategy.DATA)).into(home_view_me_kcoffee_iv);
                }

                //大牌小文字
                if (StringUtils.isNotEmpty(HomeManager.getInstance().getHomeMerger(homeActivity).getScanCodeSmallNew2().getTitle())) {
                    home_view_me_kcoffeesmall_tv.setText(HomeManager.getInstance().getHomeMerger(homeActivity).getScanCodeSmallNew2().getTitle());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //动态菜单（悬浮按钮）
            try {
                // A non-empty path is the only condition that shows the fix bar. Without one,
                // hasFixbar is false.
                if ((null != HomeManager.getInstance().getHomeMerger(homeActivity)) && (null != HomeManager.getInstance().getHomeMerger(homeActivity).getSociActi()) && StringUtils.isNotEmpty(HomeManager.getInstance().getHomeMerger(homeActivity).getSociActi().getPath())) {
                    Glide.with(homeActivity).load(HomeManager.getInstance().getHomeMerger(homeActivity).getSociActi().getPath()).apply(new RequestOptions().error(R.drawable.hamburger_melts).diskCacheStrategy(DiskCacheStrategy.DATA)).into(home_me_iv_fixbar);
                    //自动向上移动
                    handler_home_me_fixbar_up.sendEmptyMessageDelayed(0, 500);
                    // This flag records only whether a fix bar image path was present on this
                    // refresh. It is set before the analytics event so that a failure in tracking
                    // does not change it.
                    hasFixbar = true;
                    // The analytics event fires only when a fix bar image load was actually
                    // requested.
                    TCAgent.onEvent(homeActivity, "app_phapp_homePage_fixbar_load", null, HomeManager.getInstance().getTCMapUsercode(homeActivity));
                } else {
                    hasFixbar = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                hasFixbar = false;
                // When any step above throws, the fix bar is hidden here, whereas the else branch
                // only clears the flag and leaves visibility unchanged.
                isShowFixbar(hasFixbar);
            }
            //优惠券
            try {
                // The coupon, card and balance images are each guarded separately, so a missing
                // entry leaves only that view on its earlier image.
                if ((null != HomeManager.getInstance().getHomeMerger(homeActivity)) && (null != HomeManager.getInstance().getHomeMerger(homeActivity).getCoupon()) && StringUtils.isNotEmpty(HomeManager.getInstance().getHomeMerger(homeActivity).getCoupon().getPath())) {
                    Glide.with(homeActivity).load(HomeManager.getInstance().getHomeMerger(homeActivity).getCoupon().getPath()).apply(new RequestOptions().error(R.drawable.home_me_coupon).diskCacheStrategy(DiskCacheStrategy.DATA)).into(home_view_me_iv_coupon);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //我的卡
            try {
                if ((null != HomeManager.getInstance().getHomeMerger(homeActivity)) && (null != HomeManager.getInstance().getHomeMerger(homeActivity).getCardBag()) && StringUtils.isNotEmpty(HomeManager.getInstance().getHomeMerger(homeActivity).getCardBag().getPath())) {
                    Glide.with(homeActivity).load(HomeManager.getInstance().getHomeMerger(homeActivity).getCardBag().getPath()).apply(new RequestOptions().error(R.drawable.home_my_card).diskCacheStrategy(DiskCacheStrategy.DATA)).into(home_view_me_iv_mycard);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //余额
            try {
                if ((null != HomeManager.getInstance().getHomeMerger(homeActivity)) && (null != HomeManager.getInstance().getHomeMerger(homeActivity).getVpay()) && StringUtils.isNotEmpty(HomeManager.getInstance().getHomeMerger(homeActivity).getVpay().getPath())) {
                    Glide.with(homeActivity).load(HomeManager.getInstance().getHomeMerger(homeActivity).getVpay().getPath()).apply(new RequestOptions().error(R.drawable.home_custr_vpay_mark).diskCacheStrategy(DiskCacheStrategy.DATA)).into(home_view_me_iv_balance);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //判断是否增加一个悬浮按钮
            try {
                // The lucky drag is cleared only when there is no lucky game entry. When the entry
                // exists but its json file is empty, isLuckydrag keeps its previous value.
                if ((null != HomeManager.getInstance().getHomeMerger(homeActivity)) && (null != HomeManager.getInstance().getHomeMerger(homeActivity).getLuckyGame())) {
                    if (StringUtils.isNotEmpty(HomeManager.getInstance().getHomeMerger(homeActivity).getLuckyGame().getJsonFile())) {
                        luckyDrag_index_json(HomeManager.getInstance().getHomeMerger(homeActivity).getLuckyGame().getJsonFile());
                    }
                } else {
                    isLuckydrag = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //第二个Tab  右上角图片
            try {
                // The three top images read entries 0, 1 and 2 of the same list, into top1, top2
                // and top3. If any step throws, every later image in this block is skipped, and
                // those views keep their placeholder or their previous image.
                if (null != HomeManager.getInstance().getHomeMerger(homeActivity).getRightTopImg()) {
                    // Here placeholder() and error() use the same drawable, so the view shows the
                    // default image while loading and also on failure.
                    Glide.with(homeActivity).load(HomeManager.getInstance().getHomeMerger(homeActivity).getRightTopImg().get(0).getPath())
                            .apply(new RequestOptions().placeholder(R.drawable.home_me_hamburger).error(R.drawable.home_me_hamburger).diskCacheStrategy(DiskCacheStrategy.DATA)).into(home_view_me_iv_top1);
                }

                if (null != HomeManager.getInstance().getHomeMerger(homeActivity).getRightTopImg()) {
                    Glide.with(homeActivity).load(HomeManager.getInstance().getHomeMerger(homeActivity).getRightTopImg().get(1).getPath())
                            .apply(new RequestOptions().placeholder(R.drawable.home_me_kcoffee).error(R.drawable.home_me_kcoffee).diskCacheStrategy(DiskCacheStrategy.DATA)).into(home_view_me_iv_top2);
                }

                if (null != HomeManager.getInstance().getHomeMerger(homeActivity).getRightTopImg()) {
                    Glide.with(homeActivity).load(HomeManager.getInstance().getHomeMerger(homeActivity).getRightTopImg().get(2).getPath())
                            .apply(new RequestOptions().placeholder(R.drawable.home_me_ticket).error(R.drawable.home_me_ticket).diskCacheStrategy(DiskCacheStrategy.DATA)).into(home_view_me_iv_top3);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //底部导航栏更新
            try {
                if (null != bottomTabBar) {
                    // The bottom tab bar is rebuilt from this activity each refresh. The logan
                    // show call runs only when the bar exists.
                    bottomTabBar.build(homeActivity);
                    HomeManager.getInstance().tabBarLoganShow(homeActivity);
                }
                // These two containers are made visible even when bottomTabBar is null. A
                // Throwable from either step is caught here so the novice guidance below still
                // runs.
                home_view_me_view_lin1.setVisibility(View.VISIBLE);
                home_view_me_view_1.setVisibility(View.VISIBLE);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            // The novice guidance runs last, after all views have been updated and made visible.
            home_noviceGuidance();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按钮图标动画
     */
    private void buttonLottieViewPlay(){
        // Every group below has its own try, so a missing merger field hides or skips only that
        // group's animations.
        try {
            // With no merger, nothing in this method changes, and every Lottie view keeps its
            // current visibility.
            if ((null != HomeManager.getInstance().getHomeMerger(homeActivity))) {
                //顶部新增lottie
                try {
                    // An empty following action hides the view. A non-empty one starts loading
                    // from the network and shows the view right away, before the animation has
                    // loaded.
                    if (StringUtils.isNotEmpty((HomeManager.getInstance().getHomeMerger(homeActivity).getHeadImg().getFollowingAction()))) {
                        LottieUtil.loadLottieFromNet(homeActivity, lottieAnimationView_home_top, HomeManager.getInstance().getHomeMerger(homeActivity).getHeadImg().getFollowingAction(), true, true);
                        //初始化lottie动画
                        lottieAnimationView_home_top.setVisibility(View.VISIBLE);

                    } else {
                        lottieAnimationView_home_top.setVisibility(View.GONE);
                    }
                }catch (Throwable e){
                    e.printStackTrace();
                }

                //第二个tab dublabel
                try {
                    // The second tab's Lottie views are found through view_02 on every call, not
                    // held in fields. view_02 must already be inflated before this runs.
                    if (StringUtils.isNotEmpty((HomeManager.getInstance().getHomeMerger(homeActivity).getDeliverySmallNew2().getFollowingAction()))) {
                        ((YumLottieAnimationView) view_02.findViewById(R.id.homev2_view_me_iv_2_add_lottie)).setVisibility(View.VISIBLE);
                        // The view is made visible before its load starts. If the load throws, the
                        // view stays visible but empty, and the remaining labels in this group are
                        // skipped.
                        LottieUtil.loadLottieFromNet(homeActivity, (YumLottieAnimationView) view_02.findViewById(R.id.homev2_view_me_iv_2_add_lottie), HomeManager.getInstance().getHomeMerger(homeActivity).getDeliverySmallNew2().getFollowingAction(), true, true);
                    }else {
                        ((YumLottieAnimationView) view_02.findViewById(R.id.homev2_view_me_iv_2_add_lottie)).setVisibility(View.GONE);
                    }

                    if (StringUtils.isNotEmpty((HomeManager.getInstance().getHomeMerger(homeActivity).getPreorderSmallNew2().getFollowingAction()))) {
                        ((YumLottieAnimationView) view_02.findViewById(R.id.homev2_view_me_iv_3_add_lottie)).setVisibility(View.VISIBLE);
                        LottieUtil.loadLottieFromNet(homeActivity, (YumLottieAnimationView) view_02.findViewById(R.id.homev2_view_me_iv_3_add_lottie), HomeManager.getInstance().getHomeMerger(homeActivity).getPreorderSmallNew2().getFollowingAction(), true, true);
                    }else {
                        ((YumLottieAnimationView) view_02.findViewById(R.id.homev2_view_me_iv_3_add_lottie)).setVisibility(View.GONE);
                    }
                    if (StringUtils.isNotEmpty((HomeManager.getInstance().getHomeMerger(homeActivity).getScanCodeSmallNew2().getFollowingAction()))){
                        ((YumLottieAnimationView) view_02.findViewById(R.id.homev2_view_me_iv_6_add_lottie)).setVisibility(View.VISIBLE);
                        LottieUtil.loadLottieFromNet(homeActivity, (YumLottieAnimationView) view_02.findViewById(R.id.homev2_view_me_iv_6_add_lottie), HomeManager.getInstance().getHomeMerger(homeActivity).getScanCodeSmallNew2().getFollowingAction(), true, true);
                    }else {
                        ((YumLottieAnimationView) view_02.findViewById(R.id.homev2_view_me_iv_6_add_lottie)).setVisibility(View.GONE);
                    }
                }catch (Throwable e){
                    e.printStackTrace();
                }

                //第一个tab dublabel
                try {
                    // In the first tab, the delivery, preorder and scan code entries map to lottie
                    // views 1, 2 and 3 in that order.
                    if (StringUtils.isNotEmpty((HomeManager.getInstance().getHomeMerger(homeActivity).getDeliveryNew2().getFollowingAction()))) {
                        lottieAnimationView_home_1.setVisibility(View.VISIBLE);
                        LottieUtil.loadLottieFromNet(homeActivity, lottieAnimationView_home_1, HomeManager.getInstance().getHomeMerger(homeActivity).getDeliveryNew2().getFollowingAction(), true, true);
                    }else {
                        lottieAnimationView_home_1.setVisibility(View.GONE);
                    }
                    if (StringUtils.isNotEmpty((HomeManager.getInstance().getHomeMerger(homeActivity).getPreorderNew2().getFollowingAction()))) {
                        lottieAnimationView_home_2.setVisibility(View.VISIBLE);
                        LottieUtil.loadLottieFromNet(homeActivity, lottieAnimationView_home_2, HomeManager.getInstance().getHomeMerger(homeActivity).getPreorderNew2().getFollowingAction(), true, true);
                    }else {
                        lottieAnimationView_home_2.setVisibility(View.GONE);
                    }
                    if (StringUtils.isNotEmpty((HomeManager.getInstance().getHomeMerger(homeActivity).getScanCodeNew2().getFollowingAction()))) {
                        // Only this load has an inner catch for IllegalStateException. That keeps
                        // the view visible and lets the groups after it continue.
                        try {
                            lottieAnimationView_home_3.setVisibility(View.VISIBLE);
                            LottieUtil.loadLottieFromNet(homeActivity, lottieAnimationView_home_3, HomeManager.getInstance().getHomeMerger(homeActivity).getScanCodeNew2().getFollowingAction(), true, true);
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                    }else {
                        lottieAnimationView_home_3.setVisibility(View.GONE);
                    }
                }catch (Throwable e){
                    e.printStackTrace();
                }
                //第二个tab right dublabel
                try {
                    // The right labels pair entries in reverse order: entry 2 goes to lottie 7,
                    // entry 1 to lottie 8, and entry 0 to lottie 9. The image loads above pair
                    // them forward, 0 to 2 into top1 to top3.
                    if (StringUtils.isNotEmpty(HomeManager.getInstance().getHomeMerger(homeActivity).getRightTopImg().get(2).getFollowingAction())) {
                        ((YumLottieAnimationView) view_02.findViewById(R.id.homev2_view_me_iv_7_lottie)).setVisibility(View.VISIBLE);
                        LottieUtil.loadLottieFromNet(homeActivity, (YumLottieAnimationView) view_02.findViewById(R.id.homev2_view_me_iv_7_lottie), HomeManager.getInstance().getHomeMerger(homeActivity).getRightTopImg().get(2).getFollowingAction(), true, true);
                    }else {
                        ((YumLottieAnimationView) view_02.findViewById(R.id.homev2_view_me_iv_7_lottie)).setVisibility(View.GONE);
                    }
                    if(StringUtils.isNotEmpty(HomeManager.getInstance().getHomeMerger(homeActivity).getRightTopImg().get(1).getFollowingAction())){
                        ((YumLottieAnimationView) view_02.findViewById(R.id.homev2_view_me_iv_8_lottie)).setVisibility(View.VISIBLE);
                        LottieUtil.loadLottieFromNet(homeActivity, (YumLottieAnimationView) view_02.findViewById(R.id.homev2_view_me_iv_8_lottie), HomeManager.getInstance().getHomeMerger(homeActivity).getRightTopImg().get(1).getFollowingAction(), true, true);
                    }else {
                        ((YumLottieAnimationView) view_02.findViewById(R.id.homev2_view_me_iv_8_lottie)).setVisibility(View.GONE);
                    }
                    if(StringUtils.isNotEmpty(HomeManager.getInstance().getHomeMerger(homeActivity).getRightTopImg().get(0).getFollowingAction())){
                        ((YumLottieAnimationView) view_02.findViewById(R.id.homev2_view_me_iv_9_lottie)).setVisibility(View.VISIBLE);
                        LottieUtil.loadLottieFromNet(homeActivity, (YumLottieAnimationView) view_02.findViewById(R.id.homev2_view_me_iv_9_lottie), HomeManager.getInstance().getHomeMerger(homeActivity).getRightTopImg().get(0).getFollowingAction(), true, true);
                    }else {
                        ((YumLottieAnimationView) view_02.findViewById(R.id.homev2_view_me_iv_9_lottie)).setVisibility(View.GONE);
                    }
                }catch (Throwable e){
                    e.printStackTrace();
                }
                //第二个tab left dublabel
                try {
                    // These lookups cast the coupon, card and balance view ids to
                    // YumLottieAnimationView. If the layout holds a plain ImageView under one of
                    // these ids, the cast throws and the catch below skips the rest of this group.
                    if(StringUtils.isNotEmpty(HomeManager.getInstance().getHomeMerger(homeActivity).getCoupon().getFollowingAction())){
                        ((YumLottieAnimationView) view_02.findViewById(R.id.home_view_me_iv_coupon)).setVisibility(View.VISIBLE);
                        LottieUtil.loadLottieFromNet(homeActivity, (YumLottieAnimationView) view_02.findViewById(R.id.home_view_me_iv_coupon), HomeManager.getInstance().getHomeMerger(homeActivity).getCoupon().getFollowingAction(), true, true);
                    }else {
                        ((YumLottieAnimationView) view_02.findViewById(R.id.home_view_me_iv_coupon)).setVisibility(View.GONE);
                    }
                    // The card and balance labels follow the coupon label. A missing coupon entry
                    // throws before they are reached, so their views keep their previous state.
                    if(StringUtils.isNotEmpty(HomeManager.getInstance().getHomeMerger(homeActivity).getCardBag().getFollowingAction())){
                        ((YumLottieAnimationView) view_02.findViewById(R.id.home_view_me_iv_mycard)).setVisibility(View.VISIBLE);
                        LottieUtil.loadLottieFromNet(homeActivity, (YumLottieAnimationView) view_02.findViewById(R.id.home_view_me_iv_mycard), HomeManager.getInstance().getHomeMerger(homeActivity).getCardBag().getFollowingAction(), true, true);
                    }else {
                        ((YumLottieAnimationView) view_02.findViewById(R.id.home_view_me_iv_mycard)).setVisibility(View.GONE);
                    }
                    if(StringUtils.isNotEmpty(HomeManager.getInstance().getHomeMerger(homeActivity).getVpay().getFollowingAction())){
                        ((YumLottieAnimationView) view_02.findViewById(R.id.home_view_me_iv_balance)).setVisibility(View.VISIBLE);
                        LottieUtil.loadLottieFromNet(homeActivity, (YumLottieAnimationView) view_02.findViewById(R.id.home_view_me_iv_balance), HomeManager.getInstance().getHomeMerger(homeActivity).getVpay().getFollowingAction(), true, true);
                    }else {
                        ((YumLottieAnimationView) view_02.findViewById(R.id.home_view_me_iv_balance)).setVisibility(View.GONE);
                    }
                }catch (Throwable e){
                    e.printStackTrace();
                }


            }

        }catch (Throwable e){
            e.printStackTrace();
        }
    }

	// If the guide was already shown, it goes straight to homeDialog(). Otherwise the guide
	// pictures are requested, and the result reaches the handler as a Message: what=0 with the
	// JSONObject in obj on success, and what=100000 on a network error, an empty response, or when
	// no pictures could be parsed.
	public void home_noviceGuidance(){
		if(HomeManager.getInstance().hasShowedHomeTips(homeActivity)){
			homeDialog();
		}
		else {
			new NoviceGuidanceApi().httpRequest(homeActivity, new IHttpRep() {

				@Override
				public void onError(String[] params) {
					// params[1] is read without a length check, so onError expects an array of at
					// least two entries.
					LogUtils.i("applog", "home_noviceGuidance------onError,"+params[1]);
					Message message=new Message();
					message.what=100000;
					home_noviceGuidance_Handler.sendMessage(message);
				}

				@Override
				public void onComplete(String json) {
					LogUtils.i("applog", "home_noviceGuidance------------onComplete,"+json);

					if(!TextUtils.isEmpty(json)){
						JSONObject js_pics=new NoviceGuidanceBiz().getHttpApiModel(json);
						if(js_pics!=null){
							Message message=new Message();
							message.what=0;
							message.obj=js_pics;
							home_noviceGuidance_Handler.sendMessage(message);
						}
						else {
							Message message=new Message();
							message.what=100000;
							home_noviceGuidance_Handler.sendMessage(message);
						}
					}else {
						Message message=new Message();
						message.what=100000;
						home_noviceGuidance_Handler.sendMessage(message);
					}

				}			
			});
		}
	}

	// Shows the three-step novice guide over the home page, only while KEY_HOMEV5_TIPS_NEW is
	// still empty. Stepping past the last image or tapping skip stores "true" in that key, so the
	// guide never appears again and homeDialog() runs next.
	private void home_TipsFresh(JSONObject json_pics){

		try {
			try {
				// The counter starts at 1 for the first image; the image click handlers move it to
				// 2 and 3, and the skip handler reads it to choose which skip event to report.
				skip=1;
				home_tips_view=(RelativeLayout) findViewById(R.id.home_tips_view);

				home_tip_img1=(ImageView) findViewById(R.id.home_tip_img1);
				home_tip_img2=(ImageView) findViewById(R.id.home_tip_img2);
				home_tip_img3=(ImageView) findViewById(R.id.home_tip_img3);
				TextView home_tips_end_img=(TextView) findViewById(R.id.home_tips_end_img);

				String tip1=SmartStorageManager.getProperty("KEY_HOMEV5_TIPS_NEW", homeActivity);
				// An empty stored value means the guide has not been finished or skipped yet. Any
				// stored value, not only "true", hides the overlay.
				if(StringUtils.isEmpty(tip1)){
					home_tips_view.setVisibility(View.VISIBLE);
					// The empty listener makes the full-screen overlay consume taps, so touches do
					// not reach the home page below it.
					home_tips_view.setOnClickListener(new View.OnClickListener() {

						//拦截点击，防止穿透到下层
						@Override
						public void onClick(View v) {

						}
					});

					// Each picture loads only when its key is present; otherwise the view keeps
					// what the layout gives it. A failed load falls back to a bundled drawable.
					if(JSONUtils.isJsonHasKey(json_pics, "Pic1")){
						Glide.with(homeActivity)
						.load(json_pics.getString("Pic1"))
						.apply(new RequestOptions().error(R.drawable.tip_img1).diskCacheStrategy(DiskCacheStrategy.DATA))
						.into(home_tip_img1);
					}
					if(JSONUtils.isJsonHasKey(json_pics, "Pic2")){
						Glide.with(homeActivity)
						.load(json_pics.getString("Pic2"))
						.apply(new RequestOptions().error(R.drawable.tip_img2).diskCacheStrategy(DiskCacheStrategy.DATA))
						.into(home_tip_img2);
					}
					if(JSONUtils.isJsonHasKey(json_pics, "Pic3")){
						Glide.with(homeActivity)
						.load(json_pics.getString("Pic3"))
						.apply(new RequestOptions().error(R.drawable.tip_img2).diskCacheStrategy(DiskCacheStrategy.DATA))
						.into(home_tip_img3);
					}
					home_tip_img1.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							home_tip_img1.setVisibility(View.GONE);
							home_tip_img2.setVisibility(View.VISIBLE);
							TCAgent.onEvent(homeActivity, "noviceguidance_know1_click", null);
							skip=2;
						}
					});

					home_tip_img2.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							home_tip_img1.setVisibility(View.GONE);
							home_tip_img2.setVisibility(View.GONE);
							home_tip_img3.setVisibility(View.VISIBLE);
							TCAgent.onEvent(homeActivity, "noviceguidance_know2_click", null);
							skip=3;
						}
					});

					home_tip_img3.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// Finishing the last step and skipping both hide the overlay, store
							// the flag and open homeDialog(), so either path leaves the same
							// state.
							home_tips_view.setVisibility(View.GONE);	
							SmartStorageManager.setProperty("KEY_HOMEV5_TIPS_NEW", "true", homeActivity);
							homeDialog();			
							TCAgent.onEvent(homeActivity, "noviceguidance_know3_click", null);
						}
					});

					home_tips_end_img.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							try {
								home_tips_view.setVisibility(View.GONE);	
								SmartStorageManager.setProperty("KEY_HOMEV5_TIPS_NEW", "true", homeActivity);
								homeDialog();
								// skip is still 1 until the first image is tapped; any value other
								// than 1 or 2 is reported as a skip on the third step.
								if(skip==1){
									TCAgent.onEvent(homeActivity, "noviceguidance_skip1_click", null);
								}
								else if(skip==2){
									TCAgent.onEvent(homeActivity, "noviceguidance_skip2_click", null);
								}
								else {
									TCAgent.onEvent(homeActivity, "noviceguidance_skip3_click", null);
								}
							} catch (Throwable e) {
								e.getMessage();
							}

						}
					});

				}else {
					home_tips_view.setVisibility(View.GONE);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Throwable e) {
			e.getMessage();
		}

	}

	// Fetches the home page flow for the given tag and hands the raw response to HomeManager.
	// Errors are only logged, so a failed request leaves the current flow unchanged.
	public void home_homePage_flow(final String str_tag){
		HomeManager.getInstance().get_homePage_flow(homeActivity, str_tag,new IHttpRep() {

			@Override
			public void onError(String[] params) {
				LogUtils.i("applog", "home_homepage_flow------onError,"+params[1]);

			}

			@Override
			public void onComplete(String json) {
				LogUtils.i("applog", "home_homepage_flow------------onComplete,"+json);
				HomeManager.getInstance().getHomePageFlowJson(homeActivity,json,str_tag);

			}			
		});

	}
	// Loads the lucky-drag data and reports to the handler: what=0 when a LuckyDrag with a
	// non-empty draw JSON is available, and what=100000 otherwise.
	public void luckyDrag_index_json(String lottoryType){

		com.pelverix.android.phhome.manager.LuckyDragManager.getInstance().luckyDrag_index(homeActivity, 
				lottoryType,new IHttpRep() {

			@Override
			public void onError(String[] params) {
				LogUtils.i("applog", "------luckyDrag_index_json,onError,"+params[1]);
				// On a network error, getLuckyDrag is called with an empty json and mode 1, and
				// the result is still used when it carries draw JSON. A successful response uses
				// mode 2 with the fresh json.
				luckyDrag=com.pelverix.android.phhome.manager.LuckyDragManager.getInstance().getLuckyDrag(homeActivity, "", 1);

				if(luckyDrag!=null){
					// The null check is repeated here, so only the draw-JSON test changes the
					// outcome.
					if(luckyDrag!=null&&StringUtils.isNotEmpty(luckyDrag.getDrawJson())){
						Message message=new Message();
						message.what=0;
						luckyDrag_index_json_Handler.sendMessage(message);
					}
					else {
						Message message=new Message();
						message.what=100000;
						luckyDrag_index_json_Handler.sendMessage(message);
					}
				}
				else {
					Message message=new Message();
					message.what=100000;
					luckyDrag_index_json_Handler.sendMessage(message);
				}
			}

			@Override
			public void onComplete(String json) {
				LogUtils.i("applog", "------luckyDrag_index_json,onComplete,"+json);
				luckyDrag=com.pelverix.android.phhome.manager.LuckyDragManager.getInstance().getLuckyDrag(homeActivity, json,2);

				if(luckyDrag!=null){
					if(luckyDrag!=null&&StringUtils.isNotEmpty(luckyDrag.getDrawJson())){
						Message message=new Message();
						message.what=0;
						luckyDrag_index_json_Handler.sendMessage(message);
					}
					else {
						Message message=new Message();
						message.what=100000;
						luckyDrag_index_json_Handler.sendMessage(message);
					}
				}
				else {
					Message message=new Message();
					message.what=100000;
					luckyDrag_index_json_Handler.sendMessage(message);
				}

			}
		});
	}
	// Wires up the lucky-drag page inside view_01, which must already be inflated when this runs.
	// Any exception during setup is caught and printed, which can leave later views unassigned.
	private void initView1_luckydrag(){

		try {
			TCAgent.onEvent(homeActivity, "app_phapp_secondfloor_page_load");

			view_01.findViewById(R.id.luckg_drag_backImg).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The back button returns the pager to item 1 before any tracking, so a
					// failure in the tracking code still does not keep the user on this page.
					setPagerCurrentItem(1);
					// The "again back" event is sent only when canLuckyDraw returns 2, with an
					// empty coupon id when no draw result exists yet.
					if(com.pelverix.android.phhome.manager.LuckyDragManager.getInstance().canLuckyDraw(homeActivity)==2){
						if(luckyDraw!=null){
							TCAgent.onEvent(homeActivity, "app_phcrm_again_back_click", null, 
									com.pelverix.android.phhome.manager.LuckyDragManager.getInstance().getTCMapCouponId(homeActivity,luckyDraw.getCouponCode()));
						}
						else {
							TCAgent.onEvent(homeActivity, "app_phcrm_again_back_click", null, 
									com.pelverix.android.phhome.manager.LuckyDragManager.getInstance().getTCMapCouponId(homeActivity,""));

						}			
					}

					try {
						if(HomeManager.getInstance().getHomeMerger(homeActivity).getLuckyGame()!=null){
							TCAgent.onEvent(homeActivity, "app_phapp_secondfloor_back_click",null,
									HomeV2Manager.getInstance().getTCMapKeyValue("cid", 
											HomeManager.getInstance().getHomeMerger(homeActivity).getLuckyGame().getId()+""));			
						}
					} catch (Throwable e) {
						e.printStackTrace();

					}

				}
			});

			lucky_drag_rel=(RelativeLayout) view_01.findViewById(R.id.lucky_drag_rel);
			endDragImg_iv=(ImageView) view_01.findViewById(R.id.endDragImg);

			lottieAnimation_drag=(YumLottieAnimationView) view_01.findViewById(R.id.lottieAnimation_drag);
			
			lucky_draw_rel=(RelativeLayout) view_01.findViewById(R.id.lucky_draw_rel);
			effectBg_iv=(ImageView) view_01.findViewById(R.id.effectBg_iv);
			lottieAnimation_draw=(YumLottieAnimationView) view_01.findViewById(R.id.lottieAnimation_draw);

			prize_rel=(RelativeLayout) view_01.findViewById(R.id.prize_rel);
			prizeBig_img=(ImageView) view_01.findViewById(R.id.prizeBig_img);			
			
			lottieAnimation_prize=(YumLottieAnimationView) view_01.findViewById(R.id.lottieAnimation_prize);

			lucky_share_icon=(ImageView) view_01.findViewById(R.id.lucky_share_icon);
			lucky_share_icon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					com.pelverix.android.phhome.manager.LuckyDragManager.getInstance().getSharePhoto(homeActivity);
					if(luckyDraw!=null){
						TCAgent.onEvent(homeActivity, "app_phcrm_result_share_click", null, 
								com.pelverix.android.phhome.manager.LuckyDragManager.getInstance().getTCMapLoginstatusAndCouponId(homeActivity,luckyDraw.getCouponCode()));	
					}
					else {
						TCAgent.onEvent(homeActivity, "app_phcrm_result_share_click", null, 
								com.pelverix.android.phhome.manager.LuckyDragManager.getInstance().getTCMapLoginstatusAndCouponId(homeActivity,""));	
					}

				}
			});
			lucky_share_rel=(RelativeLayout) view_01.findViewById(R.id.lucky_share_rel);

			luckg_drag_share_btn_img=(ImageView) view_01.findViewById(R.id.luckg_drag_share_btn_img);
			luckg_drag_drawed_btn_img=(ImageView) view_01.findViewById(R.id.luckg_drag_drawed_btn_img);
			luckg_drag_share_bg_img=(ImageView) view_01.findViewById(R.id.luckg_drag_share_bg_img);
			luckg_drag_drawed_bg_img=(ImageView) view_01.findViewById(R.id.luckg_drag_drawed_bg_img);

			luckg_drag_share_btn_img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					com.pelverix.android.phhome.manager.LuckyDragManager.getInstance().getSharePhoto(homeActivity);
					if(luckyDraw!=null){
						TCAgent.onEvent(homeActivity, "app_phcrm_again_shareagain_click", null, 
								com.pelverix.android.phhome.manager.LuckyDragManager.getInstance().getTCMapCouponId(homeActivity,luckyDraw.getCouponCode()));
					}
					else {
						TCAgent.onEvent(homeActivity, "app_phcrm_again_shareagain_click", null, 
								com.pelverix.android.phhome.manager.LuckyDragManager.getInstance().getTCMapCouponId(homeActivity,""));

					}			
				}
			});

			luckg_drag_share_bg_img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						// luckyDrag may still be null when this is clicked; the catch keeps a
						// NullPointerException from escaping the click handler.
						com.pelverix.android.phhome.manager.LuckyDragManager.getInstance().gotoPrizeButton(homeActivity,luckyDrag.getShareDrawBgLink());
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			});

			luckg_drag_drawed_bg_img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						com.pelverix.android.phhome.manager.LuckyDragManager.getInstance().gotoPrizeButton(homeActivity,luckyDrag.getDrawedBgLink());
					} catch (Throwable e) {
						e.printStackTrace();
					}	
				}
			});

			endDragImg_iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						TCAgent.onEvent(homeActivity, "app_phcrm_secondfloorluckdraw_wish_click", null,
								com.pelverix.android.phhome.manager.LuckyDragManager.getInstance().getTCMapLoginstatus(homeActivity));					
						// A guest is sent to login and the draw does not start. The wish-click
						// event has already been sent with the login status before this check.
						if(userLogin==null){
							CommonManager.getInstance().gotoLogin(homeActivity);
							return;
						}

						// prize_rel is made INVISIBLE rather than GONE, so it keeps its layout
						// space while the draw animation plays. The listener below shows it when
						// the animation ends.
						lucky_drag_rel.setVisibility(View.GONE);
						prize_rel.setVisibility(View.INVISIBLE);
						lucky_draw_rel.setVisibility(View.VISIBLE);
						com.pelverix.android.phhome.manager.LuckyDragManager.getInstance().playLuckyDraw(homeActivity, lottieAnimation_draw);
						lottieAnimation_draw.useHardwareAcceleration(true);
						
						lotteryDraw();					
						
						try {
							if(HomeManager.getInstance().getHomeMerger(homeActivity).getLuckyGame()!=null){
								TCAgent.onEvent(homeActivity, "app_phapp_secondfloor_buttom_click",null,
										com.pelverix.android.phhome.manager.LuckyDragManager.getInstance().getTCMapCidAdtitle(HomeManager.getInstance().getHomeMerger(homeActivity).getLuckyGame().getId()+"",
												HomeManager.getInstance().getHomeMerger(homeActivity).getLuckyGame().getTitle()));	
							}
						} catch (Throwable e) {
							e.printStackTrace();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}						
				}


			});

			lottieAnimation_draw.addAnimatorListener(new Animator.AnimatorListener() {
	            @Override
	            public void onAnimationStart(Animator animation) {
	            }

	            @Override
	            public void onAnimationRepeat(Animator animation) {
	            }

	            @Override
	            public void onAnimationEnd(Animator animation) {
	                // Fires on a natural end only. A cancelled draw animation leaves the prize
	                // hidden.
	                prize_rel.setVisibility(View.VISIBLE);
	            }

	            @Override
	            public void onAnimationCancel(Animator animation) {
	            }
	        });

		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	//刷新抽奖页面
	private void refreshLuckyDragUI(){

		try {
			if(luckyDrag==null){
				return;
			}

			view_01.findViewById(R.id.home_top_relative).setVisibility(View.GONE);				
			view_01.findViewById(R.id.home_bottom_relative).setVisibility(View.GONE);
			view_01.findViewById(R.id.home_intro_points_view).setVisibility(View.GONE);
			
			view_01.findViewById(R.id.luckg_drag_bg_view).setVisibility(View.VISIBLE);
			// getMainBgColor must be a hex colour without the leading '#'. If parseColor rejects
			// it, the catch below skips every later step, including refreshLuckyDrawButton().
			view_01.findViewById(R.id.luckg_drag_bg_view).setBackgroundColor(Color.parseColor("#"+luckyDrag.getMainBgColor()));

			if(StringUtils.isNotEmpty(luckyDrag.getEndDragImg())){
				Glide.with(homeActivity)
				.load(luckyDrag.getEndDragImg())
				.apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA))
				.into(endDragImg_iv);
			}
			com.pelverix.android.phhome.manager.LuckyDragManager.getInstance().playLuckyDrag(homeActivity, lottieAnimation_drag);
			lottieAnimation_drag.useHardwareAcceleration(true);
			RelativeLayout.LayoutParams layoutParams1_layoutParams= (RelativeLayout.LayoutParams) luckg_drag_share_bg_img.getLayoutParams();
			// The background image width is 10/12 of the screen and its height keeps a 407:316
			// ratio. For example, at 1080 px width: 900 px wide and about 1159 px high.
			layoutParams1_layoutParams.width=Double.valueOf(mScreenWidth*DoubleTools.divisionForInt(10, 12)).intValue();
			layoutParams1_layoutParams.height=Double.valueOf(layoutParams1_layoutParams.width*DoubleTools.divisionForInt(407, 316)).intValue();

			luckg_drag_share_bg_img.setLayoutParams(layoutParams1_layoutParams);
			// Both background images share one LayoutParams object, so a later change to one
			// changes the other too.
			luckg_drag_drawed_bg_img.setLayoutParams(layoutParams1_layoutParams);

			Glide.with(homeActivity)
			.load(luckyDrag.getShareDrawImg())
			.apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA))
			.into(luckg_drag_share_btn_img);
			Glide.with(homeActivity)
			.load(luckyDrag.getDrawedImg())
			.apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA))
			.into(luckg_drag_drawed_btn_img);
			Glide.with(homeActivity)
			.load(luckyDrag.getShareBgImg())
			.apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA))
			.into(luckg_drag_share_bg_img);
			Glide.with(homeActivity)
			.load(luckyDrag.getDrawedBgImg())
			.apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA))
			.into(luckg_drag_drawed_bg_img);
			// The share icon is visible only when an effect image is set. INVISIBLE keeps its
			// space in the layout.
			if(StringUtils.isNotEmpty(luckyDrag.getEffectBgImg())){
				lucky_share_icon.setVisibility(View.VISIBLE);
				Glide.with(homeActivity)
				.load(luckyDrag.getEffectBgImg())
				.apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA))
				.into(lucky_share_icon);
			}
			else {
				lucky_share_icon.setVisibility(View.INVISIBLE);
			}

			
			refreshLuckyDrawButton();	
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

    /***
     * 抽奖
     ***/
    public void luckyDrag_drawJosn(final String url, final int jsonType) {
        // Errors are ignored. Only a completed response is saved, keyed by url and jsonType.
        com.pelverix.android.phhome.manager.LuckyDragManager.getInstance().luckyDrag_index(homeActivity, url, new IHttpRep() {
            public void onError(String[] arg0) {
            }

            public void onComplete(String result) {
                com.pelverix.android.phhome.manager.LuckyDragManager.getInstance().savedrawJson(homeActivity, url, result, jsonType);
            }
        });
    }

    /***
     * 查询抽奖结果
     ***/
    public void lotteryDraw() {
        // userLogin is static and is set in home(), so that call must already have stored a login,
        // or getToken fails here.
        new LotteryDrawApi().httpRequest(homeActivity, new IHttpRep() {
            public void onError(String[] arg0) {
                // arg0 must have at least two entries, or the log line throws before the failure
                // message is sent.
                LogUtils.i("applog", "luckydrag--lotteryDraw------onError," + arg0[1]);
                Message message = new Message();
                message.what = 100000;
                luckyDraw_Handler.sendMessage(message);
            }

            public void onComplete(String result) {
                LogUtils.i("applog", "luckydrag--lotteryDraw 抽奖结果-------onComplete," + result);
                String[] str = LuckyDragManager.getInstance().getlotteryDrawJson(homeActivity, result);
                LogUtils.i("applog", "luckydrag--lotteryDraw-----onComplete-2," + Arrays.toString(str));
                // Integer.valueOf throws NumberFormatException if str[0] is not numeric. Success
                // needs both a 0 code and a non-null parsed LuckyDraw; anything else is reported
                // as 100000 with str[1] as the message.
                if (Integer.valueOf(str[0]) == 0) {
                    luckyDraw = new LotteryDrawBiz().getHttpApiModel(str[1]);
                    if (luckyDraw != null) {
                        Message message = new Message();
                        message.what = 0;// 成功
                        luckyDraw_Handler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = 100000;// 失败
                        message.obj = str[1];// str[1]=错误信息
                        luckyDraw_Handler.sendMessage(message);
                    }
                } else {
                    Message message = new Message();
                    message.what = 100000;// 失败
                    message.obj = str[1];// str[1]=错误信息
                    luckyDraw_Handler.sendMessage(message);
                }
            }
        }, userLogin.getToken(), luckyDrag.getDrawActivityId());
    }

    /***
     * 抽奖结果
     ***/
    private void refreshLuckyDrawUI() {
        try {
            TCAgent.onEvent(homeActivity, "app_phcrm_result_page_load", null);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) prizeBig_img.getLayoutParams();
            // Starts the prize image at mScreenWidth scaled by 8/10, with the height scaled by
            // 268/302. For 1080 px this gives 864 and about 766; intValue truncates. The size is
            // replaced once the Glide image arrives.
            Double sw = (double) mScreenWidth * DoubleTools.divisionForInt(8, 10);// 宽度
            layoutParams.width = sw.intValue();
            layoutParams.height = ((Double) (layoutParams.width * DoubleTools.divisionForInt(268, 302))).intValue();
            prizeBig_img.setLayoutParams(layoutParams);
            if (StringUtils.isNotEmpty(luckyDraw.getPrizeBigImage())) {
                try {
                    // DiskCacheStrategy.SOURCE caches the original download. The size is then set
                    // from that image's own dimensions in onResourceReady.
                    Glide.with(homeActivity).load(luckyDraw.getPrizeBigImage()).apply(new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.DATA)).into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
                            try {
                                DisplayMetrics metrics = new DisplayMetrics();
                                getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                                int width = metrics.widthPixels;
                                final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) prizeBig_img.getLayoutParams();
                                // Keeps the downloaded image's aspect ratio at full screen width.
                                // The multiplication comes before the integer division so
                                // precision is not lost. For example, a 604x536 image on a 1080 px
                                // screen gives 536*1080/604 = 958. A drawable with intrinsic width
                                // 0 throws here, and the catch below absorbs it.
                                layoutParams.height = resource.getIntrinsicHeight() * width / resource.getIntrinsicWidth();
                                layoutParams.width = width;
                                prizeBig_img.setImageDrawable(resource);
                                prizeBig_img.setLayoutParams(layoutParams);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (StringUtils.isNotEmpty(luckyDraw.getLottieUrl())) {
                try {
                    // 加载网络的lottie
                    LottieUtil.loadLottieFromNet(homeActivity, lottieAnimation_prize, luckyDraw.getLottieUrl(), true, true);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            prizeBig_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (StringUtils.isNotEmpty(luckyDraw.getPrizeButton())) {
                            com.pelverix.android.phhome.manager.LuckyDragManager.getInstance().gotoPrizeButton(homeActivity, luckyDraw.getPrizeButton());
                        }
                        // The click event is recorded even when there is no prize button to open.
                        TCAgent.onEvent(homeActivity, "app_phcrm_result_use_click", null, com.pelverix.android.phhome.manager.LuckyDragManager.getInstance().getTCMapLoginstatusAndCouponId(homeActivity, luckyDraw.getCouponCode()));
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
            // State 3 hides the share icon; every other state shows it.
            int state = com.pelverix.android.phhome.manager.LuckyDragManager.getInstance().canLuckyDraw(homeActivity);
            if (state == 3) {
                lucky_share_icon.setVisibility(View.GONE);
            } else {
                lucky_share_icon.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 首页幸运大抽奖显示按钮状态
     ***/
    private void refreshLuckyDrawButton() {
        try {
            // 1 shows the lucky-drag entry and 2 shows the share button and background. Any other
            // value shows the already-drawn button and background.
            int index = com.pelverix.android.phhome.manager.LuckyDragManager.getInstance().canLuckyDraw(homeActivity);
            LogUtils.i("applog", "luckydrag--index = " + index);
            if (index == 1) {
                lucky_drag_rel.setVisibility(View.VISIBLE);
                lucky_draw_rel.setVisibility(View.GONE);
                lucky_share_rel.setVisibility(View.GONE);
            } else if (index == 2) {
                lucky_drag_rel.setVisibility(View.GONE);
                lucky_draw_rel.setVisibility(View.GONE);
                lucky_share_rel.setVisibility(View.VISIBLE);
                luckg_drag_share_btn_img.setVisibility(View.VISIBLE);
                luckg_drag_drawed_btn_img.setVisibility(View.INVISIBLE);
                luckg_drag_share_bg_img.setVisibility(View.VISIBLE);
                luckg_drag_drawed_bg_img.setVisibility(View.GONE);
            } else {
                lucky_drag_rel.setVisibility(View.GONE);
                lucky_draw_rel.setVisibility(View.GONE);
                lucky_share_rel.setVisibility(View.VISIBLE);
                luckg_drag_share_btn_img.setVisibility(View.INVISIBLE);
                luckg_drag_drawed_btn_img.setVisibility(View.VISIBLE);
                luckg_drag_share_bg_img.setVisibility(View.GONE);
                luckg_drag_drawed_bg_img.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 首页雪花v接口
     ***/
    public void home_snowflake_v() {
        HomeManager.getInstance().home_snowflake_v(homeActivity, new IHttpRep() {
            public void onError(String[] arg0) {
                LogUtils.i("applog", "home_snowflake_v------onError," + arg0[1]);
                Message message = new Message();
                message.what = 100000;
                home_snowflake_json_Handler.sendMessage(message);
            }

            public void onComplete(String result) {
                LogUtils.i("applog", "home_snowflake_v------------onComplete," + result);
                // A non-empty body that does not parse into a snowflake-v object is still reported
                // as failure. Failures go to home_snowflake_json_Handler, while success goes to
                // home_snowflake_v_Handler.
                if (!TextUtils.isEmpty(result)) {
                    HomeManager.getInstance().getHomeSnowFlakeV(homeActivity, result);
                    if (HomeManager.getInstance().getHomeSnowFlakeV() != null) {
                        Message message = new Message();
                        message.what = 0;// 成功
                        home_snowflake_v_Handler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = 100000;// 失败
                        home_snowflake_json_Handler.sendMessage(message);
                    }
                } else {
                    Message message = new Message();
                    message.what = 100000;// 失败
                    home_snowflake_json_Handler.sendMessage(message);
                }
            }
        });
    }

    /***
     * 首页雪花图标
     ***/
    public void home_snowflake_json() {
        HomeManager.getInstance().home_snowflake_json(homeActivity, new IHttpRep() {
            public void onError(String[] arg0) {
                LogUtils.i("applog", "home_snowflake_json------onError," + arg0[1]);
                Message message = new Message();
                message.what = 100000;
                home_snowflake_json_Handler.sendMessage(message);
            }

            public void onComplete(final String result) {
                LogUtils.i("applog", "home_snowflake_json------------onComplete," + result);
                // Mode 2 is called with the server body; the empty and null checks decide between
                // success 0 and failure 100000.
                String resultStr = HomeManager.getInstance().getSnowflakeJson(homeActivity, result, 2);
                LogUtils.i("applog", "home_snowflake_json------------onComplete-2," + resultStr);
                if (resultStr != null && resultStr != "") {
                    HomeManager.getInstance().setSnowflake(HomeManager.getInstance().getSnowflake(homeActivity, resultStr));
                    Message message = new Message();
                    message.what = 0;// 成功
                    home_snowflake_json_Handler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = 100000;// 失败
                    home_snowflake_json_Handler.sendMessage(message);
                }
            }
        });
    }

    /***
     * 取本地雪花图标
     ***/
    private void getLocalSnowFlake() {
        try {
            // Mode 1 is called with a null payload. The UI is built only when that call returns a
            // non-empty string; otherwise nothing is shown.
            String localstr = HomeManager.getInstance().getSnowflakeJson(homeActivity, null, 1);
            if (localstr != null && localstr != "") {
                LogUtils.i("applog", "home_snowflake_json------local," + localstr);
                HomeManager.getInstance().setSnowflake(HomeManager.getInstance().getSnowflake(homeActivity, localstr));
                showSnowFlakeUI();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 雪花图标
     ***/
    private void showSnowFlakeUI() {
        try {
            // Everything below depends on the snowflake set by getLocalSnowFlake or
            // home_snowflake_json. With no snowflake, no view is shown and no touch listener is
            // attached.
            if (HomeManager.getInstance().getSnowflake() != null) {
                LogUtils.i("applog", "home_snowflake_show------");
                // 1，雪花帘
                if (HomeManager.getInstance().getSnowflake().getSnowSprayerMachine() != null) {// 雪花帘不为空(KV)
                    if (StringUtils.isNotEmpty(HomeManager.getInstance().getSnowflake().getSnowSprayerMachine().getPath())) {// 雪花帘图片地址
                        home_me_iv_snowsprayer.setVisibility(View.VISIBLE);
                        Glide.with(homeActivity).load(HomeManager.getInstance().getSnowflake().getSnowSprayerMachine().getPath()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)).into(home_me_iv_snowsprayer);
                        // hasSnow is set only when the sprayer image path is non-empty.
                        hasSnow = true;
                    }
                }
                // 2，雪花铃铛和转动动画
                if (HomeManager.getInstance().getSnowflake().getSnowSprayerMachine() != null) {// 雪花帘不为空(KV)
                    if (StringUtils.isNotEmpty(HomeManager.getInstance().getSnowflake().getSmallBellBell().getPath())) {// 铃铛图片地址
                        home_me_iv_snowbell.setVisibility(View.VISIBLE);
                        Glide.with(homeActivity).load(HomeManager.getInstance().getSnowflake().getSmallBellBell().getPath()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)).into(home_me_iv_snowbell);
                        mRotateAnim = AnimationUtils.loadAnimation(homeActivity, R.anim.home_snowbell_rotate);// 铃铛转动动画
                        // Message 1 is posted 700 ms later, and the handler starts the continuous
                        // rotation with mRotateAnim. The animation is loaded first so it is ready
                        // when that message arrives.
                        home_snowflake_json_Handler.sendEmptyMessageDelayed(1, 700);// 延迟执行创建连续转动的动画
                    }
                }
                // 点击雪花帘，点击事件
                home_me_iv_snowsprayer.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {// 点击下去
                            try {
                                // 开启定时器，300毫秒后视为长按
                                timer_snowsprayer = new Timer();
                                timerTask_snowsprayer = new TimerTask() {
                                    @Override
                                    public void run() {
                                        // Clearing the flag before sending message 3 makes the
                                        // later ACTION_UP take the long-press branch instead of
                                        // sending 2024.
                                        isCick_snowsprayer = false;
                                        home_snowflake_json_Handler.sendEmptyMessage(3);
                                    }
                                };
                                isCick_snowsprayer = true;
                                // The first run comes 300 ms after the press and would then repeat
                                // every 86,400,000 ms (24 h). ACTION_UP cancels both the task and
                                // the timer, so it fires at most once per press in practice. If
                                // the finger lifts before 300 ms, isCick_snowsprayer is still true
                                // and the press counts as a click.
                                timer_snowsprayer.schedule(timerTask_snowsprayer, 300, 1000 * 60 * 60 * 24);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {// 点击抬起
                            try {
                                if (isCick_snowsprayer) {// 等待时间内抬起，视为点击
                                    home_snowflake_json_Handler.sendEmptyMessage(2024);
                                } else {// 长按后抬起
                                    // After a long press, message 2 is sent only when the sprayer
                                    // exists and the snowflake animation has a following action.
                                    if (HomeManager.getInstance().getSnowflake().getSnowSprayerMachine() != null) {
                                        if (StringUtils.isNotEmpty(HomeManager.getInstance().getSnowflake().getSnowFlakeAnimation().getFollowingAction())) {
                                            home_snowflake_json_Handler.sendEmptyMessage(2);
                                        }
                                    }
                                }
                                timerTask_snowsprayer.cancel();
                                timer_snowsprayer.cancel();
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                        // Returning true consumes every touch on the sprayer image, so any click
                        // listener on that view never sees these events.
                        return true;
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*****
     * 加载Lottie动画
     *****/
    private void loadLottie(final YumLottieAnimationView lottie, String path, final boolean isPlayLoop) {
        try {
            // Paths without ".json" are ignored.
            if (path.contains(".json")) {
                // The task is created once and then reused. Later calls with another path add
                // listeners to that first task, so they load the first composition.
                if (lottieCompositionLottieTask == null) {
                    lottieCompositionLottieTask = LottieCompositionFactory.fromUrl(homeActivity, path);
                }
                lottieCompositionLottieTask.addListener(new LottieListener<LottieComposition>() {
                    @Override
                    public void onResult(LottieComposition result) {
                        // A listener added after the task has finished still receives the
                        // composition, so calls made after loading also play it.
                        lottie.setComposition(result);
                        lottie.playAnimation();
                        lottie.loop(isPlayLoop);
                    }
                }).addFailureListener(new LottieListener<Throwable>() {
                    @Override
                    public void onResult(Throwable result) {
                        result.printStackTrace();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void init_home() {
        // Mode 1 with a null payload is called; home stays unchanged when that returns nothing.
        String localHomejson = HomeManager.getInstance().getHomeJson(homeActivity, null, 1);
        if (localHomejson != null && localHomejson != "") {
            home = HomeManager.getInstance().getHomeList(homeActivity, localHomejson);
        }
    }

    public void home() {
        // Refreshes the static userLogin that lotteryDraw and the prize click use. phone stays
        // null for a signed-out user and is still sent.
        userLogin = LoginManager.getInstance().geUserLogin(homeActivity);
        String phone = null;
        if (userLogin != null) {
            phone = userLogin.getPhone();
        }
        HomeManager.getInstance().v2_homeV2(homeActivity, phone, new IHttpRep() {
            public void onError(String[] arg0) {
                LogUtils.i("applog", "------home------onError," + arg0[1]);
                // On a network error the stored home JSON is used if present, and this is reported
                // as success 0. Only a missing cache gives 100000.
                String localHomejson = HomeManager.getInstance().getHomeJson(homeActivity, null, 1);
                if (StringUtils.isNotEmpty(localHomejson)) {
                    LogUtils.i("applog", "------home------onError-2," + localHomejson);
                }
                if (localHomejson != null && localHomejson != "") {
                    home = HomeManager.getInstance().getHomeList(homeActivity, localHomejson);
                    Message message = new Message();
                    message.what = 0;// 成功
                    homeHandler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = 100000;// 失败
                    homeHandler.sendMessage(message);
                }
            }

            public void onComplete(String result) {
                LogUtils.i("applog", "------home------onComplete," + result);
                String resultStr = HomeManager.getInstance().getHomeJson(homeActivity, result, 2);
                LogUtils.i("applog", "------home------onComplete-2," + resultStr);
                if (resultStr != null && resultStr != "") {
                    home = HomeManager.getInstance().getHomeList(homeActivity, resultStr);
                    Message message = new Message();
                    message.what = 0;// 成功
                    homeHandler.sendMessage(message);
                } else {
                    // An empty parse of the server result falls back to the same stored copy as
                    // the error path.
                    String localHomejson = HomeManager.getInstance().getHomeJson(homeActivity, null, 1);
                    if (localHomejson != null && localHomejson != "") {
                        home = HomeManager.getInstance().getHomeList(homeActivity, localHomejson);
                        Message message = new Message();
                        message.what = 0;// 成功
                        homeHandler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = 100000;// 失败
                        homeHandler.sendMessage(message);
                    }
                }
            }
        });
    }

    public void common_cities() {
        // The busy dialog is shown only when a stored city with a name exists. It is posted to the
        // UI thread because this method may run elsewhere.
        City city = HomeManager.getInstance().getCity(homeActivity, null, 1);
        if (city != null) {
            if (city.getName() != null) {
                homeActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        uiManager.showBusyDialog(homeActivity, "数据加载中...", null);
                    }
                });
            }
        }
        HomeManager.getInstance().common_citiesV2(homeActivity, new IHttpRep() {

            public void onError(String[] arg0) {
                LogUtils.i("applog", "common_cities------onError," + arg0[1]);
                // On error the stored city list is read with mode 1. Its code decides success, and
                // str[1] carries the data to cityHandler.
                String[] str = HomeManager.getInstance().getCommonCitiesJson(homeActivity, null, 1);
                LogUtils.i("applog", "common_cities------onError-2," + Arrays.toString(str));
                if (Integer.valueOf(str[0]) == 0) {
                    Message message = new Message();
                    message.what = 0;// 成功
                    message.obj = str[1];// str[1]=数据
                    cityHandler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = 100000;// 失败
                    cityHandler.sendMessage(message);
                }
            }

            public void onComplete(String result) {
                LogUtils.i("applog", "------common_cities------onComplete," + result);
                String[] str = HomeManager.getInstance().getCommonCitiesJson(homeActivity, result, 2);
                LogUtils.i("applog", "------common_cities------onComplete-2," + Arrays.toString(str));
                if (Integer.valueOf(str[0]) == 0) {
                    Message message = new Message();
                    message.what = 0;// 成功
                    message.obj = str[1];// str[1]=数据
                    cityHandler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = 100000;// 失败
                    // A failed server result still passes str[1] along; the error path sends no
                    // obj.
                    message.obj = str[1];
                    cityHandler.sendMessage(message);
                }
            }
        });
    }

	// Builds the city list screen from a JSON object string. The object is put into an array and
	// read back at index 0, so the extra holds a re-serialized copy of the input. Any parse or
	// start failure returns false and nothing is launched. The result comes back under request
	// code 1001.
	public boolean gotoSearchList(String j_cities) {
		try {
			JSONArray jArray = new JSONArray();
			JSONObject jsonObject = new JSONObject(j_cities);
			jArray.put(jsonObject);

			JSONObject jsonObject2 = jArray.getJSONObject(0);
			Intent intent = new Intent(homeActivity, SearchListActivity.class);
			intent.putExtra("option", jsonObject2.toString());
			intent.putExtra("isSelfGotoCitySelected", isSelfGotoCitySelected);
			homeActivity.startActivityForResult(intent, 1001);

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 处理城市选择的返回信息
	 * 
	 * @param rst
	 */
	public void handleSearchList(String rst) {
		try {
			// Must run before saveCity below. Once the new city is saved, a stored city always
			// exists and the first-selection case could no longer be detected.
			City citySP = HomeManager.getInstance().getCity(homeActivity, null, 1);
			if (citySP != null && citySP.getName() != null) {
				LogUtils.i("applog", "------isCityFirst," + isCityFirst);
			} else {
				isCityFirst = true;
				LogUtils.i("applog", "------isCityFirst," + isCityFirst);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			HomeManager.getInstance().saveCity(homeActivity, rst);

			// Mode 2 reads the city from the given result string. Mode 1 with null, as above,
			// reads the stored one.
			City city = HomeManager.getInstance().getCity(homeActivity, rst, 2);
			if (city != null) {
				try {
					// Guarded on its own so a failure here still lets the push tags and refreshes
					// run.
					X23Lib.setCity(city.getName());
				} catch (Exception e) {
					e.printStackTrace();
				}
				Set<String> tags = new HashSet<String>();
				tags.add(city.getName());

				// Push tags are replaced by a single tag, the city name, under the device token
				// alias. The result callback ignores the outcome.
				JPushInterface.setAliasAndTags(getApplicationContext(), DeviceTools.getDeviceToken(homeActivity), tags, new TagAliasCallback() {
					@Override
					public void gotResult(int arg0, String arg1, Set<String> arg2) {
					}
				});
				// Drops the stored timestamps for the home, ad, store and message data. Failures
				// are swallowed so the refresh calls below always run.
				try {
					SmartStorageManager.removeProperty("KEY_ADD_TS", homeActivity);
					SmartStorageManager.removeProperty("KEY_HOME_TS", homeActivity);
					SmartStorageManager.removeProperty("KEY_PAGEICONSPH_TS", homeActivity);
					SmartStorageManager.removeProperty("KEY_STORES_TS", homeActivity);
					SmartStorageManager.removeProperty("KEY_USERMSGCOUNT_TS", homeActivity);
					SmartStorageManager.removeProperty("KEY_ADACT_TS", homeActivity);
				} catch (Exception e) {
				}
				refreshCity();
				// The home data is loaded only when none is held yet. The other refreshes run on
				// every city change.
				if (home == null) {
					home();
				}
				mps_tag();
				aMapLocation(false, false);
				home_merger_v();
				Map tc_map_city = HomeManager.getInstance().getTCMapCity(homeActivity);
				TCAgent.onEvent(homeActivity, "app_phapp_citylist_select", "app_phapp_citylist_select", tc_map_city);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	/**
	 * v2_crm_gold 会员金币
	 */
	public void crm_gold(String token) {
		// Each result array is {state, payload}. State "0" means the payload can be parsed.
		// Integer.valueOf throws on a non-numeric state. The handler gets what 0 with the CrmGold,
		// or what 100000 when parsing yields null.
		new VgoldV2GoldApi().httpRequest(homeActivity, new IHttpRep() {

			@Override
			public void onError(String[] args) {
				LogUtils.i("applog", "crm_gold------onError," + args[1]);
				// On a request error the cached copy is read with mode 1 and a null response. If
				// the cache state is not 0, no message is sent at all.
				String[] res = HomeManager.getInstance().getCrmGoldJson(homeActivity, null, 1);
				LogUtils.i("applog", "crm_gold------onError-2," + Arrays.toString(res));
				int res_state = Integer.valueOf(res[0]);
				if (res_state == 0) {
					CrmGold crmGold = HomeManager.getInstance().getCrmGold(res[1]);
					if (crmGold != null) {
						Message msg = new Message();
						msg.what = 0;
						msg.obj = crmGold;
						crm_goldHandler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 100000;
						crm_goldHandler.sendMessage(msg);
					}
				}
			}

			@Override
			public void onComplete(String res) {
				LogUtils.i("applog", "crm_gold------------onComplete," + res);
				String[] ss = HomeManager.getInstance().getCrmGoldJson(homeActivity, res, 2);
				LogUtils.i("applog", "crm_gold------------onComplete-2," + Arrays.toString(ss));
				// A nonzero state from the response falls back to the cache, as the comment below
				// says. Again nothing is sent if the cache state is also nonzero.
				int res_state = Integer.valueOf(ss[0]);
				if (res_state == 0) {
					CrmGold crmGold = HomeManager.getInstance().getCrmGold(ss[1]);
					if (crmGold != null) {
						Message msg = new Message();
						msg.what = 0;
						msg.obj = crmGold;
						crm_goldHandler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 100000;
						crm_goldHandler.sendMessage(msg);
					}
				} else {
					// 如果请求失败则从缓存里取
					String[] res2 = HomeManager.getInstance().getCrmGoldJson(homeActivity, null, 1);
					if (Integer.valueOf(res2[0]) == 0) {
						CrmGold crmGold = HomeManager.getInstance().getCrmGold(res2[1]);
						if (crmGold != null) {
							Message msg = new Message();
							msg.what = 0;
							msg.obj = crmGold;
							crm_goldHandler.sendMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = 100000;
							crm_goldHandler.sendMessage(msg);
						}
					}
				}
			}
		}, token);

	}

	/**
	 * 从缓存读取会员优惠券列表
	 */
	public void crm_pri(final int ifIntent) {
		String[] res = HomeManager.getInstance().getCrmPriJson(homeActivity, null, 1);
		int state = Integer.valueOf(res[0]);
		if (state == 0) {
			CrmPri2 priList = HomeManager.getInstance().getCrmPri2(res[1]);
			if (priList != null) {
				Message msg = new Message();
				msg.what = 0;
				msg.obj = priList;
				msg.arg1 = ifIntent;
				crm_priHandler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = 1;
				crm_priHandler.sendMessage(msg);
			}
		} else {
			Message msg = new Message();
			msg.what = 100000;
			msg.obj = res[1];
			crm_priHandler.sendMessage(msg);
		}
	}

	/**
	 * v2_crm_pri 会员优惠券列表
	 */
	public void crm_pri(final String token, final String rvlocked, final String pagesize, final String page) {
		HomeManager.getInstance().v2_crm_pri(homeActivity, token, rvlocked, pagesize, page, new IHttpRep() {

			@Override
			public void onError(String[] args) {
				LogUtils.i("applog", "------membercode_dynamic------onError," + args[1]);
			}

			@Override
			public void onComplete(String res) {
				LogUtils.i("applog", "------membercode_dynamic------onComplete," + res);
				String[] ss = HomeManager.getInstance().getCrmPriJson(homeActivity, res, 2);
				HomeManager.getInstance().getCrmPri2(ss[1]);
			}
		});

	}

	/**
	 * v2_user_msg 用户消息
	 */
	public void user_msg() {
		if (userLogin != null) {
			if (Utils.isStringNotBlank(userLogin.getToken())) {

				HomeManager.getInstance().v2_user_msg(homeActivity, userLogin.getToken(), new IHttpRep() {

					@Override
					public void onError(String[] args) {
						LogUtils.i("applog", "user_msg------onError," + args[1]);
						String[] res = HomeManager.getInstance().getUserMsgJson(homeActivity, null, 1);
						int state = Integer.valueOf(res[0]);
						if (state == 0) {
							userMsgsAll = HomeManager.getInstance().getUserMsgs(homeActivity, res[1]);
							if (userMsgsAll != null) {
								Message msg = new Message();
								msg.what = 0;
								user_msgHandler.sendMessage(msg);
							} else {
								Message msg = new Message();
								msg.what = 100000;
								user_msgHandler.sendMessage(msg);
							}
						}
					}

					@Override
					public void onComplete(String res) {
						LogUtils.i("applog", "user_msg------onComplete," + res);
						String[] ss = HomeManager.getInstance().getUserMsgJson(homeActivity, res, 2);
						LogUtils.i("applog", "user_msg------onComplete,2," + ss[1]);
						int res_state = Integer.valueOf(ss[0]);
						if (res_state == 0) {
							userMsgsAll = HomeManager.getInstance().getUserMsgs(homeActivity, ss[1]);
							if (userMsgsAll != null) {
								Message msg = new Message();
								msg.what = 0;
								user_msgHandler.sendMessage(msg);
							} else {
								Message msg = new Message();
								msg.what = 100000;
								user_msgHandler.sendMessage(msg);
							}
						} else {
							String[] res2 = HomeManager.getInstance().getUserMsgJson(homeActivity, null, 1);
							if (Integer.valueOf(res2[0]) == 0) {
								userMsgsAll = HomeManager.getInstance().getUserMsgs(homeActivity, res2[1]);
								if (userMsgsAll != null) {
									Message msg = new Message();
									msg.what = 0;
									user_msgHandler.sendMessage(msg);
								} else {
									Message msg = new Message();
									msg.what = 100000;
									user_msgHandler.sendMessage(msg);
								}
							}
						}
					}
				});
			}
		}

	}

	/**
	 * 余额查询
	 */

	private void person_balance(final String memberName, final String token) {
		// The two leading code strings are passed through unchanged on every call.
		HomeManager.getInstance().v2_person_balance(homeActivity, "003", "210018", memberName, token, new IHttpRep() {

			@Override
			public void onError(String[] args) {
				LogUtils.i("applog", "------v2_person_balance------onError," + args[1]);
				String[] res = HomeManager.getInstance().getPersonBalanceJson(homeActivity, null, 1);
				LogUtils.i("applog", "------v2_person_balance------onError-2," + res[1]);
				// With no cached payload the method returns without notifying the handler.
				if (res[1] == null)
					return;
				int state = Integer.valueOf(res[0]);
				if (state == 0) {
					Balance balance = HomeManager.getInstance().getBalance(res[1]);
					if (balance != null) {
						Message msg = new Message();
						msg.obj = balance;
						msg.what = 0;
						personbalanceHandler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 100000;
						personbalanceHandler.sendMessage(msg);
					}
				} else {
					Message msg = new Message();
					msg.what = 100000;
					msg.obj = res[1];
					personbalanceHandler.sendMessage(msg);
				}

			}

			@Override
			public void onComplete(String res) {
				LogUtils.i("applog", "------v2_person_balance------onComplete," + res);
				String[] ss = HomeManager.getInstance().getPersonBalanceJson(homeActivity, res, 2);
				LogUtils.i("applog", "------v2_person_balance------onComplete-2," + ss[1]);
				int res_state = Integer.valueOf(ss[0]);
				if (res_state == 0) {
					Balance balance = HomeManager.getInstance().getBalance(ss[1]);
					if (balance != null) {
						Message msg = new Message();
						msg.obj = balance;
						msg.what = 0;
						personbalanceHandler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 100000;
						personbalanceHandler.sendMessage(msg);
					}
				} else {
					Message msg = new Message();
					msg.what = 100000;
					msg.obj = ss[1];
					personbalanceHandler.sendMessage(msg);
				}
			}
		});

	}

	// Texts of up to 8 characters get one pair of appearance styles, longer texts another. The
	// second span is empty and sits at the end. Being INCLUSIVE_INCLUSIVE, it styles any text
	// later appended after the original.
	private SpannableString text(String text) {

		SpannableString ss = new SpannableString(text);
		if (text.length() <= 8) {
			int selectorTxtStyle1 = 2131690042;
			ss.setSpan(new TextAppearanceSpan(homeActivity, selectorTxtStyle1), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			int selectorTxtStyle2 = 2131690043;
			ss.setSpan(new TextAppearanceSpan(homeActivity, selectorTxtStyle2), text.length(), text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		} else {
			int selectorTxtStyle1 = 2131690044;
			ss.setSpan(new TextAppearanceSpan(homeActivity, selectorTxtStyle1), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			int selectorTxtStyle2 = 2131690045;
			ss.setSpan(new TextAppearanceSpan(homeActivity, selectorTxtStyle2), text.length(), text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		}
		return ss;
	}

	// memo is the user's phone, or null when nobody is logged in. The request is sent either way.
	private void initOfflineMemberCode() {
		String memo = null;
		userLogin = LoginManager.getInstance().geUserLogin(homeActivity);
		if (userLogin != null) {
			userLogin.getToken();
			memo = userLogin.getPhone();
		}

		HomeManager.getInstance().offlineMemCodeV2(homeActivity, memo, new IHttpRep() {
			@Override
			public void onComplete(String res) {
				LogUtils.i("applog", "------offlineMemCode------onComplete," + res);
				String offlineMemCodeJson = HomeManager.getInstance().getOfflineMemCodeJson(homeActivity, res, 2);
				LogUtils.i("applog", "------offlineMemCode------onComplete-2," + offlineMemCodeJson);
				// The network result is used first, then the cached one from mode 1, then what
				// 100000. The parsed code goes into offlineMemberCode, and the message carries no
				// obj.
				if (offlineMemCodeJson != null && offlineMemCodeJson != "") {
					offlineMemberCode = HomeManager.getInstance().getOfflineMemCodeKey(homeActivity, offlineMemCodeJson);
					Message msg = new Message();
					msg.what = 0;
					offlineMemberCodeHandler.sendMessage(msg);
				} else {
					String res_ss = HomeManager.getInstance().getOfflineMemCodeJson(homeActivity, null, 1);
					if (res_ss != null && res_ss != "") {
						offlineMemberCode = HomeManager.getInstance().getOfflineMemCodeKey(homeActivity, res_ss);
						Message msg = new Message();
						msg.what = 0;
						offlineMemberCodeHandler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 100000;
						offlineMemberCodeHandler.sendMessage(msg);
					}
				}

			}

			@Override
			public void onError(String[] res) {
				LogUtils.i("applog", "------offlineMemCode------onError," + res[1]);
				String res_ss = HomeManager.getInstance().getOfflineMemCodeJson(homeActivity, null, 1);
				LogUtils.i("applog", "------res_offlineMemberCode------onError-2," + res_ss);
				if (res_ss != null && res_ss != "") {
					offlineMemberCode = HomeManager.getInstance().getOfflineMemCodeKey(homeActivity, res_ss);
					Message msg = new Message();
					msg.what = 0;
					offlineMemberCodeHandler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 100000;
					offlineMemberCodeHandler.sendMessage(msg);
				}
			}
		});

	}

	// No login or an empty token reports what 100000 at once, without a request. Otherwise what 0
	// is sent only when the response state is "0".
	public void mps_tag() {

		userLogin = LoginManager.getInstance().geUserLogin(homeActivity);
		if (userLogin == null || !StringUtils.isNotEmpty(userLogin.getToken())) {
			Message msg = new Message();
			msg.what = 100000;
			mps_tagHandler.sendMessage(msg);
		} else {
			final String token = userLogin.getToken();
			HomeManager.getInstance().mps_tag(homeActivity, token, new IHttpRep() {
				@Override
				public void onError(String[] args) {
					LogUtils.i("applog", "------onError,mps_tag," + args[1]);
					Message msg = new Message();
					msg.what = 100000;
					mps_tagHandler.sendMessage(msg);
				}

				@Override
				public void onComplete(String res) {
					LogUtils.i("applog", "------------onComplete,mps_tag," + res);
					String[] ss = HomeManager.getInstance().mps_tagJson(homeActivity, res, 2);
					LogUtils.i("applog", "------------onComplete-2,mps_tag," + Arrays.toString(ss));
					int res_state = Integer.valueOf(ss[0]);
					if (res_state == 0) {
						Message msg = new Message();
						msg.what = 0;
						mps_tagHandler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 100000;
						mps_tagHandler.sendMessage(msg);
					}
				}
			});
		}
	}

	// Both callbacks only log. No handler is notified.
	private void needPopup() {
		try {
			if (userLogin == null) {
				return;
			}
			String token = userLogin.getToken();
			HomeManager.getInstance().needPopup(homeActivity, token, new IHttpRep() {

				@Override
				public void onError(String[] args) {
					LogUtils.i("applog", "------needPopup------onError," + args[1]);
				}

				@Override
				public void onComplete(String res) {
					LogUtils.i("applog", "------needPopup------onComplete," + res);

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * v2_priOwnCount 获取会员券数目
	 */
	private void priOwnCount(String token, final String rvLocked) {
		new CrmPriOwnCountApi().httpRequest(homeActivity, new IHttpRep() {
			@Override
			public void onError(String[] args) {
				LogUtils.i("applog", "---priOwnCount------onError," + args[1]);
			}

			@Override
			public void onComplete(String result) {
				LogUtils.i("applog", "---priOwnCount------onComplete," + result);
				handlePriOwnCount(result);
			}
		}, token, rvLocked, null);
	}

	// Response first, then cache, then what 100000. On success the PriOwnCount goes in msg.obj and
	// may be null if parsing fails.
	private void handlePriOwnCount(String res) {
		String priOwnCountJson = HomeManager.getInstance().getPriOwnCountJson(homeActivity, res, 2);
		if (priOwnCountJson != null && priOwnCountJson != "") {
			PriOwnCount priOwnCount = HomeManager.getInstance().getPriOwnCount(homeActivity, priOwnCountJson);
			Message msg = new Message();
			msg.what = 0;
			msg.obj = priOwnCount;
			priowncountkHandler.sendMessage(msg);
		} else {
			String res_ss = HomeManager.getInstance().getPriOwnCountJson(homeActivity, null, 1);
			if (res_ss != null && res_ss != "") {
				PriOwnCount priOwnCount = HomeManager.getInstance().getPriOwnCount(homeActivity, res_ss);
				Message msg = new Message();
				msg.what = 0;
				msg.obj = priOwnCount;
				priowncountkHandler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = 100000;
				priowncountkHandler.sendMessage(msg);
			}
		}
	}

	/**法律法规 **/
	public void common_law() {
		HomeManager.getInstance().common_lawV2(homeActivity, new IHttpRep() {
			/**
			 * 错误信息
			 */
			public void onError(String[] res) {
				// On network failure the locally stored law data is read instead (mode 1), so the
				// handler can still receive a CommonLaw offline.
				LogUtils.i("applog", "common_law------onError,"+ res[1]);
				String[] common_lawJSon = HomeManager.getInstance()
						.getCommonLawJson(homeActivity, null, 1);
				// The first element is a status code parsed as an integer; 0 means the second
				// element holds law JSON, otherwise it holds an error message. A non-numeric
				// status would throw here.
				if(Integer.valueOf(common_lawJSon[0])==0){
					CommonLaw commonLaw = HomeManager.getInstance()
							.getCommonLaw(common_lawJSon[1]);
					if(commonLaw!=null){
						Message message = new Message();
						message.obj=commonLaw;
						message.what=0;
						common_lawHandler.sendMessage(message);
					}else{
						Message message = new Message();
						// 100000 is the failure code used by every handler in this class; when
						// parsing yields null no message text is attached.
						message.what=100000;
						common_lawHandler.sendMessage(message);
					}
				}else{
					Message message = new Message();
					message.what=100000;
					message.obj=common_lawJSon[1];
					common_lawHandler.sendMessage(message);
				}
			}

			/**
			 * 成功
			 */
			@Override
			public void onComplete(String res) {
				LogUtils.i("applog", "common_law------------onComplete,"+res);
				String[] common_lawJSon = HomeManager.getInstance()
						.getCommonLawJson(homeActivity, res, 2);
				LogUtils.i("applog", "common_law------------onComplete-2,"+Arrays.toString(common_lawJSon));
				if(Integer.valueOf(common_lawJSon[0])==0){
					CommonLaw commonLaw = HomeManager.getInstance()
							.getCommonLaw(common_lawJSon[1]);
					if(commonLaw!=null){
						Message message = new Message();
						message.obj=commonLaw;
						message.what=0;
						common_lawHandler.sendMessage(message);
					}else{
						Message message = new Message();
						message.what=100000;
						common_lawHandler.sendMessage(message);
					}
				}else{
					Message message = new Message();
					message.what=100000;
					message.obj=common_lawJSon[1];
					common_lawHandler.sendMessage(message);
				}
			}
		});
	}
	public void user_token_valid(String token) {
		LoginManager.getInstance().user_token_validV2(homeActivity,token, new IHttpRep() {
			/**
			 * 错误信息
			 */
			public void onError(String[] res) {
				LogUtils.i("applog", "user_token_valid------onError,"+ res[1]);
				Message message = new Message();
				message.what=100000;
				user_token_validHandler.sendMessage(message);
			}

			/**
			 * 成功
			 */
			@Override
			public void onComplete(String res) {
				LogUtils.i("applog", "user_token_valid------------onComplete,"+res);
				String[] user_token_validJSon = LoginManager.getInstance().getUserTokenValidJson(
						homeActivity, res,2);
				LogUtils.i("applog", "user_token_valid------------onComplete-2,"+Arrays.toString(user_token_validJSon));
				if(Integer.valueOf(user_token_validJSon[0])==0){
					Message message = new Message();
					message.what=0;
					user_token_validHandler.sendMessage(message);
				}else{
					Message message = new Message();
					// A non-zero status is passed through as message.what together with its text,
					// so the handler can tell specific token errors apart; only network errors
					// collapse to 100000.
					message.what=Integer.valueOf(user_token_validJSon[0]);
					message.obj=user_token_validJSon[1];
					user_token_validHandler.sendMessage(message);
				}
			}
		});
	}
	
	private void initSecondFloor() {
		try {
			if (HomeManager.getInstance().getHomeMerger(homeActivity) != null
					&& HomeManager.getInstance().getHomeMerger(homeActivity)
					.getSecondFloor() != null) {
				// 缓存广告
				String httpURL = HomeManager.getInstance()
						.getHomeMerger(homeActivity).getSecondFloor().getPath();
				LogUtils.i("applog", "------httpURL," + httpURL);
				if (StringUtils.isNotEmpty(httpURL)) {
					// The remote path doubles as the storage key; a stored value means the image
					// was already downloaded to that local file, so it is decoded instead of
					// fetched again.
					String fileURL = SmartStorageManager.getProperty(
							httpURL, homeActivity);
					LogUtils.i("applog", "------fileURL," + fileURL);
					if (StringUtils.isNotEmpty(fileURL)) {
						// Decoding is scaled to the screen width, and setSplashImage also handles
						// a null result by falling back to a Glide load of the same path.
						Bitmap bitmap = BitmapUtils.getBitmapByWidth(fileURL, mScreenWidth);
						setSplashImage(bitmap);
					} else {
						CouponManager.getInstance().loadDownImage(homeActivity,
								homeActivity.downloadMgr, homeActivity.isActive,
								null, null, httpURL, 0, null,
								splashDownHandler);
					}
				}
				// 动画
				String followingAction = HomeManager.getInstance()
						.getHomeMerger(homeActivity).getSecondFloor()
						.getFollowingAction();
				if (StringUtils.isNotEmpty(followingAction)) {
					view_01.findViewById(R.id.ffm_lottie).setVisibility(
							View.VISIBLE);
					((YumLottieAnimationView) view_01.findViewById(R.id.ffm_lottie))
							.useHardwareAcceleration(true);
					LottieUtil.loadLottieFromNet(homeActivity,
							(YumLottieAnimationView) view_01
									.findViewById(R.id.ffm_lottie),
							followingAction, true, true);
				} else {
					view_01.findViewById(R.id.ffm_lottie).setVisibility(
							View.GONE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void setSplashImage(Bitmap bitmap) {
		try {
			if (bitmap != null) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) home_view1_iv_1
						.getLayoutParams();
				// Height keeps the image's aspect ratio at full screen width: a 1000x500 bitmap on
				// a 1080-pixel-wide screen gives 1080*500/1000 = 540. Multiplying before dividing
				// keeps integer precision.
				params.height = mScreenWidth * bitmap.getHeight()
						/ bitmap.getWidth();
				params.width = mScreenWidth;
				home_view1_iv_1.setImageBitmap(bitmap);
				home_view1_iv_1.setLayoutParams(params);
			} else {
				// Reached when the cached file could not be decoded; the second-floor path is read
				// again here, so getHomeMerger and getSecondFloor must still be non-null or the
				// outer catch swallows the failure.
				LogUtils.i("下载失败 bitmap_1=null", HomeManager.getInstance()
						.getHomeMerger(homeActivity).getSecondFloor().getPath());
				Glide.with(homeActivity)
						.load(HomeManager.getInstance()
								.getHomeMerger(homeActivity).getSecondFloor()
								.getPath()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA))
				.into(new SimpleTarget<Drawable>() {
					@Override
					public void onResourceReady(Drawable glideDrawable,
							Transition<? super Drawable> glideAnimation) {
						try {
							if (glideDrawable != null) {
								RelativeLayout.LayoutParams layoutParams_floor = (RelativeLayout.LayoutParams) home_view1_iv_1
										.getLayoutParams();
								// Same width-fitted aspect ratio as the bitmap branch, using the
								// drawable's intrinsic size; an intrinsic width of zero would
								// throw, which the Throwable catch absorbs.
								layoutParams_floor.height = mScreenWidth
										* glideDrawable.getIntrinsicHeight()
										/ glideDrawable.getIntrinsicWidth();
								layoutParams_floor.width = mScreenWidth;
								home_view1_iv_1
										.setLayoutParams(layoutParams_floor);
							} else {
								RelativeLayout.LayoutParams layoutParams_floor = (RelativeLayout.LayoutParams) home_view1_iv_1
										.getLayoutParams();
								// Without a drawable the image view falls back to filling the
								// whole screen.
								layoutParams_floor.height = mScreenHeight;
								layoutParams_floor.width = mScreenWidth;
								home_view1_iv_1
										.setLayoutParams(layoutParams_floor);
							}
							// Signals completion on the splash handler in both branches, the same
							// handler the download path in initSecondFloor reports to.
							splashDownHandler.sendEmptyMessage(0);
						} catch (Throwable e) {
							e.printStackTrace();

						}
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// ====================用户 token延时========================
	public void user_token_extend(String token) {
		LoginManager.getInstance().user_token_extendV2(homeActivity,token, new IHttpRep() {
			public void onError(String[] res) {
				LogUtils.i("applog", "user_token_extend------onError,"+ res[1]);
			}

			/**
			 * 成功
			 */
			@Override
			public void onComplete(String res) {
				LogUtils.i("applog", "user_token_extend------------onComplete,"+res);
				String[] user_token_extendJSon = LoginManager.getInstance()
						.get_user_token_extend_json(homeActivity, res);
				LogUtils.i("applog", "user_token_extend------------onComplete-2,"+Arrays.toString(user_token_extendJSon));
				// Only a successful extension with a non-empty new token replaces the stored
				// token; every failure path just logs and keeps the old token.
				if (Integer.valueOf(user_token_extendJSon[0]) == 0) {
					UserLogin userLogin = LoginManager.getInstance()
							.getUserLogin(user_token_extendJSon[1]);
					if (userLogin != null
							&& StringUtils.isNotEmpty(userLogin.getToken())) {
						LoginManager.getInstance().updateUserToken(
								homeActivity, userLogin.getToken());
					}
				} 
			}
		});
	}
	
	// Returns true at most once per calendar day: the first call stores today's date string, and
	// later calls on the same day find it and return false. Note that calling this method consumes
	// the day's slot even if the caller then does nothing.
	private boolean isFistTokenExtend() {
		String servertime = DateTools.getDataYMD();
		String entity = SmartStorageManager.readProperty(
				"KEY_HOME_TOKEN_EXTEND", homeActivity);
		// Any stored date other than today, including an empty one, counts as a new day and is
		// overwritten.
		if (StringUtils.isNotEmpty(entity) && servertime.equals(entity)) {
			return false;
		} else {
			SmartStorageManager.persistProperty(
					"KEY_HOME_TOKEN_EXTEND", servertime,
					homeActivity);
		}
		return true;
	}
	
	private void get_appconfig_switch() {
		HomeManager.getInstance().appconfig_switchV2(homeActivity, new IHttpRep() {
			/**
			 * 错误信息
			 */
			public void onError(String[] res) {
				LogUtils.i("applog", "------get_appconfig_switch------onError,"+ res[1]);
				// On failure the switch map comes from local data (mode 1) and the handler still
				// gets what 0, so callers always proceed with some map.
				appConfigSwitchMap = HomeManager.getInstance()
						.getAppconfigSwitchMap(homeActivity,"",1);
				Message message = new Message();
				message.what=0;
				appconfigSwitchHandler.sendMessage(message);
			}

			/**
			 * 确认
			 */
			@Override
			public void onComplete(String res) {
				LogUtils.i("applog", "------get_appconfig_switch------onComplete,"
						+ res);
				try {
					appConfigSwitchMap = HomeManager.getInstance()
							.getAppconfigSwitchMap(homeActivity,res,2);
					Message message = new Message();
					message.what=0;
					appconfigSwitchHandler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	public void homeV5_ai_switch(final int type) {
		// Needs a logged-in user for the token; otherwise no request is made and the handler is
		// never notified.
		if(userLogin==null){
			return;
		}
		HomeManager.getInstance().homeV5_ai_switch(homeActivity,userLogin.getToken(), new IHttpRep() {
			/**
			 * 错误信息
			 */
			public void onError(String[] res) {
				LogUtils.i("applog", "home_ai_switch------onError,"+ res[1]);
			}

			/**
			 * 确认
			 */
			@Override
			public void onComplete(String res) {
				try {
					LogUtils.i("applog", "home_ai_switch------------onComplete,"
							+ res);
					boolean isAi = HomeManager.getInstance().getHomeAiSwitch(
							homeActivity, res);
					LogUtils.i("applog", "home_ai_switch------------isAi,"
							+ isAi);
					Message message = new Message();
					message.what=0;
					message.obj = isAi;
					// The caller's type travels back in arg1 so the handler knows which request
					// this answer belongs to.
					message.arg1 = type;
					home_ai_switch_json_Handler.sendMessage(message);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void get_customerLink_json() {
		HomeManager.getInstance().customerLink_json(homeActivity,new IHttpRep() {
			/**
			 * 错误信息
			 */
			public void onError(String[] res) {
				LogUtils.i("applog", "------get_customerLink_json------onError,"+ res[1]);
			}

			/**
			 * 确认
			 */
			@Override
			public void onComplete(String res) {
				LogUtils.i("applog", "------get_customerLink_json------onComplete,"
						+ res);
				HomeManager.getInstance().saveCustomerLink(homeActivity, res);
			}
		});
	}
	
	private void get_appWhiteList() {
		// The white list is fetched only when HomeManager says an update is due; otherwise the
		// current config is kept.
		if(!HomeManager.getInstance().isUpdateWhiteList(homeActivity)){
			return;
		}
		HomeManager.getInstance().appWhiteList_config(homeActivity,new IHttpRep() {
			/**
			 * 错误信息
			 */
			public void onError(String[] res) {
				LogUtils.i("applog", "------get_appWhiteList------onError,"+ res[1]);
			}

			/**
			 * 确认
			 */
			@Override
			public void onComplete(String res) {
				LogUtils.i("applog", "------get_appWhiteList------onComplete,"
						+ res);
				try{
					//获取信息描述
					String res_res = HomeManager.getInstance().getAppWhiteList_Json(homeActivity, res,2);
					LogUtils.i("applog", "------get_appWhiteList------onComplete-2,"
							+ res_res);
					WhiteListConfig whiteListConfig = 
							HomeManager.getInstance()
							.getWhiteListConfig(homeActivity, res_res);
					HomeManager.getInstance().setWhiteListConfig(whiteListConfig);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
	}

	/** 我的界面UI刷新 **/
	private void tabUIFresh() {
		try {
			if (HomeManager.getInstance().getHomeMerger(homeActivity)
					.getHeadImg() != null) {
				Glide.with(homeActivity).asBitmap()
						.load(HomeManager.getInstance()
								.getHomeMerger(homeActivity).getHeadImg()
								.getPath()).apply(new RequestOptions().centerCrop().placeholder(R.drawable.yum_logo_default).error(R.drawable.yum_logo_default).diskCacheStrategy(DiskCacheStrategy.DATA))
						.into(home_view_me_top_iv);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void getSignTitle() {
		HomeManager.getInstance().mutikeys_keysV2("signTitle",homeActivity, new IHttpRep() {
			
			@Override
			public void onError(String[] res) {
				LogUtils.i("applog", "------getSignTitle,onError,"+res[1]);
				signTitleHomeHandler.sendEmptyMessage(100000);
			}
			
			@Override
			public void onComplete(String res) {
				LogUtils.i("applog", "------getSignTitle,onComplete,"+res);
				res_mutikeys = HomeManager.getInstance().getHomeTabKeysJson(homeActivity, res,2);
				LogUtils.i("applog", "------getSignTitle,onComplete-2,"+res_mutikeys);
				// The != "" test compares references, not contents, so an empty string built at
				// runtime still passes and reaches the success branch.
				if(res_mutikeys!=null&&res_mutikeys!=""){
					signTitleHomeHandler.sendEmptyMessage(0);
				}else{
					signTitleHomeHandler.sendEmptyMessage(100000);
				}
			}
		});
	}
	
	public void dynamicad_prediction(final int type) {
		LogUtils.i("applog", "popwindow_dynamicad_prediction------type,"+type);
		if (userLogin != null) {
			String token = userLogin.getToken();
			String phone = userLogin.getPhone();
			String id = userLogin.getId();
			// Type 3 skips the new-user check; all other types return silently for such users
			// without notifying the handler.
			if(type!=3){
				if(HomeManager.getInstance().isMadNewUser(homeActivity,userLogin)){
					LogUtils.i("applog", "popwindow_dynamicad_prediction------close2,");
					return;
				}
			}
			
			boolean isopen = HomeManager.getInstance().getHomeAiSwitch(homeActivity);
			if(!isopen){
				LogUtils.i("applog", "popwindow_dynamicad_prediction------close,");
				// With the AI switch off the handler receives the failure code so the caller can
				// close whatever it is waiting on.
				dynamicad_trackHandler.sendEmptyMessage(100000);
				return;
			}
			
			HomeManager.getInstance().dynamicad_prediction(homeActivity, token, phone, id, new IHttpRep() {
				/**
				 * 错误信息
				 */
				public void onError(String[] res) {
					LogUtils.i("applog", "popwindow_dynamicad_prediction------onError,"+res[1]);
					dynamicad_trackHandler.sendEmptyMessage(100000);
				}

				/**
				 * 确认
				 */
				@Override
				public void onComplete(String res) {
					LogUtils.i("applog", "popwindow_dynamicad_prediction------------onComplete,"+res);
					try {
						String[] dynamicad_predictionJson = HomeManager.getInstance().getDynamicad_predictionJson(homeActivity, res, userLogin.getPhone());
						ai_floatingbar = HomeManager.getInstance().getDynamicadAifloatingbar(homeActivity, res);
						// Type 2 only refreshes the small robot bar from ai_floatingbar and sends
						// what 1, ignoring the prediction result.
						if(type==2){//小robot bar显示
							dynamicad_trackHandler.sendEmptyMessage(1);
						}else{
							if(dynamicad_predictionJson[0]!=null&&dynamicad_predictionJson[0]!=""){
								LogUtils.i("applog", "popwindow_dynamicad_track------------onComplete-2,"+dynamicad_predictionJson[0]);
								// Index 3 is a flag; a true flag with a non-empty ad path shows
								// that ad (what 2) in place of the dynamic ad. The ad is parsed
								// twice, once for the check and once for the message.
								if(Boolean.valueOf(dynamicad_predictionJson[3])&&StringUtils.isNotEmpty(HomeManager.getInstance().getMIGuAd(homeActivity, dynamicad_predictionJson[0]).getPath())){
									MIGuAd mIGuAd = HomeManager.getInstance().getMIGuAd(homeActivity, dynamicad_predictionJson[0]);
									Message message = new Message();
									message.obj = mIGuAd;
									message.what = 2;
									// Ad messages are delayed by one second, while failures are
									// sent at once.
									dynamicad_trackHandler.sendMessageDelayed(message, 1000);
									LogUtils.i("applog", "popwindow_dynamicad_migu------------onComplete,"+dynamicad_predictionJson[0]);
								}else{
									dynamicadTrac = HomeManager.getInstance().getDynamicadTrac(homeActivity, dynamicad_predictionJson[0]);
									if(dynamicadTrac!=null){
										// The unique and experiment ids from indexes 1 and 2 are
										// attached before the handler shows the ad.
										dynamicadTrac.setUniqueId(dynamicad_predictionJson[1]);
										dynamicadTrac.setExperimentId(dynamicad_predictionJson[2]);
										Message message = new Message();
										message.what=0;
										dynamicad_trackHandler.sendMessageDelayed(message, 1000);
									}else{
										Message message = new Message();
										message.what=100000;
										dynamicad_trackHandler.sendMessage(message);
									}
								}
							}else{
								Message message = new Message();
								message.what=100000;
								dynamicad_trackHandler.sendMessage(message);
							}
							// The unique id is stored even when no ad is shown, so it always
							// reflects the latest prediction of types other than 2.
							muniqueId = dynamicad_predictionJson[1];
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			// Without a login the prediction is skipped and apppop_index runs in its place.
			this.apppop_index();
		}
	}
	
	
	/**
	 * 新客券弹出逻辑：isChcekLow 为 true 时，已弹过法律弹屏则需登录后才请求，否则直接请求；
	 * 为 false 时需登录后才请求
	 * @param isChcekLow
	 */
	private void madCouponLogic(boolean isChcekLow){
		try{
			// With isChcekLow true, a user who has not yet seen the law pop-up is queried even
			// without a token; once it has been shown, a token is required.
			if(isChcekLow){
				if(HomeManager.getInstance().isShowedPopAdForLaw(homeActivity)){
					if(userLogin!=null && userLogin.getToken()!=null){
						queryNewGuestCoupon();
					}
				}else{
					queryNewGuestCoupon();
				}
			}else{
				if(userLogin!=null && userLogin.getToken()!=null){
					queryNewGuestCoupon();
				}
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 查询新客券
	 */
	public void queryNewGuestCoupon() {
		if (!HomeManager.getInstance().isMadNewUser(homeActivity, userLogin)) {
			return;
		}
		/*如果已经请求过，则不执行；防止连续回调*/
		if(queryNewGuestCouponCount>0){
			return;
		}
		if (userLogin != null) {
			String token = userLogin.getToken();
			// The counter is set before the request is sent, so a second call made while the first
			// is still in flight also returns early; an error response does not reset it.
			queryNewGuestCouponCount = 1;
			HomeManager.getInstance().user_queryNewGuestCoupon(homeActivity,
					token, new IHttpRep() {
						@Override
						public void onError(String[] paramArrayOfString) {
							LogUtils.i("applog",
									"popwindow_queryNewGuestCoupon------onError,"
											+ paramArrayOfString[1]);
							Message msg = new Message();
							// 100000 is the shared "failed or nothing to show" message code used
							// by every handler in this class.
							msg.what = 100000;
							queryNewGuestCoupon_Handler.sendMessage(msg);
						}

						@Override
						public void onComplete(String paramString) {
							LogUtils.i(
									"applog",
									"popwindow_queryNewGuestCoupon------------onComplete,"
											+ paramString);
							String[] values = HomeManager.getInstance()
									.getQueryNewGuestCouponGson(homeActivity,
											paramString);
							LogUtils.i(
									"applog",
									"popwindow_queryNewGuestCoupon------------onComplete-2,"
											+ Arrays.toString(values));
							// values[0] is a result code where "0" means success and values[1]
							// carries the payload; a non-numeric code throws NumberFormatException
							// inside the callback.
							if (Integer.valueOf(values[0]) == 0) {
								Message msg = new Message();
								msg.obj = values[1];
								msg.what = 0;
								queryNewGuestCoupon_Handler.sendMessage(msg);
							} else {
								Message msg = new Message();
								msg.what = 100000;
								queryNewGuestCoupon_Handler.sendMessage(msg);
							}
							
						}
					});
		}
	}
	
	private void openDownLoadDialog3(String data){
		try{
			Intent intent = new Intent(homeActivity, HomeDownLoadgiftDialog3.class);
			intent.putExtra("data", data);
			startActivity(intent);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void apppop_index(){
		HomeManager.getInstance().apppop_indexV2(homeActivity, new IHttpRep() {
			@Override
			public void onError(String[] paramArrayOfString) {
				LogUtils.i("applog", "------popwindow_apppop_index,onError,"+paramArrayOfString[1]);
				Message msg = new Message();
				msg.what = 100000;
				// This error path posts to apppop_json_Handler, while the success paths below post
				// to apppop_index_Handler.
				apppop_json_Handler.sendMessage(msg);
			}

			@Override
			public void onComplete(String paramString) {
				LogUtils.i("applog", "------popwindow_apppop_index,onComplete,"+paramString);
				if(!TextUtils.isEmpty(paramString)){
					homeOpApp = HomeV2Manager.getInstance().getHomeApp(homeActivity, paramString);
					if(homeOpApp!=null){
						Message msg = new Message();
						msg.what = 0;
						apppop_index_Handler.sendMessage(msg);
					}else{
						Message msg = new Message();
						msg.what = 100000;
						apppop_index_Handler.sendMessage(msg);
					}
				}else{
					Message msg = new Message();
					msg.what = 100000;
					apppop_index_Handler.sendMessage(msg);
				}
			}
		});
	}
	
	public void apppop_json(){
		HomeManager.getInstance().apppop_jsonV2(homeActivity, homeOpApp, new IHttpRep() {
			@Override
			public void onError(String[] paramArrayOfString) {
				LogUtils.i("applog", "------popwindow_apppop_json,onError,"+paramArrayOfString[1]);
				Message msg = new Message();
				msg.what = 100000;
				apppop_json_Handler.sendMessage(msg);
			}

			@Override
			public void onComplete(String paramString) {
				LogUtils.i("applog", "------popwindow_apppop_json,onComplete,"+paramString);
				// homeOpApp must already be set by apppop_index before this callback runs, or
				// getVersion throws.
				String value = HomeManager.getInstance().get_apppop_json(homeActivity, paramString, 2, homeOpApp.getVersion());
				LogUtils.i("applog", "------popwindow_apppop_json,onComplete-2,"+value);
				if(StringUtils.isNotEmpty(value)){
					adNewLaunchOP = HomeManager.getInstance().getPopAdForLaw(homeActivity, value);
					// The law pop-up takes priority: message 0 is sent for it, and only if it has
					// no path is the common pop-up tried, sent as message 1.
					if(adNewLaunchOP!=null && StringUtils.isNotEmpty(adNewLaunchOP.getPath())){
						Message msg = new Message();
						msg.what = 0;
						apppop_json_Handler.sendMessage(msg);
					}else{
						adNewLaunchOP = HomeManager.getInstance().getPopAdForComm2(homeActivity, value);
						if(adNewLaunchOP!=null && StringUtils.isNotEmpty(adNewLaunchOP.getPath())){
							Message msg = new Message();
							msg.what = 1;
							apppop_json_Handler.sendMessage(msg);
						}else{
							Message msg = new Message();
							msg.what = 100000;
							apppop_json_Handler.sendMessage(msg);
						}
					}
				}else{
					Message msg = new Message();
					msg.what = 100000;
					apppop_json_Handler.sendMessage(msg);
				}
			}
		});
	}
	
	public void queryPrimeInfoCommon(){
		if (userLogin != null) {
			String token = userLogin.getToken();
			new QueryPrimeInfoCommonApi().httpRequest(homeActivity, new IHttpRep() {
				@Override
				public void onError(String[] paramArrayOfString) {
					LogUtils.i("applog", "queryPrimeInfoCommon------onError,"+paramArrayOfString[1]);
					/*请求失败时读取缓存数据*/
					String[] values = HomeManager.getInstance().getPrimeInfoCommonJson(homeActivity, null, 1);
					LogUtils.i("applog", "queryPrimeInfoCommon------------onComplete-2,"+Arrays.toString(values));
					if(Integer.valueOf(values[0])==0){
						String pendantIcon = new QueryPrimeInfoCommonBiz().getHttpApiModel(values[1])[2];
						// When the result code is 0 but the icon is empty, no message is sent at
						// all, so the handler sees neither success nor failure.
						if(StringUtils.isNotEmpty(pendantIcon)){
							Message msg = new Message();
							msg.obj = pendantIcon;
							msg.what = 0;
							queryPrimeInfoCommon_Handler.sendMessage(msg);
						}
					}else{
						Message msg = new Message();
						msg.what = 100000;
						queryPrimeInfoCommon_Handler.sendMessage(msg);
					}
				}

				@Override
				public void onComplete(String paramString) {
					LogUtils.i("applog", "queryPrimeInfoCommon------------onComplete,"+paramString);
					String[] values = HomeManager.getInstance().getPrimeInfoCommonJson(homeActivity, paramString, 2);
					LogUtils.i("applog", "queryPrimeInfoCommon------------onComplete-2,"+Arrays.toString(values));
					if(Integer.valueOf(values[0])==0){
						String pendantIcon = new QueryPrimeInfoCommonBiz().getHttpApiModel(values[1])[2];
						if(StringUtils.isNotEmpty(pendantIcon)){
							Message msg = new Message();
							msg.obj = pendantIcon;
							msg.what = 0;
							queryPrimeInfoCommon_Handler.sendMessage(msg);
						}
					}else{
						Message msg = new Message();
						msg.what = 100000;
						queryPrimeInfoCommon_Handler.sendMessage(msg);
					}
				}
			}, token);
		}
	}
	
	public void deliverypreload(){
		String token = "";
		// needPreload_all is cleared first, so the preload runs once per time the flag is set,
		// even if a step below throws.
		if(needPreload_all){
			needPreload_all = false;
			try{
				// The delivery cache is only cleared and reloaded when both the time check and the
				// abtest_app_deliverypreload switch pass; failures here are caught so preloadAll
				// below still runs.
				if(HomeManager.getInstance().isTimeForDeliverypreload(homeActivity)){
					Map<String, String> switchMap = HomeManager.getInstance().getAppconfigSwitchMap(homeActivity, "", 1);
					if(HomeManager.getInstance().getAppConfigKeyValue(homeActivity, switchMap, "abtest_app_deliverypreload")){
						HomeManager.getInstance().cleanDeliverypreload(homeActivity);
						base_preLoad();
					}
				}
			}catch(Throwable e){
				e.printStackTrace();
			}
			try{
				if(userLogin!=null && StringUtils.isNotEmpty(userLogin.getToken())){
					token = userLogin.getToken();
				}
				// Coordinates default to 0.0 when no cached location is available or it fails to
				// parse, and preloadAll is then called with them.
				Double latitude = 0.0;
				Double longitude = 0.0;
				try{
					String[] location = LocationNetworkManager.getInstance().getAMapLocation(homeActivity, null, 1);
					// location[0] is "0" on success, with latitude in location[1] and longitude in
					// location[2].
					if(Integer.valueOf(location[0])==0){
						latitude = Double.valueOf(location[1]);
						longitude = Double.valueOf(location[2]);
					}
				}catch(Throwable e){
					e.printStackTrace();
				}
				DataPreload.preloadAll(homeActivity, token, latitude, longitude);
			}catch(Throwable e){
				e.printStackTrace();
			}
		}
	}
	
	public void base_preLoad(){
		HomeManager.getInstance().base_preLoad(homeActivity, new IHttpRep() {
			@Override
			public void onError(String[] paramArrayOfString) {
				LogUtils.i("applog", "------base_preLoad,onError,"+paramArrayOfString[1]);
			}

			@Override
			public void onComplete(String paramString) {
				LogUtils.i("applog", "------------base_preLoad,onComplete,"+paramString);
				HomeManager.getInstance().get_base_preLoad_json(homeActivity, paramString, 2);
			}
		});
	}
	
	public void mycodeClick(){
		userLogin = LoginManager.getInstance().geUserLogin(homeActivity);
		if(userLogin==null){
			CommonManager.getInstance().gotoLogin(homeActivity);
		}else{
			try{
				crm_pri(0);
				// type and name are cleared after crm_pri(0), so a later call does not reuse
				// values from an earlier entry.
				type = null;
				name = null;
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	private void doSysopen(){
		try{
			LogUtils.i("applog", "------doSysopen,");
			TCAgent.onEvent(homeActivity, "APPOpenPage", "APP启动");
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void checkUser(){
		try{
			LoginManager.getInstance().checkUser(homeActivity);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	// Position 1 maps to view_02; every other value, including negatives, falls back to view_01.
	private View getView(int position){
		if(position==1){
			return view_02;
		}
		return view_01;
	}
	
	
	/**
	 * init弹屏
	 */
	private void openHomeDynameTrackDialog(int type, int op, DynamicadTrac dynamicadTrac, AdNewLaunch adNewLaunch, MIGuAd miGuAd, String experimentId){
		// isActive is checked at the start and again before creating the dialog, because
		// dismissing the old dialog may happen after the page has left the foreground.
		if(!isActive){
			/*如果页面不是激活状态 不弹屏*/
			return;
		}
		try {
			if(homeDynameTrackDialog!=null){
				if(isActive){
					if(homeDynameTrackDialog.isShowing()){
						homeDynameTrackDialog.dismiss();
					}
					// The reference is dropped so a dismissed dialog is never reused; a new one is
					// always built below.
					homeDynameTrackDialog = null;
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		try{
			if(isActive&&!homeActivity.isFinishing()){
				homeDynameTrackDialog = new HomeDynameTrackDialog(homeActivity, true, dynamicadTrac, adNewLaunch, miGuAd, experimentId, muniqueId);
				homeDynameTrackDialog.show();
				// Display settings are saved only after show() succeeds, so a pop-up that failed
				// to display is not counted as shown.
				if(adNewLaunch!=null){//保存不同的展示参数
					HomeManager.getInstance().savePopAdForPeopleList(homeActivity, type, op, adNewLaunch.getTimeToLiveType());
				}
				// Type 3 marks the law pop-up as shown, which madCouponLogic later reads to decide
				// whether login is required.
				if(type==3){
					HomeManager.getInstance().showPopAdForLaw(homeActivity);
				}
				if(miGuAd!=null){
					// userLogin must be non-null whenever miGuAd is passed, or getPhone throws and
					// is caught here.
					HomeManager.getInstance().saveMiGuActivityPopId(homeActivity,miGuAd.getActivityId(),userLogin.getPhone());
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void checkAppUpgrader() {
		AppUpgraderManager.getInstance().mos_mobile_mobiletMetaByServerV2(homeActivity,new IHttpRep(){
			@Override
			public void onError(String[] paramArrayOfString) {
				LogUtils.i("applog", "------checkAppUpgrader,onError,"+paramArrayOfString[0]+","+paramArrayOfString[1]);
				Message msg = new Message();
				msg.what = 100000;
				handler_checkAppUpgrader.sendMessage(msg);
			}

			@Override
			public void onComplete(String paramString) {
				LogUtils.i("applog", "------checkAppUpgrader,onComplete,"+paramString);
				try {
					if(!TextUtils.isEmpty(paramString)){
						MobiletMetaResponse obj = new Gson().fromJson(paramString, MobiletMetaResponse.class);
						// Only responses with a download URL are handled; errorCode 2024 means a
						// forced upgrade and 2025 an optional update, and any other code is
						// silently ignored.
						if(obj!=null && obj.data!=null && StringUtils.isNotEmpty(obj.data.apkContainerUrl)){
							//errorCode=2024:升级，errorCode=2025:更新
							if (obj.errorCode.equals(String.valueOf(2024))) {//升级
								Message msg = new Message();
								msg.obj = obj;
								msg.what = 2024;
								handler_checkAppUpgrader.sendMessage(msg);
							} else if (obj.errorCode.equals(String.valueOf(2025)))  {//更新
								Message msg = new Message();
								msg.obj = obj;
								msg.what = 2025;
								handler_checkAppUpgrader.sendMessage(msg);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 升级 apk 弹出对话框
	 */
	private void upgradeApkDialog2024(final String msg,final String url) {
		try{
			// Any earlier dialog of the same kind is stopped first, so repeated upgrade checks do
			// not stack dialogs.
			if (upgradeApkDialog2024Builder != null) {
				upgradeApkDialog2024Builder.stop();
			}
			StringBuffer sBuf = new StringBuffer();
			// For example, version 1.2.3 gives "当前版本号1.2.3。" followed by the server message.
			sBuf.append("当前版本号").append(DeviceTools.getVersionName(homeActivity)).append("。").append(msg);
			CommonSelectDialogV2.ISelectDialog iSelectDialog = new CommonSelectDialogV2.ISelectDialog() {
				@Override
				public void second() {
					try{
						// The first tap for a given URL opens the in-app downloader and records
						// the URL; later taps for the same URL go to the app market instead.
						if(HomeManager.getInstance().isFirstShowUpgradeApkData(homeActivity,url)){
							gotoAppUpgraderActivity(url);
							HomeManager.getInstance().putUpgradeApkData(homeActivity,url);
						}else{
							HomeManager.getInstance().gotoAppMarket(homeActivity);
						}
						// For a forced upgrade both buttons close every other activity and finish
						// this one, so the app cannot be used without upgrading.
						BaseActivityManager.getInstance().popAllActivityExceptOne(NewHomeActivity2.class);
						finish();
						upgradeApkDialog2024Builder = null;
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				
				@Override
				public void first() {
					BaseActivityManager.getInstance().popAllActivityExceptOne(NewHomeActivity2.class);
					finish();
					upgradeApkDialog2024Builder = null;
				}
			};
			upgradeApkDialog2024Builder = CommonSelectDialogV2.show(homeActivity, false,  "升级版本", sBuf.toString(), "取消", "确定", iSelectDialog);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 升级 apk 弹出对话框
	 */
	private void upgradeApkDialog2025(final String msg,final String url) {
		try{
			if (upgradeApkDialog2025Builder != null) {
				upgradeApkDialog2025Builder.stop();
			}
			CommonSelectDialogV2.ISelectDialog iSelectDialog = new CommonSelectDialogV2.ISelectDialog() {
				@Override
				public void second() {
					try{
						if(HomeManager.getInstance().isFirstShowUpgradeApkData(homeActivity,url)){
							gotoAppUpgraderActivity(url);
							HomeManager.getInstance().putUpgradeApkData(homeActivity,url);
						}else{
							HomeManager.getInstance().gotoAppMarket(homeActivity);
						}
						// For an optional update neither button finishes the activity; only the
						// dialog reference is cleared.
						upgradeApkDialog2025Builder = null;
					}catch(Exception e){
						e.printStackTrace();
					}
				}

				@Override
				public void first() {
					upgradeApkDialog2025Builder = null;
				}
			};
			upgradeApkDialog2025Builder = CommonSelectDialogV2.show(homeActivity, false,  "发现新版本", msg, "取消", "确定", iSelectDialog);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void gotoAppUpgraderActivity(String url) {
		Intent intent = new Intent(homeActivity,AppUpgraderActivity.class);
		intent.putExtra("option", getAppUpgraderOption(url));
		startActivity(intent);
	}
	
	// Returns null if JSON building fails, and the upgrader activity then receives a null option
	// extra.
	public String getAppUpgraderOption(String url){
		try {
			JSONObject data = new JSONObject();
			data.put("url", url);
			return data.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	private void common_keyUpdateTime_law(){
		HomeManager.getInstance().common_keyUpdateTime(homeActivity, new IHttpRep() {
			@Override
			public void onError(String[] paramArrayOfString) {
				LogUtils.i("applog", "common_keyUpdateTime------onError,"+paramArrayOfString[1]);
			}
			
			@Override
			public void onComplete(String paramString) {
				LogUtils.i("applog", "common_keyUpdateTime------------onComplete,"+paramString);
				try {
					String[] values = HomeManager.getInstance().getkeyUpdateTimeGson(homeActivity,paramString,2);
					LogUtils.i("applog", "common_keyUpdateTime------------onComplete-2,"+values[1]);
					if(Integer.valueOf(values[0])==0){
						// A message is sent only when the server key time shows the law text has
						// changed; no failure message is sent otherwise.
						if(HomeManager.getInstance().isPopLawUpdate(homeActivity,values[1])){
							Message msg = new Message();
							msg.what = 0;
							msg.obj = HomeManager.getInstance().getPopLawUpdateTime(homeActivity,values[1]);
							common_keyUpdateTime_lawHandler.sendMessage(msg);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

    // This is the payload sent with store and location messages. Each sender fills only the fields
    // its receiver reads; the rest keep their defaults (false, null, 0).
    public class AddressHolder {
        public boolean isopenfirst;
        public AMapLocation location;
        public int WHAT_DID;
        public boolean isInstallfirst;
    }

    // Starts or restarts a 90-second one-shot timer that posts message 1 to customDialogHandler.
    // It does nothing while the activity is inactive.
    public void customDialogTimer() {
        if (!isActive) {
            return;
        }

        try {

            // Interrupting the previous thread makes its sleep throw InterruptedException, which
            // is caught, so that thread never posts. Only the newest timer can fire, and calling
            // this again restarts the full 90 s.
            if (customDialogThread != null) {
                customDialogThread.interrupt();
            }

            customDialogThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // 90 * 1000 = 90,000 ms.
                        Thread.sleep(90 * 1000);

                        // The activity may have gone inactive during the wait; the message is then
                        // dropped instead of reaching the handler.
                        if (!isActive) {
                            return;
                        }

                        customDialogHandler.sendEmptyMessage(1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            customDialogThread.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Clears canOpenRN, then posts message 1 to rnOpenHandler after 1 s. Each call restarts the
    // window in the same way as customDialogTimer.
    public void rnOpenTimer() {
        if (!isActive) {
            return;
        }
        // canOpenRN is cleared here on every active call, before the timer thread is started.
        canOpenRN = false;
        try {

            if (rnOpenThread != null) {
                rnOpenThread.interrupt();
            }

            rnOpenThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1 * 1000);

                        if (!isActive) {
                            return;
                        }

                        rnOpenHandler.sendEmptyMessage(1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            rnOpenThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Sends the notify request only for a logged-in user. The store code is left empty when no
    // nearby store is known. The callbacks only log.
    private void messageNotify() {
        try {
            if (userLogin == null) {
                return;
            }
            String storecode = "";
            if (nearStore != null) {
                storecode = nearStore.getCode();
            }
            HomeManager.getInstance().messageNotify(homeActivity, userLogin.getToken(), storecode, nearStore != null ? nearStore.getDistance() : 0f, new IHttpRep() {
                @Override
                public void onError(String[] arg) {
                    // The log reads arg[1], so error arrays must hold at least two elements.
                    LogUtils.i("applog", "messageNotify------onError," + arg[1]);
                }

                @Override
                public void onComplete(String result) {
                    LogUtils.i("applog", "messageNotify------------onComplete," + result);
                }
            });
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    // Requests nearby stores for the given coordinates and radius. The outcome is reported to
    // storesHandler: what 0 when a store list was built, and 100000 when getStores_amap returned
    // null. WHAT_DID is passed through unchanged so the handler knows which caller asked.
    public void stores_amap(String token, final Double lon, final Double lat, final Double r, final int WHAT_DID, final String city, final String store_code_input) {
        // The request coordinates are kept so later code can refer to the position the stores were
        // looked up for.
        nearlon = lon;
        nearlat = lat;
        IHttpRep httpRep = new IHttpRep() {
            @Override
            public void onError(final String[] arg) {
                LogUtils.i("applog", "------onError,stores_amap," + arg[1]);

                // On a network error, the code falls back to getStoreJson_amap with no response
                // and mode 1.
                String[] storeJson_amap = AddressManager.getInstance().getStoreJson_amap(homeActivity, null, 1);

                // The first element is a numeric status where 0 means usable JSON is in the second
                // element. A non-numeric status makes Integer.valueOf throw. A nonzero status here
                // sends no message at all, so the handler never hears back.
                if (Integer.valueOf(storeJson_amap[0]) == 0) {
                    stores = AddressManager.getInstance().getStores_amap(homeActivity,
                            storeJson_amap[1], lat, lon, r, store_code_input);
                    if (stores != null) {
                        Message msg = new Message();
                        msg.what = 0;
                        AddressHolder holder = new AddressHolder();
                        holder.WHAT_DID = WHAT_DID;
                        msg.obj = holder;
                        storesHandler.sendMessage(msg);
                    } else {
                        Message msg = new Message();

                        msg.what = 100000;
                        AddressHolder holder = new AddressHolder();
                        holder.WHAT_DID = WHAT_DID;
                        msg.obj = holder;
                        storesHandler.sendMessage(msg);
                    }
                }
            }

            @Override
            public void onComplete(String result) {
                LogUtils.i("applog", "------------onComplete,stores_amap," + result);

                // A successful response is parsed in mode 2. If that status is not 0, the code
                // falls back to mode 1, the same path onError uses.
                String[] storeJson_amap = AddressManager.getInstance().getStoreJson_amap(homeActivity, result, 2);

                if (Integer.valueOf(storeJson_amap[0]) == 0) {
                    stores = AddressManager.getInstance().getStores_amap(homeActivity,
                            storeJson_amap[1], lat, lon, r, store_code_input);
                    if (stores != null) {
                        Message msg = new Message();
                        msg.what = 0;
                        AddressHolder holder = new AddressHolder();
                        holder.WHAT_DID = WHAT_DID;
                        msg.obj = holder;
                        storesHandler.sendMessage(msg);
                    } else {
                        Message msg = new Message();

                        msg.what = 100000;
                        AddressHolder holder = new AddressHolder();
                        holder.WHAT_DID = WHAT_DID;
                        msg.obj = holder;
                        storesHandler.sendMessage(msg);
                    }
                } else {
                    storeJson_amap = AddressManager.getInstance().getStoreJson_amap(homeActivity, null, 1);

                    // If the fallback also yields a nonzero status, no message is sent.
                    if (Integer.valueOf(storeJson_amap[0]) == 0) {
                        stores = AddressManager.getInstance().getStores_amap(homeActivity,
                                storeJson_amap[1], lat, lon, r, store_code_input);
                        if (stores != null) {
                            Message msg = new Message();
                            msg.what = 0;
                            AddressHolder holder = new AddressHolder();
                            holder.WHAT_DID = WHAT_DID;
                            msg.obj = holder;
                            storesHandler.sendMessage(msg);
                        } else {
                            Message msg = new Message();

                            msg.what = 100000;
                            AddressHolder holder = new AddressHolder();
                            holder.WHAT_DID = WHAT_DID;
                            msg.obj = holder;
                            storesHandler.sendMessage(msg);
                        }
                    }
                }
            }
        };

        // The argument order is lon before lat here. In getStores_amap it is lat before lon, so
        // keep each call matching its own signature.
        AddressManager.getInstance().stores_amapV2(homeActivity, null,
                lon, lat, token, 1, 1, store_code_input, r, httpRep);
    }

    // The storage permission outcome is not used to branch. Granted and denied both post message
    // 1, so the home flow continues either way.
    private void initHomePermission() {
        try {


            HomeManager.getInstance().initHomePermission_WRITE_EXTERNAL_STORAGE(homeActivity, new IPermissionHandler() {
                @Override
                public void granted() {
                    homePermissionHandler.sendEmptyMessage(1);
                }

                @Override
                public void denied() {
                    homePermissionHandler.sendEmptyMessage(1);
                }
            });

        } catch (Throwable th) {
            // Any failure is swallowed, and in that case homePermissionHandler receives no
            // message.
            th.getMessage();
        }

    }

    // Starts location lookup and reports to aMapLocationHandler: what 0 carries an AddressHolder,
    // what 100000 means failure. isresume suppresses the no-location fallbacks so a resume does
    // not repeat them.
    public void aMapLocation(boolean isopenfirst, boolean isresume) {
        try {

            // When location is not initialised, a first open posts a what-0 message with a null
            // location so the handler can continue without a fix. A resume posts nothing.
            if (!HomeManager.getInstance().isInitAMapLocation(homeActivity)) {
                if (!isresume) {

                    if (!isActive) {
                        return;
                    }
                    Message msg = new Message();
                    msg.what = 0;
                    AddressHolder holder = new AddressHolder();
                    holder.location = null;
                    holder.isopenfirst = isopenfirst_;
                    msg.obj = holder;
                    aMapLocationHandler.sendMessage(msg);
                    isopenfirst_ = false;
                }
                return;
            }

            // The permission request is made only when coarse location is missing but location
            // services are on. Any other combination falls to the else branch.
            if (PermissionsUtil.hasPermission(homeActivity, "android.permission.ACCESS_COARSE_LOCATION") == false
                    && LocationNetworkManager.getInstance().isLocServiceEnable(homeActivity)) {


                // 48 小时
                long mPeriodToForbidPermissionRequest = 48 * 60 * 60 * 1000;


                // 调用权限申请方法
                PermissionsUtil.requestPermission(
                        getApplication(),
                        mPeriodToForbidPermissionRequest,
                        new PermissionsUtil.TipInfo(getString(2131624556), getString(2131624555)),  // 弹框提示语
                        new PermissionListener() {
                            // Location is initialised and started only after the grant, so no
                            // listener is registered while permission is missing.
                            @Override
                            public void permissionGranted(@NonNull String[] permission) {
                                HomeManager.getInstance().loganGps(true);

                                LocationNetworkManager.getInstance().initAMapLocation(homeActivity, new AMapLocationListener() {
                                    @Override
                                    public void onLocationChanged(AMapLocation location) {


                                        if (!isActive) {
                                            return;
                                        }
                                        if (location != null && location.getErrorCode() == 0) {
                                            Message msg = new Message();
                                            msg.what = 0;
                                            AddressHolder holder = new AddressHolder();
                                            holder.location = location;
                                            holder.isopenfirst = isopenfirst_;
                                            try {
                                                // isInstallfirst is true only while the storage key
                                                // is still empty. The key is set to "true" after the
                                                // message is posted, so only the first result after
                                                // install carries the flag.
                                                if (StringUtils.isEmpty(SmartStorageManager.getProperty("KEY_HomePage_HasShowLocationPermission", homeActivity))) {
                                                    holder.isInstallfirst = true;
                                                }
                                            } catch (Throwable th) {
                                                th.printStackTrace();
                                            }

                                            msg.obj = holder;
                                            aMapLocationHandler.sendMessage(msg);
                                            isopenfirst_ = false;
                                        } else {
                                            Message msg = new Message();
                                            msg.what = 100000;
                                            try {
                                                if (StringUtils.isEmpty(SmartStorageManager.getProperty("KEY_HomePage_HasShowLocationPermission", homeActivity))) {
                                                    // On failure, obj is true only for the first result
                                                    // after install; otherwise it stays null.
                                                    msg.obj = true;
                                                }
                                            } catch (Throwable th) {
                                                th.printStackTrace();
                                            }
                                            aMapLocationHandler.sendMessage(msg);
                                        }
                                        SmartStorageManager.setProperty("KEY_HomePage_HasShowLocationPermission", "true", homeActivity);

                                        try {
                                            // If location is null, this throws and is caught, so
                                            // the log entry is skipped.
                                            SmartStorageManager.setProperty("KEY_HOME_LOCATION_LOG", "errorCode=" + location.getErrorCode() + ",LocationDetail=" + location.getLocationDetail() + ",ErrorInfo=" + location.getErrorInfo(), homeActivity);
                                        } catch (Throwable th) {
                                            th.printStackTrace();
                                        }
                                    }
                                });
                                LocationNetworkManager.getInstance().startLocation();
                            }

                            @Override
                            public void permissionDenied(@NonNull String[] permission) {
                                try {

                                    HomeManager.getInstance().loganGps(false);
                                    // After a denial, message 2 is posted to the timer handler
                                    // 10,000 ms (10 s) later, whether or not this is a resume.
                                    timerSendcodeHandler.sendEmptyMessageDelayed(2, 10000);
                                    if (!isresume) {
                                        LogUtils.i("applog", "------aMapLocationHandler,permissionDenied,");
                                        // On a first open without permission, the user is sent to
                                        // choose a city, but only if no city is saved.
                                        noLocationCity_gotoSearchCity();
                                    }

                                } catch (Throwable th) {
                                    th.printStackTrace();
                                }
                            }
                        },
                        "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"
                );
                return;
            } else {

                // tdGps runs on every pass through this branch, including when location is not
                // started.
                HomeManager.getInstance().tdGps(homeActivity);

                // If permission is granted but location services are off, the code neither starts
                // location nor posts any message.
                if (PermissionsUtil.hasPermission(homeActivity, "android.permission.ACCESS_COARSE_LOCATION")
                        && LocationNetworkManager.getInstance().isLocServiceEnable(homeActivity)) {

                    LocationNetworkManager.getInstance().initAMapLocation(homeActivity, new AMapLocationListener() {
                        @Override
                        public void onLocationChanged(AMapLocation location) {


                            if (!isActive) {
                                return;
                            }
                            if (location != null && location.getErrorCode() == 0) {
                                Message msg = new Message();
                                msg.what = 0;
                                AddressHolder holder = new AddressHolder();
                                holder.location = location;
                                holder.isopenfirst = isopenfirst_;
                                msg.obj = holder;
                                aMapLocationHandler.sendMessage(msg);
                                isopenfirst_ = false;
                            } else {
                                Message msg = new Message();
                                msg.what = 100000;
                                if (location != null) {
                                    // The error code goes in arg1 for the handler. It stays 0 when
                                    // location is null.
                                    msg.arg1 = location.getErrorCode();
                                }
                                aMapLocationHandler.sendMessage(msg);
                            }

                            try {
                                SmartStorageManager.setProperty("KEY_HOME_LOCATION_LOG", "errorCode=" + location.getErrorCode() + ",LocationDetail=" + location.getLocationDetail() + ",ErrorInfo=" + location.getErrorInfo(), homeActivity);
                            } catch (Throwable th) {
                                th.printStackTrace();
                            }
                        }
                    });
                    LocationNetworkManager.getInstance().startLocation();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Opens the city list only when getCity in mode 1 finds no stored city. isSelfGotoCitySelected
    // is false because the app, not the user, opened the list.
    private void noLocationCity_gotoSearchCity() {
        try {
            City c_localCity = HomeManager.getInstance().getCity(homeActivity, null, 1);
            if (c_localCity == null) {
                isSelfGotoCitySelected = false;
                common_cities();
            }
        } catch (Throwable th) {
            th.getMessage();
        }
    }

    // Posts message 1 to timerSendcodeHandler after one second. isPress is checked only before the
    // sleep, so a press during the wait does not cancel the message.
    public void timerSendcode() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isPress) {
                        Thread.sleep(1000);

                        if (!isActive) {
                            return;
                        }
                        Message message = new Message();
                        message.what = 1;
                        timerSendcodeHandler.sendMessage(message);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    // Any splash dialog already open is stopped first, so at most one is shown. Confirming stores
    // updateTime; declining finishes the activity and ends the process.
    private void openSplashAuthDialog(final String updateTime) {
        try {
            if (splashAuthDialog != null) {
                splashAuthDialog.stop();
            }
            splashAuthDialog = SplashAuthDialog.show(homeActivity, false, new SplashAuthDialog.IConfirmDialog() {
                @Override
                public void confirm() {
                    HomeManager.getInstance().setPopLawUpdateTime(homeActivity, updateTime);
                }

                @Override
                public void notconfirm() {
                    try {
                        finish();
                        System.exit(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Any earlier evaluate dialog is stopped before a new one is shown, so they never stack.
    private void openHomeEvaluateDialog(String uid, String brandCode, String planType, String channel) {
        if (homeEvaluateQuestionDialog != null) {
            homeEvaluateQuestionDialog.stop();
        }
        homeEvaluateQuestionDialog = HomeEvaluateQuestionDialog.show(homeActivity, false, uid, brandCode, planType, channel);
    }

    private void openHomeEvaluate2Dialog(String uid, String brandCode, String planType, String channel) {
        if (homeEvaluateQuestion2Dialog != null) {
            homeEvaluateQuestion2Dialog.stop();
        }
        homeEvaluateQuestion2Dialog = HomeEvaluateQuestion2Dialog.show(homeActivity, false, uid, brandCode, planType, channel);
    }

    // A non-null builder_1 means a switch-city prompt is already pending. Further calls are
    // ignored until a button clears it, and the message text keeps the first name it was built
    // with.
    private void aMapLocationAlertDialog(final String name, final String[] newFollowCityId, final JSONObject city_json) {

        try {
            if (builder_1 == null) {
                builder_1 = new AlertDialog.Builder(homeActivity);
                builder_1.setCancelable(true);
                builder_1.setMessage("定位你所在的城市为" + name + "，是否切换当前城市为" + name + "？");
                builder_1.setTitle("切换城市");
                // The positive button is the "don't switch" choice. It clears the pending prompt
                // and posts message 0 to the timer handler 2 s later. Both steps run only while
                // active.
                builder_1.setPositiveButton("【 不切换】", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (isActive) {
                            builder_1 = null;
                        }
                        try {
                            if (isActive) {
                                timerSendcodeHandler.sendEmptyMessageDelayed(0, 2000);
                            }
                        } catch (Throwable th) {
                            th.printStackTrace();
                        }
                    }
                });
                // The negative button performs the switch. It saves city_json through getCity in
                // mode 2, shows the saved name, and reloads the search list with the same JSON.
                builder_1.setNegativeButton("【切换】", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        try {
                            if (!isActive) {
                                return;
                            }
                            String cityName = city_json.toString();

                            City citySave = HomeManager.getInstance().getCity(homeActivity, cityName, 2);
                            if (citySave != null && citySave.getName() != null) {
                                home_view_me_tv_city.setText(citySave.getName());
                            }
                            handleSearchList(cityName);
                            builder_1 = null;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


                if (isActive) {
                    aMapLocationDialog = builder_1.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // The logout notice is built once while builder is null. It cannot be cancelled, so the user
    // must pick a button. Both buttons clear the user and refresh the count; re-login also opens
    // the login screen.
    private void user_token_validAlertDialog() {
        try {
            if (builder == null) {
                builder = new AlertDialog.Builder(homeActivity);
                builder.setCancelable(false);
                builder.setMessage("你在其他地方登录，或者登录已过期。");
                builder.setTitle("用户登出提醒");
                builder.setNegativeButton("【重新登录】", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        if (isActive) {
                            CommonManager.getInstance().gotoLogin(homeActivity);
                            builder = null;
                            clearUser();
                            refreshNumber();
                        }
                    }
                });
                builder.setPositiveButton("【忽略 】", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        if (isActive) {
                            builder = null;
                            clearUser();
                            refreshNumber();
                        }
                    }
                });

                // The dialog is shown only while active. If it is not shown, builder stays set and
                // later calls show nothing.
                if (isActive) {
                    user_token_validAlertDialog = builder.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    } 
	// 得到列表中对应每项的View对象，其中的每个子控件都可以通过传进来的position进行获得相应的数据，以进行相应的处理
	private View getDetailView(final int position) {
		
		View mConvertView = null;
		try {
			if(floatbarList.get(position) instanceof Preorder) {
				mConvertView = LayoutInflater.from(homeActivity).inflate(
						2131361921, null);
								
				RelativeLayout mContent=(RelativeLayout)mConvertView.findViewById(2131231486);
				RelativeLayout.LayoutParams mContentParams=(RelativeLayout.LayoutParams) mContent.getLayoutParams();
				// Card width is 335/360 of the screen width, truncated to int; for example a 1080
				// px screen gives 1080 * 335 / 360 = 1005 px. This assumes divisionForInt returns
				// the fractional quotient rather than an integer one, which would give 0.
				mContentParams.width=Double.valueOf(mScreenWidth*
						DoubleTools.divisionForInt(335, 360)).intValue();				
				mContent.setLayoutParams(mContentParams);
				
				ImageView mClose = (ImageView)mConvertView.findViewById(2131231472);
				TextView mStatus = (TextView)mConvertView.findViewById(2131231478);
				TextView mStoreName = (TextView)mConvertView.findViewById(2131231474);
				LinearLayout mBottomTipsGroup = (LinearLayout)mConvertView.findViewById(2131231272);
				RelativeLayout mTakeOutNo_layout = (RelativeLayout)mConvertView.findViewById(2131232133);
				TextView mPreorder_no = (TextView)mConvertView.findViewById(2131231477);				
				try {
                    // A booking type of 0 hides the close icon; any other value shows it.
                    int mBookingType = preorderOrder.getBookingType(); 
                    if (mBookingType == 0) {   	
                         mClose.setVisibility(View.GONE);
                    }else{     
                   	mClose.setVisibility(View.VISIBLE);
                    } 
                	mStatus.setText(preorderOrder.getStatusName());
                	mStoreName.setText(preorderOrder.getDescription());
                	// The take-food number row is shown only when the number is non-null and
                	// non-empty; otherwise the row is removed from layout with GONE.
                	if(preorderOrder.getTakeFoodNo() != null&&!preorderOrder.getTakeFoodNo().equals("")){
                		mTakeOutNo_layout.setVisibility(View.VISIBLE);
                    	mPreorder_no.setText(preorderOrder.getTakeFoodNo());
                	}else{
                		mTakeOutNo_layout.setVisibility(View.GONE);
                	}                           	
				}catch(Exception e) {
					e.printStackTrace();
				}	
				
				//浮标点击监听
				mConvertView.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						try {
							// The order page opens only when the URL is not blank, but the click
							// is still reported to analytics either way.
							if(Utils.isStringNotBlank(preorderOrder.getOrderURL())) {
								HomeManager.getInstance().floatingBarOnclick(homeActivity, preorderOrder.getOrderURL());
							}										
                            TCAgent.onEvent(homeActivity, "app_ph_floatingbar_takeout_click","app_ph_floatingbar_takeout_click",HomeManager.getInstance().getTCMapUsercode(homeActivity));
                            // Logging is wrapped in its own Throwable catch so a logging failure
                            // cannot stop the click handling or reach the outer catch.
                            try {
                            	LoganManager.getInstance().clickFloatingMessage("preorder");
                            } catch (Throwable e) {
                            	e.getMessage();
                            }
						}catch(Exception e) {
							e.printStackTrace();
						}					
					}
				});
                // The "shown" event is sent each time the view is built, so rebuilding the list
                // reports it again.
                try {                	
                	LoganManager.getInstance().pushFloatingMessage("preorder");	
                } catch (Throwable e) {
                	e.getMessage();
                } 
					
			}else if(floatbarList.get(position) instanceof Delivery) {     //外卖、自提订单
				
				mConvertView = LayoutInflater.from(homeActivity).inflate(
						2131361920, null);
				RelativeLayout mContent=(RelativeLayout)mConvertView.findViewById(2131231486);
				RelativeLayout.LayoutParams mContentParams=(RelativeLayout.LayoutParams) mContent.getLayoutParams();
				mContentParams.width=Double.valueOf(mScreenWidth*
						DoubleTools.divisionForInt(335, 360)).intValue();				
				mContent.setLayoutParams(mContentParams);
				ImageView mClose = (ImageView)mConvertView.findViewById(2131231472);
				TextView mStatus = (TextView)mConvertView.findViewById(2131231478);
				TextView mStoreName = (TextView)mConvertView.findViewById(2131231474);
				LinearLayout mBottomTipsGroup = (LinearLayout)mConvertView.findViewById(2131231271);
				RelativeLayout mPromiseTime_layout = (RelativeLayout)mConvertView.findViewById(2131232133);
				TextView mDelivery_no = (TextView)mConvertView.findViewById(2131231477);
				
				try {
					SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");       
					SimpleDateFormat sdfDate = new SimpleDateFormat("MM月dd日");
                    int mBookingType = deliveryOrder.getBookingType(); 
                    if (mBookingType == 0) {   	
                         mClose.setVisibility(View.GONE);
                    }else{     
                   	mClose.setVisibility(View.VISIBLE);
                    }             
                    mStatus.setText(deliveryOrder.getStatusName());
                    	// When the promise date equals today's date string, only the time is
                    	// shown; otherwise the date is reformatted as month and day. This needs
                    	// getPromiseDate to use the same format as DateTools.getDataYMD and to be
                    	// non-null, or the outer catch skips the rest of this block.
                    	if(deliveryOrder.getPromiseDate().equals(DateTools.getDataYMD()))
                    		mDelivery_no.setText(deliveryOrder.getPromiseTime());
                    	else{
                    		try{
                    			// If the date cannot be parsed, the exception is caught here and
                    			// the number text keeps its layout default.
                    			mDelivery_no.setText(sdfDate.format(PhHomeDateTools.dateToStamp(deliveryOrder.getPromiseDate(), PhHomeDateTools.YMD)));
                    		}catch(Exception e) {
            					e.printStackTrace();
            				}                    		
                    	}
				}catch(Exception e) {
					e.printStackTrace();
				}						
				//浮标点击监听
				mConvertView.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						try {
							if(Utils.isStringNotBlank(deliveryOrder.getOrderURL())) {
								HomeManager.getInstance().floatingBarOnclick(homeActivity, deliveryOrder.getOrderURL());
							}
                            TCAgent.onEvent(homeActivity, "app_ph_floatingbar_delivery_click","app_ph_floatingbar_delivery_click",HomeManager.getInstance().getTCMapUsercode(homeActivity));

                            try {
                            	LoganManager.getInstance().clickFloatingMessage("delivery");
                            } catch (Throwable e) {
                            	e.getMessage();
                            }

						}catch(Exception e) {
							e.printStackTrace();
						}					
					}
				});
				
                try {                	
                	LoganManager.getInstance().pushFloatingMessage("delivery");
                } catch (Throwable e) {
                	e.getMessage();
                } 
			
			
			}else if(floatbarList.get(position) instanceof FloatbarTableOrdering) {   //扫码单
				
				// Table ordering and queueing share the same layout and view ids, so changing that
				// layout affects both cards.
				mConvertView = LayoutInflater.from(homeActivity).inflate(
						2131361922, null);
				RelativeLayout mContent=(RelativeLayout)mConvertView.findViewById(2131231486);
				RelativeLayout.LayoutParams mContentParams=(RelativeLayout.LayoutParams) mContent.getLayoutParams();
				mContentParams.width=Double.valueOf(mScreenWidth*
						DoubleTools.divisionForInt(335, 360)).intValue();				
				mContent.setLayoutParams(mContentParams);
				
				TextView mStatus = (TextView)mConvertView.findViewById(2131231478);
				TextView mStoreName = (TextView)mConvertView.findViewById(2131231474);
				TextView mOrderingText = (TextView)mConvertView.findViewById(2131231475);
				TextView mTableNameText = (TextView)mConvertView.findViewById(2131231476);
				TextView mTableName = (TextView)mConvertView.findViewById(2131231477);
								
				try {                                           
                	mStatus.setText(floatbarTableOrdering.getStatusName());
                	mStoreName.setText(floatbarTableOrdering.getDesc());
                	mTableName.setText(floatbarTableOrdering.getTableNo());
                	// The two labels are set from string resources here, because the shared layout
                	// does not fix them for this card type.
                	mOrderingText.setText(getResources().getString(2131624294));
                	mTableNameText.setText(getResources().getString(2131624283));
				} catch(Exception e) {
					e.printStackTrace();
				}
				
				//浮标点击监听
				mConvertView.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						try {
							if(Utils.isStringNotBlank(floatbarTableOrdering.getOrderURL())) {
								HomeManager.getInstance().floatingBarOnclick(homeActivity, floatbarTableOrdering.getOrderURL());
							}
                            TCAgent.onEvent(homeActivity, "app_ph_floatingbar_scan_click","app_ph_floatingbar_scan_click",HomeManager.getInstance().getTCMapUsercode(homeActivity));

                            try {
                            	LoganManager.getInstance().clickFloatingMessage("tableOrdering");
                            } catch (Throwable e) {
                            	e.getMessage();
                            }

						}catch(Exception e) {
							e.printStackTrace();
						}					
					}
				});
				
                try {                	
                	LoganManager.getInstance().pushFloatingMessage("tableOrdering");	
                } catch (Throwable e) {
                	e.getMessage();
                } 
					
			}else if(floatbarList.get(position) instanceof FloatbarQueueing) {
				
				mConvertView = LayoutInflater.from(homeActivity).inflate(
						2131361922, null);
				RelativeLayout mContent=(RelativeLayout)mConvertView.findViewById(2131231486);
				RelativeLayout.LayoutParams mContentParams=(RelativeLayout.LayoutParams) mContent.getLayoutParams();
				mContentParams.width=Double.valueOf(mScreenWidth*
						DoubleTools.divisionForInt(335, 360)).intValue();				
				mContent.setLayoutParams(mContentParams);
				
				TextView mStatus = (TextView)mConvertView.findViewById(2131231478);
				TextView mStoreName = (TextView)mConvertView.findViewById(2131231474);
				TextView mTableName = (TextView)mConvertView.findViewById(2131231477);
								
				try {                                           
                	mStatus.setText(floatbarQueueingOrder.getStatusName());
                	mStoreName.setText(floatbarQueueingOrder.getStoreName());
                	mTableName.setText(floatbarQueueingOrder.getTableNo());
				} catch(Exception e) {
					e.printStackTrace();
				}
				//浮标点击监听
				mConvertView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						try {
							if(Utils.isStringNotBlank(floatbarQueueingOrder.getOrderLink())) {
								HomeManager.getInstance().floatingBarOnclick(homeActivity,floatbarQueueingOrder.getOrderLink());
							}
                            TCAgent.onEvent(homeActivity, "app_ph_floatingbar_queue_click","app_ph_floatingbar_queue_click",HomeManager.getInstance().getTCMapUsercode(homeActivity));

                            try {
                            	LoganManager.getInstance().clickFloatingMessage("queueing");
                            } catch (Throwable e) {
                            	e.getMessage();
                            }

						}catch(Exception e) {
							e.printStackTrace();
						}						
					}
				});
                try {                	
                	LoganManager.getInstance().pushFloatingMessage("queueing");	
                } catch (Throwable e) {
                	e.getMessage();
                } 
					
			}else if(floatbarList.get(position) instanceof FloatbarPreTableOrdering) {
				
				mConvertView = LayoutInflater.from(homeActivity).inflate(
						2131361923, null);
				RelativeLayout mContent=(RelativeLayout)mConvertView.findViewById(2131231486);
				RelativeLayout.LayoutParams mContentParams=(RelativeLayout.LayoutParams) mContent.getLayoutParams();
				mContentParams.width=Double.valueOf(mScreenWidth*
						DoubleTools.divisionForInt(335, 360)).intValue();				
				mContent.setLayoutParams(mContentParams);
				
				TextView preTableOrderingName = (TextView)mConvertView.findViewById(2131231481);
								
				try {                                           
					// The store name is joined into a fixed Chinese label; a null name would
					// appear as the text "null".
					preTableOrderingName.setText("预约餐厅："+floatbarPreTableOrdering.getStoreName()+"(堂食)");
				} catch(Exception e) {
					e.printStackTrace();
				}
				
				//浮标点击监听
				mConvertView.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						try {
							if(Utils.isStringNotBlank(floatbarPreTableOrdering.getOrderURL())) {
								HomeManager.getInstance().floatingBarOnclick(homeActivity, floatbarPreTableOrdering.getOrderURL());
							}										

                            try {
                            	LoganManager.getInstance().clickFloatingMessage("preTableOrdering");
                            } catch (Throwable e) {
                            	e.getMessage();
                            }
						}catch(Exception e) {
							e.printStackTrace();
						}					
					}
				});
				
                try {                	
                	LoganManager.getInstance().pushFloatingMessage("preTableOrdering");	
                } catch (Throwable e) {
                	e.getMessage();
                } 
					
			}else if(floatbarList.get(position) instanceof AdNewLaunch){
				
				mConvertView = LayoutInflater.from(homeActivity).inflate(
						2131361924, null);
				RelativeLayout mContent=(RelativeLayout)mConvertView.findViewById(2131231486);
				RelativeLayout.LayoutParams mContentParams=(RelativeLayout.LayoutParams) mContent.getLayoutParams();
				mContentParams.width=Double.valueOf(mScreenWidth*
						DoubleTools.divisionForInt(335, 360)).intValue();	
				// The ad card keeps an 80:380 aspect ratio based on the computed width; for
				// example a 1005 px width gives 1005 * 80 / 380 = 211 px height.
				mContentParams.height=Double.valueOf(mContentParams.width*
						DoubleTools.divisionForInt(80, 380)).intValue();
				mContent.setLayoutParams(mContentParams);
				ImageView ad_image=(ImageView) mConvertView.findViewById(2131231473);
				
				try {					
					// A non-empty remote path is preferred; otherwise the default icon id is
					// loaded. The placeholder shows while the image loads, and the source image is
					// cached on disk.
					Glide.with(homeActivity).load(StringUtils.isNotEmpty(ad_floatingbar.getPath())?ad_floatingbar.getPath():ad_floatingbar.getDifaultIconId()).apply(new RequestOptions().placeholder(2131165785).diskCacheStrategy(DiskCacheStrategy.DATA)).into(ad_image);
				}catch(Exception e) {
		    		e.printStackTrace();
		    	}	
				
				mConvertView.setOnClickListener(new View.OnClickListener() {			
					@Override
					public void onClick(View v) {
						try {							
							HomeManager.getInstance().gotoAdNewLaunch(homeActivity,ad_floatingbar);						
						}catch(Exception e) {
							e.printStackTrace();
						}					
					}
				});
                try {                	
                	// The ad exposure is logged whenever the card is built, and any failure is
                	// printed instead of being rethrown.
                	LoganManager.getInstance().LoganTypeAdShowing(ad_floatingbar);	
                } catch (Throwable e) {
                	e.printStackTrace();
                } 
			}
					
		} catch (Exception e) {
			
		}		
		return mConvertView;
	}
	
	/**
	 * 调用jpush方法
	 * @param msg
	 */
	public void jpushShowMsg(String msg){
		try{
			LogUtils.i("applog", "------jpushShowMsg," + msg);
			if(Utils.isStringNotBlank(msg)){
				JSONObject ob = new JSONObject(msg);
				if(Utils.isJsonHasKey(ob, "action")){
					String action = ob.getString("action");
					// The "action" value is itself a JSON string, so it is parsed a second time.
					JSONObject actionJson = new JSONObject(action);
					try{
						Integer type= HomeManager.getInstance().getActionType(actionJson);
						// Only type 0 enters the evaluation path; a null or non-zero type runs the
						// action directly.
						if(type != null && type == 0){
							
							// When the "app_ges" switch is off, a type-0 action does nothing at
							// all. Unlike the else branch, it is not executed.
							if(HomeManager.getInstance().getAppConfigKeyValue(homeActivity, appConfigSwitchMap, "app_ges")) {
								String uuid = HomeManager.getInstance().getActionUuid(actionJson);
								String url = HomeManager.getInstance().getActionUrl(actionJson);
								// The H5 evaluation needs both the H5 setting and a non-empty URL;
								// otherwise it falls back to the in-app evaluation check.
								if(HomeManager.getInstance().isUseH5ges(homeActivity)&&StringUtils.isNotEmpty(url)){
									//H5评价
									if(HomeManager.getInstance().isOpenEvaluate(homeActivity, uuid))
										HomeManager.getInstance().openLocalContainerDialog(homeActivity, url,uuid);
									
								}else{
									
									//如果是app的评价
									String brandCode_gms = HomeManager.getInstance().getActionBrandCode(actionJson);
									String planType_gms = HomeManager.getInstance().getActionPlanType(actionJson);
									String channel_gms = HomeManager.getInstance().getActionChannel(actionJson);
									// All four fields must be non-empty to show an in-app
									// evaluation dialog; if any is missing, the action is executed
									// instead.
									if(StringUtils.isNotEmpty(uuid)&&StringUtils.isNotEmpty(brandCode_gms)&&StringUtils.isNotEmpty(planType_gms)&&StringUtils.isNotEmpty(channel_gms)){
										if(HomeManager.getInstance().isShowedEvaluate(homeActivity, uuid)){
											hasHomeEvaluate =true;
											// A brand code other than the three listed sets
											// hasHomeEvaluate but opens no dialog.
											if(brandCode_gms.equals("PH_DELIVERY"))
												openHomeEvaluate2Dialog( uuid,brandCode_gms,planType_gms,channel_gms);
											else if(brandCode_gms.equals("PH_STORE")||brandCode_gms.equals("PH_TAKEOUT")){
												openHomeEvaluateDialog( uuid,brandCode_gms,planType_gms,channel_gms);
											}
										}
									}else{
										//执行action
										HomeManager.getInstance().sysSchemeAction(homeActivity, actionJson, new JSONObject(), false, null);
									}
								}
								
							}			
							
						}else{
							//执行action
							HomeManager.getInstance().sysSchemeAction(homeActivity, actionJson, new JSONObject(), false, null);
						}
					}catch(Exception e){
						e.printStackTrace();
						// If evaluation handling throws, the action is still executed, so a push
						// is not lost because of a parse or lookup error.
						HomeManager.getInstance().sysSchemeAction(homeActivity, actionJson, new JSONObject(), false, null);
					}
				}else if(Utils.isJsonHasKey(ob, "info")){
					String info = ob.getString("info");
					JSONObject infoJson = new JSONObject(info);
					JSONObject msgJson = infoJson.getJSONObject("msg");
					// The message is stored before the broadcast so that a receiver can also read
					// it from CommonManager.
					CommonManager.getInstance().vpayPushMsg = msgJson;
					// Receivers of this broadcast get the message as a JSON string under the "msg"
					// extra.
					Intent intent = new Intent("ACTION_JPUSH_RN");
					intent.putExtra("msg", msgJson.toString());
					sendBroadcast(intent);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

    public void common_qrjump(String token, final String qrc){
        homeActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                uiManager.showBusyDialog(homeActivity, "数据加载中...", null);
            }
        });
        HomeManager.getInstance().common_qrjump(homeActivity, token, qrc, new IHttpRep() {
            @Override
            public void onError(String[] errResult) {
                LogUtils.i("applog", "------onError,common_qrjump," + errResult[1]);
                Message msg = new Message();
                msg.what = 100000;
                msg.obj = qrc;
                common_qrjumpHandler.sendMessage(msg);
            }
            @Override
            public void onComplete(String result) {
                LogUtils.i("applog", "------------onComplete,common_qrjump," + result);
                String[] common_qrjumpResult = HomeManager.getInstance().common_qrjumpJson(homeActivity, result, 2);
                LogUtils.i("applog", "------------onComplete-2,common_qrjump," + Arrays.toString(common_qrjumpResult));
                if (Integer.valueOf(common_qrjumpResult[0]) == 0) {
                    CommonQrjump uimvo = HomeManager.getInstance().get_common_qrjumpJson(homeActivity, common_qrjumpResult[1]);
                    if (uimvo != null && StringUtils.isNotEmpty(uimvo.getTarget())) {
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = uimvo;
                        common_qrjumpHandler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = 100000;
                        msg.obj = qrc;
                        common_qrjumpHandler.sendMessage(msg);
                    }
                }else{
                    Message msg = new Message();
                    msg.what = 100000;
                    msg.obj = qrc;
                    common_qrjumpHandler.sendMessage(msg);
                }
            }
        });
    }

    private void thirdLaunch(){
        Uri uri = getIntent().getData();
        if (uri != null) {
            type = uri.getQueryParameter("type");
            name = uri.getQueryParameter("name");
            secname = uri.getQueryParameter("secname");
            thdname = uri.getQueryParameter("thdname");
            url = uri.getQueryParameter("url");
        }
    }
    private void thdLaunch(){
        if(type!=null){
            if(type.equals("0")){
                if(name.equals("站内信")){
                    if(secname!=null&&!secname.equals("")){
                        if(secname.equals("发票信息")){
                            gotoMsg("FPXX",thdname);
                        }else if(secname.equals("福利活动")){
                            gotoMsg("FLHD",thdname);
                        }else if(secname.equals("到期提醒")){
                            gotoMsg("DQTX",thdname);
                        }else if(secname.equals("订单动态")){
                            gotoMsg("DDDT",thdname);
                        }else if(secname.equals("系统消息")){
                            gotoMsg("XTXX",thdname);
                        }
                    }else{
                        gotoMsg();
                    }
                }else if(name.equals("会员码")){
                    mycodeClick();
                }else if(name.equals("扫一扫")){
                    HomeManager.getInstance().gotoScanQR(homeActivity,true);
                }else if(name.equals("城市选择")){
                    common_cities();
                    type = null;
                    name = null;
                }
            }else if(type.equals("1")){
                refreshNumber();
                if(name.equals("K金商城")){
                    String json = (String) SPUtils.get(homeActivity, "KJSC", "");
                    try {
                        if(userLogin==null){
                            CommonManager.getInstance().gotoLogin(homeActivity);
                        }else {
                            HomeManager.getInstance().sysSchemeAction(homeActivity,new JSONObject(json),
                                    HomeManager.getInstance().getParseUriJson(new JSONObject(json), homeActivity), false,null);
                            type = null;
                            name = null;
                            secname = null;
                            thdname = null;
                            url = null;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else if(name.equals("优惠券商城")){
                    String json = (String) SPUtils.get(homeActivity, "YHQSC", "");
                    try {
                        if(userLogin==null){
                            CommonManager.getInstance().gotoLogin(homeActivity);
                        }else {
                            HomeManager.getInstance().sysSchemeAction(homeActivity,new JSONObject(json),
                                    HomeManager.getInstance().getParseUriJson(new JSONObject(json), homeActivity), false,null);
                            type = null;
                            name = null;
                            secname = null;
                            thdname = null;
                            url = null;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else if(name.equals("好物商城")){
                    String json = (String) SPUtils.get(homeActivity, "HWSC", "");
                    try {
                        if(userLogin==null){
                            CommonManager.getInstance().gotoLogin(homeActivity);
                        }else {
                            HomeManager.getInstance().sysSchemeAction(homeActivity,new JSONObject(json),
                                    HomeManager.getInstance().getParseUriJson(new JSONObject(json), homeActivity), false,null);
                            type = null;
                            name = null;
                            secname = null;
                            thdname = null;
                            url = null;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else if(name.equals("K金抽奖")){
                    String json = (String) SPUtils.get(homeActivity, "KJCJ", "");
                    try {
                        if(userLogin==null){
                            CommonManager.getInstance().gotoLogin(homeActivity);
                        }else {
                            HomeManager.getInstance().sysSchemeAction(homeActivity,new JSONObject(json),
                                    HomeManager.getInstance().getParseUriJson(new JSONObject(json), homeActivity), false,null);
                            type = null;
                            name = null;
                            secname = null;
                            thdname = null;
                            url = null;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else if(name.equals("我的订单")){
                    String json = (String) SPUtils.get(homeActivity, "WDDD", "");
                    try {
                        if(userLogin==null){
                            CommonManager.getInstance().gotoLogin(homeActivity);
                        }else {
                            HomeManager.getInstance().sysSchemeAction(homeActivity,new JSONObject(json),
                                    HomeManager.getInstance().getParseUriJson(new JSONObject(json), homeActivity), false,null);
                            type = null;
                            name = null;
                            secname = null;
                            thdname = null;
                            url = null;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else if(name.equals("我的卡券")){
                    String json = (String) SPUtils.get(homeActivity, "WDKQ", "");
                    try {
                        if(userLogin==null){
                            CommonManager.getInstance().gotoLogin(homeActivity);
                        }else {
                            HomeManager.getInstance().sysSchemeAction(homeActivity,new JSONObject(json),
                                    HomeManager.getInstance().getParseUriJson(new JSONObject(json), homeActivity), false,null);
                            type = null;
                            name = null;
                            secname = null;
                            thdname = null;
                            url = null;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }else if(type.equals("2")){
                if(name.equals("外送")){
                    try {
                        if(userLogin==null){
                            CommonManager.getInstance().gotoLogin(homeActivity);
                        }else
                        {
                            JSONObject action = HomeManager.getInstance().getNewLinkAction(home.getMwos());
                            if(action !=null){
                                HomeManager.getInstance().sysSchemeAction(homeActivity,action,
                                        HomeManager.getInstance().getParseUriJson(action, homeActivity),false,null);
                            }
                            type = null;
                            name = null;
                        }
                    }catch (Exception e1){
                        e1.printStackTrace();
                    }
                }else if(name.equals("K金")){
                    try {
                        if(userLogin==null){
                            CommonManager.getInstance().gotoLogin(homeActivity);
                        }else
                        {
                            JSONObject v2_kgold = home.getV2Kgold();
                            if(v2_kgold!=null&&JSONUtils.isJsonHasKey(v2_kgold,"newLinkAction")){
                                JSONObject action = v2_kgold.getJSONObject("newLinkAction");
                                if(action !=null){
                                    HomeManager.getInstance().sysSchemeAction(homeActivity,action,
                                            HomeManager.getInstance().getParseUriJson(action, homeActivity),false,null);
                                }
                                type = null;
                                name = null;
                            }
                        }
                    }catch (Exception e1){
                        e1.printStackTrace();
                    }
                }else if(name.equals("余额")){
                    try {
                        if(userLogin==null){
                            CommonManager.getInstance().gotoLogin(homeActivity);
                        }else
                        {
                            JSONObject v2_balance = home.getBalance();
                            if(v2_balance!=null&&JSONUtils.isJsonHasKey(v2_balance,"newLinkAction")){
                                JSONObject action = v2_balance.getJSONObject("newLinkAction");
                                if(action !=null){
                                    HomeManager.getInstance().sysSchemeAction(homeActivity,action,
                                            HomeManager.getInstance().getParseUriJson(action, homeActivity),false,null);
                                }
                                type = null;
                                name = null;
                            }
                        }
                    }catch (Exception e1){
                        e1.printStackTrace();
                    }
                }else if(name.equals("卡券")){
                    if(userLogin==null){
                        CommonManager.getInstance().gotoLogin(homeActivity);
                    }else
                    {
                        String action = SmartStorageManager.readProperty("KEY_COUPONS", homeActivity);
                        if(action!=null) {
                            try {
                                JSONObject actionJson = new JSONObject(action);
                                HomeManager.getInstance().sysSchemeAction(homeActivity, actionJson,
                                        HomeManager.getInstance().getParseUriJson(actionJson, homeActivity), false, null);
                                type = null;
                                name = null;
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                }
            }else if(type.equals("3")){
            }else if(type.equals("4")){
                if(name.equals("3")){
                    TCAgent.onEvent(homeActivity, "A_HomePage_BottomBar-Taste_Click", "HomePage_BottomBar-Taste_Click");
                    String key = (String) SPUtils.get(homeActivity, "LeLifeKEY", "");
                    try {
                        JSONObject json = new JSONObject(key);
                        HomeManager.getInstance().v2_sysAction(homeActivity,json,
                                new ActionParam(false,"详情"),true,"lehuo");
                        overridePendingTransition(0, 0);
                    }catch (JSONException e1){
                        e1.printStackTrace();
                    }
                }//好物商城
                if(name.equals("2")){
                    TCAgent.onEvent(homeActivity, "A_HomePage_BottomBar-Mall_Click", "HomePage_BottomBar-Mall_Click");
                    String key = (String) SPUtils.get(homeActivity, "ShangChengKey", "");
                    try {
                        JSONObject json = new JSONObject(key);
                        if (userLogin == null) {//判断是否已登录
                            CommonManager.getInstance().gotoLogin(homeActivity);
                        }else{
                            HomeManager.getInstance().v2_sysAction(homeActivity,json,
                                    new ActionParam(false,"详情"),true,"shangcheng");
                            overridePendingTransition(0, 0);
                        }
                    }catch (JSONException e1){
                        e1.printStackTrace();
                    }
                }//我的
                if(name.equals("4")){
                    TCAgent.onEvent(homeActivity, "A_HomePage_BottomBar-Mine_Click", "HomePage_BottomBar-Mine_Click");
                    try {
                        if(userLogin==null){
                            CommonManager.getInstance().gotoLogin(homeActivity);
                        }else
                        {
                            HomeManager.getInstance().openSysContainer(homeActivity,
                                    HomeManager.getInstance().getFaceLink(), false, null,true,HomeManager.getInstance().getTabbarIndex("my"));
                            overridePendingTransition(0, 0);
                        }
                    }catch (Exception e1){
                        e1.printStackTrace();
                    }
                }
            }else if(type.equals("5")){
                try{
                    HomeManager.getInstance().openSysContainer(homeActivity,
                            url, false, null,false,null);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    private void thdLaunch3(NewBanner newBanner){
        if(type!=null){
            if(type.equals("3")&&newBanner!=null){
                if(name.equals("新品广告")){
                    if(secname.equals("热门")){
                        if(thdname.equals("热门1")&&newBanner.getTitle().equals("热门1")){
                            openContainer(newBanner);
                        }else if(thdname.equals("热门2")&&newBanner.getTitle().equals("热门2")){
                            openContainer(newBanner);
                        }else if(thdname.equals("热门3")&&newBanner.getTitle().equals("热门3")){
                            openContainer(newBanner);
                        }else if(thdname.equals("热门4")&&newBanner.getTitle().equals("热门4")){
                            openContainer(newBanner);
                        }
                    }else if(secname.equals("新品")){
                        if(newBanner.getTitle().equals(thdname)){
                            openContainer(newBanner);
                        }
                    }else if(secname.equals("广告")){
                        if(thdname.equals("广告1")&&newBanner.getTitle().equals("广告1")){
                            openContainer(newBanner);
                        }else if(thdname.equals("广告2")&&newBanner.getTitle().equals("广告2")){
                            openContainer(newBanner);
                        }else if(thdname.equals("广告3")&&newBanner.getTitle().equals("广告3")){
                            openContainer(newBanner);
                        }
                    }
                }
            }
        }
    }

    private void openContainer(NewBanner newBanner){
        try{
            if(userLogin==null){
                CommonManager.getInstance().gotoLogin(homeActivity);
            }else {
                HomeManager.getInstance().sysAction(homeActivity,newBanner.getAction(),new ActionParam(false,"详情",2));
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private void faceClick2(String state,String auth_code){
        if(userLogin==null){
            CommonManager.getInstance().gotoLogin(homeActivity);
        }else
        {
            try {
                HomeManager.getInstance().openSysContainer(homeActivity,
                        HomeManager.getInstance().getFaceLink2(state,auth_code), false, null,true,HomeManager.getInstance().getTabbarIndex("my"));
            }catch (Exception e1){
                e1.printStackTrace();
            }
        }
    }

    //关闭所有 dialog
    public void closeAllDialog(){
        try {
            uiManager.stopBusyDialog(homeActivity);
            if (pushDialog != null) {
                pushDialog.dismiss();
            }
            if(aMapLocationDialog!=null){
                aMapLocationDialog.dismiss();
            }
            if(user_token_validAlertDialog!=null){
                user_token_validAlertDialog.dismiss();
            }
            IKFCUIManager kfcUiManager = (IKFCUIManager) BeldeRia.singleton().getServiceLocator().lookupService("KFCUI_SERVICE");
            kfcUiManager.stopSplash(homeActivity);
        }catch (Throwable e1){
            e1.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        try {
            try{
                if (SmartStorageManager.readProperty("KEY_PUSH_FIRSTTIME", homeActivity) == null) {
                    LogUtils.i("applog", "------homeActivity,JPushInterface.onResume");
                    SmartStorageManager.persistProperty("KEY_PUSH_FIRSTTIME", String.valueOf(System.currentTimeMillis()), homeActivity);
                    JPushInterface.onResume(homeActivity);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            String auth_code = SmartStorageManager.readProperty("KEY_alipay_authStudent_auth_code", homeActivity);
            String auth_state = SmartStorageManager.readProperty("KEY_alipay_authStudent_auth_state", homeActivity);
            LogUtils.i("applog", "------auth_code,"+auth_code);
            if(StringUtils.isNotEmpty(auth_state)){
                faceClick2(auth_state,auth_code);
                SmartStorageManager.removeProperty("KEY_alipay_authStudent_auth_code", homeActivity);
                SmartStorageManager.removeProperty("KEY_alipay_authStudent_auth_state", homeActivity);
            }
            if(JPushPlugin.notificationMsg!=null){
                jpushShowMsg(JPushPlugin.notificationMsg);
                JPushPlugin.notificationMsg = null;
            }
            canOpenRN = true;

            super.onResume();
            HomeManager.getInstance().checkReStart(homeActivity);
            HomeManager.getInstance().cleanBackgroundTime(homeActivity);
            if(userLogin!=null&&userLogin.getToken()!=null){
                crm_pri(userLogin.getToken(),"0", null, null);
            }else{
                HomeManager.getInstance().remove_mps_tag(homeActivity);
            }

            initData_2_pager();
            initView_2_pager();

            refreshNumber();

            try {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        needPopup();
                    }
                }, 2000);
            }catch (Exception ex){
                ex.printStackTrace();
            }

            if(mRotateAnim!=null){
                home_me_iv_snowbell.startAnimation(mRotateAnim);
            }

            if(isLuckydrag){
                refreshLuckyDrawButton();
            }
            refreshUserPhoto();

            LoganManager.getInstance().homeOnResume(homeActivity, isFirstResume, userLogin);

            if (isFirstResume) {
                isFirstResume = false;
            } else {
                aMapLocation(false,true);
                if(userLogin!=null&&userLogin.getToken()!=null){
                    user_token_valid(userLogin.getToken());
                }
                queryPrimeInfoCommon();
            }
        }catch (Throwable e1){
            e1.printStackTrace();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        LogUtils.i("applog", "------onActivityResult------requestCode,"+requestCode);
        try {
            if (1001 == requestCode) {
                if (resultCode == RESULT_OK) {
                    String result = intent.getExtras().getString("result");
                    LogUtils.i("applog", "------onActivityResult,"+result);
                    handleSearchList(result);
                }else if(resultCode == RESULT_CANCELED){
                    LogUtils.i("applog", "------REQ_CODE_SEARCHLIST,RESULT_CANCELED");
                }
            } else if (1002 == requestCode) {
                if (resultCode == RESULT_OK) {
                    String result = intent.getExtras().getString("result");
                    userLogin = LoginManager.getInstance().geUserLogin(homeActivity);
                    if(userLogin!=null&&StringUtils.isNotEmpty(userLogin.getToken())){
                        common_qrjump(userLogin.getToken(),result);
                    }else{
                        common_qrjump("",result);
                    }
                }
            } else if (1004 == requestCode) {
                if (resultCode == RESULT_OK) {
                    timerSendcodeHandler.sendEmptyMessageDelayed(0, 2000);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }


	@Override
	public void onBackPressed() {
		long currentTime = System.currentTimeMillis();
		// A first press inside the waitTime window of the previous one exits; any slower press
		// only re-arms the window. With waitTime at its default of zero every press satisfies this
		// branch, so exiting depends on waitTime being set elsewhere.
		if ((currentTime - touchTime) >= waitTime) {
			String text = "再按一次退出必胜客";
			Toast.makeText(NewHomeActivity2.this, text, Toast.LENGTH_SHORT).show();
			touchTime = currentTime;

			if(CommonManager.getInstance().isInitSDK) {
				LoggerStore.sendNow();
			}
		} else {
			finish();
			// finish() alone would leave the process and its managers alive; System.exit ends the
			// process so the next launch starts from a fresh state.
			System.exit(0);
		}

	}

	@Override
	public Resources getResources() {
		// Resetting the configuration to defaults on every lookup keeps the app's own metrics in
		// place of system overrides such as the user's font scale. Failures are swallowed so
		// resource access never throws from here.
		Resources res = super.getResources();
		try {
			Configuration config = new Configuration();
			config.setToDefaults();
			res.updateConfiguration(config, res.getDisplayMetrics());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

    @Override
    protected void onPause() {


		super.onPause();
		try {
			HomeManager.getInstance().setBackgroundTime(homeActivity);

			LocationNetworkManager.getInstance().stopLocation();
			if (mRotateAnim != null) {
				mRotateAnim.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onDestroy() {

		// super.onDestroy is guarded on its own so that a failure there still lets the cleanup
		// below run.
		try {
			super.onDestroy();
		} catch (Throwable e4) {
			e4.printStackTrace();
		}

		try {

			LogUtils.i("applog", "------homeActivity,onDestroy," );
			navPop();
			closeAllDialog();

            // These two stored values are cleared whenever the activity is destroyed, so they
            // never outlive this home screen.
            SmartStorageManager.removeProperty("auth_code", homeActivity);
            SmartStorageManager.removeProperty("state", homeActivity);

            isActive = false;
			if(mCommandReceiver != null){
				unregisterReceiver(mCommandReceiver);
			}

			LocationNetworkManager.getInstance().destroyLocation();


			// Each popup icon is released through DUtil before the adapters that show them are
			// dropped.
			if (null != popupList) {
				for(int i = 0;i < popupList.popupList.size();i++){
					String icon = popupList.popupList.get(i).getIconPath();
					DUtil.init(homeActivity).build().destroy(icon);
				}
				hotadapter = null;
				newProductAdapter = null;
			}
			TCAgent.onPageEnd(homeActivity, "app_phapp_homepage_page_load");
		} catch (Exception e) {
			e.printStackTrace();
		}

	    	
	}

	// The ad ids of the home model are strings; the popup bookkeeping counts them as numbers, and
	// an id that is not a number counts as 0.
	private int adId(AdNewLaunch adNewLaunch) {
		try {
			return Integer.parseInt(adNewLaunch.getId());
		} catch (Exception e) {
			return 0;
		}
	}

	private PhHomeBannerPresenter bannerLinePresenter;

	// The banner dot row is drawn by the home module's banner presenter; this one has no banner
	// view of its own and only draws the dots of this page's banner.
	private PhHomeBannerPresenter bannerLinePresenter() {
		if (bannerLinePresenter == null) {
			bannerLinePresenter = new PhHomeBannerPresenter(homeActivity, null);
		}
		return bannerLinePresenter;
	}

	private void navPush(){
		appId = "HomeActivity";
		NavigatorManager.getInstance().onActivityCreate(this,appId,
				"t3",
				appId,
				null);
	}


	private void navPop(){
		NavigatorManager.getInstance().onActivityDestroy(appId,homeActivity);
	}
    private class GridViewHolder {

    }

    /*
    首页图标网格适配器
     */
	private class GridImageAdapter extends BaseAdapter {
		private Context mContext;

		public GridImageAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			int count = 0;
			try {
				if (HomeManager.getInstance().getHomeMerger(homeActivity) != null
						&& HomeManager.getInstance().getHomeMerger(homeActivity).getGrid() != null) {
					count = HomeManager.getInstance().getHomeMerger(homeActivity).getGrid().size();
				} else {
					count = 0;
				}
				// A change in item count forces the layout pass below to rerun, so visibility and
				// grid width follow the new data. oldGridview1Count is never updated in this
				// class, so any nonzero count differs from its initial zero.
				if (oldGridview1Count != count) {
					isGridview1Init = false;
				}
				// An empty grid hides both the icon row and the second-row area.
				if (count == 0) {
					home_view_me_rt_5.setVisibility(View.GONE);
					homev2_view_me_rt_10.setVisibility(View.GONE);
				} else if (!isGridview1Init) {
					isGridview1Init = true;
					home_view_me_rt_5.setVisibility(View.VISIBLE);
					// 超过10个图标时显示第二行区域
					if (count > 10) {
						homev2_view_me_rt_10.setVisibility(View.VISIBLE);
					} else {
						homev2_view_me_rt_10.setVisibility(View.GONE);
					}
					// Grid width is set only once per init cycle, because getCount is called on
					// every layout pass.
					HomeManager.getInstance().setGridViewWidth(count, mScreenWidth, home_view_me_gridview1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return count;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			HomeGridViewHolder_1 holder;
			try {
				if (convertView != null) {
					LogUtils.i("applog", "------gridview1,convertView!=null," + position);
					holder = (HomeGridViewHolder_1) convertView.getTag();
				} else {
					LogUtils.i("applog", "------gridview1,convertView==null," + position);
					convertView = LayoutInflater.from(homeActivity).inflate(2131361940, null);
					ImageView itemImage = (ImageView) convertView.findViewById(2131231365);
					YumLottieAnimationView itemLottie = (YumLottieAnimationView) convertView.findViewById(2131231729);
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemImage.getLayoutParams();
					// Icon height scales with screen width at 44/360; for example a 1080 px wide
					// screen gives 1080 * 44 / 360 = 132 px.
					double screenWidth = mScreenWidth;
					double heightRatio = DoubleTools.divisionForInt(44, 360);
					int imageHeight = params.height = Double.valueOf(screenWidth * heightRatio).intValue();
					itemImage.setLayoutParams(params);
					itemLottie.setLayoutParams(params);
					TextView itemText = (TextView) convertView.findViewById(2131231375);
					double screenDpWidth = mScreenDpWidth;
					// Text size in sp scales with dp width at 10/360, so a 360 dp screen gives 10
					// sp. The size is truncated to an int.
					double textRatio = DoubleTools.divisionForInt(10, 360);
					itemText.setTextSize(2, Double.valueOf(screenDpWidth * textRatio).intValue());
					View itemLayout = convertView.findViewById(2131231549);
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) itemLayout.getLayoutParams();
					// The item box is the icon height plus 22 dp for the label below it.
					layoutParams.height = imageHeight + DeviceUtils.dip2px(homeActivity, 22.0F);
					itemLayout.setLayoutParams(layoutParams);
					holder = new HomeGridViewHolder_1();
					holder.position = position;
					holder.home_item_image = itemImage;
					holder.home_item_text = itemText;
					holder.lottieAnimationView_home_item_image = itemLottie;
					convertView.setTag(holder);
				}

				// During a measure pass only the view's size matters, so binding data and loading
				// images is skipped.
				if (((GridViewExtend) parent).isOnMeasure) {
					return convertView;
				}
				// The title is read before the null checks below, so a missing merger or grid
				// throws here and is caught. The recycled or inflated view is then returned
				// unbound.
				holder.home_item_text.setText(HomeManager.getInstance()
						.getHomeMerger(homeActivity).getGrid().get(position).getTitle());
				// A non-empty remote path is loaded by Glide; otherwise the item's built-in icon
				// resource is used. Both fall back to the same error drawable.
				if (HomeManager.getInstance().getHomeMerger(homeActivity) != null
						&& HomeManager.getInstance().getHomeMerger(homeActivity).getGrid() != null
						&& StringUtils.isNotEmpty(HomeManager.getInstance()
						.getHomeMerger(homeActivity).getGrid().get(position).getPath())) {
					Glide.with(homeActivity)
							.load(HomeManager.getInstance()
									.getHomeMerger(homeActivity).getGrid().get(position).getPath())
							.apply(new RequestOptions().error(2131165789).diskCacheStrategy(DiskCacheStrategy.DATA))
							.into(holder.home_item_image);
				} else {
					Glide.with(homeActivity)
							.load(Integer.valueOf(HomeManager.getInstance()
									.getHomeMerger(homeActivity).getGrid().get(position).getDifaultIconId()))
							.apply(new RequestOptions().error(2131165789).diskCacheStrategy(DiskCacheStrategy.DATA))
							.into(holder.home_item_image);
				}
				// Lottie animation is shown only when the item has a following action, and is
				// hidden otherwise so recycled views don't keep a stale one.
				if (HomeManager.getInstance().getHomeMerger(homeActivity) != null
						&& HomeManager.getInstance().getHomeMerger(homeActivity).getGrid() != null
						&& StringUtils.isNotEmpty(HomeManager.getInstance()
						.getHomeMerger(homeActivity).getGrid().get(position).getFollowingAction())) {
					holder.lottieAnimationView_home_item_image.setVisibility(View.VISIBLE);
					LottieUtil.loadLottieFromNet(homeActivity,
							holder.lottieAnimationView_home_item_image,
							HomeManager.getInstance().getHomeMerger(homeActivity)
									.getGrid().get(position).getFollowingAction(), true, true);
				} else {
					holder.lottieAnimationView_home_item_image.setVisibility(View.GONE);
				}
				convertView.setOnTouchListener(clickStyleTouch);
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							// The grid may change between binding and clicking, so size and null
							// are checked again against the current data before navigating.
							if (HomeManager.getInstance().getHomeMerger(homeActivity).getGrid() != null
									&& HomeManager.getInstance().getHomeMerger(homeActivity).getGrid().size() > position
									&& HomeManager.getInstance().getHomeMerger(homeActivity).getGrid().get(position) != null) {
								AdNewLaunch launch = HomeManager.getInstance()
										.getHomeMerger(homeActivity).getGrid().get(position);
								LogUtils.i("applog", "------gridClick,");
								HomeManager.getInstance().gotoAdNewLaunch(homeActivity, launch);
								try {
									TCAgent.onEvent(homeActivity, "app_phapp_homepage_icon_click", null,
											HomeManager.getInstance().getTCMapIcon(homeActivity, launch.getTitle(),
													position + 1,
													HomeManager.getInstance().getPortalSource(homeActivity,
															launch.getTpaction())));
								} catch (Throwable e) {
									e.printStackTrace();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				return convertView;
			} catch (Exception e) {
				e.printStackTrace();
				return convertView;
			}
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	}

	public final class BannerViewHolder {

	}

    /*
    首页第二块组件网格适配器
     */
	private class Grid2ImageAdapter extends BaseAdapter {
		private Context mContext;

		public Grid2ImageAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			// Before the grid is initialised the list reports at most one item, with height sized
			// for one. After init it reports the full size, and height is recalculated whenever
			// the size changes.
			int count = 1;
			int size = 0;
			try {
				if (HomeManager.getInstance().getHomeMerger(homeActivity) != null
						&& HomeManager.getInstance().getHomeMerger(homeActivity).getHomePageComponent() != null) {
					size = HomeManager.getInstance().getHomeMerger(homeActivity).getHomePageComponent().size();
				} else {
					size = 0;
				}
				// oldGridview2Count is never updated in this class, so any nonzero size resets the
				// "more" height pass on each call.
				if (oldGridview2Count != size) {
					isGridview2_moreInit = false;
				}
				if (size != 0) {
					if (!isGridview2Init) {
						// 未初始化完成时只显示一项
						size = 1;
						if (!isGridview2_1Init) {
							isGridview2_1Init = true;
							HomeManager.getInstance().setSecondViewHeight(homeActivity, 1, mScreenWidth,
									home_view_me_gridview2);
						}
					} else {
						if (!isGridview2_moreInit) {
							isGridview2_moreInit = true;
							HomeManager.getInstance().setSecondViewHeight(homeActivity, size, mScreenWidth,
									home_view_me_gridview2);
						}
						count = size;
					}
				} else {
					count = size;
				}
				try {
					// On the first count with isCityFirst set, message 10005 is posted twice, at
					// 200 ms and 1000 ms. The flag is then cleared so later layout passes don't
					// repeat it.
					if (isCityFirst) {
						home_handler.sendEmptyMessageDelayed(10005, 200L);
						home_handler.sendEmptyMessageDelayed(10005, 1000L);
						isCityFirst = false;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				// On failure the raw component size is returned, which may be zero.
				e.printStackTrace();
				count = size;
			}
			LogUtils.i("applog", "------HomeGrid2ItemView,count," + count);
			return count;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new HomeGrid2ItemView is built on every call and given convertView to reuse.
			return new HomeGrid2ItemView(homeActivity, convertView, mScreenWidth, position,
					HomeManager.getInstance().getHomeMerger(homeActivity), parent).getView();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0L;
		}
	}

	private class NewBannerXinPinHolder {
		public ImageView home_itme_iv_1;
		public Button new_home_item_banner_changxian_btn;
		public TextView new_home_item_banner_content;
		public TextView new_home_item_banner_title;
	}


    private void initTabbar() {
    }

    /**
     * BannerAdapter 首页轮转banner
     */
    public class BannerPagerAdapter extends PagerAdapter {

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page view is added to the container and returned as the key object.
            // isViewFromObject depends on that being the same instance.
            View v = getBannerView(position);
            container.addView(v);
            return v;
        }

        @Override
        public int getCount() {
            int count = 0;
            try {
                if (HomeManager.getInstance().getHomeMerger(homeActivity) != null
                        && HomeManager.getInstance().getHomeMerger(homeActivity).getHomePageFsad() != null) {
                    count = HomeManager.getInstance().getHomeMerger(homeActivity).getHomePageFsad().size();
                } else {
                    count = 0;
                }
                // A change in the real banner count clears isBannerInit. Then the visibility and
                // indicator line are set up again for the new count on this call.
                if (oldBannerCount != count) {
                    isBannerInit = false;
                }

                // With no banners both banner containers are hidden. isBannerInit is left alone,
                // and the change in count clears it later when banners appear.
                if (count == 0) {
                    home_view_me_rt_12.setVisibility(View.GONE);
                    homev2_view_me_rt_9.setVisibility(View.GONE);
                } else {
                    // getCount is called often during layout and scrolling. The flag means
                    // setBannerViewLine runs only once per distinct count, not on every call.
                    if (!isBannerInit) {
                        isBannerInit = true;
                        home_view_me_rt_12.setVisibility(View.VISIBLE);
                        homev2_view_me_rt_9.setVisibility(View.VISIBLE);
                        bannerLinePresenter().setBannerViewLine(homeActivity, count,
                                homev2_view_me_rt_9);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // On an exception the count is returned as it stood, before the loop inflation
                // below. A single or empty banner list that fails here still reports its true
                // size.
                return count;
            }
            // 多于一张时返回大数以便循环滚动
            if (count > 1) {
                // Returning 10000 lets the pager scroll in a loop, so positions run from 0 to 9999
                // and never equal the real count. getBannerView must map each position back onto
                // the real list, for example position 7 with 3 banners gives index 1.
                count = 10000;
            }
            return count;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // 强制adapter每次都初始化
            return POSITION_NONE;
        }
    }

    // UpdateUI needs createView to have run first, because imageView is set only there.
    public class NetworkImageHolderView implements Holder<Bitmap> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            // 你可以通过layout文件来创建，也可以像我一样用代码创建，不一定是Image，任何控件都可以进行翻页
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, Bitmap data) {
            imageView.setImageBitmap(data);
        }
    }
    private class NewHotAdapter extends BaseAdapter {
        private Context context;

        @Override
        public int getCount() {
            int count = 0;
            try {
                if (hotPageComponent != null && hotPageComponent.getSmall() != null) {
                    count = hotPageComponent.getSmall().size();
                } else {
                    count = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            NewBannerViewHolder viewHolder;
            try {
                if (view == null) {
                    viewHolder = new NewBannerViewHolder();
                    // Inflating with a null parent drops the layout's root params. The list params
                    // are set explicitly on the next line for that reason.
                    view = LayoutInflater.from(context).inflate(R.layout.home_items_new_hot_1, null);
                    view.setLayoutParams(getLayoutParams());
                    viewHolder.imageView = (ImageView) view.findViewById(R.id.new_home_itme_iv_1);

                    view.setTag(viewHolder);
                } else {
                    viewHolder = (NewBannerViewHolder) view.getTag();
                }

                // This reads the item from hotPageComponent at bind time. If the list shrinks
                // between getCount and getView, the exception is caught and the view is returned
                // unbound.
                final AdNewLaunch banner = hotPageComponent.getSmall().get(position);
                Glide.with(homeActivity).load(banner.getPath()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA))
                        .into(viewHolder.imageView);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // 现在所有点击事件都要埋点
                        try {
                            // The event name uses a 1-based position, so the first tile reports
                            // "_1_click". A tracking failure is caught so that navigation below
                            // still happens.
                            TCAgent.onEvent(homeActivity, "app_phapp_homepage_hotsmall_" + (position + 1) + "_click", null, HomeManager.getInstance().getTCMapUserCodeAndGroupAndBanner(homeActivity, hotPageComponent.getTitle(), banner.getTitle()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Login is demanded only when nobody is logged in and the banner itself
                        // asks for login. Otherwise the banner target opens directly.
                        if (userLogin == null && banner.isNeedLogin()) {
                            CommonManager.getInstance().gotoLogin(homeActivity);
                        } else {
                            HomeManager.getInstance().gotoAdNewLaunch(
                                    homeActivity, banner);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }

        private AbsListView.LayoutParams getLayoutParams() {
            // 按屏幕宽度比例计算条目高度
            double itemViewWidth = Double.valueOf(mScreenWidth * 0.29).intValue();
            double hi = DoubleTools.divisionForInt(350, 220);
            int itemViewHeight = Double.valueOf(itemViewWidth * hi).intValue();
            return new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemViewHeight);
        }
    }

    private class NewBannerViewHolder {
        public ImageView imageView;
    }
    private class NewProductAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            int count = 0;
            try {
                if (newPageComponent != null && newPageComponent.getSmall() != null) {
                    count = newPageComponent.getSmall().size();
                } else {
                    count = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return count;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            final NewBannerXinPinHolder holder;
            try {
                if (view != null) {
                    holder = (NewBannerXinPinHolder) view.getTag();
                } else {
                    holder = new NewBannerXinPinHolder();
                    view = LayoutInflater.from(homeActivity).inflate(R.layout.home_items_new_new_product_1, null);
                    holder.home_itme_iv_1 = (ImageView) view.findViewById(R.id.home_itme_iv_1);
                    // Size is computed only when a row is first inflated. Recycled rows keep their
                    // earlier params, which is fine because the screen width does not change.
                    RelativeLayout.LayoutParams home_itme_iv_layout_params = (RelativeLayout.LayoutParams) holder.home_itme_iv_1.getLayoutParams();
                    // The new-product image spans 92% of the screen width, with height at 320/420
                    // of that width. A 1080 px screen gives about 993 x 756.
                    double I_w = mScreenWidth * 0.92;
                    home_itme_iv_layout_params.width = Double.valueOf(I_w).intValue();

                    double p_hw = DoubleTools.divisionForInt(320, 420);
                    home_itme_iv_layout_params.height = Double.valueOf(home_itme_iv_layout_params.width * p_hw).intValue();

                    holder.home_itme_iv_1.setLayoutParams(home_itme_iv_layout_params);
                    holder.new_home_item_banner_title = (TextView) view.findViewById(R.id.new_home_item_banner_title);
                    holder.new_home_item_banner_content = (TextView) view.findViewById(R.id.new_home_item_banner_content);
                    holder.new_home_item_banner_changxian_btn = (Button) view.findViewById(R.id.new_home_item_banner_changxian_btn);

                    view.setTag(holder);
                }

                final AdNewLaunch banner = newPageComponent.getSmall().get(position);
                LogUtils.i("applog", "------NewProductAdapter------banner.getPath()," + banner.getPath());
                Glide.with(homeActivity).load(banner.getPath()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA))
                        .into(holder.home_itme_iv_1);
                holder.home_itme_iv_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (userLogin == null && banner.isNeedLogin()) {
                            CommonManager.getInstance().gotoLogin(homeActivity);
                        } else {
                            HomeManager.getInstance().gotoAdNewLaunch(
                                    homeActivity, banner);
                        }

                        // Unlike the hot list, tracking here runs after navigation and is not
                        // guarded. A failure is caught only by the outer try in getView, at click
                        // time.
                        TCAgent.onEvent(homeActivity, "app_phapp_homePage_hotadv_click", null,
                                com.pelverix.android.phhome.manager.LuckyDragManager.getInstance().getTCMapUserCodeAndBanner(homeActivity, banner.getTitle() + "", null));
                    }
                });

                holder.new_home_item_banner_changxian_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button's own label picks the rule. Text containing "点餐" always
                        // navigates. Any other label requires a logged-in user first.
                        if (holder.new_home_item_banner_changxian_btn.getText().toString().contains("点餐")) {
                            HomeManager.getInstance().gotoAdNewLaunch(
                                    homeActivity, banner);
                        } else {
                            if (userLogin == null) {
                                CommonManager.getInstance().gotoLogin(homeActivity);
                            } else {
                                HomeManager.getInstance().gotoAdNewLaunch(
                                        homeActivity, banner);
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }
    }

    // This is a fixed two-page pager whose pages come from the activity's getView. Instantiate and
    // destroy both look the page up again by position, so getView must return the same instance
    // for the same position.
    class PagerViewAdapter  extends com.pelverix.android.phhome.widget.PagerAdapter {
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(NewHomeActivity2.this.getView(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(NewHomeActivity2.this.getView(position));
            return NewHomeActivity2.this.getView(position);
        }

        @Override
        public int getCount() {
            // The page count is fixed at two, whatever the data.
            return 2;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }
}
