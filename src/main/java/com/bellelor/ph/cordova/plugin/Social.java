/*
 * Exposes social-network actions to Cordova JavaScript: binding, unbinding, bind-status checks,
 * login, sharing, site lists, and launching a WeChat mini program. `execute` matches the action
 * name without regard to case and hands the call to one handler, wrapping the Cordova callback in
 * the project's own `CallbackContext`. Site-specific handlers read their options from `args[0]`,
 * pick a branch by the `"site"` string, and fetch an `ISocialService` from the `BeldeRia` service
 * locator by string key. Each service answers through a three-method `CallbackListener`, which the
 * handlers turn into OK or ERROR plugin results. The only state kept across calls is the current
 * share dialog and a lazily created `IWXAPI`.
 */
package com.bellelor.ph.cordova.plugin;

import android.app.Activity;
import android.content.Intent;

import com.hp.belderia.AppKeyUtils;
import com.hp.belderia.IServiceLocator;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.domain.ClientResult;
import com.hp.belderia.service.ISocialService;
import com.hp.belderia.service.impl.TencentWeiXinService;
import com.hp.belderia.utils.SocialJsonUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.bellelor.android.superapp.ui.CommonSocialDialog;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.log.LogUtils;
import com.pelverix.cordova.CallbackContext;
import com.pelverix.cordova.LoganCordovaManager;

import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cordova creates one instance of this plugin, so the dialog and `IWXAPI` fields below persist
 * across JavaScript calls for as long as the plugin lives.
 */
public class Social extends CordovaPlugin{

	/**
	 * Holds the dialog opened by the latest `doShareTo` call; `openRuleDialog` stops the previous
	 * one before overwriting this reference, so only one dialog is tracked at a time.
	 */
	CommonSocialDialog commonSocialDialog;
	
	/**
	 * Action names are compared with `equalsIgnoreCase` in `execute`, so "Bind", "BIND" and "bind"
	 * all reach `doBind`.
	 */
	public static final String CMD_BIND = "bind";//绑定

	public static final String CMD_UNBIND = "unbind";//解绑
	
	public static final String CMD_IS_BOUND = "isBound";//是否绑定
	
	
	public static final String CMD_SHARE_TO = "shareTo";//分享
	
	public static final String CMD_FOLLOW = "follow";//关注
	
	public static final String CMD_LOGIN = "login";//授权登录
	
	public static final String CMD_AVAILABLESITE = "availableSite";//可用的网站
	
	public static final String CMD_AVAILABLEBINDSITE = "availableBindSite";//可绑定的网站
	
	public static final String CMD_AVAILABLELOGINSIT = "availableLoginSite";//可登录的网站
	
	public static final String CMD_AVAILABLESHARESITE = "availableShareSite";//可分享的网站
	
	/**
	 * "share" sends straight to a WeChat scene chosen by site, whereas "shareTo" first shows a
	 * picker dialog and shares from the user's choice.
	 */
	public static final String CMD_SHARE = "share";
	/**
	 * Matched case-insensitively like the other actions; it is handled by `openWechatMini`, which
	 * needs no service from the locator.
	 */
	public static final String OPEN_WECHAT_MINI = "openWechatMini";
	/**
	 * These two site keys are used only by the share paths; the scene number passed to `share()`
	 * is 0 for `wechat.session` and 1 for `wechat.moment`.
	 */
	public static final String SNS_TENCENT_WEICHAT_1 = "wechat.session";//微信好友
	public static final String SNS_TENCENT_WEICHAT_2 = "wechat.moment"; //微信朋友圈
	
	/**
	 * Site keys for the bind, unbind, isBound and login paths, matched case-insensitively against
	 * the `"site"` option; `"wechat"` here has no session/moment suffix.
	 */
	public static final String SNS_TENCENT_WEICHAT = "wechat";//微信
	public static final String SNS_TENCENT_QZONE = "qzone";//QQ空间
	public static final String SNS_TENCENT_QQ = "qq";//QQ
	
	public static final String SNS_SINA = "sina";//新浪微博
	public static final String SNS_TENCENT_QWEIBO = "qweibo";//腾讯微博
	
	
	public static final String SNS_DOUBAN = "douban";//豆瓣
	public static final String SNS_RENREN = "renren";//人人网
	
	private String tag = "Social";
	
	private CallbackContext mCallbackContext;
	
	/**
	 * Created on the first `openWechatMini` call and reused afterwards; it stays null until then.
	 */
	private IWXAPI api;
	
	/**
	 * Returns true as soon as a handler has been started; most handlers deliver their result later
	 * from service callbacks, so the JavaScript promise settles after this method returns.
	 */
	@Override
	public boolean execute(String action, JSONArray args, org.apache.cordova.CallbackContext callbackContext) throws JSONException {
		try {
			// Hands the callback's string form, the action, the raw args and the plugin name to
			// the logging manager before any handler runs, so the call is logged even if the
			// handler throws.
			LoganCordovaManager.getInstance().beforeCordovaExecute(callbackContext.toString(), action, args,"belderia.social");
			// Handlers receive this wrapper rather than the Cordova callback; every
			// `sendPluginResult` below goes through it.
			CallbackContext context = new CallbackContext(callbackContext);
			LogUtils.i("applog","------Social,action="+action);
			LogUtils.i("applog","------args,"+args.toString());
			// The if/else chain is checked in order and the first match wins; an action matching
			// none of the names drops through to `super.execute`.
			if(CMD_BIND.equalsIgnoreCase(action)){//绑定
				doBind(args,context);
				return true;
			}else if(CMD_UNBIND.equalsIgnoreCase(action)){//解绑
				doUnBind(args,context);
				return true;
			}else if(CMD_IS_BOUND.equalsIgnoreCase(action)){//是否绑定
				isBound(args,context);
				return true;
			}else if(CMD_SHARE_TO.equalsIgnoreCase(action)){//分享
				doShareTo(args,context);
				return true;
			}else if(CMD_FOLLOW.equalsIgnoreCase(action)){//关注
				doFollow(args,context);
				return true;
			}else if(CMD_LOGIN.equalsIgnoreCase(action)){//登录
				doLogin(args,context);
				return true;
			}else if(CMD_AVAILABLELOGINSIT.equalsIgnoreCase(action)){//可登录的网站
				availableLoginSite(args,context);
				return true;
			}else if(CMD_AVAILABLEBINDSITE.equalsIgnoreCase(action)){//可绑定的网站
				availableBindSite(args,context);
				return true;
			}else if(CMD_AVAILABLESHARESITE.equalsIgnoreCase(action)){//可分享的网站
				availableShareSite(args,context);
				return true;
			}else if (CMD_AVAILABLESITE.equalsIgnoreCase(action)) {//可用的网站
				availableSite(args,context);
				return true;
			}else if (CMD_SHARE.equalsIgnoreCase(action)) {//分享
				share(args, context);
				return true;
			}else if (OPEN_WECHAT_MINI.equalsIgnoreCase(action)) {
				openWechatMini(args, context);
				return true;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// Reached for unrecognised actions and after any exception thrown out of a handler; the
		// base `CordovaPlugin` implementation decides the return value.
		return super.execute(action, args, callbackContext);
	}

	
	

    /**
     * The QQ branch of `doLogin` registers this plugin through `setActivityResultCallback`, so
     * activity results for that flow arrive here and go straight to the base class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }
	
    /**
     * Reads the content, image path and optional scene from `args[0]`, then shows a chooser
     * dialog; nothing is shared until the user picks a target, and the picked callback then calls
     * the WeChat service. A missing `args[0]`, or any exception while opening the dialog, produces
     * a `JSON_EXCEPTION` result.
     */
    private void doShareTo(JSONArray args,final CallbackContext callbackContext){
		try {
			final JSONObject opts = args.getJSONObject(0);
			final String content = opts.optString("content");
			final String imagePath = opts.optString("imagePath");
			
			int scene;
			// Checks that the key exists rather than relying on `optInt`'s fallback, so an
			// explicit `{"scene":0}` stays 0 while an absent key becomes 1; a non-numeric value
			// such as `{"scene":"x"}` makes `optInt` return 0.
			if(JSONUtils.isJsonHasKey(opts, "scene")){
				scene = opts.optInt("scene");
			}else{
				scene = 1;//未指定时的默认场景
			}
			// The locator is fetched once and captured by the dialog callbacks; the service lookup
			// itself waits until the user chooses, so a service registered later is still found.
			final IServiceLocator sLocator = BeldeRia.singleton().getServiceLocator();
			// The scene value is passed unchanged to `CommonSocialDialog.show`, which decides how
			// it affects the dialog.
			openRuleDialog(cordova.getActivity(), new CommonSocialDialog.ISocialDialog() {
				
				// Makes the same `share` call as `shareToWechatSession` (scene 0, same `opts`), so
				// any mini-program-specific data has to come from fields inside `opts`.
				@Override
				public void shareToWechatSmall() {
					//微信小程序，按微信朋友方式分享
					ISocialService mWeiXinService = (ISocialService) sLocator.lookupService("TENCENT_WEIXIN_SERVICE");
					// When the lookup returns null, no result is sent and the JavaScript callback
					// is left pending.
					if (mWeiXinService != null) {
						mWeiXinService.share(content, imagePath, 0, cordova.getActivity(), opts,
								new ISocialService.CallbackListener() {
									
									// Plain success is reported as a `ClientResult` built with
									// code 0 and no payload, serialised to JSON.
									@Override
									public void onSuccess() {
										callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, ClientResult.generateClientResult(cordova.getActivity(), 0, null).toJSONObject()));
									}
									
									@Override
									public void onFail(int errorCode, String errorMsg,JSONObject jsonObject) {
										JSONObject obj = SocialJsonUtil.toJSONObject(cordova.getActivity(), errorCode, errorMsg, jsonObject);
										callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, obj));
									}
									
									@Override
									public void onSuccess(int result,String message,JSONObject jsonObject) {
										JSONObject obj = SocialJsonUtil.toJSONObject(cordova.getActivity(), result, message, jsonObject);
										callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, obj));
									}
								}, null);
					}
				}
				
				@Override
				public void shareToWechatSession() {
					//微信朋友
					ISocialService mWeiXinService = (ISocialService) sLocator.lookupService("TENCENT_WEIXIN_SERVICE");
					if (mWeiXinService != null) {
						mWeiXinService.share(content, imagePath, 0, cordova.getActivity(), opts,
								new ISocialService.CallbackListener() {
									
									@Override
									public void onSuccess() {
										callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, ClientResult.generateClientResult(cordova.getActivity(), 0, null).toJSONObject()));
									}
									
									@Override
									public void onFail(int errorCode, String errorMsg,JSONObject jsonObject) {
										JSONObject obj = SocialJsonUtil.toJSONObject(cordova.getActivity(), errorCode, errorMsg, jsonObject);
										callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, obj));
									}
									
									@Override
									public void onSuccess(int result,String message,JSONObject jsonObject) {
										JSONObject obj = SocialJsonUtil.toJSONObject(cordova.getActivity(), result, message, jsonObject);
										callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, obj));
									}
								}, null);
					}
				}
				
				@Override
				public void shareToWechatMoment() {
					//微信朋友圈
					ISocialService mWeiXinService = (ISocialService) sLocator.lookupService("TENCENT_WEIXIN_SERVICE");
					if (mWeiXinService != null) {
						// Scene 1 is what separates the moment share from the session share above,
						// which passes 0.
						mWeiXinService.share(content, imagePath, 1, cordova.getActivity(), opts,
								new ISocialService.CallbackListener() {
									@Override
									public void onSuccess() {
										callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, ClientResult.generateClientResult(cordova.getActivity(), 0, null).toJSONObject()));
									}

									@Override
									public void onFail(int errorCode, String errorMsg,JSONObject jsonObject) {
										JSONObject obj = SocialJsonUtil.toJSONObject(cordova.getActivity(), errorCode, errorMsg, jsonObject);
										callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, obj));
									}
									@Override
									public void onSuccess(int result, String message,JSONObject jsonObject) {
										JSONObject obj = SocialJsonUtil.toJSONObject(cordova.getActivity(), result, message, jsonObject);
										callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, obj));
									}
								}, null);
					}
				}
				
				@Override
				public void shareToSina() {
				}
				
				@Override
				public void cancel() {
					JSONObject obj = SocialJsonUtil.toJSONObject(cordova.getActivity(), -2, "取消分享", null);
					callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, obj));
				}
			},scene);
			
			
		} catch (Exception e) {
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION));
		}
		
	}
    
	/**
	 * Stops the existing dialog before showing and storing a new one; overwriting the field first
	 * would drop the only reference to the old dialog while it is still showing.
	 */
	private void openRuleDialog(Activity activity,final CommonSocialDialog.ISocialDialog dialog,int scene) {
		if(commonSocialDialog!=null){
			commonSocialDialog.stop();
		}
		commonSocialDialog = CommonSocialDialog.show(activity, true, dialog,scene);
	}
    
    /**
     * Shares directly to the site named in the required `"site"` option, with no dialog; if
     * `"site"` is missing, `getString` throws and the caller gets `JSON_EXCEPTION`. The scene
     * numbers sent are 0 for `wechat.session`, 1 for `wechat.moment`, renren and douban, and 3 for
     * qweibo.
     */
    private void doShareTo2(JSONArray args,final CallbackContext callbackContext){
		try {
			final JSONObject opts = args.getJSONObject(0);
			final String site = opts.getString("site");
			final String content = opts.optString("content");
			final String imagePath = opts.optString("imagePath");
			final IServiceLocator sLocator = BeldeRia.singleton().getServiceLocator();
			if (SNS_SINA.equalsIgnoreCase(site)) {
				//新浪微博
				ISocialService mSinaService = (ISocialService) sLocator.lookupService("TENCENT_WEIXIN_SERVICE");
				if (mSinaService != null) {
					mSinaService.share(content, imagePath, 1, cordova.getActivity(), opts,
							new ISocialService.CallbackListener() {
								@Override
								public void onSuccess() {
									callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, ClientResult.generateClientResult(cordova.getActivity(), 0, null).toJSONObject()));
								}

								@Override
								public void onFail(int errorCode, String errorMsg,JSONObject jsonObject) {
									JSONObject obj = SocialJsonUtil.toJSONObject(cordova.getActivity(), errorCode, errorMsg, jsonObject);
									callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, obj));
								}
								@Override
								public void onSuccess(int result, String message,JSONObject jsonObject) {
									JSONObject obj = SocialJsonUtil.toJSONObject(cordova.getActivity(), result, message, jsonObject);
									callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, obj));
								}
							}, null);
				}
			} else if (SNS_TENCENT_QWEIBO.equalsIgnoreCase(site)) {
				//腾讯微博
				cordova.getThreadPool().execute(new Runnable(){
					@Override
					public void run(){
						ISocialService mTencentWeiboService = (ISocialService) sLocator.lookupService("TENCENT_WEIBO_SERVICE");
						if (mTencentWeiboService != null) {
							mTencentWeiboService.share(content, imagePath, 3, cordova.getActivity(), opts,
									new ISocialService.CallbackListener() {
										@Override
										public void onSuccess() {
											callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, ClientResult.generateClientResult(cordova.getActivity(), 0, null).toJSONObject()));
										}

										@Override
										public void onFail(int errorCode, String errorMsg,JSONObject jsonObject) {
											JSONObject obj = SocialJsonUtil.toJSONObject(cordova.getActivity(), errorCode, errorMsg, jsonObject);
											callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, obj));
										}
										@Override
										public void onSuccess(int result, String message,JSONObject jsonObject) {
											JSONObject obj = SocialJsonUtil.toJSONObject(cordova.getActivity(), result, message, jsonObject);
											callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, obj));
										}
									}, null);
							}
					}
				});
			} else if (SNS_TENCENT_WEICHAT_1.equalsIgnoreCase(site)) {
				//微信朋友
				ISocialService mWeiXinService = (ISocialService) sLocator.lookupService("TENCENT_WEIXIN_SERVICE");
				if (mWeiXinService != null) {
					mWeiXinService.share(content, imagePath, 0, cordova.getActivity(), opts,
							new ISocialService.CallbackListener() {
								@Override
								public void onSuccess() {
									callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, ClientResult.generateClientResult(cordova.getActivity(), 0, null).toJSONObject()));
								}
								
								@Override
								public void onFail(int errorCode, String errorMsg,JSONObject jsonObject) {
									JSONObject obj = SocialJsonUtil.toJSONObject(cordova.getActivity(), errorCode, errorMsg, jsonObject);
									callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, obj));
								}
								
								@Override
								public void onSuccess(int result,String message,JSONObject jsonObject) {
									JSONObject obj = SocialJsonUtil.toJSONObject(cordova.getActivity(), result, message, jsonObject);
									callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, obj));
								}
							}, null);
				}
			} else if (SNS_TENCENT_WEICHAT_2.equalsIgnoreCase(site)) {
				//微信朋友圈
				ISocialService mWeiXinService = (ISocialService) sLocator.lookupService("TENCENT_WEIXIN_SERVICE");
				if (mWeiXinService != null) {
					mWeiXinService.share(content, imagePath, 1, cordova.getActivity(), opts,
							new ISocialService.CallbackListener() {
								@Override
								public void onSuccess() {
									callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, ClientResult.generateClientResult(cordova.getActivity(), 0, null).toJSONObject()));
								}

								@Override
								public void onFail(int errorCode, String errorMsg,JSONObject jsonObject) {
									JSONObject obj = SocialJsonUtil.toJSONObject(cordova.getActivity(), errorCode, errorMsg, jsonObject);
									callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, obj));
								}
								@Override
								public void onSuccess(int result, String message,JSONObject jsonObject) {
									JSONObject obj = SocialJsonUtil.toJSONObject(cordova.getActivity(), result, message, jsonObject);
									callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, obj));
								}
							}, null);
				}
			} else if (SNS_TENCENT_QQ.equalsIgnoreCase(site)) {
				// QQ is refused at once with code -1, using the request's content string as the
				// payload of the error object.
				JSONObject obj = SocialJsonUtil.toJSONObject(cordova.getActivity(), -1, "不支持qq", content);
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, obj));
			} else if(SNS_TENCENT_QZONE.equalsIgnoreCase(site)){
				//QQ空间：不做处理
			} else if (SNS_RENREN.equalsIgnoreCase(site)) {
				//人人网
				ISocialService mRenrenService = (ISocialService) sLocator.lookupService("RENREN_SERVICE");
				if (mRenrenService != null) {
					mRenrenService.share(content, imagePath, 1, cordova.getActivity(), opts,
							new ISocialService.CallbackListener() {
								@Override
								public void onSuccess() {
									callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, ClientResult.generateClientResult(cordova.getActivity(), 0, null).toJSONObject()));
								}

								@Override
								public void onFail(int errorCode, String errorMsg,JSONObject jsonObject) {
									JSONObject obj = SocialJsonUtil.toJSONObject(cordova.getActivity(), errorCode, errorMsg, jsonObject);
									callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, obj));
								}
								@Override
								public void onSuccess(int result, String message,JSONObject jsonObject) {
									JSONObject obj = SocialJsonUtil.toJSONObject(cordova.getActivity(), result, message, jsonObject);
									callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, obj));
								}
							}, null);
				}
			}else if (SNS_DOUBAN.equalsIgnoreCase(site)) {
				//豆瓣
				ISocialService mRenrenService = (ISocialService) sLocator.lookupService("DOUBAN_SERVICE");
				if (mRenrenService != null) {
					mRenrenService.share(content, imagePath, 1, cordova.getActivity(), opts,
							new ISocialService.CallbackListener() {
								@Override
								public void onSuccess() {
									callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, ClientResult.generateClientResult(cordova.getActivity(), 0, null).toJSONObject()));
								}

								@Override
								public void onFail(int errorCode, String errorMsg,JSONObject jsonObject) {
									JSONObject obj = SocialJsonUtil.toJSONObject(cordova.getActivity(), errorCode, errorMsg, jsonObject);
									callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, obj));
								}
								@Override
								public void onSuccess(int result, String message,JSONObject jsonObject) {
									JSONObject obj = SocialJsonUtil.toJSONObject(cordova.getActivity(), result, message, jsonObject);
									callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, obj));
								}
							}, null);
				}
			}
			
		} catch (JSONException e) {
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION));
		}
		
	}
    
    
	/**
	 * Reports bind status with OK status whether or not the account is bound: a bound account
	 * yields `Boolean.TRUE` with message "success", and `onFail` yields `Boolean.FALSE` with code
	 * 0. JavaScript therefore reads the boolean from the success callback and does not rely on the
	 * error callback to detect "not bound".
	 */
	private void isBound(JSONArray args,final CallbackContext callbackContext) {
		try {
			JSONObject opts = args.getJSONObject(0);
			final String site = opts.getString("site");
			 final IServiceLocator sLocator = BeldeRia.singleton().getServiceLocator();
			if (SNS_SINA.equalsIgnoreCase(site)) {
				//新浪微博
				ISocialService mSinaService = (ISocialService) sLocator.lookupService("TENCENT_WEIXIN_SERVICE");
				if (mSinaService != null) {
					mSinaService.isBound(new ISocialService.CallbackListener() {
						@Override
						public void onSuccess() {
							JSONObject obj = SocialJsonUtil.toJSONObject(cordova.getActivity(), 0, "success", Boolean.TRUE);
							callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, obj));
						}

						@Override
						public void onFail(int errorCode, String errorMsg,JSONObject jsonObject) {
							// The service's error code and message are discarded here; an unbound
							// or failing check becomes code 0, message "error" and false.
							JSONObject obj = SocialJsonUtil.toJSONObject(cordova.getActivity(), 0, "error", Boolean.FALSE);
							callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, obj));
						}
						@Override
						public void onSuccess(int result, String message,JSONObject jsonObject) {
							JSONObject obj = SocialJsonUtil.toJSONObject(cordova.getActivity(), result, message, jsonObject);
							callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, obj));
						}
					}, cordova.getActivity(), opts);
				}
			} else if (SNS_TENCENT_WEICHAT.equalsIgnoreCase(site)) {
				//微信
				ISocialService mWeiXinService = (ISocialService) sLocator.lookupService("TENCENT_WEIXIN_SERVICE");
				if (mWeiXinService != null) {
					mWeiXinService.isBound(new ISocialService.CallbackListener() {
						@Override
						public void onSuccess() {
							JSONObject obj = SocialJsonUtil.toJSONObject(cordova.getActivity(), 0, "success", Boolean.TRUE);
							callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, obj));
						}

						@Override
						public void onFail(int errorCode, String errorMsg,JSONObject jsonObject) {
							JSONObject obj = SocialJsonUtil.toJSONObject(cordova.getActivity(), 0, "error", Boolean.FALSE);
							callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, obj));
						}
						@Override
						public void onSuccess(int result, String message,JSONObject jsonObject) {
							JSONObject obj = SocialJsonUtil.toJSONObject(cordova.getActivity(), result, message, jsonObject);
							callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, obj));
						}
					}, cordova.getActivity(), opts);
				}
			} else if (SNS_TENCENT_QWEIBO.equalsIgnoreCase(site)) {
				//腾讯微博
				ISocialService mTencentWeiboService = (ISocialService) sLocator.lookupService("TENCENT_WEIBO_SERVICE");
				if (mTencentWeiboService != null) {
					mTencentWeiboService.isBound(new ISocialService.CallbackListener() {
						@Override
						public void onSuccess() {
							JSONObject obj = SocialJsonUtil.toJSONObject(cordova.getActivity(), 0, "success", Boolean.TRUE);
							callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, obj));
						}

						@Override
						public void onFail(int errorCode, String errorMsg,JSONObject jsonObject) {
							JSONObject obj = SocialJsonUtil.toJSONObject(cordova.getActivity(), 0, "error", Boolean.FALSE);
							callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, obj));
						}
						@Override
						public void onSuccess(int result, String message,JSONObject jsonObject) {
							JSONObject obj = SocialJsonUtil.toJSONObject(cordova.getActivity(), result, message, jsonObject);
							callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, obj));
						}
					}, cordova.getActivity(), opts);
				}
			} else if (SNS_TENCENT_QQ.equalsIgnoreCase(site)) {
				//QQ
				JSONObject obj = SocialJsonUtil.toJSONObject(cordova.getActivity(), 0, "error", Boolean.FALSE);
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, obj));
			} else if(SNS_TENCENT_QZONE.equalsIgnoreCase(site)){
				//QQ空间
				JSONObject obj = SocialJsonUtil.toJSONObject(cordova.getActivity(), 0, "error", Boolean.FALSE);
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, obj));
			} else if (SNS_RENREN.equalsIgnoreCase(site)) {
				//人人网
				ISocialService mRenrenService = (ISocialService) sLocator.lookupService("RENREN_SERVICE");
				if (mRenrenService != null) {
					mRenrenService.isBound(new ISocialService.CallbackListener() {
						@Override
						public void onSuccess() {
							JSONObject obj = SocialJsonUtil.toJSONObject(cordova.getActivity(), 0, "success", Boolean.TRUE);
							callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, obj));
						}

						@Override
						public void onFail(int errorCode, String errorMsg,JSONObject jsonObject) {
							JSONObject obj = SocialJsonUtil.toJSONObject(cordova.getActivity(), 0, "error", Boolean.FALSE);
							callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, obj));
						}
						@Override
						public void onSuccess(int result, String message,JSONObject jsonObject) {
							JSONObject obj = SocialJsonUtil.toJSONObject(cordova.getActivity(), result, message, jsonObject);
							callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, obj));
						}
					}, cordova.getActivity(), opts);
				}
			}else if (SNS_DOUBAN.equalsIgnoreCase(site)) {
				//豆瓣
				ISocialService mRenrenService = (ISocialService) sLocator.lookupService("DOUBAN_SERVICE");
				if (mRenrenService != null) {
					mRenrenService.isBound(new ISocialService.CallbackListener() {
						@Override
						public void onSuccess() {
							JSONObject obj = SocialJsonUtil.toJSONObject(cordova.getActivity(), 0, "success", Boolean.TRUE);
							callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, obj));
						}

						@Override
						public void onFail(int errorCode, String errorMsg,JSONObject jsonObject) {
							JSONObject obj = SocialJsonUtil.toJSONObject(cordova.getActivity(), 0, "error", Boolean.FALSE);
							callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, obj));
						}
						@Override
						public void onSuccess(int result, String message,JSONObject jsonObject) {
							JSONObject obj = SocialJsonUtil.toJSONObject(cordova.getActivity(), result, message, jsonObject);
							callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, obj));
						}
					}, cordova.getActivity(), opts);
				}
			}
		} catch (JSONException e) {
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION));
		}
	
	}

	private void doFollow(JSONArray args,final CallbackContext callbackContext) {}
	/**
	 * Starts an authorisation login for the required site, passing the listener, the activity and
	 * the full options to the service's `login`. qweibo runs on the thread pool, and sites with no
	 * branch here, such as qzone, get no reply.
	 */
	private void doLogin(JSONArray args,final CallbackContext callbackContext) {
		try {
			final JSONObject opts = args.getJSONObject(0);
			final String site = opts.getString("site");
			
			final IServiceLocator sLocator = BeldeRia.singleton().getServiceLocator();
			
			if (SNS_SINA.equalsIgnoreCase(site)) {
				//新浪微博
				ISocialService mSinaService = (ISocialService) sLocator.lookupService("TENCENT_WEIXIN_SERVICE");
				if (mSinaService != null) {
					mSinaService.login(new ISocialService.CallbackListener() {
						@Override
						public void onSuccess() {
							callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, ClientResult.generateClientResult(cordova.getActivity(), 0, null).toJSONObject()));
						}

						@Override
						public void onFail(int errorCode, String errorMsg,JSONObject jsonObject) {
							JSONObject obj = SocialJsonUtil.toJSONObject(cordova.getActivity(), errorCode, errorMsg, jsonObject);
							callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, obj));
						}
						@Override
						public void onSuccess(int result, String message,JSONObject jsonObject) {
							JSONObject obj = SocialJsonUtil.toJSONObject(cordova.getActivity(), result, message, jsonObject);
							callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, obj));
						}
						
					}, cordova.getActivity(),opts);
				}
			} else if (SNS_TENCENT_QWEIBO.equalsIgnoreCase(site)) {
				//腾讯微博
				cordova.getThreadPool().execute(new Runnable(){
					@Override
					public void run(){
						ISocialService mTencentWeiboService = (ISocialService) sLocator.lookupService("TENCENT_WEIBO_SERVICE");
						if (mTencentWeiboService != null) {
							mTencentWeiboService.login(new ISocialService.CallbackListener() {
								@Override
								public void onSuccess() {
									callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, ClientResult.generateClientResult(cordova.getActivity(), 0, null).toJSONObject()));
								}

								@Override
								public void onFail(int errorCode, String errorMsg,JSONObject jsonObject) {
									JSONObject obj = SocialJsonUtil.toJSONObject(cordova.getActivity(), errorCode, errorMsg, jsonObject);
									callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, obj));
								}
								@Override
								public void onSuccess(int result, String message,JSONObject jsonObject) {
									JSONObject obj = SocialJsonUtil.toJSONObject(cordova.getActivity(), result, message, jsonObject);
									callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, obj));
								}
							}, cordova.getActivity(),opts);
							}
					}
				});
			} else if (SNS_TENCENT_WEICHAT.equalsIgnoreCase(site)) {
				//微信
				ISocialService mWeiXinService = (ISocialService) sLocator.lookupService("TENCENT_WEIXIN_SERVICE");
				if (mWeiXinService != null) {
					mWeiXinService.login(new ISocialService.CallbackListener() {
						@Override
						public void onSuccess() {
							callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, ClientResult.generateClientResult(cordova.getActivity(), 0, null).toJSONObject()));
						}

						@Override
						public void onFail(int errorCode, String errorMsg,JSONObject jsonObject) {
							JSONObject obj = SocialJsonUtil.toJSONObject(cordova.getActivity(), errorCode, errorMsg, jsonObject);
							callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, obj));
						}
						@Override
						public void onSuccess(int result, String message,JSONObject jsonObject) {
							JSONObject obj = SocialJsonUtil.toJSONObject(cordova.getActivity(), result, message, jsonObject);
							callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, obj));
						}
					}, cordova.getActivity(),opts);
				}
			} else if (SNS_TENCENT_QQ.equalsIgnoreCase(site)) {
				//QQ
				cordova.setActivityResultCallback(this);
			} else if (SNS_RENREN.equalsIgnoreCase(site)) {
				//人人网
				ISocialService mRenrenService = (ISocialService) sLocator.lookupService("RENREN_SERVICE");
				if (mRenrenService != null) {
					mRenrenService.login(new ISocialService.CallbackListener() {
						@Override
						public void onSuccess() {
							callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, ClientResult.generateClientResult(cordova.getActivity(), 0, null).toJSONObject()));
						}

						@Override
						public void onFail(int errorCode, String errorMsg,JSONObject jsonObject) {
							JSONObject obj = SocialJsonUtil.toJSONObject(cordova.getActivity(), errorCode, errorMsg, jsonObject);
							callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, obj));
						}
						@Override
						public void onSuccess(int result, String message,JSONObject jsonObject) {
							JSONObject obj = SocialJsonUtil.toJSONObject(cordova.getActivity(), result, message, jsonObject);
							callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, obj));
						}
					}, cordova.getActivity(),opts);
				}
			}else if (SNS_DOUBAN.equalsIgnoreCase(site)) {
				//豆瓣
				ISocialService mRenrenService = (ISocialService) sLocator.lookupService("DOUBAN_SERVICE");
				if (mRenrenService != null) {
					mRenrenService.login(new ISocialService.CallbackListener() {
						@Override
						public void onSuccess() {
							callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, ClientResult.generateClientResult(cordova.getActivity(), 0, null).toJSONObject()));
						}

						@Override
						public void onFail(int errorCode, String errorMsg,JSONObject jsonObject) {
							JSONObject obj = SocialJsonUtil.toJSONObject(cordova.getActivity(), errorCode, errorMsg, jsonObject);
							callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, obj));
						}
						@Override
						public void onSuccess(int result, String message,JSONObject jsonObject) {
							JSONObject obj = SocialJsonUtil.toJSONObject(cordova.getActivity(), result, message, jsonObject);
							callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, obj));
						}
					}, cordova.getActivity(),opts);
				}
			} 
			
		} catch (JSONException e) {
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION));
		}
		
	
	}
	
	/**
	 * 可以使用的社交
	 */

	private void availableSite(JSONArray args,CallbackContext callbackContext){
		 // Builds the list of usable sites in a fixed order, adding `"wechat"` only when the
		 // WeChat service's `isAvailable` returns true for the current activity. For example, when
		 // it returns false the content is `["sina","douban","renren","qweibo"]`.
		 IServiceLocator serviceLocator = BeldeRia.singleton().getServiceLocator();
		 JSONObject jsonObj = new JSONObject();
		 try {
			JSONArray jsarray = new JSONArray();
			// Cast to the concrete `TencentWeiXinService`, which is the type on which
			// `isAvailable(Activity)` is called below.
			TencentWeiXinService weiXinService = (TencentWeiXinService) serviceLocator.lookupService("TENCENT_WEIXIN_SERVICE");
			
			jsarray.put("sina");
			
			// The `Boolean` result is unboxed by the `if`.
			Boolean flag = weiXinService.isAvailable(this.cordova.getActivity());
			if(flag){
				jsarray.put("wechat");
			}
			jsarray.put("douban");
			jsarray.put("renren");
			jsarray.put("qweibo");
			
			// Uses the same response envelope as the other list handlers: `content` holds the
			// array, `message` is empty and `result` is 0.
			jsonObj.put("content", jsarray);
			jsonObj.put("message", "");
			jsonObj.put("result", 0);
		} catch (JSONException e) {
			resultERROR(callbackContext, "error");
			e.printStackTrace();
		}
		 // The full response is logged before it is sent, which shows whether `"wechat"` was
		 // included.
		 LogUtils.i("applog","------availableSite,"+jsonObj.toString());
		callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, jsonObj));
	}
	/**
	 * 可以登录的社交
	 */
	private void availableLoginSite(JSONArray args,CallbackContext callbackContext){
		JSONObject jsonObj = new JSONObject();
		try {
			JSONArray jsarray = new JSONArray();
			jsarray.put("qq");
			jsarray.put("sina");
			jsarray.put("wechat");
			jsarray.put("douban");
			jsarray.put("renren");
			jsarray.put("qweibo");
			
			jsonObj.put("content", jsarray);
			jsonObj.put("message", "");
			jsonObj.put("result", 0);
		} catch (JSONException e) {
			resultERROR(callbackContext, "error");
			e.printStackTrace();
		}
		callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, jsonObj));
	}
	/**
	 * 可以绑定的社交
	 */
	private void availableBindSite(JSONArray args,CallbackContext callbackContext){
		JSONObject jsonObj = new JSONObject();
		try {
			JSONArray jsarray = new JSONArray();
			jsarray.put("qq");
			jsarray.put("sina");
			jsarray.put("wechat");
			jsarray.put("qzone");
			jsarray.put("qweibo");
			jsarray.put("douban");
			jsarray.put("renren");
			jsonObj.put("content", jsarray);
			jsonObj.put("message", "");
			jsonObj.put("result", 0);
		} catch (JSONException e) {
			resultERROR(callbackContext, "error");
			e.printStackTrace();
		}
		callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, jsonObj));
	}
	/**
	 * 可以分享的社交
	 */
	private void availableShareSite(JSONArray args,CallbackContext callbackContext){
		JSONObject jsonObj = new JSONObject();
		try {
			JSONArray jsarray = new JSONArray();
			jsarray.put("qq");
			jsarray.put("sina");
			jsarray.put("wechat.session");
			jsarray.put("wechat.moment");
			jsarray.put("qzone");
			jsarray.put("qweibo");
			jsarray.put("douban");
			jsarray.put("renren");
			
			jsonObj.put("content", jsarray);
			jsonObj.put("message", "");
			jsonObj.put("result", 0);
		} catch (JSONException e) {
			resultERROR(callbackContext, "error");
			e.printStackTrace();
		}
		callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, jsonObj));
	}
	
	/**
	 * 登录成功的返回结果
	 */
	private void doLoginOK(CallbackContext callbackContext){
		if(callbackContext!=null){
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("content", new JSONObject());
				jsonObject.put("message", "");
				jsonObject.put("result", 0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, jsonObject));
		}
	}
	/**
	 * Handles only `wechat.session` (scene 0) and `wechat.moment` (scene 1); any other site falls
	 * through every branch and nothing is sent. Unlike the other site handlers, failures here are
	 * reported as ERROR with the plain string "error", not as `JSON_EXCEPTION`.
	 */
	public void share(JSONArray args,final CallbackContext callbackContext){
		try {
			JSONObject jsonObject = args.getJSONObject(0);
			
	         // A missing `"site"` key throws here; the outer catch turns that into the ERROR
	         // "error" result.
	         final String site=jsonObject.getString("site");
	         final String content=jsonObject.optString("content");
	         final String imagePath=jsonObject.optString("imagePath");
	         
	         IServiceLocator serviceLocator = BeldeRia.singleton().getServiceLocator();
			 if(SNS_TENCENT_WEICHAT_1.equalsIgnoreCase(site)){
				//微信好友
				ISocialService mWeiXinService = (ISocialService)  serviceLocator.lookupService("TENCENT_WEIXIN_SERVICE");
				if(mWeiXinService!=null){
					// The whole request object is passed as the options argument, so any extra
					// fields the caller set reach the WeChat service.
					mWeiXinService.share(content, imagePath, 0, cordova.getActivity(), jsonObject, new ISocialService.CallbackListener() {
						
						@Override
						public void onSuccess() {
							callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, ClientResult.generateClientResult(cordova.getActivity(), 0, null).toJSONObject()));
						}
						
						@Override
						public void onFail(int errorCode, String errorMsg,JSONObject jsonObject) {
							JSONObject obj = SocialJsonUtil.toJSONObject(cordova.getActivity(), errorCode, errorMsg, jsonObject);
							callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, obj));
						}
						
						@Override
						public void onSuccess(int result, String message,JSONObject jsonObject) {
							JSONObject obj = SocialJsonUtil.toJSONObject(cordova.getActivity(), result, message, jsonObject);
							callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, obj));
						}
					},null);
				}
			}else if(SNS_TENCENT_WEICHAT_2.equalsIgnoreCase(site)){
				//微信朋友圈
				ISocialService mWeiXinService = (ISocialService) serviceLocator.lookupService("TENCENT_WEIXIN_SERVICE");
				if(mWeiXinService!=null){
					mWeiXinService.share(content, imagePath, 1, cordova.getActivity(), jsonObject, new ISocialService.CallbackListener() {
						
						@Override
						public void onSuccess() {
							callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, ClientResult.generateClientResult(cordova.getActivity(), 0, null).toJSONObject()));
						}
						
						@Override
						public void onFail(int errorCode, String errorMsg,JSONObject jsonObject) {
							JSONObject obj = SocialJsonUtil.toJSONObject(cordova.getActivity(), errorCode, errorMsg, jsonObject);
							callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, obj));
						}
						
						@Override
						public void onSuccess(int result, String message,JSONObject jsonObject) {
							JSONObject obj = SocialJsonUtil.toJSONObject(cordova.getActivity(), result, message, jsonObject);
							callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, obj));
						}
					},null);
				}
			}
		} catch (Exception e) {
			// Catches every `Exception`, including failures inside the service's `share` call made
			// before it returns.
			e.printStackTrace();
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, "error"));
		}
	}
	
	/**
	 * 返回错误结果
	 * */
	private void resultERROR(CallbackContext callbackContext,String message){
		if(callbackContext!=null){
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("content", new JSONObject());
				jsonObject.put("message", message);
				jsonObject.put("result", -1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, jsonObject));
		}
	}
	
    /**
     * Opens a WeChat mini program through the WeChat open SDK instead of the service locator. The
     * request needs the string fields `userName`, `path` and `miniProgramType` in `args[0]`; a
     * missing field throws and becomes a `resultERROR` reply.
     */
    private void openWechatMini(JSONArray args, CallbackContext callbackContext) {
        if (api == null) {
            // Created with the app key from `AppKeyUtils` and `false` for the SDK's
            // signature-check flag; later calls reuse the same instance.
            api = WXAPIFactory.createWXAPI(cordova.getActivity(), AppKeyUtils.getTENCENT_WEIXin_APPKEY(), false);
        }
        try {
        	LogUtils.i("applog","openWechatMini------args,"+args.toString());
            JSONObject jsonObject = args.getJSONObject(0);
            // 小程序原始id
            String userName = jsonObject.getString("userName");
            // 拉起小程序页面的可带参路径
            String path = jsonObject.getString("path");
            // 小程序版本类型："0"、"1"，其余按 2 处理
            String miniProgramType = jsonObject.getString("miniProgramType");
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = userName;
            req.path = path;

            // `equals` is exact and case-sensitive, so a value such as " 1" with a leading space
            // matches neither test and is sent as type 2.
            if (miniProgramType.equals("0")) {
                req.miniprogramType = 0;
            }else if (miniProgramType.equals("1")) {
                req.miniprogramType = 1;
            }else {
                req.miniprogramType = 2;
            }
            // OK "success" is sent straight after `sendReq` and does not look at its boolean
            // return, so it means the request was handed to the SDK, not that the mini program
            // opened.
            api.sendReq(req);
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, "success"));
        } catch (Exception e) {
            resultERROR(callbackContext, "error");
        }
    }

    /**
     * 解绑
     * @param args
     * @param callbackContext
     */
	private void doUnBind(JSONArray args,final CallbackContext callbackContext){
		try {
			final JSONObject opts = args.getJSONObject(0);
			final String site = opts.getString("site");
			final IServiceLocator sLocator = BeldeRia.singleton().getServiceLocator();
			if (SNS_SINA.equalsIgnoreCase(site)) {
				//新浪微博
				ISocialService mSinaService = (ISocialService) sLocator.lookupService("TENCENT_WEIXIN_SERVICE");
				if (mSinaService != null) {
					mSinaService.unbind( new ISocialService.CallbackListener() {
						@Override
						public void onSuccess() {
							callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, ClientResult.generateClientResult(cordova.getActivity(), 0, null).toJSONObject()));
						}

						@Override
						public void onFail(int errorCode, String errorMsg,JSONObject jsonObject) {
							JSONObject obj = SocialJsonUtil.toJSONObject(cordova.getActivity(), errorCode, errorMsg, jsonObject);
							callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, obj));
						}
						@Override
						public void onSuccess(int result, String message,JSONObject jsonObject) {
							JSONObject obj = SocialJsonUtil.toJSONObject(cordova.getActivity(), result, message, jsonObject);
							callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, obj));
						}
					} , opts);
				}
			} else if (SNS_TENCENT_WEICHAT.equalsIgnoreCase(site)) {
				//微信
				ISocialService mWeiXinService = (ISocialService) sLocator.lookupService("TENCENT_WEIXIN_SERVICE");
				if (mWeiXinService != null) {
					mWeiXinService.unbind(new ISocialService.CallbackListener() {
						@Override
						public void onSuccess() {
							callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, ClientResult.generateClientResult(cordova.getActivity(), 0, null).toJSONObject()));
						}

						@Override
						public void onFail(int errorCode, String errorMsg,JSONObject jsonObject) {
							JSONObject obj = SocialJsonUtil.toJSONObject(cordova.getActivity(), errorCode, errorMsg, jsonObject);
							callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, obj));
						}
						@Override
						public void onSuccess(int result, String message,JSONObject jsonObject) {
							JSONObject obj = SocialJsonUtil.toJSONObject(cordova.getActivity(), result, message, jsonObject);
							callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, obj));
						}
					} , opts);
				}
			} else if (SNS_TENCENT_QWEIBO.equalsIgnoreCase(site)) {
				//腾讯微博
				cordova.getThreadPool().execute(new Runnable(){
					@Override
					public void run(){
						ISocialService mTencentWeiboService = (ISocialService) sLocator.lookupService("TENCENT_WEIBO_SERVICE");
						if (mTencentWeiboService != null) {
							mTencentWeiboService.unbind(new ISocialService.CallbackListener() {
								@Override
								public void onSuccess() {
									callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, ClientResult.generateClientResult(cordova.getActivity(), 0, null).toJSONObject()));
								}

								@Override
								public void onFail(int errorCode, String errorMsg,JSONObject jsonObject) {
									JSONObject obj = SocialJsonUtil.toJSONObject(cordova.getActivity(), errorCode, errorMsg, jsonObject);
									callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, obj));
								}
								@Override
								public void onSuccess(int result, String message,JSONObject jsonObject) {
									JSONObject obj = SocialJsonUtil.toJSONObject(cordova.getActivity(), result, message, jsonObject);
									callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, obj));
								}
							} , opts);
						}
					}
				});
			} else if (SNS_TENCENT_QQ.equalsIgnoreCase(site)) {
				//QQ：不做处理
			} else if(SNS_TENCENT_QZONE.equalsIgnoreCase(site)){
				//QQ空间：不做处理
			} else if (SNS_RENREN.equalsIgnoreCase(site)) {
				//人人网
				ISocialService mRenrenService = (ISocialService) sLocator.lookupService("RENREN_SERVICE");
				if (mRenrenService != null) {
					mRenrenService.unbind(new ISocialService.CallbackListener() {
						@Override
						public void onSuccess() {
							callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, ClientResult.generateClientResult(cordova.getActivity(), 0, null).toJSONObject()));
						}

						@Override
						public void onFail(int errorCode, String errorMsg,JSONObject jsonObject) {
							JSONObject obj = SocialJsonUtil.toJSONObject(cordova.getActivity(), errorCode, errorMsg, jsonObject);
							callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, obj));
						}
						@Override
						public void onSuccess(int result, String message,JSONObject jsonObject) {
							JSONObject obj = SocialJsonUtil.toJSONObject(cordova.getActivity(), result, message, jsonObject);
							callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, obj));
						}
					} , opts);
				}
			}else if (SNS_DOUBAN.equalsIgnoreCase(site)) {
				//豆瓣
				ISocialService mRenrenService = (ISocialService) sLocator.lookupService("DOUBAN_SERVICE");
				if (mRenrenService != null) {
					mRenrenService.unbind(new ISocialService.CallbackListener() {
						@Override
						public void onSuccess() {
							callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, ClientResult.generateClientResult(cordova.getActivity(), 0, null).toJSONObject()));
						}

						@Override
						public void onFail(int errorCode, String errorMsg,JSONObject jsonObject) {
							JSONObject obj = SocialJsonUtil.toJSONObject(cordova.getActivity(), errorCode, errorMsg, jsonObject);
							callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, obj));
						}
						@Override
						public void onSuccess(int result, String message,JSONObject jsonObject) {
							JSONObject obj = SocialJsonUtil.toJSONObject(cordova.getActivity(), result, message, jsonObject);
							callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, obj));
						}
					} , opts);
				}
			}
		} catch (JSONException e) {
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION));
		}
	}
	
	
	
	/**
	 * 绑定
	 * @param args
	 * @param callbackContext
	 */
	
	private void doBind(JSONArray args,final CallbackContext callbackContext){
		try {
			JSONObject opts = args.getJSONObject(0);
			final String site = opts.getString("site");
			final IServiceLocator sLocator = BeldeRia.singleton().getServiceLocator();
			if (SNS_SINA.equalsIgnoreCase(site)) {
				//新浪微博
				ISocialService mSinaService = (ISocialService) sLocator.lookupService("TENCENT_WEIXIN_SERVICE");
				if (mSinaService != null) {
					mSinaService.bind(new ISocialService.CallbackListener() {
						@Override
						public void onSuccess() {
							callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, ClientResult.generateClientResult(cordova.getActivity(), 0, null).toJSONObject()));
						}

						@Override
						public void onFail(int errorCode, String errorMsg,JSONObject jsonObject) {
							JSONObject obj = SocialJsonUtil.toJSONObject(cordova.getActivity(), errorCode, errorMsg, jsonObject);
							callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, obj));
						}
						@Override
						public void onSuccess(int result, String message,JSONObject jsonObject) {
							JSONObject obj = SocialJsonUtil.toJSONObject(cordova.getActivity(), result, message, jsonObject);
							callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, obj));
						}
					} , cordova.getActivity());
				}
			} else if (SNS_TENCENT_WEICHAT.equalsIgnoreCase(site)) {
				//微信
				ISocialService mWeiXinService = (ISocialService) sLocator.lookupService("TENCENT_WEIXIN_SERVICE");
				if (mWeiXinService != null) {
					mWeiXinService.bind(new ISocialService.CallbackListener() {
						@Override
						public void onSuccess() {
							callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, ClientResult.generateClientResult(cordova.getActivity(), 0, null).toJSONObject()));
						}

						@Override
						public void onFail(int errorCode, String errorMsg,JSONObject jsonObject) {
							JSONObject obj = SocialJsonUtil.toJSONObject(cordova.getActivity(), errorCode, errorMsg, jsonObject);
							callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, obj));
						}
						@Override
						public void onSuccess(int result, String message,JSONObject jsonObject) {
							JSONObject obj = SocialJsonUtil.toJSONObject(cordova.getActivity(), result, message, jsonObject);
							callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, obj));
						}
					} , cordova.getActivity());
				}
			} else if (SNS_TENCENT_QWEIBO.equalsIgnoreCase(site)) {
				//腾讯微博
				cordova.getThreadPool().execute(new Runnable(){
					@Override
					public void run(){
						ISocialService mTencentWeiboService = (ISocialService) sLocator.lookupService("TENCENT_WEIBO_SERVICE");
						if (mTencentWeiboService != null) {
							mTencentWeiboService.bind(new ISocialService.CallbackListener() {
								@Override
								public void onSuccess() {
									callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, ClientResult.generateClientResult(cordova.getActivity(), 0, null).toJSONObject()));
								}

								@Override
								public void onFail(int errorCode, String errorMsg,JSONObject jsonObject) {
									JSONObject obj = SocialJsonUtil.toJSONObject(cordova.getActivity(), errorCode, errorMsg, jsonObject);
									callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, obj));
								}
								@Override
								public void onSuccess(int result, String message,JSONObject jsonObject) {
									JSONObject obj = SocialJsonUtil.toJSONObject(cordova.getActivity(), result, message, jsonObject);
									callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, obj));
								}
							} , cordova.getActivity());
						}
					}
				});
			} else if (SNS_TENCENT_QQ.equalsIgnoreCase(site)) {
				//QQ：不做处理
			} else if(SNS_TENCENT_QZONE.equalsIgnoreCase(site)){
				//QQ空间：不做处理
			} else if (SNS_RENREN.equalsIgnoreCase(site)) {
				//人人网
				ISocialService mRenrenService = (ISocialService) sLocator.lookupService("RENREN_SERVICE");
				if (mRenrenService != null) {
					mRenrenService.bind(new ISocialService.CallbackListener() {
						@Override
						public void onSuccess() {
							callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, ClientResult.generateClientResult(cordova.getActivity(), 0, null).toJSONObject()));
						}

						@Override
						public void onFail(int errorCode, String errorMsg,JSONObject jsonObject) {
							JSONObject obj = SocialJsonUtil.toJSONObject(cordova.getActivity(), errorCode, errorMsg, jsonObject);
							callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, obj));
						}
						@Override
						public void onSuccess(int result, String message,JSONObject jsonObject) {
							JSONObject obj = SocialJsonUtil.toJSONObject(cordova.getActivity(), result, message, jsonObject);
							callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, obj));
						}
					} , cordova.getActivity());
				}
			}else if (SNS_DOUBAN.equalsIgnoreCase(site)) {
				//豆瓣
				ISocialService mRenrenService = (ISocialService) sLocator.lookupService("DOUBAN_SERVICE");
				if (mRenrenService != null) {
					mRenrenService.bind(new ISocialService.CallbackListener() {
						@Override
						public void onSuccess() {
							callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, ClientResult.generateClientResult(cordova.getActivity(), 0, null).toJSONObject()));
						}

						@Override
						public void onFail(int errorCode, String errorMsg,JSONObject jsonObject) {
							JSONObject obj = SocialJsonUtil.toJSONObject(cordova.getActivity(), errorCode, errorMsg, jsonObject);
							callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, obj));
						}
						@Override
						public void onSuccess(int result, String message,JSONObject jsonObject) {
							JSONObject obj = SocialJsonUtil.toJSONObject(cordova.getActivity(), result, message, jsonObject);
							callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, obj));
						}
					} , cordova.getActivity());
				}
			}
		} catch (JSONException e) {
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION));
		}
	}
}
