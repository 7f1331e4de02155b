/*
 * Exposes a React Native module named RNYumcPermissions whose methods report permission and
 * notification state to JavaScript and open settings or notification prompts. checkPermissions
 * asks PermissionsUtil and YumcNotificationUtils about each permission and builds one JSON object
 * per permission through getPermissionJs. It then converts the array with JSONTools before
 * resolving. The prompt methods read pop-up content from YumcPermissionsNotificationManager as a
 * string array and post a dialog or bottom window to the current activity's UI thread. Every
 * method catches its own exceptions, and none of them rejects a promise.
 */
package com.android.reactlibrary;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.android.reactlibrary.notification.NotificationProvider;
import com.android.reactlibrary.notification.manager.NatificationBottomWindow2Manager;
import com.android.reactlibrary.notification.manager.NotificationBottomWindowManager;
import com.android.reactlibrary.notification.manager.YumcPermissionsNotificationManager;
import com.android.reactlibrary.notification.utils.YumcNotificationUtils;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.pelverix.permission.PermissionsUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RNYumcPermissionsModule extends ReactContextBaseJavaModule {

    public RNYumcPermissionsModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RNYumcPermissions";
    }

    @ReactMethod
    public void checkPermissions(Promise promise) {
        try {
            JSONArray jsonArray = new JSONArray();
            Activity currentActivity = getCurrentActivity();
            boolean cameraHasPermission = PermissionsUtil.hasPermission(currentActivity, android.Manifest.permission.CAMERA);
            boolean storageHasPermission = PermissionsUtil.hasPermission(getCurrentActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            boolean locationHasPermission = PermissionsUtil.hasPermission(getCurrentActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION);
            boolean recordAudioHasPermission = PermissionsUtil.hasPermission(getCurrentActivity(), android.Manifest.permission.RECORD_AUDIO);
            jsonArray.put(getPermissionJs("location", locationHasPermission ? 1 : 0, PermissionsType.Location));
            jsonArray.put(getPermissionJs("camera", cameraHasPermission ? 1 : 0, PermissionsType.Camera));
            jsonArray.put(getPermissionJs("photos", storageHasPermission ? 1 : 0, PermissionsType.Photos));
            jsonArray.put(getPermissionJs("microphone", recordAudioHasPermission ? 1 : 0, PermissionsType.RecordAudio));
            // The notification check has its own try, so a failure there drops only the last entry
            // and the four permission entries are still returned.
            try {
                boolean notificationHasPermission = YumcNotificationUtils.isNotificationEnabled(getCurrentActivity());
                jsonArray.put(getPermissionJs("notification", notificationHasPermission ? 1 : 0, PermissionsType.Notification));
            } catch (Throwable e) {
                e.printStackTrace();
            }
            promise.resolve(JSONTools.getWritableArray(jsonArray));
        } catch (Throwable e) {
            e.getMessage();
            promise.resolve(null);
        }
    }

    /**
     * Builds one entry: ("camera", 1, Camera) gives {"name":"camera","status":1,"code":2}. If a
     * put fails, the object keeps the fields added before it.
     */
    private JSONObject getPermissionJs(String name, int status, PermissionsType permissionsType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", name);
            jsonObject.put("status", status);
            jsonObject.put("code", permissionsType.getType());
        } catch (Throwable e) {
            e.getMessage();
        }
        return jsonObject;
    }

    @ReactMethod
    public void openPermissionSetting(int code) {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getCurrentActivity().getPackageName(), null);
            intent.setData(uri);
            getCurrentActivity().startActivity(intent);
        } catch (Throwable e) {
            e.getMessage();
        }
    }

    @ReactMethod
    public void showNotificationAlert(String businessType) {
        try {
            if (!YumcNotificationUtils.isNotificationEnabled(getCurrentActivity())) {
                String[] popDetailJsonArr = YumcPermissionsNotificationManager.getInstance().getPopSourceStr(getCurrentActivity(), businessType);
                // A non-numeric first element makes Integer.valueOf throw, which lands in the
                // catch, so nothing is shown.
                final int type = Integer.valueOf(popDetailJsonArr[0]);
                if (type == 0) {
                    // More than two entries carry a full dialog, otherwise only a banner title
                    if (popDetailJsonArr.length > 2) {
                        final String popTitle = popDetailJsonArr[1];
                        final String popSubtitle = popDetailJsonArr[2];
                        final String popPic = popDetailJsonArr[3];
                        // Dialogs and windows have to be created on the main thread, while React
                        // methods run off it, so the work is posted with runOnUiThread.
                        getCurrentActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                NotificationProvider.showNotificationDialog(getCurrentActivity(), true, popTitle, popSubtitle, popPic, businessType);
                            }
                        });
                    } else {
                        final String floatingTitle = popDetailJsonArr[1];
                        getCurrentActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                NotificationBottomWindowManager.getInstance().showNatificationBottom(getCurrentActivity(), floatingTitle,businessType);
                            }
                        });
                    }
                }
            }
        } catch (Throwable e) {
            e.getMessage();
        }
    }

    @ReactMethod
    public void showNotificationBanner(String businessType){
        try {
            if (!YumcNotificationUtils.isNotificationEnabled(getCurrentActivity())) {
                String[] popDetailJsonArr = YumcPermissionsNotificationManager.getInstance().getPopSourceStr(getCurrentActivity(),businessType,2);
                final int type = Integer.valueOf(popDetailJsonArr[0]);
                if (type == 0) {
                   final String floatingTitle = popDetailJsonArr[1];
                    getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            NotificationBottomWindowManager.getInstance().showNatificationBottom(getCurrentActivity(), floatingTitle,businessType);
                        }
                    });
                }
            }
        }catch (Throwable throwable){
            throwable.getMessage();
        }
    }

    @ReactMethod
    public void checkPushService(final Promise promise) {
        try {
            final boolean notificationEnabled = YumcNotificationUtils.isNotificationEnabled(getCurrentActivity());
            Map<String, Object> paramMap = new HashMap<>();
            if (notificationEnabled) {
                paramMap.put("pushServices", 1);
            } else {
                paramMap.put("pushServices", 0);
            }
            promise.resolve(new JSONObject(paramMap).toString());
            if (!notificationEnabled){
                NatificationBottomWindow2Manager.getInstance().showNatificationBottom(getCurrentActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void removePushServiceBanner() {
        try {
            NatificationBottomWindow2Manager.getInstance().removeWindow(getCurrentActivity());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
