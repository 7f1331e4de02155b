/*
 * Runs an SMS-code login screen: onCreate reads the phone number from the "option" JSON extra and
 * at once requests a code. smscode() shows a busy dialog and asks the captcha SDK to check its
 * server. The result goes through gtManager_handler to openGtTest, whose solved challenge is sent
 * with svc_gtSmsCode and parsed in smscode_response. smscode_response posts outcomes to
 * smscodeHandler and starts a 60-second resend countdown that runs on a background thread and
 * updates the button through timerSendcodeHandler. Typing a code swaps the send button for a login
 * button, and the login result is mapped onto user_smsLoginHandler; phone, step and isActive are
 * shared by these paths.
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
import com.pelverix.android.common2.IObject;
import com.pelverix.android.common2.core.activity.BaseActivity;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginBysms1Activity extends BaseActivity {
	EditText  regist_step1_et1,regist_step1_et2,regist_step2_et4;
	Button  regist_step1_bt1,regist_step1_bt2,login_verify2_bt2;
	LinearLayout login_verify_rl4;
	private String phone;
	/**
	 * Set to 1 on creation and by every login-result branch, and set to 2 when an image-captcha
	 * dialog is opened.
	 */
	private int step;
	IUIManager uiManager;
	LoginBysms1Activity loginBysms1Activity;
	LoginVerify2ProgressDialog dlg;
	private Geetest captcha = new Geetest(this);
	/**
	 * Receives the checkServer result as what 0 with a Boolean: true opens the captcha dialog
	 * using the values now held by captcha, false shows the SDK error and clears the busy dialog;
	 * other what values are ignored.
	 */
	private Handler gtManager_handler = new Handler() {
		public void handleMessage(Message msg) {
			if(msg.what == 0) {
				try {
					// A non-Boolean or null obj throws here and is only printed by the catch
					// below, leaving the busy dialog up.
					boolean success = (Boolean)msg.obj;
					if (success) {
						openGtTest(LoginBysms1Activity.this,captcha.getGt(), captcha.getChallenge(),  captcha.getSuccess(),
							captcha.getUserid() , captcha.getGtServerStatus(), phone  );
					} else {
						Toast.makeText(getBaseContext(), captcha.getErrorMsg(), Toast.LENGTH_SHORT).show();
						uiManager.stopBusyDialog(loginBysms1Activity);
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}
	};
	/**
	 * Every message first clears the busy dialog. 0 means the code was sent, 1 carries a Smscode
	 * whose captcha string is decoded to a Bitmap for the picture dialog, and 100000 is an error.
	 */
	Handler smscodeHandler = new Handler() {
		public void handleMessage(Message msg) {
			uiManager.stopBusyDialog(loginBysms1Activity);
			switch (msg.what) {	
			case 0:
				Toast.makeText(loginBysms1Activity, "已发送短信验证码，请注意接收！", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Smscode smscode = (Smscode) msg.obj;
				if (smscode.getCaptcha() != null && !smscode.getCaptcha().isEmpty()) {
					Bitmap captchaBitmap = ImageUtil.stringtoBitmap(smscode.getCaptcha());
					openPicDialog(captchaBitmap, phone);
					step = 2;
					Toast.makeText(loginBysms1Activity, "请输入图片验证码！", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(loginBysms1Activity, "网络连接异常，请尝试确认您的网络设置", Toast.LENGTH_SHORT).show();
				}
				break;
			case 100000:
				// Shows the server text when present. For example, smscode_response posts 100000
				// with a null obj when nothing was sent and no captcha came back, and that falls
				// back to the network-error text.
				Toast.makeText(loginBysms1Activity,(msg.obj != null && Utils.isStringNotBlank((String)msg.obj)? (String)msg.obj :"网络连接异常，请尝试确认您的网络设置"), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			
		}
	};
	/**
	 * Maps login result codes. Every branch resets step to 1, and 400003 restarts the whole
	 * captcha-plus-SMS request through smscode().
	 */
	private Handler user_smsLoginHandler = new Handler() {
		public void handleMessage(Message msg) {
			uiManager.stopBusyDialog(loginBysms1Activity);
			switch (msg.what) {	
			case 0:
				// Success is only announced by broadcast; this activity does not finish itself
				// here.
				Intent intent = new Intent("ACTION_USER_LOGIN");
				sendBroadcast(intent);
				step = 1;
				break;
			case 400003:
				step = 1;
				smscode();
				break;
			case 400007:
				step = 1;
				Toast.makeText(loginBysms1Activity, "请输入正确的账号或密码", Toast.LENGTH_SHORT).show();
				break;
			case 100000:
				Toast.makeText(loginBysms1Activity,(msg.obj != null && Utils.isStringNotBlank((String)msg.obj)? (String)msg.obj :"网络连接异常，请尝试确认您的网络设置"), Toast.LENGTH_SHORT).show();
				step = 1;
				break;
				default:
					step = 1;
				break;
					
			}
			
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2131361967);
		// Self-reference used as the Context by handlers and anonymous callbacks.
		loginBysms1Activity = this;
		// Must be looked up before initData, because smscode() calls uiManager at once.
		uiManager=(IUIManager)BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE");
		step = 1;
		// Must be true before the first countdown starts; onDestroy clears it to stop the
		// countdown.
		isActive = true;
		// initView runs first because initData writes the phone into regist_step1_et1.
		initView();
		initData();
		

	}
	private void initView() {
		regist_step1_et2 = (EditText)findViewById(R.id.regist_step1_et2);
		// The watcher uses regist_step1_bt1 and bt2, which are assigned further down; it only
		// fires on later edits, once initView has finished.
		regist_step1_et2.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String code = s.toString();
				// Whitespace-only input counts as empty. Any non-blank text hides the send button
				// and shows the login button, and clearing the field reverses this.
				if (code != null && code != "" && code.trim().length() > 0) {
					regist_step1_bt1.setVisibility(View.GONE);
					regist_step1_bt2.setVisibility(View.VISIBLE);
				} else {
					regist_step1_bt1.setVisibility(View.VISIBLE);
					regist_step1_bt2.setVisibility(View.GONE);
				}
			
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
				String smsCode = regist_step1_et2.getText().toString();
				// Codes of three or more characters are submitted: "12" gets the error toast,
				// "123" goes to user_smsLogin with the phone taken from the intent.
				if (smsCode != null && smsCode != "" && smsCode.length() > 2) {
					user_smsLogin(phone, smsCode);
				} else {
					Toast.makeText(loginBysms1Activity, "验证码错误", Toast.LENGTH_SHORT).show();
				}
			}
		});
		login_verify2_bt2 = (Button) findViewById(R.id.login_verify2_bt2);
		login_verify2_bt2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				smscode();
			}
		});
		findViewById(R.id.login_verify2_iv1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		//第一步输入
		regist_step1_et1 = (EditText) findViewById(R.id.regist_step1_et1);
		//第二步
		regist_step2_et4 = (EditText) findViewById(R.id.regist_step2_et4);
		
		//第二步验证码框
		login_verify_rl4 = (LinearLayout) findViewById(R.id.login_verify_rl4);

	}
	
	private void initData() {
		try {
			Intent intent = getIntent();  
			// Without extras getExtras() returns null; the exception is caught below, so neither
			// the nonces are initialised nor a code requested.
			String option = intent.getExtras().getString("option");
			if (option != null && option != "") {
				//从intent中，为控件赋值
				JSONObject jsonobject = new JSONObject(option);
				// A missing "phone" key throws JSONException, which also skips the steps below.
				phone = jsonobject.getString("phone");
				regist_step1_et1.setText(phone);
			}
			LoginManager.getInstance().initNonces(); //初始化随机字串
			// Opening the screen requests the first code without a button press.
			smscode();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Called from initData, both resend buttons and the 400003 login result. The busy dialog is
	 * posted with runOnUiThread, and the checkServer callback is forwarded as a Message so that
	 * gtManager_handler handles it on the main thread.
	 */
	public void smscode() {
		try {
			loginBysms1Activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					uiManager.showBusyDialog(loginBysms1Activity, "数据加载中...", null);
				}
			});
			captcha.checkServer(new IObject(){
				public void callback(Object result){

					try {
						Message message = new Message();
						message.what = 0;
						message.obj = result;
						gtManager_handler.sendMessage(message);
					}
					catch(Throwable e) {
						e.printStackTrace();
					}

				}
			});
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	/**
	 * Every listener path clears the busy dialog. When status is true, the result JSON's
	 * geetest_challenge, geetest_validate and geetest_seccode are sent with userid and
	 * gtServerStatus, and both completion and error feed smscode_response. The phone parameter,
	 * not the field, is what gets sent.
	 */
	public void openGtTest(Context ctx, final String gt, final String challenge, final boolean success, final String userid, final int gtServerStatus, final String phone ) {
		GtDialog dialog = new GtDialog(ctx, 2131690045, gt, challenge, success ,true);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface d) {
				uiManager.stopBusyDialog(loginBysms1Activity);
			}
		});

		dialog.setGtListener(new GtDialog.GtListener() {
			
			public void gtResult(boolean status, String result) {
				uiManager.stopBusyDialog(loginBysms1Activity);
				if (status) {
					LogUtils.i("applog", "------result,"+result);
					try {
						JSONObject object = new JSONObject(result);
						Map<String, String> editParams = new HashMap<String, String>();
						editParams.put("gtChallenge", object.getString("geetest_challenge"));
						editParams.put("gtValidate", object.getString("geetest_validate"));	                
						editParams.put("gtSeccode", object.getString("geetest_seccode"));
						editParams.put("userid", userid);
						// The int is sent as text, e.g. 1 becomes "1".
						editParams.put("gtServerStatus", "" + gtServerStatus);
						loginBysms1Activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								uiManager.showBusyDialog(loginBysms1Activity, "数据加载中...", null);
							}
						});
						IHttpRep httpRep = new IHttpRep() {
			
							@Override
							public void onComplete(String data) {
								LogUtils.i("applog", "------------svc_gtSmsCode,onComplete,"+data);
								uiManager.stopBusyDialog(loginBysms1Activity);
								smscode_response(data);
								
							}
			
							@Override
							public void onError(String[] data) {
								LogUtils.i("applog", "------------svc_gtSmsCode,onError,"+data[1]);
								uiManager.stopBusyDialog(loginBysms1Activity);
								// The error array's second element is parsed as if it were a
								// response body, so data must hold at least two entries.
								smscode_response(data[1]);
							}
			
                        };
						LoginManager.getInstance().svc_gtSmsCode(loginBysms1Activity, editParams, phone, null ,0, httpRep);
			    	} catch (Exception e) {
			    		e.printStackTrace();
			    	}
				}
			}
			@Override
			public void gtCallClose() {
				uiManager.stopBusyDialog(loginBysms1Activity);
			}
			@Override
			public void gtCallReady(Boolean status) {
				uiManager.stopBusyDialog(loginBysms1Activity);
			}
			
		});
		
	}

	/**
	 * Starts the countdown whatever the outcome. getSmscodeJson yields [code, payload]. Code 0
	 * with sent true posts 0; sent false with a captcha posts 1 plus the Smscode; sent false
	 * without one posts 100000 with no text. Any other code posts 100000 with the payload as the
	 * message, and a null Smscode posts nothing.
	 */
	public void smscode_response(String datas) {
		timerSendcode();
		String[] smscodejson = LoginManager.getInstance().getSmscodeJson(loginBysms1Activity, datas,2);
		if(Integer.valueOf(smscodejson[0]) == 0){
			Smscode smscode = LoginManager.getInstance().getSmscode(smscodejson[1]);
			if (smscode != null  && smscode.getSent()) {
				Message message = new Message();
				message.what = 0;
				this.smscodeHandler.sendMessage(message);
			} else if (smscode != null && !smscode.getSent()) {
				if (smscode.getCaptcha() != null && !smscode.getCaptcha().isEmpty()) {
					Message message = new Message();
					message.what = 1;
					message.obj = smscode;
					this.smscodeHandler.sendMessage(message);
				} else {
					Message message = new Message();
					message.what = 100000;
					this.smscodeHandler.sendMessage(message);
				}
			}
		} else {
			Message message = new Message();
			message.what = 100000;
			message.obj =smscodejson[1];
			this.smscodeHandler.sendMessage(message);
		}

		
	}
	/**
	 * Stops any previous picture dialog before showing a new one, and keeps the new one in dlg.
	 */
	private void openPicDialog(Bitmap btMap, String phone) {

		if (dlg != null) {
			dlg.stop();
		}
		dlg = LoginVerify2ProgressDialog.show(loginBysms1Activity, true, btMap, phone);
	}
	/**
	 * The result codes are translated into handler messages. 400020 is posted as 400003, so it
	 * also triggers a fresh code request. onError posts 100000 without text, which gives the
	 * generic network message, and unknown codes pass their payload text through.
	 */
	public void user_smsLogin(String phone, String smsCode) {
		loginBysms1Activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				uiManager.showBusyDialog(loginBysms1Activity, "数据加载中...", null);
			}
		});
		LoginManager.getInstance().user_smsLogin(loginBysms1Activity, phone, smsCode, new IHttpRep() {
			
			@Override
			public void onError(String[] data) {
				LogUtils.i("applog", "------onError,user_smsLogin,"+data[1]);
				Message message = new Message();
				message.what = 100000;
				user_smsLoginHandler.sendMessage(message);
			}
			
			@Override
			public void onComplete(String data) {
				LogUtils.i("applog", "------------onComplete,user_smsLogin");
				String[] userLoginJson = LoginManager.getInstance().getUserLoginJson(loginBysms1Activity, data, 2, null);
				if (Integer.valueOf(userLoginJson[0]) == 0) {
					if (LoginManager.getInstance().getUserLogin(userLoginJson[1]) != null) {
						Message message = new Message();
						message.what = 0;
						user_smsLoginHandler.sendMessage(message);
					} else {
						Message message = new Message();
						message.what = 100000;
						user_smsLoginHandler.sendMessage(message);
					}
				} else if (Integer.valueOf(userLoginJson[0]) == 400003) {
					Message message = new Message();
					message.what = 400003;
					user_smsLoginHandler.sendMessage(message);
				} else if (Integer.valueOf(userLoginJson[0]) == 400007) {
					Message message = new Message();
					message.what = 400007;
					user_smsLoginHandler.sendMessage(message);
				} else if (Integer.valueOf(userLoginJson[0]) == 400020) {
					Message message = new Message();
					message.what = 400003;
					user_smsLoginHandler.sendMessage(message);
				} else {
					Message message = new Message();
					message.what = 100000;
					message.obj =userLoginJson[1];
					user_smsLoginHandler.sendMessage(message);
				}			
			}
		});
	}
	private boolean isActive = false;
	/**
	 * Disables the send button, then a new thread posts the values 60 down to 0, one per second
	 * (61 messages), and quits early once isActive turns false.
	 */
	public void timerSendcode() {
		regist_step1_bt1.setEnabled(false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				int Timer = 60; // 倒计时秒数
				try {
					if (isActive) {
						while (Timer >= 0) {
							if (!isActive) {
								return;
							}
							Message message = new Message();
							message.what = 1;
							message.obj = Timer;
							timerSendcodeHandler.sendMessage(message);
							Timer--;
							Thread.sleep(1000);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	private Handler timerSendcodeHandler = new Handler() {
		public void handleMessage(Message msg) {
            if (isActive) {
                if (msg.what == 1) {
                    try {
                    	int Timer = (Integer) msg.obj;
                        // At 0 the button gets back its label and background and is re-enabled;
                        // any other value shows a label such as "(59)重新发送".
                        if (Timer == 0) {
                        	regist_step1_bt1.setText(2131624443);
                        	regist_step1_bt1.setBackgroundResource(2131165496);
                        	regist_step1_bt1.setEnabled(true);
                        } else {
                        	regist_step1_bt1.setText("("+Timer+")重新发送");
                        	regist_step1_bt1.setBackgroundResource(2131165894);
                        }
                	} catch (Exception e){
                		e.printStackTrace();
                	}
                }
            }

		}
	};
	@Override
    protected void onResume() {

        super.onResume();
    }
    @Override
    public void onWindowFocusChanged(boolean arg0)
    {
        super.onWindowFocusChanged(arg0);

    }
    @Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the countdown thread at its next tick and makes the timer handler drop pending
		// ticks.
		isActive = false;
	}

}
