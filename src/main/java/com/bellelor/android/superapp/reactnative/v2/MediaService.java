/*
 * Exposes media actions to JavaScript: saving a base64 image to the system album, saving a local
 * path or http URL after a confirmation dialog, and checking silent mode. Each call is first
 * recorded with LoganManager under promise.toString(), and most outcomes are reported again under
 * the same key through resolveReactMethodExecute. Saving requests write-storage permission through
 * PermissionsUtil, then runs the save on a static thread pool shared by all instances. The promise
 * is resolved with an errCode/errStr map from getResult, with 0 on success and -1 otherwise.
 * Failures are resolved rather than rejected, so JavaScript must check errCode.
 */
package com.bellelor.android.superapp.reactnative.v2;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.util.Base64;
import android.view.View;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IUtilManager;
import com.belderia.android.json.JSONTools;
import com.bellelor.android.superapp.ui.CommonSelectDialogV2;
import com.bellelor.android.superapp.ui.DialogPhotoToAlbum1;
import com.bellelor.android.superapp.utils.SytemUtil;
import com.bellelor.ph.services.LoganManager;
import com.pelverix.android.log.LogUtils;
import com.pelverix.permission.PermissionListener;
import com.pelverix.permission.PermissionsUtil;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import org.json.JSONObject;

/**
 * 媒体处理相关
 *
 */
public class MediaService extends ReactContextBaseJavaModule {
    public Context context;

    /**
     * The queue is unbounded, so the pool below keeps at most its 5 core threads and queues any
     * further tasks instead of growing toward 10.
     */
    private static LinkedBlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<>();
    /**
     * The pool is static, so every MediaService instance shares these threads. The 5000 ms
     * keep-alive applies only to threads above the core size, which the unbounded queue keeps from
     * ever being created.
     */
    private static ThreadPoolExecutor threadPool = new ThreadPoolExecutor(5, 10, 5000, TimeUnit.MILLISECONDS, taskQueue);

    public MediaService(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
        context = reactContext;
    }

    //媒体处理

    /**
     * 将给定的 base64 地址的图片保存到系统相册。
     */
    @ReactMethod
    public void base64PhotoToAlbum(final String base64Str, final Promise promise) {
        try{
            // Records the call before any work starts. promise.toString() is the key that later
            // resolveReactMethodExecute calls use to match the outcome, and the base64 data itself
            // is not passed as an argument here.
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(),promise.toString(),"base64PhotoToAlbum",new Object[0],getName(),null);
        }catch(Throwable e){
            e.printStackTrace();
        }

        try {
            LogUtils.i("applog", "------base64PhotoToAlbum," + base64Str);

            // The service is looked up once per call on the calling thread and captured by the
            // callbacks below. A failed cast lands in the outer catch and resolves fail.
            final IUtilManager service = (IUtilManager) BeldeRia.singleton().getServiceLocator().lookupService("SMARTMOBILEUTIL_MANAGER");
            // The activity is captured now because the save runs later on a pool thread, where
            // getCurrentActivity() could return a different activity or null.
            final Activity activity = getCurrentActivity();
            // 权限请求间隔 48 小时
            PermissionsUtil.requestPermission(activity, 172800000L, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permission) {
                    // Decoding and saving run off the calling thread, and the promise is resolved
                    // from the pool thread.
                    threadPool.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Only the segment after the first comma is decoded, so the input
                                // must be in prefix,payload form. For "a,b,c" only b is decoded,
                                // and a string with no comma throws
                                // ArrayIndexOutOfBoundsException, which resolves fail.
                                byte[] bs = Base64.decode(base64Str.split(",")[1], Base64.DEFAULT);
                                // decodeByteArray returns null for bytes that are not a decodable
                                // image, and photoToAlbum then receives that null.
                                Bitmap bitmap = BitmapFactory.decodeByteArray(bs, 0, bs.length);
                                if (service.photoToAlbum(activity, bitmap)) {
                                    promise.resolve(JSONTools.getWritableMap(getResult(0, "success")));
                                    try{
                                        LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),getResult(0, "success"));
                                    }catch(Throwable e){
                                        e.printStackTrace();
                                    }
                                } else {
                                    promise.resolve(JSONTools.getWritableMap(getResult(-1, "fail")));
                                }
                            } catch (Exception e) {
                                promise.resolve(JSONTools.getWritableMap(getResult(-1, "fail")));
                                try{
                                    LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),getResult(-1, "fail"));
                                }catch(Throwable e1){
                                    e1.printStackTrace();
                                }
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public void permissionDenied(@NonNull String[] permission) {
                    // A denial resolves at once with -1 and the no-storage-permission text. Unlike
                    // savePhoto, no settings dialog is offered here.
                    promise.resolve(JSONTools.getWritableMap(getResult(-1, "无存储权限")));
                    try{
                        LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),getResult(-1, "无存储权限"));
                    }catch(Throwable e){
                        e.printStackTrace();
                    }
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } catch (Exception e) {
            // Reached when code on the calling thread throws, for example the service cast or the
            // permission request. Exceptions thrown inside the pool task are handled there
            // instead.
            promise.resolve(JSONTools.getWritableMap(getResult(-1, "fail")));
            try{
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),getResult(-1, "fail"));
            }catch(Throwable e1){
                e1.printStackTrace();
            }
            e.printStackTrace();
        }
    }

    /**
     * 保存照片
     */
    @ReactMethod
    public void photoToAlbum(final String photoFile, final Promise promise) {
        try{
            // Unlike base64PhotoToAlbum, this records the photo path or URL itself as the call's
            // argument.
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(),promise.toString(),"photoToAlbum",new Object[]{photoFile},getName(),null);
        }catch(Throwable e){
            e.printStackTrace();
        }

        try{
            // This only opens the confirmation dialog, so the promise stays pending until the user
            // taps one of its two buttons.
            openSavePhoteDialog(photoFile,promise);
        }catch(Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Builds the confirmation dialog: the first listener starts the save and the second resolves
     * -1 with cancel. Each listener dismisses the dialog after acting.
     */
    private void openSavePhoteDialog(final String photoFile,final Promise promise){
        final DialogPhotoToAlbum1 dialogPhotoToAlbum1 = DialogPhotoToAlbum1.show(getCurrentActivity(), false);
        dialogPhotoToAlbum1.setPhototoalbumTv1OnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // savePhoto only starts the permission request and pool task, so the dialog is
                // dismissed before the save finishes.
                savePhoto(photoFile,promise);
                dialogPhotoToAlbum1.dismiss();
            }
        });
        dialogPhotoToAlbum1.setPhototoalbumTv2OnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promise.resolve(JSONTools.getWritableMap(getResult(-1, "cancel")));
                try{
                    LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),getResult(-1, "cancel"));
                }catch(Throwable e){
                    e.printStackTrace();
                }
                dialogPhotoToAlbum1.dismiss();
            }
        });
    }

    /**
     * Follows the same permission and thread-pool flow as base64PhotoToAlbum. The difference is
     * that the source is a path or URL, and a denial opens the settings dialog instead of
     * resolving directly.
     */
    private void savePhoto(final String photoFile, final Promise promise) {
        try {
            LogUtils.i("applog", "------photoToAlbum," + photoFile);

            final IUtilManager service = (IUtilManager) BeldeRia.singleton().getServiceLocator().lookupService("SMARTMOBILEUTIL_MANAGER");
            final Activity activity = getCurrentActivity();
            // 权限请求间隔 48 小时
            PermissionsUtil.requestPermission(activity, 172800000L, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permission) {
                    threadPool.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Any string starting with http, including https URLs, goes to
                                // photoUrlToAlbum. Everything else, such as a file path, is passed
                                // as a local path to photoToAlbum.
                                if (photoFile.startsWith("http")) {
                                    if (service.photoUrlToAlbum(activity,photoFile)) {
                                        promise.resolve(JSONTools.getWritableMap(getResult(0, "success")));
                                        try{
                                            LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),getResult(0, "success"));
                                        }catch(Throwable e){
                                            e.printStackTrace();
                                        }
                                    } else {
                                        promise.resolve(JSONTools.getWritableMap(getResult(-1, "fail")));
                                        try{
                                            LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),getResult(-1, "fail"));
                                        }catch(Throwable e){
                                            e.printStackTrace();
                                        }
                                    }
                                } else {
                                    if (service.photoToAlbum(activity,photoFile)) {
                                        promise.resolve(JSONTools.getWritableMap(getResult(0, "success")));
                                        try{
                                            LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),getResult(0, "success"));
                                        }catch(Throwable e){
                                            e.printStackTrace();
                                        }
                                    } else {
                                        promise.resolve(JSONTools.getWritableMap(getResult(-1, "fail")));
                                        try{
                                            LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),getResult(-1, "fail"));
                                        }catch(Throwable e){
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // Covers exceptions from either save call, including a null
                                // photoFile, which throws at startsWith.
                                promise.resolve(JSONTools.getWritableMap(getResult(-1, "fail")));
                                try{
                                    LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),getResult(-1, "fail"));
                                }catch(Throwable e1){
                                    e1.printStackTrace();
                                }
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public void permissionDenied(@NonNull String[] permission) {
                    // Leaves the promise to openSettingDialog, which resolves it from whichever
                    // button the user picks.
                    openSettingDialog(promise);
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } catch (Exception e) {
            // Reached when the service cast or the permission request throws on the calling
            // thread.
            promise.resolve(JSONTools.getWritableMap(getResult(-1, "fail")));
            try{
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),getResult(-1, "fail"));
            }catch(Throwable e1){
                e1.printStackTrace();
            }
            e.printStackTrace();
        }
    }

    /**
     * Builds the result shape shared by every save path: errCode 0 with success, or -1 with fail,
     * cancel or the no-permission text. JSONTools.getWritableMap converts it for the promise,
     * while LoganManager receives the JSONObject itself.
     */
    private JSONObject getResult(final int errCode, final String errStr) {
        JSONObject result = new JSONObject();
        try {
            result.put("errCode", errCode);
            result.put("errStr", errStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Offers to open the app's system settings after a storage denial, and either choice in the
     * dialog resolves the promise with -1.
     */
    private void openSettingDialog(final Promise promise) {
        try {
            CommonSelectDialogV2.ISelectDialog iSelectDialog = new CommonSelectDialogV2.ISelectDialog() {
                @Override
                public void first() {
                    // first() is the cancel path and resolves -1 with cancel.
                    try {
                        promise.resolve(JSONTools.getWritableMap(getResult(-1,"cancel")));
                        try{
                            LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),getResult(-1, "cancel"));
                        }catch(Throwable e1){
                            e1.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void second() {
                    try {
                        // Opens this app's details page in system settings, where the user can
                        // grant storage permission by hand.
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getCurrentActivity().getPackageName(), null);
                        intent.setData(uri);
                        getCurrentActivity().startActivity(intent);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    // Resolves right after starting the settings screen, or after that launch
                    // fails, without waiting for the user to return. Saving after the permission
                    // is granted needs a new call from JavaScript.
                    promise.resolve(JSONTools.getWritableMap(getResult(-1, "无存储权限")));
                    try{
                        LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),getResult(-1, "无存储权限"));
                    }catch(Throwable e1){
                        e1.printStackTrace();
                    }
                }
            };
            CommonSelectDialogV2.show(getCurrentActivity(), false, false, getCurrentActivity().getResources().getString(2131624503), getCurrentActivity().getResources().getString(2131624504), "取消", "去设置", iSelectDialog);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查静默模式，返回true表示处于静默模式，false表示是非静默模式。
     */
    @ReactMethod
    public void checkSilentMode(final Promise promise) {
        try{
            // The call is recorded like the others, but no outcome is reported back to
            // LoganManager afterwards.
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(),promise.toString(),"checkSilentMode",new Object[0],getName(),null);
        }catch(Throwable e){
            e.printStackTrace();
        }

        try{
            // Resolves a bare boolean from SytemUtil rather than the errCode map, so callers read
            // the value directly.
            promise.resolve(SytemUtil.isSilentMode(getCurrentActivity()));
        }catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Nonnull
    @Override
    public String getName() {
        return "MediaService";
    }
}
