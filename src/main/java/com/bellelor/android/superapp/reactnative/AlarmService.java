/*
 * Exposes two React Native methods for the system clock app: cancelAlarm opens the alarm list, and
 * setAlarm asks for a new alarm repeating on all seven days without showing the clock UI. Results
 * are resolved, never rejected, as a JSON string with errCode 0 and "success" or errCode -1 and
 * "fail", and each call and result is also reported to LoganManager.
 */
package com.bellelor.android.superapp.reactnative;

import android.content.Context;
import android.content.Intent;
import android.provider.AlarmClock;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.belderia.android.json.JSONTools;
import com.bellelor.ph.services.LoganManager;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

public class AlarmService extends ReactContextBaseJavaModule {
    public Context mcontext;

    public AlarmService(ReactApplicationContext reactContext) {
        super(reactContext);
        mcontext = reactContext;
    }

    @Override
    public String getName() {
        return "AlarmService";
    }

    @ReactMethod
    public void cancelAlarm(Promise promise) {
        try {
            // promise.toString() runs before the null check below, so a null promise throws here
            // into the catch and then returns at the check.
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "cancelAlarm", new Object[]{}, getName(), null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (promise == null) {
            return;
        }
        try {
            // There is no resolveActivity check here: if no app handles the intent, or there is no
            // current activity, the exception lands in the catch and the result is "fail".
            Intent i = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
            getCurrentActivity().startActivity(i);
            promise.resolve("{\"errCode\":0,\"msg\":\"success\"}");
            try {
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), "{\"errCode\":0,\"msg\":\"success\"}");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            promise.resolve("{\"errCode\":-1,\"msg\":\"fail\"}");
            try {
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), "{\"errCode\":-1,\"msg\":\"fail\"}");
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
    }

    @ReactMethod
    public void setAlarm(ReadableMap options, Promise promise) {
        try {
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "setAlarm", new Object[]{options}, getName(), null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (promise == null) {
            return;
        }
        try {
            // options must hold message, hour and minutes; a missing or non-numeric value throws
            // JSONException and resolves "fail".
            JSONObject params = JSONTools.toJSONObject(options);
            String message = params.getString("message");
            int hour = params.getInt("hour");
            // Hour and minutes go to the clock app unchecked; AlarmClock expects 0–23 and 0–59.
            int minutes = params.getInt("minutes");

            //以整型创建一个List,存放闹钟在一周的哪几天启动闹钟
            ArrayList<Integer> day_list = new ArrayList<Integer>();
            // EXTRA_DAYS takes Calendar day constants, so listing all seven makes the alarm repeat
            // daily.
            day_list.add(Calendar.MONDAY);
            day_list.add(Calendar.TUESDAY);
            day_list.add(Calendar.WEDNESDAY);
            day_list.add(Calendar.THURSDAY);
            day_list.add(Calendar.FRIDAY);
            day_list.add(Calendar.SATURDAY);
            day_list.add(Calendar.SUNDAY);

            // EXTRA_SKIP_UI asks the clock app to create the alarm without opening its own screen.
            Intent alarmIntent = new Intent(AlarmClock.ACTION_SET_ALARM)
                    .putExtra(AlarmClock.EXTRA_HOUR, hour)
                    .putExtra(AlarmClock.EXTRA_MINUTES, minutes)
                    .putExtra(AlarmClock.EXTRA_MESSAGE, message)
                    .putExtra(AlarmClock.EXTRA_VIBRATE, true)
                    .putExtra(AlarmClock.EXTRA_DAYS, day_list)
                    .putExtra(AlarmClock.EXTRA_SKIP_UI, true);

            // Checking for a handler first turns a missing clock app into a "fail" result instead
            // of an exception.
            if (alarmIntent.resolveActivity(getCurrentActivity().getPackageManager()) != null) {
                getCurrentActivity().startActivity(alarmIntent);
                promise.resolve("{\"errCode\":0,\"msg\":\"success\"}");
                try {
                    LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), "{\"errCode\":0,\"msg\":\"success\"}");
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } else {
                promise.resolve("{\"errCode\":-1,\"msg\":\"fail\"}");
                try {
                    LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), "{\"errCode\":-1,\"msg\":\"fail\"}");
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            promise.resolve("{\"errCode\":-1,\"msg\":\"fail\"}");
            try {
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), "{\"errCode\":-1,\"msg\":\"fail\"}");
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
    }
}
