/*
 * Runs the last registration screen. It collects a phone number, SMS code, password, optional
 * nickname, sex, birthday and frequent city, checks them locally, and submits them through
 * LoginManager.user_registerV2. HTTP callbacks turn each reply into a Message code in the
 * *_response methods. smscodeHandler, user_registerHandler and cityHandler then handle those codes
 * on the main thread, and each first closes the busy dialog opened before its request. Click
 * listeners write the shared fields phone, psw, sex and birthday, and the submit path reads them.
 * A separate thread drives the 60-second resend countdown through timerSendcodeHandler, and SMS
 * and registration replies also pass through getV2ErrorCode.
 */
package com.bellelor.android.superapp.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IUIManager;
import com.belderia.android.lang.DeviceTools;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superapp.R;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.services.LoginManager;
import com.bellelor.android.superapp.utils.DesUtil;
import com.bellelor.android.superapp.utils.Utils;
import com.bellelor.android.superapp.vo.City;
import com.bellelor.android.superapp.vo.Home;
import com.bellelor.android.superapp.vo.Smscode;
import com.bellelor.android.superapp.vo.UserLogin;
import com.bellelor.android.superapp.vo.V2ErrorCode;
import com.bellelor.mos.atmobile.uiwidget.SearchListActivity;
import com.bellelor.ph.utils.ChrisTest;
import com.bellelor.ph.utils.NetWorkStateUtil;
import com.pelverix.android.common2.core.activity.BaseActivity;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegistStep3Activity extends BaseActivity {
	private String tag = "RegistStep3Activity";
	private String PassWordLogin = "PassWordLogin";
	/**
	 * Looked up from the BeldeRia service locator in onCreate. It shows and stops the busy dialog
	 * around each request, so it must be set before any request starts.
	 */
	IUIManager uiManager;
	/**
	 * Self reference assigned in onCreate. The anonymous listeners use it as the Context for
	 * toasts, dialogs and intents.
	 */
	RegistStep3Activity registStep3Activity;
	/**
	 * Countdown label that timerSendcodeHandler shows in place of regist_step3_tv_11 while the
	 * resend timer runs.
	 */
	TextView regist_step3_tv_12;
	TextView regist_step3_tv_11;// 获取验证码
	TextView regist_step3_tv_13;// 男
	TextView regist_step3_tv_14;// 女
	/**
	 * The b views are the alternate view of each sex. toSexF shows one view of each pair and hides
	 * the other, and only the b views get click listeners.
	 */
	TextView regist_step3_tv_13b;// 男b
	TextView regist_step3_tv_14b;// 女b
	/**
	 * Year, month and day texts of the birthday. setDateYMD fills them, and the register click
	 * reads them back to build the birthday string.
	 */
	TextView regist_step3_tv5;
	TextView regist_step3_tv7;
	TextView regist_step3_tv9;
	TextView regist_step3_tv15;// 常去城市

	ImageView regist_step2_iv9;
	/**
	 * Current terms and privacy dialogs. Any earlier instance is stopped before a new one is
	 * shown.
	 */
	RegistStep3RuleDialog dlg;
	RegistStep3PrivacyDialog dlg2;

	// 输入
	EditText regist_step3_pwd;
	/**
	 * Password field. The eye toggle switches its input type between plain and hidden text, and
	 * the register click reads the password from here.
	 */
	EditText regist_step3_pwd2;
	/**
	 * Phone field, read by both the register click and the get-code click.
	 */
	EditText regist_step2_et1;
	EditText regist_step3_nickname;//昵称
	private String nickname;
	private TextView regist_birthday_content;
	String psw;
	/**
	 * -1 until a sex is chosen. toSexF sets 0 for the male choice and 1 for the female choice, and
	 * the value is sent as gender unchanged, so -1 is sent when nothing was picked.
	 */
	private int sex=-1;
	private String phone;
	private String smsCode;
	/**
	 * Passed as the last argument to both LoginManager requests.
	 */
	private String fingerprint;
	/**
	 * Becomes true when the agreement box is ticked or either dialog is confirmed. Registration is
	 * refused while it is false.
	 */
	private boolean isChecked;
	/**
	 * Record which dialog was confirmed. Ticking the box sets both at once.
	 */
	private boolean isMemberCheck=false;
	private boolean isPrivacyCheck=false;
	/**
	 * True while the eye toggle is in its hidden-password state.
	 */
	private boolean isEyeclose=true;
	/**
	 * True while the extra profile rows are collapsed.
	 */
	private boolean isHidInfo=true;
	/**
	 * Birthday sent on registration: year text followed by two-digit month and day, or null when
	 * no year was chosen.
	 */
	private String birthday;

	/**
	 * Applies the theme, binds the layout, creates the handler for V2 error codes, looks up the UI
	 * service, then binds views and loads the saved city.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setTheme takes effect only for views inflated after it, so it must come before
		// setContentView.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			setTheme(android.R.style.Theme_Holo_Light_NoActionBar);
		}
		setContentView(R.layout.regist_step3);
		StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.yum_color));
		registStep3Activity = RegistStep3Activity.this;
		// Created before any request can fire, because getV2ErrorCode sends to it from network
		// callbacks.
		v2ErrorCodeHandler = new V2ErrorCodeHandler(registStep3Activity);

		TCAgent.onEvent(registStep3Activity, "A_RegPage_load", "RegPage_load");

		// Resets the toggle flags so the checkbox, eye and fold states start from their closed
		// values.
		isChecked = false;
		isHidInfo=true;
		isEyeclose=true;
		// 管理前端UI
		uiManager = (IUIManager) BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE");

		// initView binds regist_step3_tv15, which initData then writes. Swapping the two calls
		// would leave that field null when initData reads it.
		initView();
		initData();
	}

	/**
	 * Wires every click listener and binds the input views. The listeners read fields assigned at
	 * the end of this method, which works because clicks can only arrive after onCreate returns.
	 */
	private void initView() {
		TextView regist_step3_register_now = (TextView) findViewById(R.id.regist_step3_register_now);
		regist_step3_register_now.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TCAgent.onEvent(registStep3Activity, "A_RegPage_RegNow", "RegPage_RegNow");
				phone = regist_step2_et1.getText().toString();
				// Validation stops at the first failure with a toast, checking in this order:
				// phone, agreement, password, nickname, SMS code. For example 13800001111 passes
				// because it has 11 characters and starts with 1, while 2380000111 fails on both
				// counts.
				if (phone == null || phone.length() != 11 || !phone.startsWith("1")) {
					Toast.makeText(registStep3Activity, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
					return;
				}

				if (!isChecked) {
					Toast.makeText(registStep3Activity, "同意会员协议和隐私条款后才能注册示例品牌会员 ", Toast.LENGTH_SHORT).show();
					return;
				}
				// The password comes from regist_step3_pwd2, while regist_step3_pwd holds the SMS
				// code. Lengths 6 to 16 are accepted, so abc12 (5 characters) fails and abc123
				// passes.
				psw = regist_step3_pwd2.getText().toString();
				if (psw == null || psw.length() < 6 || psw.length() > 16) {
					Toast.makeText(registStep3Activity, "请输入6-16位由数字，字母或符号组成的密码", Toast.LENGTH_SHORT).show();
					return;
				} else if (psw.contains("|") || psw.contains("%") || psw.contains("<") || psw.contains(">") || psw.contains("+")
						|| psw.contains("script") || psw.contains("src") || psw.contains("select") || psw.contains("update")
						|| psw.contains("delete") || psw.contains("insert")) {
					// The substring checks are case sensitive, so Select passes while select is
					// refused. The nickname gets the same symbol checks but not the word list.
					Toast.makeText(registStep3Activity, "请勿输入特殊字符", Toast.LENGTH_SHORT).show();
					return;
				}
				nickname=regist_step3_nickname.getText().toString();
				// The field text is never null, so an empty nickname skips both checks and is sent
				// as an empty string.
				if (nickname!=null && nickname.length()>0) {
					if (nickname.contains("|") || nickname.contains("%") || nickname.contains("<") || nickname.contains(">") || nickname.contains("+") ) {
						Toast.makeText(registStep3Activity, "请勿输入特殊字符", Toast.LENGTH_SHORT).show();
						return;
					} else if (nickname!=null && nickname.length()>12) {
						Toast.makeText(registStep3Activity, "请勿超出12个字符", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				// Reset on every submit so a birthday from an earlier attempt is not reused when
				// the year field is blank.
				birthday = null;
				String nianText = regist_step3_tv5.getText().toString();
				String yueText = regist_step3_tv7.getText().toString();
				String riText = regist_step3_tv9.getText().toString();
				// A birthday is built only when the year text is not blank. Month and day are
				// padded when not two characters long: month text 3 becomes 03, day 15 stays 15,
				// and both are appended after the year text.
				if (Utils.isStringNotBlank(nianText)) {// 用户修改生日
					if (yueText.length()!=2) {
						yueText = "0".concat(yueText);
					}
					if (riText.length()!=2) {
						riText = "0".concat(riText);
					}
					birthday = nianText.concat(yueText).concat(riText);
					LogUtils.i("applog", "------birthday," + birthday);
				}
				smsCode = regist_step3_pwd.getText().toString();
				// A code must be non-blank and longer than 2 characters, so a 2-character entry
				// shows the wrong-code toast.
				if (Utils.isStringNotBlank(smsCode) && smsCode.length() > 2) {
					// The password passes through ChrisTest.encodeData here, and user_register
					// then passes that result through DesUtil.encrypt before sending.
					user_register(phone, smsCode, null, nickname, sex, null, birthday, ChrisTest.encodeData(psw), null, null, null, null, null);
				} else {
					Toast.makeText(registStep3Activity, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
				}
			}
		});
		RelativeLayout regist_step3_rt_1 = (RelativeLayout) findViewById(R.id.regist_step3_rt_1);
		regist_step3_rt_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Android builds managed dialog 0 once through onCreateDialog and reuses it on
				// later calls, so the picker's starting date is the time of first creation.
				showDialog(0);
			}
		});
		TextView tiaokuan = (TextView) findViewById(R.id.regist_step2_tv3);
		tiaokuan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Terms dialog. Confirming or declining it changes the shared agreement checkbox.
				openRuleDialog(null, null);
			}
		});
		TextView yinsi = (TextView) findViewById(R.id.regist_step2_tv6);
		yinsi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Privacy dialog. It drives the same checkbox as the terms dialog.
				openRuleDialog2(null, null);
			}
		});
		// 选择已阅读框
		regist_step2_iv9 = (ImageView) findViewById(R.id.regist_step2_iv9);
		regist_step2_iv9.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ticking sets both member and privacy flags. Unticking clears only isChecked and
				// leaves those two flags as they were.
				if (isChecked) {
					regist_step2_iv9.setImageResource(R.drawable.unselected);
					isChecked = false;
				} else {
					regist_step2_iv9.setImageResource(R.drawable.selected);
					isChecked = true;
					isMemberCheck=true;
					isPrivacyCheck=true;
				}
			}
		});
		RelativeLayout regist_step3_rt_2 = (RelativeLayout) findViewById(R.id.regist_step3_rt_2);
		regist_step3_rt_2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TCAgent.onEvent(registStep3Activity, "A_RegPage_City", "RegPage_City");
				// Loads the city list and opens the search list for the user to pick a frequent
				// city.
				common_cities();
			}

		});
		View view_back = findViewById(R.id.regist_step3_iv10);
		view_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TCAgent.onEvent(registStep3Activity, "A_RegPage_Back", "RegPage_Back");
				finish();
			}
		});

		final View regist_step3_v_11 = findViewById(R.id.regist_step3_v_11);
		final View regist_step3_v_13 = findViewById(R.id.regist_step3_v_13);
		final View regist_step3_rt_11 = findViewById(R.id.regist_step3_rt_11);
		final View regist_step3_rt_12 = findViewById(R.id.regist_step3_rt_12);
		final View regist_step3_rt_13 = findViewById(R.id.regist_step3_rt_13);
		final View regist_step3_v_14 = findViewById(R.id.regist_step3_v_14);
		View login_verify2_v_1 = findViewById(R.id.regist_step3_rt_14);// 完善资料展开/收起
		final View regist_step3_v_15 = findViewById(R.id.regist_step3_v_15);
		final ImageView regist_step3_iv_11 = (ImageView) findViewById(R.id.regist_step3_iv_11);
		// Expands or collapses the extra profile rows and swaps the arrow icon.
		login_verify2_v_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TCAgent.onEvent(registStep3Activity, "A_RegPage_MakeupInfo", "RegPage_MakeupInfo");
				try {
					// 0 is View.VISIBLE and 8 is View.GONE. regist_birthday_content is set to GONE
					// in both branches.
					if (isHidInfo) {
						regist_step3_iv_11.setImageResource(R.drawable.zksjdown);
						isHidInfo=false;
						regist_step3_v_11.setVisibility(0);
						regist_step3_v_13.setVisibility(0);
						regist_step3_rt_11.setVisibility(0);
						regist_step3_rt_12.setVisibility(0);
						regist_step3_rt_13.setVisibility(0);
						regist_birthday_content.setVisibility(8);
						regist_step3_v_14.setVisibility(0);
						regist_step3_v_15.setVisibility(0);
					} else {
						regist_step3_iv_11.setImageResource(R.drawable.zksjup);
						isHidInfo=true;
						regist_step3_v_11.setVisibility(8);
						regist_step3_v_13.setVisibility(8);
						regist_step3_rt_11.setVisibility(8);
						regist_step3_rt_12.setVisibility(8);
						regist_step3_rt_13.setVisibility(8);
						regist_birthday_content.setVisibility(8);
						regist_step3_v_14.setVisibility(8);
						regist_step3_v_15.setVisibility(8);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		regist_step3_tv_11 = (TextView) findViewById(R.id.regist_step3_tv_11);// 获取验证码
		regist_step3_tv_11.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Repeats the phone check from the register click, so an invalid number never
				// starts the verification dialog.
				phone = regist_step2_et1.getText().toString();
				if (phone == null || phone.length() != 11 || !phone.startsWith("1")) {
					Toast.makeText(registStep3Activity, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
					return;
				}
				try {
					Home home = null;
					home = HomeManager.getInstance().getHome(registStep3Activity);
					// The verification dialog opens only when the cached Home reports isSvcSms.
					// With no Home, or with that flag false, the click does nothing after the
					// phone check.
					if (null != home && home.isSvcSms()) {
						smscode_image();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		regist_step3_tv_12 = (TextView) findViewById(R.id.regist_step3_tv_12);
		final ImageView login_verify2_iv_1 = (ImageView) findViewById(R.id.login_verify2_iv_1);
		login_verify2_iv_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Plain TYPE_CLASS_TEXT shows the password, and adding
					// TYPE_TEXT_VARIATION_WEB_PASSWORD hides it again.
					if (isEyeclose) {
						login_verify2_iv_1.setImageResource(R.drawable.lsnskprass_open);
						regist_step3_pwd2.setInputType(InputType.TYPE_CLASS_TEXT);
						regist_step3_pwd2.clearFocus();
						isEyeclose = false;
					} else {
						login_verify2_iv_1.setImageResource(R.drawable.lsnskprass);
						regist_step3_pwd2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD);
						regist_step3_pwd2.clearFocus();
						isEyeclose = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		regist_step3_tv_13 = (TextView) findViewById(R.id.regist_step3_tv_13);// 男
		regist_step3_tv_13b = (TextView) findViewById(R.id.regist_step3_tv_13b);// 男b
		regist_step3_tv_13b.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The male alternate view selects male.
				toSexF(false);
			}
		});
		regist_step3_tv_14 = (TextView) findViewById(R.id.regist_step3_tv_14);// 女
		regist_step3_tv_14b = (TextView) findViewById(R.id.regist_step3_tv_14b);// 女b
		regist_step3_tv_14b.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The female alternate view selects female.
				toSexF(true);
			}
		});
		regist_step3_pwd = (EditText) findViewById(R.id.regist_step3_pwd);
		regist_step3_pwd2 = (EditText) findViewById(R.id.regist_step3_pwd2);
		regist_step2_et1 = (EditText) findViewById(R.id.regist_step2_et1);
		regist_step3_nickname = (EditText) findViewById(R.id.regist_step3_nickname);
		regist_step3_tv5 = (TextView) findViewById(R.id.regist_step3_tv5);
		regist_step3_tv7 = (TextView) findViewById(R.id.regist_step3_tv7);
		regist_step3_tv9 = (TextView) findViewById(R.id.regist_step3_tv9);
		regist_step3_tv15 = (TextView) findViewById(R.id.regist_step3_tv15);
		regist_birthday_content=(TextView) findViewById(R.id.regist_birthday_content);
	}

	/**
	 * Shows the stored city name when HomeManager returns one with a name. Any exception is logged
	 * and the label keeps its layout text.
	 */
	private void initData() {
		try {
			City city = HomeManager.getInstance().getCity(baseActivity, null, 1);
			if (null != city && null != city.getName()) {
				regist_step3_tv15.setText(city.getName());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 性别
	 */
	private void toSexF(boolean isF) {
		// 4 is View.INVISIBLE, so hidden views keep their space and the swap does not shift the
		// layout. With isF true, the plain female view and the male b view become visible and sex
		// becomes 1; with false the mirror layout is shown and sex becomes 0.
		try {
			if (isF) {// 女
				regist_step3_tv_13.setVisibility(4);// 男
				regist_step3_tv_13b.setVisibility(0);// 男b
				regist_step3_tv_14.setVisibility(0);// 女
				regist_step3_tv_14b.setVisibility(4);// 女b
				sex=1;
			} else {// 男
				regist_step3_tv_13.setVisibility(0);// 男
				regist_step3_tv_13b.setVisibility(4);// 男b
				regist_step3_tv_14.setVisibility(4);// 女
				regist_step3_tv_14b.setVisibility(0);// 女b
				sex=0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void openRuleDialog(final Bitmap bitmap, final String smsRuleInfo) {
		// Stops any earlier terms dialog before showing a new one. Confirm ticks the shared box
		// and sets isChecked. Declining clears it, which also undoes agreement given through the
		// privacy dialog or the checkbox.
		if (null != dlg) {
			dlg.stop();
		}
		dlg = RegistStep3RuleDialog.show(registStep3Activity, true, new RegistStep3RuleDialog.IRuleDialog() {

			@Override
			public void confirm() {
				try {
					isMemberCheck=true;
					regist_step2_iv9.setImageResource(R.drawable.selected);
					isChecked = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void notconfirm() {
				regist_step2_iv9.setImageResource(R.drawable.unselected);
				isChecked = false;
				isMemberCheck=false;
			}

		});
	}

	private void openRuleDialog2(final Bitmap bitmap, final String smsRuleInfo) {
		// Same flow as openRuleDialog for the privacy dialog. It sets or clears isPrivacyCheck and
		// shares the checkbox and isChecked.
		if (null != dlg2) {
			dlg2.stop();
		}
		dlg2 = RegistStep3PrivacyDialog.show(registStep3Activity, true, new RegistStep3PrivacyDialog.IRuleDialog() {

			@Override
			public void confirm() {
				try {
					isPrivacyCheck=true;
					regist_step2_iv9.setImageResource(R.drawable.selected);
					isChecked = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void notconfirm() {
				regist_step2_iv9.setImageResource(R.drawable.unselected);
				isChecked = false;
				isPrivacyCheck=false;
			}

		});
	}

	/**
	 * 跳转
	 */
	public void gotoLoginBysms1Activity() {
		// Opens LoginBysms1Activity with the phone passed as an option JSON string such as
		// {"phone":"13800001111"}. loginHandler calls it on code 0.
		Intent intent = new Intent(registStep3Activity, LoginBysms1Activity.class);
		intent.putExtra("option", getOption());
		startActivity(intent);
	}

	/**
	 * 获取参数
	 * 
	 * @return
	 */
	public String getOption() {
		// Builds a one-key JSON object from the current phone field. It returns null only when
		// building the JSON throws.
		try {
			JSONObject jData = new JSONObject();
			jData.put("phone", phone);
			return jData.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 短信发送
	 */
	public void smscode() {
		// The busy dialog is posted to the UI thread before the request. On a completed reply
		// every branch of smscode_response sends a smscodeHandler message, and that handler closes
		// the dialog.
		registStep3Activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				uiManager.showBusyDialog(registStep3Activity, "数据加载中...", null);
			}
		});
		LoginManager.getInstance().smscode_fingerV2(registStep3Activity, phone, null, 0, "register", new IHttpRep() {

			@Override
			public void onError(String[] args) {
				// onError reads args[1], so the error array must have at least two elements. Code
				// 100000 with no text makes the handler show its default network message.
				LogUtils.i("applog", "------onError,smscode," + args[1]);
				Message msg = new Message();
				msg.what = 100000;
				smscodeHandler.sendMessage(msg);
			}

			@Override
			public void onComplete(String arg) {
				LogUtils.i("applog", "------------onComplete,smscode," + arg);
				smscode_response(arg);
				getV2ErrorCode(arg);
			}
		},fingerprint);
	}

	/**
	 * 短信发送-弹框校验
	 */
	public void smscode_image() {
		// Starts GtAppDlgTask for the SMS path. fail closes any busy dialog.
		new GtAppDlgTask(registStep3Activity, true, new GtAppDlgTask.GtAppDlgTaskListener() {
			@Override
			public void success(Map<String, String> params) {
			}
			
			@Override
			public void fail() {
				uiManager.stopBusyDialog(registStep3Activity);
			}
			
		}).execute();
	}
	/**
	 * 注册-弹框校验
	 */
	public void user_register_image() {
		// Same dialog task for the registration path. fail closes any busy dialog.
		new GtAppDlgTask(registStep3Activity, true, new GtAppDlgTask.GtAppDlgTaskListener() {
			@Override
			public void success(Map<String, String> params) {
			}
			
			@Override
			public void fail() {
				uiManager.stopBusyDialog(registStep3Activity);
			}
			
		}).execute();
	}

	/**
	 * Maps result[0] from getSmscodeJson, which must parse as an integer, to a message code. 0
	 * with a Smscode whose getSent is true becomes 0, which starts the countdown. 0 without that
	 * becomes 1. 400006, 5910060 and 5910100 pass through unchanged. Anything else becomes 100000
	 * carrying result[1] as the toast text.
	 */
	public void smscode_response(String arg) {
		String[] result = LoginManager.getInstance().getSmscodeJson(registStep3Activity, arg, 2);
		if (Integer.valueOf(result[0]) == 0) {
			Smscode sms = LoginManager.getInstance().getSmscode(result[1]);
			if (null == sms || !sms.getSent()) {
				Message msg = new Message();
				msg.what = 1;
				smscodeHandler.sendMessage(msg);
				return;
			}
			Message msg = new Message();
			msg.what = 0;
			smscodeHandler.sendMessage(msg);
		} else if (Integer.valueOf(result[0]) == 400006) {// 手机号已注册
			Message msg = new Message();
			msg.what = 400006;
			smscodeHandler.sendMessage(msg);
		} else if (Integer.valueOf(result[0]) == 5910060) {// 需要弹框校验
			Message msg = new Message();
			msg.what = 5910060;
			smscodeHandler.sendMessage(msg);
		} else if (Integer.valueOf(result[0]) == 5910100) {
			Message msg = new Message();
			msg.what = 5910100;
			smscodeHandler.sendMessage(msg);
		} else {// 其它错误
			Message msg = new Message();
			msg.what = 100000;
			msg.obj = result[1];
			smscodeHandler.sendMessage(msg);
		}
	}

	/**
	 * 短信
	 */

	private Handler smscodeHandler = new Handler() {
		// Created on the activity's thread, so handleMessage runs on the main thread even though
		// messages come from HTTP callbacks. Codes with no case, such as 5910100, only close the
		// busy dialog.
		@Override
		public void handleMessage(Message msg) {
			uiManager.stopBusyDialog(registStep3Activity);
			switch (msg.what) {
			case 0:
				timerSendcode();
				Toast.makeText(registStep3Activity, "已发送短信验证码，请注意接收！", Toast.LENGTH_SHORT).show();
				break;
			case 100000:// 网络异常
				String trackError = "网络连接异常，请尝试确认您的网络设置";
				// A non-blank server text replaces the default network message.
				if ((null != msg.obj) && Utils.isStringNotBlank((String) msg.obj)) {
					trackError = (String) msg.obj;
				}
				Toast.makeText(registStep3Activity, trackError, Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Toast.makeText(registStep3Activity, "发送验证码出错！", Toast.LENGTH_SHORT).show();
				break;
			case 400006:// 手机号已注册
				Toast.makeText(registStep3Activity, "手机号已注册", Toast.LENGTH_SHORT).show();
				break;
			case 5910060:// 需要弹框校验
				smscode_image();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 重发倒计时
	 */
	private Handler timerSendcodeHandler = new Handler() {
		// Receives what 1 with the seconds left in obj. At 0 it shows the get-code view again and
		// hides the countdown. Otherwise it hides the get-code view and shows a label such as
		// 重新发送45秒.
		@Override
		public void handleMessage(Message msg) {
			// Ticks arriving after isActive turns false are dropped, so no views are touched.
			if (!isActive) {
				return;
			}
			switch (msg.what) {
			case 1:// 时间
				try {
					int times = (Integer) msg.obj;
					if (times == 0) {
						regist_step3_tv_11.setVisibility(0);
						regist_step3_tv_12.setVisibility(4);
						regist_step3_tv_12.setTextColor(getResources().getColor(R.color.regist_step2_hint));
						regist_step3_tv_12.setBackgroundResource(R.drawable.selector_btn_orange);
					} else {
						regist_step3_tv_11.setVisibility(4);
						regist_step3_tv_12.setVisibility(0);
						regist_step3_tv_12.setText("重新发送" + times + "秒");
						regist_step3_tv_12.setBackgroundResource(R.drawable.regsmstwotime);
						regist_step3_tv_12.setTextColor(getResources().getColor(R.color.register_right_txt));
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 回去计时 重发验证码
	 */
	public void timerSendcode() {
		// Runs on its own thread and sends 61 ticks from 60 down to 0, one second apart, so the
		// get-code view returns after about 60 seconds. The loop also stops early once isActive is
		// false.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if (!isActive) {
						return;
					}
					for (int i = 60; i >= 0; i--) {
						if (!isActive) {
							break;
						}
						Message msg = new Message();
						msg.what = 1;
						msg.obj = i;
						timerSendcodeHandler.sendMessage(msg);
						Thread.sleep(1000);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	public void common_cities() {
		// When called on the main thread, as from the city click, runOnUiThread runs this Runnable
		// at once, before the city request starts.
		registStep3Activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				TCAgent.onEvent(registStep3Activity, "A_Reg_CityList_load", "Reg_CityList_load");
				uiManager.showBusyDialog(registStep3Activity, "数据加载中...", null);
			}
		});
		// getCommonCitiesJson is called on the calling thread. Code 0 forwards result[1] as JSON,
		// and any other code becomes 100000 without text, so the default network message shows.
		String[] result =  HomeManager.getInstance().getCommonCitiesJson(baseActivity, null, 1);
		LogUtils.i("applog", "common_cities------onError-2," + Arrays.toString(result));
		if (Integer.valueOf(result[0]) == 0) { 
			Message msg = new Message();
			msg.what = 0;
			msg.obj = result[1];
			cityHandler.sendMessage(msg);
		} else {// 其它错误
			Message msg = new Message();
			msg.what = 100000;
			cityHandler.sendMessage(msg);
		}
	}

	private Handler cityHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Closes the busy dialog first. On code 0 it converts the city JSON through cityJson
			// and opens the search list.
			uiManager.stopBusyDialog(registStep3Activity);
			switch (msg.what) {
			case 0:
				String tmpJson = (String) msg.obj;
				String json = HomeManager.getInstance().cityJson(registStep3Activity, tmpJson);
				doOpenSearchList(json);
				break;
			case 100000:// 网络异常
				String trackError = "网络连接异常，请尝试确认您的网络设置";
				if ((null != msg.obj) && Utils.isStringNotBlank((String) msg.obj)) {
					trackError = (String) msg.obj;
				}
				Toast.makeText(baseActivity, trackError, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Wraps the parsed object in a one-element array and reads it back, so the option extra is
	 * that object's JSON text. A parse error returns false and nothing opens. Request code 1001 is
	 * matched in onActivityResult.
	 */
	public boolean doOpenSearchList(String j_cities) {
		try {
			JSONArray j_cities_jsonArray = new JSONArray();
			j_cities_jsonArray.put(new JSONObject(j_cities));
			JSONObject j_cities_jsonObj = j_cities_jsonArray.getJSONObject(0);
			Intent intent = new Intent(registStep3Activity, SearchListActivity.class);
			intent.putExtra("option", j_cities_jsonObj.toString());
			registStep3Activity.startActivityForResult(intent, 1001);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 注册
	 */
	public void user_register(final String mobile, final String smscode, final String email, final String nickname, final int gender, final String birthyear,
			final String birthday, final String password, final String photo, final String encryphoto, final String externalDomain,
			final String externalId, final String externalToken) {
		// The register click fills mobile, smscode, nickname, gender, birthday and password, and
		// passes null for the other parameters. onError sends 100000 when NetWorkStateUtil reports
		// the network available and 200000 when it does not, so the two cases get different
		// toasts.
		registStep3Activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				uiManager.showBusyDialog(registStep3Activity, "数据加载中...", null);
			}
		});
			// password arrives already passed through ChrisTest.encodeData, and DesUtil.encrypt is
			// applied to it here before the request.
			LoginManager.getInstance().user_registerV2(registStep3Activity, mobile, smscode, email, nickname, gender, birthyear, birthday, DesUtil.encrypt(password), photo,
					encryphoto, externalDomain, externalId, externalToken, null, null, new IHttpRep() {
	
				@Override
				public void onError(String[] args) {
					LogUtils.i("applog", "------onError,user_register," + args[1]);
					Message msg = new Message();
					if (NetWorkStateUtil.isNetworkAvailable(registStep3Activity)) {
						msg.what = 100000;
						user_registerHandler.sendMessage(msg);
					}else{
						msg.what = 200000;
						user_registerHandler.sendMessage(msg);
					}
				}
	
				@Override
				public void onComplete(String arg) {
					LogUtils.i("applog", "------------onComplete,user_register");
					user_register_response(arg);
					getV2ErrorCode(arg);
				}
			},fingerprint);
	}

	/**
	 * 注册
	 * 
	 * @param arg
	 */
	private void user_register_response(String arg) {
		// The raw psw is passed to getUserLoginJson. Code 0 with a non-blank token gives 0. Code 0
		// without a token gives 100000 with no text, so the generic network message shows.
		// 5910060, 5910080 and 5910100 pass through unchanged. Other codes become 100000 with
		// result[1] as text.
		String[] result = LoginManager.getInstance().getUserLoginJson(registStep3Activity, arg, 2, psw);
		if (Integer.valueOf(result[0]) == 0) {
			UserLogin userLogin = LoginManager.getInstance().getUserLogin(result[1]);
			if (null == userLogin || !Utils.isStringNotBlank(userLogin.getToken())) {
				Message msg = new Message();
				msg.what = 100000;
				user_registerHandler.sendMessage(msg);
				return;
			}
			Message msg = new Message();
			msg.what = 0;
			user_registerHandler.sendMessage(msg);
		} else if (Integer.valueOf(result[0]) == 5910060) {// 需要弹框校验
			Message msg = new Message();
			msg.what = 5910060;
			user_registerHandler.sendMessage(msg);
		} else if (Integer.valueOf(result[0]) == 5910080) {
			Message msg = new Message();
			msg.what = 5910080;
			user_registerHandler.sendMessage(msg);
		} else if (Integer.valueOf(result[0]) == 5910100) {
			Message msg = new Message();
			msg.what = 5910100;
			user_registerHandler.sendMessage(msg);
		} else {// 其它错误
			Message msg = new Message();
			msg.what = 100000;
			msg.obj = result[1];
			user_registerHandler.sendMessage(msg);
		}
	}

	/**
	 * 登录
	 */
	Handler loginHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Closes the busy dialog. Code 0 opens LoginBysms1Activity, and codes 1 and 2 both
			// request a new SMS code.
			uiManager.stopBusyDialog(registStep3Activity);
			switch (msg.what) {
			case 0:
				gotoLoginBysms1Activity();
				break;
			case 1:
				smscode();
				break;
			case 2:
				smscode();
				break;
			case 100000:// 网络异常
				String trackError = "网络连接异常，请尝试确认您的网络设置";
				if ((null != msg.obj) && Utils.isStringNotBlank((String) msg.obj)) {
					trackError = (String) msg.obj;
				}
				Toast.makeText(registStep3Activity, trackError, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 注册
	 */
	private Handler user_registerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// On 0 it broadcasts ACTION_USER_REGIST, shows a success toast and closes the screen.
			uiManager.stopBusyDialog(registStep3Activity);
			int i = msg.what;
			switch (i) {
			case 0:
				Intent intent = new Intent("ACTION_USER_REGIST");
				registStep3Activity.sendBroadcast(intent);
				Toast.makeText(registStep3Activity, "注册成功", Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 100000:// 网络异常
				String trackError = "网络连接异常，请尝试确认您的网络设置";
				if ((null != msg.obj) && Utils.isStringNotBlank((String) msg.obj)) {
					trackError = (String) msg.obj;
				}
				Toast.makeText(baseActivity, trackError, Toast.LENGTH_SHORT).show();
				// The server text is matched by substring. Text containing 已注册, 其他地方登录 or 已经登录
				// opens LoginVerify2Activity and closes this screen. Text containing 网络故障 adds a
				// second toast after the first.
				if ((null != msg.obj) && Utils.isStringNotBlank((String) msg.obj)) {
					if (((String) msg.obj).contains("已注册") || ((String) msg.obj).contains("其他地方登录") || ((String) msg.obj).contains("已经登录")) {
						Intent intent2 = new Intent(registStep3Activity,LoginVerify2Activity.class);//直接跳转到登录验证页
						startActivity(intent2);
						finish();
					} else  if (((String) msg.obj).contains("网络故障")) {// 网络故障
						Toast.makeText(registStep3Activity, "注册失败", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 5910060:// 需要弹框校验
				user_register_image();
				break;
			case 200000:// 网络异常
				Toast.makeText(registStep3Activity, "网络无法访问，请尝试确认您的网络设置", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Holds the current time read when a picker dialog is created, used to seed the picker's
	 * starting values.
	 */
	private Calendar c = null;

	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		// Id 0 builds the birthday date picker and id 1 a time picker. Other ids return null.
		Dialog dlg = null;
		switch (id) {
		case 0:
			c = Calendar.getInstance();
			dlg = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker dp, int y, int m, int d) {
					// The picker gives a zero-based month, so m 2 and d 5 become 03 and 05 before
					// being appended to the year for parsing.
					String month = ((m + 1) + "").length() < 2 ? ("0" + (m + 1)) : ((m + 1) + "");
					String day = (d + "").length() < 2 ? ("0" + d) : (d + "");
					String time = y + "" + month + "" + day;
					SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
					try {
						Date date = sdf.parse(time);
						// A picked date later than now is refused with a toast, and the fields
						// keep their earlier values.
						if (date.getTime() > System.currentTimeMillis()) {
							Toast.makeText(RegistStep3Activity.this.registStep3Activity, "您不能选择未来时间", Toast.LENGTH_LONG).show();
						} else {
							setDateYMD(y, m, d);
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}

				}
			}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
			break;
		case 1:
			c = Calendar.getInstance();
			dlg = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker tp, int h, int m) {
				}
			}, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), false);
			break;
		default:
			break;
		}
		return dlg;
	}

	/**
	 * Stores the month as m + 1 without padding, and the day unpadded. The register click pads
	 * both again when it builds the birthday.
	 */
	public void setDateYMD(int y, int m, int d) {
		regist_step3_tv5.setText(y + "");
		regist_step3_tv7.setText((m + 1) + "");
		regist_step3_tv9.setText(d + "");
	}

	/**
	 * Saves the chosen city, then sets the city name as a JPush tag with the device token as
	 * alias. If the city lookup returns null or throws, the method returns before clearing
	 * storage. Otherwise it removes five SmartStorageManager properties and ignores any error from
	 * that.
	 */
	public void handleSearchList(String result) {
		try {
			HomeManager.getInstance().saveCity(baseActivity, result);
			City city = HomeManager.getInstance().getCity(baseActivity, result, 2);
			if (null == city) {
				return;
			}
			// 极光推送
			Set<String> setTags = new HashSet<String>();
			setTags.add(city.getName());
			JPushInterface.setAliasAndTags(getApplicationContext(), DeviceTools.getDeviceToken(registStep3Activity), setTags, new TagAliasCallback() {

				@Override
				public void gotResult(int arg0, String arg1, Set<String> arg2) {
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		try {
			SmartStorageManager.removeProperty("KEY_ADD_TS", baseActivity);
			SmartStorageManager.removeProperty("KEY_HOME_TS", baseActivity);
			SmartStorageManager.removeProperty("KEY_PAGEICONSPH_TS", baseActivity);
			SmartStorageManager.removeProperty("KEY_STORES_TS", baseActivity);
			SmartStorageManager.removeProperty("KEY_USERMSGCOUNT_TS", baseActivity);
		} catch (Exception e) {
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 1001 with RESULT_OK is handled. The result extra is the chosen city JSON:
		// it is shown in the label, saved by handleSearchList and announced with
		// ACTION_CITY_SELECT. super runs for every request.
		if (1001 == requestCode) { // 常用城市选择
			if (Activity.RESULT_OK == resultCode) {
				try {
					String result = data.getExtras().getString("result");
					LogUtils.i("applog", "------onActivityResult," + result);
					City city = HomeManager.getInstance().getCity(registStep3Activity,result, 2);
					if (null != city && null != city.getName()) {
						regist_step3_tv15.setText(city.getName());
					}
					handleSearchList(result);
					Intent intent = new Intent("ACTION_CITY_SELECT");
					sendBroadcast(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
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
	}

	// V2状态码处理
	private V2ErrorCodeHandler v2ErrorCodeHandler;

	/**
	 * Parses the raw reply into V2ErrorCode with Gson and forwards it only when getV2ErrCode is
	 * non-null. Callers run it after their *_response call, so the ordinary reply message is
	 * queued first and this message's what stays 0.
	 */
	private void getV2ErrorCode(String response) {
		Gson gson = new Gson();
		V2ErrorCode v2 = gson.fromJson(response, V2ErrorCode.class);
		if (null != v2 && null != v2.getV2ErrCode()) {
			Message msg = new Message();
			msg.obj = v2;
			v2ErrorCodeHandler.sendMessage(msg);
		}
	}
}
