package com.bellelor.android.superapp.reactnative.imagepicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.content.FileProvider;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import java.io.File;
import java.io.InputStream;

/**
 * The image picker for JS ("ImagePickerManager", after react-native-image-picker): take a photo
 * with the camera, choose one from the library, or ask which in a dialog of the given theme. The
 * callback gets {uri, path, fileName, type, fileSize, width, height}, {didCancel: true}, or
 * {error}.
 */
public class ImagePickerModule extends ReactContextBaseJavaModule implements ActivityEventListener {

    public static final int REQUEST_LAUNCH_IMAGE_CAPTURE = 13001;
    public static final int REQUEST_LAUNCH_IMAGE_LIBRARY = 13002;
    private static final String FILE_PROVIDER_AUTHORITY = "com.pelverix.phsuperapp.provider";

    private final int dialogThemeId;
    private Callback callback;
    private File cameraFile;

    public ImagePickerModule(ReactApplicationContext reactContext, int dialogThemeId) {
        super(reactContext);
        this.dialogThemeId = dialogThemeId;
        reactContext.addActivityEventListener(this);
    }

    @Override
    public String getName() {
        return "ImagePickerManager";
    }

    private static String option(ReadableMap options, String key, String fallback) {
        return options != null && options.hasKey(key) && !options.isNull(key) ? options.getString(key) : fallback;
    }

    /** The dialog theme given, when it names a style (YUMReactPackage hands a string id: then 0, the default). */
    private int dialogTheme(Activity activity) {
        try {
            if (dialogThemeId != 0 && "style".equals(activity.getResources().getResourceTypeName(dialogThemeId))) {
                return dialogThemeId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    private void answerError(Callback cb, String message) {
        WritableMap response = Arguments.createMap();
        response.putString("error", message);
        cb.invoke(response);
    }

    /** Asks in a dialog whether to take a photo or choose one; cancelling answers didCancel. */
    @ReactMethod
    public void showImagePicker(final ReadableMap options, final Callback callback) {
        final Activity activity = getCurrentActivity();
        if (activity == null) {
            answerError(callback, "can't find current Activity");
            return;
        }
        final String[] titles = new String[]{
                option(options, "takePhotoButtonTitle", "Take Photo…"),
                option(options, "chooseFromLibraryButtonTitle", "Choose from Library…")};
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity, dialogTheme(activity))
                        .setTitle(option(options, "title", null))
                        .setItems(titles, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    launchCamera(options, callback);
                                } else {
                                    launchImageLibrary(options, callback);
                                }
                            }
                        })
                        .setNegativeButton(option(options, "cancelButtonTitle", "Cancel"), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                WritableMap response = Arguments.createMap();
                                response.putBoolean("didCancel", true);
                                callback.invoke(response);
                            }
                        })
                        .show();
            }
        });
    }

    @ReactMethod
    public void launchCamera(ReadableMap options, Callback callback) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            answerError(callback, "can't find current Activity");
            return;
        }
        try {
            File dir = activity.getExternalFilesDir("Pictures");
            if (dir == null) {
                dir = activity.getFilesDir();
            }
            dir.mkdirs();
            cameraFile = new File(dir, "image-" + System.currentTimeMillis() + ".jpg");
            Uri output = FileProvider.getUriForFile(activity, FILE_PROVIDER_AUTHORITY, cameraFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            this.callback = callback;
            activity.startActivityForResult(intent, REQUEST_LAUNCH_IMAGE_CAPTURE);
        } catch (Exception e) {
            this.callback = null;
            answerError(callback, "Cannot launch camera");
        }
    }

    @ReactMethod
    public void launchImageLibrary(ReadableMap options, Callback callback) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            answerError(callback, "can't find current Activity");
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            this.callback = callback;
            activity.startActivityForResult(intent, REQUEST_LAUNCH_IMAGE_LIBRARY);
        } catch (Exception e) {
            this.callback = null;
            answerError(callback, "Cannot launch photo library");
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if ((requestCode != REQUEST_LAUNCH_IMAGE_CAPTURE && requestCode != REQUEST_LAUNCH_IMAGE_LIBRARY) || callback == null) {
            return;
        }
        Callback cb = callback;
        callback = null;
        WritableMap response = Arguments.createMap();
        if (resultCode != Activity.RESULT_OK) {
            response.putBoolean("didCancel", true);
            cb.invoke(response);
            return;
        }
        Uri uri;
        String path = null;
        if (requestCode == REQUEST_LAUNCH_IMAGE_CAPTURE) {
            uri = Uri.fromFile(cameraFile);
            path = cameraFile.getAbsolutePath();
        } else {
            uri = data == null ? null : data.getData();
        }
        if (uri == null) {
            answerError(cb, "No image was picked");
            return;
        }
        response.putString("uri", uri.toString());
        if (path != null) {
            response.putString("path", path);
        }
        String fileName = uri.getLastPathSegment();
        long fileSize = -1;
        try {
            if ("content".equals(uri.getScheme())) {
                Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null);
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                            int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                            if (nameIndex >= 0) {
                                fileName = cursor.getString(nameIndex);
                            }
                            if (sizeIndex >= 0) {
                                fileSize = cursor.getLong(sizeIndex);
                            }
                        }
                    } finally {
                        cursor.close();
                    }
                }
            } else if (path != null) {
                fileSize = new File(path).length();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        response.putString("fileName", fileName);
        response.putString("type", activity.getContentResolver().getType(uri) != null
                ? activity.getContentResolver().getType(uri) : "image/jpeg");
        response.putDouble("fileSize", fileSize);
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            InputStream in = activity.getContentResolver().openInputStream(uri);
            if (in != null) {
                try {
                    BitmapFactory.decodeStream(in, null, bounds);
                } finally {
                    in.close();
                }
            }
            response.putInt("width", bounds.outWidth);
            response.putInt("height", bounds.outHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
        cb.invoke(response);
    }

    @Override
    public void onNewIntent(Intent intent) {
    }
}
