/*
 * Download listener that reports progress as current of count, failure, or completion with a total
 * size and a path.
 */
package com.pelverix.android.httpapi.interfaces;

/**
 * Describe: 文件下载
 *
 */
public interface IHttpDown {
    void onProgress(long current, long count);

    void onError();

    void onComplete(long sizeTotal, String path);
}
