/*
 * Static facade over the OKHttpManager singleton, covering setup, client credentials, request ids,
 * requests, observers and certificates. Most methods catch any Throwable, print it, and fall back
 * to an empty string or null, so callers cannot tell a failure from an empty value.
 */
package com.pelverix.android.httpapi;

import android.content.Context;

import com.pelverix.android.httpapi.interfaces.IHttpApi;
import com.pelverix.android.httpapi.interfaces.IHttpParam;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.httpapi.interfaces.IReqAndRespObserver;

import java.security.cert.Certificate;
import java.util.List;

import org.json.JSONObject;

public class HttpApi {
	
	/**
	 * Looked up on every call rather than cached, so each method reaches whatever getInstance
	 * returns at that moment.
	 */
	private static IHttpApi mIHttpApi() {
		return OKHttpManager.getInstance();
	}

	public static void init(Context context, HttpApiConfig apiConfig) {
		try {
			mIHttpApi().init(context, apiConfig);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	public static String getClientKey() {
		try {
			return mIHttpApi().getClientKey();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// Empty string on failure, the same fallback used by getClientSec, getUserAgent and
		// generateRequestId.
		return "";
	}
	
	public static String getClientSec() {
		try {
			return mIHttpApi().getClientSec();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return "";
	}
	
	public static String getUserAgent() {
		try {
			return mIHttpApi().getUserAgent();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return "";
	}
	
	public static String generateRequestId() {
		try {
			return mIHttpApi().generateRequestId();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// An empty id from this fallback is still passed on by HttpAbstractApi.httpRequest, so
		// requests can go out without a usable id.
		return "";
	}
	
	public static void httpRequest(final String requestId, String urlPath, String httpMethod, JSONObject jsParams, final IHttpParam iHttpParam,
            final IHttpRep iOKHttpRep) {
		try {
			mIHttpApi().httpRequest(requestId, urlPath, httpMethod, jsParams, iHttpParam, iOKHttpRep);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	public static void addReqAndRespObserver(IReqAndRespObserver pIReqAndRespObserver) {
		try {	
			mIHttpApi().addReqAndRespObserver(pIReqAndRespObserver);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	public static List<Certificate> getCertificates() {
		try {	
			return mIHttpApi().getCertificates();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// Null, not an empty list, when the lookup throws, so callers must check before iterating.
		return null;
	}
	
	/**
	 * Unlike the methods above, requestParam, responseSuccess and responseFailure have no
	 * try/catch, so any exception from the manager reaches the caller.
	 */
	public static void requestParam(String strRequestId,int iLogType, String strUrlPath, String strBody,
			JSONObject jsParams, JSONObject jsHeads) {
		mIHttpApi().requestParam(strRequestId, iLogType, strUrlPath, strBody, jsParams, jsHeads);
	}
	
	public static void responseSuccess(String strRequestId,int code, String strMessage,
			JSONObject jsHeads) {
		mIHttpApi().responseSuccess(strRequestId, code, strMessage, jsHeads);
	}
	
	public static void responseFailure(String strRequestId,boolean netWork, String strMessage,
			JSONObject jsHeads) {
		mIHttpApi().responseFailure(strRequestId, netWork, strMessage, jsHeads);
	}
}
