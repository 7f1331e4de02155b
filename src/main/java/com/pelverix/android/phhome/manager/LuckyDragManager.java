/*
 * Caches a parsed LuckyDrag model, plays two Lottie animations, saves their JSON files and tracks
 * per-day draw and share state in SmartStorageManager. A server response enters through
 * getLuckyDrag with a type other than 1. That call stores the raw JSON under KEY_LUCKY_DRAG_RESP
 * and parses it with Gson. Type 1 later rebuilds the model from the stored copy, and
 * getLuckyDrag(Context) keeps the result in the luckyDrag field. savedrawJson writes an animation
 * file under phCache/luckyDrag and records its name, which the path and content getters read back,
 * so playLuckyDrag and playLuckyDraw use the local file before the URL. canLuckyDraw,
 * updateLuckyDrawData and isShareToday share date-stamped keys, and the other helpers build maps
 * for TCAgent events and pass share data to the PhHome service.
 */
package com.pelverix.android.phhome.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.tendcloud.tenddata.TCAgent;
import com.pelverix.android.common2.graphics.BitmapUtils;
import com.pelverix.android.common2.lang.FileUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.httpapi.HttpApi;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.httpapi.okhttp.OkHttpDefaultParam;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.phhome.PhHome;
import com.pelverix.android.phhome.utils.LottieUtil;
import com.pelverix.android.phhome.utils.PhHomeDateTools;
import com.pelverix.android.phhome.utils.PhHomeFileTools;
import com.pelverix.android.phhome.utils.PhHomeUtils;
import com.pelverix.android.phhome.widget.YumLottieAnimationView;
import com.pelverix.useraccount.services.UserAccountService;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class LuckyDragManager {

	/**
	 * Shared instance, created on the first call to getInstance, which is synchronized on the
	 * class.
	 */
	private static LuckyDragManager luckyDragManager;

	/**
	 * Kept model. It stays null until setLuckyDrag is called or getLuckyDrag(Context) finds a
	 * stored response. Once set, getLuckyDrag(Context) does not reload it, so a newer stored
	 * response only appears after setLuckyDrag replaces it.
	 */
	private com.pelverix.android.phhome.model.LuckyDrag luckyDrag = null;

	public synchronized static LuckyDragManager getInstance() { // 单例模式
		if (luckyDragManager == null) {
			luckyDragManager = new LuckyDragManager();
		}
		return luckyDragManager;
	}

	public void setLuckyDrag(com.pelverix.android.phhome.model.LuckyDrag luckyDrag) {
		this.luckyDrag = luckyDrag;
	}

	//获取luckyDrag数据实体
	public com.pelverix.android.phhome.model.LuckyDrag getLuckyDrag(final Context context) {
		try {
			// If nothing is stored, the result is null and the field stays null, so the next call
			// reads the store again.
			if (luckyDrag == null) {
				luckyDrag = getLuckyDrag(context, null, 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return luckyDrag;
	}

	/******************************************加载锦鲤拖拉鼠***************************/
	public void playLuckyDrag(Activity activity, YumLottieAnimationView lottieAnimation_luckygame) {
		try {
			// Local content comes first. getDragJsonContent returns text only when a file name is
			// recorded and that file exists in the cache directory. Otherwise the animation loads
			// from the URL in the model. When no model is stored, the fallback call throws and the
			// catch below leaves the view without an animation.
			if (StringUtils.isNotEmpty(getInstance().getDragJsonContent(activity))) {
				// Each animation has its own cache key, so the drag and draw compositions stay
				// apart.
				LottieUtil.loadLottieFromJson(activity, lottieAnimation_luckygame, getInstance()
					.getDragJsonContent(activity), "KEY_LUCKY_DRAG_LOTTIE_CACHE_KEY", false, false);
				LogUtils.i("applog", "luckydrag------sd卡播放");
			} else {
				LottieUtil.loadLottieFromNet(activity, lottieAnimation_luckygame, getLuckyDrag(activity).getDragJson(),
					false, false);
				LogUtils.i("applog", "luckydrag------在线播放 url=" + getLuckyDrag(activity).getDragJson());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**************************************加载锦鲤礼物盒***************************/
	public void playLuckyDraw(Activity activity, YumLottieAnimationView lottieAnimation_luckygame) {
		try {
			if (StringUtils.isNotEmpty(getInstance().getDrawJsonContent(activity))) {
				LottieUtil.loadLottieFromJson(activity, lottieAnimation_luckygame, getInstance()
					.getDrawJsonContent(activity), "KEY_LUCKY_DRAW_LOTTIE_CACHE_KEY", true, false);
				LogUtils.i("applog", "luckydraw------sd卡播放");
			} else {
				LottieUtil.loadLottieFromNet(activity, lottieAnimation_luckygame, getLuckyDrag(activity).getDrawJson(),
					true, false);
				LogUtils.i("applog", "luckydraw------在线播放 url=" + getLuckyDrag(activity).getDrawJson());
			}
			// The load event is sent after either branch, but not when loading throws.
			TCAgent.onEvent(activity, "app_phcrm_dynamiceffect_show_load", null);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 锦鲤小游戏校验
	 */
	public void luckyDrag_index(final Context context, String url, IHttpRep iOKHttpRep) {
		try {
			// Request description with empty parameter and header objects.
			JSONObject reqParamsJson = new JSONObject();
			reqParamsJson.put("httpParams", new JSONObject());
			reqParamsJson.put("headersParams", new JSONObject());
			String requestId = HttpApi.generateRequestId();
			// Both numeric arguments are 10000, and PhHomeUtils.isUrlSSLList chooses the SSL flag
			// from the URL. The caller gets the response only through iOKHttpRep.
			HttpApi.httpRequest(requestId, url, "GET", // 发起请求
				reqParamsJson, new OkHttpDefaultParam(context, 10000,
					10000, PhHomeUtils.isUrlSSLList(context, url), null), iOKHttpRep);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 1：从本地获取数据对象 其他：将数据存到本地并解析为数据对象
	 */
	public com.pelverix.android.phhome.model.LuckyDrag getLuckyDrag(final Context context, String res_data, int type) {
		// Type 1 only reads. Any other value first overwrites KEY_LUCKY_DRAG_RESP with res_data
		// and then parses it. For example, type 2 with a new response makes later type-1 reads
		// return that response.
		if (type == 1) {
			// 获取数据的json
			String luckyDragJson = SmartStorageManager.getProperty("KEY_LUCKY_DRAG_RESP", context);
			if (StringUtils.isNotEmpty(luckyDragJson)) {
				return getLuckyDrag(context, luckyDragJson);
			}
		} else {
			//保存json
			try {
				SmartStorageManager.setProperty("KEY_LUCKY_DRAG_RESP", res_data, context);
				return getLuckyDrag(context, res_data);
			} catch (Exception e) {
				// The two-argument parse catches its own errors, so this branch runs when
				// setProperty throws, and it falls back to the copy stored earlier.
				e.printStackTrace();
				// 获取数据的json
				String luckyDragJson = SmartStorageManager.getProperty("KEY_LUCKY_DRAG_RESP", context);
				if (StringUtils.isNotEmpty(luckyDragJson)) {
					return getLuckyDrag(context, luckyDragJson);
				}
			}
		}
		// Null when type 1 finds nothing stored, or when the fallback finds nothing.
		return null;
	}

	public com.pelverix.android.phhome.model.LuckyDrag getLuckyDrag(final Context context, String res_data) {
		// Starts as an empty model, which a successful fromJson replaces. Gson returns null for
		// null or empty input, so callers can still get null. On malformed JSON the exception is
		// caught and the empty model is returned.
		com.pelverix.android.phhome.model.LuckyDrag luckyDrag = new com.pelverix.android.phhome.model.LuckyDrag();
		try {
			Gson gson = new Gson();
			luckyDrag = gson.fromJson(res_data, com.pelverix.android.phhome.model.LuckyDrag.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return luckyDrag;
	}

	/**
	 * 1：保存drag动画数据 2：保存draw动画数据
	 */

	public void savedrawJson(final Context context, final String url, final String drawJsonData, final int drag_draw) {
		try {
			LogUtils.i("applog", "luckydrag------savedrawJson url = " + url);
			try {
				// getDragJsonFilePath and getDrawJsonFilePath build this same directory. If the
				// paths differ, a saved file is never found.
				String BASE_DIR = PhHomeFileTools.getInternalDirectory(context) + File.separator + "phCache"
					+ File.separator + "luckyDrag" + File.separator;
				String jsonName = getJsonFileName(url);
				boolean isSuccess = FileUtils.writeTxtToFile(drawJsonData, BASE_DIR, jsonName);
				// The name is recorded only after a successful write, so the path getters never
				// point at a file whose save failed. drag_draw 1 selects the drag key, and any
				// other value selects the draw key.
				if (isSuccess) {
					if (drag_draw == 1) {
						SmartStorageManager.setProperty("KEY_LUCKY_DRAG_JSON", jsonName, context);
					} else {
						SmartStorageManager.setProperty("KEY_LUCKY_DRAW_JSON", jsonName, context);
					}
				}
				LogUtils.i("applog", "luckydrag------savedrawJson isSuccess = " + isSuccess + " url=" + url);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取json文件名字
	 */
	public String getJsonFileName(String url) {
		String name = "dragJson.json";
		try {
			// Takes everything after the last slash. A URL with no slash gives the whole string,
			// because lastIndexOf returns -1 and substring then starts at 0. A null url throws and
			// leaves the default dragJson.json.
			name = url.substring(url.lastIndexOf("/") + 1, url.length());
			LogUtils.i("applog", "luckydrag------getJsonFileName name = " + name);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return name;
	}

	/**
	 * 获取draggame本地json文件的位置
	 */
	public String getDragJsonFilePath(Context context) {
		// An empty result means there is no recorded name or no file on disk.
		String filePath = "";
		try {
			String BASE_DIR = PhHomeFileTools.getInternalDirectory(context) + File.separator + "phCache"
				+ File.separator + "luckyDrag" + File.separator;
			String jsonName = SmartStorageManager.getProperty("KEY_LUCKY_DRAG_JSON", context);
			// Both checks are needed: a recorded name whose file has been deleted also gives the
			// empty path.
			if (StringUtils.isNotEmpty(jsonName) && FileUtils.fileExists(BASE_DIR, jsonName)) {
				filePath = BASE_DIR + jsonName;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return filePath;
	}

	/**
	 * 获取drawgame本地json文件的位置
	 */
	public String getDrawJsonFilePath(Context context) {
		String filePath = "";
		try {
			String BASE_DIR = PhHomeFileTools.getInternalDirectory(context) + File.separator + "phCache"
				+ File.separator + "luckyDrag" + File.separator;
			String jsonName = SmartStorageManager.getProperty("KEY_LUCKY_DRAW_JSON", context);
			if (StringUtils.isNotEmpty(jsonName) && FileUtils.fileExists(BASE_DIR, jsonName)) {
				filePath = BASE_DIR + jsonName;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return filePath;
	}

	/**
	 * 判断get请求返回的动画下载地址的文件名 跟缓存的sd卡的动画文件名 是否一致
	 */
	public boolean isToUpdateDrawJson(Context context, String jsonUrl, int drag_draw) {
		// Returns false only when a name is stored for this animation and it equals the URL's last
		// segment. For example, a stored draw_v2.json and a URL ending in /draw_v2.json means no
		// download. An empty store, a different name or any exception returns true.
		try {
			String value = getJsonFileName(jsonUrl);
			String oldValue = "";
			if (drag_draw == 1) {
				oldValue = SmartStorageManager.getProperty("KEY_LUCKY_DRAG_JSON", context);
			} else {
				oldValue = SmartStorageManager.getProperty("KEY_LUCKY_DRAW_JSON", context);
			}
			if (StringUtils.isNotEmpty(oldValue) && value.equals(oldValue)) {
				//返回false表示不需要更新
				return false;
			} else {
				LogUtils.i("applog", "luckydrag------isToUpdateDrawJson oldFileName = " + oldValue + " newFileName = "
					+ value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * 获取本地draw.json文件字符串
	 */
	public String getDrawJsonContent(Context context) {
		// Empty when the path is empty or reading throws; playLuckyDraw then loads from the
		// network.
		String fileContent = "";
		try {
			String filePath = getDrawJsonFilePath(context);
			fileContent = FileUtils.getFileContent(new File(filePath));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return fileContent;
	}

	/**
	 * 获取本地drag.json文件字符串
	 */
	public String getDragJsonContent(Context context) {
		String fileContent = "";
		try {
			String filePath = getDragJsonFilePath(context);
			fileContent = FileUtils.getFileContent(new File(filePath));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return fileContent;
	}

	// 立即领取点击事件
	public void gotoPrizeButton(Activity homeActivity, String url) {
		try {
			// Null or empty URLs are ignored; any other URL goes to PhHome.floatingBarOnclick.
			if (StringUtils.isNotEmpty(url)) {
				PhHome.floatingBarOnclick(homeActivity, url);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 是否能够锦鲤抽奖：1：表示可以抽奖 2在移动端有了第一次抽奖，今天登入h5时还没有分享，bottomsheet显示相应按钮 3表示
	 * 今天登陆h5时，点了分享，bottomsheet显示相应按钮
	 */
	public int canLuckyDraw(Context context) {
		// Defaults to 1, so an exception or an empty phone number allows drawing.
		int canDraw = 1;
		try {
			String phone = PhHomeUtils.getPhone(UserAccountService.getInstance().getUser(context));
			if (StringUtils.isNotEmpty(phone)) {
				//判断登入的手机号与存储的手机号是否匹配
				String phone_local = SmartStorageManager.getProperty("KEY_LUCKY_DRAW_PHONE", context);
				// A different stored phone clears the date, count and share records, so the new
				// user starts fresh. Only updateLuckyDrawData rewrites KEY_LUCKY_DRAW_PHONE.
				if (StringUtils.isNotEmpty(phone_local) && !phone_local.equals(phone)) {
					SmartStorageManager.removeProperty("KEY_LUCKY_DRAW_DATA", context);
					SmartStorageManager.removeProperty("KEY_LUCKY_DRAW_COUNT", context);
					SmartStorageManager.removeProperty("KEY_LUCKY_DRAW_SHARE_DATA", context);
				}

				String data = PhHomeDateTools.getDataYMD();
				String data_local = SmartStorageManager.getProperty("KEY_LUCKY_DRAW_DATA", context);
				//没有存储抽奖状态，默认可以抽奖
				if (StringUtils.isEmpty(data_local)) {
					canDraw = 1;
					return canDraw;
				}
				//本地存储的日期与当前的日期相同
				if (data.equals(data_local)) {
					//判断当天是否已经分享
					if (isShareToday(context)) {
						// KEY_LUCKY_DRAW_COUNT has the form date,count as updateLuckyDrawData
						// writes it. A count of 2 gives 3 and any other count gives 1; for
						// example, <today>,2 after sharing gives 3.
						String times = SmartStorageManager.getProperty("KEY_LUCKY_DRAW_COUNT", context);
						String time[] = times.split(",");
						String count_local = time[1];//取出次数
						if (count_local.equals("2")) {
							canDraw = 3;
						} else {
							canDraw = 1;
						}
					} else {
						// Drawn today but not shared today.
						canDraw = 2;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return canDraw;
	}

	//保存最新抽奖的数据1：第一次保存，2：第二次保存
	public void updateLuckyDrawData(Context context, String phone_new) {
		try {
			// Records today's date and the phone, then updates the count. If the count entry's
			// date is today it becomes today,2, otherwise today,1. For example, <today>,1 becomes
			// <today>,2, and a third call leaves <today>,2, because only 1 and 2 are ever written.
			String data = PhHomeDateTools.getDataYMD();
			SmartStorageManager.setProperty("KEY_LUCKY_DRAW_DATA", data, context);
			SmartStorageManager.setProperty("KEY_LUCKY_DRAW_PHONE", phone_new, context);
			String times = SmartStorageManager.getProperty("KEY_LUCKY_DRAW_COUNT", context);
			if (StringUtils.isNotEmpty(times)) {
				String time[] = times.split(",");
				String data_local = time[0];
				if (data_local.equals(data)) {//当天第二次抽奖
					SmartStorageManager.setProperty("KEY_LUCKY_DRAW_COUNT", data + ",2", context);
				} else {
					SmartStorageManager.setProperty("KEY_LUCKY_DRAW_COUNT", data + ",1", context);
				}
			} else {
				SmartStorageManager.setProperty("KEY_LUCKY_DRAW_COUNT", data + ",1", context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//判断当天是否已经分享过
	public boolean isShareToday(Context context) {
		try {
			// True only when KEY_LUCKY_DRAW_SHARE_DATA equals today's getDataYMD string. This
			// class only reads and removes that key.
			String data = PhHomeDateTools.getDataYMD();
			String data_local = SmartStorageManager.getProperty("KEY_LUCKY_DRAW_SHARE_DATA", context);
			if (StringUtils.isNotEmpty(data_local) && data.equals(data_local)) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	// 获取统计用的loginstatus
	public Map getTCMapLoginstatus(final Context context) {
		// loginstatus is the string true or false, depending on whether the current user has a
		// user code.
		Map map = new HashMap();
		try {

			String userCode = PhHomeUtils.getUserCode(UserAccountService.getInstance().getUser(context));
			if (StringUtils.isNotEmpty(userCode)) {
				map.put("loginstatus", "true");
			} else {
				map.put("loginstatus", "false");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}



	// 获取统计用的loginstatus和couponId
	public Map getTCMapLoginstatusAndCouponId(final Context context, String couponId) {
		Map map = new HashMap();
		try {
			String userCode = PhHomeUtils.getUserCode(UserAccountService.getInstance().getUser(context));
			if (StringUtils.isNotEmpty(userCode)) {
				map.put("loginstatus", "true");
			} else {
				map.put("loginstatus", "false");
			}
			// couponId is stored as given, even when it is null, because HashMap accepts null
			// values.
			map.put("coupon2", couponId);
			LogUtils.i("applog", "luckydrag------getTCMap coupon2=" + couponId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	// 获取统计用的couponId
	public Map getTCMapCouponId(final Context context, String couponId) {
		Map map = new HashMap();
		try {

			map.put("coupon2", couponId);
			LogUtils.i("applog", "luckydrag------getTCMap coupon2=" + couponId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	// 获取统计用的usercode
	public Map getTCMapUserCode(final Context context) {
		Map map = new HashMap();
		try {
			String userCode = PhHomeUtils.getUserCode(UserAccountService.getInstance().getUser(context));
			if (StringUtils.isNotEmpty(userCode)) {
				map.put("usercode", userCode);
				LogUtils.i("applog", "luckydrag------getTCMap userCode=" + userCode);
			} else {
				// An empty string rather than no entry, so the event carries usercode unless an
				// exception occurred.
				map.put("usercode", "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}
	//获取banner cid和adtitle 统计
	public Map getTCMapCidAdtitle(String cid, String adtitle) {
		Map map = new HashMap();
		try {
			map.put("cid", cid);
			map.put("adtitle", adtitle);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	//获取banner title 和usercode 统计
	public Map getTCMapUserCodeAndBanner(Context context, String title, String bannerId) {
		Map map = new HashMap();
		try {
			String userCode = PhHomeUtils.getUserCode(UserAccountService.getInstance().getUser(context));
			// Unlike getTCMapUserCode, this map leaves out empty values entirely.
			if (StringUtils.isNotEmpty(userCode)) {
				map.put("usercode", userCode);
			}
			if (StringUtils.isNotEmpty(title)) {
				map.put("banner", title);
			}
			if (StringUtils.isNotEmpty(bannerId)) {
				map.put("source", bannerId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 锦鲤抽奖页面加载统计要用到的
	 */
	public void LuckydragTCAgentPageLoad(final Context context) {
		try {
			// Reports the page load with the user code, then sends a second event when
			// canLuckyDraw returns 2 (drawn today, not yet shared).
			TCAgent.onEvent(context, "app_phcrm_secondfloorluckdraw_page_load", null, LuckyDragManager.getInstance()
				.getTCMapUserCode(context));

			//已经抽过一次了，进入抽奖页面，
			if (LuckyDragManager.getInstance().canLuckyDraw(context) == 2) {
				TCAgent.onEvent(context, "app_phcrm_again_page_load", null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 下载图像
	 */
	public void downloadShareImg(final Activity homeActivity, final String picUrl) {
		// The picture URL itself is the storage key, and its value is the saved file path.
		String targetFie = SmartStorageManager.getProperty(picUrl, homeActivity);
		boolean isExit = false;
		// Any non-null value, even an empty one, counts as already downloaded, so nothing is
		// fetched.
		if (targetFie != null) {
			isExit = true;
			LogUtils.i("applog", "luckydrag--downloadShareImg = " + targetFie);
		}
		if (!isExit) {
			final String target = PhHomeFileTools.getExternalDir(homeActivity, "downloads", Context.MODE_PRIVATE);
			// A random UUID name keeps images from different picture URLs from clashing in the
			// downloads directory.
			final String fileName = UUID.randomUUID().toString() + ".jpg";
			final String finalTargetFie = target + "/" + fileName;
			// The fetch runs on a new thread, off the caller's thread, and the caller gets no
			// callback. The URL-to-path mapping is saved only when a bitmap arrived and saveImg
			// did not throw.
			new Thread(new Runnable() {
				@Override
				public void run() {
					Bitmap bitmap = BitmapUtils.getHttpBitmap(picUrl);
					try {
						if (bitmap != null) {
							BitmapUtils.saveImg(bitmap, target, fileName, false);
							SmartStorageManager.setProperty(picUrl, finalTargetFie, homeActivity);
							LogUtils.i("applog", "luckydrag--downloadShareImg 2 targetFie= " + finalTargetFie);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}).start();
		}
	}

	/**
	 * Last shared values, overwritten on each getSharePhoto call and kept on the shared instance.
	 */
	String content = "";
	String imagePath = "";
	String title = "";
	String link = "";

	/**
	 * 获取分享数据并调起分享
	 */
	public void getSharePhoto(final Activity luckyDragActivity) {
		try {
			// getLuckyDrag(Context) keeps its result, so the repeated calls return the same model.
			if (LuckyDragManager.getInstance().getLuckyDrag(luckyDragActivity) != null) {
				content = LuckyDragManager.getInstance().getLuckyDrag(luckyDragActivity).getDescription();
				imagePath = LuckyDragManager.getInstance().getLuckyDrag(luckyDragActivity).getIcon();
				title = LuckyDragManager.getInstance().getLuckyDrag(luckyDragActivity).getTitle();
				link = LuckyDragManager.getInstance().getLuckyDrag(luckyDragActivity).getLink();

				JSONObject opts = new JSONObject();
				opts.put("content", content);
				opts.put("imagePath", imagePath);
				opts.put("link", link);
				opts.put("title", title);
				opts.put("sendType", 3);
				opts.put("scene", 1);
				// isUi is true, and content and imagePath are passed both as arguments and inside
				// opts.
				LuckyDragManager.getInstance().shareAll(luckyDragActivity, content, imagePath, true, opts);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 统一的分享
	 */
	public void shareAll(final Activity activity, final String content, final String imagePath, boolean isUi,
		final JSONObject opts) {
		// Passes the same arguments to the service that PhHome.getPhHomeService returns.
		PhHome.getPhHomeService().shareAll(activity, content, imagePath, isUi, opts);
	}
	
	
}
