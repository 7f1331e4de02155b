/*
 * Cordova plugin that saves images to the phone album and reports whether the phone is in silent
 * mode. photoToAlbum first shows a confirm dialog. On confirm, it requests storage permission and
 * saves an http(s) URL or a local path on the Cordova thread pool. base64PhotoToAlbum decodes a
 * data-URL string into a Bitmap and saves it the same way, asking for permission only when it is
 * not already held. Save outcomes go through photoToAlbumOK (OK status, code 0) or resultERROR
 * (ERROR status, code -1), both built by SocialJsonUtil.
 */
package com.bellelor.ph.cordova.plugin;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.Base64;
import android.view.View;

import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IUtilManager;
import com.hp.belderia.utils.SocialJsonUtil;
import com.bellelor.android.superapp.ui.CommonSelectDialogV2;
import com.bellelor.android.superapp.ui.DialogPhotoToAlbum1;
import com.bellelor.android.superapp.utils.SytemUtil;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;
import com.pelverix.cordova.LoganCordovaManager;
import com.pelverix.permission.PermissionListener;
import com.pelverix.permission.PermissionsUtil;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 多媒体相关的接口
 */
public class CDMediaService extends CordovaPlugin {

    public static final String COMMAND_PHOTOTOABUM = "photoToAlbum";//网络或本地图片存储到相册
    public static final String COMMAND_BASE64_PHOTOTOABUM = "base64PhotoToAlbum";//base64存储到相册
    public static final String COMMAND_CHECKSILENTMODE = "checkSilentMode";//手机是否处于静音模式

    /**
     * This plugin uses the plain Cordova CallbackContext and wraps it in the com.pelverix type for the
     * handlers.
     */
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        try {
            // The logging hook runs first. Any exception here or in dispatch is printed, and the
            // call then falls to super.execute.
            LoganCordovaManager.getInstance().beforeCordovaExecute(callbackContext.toString(), action, args, "mediaService");
            com.pelverix.cordova.CallbackContext mCallbackContext = new com.pelverix.cordova.CallbackContext(callbackContext);
            // Only logs a stored property. It has no effect on dispatch.
            LogUtils.i("applog", "------web_url," + SmartStorageManager.getProperty("KEY_SYSWEB_URL", cordova.getActivity()));
            if (COMMAND_PHOTOTOABUM.equalsIgnoreCase(action)) {//网络或本地图片存储到相册
                return photoToAlbum(args, mCallbackContext);
            } else if (COMMAND_BASE64_PHOTOTOABUM.equalsIgnoreCase(action)) {
                //base64存储到相册
                return base64PhotoToAlbum(args, mCallbackContext);
            } else if (COMMAND_CHECKSILENTMODE.equalsIgnoreCase(action)) {
                //手机是否处于静音模式
                return checkSilentMode(args, mCallbackContext);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.execute(action, args, callbackContext);
    }

    /**
     * 将sd网络图片存储到手机相册
     *
     * @param args
     * @return
     */
    @SuppressLint("NewApi")
    private boolean photoToAlbum(final JSONArray args, final com.pelverix.cordova.CallbackContext callbackContext) {
        LogUtils.i("photoToAlbum", "------photoToAlbum,");
        try {
            // args[0] is either a URL or a local file path. It is checked only later, in
            // savePhoto.
            String photoFile = args.getString(0);
            // Nothing is saved until the user confirms in the dialog. Until then, no reply is
            // sent.
            openSavePhoteDialog(photoFile, callbackContext);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return true;
    }

    private void openSavePhoteDialog(final String photoFile, final com.pelverix.cordova.CallbackContext callbackContext) {
        final DialogPhotoToAlbum1 dialogPhotoToAlbum1 = DialogPhotoToAlbum1.show(cordova.getActivity(), false);
        dialogPhotoToAlbum1.setPhototoalbumTv1OnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // savePhoto only starts the permission request and background work, so the dialog
                // is dismissed without waiting for the save.
                savePhoto(photoFile, callbackContext);
                dialogPhotoToAlbum1.dismiss();
                //添加保存图片至相册
            }
        });
        dialogPhotoToAlbum1.setPhototoalbumTv2OnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Choosing the second button replies ERROR with the message "cancel".
                    resultERROR(callbackContext, "cancel");
                    dialogPhotoToAlbum1.dismiss();
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                //取消
            }
        });
    }

    private void savePhoto(final String photoFile, final com.pelverix.cordova.CallbackContext callbackContext) {
        try {
            // The utility service is looked up by key on every save and cast to IUtilManager.
            final IUtilManager service = (IUtilManager) BeldeRia
                    .singleton().getServiceLocator()
                    .lookupService("SMARTMOBILEUTIL_MANAGER");
            final CordovaActivity activity = (CordovaActivity) cordova
                    .getActivity();
                // The window passed is 172,800,000 ms (48 hours), asking for
                // WRITE_EXTERNAL_STORAGE only.
                PermissionsUtil.requestPermission(cordova.getContext(), 2 * 24 * 3600 * 1000L, new PermissionListener() {
                    @Override
                    public void permissionGranted(@NonNull String[] permission) {
                        // Saving runs on the Cordova thread pool, off the UI thread, because it
                        // may download or write a file.
                        cordova.getThreadPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (photoFile.startsWith("http")) {
                                        if (service.photoUrlToAlbum(activity, photoFile)) {
                                            photoToAlbumOK(callbackContext, "success");
                                        } else {
                                            resultERROR(callbackContext, "error");
                                        }
                                    } else {
                                        if (service.photoToAlbum(activity, photoFile)) {
                                            photoToAlbumOK(callbackContext, "success");
                                        } else {
                                            resultERROR(callbackContext, "error");
                                        }
                                    }
                                } catch (Exception e) {
                                    // Any exception during saving is reported as ERROR "error", so
                                    // a reply is still sent.
                                    resultERROR(callbackContext, "error");
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    @Override
                    public void permissionDenied(@NonNull String[] permission) {
                        // A denial opens a dialog instead of replying at once. The caller gets
                        // "cancel" from the first button and "无存储权限" from the second.
                        openSettingDialog(callbackContext);
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows a two-button dialog. The title and message are looked up by numeric resource id, and
     * the buttons read "取消" and "去设置".
     */
    private void openSettingDialog(final com.pelverix.cordova.CallbackContext callbackContext) {
        try {
            CommonSelectDialogV2.ISelectDialog isSlelectDialog = new CommonSelectDialogV2.ISelectDialog() {
                @Override
                public void first() {
                    try {
                        resultERROR(callbackContext, "cancel");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void second() {
                    try {
                        // Opens this app's system details page through a "package:" URI built from
                        // the activity's package name.
                        Intent intent = new Intent();
                        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", cordova.getActivity().getPackageName(), null);
                        intent.setData(uri);
                        cordova.getActivity().startActivity(intent);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    // Sent outside the try, so the page gets "无存储权限" even when launching the
                    // settings screen fails.
                    resultERROR(callbackContext, "无存储权限");
                }
            };
//        String title, String message,String left, String right,ISelectDialog listener
            CommonSelectDialogV2.show(cordova.getActivity(), false, false,
                    cordova.getActivity().getResources().getString(2131624503),
                    cordova.getActivity().getResources().getString(2131624504),
                    "取消", "去设置", isSlelectDialog
            );
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * base64转码方式存储图片
     *
     * @param args
     * @return
     */
    private boolean base64PhotoToAlbum(final JSONArray args, final com.pelverix.cordova.CallbackContext callbackContext) {
        LogUtils.i("base64PhotoToAlbum", "------base64PhotoToAlbum,");
        final IUtilManager service = (IUtilManager) BeldeRia
                .singleton().getServiceLocator()
                .lookupService("SMARTMOBILEUTIL_MANAGER");
        final CordovaActivity activity = (CordovaActivity) cordova
                .getActivity();
        // When permission is already held, the request is skipped and decoding starts at once. The
        // else branch runs the same body after a grant.
        if (PermissionsUtil.hasPermission(cordova.getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            cordova.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        String base64Str = args.getString(0);
                        // Keeps the text after the first comma of a data URL. For example,
                        // "data:image/png;base64,XYZ" gives "XYZ". Input without a comma throws
                        // here and is answered with ERROR "error".
                        String base64Header = base64Str.split(",")[1];
                        byte[] byteArray = Base64.decode(base64Header, Base64.DEFAULT);
                        // BitmapFactory returns null when the bytes are not a decodable image.
                        // That null is passed on to photoToAlbum unchanged.
                        Bitmap bitmap = BitmapFactory.decodeByteArray(
                                byteArray, 0, byteArray.length);
                        if (service.photoToAlbum(activity, bitmap)) {
                            photoToAlbumOK(callbackContext, "success");
                        } else {
                            resultERROR(callbackContext, "error");
                        }
                    } catch (Exception e) {
                        resultERROR(callbackContext, "error");
                        e.printStackTrace();
                    }
                }
            });
        } else {
            PermissionsUtil.requestPermission(cordova.getContext(), 2 * 24 * 3600 * 1000L, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permission) {
                    cordova.getThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                String base64Str = args.getString(0);
                                String base64Header = base64Str.split(",")[1];
                                byte[] byteArray = Base64.decode(base64Header, Base64.DEFAULT);
                                Bitmap bitmap = BitmapFactory.decodeByteArray(
                                        byteArray, 0, byteArray.length);
                                if (service.photoToAlbum(activity, bitmap)) {
                                    photoToAlbumOK(callbackContext, "success");
                                } else {
                                    resultERROR(callbackContext, "error");
                                }
                            } catch (Exception e) {
                                resultERROR(callbackContext, "error");
                                e.printStackTrace();
                            }
                        }
                    });

                }

                @Override
                public void permissionDenied(@NonNull String[] permission) {
                    // Unlike savePhoto, a denial here replies ERROR "无存储权限" at once, with no
                    // settings dialog.
                    resultERROR(callbackContext, "无存储权限");
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        return true;
    }

    private void photoToAlbumOK(com.pelverix.cordova.CallbackContext callbackContext, String result) {
        // A null callback is skipped silently. Otherwise, the reply has OK status, code 0 and the
        // given message, built by SocialJsonUtil.
        if (callbackContext != null) {
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, SocialJsonUtil.toJSONObject(cordova
                    .getActivity(), 0, result, new JSONObject())));
        }
    }

    private void resultERROR(com.pelverix.cordova.CallbackContext callbackContext, String result) {
        // This mirrors photoToAlbumOK but uses ERROR status and code -1, so the page's error
        // callback receives it.
        if (callbackContext != null) {
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, SocialJsonUtil.toJSONObject(cordova
                    .getActivity(), -1, result, new JSONObject())));
        }
    }


//    手机 是否静音
    public boolean checkSilentMode(final JSONArray args, final com.pelverix.cordova.CallbackContext callbackContext) {
        try {
           // The silent-mode check is sent as a boolean OK result. If it throws, the exception is
           // only printed and no reply is sent.
           boolean silentMode = SytemUtil.isSilentMode(cordova.getActivity());
           callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, silentMode));
        }catch (Throwable e){
            e.printStackTrace();
        }
        return true;
    }
}
