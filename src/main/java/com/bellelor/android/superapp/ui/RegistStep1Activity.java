/*
 * Runs the first registration screen: the user enters a phone number, passes a Geetest captcha
 * check, receives an SMS code and submits it to get a token for RegistStep3Activity. smscode()
 * asks the captcha server for status, gtManager_handler opens the captcha dialog, and a successful
 * captcha result requests the SMS through LoginManager. smscode_response() then starts a 60-second
 * resend countdown and routes the outcome through smscodeHandler. Submitting the typed code calls
 * user_phone_verify(), whose result reaches user_phone_verifyHandler, which opens the next step on
 * success. Network callbacks only post Messages to Handlers that do the UI work, and the isActive
 * flag shared with the countdown thread is cleared in onDestroy to stop it.
 */
package com.bellelor.android.superapp.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.geetest.android.sdk.Geetest;
import com.geetest.android.sdk.GtDialog;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IUIManager;
import com.bellelor.android.superapp.R;
import com.bellelor.android.superapp.services.LoginManager;
import com.bellelor.android.superapp.utils.ImageUtil;
import com.bellelor.android.superapp.utils.Utils;
import com.bellelor.android.superapp.vo.Smscode;
import com.bellelor.android.superapp.vo.UserPhoneVerify;
import com.pelverix.android.common2.IObject;
import com.pelverix.android.common2.core.activity.BaseActivity;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RegistStep1Activity extends BaseActivity {
	/**
	 * Self-reference used as the Context for dialogs, toasts and intents by the anonymous Handlers
	 * and callbacks here and by the helper classes in this package.
	 */
	RegistStep1Activity registStep1Activity;
	//验证码布局
	LinearLayout login_verify_rl4;
	/**
	 * Second send button; it starts the same smscode() flow as regist_step1_bt1.
	 */
	Button login_verify2_bt2;
	/**
	 * Image-captcha dialog; openPicDialog stops any earlier one before replacing it, so only the
	 * newest is kept here.
	 */
	LoginVerify2ProgressDialog dlg;
	/**
	 * Busy-dialog service looked up in onCreate; handlers and dialog callbacks call stopBusyDialog
	 * on it when a request finishes.
	 */
	IUIManager uiManager;
	/**
	 * Send-code button, shown while the code field is blank and relabelled by the resend
	 * countdown.
	 */
	Button regist_step1_bt1;
	/**
	 * Verify button, shown instead of regist_step1_bt1 once the code field holds non-blank text.
	 */
	Button regist_step1_bt2;
	//注册手机号码
	EditText regist_step1_et1;
	//验证码
	EditText regist_step1_et2;
	EditText regist_step2_et4;
	/**
	 * Phone number the SMS code is requested for; set by loadData from the option extra,
	 * overwritten by smscode() from the input field, then sent by user_phone_verify().
	 */
	private String phone;
	/**
	 * 1 after onCreate, 2 once an image captcha has been shown.
	 */
	private int step;
	
	/**
	 * Handles smscode_response outcomes: what 0 means the SMS was sent, 1 carries a Smscode whose
	 * captcha image must be solved, and 100000 carries an optional error string; the busy dialog
	 * is stopped first for every message.
	 */
	Handler smscodeHandler = new Handler(){
		public void handleMessage(Message msg) {
			uiManager.stopBusyDialog(registStep1Activity);
			switch(msg.what){
			case 1:
				Smscode smscode = (Smscode) msg.obj;
				// The image string is checked again here; an empty one gets the network-error
				// toast.
				if(	smscode.getCaptcha() != null && !"".equals(smscode.getCaptcha())){
					// Decodes the captcha string into a Bitmap and shows it for the current phone.
					Bitmap bitmap = ImageUtil.stringtoBitmap(smscode.getCaptcha());
					openPicDialog(bitmap,phone);
					step = 2;
					Toast.makeText(registStep1Activity, "请输入图片验证码！", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(registStep1Activity, "网络连接异常，请尝试确认您的网络设置", Toast.LENGTH_SHORT).show();
				}
				break;
			case 0:
				Toast.makeText(registStep1Activity, "已发送短信验证码，请注意接收！", Toast.LENGTH_SHORT).show();
				break;
			case 100000:
				// Uses the server message when it is a non-blank String, otherwise the default
				// network-error text.
				Toast.makeText(registStep1Activity, (msg.obj != null)&&Utils.isStringNotBlank((String)msg.obj)?(String)msg.obj:"网络连接异常，请尝试确认您的网络设置", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	
	
	//gt验证
	private Geetest captcha = new Geetest(this);	
	/**
	 * Order matters: the self-reference and uiManager are set before initView and loadData use
	 * them, and isActive is set before any countdown thread can read it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2131362108);
		registStep1Activity = this;
		uiManager = (IUIManager) BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE");	
		step = 1;
		isActive = true;
		initView();
		loadData();
	}
	
	private void initView() {
		regist_step1_et2 = (EditText)findViewById(R.id.regist_step1_et2);
		// Swaps the buttons on every edit: trimmed non-blank text shows regist_step1_bt2 and hides
		// bt1, while "  " trims to length 0 and brings bt1 back; the buttons are assigned further
		// down, before any user edit can fire this.
		regist_step1_et2.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				String code = s.toString();
				if(code != null && code != "" && code.trim().length()>0){
					regist_step1_bt1.setVisibility(View.GONE);
					regist_step1_bt2.setVisibility(View.VISIBLE);
				}else{
					regist_step1_bt1.setVisibility(View.VISIBLE);
					regist_step1_bt2.setVisibility(View.GONE);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});

		regist_step1_bt1 = (Button)findViewById(R.id.regist_step1_bt1);
		regist_step1_bt1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				smscode();
			}
		});
 
		regist_step1_bt2 = (Button)findViewById(R.id.regist_step1_bt2);
		regist_step1_bt2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String code = regist_step1_et2.getText().toString();
				// Needs at least three untrimmed characters: "12" gives the error toast, "123"
				// calls user_phone_verify().
				if(code != null && code != "" && code.length()>2){
					user_phone_verify();		
				}else{
					Toast.makeText(registStep1Activity, "验证码错误", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		login_verify2_bt2 = (Button)findViewById(R.id.login_verify2_bt2);
		login_verify2_bt2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				smscode();
			}
		});
		
		//返回
		findViewById(R.id.regist_step1_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
		
		regist_step1_et1 = (EditText)findViewById(R.id.regist_step1_et1);
		regist_step2_et4 = (EditText)findViewById(R.id.regist_step2_et4);
		login_verify_rl4 = (LinearLayout)findViewById(R.id.login_verify_rl4);
	}
	    
	/**
	 * Reads the option extra as JSON with a phone key, the same shape getOption builds for the
	 * next step, and prefills both the phone field and the input.
	 */
	private void loadData() {
		try{
			String option = this.getIntent().getExtras().getString("option");
			if(option != null && option != ""){
				JSONObject jsonObject = new JSONObject(option);
				String  phone = jsonObject.getString("phone");
				this.phone = phone;
				regist_step1_et1.setText(phone);
			}
			// Runs only when option parsing got through without an exception; any failure is only
			// printed.
			LoginManager.getInstance().initNonces();
		}catch(Exception e){
			e.printStackTrace();
		} 
	}

	//打开图片验证码
	private void openPicDialog(Bitmap bitmap,String phone){
		if(dlg != null){
			dlg.stop();
		}
		dlg = LoginVerify2ProgressDialog.show(registStep1Activity, true, bitmap,phone);
	}
	
	
	/**
	 * Parses an SMS-code response for smscodeHandler: code 0 with sent true posts 0, sent false
	 * with a captcha posts 1 carrying the Smscode, sent false without one posts 100000, and a
	 * non-zero code posts 100000 with result[1] as text. A null Smscode posts nothing.
	 */
	public void smscode_response(String response){
		// The resend countdown starts on every response, before parsing and whatever the outcome.
		timerSendcode();
		String[] result = LoginManager.getInstance().getSmscodeJson(registStep1Activity, response,2);
		if (Integer.valueOf(result[0]) == 0) {
			Smscode smscode = LoginManager.getInstance().getSmscode(result[1]);
			if(smscode != null && smscode.getSent()){
				Message msg = new Message();
				msg.what = 0;
				smscodeHandler.sendMessage(msg);
			}else if(smscode != null && !smscode.getSent()){		
				if( smscode.getCaptcha() != null && !"".equals(smscode.getCaptcha())){
					Message msg = new Message();
					msg.what = 1;
					msg.obj = smscode;
					smscodeHandler.sendMessage(msg);
				}else{
					Message msg = new Message();
					msg.what = 100000;
					smscodeHandler.sendMessage(msg);
				}
			}
		} else {
			Message msg = new Message();
			msg.what = 100000;
			msg.obj = result[1];
			smscodeHandler.sendMessage(msg);
		}
	}
	
	//点击发送短信验证码后调
	public void smscode(){
		// Captures the trimmed phone, shows the busy dialog on the UI thread and asks the captcha
		// server for status; the callback only forwards that status to gtManager_handler as what
		// 0.
		try{
			phone = regist_step1_et1.getText().toString().trim();
			registStep1Activity.runOnUiThread(new Runnable() {  
	            @Override  
	            public void run() {  
	            	uiManager.showBusyDialog(registStep1Activity, "数据加载中...", null);
	            }  
	        });
			captcha.checkServer(new IObject() {
				@Override
				public void callback(Object status) {	
					try {
						Message msg = new Message();
						msg.what = 0;
						msg.obj = status;
						gtManager_handler.sendMessage(msg);
					} catch (Throwable e) {
						e.printStackTrace();
					}	
				}
			});	
		}catch(Throwable e){
			e.printStackTrace();
		}
	}
    
	/**
	 * Builds the captcha dialog from the values checkServer gathered; cancel, close, ready and
	 * result callbacks all stop the busy dialog, and a successful result then requests the SMS
	 * code.
	 */
	public void openGtTest(Context context,final String gt,String challenge,boolean success,final String userid,final int gtServerStatus,final String phone) {
		GtDialog dialog = new GtDialog(context,2131690045,gt, challenge, success,true);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {			
			@Override
			public void onCancel(DialogInterface dialog) {
				uiManager.stopBusyDialog(registStep1Activity);
			}
		});
		dialog.setGtListener(new GtDialog.GtListener() {
			@Override
			public void gtResult(boolean status, String result) {
				uiManager.stopBusyDialog(registStep1Activity);
				if(status){
					LogUtils.i("applog","------result,"+result);
					try {
						JSONObject res_json = new JSONObject(result);
						// Maps the three geetest_* fields of the result JSON to gtChallenge,
						// gtValidate and gtSeccode, plus userid and the server status as a string;
						// a missing field throws JSONException, which is printed, and no request
						// is sent.
						Map err_params = new HashMap();
						err_params.put("gtChallenge", res_json.getString("geetest_challenge"));
						err_params.put("gtValidate", res_json.getString("geetest_validate"));
						err_params.put("gtSeccode", res_json.getString("geetest_seccode"));
						err_params.put("userid", userid);
						err_params.put("gtServerStatus", gtServerStatus+"");
						registStep1Activity.runOnUiThread(new Runnable() {  
				            @Override  
				            public void run() {  
				            	uiManager.showBusyDialog(registStep1Activity, "数据加载中...", null);
				            }  
				        });
						// Both outcomes go to smscode_response, so an error's result[1] is parsed
						// like a response and also starts the countdown.
						LoginManager.getInstance().svc_gtSmsCode(registStep1Activity, err_params,phone,null,0,new IHttpRep() {
							@Override
							public void onError(String[] result) {
								LogUtils.i("applog","------------svc_gtSmsCode,onError,"+ result[1]);
								uiManager.stopBusyDialog(registStep1Activity);
								smscode_response(result[1]);
							}
							@Override
							public void onComplete(String response) {
								LogUtils.i("applog","------------svc_gtSmsCode,onComplete,"+ response);
								uiManager.stopBusyDialog(registStep1Activity);
								smscode_response(response);
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			@Override
			public void gtCallClose() {
				uiManager.stopBusyDialog(registStep1Activity);
			}
			@Override
			public void gtCallReady(Boolean status) {
				uiManager.stopBusyDialog(registStep1Activity);
			}
		});
	}
	
	/**
	 * Receives the checkServer status as a Boolean in msg.obj: true opens the captcha dialog with
	 * the SDK's values, false shows the SDK's error message and ends the busy dialog.
	 */
	private Handler gtManager_handler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 0:
				try {
					if ((Boolean)msg.obj) {
						openGtTest(RegistStep1Activity.this,captcha.getGt(), 
								captcha.getChallenge(), 
								captcha.getSuccess(),
								captcha.getUserid(),
								captcha.getGtServerStatus(),
								phone);	
					} else {
						Toast.makeText(getBaseContext(), captcha.getErrorMsg(),Toast.LENGTH_SHORT).show();
						uiManager.stopBusyDialog(registStep1Activity);
					}	
				} catch (Throwable e) {
					e.printStackTrace();
				}
	         break;	
			}
		}
	};
	
	//手机验证
	public void user_phone_verify(){
		// Sends the stored phone, taken from the last send request or the option extra rather than
		// re-read from the field, together with the trimmed code.
		registStep1Activity.runOnUiThread(new Runnable() {  
            @Override  
            public void run() {  
            	uiManager.showBusyDialog(registStep1Activity, "数据加载中...", null);
            }  
        });
		
		LoginManager.getInstance().user_phone_verify(registStep1Activity,phone,regist_step1_et2.getText().toString().trim(),new IHttpRep() {
	    	@Override
	    	public void onError(String[] result) {
	    		LogUtils.i("applog","------onError,user_phone_verify,"+ result[1]);
	    		Message msg = new Message();
	    		msg.what = 100000;
	    		user_phone_verifyHandler.sendMessage(msg);
	    	}
	    	@Override
	    	public void onComplete(String response) {
	    		LogUtils.i("applog","------------onComplete,user_phone_verify");
	    		// Code 0 with a non-blank result posts 0 with the UserPhoneVerify, 400021 posts
	    		// the wrong-code case, and anything else posts 100000 with result[1]; onError
	    		// posts 100000 without text, so the default message is shown.
	    		String[] result = LoginManager.getInstance().getUserPhoneVerifyJson(registStep1Activity,response,2);
				if (Integer.valueOf(result[0]) == 0) {
					UserPhoneVerify userPhoneVerify = LoginManager.getInstance().getUserPhoneVerify(result[1]);
					if(userPhoneVerify != null && Utils.isStringNotBlank(userPhoneVerify.getResult())){
						Message msg = new Message();
						msg.what = 0;
						msg.obj = userPhoneVerify;
						user_phone_verifyHandler.sendMessage(msg);
					}else{
						Message msg = new Message();
						msg.what = 100000;
						user_phone_verifyHandler.sendMessage(msg);
					}
				}else if(Integer.valueOf(result[0]) == 400021){
					Message msg = new Message();
					msg.what = 400021;
					user_phone_verifyHandler.sendMessage(msg);
				}else{
					Message msg = new Message();
					msg.what = 100000;
					msg.obj = result[1];
					user_phone_verifyHandler.sendMessage(msg);
				}
	    	}
	    });
	}
	
	/**
	 * Stops the busy dialog, then shows a toast or, on what 0, passes the verify result to
	 * gotoRegistStep3Activity as the token.
	 */
	private Handler user_phone_verifyHandler = new Handler(){
  		public void handleMessage(Message msg) {
  			uiManager.stopBusyDialog(registStep1Activity);
  			try{
  				switch(msg.what){
  				case 100000:
  					Toast.makeText(baseActivity, (msg.obj != null)&&Utils.isStringNotBlank((String)msg.obj)?(String)msg.obj:"网络连接异常，请尝试确认您的网络设置", Toast.LENGTH_SHORT).show();
  					break;
  				case 400021:
					Toast.makeText(registStep1Activity, "验证码不正确，请重新输入！", Toast.LENGTH_SHORT).show();
					break;				
  				case 0:
  					UserPhoneVerify userPhoneVerify = (UserPhoneVerify) msg.obj;
  					gotoRegistStep3Activity(userPhoneVerify.getResult());
  					break;
  				}
  			}catch(Exception e){
  				e.printStackTrace();
  			}
  		};
  	};
  	
  	/**
  	 * Opens RegistStep3Activity with the option extra from getOption; this activity is not
  	 * finished, so back returns here.
  	 */
  	public void gotoRegistStep3Activity(String token){
  		Intent intent = new Intent(registStep1Activity,RegistStep3Activity.class);
  		intent.putExtra("option",getOption(token));
  		this.startActivity(intent);
  	}
  	
  	/**
  	 * Builds JSON with phone and token, reading the phone from the input field; returns null if
  	 * building throws, and the extra is then null.
  	 */
  	public String getOption(String token){
  		try{
  			JSONObject jsonObject = new JSONObject();
  			jsonObject.put("phone", regist_step1_et1.getText().toString());
  			jsonObject.put("token", token);
  			return jsonObject.toString();
  		}catch(Exception e){
  			e.printStackTrace();
  			return null;
  		}
  	}
	
  	//发送验证码计时器
 	private boolean isActive = false;
 	/**
 	 * Each tick carries the remaining seconds in msg.obj: above 0 the button shows "(n)重新发送" and
 	 * is disabled, at 0 it is set to the resource label and background and enabled; ticks are
 	 * ignored once isActive is false.
 	 */
 	private Handler timerSendcodeHandler = new Handler(){
 		public void handleMessage(Message msg) {
 			if(isActive){
 				switch(msg.what){
  				case 1:
  					try{
  						if((Integer)msg.obj == 0){
  		  					regist_step1_bt1.setText(2131624443);
  		  					regist_step1_bt1.setBackgroundResource(2131165496);
  		  					regist_step1_bt1.setEnabled(true);
  						}else{
  		  					regist_step1_bt1.setText("("+(Integer)msg.obj+")重新发送");
  		  					regist_step1_bt1.setBackgroundResource(2131165894);
  		  					regist_step1_bt1.setEnabled(false);
  						}
  					}catch(Exception e){
  						e.printStackTrace();
  					}
 	            break;			
 				}
 			}
  		};
  	};
  	
  	/**
  	 * Each call starts its own thread that posts 61 ticks, 60 down to 0, one second apart, so the
  	 * button unlocks about 60 seconds after the response; isActive is checked before each tick.
  	 */
  	public void timerSendcode(){
		new Thread(new Runnable(){
			public void run() {
				try{
					if(isActive){
						for(int i=60;i>=0;i--){
			            	if(!isActive){
			            		break;
			            	}
		            		Message msg = new Message();
		            		msg.what = 1;
		            		msg.obj = i;
		            		timerSendcodeHandler.sendMessage(msg);	  	
							Thread.sleep(1000);
		            	}
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the flag ends countdown threads at their next check and makes the timer handler
		// drop late ticks.
		isActive = false;
	}

}
