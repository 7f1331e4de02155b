/*
 * Connects the bridge contract to host-app services. Scheme actions and city ids go through
 * HomeManager, and the fingerprint comes from SDKEntry with a stored fallback. WeChat and Alipay
 * payments use services looked up by name from the BeldeRia service locator, and analytics calls
 * go straight to TCAgent. Every method except getCityId catches and prints its exceptions, so a
 * failure gives the caller no result; for the payment methods, the callback is then never invoked.
 */
package com.bellelor.vpay.service;

import android.app.Activity;
import android.content.Context;

import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IAlipayManager;
import com.hp.belderia.service.IPayService;
import com.hp.belderia.service.impl.TencentWeiXinService;
import com.valvivik.idss.framework.sdk.SDKEntry;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superapp.services.HomeManager;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * Vpay桥接服务
 */
public class VpayBridgeManager extends VpayBridgeService {
    @Override
    public void sysSchemeAction(Context context, JSONObject params) {
        try {
            // A context that is not an Activity throws ClassCastException here, which is caught,
            // so the scheme action is silently skipped.
            Activity activity = (Activity) context;
            HomeManager.getInstance().sysSchemeAction(activity, params, HomeManager.getInstance()
                    .getParseUriJson(params, context), false, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getFingerprint(Context context) {
        try {
            // A non-empty id is saved under "KEY_rcsdcid", and an empty one is replaced by the
            // last saved value; for example, "abc" on one call followed by "" on the next returns
            // "abc" both times.
            String uuid = SDKEntry.INSTANCE(context).getuuid();
            LogUtils.i("applog", "------getFingerprint," + uuid);
            if (StringUtils.isEmpty(uuid)) {
                uuid = SmartStorageManager.readProperty("KEY_rcsdcid", context);
            } else {
                SmartStorageManager.persistProperty("KEY_rcsdcid", uuid, context);
            }
            return uuid;
        } catch (Exception e) {
            e.printStackTrace();
            // If SDKEntry throws, the last saved id is returned instead.
            return SmartStorageManager.readProperty("KEY_rcsdcid", context);
        }
    }

    @Override
    public void wxpay(Context context, JSONObject prePayInfo, final IWxpay cb) {
        try {
            // Looked up by name on each call; if no service is registered, nothing is sent and cb
            // is never called.
            TencentWeiXinService tencentWeiXinService = (TencentWeiXinService) BeldeRia.singleton().getServiceLocator().lookupService("TENCENT_WEIXIN_SERVICE");
            if (tencentWeiXinService != null) {
                JSONObject trade = new JSONObject();
                // Renames the lowercase prepay keys to the camelCase keys the WeChat service
                // reads; get throws on any missing key, so the catch ends the call without a
                // callback.
                trade.put("appId", prePayInfo.get("appid"));
                trade.put("nonceStr", prePayInfo.get("noncestr"));
                trade.put("packageStr", prePayInfo.get("package"));
                trade.put("partnerId", prePayInfo.get("partnerid"));
                trade.put("prePayId", prePayInfo.get("prepayid"));
                trade.put("sign", prePayInfo.get("sign"));
                trade.put("timeStamp", prePayInfo.get("timestamp"));
                JSONObject param = new JSONObject();
                // The trade object is sent as a nested JSON string under encryptedInfo, and
                // prepayid is repeated as payId.
                param.put("encryptedInfo", trade.toString());
                param.put("payId", prePayInfo.getString("prepayid"));
                LogUtils.i("applog", "------wxpay," + param.toString());
                tencentWeiXinService.pay(param.toString(), new IPayService.CallbackListener() {
                    @Override
                    public void onSuccess(Object result) {
                        // Results are passed to the caller's callback unchanged, for both success
                        // and failure.
                        cb.onSuccess(result);
                    }

                    @Override
                    public void onFail(Object result) {
                        cb.onFail(result);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void alipay(Activity activity, String payInfo, final IAlipay cb) {
        try {
            // There is no null check: if the lookup finds nothing, the NullPointerException is
            // caught and cb is never called.
            IAlipayManager alipayManager = (IAlipayManager) BeldeRia.singleton().getServiceLocator().lookupService("SMARTMOBILEALIPAY_MANAGER");
            alipayManager.payv2(activity, payInfo, new IAlipayManager.CallbackListener() {
                @Override
                public void onSuccess(String result) {
                    // Only success is relayed, since IAlipay has no failure method.
                    cb.onSuccess(result);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void TCAgentONnEvent(Context context, String eventId) {
        try {
            // Forwards the event unchanged; any analytics exception is printed so it cannot
            // disrupt the caller.
            TCAgent.onEvent(context, eventId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void TCAgentONnEvent(Context context, String eventId, String eventLabel, Map kvMap) {
        try {
            // Passes the label and key-value map through to TCAgent as given.
            TCAgent.onEvent(context, eventId, eventLabel, kvMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void TCAgentOnPageStart(Context context, String pageName) {
        try {
            // onPageStart and onPageEnd below go to TCAgent in pairs by page name, and exceptions
            // are printed and dropped.
            TCAgent.onPageStart(context, pageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void TCAgentOnPageEnd(Context context, String pageName) {
        try {
            TCAgent.onPageEnd(context, pageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getCityId(Context context) {
        // Unlike the other methods this call has no try block, so any exception from HomeManager
        // reaches the caller.
        return HomeManager.getInstance().getCityId(context, null, 1);
    }

    @Override
    public void beforeOnCreate(String uuid, String tag, String params) {

    }

    @Override
    public void afterOnResume(boolean firstRender, String uuid) {

    }

    @Override
    public void afterOnDestroy(String uuid) {

    }
}
