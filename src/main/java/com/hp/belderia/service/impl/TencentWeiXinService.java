package com.hp.belderia.service.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.hp.belderia.AppKeyUtils;
import com.hp.belderia.IContextable;
import com.hp.belderia.service.BeldeRiaService;
import com.hp.belderia.service.IPayService;
import com.hp.belderia.service.ISocialService;
import com.pelverix.android.wechat.WechatImpl;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * The WeChat service (registered as TENCENT_WEIXIN_SERVICE): share, login, pay, mini programs,
 * through the WeChat open SDK. Every request needs the WeChat app on the device; when it is not
 * installed (the case on a test device) the request fails at once with WeChat's common error
 * code -1 and the message "WeChat is not installed", reported on the main thread. Share, login,
 * binding, subscribe and pay also need request classes that the SDK stand-in of this build does
 * not have, so they fail the same way (message MSG_UNAVAILABLE) even when WeChat is installed;
 * mini programs and opening WeChat work through the SDK. Nothing here signs in, pays or binds
 * without WeChat answering.
 */
public class TencentWeiXinService extends BeldeRiaService implements ISocialService {

	/** Package of the WeChat app. */
	public static final String WEIXIN_PACKAGE = "com.tencent.mm";
	/** WeChat's common error code (BaseResp.ErrCode.ERR_COMM). */
	public static final int ERR_COMM = -1;
	public static final String MSG_NOT_INSTALLED = "WeChat is not installed";
	public static final String MSG_UNAVAILABLE = "WeChat request not available";

	/**
	 * Made lazily, once, under the lock in getApi; onCreate creates it early.
	 */
	private IWXAPI mApi;

	public TencentWeiXinService(IContextable context) {
		super(context);
	}

	@Override
	protected void onCreate() {
		try {
			// A failure here is only logged. The service still reports ready, and getApi tries
			// again on next use because mApi stays null.
			getApi();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		BeldeRiaService.OnStatusChangeListener listener = getInitializtionListener();
		if (listener != null) {
			// Reported ready whether or not WeChat is installed; each request checks that itself.
			listener.onReady(TencentWeiXinService.this);
		}
	}

	private Context appContext() {
		// The raw context must be an android Context, or the cast fails.
		return (Context) getContext().getRawContext();
	}

	private synchronized IWXAPI getApi() {
		if (mApi == null) {
			mApi = WXAPIFactory.createWXAPI(appContext(), AppKeyUtils.getTENCENT_WEIXin_APPKEY(), false);
		}
		return mApi;
	}

	private static boolean isInstalled(Context context) {
		return WechatImpl.getInstance().isWXAppInstalled(context);
	}

	/**
	 * @return whether the WeChat app is installed, so that WeChat requests can be made.
	 */
	public Boolean isAvailable(Context context) {
		// A null context falls back to the service's own context.
		return isInstalled(context != null ? context : appContext());
	}

	/**
	 * Opens the WeChat app.
	 */
	public void startApp() {
		try {
			Context context = appContext();
			// Null when WeChat is not installed; then nothing opens and no error is raised.
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(WEIXIN_PACKAGE);
			if (intent != null) {
				// Needed because the context here need not be an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens a WeChat mini program.
	 *
	 * @param userName the mini program's original id
	 * @param path     the page path (with query) to open
	 * @param miniType 0 release, 1 test, 2 preview; null means release
	 * @return whether the request was handed to WeChat
	 */
	public boolean wxLaunchMini(String userName, String path, Integer miniType) {
		// Without WeChat, answer false at once and send no request.
		if (!isInstalled(appContext())) {
			return false;
		}
		try {
			WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
			req.userName = userName;
			req.path = path;
			// A null type opens the release version.
			req.miniprogramType = miniType == null ? 0 : miniType.intValue();
			getApi().sendReq(req);
			return true;
		} catch (Throwable e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Pays a WeChat order; options is the JSON of the server's prepay answer. The listener's
	 * onFail gets the WeChat error code (as text).
	 */
	public void pay(String options, final IPayService.CallbackListener listener) {
		// With no listener there is nothing to report.
		if (listener == null) {
			return;
		}
		getContext().runOnUIThread(new Runnable() {
			@Override
			public void run() {
				// Every payment ends here as failed with "-1"; the options are not read.
				listener.onFail(String.valueOf(ERR_COMM));
			}
		});
	}

	@Override
	public void share(String content, String imagePath, int type, Activity activity, JSONObject opts,
			CallbackListener listener) {
		// v2Listener is null, so only the plain listener hears the result.
		share(content, imagePath, type, activity, opts, listener, null);
	}

	@Override
	public void share(String content, String imagePath, int type, Activity activity, JSONObject opts,
			CallbackListener listener, CallbackV2Listener v2Listener) {
		fail(listener, v2Listener);
	}

	@Override
	public void login(CallbackListener listener, Activity activity, JSONObject opts) {
		fail(listener, null);
	}

	@Override
	public void bind(CallbackListener listener, Activity activity) {
		fail(listener, null);
	}

	@Override
	public void unbind(CallbackListener listener, JSONObject opts) {
		fail(listener, null);
	}

	@Override
	public void isBound(CallbackListener listener, Activity activity, JSONObject opts) {
		fail(listener, null);
	}

	@Override
	public void onSubscribeMessage(int scene, String templateId, String reserved, CallbackListener listener) {
		fail(listener, null);
	}

	/**
	 * The WeChat request can't be made: reports -1 with the reason to both listeners.
	 */
	private void fail(final CallbackListener listener, final CallbackV2Listener v2Listener) {
		final JSONObject reply = new JSONObject();
		// Checked at call time, so the message tells whether WeChat itself is missing or only the
		// request.
		final String reason = isInstalled(appContext()) ? MSG_UNAVAILABLE : MSG_NOT_INSTALLED;
		try {
			reply.put("errCode", ERR_COMM);
			reply.put("errStr", reason);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Both listeners are called on the main thread.
		getContext().runOnUIThread(new Runnable() {
			@Override
			public void run() {
				// The raw reply goes first, then the failure callback.
				if (v2Listener != null) {
					v2Listener.onCallback(reply);
				}
				if (listener != null) {
					listener.onFail(ERR_COMM, reason, reply);
				}
			}
		});
	}
}
