/*
 * React Native module exposed as "TalkingDataService" that forwards analytics events and page
 * start and end notices from JavaScript to TCAgent. Every method runs in the same order: log,
 * report the call and its arguments through LoganManager with a null app id, then call TCAgent.
 * Reporting failures are caught and printed, so the TCAgent call still runs. Only
 * onEventWithLabelAndParams also catches failures of the TCAgent call itself. ReadableMap
 * arguments are converted with toHashMap before they reach TCAgent.
 */
package com.bellelor.android.superapp.reactnative;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.ph.services.LoganManager;
import com.pelverix.android.log.LogUtils;

import org.apache.commons.lang.StringUtils;

public class TalkingDataService extends ReactContextBaseJavaModule {

    //构造函数
    public TalkingDataService(ReactApplicationContext reactContext) {
        super(reactContext);
    }


    @Override
    public String getName() {
        LogUtils.i("applog","------TalkingDataService,");
        return "TalkingDataService";
    }

    /**
     * 统计自定义事件发生次数
     * @param eventKey 事件名称
     */
    @ReactMethod
    public void onEvent(String eventKey) {
        try{
            LogUtils.i("applog","------onEvent,");
            // The app id argument is null here, unlike TabBarService, which passes its own id.
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), "onEvent", "onEvent", new Object[]{eventKey},this.getName(),null);
            LoganManager.getInstance().resolveReactMethodExecute("onEvent","");
        } catch (Throwable e){
            e.printStackTrace();
        }
        // This runs outside the try, so an exception from TCAgent propagates back to the bridge.
        TCAgent.onEvent(this.getCurrentActivity(),eventKey);
    }

    /**
     * 统计自定义事件发生次数
     * @param eventKey 事件名称
     * @param des 事件描述
     */
    @ReactMethod
    public void onEventWithLabel(String eventKey, String des) {
        try{
            LogUtils.i("applog","------onEventWithLabel,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), "onEventWithLabel", "onEventWithLabel", new Object[]{eventKey, des},this.getName(),null);
            LoganManager.getInstance().resolveReactMethodExecute("onEventWithLabel","");
        } catch (Throwable e){
            e.printStackTrace();
        }
        // The label des is passed as given, with no check for null or empty.
        TCAgent.onEvent(this.getCurrentActivity(),eventKey,des);
    }

    /**
     * 统计自定义事件发生次数
     * @param eventKey 事件名称
     * @param des 事件描述
     * @param eventDataJson Json对象格式事件自定义参数
     */
    @ReactMethod
    public void onEventWithExtraData(String eventKey, String des, ReadableMap eventDataJson) {
        try{
            LogUtils.i("applog","------onEventWithExtraData,");
            // The report receives the ReadableMap itself, not its converted HashMap.
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), "onEventWithExtraData", "onEventWithExtraData", new Object[]{eventKey, des, eventDataJson},this.getName(),null);
            LoganManager.getInstance().resolveReactMethodExecute("onEventWithExtraData","");
        } catch (Throwable e){
            e.printStackTrace();
        }
        // A null eventDataJson is reported as a null map, as in onEventWithLabelAndParams.
        TCAgent.onEvent(this.getCurrentActivity(),eventKey,des,eventDataJson == null ? null : eventDataJson.toHashMap());
    }

    /**
     * 统计自定义事件发生次数
     * @param eventKey 事件名称
     * @param eventDataJson Json对象格式事件自定义参数
     */
    @ReactMethod
    public void onEventWithParams(String eventKey, ReadableMap eventDataJson) {
        try{
            LogUtils.i("applog","------onEventWithParams,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), "onEventWithParams", "onEventWithParams", new Object[]{eventKey, eventDataJson},this.getName(),null);
            LoganManager.getInstance().resolveReactMethodExecute("onEventWithParams","");
        } catch (Throwable e){
            e.printStackTrace();
        }
        // No label is accepted here, so null fills the label position, and a missing map becomes
        // null instead of being converted.
        TCAgent.onEvent(this.getCurrentActivity(),eventKey,null,eventDataJson == null ? null : eventDataJson.toHashMap());
    }

    /**
     * 统计页面的浏览路径
     * @param pageName 页面名称
     */
    @ReactMethod
    public void onPageBegin(String pageName) {
        try{
            LogUtils.i("applog","------onPageBegin,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), "onPageBegin", "onPageBegin", new Object[]{pageName},this.getName(),null);
            LoganManager.getInstance().resolveReactMethodExecute("onPageBegin","");
        } catch (Throwable e){
            e.printStackTrace();
        }
        // Page start is reported against the current activity, which is null when no activity is
        // attached.
        TCAgent.onPageStart(this.getCurrentActivity(),pageName);
    }

    /**
     * 统计页面的浏览路径
     * @param pageName 页面名称
     */
    @ReactMethod
    public void onPageEnd(String pageName) {
        try{
            LogUtils.i("applog","------onPageEnd,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), "onPageEnd", "onPageEnd", new Object[]{pageName},this.getName(),null);
            LoganManager.getInstance().resolveReactMethodExecute("onPageEnd","");
        } catch (Throwable e){
            e.printStackTrace();
        }
        // Unlike onPageBegin, page end is reported against the React application context rather
        // than the current activity, so it does not depend on an activity being attached.
        TCAgent.onPageEnd(this.getReactApplicationContext(),pageName);
    }

    /**
     * Chooses among four TCAgent.onEvent calls by whether des is empty (null or zero length) and
     * whether eventDataJson is present, turning an empty label into null. For example, des "promo"
     * with a map {a: 1} reaches the last branch and sends eventKey, "promo" and {a=1}, while a
     * null des with no map sends eventKey, null, null.
     */
    @ReactMethod
    public void onEventWithLabelAndParams(String eventKey, String des, ReadableMap eventDataJson) {
        try{
            LogUtils.i("applog","------onEventWithLabelAndParams,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), "onEventWithLabelAndParams", "onEventWithLabelAndParams", new Object[]{eventKey, des, eventDataJson},this.getName(),null);
            LoganManager.getInstance().resolveReactMethodExecute("onEventWithLabelAndParams","");
        } catch (Throwable e){
            e.printStackTrace();
        }

        // Unlike the other methods, the TCAgent call is wrapped here, so its exceptions are
        // printed instead of reaching the bridge.
        try {
            if (StringUtils.isEmpty(des) && eventDataJson == null){
                TCAgent.onEvent(this.getCurrentActivity(), eventKey, null, null);
            } else if(StringUtils.isEmpty(des) && eventDataJson != null){
                TCAgent.onEvent(this.getCurrentActivity(), eventKey, null, eventDataJson.toHashMap());
            } else if(StringUtils.isNotEmpty(des) && eventDataJson == null){
                TCAgent.onEvent(this.getCurrentActivity(), eventKey, des, null);
            } else{
                // This branch is reached only when des is non-empty and eventDataJson is non-null,
                // so toHashMap is never called on null.
                TCAgent.onEvent(this.getCurrentActivity(), eventKey, des, eventDataJson.toHashMap());
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
