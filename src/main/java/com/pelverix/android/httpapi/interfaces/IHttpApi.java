/*
 * Contract for an HTTP client. It is set up through init with a context and an HttpApiConfig,
 * accepts observers, and sends requests through httpRequest, which takes the request parameters
 * and reports back through an IHttpRep. It also exposes the user agent, certificates, client key
 * and client secret. The last three methods take host, request id and JSON arguments that match
 * the three IReqAndRespObserver callbacks.
 */
package com.pelverix.android.httpapi.interfaces;

import android.content.Context;

import com.pelverix.android.httpapi.HttpApiConfig;

import java.security.cert.Certificate;
import java.util.List;

import org.json.JSONObject;

public interface IHttpApi {

    void init(Context context, HttpApiConfig config);

    void addReqAndRespObserver(IReqAndRespObserver pReqAndRespObserver);

    String generateRequestId();

    void httpRequest(String req, String tag, String host, JSONObject postJSON, IHttpParam param, IHttpRep callback);

    String getUserAgent();

    List<Certificate> getCertificates();

    String getClientKey();

    String getClientSec();

    void requestParam(String host, int reqType, String requestId, String header, JSONObject paramBody, JSONObject httpRequest);

    void responseSuccess(String host, int code, String requestId, JSONObject response);

    void responseFailure(String host, boolean connected, String requestId, JSONObject error);
}
