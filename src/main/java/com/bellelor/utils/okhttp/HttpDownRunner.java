/*
 * Runs a signed file upload on a background thread. doUploadSign builds signing headers with
 * getSignmap_doUploadSign, takes the "pic" parameter out as the file's URI, passes everything to
 * HttpDownManager.doUpload, and reports the response or the error to the listener.
 */
package com.bellelor.utils.okhttp;

import android.content.Context;

import com.hp.belderia.config.ServiceConfig;
import com.hp.belderia.utils.http.HttpDownManager;
import com.hp.belderia.utils.http.HttpException;
import com.hp.belderia.utils.http.HttpParameters;
import com.hp.belderia.utils.http.RequestListener;
import com.bellelor.android.superapp.utils.Utils;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class HttpDownRunner {

	public static void doUploadSign(final Context context, final String strUrl,
			final String method, final String service,
			final HttpParameters params, final Map<String, String> files,
			final String strInterface, final RequestListener listener) {
		// Each call starts its own thread, so listener callbacks run on that thread, not on the
		// caller's.
		new Thread() {
			@Override
			public void run() {
				try {

					// The method argument, not service, is what gets signed as the service name.
					Map<String, String> map = HttpDownRunner
							.getSignmap_doUploadSign(params, method, strUrl);
					String uri = params.getValue("pic");
					// The "pic" value travels separately as the upload URI, so it is removed from
					// the other parameters.
					params.remove("pic");
					String resp = HttpDownManager.doUpload(context, strUrl,
							service, strInterface, params, uri, files, map);
					if (listener != null)
						listener.onComplete(resp);
				} catch (HttpException e) {
					if (listener != null)
						listener.onError(e);
				} catch (Exception e) {
					// Other exceptions are wrapped, so the listener only ever receives
					// HttpException.
					if (listener != null)
						listener.onError(new HttpException(e));
				}
			}
		}.start();
	}

	public static Map<String, String> getSignmap_doUploadSign(
			final HttpParameters params, String serviceName, String url) {

		Map<String, String> map = new HashMap<String, String>();
		String jstring = "";
		JSONObject json;

		try {
			String pps = params.getValue("params-json");

			if (null == pps) {
				// Without "params-json", an empty string is signed.
				jstring = "";
			} else {
				json = new JSONObject(pps);
				Iterator<String> ite = json.keys();
				// keys sorted by the TreeMap form the signed query string
				Map<String, String> jsonMap = new TreeMap<String, String>();
				while (ite.hasNext()) {
					String key = ite.next();

					// Values are not encoded; for example {"b":"2","a":"1"} yields "a=1&b=2".
					jsonMap.put(key, json.getString(key));
				}
				String querystring = "";
				for (Iterator<String> it = jsonMap.keySet().iterator(); it
						.hasNext();) {
					String key = it.next();
					String value = (String) jsonMap.get(key);
					if (querystring.equals("")) {
						querystring = key + "=" + value;
					} else {
						querystring += "&" + key + "=" + value;
					}
				}
				jstring = querystring;
			}

			Date d = new Date();
			// The same millisecond timestamp goes into kbcts and into the signature.
			long lo = d.getTime();
			map.put("kbck", ServiceConfig.getBrandClientKey());
			map.put("kbcts", lo + "");
			String strMd5Sign = Utils.signatureUploadCode(lo, serviceName,
					jstring);
			strMd5Sign = Utils.stringToMD5(strMd5Sign);
			map.put("kbsv", strMd5Sign);

			return map;
		} catch (Exception e) {
		}

		// On failure the map may be partial: empty if the JSON parse fails, or missing kbsv if
		// signing fails.
		return map;
	}

}
