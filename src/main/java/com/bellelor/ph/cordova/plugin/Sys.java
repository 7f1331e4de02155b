/*
 * Exposes native phone features to the web layer as a Cordova plugin, handling one JS action per
 * execute call and answering through the wrapped callback. The features are HTTP GET/POST,
 * launching or probing other apps, installing an APK, Wi-Fi status and setup, screen brightness,
 * device info and the current time. execute first checks an authorization dialog and then
 * dispatches on the action name to one private handler. Most handlers reply at once with a JSON
 * envelope built by SocialJsonUtil or ClientResult, where result is 0 for success and -1 for
 * failure. The exceptions are get and post, which reply later from a network listener, and
 * connectTo, which keeps its callback in mCallbackContext until onActivityResult delivers the
 * Wi-Fi screen's outcome.
 */
package com.bellelor.ph.cordova.plugin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.hp.belderia.domain.ClientResult;
import com.hp.belderia.utils.SocialJsonUtil;
import com.sina.weibo.sdk.auth.WeiboParameters;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.belderia.android.lang.DeviceTools;
import com.bellelor.android.superapp.services.CommonManager;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.ph.ui.WifiAct;
import com.pelverix.android.log.LogUtils;
import com.pelverix.cordova.CallbackContext;
import com.pelverix.cordova.LoganCordovaManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Sys extends CordovaPlugin {

	/**
	 * Action names sent from JS. execute compares them with equalsIgnoreCase, so "GET" and "get"
	 * both reach the same handler.
	 */
	public static final String COMMAND_GET = "get";
	public static final String COMMAND_POST = "post";
	public static final String COMMAND_OPENAPP = "openApp";
	public static final String COMMAND_ISOPENAPPENABLE = "isOpenAppEnable";
	public static final String COMMAND_INSTALAPK = "installApk";
	public static final String COMMAND_ISCONNECTTO = "isConnectTo";
	public static final String COMMAND_CONNECTTOO = "connectTo";
	public static final String COMMAND_SETBRIGHTNESS = "setBrightness";
	public static final String COMMAND_LOCALE = "locale";
	public static final String COMMAND_GETINFO = "getInfo";
	public static final String COMMAND_POSTLOG = "postLog";
	public static final String COMMAND_SYNCTIME = "syncTime";
	public static final String COMMAND_GETBRIGHTNESS = "getBrightness";

	@Override
	public boolean execute(String action, JSONArray args, org.apache.cordova.CallbackContext cc) throws JSONException {
		try {
			// Records the call before dispatch, passing the raw callback's string form, the
			// action, the arguments and a fixed tag.
			LoganCordovaManager.getInstance().beforeCordovaExecute(cc.toString(), action, args, "yum.sys");
			// Wraps Cordova's callback in the project's CallbackContext type, which every handler
			// below receives.
			CallbackContext callbackContext = new CallbackContext(cc);
			LogUtils.i("applog", "------Sys,action=" + action);
			// While the authorization dialog applies, the call returns true, so Cordova treats the
			// action as handled, and no handler runs and no result is sent.
			if (HomeManager.getInstance().isAuthDialog(cordova.getActivity())) {
				LogUtils.i("applog", "------Sys,action,1");
				return true;
			} else {
				LogUtils.i("applog", "------Sys,action,2");
				if (COMMAND_LOCALE.equalsIgnoreCase(action)) {
					return doLocale(args, callbackContext);
				}

				if (COMMAND_SYNCTIME.equalsIgnoreCase(action)) {
					return doSyncTime(args, callbackContext);
				}

				if (COMMAND_POSTLOG.equalsIgnoreCase(action)) {
					return doPostLog(args, callbackContext);
				}

				if (COMMAND_GETINFO.equalsIgnoreCase(action)) {
					return doGetInfo(args, callbackContext);
				}

				if (COMMAND_OPENAPP.equalsIgnoreCase(action)) {
					return openApp(args, callbackContext);
				}

                if (COMMAND_INSTALAPK.equalsIgnoreCase(action)) {
                    return installApk(args, callbackContext);
                }

				if (COMMAND_ISOPENAPPENABLE.equalsIgnoreCase(action)) {
					return isOpenAppEnable(args, callbackContext);
				}

				if (COMMAND_ISCONNECTTO.equalsIgnoreCase(action)) {
					return isConnectTo(args, callbackContext);
				}

				if (COMMAND_CONNECTTOO.equalsIgnoreCase(action)) {
					return connectTo(args, callbackContext);
				}

				if (COMMAND_SETBRIGHTNESS.equalsIgnoreCase(action)) {
					return setBrightness(args, callbackContext);
				}

				if (COMMAND_GETBRIGHTNESS.equalsIgnoreCase(action)) {
					return getBrightness(args, callbackContext);
				}

				if (COMMAND_POST.equalsIgnoreCase(action)) {
					return post(args, callbackContext);
				}

				if (COMMAND_GET.equalsIgnoreCase(action)) {
					return get(args, callbackContext);
				}
			}

		} catch (Throwable t) {
			t.printStackTrace();
		}
		// Reached for an unmatched action, or after any Throwable thrown during dispatch. The base
		// CordovaPlugin.execute returns false, which Cordova reports as an invalid action.
		return super.execute(action, args, cc);
	}

	private boolean doLocale(JSONArray args, CallbackContext callbackContext) {
		return true;
	}

	private boolean doSyncTime(JSONArray args, CallbackContext callbackContext) {
		try {
			long nowTime = System.currentTimeMillis();
			// Builds a 19-character text such as "yyyy-MM-dd HH:mm:ss" in the device's default
			// time zone. The locale only affects how digits and separators are printed.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.SIMPLIFIED_CHINESE);
			Date curDate = new Date(nowTime);// 获取当前时间
			String timeText = formatter.format(curDate);

			// Wraps the time text as the content of a result with code 0. The ERROR branch below
			// is taken only if formatting or building the result throws.
			ClientResult clientResult = ClientResult.generateClientResult(cordova.getActivity(), 0, timeText);
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, clientResult.toJSONObject()));

		} catch (Exception e) {
			String errorMessage = e.getMessage();
			ClientResult clientResult = ClientResult
					.generateClientResult(cordova.getActivity(), -1, errorMessage);
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR,
					clientResult.toJSONObject()));
		}

		return true;
	}

	private boolean doPostLog(JSONArray args, CallbackContext callbackContext) {
		// optJSONObject returns null when the first argument is missing or is not an object.
		JSONObject parameters = args.optJSONObject(0);

		String errCode = parameters.optString("errCode");
		String errName = parameters.optString("errName");
		String errMsg = parameters.optString("errMsg");
		String errStack = parameters.optString("errStack");

		try {
			// Replies with result 0 and null content.
			ClientResult clientResult = ClientResult.generateClientResult(cordova.getActivity(), 0, null);
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, clientResult.toJSONObject()));

		} catch (Exception e) {
			String errorMessage = e.getMessage();
			ClientResult clientResult = ClientResult
					.generateClientResult(cordova.getActivity(), -1, errorMessage);
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR,
					clientResult.toJSONObject()));
		}

		return true;
	}

	private boolean doGetInfo(JSONArray args, CallbackContext callbackContext) throws JSONException {
		HashMap<String, String> map = new HashMap<String, String>();
		// Returns the device info from HomeManager as the content, with code 0 and a fixed
		// message.
		JSONObject jo = SocialJsonUtil.toJSONObject(cordova.getActivity(), 0, "操作成功",
				HomeManager.getInstance().getDeviceInfo(cordova.getActivity()));
		callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, jo));
		return true;
	}

	/**
	 * Request code used by both openApp and connectTo. onActivityResult replies only when it sees
	 * this code and a pending mCallbackContext.
	 */
	private static final int REQ_CODE_SEARCHLIST = 1001;

	private boolean openApp(JSONArray args, CallbackContext callbackContext) {
		LogUtils.i("applog", "------openApp," + args.toString());
		try {
			// The first argument is a JSON string, not an object, and it is re-parsed here. A
			// missing "url" or a url of another type throws and leads to the error reply.
			JSONObject jsonObject = new JSONObject(args.getString(0));
			String url = (String) jsonObject.get("url");
			if (url.contains("http://") || url.contains("https://")) {
				CordovaActivity ca = (CordovaActivity) cordova.getActivity();
				Uri uriUrl = Uri.parse(url);
				Intent launchBrowser = new Intent();
				launchBrowser.setAction("android.intent.action.VIEW");
				launchBrowser.setData(uriUrl);
				ca.startActivity(launchBrowser);
				// Replies success as soon as the activity is started, without waiting for the
				// launched app.
				openAppOK(callbackContext);
			} else {
				if (!url.contains("://")) {
					// No scheme: the url is a package name, launched with the given class
					JSONObject jp = (JSONObject) jsonObject.get("jsonParams");
					String classURL = (String) jp.get("classURL");
					CordovaActivity ca = (CordovaActivity) cordova.getActivity();

					Intent intent = new Intent();
					intent.setClassName(url, classURL);
					intent.putExtra("jsonParams", jp.toString());
					// Starts the explicit component for a result under REQ_CODE_SEARCHLIST, so
					// that onActivityResult on this plugin receives the outcome.
					cordova.startActivityForResult(this, intent, REQ_CODE_SEARCHLIST);
					cordova.setActivityResultCallback(this);
					openAppOK(callbackContext);
				} else {
					CordovaActivity ca = (CordovaActivity) cordova.getActivity();
					// Custom-scheme url, opened as a browsable VIEW intent in a new task with
					// CLEAR_TOP.
					Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// isNull is true both for a missing key and for JSON null, so jsonParams is
					// attached only when it is a real value. A non-object value fails the cast
					// below and leads to the error reply.
					if (!jsonObject.isNull("jsonParams") && jsonObject.get("jsonParams") != null
							&& jsonObject.get("jsonParams") != JSONObject.NULL) {
						JSONObject jp = (JSONObject) jsonObject.get("jsonParams");
						intent.putExtra("jsonParams", jp.toString());
					}
					ca.startActivity(intent);
					openAppOK(callbackContext);
				}
			}
		} catch (Exception e) {
			// Also covers an ActivityNotFoundException when no app handles the intent, because
			// startActivity throws inside this try.
			JSONObject jo = SocialJsonUtil.toJSONObject(cordova.getActivity(), -1, "error", null);
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, jo));
			e.printStackTrace();
		}

		return true;

	}

	/**
	 * Uses the same three url branches as openApp. Only the package-name branch asks the system;
	 * http(s) and other-scheme urls are reported as openable without a check.
	 */
	private boolean isOpenAppEnable(JSONArray args, CallbackContext callbackContext) {
		LogUtils.i("applog", "------isOpenAppEnable," + args.toString());
		try {
			JSONObject jsonObject = new JSONObject(args.getString(0));
			String url = (String) jsonObject.get("url");
			if (url.contains("http://") || url.contains("https://")) {
				JSONObject jo = SocialJsonUtil.toJSONObject(cordova.getActivity(), 0, "success", true);
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, jo));

			} else {
				if (!url.contains("://")) {
					JSONObject jp = (JSONObject) jsonObject.get("jsonParams");
					String classURL = (String) jp.get("classURL");
					CordovaActivity ca = (CordovaActivity) cordova.getActivity();

					Intent intent = new Intent();
					// The component set here is never started; only the package name in url is
					// checked below.
					intent.setClassName(url, classURL);
					// getPackageInfo throws when the package is missing, which reports false below
					if (cordova.getActivity().getPackageManager()
							.getPackageInfo(url, 16) != null) {
						JSONObject jo = SocialJsonUtil.toJSONObject(cordova.getActivity(), 0, "success", true);
						callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, jo));
					} else {
						JSONObject jo = SocialJsonUtil.toJSONObject(cordova.getActivity(), 0, "success", false);
						callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, jo));
					}
				} else {
					JSONObject jo = SocialJsonUtil.toJSONObject(cordova.getActivity(), 0, "success", true);
					callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, jo));
				}
			}
		} catch (Exception e) {
			// Failures, including malformed arguments and a package that is not installed, are
			// reported as status OK with false rather than as an error, so JS always gets a
			// boolean.
			JSONObject jo = SocialJsonUtil.toJSONObject(cordova.getActivity(), 0, "success", false);
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, jo));
			e.printStackTrace();
		}

		return true;

	}

    private boolean installApk(JSONArray args, CallbackContext callbackContext) {
        try {
            JSONObject jsonObject = new JSONObject(args.getString(0));
            // Absolute path of the APK file. A missing or non-string "apkPath" throws and leads to
            // the error reply.
            String apkPathCache = (String) jsonObject.get("apkPath");
            File file = new File(apkPathCache);
            if (!file.exists()) {
                openAppERROR(callbackContext);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                if (Build.VERSION.SDK_INT >= 24) {
                    // setFlags replaces all earlier flags, so in this branch the intent carries
                    // only the read grant and not NEW_TASK.
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // Throws IllegalArgumentException if the path is not covered by the provider's
                    // configured paths. The catch below turns that into the error reply.
                    Uri hqUri = FileProvider.getUriForFile(cordova.getActivity(), "com.pelverix.phsuperapp.provider",
                            new File(apkPathCache));//通过FileProvider创建一个content类型的Uri
                    intent.setDataAndType(hqUri, "application/vnd.android.package-archive");
                } else {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(Uri.fromFile(new File(apkPathCache)), "application/vnd.android.package-archive");
                }

                cordova.getActivity().startActivity(intent);
                // Success means the installer screen was opened, not that the install finished.
                openAppOK(callbackContext);
            }

        } catch (Exception e) {
            openAppERROR(callbackContext);
            e.printStackTrace();
        }

        return true;

    }

	private boolean isConnectTo(JSONArray args, CallbackContext callbackContext) {
		try {
			// Always replies with status OK, and the boolean content carries the answer. An
			// exception also yields false.
			if (DeviceTools.isConnectToWiFi(cordova.getActivity())) {
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK,
						SocialJsonUtil.toJSONObject(cordova.getActivity(), 0, "", true)));
			} else {
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK,
						SocialJsonUtil.toJSONObject(cordova.getActivity(), 0, "", false)));
			}
		} catch (Exception e) {
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK,
					SocialJsonUtil.toJSONObject(cordova.getActivity(), 0, "", false)));
		}

		return true;
	}

	private boolean setBrightness(JSONArray args, CallbackContext callbackContext) {
		try {
			// Expects args[0] to be an object with a numeric "brightness". It is narrowed to float
			// for the shared container activity held by CommonManager.
			JSONObject jsonObject = args.getJSONObject(0);
			double brightness = jsonObject.getDouble("brightness");
			CommonManager.getInstance().sysContainerActivity.setScreenBrightness((float) brightness);
			// Exact comparison: only 1.0 keeps the wake lock, so 0.99 releases it. If
			// sysContainerActivity is null, the NPE leads to the ERROR reply.
			if (brightness == 1.0) {
				CommonManager.getInstance().sysContainerActivity.acquireWakeLock();
			} else {
				CommonManager.getInstance().sysContainerActivity.releaseWakeLock();
			}
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK,
					SocialJsonUtil.toJSONObject(cordova.getActivity(), 0, "success", null)));
		} catch (Exception e) {
			e.printStackTrace();
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR,
					SocialJsonUtil.toJSONObject(cordova.getActivity(), -1, e.getMessage(), null)));
		}
		return true;
	}

	private boolean getBrightness(JSONArray args, CallbackContext callbackContext) {
		try {
			// Reads from the same shared container activity and returns it as {"brightness": n}
			// inside the success envelope.
			Integer bright = CommonManager.getInstance().sysContainerActivity.getScreenBrightness();
			JSONObject jo = new JSONObject();
			jo.put("brightness", bright);
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK,
					SocialJsonUtil.toJSONObject(cordova.getActivity(), 0, "success", jo)));
		} catch (Exception e) {
			e.printStackTrace();
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR,
					SocialJsonUtil.toJSONObject(cordova.getActivity(), -1, e.getMessage(), null)));
		}
		return true;
	}

	private boolean post(JSONArray args, final CallbackContext callbackContext) {
		try {
			// Expects args[0] = {"params": {"url", "data", "header"}}. Only "url" is required, and
			// a missing "params" or "url" throws into the outer catch.
			JSONObject jo = args.getJSONObject(0);
			LogUtils.i("applog", "------post," + jo);
			jo = jo.getJSONObject("params");
			String url = jo.getString("url");
			if (url != null) {
				// Encodes only spaces. For example, "a b?q=1 2" becomes "a%20b?q=1%202", and every
				// other character is sent as given.
				url = url.replace(" ", "%20");
			}
			WeiboParameters bundle = new WeiboParameters();

			try {
				// params
				bundle.add("params-json", jo.getJSONObject("data").toString());
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// headers
				bundle.add("headers-json", jo.getJSONObject("header").toString());
			} catch (Exception e) {
				e.printStackTrace();
			}

			bundle.add("content-type", "application/json");

			HashMap<String, String> map = new HashMap<String, String>();
			final String TAG = "post";
			// Sends the request asynchronously, so this method returns true before any reply. The
			// callback is answered later from exactly one of the listener methods.
			AsyncWeiboRunner.requestAndHeadJson(cordova.getActivity(), url, bundle, map, "POST",
					new RequestListener() {
						@Override
						public void onIOException(final IOException e) {
							LogUtils.i("applog", "------onIOException," + e.getMessage());
							callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR,
									SocialJsonUtil.toJSONObject(cordova.getActivity(), -1, e.getMessage(), null)));

						}

						@Override
						public void onError(final WeiboException e) {

							LogUtils.i("applog", TAG + "------onError," + e.getMessage());
							try {
								// Sends a fixed body shaped like a server response with
								// responseStatusCode 400, so JS can read transport errors the same
								// way as an HTTP error.
								callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR,
										SocialJsonUtil.toJSONObject(cordova.getActivity(), -1, e.getMessage(),
												new JSONObject(
														"{responseData:{},responseHeaders:{},responseCookies:{},responseStatusCode:400}"))));
							} catch (Exception e1) {
								e1.printStackTrace();
							}

						}

						@Override
						public void onComplete4binary(final ByteArrayOutputStream responseOS) {
							// Binary responses are only logged, and no reply is sent for them.
							LogUtils.i("applog", "------onComplete4binary," + responseOS.toString());
						}

						@Override
						public void onComplete(final String content) {
							try {

								LogUtils.i("applog", TAG + "------------onComplete," + content);
								// The content is expected to be a JSON object holding
								// responseStatusCode. If it cannot be parsed, or the key is
								// missing, the catch sends an ERROR reply.
								JSONObject resJsonObject = new JSONObject(content);
								int responseStatusCode = resJsonObject.getInt("responseStatusCode");
								// For example, 404 or 500 gives ERROR with the whole response as
								// content, while 200 or 302 gives OK.
								if (responseStatusCode >= 400) {
									callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR,
											SocialJsonUtil.toJSONObject(cordova.getActivity(), -1, "服务器返回错误",
													resJsonObject)));
								} else {
									callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK,
											SocialJsonUtil.toJSONObject(cordova.getActivity(), 0, "success", resJsonObject)));
								}

							} catch (Exception e) {
								e.printStackTrace();
								callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR,
										SocialJsonUtil.toJSONObject(cordova.getActivity(), -1, e.getMessage(), null)));
							}
						}
					});

		} catch (Exception e) {
			e.printStackTrace();
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR,
					SocialJsonUtil.toJSONObject(cordova.getActivity(), -1, e.getMessage(), null)));
		}
		return true;
	}

	/**
	 * Same flow as post with the method "GET": the same argument shape, the same space encoding,
	 * data and header both optional, and the same reply rules in the listener.
	 */
	private boolean get(JSONArray args, final CallbackContext callbackContext) {
		try {
			JSONObject jo = args.getJSONObject(0);
			LogUtils.i("applog", "------get," + jo);
			jo = jo.getJSONObject("params");
			String url = jo.getString("url");
			if (url != null) {
				url = url.replace(" ", "%20");
			}
			WeiboParameters bundle = new WeiboParameters();

			try {
				// params
				bundle.add("params-json", jo.getJSONObject("data").toString());
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// headers
				bundle.add("headers-json", jo.getJSONObject("header").toString());
			} catch (Exception e) {
				e.printStackTrace();
			}

			bundle.add("content-type", "application/json");

			HashMap<String, String> map = new HashMap<String, String>();
			final String TAG = "get";
			// The listener mirrors post's. Status codes of 400 and above become ERROR, transport
			// failures become ERROR with a fixed 400 body, and binary content is only logged.
			AsyncWeiboRunner.requestAndHeadJson(cordova.getActivity(), url, bundle, map, "GET", new RequestListener() {
				@Override
				public void onIOException(final IOException e) {
					LogUtils.i("applog", "------onIOException," + e.getMessage());
					callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR,
							SocialJsonUtil.toJSONObject(cordova.getActivity(), -1, e.getMessage(), null)));
				}

				@Override
				public void onError(final WeiboException e) {

					LogUtils.i("applog", "------onError," + e.getMessage());
					try {
						callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR,
								SocialJsonUtil.toJSONObject(cordova.getActivity(), -1, e.getMessage(), new JSONObject(
										"{responseData:{},responseHeaders:{},responseCookies:{},responseStatusCode:400}"))));
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}

				@Override
				public void onComplete4binary(final ByteArrayOutputStream responseOS) {
					LogUtils.i("applog", "------onComplete4binary," + responseOS.toString());
				}

				@Override
				public void onComplete(final String content) {
					try {
						LogUtils.i("applog", TAG + "------------onComplete," + content);
						JSONObject resJsonObject = new JSONObject(content);
						int responseStatusCode = resJsonObject.getInt("responseStatusCode");
						if (responseStatusCode >= 400) {
							callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR,
									SocialJsonUtil.toJSONObject(cordova.getActivity(), -1, "服务器返回错误",
											resJsonObject)));
						} else {
							callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK,
									SocialJsonUtil.toJSONObject(cordova.getActivity(), 0, "success", resJsonObject)));
						}
					} catch (Exception e) {
						e.printStackTrace();
						callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR,
								SocialJsonUtil.toJSONObject(cordova.getActivity(), -1, e.getMessage(), null)));
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR,
					SocialJsonUtil.toJSONObject(cordova.getActivity(), -1, e.getMessage(), null)));
		}
		return true;
	}

	/**
	 * Callback of the pending connectTo call. It is set after the Wi-Fi screen starts and cleared
	 * once onActivityResult replies.
	 */
	private CallbackContext mCallbackContext;

	private boolean connectTo(JSONArray args, CallbackContext callbackContext) {
		try {

			// The first argument is a JSON string. It is passed unchanged to WifiAct as the
			// "option" extra.
			JSONObject jo = new JSONObject(args.getString(0));
			LogUtils.i("applog", "------connectTo," + jo.toString());
			cordova.setActivityResultCallback(this);

			CordovaActivity activity = (CordovaActivity) cordova.getActivity();
			Intent wifi = new Intent(cordova.getActivity(), WifiAct.class);
			wifi.putExtra("option", jo.toString());
			cordova.startActivityForResult(this, wifi, REQ_CODE_SEARCHLIST);
			cordova.setActivityResultCallback(this);

			// The reply is deferred: nothing is sent now, and the result comes from
			// onActivityResult.
			mCallbackContext = callbackContext;

		} catch (Exception e) {

		}

		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Requires both the shared request code and a pending connectTo callback; otherwise the
		// result only goes to the base class.
		if (REQ_CODE_SEARCHLIST == requestCode && mCallbackContext != null) {
			CordovaActivity activity = (CordovaActivity) cordova.getActivity();
			LogUtils.i("applog", "------resultCode," + resultCode);
			// Any other result code, including a cancel, still yields status OK, but with result
			// -1.
			if (resultCode == Activity.RESULT_OK) {
				mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK,
						SocialJsonUtil.toJSONObject(cordova.getActivity(), 0, "", new JSONObject())));
			} else {
				mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK,
						SocialJsonUtil.toJSONObject(cordova.getActivity(), -1, "", new JSONObject())));
			}
			// Cleared so that a later result with the same code is not sent to an already answered
			// callback.
			mCallbackContext = null;
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * Builds the success envelope by hand, {content:{}, message:"", result:0}. With a null
	 * callback it does nothing.
	 */
	private void openAppOK(CallbackContext callbackContext) {
		if (callbackContext != null) {
			JSONObject jsonObjectRetrun = new JSONObject();
			try {
				jsonObjectRetrun.put("content", new JSONObject());
				jsonObjectRetrun.put("message", "");
				jsonObjectRetrun.put("result", 0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, jsonObjectRetrun));
		}
	}

	/**
	 * Same envelope with result -1, sent with status ERROR.
	 */
	private void openAppERROR(CallbackContext callbackContext) {
		if (callbackContext != null) {
			JSONObject jsonObjectRetrun = new JSONObject();
			try {
				jsonObjectRetrun.put("content", new JSONObject());
				jsonObjectRetrun.put("message", "");
				jsonObjectRetrun.put("result", -1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, jsonObjectRetrun));
		}
	}

}
