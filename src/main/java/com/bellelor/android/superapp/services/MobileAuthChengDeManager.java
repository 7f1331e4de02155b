/*
 * Lazily created singleton around PhoneNumberAuthHelper for one-tap phone-number login.
 * initAuthSdkSuccess must run first: it builds the token listener, sets up the helper and checks
 * the environment. getLoginMaskPhone pre-fetches the masked number and then opens
 * LoginPhoneAuthActivity, or falls back to the default login if that fails. getLoginToken requests
 * a token and sends the result to the callback it stored. Each stage saves its outcome text under
 * LOGIN_AUTH_PHONE_RESP1, RESP2 or RESP3.
 */
package com.bellelor.android.superapp.services;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import com.hp.belderia.IServiceTokenResultListener;
import com.mobile.auth.gatewayauth.OnLoginPhoneListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.LoginPhoneInfo;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superapp.ui.LoginPhoneAuthActivity;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;

import org.json.JSONObject;

/**
 * 移动认证管理类
 */
@SuppressLint("NewApi")
public class MobileAuthChengDeManager {

	private static MobileAuthChengDeManager mobileAuthChengDeManager;
	/**认证组件实例**/
	private PhoneNumberAuthHelper mAlicomAuthHelper;
	/**认证回调监听器**/
	private TokenResultListener mTokenResultListener;
	/**环境检查结果**/
	private boolean mAutCheckResult;
	/**认证结果回调**/
	private IServiceTokenResultListener iServiceTokenResultListener;
	
	/**
	 * Set by initAuthSdkSuccess, although the listeners use the context captured from the method
	 * parameter.
	 */
	Context context;
	
	
	public static synchronized MobileAuthChengDeManager getInstance() {
		if(mobileAuthChengDeManager == null) {
			mobileAuthChengDeManager = new MobileAuthChengDeManager();
		}
		return mobileAuthChengDeManager;
	}

	/**
	 * Returns the environment-check result, or false if any step throws; on failure the helper may
	 * still have been assigned.
	 */
	public boolean initAuthSdkSuccess(final Context context) {
		try {
			this.context = context;
			//初始化监听器
			mTokenResultListener = new TokenResultListener() {
				/**
				 * 获取token成功
				 **/
				@Override
				public void onTokenSuccess(String token) {
					LogUtils.i("eLogin---","onTokenSuccess");
					// Checked for null because the callback is only set once getLoginToken runs,
					// while this listener is created here.
					if(iServiceTokenResultListener != null) {
						iServiceTokenResultListener.onTokenSuccess(token);
					}
					SmartStorageManager.persistProperty("LOGIN_AUTH_PHONE_RESP3","onTokenSuccess：" + token,context);
				}

				/**
				 * 获取token失败
				 **/
				@Override
				public void onTokenFailed(String token) {
					LogUtils.i("eLogin---","onTokenFailed:" + token);
					SmartStorageManager.persistProperty("LOGIN_AUTH_PHONE_RESP3","onTokenFailed：" + token,context);
					if(iServiceTokenResultListener != null) {
						iServiceTokenResultListener.onTokenFailed(token);
					}
				}
			};

			//初始化鉴权组件
			mAlicomAuthHelper = PhoneNumberAuthHelper.getInstance(context);
			//debug开关
			mAlicomAuthHelper.getReporter().setLoggerEnable(true);
			//秘钥AppSecret
			mAlicomAuthHelper.setAuthSDKInfo("YOUR_AUTH_SDK_INFO");
			//环境检查
			mAutCheckResult = mAlicomAuthHelper.checkEnvAvailable();
			// Only the stored RESP1 text differs between the two outcomes; the helper stays set up
			// either way.
			if(!mAutCheckResult){
				LogUtils.i("initAuthSdkSuccess-fail","eLogin---请开启移动网络、授予read phone status权限后重试！");
				SmartStorageManager.persistProperty("LOGIN_AUTH_PHONE_RESP1","---请开启移动网络、授予read phone status权限后重试！",context);
			}else{
				LogUtils.i("initAuthSdkSuccess","eLogin---success");
				SmartStorageManager.persistProperty("LOGIN_AUTH_PHONE_RESP1","初始化成功！",context);
			}
			return mAutCheckResult;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 加速拉起授权页
	 * @param context
	 */
	public void getLoginMaskPhone(final Context context) {
		try {
			// Does nothing before a successful initAuthSdkSuccess has created the helper.
			if(mAlicomAuthHelper != null) {
				//加速拉起登录认证页
				mAlicomAuthHelper.getLoginMaskPhone(5000, new OnLoginPhoneListener() {
					/**
					 * 预取号成功
					 **/
					@Override
					public void onGetLoginPhone(final  LoginPhoneInfo loginPhoneInfo) {
						LogUtils.i("getLoginMaskPhone","eLogin---后台预取号成功:"+loginPhoneInfo.toString());
						SmartStorageManager.persistProperty("LOGIN_AUTH_PHONE_RESP2",loginPhoneInfo.toString(),context);
						//启动认证流程
						Intent intent = new Intent(context, LoginPhoneAuthActivity.class);
						intent.putExtra("phone",loginPhoneInfo.getPhoneNumber());
						intent.putExtra("protocolName",loginPhoneInfo.getProtocolName());
						intent.putExtra("protocolUrl",loginPhoneInfo.getProtocolUrl());
						context.startActivity(intent);
						
						TCAgent.onEvent(context, "app_phapp_oneclicklogin_prephonenum_yes", null);
					}
					/**
					 * 加速拉起失败才走这个方法
					 **/
					@Override
					public void onGetFailed(final String s) {
						TCAgent.onEvent(context, "app_phapp_oneclicklogin_prephonenum_no", null);
						LogUtils.i("getLoginMaskPhone","eLogin---后台预取号失败:"+s);
						SmartStorageManager.persistProperty("LOGIN_AUTH_PHONE_RESP2",s,context);
						// 当前启动失败统一采用默认登录界面
						CommonManager.getInstance().gotoDefaultLOgin(context);
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Replaces the stored callback on every call, so only the latest caller gets the result.
	 * Without a helper, the callback is stored but no request is made.
	 */
	public void getLoginToken(IServiceTokenResultListener iServiceTokenResultListener) {
		try {
			this.iServiceTokenResultListener = iServiceTokenResultListener;
			if(mAlicomAuthHelper !=null) {
				mAlicomAuthHelper.getLoginToken(5000,mTokenResultListener);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * For example, {"code":"600000","token":"abc"} gives "abc"; any other code, missing keys or
	 * non-JSON input gives "".
	 */
	public String getTokenString(String resp) {
		String serveToken = "";
		try {
			JSONObject resultJson = new JSONObject(resp);
			String resultCode = resultJson.getString("code");
			if (resultCode.equals("600000")) {
				serveToken = resultJson.getString("token");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return serveToken;
	}
}
