/*
 * Download callback that reports completion with the saved file path, progress against a total, or
 * failure.
 */
package com.pelverix.codepush.interfaces;

public interface ICodePushDownload {
    void completed(long total, String filePath);

    void progress(long total, long progress);

    void fail();
}
