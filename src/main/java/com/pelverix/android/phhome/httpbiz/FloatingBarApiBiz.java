/*
 * Builds one Ecommerce aggregate from a floating-bar JSON response by parsing it with org.json and
 * handing each known top-level section to Gson. The sections are "PHFloatbarDeliveryOrder",
 * "PHFloatbarCarryoutOrder", "PHFloatbarQueueing", "PHFloatbarTableOrdering" and
 * "PHPreTableOrdering". Each is parsed on its own inside its own try, so one malformed section
 * does not stop the others.
 */
package com.pelverix.android.phhome.httpbiz;

import com.google.gson.Gson;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.HttpAbstractBiz;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.phhome.model.Delivery;
import com.pelverix.android.phhome.model.Ecommerce;
import com.pelverix.android.phhome.model.FloatbarPreTableOrdering;
import com.pelverix.android.phhome.model.FloatbarQueueing;
import com.pelverix.android.phhome.model.FloatbarTableOrdering;
import com.pelverix.android.phhome.model.Preorder;

import org.json.JSONObject;

public class FloatingBarApiBiz extends HttpAbstractBiz {

	/**
	 * The four setters for delivery, carry-out, queueing and table ordering always run once
	 * parsing succeeds, so an absent section is stored as null. The pre-table section is only set
	 * when present and parsed.
	 */
	public Ecommerce getHttpApiModel(String data) {
		LogUtils.i("applog", "------Ecommerce," + data);
		Ecommerce ecommerce = null;
		try {
			// Null or empty input skips everything and returns null, not an empty Ecommerce.
			if (StringUtils.isNotEmpty(data)) {
				ecommerce = new Ecommerce();
				JSONObject jsonObject = new JSONObject(data);
				Delivery delivery = null;
				if (JSONUtils.isJsonHasKey(jsonObject, "PHFloatbarDeliveryOrder")) {
					// This placeholder matters: if the Gson call below throws, the key was present
					// but unreadable, and an empty Delivery is stored instead of null. The next
					// three sections follow the same rule.
					delivery = new Delivery();
					// 外卖单
					try {
						delivery = new Gson().fromJson(jsonObject.getJSONObject("PHFloatbarDeliveryOrder").toString(), Delivery.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				ecommerce.setDelivery(delivery);
				Preorder preorder = null;
				if (JSONUtils.isJsonHasKey(jsonObject, "PHFloatbarCarryoutOrder")) {
					preorder = new Preorder();
					// 外带单
					try {
						preorder = new Gson().fromJson(jsonObject.getJSONObject("PHFloatbarCarryoutOrder").toString(), Preorder.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				ecommerce.setPreorder(preorder);
				FloatbarQueueing floatbarQueueing = null;
				if (JSONUtils.isJsonHasKey(jsonObject, "PHFloatbarQueueing")) {
					floatbarQueueing = new FloatbarQueueing();
					// 排队单
					try {
						floatbarQueueing = new Gson().fromJson(jsonObject.getJSONObject("PHFloatbarQueueing").toString(), FloatbarQueueing.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				ecommerce.setFloatbarQueueing(floatbarQueueing);
				FloatbarTableOrdering floatbarTableOrdering = null;
				if (JSONUtils.isJsonHasKey(jsonObject, "PHFloatbarTableOrdering")) {
					floatbarTableOrdering = new FloatbarTableOrdering();
					// 堂单
					try {
						floatbarTableOrdering = new Gson().fromJson(jsonObject.getJSONObject("PHFloatbarTableOrdering").toString(),
								FloatbarTableOrdering.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				ecommerce.setFloatbarTableOrdering(floatbarTableOrdering);
				// Unlike the sections above there is no placeholder here, so a failed parse leaves
				// the pre-table field untouched.
				if (JSONUtils.isJsonHasKey(jsonObject, "PHPreTableOrdering")) {
					// 预占桌（堂单）
					try {
						FloatbarPreTableOrdering floatbarPreTableOrdering = new Gson().fromJson(jsonObject.getJSONObject("PHPreTableOrdering").toString(),
								FloatbarPreTableOrdering.class);
						if (floatbarPreTableOrdering != null) {
							ecommerce.setPreTableOrdering(floatbarPreTableOrdering);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			// Reached mainly when the input is not valid JSON. The Ecommerce already created is
			// still returned, empty, so callers get a non-null object for any non-empty input.
			e.printStackTrace();
		}
		return ecommerce;
	}
}
