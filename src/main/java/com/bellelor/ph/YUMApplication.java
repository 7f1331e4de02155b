/*
 * Application class that sets a few SDK flags at startup and watches the lifecycle of every
 * activity. It sends any activity created while the splash has not run, other than SplashAct and
 * LinkBaseActivity, back to the splash. It also forwards lifecycle events to LoganManager and
 * counts started activities to report when the app enters and leaves the foreground.
 */
package com.bellelor.ph;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;

import cn.jiguang.internal.JConstants;
import cn.jpush.example.JWakeHelper;

import com.hp.belderia.BeldeRia;
import com.hp.belderia.config.ServiceConfig;
import com.bellelor.android.superapp.services.CommonManager;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.ph.services.LoganManager;
import com.pelverix.android.log.LogUtils;

import java.util.UUID;

public class YUMApplication extends MultiDexApplication implements Application.ActivityLifecycleCallbacks {
	/**
	 * Rises in onActivityStarted and falls in onActivityStopped, so it holds the number of started
	 * activities. For example: A starts (1, loganAppActive), B starts (2), A stops (1), B stops
	 * (0, loganINAppActive).
	 */
	int createdActivityCount = 0;

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		try {
			JConstants.AT_I = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onCreate() {
		try {
			LogUtils.i("applog", "------YUMApplication,onCreate");
			super.onCreate();
			try {
				// Sets ServiceConfig.isUAT to false and turns off both JWakeHelper wake settings
				// before the lifecycle callbacks are registered.
				ServiceConfig.isUAT = false;
				
				JWakeHelper.setWakeEnable(getApplicationContext(), false);
				JWakeHelper.setBeWakeEnable(getApplicationContext(), false);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			registerActivityLifecycleCallbacks(this);
			
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onTerminate() {
		try {
			// Destroys the BeldeRia singleton that SplashAct.initSDK initialises.
			BeldeRia.singleton().destroy();
			super.onTerminate();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		try {
			LogUtils.i("applog",
					"------YUMApplication,onActivityCreated," + activity.getClass().getSimpleName() + "," + createdActivityCount);
			// Class names are compared as strings. A redirected activity is finished and returns
			// early, so Logan tracking and background-time handling are skipped for it.
			if (!CommonManager.getInstance().isInitSplash
					&& !activity.getClass().getName().equals("com.bellelor.ph.SplashAct")
					&& !activity.getClass().getName().equals("com.bellelor.android.superapp.ui.LinkBaseActivity")) {
				CommonManager.getInstance().gotoSplash(activity, null);
				activity.finish();
				return;
			}
		} catch (Throwable e1) {
			e1.printStackTrace();
		}

		try {
			LoganManager.getInstance().onActivityCreated(activity);
		} catch (Throwable e) {
			e.printStackTrace();
		}

		try {
			// Background time is cleared only after CommonManager reports its SDK as initialised.
			if (CommonManager.getInstance().isInitSDK) {
				HomeManager.getInstance().cleanBackgroundTime(activity);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onActivityStarted(Activity activity) {
		try {
			createdActivityCount++;
			LogUtils.i("applog",
					"------YUMApplication,onActivityStarted," + activity.getClass().getSimpleName() + "," + createdActivityCount);
			// The step from 0 to 1 marks the app coming to the foreground, and each such event
			// gets a new random UUID.
			if (createdActivityCount == 1) {
				try {
					LoganManager.getInstance().loganAppActive(UUID.randomUUID().toString());
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
			LoganManager.getInstance().onActivityStarted(activity);
		} catch (Throwable e1) {
			e1.printStackTrace();
		}

	}

	@Override
	public void onActivityResumed(Activity activity) {
		try {
			LogUtils.i("applog", "------YUMApplication,onActivityResumed," + activity.getClass().getSimpleName());
			LoganManager.getInstance().onActivityResumed(activity);
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onActivityPaused(Activity activity) {
		try {
			LogUtils.i("applog", "------YUMApplication,onActivityPaused," + activity.getClass().getSimpleName());
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityStopped(Activity activity) {
		try {
			LoganManager.getInstance().onActivityStopped(activity);
			// Logan is told of the stop before the count drops. Reaching 0 means no activity is
			// started, which is reported with a new random UUID.
			createdActivityCount--;
			LogUtils.i("applog",
					"------YUMApplication,onActivityStopped," + activity.getClass().getSimpleName() + "," + createdActivityCount);
			if (createdActivityCount == 0) {
				try {
					LoganManager.getInstance().loganINAppActive(UUID.randomUUID().toString());
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		try {
			LogUtils.i("applog", "------YUMApplication,onActivityDestroyed," + activity.getClass().getSimpleName());
			LoganManager.getInstance().onActivityDestroyed(activity);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

}
