/*
 * Collects a user's profile after login: the phone number (locked), an SMS code, a city, and an
 * optional nickname, gender and birthday. The confirm button does not call the server directly. It
 * broadcasts ACTION_USER_COMPLETE, and the receiver from initReceiver reads the fields and sends
 * one of two profile-update requests. On success it logs in (by token or by SMS code), which ends
 * in an ACTION_USER_LOGIN broadcast that closes this screen with RESULT_OK. Network callbacks post
 * Message codes to Handlers built on the main looper, so toasts and view changes run there.
 * onCreate must bind the views before reading the extras and must register the receiver before
 * confirm can work.
 */
package com.bellelor.android.superapp.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.belderia.android.lang.DeviceTools;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.services.LoginManager;
import com.bellelor.android.superapp.utils.ImageUtil;
import com.bellelor.android.superapp.utils.Utils;
import com.bellelor.android.superapp.vo.City;
import com.bellelor.android.superapp.vo.SmsResponse;
import com.bellelor.android.superapp.vo.Smscode;
import com.bellelor.android.superapp.vo.UserLogin;
import com.bellelor.android.superapp.vo.V2ErrorCode;
import com.bellelor.mos.atmobile.uiwidget.SearchListActivity;
import com.bellelor.ph.utils.NetWorkStateUtil;
import com.pelverix.android.common2.core.manager.BaseActivityManager;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import com.pelverix.useraccount.services.UserAccountService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserMsgActivity extends Activity implements View.OnClickListener {
	private ImageView common_iv_back;
	private TextView usermsg_man_tv, usermsg_woman_tv;
	private LinearLayout usermsg_sex_ll, usermsg_nickname_ll,usermsg_verify_num_ll,usermsg_verify_psw_ll;
	private View usermsg_birth_line, usermsg_line1, usermsg_line2,usermsg_getverify_num_line,usermsg_getverify_psw_line;
	private EditText usermsg_nickname_et,usermsg_verify_num_tv,usermsg_verify_psw_tv,usermsg_login_verify_et1;
	private Button usermsg_comfirm_btn;
	private ImageView usermsg_city_iv, usermsg_usermsg_iv, usermsg_birthdat_iv,usermsg_getverify_psw_iv;
	private LinearLayout usermsg_birthday_ll;
	/**
	 * Mirrors whether the optional nickname, gender and birthday rows are shown; it starts false,
	 * so the first tap on the "more" icon shows them.
	 */
	private boolean isLayoutShow = false;
	/**
	 * Set true in onCreate; the countdown thread and its handler both check it and stop updating
	 * when it is false.
	 */
	private boolean isActive = false;
	/**
	 * The activity itself, kept so anonymous listeners and handlers can pass it as a Context.
	 */
	UserMsgActivity userMsgActivity;
	private TextView usermsg_city_tv, usermsg_usermsg_tv, usermsg_year_tv,
			usermsg_month_tv, usermsg_day_tv,usermsg_agreement_tv,usermsg_getverify_num_tv;
	private ImageView usermsg_agreement_cb;
	private String phone;
	private UserLogin userLogin;
	/**
	 * Expected values of the "loginType" extra, compared in initData_1.
	 */
	private String PassWordLogin = "PassWordLogin";
	private String SmsLogin = "SmsLogin";
	BroadcastReceiver userMsgReceiver;
	/**
	 * True while the password field is masked; each tap on the eye icon flips it.
	 */
	private boolean isEyeclose = true;
	/**
	 * The agreement dialog currently open, if any; openRuleDialog stops it before showing a new
	 * one.
	 */
	private RegistStep3RuleDialog dlg;
	/**
	 * Receives V2ErrorCode objects posted by getV2ErrorCode after each profile-update response.
	 */
	private V2ErrorCodeHandler v2ErrorCodeHandler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usermsg);
		StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.status_bar_bg_red));
		isActive = true;
		userMsgActivity = this;
		v2ErrorCodeHandler = new V2ErrorCodeHandler(userMsgActivity);
		TCAgent.onEvent(userMsgActivity,"A_Login_CompeteInfo_Load","Login_CompeteInfo_Load");
		// initView must run first, because initData_1 writes into views it binds, and initReceiver
		// must run before confirm is tapped, or the ACTION_USER_COMPLETE broadcast has no listener
		// here.
		initView();
		initData_1();
		initReceiver();
	}
	
	/**
	 * Shows the phone number from the extras as read-only text and picks which verification rows
	 * are visible from "loginType"; any other value leaves the layout defaults.
	 */
	private void initData_1() {
		Intent intent = getIntent();
		String loginType = intent.getStringExtra("loginType");
		phone = intent.getStringExtra("phone");
		usermsg_login_verify_et1.setText(phone);
		usermsg_login_verify_et1.setEnabled(false);
		// After password login, the SMS code row and its divider are shown, so the update request
		// can carry a code.
		if(PassWordLogin.equals(loginType)){//密码登录
			usermsg_verify_psw_ll.setVisibility(View.GONE);
			usermsg_getverify_psw_line.setVisibility(View.GONE);			
			usermsg_verify_num_ll.setVisibility(View.VISIBLE);
			usermsg_getverify_num_line.setVisibility(View.VISIBLE);	
			usermsg_verify_psw_ll.setVisibility(View.GONE);
		}else if(SmsLogin.equals(loginType)){//短信登录
			usermsg_verify_psw_ll.setVisibility(View.VISIBLE);
			usermsg_getverify_psw_line.setVisibility(View.VISIBLE);
			usermsg_verify_num_ll.setVisibility(View.GONE);
			usermsg_getverify_num_line.setVisibility(View.GONE);
			usermsg_verify_psw_ll.setVisibility(View.GONE);
		}
	}

	/**
	 * Binds every view, fills in the stored home city, and routes taps to onClick, except the back
	 * arrow, which has its own listener.
	 */
	private void initView() {
		common_iv_back = (ImageView) findViewById(R.id.common_iv_back);
		usermsg_login_verify_et1 = (EditText) findViewById(R.id.usermsg_login_verify_et1);
		usermsg_verify_num_tv = (EditText) findViewById(R.id.usermsg_verify_num_tv);
		usermsg_getverify_num_tv = (TextView) findViewById(R.id.usermsg_getverify_num_tv);
		usermsg_city_tv = (TextView) findViewById(R.id.usermsg_city_tv);
		usermsg_city_iv = (ImageView) findViewById(R.id.usermsg_city_iv);
		usermsg_usermsg_tv = (TextView) findViewById(R.id.usermsg_usermsg_tv);
		usermsg_usermsg_iv = (ImageView) findViewById(R.id.usermsg_usermsg_iv);
		usermsg_year_tv = (TextView) findViewById(R.id.usermsg_year_tv);
		usermsg_month_tv = (TextView) findViewById(R.id.usermsg_month_tv);
		usermsg_day_tv = (TextView) findViewById(R.id.usermsg_day_tv);
		usermsg_birthdat_iv = (ImageView) findViewById(R.id.usermsg_birthdat_iv);
		usermsg_man_tv = (TextView) findViewById(R.id.usermsg_man_tv);
		usermsg_woman_tv = (TextView) findViewById(R.id.usermsg_woman_tv);
		usermsg_nickname_et = (EditText) findViewById(R.id.usermsg_nickname_et);
		usermsg_agreement_cb = (ImageView) findViewById(R.id.usermsg_agreement_cb);
		usermsg_agreement_tv = (TextView) findViewById(R.id.usermsg_agreement_tv);
		usermsg_comfirm_btn = (Button) findViewById(R.id.usermsg_comfirm_btn);
		usermsg_birthday_ll = (LinearLayout) findViewById(R.id.usermsg_birthday_ll);
		usermsg_sex_ll = (LinearLayout) findViewById(R.id.usermsg_sex_ll);
		usermsg_nickname_ll = (LinearLayout) findViewById(R.id.usermsg_nickname_ll);
		usermsg_birth_line = findViewById(R.id.usermsg_birth_line);
		usermsg_line1 = findViewById(R.id.usermsg_line1);
		usermsg_line2 = findViewById(R.id.usermsg_line2);
		usermsg_verify_num_ll = (LinearLayout) findViewById(R.id.usermsg_verify_num_ll);
		usermsg_verify_psw_ll = (LinearLayout) findViewById(R.id.usermsg_verify_psw_ll);
		usermsg_getverify_num_line = findViewById(R.id.usermsg_getverify_num_line);
		usermsg_getverify_psw_line = findViewById(R.id.usermsg_getverify_psw_line);
		usermsg_getverify_psw_iv = (ImageView) findViewById(R.id.usermsg_getverify_psw_iv);
		usermsg_verify_psw_tv = (EditText) findViewById(R.id.usermsg_verify_psw_tv);
		
		// When no city is stored or it has no name, the city text keeps its layout default.
		City homeCity = HomeManager.getInstance().getCity(userMsgActivity, null,
				1);// 城市
		if (homeCity != null && homeCity.getName() != null) 
		{
			usermsg_city_tv.setText(homeCity.getName());
		}
		usermsg_getverify_num_tv.setOnClickListener(this);
		usermsg_city_iv.setOnClickListener(this);
		usermsg_usermsg_iv.setOnClickListener(this);
		usermsg_birthdat_iv.setOnClickListener(this);
		usermsg_man_tv.setOnClickListener(this);
		usermsg_woman_tv.setOnClickListener(this);
		usermsg_agreement_tv.setOnClickListener(this);
		usermsg_comfirm_btn.setOnClickListener(this);
		usermsg_getverify_psw_iv.setOnClickListener(this);
		// Leaving by the back arrow logs an analytics event and clears the account held by
		// UserAccountService before finishing, the same as onBackPressed does.
		findViewById(R.id.common_iv_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						TCAgent.onEvent(userMsgActivity,"A_Login_CompeteInfo_Back","Login_CompeteInfo_Back");
						UserAccountService.getInstance().clearUser(userMsgActivity);
						finish();
					}
				});
	}

	/**
	 * One listener for every tappable view; each branch logs an analytics event and/or changes the
	 * UI state that the completion receiver reads later.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.usermsg_login_verify_et1:
			TCAgent.onEvent(userMsgActivity,"A_Login_CompeteInfo_MobileNo","Login_CompeteInfo_MobileNo");
			break;
		case R.id.usermsg_city_iv:/**城市*/
			TCAgent.onEvent(userMsgActivity,"A_Login_CompeteInfo_City","Login_CompeteInfo_City");
			common_cities();
			break;
		case R.id.usermsg_usermsg_iv:/**更多*/
			TCAgent.onEvent(userMsgActivity,"A_Login_CompeteInfo_OtherInfo","Login_CompeteInfo_OtherInfo");
			// Shows or hides the three optional rows and their dividers together, so the rows and
			// the flag stay in step.
			if (isLayoutShow) {
				usermsg_birthday_ll.setVisibility(View.GONE);
				usermsg_sex_ll.setVisibility(View.GONE);
				usermsg_nickname_ll.setVisibility(View.GONE);
				usermsg_birth_line.setVisibility(View.GONE);
				isLayoutShow = false;
				usermsg_line1.setVisibility(View.GONE);
				usermsg_line2.setVisibility(View.GONE);
			} else {
				usermsg_birthday_ll.setVisibility(View.VISIBLE);
				usermsg_sex_ll.setVisibility(View.VISIBLE);
				usermsg_nickname_ll.setVisibility(View.VISIBLE);
				usermsg_birth_line.setVisibility(View.VISIBLE);
				isLayoutShow = true;
				usermsg_line1.setVisibility(View.VISIBLE);
				usermsg_line2.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.usermsg_birthdat_iv:// 时间
			// Opens managed dialog id 0, the date picker built in onCreateDialog. The Activity
			// creates a managed dialog only on first use and reuses it after that.
			showDialog(0);
			break;
		case R.id.usermsg_man_tv:// 男
			// The selected state is the only record of gender; the ACTION_USER_COMPLETE receiver
			// reads isSelected() on both views.
			usermsg_man_tv.setSelected(true);
			usermsg_woman_tv.setSelected(false);
			usermsg_man_tv.setTextColor(getResources().getColor(R.color.text_black));
			usermsg_woman_tv.setTextColor(getResources().getColor(R.color.text_gray_c));
			break;
		case R.id.usermsg_woman_tv:// 女
			usermsg_woman_tv.setSelected(true);
			usermsg_man_tv.setSelected(false);
			usermsg_man_tv.setTextColor(getResources().getColor(R.color.text_gray_c));
			usermsg_woman_tv.setTextColor(getResources().getColor(R.color.text_black));
			break;
		case R.id.usermsg_agreement_tv:	
			openRuleDialog(null, null);
			break;
		case R.id.usermsg_getverify_psw_iv:
			try {
				// Switches between plain text and a fixed masked input-type value, swaps the eye
				// icon and clears focus. A failure is only printed.
				if(isEyeclose)
				{
					usermsg_getverify_psw_iv.setImageResource(R.drawable.eye_open);
					usermsg_verify_psw_tv.setInputType(InputType.TYPE_CLASS_TEXT);
					usermsg_verify_psw_tv.clearFocus(); 
					isEyeclose = false;
				}else
				{
					usermsg_getverify_psw_iv.setImageResource(R.drawable.eye_close);
					usermsg_verify_psw_tv.setInputType(0xE1);
					usermsg_verify_psw_tv.clearFocus(); 
					isEyeclose = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.usermsg_comfirm_btn:// 完成
			TCAgent.onEvent(userMsgActivity,"A_Login_CompeteInfo_ConfirmNSave","Login_CompeteInfo_ConfirmNSave");
			// Only broadcasts. The receiver registered in initReceiver gathers the form and sends
			// the update request.
			sendBroadcast(new Intent("ACTION_USER_COMPLETE"));
			break;
		case R.id.usermsg_getverify_num_tv:			
			TCAgent.onEvent(userMsgActivity,"A_Login_CompeteInfo_VerifyCode","Login_CompeteInfo_VerifyCode");
			// Accepts only an 11-character string starting with "1". Anything else shows a toast
			// and sends no request.
			phone = usermsg_login_verify_et1.getText().toString();
			if(phone !=null&&phone.length()==11&&phone.startsWith("1"))
			{
				// The countdown starts before the request, so the button stays locked for the full
				// countdown whatever the request returns.
				timerSendcode();
				smscode();
			}else
			{
				Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Requests an SMS code for the phone field. getSmscodeJson splits the response into er[0], a
	 * numeric result code (Integer.valueOf throws if it is not numeric), and er[1], a payload.
	 * Outcomes go to smscodeHandler as: 0 sent, 1 picture captcha needed, 400009 not registered,
	 * 521008 too frequent, 100000 anything else.
	 */
	public void smscode() {
		LoginManager.getInstance().smscode(userMsgActivity, usermsg_login_verify_et1.getText().toString(),
				null, 1, new IHttpRep() {
					@Override
					public void onComplete(String json) {
						LogUtils.i("applog", "------------onComplete,smscode,"
								+ json);
						String[] er = LoginManager.getInstance().getSmscodeJson(
								userMsgActivity, json, 2);
						if (Integer.valueOf(er[0]) == 0) {
							Smscode sms = LoginManager.getInstance().getSmscode(er[1]);
		                    // A successful call can still report that no SMS went out. In that
		                    // case a captcha string in the payload means a picture captcha must be
		                    // solved first.
		                    if(sms != null && sms.getSent()){
		                    	Message msg = new Message();
								msg.what = 0;
			                	smscodeHandler.sendMessage(msg);
		                    }else if(sms != null && !sms.getSent()){
		                    	if(sms.getCaptcha()!=null&&sms.getCaptcha()!=""){
		                    		Message msg = new Message();
									msg.what = 1;
									msg.obj = sms;
				                	smscodeHandler.sendMessage(msg);
		                    	}else{
		                    		Message msg = new Message();
									msg.what = 100000;
				                	smscodeHandler.sendMessage(msg);
		                    	}
		                    }

						} else if (Integer.valueOf(er[0]).intValue() == 400009) {
							// 该账号尚未注册
							Message msg = new Message();
							msg.what = 400009;
		                	smscodeHandler.sendMessage(msg);
						} else if (Integer.valueOf(er[0]) == 521008){
							// 请求太快
							Message msg = new Message();
							msg.what = 521008;
		                	smscodeHandler.sendMessage(msg);
						}  else if (Integer.valueOf(er[0]) == 400041){
							// 请求太快
							Message msg = new Message();
							// Code 400041 is posted as 521008, so it shows the same "too many
							// requests" toast.
							msg.what = 521008;
		                	smscodeHandler.sendMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = 100000;
		                	smscodeHandler.sendMessage(msg);
							
						}
					}
					@Override
					public void onError(String[] arg) {
						LogUtils.i("applog", "------onError,smscode,"
								+ arg[1]);
						Message msg = new Message();
						msg.what = 100000;
	                	smscodeHandler.sendMessage(msg);
					}
				});
	}
	/**
	 * Runs on the main looper and turns smscode's result codes into toasts or the captcha dialog.
	 */
	private Handler smscodeHandler = new Handler() {
		public void handleMessage(Message message) {
			switch (message.what) {
			case 0:
				Toast.makeText(userMsgActivity,"已发送短信验证码，请注意接收！", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Smscode smscode = (Smscode)message.obj;
				if(smscode.getCaptcha()!=null&&smscode.getCaptcha()!=""){
					// The picture-captcha dialog shows the decoded bitmap and sends the code again
					// with what the user enters.
					LoginVerify2ProgressDialog.show(userMsgActivity, true, ImageUtil.stringtoBitmap(smscode.getCaptcha()), phone);
					Toast.makeText(userMsgActivity,"请输入图片验证码！", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(userMsgActivity,"网络连接异常，请尝试确认您的网络设置",
							Toast.LENGTH_SHORT).show();		
				}
				break;
			case 400009:
				Toast.makeText(userMsgActivity,"该账号尚未注册,\n请使用手机验证登录", Toast.LENGTH_SHORT).show();
				break;
			case 521008:
				Toast.makeText(userMsgActivity,"短信请求次数过多，请改天再试",
						Toast.LENGTH_SHORT).show();
				break;
			case 100000:
				String defaultMng = "网络连接异常，请尝试确认您的网络设置";
				// Message text in obj replaces the default only when it is non-blank; smscode
				// never sets obj for this code, so the default text is what appears.
				if (message.obj!=null && Utils.isStringNotBlank((String)message.obj))
					defaultMng = (String)message.obj;
				Toast.makeText(userMsgActivity,defaultMng, Toast.LENGTH_SHORT).show();
			default:
				break;

			}
		}

	};
	/**
	 * Captures the current time when a dialog is first built; its fields become the picker's
	 * initial values.
	 */
	private Calendar c = null;
	@Override
	protected Dialog onCreateDialog(int id) {// 此方法由后台创建新的对话框时调用
		Dialog dialog = null;
		// Id 0 is the birthday date picker. Id 1 builds a time picker whose listener does nothing,
		// and no showDialog(1) call exists in this class.
		switch (id) {
		case 0:
			c = Calendar.getInstance();
			dialog = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker dp, int year,
								int month, int dayOfMonth) {
							// DatePicker months are zero-based. The month is made one-based and
							// both parts are zero-padded to build a yyyyMMdd string; for example,
							// 2001, month 2, day 5 gives "20010305".
							month += 1;
							String sMonth = "" + month;
							if (sMonth.length() < 2) {
								sMonth = "0" + sMonth;
							}
							String sDay = "" + dayOfMonth;
							if (sDay.length() < 2) {
								sDay = "0" + sDay;
							}
							String sDate = year + sMonth + sDay;
							SimpleDateFormat fmt = new SimpleDateFormat(
									"yyyyMMdd");
							try {
								long dTime = fmt.parse(sDate).getTime();
								long nTime = System.currentTimeMillis();
								// The parsed date is local midnight, so today passes (midnight ≤
								// now) and only dates after today are refused with a toast.
								if (dTime > nTime) {
									Toast.makeText(userMsgActivity, "您不能选择未来时间",
											Toast.LENGTH_LONG).show();
								} else {
									// Passes the zero-based month back; setDateYMD adds the 1
									// again for display.
									setDateYMD(year, month - 1, dayOfMonth);
								}
							} catch (ParseException e) {
								e.printStackTrace();
							}
						}
					}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
					c.get(Calendar.DAY_OF_MONTH));
			break;
		case 1:
			c = Calendar.getInstance();
			dialog = new TimePickerDialog(this,
					new TimePickerDialog.OnTimeSetListener() {
						public void onTimeSet(TimePicker timePicker, int hour,
								int minute) {
						}
					}, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),
					false);
			break;
		}
		return dialog;
	}

	/**
	 * Expects a zero-based month and writes unpadded text; (2001, 2, 5) shows "2001", "3", "5".
	 * The ACTION_USER_COMPLETE receiver pads these when it builds birthDate.
	 */
	public void setDateYMD(int year, int month, int day) {
		usermsg_year_tv.setText((year + ""));
		usermsg_month_tv.setText((month + 1) + "");
		usermsg_day_tv.setText(day + "");
	}
	/**
	 * Keeps at most one agreement dialog open. Both callbacks are empty, so closing the dialog
	 * either way changes no state in this activity; the parameters are not read.
	 */
	private void openRuleDialog(Bitmap bmp, String nickName) {
		if (dlg != null)
			dlg.stop();
		dlg = RegistStep3RuleDialog.show(this,true, new RegistStep3RuleDialog.IRuleDialog() {

							@Override
							public void confirm() {
							}

							@Override
							public void notconfirm() {
							}
						});
	}

	/**
	 * Fetches the common-city list with a call that returns its result directly on the calling
	 * thread, here the main thread from onClick. It then posts code 0 with the JSON in er[1], or
	 * 100000 when er[0] is non-zero.
	 */
	public void common_cities() {
		String[] er = HomeManager.getInstance().getCommonCitiesJson(
				userMsgActivity, null, 1);
		LogUtils.i("applog",
				"common_cities------onError-2," + Arrays.toString(er));
		if (Integer.valueOf(er[0]) == 0) {
			Message msg = new Message();
			msg.what = 0;
			msg.obj = er[1];
			cityHandler.sendMessage(msg);
		}else{
			Message msg = new Message();
			msg.what = 100000;
			cityHandler.sendMessage(msg);
		}
	}
	/**
	 * Code 0 converts the list with cityJson and opens the city picker; 100000 shows the default
	 * network toast.
	 */
	private Handler cityHandler = new Handler() {
		public void handleMessage(Message message) {
			switch (message.what) {
			case 0:
				String json = (String) message.obj;
				String j_cities = HomeManager.getInstance().cityJson(
						userMsgActivity, json);
				doOpenSearchList(j_cities);
				break;
			case 100000:
				String defaultMng = "网络连接异常，请尝试确认您的网络设置";
				if (message.obj!=null && Utils.isStringNotBlank((String)message.obj))
					defaultMng = (String)message.obj;
				Toast.makeText(userMsgActivity, defaultMng,
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}

		// Wraps the parsed object in a one-element array and reads element 0 back, so the "option"
		// extra is that same object re-serialized. Request code 1001 is what onActivityResult
		// matches. Any JSON error is printed, nothing opens, and the method returns false.
		public boolean doOpenSearchList(String j_cities) {
			try {
				JSONArray jar = new JSONArray();
				JSONObject json = new JSONObject(j_cities);
				jar.put(json);
				JSONObject jsonObj = jar.getJSONObject(0);
				Intent intent = new Intent(userMsgActivity,
						SearchListActivity.class);
				intent.putExtra("option", jsonObj.toString());
				startActivityForResult(intent, 1001);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}

	};
	/**
	 * Starts a background thread that posts 61 ticks, 60 down to 0, one second apart, about a
	 * minute in all. It stops early if isActive is false at the start of a tick; a sleep
	 * interruption ends it with the exception printed.
	 */
	public void timerSendcode() {
		// Disabled here and enabled again only by the 0 tick in timerSendcodeHandler.
		usermsg_getverify_num_tv.setEnabled(false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if (isActive) {
						for (int i = 60; i >= 0; i--) {
							if(!isActive)
								return;
							Message msg = new Message();
							msg.what = 1;
							msg.obj = i;
							timerSendcodeHandler.sendMessage(msg);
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
		public void handleMessage(Message message) {
			if (!isActive)
				return;
			switch (message.what) {
			case 1:
				try {
					// obj holds the boxed int the countdown thread put in. 0 restores the red "get
					// code" button; any other value shows the seconds left on a grey button.
					int nSec = (Integer) message.obj;
					if (nSec == 0) {
						usermsg_getverify_num_tv.setText(R.string.getvcodestring);
						usermsg_getverify_num_tv.setBackgroundResource(R.drawable.tvbg_red_btn);
						usermsg_getverify_num_tv.setEnabled(true);
						usermsg_getverify_num_tv.setTextColor(getResources().getColor(R.color.text_white));

					} else {
						usermsg_getverify_num_tv.setText("重新发送"
								+ nSec + "秒");
						usermsg_getverify_num_tv.setBackgroundResource(R.drawable.tvbg_gray_btn);
						usermsg_getverify_num_tv.setTextColor(getResources().getColor(R.color.text_gray_c));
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
	 * Shows the result of the profile-update request: 100000 save failed, 400021 invalid SMS code,
	 * 400044 SMS code required, 200000 no network. The success paths never post here.
	 */
	private Handler user_completeHandler = new Handler() {
		public void handleMessage(Message message) {
			switch (message.what) {
			case 100000:
				Toast.makeText(userMsgActivity, "保存出错,请重试", Toast.LENGTH_SHORT)
						.show();
				break;
			case 400021 :
				Toast.makeText(userMsgActivity, "手机验证码无效", Toast.LENGTH_SHORT)
				.show();
			break;
			case 400044 :
				Toast.makeText(userMsgActivity, "需要手机验证码", Toast.LENGTH_SHORT)
				.show();
			break;
			case 200000:
				Toast.makeText(userMsgActivity, "网络无法访问，请尝试确认您的网络设置", Toast.LENGTH_SHORT)
				.show();
			break;
			default:
				break;
			}
		}
	};
	/**
	 * Code 0 broadcasts ACTION_USER_LOGIN, which this activity's receiver handles by closing the
	 * screen stack back to here and finishing. Codes without a case here, such as 400003 and
	 * 400007 from smsLogin, show nothing.
	 */
	private Handler user_smsLoginHandler = new Handler() {
		public void handleMessage(Message message) {
			switch (message.what) {
			case 0:
				Intent newIntent = new Intent("ACTION_USER_LOGIN");
				sendBroadcast(newIntent);
				break;
			case 400021:
				Toast.makeText(userMsgActivity, "收不到验证码短信？请去短信垃圾箱看看", Toast.LENGTH_SHORT).show();
				break;
			case 100000:
				String defaultMng = "网络连接异常，请尝试确认您的网络设置";
				if (message.obj!=null && Utils.isStringNotBlank((String)message.obj))
					defaultMng = (String)message.obj;
				Toast.makeText(userMsgActivity, defaultMng, Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Same success path as user_smsLoginHandler, for login by token; all failures come as 100000,
	 * with optional message text.
	 */
	private Handler user_tokenHandler = new Handler() {
		public void handleMessage(Message message) {
			switch (message.what) {
			case 0:
				Intent newIntent = new Intent("ACTION_USER_LOGIN");
				sendBroadcast(newIntent);
				break;
			case 100000:
				String defaultMng = "网络连接异常，请尝试确认您的网络设置";
				if (message.obj!=null && Utils.isStringNotBlank((String)message.obj))
					defaultMng = (String)message.obj;
				Toast.makeText(userMsgActivity, defaultMng, Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Handles the city picked in SearchListActivity (request 1001). It reads the "result" extra,
	 * shows the city name, saves it through handleSearchList and broadcasts ACTION_CITY_SELECT.
	 * Any exception, including missing data, is printed and the city text is left unchanged.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (1001 == requestCode
				&& resultCode == RESULT_OK) {
			try {
				String rst = data.getExtras().getString("result");
				LogUtils.i("applog", "------onActivityResult," + rst);
				City city = HomeManager.getInstance().getCity(this, rst,
						2);
				if (city != null && city.getName() != null) {
					usermsg_city_tv.setText(city.getName());
				}
				handleSearchList(rst);
				Intent newIntent = new Intent("ACTION_CITY_SELECT");
				sendBroadcast(newIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Saves the chosen city, then sets the push alias to the device token and the tag set to the
	 * city name. If saving or tagging throws, it returns before the cleanup below.
	 */
	public void handleSearchList(String rst) {
		try {
			HomeManager.getInstance().saveCity(this, rst);
			City city = HomeManager.getInstance().getCity(this, rst,
					2);
			if (city == null)
				return;
			
            // The tag set has one element, the city name.
            Set<String> tags = new HashSet<String>(); 
            tags.add(city.getName());
            JPushInterface.setAliasAndTags(getApplicationContext(),
					 DeviceTools.getDeviceToken(userMsgActivity), tags, new TagAliasCallback() {
						@Override
						public void gotResult(int arg0, String arg1,
								Set<String> arg2) {
						}
					});

		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		
		// Removes five stored properties by key; errors here are ignored.
		try {
			SmartStorageManager.removeProperty("KEY_ADD_TS", this);
			SmartStorageManager.removeProperty("KEY_HOME_TS", this);
			SmartStorageManager.removeProperty("KEY_PAGEICONSPH_TS", this);
			SmartStorageManager.removeProperty("KEY_STORES_TS", this);
			SmartStorageManager.removeProperty("KEY_USERMSGCOUNT_TS", this);	
		} catch (Exception e) {
		}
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
		unregisterReceiver(userMsgReceiver);
	}
	/**
	 * Builds and registers one receiver for three app broadcasts. LOGIN and REGIST both pop every
	 * activity down to this one and finish it with RESULT_OK. COMPLETE reads the form and sends
	 * the profile update.
	 */
	public void initReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ACTION_USER_LOGIN");
		intentFilter.addAction("ACTION_USER_REGIST");
		intentFilter.addAction("ACTION_USER_COMPLETE");
		userMsgReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				LogUtils.i("applog",
						"------intent.getAction(),"
								+ intent.getAction());
				if (intent.getAction().equals("ACTION_USER_LOGIN")) {
					BaseActivityManager.getInstance()
					.popAllActivityUntilOne(userMsgActivity);
					userMsgActivity.setResult(RESULT_OK, null);
					userMsgActivity.finish();
				}else if (intent.getAction().equals("ACTION_USER_REGIST")) {
					BaseActivityManager.getInstance()
					.popAllActivityUntilOne(userMsgActivity);
					userMsgActivity.setResult(RESULT_OK, null);
					userMsgActivity.finish();
				} else if (intent.getAction().equals("ACTION_USER_COMPLETE")) {
					// The token for the update comes from the login stored in LoginManager, not
					// from the form.
					userLogin = LoginManager.getInstance().geUserLogin(
							userMsgActivity);
					String token = userLogin.getToken();
					String nickname = usermsg_nickname_et.getText().toString();
					// -1 when neither gender is selected, 0 for the man option, 1 for the woman
					// option.
					int gender = -1;
					if (usermsg_man_tv.isSelected()) {
						gender = 0;
					} else if (usermsg_woman_tv.isSelected()) {
						gender = 1;
					}

					String bYear = usermsg_year_tv.getText().toString();
					String bMonth = usermsg_month_tv.getText().toString();
					String bDay = usermsg_day_tv.getText().toString();
					String birthDate = null;
					// birthDate stays null unless a year was picked. Month and day are padded only
					// when they are one character; for example "2001", "3", "5" gives "20010305",
					// and "12" stays "12".
					if (Utils.isStringNotBlank(bYear)) {
						birthDate = bYear
								+ (bMonth.length() == 2 ? bMonth : ("0" + bMonth))
								+ (bDay.length() == 2 ? bDay : ("0" + bDay));
					}
					// getCityId must return a numeric string for the shown city name; otherwise
					// parseInt throws out of onReceive and no request is sent.
					int cityId = Integer.parseInt(HomeManager.getInstance()
							.getCityId(context,
									usermsg_city_tv.getText().toString(), 1));
					final Intent intent2 = getIntent();
					// A non-empty "isCompleteCenter" extra selects the update without an SMS code,
					// followed by a token login with the "token" extra. Otherwise the update
					// carries the SMS code and is followed by an SMS login.
					String code2 = intent2.getStringExtra("isCompleteCenter");
					if(code2!=null&&!code2.equals("")){//会员中心完善
						LoginManager.getInstance().updateBaseInfoNoSms(
								userMsgActivity, token, nickname, gender, null,
								birthDate, null, cityId, "", "",code2,new IHttpRep() {
									@Override
									public void onComplete(String json) {
										// Posts any V2 error code to its handler first, whatever
										// errCode the response then shows.
										getV2ErrorCode(json);
										SmsResponse response = new Gson().fromJson(json, SmsResponse.class);
										if(response.getErrCode()==0){
											String token = intent2.getStringExtra("token");
											// The ACTION_USER_LOGIN broadcast below is sent right
											// away, without waiting for token_login's result; on
											// success token_login's handler sends the same action
											// again.
											token_login(token);
											Intent newIntent = new Intent("ACTION_USER_LOGIN");
											sendBroadcast(newIntent);
										}else{
											Message msg = new Message();
											msg.what = 100000;
											user_completeHandler.sendMessage(msg);
										}
									}
									@Override
									public void onError(String[] arg) {
										// Shows the error text from arg[1] first, then one of the
										// handler's toasts, chosen by whether a network is
										// available.
										Toast.makeText(userMsgActivity,
												arg[1],
												Toast.LENGTH_LONG).show();
										Message msg = new Message();
										if(NetWorkStateUtil.isNetworkAvailable(userMsgActivity)){
											msg.what = 100000;
											user_completeHandler.sendMessage(msg);
										}else{
											msg.what = 200000;
											user_completeHandler.sendMessage(msg);
										}
									}
								});
					}else{//注册完善
						// Read once before the request and kept final, so the later SMS login uses
						// the same code the update was sent with.
						final String smscode = usermsg_verify_num_tv.getText().toString();
						LoginManager.getInstance().updateBaseInfo(
								userMsgActivity, token, nickname, gender, null,
								birthDate, null, cityId, "", "",code2,smscode,new IHttpRep() {
									@Override
									public void onComplete(String json) {
										getV2ErrorCode(json);
										SmsResponse response = new Gson().fromJson(json, SmsResponse.class);
										if(response.getErrCode()==0){
											// Uses the phone field, which holds the "phone" extra
											// or, if the user pressed "get code", the text read at
											// that moment.
											smsLogin(phone, smscode);
										}else if(response.getErrCode()==400021){//手机验证码正确性
											Message msg = new Message();
											msg.what = 400021;
											user_completeHandler.sendMessage(msg);
										}else if(response.getErrCode()==400044){///需要手机验证码错误
											Message msg = new Message();
											msg.what = 400044;
											user_completeHandler.sendMessage(msg);
										}else{
											Message msg = new Message();
											msg.what = 100000;
											user_completeHandler.sendMessage(msg);
										}
									}
									@Override
									public void onError(String[] arg) {
										Message msg = new Message();
										if(NetWorkStateUtil.isNetworkAvailable(userMsgActivity)){
											msg.what = 100000;
											user_completeHandler.sendMessage(msg);
										}else{
											msg.what = 200000;
											user_completeHandler.sendMessage(msg);
										}
									}
								});
					}
					
				}
			}
		};
		BaseActivityManager.registerAppReceiver(this, userMsgReceiver, intentFilter);
	}
	/**
	 * Logs in with the phone number and the SMS code after a successful update. Codes 400003 and
	 * 400020 are both posted as 400003, and unknown codes carry er[1] as the toast text.
	 */
	private void smsLogin(String phone, String smscode) {
		LoginManager.getInstance().user_smsLogin(
				userMsgActivity, phone, smscode, new IHttpRep() {
					@Override
					public void onComplete(String json) {
						LogUtils.i("applog", "------------onComplete,user_smsLogin,"+json);
						String[] er = LoginManager.getInstance().getUserLoginJson(
								userMsgActivity, json, 2, null);
						if (Integer.valueOf(er[0]) == 0) {
							UserLogin _userLogin = LoginManager.getInstance()
									.getUserLogin(er[1]);
							if (_userLogin != null) {
								Message msg = new Message();
								msg.what = 0;
								user_smsLoginHandler.sendMessage(msg);
							} else {
								Message msg = new Message();
								msg.what = 100000;
								user_smsLoginHandler.sendMessage(msg);
							}
						} else if (Integer.valueOf(er[0])
								.intValue() == 400003) {
							// 手机号错误
							Message msg = new Message();
							msg.what = 400003;
							user_smsLoginHandler.sendMessage(msg);

						} else if (Integer.valueOf(er[0]).intValue() ==  400007) {
							// 用户密码错误
							Message msg = new Message();
							msg.what = 400007;
							user_smsLoginHandler.sendMessage(msg);
						} else if (Integer.valueOf(er[0]).intValue() ==  400020) {
							// 手机号错误
							Message msg = new Message();
							msg.what = 400003;
							user_smsLoginHandler.sendMessage(msg);
						} else if (Integer.valueOf(er[0]).intValue() ==  400021) {
							// 短信验证码错误
							Message msg = new Message();
							msg.what = 400021;
							user_smsLoginHandler.sendMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = 100000;
							msg.obj = er[1];
							user_smsLoginHandler.sendMessage(msg);
						}
					}
					@Override
					public void onError(String[] arg) {
						LogUtils.i("applog", "------onError,user_smsLogin,"+arg[1]);
						Message msg = new Message();
						msg.what = 100000;
						user_smsLoginHandler.sendMessage(msg);

					}

				});
	}
	/**
	 * Logs in with the token from the extras. Any non-zero result, or a login that parses to null,
	 * is posted as 100000, with er[1] as the text when the call itself succeeded.
	 */
	private void token_login(String token) {
		LoginManager.getInstance().user_token(
				userMsgActivity, token, new IHttpRep() {
					@Override
					public void onComplete(String json) {
						LogUtils.i("applog", "user_token------------onComplete,"+json);
						String[] er = LoginManager.getInstance().getUserLoginJson(
								userMsgActivity, json, 2, null);
						if (Integer.valueOf(er[0]) == 0) {
							UserLogin _userLogin = LoginManager.getInstance()
									.getUserLogin(er[1]);
							if (_userLogin != null) {
								Message msg = new Message();
								msg.what = 0;
								user_tokenHandler.sendMessage(msg);
							} else {
								Message msg = new Message();
								msg.what = 100000;
								user_tokenHandler.sendMessage(msg);
							}
						}  else {
							Message msg = new Message();
							msg.what = 100000;
							msg.obj = er[1];
							user_tokenHandler.sendMessage(msg);
						}
					}
					
					@Override
					public void onError(String[] arg) {
						LogUtils.i("applog", "user_token------onError,"+arg[1]);
						Message msg = new Message();
						msg.what = 100000;
						user_tokenHandler.sendMessage(msg);
					}
				});
	}
	/**
	 * Clears the stored account after the default back handling, matching the back arrow.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		UserAccountService.getInstance().clearUser(userMsgActivity);
	}
	/**
	 * Parses the same response a second time with Gson and posts the V2ErrorCode only when it has
	 * a V2 code. The message keeps the default what of 0, so the handler must go by obj.
	 */
	private void getV2ErrorCode(String response) {
		V2ErrorCode v2ErrorResponse = new Gson().fromJson(response, V2ErrorCode.class);
		if(v2ErrorResponse!=null&&v2ErrorResponse.getV2ErrCode()!=null){
			Message msg = new Message();
			msg.obj = v2ErrorResponse;
			v2ErrorCodeHandler.sendMessage(msg);
		}
	}
	
}
