/*
 * Exposes two React Native bridge calls that take the same map of event fields from JavaScript:
 * one adds a calendar event and one checks for an existing one. Each call records itself with
 * LoganManager, keyed by the promise's toString. It then converts the map to JSON and reads seven
 * optional fields, using empty-string or zero defaults. It asks for READ_CALENDAR and
 * WRITE_CALENDAR before anything reaches CalendarReminderUtils. Results go to JavaScript only
 * through resolve, never reject: the add call sends a boolean and the query call sends an
 * errCode/errMsg map built by getResolveData. Every settled value is also reported to LoganManager
 * under the same promise key, and logging failures are swallowed so they cannot change the result.
 */
package com.bellelor.android.superapp.reactnative;

import android.Manifest;
import android.content.Context;
import android.support.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.belderia.android.json.JSONTools;
import com.bellelor.android.superapp.utils.CalendarReminderUtils;
import com.bellelor.ph.services.LoganManager;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.log.LogUtils;
import com.pelverix.permission.PermissionListener;
import com.pelverix.permission.PermissionsUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class CalendarService extends ReactContextBaseJavaModule {
    public Context mcontext;
    public CalendarService(ReactApplicationContext reactContext) {
        super(reactContext);
        this.mcontext = reactContext;
    }

    /**
     * React Native registers the module under the string returned here, so JavaScript reaches it
     * as CalendarService; changing it breaks every caller on that side.
     */
    @Override
    public String getName() {
        LogUtils.i("applog","------CalendarService,");
        return "CalendarService";
    }

    /**
     * Resolves true only when CalendarReminderUtils.addCalendarEvent reports success after both
     * calendar permissions are granted, and false on denial, insert failure or bad input.
     */
    @ReactMethod
    public void createEventInNamedCalendar(ReadableMap params, Promise promise) {
        try {
            LogUtils.i("applog","------createEventInNamedCalendar,");
            // Logged before any work is done, keyed by promise.toString(); every
            // resolveReactMethodExecute below uses the same key so the two log entries pair up. It
            // has its own try so a logging failure still lets the event be created.
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(),  "createEventInNamedCalendar",new Object[]{params},getName(),null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            // A JSONException from this conversion, or from getString/getLong on a value that
            // cannot be coerced, falls to the outer catch, which resolves false.
            JSONObject eventObject = JSONTools.toJSONObject(params);
            String calendarName = "";
            // Every field is optional: a missing key keeps its default, so {title: "Gym"} gives
            // calendarName "", startDate 0, endDate 0 and reminderMinutes 0, and the call still
            // goes ahead with those values.
            if (JSONUtils.isJsonHasKey(eventObject, "calendarName")) {
                calendarName = eventObject.getString("calendarName");
            }
            String title = "";
            if (JSONUtils.isJsonHasKey(eventObject, "title")) {
                title = eventObject.getString("title");
            }
            String eventLocation = "";
            if (JSONUtils.isJsonHasKey(eventObject, "eventLocation")) {
                eventLocation = eventObject.getString("eventLocation");
            }
            String notes = "";
            if (JSONUtils.isJsonHasKey(eventObject, "notes")) {
                notes = eventObject.getString("notes");
            }
            long startDate = 0;
            if (JSONUtils.isJsonHasKey(eventObject, "startDate")) {
                startDate = eventObject.getLong("startDate");
            }
            long endDate = 0;
            if (JSONUtils.isJsonHasKey(eventObject, "endDate")) {
                endDate = eventObject.getLong("endDate");
            }
            long reminderMinutes = 0;
            if (JSONUtils.isJsonHasKey(eventObject, "reminderMinutes")) {
                reminderMinutes = eventObject.getLong("reminderMinutes");
            }

            // These final copies exist because the anonymous PermissionListener below captures
            // them.
            final String finalCalendarName = calendarName;
            final String finalTitle = title;
            final String finalNotes = notes;
            final long finalStartDate = startDate;
            final long finalEndDate = endDate;
            final long finalReminderMinutes = reminderMinutes;
            // The long argument is 2880 × 60 × 1000 = 172,800,000 milliseconds, or 48 hours. All
            // further work happens inside the listener, so the promise stays pending until one of
            // its callbacks runs.
            PermissionsUtil.requestPermission(getCurrentActivity(),
                    2880 * 60 * 1000L,
                    new PermissionListener() {
                        @Override
                        public void permissionGranted(@NonNull String[] permissions) {
                            //用户允许改权限
                            if (CalendarReminderUtils.addCalendarEvent(getCurrentActivity(),
                                    finalCalendarName, finalTitle,
                                    finalNotes, finalStartDate,
                                    finalEndDate, finalReminderMinutes)) {
                                promise.resolve(true);
                                try {
                                    LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),true);
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            } else {
                                promise.resolve(false);
                                try {
                                    LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),false);
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void permissionDenied(@NonNull String[] permissions) {
                            // Denial resolves false, the same value as a failed insert, so
                            // JavaScript gets no separate signal for missing permission.
                            promise.resolve(false);
                            try {
                                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),false);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    Manifest.permission.READ_CALENDAR,
                    Manifest.permission.WRITE_CALENDAR
            );
        } catch (Exception e) {
            // Any exception thrown before the permission request, mostly while parsing JSON,
            // resolves false instead of rejecting.
            e.printStackTrace();
            promise.resolve(false);

            try {
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),false);
            } catch (Throwable e1){
                e1.printStackTrace();
            }
        }
    }

    /**
     * Parses the same fields with the same defaults as createEventInNamedCalendar and passes them
     * to CalendarReminderUtils.queryEventInNamedCalendar; the int it returns picks the reply.
     */
    @ReactMethod
    public void queryEventInNamedCalendar(ReadableMap params, Promise promise) {
        try {
            LogUtils.i("applog","------queryEventInNamedCalendar,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(),  "queryEventInNamedCalendar",new Object[]{params},getName(),null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            JSONObject eventObject = JSONTools.toJSONObject(params);
            String calendarName = "";
            if (JSONUtils.isJsonHasKey(eventObject, "calendarName")) {
                calendarName = eventObject.getString("calendarName");
            }
            String title = "";
            if (JSONUtils.isJsonHasKey(eventObject, "title")) {
                title = eventObject.getString("title");
            }
            String eventLocation = "";
            if (JSONUtils.isJsonHasKey(eventObject, "eventLocation")) {
                eventLocation = eventObject.getString("eventLocation");
            }
            String notes = "";
            if (JSONUtils.isJsonHasKey(eventObject, "notes")) {
                notes = eventObject.getString("notes");
            }
            long startDate = 0;
            if (JSONUtils.isJsonHasKey(eventObject, "startDate")) {
                startDate = eventObject.getLong("startDate");
            }
            long endDate = 0;
            if (JSONUtils.isJsonHasKey(eventObject, "endDate")) {
                endDate = eventObject.getLong("endDate");
            }
            long reminderMinutes = 0;
            if (JSONUtils.isJsonHasKey(eventObject, "reminderMinutes")) {
                reminderMinutes = eventObject.getLong("reminderMinutes");
            }

            final String finalCalendarName = calendarName;
            final String finalTitle = title;
            final String finalNotes = notes;
            final long finalStartDate = startDate;
            final long finalEndDate = endDate;
            final long finalReminderMinutes = reminderMinutes;
            PermissionsUtil.requestPermission(getCurrentActivity(),
                    2880 * 60 * 1000L,
                    new PermissionListener() {
                        @Override
                        public void permissionGranted(@NonNull String[] permissions) {
                            //用户允许改权限
                            int result = CalendarReminderUtils.queryEventInNamedCalendar(getCurrentActivity(),
                                    finalCalendarName, finalTitle,
                                    finalNotes, finalStartDate,
                                    finalEndDate, finalReminderMinutes);
                            if (result == 0) {
                                // Resolves a map such as {errCode: 0, errMsg: ...}; the Logan
                                // entry records the same pair as a two-element JSONArray [code,
                                // message].
                                promise.resolve(JSONTools.getWritableMap(getResolveData(result, "没有该提醒")));
                                try {
                                    JSONArray resultArray = new JSONArray();
                                    resultArray.put(result);
                                    resultArray.put("没有该提醒");
                                    LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),resultArray);
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            } else if (result == 1) {
                                promise.resolve(JSONTools.getWritableMap(getResolveData(result, "已有该提醒")));
                                try {
                                    JSONArray resultArray = new JSONArray();
                                    resultArray.put(result);
                                    resultArray.put("已有该提醒");
                                    LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),resultArray);
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            } else {
                                promise.resolve(JSONTools.getWritableMap(getResolveData(result, "查询失败")));
                                try {
                                    JSONArray resultArray = new JSONArray();
                                    resultArray.put(result);
                                    resultArray.put("查询失败");
                                    LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),resultArray);
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void permissionDenied(@NonNull String[] permissions) {
                            // Denial is reported as errCode -1 with the failure message, the same
                            // shape that a parse error produces.
                            promise.resolve(JSONTools.getWritableMap(getResolveData(-1, "查询失败")));
                            try {
                                JSONArray resultArray = new JSONArray();
                                resultArray.put(-1);
                                resultArray.put("查询失败");
                                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),resultArray);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    Manifest.permission.READ_CALENDAR,
                    Manifest.permission.WRITE_CALENDAR
            );
        } catch (Exception e) {
            e.printStackTrace();
            // Parse failures also resolve with errCode -1 instead of rejecting, so the JavaScript
            // side only has to branch on errCode.
            promise.resolve(JSONTools.getWritableMap(getResolveData(-1, "查询失败")));
            try {
                JSONArray resultArray = new JSONArray();
                resultArray.put(-1);
                resultArray.put("查询失败");
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),resultArray);
            } catch (Throwable e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Builds the {errCode, errMsg} object used by every query reply; for example (1, msg) gives
     * {"errCode":1,"errMsg":msg}. put declares the checked JSONException, hence the catch; if it
     * ever fired, the partly filled object would still be returned.
     */
    private JSONObject getResolveData(int errCode, String errMsg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("errCode", errCode);
            jsonObject.put("errMsg", errMsg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
