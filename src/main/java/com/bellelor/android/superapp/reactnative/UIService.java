/*
 * Exposes a React Native module named "UIService" that lets JavaScript show and hide a busy
 * dialog, open native pickers (address, city lists, QR scanner), open the app's settings page and
 * show native popups. Pickers are launched with startActivityForResult, and their results come
 * back through mActivityEventListener, which the constructor registers. The listener matches the
 * request code (3000, 3001, 1001 or 3007) and settles the one shared mPickerPromise, so only one
 * picker promise is held at a time and a later picker call replaces it. Each bridge call is also
 * recorded through LoganManager, in its own try block so that a logging failure cannot stop the UI
 * action. Promise-based calls use promise.toString() as the record key, and the result is recorded
 * under that same key once it arrives.
 */
package com.bellelor.android.superapp.reactnative;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IUIManager;
import com.belderia.android.json.JSONTools;
import com.bellelor.android.cityselected.CitySelectedActivity;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.ui.ShowPopup;
import com.bellelor.android.superapp.utils.Utils;
import com.bellelor.android.superapp.vo.HomeMerger;
import com.bellelor.android.superapp.vo.TabSelecter;
import com.bellelor.mos.atmobile.uiwidget.SearchListActivity;
import com.bellelor.ph.MipcaActivityCapture;
import com.bellelor.ph.services.LoganManager;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 提供原生与RN 之间UI通信的服务类
 *
 */

public class  UIService extends ReactContextBaseJavaModule {

    /**
     * UI manager cached by common_cities on first use and reused by getDataOnComplete and
     * getDataOnError; showBusy and hideBusy look up their own local copy instead of using this
     * field.
     */
    private IUIManager uiManager;
    /**
     * Promise of the picker now open, set just before its activity is launched and cleared by the
     * listener or by getDataOnError once settled; null means nothing is waiting.
     */
    private Promise mPickerPromise;

    /**
     * The ReactApplicationContext passed to the constructor; hideBusy passes it to stopBusyDialog.
     */
    public Context mcontext;

    public UIService(ReactApplicationContext reactContext) {
        super(reactContext);
        mcontext = reactContext;
        // Field initializers run before this constructor body, so mActivityEventListener is
        // already built when it is registered here; from now on every activity result in this
        // React context reaches it.
        reactContext.addActivityEventListener(mActivityEventListener);
    }

    /**
     * React Native exposes the module to JavaScript under this exact string, so renaming it breaks
     * the JS side.
     */
    @Override
    public String getName() {
        LogUtils.i("applog", "------UIService,");
        return "UIService";
    }


    /**
     * 显示忙碌指示
     */
    @ReactMethod
    public void showBusy() {

        // The call is recorded and marked resolved right away because there is no promise; the key
        // is the method name rather than a promise string.
        try{
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity() , "showBusy","showBusy", new Object[]{}, getName(), null);
            LoganManager.getInstance().resolveReactMethodExecute("showBusy" ,"");
        }catch (Throwable e){
            e.printStackTrace();
        }

        try {
            LogUtils.i("applog", "------showBusy,");
            // The UI manager is fetched from the service locator by the "UI_SERVICE" key on every
            // call instead of using the cached field.
            final IUIManager uiManager = (IUIManager) BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE");
            final Activity activity = getCurrentActivity();

            // Dialogs must be shown on the main thread, and the bridge calls this method on its
            // own thread, so the work is posted to the activity.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activity != null){
                        // An activity that is finishing can no longer attach a dialog window, so
                        // the call is skipped rather than showing a dialog that would never
                        // appear.
                        if (activity.isFinishing()){
                            return;
                        }
                        uiManager.showBusyDialog(activity, "数据加载中...", null);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 停止忙碌指示器
     */
    @ReactMethod
    public void hideBusy() {

        // Recorded and resolved at once, like showBusy, because JavaScript receives no result.
        try{
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity() , "hideBusy","hideBusy",new Object[]{}, getName(), null);
            LoganManager.getInstance().resolveReactMethodExecute("hideBusy" ,"");
        }catch (Throwable e){
            e.printStackTrace();
        }

        try {
            LogUtils.i("applog", "------hideBusy,");
            final IUIManager uiManager = (IUIManager) BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE");
            final Activity activity = getCurrentActivity();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activity != null){
                        if (activity.isFinishing()){
                            return;
                        }
                        // The dialog is stopped through the application context rather than the
                        // activity it was shown on.
                        uiManager.stopBusyDialog(mcontext);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     *设置地址
     */
    @ReactMethod
    public void selectAddress(Promise promise) {

        try {
            // The promise string becomes the record key; the listener records the result under the
            // same key when request 3000 returns.
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(),"selectAddress", new Object[]{}, getName(), null);
        }catch (Throwable e){
            e.printStackTrace();
        }

        try {
            LogUtils.i("applog", "------selectAddress,");
            // Stored before the launch so the listener can find it; if startActivityForResult
            // throws, the catch below clears it again.
            mPickerPromise = promise;

            Intent intent = new Intent(getCurrentActivity(), CitySelectedActivity.class);
            // Request code 3000 is handled by the listener. RESULT_OK resolves the promise with
            // the "CITYSELECTED" extra parsed as a JSON object. Any other result resolves null
            // and clears the field.
            getCurrentActivity().startActivityForResult(intent, 3000);

        } catch (Exception e) {
            e.printStackTrace();
            // Clearing first means a late activity result cannot settle a promise that has already
            // been rejected; a missing current activity gives a NullPointerException and ends up
            // here.
            mPickerPromise = null;
            promise.reject("E_ACTIVITY_DOES_NOT_EXIST", e);
        }
    }

    /**
     * 获取底部导航图标
     */
    @ReactMethod
    public void getHomeTabbar(final Promise promise){

        // Unlike the picker methods, this one settles its promise synchronously from data already
        // held by HomeManager.
        try {
            LogUtils.i("applog", "------getHomeTabbar,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(),"getHomeTabbar", new Object[]{}, getName(), null);
        }catch (Throwable e){
            e.printStackTrace();
        }

        // Stays null unless the home data exists and all eight icon paths were read; that null is
        // what JavaScript then receives.
        JSONObject object = null;
         try {
             // Returns null when no home data is available, which skips the whole block and
             // resolves null.
             HomeMerger homeMerger = HomeManager.getInstance().getHomeMerger(mcontext);
             if (homeMerger!=null) {
                 JSONObject jsobj1 = new JSONObject();
                 // Each tab gives two paths: getPath2 fills the unselected icon key and getPath
                 // the selected one, for tabs 0 to 3 in order.
                 jsobj1.put("value", homeMerger.getTabImg().get(0).getPath2());
                 JSONObject jsobj2 = new JSONObject();
                 jsobj2.put("value", homeMerger.getTabImg().get(0).getPath());
                 JSONObject jsobj3 = new JSONObject();
                 // Entries 1 to 3 are cast to TabSelecter while entry 0 is used as listed, so the
                 // list must hold at least four entries of those types.
                 jsobj3.put("value", ((TabSelecter) homeMerger.getTabImg().get(1)).getPath2());
                 JSONObject jsobj4 = new JSONObject();
                 jsobj4.put("value", ((TabSelecter) homeMerger.getTabImg().get(1)).getPath());
                 JSONObject jsobj5 = new JSONObject();
                 jsobj5.put("value", ((TabSelecter) homeMerger.getTabImg().get(2)).getPath2());
                 JSONObject jsobj6 = new JSONObject();
                 jsobj6.put("value", ((TabSelecter) homeMerger.getTabImg().get(2)).getPath());
                 JSONObject jsobj7 = new JSONObject();
                 jsobj7.put("value", ((TabSelecter) homeMerger.getTabImg().get(3)).getPath2());
                 JSONObject jsobj8 = new JSONObject();
                 jsobj8.put("value", ((TabSelecter) homeMerger.getTabImg().get(3)).getPath());

                 // The result object is created only after all eight lookups succeed, so a list of
                 // three tabs throws at get(3), is caught, and resolves null instead of a partial
                 // map.
                 object = new JSONObject();
                 object.put("homePageIcon", jsobj1);
                 object.put("homePageIconSelected", jsobj2);
                 object.put("vmallIcon", jsobj3);
                 object.put("vmallIconSelected", jsobj4);
                 object.put("parentChildIcon", jsobj5);
                 object.put("parentChildIconSelected", jsobj6);
                 object.put("myIcon", jsobj7);
                 object.put("myIconSelected", jsobj8);
             }
         } catch (Exception ex) {
             ex.printStackTrace();
         }


        // A null object resolves to JavaScript null; otherwise the JSON is converted to a
        // WritableMap, the form the bridge can send.
        if (object==null){
            promise.resolve(null);
        }else {

            promise.resolve(JSONTools.getWritableMap(object));
        }

        try {
            // Records the plain JSONObject, or null, under the same promise key used when the call
            // was recorded.
            LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), object);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * 选择城市
     */
    @ReactMethod
    public void selectCity(Promise promise){
        try {
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(),"selectCity", new Object[]{}, getName(), null);
        }catch (Throwable e){
            e.printStackTrace();
        }

        try {
            LogUtils.i("applog", "------selectCity,");
            // The promise is not settled here: getDataOnError rejects it, or the listener resolves
            // it under request code 1001 once the list screen closes.
            mPickerPromise = promise;
            common_cities();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the busy dialog, fetches the common city list over HTTP, then either opens the list
     * screen through getDataOnComplete or reports the failure through getDataOnError.
     */
    public void common_cities() {
        // Lazy lookup, so the field is only filled after the first city request and the two
        // helpers below rely on this order.
        if (uiManager == null) {
            uiManager = (IUIManager) BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE");
        }
        // UiThreadUtil posts to the main thread, since this method runs on the bridge thread.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                uiManager.showBusyDialog(getCurrentActivity(), "数据加载中...", null);
            }
        });
        // The callbacks below close the busy dialog themselves through the helpers, so each path
        // must reach one of the two helpers.
        HomeManager.getInstance().common_citiesV2(getCurrentActivity(), new IHttpRep() {
            @Override
            public void onError(String[] response) {
                LogUtils.i("applog", "common_cities------onError," + response[1]);
                // On a network error the list is read again with a null response and mode 1;
                // element 0 is a status where "0" means success and element 1 carries the data or
                // message.
                String[] retutStr = HomeManager.getInstance().getCommonCitiesJson(getCurrentActivity(), null, 1);
                LogUtils.i("applog", "common_cities------onError-2," + Arrays.toString(retutStr));
                // The status text is parsed as an integer, so "0" leads to the list screen and any
                // other number to the error path with an empty message, which shows the default
                // toast.
                if (Integer.valueOf(retutStr[0])==0){
                    getDataOnComplete(retutStr[1]);
                }else {
                    getDataOnError("");
                }
            }

            @Override
            public void onComplete(String response) {
                LogUtils.i("applog", "------common_cities------onComplete," + response);
                // Same parsing as onError, but with the server response and mode 2.
                String[] retutStr = HomeManager.getInstance().getCommonCitiesJson(getCurrentActivity(), response, 2);
                LogUtils.i("applog", "------common_cities------onComplete-2," + Arrays.toString(retutStr));
                if (Integer.valueOf(retutStr[0])==0){
                    getDataOnComplete(retutStr[1]);
                }else {
                    // Here element 1 is passed on as the error message, so the server text is
                    // shown in the toast and used as the rejection message.
                    getDataOnError(retutStr[1]);
                }
            }
        });
    }

    /**
     * Leaves mPickerPromise pending; it is settled later by the listener under request code 1001.
     */
    private void getDataOnComplete(String data) {
        try {
            uiManager.stopBusyDialog(getCurrentActivity());
            // HomeManager turns the raw list data into the option JSON that SearchListActivity
            // reads.
            final String j_cities = HomeManager.getInstance().cityJson(getCurrentActivity(), data);
            // Starting an activity is done on the main thread, because this runs inside the HTTP
            // callback.
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    gotoSearchList(j_cities);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Rejects the waiting city promise with code "CITY_LIST_ERROR" and the given text, then clears
     * it so a later activity result cannot settle it twice.
     */
    private void getDataOnError(final String data) {
        // The null check covers the case where the promise was already settled or cleared.
        if (mPickerPromise != null) {
            mPickerPromise.reject("CITY_LIST_ERROR", data);
            mPickerPromise = null;
        }
        try {
            uiManager.stopBusyDialog(getCurrentActivity());
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String msg = "网络连接异常，请尝试确认您的网络设置";
                    // Blank input keeps the default network message; for example "" shows the
                    // default, while a server message such as "busy" replaces it.
                    if (data != null && Utils.isStringNotBlank(data)) {
                        msg = data;
                    }
                    Toast.makeText(getCurrentActivity(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Returns true once SearchListActivity has been started with the given JSON object text as its
     * "option" extra, and false if the text could not be parsed or the launch threw.
     */
    public boolean gotoSearchList(String data) {
        try {
            // Wrapping the object in a one-element array and reading it back yields the same
            // parsed object; text that is not a JSON object throws here and returns false.
            JSONArray dataArry = new JSONArray();
            dataArry.put(new JSONObject(data));
            JSONObject jobj = dataArry.getJSONObject(0);

            Intent intent = new Intent(getCurrentActivity(), SearchListActivity.class);
            intent.putExtra("option", jobj.toString());
            // Request code 1001 makes the listener resolve the promise with the "data" array from
            // the screen's result.
            getCurrentActivity().startActivityForResult(intent, 1001);
        } catch (Exception ex) {
            ex.printStackTrace();
            // No activity is started on this path.
            return false;
        }
        return true;
    }

    /**
     * 选择城市(自定义城市列表)
     */
    @ReactMethod
    public void selectCityByCities(ReadableMap citys, Promise promise){

        // The incoming map is recorded as the single argument of the call.
        try {
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(),"selectCityByCities", new Object[]{citys}, getName(), null);
        }catch (Throwable e){
            e.printStackTrace();
        }

        try {
            LogUtils.i("applog", "------selectCityByCities,");
            // Settled later by the listener under request code 3001.
            mPickerPromise = promise;

            JSONObject citsObj = JSONTools.toJSONObject(citys);
            LogUtils.i("applog", "------selectCityByCities," + citsObj.toString());

            // The map must hold "hotCities" and "cities", each an array of arrays; a missing key
            // throws JSONException and a wrong type throws ClassCastException, both caught below.
            JSONArray hotCitiesArry = (JSONArray) (citsObj.get("hotCities"));
            JSONArray hotcitysStr = new JSONArray();
            for (int i = 0; i < hotCitiesArry.length(); i++) {
                JSONArray hotCitiesArryItem = (JSONArray)hotCitiesArry.get(i);
                JSONArray hotCitiesArryItem1 = new JSONArray();
                // Each rebuilt row starts with 0 and keeps at most the first four items of the
                // input row, so ["a","b"] becomes [0,"a","b"] and a five-item row loses its last
                // item.
                hotCitiesArryItem1.put(0);
                if (hotCitiesArryItem.length() > 0){
                    hotCitiesArryItem1.put(hotCitiesArryItem.get(0));
                }
                if (hotCitiesArryItem.length() > 1){
                    hotCitiesArryItem1.put(hotCitiesArryItem.get(1));
                }
                if (hotCitiesArryItem.length() > 2){
                    hotCitiesArryItem1.put(hotCitiesArryItem.get(2));
                }
                if (hotCitiesArryItem.length() > 3){
                    hotCitiesArryItem1.put(hotCitiesArryItem.get(3));
                }
                hotcitysStr.put(hotCitiesArryItem1);
            }
            // The full city list is rebuilt row by row exactly like the hot cities above.
            JSONArray citysArry = (JSONArray) (citsObj.get("cities"));
            JSONArray citysStr = new JSONArray();
            for (int i = 0; i < citysArry.length(); i++) {
                JSONArray citysArryItem = (JSONArray)citysArry.get(i);
                JSONArray citysArryItem1 = new JSONArray();
                citysArryItem1.put(0);
                if (citysArryItem.length() > 0){
                    citysArryItem1.put(citysArryItem.get(0));
                }
                if (citysArryItem.length() > 1){
                    citysArryItem1.put(citysArryItem.get(1));
                }
                if (citysArryItem.length() > 2){
                    citysArryItem1.put(citysArryItem.get(2));
                }
                if (citysArryItem.length() > 3){
                    citysArryItem1.put(citysArryItem.get(3));
                }
                citysStr.put(citysArryItem1);
            }

            // Only the two rebuilt arrays are passed on; any other keys in the input map are
            // dropped.
            JSONObject redata = new JSONObject();
            redata.put("hotCities", hotcitysStr);
            redata.put("cities",citysStr);
            // Converted by the same cityJson helper that the network path uses, so both screens
            // get the same option format.
            final String j_cities = HomeManager.getInstance().cityJson(getCurrentActivity(), redata.toString());

            Intent intent = new Intent(getCurrentActivity(), SearchListActivity.class);
            intent.putExtra("option", j_cities);
            // Uses 3001 rather than 1001, so the listener resolves with the screen's full result
            // object minus its "data" field instead of only the "data" array.
            getCurrentActivity().startActivityForResult(intent, 3001);

        } catch (Exception e) {
            // Any failure is printed only; the stored promise remains set.
            e.printStackTrace();
        }
    }





    /**
     * 跳转到应用详情设置界面
     */
    @ReactMethod
    public void openLocationSetting(Promise promise) {

        try {
            LogUtils.i("applog", "------openLocationSetting,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(),"openLocationSetting", "openLocationSetting", new Object[]{}, getName(), null);
            LoganManager.getInstance().resolveReactMethodExecute("openLocationSetting", "");
        }catch (Throwable e){
            e.printStackTrace();
        }

        // The "package:<name>" URI opens the settings page for this app's own package.
        try {
            Intent localIntent = new Intent();
            // This action string is the value of the platform constant for the application details
            // settings screen.
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", getCurrentActivity().getPackageName(), null));
            getCurrentActivity().startActivity(localIntent);
            // Resolves as soon as the settings screen starts, not when the user comes back from
            // it.
            promise.resolve(null);
        }catch (Throwable e){
            e.printStackTrace();
            // Reached when there is no current activity or no activity can handle the intent.
            promise.reject("OPEN_SETTING_ERROR", e);
        }
    }

    /**
     * 根据RN传入的参数弹出原生界面
     */
    @ReactMethod
    public void showPopUp(ReadableMap map) {

        // Recorded and resolved at once, with the map as its argument, because there is no
        // promise.
        try {
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(),"showPopUp", "showPopUp", new Object[]{map}, getName(), null);
            LoganManager.getInstance().resolveReactMethodExecute("showPopUp", "");
        }catch (Throwable e){
            e.printStackTrace();
        }

        try {
            // The ReadableMap is converted to a JSONObject so ShowPopup can read it.
            JSONObject jsonObject = JSONTools.toJSONObject(map);

            ShowPopup showPopup = new ShowPopup(getCurrentActivity());
            // The "rn" tag is passed with the options to tell ShowPopup which caller opened it.
            showPopup.openForRnCdv(jsonObject,"rn");

        }catch (Throwable e){
            e.printStackTrace();
        }

    }

    /**
     * 扫码
     */
    @ReactMethod
    public void scanQRCode(Promise promise) {

        // The scan result is recorded later by the listener under request code 3007 with this
        // promise key.
        try {
            LogUtils.i("applog", "------scanQRCode,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(),promise.toString(),"scanQRCode",new Object[]{},getName(),null);
        }catch (Throwable e){
            e.printStackTrace();
        }
        try {
            // Stored before the launch so the listener under request code 3007 can resolve it.
            mPickerPromise = promise;
            Intent intent = new Intent(getCurrentActivity(), MipcaActivityCapture.class);
            // On failure the catch only prints; the stored promise stays set until some later
            // result with code 3007 arrives.
            getCurrentActivity().startActivityForResult(intent, 3007);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Gets every activity result in the React context, so each branch checks its own request code
     * and codes from other modules fall through without touching mPickerPromise.
     */
    private final ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {

        // Each branch resolves the shared promise, records the same value under the promise
        // string, then clears the field so the next picker starts clean.
        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

            try {
                // Address picker branch; its handling is described where selectAddress launches
                // it.
                if (requestCode == 3000) {

                    if (mPickerPromise != null) {

                        if (resultCode == Activity.RESULT_OK) {
                            try {
                                String result = data.getStringExtra("CITYSELECTED");
                                mPickerPromise.resolve(JSONTools.getWritableMap(new JSONObject(result)));

                                try {
                                    LoganManager.getInstance().resolveReactMethodExecute(mPickerPromise.toString(), new JSONObject(result));
                                }catch (Throwable e){
                                    e.printStackTrace();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            mPickerPromise.resolve(null);
                        }
                    }

                    mPickerPromise = null;
                }else if(requestCode == 3001){
                    if (mPickerPromise != null) {
                        if (resultCode == Activity.RESULT_OK) {
                            // The screen returns its result as a JSON string in the "result"
                            // extra.
                            Bundle b = data.getExtras();
                            String carPassword = b.getString("result");
                            LogUtils.i("applog", "------RequestCode_3001,RESULT_OK," + carPassword);

                            JSONObject dataObj = new JSONObject(carPassword);
                            // The "data" field is removed, so JavaScript gets every other field of
                            // the result object.
                            dataObj.remove("data");
                            mPickerPromise.resolve(JSONTools.getWritableMap(dataObj));
                            try {
                                LoganManager.getInstance().resolveReactMethodExecute(mPickerPromise.toString(), dataObj);
                            }catch (Throwable e){
                                e.printStackTrace();
                            }
                        } else if (resultCode == Activity.RESULT_CANCELED) {

                            // A cancel resolves null and is recorded with an empty string.
                            LogUtils.i("applog", "------RequestCode_3001,RESULT_CANCELED");
                            mPickerPromise.resolve(null);

                            try {
                                LoganManager.getInstance().resolveReactMethodExecute(mPickerPromise.toString(), "");
                            }catch (Throwable e){
                                e.printStackTrace();
                            }
                        }
                    }

                    mPickerPromise = null;
                } else if (requestCode == 1001) {
                    if (mPickerPromise != null) {
                        if (resultCode == Activity.RESULT_OK){
                            try {
                                Bundle b = data.getExtras();
                                String carPassword = b.getString("result");
                                JSONObject allData = new JSONObject(carPassword);
                                // Only the "data" field is used: it is read as text, parsed as a
                                // JSON array and sent to JavaScript as a WritableArray.
                                String resultdata = allData.getString("data");
                                mPickerPromise.resolve(JSONTools.getWritableArray(new JSONArray(resultdata)));
                                LogUtils.i("applog", "------onActivityResult," + JSONTools.getWritableArray(new JSONArray(resultdata)));

                                try {
                                    LoganManager.getInstance().resolveReactMethodExecute(mPickerPromise.toString(), new JSONArray(resultdata));
                                }catch (Throwable e){
                                    e.printStackTrace();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            mPickerPromise.resolve(null);
                        }
                    }

                    // Cleared even on cancel; for 1001 a cancel resolves null.
                    mPickerPromise = null;
                } else if (requestCode == 3007) {
                    // QR scanner branch for scanQRCode.
                    if (mPickerPromise != null) {
                        LogUtils.i("applog", "------resultCode," + resultCode);
                        if (resultCode == Activity.RESULT_OK) {
                            Bundle b = data.getExtras();
                            String carPassword = b.getString("result");
                            LogUtils.i("applog", "------readBarcode,"+ carPassword);

                            // The scanned text is passed to JavaScript as a plain string, not
                            // parsed.
                            mPickerPromise.resolve(carPassword);
                            try {
                                LoganManager.getInstance().resolveReactMethodExecute(mPickerPromise.toString(), carPassword);
                            }catch (Throwable e){
                                e.printStackTrace();
                            }
                        } else if (resultCode == Activity.RESULT_CANCELED) {

                            LogUtils.i("applog", "------RequestCode_3007,RESULT_CANCELED");
                            mPickerPromise.resolve(null);

                            try {
                                LoganManager.getInstance().resolveReactMethodExecute(mPickerPromise.toString(), "");
                            }catch (Throwable e){
                                e.printStackTrace();
                            }
                        }
                    }

                    // Cleared for every result code under 3007, as in the other branches.
                    mPickerPromise = null;
                }

            }catch (Throwable e){
                // Catches anything thrown while handling a result so the exception does not leave
                // this listener; it is printed only.
                e.printStackTrace();
            }

        }
    };



}
