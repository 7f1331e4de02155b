package com.bellelor.android.superapp.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import com.google.gson.Gson;
import com.belderia.android.lang.DeviceTools;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superapp.services.AppUpgraderManager;
import com.bellelor.android.superapp.services.CommonManager;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.services.LocationNetworkManager;
import com.bellelor.android.superapp.services.LoginManager;
import com.bellelor.android.superapp.vo.AdNewLaunch;
import com.bellelor.android.superapp.vo.DynamicadTrac;
import com.bellelor.android.superapp.vo.HomeApp;
import com.bellelor.android.superapp.vo.MIGuAd;
import com.bellelor.android.superapp.vo.UserLogin;
import com.bellelor.ph.vo.MobiletMetaResponse;
import com.pelverix.android.common2.core.manager.BaseActivityManager;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.datapreload.DataPreload;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import java.util.Arrays;
import java.util.Map;
import org.json.JSONObject;

@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
public class NewHomeActivity2 extends FragmentActivity {
	

	HomeApp homeOpApp;

	NewHomeActivity2 homeActivity;

	boolean needPreload_all;
	AdNewLaunch adNewLaunchOP;
	HomeDynameTrackDialog homeDynameTrackDialog;
	private static UserLogin userLogin;
	private int queryNewGuestCouponCount;
	/**
	 * 是否激活状态
	 */
	private boolean isActive;
	
	private View view_01;
	private View view_02;
	
	private Handler apppop_index_Handler;
	private Handler apppop_json_Handler;
	private Handler queryNewGuestCoupon_Handler;
	private Handler queryPrimeInfoCommon_Handler;
	/**
	 * 升级 apk 弹出对话框
	 */
	CommonSelectDialogV2 upgradeApkDialog2024Builder;
	private Handler handler_checkAppUpgrader;
	CommonSelectDialogV2 upgradeApkDialog2025Builder;
	
	private Handler common_keyUpdateTime_lawHandler;
	String muniqueId;
	String type;
	String name;
	
	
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
					homeOpApp = HomeManager.getInstance().getHomeApp(homeActivity, paramString);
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
			HomeManager.getInstance().user_queryPrimeInfoCommon(homeActivity, token, new IHttpRep() {
				@Override
				public void onError(String[] paramArrayOfString) {
					LogUtils.i("applog", "queryPrimeInfoCommon------onError,"+paramArrayOfString[1]);
					/*请求失败时读取缓存数据*/
					String[] values = HomeManager.getInstance().getPrimeInfoCommonJson(homeActivity, null, 1);
					LogUtils.i("applog", "queryPrimeInfoCommon------------onComplete-2,"+Arrays.toString(values));
					if(Integer.valueOf(values[0])==0){
						String pendantIcon = HomeManager.getInstance().getPendantIcon(values[1]);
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
						String pendantIcon = HomeManager.getInstance().getPendantIcon(values[1]);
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
			});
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
					if(HomeManager.getInstance().getAppConfigKeyValueForRN(homeActivity, switchMap, "abtest_app_deliverypreload")){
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
	
	
}
