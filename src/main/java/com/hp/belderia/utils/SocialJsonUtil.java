package com.hp.belderia.utils;

import android.content.Context;

import com.hp.belderia.domain.ClientResult;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds the JSON answer a plugin sends to the page: {result, message, content}, the same
 * envelope as ClientResult. Without a message, the standard text of the result code is used
 * (string smart_mobile_plugin_result_N), or "" if there is none.
 */
public class SocialJsonUtil {

	private SocialJsonUtil() {
	}

	public static JSONObject toJSONObject(Context context, int result, String message, Object content) {
		String text = message;
		if (text == null && context != null) {
			try {
				// Negative codes drop the sign and add "_": -3 looks up
				// smart_mobile_plugin_result_3_, while 3 looks up smart_mobile_plugin_result_3.
				String code = result >= 0 ? String.valueOf(result) : String.valueOf(-result) + "_";
				int id = context.getResources().getIdentifier("smart_mobile_plugin_result_" + code, "string",
						context.getPackageName());
				// getIdentifier returns 0 when no such string exists, and text then stays null.
				if (id != 0) {
					text = context.getString(id);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// A message that was given, even "", always wins over the lookup.
		if (text == null) {
			text = "";
		}
		// JSON content goes in as it is (Gson would write a JSONObject's inner fields).
		boolean json = content instanceof JSONObject || content instanceof JSONArray;
		JSONObject out = ClientResult.generateClientResult(result, json ? null : content, text).toJSONObject();
		// This replaces the content that generateClientResult wrote as null, putting the JSON
		// value in as it is.
		if (json) {
			try {
				out.put("content", content);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return out;
	}
}
