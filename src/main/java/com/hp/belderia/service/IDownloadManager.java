/*
 * Declares downloading from a URL to a local file path, with updates delivered as Download objects
 * to a DownloadListener. A tag string is accepted both when starting a download and by abort.
 */
package com.hp.belderia.service;

import com.hp.belderia.domain.Download;

/**
 * 文件下载接口。
 *
 */
public interface IDownloadManager {

    /**
     * DownloadManager 状态回调接口。
     */
    public interface DownloadListener {

        /**
         * Called each time the given download's state is updated.
         */
        void onDownloadStatusUpdated(final Download download);
    }

    /**
     * @param saveFilePath 本地存储全路径+文件名称
     */
    public void download(String url, String saveFilePath,
            DownloadListener downloadListener, String downloadTag,int priority);

    /**
     * Adds a readable file name and a flag for replacing an existing group title to the shorter
     * form.
     */
    public void download(String url, String saveFilePath,
            DownloadListener downloadListener, String fileNameReadable,
            boolean replaceExistGroupTitle, String downloadTag,int priority);

    /**
     * 重复下载文件。
     */
    public void downloadRepeat(String downloadUrl, String saveFilePath,
            DownloadListener downloadListener,String fileNameReadable, boolean replaceExistGroupTitle,
            String downloadTag,int priority);

    /**
     * 中止下载。
     * @param fileTagName 下载的标签参数。
     */
    public void abort(String fileTagName);
}
