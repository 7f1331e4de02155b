package com.hp.belderia.utils.http;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Blocking multipart upload (run it off the main thread). Every parameter becomes a form field,
 * except "key" (the form field name of the file, default "file"), "filename" (the file's name in
 * the form, default the local name) and "content-type" (the request type, always
 * multipart/form-data). The file at uri is added as the file field, and each entry of files
 * (field name to local path) as one more file field. headers go on the request as they are.
 */
public class HttpDownManager {

	/**
	 * One shared client, so all uploads share its connection pool and these timeouts.
	 */
	private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
			.connectTimeout(20, TimeUnit.SECONDS)
			.readTimeout(60, TimeUnit.SECONDS)
			.writeTimeout(60, TimeUnit.SECONDS)
			.build();

	private HttpDownManager() {
	}

	/**
	 * @return the response body; throws HttpException on a network error or a non-2xx status.
	 */
	public static String doUpload(Context context, String url, String service, String method,
			HttpParameters params, String uri, Map<String, String> files, Map<String, String> headers)
			throws HttpException {
		try {
			MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
			String fileKey = "file";
			String fileName = null;
			boolean hasPart = false;
			if (params != null) {
				for (int i = 0; i < params.size(); i++) {
					String key = params.getKey(i);
					String value = params.getValue(i);
					// "key" and "filename" only configure the file part and are never sent as
					// fields. An empty "key" keeps "file".
					if ("key".equals(key)) {
						if (!TextUtils.isEmpty(value)) {
							fileKey = value;
						}
					} else if ("filename".equals(key)) {
						fileName = value;
					} else if (!"content-type".equals(key) && value != null) {
						body.addFormDataPart(key, value);
						hasPart = true;
					}
				}
			}
			if (!TextUtils.isEmpty(uri)) {
				File file = new File(uri.startsWith("file://") ? uri.substring("file://".length()) : uri);
				// The file isn't checked here. A missing file fails while the body is written in
				// execute and ends as an HttpException.
				body.addFormDataPart(fileKey, TextUtils.isEmpty(fileName) ? file.getName() : fileName,
						RequestBody.create(MediaType.parse("application/octet-stream"), file));
				hasPart = true;
			}
			if (files != null) {
				for (Map.Entry<String, String> e : files.entrySet()) {
					File file = new File(e.getValue());
					body.addFormDataPart(e.getKey(), file.getName(),
							RequestBody.create(MediaType.parse("application/octet-stream"), file));
					hasPart = true;
				}
			}
			// OkHttp refuses to build a multipart body with no parts, so the service name is sent
			// as the one field.
			if (!hasPart) {
				body.addFormDataPart("service", service == null ? "" : service);
			}
			Request.Builder request = new Request.Builder().url(url).post(body.build());
			if (headers != null) {
				for (Map.Entry<String, String> e : headers.entrySet()) {
					if (e.getKey() != null && e.getValue() != null) {
						// header() replaces any earlier value of the same name. Null names or
						// values are skipped.
						request.header(e.getKey(), e.getValue());
					}
				}
			}
			Response response = CLIENT.newCall(request.build()).execute();
			try {
				// The body is read before the status check so that the error carries the server's
				// text.
				String text = response.body() == null ? "" : response.body().string();
				if (!response.isSuccessful()) {
					throw new HttpException(text, response.code());
				}
				return text;
			} finally {
				// Closing releases the connection back to the pool on every path.
				response.close();
			}
		} catch (HttpException e) {
			throw e;
		} catch (Exception e) {
			throw new HttpException(e);
		}
	}
}
