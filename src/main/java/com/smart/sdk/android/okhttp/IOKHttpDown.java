package com.smart.sdk.android.okhttp;

/**
 * Download listener: repeated progress calls, then exactly one of onError or onComplete is
 * expected.
 */
public interface IOKHttpDown {
     /**
      * 下载中
      * @param total_length
      * @param current_length
      */
     public void onProgress(long total_length, long current_length);
     /**
      * 下载加载错误
      */
     public void onError();
     /**
      * 下载成功
      * @param total_length
      * @param filePath
      */
     public void onComplete(long total_length,String filePath);
}
