/*
 * Runs a password-reset screen. The user enters a phone number, passes a challenge dialog to get
 * an SMS code, then submits a new password with that code. Click listeners check the input and
 * call LoginManager. The reply methods turn a numeric result into a Message for one of the
 * Handlers, which close the busy dialog and then show a toast, start the resend countdown, reopen
 * the challenge or move to the next screen. Fields such as phone, pwd, isMember, baseInfoUserCode
 * and isActive carry state between these steps. initData can prefill the form from an "option"
 * extra, and a receiver closes the screen on login or registration broadcasts.
 */
package com.bellelor.android.superapp.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IUIManager;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.services.LoginManager;
import com.bellelor.android.superapp.utils.DesUtil;
import com.bellelor.android.superapp.utils.Utils;
import com.bellelor.android.superapp.vo.BaseInfo;
import com.bellelor.android.superapp.vo.Home;
import com.bellelor.android.superapp.vo.Kgu;
import com.bellelor.android.superapp.vo.Smscode;
import com.bellelor.android.superapp.vo.UserLogin;
import com.bellelor.android.superapp.vo.V2ErrorCode;
import com.pelverix.android.common2.core.activity.BaseActivity;
import com.pelverix.android.common2.core.manager.BaseActivityManager;
import com.pelverix.android.log.LogUtils;

import java.util.Map;

import org.json.JSONObject;

public class LoginRestpsd2Activity extends BaseActivity {
	Button login_verify2_bt1;
	EditText login_verify_hpone_et1;
	EditText login_restpsd_et3;
	EditText login_restpsd_et2;
	/**
	 * Null until initData finds an "errorCode" key; 400008 switches the screen to its alternate
	 * title and locks the phone and password fields.
	 */
	Integer errorCodeLogin = null;
	private String SmsLogin = "SmsLogin";
	/**
	 * Sent as the "loginType" extra whenever a successful reset leads to UserMsgActivity.
	 */
	private String PassWordLogin = "PassWordLogin";

	private String phone;
	private String smsCode;
	String pwd;
	TextView regist_step3_tv_11;
	TextView regist_step3_tv_12;
	/**
	 * Self-reference so anonymous listeners and Handlers can pass the activity as a Context.
	 */
	LoginRestpsd2Activity loginRestpsd2Activity;

	TextView login_resetpsd2_tv1;
	IUIManager uiManager;
	BroadcastReceiver loginRestReceiver;
	/**
	 * Starts empty. user_resetpwd_response may overwrite it with the server user code, which can
	 * be null, and the reset Handler branches on null, empty and non-empty.
	 */
	String baseInfoUserCode = "";
	boolean isMember;
	private String tag = "LoginRestpsd2Activity";
	/**
	 * True while the new-password field is masked; the eye icon flips it.
	 */
	private boolean isEyeclose = true;
	/**
	 * Built with no Looper argument, so it delivers on the thread that constructs the activity,
	 * the main thread; it turns the codes posted by smscode_response into UI feedback.
	 */
	Handler smscodeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every result, unmatched ones included, first closes the busy dialog opened by
			// smscode_image.
			uiManager.stopBusyDialog(loginRestpsd2Activity);
			switch (msg.what) {
			case 0:
				// The SMS went out, so the 60-second resend countdown starts before the toast.
				timerSendcode();
				Toast.makeText(loginRestpsd2Activity, "已发送短信验证码，请注意接收！",
						Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Toast.makeText(loginRestpsd2Activity, "发送验证码出错！",
						Toast.LENGTH_SHORT).show();
				break;
			case 521008:
				Toast.makeText(loginRestpsd2Activity, "短信请求次数过多，请改天再试",
						Toast.LENGTH_SHORT).show();
				break;
			case 400009:
				Toast.makeText(loginRestpsd2Activity,
						"该账号尚未注册,\n请使用手机验证登录", Toast.LENGTH_SHORT).show();
				break;

			case 100000:
				// Shows the server text from msg.obj when it is a non-blank string, otherwise a
				// generic network-error message.
				Toast.makeText(
						loginRestpsd2Activity,
						msg.obj != null&&Utils.isStringNotBlank((String)msg.obj)?(String)msg.obj:
								"网络连接异常，请尝试确认您的网络设置",
						Toast.LENGTH_SHORT).show();
				break;
			case 5910060:
				// This result asks for another challenge, so the dialog is opened again.
				smscode_image();
				break;
			default:
				break;
			}

		}
	};

	/**
	 * Set true in onCreate and false in onDestroy. Once it is false, the countdown thread stops
	 * and its Handler ignores ticks, so no view is touched after the screen is gone.
	 */
	private boolean isActive = false;
	/**
	 * Receives one tick per second from timerSendcode, with the remaining seconds in msg.obj.
	 */
	private Handler timerSendcodeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (isActive) {
				if (msg.what == 1) {
					try {
						int c = (Integer) msg.obj;
						// At 0 the send button reappears in its normal style. Otherwise the grey
						// label shows the seconds left; for example 42 gives "重新发送42秒".
						if (c == 0) {
							regist_step3_tv_11.setVisibility(View.VISIBLE);
							regist_step3_tv_12.setVisibility(View.INVISIBLE);
							regist_step3_tv_11
									.setTextColor(getResources().getColor(
											com.bellelor.android.R.color.regist_btn_login));
							regist_step3_tv_11
									.setBackgroundResource(com.bellelor.android.R.drawable.btn_regist);
						} else {
							regist_step3_tv_11.setVisibility(View.INVISIBLE);
							regist_step3_tv_12.setVisibility(View.VISIBLE);
							regist_step3_tv_12.setText("重新发送" + c + "秒");
							regist_step3_tv_12
									.setBackgroundResource(com.bellelor.android.R.drawable.russellgrey);
							regist_step3_tv_12
									.setTextColor(getResources().getColor(
											com.bellelor.android.R.color.regist_btn_sendspcode));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	};
	private V2ErrorCodeHandler v2ErrorCodeHandler;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(com.bellelor.android.R.layout.activity_loginrestpsd2);
		StatusBarCompat.setStatusBarColor(this, getResources().getColor(com.bellelor.android.R.color.red_status));
		this.loginRestpsd2Activity = this;
		
		this.v2ErrorCodeHandler = new V2ErrorCodeHandler(loginRestpsd2Activity);

		TCAgent.onEvent(loginRestpsd2Activity, "A_ResetPW_Load",
				"ResetPW_Load");
		// Busy dialogs are shown and closed through this UI service, looked up by name.
		uiManager = (IUIManager) BeldeRia
				.singleton().getServiceLocator().lookupService("UI_SERVICE");

		// Must be true before any countdown can run; the timer thread returns at once while it is
		// false.
		this.isActive = true;
		this.isEyeclose = true;

		// initView must run before initData, which writes into the views it finds.
		this.initView();

		this.initData();

		this.initReceiver();

	}

	private void initReceiver() {

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ACTION_USER_LOGIN");
		intentFilter.addAction("ACTION_USER_REGIST");
		// Both actions are handled the same way: call popAllActivityUntilOne with this activity,
		// report RESULT_OK and finish.
		this.loginRestReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				LogUtils.i("applog", "------intent.getAction()," + intent.getAction());
				if (intent.getAction().equals("ACTION_USER_LOGIN")) {

					BaseActivityManager.getInstance().popAllActivityUntilOne(
							loginRestpsd2Activity);
					loginRestpsd2Activity
							.setResult(Activity.RESULT_OK, null);
					finish();
					

				} 
				else if (intent.getAction().equals("ACTION_USER_REGIST")) {

					BaseActivityManager.getInstance().popAllActivityUntilOne(
							loginRestpsd2Activity);
					loginRestpsd2Activity
							.setResult(Activity.RESULT_OK, null);
					finish();

				}

			}
		};
		BaseActivityManager.registerAppReceiver(this, loginRestReceiver, intentFilter);
	}

	private void initView() {
		this.login_verify2_bt1 = (Button) findViewById(com.bellelor.android.R.id.login_verify2_bt1);
		this.login_verify2_bt1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TCAgent.onEvent(loginRestpsd2Activity,
						"A_ResetPW_Confirm", "ResetPW_Confirm");

				// Only 11 characters that begin with 1 pass; for example 13800000000 passes, while
				// 23800000000 or a 10-digit entry gets the toast.
				phone = login_verify_hpone_et1.getText().toString();
				if (phone == null || phone.length() != 11 || !phone.startsWith("1")) {
					Toast.makeText(loginRestpsd2Activity, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
					return;
				}
				pwd = login_restpsd_et3.getText().toString();
				// The length must be 6 to 16: "abc12" (5) is rejected and "abc123" passes.
				if(pwd==null||pwd.length()<6||pwd.length()>16)
				{
					Toast.makeText(loginRestpsd2Activity, "请输入6-16位由数字，字母或符号组成的密码", Toast.LENGTH_SHORT).show();
					return;
				}
				
				// Each listed character or substring is refused anywhere in the password, and the
				// match is case-sensitive. So "abc+123" and "selection1" are refused, while
				// "Select1" passes.
				if(pwd.contains("|") ||
				pwd.contains("%") ||
				pwd.contains("<") ||
				pwd.contains(">") ||
				pwd.contains("+") ||
				pwd.contains("script") ||
				pwd.contains("src") ||
				pwd.contains("select") ||
				pwd.contains("update") ||
				pwd.contains("delete") ||
				pwd.contains("insert"))
				{
					Toast.makeText(loginRestpsd2Activity, "请勿输入特殊字符", Toast.LENGTH_SHORT).show();
					return;
				}
				smsCode = login_restpsd_et2.getText().toString();

				// The code needs at least 3 non-blank characters; then the new password is sent
				// DES-encrypted with the code.
				if(Utils.isStringNotBlank(smsCode)&&smsCode.length()>2)
				{
					// The busy Runnable is queued on the UI thread ahead of the request; the
					// callback object receives the reply.
					runOnUiThread(new LoginRestpsd2ActivityResetPwdBusy(loginRestpsd2Activity));
					// Only the password is encrypted; the phone and code are sent as entered.
					LoginManager.getInstance().user_resetpwd(loginRestpsd2Activity, phone, smsCode, DesUtil.encrypt(pwd), new LoginRestpsd2ActivityResetPwdCallback(loginRestpsd2Activity));
				}
				else
				{
					Toast.makeText(loginRestpsd2Activity, "验证码错误",Toast.LENGTH_SHORT).show();
				}

			}
		});

		this.regist_step3_tv_11 = (TextView) findViewById(com.bellelor.android.R.id.regist_step3_tv_11);
		this.regist_step3_tv_11.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TCAgent.onEvent(loginRestpsd2Activity,
						"A_ResetPW_GetVerifyCode", "ResetPW_GetVerifyCode");
				phone = login_verify_hpone_et1.getText().toString();
				// Uses the same phone rule as the submit button. The challenge opens only when the
				// home config reports isSvcSms; a null home or an exception leaves the screen
				// unchanged.
				if(phone!=null&&phone.length()==11&&phone.startsWith("1"))
				{

					try {
						Home home = HomeManager.getInstance().getHome(
								loginRestpsd2Activity);
						if (home != null && home.isSvcSms()) {
							smscode_image();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				else{
					Toast.makeText(loginRestpsd2Activity,"请输入正确的手机号码",Toast.LENGTH_SHORT).show();
				}

			}
		});

		this.regist_step3_tv_12 = (TextView) findViewById(com.bellelor.android.R.id.regist_step3_tv_12);

		final ImageView login_verify2_iv_1 = (ImageView) findViewById(com.bellelor.android.R.id.login_verify2_iv_1);
		login_verify2_iv_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// The first tap after onCreate shows the password as plain text and swaps the
					// icon; the next tap restores the web-password mask. Each change of input type
					// is followed by clearFocus.
					if (isEyeclose) {
						login_verify2_iv_1
								.setImageResource(com.bellelor.android.R.drawable.eye_login2);
						login_restpsd_et3.setInputType(InputType.TYPE_CLASS_TEXT);
						login_restpsd_et3.clearFocus();
						isEyeclose = false;

					} else {
						login_verify2_iv_1
								.setImageResource(com.bellelor.android.R.drawable.eye_login);
						login_restpsd_et3
								.setInputType(InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD
										| InputType.TYPE_CLASS_TEXT);
						login_restpsd_et3.clearFocus();
						isEyeclose = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		findViewById(com.bellelor.android.R.id.common_to_back_tv).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						TCAgent.onEvent(loginRestpsd2Activity,
								"A_ResetPW_Back", "ResetPW_Back");
						// Closes without setting a result.
						finish();
					}
				});
		this.login_verify_hpone_et1 = (EditText) findViewById(com.bellelor.android.R.id.login_verify_hpone_et1);

		this.login_restpsd_et2 = (EditText) findViewById(com.bellelor.android.R.id.login_restpsd_et2);
		
		this.login_restpsd_et3 = (EditText) findViewById(com.bellelor.android.R.id.login_restpsd_et3);
		this.login_resetpsd2_tv1 = (TextView) findViewById(com.bellelor.android.R.id.login_resetpsd2_tv1);
	}

	/**
	 * Reads "option" as a JSON string such as
	 * {"phone":"13800000000","errorCode":400008,"pwd":"abc123"} and prefills the form. Any
	 * exception is caught below, and the keys not yet applied are then skipped.
	 */
	private void initData() {
		try {
			Bundle bundle = this.getIntent().getExtras();
			if (bundle != null && bundle.containsKey("option")) {
				String option = bundle.getString("option");
				if (Utils.isStringNotBlank(option)) {
					LogUtils.i("applog", "------LoginRestpsd2Activity," + "initData");
					JSONObject jsonObject = new JSONObject(option);
					if (Utils.isJsonHasKey(jsonObject, "phone")) {
						phone = jsonObject.getString("phone");
						// throws when "errorCode" is missing, which skips the rest
						jsonObject.getInt("errorCode");
						if (Utils.isStringNotBlank(phone)) {
							this.login_verify_hpone_et1.setText(phone);

							// A valid prefilled phone opens the challenge at once, as if the send
							// button had been tapped.
							if (phone != null && phone.length() == 11&&phone.startsWith("1")) {
								try {
									Home home = HomeManager.getInstance().getHome(loginRestpsd2Activity);
									if (home != null && home.isSvcSms()) {
										smscode_image();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								Toast.makeText(loginRestpsd2Activity,"请输入正确的手机号码",Toast.LENGTH_SHORT).show();
							}
						}

					}
					if (Utils.isJsonHasKey(jsonObject, "pwd")) {
						pwd = jsonObject.getString("pwd");
						if(Utils.isStringNotBlank(pwd))
						{
							this.login_restpsd_et3.setText(pwd);
						}
					}

					if (Utils.isJsonHasKey(jsonObject, "errorCode")) {
						errorCodeLogin = jsonObject.getInt("errorCode");
						// 400008 swaps the title and submit label for alternate strings and
						// disables the phone and password fields, so only the SMS code stays
						// editable.
						if (errorCodeLogin != null && errorCodeLogin == 400008) {
							this.login_resetpsd2_tv1.setText(com.bellelor.android.R.string.login_title3);
							this.login_verify2_bt1.setText(com.bellelor.android.R.string.login_regist);
							this.login_verify_hpone_et1.setEnabled(false);
							this.login_restpsd_et3.setEnabled(false);
						}
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Starts the challenge task, then shows a busy dialog. When the challenge succeeds, its params
	 * and the phone go to svc_gtSmsCode and the dialog is left open for the reply's Handler to
	 * close. When it fails, the dialog is closed here.
	 */
	public void smscode_image() {
		GtAppDlgTask dlgTask = new GtAppDlgTask(
				loginRestpsd2Activity, true,
				new GtAppDlgTask.GtAppDlgTaskListener() {
					@Override
					public void success(Map<String, String> params) {
						LoginManager.getInstance().svc_gtSmsCode(loginRestpsd2Activity, params, phone, null, 0, new LoginRestpsd2ActivitySmsCodeCallback(loginRestpsd2Activity));
					}

					@Override
					public void fail() {
						uiManager.stopBusyDialog(loginRestpsd2Activity);
					}
				});

		dlgTask.execute();

		runOnUiThread(new Runnable() {
			public void run() {

				uiManager.showBusyDialog(loginRestpsd2Activity, "数据加载中...",
						null);
			}
		});
	}
	
	/**
	 * Opens the same challenge task and busy dialog as smscode_image; user_resetpwdHandler calls
	 * it for result 5910060.
	 */
	public void user_restpsd_image() {
		GtAppDlgTask dlgTask = new GtAppDlgTask(
				loginRestpsd2Activity, true,
				new GtAppDlgTask.GtAppDlgTaskListener() {
					@Override
					public void success(Map<String, String> params) {
					}

					@Override
					public void fail() {
						uiManager.stopBusyDialog(loginRestpsd2Activity);
					}
				});

		dlgTask.execute();

		runOnUiThread(new Runnable() {
			public void run() {

				uiManager.showBusyDialog(loginRestpsd2Activity, "数据加载中...",
						null);
			}
		});
	}

	/**
	 * rst[0] is parsed as the numeric result and rst[1] holds the payload or message. Each outcome
	 * is posted to smscodeHandler, so the UI work runs on the main thread whichever thread calls
	 * this.
	 */
	public void smscode_response(String jsonString) {
		String[] rst = LoginManager.getInstance().getSmscodeJson(
				loginRestpsd2Activity, jsonString, 2);

		if (Integer.valueOf(rst[0]) == 0) {
			Smscode smscode = LoginManager.getInstance().getSmscode(
					rst[1]);
			
			// A parsed reply counts as sent only when getSent() is true; otherwise what 1 shows
			// the send-error toast.
			if (smscode != null && smscode.getSent()) {
				Message msg = new Message();
				msg.what = 0;
				smscodeHandler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = 1;
				smscodeHandler.sendMessage(msg);
			}
		} else if (Integer.valueOf(rst[0]) == 400009) {
			Message msg = new Message();
			msg.what = 400009;
			smscodeHandler.sendMessage(msg);
		} 
		else if (Integer.valueOf(rst[0]) == 521008) {
			Message msg = new Message();
			msg.what = 521008;
			smscodeHandler.sendMessage(msg);
		} 
		else if (Integer.valueOf(rst[0]) == 400041) {
			// 400041 reuses what 521008, so both results show the same too-many-requests toast.
			Message msg = new Message();
			msg.what = 521008;
			smscodeHandler.sendMessage(msg);
		} 
		else if (Integer.valueOf(rst[0]) == 5910060) {
			Message msg = new Message();
			msg.what = 5910060;
			smscodeHandler.sendMessage(msg);
		}
		 else if (Integer.valueOf(rst[0]) == 5910100) {
				Message msg = new Message();
				msg.what = 5910100;
				smscodeHandler.sendMessage(msg);
			}
		else {
			// Any other result carries rst[1] as the toast text; when that text is blank the
			// Handler falls back to its network-error text.
			Message msg = new Message();
			msg.what = 100000;
			msg.obj = rst[1];
			smscodeHandler.sendMessage(msg);
		}

	}

	/**
	 * A background thread posts c from 60 down to 0, one value per second. That is 61 ticks, so
	 * the send button returns after about 60 seconds. isActive is checked before each tick, so the
	 * loop returns early once the activity is destroyed.
	 */
	public void timerSendcode() {
		new Thread(new Runnable() {
			public void run() {
				try {
					if (isActive) {
						int c = 60;
						while (c >= 0) {
							if (isActive) {
								Message msg = new Message();
								msg.what = 1;
								msg.obj = c;
								timerSendcodeHandler.sendMessage(msg);
								Thread.sleep(1000);
								c--;
							} else {
								return;
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}


	/**
	 * Parses the reset reply together with the entered pwd and posts the outcome to
	 * user_resetpwdHandler. On success, isMember and the user code are stored in fields before the
	 * message is sent, so the Handler reads values that are already set.
	 */
	final void user_resetpwd_response(String jsonString) {
		String[] rst = LoginManager.getInstance().getUserLoginJson(baseActivity, jsonString, 2,pwd);

		if (Integer.valueOf(rst[0]) == 0) {
			UserLogin userLogin = LoginManager.getInstance().getUserLogin(rst[1]);
			
			if (userLogin != null) {
				isMember = userLogin.isMember();
				Kgu loginUserInfo = userLogin.getKgu();
				if (loginUserInfo != null) {
					BaseInfo baseInfo = loginUserInfo.getBaseInfo();
					if (baseInfo != null) {
						// Left at its previous value when Kgu or BaseInfo is missing, so the
						// initial empty string remains.
						baseInfoUserCode = baseInfo.getUserCode();
					}
				}
				Message msg = new Message();
				msg.what = 0;
				msg.obj = userLogin;
				user_resetpwdHandler.sendMessage(msg);

			} else {
				Message msg = new Message();
				msg.what = 100000;
				user_resetpwdHandler.sendMessage(msg);
			}

		} else if (Integer.valueOf(rst[0]) == 400021) {
			Message msg = new Message();
			msg.what = 400021;
			user_resetpwdHandler.sendMessage(msg);
		} else if (Integer.valueOf(rst[0]) == 400020) {
			Message msg = new Message();
			msg.what = 400003;
			user_resetpwdHandler.sendMessage(msg);
		} else if (Integer.valueOf(rst[0]) == 5910060) {
			Message msg = new Message();
			msg.what = 5910060;
			user_resetpwdHandler.sendMessage(msg);
		} 
		else if (Integer.valueOf(rst[0]) == 5910100) {
			Message msg = new Message();
			msg.what = 5910100;
			user_resetpwdHandler.sendMessage(msg);
		} 
		else {

			Message msg = new Message();
			msg.what = 100000;
			msg.obj = rst[1];
			user_resetpwdHandler.sendMessage(msg);

		}

	}
	
	/**
	 * Closes the busy dialog, then routes a successful reset. A member with a non-empty user code
	 * triggers an ACTION_USER_LOGIN broadcast, an action that initReceiver's filter lists. Every
	 * other case opens UserMsgActivity with the phone and the password login type, then finishes.
	 */
	Handler user_resetpwdHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			uiManager.stopBusyDialog(loginRestpsd2Activity);
			switch (msg.what) {
			case 0:

				final UserLogin obj = (UserLogin) msg.obj;
				
				// Checked first because the equals call in the next branch needs a non-null value.
				if (baseInfoUserCode== null) {

					Intent intent = new Intent(loginRestpsd2Activity,
							UserMsgActivity.class);
					intent.putExtra("loginType", PassWordLogin);

					intent.putExtra("phone", phone);
					startActivity(intent);
					finish();

				} else if (isMember && !baseInfoUserCode.equals("")) {
					Intent intent = new Intent("ACTION_USER_LOGIN");

					sendBroadcast(intent);

				} else {
					Intent intent = new Intent(loginRestpsd2Activity,
							UserMsgActivity.class);
					intent.putExtra("loginType", PassWordLogin);

					intent.putExtra("phone", phone);
					startActivity(intent);
					finish();

				}
				break;
			case 100000:
				Toast.makeText(
						baseActivity,
						msg.obj != null&&Utils.isStringNotBlank((String)msg.obj)?(String)msg.obj:
								"网络连接异常，请尝试确认您的网络设置",
						Toast.LENGTH_SHORT).show();
				break;
			case 200000:
				Toast.makeText(loginRestpsd2Activity,
						"网络无法访问，请尝试确认您的网络设置",
						Toast.LENGTH_SHORT).show();
				break;
			case 5910060:
				user_restpsd_image();//动态验证图
				break;
			default:
				break;
			}

		}
	};

	/**
	 * Routes like the success case of user_resetpwdHandler, without the null user-code branch.
	 */
	Handler user_tokenHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			uiManager.stopBusyDialog(baseActivity);
			switch (msg.what) {
			case 0:
				if (isMember && !baseInfoUserCode.equals("")) {
					Intent intent = new Intent("ACTION_USER_LOGIN");
					sendBroadcast(intent);
				} else {
					Intent intent = new Intent(loginRestpsd2Activity,
							UserMsgActivity.class);
					intent.putExtra("loginType", PassWordLogin);
					intent.putExtra("phone", phone);
					startActivity(intent);
					finish();
				}

				break;
			case 100000:
				Toast.makeText(
						baseActivity,
						msg.obj != null&&Utils.isStringNotBlank((String)msg.obj)?(String)msg.obj:
								"网络连接异常，请尝试确认您的网络设置",
						Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}

		}
	};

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
		this.unregisterReceiver(this.loginRestReceiver);
		// Clearing isActive stops a running countdown at its next tick and makes its Handler
		// ignore late ticks.
		this.isActive = false;
	}
	
	/**
	 * Parses the JSON with Gson and forwards it to v2ErrorCodeHandler only when a V2 error code is
	 * present; the message carries the object in obj and leaves what at 0.
	 */
	final void getV2ErrorCode(String jsonString) {
		Gson g = new Gson();
		V2ErrorCode v2ErrorCode = g.fromJson(jsonString, V2ErrorCode.class);

		if (v2ErrorCode != null && v2ErrorCode.getV2ErrCode() != null) {
			Message msg = new Message();
			msg.obj = v2ErrorCode;

			this.v2ErrorCodeHandler.sendMessage(msg);

		} 
		

	}
}
