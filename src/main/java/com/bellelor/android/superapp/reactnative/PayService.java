/*
 * Exposes two payments to React Native JavaScript under the module name "PayService". aliPay and
 * wxPay each look up a payment service by key from BeldeRia's service locator, pass it the
 * request, and settle the JavaScript promise from the service's callback. Every call is logged
 * through LoganManager under promise.toString(). Rejections are logged through the same resolve
 * call as a two-element array of code and message.
 */
package com.bellelor.android.superapp.reactnative;

import android.content.Context;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IAlipayManager;
import com.hp.belderia.service.IPayService;
import com.hp.belderia.service.impl.TencentWeiXinService;
import com.belderia.android.json.JSONTools;
import com.bellelor.ph.services.LoganManager;
import com.pelverix.android.log.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayService extends ReactContextBaseJavaModule {
    /**
     * The ReactApplicationContext given to the constructor.
     */
    public Context mcontext;
    public PayService(ReactApplicationContext context) {
        super(context);
        this.mcontext = context;

    }


    @Override
    public String getName() {
        LogUtils.i("applog", "------PayService,");
        return "PayService";
    }

    @ReactMethod
    public void aliPay(String param, final Promise promise) {
        try{
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "aliPay", new Object[]{param},getName(),null);
        }catch (Throwable e){
            e.printStackTrace();
        }
        try {
            JSONObject jo = new JSONObject(param);
            if(!jo.isNull("payData")){
                if(jo.get("payData") != null && jo.get("payData") != JSONObject.NULL) {
                    String payData = jo.getString("payData");
                    // A null or wrongly typed lookup result throws on the cast or the call and is
                    // rejected with "-2" by the outer catch.
                    IAlipayManager service = (IAlipayManager) BeldeRia.singleton().getServiceLocator().lookupService("SMARTMOBILEALIPAY_MANAGER");
                    // Only onSuccess is overridden, so the promise is settled from this callback.
                    service.payv2(getCurrentActivity(), payData, new IAlipayManager.CallbackListener() {
                        @Override
                        public void onSuccess(String payresult) {
                            try {
                                // payresult is parsed as JSON before it is returned as a map. A
                                // parse failure is caught here and rejects the promise.
                                promise.resolve(JSONTools.getWritableMap(new JSONObject(payresult)));
                                try{
                                    // payresult is parsed a second time just for the log, so a
                                    // logging failure does not undo the resolve above.
                                    JSONObject _JSONObject = new JSONObject(payresult);
                                    LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),_JSONObject);
                                }catch (Throwable e){
                                    e.printStackTrace();
                                }
                            }catch (RuntimeException e){
                                    // A RuntimeException raised by resolve or the conversion is
                                    // only printed.
                                    e.printStackTrace();
                            }catch (JSONException e){
                                e.printStackTrace();
                                promise.reject("-2","Alipay error");
                                try{
                                    JSONArray array = new JSONArray();
                                    array.put("-2");
                                    array.put("Alipay error");
                                    LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),array);
                                }catch (Throwable error){
                                    error.printStackTrace();
                                }
                            }
                            // Runs after both outcomes of the try, so every callback result is
                            // logged.
                            LogUtils.i("applog", "------支付成功," + payresult);
                        }
                    });
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            promise.reject("-2","Alipay error");
            try{
                JSONArray array = new JSONArray();
                array.put("-2");
                array.put("Alipay error");
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),array);
            }catch (Throwable error){
                error.printStackTrace();
            }
        }
    }
    @ReactMethod
    public void wxPay(String param, final Promise promise) {
        try{
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "wxPay", new Object[]{param},getName(),null);
        }catch (Throwable e){
            e.printStackTrace();
        }
        try {
            TencentWeiXinService service = (TencentWeiXinService) BeldeRia.singleton().getServiceLocator().lookupService("TENCENT_WEIXIN_SERVICE");
            if (service != null) {
                service.pay(param, new IPayService.CallbackListener() {

                    @Override
                    public void onSuccess(Object result) {
                        // Resolves the literal "success". The callback's result object is only
                        // written to the log.
                        promise.resolve("success");
                        LogUtils.i("applog", "------支付成功," + result);
                        try{
                            LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),"success");
                        }catch (Throwable e){
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFail(Object result) {
                        try {
                            // Rejects with the code "WX Pay Failed" and the failure result's text
                            // as the message.
                            promise.reject("WX Pay Failed", result.toString());
                            try{
                                final JSONArray array = new JSONArray();
                                array.put("WX Pay Failed");
                                array.put(result.toString());
                                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),array);
                            }catch (Throwable e){
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }else {
                // A missing service rejects at once with "-1000" as the message.
                promise.reject("WX Pay Failed", "-1000");
                try{
                    final JSONArray array = new JSONArray();
                    array.put("WX Pay Failed");
                    array.put("-1000");
                    LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),array);
                }catch (Throwable e){
                    e.printStackTrace();
                }

            }
        }catch (Throwable e){
            e.printStackTrace();
        }

    }




}
