/*
 * Shows the signed-in member's code as text, as a barcode image and as a QR image, and keeps it
 * fresh while the screen is open. It also shows the stored-value balance behind a show/hide
 * toggle, a prime badge and panel, and shortcuts to payment apps and other pages. onCreate queues
 * the Runnable r on crmHandler; r asks the server for the code through crm_pri and reposts itself
 * every five minutes, or switches to NoNetWorkMyCodeActivity when there is no network. Each HTTP
 * callback turns its result into a Message (what 0 for success, 1 or 100000 otherwise), and a
 * Handler field then updates the views. The wake lock is held between onResume and onPause, and
 * onDestroy stops the refresh loop and unregisters the connectivity receiver.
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
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.share.sdk.openapi.APAPIFactory;
import com.alipay.share.sdk.openapi.IAPApi;
import com.bumptech.glide.Glide;
import com.githang.statusbar.StatusBarCompat;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IUIManager;
import com.hp.belderia.service.impl.TencentWeiXinService;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superapp.R;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.services.LoginManager;
import com.bellelor.android.superapp.services.MycodeManager;
import com.bellelor.android.superapp.services.NavigatorManager;
import com.bellelor.android.superapp.utils.BarcodeCreater;
import com.bellelor.android.superapp.utils.ImageUtil;
import com.bellelor.android.superapp.utils.Utils;
import com.bellelor.android.superapp.vo.Balance;
import com.bellelor.android.superapp.vo.CommonQrjump;
import com.bellelor.android.superapp.vo.CrmPri2;
import com.bellelor.android.superapp.vo.Home;
import com.bellelor.android.superapp.vo.PrimeTree;
import com.bellelor.android.superapp.vo.UserLogin;
import com.bellelor.ph.SplashAct;
import com.bellelor.ph.utils.Format;
import com.bellelor.ph.utils.NetWorkStateUtil;
import com.pelverix.android.common2.core.activity.BaseActivity;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class MycodeActivity extends BaseActivity {

	private View mycode_primetree_rel;
	/**
	 * Parsed from the cached home JSON in onCreate and read by the stored-value card click to find
	 * its recharge link; stays null when no cached JSON exists.
	 */
	private Home home;
	TextView mycode_main_tv_1; // 条形码文本
	ImageView mycode_main_iv_2; // 条形码图片

	ImageView mycode_iv; // 会员等级

	private TextView mycode_balance_tv; // 储值卡金额
	/**
	 * Balance as a whole number of hundredths: a server value "12345" is stored as 12345 and
	 * displayed from 12345/100f = 123.45.
	 */
	private int balanceint;
	/**
	 * The four image sizes are computed lazily by their getters; null or 0 means not yet computed.
	 */
	private Integer imag1Width;

	private Integer imag1Height;

	private Integer imag2Width;

	private Integer imag2Height;

	ImageView mycode_main_iv_3; // 二维码图片

	private RelativeLayout rl_mycode_back;
	
	/**
	 * Starts true, so the balance first appears as "****" until one of the two toggle listeners
	 * flips it.
	 */
	private boolean isEyeclose = true; // 金额是否隐藏

	private NetworkChangeReceive networkChangeReceive;

	/**
	 * Receives balance results from person_balance: what 0 carries a Balance, and 100000 resets
	 * the stored amount to zero. Either way, the masked or unmasked text follows isEyeclose.
	 */
	private Handler mycodebalanceHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Balance balance = (Balance) msg.obj;// 值卡卡余额
				String balance_str = balance.getBalance();
				if (balance_str != null) {
					balanceint = Integer.parseInt(balance_str);
					// The visible text always uses the current isEyeclose, so a result that
					// arrives after the user unmasked the balance is shown directly.
					mycode_balance_tv.setText(isEyeclose ? "****" : Format.m2(balanceint/100f));
				}
				break;
			case 100000:
				balanceint = 0;
				mycode_balance_tv.setText(isEyeclose ? "****" : "0.00");
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Handles no messages itself; it only schedules r and lets onDestroy remove it.
	 */
	private Handler crmHandler = new Handler() {}; // 二维码 &条形码
	/**
	 * Refresh loop for the member code. Each run fetches the code when a token exists, then
	 * schedules itself again.
	 */
	Runnable r = new Runnable() {
		@Override
		public void run() {
			if (NetWorkStateUtil.isNetworkAvailable(baseActivity)) {
				if (userLogin != null && userLogin.getToken() != null) {
					crm_pri(userLogin.getToken(), "0", null, null);
				}
				// 300 * 1000 ms = 300000 ms = five minutes; the loop repeats until onDestroy
				// removes r or the network check fails.
				crmHandler.postDelayed(this, 300 * 1000);// 5分钟刷新一次
			} else {
				// Without a network, this screen is replaced by the offline code screen, and r is
				// not reposted, so the loop ends here.
				Intent intent = new Intent(baseActivity, NoNetWorkMyCodeActivity.class);
				startActivity(intent);
				finish();
			}
		}
	}; 
	/**
	 * Receives crm_pri results: what 0 renders the code into all three views, 1 means the member
	 * has no card, and 100000 shows an error toast.
	 */
	private Handler crm_priHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				try {
					CrmPri2 crmPri2 = (CrmPri2) msg.obj;
					String Crmcode = crmPri2.getCrmcode();// crm码
					// The text view shows the string from getQRcode, while both images encode the
					// raw Crmcode.
					String qRcode = MycodeManager.getInstance().getQRcode(Crmcode);
					mycode_main_tv_1.setText(qRcode);
					// Barcode and QR sizes come from the lazy getters; a null bitmap leaves the
					// previous image in place.
					Bitmap bitmap = BarcodeCreater.creatBarcode(baseActivity, Crmcode, getImag1Width(), getImag1Height(), false);
					if (bitmap != null) {
						mycode_main_iv_2.setImageBitmap(bitmap);
					}
					Bitmap qrCodeBitmap = ImageUtil.createQRFirstImage(Crmcode, getImag2Width(), getImag2Height());
					if (qrCodeBitmap != null) {
						mycode_main_iv_3.setImageBitmap(qrCodeBitmap);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 1:
				Toast.makeText(baseActivity, "您还没有会员卡", Toast.LENGTH_SHORT).show();
				break;
			case 100000:
				String message = "网络连接异常，请尝试确认您的网络设置";
				// Uses the server's message only when it is a non-blank String; otherwise the
				// default network text is shown.
				if (msg.obj != null) {
					if (Utils.isStringNotBlank((String) msg.obj)) {
						message = (String) msg.obj;
					}
				}
				Toast.makeText(baseActivity, message, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Only what 0 is acted on, and its obj must be a Boolean; it shows or hides the prime panel.
	 * Other message codes fall to default.
	 */
	private Handler primeTree_Handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				try {
					Boolean isShowPrime = (Boolean) msg.obj;
					if (isShowPrime) {
						mycode_primetree_rel.setVisibility(View.VISIBLE);
					} else {
						mycode_primetree_rel.setVisibility(View.GONE);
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
	 * Every message first closes the busy dialog, then what 0, 1 and 2 open the verify, unrest and
	 * registration screens.
	 */
	private Handler loginHandler = new Handler() {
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
				Toast.makeText(baseActivity, "网络连接异常，请尝试确认您的网络设置", Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}
		}
	};

	AlertDialog.Builder builder_1;
	IUIManager uiManager;
	/**
	 * Null whenever no lock is held; acquireWakeLock sets it and releaseWakeLock clears it.
	 */
	private PowerManager.WakeLock wakeLock = null;

	/**
	 * Loaded in onCreate and reloaded in onActivityResult; r reads it on every refresh.
	 */
	private UserLogin userLogin;

	/**
	 * The order matters. refreshCode only queues r on the main looper, so r first runs after
	 * onCreate returns, when initView has bound the views and userLogin has been loaded.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Holo light theme without an action bar is applied only on API level 13 and above.
		if (Build.VERSION.SDK_INT >= 13) {
			setTheme(android.R.style.Theme_Holo_Light_NoActionBar);
		}
		setContentView(R.layout.activity_mycode);
		StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.bg_application_base_red));
		baseActivity = this;
		uiManager = (IUIManager) BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE");
		// Keeps the display on while the code is shown, on top of the wake lock taken in onResume.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		initReceiver();
		refreshCode();
		navPush();
		initView();

		userLogin = LoginManager.getInstance().geUserLogin(baseActivity);
		// 储值卡余额
		if (userLogin != null) {
			// The balance is requested only when a phone number is known; any Throwable is caught
			// so that onCreate continues.
			try {
				if (userLogin.getPhone() != null) {
					person_balance(userLogin.getPhone(), userLogin.getToken());
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		// The home data is built from cached JSON only when that cache returns a string.
		String homeJson = HomeManager.getInstance().getHomeJson(baseActivity, null, 1);

		if (homeJson != null && homeJson != "") {
			home = HomeManager.getInstance().getHomeList(baseActivity, homeJson);
		}

		try {
			// The prime tree needs a token; without one the panel keeps its layout visibility.
			if (userLogin != null && userLogin.getToken() != null) {
				primeTree(userLogin.getToken());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs last, because it writes into views bound by initView.
		initData();
	}
  
	/**
	 * Zero delay still goes through the message queue, so r runs after the current main-thread
	 * work.
	 */
	private void refreshCode() {
		crmHandler.postDelayed(r, 0);
	}

	/**
	 * Listens for connectivity broadcasts; onDestroy unregisters the same instance.
	 */
	private void initReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		networkChangeReceive = new NetworkChangeReceive();
		registerReceiver(networkChangeReceive, intentFilter);
	}

	/*
	 * 会员余额接口
	 */
	private void person_balance(final String mobile, final String token) {
		// Both callbacks produce the same messages. onError reads the stored balance JSON (source
		// argument null, mode 1), while onComplete parses the response (mode 2). json[0] is a
		// numeric status and json[1] is the payload or a message.
		HomeManager.getInstance().v2_person_balance(baseActivity, "003", "210018", mobile, token, new IHttpRep() {
			@Override
			public void onError(String[] strings) {
				String[] json = HomeManager.getInstance().getPersonBalanceJson(baseActivity, null, 1);
				int code = Integer.valueOf(json[0]);
				if (code == 0) {
					Balance balance = HomeManager.getInstance().getBalance(json[1]);
					if (balance != null) {
						Message message = new Message();
						message.obj = balance;
						message.what = 0;
						mycodebalanceHandler.sendMessage(message);
					} else {
						Message message = new Message();
						message.what = 100000;
						mycodebalanceHandler.sendMessage(message);
					}
				} else {
					// On a non-zero status, json[1] travels in obj, but the balance handler
					// ignores obj and simply shows zero.
					Message message = new Message();
					message.what = 100000;
					message.obj = json[1];
					mycodebalanceHandler.sendMessage(message);
				}
			}

			@Override
			public void onComplete(String response) {
				LogUtils.i("applog", "------v2_person_balance------onComplete," + response);
				String[] json = HomeManager.getInstance().getPersonBalanceJson(baseActivity, response, 2);
				int code = Integer.valueOf(json[0]);
				if (code == 0) {
					Balance balance = HomeManager.getInstance().getBalance(json[1]);
					if (balance != null) {
						Message message = new Message();
						message.obj = balance;
						message.what = 0;
						mycodebalanceHandler.sendMessage(message);
					} else {
						Message message = new Message();
						message.what = 100000;
						mycodebalanceHandler.sendMessage(message);
					}
				} else {
					Message message = new Message();
					message.what = 100000;
					message.obj = json[1];
					mycodebalanceHandler.sendMessage(message);
				}
			}
		});
	}

	/**
	 * Binds the view fields used by every handler, then wires the click listeners and the balance
	 * toggle.
	 */
	private void initView() {
		mycode_main_tv_1 = (TextView) findViewById(R.id.mycode_main_tv_1);
		mycode_main_iv_2 = (ImageView) findViewById(R.id.mycode_main_iv_2);
		mycode_main_iv_3 = (ImageView) findViewById(R.id.mycode_main_iv_3);
		mycode_iv = (ImageView) findViewById(R.id.mycode_iv);
		mycode_balance_tv = (TextView) findViewById(R.id.mycode_balance_tv);
		mycode_primetree_rel = findViewById(R.id.mycode_primetree_rel);

		// V支付
		findViewById(2131232186).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					HomeManager.getInstance().openVpay(baseActivity);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// 支付宝
		findViewById(R.id.mycode_alipay_rel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					// Checks that the Alipay app is installed before launching its alipayqr URI as
					// an intent; otherwise it shows a toast.
					IAPApi api = APAPIFactory.createZFBApi(getApplicationContext(), "YOUR_ALIPAY_APP_ID", false);
					boolean IsPaySupported = api.isZFBAppInstalled();

					if (IsPaySupported) {
						Intent intent = Intent.parseUri("alipayqr://platformapi/startapp?saId=20000056", Intent.URI_INTENT_SCHEME);
						startActivity(intent);
					} else {
						Toast.makeText(baseActivity, "您尚未安装支付宝！", Toast.LENGTH_SHORT).show();
					}

					// The analytics event is sent whether or not the app was installed.
					TCAgent.onEvent(MycodeActivity.this, "A_MemberCode_Alipay_Click", "MemberCode_Alipay_Click");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		// 微信
		findViewById(R.id.mycode_wechat_rel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					TencentWeiXinService tService = (TencentWeiXinService) BeldeRia.singleton().getServiceLocator()
							.lookupService("TENCENT_WEIXIN_SERVICE");
					// The service found under TENCENT_WEIXIN_SERVICE decides if its app is
					// available. A lookup result of another type throws, and the catch below
					// absorbs it.
					if (tService.isAvailable(baseActivity)) {
						tService.startApp();
					} else {
						Toast.makeText(baseActivity, "您尚未安装微信！", Toast.LENGTH_SHORT).show();
					}
					// 微信启动转化统计到tendata
					TCAgent.onEvent(MycodeActivity.this, "A_MemberCode_WechatPay_Click", "MemberCode_WechatPay_Click");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		findViewById(R.id.mycode_cardpackage_tv).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					TCAgent.onEvent(MycodeActivity.this, "A_MemberCode_MyPackage_Click", "MemberCode_MyPackage_Click");
					HomeManager.getInstance().openCardBag_Default2(baseActivity);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// Builds a link action of the form {"url": ..., "body": {}} and passes it, with its parsed
		// form, to sysSchemeAction.
		findViewById(R.id.mycode_usedprivileges_rel).setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View arg0) {
				try {
					JSONObject jsOption = new JSONObject();
					jsOption.put("url", "phapplinkurl://t1/usePrivilege");
					jsOption.put("body", new JSONObject());
					HomeManager.getInstance().sysSchemeAction(baseActivity, jsOption, HomeManager.getInstance().getParseUriJson(jsOption, baseActivity), false, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		findViewById(R.id.mycode_storagecard_rel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					TCAgent.onEvent(MycodeActivity.this, "A_MemberCode_AmountRecharge_Click", "MemberCode_AmountRecharge_Click");
					// The recharge target comes from the home data's newLinkAction; if that key is
					// missing, the click only logs the event.
					JSONObject balanceCharge = home.getBalanceCharge();
					if (balanceCharge != null && JSONUtils.isJsonHasKey(balanceCharge, "newLinkAction")) {
						JSONObject newLinkAction = balanceCharge.getJSONObject("newLinkAction");

						if (newLinkAction != null) {
							HomeManager.getInstance().sysSchemeAction(baseActivity, newLinkAction, HomeManager.getInstance().getParseUriJson(newLinkAction, baseActivity), false,
									null);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		((TextView) findViewById(R.id.mycode_prefer_tv)).setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View arg0) {
				try {
					JSONObject jsOption = new JSONObject();
					// Opens the scan page with purpose=preorder through the same link-action path
					// as the privileges row.
					jsOption.put("url", "phapplinkurl://t3/scan?purpose=preorder");
					HomeManager.getInstance().sysSchemeAction(baseActivity, jsOption, HomeManager.getInstance().getParseUriJson(jsOption, baseActivity),false,null);
				} catch (Throwable e) {
					e.printStackTrace();
				}
				
			}
		});

		// 255 maps to a window brightness of 255/255 = 1.0, full brightness, so scanners can read
		// the code.
		setScreenBrightness(baseActivity, 255);

		rl_mycode_back = (RelativeLayout) findViewById(R.id.rl_mycode_back);
		rl_mycode_back.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View arg0) {
				try {
					finish();
					TCAgent.onEvent(MycodeActivity.this, "A_MemberCode_Back_Click", "MemberCode_Back_Click");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		///// 金额显示
		final ImageView count = (ImageView) findViewById(R.id.mycode_count1_iv);
		RelativeLayout myecode_count_rel = (RelativeLayout) findViewById(R.id.mycode_count_rel);
		// Flips isEyeclose and redraws both the eye icon and the balance text, using
		// balanceint/100 when unmasking.
		myecode_count_rel.setOnClickListener(new OnClickListener() { // 眯眯眼
					@Override
					public void onClick(View arg0) {
						try {
							if (isEyeclose) {
								count.setImageResource(R.drawable.ic_aggregate_amount_show_press);
								mycode_balance_tv.setText(Format.m2(balanceint/100f));
								isEyeclose = false;
							} else {
								count.setImageResource(R.drawable.ic_aggregate_amount_hide_normal);
								mycode_balance_tv.setText("****");
								isEyeclose = true;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						TCAgent.onEvent(MycodeActivity.this, "A_MemberCode_ViewAmount_Click", "MemberCode_ViewAmount_Click");
					}
				});
		// Tapping the amount itself performs the same toggle as the eye area.
		mycode_balance_tv.setOnClickListener(new OnClickListener() { // 数字
					@Override
					public void onClick(View arg0) {
						try {
							TCAgent.onEvent(MycodeActivity.this, "MemberCode_ViewAmount_Click",  "MemberCode_ViewAmount_Click");
							if (isEyeclose) {
								count.setImageResource(R.drawable.ic_aggregate_amount_show_press);
								mycode_balance_tv.setText(Format.m2(balanceint/100f));
								isEyeclose = false;
							} else {
								count.setImageResource(R.drawable.ic_aggregate_amount_hide_normal);
								mycode_balance_tv.setText("****");
								isEyeclose = true;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

	}

	/**
	 * With an "option" extra holding JSON {"code": ...}, that code is rendered directly in the
	 * same way as crm_priHandler does; without extras, r is queued again. The first time this
	 * screen is shown, the current time in milliseconds is saved under KEY_SHORTCUT_MYCODE, and
	 * prime members get the prime icon.
	 */
	private void initData() {
		try {
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				String option = bundle.getString("option");
				if (option != null & option != "") {
					JSONObject optionJson = new JSONObject(option);
					String code = optionJson.getString("code");
					String qRcode = MycodeManager.getInstance().getQRcode(code);
					mycode_main_tv_1.setText(qRcode);
					Bitmap bitmap = BarcodeCreater.creatBarcode(baseActivity, code, getImag1Width(), getImag1Height(), false);
					if (bitmap != null) {
						mycode_main_iv_2.setImageBitmap(bitmap);
					}
					Bitmap qrCodeBitmap = ImageUtil.createQRFirstImage(code, getImag2Width(), getImag2Height());
					if (qrCodeBitmap != null) {
						mycode_main_iv_3.setImageBitmap(qrCodeBitmap);
					}
				}
			} else {
				crmHandler.postDelayed(r, 0);
			}

			// The value is written only when absent, so the first recorded time is never
			// overwritten.
			if (SmartStorageManager.readProperty("KEY_SHORTCUT_MYCODE", baseActivity) == null) {
				SmartStorageManager.persistProperty("KEY_SHORTCUT_MYCODE", String.valueOf(System.currentTimeMillis()), baseActivity);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// Any Throwable from the prime check or the Glide load is caught, so the other setup
			// is not affected.
			boolean isPrimeVip = HomeManager.getInstance().isPrimeVip(this); 
			if (isPrimeVip) {
				Glide.with(this).load(R.drawable.mycode_icon_prime).into(mycode_iv);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} 
	}

	
	/**
	 * r calls this with putCode "0" and null paging. Status 0 with a parsed CrmPri2 sends what 0;
	 * status 0 without one sends 1 (no card); any other status sends 100000 with the server
	 * message.
	 */
	public void crm_pri(String token, String putCode, String pageSize, String pageNum) {
		HomeManager.getInstance().v2_crm_pri(baseActivity, token, putCode, pageSize, pageNum, new IHttpRep() {
			@Override
			public void onComplete(String response) {
				String[] json = HomeManager.getInstance().getCrmPriJson(baseActivity, response, 2);
				int code = Integer.valueOf(json[0]);
				if (code == 0) {
					CrmPri2 crmPri2 = HomeManager.getInstance().getCrmPri2(json[1]);
					if (crmPri2 != null) {
						Message message = new Message();
						message.what = 0;
						message.obj = crmPri2;
						crm_priHandler.sendMessage(message);
					} else {
						Message message = new Message();
						message.what = 1;
						crm_priHandler.sendMessage(message);
					}
				} else {
					Message message = new Message();
					message.what = 100000;
					message.obj = json[1];
					crm_priHandler.sendMessage(message);
				}
			}

			@Override
			public void onError(String[] strings) {
					
			}
		});
	}

	/**
	 * Sends what 0 with the result of isShowPrime only for a non-empty list, so an empty list
	 * leaves the panel unchanged. A non-zero status sends 100000, which primeTree_Handler ignores.
	 */
	public void primeTree(String token) {
		HomeManager.getInstance().getPrimeTree(baseActivity, token, new IHttpRep() {
			@Override
			public void onComplete(String response) {
				LogUtils.i("applog", "primeTree------------onComplete," + response);
				String[] json = HomeManager.getInstance().getPrimeTreeJson(baseActivity, response, 2);
				int code = Integer.valueOf(json[0]);
				if (code == 0) {
					List<PrimeTree> primeTrees = HomeManager.getInstance().getPrimeTrees(json[1]);
					if (primeTrees != null && primeTrees.size() > 0) {
						boolean isShowPrime = HomeManager.getInstance().isShowPrime(primeTrees);
						Message message = new Message();
						message.what = 0;
						message.obj = isShowPrime;
						primeTree_Handler.sendMessage(message);
					}
				}
				else{
					Message message = new Message();
					message.what = 100000;
					primeTree_Handler.sendMessage(message);
				}
			}
			@Override
			public void onError(String[] strings) {
					
			}
		});
	}

	/**
	 * 安装桌面快捷方式
	 */
	@SuppressLint({ "WorldReadableFiles", "WorldWriteableFiles" })
	public void installShortCutMyCode() {
		// 创建快捷方式的Intent
		Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");

		// 不允许重复创建
		shortcutIntent.putExtra("duplicate", false);

		// 需要现实的名称
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.shortcutname_checkcode));

		// 快捷图片
		Intent.ShortcutIconResource shortcutIconResource = Intent.ShortcutIconResource.fromContext(MycodeActivity.this, R.drawable.icon);

		// The icon comes from this app's own drawable resources.
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, shortcutIconResource);

		// 点击快捷图片，运行的程序主入口
		Intent intent2 = new Intent(MycodeActivity.this, SplashAct.class);

		// A tap on the shortcut starts SplashAct with option {"pageiconsph_code":"1243"} built by
		// getHomeActivityOption.
		intent2.putExtra("option", getHomeActivityOption("1243"));
		// 安装
		shortcutIntent.putExtra("android.intent.extra.shortcut.INTENT", intent2);

		// 发送广播
		sendBroadcast(shortcutIntent);
	}

	/**
	 * Returns a one-key JSON string such as {"pageiconsph_code":"1243"}, or null if building the
	 * JSON throws.
	 */
	public String getHomeActivityOption(String code) {
		String strOption = null;
		try {
			JSONObject jOption = new JSONObject();
			jOption.put("pageiconsph_code", code);

			strOption = jOption.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return strOption;
	}

	/**
	 * A cached 0 is treated as not computed, so it is recomputed on the next call. The barcode
	 * uses Utils.getNormalPX of 256 by 64, and the QR uses 160 by 160.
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

	/**
	 * Each goto method starts its screen with the "option" extra set to getOption's result.
	 */
	public void gotoRegistStep1Activity() {
		Intent intent = new Intent(baseActivity, RegistStep1Activity.class);
		intent.putExtra("option", getOption()); // 可选参数
		startActivity(intent);
	}

	public void gotoLoginVerify2Activity() {
		Intent intent = new Intent(baseActivity, LoginVerify2Activity.class);
		intent.putExtra("option", getOption()); // 可选参数
		startActivity(intent);
	}

	public void gotoLoginUnrest1Activity() {
		Intent intent = new Intent(baseActivity, LoginUnrest1Activity.class);
		intent.putExtra("option", getOption()); // 可选参数
		startActivity(intent);
	}

	/**
	 * An empty JSONObject serializes as "{}", so every call returns that string.
	 */
	public String getOption() {
		String strOption = null;
		try {
			JSONObject jOption = new JSONObject();
			strOption = jOption.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strOption;
	}

	/**
	 * Creates and acquires a dim wake lock only when none is held, with no timeout; onPause
	 * releases it through releaseWakeLock.
	 */
	public void acquireWakeLock(Context context) {
		if (wakeLock == null) { 
		    PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
		        wakeLock.acquire();
		    }
	}

	/**
	 * Clearing the field after release lets the next onResume create a fresh lock.
	 */
	public void releaseWakeLock() {
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
			wakeLock = null;
		}
	}

	/**
	 * Maps a 0–255 level to the window's 0.0–1.0 brightness, for example 128 gives about 0.502.
	 */
	public void setScreenBrightness(Activity activity, int brightness) {
		WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
		float f = brightness / 255.0f;
		layoutParams.screenBrightness = f;
		activity.getWindow().setAttributes(layoutParams);
	}

	private String appId;

	/**
	 * Registers this screen with NavigatorManager under its simple class name; navPop uses the
	 * same appId, so navPush must run first.
	 */
	private void navPush() {
		appId = MycodeActivity.class.getSimpleName();
		NavigatorManager.getInstance().onActivityCreate(this, appId, "t3", appId, null);
	}

	private void navPop() {
		NavigatorManager.getInstance().onActivityDestroy(appId, baseActivity);
	}

	/**
	 * Only request code 1002 with RESULT_OK is handled. With a non-empty token the scanned
	 * "result" is resolved through common_qrjump; otherwise it is handled locally as it is.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtils.i("applog", "------onActivityResult------requestCode," + requestCode);
		switch (requestCode) {
		case 1002:
			if (resultCode == RESULT_OK) {
				try {
					Bundle bundle = data.getExtras();
					String scanCode = bundle.getString("result");
					userLogin = LoginManager.getInstance().geUserLogin(baseActivity);

					if (userLogin != null && StringUtils.isNotEmpty(userLogin.getToken())) {
						common_qrjump(userLogin.getToken(), scanCode);
					} else { 
						HomeManager.getInstance().handleScanQR(baseActivity, scanCode);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The busy dialog is shown on the UI thread, and common_qrjumpHandler closes it. Every failure
	 * path carries the original qrc, so the raw code is still handled when the server cannot
	 * resolve it.
	 */
	public void common_qrjump(String token, final String qrc) {
		baseActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				uiManager.showBusyDialog(baseActivity, "数据加载中...", null);
			}
		});
		HomeManager.getInstance().common_qrjump(baseActivity, token, qrc, new IHttpRep() {
			@Override
			public void onError(String[] strings) {
				LogUtils.i("applog", "------onError,common_qrjump," + strings[1]);
				Message message = new Message();
				message.obj = qrc;
				message.what = 100000;
				common_qrjumpHandler.sendMessage(message);
			}

			@Override
			public void onComplete(String response) {
				LogUtils.i("applog", "------------onComplete,common_qrjump," + response);
				String[] json = HomeManager.getInstance().common_qrjumpJson(baseActivity, response, 2);
				LogUtils.i("applog", "------------onComplete-2,common_qrjump," + Arrays.toString(json));
				int code = Integer.valueOf(json[0]);
				if (code == 0) {
					CommonQrjump commonQrjump = HomeManager.getInstance().get_common_qrjumpJson(baseActivity, json[1]);
					if (commonQrjump != null && StringUtils.isNotEmpty(commonQrjump.getTarget())) {
						Message message = new Message();
						message.what = 0;
						message.obj = commonQrjump;
						common_qrjumpHandler.sendMessage(message);
					} else {
						Message message = new Message();
						message.obj = qrc;
						message.what = 100000;
						common_qrjumpHandler.sendMessage(message);
					}

				} else {
					Message message = new Message();
					message.obj = qrc;
					message.what = 100000;
					common_qrjumpHandler.sendMessage(message);
				}
			}

		});

	}
	
	/**
	 * Closes the busy dialog for any message. what 0 opens the resolved target, and 100000 falls
	 * back to handling the scanned code itself.
	 */
	private Handler common_qrjumpHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				uiManager.stopBusyDialog(baseActivity);
				switch (msg.what) {
				case 0:
					try {
						CommonQrjump commonQrjump = (CommonQrjump) msg.obj;
						if (commonQrjump != null && StringUtils.isNotEmpty(commonQrjump.getTarget())) {
							HomeManager.getInstance().handleScanQR(baseActivity, commonQrjump.getTarget());
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
					break;
				case 100000:
					String scanCode = (String) msg.obj;
					if (StringUtils.isNotEmpty(scanCode)) {
						HomeManager.getInstance().handleScanQR(baseActivity, scanCode);
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};


	/**
	 * setIntent makes later getIntent calls return the new intent; a navType of "1" hands
	 * navigation to NavigatorManager.
	 */
	@Override
	public void onNewIntent(Intent intent) {
		LogUtils.i("applog", "------MycodeActivity,onNewIntent,");
		super.onNewIntent(intent);
		setIntent(intent);
		try {
			if (getIntent() != null) {
				if (getIntent().getStringExtra("navType") != null && getIntent().getStringExtra("navType").equals("1")) {
					NavigatorManager.getInstance().navActivity(baseActivity);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The wake lock is held only while the screen is in the foreground.
	 */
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

	/**
	 * Removing r stops further refreshes once the screen is gone; the unregister call pairs with
	 * initReceiver.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		navPop();
		crmHandler.removeCallbacks(r);
		unregisterReceiver(networkChangeReceive);
	}

	/**
	 * On each connectivity broadcast, reads the active network info; null means no active network.
	 */
	class NetworkChangeReceive extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager connectionManager = (ConnectivityManager) MycodeActivity.this
					.getSystemService(CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();
			if (networkInfo != null) {
				if (networkInfo.isAvailable()) {
				}
			}
		}
	}
}
