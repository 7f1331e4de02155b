/*
 * Receives JavaScript error reports from the React Native bridge for the app id given to the
 * constructor. Each report method first writes a record through X23Lib, built from the error
 * title, the commit and label, a fresh random sid, and the current activity's global key-values
 * and bundle info. It then drives the developer red-box dialog through the ReactInstanceManager
 * that ReactNativeManager holds for that app id. A fatal report closes the current activity when
 * developer support is off, while the other methods touch the dialog only when it is on. Logging
 * and dialog work sit in separate try blocks, so each can fail without stopping the other.
 */
package com.bellelor.android.superapp.reactnative.v2;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.module.annotations.ReactModule;
import com.belderia.android.json.JSONTools;
import com.bellelor.android.superapp.services.ReactNativeManager;
import com.pelverix.android.log.LogUtils;
import com.pelverix.x23lib.X23Lib;
import com.pelverix.x23lib.interfaces.IGlobalKV;
import com.pelverix.x23lib.model.X23Type;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

@ReactModule(name = ExceptionsManagerModule.NAME)
public class ExceptionsManagerModule extends ReactContextBaseJavaModule {

    /**
     * This is the name the bridge registers the module under, and the name JavaScript uses to
     * reach it.
     */
    protected static final String NAME = "ExceptionsManager";
    /**
     * Holds the app id passed in at construction. It keys every ReactNativeManager lookup here, is
     * exposed to JavaScript as appId, and is passed to the activity when bundle info is requested.
     */
    String mappid="";

    public ExceptionsManagerModule(ReactApplicationContext reactContext,String appid) {
        super(reactContext);
        mappid = appid;
    }

    /**
     * JavaScript reads the app id from the appId key of this map.
     */
    @Override
    public Map<String, Object> getConstants() {
        Map<String, Object> constants = new HashMap<>();
        constants.put("appId", mappid);
        return constants;
    }

    /**
     * 未捕获的JS错误，发生这种错误会导致app闪退
     */
    @ReactMethod
    public void reportFatalException(String title, ReadableArray details, int exceptionId) {
        LogUtils.i("applog", "------reportFatalException," );
        try {
            JSONObject uploadParam = new JSONObject();
            // The record is tagged FatalException in the n field, while the other two report
            // methods use SoftException and UpdateException, so all three can be told apart within
            // the same log type.
            uploadParam.put("n", "FatalException");
            uploadParam.put("m", title);
            uploadParam.put("commit",ReactNativeManager.getInstance().getCommitByCode(getCurrentActivity(),mappid));
            uploadParam.put("label",ReactNativeManager.getInstance().getLabelByCode(getCurrentActivity(),mappid));
            // Generates a new random UUID on each call, so two reports of the same error still get
            // different sid values.
            uploadParam.put("sid",UUID.randomUUID().toString());
            // The global key-values are merged with uploadParam first, and bundle is put on the
            // merged result last, so that put sets the bundle key of the written record. Any
            // failure while building or writing the record is printed, and the dialog step below
            // still runs.
            X23Lib.writeLog(JSONTools.mergeJSONObject(getGlobalKV(), uploadParam).put("bundle", getRNBundleForX23()), X23Type.LoganTypeReactNativeRuntimeError);
        }catch (Exception e){
            e.printStackTrace();
        }

        //渲染异常弹窗
       try {
           // This is a separate try, so a failed log write never keeps the activity from closing
           // or the red box from showing.
           ReactInstanceManager rim = ReactNativeManager.getInstance().getReactInstanceManagerByCode(getCurrentActivity(),mappid);
           // When there is no instance manager, no developer support manager, or developer support
           // is disabled, a fatal error finishes the current activity instead of showing a dialog.
           // A null current activity makes finish() throw into the catch below.
           if (rim == null || rim.getDevSupportManager() == null || !rim.getDevSupportManager().getDevSupportEnabled()) {
               getCurrentActivity().finish();
           } else {
               // Shows the red box with the stack details, and exceptionId is the key that later
               // updateJSError calls use to match this same dialog.
               rim.getDevSupportManager().showNewJSError(title, details, exceptionId);
           }
       }catch(Exception e){
           e.printStackTrace();
       }
    }

    /**
     * 未捕获的JS错误，发生这种错误不会导致app闪退
     */
    @ReactMethod
    public void reportSoftException(String title, ReadableArray details, int exceptionId) {
        LogUtils.i("applog", "------reportSoftException," + exceptionId);

        try {
            JSONObject uploadParam = new JSONObject();
            uploadParam.put("n", "SoftException");
            uploadParam.put("m", title);
            // The merged record later receives a bundle put from getRNBundleForX23, which is
            // applied after this value.
            uploadParam.put("bundle",ReactNativeManager.getInstance().getRNBundleForX23(getCurrentActivity(),mappid));
            uploadParam.put("commit",ReactNativeManager.getInstance().getCommitByCode(getCurrentActivity(),mappid));
            uploadParam.put("label",ReactNativeManager.getInstance().getLabelByCode(getCurrentActivity(),mappid));
            uploadParam.put("sid",UUID.randomUUID().toString());
            X23Lib.writeLog(JSONTools.mergeJSONObject(getGlobalKV(), uploadParam).put("bundle", getRNBundleForX23()), X23Type.LoganTypeReactNativeRuntimeError);
        }catch (Exception e){
            e.printStackTrace();
        }

        //渲染异常弹窗
        try {
            ReactInstanceManager rim = ReactNativeManager.getInstance().getReactInstanceManagerByCode(getCurrentActivity(),mappid);
            // A soft error never closes the activity. Without enabled developer support, only the
            // log record is written.
            if (rim != null && rim.getDevSupportManager() != null && rim.getDevSupportManager().getDevSupportEnabled()) {
                rim.getDevSupportManager().showNewJSError(title, details, exceptionId);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 更新异常弹窗信息
     */
    @ReactMethod
    public void updateExceptionMessage(String title, ReadableArray details, int exceptionId) {
        LogUtils.i("applog", "------updateExceptionMessage,");

        try {
            JSONObject uploadParam = new JSONObject();
            // Logged as UpdateException with its own fresh sid, under the same X23Type as the two
            // report methods.
            uploadParam.put("n", "UpdateException");
            uploadParam.put("m", title);
            uploadParam.put("commit",ReactNativeManager.getInstance().getCommitByCode(getCurrentActivity(),mappid));
            uploadParam.put("label",ReactNativeManager.getInstance().getLabelByCode(getCurrentActivity(),mappid));
            uploadParam.put("sid",UUID.randomUUID().toString());
            X23Lib.writeLog(JSONTools.mergeJSONObject(getGlobalKV(), uploadParam).put("bundle", getRNBundleForX23()), X23Type.LoganTypeReactNativeRuntimeError);
        }catch (Exception e){
            e.printStackTrace();
        }

        //更新弹窗
        try {
            ReactInstanceManager rim = ReactNativeManager.getInstance().getReactInstanceManagerByCode(getCurrentActivity(),mappid);
            if (rim != null && rim.getDevSupportManager() != null && rim.getDevSupportManager().getDevSupportEnabled()) {
                // Refreshes the dialog already shown under this exceptionId with the new title and
                // details.
                rim.getDevSupportManager().updateJSError(title, details, exceptionId);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 关闭弹窗
     */
    @ReactMethod
    public void dismissRedbox() {
        //关闭异常弹窗
        try {
            // Hiding the dialog writes no log record, unlike the three report methods.
            ReactInstanceManager rim = ReactNativeManager.getInstance().getReactInstanceManagerByCode(getCurrentActivity(),mappid);
            if (rim != null && rim.getDevSupportManager() != null && rim.getDevSupportManager().getDevSupportEnabled()) {
                rim.getDevSupportManager().hideRedboxDialog();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the current activity's global key-values when the activity implements IGlobalKV.
     * Otherwise, or if that call throws, it returns a new empty object, and that result is the
     * base that uploadParam is merged onto.
     */
    private JSONObject getGlobalKV(){
        try{
            if(getCurrentActivity() instanceof IGlobalKV){
                return ((IGlobalKV) getCurrentActivity()).getGlobalKV();
            }
        }catch(Throwable e){
            e.printStackTrace();
        }
        return new JSONObject();
    }

    /**
     * Uses the same fallback as getGlobalKV, asking the activity for its bundle info for mappid.
     * This is the value that ends up under the bundle key of every record written here.
     */
    private JSONObject getRNBundleForX23(){
        try{
            if(getCurrentActivity() instanceof IGlobalKV){
                return ((IGlobalKV) getCurrentActivity()).getRNBundleForX23(getCurrentActivity(),mappid);
            }
        }catch(Throwable e){
            e.printStackTrace();
        }
        return new JSONObject();
    }

    /**
     * Returning true lets this module replace a module already registered under the same name,
     * instead of registration failing on the duplicate.
     */
    @Override
    public boolean canOverrideExistingModule() {
        return true;
    }

    @Override
    public String getName() {
        return NAME;
    }
}
