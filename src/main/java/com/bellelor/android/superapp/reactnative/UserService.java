/*
 * Gives React Native read access to the stored user, city list and account figures, and lets it
 * save the user and log out. Each method first records the call with LoganManager inside its own
 * try block, so a failure there cannot block the real work. Each getter resolves its promise once
 * and records the resolved value under the same promise toString key. Read failures are caught and
 * become null, an empty array or an empty object rather than a rejected promise.
 */
package com.bellelor.android.superapp.reactnative;

import android.content.Context;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.belderia.android.json.JSONTools;
import com.bellelor.android.superapp.services.LoginManager;
import com.bellelor.ph.services.LoganManager;
import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.phhome.httpbiz.CrmPriOwnCountBiz;
import com.pelverix.android.phhome.httpbiz.PersonBalanceV2Biz;
import com.pelverix.android.phhome.httpbiz.VgoldV2GoldBiz;
import com.pelverix.useraccount.services.UserAccountService;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserService extends ReactContextBaseJavaModule {
    public Context mcontext = null;
    public UserService(ReactApplicationContext reactContext) {
        super(reactContext);
        mcontext = reactContext;
    }

    @Override
    public String getName() {
        LogUtils.i("applog", "------" + "UserService" + ",");
        return "UserService";
    }
    @ReactMethod
    public void getUser(final Promise promise) {
        try{
            LogUtils.i("applog", "------" + "getUser" + ",");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(),promise.toString(),"getUser",new Object[]{},getName(),null);
        }catch (Throwable e){
            e.printStackTrace();
        }

        // Stays null when no user is logged in or the stored text fails to parse; the caller then
        // gets null rather than an empty map.
        JSONObject userJson = null;
        try {
            // A status of 0 in result[0] with non-empty JSON text in result[1] is the only case
            // that produces a user object.
            String[] result = LoginManager.getInstance().getUserLoginJson(mcontext, null, 1, null);

            if (Integer.valueOf(result[0]) == 0 && StringUtils.isNotEmpty(result[1])) {
                userJson = new JSONObject(result[1]);
                // Adding deviceName has its own try, so a failure there still returns the user
                // without that field.
                try{
                    userJson.put("deviceName", DeviceUtils.getMODEL());
                }catch (Throwable e){
                    e.printStackTrace();
                }
                LogUtils.i("applog", "------" + "getUser" + "," + userJson.toString());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (userJson == null) {
            promise.resolve(null);
        } else {
            promise.resolve(JSONTools.getWritableMap(userJson));
        }
        try{
            // userJson may be null here, so the record gets the same null the caller received.
            LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),userJson);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void getCity(final Promise promise) {
        try{
            LogUtils.i("applog", "------" + "getCity" + ",");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(),promise.toString(),"getCity",new Object[]{},getName(),null);
        }catch (Throwable e){
            e.printStackTrace();
        }

        JSONArray cityjson = new JSONArray();
        try {
            // The stored city value is read as JSON array text; if it is missing or malformed, the
            // constructor throws and the empty array created above is returned.
            String city = SmartStorageManager.readProperty("KEY_CITY",mcontext);
            cityjson = new JSONArray(city);
            LogUtils.i("applog", "------" + "getCity" + "," + cityjson.toString());


        } catch (Exception ex) {
            ex.printStackTrace();
        }

        promise.resolve(JSONTools.getWritableArray(cityjson));
        try{
            LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),cityjson);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void getUserIdealMoney(final Promise promise) {
        try{
            LogUtils.i("applog", "------" + "getUserIdealMoney" + ",");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(),promise.toString(),"getUserIdealMoney",new Object[]{},getName(),null);
        }catch (Throwable e){
            e.printStackTrace();
        }
        JSONObject oucJson = new JSONObject();
        try {
            // A non-null result from geUserLogin serves as the logged-in check; when it is null
            // the caller gets an empty object with no keys.
            if (LoginManager.getInstance().geUserLogin(getCurrentActivity()) != null) {
                //获取虚拟币
                VgoldV2GoldBiz biz = new VgoldV2GoldBiz();
                JSONObject vGold = biz.getLocalHttpApiModel(getCurrentActivity());
                // A null cached model is replaced by an empty object, so a logged-in caller sees
                // vGold, balance and coupon unless a step throws. If the balance read throws, for
                // example, only vGold is present.
                oucJson.put("vGold", (vGold == null ? new JSONObject() : vGold));
                //获取余额
                PersonBalanceV2Biz biz2 = new PersonBalanceV2Biz();
                JSONObject balance = biz2.getLocalHttpApiModel(getCurrentActivity());
                oucJson.put("balance", (balance == null ? new JSONObject() : balance));
                //获取优惠券
                CrmPriOwnCountBiz crmPriOwnCountBiz = new CrmPriOwnCountBiz();
                JSONObject coupon = crmPriOwnCountBiz.getLocalHttpApiModel(getCurrentActivity());
                oucJson.put("coupon", (coupon == null ? new JSONObject() : coupon));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        promise.resolve(JSONTools.getWritableMap(oucJson));
        try{
            LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),oucJson);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void setUser(ReadableMap user) {
        try{
            LogUtils.i("applog", "------" + "setUser" + ",");
            // With no promise to key on, the fixed string "setUser" serves as the key, and the
            // outcome is recorded before the save is attempted.
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(),"setUser","setUser",new Object[]{user},getName(),null);
            LoganManager.getInstance().resolveReactMethodExecute("setUser","");
        }catch (Throwable e){
            e.printStackTrace();
        }
        try {


            // A null conversion result skips the save; the method returns nothing, so JavaScript
            // is not told either way.
            JSONObject js_user = JSONTools.toJSONObject(user);
            if (js_user != null) {
                LogUtils.i("applog", "------" + "js_user" + "," + js_user.toString());
                UserAccountService.getInstance().saveOrUpdateUser(mcontext, js_user);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @ReactMethod
    public void logout() {
        try{
            LogUtils.i("applog", "------" + "logout" + ",");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(),"logout","logout",new Object[]{},getName(),null);
            LoganManager.getInstance().resolveReactMethodExecute("logout","");
        }catch (Throwable e){
            e.printStackTrace();
        }
        try {

            // Logout is handed to UserAccountService with the application context; any exception
            // is only printed, and JavaScript gets no result.
            UserAccountService.getInstance().logout(mcontext);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
