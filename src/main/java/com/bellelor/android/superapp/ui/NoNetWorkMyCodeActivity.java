/*
 * Shows the member's code while the device is offline, keeps it fresh, and hands off to
 * MycodeActivity once a network comes back. onCreate registers a connectivity receiver, binds
 * views and posts a refresh runnable. It then reads userCode from the stored login and renders the
 * code once in initData. The runnable later redraws the code text, barcode and QR image from
 * TestOfflineCode every five minutes. The screen is kept on at full brightness, with a dim wake
 * lock held from onResume to onPause; the receiver and the refresh loop are torn down in
 * onDestroy.
 */
package com.bellelor.android.superapp.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.share.sdk.openapi.APAPIFactory;
import com.bumptech.glide.Glide;
import com.githang.statusbar.StatusBarCompat;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IUIManager;
import com.hp.belderia.service.impl.TencentWeiXinService;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.services.LoginManager;
import com.bellelor.android.superapp.services.MycodeManager;
import com.bellelor.android.superapp.utils.BarcodeCreater;
import com.bellelor.android.superapp.utils.ImageUtil;
import com.bellelor.android.superapp.utils.TestOfflineCode;
import com.bellelor.android.superapp.utils.Utils;
import com.bellelor.android.superapp.vo.Balance;
import com.bellelor.android.superapp.vo.Home;
import com.bellelor.android.superapp.vo.UserLogin;
import com.bellelor.ph.SplashAct;
import com.bellelor.ph.utils.Format;
import com.bellelor.ph.utils.NetWorkStateUtil;
import com.pelverix.android.common2.core.activity.BaseActivity;
import com.pelverix.android.common2.storage.SmartStorageManager;

import org.json.JSONException;
import org.json.JSONObject;

public class NoNetWorkMyCodeActivity extends BaseActivity{
	private Button refresh;
	ImageView mycode_main_iv_3;
	private String userCode;
	
	private String currentUserCode;
	ImageView mycode_iv;
	private RelativeLayout rl_mycodeno_back;
	private Home home;
	ImageView mycode_main_iv_2;
	AlertDialog.Builder builder_1;
	IUIManager uiManager;
	/**
	 * Lazily filled image sizes; null or 0 means "not yet computed", and the getters convert and
	 * cache them on first use.
	 */
	private boolean isEyeclose = true;
	private TextView mycode_balance_tv;
	
	private Integer imag1Width;
	
	private Integer imag1Height;
	
	private Integer imag2Width;
	
	private Integer imag2Height;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{ 
			this.setTheme(android.R.style.Theme_Holo_Light_NoActionBar); 
		} 
		setContentView(R.layout.activity_mycode_no);
		StatusBarCompat.setStatusBarColor(this, this.getResources().getColor(R.color.yum_general_main));
		baseActivity = this;
		uiManager = (IUIManager) BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE");
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The receiver is registered here and unregistered in onDestroy, so the two calls must
		// stay paired.
		initNetworkReceiver();
		initView();
		// The runnable is posted to this thread's queue with zero delay, so it runs only after
		// onCreate returns, by which time userCode below has been read.
		refreshCode();
		UserLogin userLogin=LoginManager.getInstance().geUserLogin(baseActivity);
		try {
			// If this throws, userCode stays null; initData and the runnable then skip drawing,
			// while the runnable still reschedules itself.
			userCode = userLogin.getTpsu().getString("userCode");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		initData();
	}
	
	TextView mycode_main_tv_1;
	private void refreshCode(){
		refreshandler.postDelayed(runnable, 0);
	}
	
	private void initNetworkReceiver(){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Only CONNECTIVITY_ACTION is acted on by the receiver; the two Wi-Fi actions are
		// delivered but ignored.
		intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        this.registerReceiver(mNetworkChangeListener, intentFilter);
	}
	
	private void initView(){
		refresh = (Button) findViewById(R.id.refresh);
		mycode_main_tv_1 = (TextView) findViewById(R.id.mycode_main_tv_1);
		mycode_main_iv_2 = (ImageView) findViewById(R.id.mycode_main_iv_2);
		mycode_main_iv_3 = (ImageView) findViewById(R.id.mycode_main_iv_3);
		mycode_iv = (ImageView) findViewById(R.id.mycode_iv);
		// Opens the Alipay app when it is installed, otherwise shows a toast; the analytics event
		// is sent in both cases, and any failure is only logged.
		findViewById(R.id.alipay_mycode_mainll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				try {
					String appId = "YOUR_ALIPAY_APP_ID"; 
					if(APAPIFactory.createZFBApi(getApplicationContext(), appId, false).isZFBAppInstalled()){
						Intent intent = Intent.parseUri("alipayqr://platformapi/startapp?saId=20000056", Intent.URI_INTENT_SCHEME);
						startActivity(intent);
					}else{
						Toast.makeText(baseActivity, "您尚未安装支付宝！", Toast.LENGTH_SHORT).show();
					}
					TCAgent.onEvent(NoNetWorkMyCodeActivity.this, "A_MemberCode_Alipay_Click", "MemberCode_Alipay_Click");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// Same pattern for WeChat, with the service looked up from the BeldeRia service locator on
		// each click.
		findViewById(R.id.wechat_mycode_mainll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				try {
					TencentWeiXinService service = (TencentWeiXinService) BeldeRia.singleton().getServiceLocator()
							.lookupService("TENCENT_WEIXIN_SERVICE");
					if (service.isAvailable(baseActivity)) {
						service.startApp();
					}else{
						Toast.makeText(baseActivity, "您尚未安装微信！", Toast.LENGTH_SHORT).show();
					}
					TCAgent.onEvent(NoNetWorkMyCodeActivity.this, "A_MemberCode_WechatPay_Click", "MemberCode_WechatPay_Click");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		//设置最高亮度
		NoNetWorkMyCodeActivity.this.setScreenBrightness(baseActivity, 255);
		rl_mycodeno_back = (RelativeLayout) findViewById(R.id.rl_mycodeno_back);
		rl_mycodeno_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				finish();
				TCAgent.onEvent(NoNetWorkMyCodeActivity.this, "A_MemberCode_Back_Click", "MemberCode_Back_Click");
			}
		});
	}
	
	/**
	 * Created during construction on the main thread, so it uses the main looper and posted work
	 * can touch views.
	 */
	private Handler refreshandler = new Handler(){};
	
	/**
	 * Regenerates the time-dependent code and both images; an empty code leaves the previous
	 * images in place, and the loop continues regardless.
	 */
	private Runnable runnable = new Runnable() {
		public void run() {
			if(userCode!=null){
				String currentUserCode = TestOfflineCode.getCurrentUserCode(userCode,baseActivity);
				if(!TextUtils.isEmpty(currentUserCode)){
					String str = MycodeManager.getInstance().getQRcode(currentUserCode);
					mycode_main_tv_1.setText(str);
					Bitmap bitmap2 = BarcodeCreater.creatBarcode(baseActivity, currentUserCode, 
							getImag1Width(), getImag1Height(), false);
					if (bitmap2 != null) {
						mycode_main_iv_2.setImageBitmap(bitmap2);
					}
					Bitmap bitmap3 = ImageUtil.createQRFirstImage(currentUserCode, getImag2Width(), getImag2Height());
					if(bitmap3 != null){
						mycode_main_iv_3.setImageBitmap(bitmap3);
					}
				}
			}
			// 600 * 500 = 300,000 ms, so the next refresh comes five minutes later; onDestroy
			// removes this callback to stop the loop.
			refreshandler.postDelayed(this, 600 * 500);
		}
	};
	/**
	 * Draws the code once immediately, then records state and loads the home data; the VIP badge
	 * sits in its own try so a failure above does not stop it.
	 */
	private void initData(){
		try {
			// This sets the field, not the runnable's local of the same name.
			currentUserCode = TestOfflineCode.getCurrentUserCode(userCode,baseActivity);
			if(!TextUtils.isEmpty(currentUserCode)){
				String str = MycodeManager.getInstance().getQRcode(currentUserCode);
				mycode_main_tv_1.setText(str);
				Bitmap bitmap2 = BarcodeCreater.creatBarcode(baseActivity, currentUserCode, 
						getImag1Width(), getImag1Height(), false);
				if (bitmap2 != null) {
					mycode_main_iv_2.setImageBitmap(bitmap2);
				}
				Bitmap bitmap3 = ImageUtil.createQRFirstImage(currentUserCode, getImag2Width(), getImag2Height());
				if(bitmap3 != null){
					mycode_main_iv_3.setImageBitmap(bitmap3);
				}
			}
			String shortcut_mycode = SmartStorageManager.readProperty("KEY_SHORTCUT_MYCODE", this.baseActivity);
			// Stores the first-visit time only when no value exists yet, so later visits keep the
			// original timestamp.
			if (shortcut_mycode == null) {
				SmartStorageManager.persistProperty("KEY_SHORTCUT_MYCODE", String.valueOf(System.currentTimeMillis()), this.baseActivity);
			}
			String homeGson=HomeManager.getInstance().getHomeJson(this.baseActivity, null, 1);
			// Null or empty home JSON leaves home unset.
			if(homeGson!=null&&!"".equals(homeGson)){
				home = HomeManager.getInstance().getHomeList(this.baseActivity, homeGson);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			boolean isPrimeVip = HomeManager.getInstance().isPrimeVip(this);
			if (isPrimeVip) {
				Glide.with(this).load(R.drawable.mycode_vip).into(mycode_iv);
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		refresh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Online: switch to the network screen and close this one. Offline: only the code
				// text is refreshed, the barcode and QR images are not.
				if(NetWorkStateUtil.isNetworkAvailable(baseActivity)){
					Intent intent=new Intent(baseActivity,MycodeActivity.class);
					startActivity(intent);
					finish();
				}else if(userCode!=null){
					String currentUserCode = TestOfflineCode.getCurrentUserCode(userCode,baseActivity);
					String str = MycodeManager.getInstance().getQRcode(currentUserCode);
					mycode_main_tv_1.setText(str);
				}
			}
		});
	}
	
	@SuppressLint({ "WorldReadableFiles", "WorldWriteableFiles" })
	public void installShortCutMyCode()
	{
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		String title = getString(R.string.shortcut_title_mycode);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
		shortcut.putExtra("duplicate", false);
		Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(this,
				R.drawable.icon_shortcut_mycode);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
		Intent it = new Intent(this, SplashAct.class);
		String option = getHomeActivityOption("1243");
		it.putExtra("option", option);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, it);
		sendBroadcast(shortcut);//发送广播
	}
	
	/**
	 * Wraps the code as {"pageiconsph_code": code}; returns null if building the JSON throws.
	 */
	public String getHomeActivityOption(String code){
		String option = null;
		try {
			JSONObject json = new JSONObject();
			json.put("pageiconsph_code", code);
			option = json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return option;
	}
	
	/**
	 * Barcode width, 256 converted by Utils.getNormalPX and cached; the barcode height getter uses
	 * 64 the same way.
	 */
	public Integer getImag1Width() {
		if (imag1Width == null || imag1Width == 0) {
			imag1Width = Utils.getNormalPX(256.0f, baseActivity);
		}
		return imag1Width;
	}
	
	public Integer getImag1Height() {
		if (imag1Height == null || imag1Height == 0) {
			imag1Height = Utils.getNormalPX(64.0f, baseActivity);
		}
		return imag1Height;
	}
	
	/**
	 * The QR image is square: width and height both come from 160.
	 */
	public Integer getImag2Width() {
		if (imag2Width == null || imag2Width == 0) {
			imag2Width = Utils.getNormalPX(160.0f, baseActivity);
		}
		return imag2Width;
	}
	
	public Integer getImag2Height() {
		if (imag2Height == null || imag2Height == 0) {
			imag2Height = Utils.getNormalPX(160.0f, baseActivity);
		}
		return imag2Height;
	}
	
	public void gotoRegistStep1Activity(){
		Intent intent=new Intent(baseActivity,RegistStep1Activity.class);
		intent.putExtra("option",getOption());
		startActivity(intent);
	}
	
	public void gotoLoginVerify2Activity(){
		Intent intent=new Intent(baseActivity,LoginVerify2Activity.class);
		intent.putExtra("option",getOption());
		startActivity(intent);
	}
	
	public void gotoLoginUnrest1Activity(){
		Intent intent=new Intent(baseActivity,LoginUnrest1Activity.class);
		intent.putExtra("option",getOption());
		startActivity(intent);
	}
	
	/**
	 * Always yields an empty JSON object string "{}" unless the constructor throws, in which case
	 * null is passed as the option extra.
	 */
	public String getOption(){
		try {
			JSONObject json = new JSONObject();
			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	private int balanceint;
	
	/**
	 * what 0 carries a Balance whose string is divided by 100 before formatting, e.g. "12345"
	 * gives 123.45 passed to Format.m2; what 100000 resets to "0.00"; other codes are ignored. A
	 * non-integer string makes Integer.parseInt throw.
	 */
	private Handler mycodebalanceHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Balance balance = (Balance) msg.obj;
				String balaceStr = balance.getBalance();
				if(balaceStr != null){
					balanceint = Integer.parseInt(balaceStr);
					mycode_balance_tv.setText(Format.m2(balanceint/100f));
				}
				break;
			case 100000:
				balanceint = 0;
				mycode_balance_tv.setText("0.00");
				break;
			}
		};
	};
	
	/**
	 * Held only between onResume and onPause.
	 */
	private PowerManager.WakeLock wakeLock = null;
	
	private NetworkConnectChangedReceiver mNetworkChangeListener = new NetworkConnectChangedReceiver();
	
	protected void onDestroy() {
		super.onDestroy();
		// Stops the five-minute refresh so the runnable does not outlive the activity.
		refreshandler.removeCallbacks(runnable);
		this.unregisterReceiver(mNetworkChangeListener);
	};
	
	/**
	 * Every message first dismisses the busy dialog, then routes: 0 to LoginVerify2, 1 to
	 * LoginUnrest1, 2 to RegistStep1, 100000 to a network-error toast.
	 */
	private Handler loginHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			uiManager.stopBusyDialog(baseActivity);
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
				Toast.makeText(baseActivity, "网络连接异常，请尝试确认您的网络设置", Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};
	
	
	/**
	 * Reacts only to a network becoming available, checked twice (active info and
	 * NetWorkStateUtil); losing the network does nothing here.
	 */
	private class NetworkConnectChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                ConnectivityManager connectivityManager = (ConnectivityManager)context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                boolean isnet = false;
                if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                    isnet = true;
                } else {
                    isnet = false;
                }
    			if(isnet){
    				if(NetWorkStateUtil.isNetworkAvailable(baseActivity)){
    					Intent intents=new Intent(baseActivity,MycodeActivity.class);
    					startActivity(intents);
    					finish();
    				}
    			}
            }
        }
    }
	
	/**
	 * The null check prevents a second acquire on repeated resumes; SCREEN_DIM keeps the screen on
	 * while the code is shown.
	 */
	public void acquireWakeLock(Context context) {
		if (wakeLock == null) {
			PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
			wakeLock.acquire();
		}
	}
	
	public void releaseWakeLock() {
		// Clearing the field after release lets the next onResume create and acquire a fresh lock.
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
			wakeLock = null;
		}
	}
	
	/**
	 * Maps 0 to 255 onto the window's 0.0 to 1.0 brightness range, e.g. 255 gives 1.0f and 128
	 * gives about 0.5f.
	 */
	public void setScreenBrightness(Activity activity, int brightness){
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		float f = brightness / 255.0f;
		lp.screenBrightness = f;
		activity.getWindow().setAttributes(lp);
	}
	

	@Override
	public void onResume() {
		super.onResume();
		acquireWakeLock(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		releaseWakeLock();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
	
}
