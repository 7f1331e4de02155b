/*
 * Cordova plugin that maps JavaScript actions to native screens and server calls. execute matches
 * the action name, ignoring case except for getAddress, and hands the arguments to a private
 * handler wrapped in the project's CallbackContext adapter. Login and city selection finish on
 * other screens, so their handlers park the callback in mCallbackContext. A broadcast receiver or
 * onActivityResult later answers that callback and clears the field, and a newer request
 * overwrites an older pending one. Coupon and token-login handlers answer from network callbacks,
 * while the video and store-list handlers only start activities.
 */
package com.bellelor.ph.cordova.plugin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.hp.belderia.utils.SocialJsonUtil;
import com.bellelor.android.cityselected.CitySelectedActivity;
import com.bellelor.android.cityselected.Content;
import com.bellelor.android.cityselected.GsonTools;
import com.bellelor.android.superapp.services.CommonManager;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.services.LoginManager;
import com.bellelor.android.superapp.ui.AddressListActivity;
import com.bellelor.android.superapp.ui.CommonVedioPlug2Activity;
import com.bellelor.android.superapp.ui.CommonVedioPlugActivity;
import com.bellelor.android.superapp.utils.Utils;
import com.bellelor.android.superapp.vo.CrmPlaceCoupon;
import com.bellelor.android.superapp.vo.UserLogin;
import com.pelverix.android.common2.core.manager.BaseActivityManager;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import com.pelverix.cordova.CallbackContext;
import com.pelverix.cordova.LoganCordovaManager;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.apache.cordova.PluginResult.Status;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BizManager extends CordovaPlugin {

	// 去登录
	public static final String COMMAND_LOGIN = "login";
	// 获取beacon信息
	public static final String COMMAND_GETBEACONINFO = "getBeaconInfo";
	//第三方登录
	public static final String COMMAND_THIRDPARTYLOGIN = "thirdPartyLogin";
	//打开h5
	public static final String COMMAND_OPENLOCALHTML = "openLocalHtml";
	//神行跑
	public static final String COMMAND_SHRUNNING = "SHRunning";
	//跳转native或h5页面
	public static final String COMMAND_OPENNATIVE = "openNative";
	//跳转 去 门店地址列表
	public static final String COMMAND_OPENNEARSTORES = "openNearStores";
	//*placeCoupon领券接口
	public static final String COMMAND_SENDCOUPON = "sendCoupon";
	//播放视频
	public static final String COMMAND_PLAYVIDEO = "playVideo";

	/**
	 * Log tag used by the LogUtils calls here; getBeaconInfo passes the same literal directly.
	 */
	private static final String A_S = "applog";
	//获取地址
	public static final String COMMAND_GETADDRESS = "getAddress";

	/**
	 * Pending callback shared by the login and getAddress flows, so whichever of them ran last
	 * owns it; every reply path sets it back to null after answering.
	 */
	private CallbackContext mCallbackContext;

	@Override
	public boolean execute(String action, JSONArray args, org.apache.cordova.CallbackContext callbackContext) throws JSONException {
		try {
			// Reports each call before dispatch, keyed by the callback's string form.
			LoganCordovaManager.getInstance().beforeCordovaExecute(callbackContext.toString(), action, args, "yum.biz");

			// Every handler below takes this wrapper type rather than Cordova's own callback.
			CallbackContext myCallbackContext = new CallbackContext(callbackContext);
			LogUtils.i(A_S, "------BizManager,action=" + action);
			// 去登录
			if (COMMAND_LOGIN.equalsIgnoreCase(action)) {
				return login(args, myCallbackContext);
			}
			// 获取beacon信息
			if (COMMAND_GETBEACONINFO.equalsIgnoreCase(action)) {
				return getBeaconInfo(args, myCallbackContext);
			}
			//第三方登录
			if (COMMAND_THIRDPARTYLOGIN.equalsIgnoreCase(action)) {
				return thirdPartyLogin(args, myCallbackContext);
			}
			//打开h5
			if (COMMAND_OPENLOCALHTML.equalsIgnoreCase(action)) {
				return openLocalHtml(args, myCallbackContext);
			}
			//跳转native或h5页面
			if (COMMAND_OPENNATIVE.equalsIgnoreCase(action)) {
				return openNative(args, myCallbackContext);
			}
			//跳转 去 门店地址列表
			if (COMMAND_OPENNEARSTORES.equalsIgnoreCase(action)) {
				return openNearStores(args, myCallbackContext);
			}
			//*placeCoupon领券接口
			if (COMMAND_SENDCOUPON.equalsIgnoreCase(action)) {
				return sendCoupon(args, myCallbackContext);
			}
			//播放视频
			if (COMMAND_PLAYVIDEO.equalsIgnoreCase(action)) {
				return playVideo(args, myCallbackContext);
			}
			//获取地址
			if (COMMAND_GETADDRESS.equals(action)) {
				return getAddress(args, myCallbackContext);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// Reached for unknown actions and after swallowed errors; Cordova's base execute returns
		// false, which reports an invalid action.
		return super.execute(action, args, callbackContext);
	}

	/**
	 * Opens the city picker with request code 3; the reply is sent later from the requestCode 3
	 * branch of onActivityResult.
	 */
	private boolean getAddress(JSONArray args, CallbackContext myCallbackContext) {
		CordovaActivity cordovaActivity = (CordovaActivity) cordova.getActivity();
		Intent intent = new Intent(cordova.getActivity(), CitySelectedActivity.class);
		cordova.startActivityForResult(this, intent, 3);
		cordova.setActivityResultCallback(this);
		// Must be set before the picker returns, because onActivityResult ignores request 3 while
		// this is null.
		mCallbackContext = myCallbackContext;
		return true;
	}

	/**
	 * Parks the callback, opens the login screen, then registers the receiver that answers once a
	 * login, registration or cancel broadcast arrives.
	 */
	private boolean login(JSONArray args, CallbackContext callbackContext) throws JSONException {
		mCallbackContext = callbackContext;
		CommonManager.getInstance().gotoLogin(cordova.getActivity());
		initReceiver();
		return true;
	}

	/**
	 * Receiver from the latest initReceiver call, or null before the first login.
	 */
	BroadcastReceiver loginCommandReceiver;

	/**
	 * Each call unregisters the receiver left from an earlier call, then registers a new one and
	 * overwrites the field. The cancel branch never unregisters, so a cancelled login leaves its
	 * receiver registered until the next call.
	 */
	public void initReceiver() {
		if (cordova.getActivity() != null && loginCommandReceiver != null) {
			try {
				// unregisterReceiver throws IllegalArgumentException for a receiver that is no
				// longer registered, for example after a successful login, hence the catch.
				cordova.getActivity().unregisterReceiver(loginCommandReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ACTION_USER_LOGIN");
		intentFilter.addAction("ACTION_USER_REGIST");
		intentFilter.addAction("ACTION_USER_LOGIN_CANCLE");
		loginCommandReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				LogUtils.i(A_S, "------intent.getAction()," + intent.getAction());
				// Login and registration are handled alike: the user data is read back from
				// LoginManager, not from the intent.
				if (intent.getAction().equals("ACTION_USER_LOGIN") || intent.getAction().equals("ACTION_USER_REGIST")) {
					if (mCallbackContext != null) {
						// The returned array holds a numeric code at index 0 and the user JSON at
						// index 1; code 0 with non-empty JSON counts as success.
						String[] loginResult = LoginManager.getInstance().getUserLoginJson(cordova.getActivity(), null, 1, null);
						// A non-numeric code makes Integer.valueOf throw NumberFormatException,
						// which is not caught inside onReceive.
						int resultCode = Integer.valueOf(loginResult[0]);
						if (resultCode == 0 && StringUtils.isNotEmpty(loginResult[1])) {
							LogUtils.i(A_S, "------getUser," + loginResult[1]);
							mCallbackContext.sendPluginResult(new PluginResult(Status.OK, loginResult[1]));
							try {
								if (cordova.getActivity() != null && loginCommandReceiver != null) {
									cordova.getActivity().unregisterReceiver(loginCommandReceiver);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							// Other outcomes still report OK, but with an empty JSON object, so
							// the page can detect failure only by the missing user data.
							mCallbackContext.sendPluginResult(new PluginResult(Status.OK, new JSONObject()));
							try {
								if (cordova.getActivity() != null && loginCommandReceiver != null) {
									cordova.getActivity().unregisterReceiver(loginCommandReceiver);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// Cleared so that a later broadcast cannot answer a callback that has
						// already been used.
						mCallbackContext = null;
					}
				} else if (intent.getAction().equals("ACTION_USER_LOGIN_CANCLE")) {
					if (mCallbackContext != null) {
						mCallbackContext.sendPluginResult(new PluginResult(Status.OK, new JSONObject()));
					}
					mCallbackContext = null;
				}
			}
		};
		// Registration is skipped when the activity is gone, and the field then holds a receiver
		// that was never registered.
		if (cordova.getActivity() != null && loginCommandReceiver != null) {
			BaseActivityManager.registerAppReceiver(cordova.getActivity(), loginCommandReceiver, intentFilter);
		}
	}

	//native或h5页面
	private boolean openNative(JSONArray args, final CallbackContext callbackContext) throws JSONException {
		try {
			LogUtils.i(A_S, "------openNative," + args.toString());
			JSONObject jsonObject = new JSONObject(args.getString(0));
			String page = (String) jsonObject.get("code");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	//跳转 去 门店地址列表
	private boolean openNearStores(JSONArray args, final CallbackContext callbackContext) throws JSONException {
		try {
			LogUtils.i(A_S, "------openNearStores," + args.toString());
			JSONObject jsonObject = new JSONObject(args.getString(0));
			// A missing key or a non-string value throws here, and the catch below only logs it.
			String keywords = (String) jsonObject.get("keywords");
			gotoAddressListActivity(keywords);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	//*placeCoupon领券接口
	private boolean sendCoupon(JSONArray args, final CallbackContext callbackContext) throws JSONException {
		try {
			LogUtils.i(A_S, "------sendCoupon," + args.toString());
			// The token and activityId values go to crm_placeCoupon as crmNum and activityCode;
			// the reply comes from that network callback.
			JSONObject jsonObject = new JSONObject(args.getString(0));
			String token = (String) jsonObject.get("token");
			String activityId = (String) jsonObject.get("activityId");

			crm_placeCoupon(callbackContext, token, activityId);
		} catch (Exception e) {
			e.printStackTrace();
			// Malformed or missing fields end here with an ERROR result carrying code -1 and
			// message "error".
			callbackContext.sendPluginResult(new PluginResult(Status.ERROR, SocialJsonUtil.toJSONObject(cordova.getActivity(), -1, "error", null)));
		}
		return true;
	}

	// 播放视频
	private boolean playVideo(JSONArray args, final CallbackContext callbackContext) throws JSONException {
		try {
			LogUtils.i(A_S, "------playVideo," + args.toString());
			JSONObject jsonObject = new JSONObject(args.getString(0));
			// isVertical is required, and a missing key sends the ERROR reply below. A value of 1
			// opens CommonVedioPlugActivity; any other value opens CommonVedioPlug2Activity.
			int isVertical = jsonObject.getInt("isVertical");
			if (isVertical == 1) {
				// The whole argument object is passed on unchanged as the "option" extra.
				gotoCommonVedioPlugActivity(jsonObject.toString());
			} else {
				gotoCommonVedioPlug2Activity(jsonObject.toString());
			}

			// Success is reported as soon as the activity is started, not when playback ends.
			callbackContext.sendPluginResult(new PluginResult(Status.OK, SocialJsonUtil.toJSONObject(cordova.getActivity(), 0, "success", null)));
		} catch (Exception e) {
			e.printStackTrace();
			callbackContext.sendPluginResult(new PluginResult(Status.ERROR, SocialJsonUtil.toJSONObject(cordova.getActivity(), -1, "error", null)));
		}
		return true;
	}

	public void gotoCommonVedioPlugActivity(String option) {
		Intent intent = new Intent(cordova.getActivity(), CommonVedioPlugActivity.class);
		intent.putExtra("option", option);
		cordova.getActivity().startActivity(intent);
	}

	public void gotoCommonVedioPlug2Activity(String option) {
		Intent intent = new Intent(cordova.getActivity(), CommonVedioPlug2Activity.class);
		intent.putExtra("option", option);
		cordova.getActivity().startActivity(intent);
	}

	public void gotoAddressListActivity(String keywords) {
		Intent intent = new Intent(cordova.getActivity(), AddressListActivity.class);
		// The keywords are wrapped back into JSON, so "pizza" becomes {"keywords":"pizza"}.
		intent.putExtra("option", getAddressListOption(keywords));
		cordova.getActivity().startActivity(intent);
	}

	//openNearStores({keywords:keywords});
	public String getAddressListOption(String keywords) {
		try {
			JSONObject jsonObject;
			jsonObject = new JSONObject();
			// A null keywords value removes the key, because org.json's put with a null value
			// deletes the mapping, giving "{}".
			jsonObject.put("keywords", keywords);
			return jsonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	//第三方登录
	private boolean thirdPartyLogin(JSONArray args, final CallbackContext callbackContext) throws JSONException {
		try {
			LogUtils.i(A_S, "------thirdPartyLogin," + args.toString());
			JSONObject jsonObject = new JSONObject(args.getString(0));
			// Only "token" is read; user_token answers the callback once the HTTP request
			// completes.
			String token = (String) jsonObject.get("token");
			user_token(token, callbackContext);

		} catch (Exception e) {
			e.printStackTrace();
			callbackContext.sendPluginResult(new PluginResult(Status.ERROR, SocialJsonUtil.toJSONObject(cordova.getActivity(), -1, "error", null)));
		}
		return true;
	}

	public void user_token(String token, final CallbackContext callbackContext) {
		LoginManager.getInstance().user_token(cordova.getActivity(), token, new IHttpRep() {

			@Override
			public void onComplete(String json) {
				LogUtils.i(A_S, "user_token------------onComplete," + json);
				// The server reply is parsed with mode 2 into the same code/JSON pair used by the
				// login receiver.
				String[] loginResult = LoginManager.getInstance().getUserLoginJson(cordova.getActivity(), json, 2, null);
				int resultCode = Integer.valueOf(loginResult[0]);
				if (resultCode == 0) {
					UserLogin loginNum = LoginManager.getInstance().getUserLogin(loginResult[1]);
					if (loginNum != null) {
						// The user's phone and token are passed to registVPayWithToken before
						// success is reported.
						LoginManager.getInstance().registVPayWithToken(cordova.getActivity(), loginNum.getPhone(), loginNum.getToken());

						callbackContext.sendPluginResult(new PluginResult(Status.OK, SocialJsonUtil.toJSONObject(cordova.getActivity(), 0, "login success", null)));
					} else {
						// A code of 0 whose user JSON does not parse into a UserLogin is still
						// reported as an error.
						callbackContext.sendPluginResult(new PluginResult(Status.ERROR, SocialJsonUtil.toJSONObject(cordova.getActivity(), -1, "error", null)));
					}
				} else {
					callbackContext.sendPluginResult(new PluginResult(Status.ERROR, SocialJsonUtil.toJSONObject(cordova.getActivity(), -1, "error", null)));
				}
			}

			@Override
			public void onError(String[] error) {
				// The handler reads error[1], so it expects an error array with at least two
				// entries.
				LogUtils.i(A_S, "user_token------onError," + error[1]);
				callbackContext.sendPluginResult(new PluginResult(Status.ERROR, SocialJsonUtil.toJSONObject(cordova.getActivity(), -1, "error", null)));
			}
		});
	}

	//*placeCoupon领券接口
	public void crm_placeCoupon(final CallbackContext callbackContext, String crmNum, String activityCode) {
		HomeManager.getInstance().crm_placeCoupon(cordova.getActivity(), crmNum, activityCode, new IHttpRep() {

			@Override
			public void onComplete(String json) {
				LogUtils.i(A_S, "------------onComplete,crm_placeCoupon," + json);
				String[] loginResult = HomeManager.getInstance().getCrmPlaceCouponJson(cordova.getActivity(), json, 2);
				// A null parse result is answered with an error here, before the code is read.
				if (loginResult == null) {
					callbackContext.sendPluginResult(new PluginResult(Status.ERROR, SocialJsonUtil.toJSONObject(cordova.getActivity(), -1, "error", null)));
					return;
				}
				int resultCode = Integer.valueOf(loginResult[0]);
				if (resultCode == 0) {
					CrmPlaceCoupon loginNum = HomeManager.getInstance().getCrmPlaceCoupon(loginResult[1]);
					// Success needs a parsed coupon with a non-blank couponCode; the page then
					// receives code 0 and {"couponCode": ...} as data.
					if (loginNum != null && Utils.isStringNotBlank(loginNum.getCouponCode())) {
						JSONObject jsonObject = null;
						try {
							jsonObject = new JSONObject();
							jsonObject.put("couponCode", loginNum.getCouponCode());
						} catch (Exception e) {
							e.printStackTrace();
						}
						callbackContext.sendPluginResult(new PluginResult(Status.OK, SocialJsonUtil.toJSONObject(cordova.getActivity(), 0, "success", jsonObject)));
					} else {
						callbackContext.sendPluginResult(new PluginResult(Status.ERROR, SocialJsonUtil.toJSONObject(cordova.getActivity(), -1, "error", null)));
					}
				} else {
					callbackContext.sendPluginResult(new PluginResult(Status.ERROR, SocialJsonUtil.toJSONObject(cordova.getActivity(), -1, "error", null)));
				}
			}

			@Override
			public void onError(String[] error) {
				LogUtils.i(A_S, "------onError,crm_placeCoupon," + error[1]);
				callbackContext.sendPluginResult(new PluginResult(Status.ERROR, SocialJsonUtil.toJSONObject(cordova.getActivity(), -1, "error", null)));
			}
		});

	}

	// 获取beacon信息
	private boolean getBeaconInfo(JSONArray args, final CallbackContext callbackContext) throws JSONException {
		try {
			LogUtils.i("applog", "------getBeaconInfo,");

		} catch (Exception e) {
			e.printStackTrace();
			JSONObject jsonObj = new JSONObject();
			callbackContext.sendPluginResult(new PluginResult(Status.OK, jsonObj));
		}
		return true;
	}

	//打开h5
	private boolean openLocalHtml(JSONArray args, final CallbackContext callbackContext) throws JSONException {
		try {
			LogUtils.i(A_S, "------openLocalHtml," + args.toString());
			//0为隐藏，1为显示
			JSONObject jsonObject = new JSONObject(args.getString(0));
			// Missing keys fall back to an empty name, the title "详情" and showTitleBar 1.
			String htmlName = "";
			if (Utils.isJsonHasKey(jsonObject, "htmlName")) {
				htmlName = jsonObject.getString("htmlName");
			}

			String title = "详情";
			if (Utils.isJsonHasKey(jsonObject, "title")) {
				title = jsonObject.getString("title");
			}

			int showTitleBarCode = 1;
			if (Utils.isJsonHasKey(jsonObject, "showTitleBar")) {
				showTitleBarCode = jsonObject.getInt("showTitleBar");
			}

			// With a blank htmlName nothing is opened.
			if (Utils.isStringNotBlank(htmlName)) {
				String url = "file:///android_asset/beldeRia/" + htmlName;
				boolean showTitleBar = false;
				// Any non-zero code shows the title bar, so 2 or -1 behave like 1.
				if (showTitleBarCode != 0) {
					showTitleBar = true;
				}
				HomeManager.getInstance().openLocalContainer(cordova.getActivity(), url, showTitleBar, title);
			}

		} catch (Exception e) {
			e.printStackTrace();
			callbackContext.sendPluginResult(new PluginResult(Status.ERROR, SocialJsonUtil.toJSONObject(cordova.getActivity(), -1, "error", null)));
		}
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		LogUtils.i(A_S, "------onActivityResult," + requestCode);
		// Request code 2 becomes a login reply: RESULT_OK sends code 0 and RESULT_CANCELED sends
		// code -2. Any other result code sends nothing but still clears the callback.
		if (2 == requestCode && mCallbackContext != null) {
			CordovaActivity cordovaActivity = (CordovaActivity) cordova.getActivity();
			if (resultCode == Activity.RESULT_OK) {
				mCallbackContext.sendPluginResult(new PluginResult(Status.OK, SocialJsonUtil.toJSONObject(cordova.getActivity(), 0, "login success", null)));
			} else if (resultCode == Activity.RESULT_CANCELED) {
				mCallbackContext.sendPluginResult(new PluginResult(Status.OK, SocialJsonUtil.toJSONObject(cordova.getActivity(), -2, "login cancel", null)));
			}
			mCallbackContext = null;
			super.onActivityResult(requestCode, resultCode, intent);
		} else if (requestCode == 3 && mCallbackContext != null) {
			if (resultCode == Activity.RESULT_OK) {
				// The picked city arrives as JSON in the "CITYSELECTED" extra. If it fails to
				// parse, data stays null and success is still sent.
				String result = intent.getStringExtra("CITYSELECTED");
				Content cityInfo = (Content) GsonTools.changeGsonToBean(result, Content.class);
				JSONObject data = null;
				try {
					data = new JSONObject(result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mCallbackContext.sendPluginResult(new PluginResult(Status.OK, SocialJsonUtil.toJSONObject(cordova.getActivity(), 0, "Result_Success", data)));
			} else {
				mCallbackContext.sendPluginResult(new PluginResult(Status.OK, SocialJsonUtil.toJSONObject(cordova.getActivity(), -2, "Result_Cancel", null)));
			}
			mCallbackContext = null;
		}
	}

	//神行跑
	private boolean openSHRunning(JSONArray args, final CallbackContext callbackContext) {
		return true;
	}

}
