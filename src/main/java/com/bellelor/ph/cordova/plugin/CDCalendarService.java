/*
 * Cordova plugin that creates a calendar event, or checks whether one exists, on the page's
 * behalf. Each action expects args[0] to be the text of a JSON object with calendarName, title,
 * notes, startDate, endDate and reminderMinutes. Missing keys default to "" or 0. Both handlers
 * request calendar read and write permission and call CalendarReminderUtils in the granted
 * callback. Every outcome, failure included, is sent with OK status: a boolean for creation, or
 * {errCode, errMsg} for the query.
 */
package com.bellelor.ph.cordova.plugin;

import android.Manifest;
import android.support.annotation.NonNull;

import com.bellelor.android.superapp.utils.CalendarReminderUtils;
import com.pelverix.android.log.LogUtils;
import com.pelverix.cordova.CallbackContext;
import com.pelverix.cordova.LoganCordovaManager;
import com.pelverix.permission.PermissionListener;
import com.pelverix.permission.PermissionsUtil;

import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CDCalendarService extends CordovaPlugin {

    /**
     * Rewritten on every execute call. Each handler captures its own callback as a final
     * parameter, so a later call does not redirect an earlier reply.
     */
    private CallbackContext mCallbackContext;

    @Override
    public boolean execute(String action, JSONArray args, org.apache.cordova.CallbackContext callbackContext) throws JSONException {
        LogUtils.i("applog", "------CDCalendarService,action=" + action);
        try {
            LoganCordovaManager.getInstance().beforeCordovaExecute(callbackContext.toString(),action,args,"calendarService");
            // If the hook or the wrapping throws, this field keeps its previous value, and
            // dispatch below still runs with it.
            mCallbackContext = new CallbackContext(callbackContext);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Action names are compared without regard to case. Any other name goes to super.execute,
        // which returns false.
        if ("createEventInNamedCalendar".equalsIgnoreCase(action)) {
            return createEventInNamedCalendar(args, mCallbackContext);
        } else if ("queryEventInNamedCalendar".equalsIgnoreCase(action)) {
            return queryEventInNamedCalendar(args, mCallbackContext);
        }
        return super.execute(action, args, callbackContext);
    }

    /**
     * 在系统日历创建一个事件
     *
     * @param args
     * @param callbackContext
     * @return
     *
     calendarName:calendar name
     title:event title
     notes:event detail
     startDate:event begin time, unit is millisecond(ms)
     endDate:event end time, unit is millisecond(ms)
     reminderMinutes:remind time, unit is minute
     */
    private boolean createEventInNamedCalendar(JSONArray args, final CallbackContext callbackContext) throws JSONException {
        try {
            LogUtils.i("applog", "------createEventInNamedCalendar," + args.toString());

            // args[0] must be a string holding a JSON object. A missing element or bad JSON throws
            // JSONException, which the catch below turns into a false reply.
            JSONObject orderObject = new JSONObject(args.getString(0));
            String calendarName = com.pelverix.android.common2.json.JSONUtils.isJsonHasKey(orderObject, "calendarName") ? orderObject.getString("calendarName")
                    : "";
            String title = com.pelverix.android.common2.json.JSONUtils.isJsonHasKey(orderObject, "title") ? orderObject.getString("title")
                    : "";
            String eventLocation = com.pelverix.android.common2.json.JSONUtils.isJsonHasKey(orderObject, "eventLocation") ? orderObject.getString("eventLocation")
                    : "";
            String notes = com.pelverix.android.common2.json.JSONUtils.isJsonHasKey(orderObject, "notes") ? orderObject.getString("notes")
                    : "";
            // startDate and endDate are read as milliseconds, and reminderMinutes as minutes. A
            // missing key becomes 0.
            long startDate = com.pelverix.android.common2.json.JSONUtils.isJsonHasKey(orderObject, "startDate") ? orderObject.getLong("startDate")
                    : 0;
            long endDate = com.pelverix.android.common2.json.JSONUtils.isJsonHasKey(orderObject, "endDate") ? orderObject.getLong("endDate")
                    : 0;
            long reminderMinutes = com.pelverix.android.common2.json.JSONUtils.isJsonHasKey(orderObject, "reminderMinutes") ? orderObject.getLong("reminderMinutes")
                    : 0;
            // The window passed to PermissionsUtil is 172,800,000 ms (2 * 24 * 3600 * 1000, i.e.
            // 48 hours).
            PermissionsUtil.requestPermission(cordova.getActivity(), 2 * 24 * 3600 * 1000L, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permission) {
                    // The result is a boolean. A failed insert, a permission denial and a parse
                    // error all reach the page as the same OK result with false.
                    if (CalendarReminderUtils.addCalendarEvent(cordova.getActivity(), calendarName, title, notes, startDate, endDate, reminderMinutes)) {
                        callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, true));
                    } else {
                        callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, false));
                    }
                }

                @Override
                public void permissionDenied(@NonNull String[] permission) {
                    callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, false));
                }
            }, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);


        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure also replies false, so the page always gets an answer from this
            // handler.
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, false));
        }
        return true;
    }

    /**
     * 查询某个事件提醒是否存在
     * @param args
     * @param callbackContext
     * @return
     calendarName:calendar name
     title:event title
     notes:event detail
     startDate:event begin time, unit is millisecond(ms)
     endDate:event end time, unit is millisecond(ms)
     reminderMinutes:remind time, unit is minute
     errCode: 0,表示没有此提醒；1,提醒已添加；-1表示查询失败或没有权限
     */
    private boolean queryEventInNamedCalendar(JSONArray args, final CallbackContext callbackContext) throws JSONException {
        try {
            LogUtils.i("applog", "------createEventInNamedCalendar," + args.toString());

            JSONObject orderObject = new JSONObject(args.getString(0));
            String calendarName = com.pelverix.android.common2.json.JSONUtils.isJsonHasKey(orderObject, "calendarName") ? orderObject.getString("calendarName")
                    : "";
            String title = com.pelverix.android.common2.json.JSONUtils.isJsonHasKey(orderObject, "title") ? orderObject.getString("title")
                    : "";
            String eventLocation = com.pelverix.android.common2.json.JSONUtils.isJsonHasKey(orderObject, "eventLocation") ? orderObject.getString("eventLocation")
                    : "";
            String notes = com.pelverix.android.common2.json.JSONUtils.isJsonHasKey(orderObject, "notes") ? orderObject.getString("notes")
                    : "";
            long startDate = com.pelverix.android.common2.json.JSONUtils.isJsonHasKey(orderObject, "startDate") ? orderObject.getLong("startDate")
                    : 0;
            long endDate = com.pelverix.android.common2.json.JSONUtils.isJsonHasKey(orderObject, "endDate") ? orderObject.getLong("endDate")
                    : 0;
            long reminderMinutes = com.pelverix.android.common2.json.JSONUtils.isJsonHasKey(orderObject, "reminderMinutes") ? orderObject.getLong("reminderMinutes")
                    : 0;
            PermissionsUtil.requestPermission(cordova.getActivity(), 2 * 24 * 3600 * 1000L, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permission) {
                    // Maps the util's integer onto errCode. 0 means "没有该提醒" and 1 means "已有该提醒".
                    // Any other value, for example 2, becomes errCode -1 with "查询失败".
                    int type = CalendarReminderUtils.queryEventInNamedCalendar(cordova.getActivity(), calendarName, title, notes, startDate, endDate, reminderMinutes);
                    if (type == 0) {
                        callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, getResolveData(type, "没有该提醒")));
                    } else if (type == 1) {
                        callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, getResolveData(type, "已有该提醒")));
                    } else {
                        callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, getResolveData(-1, "查询失败")));
                    }
                }

                @Override
                public void permissionDenied(@NonNull String[] permission) {
                    // Denial uses the same -1 / "查询失败" reply as a failed query, so the page cannot
                    // tell the two apart.
                    callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, getResolveData(-1, "查询失败")));
                }
            }, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);


        } catch (Exception e) {
            e.printStackTrace();
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, getResolveData(-1, "查询失败")));
        }
        return true;
    }

    /**
     * Builds {"errCode": type, "errMsg": msg}. For example, (1, "已有该提醒") gives
     * {"errCode":1,"errMsg":"已有该提醒"}.
     */
    private JSONObject getResolveData(int type, String msg) {
        JSONObject orderObject = new JSONObject();
        try {
            orderObject.put("errCode", type);
            orderObject.put("errMsg", msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return orderObject;
    }

}
