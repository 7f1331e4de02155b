/*
 * Decides whether a notification-permission prompt should be shown for a page type, and with which
 * texts. It uses a JSON config stored under "messagePop" and a per-period show counter stored
 * under "PermissionsNotification_Action". Both getPopSourceStr overloads read the config's "All"
 * object. Only when that object has an entry for the type do they call isShowPop, which both
 * checks and advances the counter, so each such call uses up one show. The two-argument overload
 * lets showPopType choose between the full popup and the floating title, recording "Take" and
 * "Delivery" in "PermissionsNotification_Type" so those types get the full popup once. One shared
 * instance comes from getInstance.
 */
package com.android.reactlibrary.notification.manager;

import android.content.Context;
import android.util.Log;

import com.android.reactlibrary.notification.utils.YumcNotificationUtils;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;

import org.json.JSONObject;

public class YumcPermissionsNotificationManager {

    private  static  YumcPermissionsNotificationManager yumcPermissionsNotificationManager;
    /**
     * Lazily creates the single shared instance; synchronized so concurrent first calls build only
     * one.
     */
    public static synchronized YumcPermissionsNotificationManager getInstance(){
        if (yumcPermissionsNotificationManager == null) {
            yumcPermissionsNotificationManager = new YumcPermissionsNotificationManager();
        }
        return yumcPermissionsNotificationManager;
    };

    /**
     * 获取弹窗标题和文字
     * result[0]：弹窗状态码，0表示显示弹窗，100000表示不显示弹窗
     * popType为1时：result[1]：标题，result[2]：内容，result[3]：广告图
     * 其他popType时：result[1]：浮层标题
     * @return
     */
    public String[] getPopSourceStr(Context context, String type,int popType){
        try{
            String messagePop = getMessagePopJson(context);
            // Expected shape: {"All": {"popNumber": "3", "popDateType": "Week", "<type>":
            // {"popTitle", "popSubtitle", "popPic", "floatingTitle"}}}. An empty config skips
            // straight to the final not-show result.
            if (StringUtils.isNotEmpty(messagePop)) {
                JSONObject messagePopJSON = new JSONObject(messagePop);
                //获取配置信息
                JSONObject allJson =messagePopJSON.getJSONObject("All");
                if(JSONUtils.isJsonHasKey(allJson,type)){
                    JSONObject jsonObject = allJson.getJSONObject(type);
                    // Reached only for configured types, so unconfigured types do not consume
                    // shows. getString also accepts a numeric popNumber, but the value must parse
                    // as an integer, or the throw ends in the not-show result.
                    boolean showPop = isShowPop(context,
                            Integer.valueOf(allJson.getString("popNumber")),
                            allJson.getString("popDateType"));

                    if (showPop) {
                        if (popType == 1) {
                        // A key missing from the type entry throws here after isShowPop has
                        // already counted the show, and the catch then returns the not-show
                        // result.
                        return new String[]{"0",jsonObject.getString("popTitle"),jsonObject.getString("popSubtitle"),jsonObject.getString("popPic")};
                    }else {
                        return new String[]{"0",jsonObject.getString("floatingTitle")};
                        }
                    } else {//弹窗次数超出限制，不推荐弹窗
                        return new String[]{"100000",""};
                    }
                }else{//页面类型未配置，不推荐弹窗
                    return new String[]{"100000",""};
                }
            }
        }catch(Throwable e){
            e.printStackTrace();
        }
        // Reached on an empty config or any exception, so callers see the same code as for a
        // refused prompt.
        return new String[]{"100000",""};
    }


    /**
     * Returns "" when reading throws, and callers treat that the same as no config.
     */
    private String getMessagePopJson(Context context) {
        try {
            return SmartStorageManager.getProperty("messagePop",context);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    public  String[] getPopSourceStr(Context context, String type){
        try{

            String  messagePop = getMessagePopJson(context);
            if (StringUtils.isNotEmpty(messagePop)) {
                JSONObject messagePopJSON = new JSONObject(messagePop);
                //获取配置信息
                JSONObject allJson =messagePopJSON.getJSONObject("All");
                if(JSONUtils.isJsonHasKey(allJson,type)){
                    JSONObject jsonObject = allJson.getJSONObject(type);
                    boolean showPop = isShowPop(context,
                            Integer.valueOf(allJson.getString("popNumber")),
                            allJson.getString("popDateType"));

                    if (showPop) {
                        // Called only after isShowPop has allowed the prompt. It returns 1 for
                        // every type other than Take or Delivery and for the first prompt of those
                        // two, and 2 later, which gives only floatingTitle.
                        if (showPopType(context,type) == 1) {
                            return new String[]{"0",jsonObject.getString("popTitle"),jsonObject.getString("popSubtitle"),jsonObject.getString("popPic")};
                        }else {
                            return new String[]{"0",jsonObject.getString("floatingTitle")};
                        }
                    } else {//弹窗次数超出限制，不推荐弹窗
                        return new String[]{"100000",""};
                    }
                }
            }
        }catch(Throwable e){
            e.printStackTrace();
        }
        return new String[]{"100000",""};
    }

    /**
     * 是否应该显示的逻辑处理
     * @param context
     * @param popNumber 每个周期内允许弹窗的最大次数
     * @param popDateType
     * @return
     */
    private boolean isShowPop(Context context,int popNumber,String popDateType){
        // The stored record is {"dateType", "number", "count"}: the period kind, the month or
        // week-of-year it was counted in, and the shows so far. Example with popNumber 3 and
        // "Week", stored {Week, 12, 2}, in week 12: count becomes 3 and the call returns true. The
        // next call in week 12 finds 3 < 3 false and returns false. The first call in week 13
        // resets count to 1 and number to 13 and returns true.
        boolean showPoop = true;
        try {
            JSONObject action = null;
            String messageAction = SmartStorageManager.getProperty("PermissionsNotification_Action", context);
            if (StringUtils.isNotEmpty(messageAction)) {
                action = new JSONObject(messageAction);
                String dateType = action.getString("dateType");
                if (popDateType.equals(dateType)) {
                    int beforDate = action.getInt("number");
                    int curDateNumber = 0;
                    if (dateType.equals("Month")) {
                        curDateNumber = YumcNotificationUtils.getMonthByDatestr();
                    } else if (dateType.equals("Week")) {
                        curDateNumber = YumcNotificationUtils.getWeekofyearByDatestr();
                    }

                    if (curDateNumber==beforDate) {
                        int showCount = action.getInt("count");
                        if (showCount < popNumber) { //在次数限制内
                            action.put("count",showCount+1);
                        }else{//次数超出限制
                            showPoop = false;
                        }
                    }else{//不同的日期(月，周...)
                        action.put("count",1);
                        if (dateType.equals("Month")) {
                            action.put("number",YumcNotificationUtils.getMonthByDatestr());
                        }else if (dateType.equals("Week")) {
                            action.put("number",YumcNotificationUtils.getWeekofyearByDatestr());
                        }
                    }
                }else{//不同的dateType （month---week)
                    // Switching the period kind discards the old count and starts at 1 in the new
                    // period.
                    action.put("count",1);
                    action.put("dateType",popDateType);
                    if (popDateType.equals("Month")) {
                        action.put("number",YumcNotificationUtils.getMonthByDatestr());
                    }else if (popDateType.equals("Week")) {
                        action.put("number",YumcNotificationUtils.getWeekofyearByDatestr());
                    }
                }
            }else{
                // First check ever: a new record starts at count 1 and the prompt is allowed.
                action = new JSONObject();
                action.put("count",1);
                action.put("dateType",popDateType);
                if (popDateType.equals("Month")) {
                    action.put("number",YumcNotificationUtils.getMonthByDatestr());
                }else if (popDateType.equals("Week")) {
                    action.put("number",YumcNotificationUtils.getWeekofyearByDatestr());
                }
            }

            // The record is saved on every path that reaches here, including a refusal, where it
            // is rewritten unchanged. An exception before this point leaves showPoop true and the
            // stored record as it was.
            SmartStorageManager.setProperty("PermissionsNotification_Action", action.toString(), context);
            Log.i("applog","------message_action,"+ action.toString());

        } catch (Throwable e) {
            e.printStackTrace();
        }

        return showPoop;
    }


    /**
     * Only "Take" and "Delivery" are tracked; any other type, or any failure, yields 1.
     */
    private int showPopType(Context context,String type){
        try{

            if (type.equals("Take")||type.equals("Delivery")) {//外卖--堂食和外卖 只弹一次
                String messageType = SmartStorageManager.getProperty("PermissionsNotification_Type", context);
                if (StringUtils.isNotEmpty(messageType)) {////有值
                    JSONObject type_json = new JSONObject(messageType);
                    // The presence of the key, whatever its value, marks the type as already
                    // prompted.
                    if (JSONUtils.isJsonHasKey(type_json,type)) {
                        return 2;
                    }else {
                        type_json.put(type,true);
                        SmartStorageManager.setProperty("PermissionsNotification_Type", type_json.toString(), context);
                        Log.i("applog","------message_type,"+ type_json.toString());
                        return 1;
                    }
                }else{
                    JSONObject type_json = new JSONObject();
                    type_json.put(type,true);
                    SmartStorageManager.setProperty("PermissionsNotification_Type", type_json.toString(), context);
                    Log.i("applog","------message_type,"+ type_json.toString());
                    return 1;
                }
            }
        }catch(Throwable e){
            e.printStackTrace();
        }
        return 1;
    }
}
