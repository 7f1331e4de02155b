package com.bellelor.android.superapp.services;

import android.content.Context;

import com.belderia.android.lang.DateTools;
import com.bellelor.android.superapp.vo.LuckyDrag;
import com.pelverix.android.common2.storage.SmartStorageManager;

/**
 * Process-wide singleton; it holds the share fields and records when a lucky-draw share happened.
 */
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
	 * Stores today's date under the share key. Storage errors are logged and ignored.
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
