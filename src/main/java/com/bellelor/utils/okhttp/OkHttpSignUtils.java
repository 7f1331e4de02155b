/*
 * Builds the three signing values a request carries: kbck holds a client key from ServiceConfig,
 * kbcts the current time in milliseconds, and kbsv an MD5 of a Utils signature string made from
 * that same time, a path or method, and the request body. The variants differ in how the body is
 * flattened (sorted key=value pairs or JSON text), which key and Utils signature routine they use,
 * and how the path is derived. Exceptions are caught inside each method, so callers get a map that
 * may be empty or lack kbsv.
 */
package com.bellelor.utils.okhttp;

import android.content.Context;
import android.net.Uri;

import com.hp.belderia.config.ServiceConfig;
import com.bellelor.android.superapp.utils.Utils;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class OkHttpSignUtils {

	public static Map<String, String> getSignmap(JSONObject json, String strUrl) {

		Map<String, String> map = new HashMap<String, String>();
		String jstring = "";

		try {
			// A null body is signed as an empty string.
			if (json == null) {
				jstring = "";
			} else {
				Iterator<String> ite = json.keys();
				// keys sorted by the TreeMap form the signed query string
				Map<String, String> jsonMap = new TreeMap<String, String>();
				while (ite.hasNext()) {
					String key = ite.next();

					jsonMap.put(key, json.getString(key));
				}
				String querystring = "";
				for (Iterator<String> it = jsonMap.keySet().iterator(); it
						.hasNext();) {
					String key = it.next();
					try {
						String value = (String) jsonMap.get(key);
						if (querystring.equals("")) {
							// Keys b=2 and a=1 yield a=1&b=2; keys and values are joined as they
							// are, without URL encoding.
							querystring = key + "=" + value;
						} else {
							querystring += "&" + key + "=" + value;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				jstring = querystring;
			}

			// The same millisecond value goes into kbcts and into the signature, so both refer to
			// one instant.
			Date d = new Date();
			long lo = d.getTime();
			// kbck and kbcts are added before signing, so if the signature step throws, the map
			// holds those two entries without kbsv; a failure while building the query string
			// returns an empty map.
			map.put("kbck", ServiceConfig.getBrandClientKey());
			map.put("kbcts", lo + "");
			strUrl = Utils.getLogUrl(strUrl);
			String strMd5Sign = Utils.signatureUploadCode_2(lo, strUrl, jstring);
			strMd5Sign = Utils.stringToMD5(strMd5Sign);
			map.put("kbsv", strMd5Sign);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return map;
	}

	public static Map<String, String> getSignmap_2(JSONObject json,
			String serviceName) {

		Map<String, String> map = new HashMap<String, String>();
		String jstring = "";

		try {
			// A null json throws here and is caught, so the result is an empty map.
			jstring = json.toString();
			Date d = new Date();
			long lo = d.getTime();
			map.put("kbck", ServiceConfig.getBrandClientKey());
			map.put("kbcts", lo + "");
			String strUrl2 = Utils.getLogUrl(serviceName);
			String strMd5Sign = Utils.signatureCode(lo, strUrl2, jstring);
			strMd5Sign = Utils.stringToMD5(strMd5Sign);
			map.put("kbsv", strMd5Sign);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return map;
	}

	public static Map<String, String> getSignmap_postMethod(JSONObject json,
			String strUrl, String strUrl2) {

		Map<String, String> map = new HashMap<String, String>();
		String jstring = "";

		try {
			jstring = json.toString();
			Date d = new Date();
			long lo = d.getTime();
			map.put("kbck", ServiceConfig.getBrandClientKey());
			map.put("kbcts", lo + "");
			// Only strUrl2 enters the signature, passed as given without getLogUrl.
			String strMd5Sign = Utils.signatureCode(lo, strUrl2, jstring);
			strMd5Sign = Utils.stringToMD5(strMd5Sign);
			map.put("kbsv", strMd5Sign);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return map;
	}

	public static Map<String, String> getSignmap_forLive(JSONObject json,
			String serviceName, String strMethod) {

		Map<String, String> map = new HashMap<String, String>();
		String jstring = "";

		try {
			jstring = json.toString();
			Date d = new Date();
			long lo = d.getTime();
			// Uses the UAT client key and signs with strMethod in place of a path.
			map.put("kbck", ServiceConfig.getBrandClientUatKey());
			map.put("kbcts", lo + "");
			String strMd5Sign = Utils.signatureUploadCode_3(lo, strMethod,
					jstring);
			strMd5Sign = Utils.stringToMD5(strMd5Sign);
			map.put("kbsv", strMd5Sign);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return map;
	}

	// whether the URL's host is in ServiceConfig.SSL_HOST_LIST
	public static boolean isUrlSSLList(Context context, String strUrl) {
		boolean bool = false;

		try {
			Uri uri = Uri.parse(strUrl);
			String strLastUrl = uri.getHost();

			for (String strTemp : ServiceConfig.SSL_HOST_LIST) {
				// Exact, case-sensitive host match; a URL with no host makes getHost return null,
				// so equals throws and the result stays false.
				if (strLastUrl.equals(strTemp)) {
					bool = true;
					break;
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return bool;
	}

	// like getSignmap, but the signed path comes from Utils.getLogUrl_forWei
	public static Map<String, String> getSignmap_forWei(JSONObject json,
			String strUrl) {

		Map<String, String> map = new HashMap<String, String>();
		String jstring = "";

		// Same sorting and joining as getSignmap, but exceptions here are dropped without printing
		// and the map may be partial.
		try {
			if (json == null) {
				jstring = "";
			} else {
				Iterator<String> ite = json.keys();
				Map<String, String> jsonMap = new TreeMap<String, String>();
				while (ite.hasNext()) {
					String key = ite.next();

					jsonMap.put(key, json.getString(key));
				}
				String querystring = "";
				for (Iterator<String> it = jsonMap.keySet().iterator(); it
						.hasNext();) {
					String key = it.next();
					try {
						String value = (String) jsonMap.get(key);
						if (querystring.equals("")) {
							querystring = key + "=" + value;
						} else {
							querystring += "&" + key + "=" + value;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				jstring = querystring;
			}

			Date d = new Date();
			long lo = d.getTime();
			map.put("kbck", ServiceConfig.getBrandClientKey());
			map.put("kbcts", lo + "");
			strUrl = Utils.getLogUrl_forWei(strUrl);
			String strMd5Sign = Utils.signatureUploadCode_2(lo, strUrl, jstring);
			strMd5Sign = Utils.stringToMD5(strMd5Sign);
			map.put("kbsv", strMd5Sign);
		} catch (Exception e) {
		}

		return map;
	}
}
