package com.bellelor.android.superapp.ui;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import com.amap.api.location.AMapLocation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hp.belderia.service.IDownloadManager;
import com.hp.belderia.service.IUIManager;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.services.LocationNetworkManager;
import com.bellelor.android.superapp.services.LuckyDragManager;
import com.bellelor.android.superapp.services.MobileAuthChengDeManager;
import com.bellelor.android.superapp.utils.Utils;
import com.bellelor.android.superapp.vo.AdNewLaunch;
import com.bellelor.android.superapp.vo.Balance;
import com.bellelor.android.superapp.vo.BannerData;
import com.bellelor.android.superapp.vo.BaseImageObj;
import com.bellelor.android.superapp.vo.City;
import com.bellelor.android.superapp.vo.CommonQrjump;
import com.bellelor.android.superapp.vo.CrmGold;
import com.bellelor.android.superapp.vo.CrmPri2;
import com.bellelor.android.superapp.vo.DynamicadTrac;
import com.bellelor.android.superapp.vo.Home;
import com.bellelor.android.superapp.vo.LuckyDrag;
import com.bellelor.android.superapp.vo.LuckyDraw;
import com.bellelor.android.superapp.vo.MIGuAd;
import com.bellelor.android.superapp.vo.NewBanner;
import com.bellelor.android.superapp.vo.PriOwnCount;
import com.bellelor.android.superapp.vo.Store;
import com.bellelor.android.superapp.vo.UserLogin;
import com.bellelor.android.superapp.vo.UserMsg;
import com.bellelor.android.superapp.widget.GridViewExtend;
import com.bellelor.android.superapp.widget.PullDownView;
import com.bellelor.android.superapp.widget.YumLottieAnimationView;
import com.bellelor.ph.services.LoganManager;
import com.bellelor.ph.utils.Format;
import com.bellelor.ph.vo.MobiletMetaResponse;
import com.pelverix.android.common2.lang.FloatUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
public class NewHomeActivity2 extends FragmentActivity {

	private boolean isActive = false;

	private List<String> popupNames = new ArrayList<String>();
	private boolean isFirstDoPopup = true;
	private Integer nowfirstViewY = 0;
	private Integer nowLastViewY = 0;

	ImageView  home_view1_iv_1;

	private List<BannerData> bannerDataList = new ArrayList<BannerData>();

	ViewPager homev2_view_me_vp_1;
	private boolean isCreateOne = true;
	
	YumLottieAnimationView lottie_snowflake;

	RelativeLayout homev2_view_me_rt_7;
	GridView  home_view_me_gridview1;
	GridViewExtend home_view_me_gridview2;
	private boolean hasMsg = true;
	private boolean hasMsg2 = true;
	private boolean isshowMycard = true;

	private TextView home_view_me_tv_balance;
	private TextView home_view_me_tv_cradNum;

	TextView home_view_me_bt_mail;
	private ImageView home_view_me_iv_pendant;
	TextView home_view_me_tv_3;

	ImageView homev2_view_me_iv_11;
	HorizontalScrollView home_view_me_rt_5;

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

	RelativeLayout prize_rel;
	YumLottieAnimationView lottieAnimation_draw;
	LuckyDraw luckyDraw;

	LuckyDrag luckyDrag;

	int deliveryProductNum = 0;



	private long exposureNativeTime = 0;//上次剧光时间
	private int[] nativeSixIcons = new int[]{2131165586, 2131165604, 2131165601, 2131165553, 2131165552, 2131165598};

	private List<NewBanner> guanggaoList=new ArrayList<NewBanner>();

	TextView sign_title_tv;


	DynamicadTrac dynamicadTrac;

	Map<String,String> appConfigSwitchMap;

	NewHomeActivity2 homeActivity;
	
	private int mBannerPosition;

	private String res_mutikeys;

	
	List<UserMsg> userMsgsAll;

	GridImageAdapter gridImageAdapter;
	BannerPagerAdapter bannerPagerAdapter;
	Grid2ImageAdapter grid2ImageAdapter;
	private JSONObject signTitle;
	private PullDownView mPullDownView_3;
	AdNewLaunch adNewLaunchOP;


	boolean isLuckydrag = false;
	
	
	int  oldBannerCount = 0;
	int   oldGridview1Count = 0;

	boolean needPreload_all = true;

	boolean isBannerInit = false;
	boolean isGridview1Init = false;
	boolean isGridview2Init = false;
	boolean isGridview2_1Init = false;
	boolean isGridview2_moreInit = false;

	private int queryNewGuestCouponCount = 0;

	boolean hasHomeEvaluate =false;

	private IUIManager uiManager;

	boolean isFirstShowdynamicad = true;

	ImageView home_me_iv_snowbell;
	Animation mRotateAnim;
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

	private TextView  new_home_view_me_balance2;
	TextView home_view_me_tv_1_balance;
	TextView home_view_me_tv_1_cradNum;
	TextView home_view_me_tv_kgold;
	TextView home_view_me_tv_1_kgold;
	
	ScrollView home_me_sv_1;

	private TextView home_view_me_tv_city;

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

		RelativeLayout home_tips_view;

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
								Home home = HomeManager.getInstance().gethome_merger(homeActivity,homeMerger);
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
							
							LuckyDragManager.getInstance().setLuckyDrag(luckyDrag);
							
							if (LuckyDragManager.getInstance().isToUpdateDrawJson(homeActivity, luckyDrag.getDragJson(),1)) {
								
								luckyDrag_drawJosn(luckyDrag.getDragJson(),1);
							}
							
							if (LuckyDragManager.getInstance().isToUpdateDrawJson(homeActivity, luckyDrag.getDrawJson(),2)) {
								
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
							LuckyDragManager.getInstance().updateLuckyDrawData(homeActivity,userLogin.getPhone());
							refreshLuckyDrawUI();
							
							// Update share img
							LuckyDragManager.getInstance().downloadShareImg(homeActivity, luckyDrag.getIcon());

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

	private Home home;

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

	boolean isSelfGotoCitySelected = false;

	private boolean isCityFirst = false;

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
	 			                 .diskCacheStrategy(DiskCacheStrategy.SOURCE)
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
                           openHomeDynameTrackDialog(3, adNewLaunchOP.getId(), null, adNewLaunchOP, null, null);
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
        							openHomeDynameTrackDialog(4, adNewLaunchOP.getId(), null, adNewLaunchOP, null, "normal_low");
        						}
        					}else {
        						String normalLow = "normal";
        						// Any threshold above zero tags the type-4 dialog "normal_low".
        						// Otherwise it is tagged "normal".
        						if (adNewLaunchOP.getThreshold() > 0.0) {
        							normalLow = "normal_low";

        						}
        						openHomeDynameTrackDialog(4, adNewLaunchOP.getId(), null, adNewLaunchOP, null, normalLow);
        					}
        				}else{
        					String normalLow = "normal";
        					if (adNewLaunchOP.getThreshold() > 0.0) {
        						normalLow = "normal_low";

        					}
        					openHomeDynameTrackDialog(4, adNewLaunchOP.getId(), null, adNewLaunchOP, null, normalLow);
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
                			 .diskCacheStrategy(DiskCacheStrategy.SOURCE)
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

	int    oldGridview2Count = 0;

	IDownloadManager downloadMgr = null;

	private Handler imageViewHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
		}
	};
	
	private static UserLogin userLogin;

	private boolean mIsUserTouched = false;
	
	private Timer timer_banner = new Timer();
	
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

	String nearShop;
	public Store nearStore;
	List<Store> stores;

	Double mr = 10000.0;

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

}
