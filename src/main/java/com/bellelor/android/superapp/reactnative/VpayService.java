/*
 * Exposes bank-card and payment actions to React Native JavaScript as promise-returning methods of
 * one native module. Screen-based calls (card list, card binding, ordinary and large payment,
 * UnionPay SDK payment) start an Activity and park their promise in the shared field mpromise. The
 * activity listener settles that promise when a matching request code comes back. Data-only calls
 * ask VpayBankManager for a server response through an IHttpRep callback that settles the caller's
 * own promise directly. Each @ReactMethod first reports its name and arguments through
 * LoganManager.reactMethodExecute, and each resolve or reject is followed by
 * resolveReactMethodExecute under the same promise string.
 */
package com.bellelor.android.superapp.reactnative;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.belderia.android.json.JSONTools;
import com.unionpay.UPPayAssistEx;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.giftcard.ui.CardPayTypeDialog;
import com.bellelor.ph.services.LoganManager;
import com.bellelor.vpay.service.VpayBankManager;
import com.bellelor.vpay.ui.VpayBankCardBindInputAccNo;
import com.bellelor.vpay.ui.VpayBankCardConsume;
import com.bellelor.vpay.ui.VpayBankCardList;
import com.bellelor.vpay.ui.VpayBankLargePay;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * getCurrentActivity() comes from ReactContextBaseJavaModule and can be null when no Activity is
 * attached. Every use below sits inside a try, so that case ends in a catch block rather than a
 * crash.
 */
public class VpayService extends ReactContextBaseJavaModule {

    /**
     * The one pending promise for whichever screen flow was started most recently. It is assigned
     * just before the screen or SDK is launched and set back to null once a result settles it, so
     * a result that arrives later or twice finds null and is ignored.
     */
    Promise mpromise;
    public Context mcontext;

    /**
     * Field initializers run after super(...) and before the rest of this constructor, so
     * mActivityEventListener already exists when it is registered here. Without this registration
     * no result from the screen flows would reach the listener, and mpromise would never be
     * settled.
     */
    public VpayService(ReactApplicationContext reactContext) {
        super(reactContext);
        mcontext = reactContext;
        reactContext.addActivityEventListener(mActivityEventListener);
    }

    /**
     * React Native exposes the module to JavaScript under the returned name. Scripts must use
     * "VPayService", with a capital P unlike the class name, and changing the string breaks every
     * JS caller.
     */
    @Override
    public String getName() {
        LogUtils.i("applog", "------VpayService,");
        return "VPayService";
    }

    /**
     * Routes returning activity results by request code: 3002 is the card list, 3003 is card
     * binding, 3004 covers ordinary and large payment, and 10 is the UnionPay SDK payment. Any
     * other code falls through and is ignored. resultCode -1 is Activity.RESULT_OK.
     */
    private final ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {

        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
            // The outer try catches anything that escapes the inner handlers, so no exception
            // leaves this framework callback.
            try {
                LogUtils.i("applog", "------onActivityResult," + requestCode);
                if (requestCode == 3002) {//banklist
                    // Work is done only when a screen call is pending; otherwise the result is
                    // dropped without touching any promise.
                    if (mpromise != null) {
                        // On RESULT_OK the screen returns two string extras, code and msg. Code
                        // "200" means msg holds a JSON object to resolve with. Any other code,
                        // including a missing one, rejects with code and msg as they came.
                        if (resultCode == -1) {
                            String code = null;
                            String msg = null;
                            try{
                                code = intent.getStringExtra("code");
                                msg = intent.getStringExtra("msg");
                                // For example, code "500" with msg "timeout" rejects with ("500",
                                // "timeout"). A missing code extra is passed to reject as null.
                                if(code==null||!code.equals("200")){
                                    mpromise.reject(code, msg);
                                    try {
                                        JSONArray jsonArr = new JSONArray();
                                        jsonArr.put(code);
                                        jsonArr.put(msg);
                                        // The logging call has its own try because the enclosing
                                        // catch rejects again. Without this try, a failure in
                                        // logging would lead to a second settlement of an already
                                        // rejected promise.
                                        LoganManager.getInstance().resolveReactMethodExecute(mpromise.toString(), jsonArr);
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                }else{
                                    try {
                                        // Text that is not a JSON object makes this constructor
                                        // throw, and the catch below rejects with code "200" and
                                        // the raw msg. Callers therefore see "200" both on success
                                        // and on this parse failure, and must tell the two apart
                                        // by resolve versus reject.
                                        JSONObject mjsonData = new JSONObject(msg);
                                        // The JSONObject is converted with
                                        // JSONTools.getWritableMap so the bridge can hand it to
                                        // JavaScript as a plain object.
                                        mpromise.resolve(JSONTools.getWritableMap(mjsonData));
                                        try {
                                            LoganManager.getInstance().resolveReactMethodExecute(mpromise.toString(), mjsonData);
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                    }catch(Exception e){
                                        // Reached when code is "200" but msg cannot be parsed, or
                                        // when the conversion or resolve throws.
                                        e.printStackTrace();
                                        mpromise.reject("200", msg);
                                        try {
                                            JSONArray jsonArr = new JSONArray();
                                            jsonArr.put("200");
                                            jsonArr.put(msg);
                                            LoganManager.getInstance().resolveReactMethodExecute(mpromise.toString(), jsonArr);
                                        } catch (Throwable ee) {
                                            ee.printStackTrace();
                                        }
                                    }
                                }
                            }catch(Exception e) {
                                // Covers failures while reading the extras, such as a null intent,
                                // which makes getStringExtra throw. The call is rejected with "-1"
                                // and a fixed message.
                                e.printStackTrace();
                                mpromise.reject("-1", "数据解析错误");
                                try {
                                    JSONArray jsonArr = new JSONArray();
                                    jsonArr.put("-1");
                                    jsonArr.put("数据解析错误");
                                    LoganManager.getInstance().resolveReactMethodExecute(mpromise.toString(), jsonArr);
                                } catch (Throwable ee) {
                                    ee.printStackTrace();
                                }
                            }
                        } else {
                            // In this card-list branch, any result other than RESULT_OK rejects
                            // with "-1". The bind and payment branches below resolve with null in
                            // the same case.
                            mpromise.reject("-1", "数据解析错误");
                            try {
                                JSONArray jsonArr = new JSONArray();
                                jsonArr.put("-1");
                                jsonArr.put("据解析错误");
                                LoganManager.getInstance().resolveReactMethodExecute(mpromise.toString(), jsonArr);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                        // Cleared after every outcome of this branch, so the promise is settled
                        // once and a repeated 3002 result finds nothing to settle.
                        mpromise = null;
                    }
                }else if (requestCode == 3003) {//bindcard
                    // Parses the result exactly like the card-list branch. This promise is also
                    // watched by the ICardVpayBind callback set in gotoBindCard, and whichever of
                    // the two runs first settles it and clears mpromise.
                    if (mpromise != null) {
                        if (resultCode == -1) {
                            String code = null;
                            String msg = null;
                            try{
                                code = intent.getStringExtra("code");
                                msg = intent.getStringExtra("msg");
                                if(code==null||!code.equals("200")){
                                    mpromise.reject(code, msg);
                                    try {
                                        JSONArray jsonArr = new JSONArray();
                                        jsonArr.put(code);
                                        jsonArr.put(msg);
                                        LoganManager.getInstance().resolveReactMethodExecute(mpromise.toString(), jsonArr);
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                }else{
                                    try {
                                        JSONObject mjsonData = new JSONObject(msg);
                                        mpromise.resolve(JSONTools.getWritableMap(mjsonData));
                                        try {
                                            LoganManager.getInstance().resolveReactMethodExecute(mpromise.toString(), mjsonData);
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                    }catch(Exception e){
                                        e.printStackTrace();
                                        mpromise.reject("200", msg);
                                        try {
                                            JSONArray jsonArr = new JSONArray();
                                            jsonArr.put("200");
                                            jsonArr.put(msg);
                                            LoganManager.getInstance().resolveReactMethodExecute(mpromise.toString(), jsonArr);
                                        } catch (Throwable ee) {
                                            ee.printStackTrace();
                                        }
                                    }
                                }
                            }catch(Exception e) {
                                e.printStackTrace();
                                mpromise.reject("-1", "数据解析错误");
                                try {
                                    JSONArray jsonArr = new JSONArray();
                                    jsonArr.put("-1");
                                    jsonArr.put("数据解析错误");
                                    LoganManager.getInstance().resolveReactMethodExecute(mpromise.toString(), jsonArr);
                                } catch (Throwable ee) {
                                    ee.printStackTrace();
                                }
                            }
                        } else {
                            // A non-OK bind result resolves with null instead of rejecting, and an
                            // empty string is logged as the outcome.
                            mpromise.resolve(null);
                            try {
                                LoganManager.getInstance().resolveReactMethodExecute(mpromise.toString(), "");
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                        mpromise = null;
                    }
                }else if (requestCode == 3004) {//consume and large pay
                    // Both pay and payLargeAmount launch with 3004, so this one branch settles
                    // either call. Its rules match the bind branch: RESULT_OK follows the code/msg
                    // parsing, and anything else resolves null.
                    if (mpromise != null) {
                        if (resultCode == -1) {
                            String code = null;
                            String msg = null;
                            try{
                                code = intent.getStringExtra("code");
                                msg = intent.getStringExtra("msg");
                                if(code==null||!code.equals("200")){
                                    mpromise.reject(code, msg);
                                    try {
                                        JSONArray jsonArr = new JSONArray();
                                        jsonArr.put(code);
                                        jsonArr.put(msg);
                                        LoganManager.getInstance().resolveReactMethodExecute(mpromise.toString(), jsonArr);
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                }else{
                                    try {
                                        JSONObject mjsonData = new JSONObject(msg);
                                        mpromise.resolve(JSONTools.getWritableMap(mjsonData));
                                        try {
                                            LoganManager.getInstance().resolveReactMethodExecute(mpromise.toString(), mjsonData);
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                    }catch(Exception e){
                                        e.printStackTrace();
                                        mpromise.reject("200", msg);
                                        try {
                                            JSONArray jsonArr = new JSONArray();
                                            jsonArr.put("200");
                                            jsonArr.put(msg);
                                            LoganManager.getInstance().resolveReactMethodExecute(mpromise.toString(), jsonArr);
                                        } catch (Throwable ee) {
                                            ee.printStackTrace();
                                        }
                                    }
                                }
                            }catch(Exception e) {
                                e.printStackTrace();
                                mpromise.reject("-1", "数据解析错误");
                                try {
                                    JSONArray jsonArr = new JSONArray();
                                    jsonArr.put("-1");
                                    jsonArr.put("数据解析错误");
                                    LoganManager.getInstance().resolveReactMethodExecute(mpromise.toString(), jsonArr);
                                } catch (Throwable ee) {
                                    ee.printStackTrace();
                                }
                            }
                        } else {
                            mpromise.resolve(null);
                            try {
                                LoganManager.getInstance().resolveReactMethodExecute(mpromise.toString(), "");
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                        mpromise = null;
                    }
                }else if (requestCode == 10) {//银联
                    // Settles payBySDK calls. Unlike the other branches it ignores resultCode and
                    // never rejects. It resolves with the pay_result string, or with null if that
                    // key is absent. A null intent or extras bundle throws, and the call then
                    // resolves with "fail".
                    if (mpromise != null) {
                        try {
                            Bundle bundle = intent.getExtras();
                            String target = bundle.getString("pay_result");
                            LogUtils.i("applog", "------pay_result," + target);
                            mpromise.resolve(target);
                            try {
                                LoganManager.getInstance().resolveReactMethodExecute(mpromise.toString(), target);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mpromise.resolve("fail");
                            try {
                                LoganManager.getInstance().resolveReactMethodExecute(mpromise.toString(), "fail");
                            } catch (Throwable ee) {
                                ee.printStackTrace();
                            }
                        }
                    }
                    mpromise = null;
                }
            } catch (Exception e) {
                // Last-resort catch for anything thrown outside the per-branch handlers. It only
                // prints the stack trace and leaves mpromise as it was.
                e.printStackTrace();
            }
        }
    };


    //列出所有关联银行卡
    @ReactMethod
    public void listCards(final Promise promise) {
        // Logging is wrapped separately so that a failure there cannot stop the card list from
        // opening.
        try {
            LogUtils.i("applog", "------listCards,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "listCards", new Object[]{}, getName(), null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            // Without options, the list screen receives this fixed touchPage object as its
            // eventExtraInfo.
            String touchPage = "{\"touchPage\":\"PH_VPAY-BANKCARD\"}";
            showCardList(promise, touchPage);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //列出所有关联银行卡带备注信息
    @ReactMethod
    public void listCardsWithOptions(ReadableMap params, final Promise promise) {
        // Same flow as listCards, except that the caller's options replace the fixed touchPage
        // object.
        try {
            LogUtils.i("applog", "------listCardsWithOptions,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "listCardsWithOptions", new Object[]{params}, getName(), null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            // The ReadableMap is turned into a JSON string before being placed on the intent,
            // because showCardList passes eventExtraInfo as text.
            showCardList(promise, JSONTools.toJSONObject(params).toString());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * mpromise is assigned before the screen starts, so it is already in place when the 3002
     * result reaches the listener. The local result object is never read.
     */
    private void showCardList(Promise promise,String params) {
        JSONObject result = new JSONObject();
        try {
            mpromise = promise;
            Intent intent = new Intent(getCurrentActivity(), VpayBankCardList.class);
            intent.putExtra("eventExtraInfo", params);
            getCurrentActivity().startActivityForResult(intent, 3002);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the card data from the server instead of opening a screen. The callback settles this
     * call's own promise and never reads or writes mpromise, so it can run while a screen flow is
     * pending.
     */
    @ReactMethod
    public void listCardsData(final Promise promise) {
        try {
            LogUtils.i("applog", "------listCardsData,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "listCardsData", new Object[]{}, getName(), null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            // queryUserCard receives null for its two middle arguments; its answer arrives in
            // onError or onComplete.
            VpayBankManager.getInstance().queryUserCard(getCurrentActivity(), null, null, new IHttpRep() {
                @Override
                public void onError(String[] errors) {
                    // Reading errors[1] needs an error array with at least two entries. The first
                    // becomes the reject code and the second the message.
                    VpayBankManager.getInstance().printLog(getCurrentActivity(), "applog", "queryUserCard服务器返回数据:" + errors[0]);
                    LogUtils.i("applog", "------queryUserCard,onError," + errors[0] + "," + errors[1]);
                    promise.reject(errors[0], errors[1]);
                    try {
                        JSONArray jsonArr = new JSONArray();
                        jsonArr.put(errors[0]);
                        jsonArr.put(errors[1]);
                        LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), jsonArr);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onComplete(String target) {
                    // target is the raw server text; it is printed through VpayBankManager and
                    // LogUtils before parsing.
                    VpayBankManager.getInstance().printLog(getCurrentActivity(), "applog", "queryUserCard服务器返回数据:" + target);
                    LogUtils.i("applog", "------queryUserCard,onComplete," + target);
                    // The empty JSONObject is only a placeholder that the parsed response
                    // replaces.
                    JSONObject result = new JSONObject();
                    try {
                        // A response that is not a JSON object throws here and is rejected with
                        // code "200" plus the raw text. This is the same convention the
                        // activity-result branches use.
                        result = new JSONObject(target);
                        promise.resolve(JSONTools.getWritableMap(result));
                        try {
                            LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), result);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        promise.reject("200", target);
                        try {
                            JSONArray jsonArr = new JSONArray();
                            jsonArr.put("200");
                            jsonArr.put(target);
                            LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), jsonArr);
                        } catch (Throwable ee) {
                            ee.printStackTrace();
                        }
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //关联银行卡
    @ReactMethod
    public void bindCard(final Promise promise) {
        // Logging is kept in its own try so the bind screen still opens if logging fails.
        try {
            LogUtils.i("applog", "------bindCard,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "bindCard", new Object[]{}, getName(), null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            // Passing null means the bind screen gets no eventExtraInfo content.
            gotoBindCard(promise, null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //关联银行卡带备注信息
    @ReactMethod
    public void bindCardWithOptions(ReadableMap params, final Promise promise) {
        try {
            LogUtils.i("applog", "------bindCardWithOptions,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "bindCardWithOptions", new Object[]{params}, getName(), null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            // Options are sent to the bind screen as a JSON string under eventExtraInfo.
            gotoBindCard(promise, JSONTools.toJSONObject(params).toString());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Binding can report back in two ways: the 3003 activity result, or the ICardVpayBind callback
     * registered right after launch. Both check mpromise first and clear it after settling, so
     * only the first report takes effect.
     */
    private void gotoBindCard(Promise promise, String params) {
        try {
            mpromise = promise;
            Intent intent = new Intent(getCurrentActivity(), VpayBankCardBindInputAccNo.class);
            // For bindCard, params is null, and the extra is then stored with a null value.
            intent.putExtra("eventExtraInfo", params);
            getCurrentActivity().startActivityForResult(intent, 3003);
            // The callback is registered after startActivityForResult has been called. A later
            // bind call registers a new callback through the same setter.
            VpayBankManager.getInstance().setICardVpayBind(new CardPayTypeDialog.ICardVpayBind() {
                @Override
                public void result(String code, String msg) {
                    // A null mpromise means the activity-result path, or another flow, has already
                    // taken the promise, so this report is ignored.
                    if (mpromise != null) {
                        try{
                            // Code "-102" resolves with null and logs an empty string. This
                            // matches what the 3003 branch does for a non-OK result.
                            if(code!=null&&code.equals("-102")){
                                mpromise.resolve(null);
                                try {
                                    LoganManager.getInstance().resolveReactMethodExecute(mpromise.toString(), "");
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }else{
                                // All other codes follow the shared rule: anything but "200"
                                // rejects with (code, msg), and "200" resolves with msg parsed as
                                // a JSON object.
                                if (code == null || !code.equals("200")) {
                                    mpromise.reject(code, msg);
                                    try {
                                        JSONArray jsonArr = new JSONArray();
                                        jsonArr.put(code);
                                        jsonArr.put(msg);
                                        LoganManager.getInstance().resolveReactMethodExecute(mpromise.toString(), jsonArr);
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    try {
                                        // If msg is not a JSON object, the catch below rejects
                                        // with "200" and the raw msg.
                                        JSONObject mjsonData = new JSONObject(msg);
                                        mpromise.resolve(JSONTools.getWritableMap(mjsonData));
                                        try {
                                            LoganManager.getInstance().resolveReactMethodExecute(mpromise.toString(), mjsonData);
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        mpromise.reject("200", msg);
                                        try {
                                            JSONArray jsonArr = new JSONArray();
                                            jsonArr.put("200");
                                            jsonArr.put(msg);
                                            LoganManager.getInstance().resolveReactMethodExecute(mpromise.toString(), jsonArr);
                                        } catch (Throwable ee) {
                                            ee.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }catch(Exception e) {
                            // Any exception from the settle steps themselves ends here and is
                            // rejected with "-1".
                            e.printStackTrace();
                            mpromise.reject("-1", "数据解析错误");
                            try {
                                JSONArray jsonArr = new JSONArray();
                                jsonArr.put("-1");
                                jsonArr.put("数据解析错误");
                                LoganManager.getInstance().resolveReactMethodExecute(mpromise.toString(), jsonArr);
                            } catch (Throwable ee) {
                                ee.printStackTrace();
                            }
                        }
                        // Cleared so that a 3003 result arriving later finds no promise to settle.
                        mpromise = null;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //支付
    @ReactMethod
    public void pay(ReadableMap cardInfo, ReadableMap payInfo, final Promise promise) {
        // Reports the call together with both argument maps before any conversion takes place.
        try {
            LogUtils.i("applog", "------pay,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "pay", new Object[]{cardInfo, payInfo}, getName(), null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            // Stored before the conversions; a successful launch is settled by the listener's 3004
            // branch.
            mpromise = promise;
            JSONObject data1 = JSONTools.toJSONObject(cardInfo);
            JSONObject data2 = JSONTools.toJSONObject(payInfo);
            // Both maps go to VpayBankCardConsume as JSON strings under the extras cardInfo and
            // payInfo.
            Intent intent = new Intent(getCurrentActivity(), VpayBankCardConsume.class);
            intent.putExtra("cardInfo", data1.toString());
            intent.putExtra("payInfo", data2.toString());
            getCurrentActivity().startActivityForResult(intent, 3004);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while converting the maps or launching, such as a null current activity,
            // rejects with "-1" and a fixed message through the local promise.
            promise.reject("-1", "传参数错误");
            try {
                JSONArray jsonArr = new JSONArray();
                jsonArr.put("-1");
                jsonArr.put("传参数错误");
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), jsonArr);
            } catch (Throwable ee) {
                ee.printStackTrace();
            }
        }
    }

    //大额支付
    @ReactMethod
    public void payLargeAmount(ReadableMap cardInfo, ReadableMap payInfo, final Promise promise) {
        // Reported under the name payLargeAmount, but otherwise identical to pay up to the launch.
        try {
            LogUtils.i("applog", "------payLargeAmount,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "payLargeAmount", new Object[]{cardInfo, payInfo}, getName(), null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            // The shared 3004 code means the listener cannot tell a large payment from an ordinary
            // one, so both are settled by the same rules.
            mpromise = promise;
            JSONObject data1 = JSONTools.toJSONObject(cardInfo);
            JSONObject data2 = JSONTools.toJSONObject(payInfo);
            // Only the target screen differs from pay: VpayBankLargePay receives the same cardInfo
            // and payInfo extras.
            Intent intent = new Intent(getCurrentActivity(), VpayBankLargePay.class);
            intent.putExtra("cardInfo", data1.toString());
            intent.putExtra("payInfo", data2.toString());
            getCurrentActivity().startActivityForResult(intent, 3004);
        } catch (Exception e) {
            e.printStackTrace();
            promise.reject("-1", "传参数错误");
            try {
                JSONArray jsonArr = new JSONArray();
                jsonArr.put("-1");
                jsonArr.put("传参数错误");
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), jsonArr);
            } catch (Throwable ee) {
                ee.printStackTrace();
            }
        }
    }

    //查询用户订单
    @ReactMethod
    public void listCardOrdersData(ReadableMap params, final Promise promise) {
        // The log tag reads listCardOrders, but the method name recorded with LoganManager is
        // listCardOrdersData.
        try {
            LogUtils.i("applog", "------listCardOrders,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "listCardOrdersData", new Object[]{params}, getName(), null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            // Paging defaults to page "1" with size "10". These strings are used whenever params
            // cannot supply values.
            String pageNum = "1";
            String pageSize = "10";
            // pageNum is read before pageSize. If pageNum is given but pageSize is missing,
            // pageNum takes the given value and pageSize stays "10". If pageNum is missing, the
            // throw skips the pageSize read and both defaults remain.
            try {
                JSONObject data = JSONTools.toJSONObject(params);
                pageNum = data.getString("pageNum");
                pageSize = data.getString("pageSize");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The callback follows the same convention as listCardsData: errors[0] and errors[1]
            // reject, and JSON text resolves as a map.
            VpayBankManager.getInstance().queryUserOrders(getCurrentActivity(), pageNum, pageSize, new IHttpRep() {
                @Override
                public void onError(String[] errors) {
                    VpayBankManager.getInstance().printLog(getCurrentActivity(), "applog", "queryUserOrders服务器返回数据:" + errors[0]);
                    LogUtils.i("applog", "------queryUserOrders,onError," + errors[0] + "," + errors[1]);
                    // A server error rejects with the first error entry as the code and the second
                    // as the message.
                    promise.reject(errors[0], errors[1]);
                    try {
                        JSONArray jsonArr = new JSONArray();
                        jsonArr.put(errors[0]);
                        jsonArr.put(errors[1]);
                        LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), jsonArr);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onComplete(String target) {
                    VpayBankManager.getInstance().printLog(getCurrentActivity(), "applog", "queryUserOrders服务器返回数据:" + target);
                    LogUtils.i("applog", "------queryUserOrders,onComplete," + target);
                    JSONObject result = new JSONObject();
                    try {
                        // A non-JSON reply, such as an empty body, throws and is rejected with
                        // "200" and the raw text.
                        result = new JSONObject(target);
                        promise.resolve(JSONTools.getWritableMap(result));
                        try {
                            LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), result);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        promise.reject("200", target);
                        try {
                            JSONArray jsonArr = new JSONArray();
                            jsonArr.put("200");
                            jsonArr.put(target);
                            LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), jsonArr);
                        } catch (Throwable ee) {
                            ee.printStackTrace();
                        }
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //收款二维码链接
    @ReactMethod
    public void qrcodeData(String cardNoHash, final Promise promise) {
        // cardNoHash is recorded as the only argument of this call.
        try {
            LogUtils.i("applog", "------qrcodeData,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "qrcodeData", new Object[]{cardNoHash}, getName(), null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            // cardNoHash is passed unchanged to requestForQrCode. The promise is settled only
            // inside the callback, not here.
            VpayBankManager.getInstance().requestForQrCode(getCurrentActivity(), cardNoHash, new IHttpRep() {
                @Override
                public void onError(String[] errors) {
                    VpayBankManager.getInstance().printLog(getCurrentActivity(), "applog", "requestForQrCode服务器返回数据:" + errors[0]);
                    LogUtils.i("applog", "------requestForQrCode,onError," + errors[0] + "," + errors[1]);
                    // As in the other HTTP callbacks, errors[0] is used as the reject code and
                    // errors[1] as the message.
                    promise.reject(errors[0], errors[1]);
                    try {
                        JSONArray jsonArr = new JSONArray();
                        jsonArr.put(errors[0]);
                        jsonArr.put(errors[1]);
                        LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), jsonArr);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onComplete(String target) {
                    VpayBankManager.getInstance().printLog(getCurrentActivity(), "applog", "requestForQrCode服务器返回数据:" + target);
                    LogUtils.i("applog", "------requestForQrCode,onComplete," + target);
                    JSONObject result = new JSONObject();
                    try {
                        // The QR reply must be a JSON object to resolve. Anything else rejects
                        // with code "200".
                        result = new JSONObject(target);
                        promise.resolve(JSONTools.getWritableMap(result));
                        try {
                            LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), result);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        promise.reject("200", target);
                        try {
                            JSONArray jsonArr = new JSONArray();
                            jsonArr.put("200");
                            jsonArr.put(target);
                            LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), jsonArr);
                        } catch (Throwable ee) {
                            ee.printStackTrace();
                        }
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //收款二维码状态：是否需要人脸验证
    @ReactMethod
    public void qrcodeStatusData(String cardNoHash, final Promise promise) {
        try {
            LogUtils.i("applog", "------qrcodeStatusData,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "qrcodeStatusData", new Object[]{cardNoHash}, getName(), null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            // Asks needPopValidateFace for this card hash. The reply is resolved as a JSON object
            // and is not interpreted further here.
            VpayBankManager.getInstance().needPopValidateFace(getCurrentActivity(), cardNoHash, new IHttpRep() {
                @Override
                public void onError(String[] errors) {
                    VpayBankManager.getInstance().printLog(getCurrentActivity(), "applog", "needPopValidateFace服务器返回数据:" + errors[0]);
                    LogUtils.i("applog", "------needPopValidateFace,onError," + errors[0] + "," + errors[1]);
                    // A server error rejects with the first two entries of the error array.
                    promise.reject(errors[0], errors[1]);
                    try {
                        JSONArray jsonArr = new JSONArray();
                        jsonArr.put(errors[0]);
                        jsonArr.put(errors[1]);
                        LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), jsonArr);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onComplete(String target) {
                    VpayBankManager.getInstance().printLog(getCurrentActivity(), "applog", "needPopValidateFace服务器返回数据:" + target);
                    LogUtils.i("applog", "------needPopValidateFace,onComplete," + target);
                    JSONObject result = new JSONObject();
                    try {
                        // Parse failures reject with "200" and the raw reply, as in the other data
                        // calls.
                        result = new JSONObject(target);
                        promise.resolve(JSONTools.getWritableMap(result));
                        try {
                            LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), result);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        promise.reject("200", target);
                        try {
                            JSONArray jsonArr = new JSONArray();
                            jsonArr.put("200");
                            jsonArr.put(target);
                            LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), jsonArr);
                        } catch (Throwable ee) {
                            ee.printStackTrace();
                        }
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //认证人脸白名单接口
    @ReactMethod
    public void whiteListData(final Promise promise) {
        // This call takes no JavaScript arguments; its only input is the city id looked up below.
        try {
            LogUtils.i("applog", "------whiteListData,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "whiteListData", new Object[]{}, getName(), null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            // The city id is looked up first, using getCityId with null and 1. If that lookup
            // throws, appw is never called and the outer catch only logs.
            String city = HomeManager.getInstance().getCityId(getCurrentActivity(), null, 1);
            // appw receives the city id; the outcome is handled like the other data calls.
            VpayBankManager.getInstance().appw(getCurrentActivity(), city, new IHttpRep() {
                @Override
                public void onError(String[] errors) {
                    VpayBankManager.getInstance().printLog(getCurrentActivity(), "applog", "appw服务器返回数据:" + errors[0]);
                    LogUtils.i("applog", "------appw,onError," + errors[0] + "," + errors[1]);
                    // The first two error entries become the reject code and message.
                    promise.reject(errors[0], errors[1]);
                    try {
                        JSONArray jsonArr = new JSONArray();
                        jsonArr.put(errors[0]);
                        jsonArr.put(errors[1]);
                        LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), jsonArr);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onComplete(String target) {
                    VpayBankManager.getInstance().printLog(getCurrentActivity(), "applog", "appw服务器返回数据:" + target);
                    LogUtils.i("applog", "------appw,onComplete," + target);
                    JSONObject result = new JSONObject();
                    try {
                        // A reply that is not a JSON object rejects with "200" and the raw text.
                        result = new JSONObject(target);
                        promise.resolve(JSONTools.getWritableMap(result));
                        try {
                            LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), result);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        promise.reject("200", target);
                        try {
                            JSONArray jsonArr = new JSONArray();
                            jsonArr.put("200");
                            jsonArr.put(target);
                            LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), jsonArr);
                        } catch (Throwable ee) {
                            ee.printStackTrace();
                        }
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //android端查看银联客户端是否安装
    @ReactMethod
    public void isClientInstalled(final Promise promise) {
        // Reports the check before it runs, with an empty argument list.
        try {
            LogUtils.i("applog", "------isClientInstalled,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "isClientInstalled", new Object[]{}, getName(), null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            // Resolves true or false according to UPPayAssistEx.checkWalletInstalled and never
            // rejects.
            if (UPPayAssistEx.checkWalletInstalled(getCurrentActivity())) {
                promise.resolve(Boolean.TRUE);
                try {
                    LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), Boolean.TRUE);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } else {
                promise.resolve(Boolean.FALSE);
                try {
                    LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), Boolean.FALSE);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An exception during the check also resolves false, so JavaScript cannot tell a
            // failed check from a missing client.
            promise.resolve(Boolean.FALSE);
            try {
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), Boolean.FALSE);
            } catch (Throwable ee) {
                ee.printStackTrace();
            }
        }
    }

    //银联SDK支付
    @ReactMethod
    public void payBySDK(String tn, String mMode, final Promise promise) {
        // Both tn and mMode are recorded as arguments before the payment starts.
        try {
            LogUtils.i("applog", "------payBySDK,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "payBySDK", new Object[]{tn,mMode}, getName(), null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            // Stored before startPay so the listener's request-code-10 branch can settle it when
            // the payment result comes back.
            mpromise = promise;
            // tn and mMode come straight from JavaScript; the second and third arguments are
            // passed as null.
            UPPayAssistEx.startPay(getCurrentActivity(), null, null, tn, mMode);
        } catch (Exception e) {
            e.printStackTrace();
            // A launch failure resolves with "fail" instead of rejecting. This is the same value
            // the listener uses when the result intent cannot be read.
            promise.resolve("fail");
            try {
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), "fail");
            } catch (Throwable ee) {
                ee.printStackTrace();
            }
        }
    }
}
