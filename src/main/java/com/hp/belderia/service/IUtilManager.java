package com.hp.belderia.service;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * 工具功能接口；
 *
 */
public interface IUtilManager {

    /**
     * 保存图片到相册。
     *
     * @param uri 图片的uri
     * @return 操作成功为true，其他为false
     */
    public boolean photoToAlbum(Activity activity,String uri);

    /**
     * 保存图片到相册。
     *
     * @param bitmap 图片的bitmap
     * @return 操作成功为true，其他为false
     */
    public boolean photoToAlbum(Activity activity,Bitmap bitmap);

    /**
     * 保存图片到相册。
     *
     * @param url 图片的url
     * @return 操作成功为true，其他为false
     */
    public boolean photoUrlToAlbum(Activity activity,String url);
}
