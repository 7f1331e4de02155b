/*
 * Runs a code-push update check after making sure extension info is available. updateCheckV2
 * fetches ext info only when ExtInfoManager reports none, while updateCheckJson fetches it every
 * time. Each network callback packs the arguments into a CodepushHolder and posts it to a handler.
 * Code 0 means a JSON array was parsed, and the handler saves it before checking. Code 100000
 * means the fetch or the parse failed, and the handler checks anyway. The V2 handler calls
 * updateCheckService; the Json handler looks up info by deployment key and calls
 * UpdateCheckManager.updateCheckLocal.
 */
package com.pelverix.codepush.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.smart.sdk.android.log.LogUtils;
import com.smart.sdk.android.okhttp.IOKHttpRep;
import com.pelverix.codepush.services.ExtInfoManager;
import com.pelverix.codepush.services.UpdateCheckManager;
import com.pelverix.codepush.vo.CodepushHolder;
import com.pelverix.runtime.services.YumcRuntime;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分层：controller
 * 位置：com.pelverix.codepush.controller
 * 主要功能：升级控制器
 */
public class UpdateCheckController {

	/**
	 * Lazily built in getInstance; its two handler fields are created with it, so they run on the
	 * Looper of the thread that first called getInstance.
	 */
	private static UpdateCheckController reactNativeUpdataController = null;

	/**
	 * 方法名称：getInstance
	 * 方法描述：单例对象获取
	 */
	public synchronized static UpdateCheckController getInstance() {

		if (reactNativeUpdataController == null) {
			reactNativeUpdataController = new UpdateCheckController();
		}

		return reactNativeUpdataController;
	}

	/**
	 * Serves updateCheckV2 only; both codes end in updateCheckService with the caller's
	 * iOKHttpRep, so the check runs whether or not the ext info fetch worked.
	 */
	private Handler updateCheck_handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
					case 0: {
						try {
							CodepushHolder updateCheckHolder = (CodepushHolder) msg.obj;
							// Only code 0 messages carry ja_response, and the null check keeps the
							// save from running without data.
							if (updateCheckHolder.ja_response != null) {
								//保存拉取到的信息
								ExtInfoManager.getInstance().save_ext_getInfo(updateCheckHolder.context, updateCheckHolder.ja_response.toString());
							}
							// Runs after the save, in the same handler call, so the saved info is
							// written before the check begins.
							UpdateCheckManager.getInstance().updateCheckService(updateCheckHolder.context,
									updateCheckHolder.deploymentKey,
									updateCheckHolder.packageHash,
									updateCheckHolder.label,
									updateCheckHolder.iOKHttpRep);
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
					break;
					case 100000: {
						try {
							CodepushHolder updateCheckHolder = (CodepushHolder) msg.obj;
							UpdateCheckManager.getInstance().updateCheckService(updateCheckHolder.context,
									updateCheckHolder.deploymentKey,
									updateCheckHolder.packageHash,
									updateCheckHolder.label,
									updateCheckHolder.iOKHttpRep);
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
					break;
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	};


	/**
	 * 方法名称：updateCheckV2
	 * 方法描述：本地信息为空时先拉取 ext_getInfo，再检查更新
	 */
	public void updateCheckV2(final Context pContext, final String deploymentKey, final String packageHash, final String label, final IOKHttpRep iOKHttpRep) {
		final String TAG = "applog";
		try {
			// When info is already stored, the check runs at once on the calling thread, without
			// going through the handler.
			if (ExtInfoManager.getInstance().isExtInfoEmpty(pContext)) {
				ExtInfoManager.getInstance().ext_getInfoV2(pContext, new IOKHttpRep() {
					@Override
					public void onError(String[] pResultArr) {
						if (YumcRuntime.getInstance().isOpenLog()) {
							Log.i(TAG, "------init_ext_getInfo,onError," + pResultArr[0] + "," + pResultArr[1]);
						}

						Message msg = new Message();
						msg.what = 100000;//拉取失败，直接检查更新
						CodepushHolder updateCheckHolder = new CodepushHolder();
						updateCheckHolder.context = pContext;
						updateCheckHolder.deploymentKey = deploymentKey;
						updateCheckHolder.packageHash = packageHash;
						updateCheckHolder.label = label;
						updateCheckHolder.iOKHttpRep = iOKHttpRep;
						msg.obj = updateCheckHolder;
						updateCheck_handler.sendMessage(msg);
					}

					@Override
					public void onComplete(String pResult) {
						try {
							if (YumcRuntime.getInstance().isOpenLog()) {
								LogUtils.i(TAG, "------init_ext_getInfo,onComplete,", pResult);
							}
							// get_ext_getInfo turns the body into a JSONArray; a null result is
							// routed the same way as a fetch error.
							JSONArray ja_response = ExtInfoManager.getInstance().get_ext_getInfo(pResult);
							if (ja_response != null) {
								Message msg = new Message();
								msg.what = 0;//拉取成功，保存后检查更新
								CodepushHolder updateCheckHolder = new CodepushHolder();
								updateCheckHolder.ja_response = ja_response;
								updateCheckHolder.context = pContext;
								updateCheckHolder.deploymentKey = deploymentKey;
								updateCheckHolder.packageHash = packageHash;
								updateCheckHolder.label = label;
								updateCheckHolder.iOKHttpRep = iOKHttpRep;
								msg.obj = updateCheckHolder;
								updateCheck_handler.sendMessage(msg);
							} else {
								Message msg = new Message();
								msg.what = 100000;//解析失败，直接检查更新
								CodepushHolder updateCheckHolder = new CodepushHolder();
								updateCheckHolder.context = pContext;
								updateCheckHolder.deploymentKey = deploymentKey;
								updateCheckHolder.packageHash = packageHash;
								updateCheckHolder.label = label;
								updateCheckHolder.iOKHttpRep = iOKHttpRep;
								msg.obj = updateCheckHolder;
								updateCheck_handler.sendMessage(msg);
							}
						} catch (Exception e) {
							// If building or posting a message throws here, nothing is posted and
							// no check runs for this call.
							e.printStackTrace();
						}
					}
				});
			} else {
				UpdateCheckManager.getInstance().updateCheckService(pContext,
						deploymentKey,
						packageHash,
						label,
						iOKHttpRep);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Serves updateCheckJson and differs from updateCheck_handler only in ending with
	 * updateCheckLocal.
	 */
	private Handler updateCheckjson_handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
					case 0: {
						try {
							CodepushHolder updateCheckHolder = (CodepushHolder) msg.obj;
							if (updateCheckHolder.ja_response != null) {
								//保存拉取到的信息
								ExtInfoManager.getInstance().save_ext_getInfo(updateCheckHolder.context, updateCheckHolder.ja_response.toString());
							}
							updateCheckLocal(updateCheckHolder.context,
									updateCheckHolder.deploymentKey,
									updateCheckHolder.packageHash,
									updateCheckHolder.label,
									updateCheckHolder.iOKHttpRep);
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
					break;
					case 100000: {
						try {
							CodepushHolder updateCheckHolder = (CodepushHolder) msg.obj;
							updateCheckLocal(updateCheckHolder.context,
									updateCheckHolder.deploymentKey,
									updateCheckHolder.packageHash,
									updateCheckHolder.label,
									updateCheckHolder.iOKHttpRep);
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
					break;
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 方法名称：updateCheckJson
	 * 方法描述：供外部调用升级接口，先拉取 ext_getInfo，再按本地信息检查更新
	 */
	public void updateCheckJson(final Context pContext, final String deploymentKey, final String packageHash, final String label, final IOKHttpRep iOKHttpRep) {
		final String TAG = "applog";
		try {
			// Unlike updateCheckV2, this always fetches from the network first, even when info is
			// already stored.
			ExtInfoManager.getInstance().ext_getInfoV2(pContext, new IOKHttpRep() {
				@Override
				public void onError(String[] pResultArr) {
					if (YumcRuntime.getInstance().isOpenLog()) {
						Log.i(TAG, "------init_ext_getInfo,onError," + pResultArr[0] + "," + pResultArr[1]);
					}

					Message msg = new Message();
					msg.what = 100000;//拉取失败，使用已保存的信息检查更新
					CodepushHolder updateCheckHolder = new CodepushHolder();
					updateCheckHolder.context = pContext;
					updateCheckHolder.deploymentKey = deploymentKey;
					updateCheckHolder.packageHash = packageHash;
					updateCheckHolder.label = label;
					updateCheckHolder.iOKHttpRep = iOKHttpRep;
					msg.obj = updateCheckHolder;
					updateCheckjson_handler.sendMessage(msg);
				}

				@Override
				public void onComplete(String pResult) {
					try {
						if (YumcRuntime.getInstance().isOpenLog()) {
							LogUtils.i(TAG, "------init_ext_getInfo,onComplete,", pResult);
						}
						// A null parse result falls to code 100000, so the check still runs on
						// whatever info was stored before.
						JSONArray ja_response = ExtInfoManager.getInstance().get_ext_getInfo(pResult);
						if (ja_response != null) {
							Message msg = new Message();
							msg.what = 0;//拉取成功，保存后检查更新
							CodepushHolder updateCheckHolder = new CodepushHolder();
							updateCheckHolder.ja_response = ja_response;
							updateCheckHolder.context = pContext;
							updateCheckHolder.deploymentKey = deploymentKey;
							updateCheckHolder.packageHash = packageHash;
							updateCheckHolder.label = label;
							updateCheckHolder.iOKHttpRep = iOKHttpRep;
							msg.obj = updateCheckHolder;
							updateCheckjson_handler.sendMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = 100000;//解析失败，使用已保存的信息检查更新
							CodepushHolder updateCheckHolder = new CodepushHolder();
							updateCheckHolder.context = pContext;
							updateCheckHolder.deploymentKey = deploymentKey;
							updateCheckHolder.packageHash = packageHash;
							updateCheckHolder.label = label;
							updateCheckHolder.iOKHttpRep = iOKHttpRep;
							msg.obj = updateCheckHolder;
							updateCheckjson_handler.sendMessage(msg);
						}
					} catch (Exception e) {
						// A throw while building or posting the message means no message is sent
						// and no check runs.
						e.printStackTrace();
					}
				}
			});

		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 方法名称：updateCheckLocal
	 * 方法描述：按 deploymentKey 取本地信息并检查更新
	 */
	private void updateCheckLocal(Context pContext, String deploymentKey, String packageHash, String label, final IOKHttpRep iOKHttpRep) {
		try {
			// js_info is passed on without a null check, so UpdateCheckManager.updateCheckLocal
			// decides what a missing entry means.
			JSONObject js_info = UpdateCheckManager.getInstance().getInfoByDeploymentKey(pContext, deploymentKey);
			UpdateCheckManager.getInstance().updateCheckLocal(pContext, js_info, deploymentKey, packageHash, label, iOKHttpRep);
		} catch (Throwable e) {
			// Any failure is printed and dropped; this method itself never calls iOKHttpRep.
			e.printStackTrace();
		}
	}
}
