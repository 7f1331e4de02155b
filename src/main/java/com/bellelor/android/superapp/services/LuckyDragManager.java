/*
 * Lazily created singleton for lottery-draw helpers: it turns a server reply into a status/payload
 * pair and records in storage the day a share happened.
 */
package com.bellelor.android.superapp.services;

import android.content.Context;

import com.belderia.android.lang.DateTools;
import com.bellelor.android.superapp.vo.LuckyDrag;
import com.pelverix.android.common2.storage.SmartStorageManager;

import org.json.JSONObject;

public class LuckyDragManager {

	private static LuckyDragManager luckyDragManager;

	public static synchronized LuckyDragManager getInstance() {
		if (luckyDragManager == null) {
			luckyDragManager = new LuckyDragManager();
		}
		return luckyDragManager;
	}

	private LuckyDrag luckyDrag = null;

	// 分享的图片url，以及内容
	String content = "";
	String imagePath = "";
	String title = "";
	String link = "";

	/**
	 * Reads a lottery draw reply: {"0", data} when errCode is 0, else {errCode, error text};
	 * {"100000", ""} when the reply is not JSON.
	 */
	public String[] getlotteryDrawJson(Context context, String result) {
		// For example, {"errCode":0,"data":{"a":1}} gives {"0","{\"a\":1}"}. A missing errCode or
		// data key throws and also yields {"100000",""}.
		try {
			JSONObject js = new JSONObject(result);
			int errCode = js.getInt("errCode");
			if (errCode == 0) {
				return new String[] { "0", js.getJSONObject("data").toString() };
			}
			return new String[] { "" + errCode, HomeManager.getInstance().getErrorTip(errCode, js) };
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new String[] { "100000", "" };
	}

	/**
	 * Stores today's date from DateTools.getDataYMD under KEY_LUCKY_DRAW_SHARE_DATA, overwriting
	 * the earlier value; errors are only printed.
	 */
	public void updateLuckyDrawShareData(Context context) {
		try {
			SmartStorageManager.setProperty("KEY_LUCKY_DRAW_SHARE_DATA",
					DateTools.getDataYMD(), context);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
