/*
 * Runs the first step of a password reset. The user enters a phone number and passes a Geetest
 * check, which gets an SMS code sent. The user types that code, and once the server verifies it
 * the screen opens LoginRestpsd2Activity with the phone and the returned token. smscode() shows a
 * busy dialog and asks the Geetest object to check its server. That result goes through
 * gtManager_handler to openGtTest, whose success path calls svc_gtSmsCode and feeds the reply to
 * smscode_response, which starts the resend countdown and posts the outcome to smscodeHandler.
 * Verification goes through user_phone_verify and user_phone_verifyHandler; network callbacks only
 * post Messages to the Handlers, which update the views, and isActive stops the countdown after
 * onDestroy.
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

public class LoginRestpsd1Activity extends BaseActivity{
	
	/**
	 * Self reference set in onCreate, used as the Context inside anonymous classes and by the
	 * helper classes in this package.
	 */
	LoginRestpsd1Activity loginRestpsd1Activity;
	/**
	 * Shows and stops the busy dialog; every handler below stops it first, whatever the outcome.
	 */
	IUIManager uiManager;

	EditText regist_step1_et1;
	EditText regist_step1_et2;
	Button regist_step1_bt1;
	Button regist_step1_bt2;
	EditText regist_step2_et4;
	Button login_verify2_bt2;
	
	/**
	 * Set to 1 in onCreate and to 2 once the picture captcha dialog has been opened.
	 */
	private int step;
	private String phone;
	
	/**
	 * Current picture captcha dialog; openPicDialog stops the old one before showing a new one, so
	 * only one is kept.
	 */
	LoginVerify2ProgressDialog dlg;

	LinearLayout login_verify_rl4;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loginrestpsd1);
        loginRestpsd1Activity = this;
        uiManager = (IUIManager)BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE");
        
        step = 1;
        // Must be true before initData, because initData may call smscode() right away and a later
        // timerSendcode thread exits at once while this is false.
        isActive = true;
        
        // Views must be bound before initData writes the prefilled phone into regist_step1_et1.
        initView();
        
        initData();
    }
	
	private void initView() {

		regist_step1_et1 = (EditText)findViewById(R.id.regist_step1_et1);
		regist_step2_et4 = (EditText)findViewById(R.id.regist_step2_et4);
		login_verify_rl4 = (LinearLayout)findViewById(R.id.login_verify_rl4);
		
		
		regist_step1_et2 = (EditText)findViewById(R.id.regist_step1_et2);
		// Swaps the two buttons: any non-blank code hides the send button and shows the submit
		// button, and a blank one such as "  " restores the send button. The buttons are bound
		// below, which is safe because the watcher only fires on later edits.
		regist_step1_et2.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			
			public void afterTextChanged(Editable s) {
				String smscode = s.toString();
				
				if(smscode != null && smscode != "" && smscode.trim().length() > 0) {
					regist_step1_bt1.setVisibility(View.GONE);
					regist_step1_bt2.setVisibility(View.VISIBLE);
				} else {
					regist_step1_bt1.setVisibility(View.VISIBLE);
					regist_step1_bt2.setVisibility(View.GONE);
				}
				
			}
		});
		
		regist_step1_bt1 = (Button)findViewById(R.id.regist_step1_bt1);
		regist_step1_bt1.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				phone = regist_step1_et1.getText().toString().trim();
				// A phone is accepted only if it is 11 characters after trimming and starts with
				// "1", e.g. "12345678901"; anything else shows the phone error toast.
				if(phone != null && phone.length() == 11 && phone.startsWith("1")) {
				
					smscode();
				} else {
					Toast.makeText(loginRestpsd1Activity, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
				}
			}});
		
		regist_step1_bt2 = (Button)findViewById(R.id.regist_step1_bt2);
		regist_step1_bt2.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				phone = regist_step1_et1.getText().toString().trim();
				if(phone != null && phone.length() == 11 && phone.startsWith("1")) {
				
					String smscode = regist_step1_et2.getText().toString();
					
					// The code must be longer than 2 characters: "12" is rejected with a toast,
					// "123" goes on to server verification.
					if(smscode != null && smscode != "" && smscode.length() > 2) {
						
						user_phone_verify();
						
					} else {
						Toast.makeText(loginRestpsd1Activity, "验证码错误",Toast.LENGTH_SHORT).show();
					}
					
				} else {
					Toast.makeText(loginRestpsd1Activity, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
				}
				
				
			}
		});
		
		// Second send button; same phone check and the same smscode() flow as regist_step1_bt1.
		login_verify2_bt2 = (Button)findViewById(R.id.login_verify2_bt2);
		login_verify2_bt2.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {

				phone = regist_step1_et1.getText().toString().trim();
				if(phone != null && phone.length() == 11 && phone.startsWith("1")) {
				
					smscode();
				} else {
					Toast.makeText(loginRestpsd1Activity, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		
		
		
		findViewById(R.id.regist_step_header_left).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				finish();
				
				
			}});
		
	}
	
	
	/**
	 * Resets the login nonces, then reads an optional JSON "option" extra. If it holds a non-blank
	 * "phone", that phone is prefilled and an SMS request starts at once. Bad JSON or a missing
	 * "phone" key is caught and printed, so the screen just stays empty.
	 */
	private void initData() {
		try {
			
			LoginManager.getInstance().initNonces();
			
			
			Bundle bundle = getIntent().getExtras();
			if(bundle != null && bundle.containsKey("option")) {
				String option = bundle.getString("option");
				
				if(option != null && option != "") {
					
					JSONObject jsonObject = new JSONObject(option);
					
					phone = jsonObject.getString("phone");
					
					if(Utils.isStringNotBlank(phone)) {
					
						regist_step1_et1.setText(phone);
						smscode();
					}
				}
			}
					
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Stops the busy dialog, then handles the outcome. Code 0 restarts the send flow, codes 1 and
	 * 2 show the same not-registered toast, and 100000 shows a message.
	 */
	Handler loginHandler = new Handler() {
		public void handleMessage(Message msg) {
			uiManager.stopBusyDialog(loginRestpsd1Activity);
			
			switch(msg.what) {

	 			case 0: {

	 				smscode();

	 				break;
	 			}
	 			case 1: {
	 				
	 				Toast.makeText(loginRestpsd1Activity, "用户未注册，请先注册！", Toast.LENGTH_SHORT).show();
	 				
	 				break;
	 			}

	 			case 2: {
	 				
	 				Toast.makeText(loginRestpsd1Activity, "用户未注册，请先注册！", Toast.LENGTH_SHORT).show();
	 				
	 				break;
	 			}
	 			case 100000: {
	 				String msg_info = "网络连接异常，请尝试确认您的网络设置";
	 				
	 				// For 100000, msg.obj is cast to String; a non-blank text replaces the default
	 				// network message.
	 				if(msg.obj != null && Utils.isStringNotBlank((String)msg.obj) == true) msg_info = (String)msg.obj;
	 				
	 				Toast.makeText(loginRestpsd1Activity, msg_info, Toast.LENGTH_SHORT).show();
	 				
	 				break;
	 			}
			}
		}

	};

	
	/**
	 * Receives the outcomes posted by smscode_response and by
	 * LoginRestpsd1ActivitySmsCodeCallback. It is package-visible so that callback class can reach
	 * it.
	 */
	Handler smscodeHandler = new Handler() {
		public void handleMessage(Message msg) {
			uiManager.stopBusyDialog(loginRestpsd1Activity);
			
			switch(msg.what) {

	 			case 0: {

	 				Toast.makeText(loginRestpsd1Activity, "已发送短信验证码，请注意接收！", Toast.LENGTH_SHORT).show();
	 				
	 				break;
	 			}
	 			case 1: {
	 				
	 				Smscode smscode = (Smscode)msg.obj;
	 				
	 				// Code 1 carries a Smscode whose captcha image text is turned into a Bitmap
	 				// and shown in a picture dialog. The Smscode is not null here, because
	 				// smscode_response posts code 1 only with a non-empty captcha.
	 				if(smscode.getCaptcha() != null && !smscode.getCaptcha().isEmpty()) {
	 					

    					Bitmap bitmap = ImageUtil.stringtoBitmap(smscode.getCaptcha());
    					
    					openPicDialog(bitmap, phone);

    					step = 2;
    					
    					Toast.makeText(loginRestpsd1Activity, "请输入图片验证码！", Toast.LENGTH_SHORT).show();
	 				} else {
	 					Toast.makeText(loginRestpsd1Activity, "网络连接异常，请尝试确认您的网络设置", Toast.LENGTH_SHORT).show();
	 				}
	 				
	 				break;
	 			}
	 			case 100000: {
	 				String msg_info = "网络连接异常，请尝试确认您的网络设置";
	 				
	 				if(msg.obj != null && Utils.isStringNotBlank((String)msg.obj) == true) msg_info = (String)msg.obj;
	 				
	 				Toast.makeText(loginRestpsd1Activity, msg_info, Toast.LENGTH_SHORT).show();
	 				
	 				break;
	 			}
			}
		}

	};
	
	private void openPicDialog(Bitmap bitmap, String phone) {

		if(dlg != null) {
			dlg.stop();
		}

		dlg = LoginVerify2ProgressDialog.show(loginRestpsd1Activity, true, bitmap, phone);

    }
	
	/**
	 * Starts the resend countdown before parsing, so the send button is locked even when the reply
	 * is an error. response_info[0] must be numeric text. Code 0 with sent=true posts 0. Code 0
	 * with sent=false and a captcha posts 1 with the Smscode, while sent=false without a captcha
	 * posts 100000 with the default text. A non-zero code posts 100000 with response_info[1] as
	 * the message, and a null Smscode posts nothing.
	 */
	public void smscode_response(String response) {

		timerSendcode();
    	String[] response_info = LoginManager.getInstance().getSmscodeJson(loginRestpsd1Activity, response, 2);

    	int resultCode = Integer.valueOf(response_info[0]);
    	
    	if(resultCode == 0) {

    		Smscode smscode = LoginManager.getInstance().getSmscode(response_info[1]);
    		
    		if(smscode != null && smscode.getSent() == true) {
    			
    			final Message m = new Message();
				 m.what = 0;
				 
				 smscodeHandler.sendMessage(m);
				
    		} else if(smscode != null && smscode.getSent() == false) {
    			if(smscode.getCaptcha() != null && !smscode.getCaptcha().isEmpty()) {
    				
    				Message m = new Message();
		 			m.what = 1;
		 			m.obj = smscode;

		 			smscodeHandler.sendMessage(m);
    			} else {
    				Message m = new Message();
	 			 	m.what = 100000;

	 			 	smscodeHandler.sendMessage(m);
    			}
    			
    		}
    		
    				
    		
    	} else {
			 Message m = new Message();
			 m.what = 100000;
			 m.obj = response_info[1];
			 smscodeHandler.sendMessage(m);

		}
    	
		
      }

    /**
     * Shows the busy dialog through runOnUiThread, then asks Geetest to check its server. The
     * callback only forwards the result as what 0 to gtManager_handler, which expects a Boolean.
     * Throwables are printed and not rethrown.
     */
    public void smscode() { 

     	try {
     		
	     	loginRestpsd1Activity.runOnUiThread(new Runnable() {
				
				public void run() {
					uiManager.showBusyDialog(loginRestpsd1Activity,"数据加载中...",null);
					
				}
			});

    	
			captcha.checkServer(new IObject(){

				public void callback(Object obj) {
					try {
						
						Message message = new Message();
						message.what=0;
						message.obj=obj;
						gtManager_handler.sendMessage(message);
						
					} catch (Throwable e) {
						e.printStackTrace();
					}
					
				}
				
			});
     	} catch (Throwable e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Created with this activity when the instance is built; after checkServer it supplies the gt
     * key, challenge, success flag, user id, server status and error text read by
     * gtManager_handler.
     */
    private Geetest captcha = new Geetest(this);
	
    /**
     * Builds the Geetest dialog with the values from checkServer. Cancel, close, ready and any
     * result all stop the busy dialog, and a failed result does nothing else. On success the
     * returned JSON must contain geetest_challenge, geetest_validate and geetest_seccode, or the
     * JSONException is printed and no request is sent.
     */
    public void openGtTest(Context context, final String gtkey, String gtChallenge, boolean gtSuccess, final String userid, final int gtServerStatus, final String phone) {
    	com.geetest.android.sdk.GtDialog captchaDailog = new com.geetest.android.sdk.GtDialog(context, R.style.captcha_dialog, gtkey, gtChallenge, gtSuccess, true);
		
		captchaDailog.setOnCancelListener(new DialogInterface.OnCancelListener(){


			public void onCancel(DialogInterface arg0) {
				uiManager.stopBusyDialog(loginRestpsd1Activity);
				
			}});
		
		captchaDailog.setGtListener(new GtDialog.GtListener(){

			
			public void gtResult(boolean success, String result) {

				uiManager.stopBusyDialog(loginRestpsd1Activity);
				
				if(success) {
					LogUtils.i("applog", "------result,"+result);
					
					
					try {
						JSONObject json = new JSONObject(result);
						
						 Map<String, String> parameters = new HashMap<String, String>();
						 
						 parameters.put("gtChallenge",json.getString("geetest_challenge"));
						 parameters.put("gtValidate",json.getString("geetest_validate"));
						 parameters.put("gtSeccode",json.getString("geetest_seccode"));
						 parameters.put("userid", userid);
						 // The int status goes in as text, e.g. 1 becomes "1".
						 parameters.put("gtServerStatus", gtServerStatus + "");
						 
						 loginRestpsd1Activity.runOnUiThread(new Runnable() {
							
							public void run() {
								uiManager.showBusyDialog(loginRestpsd1Activity,"数据加载中...",null);
								
							}
						 });
						 
						 // Completion and error both end in smscode_response; on error only
						 // response[1] is passed, so it is parsed as if it were a reply body.
						 LoginManager.getInstance().svc_gtSmsCode(loginRestpsd1Activity, parameters, phone, null, 0, new IHttpRep(){

								public void onComplete(String response) {
									LogUtils.i("applog", "------------svc_gtSmsCode,onComplete,"+response);
									uiManager.stopBusyDialog(loginRestpsd1Activity);
									smscode_response(response);
									
								}
								
								public void onError(String[] response) {
									LogUtils.i("applog", "------------svc_gtSmsCode,onError,"+response[1]);
									uiManager.stopBusyDialog(loginRestpsd1Activity);
									smscode_response(response[1]);
								}
								
							});
					} catch (Exception e) {
						e.printStackTrace();
					}
				 	
				}
				
			}

			
			public void gtCallClose() {
				uiManager.stopBusyDialog(loginRestpsd1Activity);
			}

			
			public void gtCallReady(Boolean status) {
				uiManager.stopBusyDialog(loginRestpsd1Activity);
			}

			
			
		});
    }

    /**
     * Handles only what 0. A true result opens the Geetest dialog with the values stored on
     * captcha, and false shows captcha's error text and stops the busy dialog. A null or
     * non-Boolean obj throws, and the Throwable is caught and printed.
     */
    private Handler gtManager_handler = new Handler() {

        public void handleMessage(Message message) {
            if (message.what == 0)
                try {
                	
                	Boolean result = (Boolean)message.obj;

                    if (result) {
                    
            			 openGtTest(loginRestpsd1Activity, captcha.getGt(), captcha.getChallenge(), captcha.getSuccess(), captcha.getUserid(), captcha.getGtServerStatus(), phone);

                    } else {
                        // Duration 0 is the value of Toast.LENGTH_SHORT.
                        Toast.makeText(getBaseContext(), captcha.getErrorMsg(), 0).show();
                        uiManager.stopBusyDialog(loginRestpsd1Activity);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            
        }
    };
	
    
    /**
     * Code 0 passes the verified result string as the token to the next screen; 100000 shows
     * msg.obj if it is non-blank text, else the default network message.
     */
    private Handler user_phone_verifyHandler = new Handler() {
		public void handleMessage(Message msg) {
			uiManager.stopBusyDialog(loginRestpsd1Activity);
			
			switch(msg.what) {

	 			case 0: {

	 				UserPhoneVerify userPhoneVerify = (UserPhoneVerify)msg.obj;

	 				gotoLoginRestpsd2Activity(userPhoneVerify.getResult());
	 				
	 				break;
	 			}
	 			case 100000: {
	 				String msg_info = "网络连接异常，请尝试确认您的网络设置";
	 				
	 				if(msg.obj != null && Utils.isStringNotBlank((String)msg.obj) == true) msg_info = (String)msg.obj;
	 				
	 				Toast.makeText(loginRestpsd1Activity, msg_info, Toast.LENGTH_SHORT).show();
	 				
	 				break;
	 			}
			}
		}

	};
	
    /**
     * Sends the phone set by the click handler and the trimmed code. A zero result code with a
     * non-blank result posts 0. A zero code with a blank or missing result posts 100000 with the
     * default text, and a non-zero code posts 100000 with response_info[1]. On error, response[1]
     * is only logged and the default message is shown.
     */
    public void user_phone_verify() {  
    	
    	loginRestpsd1Activity.runOnUiThread(new Runnable() {
			
			public void run() {
				uiManager.showBusyDialog(loginRestpsd1Activity,"数据加载中...",null);
				
			}
		});
    	
    	String smscode = regist_step1_et2.getText().toString().trim();
    	
    	LoginManager.getInstance().user_phone_verify(loginRestpsd1Activity, phone, smscode, new IHttpRep(){

			public void onComplete(String response) {

				 LogUtils.i("applog", "------------onComplete,user_phone_verify");
				 
				 String[] response_info = LoginManager.getInstance().getUserPhoneVerifyJson(loginRestpsd1Activity, response, 2);
					
				 int resultCode = Integer.valueOf(response_info[0]);
				 
				 if(resultCode == 0) {
					 UserPhoneVerify userPhoneVerify = LoginManager.getInstance().getUserPhoneVerify(response_info[1]);
					 
					 if(userPhoneVerify != null && Utils.isStringNotBlank(userPhoneVerify.getResult()) == true) {
						 
						 Message m = new Message();
			 			 m.what = 0;
			 			 m.obj = userPhoneVerify;
			 			 
			 			 user_phone_verifyHandler.sendMessage(m);
			
					} else {
						 Message m = new Message();
			 			 m.what = 100000;
			 			
			 			 user_phone_verifyHandler.sendMessage(m);
					}
					
					 
				 } else {

					 Message m = new Message();
 					 m.what = 100000;
 					 m.obj = response_info[1];
 					 user_phone_verifyHandler.sendMessage(m);
 					 
				 }
				
			}

			public void onError(String[] response) {

				LogUtils.i("applog", "------onError,user_phone_verify,"+response[1]);
				
				Message m = new Message();
	         	m.what = 100000;
	      
	         	user_phone_verifyHandler.sendMessage(m);
				
			}
    		
    	});
     }
    
    public void gotoLoginRestpsd2Activity(String token) {
        Intent intent = new Intent(loginRestpsd1Activity, LoginRestpsd2Activity.class);
        intent.putExtra("option", getOption(token));
        startActivity(intent);
    }
    
    /**
     * Produces the same "option" format this screen reads in initData, e.g.
     * {"phone":"12345678901","token":"abc"}. The phone comes from the field untrimmed, and null is
     * returned if building the JSON fails.
     */
    public String getOption(String token) {
    	try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("phone", regist_step1_et1.getText().toString());
			jsonObject.put("token", token);

			return jsonObject.toString();
    	} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
    
	/**
	 * False until onCreate and again after onDestroy; the countdown thread and its handler both
	 * check it.
	 */
	private boolean isActive = false;
   
   /**
    * msg.obj holds the seconds left. At 0 the send button gets its normal label and background and
    * is enabled again. Any other value shows "(n)" in the label and keeps the button disabled.
    * Messages arriving after onDestroy are dropped.
    */
   private Handler timerSendcodeHandler = new Handler(){
		
		public void handleMessage(final Message msg){
			if(!isActive){
				return;
			}
			switch(msg.what){
			case 1:
				try {
					
					int timer = (Integer)msg.obj;
					
					if(timer == 0) {
						 regist_step1_bt1.setText(R.string.getseccode);
						 regist_step1_bt1.setBackgroundResource(R.drawable.selector_regist_bt2);
						 regist_step1_bt1.setEnabled(true);
					} else {
						 regist_step1_bt1.setText("(" + timer + ")重新发送");
						 regist_step1_bt1.setBackgroundResource(R.drawable.regist_et3_finnal);
						 regist_step1_bt1.setEnabled(false);
					}
					
				} catch (Exception e) {
				e.printStackTrace();
				}
			}
		}
	
   };

   /**
    * Background thread that posts 61 messages, from 60 down to 0, one second apart, so the send
    * button unlocks after about 60 seconds. It stops early once isActive turns false.
    */
   public void timerSendcode() {

		// 获取短信验证码的倒计时 
		new Thread(new Runnable(){
			public void run(){
				try{
					
					if(isActive){
					
						for (int i = 60; i >= 0; i--) {
							if(!isActive){
								return;
							}
							final Message m = new Message();
							m.what = 1;
							m.obj = i;
							timerSendcodeHandler.sendMessage(m);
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
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
    }

	@Override
	protected void onResume() {
	super.onResume();

}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends a running countdown at its next tick and makes any queued timer messages a no-op.
		isActive = false;
	}
	
}
