/*
 * Password login screen: it checks the typed phone number, the password and the agreement box,
 * then sends a login request through LoginManager with the password run through DesUtil.encrypt
 * and a device fingerprint. user_login_response turns each reply into a numeric code and posts it
 * to user_loginHandler. The handler closes the busy dialog, then shows an error, broadcasts
 * ACTION_USER_LOGIN on success, hands over to code login through the ACTION_DEVICE_CHANGE
 * broadcast, or starts a graphic check that sends the login again. The fields phone, pwd,
 * fingerprint and event_id are written by one step and read by a later one. SDKEntry sensor data
 * is posted on each login attempt, or once in onDestroy if no attempt was made.
 */
package com.bellelor.android.superapp.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.githang.statusbar.StatusBarCompat;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.config.ServiceConfig;
import com.hp.belderia.service.IUIManager;
import com.valvivik.idss.framework.sdk.SDKEntry;
import com.belderia.android.lang.DoubleTools;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superapp.R;
import com.bellelor.android.superapp.services.GTManager;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.services.LoginManager;
import com.bellelor.android.superapp.utils.DesUtil;
import com.bellelor.android.superapp.utils.ToastUtils;
import com.bellelor.android.superapp.utils.Utils;
import com.bellelor.android.superapp.vo.BaseInfo;
import com.bellelor.android.superapp.vo.Kgu;
import com.bellelor.android.superapp.vo.UserLogin;
import com.bellelor.ph.utils.NetWorkStateUtil;
import com.pelverix.android.common2.core.activity.BaseActivity;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("Override")
public class LoginVerify3Activity extends BaseActivity{
	private String tag="LoginVerify3Activity";
	private String action;
	private String PassWordLogin = "PassWordLogin";
	/**
	 * Filled from UserLogin.isMember() when a login reply succeeds.
	 */
	private boolean isMember;
	private int step;
	EditText login_verify_hpone_et1;//手机号
	EditText regist_step2_et2;//密码
	String phone;
	private String pwd;
	Button login_verify2_bt1;
	Button login_verify2_bt2;
	/**
	 * 设备指纹
	 */
	private String fingerprint;
	/**
	 * Looked up in onCreate; the handler and both login paths call it to show or stop the busy
	 * dialog, so it must be set before any login starts.
	 */
	IUIManager uiManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_verify3);
		//获取当前屏幕宽、高px
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		// Stored before initView runs, because initView sizes the banner image from this width.
		mScreenWidth = dm.widthPixels;

		StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.blue_2bb0f7));
		// Listeners, SDKEntry, GTManager and the dialogs all use this reference as their Context,
		// so it must be assigned before initView and initData.
		loginVerify3Activity=this;
		TCAgent.onEvent(this,"APP_PWLoginPage_PageView","APP_PWLoginPage_PageView");
		uiManager = (IUIManager) BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE");


		// These flags are reset on each creation; isActive gates the graphic verification in
		// user_login_image and is cleared in onDestroy.
		step=1;
		isActive=true;//默认为true
		isEyeclose=true;//默认为true
		isSDKEntryCollect=false;
		Intent paramIntent=this.getIntent();
		action=paramIntent.getStringExtra("action");
		initView();
		initData();
	}
	private LinearLayout login_verify_rl3;
	/**
	 * Finds the views and wires every listener: login button, switch to code login, keyboard
	 * actions, close, password visibility, phone change, agreement box, the clickable agreement
	 * text and the banner size.
	 */
	private void initView() {
		login_verify2_bt1=(Button)findViewById(R.id.login_verify2_bt1);//登录按钮
		login_verify2_bt2=(Button)findViewById(R.id.login_verify2_bt2);//密码登录按钮、验证码
		login_verify_rl3=(LinearLayout)findViewById(R.id.login_verify_rl3);//密码登录的样式
		login_verify_hpone_et1=(EditText)findViewById(R.id.login_verify_hpone_et1);//手机号
		regist_step2_et2=(EditText)findViewById(R.id.regist_step2_et2);//密码

		login_verify2_bt1=(Button)findViewById(R.id.login_verify2_bt1);
		// The login button goes through user_login_init, which checks the input before any request
		// is made.
		login_verify2_bt1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogUtils.i("applog","------user_login_init,");
				user_login_init();

			}
		});
		//切换到验证码登录
		findViewById(2131232065).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					// Passes false for isGoSmsCode, while the handler's error paths pass true; the
					// phone typed so far travels with the broadcast.
					TCAgent.onEvent(loginVerify3Activity,"APP_PWLoginPage_CodeLogin_Click","APP_PWLoginPage_CodeLogin_Click");

					gotoLoginVerify2Activity(false);
			}
		});
		regist_step2_et2.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Any of the listed IME actions (search, done, none, go, send, next) submits the
				// login; other actions return false, so the keyboard handles them as usual.
				if (actionId==EditorInfo.IME_ACTION_SEARCH) {
					user_login_init();
					return true;
				}if (actionId==EditorInfo.IME_ACTION_DONE) {
					user_login_init();
					return true;
				}if (actionId==EditorInfo.IME_ACTION_NONE) {
					user_login_init();
					return true;
				}if (actionId==EditorInfo.IME_ACTION_GO) {
					user_login_init();
					return true;
				}if (actionId==EditorInfo.IME_ACTION_SEARCH) {
					user_login_init();
					return true;
				}if (actionId==EditorInfo.IME_ACTION_SEND) {
					user_login_init();
					return true;
				}if (actionId==EditorInfo.IME_ACTION_NEXT) {
					user_login_init();
					return true;
				}
				return false;
			}
		});

		//取消登录
		View ivCancel=findViewById(R.id.iv_cancel);
		ivCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TCAgent.onEvent(loginVerify3Activity,"APP_PWLoginPage_Close_Click","APP_PWLoginPage_Close_Click");
					finish();
			}
		});


		//默认暗码 设置密码的明码和暗码
		final ImageView login_verify2_iv_1 = (ImageView) findViewById(R.id.login_verify2_iv_1);
		login_verify2_iv_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					// isEyeclose starts true, so the first tap shows the password and the next tap
					// masks it again.
					if(isEyeclose){
						//设置edittext为明码
						login_verify2_iv_1.setImageResource(R.mipmap.ic_kjdl_eyeopen);
						// TYPE_CLASS_TEXT with no variation shows the characters as typed.
						regist_step2_et2.setInputType(EditorInfo.TYPE_CLASS_TEXT);
						regist_step2_et2.setSelection(regist_step2_et2.getText().length());//将光标移置最后
						isEyeclose=false;

					}
					else{//否则则为控件设置为暗码
						login_verify2_iv_1.setImageResource(R.mipmap.ic_kjdl_eyeclose);
						// Adding the web-password variation masks the characters again.
						regist_step2_et2.setInputType(EditorInfo.TYPE_CLASS_TEXT|EditorInfo.TYPE_TEXT_VARIATION_WEB_PASSWORD);
						regist_step2_et2.setSelection(regist_step2_et2.getText().length());//将光标移置最后
						isEyeclose=true;
					}
				}catch (Exception e){
					e.printStackTrace();
				}

			}
		});
		//手机号变化时清空密码
		login_verify_hpone_et1.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every change to the phone field empties the password, including the prefill done
				// by initData, because this watcher is attached before initData runs.
				regist_step2_et2.setText("");//密码
			}
		});
		login_phone_auth_img2=(ImageView)findViewById(R.id.login_phone_auth_img2);
		// Toggles isChecked and its icon; isChecked starts false, and user_login_init refuses to
		// log in until it is true.
		login_phone_auth_img2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isChecked){
					login_phone_auth_img2.setImageResource(R.mipmap.icon_weixuanzhong2);
					isChecked=false;
				}
				else{
					login_phone_auth_img2.setImageResource(R.mipmap.icon_xuanzhong2);
					isChecked=true;
				}
			}
		});
		//用户协议与隐私政策

        try{
			TextView tvProtocol=(TextView)findViewById(R.id.tv_protocol);

			// The text is built from three pieces: a plain prefix and two clickable spans, each
			// span covering its whole string.
			SpannableString spa0 = new SpannableString("同意 ");
			SpannableString spa1 = new SpannableString("《必胜客用户协议》、");
			SpannableString spa2 = new SpannableString("《隐私政策》");
			spa1.setSpan(new ClickableSpan() {
				@Override
				public void onClick(@NonNull View widget) {
					//点击了用户协议
					try{

						// The URL comes from ServiceConfig and is opened in HomeManager's
						// container with this activity as the Context.
						String strUrl = ServiceConfig.getAgreementUrl();
						HomeManager.getInstance().openSysContainer(loginVerify3Activity,strUrl,false,null,false,null);

					}catch (Exception e){
						e.printStackTrace();
					}

				}

				@Override
				public void updateDrawState(@NonNull TextPaint ds) {
					super.updateDrawState(ds);
					try{
						ds.setColor(getResources().getColor(R.color.black_363636));
						ds.setUnderlineText(false);
					}catch (Exception e){
						e.printStackTrace();
					}

				}
			}, 0, spa1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			spa2.setSpan(new ClickableSpan() {
				@Override
				public void onClick(@NonNull View widget) {
					//点击了隐私政策
					try{

						// Same as the agreement link, but with the privacy-policy URL.
						String strUrl = ServiceConfig.getLawprivacyUrl();
						HomeManager.getInstance().openSysContainer(loginVerify3Activity,strUrl,false,null,false,null);

					}catch (Exception e){
						e.printStackTrace();
					}
				}

				@Override
				public void updateDrawState(@NonNull TextPaint ds) {
					super.updateDrawState(ds);
					try{
						ds.setColor(getResources().getColor(R.color.black_363636));
						ds.setUnderlineText(false);
					}catch (Exception e){
						e.printStackTrace();
					}

				}
			}, 0, spa2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvProtocol.append(spa0);//同意
			tvProtocol.append(spa1);//协议
			tvProtocol.append(spa2);//隐私政策
			// Without LinkMovementMethod a TextView does not pass taps to ClickableSpan, so
			// neither link would open.
			tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
			//去掉点击时的高亮背景色
			tvProtocol.setHighlightColor(getResources().getColor(android.R.color.transparent));
		}catch (Exception e){
			e.printStackTrace();
		}


		//设置图片按屏幕宽度等比例的宽高
		try{
			ImageView imgAdv=(ImageView)findViewById(R.id.img_adv);
			// The cast assumes the image sits in a RelativeLayout; any failure is caught below and
			// the image keeps its layout size.
			RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)imgAdv.getLayoutParams();
			params.width=mScreenWidth;
			// The height keeps the banner's 750:928 width-to-height ratio; for a 1080-pixel width
			// it comes to about 1336 pixels, with the fraction dropped by intValue.
			double d= DoubleTools.divisionForInt(928,750);
			double heightd=mScreenWidth*d;
			params.height=Double.valueOf(heightd).intValue();
			imgAdv.setLayoutParams(params);
		}catch (Throwable throwable){
			throwable.getMessage();

		}
	}

	CommonSelectDialog commonSelectDialog;

	/**
	 * Opens LoginRestpsd2Activity and finishes this screen; the option extra is added only when
	 * myphone is not blank.
	 */
	public void gotoLoginRestpsd2Activity(String myphone,String mypwd,Integer errorType){

		Intent intent = new Intent(loginVerify3Activity,LoginRestpsd2Activity.class);
		if (Utils.isStringNotBlank(myphone)){
			intent.putExtra("option", getLoginRestpsd2ActivityOption(myphone,mypwd,errorType));
		}
		startActivity(intent);
		//关闭自己
		finish();


	}



	/**
	 * 构造LoginRestpsd2Activity跳转option参数，json赋值
	 * @param myphone
	 * @param mypasd
	 * @param errorType
	 * @return
	 */
	public String getLoginRestpsd2ActivityOption(String myphone,String mypasd,Integer errorType){
		// Builds the option JSON. For phone P, password abc123 and code 400008 the result is
		// {"phone":"P","pwd":"abc123","errorCode":400008}. With any other code pwd becomes "". A
		// blank password leaves out the pwd key, and a null code leaves out errorCode. Returns
		// null if building the JSON throws.
		try {
			JSONObject JObject = new JSONObject();
			if (Utils.isStringNotBlank(myphone)){
				JObject.put("phone",myphone);
			}
			if (Utils.isStringNotBlank(mypasd)){
				//仅400008时带上密码
				if (errorType!=null&&errorType==400008){
					JObject.put("pwd",mypasd);
				}
				else{//其它情况密码为空
					JObject.put("pwd","");
				}

			}

			if (errorType!=null){
				JObject.put("errorCode",errorType.intValue());
			}

			return JObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
	/**
	 * Hands over to code login by broadcast, not startActivity, carrying the phone read fresh from
	 * the field, and then finishes this screen.
	 */
	public void gotoLoginVerify2Activity(boolean isGoSmsCode) {
		Intent intent = new Intent("ACTION_DEVICE_CHANGE");
		// Also overwrites the phone field with the current text.
		phone= login_verify_hpone_et1.getText().toString();
		intent.putExtra("myphone",phone);
		intent.putExtra("isGoSmsCode",isGoSmsCode);
		sendBroadcast(intent);
		finish();
	}

	/**
	 * Runs once from onCreate after initView. It starts SDKEntry, prefills the phone from the
	 * myphone extra, fetches nonces and sets up GTManager; all of this sits in one try, so an
	 * exception skips the steps after it.
	 */
	private void initData() {
		try {
			initSDKEntry();
			Intent intent=LoginVerify3Activity.this.getIntent();
			Bundle bundle=intent.getExtras();
			if(bundle!=null){
				if(bundle.containsKey("myphone")){
					String myphone=bundle.getString("myphone");
					LogUtils.i("applog","------myphone,"+myphone);
					if(StringUtils.isNotEmpty(myphone)){
						login_verify_hpone_et1.setText(myphone);
					}
				}

			}
			//获取nonces
			LoginManager.getInstance().initNonces();
			//初始化极验
			GTManager.getInstance().initGT(loginVerify3Activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void initSDKEntry(){
		try{
			// start must come before startSensorCollector; sensor data is posted later by
			// postSensorBack in user_login_init or onDestroy.
			SDKEntry.INSTANCE(loginVerify3Activity).start(null, new HashMap<String,String>());
			SDKEntry.INSTANCE(loginVerify3Activity).startSensorCollector(loginVerify3Activity.getApplication());
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 弹出HomeMsg2Dialog
	 */
	private void openHomeMsg2Dialog(String title,String action){
		// Stops any earlier dialog before replacing the reference, so only the newest one is held
		// for closeAllDialog.
		if(homeMsg2Dialog!=null) {
			homeMsg2Dialog.stop();
		}
		homeMsg2Dialog=HomeMsg2Dialog.show(loginVerify3Activity, true, title, action);
	}
	//线程控制类
	private Handler user_loginHandler = new Handler(){
		// The no-argument Handler binds to the looper of the thread that builds the activity, so
		// the network callbacks can post here and the dialogs and toasts run on that thread.
		@Override
		public void handleMessage(final Message msg) {
			// Every code, success included, first stops the busy dialog started by user_login_init
			// or user_login_imageSuccess.
			uiManager.stopBusyDialog(loginVerify3Activity);
			switch (msg.what) {
				case 400007:

					// Wrong credentials get a two-choice dialog: enter again, or forgotten
					// password, with 400007 passed to the select handler.
					commonSelectDialog=CommonSelectDialog.show(loginVerify3Activity,true,null,"请输入正确的账号或密码","重新输入","忘记密码",new LoginVerify3ActivityForgotPwdSelect(loginVerify3Activity,400007));
					break;

				case 400009:

					openHomeMsg2Dialog(null,"请输入正确的账号或密码");
					break;
				case 5910080:
					gotoLoginVerify2Activity(true);//去验证码
					break;
				case 5910100:
					ToastUtils.show(baseActivity,"抱歉，您的账号可能存在异常，请稍后再试。");
					break;
				case 200000:
					//无法连接
					openHomeMsg2Dialog(null,"网络无法访问，请尝试确认您的网络设置");
					break;
				case 100000:
					// Shows msg.obj when it is a non-blank string; onError and a null UserLogin
					// post no obj, so the generic network message is used.
					if(null!=msg.obj&&Utils.isStringNotBlank((String)msg.obj)){
						Toast.makeText(baseActivity,(String)msg.obj,Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(baseActivity,"网络连接异常，请尝试确认您的网络设置",Toast.LENGTH_SHORT).show();
					}
					break;
				// Success only broadcasts ACTION_USER_LOGIN; this screen is not finished here.
				case 0:
					//通知登录成功
					Intent intent = new Intent("ACTION_USER_LOGIN");
					sendBroadcast(intent);
					break;
				// The codes 400008, 400151, 400003 and 5910080 all go to code login with
				// isGoSmsCode true.
				case 400008:

					gotoLoginVerify2Activity(true);//去验证码
					break;
				case 400151:

					gotoLoginVerify2Activity(true);//去验证码
					break;
				case 5910061://图形验证码
					try {
						// event_id must be stored before user_login_image, because the success
						// path sends it with the verification request; rt is 2 for 5910061 and 1
						// for 5910060.
						event_id=(String) msg.obj;
					} catch (Exception e) {
						e.printStackTrace();
					}
					user_login_image(2);
					break;
				case 5910060://图形验证码
					try {
						event_id=(String) msg.obj;
					} catch (Exception e) {
						e.printStackTrace();
					}
					user_login_image(1);
					break;
				case 400003:

					gotoLoginVerify2Activity(true);//去验证码
					break;

				default:
					break;
			}
		};
	};
	private String baseInfoUserCode=null;
	LoginVerify3Activity loginVerify3Activity;

	/**
	 * Checks the input in order: phone, then password, then agreement. The first failure shows a
	 * toast and stops. Example: "12345678901" passes, since only length 11 and a leading '1' are
	 * checked. A 5- or 17-character password fails.
	 */
	public void user_login_init(){
		TCAgent.onEvent(loginVerify3Activity,"APP_PWLoginPage_Login_Click","APP_PWLoginPage_Login_Click");

		phone= login_verify_hpone_et1.getText().toString();
		if(phone==null||phone.length()!=11||!phone.startsWith("1")){
			Toast.makeText(loginVerify3Activity,"请输入正确的手机号",Toast.LENGTH_SHORT).show();
			return;
		}
		pwd= regist_step2_et2.getText().toString();
		if(pwd==null||pwd.length()<6||pwd.length()>16){
			Toast.makeText(loginVerify3Activity,"请输入6-16位密码",Toast.LENGTH_SHORT).show();
			return;
		}
		//只有同意协议才能登录
		if (!isChecked){
			Toast.makeText(loginVerify3Activity,"请同意必胜客会员相关协议",Toast.LENGTH_SHORT).show();
			return;
		}
		try{
			// Shows the busy dialog; every handler message stops it, and the catch below stops it
			// if the request never starts.
			loginVerify3Activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					uiManager.showBusyDialog(loginVerify3Activity , "数据加载中...",null) ;
				}
			});
			//获取设备指纹
			fingerprint = HomeManager.getInstance().getFingerprint(loginVerify3Activity);
			user_login();
			// Setting the flag stops onDestroy from posting the sensor data again; postSensorBack
			// still runs on each login attempt.
			isSDKEntryCollect=true;
			SDKEntry.INSTANCE(loginVerify3Activity).postSensorBack();
		}catch (Exception e){
			e.printStackTrace();
			uiManager.stopBusyDialog(loginVerify3Activity);
		}

	}

	//是否记录sdk的信息了
	boolean isSDKEntryCollect;
	/**
	 * 登录接口
	 */
	public void user_login(){
		// onError posts 100000 when the device reports a network and 200000 when it does not;
		// onComplete passes the raw reply to user_login_response.
		LoginManager.getInstance().user_loginV2(loginVerify3Activity,phone,DesUtil.encrypt(pwd),null,null, new IHttpRep() {

			@Override
			public void onError(String[] result) {
				LogUtils.i("applog","---user_login---onError---,"+result[1]);
				Message msg=new Message();
				if(NetWorkStateUtil.isNetworkAvailable(loginVerify3Activity)){
					msg.what=100000;
					LoginVerify3Activity.this.user_loginHandler.sendMessage(msg);
				}
				else{
					msg.what=200000;
					LoginVerify3Activity.this.user_loginHandler.sendMessage(msg);
				}
			}


			@Override
			public void onComplete(String result) {
				LogUtils.i("applog","---user_login---onComplete---,"+result);
				user_login_response(result);
			}
		},fingerprint);
	}
	public void user_login_response(String result){
		// LoginManager parses the reply with mode 2 and the plain password. resultAr[0] holds the
		// code and must parse as an integer, or Integer.valueOf throws. resultAr[1] holds the
		// payload or message.
		String[] resultAr= LoginManager.getInstance().getUserLoginJson(loginVerify3Activity,result,2,pwd);
		// Success needs a parsed UserLogin as well; a null UserLogin is reported as 100000 with no
		// message.
		if(Integer.valueOf(resultAr[0])==0){
			TCAgent.onEvent(loginVerify3Activity,"app_phapp_loginresult_pwd_pass");
			UserLogin userLogin= LoginManager.getInstance().getUserLogin(resultAr[1]);
			if(userLogin!=null){
				isMember=userLogin.isMember();
				Kgu loginUserInfo=userLogin.getKgu();
				if(loginUserInfo!=null){
					BaseInfo baseInfo=loginUserInfo.getBaseInfo();
					if(baseInfo!=null){
						baseInfoUserCode=baseInfo.getUserCode();
					}
				}
				Message message = new Message();
				message.what = 0;
				LoginVerify3Activity.this.user_loginHandler.sendMessage(message);
			}else{

				Message message = new Message();
				message.what = 100000;
				LoginVerify3Activity.this.user_loginHandler.sendMessage(message);
			}
		}
		else if(Integer.valueOf(resultAr[0])==400003){
			Message message = new Message();
			message.what = 400003;
			message.obj=resultAr[1];
			LoginVerify3Activity.this.user_loginHandler.sendMessage(message);
			// Each failure also logs an analytics event keyed by resultAr[1] when it is not blank,
			// or else by the code.
			TCAgent.onEvent(loginVerify3Activity,"app_phapp_loginresult_pwd_fail","app_phapp_loginresult_pwd_fail",LoginManager.getInstance().getTCMapLoginFail(loginVerify3Activity, Utils.isStringNotBlank(resultAr[1])?resultAr[1]:"400003"));
		}
		else if(Integer.valueOf(resultAr[0])==400008){
			Message message = new Message();
			message.what = 400008;
			message.obj=resultAr[1];
			LoginVerify3Activity.this.user_loginHandler.sendMessage(message);
			TCAgent.onEvent(loginVerify3Activity,"app_phapp_loginresult_pwd_fail","app_phapp_loginresult_pwd_fail",LoginManager.getInstance().getTCMapLoginFail(loginVerify3Activity, Utils.isStringNotBlank(resultAr[1])?resultAr[1]:"400008"));
		}
		else if(Integer.valueOf(resultAr[0])==400151){
			Message message = new Message();
			message.what = 400151;
			// This code sends resultAr[2] as obj instead of resultAr[1]; the handler does not read
			// obj for 400151.
			message.obj=resultAr[2];
			LoginVerify3Activity.this.user_loginHandler.sendMessage(message);
			TCAgent.onEvent(loginVerify3Activity,"app_phapp_loginresult_pwd_fail","app_phapp_loginresult_pwd_fail",LoginManager.getInstance().getTCMapLoginFail(loginVerify3Activity, Utils.isStringNotBlank(resultAr[1])?resultAr[1]:"400151"));
		}

		else if(Integer.valueOf(resultAr[0])==400007){
			Message message = new Message();
			message.what = 400007;
			LoginVerify3Activity.this.user_loginHandler.sendMessage(message);
			TCAgent.onEvent(loginVerify3Activity,"app_phapp_loginresult_pwd_fail","app_phapp_loginresult_pwd_fail",LoginManager.getInstance().getTCMapLoginFail(loginVerify3Activity,Utils.isStringNotBlank(resultAr[1])?resultAr[1]:"400007"));
		}
		else if(Integer.valueOf(resultAr[0])==400009){
			Message message = new Message();
			message.what =400009;
			LoginVerify3Activity.this.user_loginHandler.sendMessage(message);
			TCAgent.onEvent(loginVerify3Activity,"app_phapp_loginresult_pwd_fail","app_phapp_loginresult_pwd_fail",LoginManager.getInstance().getTCMapLoginFail(loginVerify3Activity,Utils.isStringNotBlank(resultAr[1])?resultAr[1]:"400009"));
		}
		else if(Integer.valueOf(resultAr[0])==5910060){
			Message message = new Message();
			message.what =5910060;
			message.obj=resultAr[1];
			LoginVerify3Activity.this.user_loginHandler.sendMessage(message);
			// The analytics key is always the code here, because resultAr[1] is the value the
			// handler stores as event_id.
			TCAgent.onEvent(loginVerify3Activity,"app_phapp_loginresult_pwd_fail","app_phapp_loginresult_pwd_fail",LoginManager.getInstance().getTCMapLoginFail(loginVerify3Activity,"5910060"));

		}
		else if(Integer.valueOf(resultAr[0])==5910061){
			//触发风控，需要极验图形验证
			Message message = new Message();
			message.what = 5910061;
			message.obj=resultAr[1];
			user_loginHandler.sendMessage(message);
			TCAgent.onEvent(loginVerify3Activity,"app_phapp_loginresult_pwd_fail","app_phapp_loginresult_pwd_fail",LoginManager.getInstance().getTCMapLoginFail(loginVerify3Activity,"5910061"));
		}
		else if(Integer.valueOf(resultAr[0])==5910080){
			//跳转到验证码登录
			Message message = new Message();
			message.what = 5910080;
			user_loginHandler.sendMessage(message);
			TCAgent.onEvent(loginVerify3Activity,"app_phapp_loginresult_pwd_fail","app_phapp_loginresult_pwd_fail",LoginManager.getInstance().getTCMapLoginFail(loginVerify3Activity,Utils.isStringNotBlank(resultAr[1])?resultAr[1]:"5910080"));

		}
		else if(Integer.valueOf(resultAr[0])==5910100){
			//账号状态异常
			Message message = new Message();
			message.what = 5910100;
			user_loginHandler.sendMessage(message);
			TCAgent.onEvent(loginVerify3Activity,"app_phapp_loginresult_pwd_fail","app_phapp_loginresult_pwd_fail",LoginManager.getInstance().getTCMapLoginFail(loginVerify3Activity,Utils.isStringNotBlank(resultAr[1])?resultAr[1]:"5910100"));

		}
		else{//其它异常
			// Any code not listed is shown as 100000, with resultAr[1] as the toast text when it
			// is not blank.
			Message message = new Message();
			message.what = 100000;
			message.obj=resultAr[1];
			user_loginHandler.sendMessage(message);
			TCAgent.onEvent(loginVerify3Activity,"app_phapp_loginresult_pwd_fail","app_phapp_loginresult_pwd_fail",LoginManager.getInstance().getTCMapLoginFail(loginVerify3Activity,Utils.isStringNotBlank(resultAr[1])?resultAr[1]:"100000"));
		}
	}

	private String SmsLogin = "SmsLogin";
	/**
	 * Only dismissed in closeAllDialog; nothing in this class assigns it.
	 */
	LoginVerify2ProgressDialog dlg;
	HomeMsg2Dialog homeMsg2Dialog;
	GtAppDlgTask gtAppDlgTask;
	/**
	 * 图形验证码
	 * @param rt
	 */
	public void user_login_image(final int rt){
		// The isActive check keeps a late handler message from opening the graphic check after
		// onDestroy; a failed check only logs, since the handler has already closed the busy
		// dialog.
		try {
			if(isActive){
				GTManager.getInstance().startCustomVerify(loginVerify3Activity,rt,new GTManager.IGTDialogResult() {
					@Override
					public void success(Map<String, String> validateParams, JSONObject result, JSONObject jsonBody) {
						LogUtils.i("applog","------success,");
						user_login_imageSuccess(validateParams, rt);
					}
					@Override
					public void fail() {
						LogUtils.i("applog","------fail,");
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}


	}
	/**
	 * Set by the handler for codes 5910060 and 5910061 and sent with the graphic-check login.
	 */
	String event_id="";
	/**
	 * Sends the login again with the graphic-check parameters, re-reading phone and password from
	 * the fields. Both callbacks stop the busy dialog. onError posts nothing, so the user sees no
	 * message. onComplete goes through user_login_response, so another challenge or any other
	 * result takes the same handler path.
	 */
	public void user_login_imageSuccess(Map<String, String> result,int rt){

		loginVerify3Activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				uiManager.showBusyDialog(loginVerify3Activity , "数据加载中...",null) ;
			}
		});
		phone= login_verify_hpone_et1.getText().toString();
		pwd= regist_step2_et2.getText().toString();
		LoginManager.getInstance().svcToVerifyLoginV2(loginVerify3Activity,result,phone,DesUtil.encrypt(pwd),null,fingerprint,event_id,rt, new IHttpRep() {

			@Override
			public void onError(String[] result) {
				LogUtils.i("applog","------svcToVerifyLogin------onError,"+result[1]);
				loginVerify3Activity.uiManager.stopBusyDialog(loginVerify3Activity);

			}


			@Override
			public void onComplete(String result) {
				LogUtils.i("applog","------svcToVerifyLogin------onComplete,"+result);
				loginVerify3Activity.uiManager.stopBusyDialog(loginVerify3Activity);
				user_login_response(result);

			}
		});
	}

	//密码是否为暗码
	private boolean isEyeclose=true;

	/**
	 * Overwritten in onCreate with the real display width before initView reads it.
	 */
	int mScreenWidth=1080;
	boolean isChecked=false;
	ImageView login_phone_auth_img2;//是否同意的box


	/**
	 * Each dismiss is null-checked; one try covers them all, so an exception skips the dialogs
	 * after it.
	 */
	public void closeAllDialog(){
		try{
			uiManager.stopBusyDialog(loginVerify3Activity);
			if(homeMsg2Dialog!=null){
				homeMsg2Dialog.dismiss();
			}
			if (commonSelectDialog!=null){
				commonSelectDialog.dismiss();
			}
			if (dlg!=null){
				dlg.dismiss();
			}
		}catch (Exception e){
			e.printStackTrace();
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

	//是否运行此Activity了
	private boolean isActive=false;

	/**
	 * Posts the sensor data only if no login attempt already did. isActive is cleared after
	 * super.onDestroy, which stops later graphic checks.
	 */
	@Override
	protected void onDestroy() {
		try{
			if(!isSDKEntryCollect){
				isSDKEntryCollect=true;
				SDKEntry.INSTANCE(loginVerify3Activity).postSensorBack();
			}
			closeAllDialog();

		}catch (Exception e){
			e.printStackTrace();
		}
		super.onDestroy();
		isActive=false;

	}


}
