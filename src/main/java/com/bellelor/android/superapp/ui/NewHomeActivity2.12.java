package com.bellelor.android.superapp.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.hp.belderia.service.IDownloadManager;
import com.belderia.android.lang.DateTools;
import com.bellelor.android.superapp.R;
import com.bellelor.android.superapp.services.CouponManager;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.services.LoginManager;
import com.bellelor.android.superapp.utils.LottieUtil;
import com.bellelor.android.superapp.vo.AdNewLaunch;
import com.bellelor.android.superapp.vo.CommonLaw;
import com.bellelor.android.superapp.vo.DynamicadTrac;
import com.bellelor.android.superapp.vo.MIGuAd;
import com.bellelor.android.superapp.vo.UserLogin;
import com.bellelor.android.superapp.vo.WhiteListConfig;
import com.bellelor.android.superapp.widget.YumLottieAnimationView;
import com.pelverix.android.common2.graphics.BitmapUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import java.util.Arrays;
import java.util.Map;

@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
public class NewHomeActivity2 extends FragmentActivity {
	// 登录信息
	private static UserLogin userLogin;
	private boolean isActive;
	
	private String res_mutikeys;

	private ImageView home_view_me_top_iv;

	private View view_01;
	
	
	/** 获取法律法规**/
	private Handler common_lawHandler;
	
	private Handler user_token_validHandler;
	// 加载闪屏
	private Handler splashDownHandler;

	private Handler appconfigSwitchHandler;

	private Handler home_ai_switch_json_Handler;


	private Handler dynamicad_trackHandler;
	
	private Handler signTitleHomeHandler;
	
	int mScreenHeight;
	int mScreenWidth;
	
	ImageView home_view1_iv_1;
	Map<String, String> appConfigSwitchMap;
	DynamicadTrac dynamicadTrac;
	String muniqueId;
	AdNewLaunch ai_floatingbar;
	IDownloadManager downloadMgr;
	NewHomeActivity2 homeActivity;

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
								.getPath()).diskCacheStrategy(DiskCacheStrategy.SOURCE)
				.into(new SimpleTarget<GlideDrawable>() {
					@Override
					public void onResourceReady(GlideDrawable glideDrawable,
							GlideAnimation<? super GlideDrawable> glideAnimation) {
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
				Glide.with(homeActivity)
						.load(HomeManager.getInstance()
								.getHomeMerger(homeActivity).getHeadImg()
								.getPath()).asBitmap().centerCrop()
						.placeholder(R.drawable.yum_logo_default)
						.error(R.drawable.yum_logo_default)
						.diskCacheStrategy(DiskCacheStrategy.SOURCE)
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
	
}
