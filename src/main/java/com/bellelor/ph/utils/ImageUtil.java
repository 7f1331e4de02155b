/*
 * Runs a pick-or-shoot-then-crop photo flow on activity results and hands the cropped bitmap to a
 * CropHandler. Callers set sourcePath, fileName, width and height on the shared singleton, then
 * forward each result to sethandleResultListerner. Request codes 0 and 1 launch a crop via
 * buildCropIntent under codes 127 and 128. Those results return to the same method, where the
 * bitmap is scaled, saved as PNG at sourcePath/fileName and reported.
 */
package com.bellelor.ph.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.sina.weibo.sdk.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;

public class ImageUtil {

    
	/**
	 * getContext supplies the activity that launches crops; the other methods report a cropped
	 * bitmap, a cancel or a failure.
	 */
	public  interface CropHandler {

        Activity getContext();
        void onPhotoCropped(Bitmap mBitmap, int requestCode, String sourcePath,String fileName);
        void onCropCancel();
        void onCropFailed(String message);

    }
    /**
     * Held by the one shared instance, so each flow sees the latest values any caller set.
     */
    private String sourcePath;
    private String fileName;
    private Integer width,height;
    private String tag = "ImageUtil";


    private ImageUtil(){};
    private static ImageUtil instance = new ImageUtil();
    public static ImageUtil getCropHelperInstance(){
        return instance;
    }
    public Uri buildUri(){
        String fileName = getFileName();
        String sourcePath = getSourcePath();
        Uri originalUri = Uri.fromFile( new File(sourcePath)).buildUpon().appendPath(fileName).build();
        return originalUri;
    }

    /**
     * A null handler or a result code other than OK or CANCELED does nothing; a cancel calls
     * onCropCancel for any request.
     */
    @SuppressWarnings("deprecation")
    public  void sethandleResultListerner(ImageUtil.CropHandler handler, int requestCode, int resultCode, Intent intent) {

        if (handler == null) {
            return;

        }
        if (resultCode == android.app.Activity.RESULT_CANCELED) {
            handler.onCropCancel();
            return ;
        }
        if (resultCode == android.app.Activity.RESULT_OK) {
            switch (requestCode)
            {
                // image picked from the gallery, crop it next
                case 0:
                {
                    // A picked image arrives as intent.getData, so without a result intent the
                    // flow fails.
                    if (intent==null){
                        handler.onCropFailed("Data MUST NOT be null!");
                        return;
                    }
                    Intent mIntent = buildCropIntent(intent.getData());
                    LogUtil.e(tag,"uri2:"+ intent.getData());
                    if (handler.getContext()!=null){
                        // Request 127 brings the crop result back to this method.
                        handler.getContext().startActivityForResult(mIntent,127);
                    }else{
                        handler.onCropFailed("CropHandler's context MUST NOT be null!");
                    }
                    break;
                }
                // photo taken into the built uri, crop it next
                case 1:
                {
                    // No data is read from the intent here; the crop source is the Uri built from
                    // sourcePath and fileName.
                    Uri uri = buildUri();
                    Intent mIntent = buildCropIntent(uri);
                    LogUtil.e(tag, "uri:" + uri);
                    if (handler.getContext()!=null){
                        handler.getContext().startActivityForResult(mIntent,128);
                    }else{
                        handler.onCropFailed("CropHandler's context MUST NOT be null!");
                    }
                    break;
                }
                // crop result of a gallery image
                case 127:
                {
                    LogUtil.e(tag, (intent == null) + "");
                    // buildCropIntent asks for return-data, so the crop comes back in extras;
                    // without them the result fails.
                    if (intent==null || intent.getExtras() == null){
                        handler.onCropFailed("CropHandler's context MUST NOT be null!");
                        return;
                    }

                    Bitmap first = (Bitmap) intent.getExtras().getParcelable("data");
                    // Both sides use getHeight(), so height must be set, as a null Integer throws
                    // on unboxing; width only shapes the crop request.
                    Bitmap bitmap = Bitmap.createScaledBitmap(first, getHeight(),getHeight(), true);
                    // createScaledBitmap may return the source itself when sizes match, so
                    // recycling only a different source keeps the result usable.
                    if (bitmap != first) first.recycle();
                    try {
                        // A failed write is only printed; onPhotoCropped still receives the
                        // bitmap.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(getCachedCropFile()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    handler.onPhotoCropped(bitmap, requestCode,getSourcePath(),getFileName());
                    LogUtil.e(tag, "getCachedCropFile():" + getCachedCropFile());
                    LogUtil.e(tag,"sourcePath2:"+getSourcePath()+"   fileName2:" +getFileName());
                    break;
                }
                // crop result of a camera photo
                case 128:{
                    // Same steps as request 127, for a crop that began from a camera photo.
                    if (intent==null || intent.getExtras() == null){
                        handler.onCropFailed("CropHandler's context MUST NOT be null!");
                        return;
                    }
                    Bitmap first = (Bitmap) intent.getExtras().getParcelable("data");
                    Bitmap bitmap = Bitmap.createScaledBitmap(first, getHeight(),getHeight(), true);
                    if (bitmap != first) first.recycle();
                    try {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(getCachedCropFile()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    handler.onPhotoCropped(bitmap, requestCode,getSourcePath(),getFileName());
                    LogUtil.e(tag,"sourcePath:"+getSourcePath()+"   fileName:" +getFileName());

                    break;
                }
                default:
                {
                    break;
                }
            }
        }
    }

    public Intent buildGalleryIntent(){
        Intent i = new Intent();
        i.setAction(Intent.ACTION_PICK);
        i.setType("image/*");
        return i;
    }
    public Intent buildCropIntent(Uri uri){
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", getWidth());
        intent.putExtra("outputY", getHeight());
        intent.putExtra("return-data", true);
        return intent;
    }

    /**
     * Resolves to the same path as buildUri, so the saved PNG replaces any file at
     * sourcePath/fileName.
     */
    public File getCachedCropFile(){
        if (buildUri() == null){
            return null;
        }
        return new File(buildUri().getPath());
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getSourcePath() {
        return this.sourcePath;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Integer getWidth() {
        return this.width;
    }

    public Integer getHeight() {
        return this.height;
    }

}
