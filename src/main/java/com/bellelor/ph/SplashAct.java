/*
 * Launch screen that decides when and how to open the home page. onCreate either shows a consent
 * dialog first or goes straight to SDK setup and initData. initData reads the launch URI's query
 * parameters and the option extras into fields, starts the ad and member data requests, and
 * registers a BeldeRia listener. gotoMain opens home only once isGetAD is true, and isLunch limits
 * it to one launch; it is reached from BeldeRia's onReady, from home_merger_json_Handler after the
 * requests finish or fail, or from a 1500 ms fallback. The fields taken from the intent are packed
 * into a JSON option string for PhHome.gotoHome.
 */
package com.bellelor.ph;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.githang.statusbar.StatusBarCompat;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.domain.Status;
import com.hp.belderia.platform.AndroidContext;
import com.hp.belderia.service.BeldeRiaService;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superapp.presenter.UpdateGbCityIdPresenter;
import com.bellelor.android.superapp.services.CommonManager;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.services.LoginManager;
import com.bellelor.android.superapp.ui.SplashAuthDialog;
import com.bellelor.android.superapp.utils.Utils;
import com.bellelor.android.superapp.vo.UserLogin;
import com.bellelor.ph.services.LoganManager;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.httpapi.interfaces.IHttpCallback;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.phhome.PhHome;
import com.pelverix.android.phhome.httpbiz.PhadMemberAppBiz;
import com.pelverix.android.phhome.httpbiz.PhadMemberAppIndexBiz;
import com.pelverix.android.phhome.model.AdNewLaunch;
import com.pelverix.android.phhome.model.http.MemberAppModel;
import com.pelverix.android.phhome.model.http.ScopeVersionModel;
import com.pelverix.x23lib.X23Lib;

import java.util.Date;
import java.util.UUID;

import org.json.JSONObject;

public class SplashAct extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {
	/**
	 * Same object as this; set in onCreate and used as the Context and Activity for every manager
	 * call, including calls made from anonymous callbacks.
	 */
	SplashAct splashAct;

	/**
	 * Query values from the launch URI, copied in initData; each non-empty one becomes a key of
	 * the option JSON built by getHomeActivityOption.
	 */
	String pageiconsph_code = null;
	String pageiconsph_action = null;
	String pageiconsph_sourceAppDeeplink = null;
	String pageiconsph_sourceAppIcon = null;

	// 支付宝回调code
	String auth_code = null;
	/**
	 * State query parameter of the same URI; auth_code and state are persisted only when state is
	 * non-empty.
	 */
	String state = null;
	private AlertDialog installShortcutDialog;
	boolean isLunch;
	/**
	 * Gates gotoMain. It stays false while ad data is pending, and is set true either by initData
	 * on a first run (no KEY_GUIDE_FIRSTTIME) or by the handler.
	 */
	boolean isGetAD;
	SplashAuthDialog splashAuthDialog;
	/**
	 * didBeforeOnCreate limits beforeOnCreate to one run per instance; isActive is cleared in
	 * onDestroy and read by the SDK worker thread before it initialises.
	 */
	private boolean didBeforeOnCreate = false,isActive=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtils.i("applog", "------SplashAct,onCreate");
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_splash);
		splashAct = this;
		// Marks the splash as having run; YUMApplication.onActivityCreated sends other activities
		// back to the splash while this flag is false.
		CommonManager.getInstance().isInitSplash = true;
		StatusBarCompat.setStatusBarColor(splashAct, getResources().getColor(R.color.main_clolr));
		isLunch = false;
		isActive=true;

		initView();

		// When the consent dialog is due, all SDK and data setup waits for its confirm callback;
		// otherwise the same setup runs here in the same order.
		if (HomeManager.getInstance().isAuthDialog(splashAct)) {
			openSplashAuthDialog();
		} else {
			CommonManager.getInstance().initLog();
			CommonManager.getInstance().initX23Lib(getApplication());
			CommonManager.getInstance().initTalkingData(getApplicationContext(), splashAct);
			initSDK();
			initData();
		}

	}

	private void initData() {
		try {
			// Resets per-launch state. KEY_PH_SPLASHHOMEDONE is cleared here and stamped with a
			// time again by the handler once member data arrives.
			HomeManager.getInstance().cleanLocationPermission(splashAct);
			HomeManager.getInstance().cleanHomePageFlow(splashAct);
			SmartStorageManager.setProperty("KEY_PH_SPLASHHOMEDONE", "",splashAct);
		} catch (Exception e2) {
			e2.printStackTrace();
		}

		try {
			checkCertificate();
			// Ad data is fetched only when KEY_GUIDE_FIRSTTIME is stored; without it isGetAD is
			// set at once, so gotoMain is not held back waiting for ads.
			String firsttime = SmartStorageManager.getProperty("KEY_GUIDE_FIRSTTIME",splashAct);
			if(firsttime!=null){
				phadMemberAppIndexBizData();
			}else{
				isGetAD=true;
			}
			homeV5_ai_switch();
			new UpdateGbCityIdPresenter(splashAct);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// Each query parameter is read in its own try block, so a failure on one still lets the
		// rest be read. The action value is also copied to HomeManager.splash_pageiconsph_action.
		try {
			Intent mainIntent = getIntent();

			Uri uri = mainIntent.getData();
			if (uri != null) {
				try {
					pageiconsph_code = uri.getQueryParameter("code");
					LogUtils.i("applog", "------code,"+pageiconsph_code);
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					pageiconsph_action = uri.getQueryParameter("action");
					HomeManager.getInstance().splash_pageiconsph_action = pageiconsph_action;
					LogUtils.i("applog", "scheme------action,"+pageiconsph_action);
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					pageiconsph_sourceAppDeeplink = uri.getQueryParameter("sourceAppDeeplink");
					LogUtils.i("applog", "scheme------sourceAppDeeplink,"+pageiconsph_sourceAppDeeplink);
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					pageiconsph_sourceAppIcon = uri.getQueryParameter("sourceAppIcon");
					LogUtils.i("applog", "scheme------sourceAppIcon,"+pageiconsph_sourceAppIcon);
				} catch (Exception e) {
					e.printStackTrace();
				}

				LogUtils.i("applog", "------uri,SplashAct,"+uri);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			String optionStr = null;
			Bundle extras = getIntent().getExtras();
			if (extras != null && extras.containsKey("option")) {
				optionStr = extras.getString("option");
				if (optionStr != null && optionStr != "") {
					// option extras are parsed only when non-null; a pageiconsph_code of "1243"
					// skips the certificate check, Alipay capture and BeldeRia start, and goes
					// straight to gotoMain.
					JSONObject obj = new JSONObject(optionStr);
					if (Utils.isJsonHasKey(obj, "pageiconsph_code")) {
						pageiconsph_code = obj.getString("pageiconsph_code");
						if (Utils.isStringNotBlank(pageiconsph_code) && pageiconsph_code.equals("1243")) {
							gotoMain();
							return;
						}
					}
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// Runs last, after the option check may already have returned. startReleaseApp registers
		// the listener whose onReady calls gotoMain.
		try {
			checkCertificate();
			aliAuthor();
			startReleaseApp();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts Logan tracking for this activity under a new random session id. It is called from
	 * onResume when no consent dialog is pending, or from the dialog's confirm callback.
	 */
	public void beforeOnCreate() {
		if (!didBeforeOnCreate) {
			didBeforeOnCreate = true;
			try {
				LoganManager.getInstance().onActivityCreated(splashAct);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			try {
				LoganManager.getInstance().loganTypeStart(UUID.randomUUID().toString());
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	boolean isFirstResume = true;
	@Override
	protected void onResume() {
		super.onResume();
		LogUtils.i("applog", "------SplashAct,onResume");
		try {
			// 判断是不是第一次安装
			String firsttime = SmartStorageManager.readProperty("KEY_PUSH_FIRSTTIME",splashAct);
			if (firsttime == null) {
				if(!HomeManager.getInstance().isAuthDialog(splashAct)){
					LogUtils.i("applog", "------SplashAct,JPushInterface.onResume");
					SmartStorageManager.persistProperty("KEY_PUSH_FIRSTTIME", String.valueOf(System.currentTimeMillis()),splashAct);
					JPushInterface.onResume(this);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

		try {
			// Passes TCAgent's device and session ids to X23Lib and starts Logan tracking. This is
			// skipped while the consent dialog is due; confirm calls beforeOnCreate itself.
			if(!HomeManager.getInstance().isAuthDialog(splashAct)){
				LogUtils.i("applog", "------getDeviceInfo,getDeviceId4,"+TCAgent.getDeviceId(splashAct));
				LogUtils.i("applog", "------getDeviceInfo,getSessionId4,"+TCAgent.getSessionId(splashAct));
				X23Lib.setTdID(TCAgent.getDeviceId(splashAct));
				X23Lib.setTdSessionId(TCAgent.getSessionId(splashAct));
				beforeOnCreate();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Dismissed if set. Clearing isActive makes the SDK worker thread skip
			// CommonManager.initSDK if it has not yet checked the flag.
			if (installShortcutDialog != null) {
				installShortcutDialog.dismiss();
			}
			isActive=false;
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns at once while isGetAD is false; the later handler message sets the flag and calls
	 * again. Once isGetAD is true, it launches whether or not BeldeRia's onReady has fired.
	 */
	private void gotoMain(){
		if(!isGetAD)return;

		HomeManager.getInstance().cleanBackgroundTime(splashAct);

		// isLunch makes this run once, even when both the BeldeRia onReady path and the ad
		// handler call gotoMain.
		if(!isLunch){
			try {
				// Stores the ad frame size as JSON; for example, a 1080 by 1600 frame gives
				// {"width":1080,"height":1600}. A height of 0 (not yet laid out) leaves the stored
				// value unchanged.
				RelativeLayout view = (RelativeLayout) findViewById(R.id.splash_ad_view_framelayout);
				int dimensionsHeight = view.getHeight();
				LogUtils.i("applog", "------dimensionsHeight,"+dimensionsHeight);
				if (dimensionsHeight > 0) {
					int dimensionsWidht = view.getWidth();
					JSONObject obj =new JSONObject();
					obj.put("width", dimensionsWidht);
					obj.put("height", dimensionsHeight);
					SmartStorageManager.setProperty("KEY_SCREEN_DIMENSIONS", obj.toString(),splashAct);
				}

			} catch (Throwable e1) {
				e1.printStackTrace();
			}

			isLunch = true;
			// After 150 ms, opens home with the option JSON and finishes this activity; errors are
			// only printed.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					try {
						Bundle extras = new Bundle();
						extras.putString("option", getHomeActivityOption());

						PhHome.gotoHome(splashAct, extras, true);
						

						finish();
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}, 150);

		}
	}
	
	/**
	 * Builds JSON from the non-empty fields only; for example, code "a1" and action "b" give
	 * {"pageiconsph_code":"a1","pageiconsph_action":"b"}. With no field set it returns "{}", and
	 * it returns null only if building the JSON throws.
	 */
	public String getHomeActivityOption(){
		String option=null;
		try {
			JSONObject obj = new JSONObject();

			if (StringUtils.isNotEmpty(pageiconsph_code)) {
				obj.put("pageiconsph_code", pageiconsph_code);
			}

			if (StringUtils.isNotEmpty(pageiconsph_action)) {
				obj.put("pageiconsph_action", pageiconsph_action);
				// A present action clears the stored launch-ad path and sets the openWithDeeplink
				// flag on HomeManager to false.
				HomeManager.getInstance().splash_addurl = null;
				HomeManager.getInstance().openWithDeeplink = false;
			}

			if (StringUtils.isNotEmpty(pageiconsph_sourceAppDeeplink)) {
				obj.put("pageiconsph_sourceAppDeeplink", pageiconsph_sourceAppDeeplink);
			}

			if (StringUtils.isNotEmpty(pageiconsph_sourceAppIcon)) {
				obj.put("pageiconsph_sourceAppIcon", pageiconsph_sourceAppIcon);
			}
			option=obj.toString();
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return option;
	}

	class ImageObj {
	}

	private void initView() {
	}

	private long lastTime;

	/**
	 * Registers with BeldeRia. lastTime is reset at each callback, so each cost is the time since
	 * the previous callback. onReady continues to gotoMain through doUpgrader; onFail only prints
	 * the exception.
	 */
	protected void startReleaseApp() {
		lastTime = System.currentTimeMillis();
		BeldeRia.singleton().registerInitializationListener(new BeldeRiaService.OnStatusChangeListener() {
			@Override
			public void onStatusChange(Status status) {
				long curTime = System.currentTimeMillis();
				status.getMessage();
				long cost = curTime - lastTime;
				lastTime = curTime;
			}

			@Override
			public void onReady(BeldeRiaService service) {
				long curTime = System.currentTimeMillis();
				long cost = curTime - lastTime;
				lastTime = curTime;
				doUpgrader();
			}

			@Override
			public void onFail(Exception e) {
				e.printStackTrace();
			}

		});
	}

	private void doUpgrader() {
		gotoMain();
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Passes the first signing certificate's bytes with "MD5" to Utils.isSecurity and finishes the
	 * activity when it returns false; any lookup error is only printed.
	 */
	private void checkCertificate() {
		try {
			Signature[] sing = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES).signatures;
			if (!Utils.isSecurity(sing[0].toByteArray(), "MD5")) {
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads auth_code and state from the launch URI. It logs only whether auth_code is present,
	 * and persists both values only when state is non-empty.
	 */
	private void aliAuthor() {
		Intent mainIntent = getIntent();
		Uri uri = mainIntent.getData();
		auth_code = null;
		LogUtils.i("applog", "------uri,"+uri);
		if (uri != null) {
			auth_code = uri.getQueryParameter("auth_code");
			LogUtils.i("applog", "------auth_code,"+(auth_code != null));
			
		    state = uri.getQueryParameter("state");
		    if (StringUtils.isNotEmpty(state)) {
		    	SmartStorageManager.persistProperty("KEY_alipay_authStudent_auth_code", auth_code,splashAct);
		    	SmartStorageManager.persistProperty("KEY_alipay_authStudent_auth_state", state,splashAct);
	    	}
			
		}
	}
		
	/**
	 * Stops any earlier dialog first. Confirm records the consent time, then runs the setup that
	 * onCreate skipped, plus beforeOnCreate and the Logan start and resume calls that onResume
	 * passed over while consent was pending. Declining finishes the activity and exits the
	 * process.
	 */
	private void openSplashAuthDialog(){
		try {
			if(splashAuthDialog != null){
				splashAuthDialog.stop();
			}
		    	splashAuthDialog = SplashAuthDialog.show(splashAct,false,new SplashAuthDialog.IConfirmDialog() {
					@Override
					public void confirm() {
						SmartStorageManager.persistProperty("KEY_SPLASH_AUTH",String.valueOf(System.currentTimeMillis()), splashAct);
						HomeManager.getInstance().setPopLawUpdateTime(splashAct,"" + new Date().getTime());
						CommonManager.getInstance().initLog();
						CommonManager.getInstance().initX23Lib(getApplication());
						CommonManager.getInstance().initTalkingData(getApplicationContext(), splashAct);
						SplashAct.this.beforeOnCreate();
						initSDK();
						initData();	
						try {
							LoganManager.getInstance().onActivityStarted(splashAct);
							LoganManager.getInstance().onActivityResumed(splashAct);
						} catch (Throwable e) {
							e.printStackTrace();
											}
						
					}

					@Override
					public void notconfirm() {
							try {
								finish();
								System.exit(0);
							} catch (Exception e) {
								e.printStackTrace();
							}
						
					}
				});
		} catch (Exception e) {
			e.printStackTrace();
		}
					}

	/**
	 * The worker thread prepares its own Looper before CommonManager.initSDK, and Looper.loop
	 * keeps that thread running afterwards.
	 */
	private void initSDK(){
		try {
			CommonManager.getInstance().initAppHandler();
			CommonManager.getInstance().initBugly(getApplication());
			Thread t=new Thread(new Runnable(){
				
				@Override
				public void run() {
					if(isActive)
					try {
						Looper.prepare();
						CommonManager.getInstance().initSDK(getApplication(),splashAct);
						Looper.loop();
					} catch (Exception e) {
						e.printStackTrace();
					}
			}});
			t.start();
			
			AndroidContext androidContext = new AndroidContext(getApplication());
			// BeldeRia init is what later fires onReady in startReleaseApp, which leads to
			// gotoMain.
			BeldeRia.singleton().init(androidContext, new Mos3ServiceLocator(androidContext));
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
				}
	  
				/**
				 * Requests the index model. A result chains to phadMemberAppBizData, and a null
				 * result sends message 100000. A 100000 message is also queued 1500 ms later in
				 * every case, so gotoMain is reached even if the requests stall.
				 */
				private void phadMemberAppIndexBizData(){
					try {
							PhadMemberAppIndexBiz phadMemberAppIndexBiz = new PhadMemberAppIndexBiz();
							phadMemberAppIndexBiz.getHttpApiModel(splashAct, false, new IHttpCallback() {
								
								@Override
								public void callback(String httpCode, Object object) {
									try {
										if (object != null) {
											phadMemberAppBizData((ScopeVersionModel) object);
										} else {
											Message message = new Message();
											message.what = 100000;
											home_merger_json_Handler.sendMessage(message);
										}
									} catch (Throwable e) {
										e.printStackTrace();
										}
								}
							});

							
							} catch (Throwable e) {
									e.printStackTrace();
				}
				
					try {
							Message message = new Message();
							message.what = 100000;
							home_merger_json_Handler.sendMessageDelayed(message, 1500);
						} catch (Exception e) {
							e.printStackTrace();
						}
					
					}
	
				/**
				 * Requests the member app model for the given scope version. A result is stored in
				 * PhHome and sends message 0, while a null result sends 100000. A null
				 * scopeVersionModel sends nothing.
				 */
				private void phadMemberAppBizData(ScopeVersionModel scopeVersionModel) {
	
					if(scopeVersionModel!=null){
					try {
	
							PhadMemberAppBiz phadMemberAppBiz = new PhadMemberAppBiz();
							phadMemberAppBiz.getHttpApiModel(splashAct, false, scopeVersionModel, new IHttpCallback() {
									@Override
									public void callback(String httpCode, Object object) {
										try {
											if (object != null) {
												PhHome.setMemberAppModel( (MemberAppModel) object);
												Message message = new Message();
												message.what = 0;
												home_merger_json_Handler.sendMessage(message);
											} else {
												Message message = new Message();
												message.what = 100000;
												home_merger_json_Handler.sendMessage(message);
											}
	
										} catch (Throwable e) {
											e.printStackTrace();
	}
	
	}
									});
	
	
					} catch (Throwable e) {
							e.printStackTrace();
					}
	
					}
			
			}
		/**
		 * Created on the main thread during construction, so it is bound to the main Looper and
		 * network callbacks are handled there. Message 0 means member data is ready and always
		 * sets isGetAD and calls gotoMain. Message 100000 does so only while isGetAD is still
		 * false, so the fallback that follows a success does nothing.
		 */
		private Handler home_merger_json_Handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					switch (msg.what) {
					case 0:				
						try {
							SmartStorageManager.setProperty("KEY_PH_SPLASHHOMEDONE", String.valueOf(System.currentTimeMillis()),splashAct);
									// Picks the launch ad from the member model, passing whether a
									// latitude is stored, and keeps its path in
									// HomeManager.splash_addurl. getHomeActivityOption clears that
									// path again when an action is present.
									if (PhHome.getMemberAppModel()!= null && PhHome.getMemberAppModel().getBootStrapAd() != null) {
										String cordinatStr = SmartStorageManager.getProperty("KEY_LOCATION_LATITUDE",splashAct);
										boolean isCordinat =  StringUtils.isNotEmpty(cordinatStr);
										PhadMemberAppBiz phadMemberAppBiz = new PhadMemberAppBiz();
										AdNewLaunch adNewLaunch =phadMemberAppBiz.getBootStrapAd(isCordinat,PhHome.getMemberAppModel().getBootStrapAd());
										if (adNewLaunch!= null) {
											String splash_addurl = adNewLaunch.getPath();
                                            LogUtils.i("applog", "------------splashAct,path,"+splash_addurl);
                                            HomeManager.getInstance().splash_addurl = splash_addurl;
										}
									}
								isGetAD = true;
								gotoMain();
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 100000:
					if(!isGetAD){
						isGetAD = true;
						gotoMain();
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
	  * Skipped when no user is logged in. On success, the parsed switch is stored as the string
	  * "true" or "false"; errors are only logged, using response[1].
	  */
	 public void homeV5_ai_switch() {
			try {
				UserLogin splishaccount = LoginManager.getInstance().geUserLogin(splashAct);
				if(splishaccount == null)
				return;
			HomeManager.getInstance().homeV5_ai_switch(splashAct, splishaccount.getToken(), new IHttpRep() {
				
				@Override
				public void onError(String[] response) {
					LogUtils.i("applog", "home_ai_switch-splashAct-getHomeFeeds------onError,"+response[1]);
				}
				
				@Override
				public void onComplete(String response) {
					try {
						LogUtils.i("applog", "home_ai_switch-splashAct-getHomeFeeds------------onComplete,"+response);
						boolean switchai =  HomeManager.getInstance().getHomeAiSwitch(splashAct,response);
						HomeManager.getInstance().setHomeAiSwitch(splashAct,""+switchai);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			});
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

}
