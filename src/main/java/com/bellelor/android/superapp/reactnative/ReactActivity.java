/*
 * Hosts a React Native root view inside an Android activity and relays the activity's lifecycle,
 * intents, back key, permissions and activity results to a ReactInstanceManager that
 * ReactNativeManager picks by deployment key. onCreate builds the root view and starts the JS app
 * with env, index and props taken from the "jsonPara" intent extra. It also registers the page
 * with NavigatorManager and wires up the tab bar, the screenshot listener, layout and scroll
 * exposure tracking, and the push broadcast. Afterwards, onNewIntent and the INavigator callbacks
 * pass new pages to JS as device events such as "onPush", "onNavigate", "onRedirect" and
 * "onTargetMsg". State shared with other classes goes through CommonManager fields and through a
 * per-manager status in ReactNativeManager: onPauseFinishing sets it, and onDestroy reads it to
 * decide between recreating the context and destroying the manager.
 */
package com.bellelor.android.superapp.reactnative;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.modules.appstate.AppStateModule;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.hp.belderia.config.ServiceConfig;
import com.belderia.android.device.ScreenShotListener;
import com.belderia.android.json.JSONTools;
import com.bellelor.android.superapp.interfaces.INavigator;
import com.bellelor.android.superapp.interfaces.ITabbarHandler;
import com.bellelor.android.superapp.reactnative.imagepicker.permissions.OnImagePickerPermissionsCallback;
import com.bellelor.android.superapp.services.CommonManager;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.services.NavigatorDataManager;
import com.bellelor.android.superapp.services.NavigatorManager;
import com.bellelor.android.superapp.services.ReactNativeManager;
import com.bellelor.ph.services.LoganManager;
import com.pelverix.android.common2.core.manager.BaseActivityManager;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.phhome.PhHome;
import com.pelverix.android.phhome.presenter.PhHomeTabbarPresenter;
import com.pelverix.android.phhome.view.PhHomeTabbarView;
import com.pelverix.codepush.Codepush;
import com.pelverix.codepush.UpdateCheckManager;
import com.pelverix.codepush.model.UpdateObj;
import com.pelverix.debugrn.DebugRN;
import com.pelverix.x23lib.interfaces.IGlobalKV;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

/**
 * DefaultHardwareBackBtnHandler lets React Native return an unhandled back press through
 * invokeDefaultOnBackPressed, and PermissionAwareActivity lets native modules request permissions
 * through requestPermissions with a listener.
 */
public class ReactActivity extends AppCompatActivity implements DefaultHardwareBackBtnHandler,
		OnImagePickerPermissionsCallback,INavigator,ITabbarHandler,IGlobalKV,PermissionAwareActivity{

	/**
	 * 
	 * Relevant context
	 */
	private ReactActivity reactActivity = null;
	/**
	 * ReactNativeRootView
	 */
	private ReactRootView mReactRootView;
	/**
	 * Obtained from ReactNativeManager by deployment key rather than built here, so this activity
	 * only attaches to it as host and detaches from it in onDestroy.
	 */
	private ReactInstanceManager mReactInstanceManager;

	/**
	 * Looked up through Codepush for mAppId; it selects the instance manager, scopes the ad-id
	 * clearing and drives the update check at the end of onCreate.
	 */
	private String mDeploymentKey;

	/**
	 * 
	 * Screenshot listener
	 */
	ScreenShotListener screenShotListener = null;

	/**
	 * Registered in initReceiver and unregistered in onDestroy.
	 */
	BroadcastReceiver mCommandReceiver;

	/**
	 * Empty until the first navPush, which sets it to "main"; the empty or non-empty value is what
	 * switches navPush between its create path and its new-intent path.
	 */
	private String appId;
	/**
	 * Built in onCreate; if that step fails it stays null, and later tab bar calls throw inside
	 * their own try blocks.
	 */
	PhHomeTabbarPresenter phHomeTabbarPresenter;

	/**
	 * Whether the page end events are sent to JS on destroy
	 */
	private boolean resetPageOnDestory = true;
	/**
	 * Is this container active?
	 */
	public boolean isActive = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try{
			LogUtils.i("applog", "------ReactActivity,onCreate");
			super.onCreate(savedInstanceState);
			// Read by react_handler, so exposure tracking only runs between here and onDestroy.
			isActive = true;
			reactActivity = this;
			// Publishes the live activity for other code; onDestroy sets it back to null.
			CommonManager.getInstance().reactActivity = reactActivity;
		
			// Must be set before the Codepush key lookup and the developer-support checks, which
			// both take mAppId.
			mAppId = "main";

			mReactRootView = new ReactRootView(this);
			mDeploymentKey = Codepush.getDeploymentKeyByCode(reactActivity, mAppId);
			mReactInstanceManager = ReactNativeManager.getInstance().getReactInstanceManager(mDeploymentKey);

			// Records, by the two toString values, which activity currently hosts this manager.
			ReactNativeManager.getInstance().saveActivityReactInstanceManager(mReactInstanceManager.toString(),
					reactActivity.toString());
			JSONObject jsonObject = null;
			try {
				// A missing extras bundle or "jsonPara" string throws here. The catch below then
				// leaves the app unstarted and jsonObject null, and that null is later passed to
				// getTabbarParam.
				jsonObject = new JSONObject(getIntent().getExtras().getString("jsonPara"));
				String index = HomeManager.getInstance().getRNIndex(jsonObject);
				Bundle bundle = new Bundle();

				bundle.putString("env", ServiceConfig.getRNEnv());

				bundle.putString("index", index);
				// Props go into the initial bundle as a JSON string, because a Bundle here carries
				// only strings.
				bundle.putString("props", HomeManager.getInstance().getRNProps(jsonObject).toString());

				// Registers the page with the navigator before the JS app is started.
				navPush(index,jsonObject);
				LogUtils.i("applog", "------js_initialProps," + bundle.toString());

				// react native js
				String reactJs = "PH_RN";
				// In developer-support mode DebugRN may replace the "PH_RN" module name: result[0]
				// is the Boolean flag and result[1] the replacement name.
				if (HomeManager.getInstance().isUseDeveloperSupport(reactActivity, mAppId)) {
					Object[] result = DebugRN.getBundleProps(reactActivity, mAppId);
					if ((Boolean)result[0]) {
						reactJs = (String)result[1];
					}
				}
				mReactRootView.startReactApplication(mReactInstanceManager, reactJs, bundle);


			}catch(Exception e){
				e.printStackTrace();
			}

			// Falls back to the home screen and finishes this activity when either object is null.
			if(mReactRootView==null||mReactInstanceManager==null){
				refreshActivity();
				return;
			}


			// detach the root view from any previous parent
			if (mReactRootView != null) {
				// A child that still has a parent cannot be added to another ViewGroup, so the
				// view is detached before the addView below.
				ViewGroup  parent= (ViewGroup)mReactRootView.getParent();
				LogUtils.i("applog","------parent,"+parent);
				if(parent!=null){
					parent.removeView(mReactRootView);
				}
			}


            mReactRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // remove the title
			if (Build.VERSION.SDK_INT >= 13) {
				// Applied after super.onCreate but before setContentView, so the layout is
				// inflated without an action bar.
				setTheme(android.R.style.Theme_Holo_Light_NoActionBar);
			}

			setContentView(2131362112);

			((RelativeLayout) findViewById(2131232348)).addView(mReactRootView);


			try{
				// Clears the ad-id records kept for this deployment key before this page's
				// exposure tracking starts.
				LoganManager.getInstance().clearReactAdIds(mDeploymentKey);
				LoganManager.getInstance().clearReactAdClickIds(mDeploymentKey);
				mReactRootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
					@Override
					public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
						// Throttles layout events to one posted message per 200 ms window. For
						// example, layouts at 0, 150 and 250 ms post at 0 and 250 ms only, and
						// each message is handled 3000 ms later. Pending 0 messages are not
						// removed, so several can be queued at once.
						if(System.currentTimeMillis()-viewOnDrawTime>200) {
							viewOnDrawTime = System.currentTimeMillis();
							react_handler.sendEmptyMessageDelayed(0, 3000);
						}
					}
				});
				mReactRootView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
					@Override
					public void onScrollChanged() {
						// Debounce: each scroll cancels the pending message 1 and reposts it, so
						// exposure runs only after 500 ms with no scrolling.
						react_handler.removeMessages(1);
						react_handler.sendEmptyMessageDelayed(1, 500);
					}
				});

			}catch(Throwable e){
				e.printStackTrace();
			}


			try{
				phHomeTabbarPresenter = new PhHomeTabbarPresenter(reactActivity, (PhHomeTabbarView) findViewById(com.pelverix.android.phhome.R.id.phHomeTabbarView));
				// getTabbarParam returns an array in which index 1 is the show flag and index 2 is
				// the tab type; refreshTabBar and tabTabBar read it that way.
				refreshTabBar(HomeManager.getInstance().getTabbarParam(jsonObject));
			}catch(Throwable e){
				e.printStackTrace();
			}
			try{
				// A context exists here only if the shared manager had already built one; for a
				// manager still initialising, no exception handler is installed at this point.
				if(mReactInstanceManager!=null&&mReactInstanceManager.getCurrentReactContext()!=null) {
					LogUtils.i("applog", "------getCurrentReactContext,");
					// Any exception from a native module call sends the user back to home and
					// closes this container.
					mReactInstanceManager.getCurrentReactContext().setNativeModuleCallExceptionHandler(new NativeModuleCallExceptionHandler() {
						@Override
						public void handleException(Exception e) {
							e.printStackTrace();
							LogUtils.i("applog", "------mReactInstanceManager.getCurrentReactContext().setNativeModuleCallExceptionHandler,");
							refreshActivity();
						}
					});
				}
			}catch(Exception e){
				e.printStackTrace();
			}


			// Passing this as the back-button handler is what makes React Native call
			// invokeDefaultOnBackPressed when JS does not consume a back press.
			mReactInstanceManager.onHostResume(this, this);



			try{
				// Created here but only started and stopped in onStart and onStop, so screenshots
				// are reported only while the activity is visible.
				screenShotListener = ScreenShotListener.newInstance(this);
				screenShotListener.setListener(new ScreenShotListener.OnScreenShotListener() {
					@Override
					public void onShot(String imagePath) {
						LogUtils.i("applog", "------screenOnShot");
						sendScreenshotMessage();
					}
				});
			}catch(Exception e){
				e.printStackTrace();
			}

			initReceiver();
			// push message
			jpushToRN();

		}catch(Exception e){
			e.printStackTrace();
		}


		try{
			// Runs outside the main try block, so the update check still starts if setup failed;
			// it is skipped when the key is empty or when UpdateCheckManager marks it as a manual
			// label.
			if(StringUtils.isNotEmpty(mDeploymentKey)&&!UpdateCheckManager.getInstance().isManualLabel(mDeploymentKey)) {
				Codepush.initUpdateCheck(reactActivity,new UpdateObj(mDeploymentKey),false);
			}
		}catch(Throwable e){
			e.printStackTrace();
		}
	}



	@Override
	public void onNewIntent(Intent intent) {
		LogUtils.i("applog", "------ReactActivity,onNewIntent,");
		super.onNewIntent(intent);
		// Replaces the stored intent so that every later getIntent call in this method reads the
		// new extras.
		setIntent(intent);
		JSONObject jsonObject = null;
		try{
			// navType "1" is handed to NavigatorManager and returns without sending any JS event.
			if(getIntent()!=null&&getIntent().getStringExtra("navType")!=null&&getIntent().getStringExtra("navType").equals("1")){
				NavigatorManager.getInstance().navActivity(reactActivity);
				return;
			}

			jsonObject = new JSONObject(getIntent().getExtras().getString("jsonPara"));
			String index = HomeManager.getInstance().getRNIndex(jsonObject);
			JSONObject pushJsonObject = new JSONObject();
			try{
				pushJsonObject.put("env", ServiceConfig.getRNEnv());

				pushJsonObject.put("index", index);
				// Here props is put as the object returned by getRNProps, not as a string as in
				// onCreate, because the payload is converted to a WritableMap.
				pushJsonObject.put("props", HomeManager.getInstance().getRNProps(jsonObject));

				LogUtils.i("applog", "------js_initialProps,onNewIntent," + pushJsonObject.toString());
			}catch(Exception e){
				e.printStackTrace();
			}
			try{
				navPush(index,jsonObject);
			}catch(Throwable e){
				e.printStackTrace();
			}
			try{
				if(mReactInstanceManager != null&&mReactInstanceManager.getCurrentReactContext()!=null) {
					Intent thisIntent = getIntent();
					// Dispatch on navType: "3" emits onPush, "2" emits onRestart, "5" emits
					// onNavigate, and any other value emits nothing. "3" and "5" also emit
					// onTargetMsg when the JSON has a targetMsg.
					if(thisIntent!=null&&getIntent().getStringExtra("navType")!=null&&getIntent().getStringExtra("navType").equals("3")){

						mReactInstanceManager.getCurrentReactContext()
								.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
								.emit("onPush", JSONTools.getWritableMap(pushJsonObject));

						if(JSONUtils.isJsonHasKey(jsonObject,"targetMsg")){
							mReactInstanceManager.getCurrentReactContext()
									.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
									.emit("onTargetMsg", JSONTools.getWritableMap(jsonObject.getJSONObject("targetMsg")));
							// Removed once emitted, so the same target message is not delivered
							// again.
							NavigatorDataManager.getInstance().removeTargetMsg(jsonObject);
						}

						LogUtils.i("applog", "------onPush,reactActivity," + pushJsonObject.toString());
					}else if(getIntent()!=null&&getIntent().getStringExtra("navType")!=null&&getIntent().getStringExtra("navType").equals("2")){
						mReactInstanceManager.getCurrentReactContext()
								.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
								.emit("onRestart", JSONTools.getWritableMap(pushJsonObject));
							LogUtils.i("applog", "------onRestart,reactActivity," + pushJsonObject.toString());
					}else if(getIntent()!=null&&getIntent().getStringExtra("navType")!=null&&getIntent().getStringExtra("navType").equals("5")){

						mReactInstanceManager.getCurrentReactContext()
								.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
								.emit("onNavigate", JSONTools.getWritableMap(pushJsonObject));
						if(JSONUtils.isJsonHasKey(jsonObject,"targetMsg")){
							mReactInstanceManager.getCurrentReactContext()
									.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
									.emit("onTargetMsg", JSONTools.getWritableMap(jsonObject.getJSONObject("targetMsg")));
							NavigatorDataManager.getInstance().removeTargetMsg(jsonObject);
						}
						LogUtils.i("applog", "------onTargetMsg,reactActivity," + pushJsonObject.toString());
					}
				}
			}catch(Throwable e){
				e.printStackTrace();
			}
			try{
				// Only ever shows the tab bar; unlike refreshTabBar, it leaves the tab bar
				// unchanged when the flag is false.
				tabTabBar(HomeManager.getInstance().getTabbarParam(jsonObject));
			}catch(Throwable e){
				e.printStackTrace();
			}
		}catch(Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * Called from the screenshot listener; emits "screenOnShot" with no payload.
	 */
	public void sendScreenshotMessage(){
		try{
			if(mReactInstanceManager!=null)
				mReactInstanceManager.getCurrentReactContext()
						.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
						.emit("screenOnShot", null);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Recovery path used when the React objects are missing or a native module throws: it opens
	 * home with the true flag and closes this container.
	 */
	public void refreshActivity(){
		PhHome.gotoHome(reactActivity,null,true);
		finish();
	}

	/**
	 * Calls super rather than this.onBackPressed, because the override below would pass the press
	 * back to the manager again.
	 */
	@Override
	public void invokeDefaultOnBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		try{
			super.onPause();
			LogUtils.i("applog", "------ReactActivity,onPause,");
			// Stores the background time that onResume's checkReStart reads before
			// cleanBackgroundTime clears it.
			HomeManager.getInstance().setBackgroundTime(reactActivity);
			if(mReactInstanceManager != null &&mReactInstanceManager.getCurrentReactContext()!=null&&mReactInstanceManager.getCurrentReactContext().hasCurrentActivity()) {


				try{
					// Mirrors the AppStateModule onHostResume in onResume, and runs only while the
					// context has a current activity.
					mReactInstanceManager.getCurrentReactContext().getNativeModule(AppStateModule.class).onHostPause();
					LogUtils.i("applog", "------ReactActivity,onPause2,");
				}catch(Throwable e){
					e.printStackTrace();
				}


				try{
					// A pause on an activity that is finishing is treated as the start of
					// teardown.
					if (reactActivity.isFinishing()) {
						onPauseFinishing();
					}
				}catch(Throwable e){
					e.printStackTrace();
				}


			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * onPauseFinishing is called from both onPause and onDestroy; this flag makes its body run at
	 * most once.
	 */
	boolean isPauseFinishing = false;

	private void onPauseFinishing(){
		try{
			if(!isPauseFinishing){
				isPauseFinishing = true;
				// Status 1 is the value onDestroy tests for to decide whether to recreate the
				// context instead of destroying the manager.
				ReactNativeManager.getInstance().saveReactInstanceManagerStatus(mReactInstanceManager.toString(), 1);
				navPop();
			}
		}catch(Throwable e){
			e.printStackTrace();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		try{
			LogUtils.i("applog", "------ReactActivity,onStart,");
			if (screenShotListener != null)
				screenShotListener.startListen();

		}catch(Exception e){
			e.printStackTrace();
		}
		try{
			if(mReactInstanceManager!=null&&mReactInstanceManager.getCurrentReactContext()!=null) {
				// Paired with "onWillDisappear" in onStop and "onDidAppear" in onResume.
				mReactInstanceManager.getCurrentReactContext()
						.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
						.emit("onWillAppear", null);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		try{
			LogUtils.i("applog", "------ReactActivity,onStop,");
			if (screenShotListener != null)
				screenShotListener.stopListen();
		}catch(Exception e){
			e.printStackTrace();
		}
		try{
			if(mReactInstanceManager!=null&&mReactInstanceManager.getCurrentReactContext()!=null) {
				mReactInstanceManager.getCurrentReactContext()
						.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
						.emit("onWillDisappear", null);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		try {
			super.onResume();
			LogUtils.i("applog", "------ReactActivity,onResume,");
			if (mReactRootView == null) {
				refreshActivity();
				return;
			}
			if (mReactInstanceManager == null) {
				refreshActivity();
				return;
			}


			if (mReactInstanceManager != null) {
				// Reattaches this activity as host each time it returns to the foreground, since
				// the manager may have been driven by another activity meanwhile.
				mReactInstanceManager.onHostResume(this, this);
			}
			try {
				// The first resume follows directly after onCreate and no AppStateModule pause has
				// happened yet, so only later resumes notify the module.
				if (!isFirstResume) {
					mReactInstanceManager.getCurrentReactContext().getNativeModule(AppStateModule.class).onHostResume();
					LogUtils.i("applog", "------ReactActivity,onResume2,");
				}
				isFirstResume = false;
			} catch (Throwable e) {
				e.printStackTrace();
			}
			// Must run before cleanBackgroundTime, because the check uses the time stored in
			// onPause.
			HomeManager.getInstance().checkReStart(reactActivity);
			HomeManager.getInstance().cleanBackgroundTime(reactActivity);
		}catch(Exception e){
			e.printStackTrace();
		}


		try{
			// Marks the "main" app as the current RN app each time this container comes to the
			// front.
			CommonManager.getInstance().rnAppId = "main";
		}catch(Exception e){
			e.printStackTrace();
		}


		try{
			if(mReactInstanceManager!=null&&mReactInstanceManager.getCurrentReactContext()!=null) {
				mReactInstanceManager.getCurrentReactContext()
						.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
						.emit("onDidAppear", null);
			}


		}catch(Exception e){
			e.printStackTrace();
		}

		try{
			if(HomeManager.getInstance().isUseDeveloperSupport(reactActivity, mAppId)){
				DebugRN.checkDebugServerHost(reactActivity, mAppId);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * For the ReactInstanceManager onResume call
	 */
	boolean isFirstResume = true;

	public void initReceiver() {
		IntentFilter localIntentFilter = new IntentFilter();
		// Other code triggers jpushToRN by broadcasting this action while the activity is alive.
		localIntentFilter.addAction("ACTION_JPUSH_RN");
		mCommandReceiver = new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent)
			{
				try {
					if(intent.getAction().equals("ACTION_JPUSH_RN")){
						jpushToRN();
					}

				}catch(Exception e){
					e.printStackTrace();
				}
			}
		};

		BaseActivityManager.registerAppReceiver(this, mCommandReceiver, localIntentFilter);
	}

	public void jpushToRN(){
		try{
			JSONObject jpushJson = CommonManager.getInstance().vpayPushMsg;
			LogUtils.i("applog","------jpushToRN,"+jpushJson);
			if(jpushJson!=null){
				String content = jpushJson.getString("content");
				JSONObject contentJSon  = new JSONObject(content);
				// Messages whose content JSON already has "traceTime" are not forwarded to JS.
				if(!JSONUtils.isJsonHasKey(contentJSon,"traceTime")) {
					ReactNativeManager.getInstance().sendMessageToRN(mReactInstanceManager, "NEW_PUSH_ARRIVED", JSONTools.getWritableMap(jpushJson));
				}
			}
			// Clears the stored message whether or not it was sent; it is only reached when
			// "content" exists and parses, so a message that fails there stays stored.
			CommonManager.getInstance().vpayPushMsg = null;
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		try{
			super.onSaveInstanceState(outState);
			LogUtils.i("applog", "------ReactActivity,onSaveInstanceState,");
			// Measures the saved state by writing it into a temporary Parcel. A bundle of 600000
			// bytes is then cleared entirely, while one of 400000 bytes is kept.
			Parcel parcel = Parcel.obtain();
			parcel.writeBundle(outState);
			int sizeInBytes = parcel.dataSize();
			LogUtils.i("applog", "------sizeInBytes,"+sizeInBytes);
			parcel.recycle();
			if(sizeInBytes > 500000){
				outState.clear();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}


	@Override
	protected void onDestroy() {
		try{
			// Cleared first so that exposure messages still queued in react_handler do nothing.
			isActive = false;
			super.onDestroy();
			LogUtils.i("applog", "------ReactActivity,onDestroy,");

			try {
				// Repeats the finishing step in case onPause did not run it; the isPauseFinishing
				// flag prevents it running twice.
				onPauseFinishing();
				HomeManager.getInstance().cleanBackgroundTime(reactActivity.getApplicationContext());
				ReactNativeManager.getInstance().onActivityDestroy(reactActivity.getApplicationContext(),Codepush.getDeploymentKeyByCode(reactActivity, "main"));
			}catch(Exception e) {
				e.printStackTrace();
			}

			if (mCommandReceiver != null) {
				unregisterReceiver(mCommandReceiver);
			}

			try{
				if (mReactRootView != null) {
					// Unmounts the JS app before detaching the view and dropping the reference.
					mReactRootView.unmountReactApplication();
					ViewGroup parent = (ViewGroup)mReactRootView.getParent();
					if(parent!=null){
						parent.removeView(mReactRootView);
					}
					mReactRootView = null;
				}
				if (mReactInstanceManager != null) {
					// resetPageOnDestory is initialised true and not changed in this class, so
					// these two events fire whenever a context exists.
					if(mReactInstanceManager.getCurrentReactContext()!=null&&resetPageOnDestory) {
						mReactInstanceManager.getCurrentReactContext()
								.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
								.emit("pageEnd",null);
						mReactInstanceManager.getCurrentReactContext()
								.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
								.emit("onDidDisAppear", null);
					}
					// Detaches this activity from the manager before the keep-or-destroy decision
					// below.
					mReactInstanceManager.onHostDestroy(this);
				}


			}catch(Throwable e){
				e.printStackTrace();
			}




			try{

				// With status 1, the manager is kept: its status goes to 2 while the context is
				// recreated, then to 0. With any other status the manager is destroyed.
				if(ReactNativeManager.getInstance().getReactInstanceManagerStatus(mReactInstanceManager.toString())==1){
					ReactNativeManager.getInstance().saveReactInstanceManagerStatus(mReactInstanceManager.toString(), 2);
					mReactInstanceManager.recreateReactContextInBackground();
					ReactNativeManager.getInstance().saveReactInstanceManagerStatus(mReactInstanceManager.toString(), 0);
				}else{
					mReactInstanceManager.destroy();
				}
			}catch(Throwable e){
				e.printStackTrace();
			}


			reactActivity = null;
			CommonManager.getInstance().reactActivity = null;


			// Notifies other receivers that this container has closed.
			sendBroadcast(new Intent("ACTION_CONTAINER_CLOSE"));

		}catch(Throwable e){
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		try {
			if (mReactInstanceManager != null) {
				// Gives JS the first chance at the back key; unhandled presses come back through
				// invokeDefaultOnBackPressed.
				mReactInstanceManager.onBackPressed();
			} else {
				super.onBackPressed();
			}
		}catch(Throwable e){
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU && mReactInstanceManager != null) {
			// The hardware menu key opens the React Native developer options dialog.
			mReactInstanceManager.showDevOptionsDialog();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtils.i("applog", "------ReactActivity,onActivityResult,requestCode="+requestCode+",resultCode="+resultCode);
		if (requestCode == 3000 || requestCode == 13001 || requestCode == 13002

				||requestCode == 14001 || requestCode == 14002   || requestCode == 3002|| requestCode == 3003 ||requestCode ==3004 ||requestCode ==3001 ||requestCode ==10
				|| requestCode ==3005
				|| requestCode ==3006 || requestCode ==3007|| requestCode == 1001 || requestCode == 1002) {

			// Results for the listed request codes go to the manager so native modules receive
			// them; all other codes take the normal activity path.
			mReactInstanceManager.onActivityResult(this, requestCode, resultCode, data);
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (listener != null) {
			// Forwards the result to the listener saved by requestPermissions before the default
			// handling runs.
			listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
		// Only one listener is kept; a second request before the first result replaces it.
		this.listener = listener;
		ActivityCompat.requestPermissions(this, permissions, requestCode);
	}



	//////////////  lifecycle  ///////////////

	private String mAppId = "";
	private PermissionListener listener;
	private long viewOnDrawTime = 0L;
	/**
	 * Message 0 comes from layout changes and message 1 from scrolling; both run the same exposure
	 * tracking, and only while the activity is active and not finishing.
	 */
	private Handler react_handler = new Handler() {
		@Override
		public void handleMessage( Message msg) {
			switch (msg.what) {
				case 0:
					try{
						if(isActive&&!reactActivity.isFinishing()){
							LoganManager.getInstance().exposureViewData(reactActivity, mReactRootView, mAppId);
						}
					}catch(Throwable e){
						e.printStackTrace();
					}
					break;
				case 1:
					try{
						if(isActive&&!reactActivity.isFinishing()){
							LoganManager.getInstance().exposureViewData(reactActivity, mReactRootView, mAppId);
						}
					}catch(Throwable e){
						e.printStackTrace();
					}
					break;
			}


		}
	};

	//////////////  navigation  ///////////////
	private void navPush(String index,JSONObject jsonObject){
		// The first call clears any old "main" navigator entry, strips targetMsg from the caller's
		// JSON and registers this activity. Later calls report a new intent for the existing
		// entry.
		try{
			if(StringUtils.isNotEmpty(appId)) {
				NavigatorManager.getInstance().onActivityNewIntent(appId,"t1",index, jsonObject);
			}else {
				appId = "main";
				NavigatorManager.getInstance().onActivityDestroy(appId,null);

				if(jsonObject!=null&&JSONUtils.isJsonHasKey(jsonObject,"targetMsg")){
					jsonObject.remove("targetMsg");
				}
				NavigatorManager.getInstance().onActivityCreate(this,appId, "t1", index, jsonObject);
			}
		}catch(Throwable e){
			e.printStackTrace();
		}
	}
	private void navPop(){
		// Unregisters this activity from the navigator entry created in navPush.
		NavigatorManager.getInstance().onActivityDestroy(appId,reactActivity);
	}

	@Override
	public void onDirect(JSONObject jsonObject) {
		try{
			if(mReactInstanceManager!=null&&mReactInstanceManager.getCurrentReactContext()!=null) {
				JSONObject pushJsonObject = new JSONObject();
				String index = HomeManager.getInstance().getRNIndex(jsonObject);
				pushJsonObject.put("env", ServiceConfig.getRNEnv());
				pushJsonObject.put("index", index);
				pushJsonObject.put("props", HomeManager.getInstance().getRNProps(jsonObject));
				LogUtils.i("applog", "------onDirect,reactActivity," + pushJsonObject.toString());
				mReactInstanceManager.getCurrentReactContext()
						.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
						.emit("onRedirect", JSONTools.getWritableMap(pushJsonObject));
			}
		}catch(Throwable e){
			e.printStackTrace();
		}
	}

	@Override
	public void onNavigate(JSONObject jsonObject) {
		try{
			if(mReactInstanceManager!=null&&mReactInstanceManager.getCurrentReactContext()!=null) {
				JSONObject pushJsonObject = new JSONObject();
				String index = HomeManager.getInstance().getRNIndex(jsonObject);
				pushJsonObject.put("env", ServiceConfig.getRNEnv());
				pushJsonObject.put("index", index);
				pushJsonObject.put("props", HomeManager.getInstance().getRNProps(jsonObject));
				LogUtils.i("applog", "------onNavigate,reactActivity," + pushJsonObject.toString());
				mReactInstanceManager.getCurrentReactContext()
						.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
						.emit("onNavigate", JSONTools.getWritableMap(pushJsonObject));

				if(jsonObject!=null&&JSONUtils.isJsonHasKey(jsonObject,"targetMsg")){
					mReactInstanceManager.getCurrentReactContext()
							.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
							.emit("onTargetMsg", JSONTools.getWritableMap(jsonObject.getJSONObject("targetMsg")));
					NavigatorDataManager.getInstance().removeTargetMsg(jsonObject);
				}

			}
		}catch(Throwable e){
			e.printStackTrace();
		}
	}

	//////////////  tabbar  ///////////////
	public void refreshTabBar(Object[] params) {
		try{
			if ((boolean)params[1]) {
				tabTabBar(params);
			} else {
				phHomeTabbarPresenter.setShowTabBarNoAnimation(false);
			}

		}catch(Throwable e){
			e.printStackTrace();
		}
	}

	public void tabTabBar(Object[] params){
		try{
			if((boolean)params[1]) {
				show((int)params[2]);
			}

		}catch(Throwable e){
			e.printStackTrace();
		}
	}

	@Override
	public void show(final int type) {
		try {
			runOnUiThread(new Runnable() {
				public void run() {
					try {
						phHomeTabbarPresenter.setShowTabBarNoAnimation(true);
						if(type>=0) {
							phHomeTabbarPresenter.setImageUrl(type);
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			});
		}catch(Throwable e){
			e.printStackTrace();
		}
	}

	@Override
	public void hide(int delayTime) {
		try{
			runOnUiThread(new Runnable() {
				public void run() {
					try{
						phHomeTabbarPresenter.setShowTabBar(false);
					}catch(Throwable e){
						e.printStackTrace();
					}
				}
			});
		}catch(Throwable e){
			e.printStackTrace();
		}
	}


	//////////////   globalKV ///////////////

	private JSONObject kvJson = new JSONObject();
	@Override
	public JSONObject getGlobalKV() {
		try{
			return new JSONObject(kvJson.toString());
		}catch(Throwable e){
			e.printStackTrace();
			return new JSONObject();
		}
	}

	@Override
	public JSONObject getGlobalJson() {
		return kvJson;
	}

	@Override
	public JSONObject getRNBundleForX23(Context context,String appId) {
		return ReactNativeManager.getInstance().getRNBundleForX23(context,appId);
	}


	/**
	 * Empty override: requests to change orientation have no effect on this activity.
	 */
	@Override
	public void setRequestedOrientation(int requestedOrientation) {

	}


}
