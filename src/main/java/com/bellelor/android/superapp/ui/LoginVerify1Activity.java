/*
 * Login phone-check screen. onCreate inflates the layout, immediately starts LoginVerify2Activity
 * and finishes itself. The rest checks a phone number. user_phone_registered shows a busy dialog
 * and queries LoginManager, and each callback posts an integer code to loginHandler. The handler
 * stops the dialog, then opens the matching next screen or toasts an error. getOption packs the
 * entered phone into JSON for the RegistStep1Activity and LoginUnrest1Activity intents.
 */
package com.bellelor.android.superapp.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.Toast;

import com.hp.belderia.service.IUIManager;
import com.bellelor.android.superapp.services.LoginManager;
import com.bellelor.android.superapp.utils.Utils;
import com.bellelor.android.superapp.vo.UserPhoneRegistered;
import com.pelverix.android.common2.core.activity.BaseActivity;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;

import org.json.JSONObject;

public class LoginVerify1Activity extends BaseActivity {
	
	EditText login_verify_hpone_et1;
	
	/**
	 * 广播接收器
	 */
	BroadcastReceiver loginCommandReceiver;

	/**
	 * 页面UI管理器
	 */
	IUIManager uiManager;

	LoginVerify1Activity loginVerify1Activity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loginverify1);
		
		// The phone-check flow below never runs from here; it is reached through
		// LoginVerify1ActivityPhoneCheckClick.
		gotoLoginVerify2Activity();
		finish();
		
	}
	
	
	/**
	 * 检测该手机号是否已经注册，根据情况跳转到不同的页面
	 */
	public void user_phone_registered(){
		//调用服务接口接口，获得用户手机是否认证结果，根据结果跳转到不同的页面
		loginVerify1Activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Shown through runOnUiThread so the method can be called from any thread;
				// loginHandler.handleMessage stops it again.
				uiManager.showBusyDialog(loginVerify1Activity, "数据加载中...", null);
			}
		});
		// The callbacks only post codes to loginHandler and never touch views, so results are
		// handled on the handler's thread.
		LoginManager.getInstance().user_phone_registered(loginVerify1Activity, login_verify_hpone_et1.getText().toString(), new IHttpRep(){

			@Override
			public void onComplete(String response) {
				LogUtils.i("applog", "------------onComplete,user_phone_registered," + response);
				String[] register = LoginManager.getInstance()
						.getUserPhoneRegisteredJson(loginVerify1Activity,response,2);
				// A null parse result or a non-zero code in register[0] is a failure. register[1]
				// then carries the server text to toast, with the network-error text as the
				// fallback.
				if (register == null || Integer.valueOf(register[0])!=0) {
					Message message = new Message();
					message.what = 100000;
					message.obj = register != null ? register[1] : null;
					loginHandler.sendMessage(message);
				} else {
					UserPhoneRegistered phone =  LoginManager.getInstance().getUserPhoneRegistered(register[1]);
					// With isData0 and isData2 both true it posts 0 (LoginVerify2Activity). With
					// isData0 true and isData2 false it posts 1 (LoginUnrest1Activity). With
					// isData0 false it posts 2 (RegistStep1Activity). A null phone posts 100000
					// with no text.
					if (phone != null && phone.isData0() && phone.isData2()) {
						//成功并且验证过了，跳转到验证页面
						Message message = new Message();
						message.what = 0;
						loginHandler.sendMessage(message);
					} else if (phone !=null && phone.isData0() && !phone.isData2()) {
						//未认证，跳转到认证页面
						Message message = new Message();
						message.what = 1;
						loginHandler.sendMessage(message);
					} else if(phone !=null && !phone.isData0()) {
						//未注册，跳转到注册页面
						Message message = new Message();
						message.what = 2;
						loginHandler.sendMessage(message);
					}else {
						//接口回调异常
						Message message = new Message();
						message.what = 100000;
						loginHandler.sendMessage(message);
					}
				}
			}
			
			@Override
			public void onError(String[] strings) {
				LogUtils.i("applog", "------"+"onError" +",user_phone_registered,"+strings[1]);
				Message message = new Message();
				message.what = 100000;
				loginHandler.sendMessage(message);
			}
			
		});
	}


	/**
	 * Built with no Looper argument during construction, so it is bound to that thread's looper
	 * and handleMessage runs there.
	 */
	private Handler loginHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// Stopped before the switch, so the busy dialog closes for success, failure and
			// unknown codes alike.
			uiManager.stopBusyDialog(loginVerify1Activity);
			switch (msg.what) {
			case 0:
				gotoLoginVerify2Activity();
				break;
			case 1:
				gotoLoginUnrest1Activity();
				break;
			case 2:
				gotoRegistStep1Activity();
				break;
			case 100000:
			{
				if(msg.obj!=null &&Utils.isStringNotBlank((String)msg.obj)){
					Toast.makeText(loginVerify1Activity, (String)msg.obj, Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(loginVerify1Activity, "网络连接异常，请尝试确认您的网络设置", Toast.LENGTH_SHORT).show();
				}
				break;
			}
			}
		}
	};
	
	/**
	 * Yields {"phone": entered text} for the "option" extra; if building the JSON throws, null is
	 * returned and the extra is null.
	 */
	public String getOption(){
		try{
			JSONObject option = new JSONObject();
			option.put("phone", login_verify_hpone_et1.getText().toString());
			return option.toString();
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 跳转到注册界面的第一步
	 */
	public void gotoRegistStep1Activity(){
		Intent intent = new Intent(loginVerify1Activity,RegistStep1Activity.class);
		intent.putExtra("option", getOption());
		startActivity(intent);
		
	}
	
	/**
	 * 跳转到登录界面的第二步
	 */
	public void gotoLoginVerify2Activity(){
		Intent intent = new Intent(this,LoginVerify2Activity.class);
		startActivity(intent);
	}
	
	/**
	 * 跳转到用户认证界面
	 */
	public void gotoLoginUnrest1Activity(){
		Intent intent = new Intent(loginVerify1Activity,LoginUnrest1Activity.class);
		intent.putExtra("option", getOption());
		startActivity(intent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}



	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
	
	/**
	 * 退出Activity处理
	 */
	@Override
	protected void onDestroy() {
		// 销毁注册的广播接收器
		super.onDestroy();
		if (loginCommandReceiver != null) {
			unregisterReceiver(loginCommandReceiver);
		}

	}

	@Override
	public void onBackPressed() {
		// The cancel result is set before super finishes the activity, so the caller receives
		// RESULT_CANCELED.
		setResult(RESULT_CANCELED, null);
		super.onBackPressed();
	}
}
