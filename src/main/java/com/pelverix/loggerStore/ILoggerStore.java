/*
 * Operations the logging backend exposes: setup, queueing lines, triggering upload or immediate
 * backup, and counters.
 */
package com.pelverix.loggerStore;

import android.content.Context;

public interface ILoggerStore {

    void init(Context context, LoggerConfig config);

    void writeLog(String log);

    void uploadLog();

    /**
     * 生成备份日志，立即上传
     */
    void sendNow();

    int getWriteLogQueueSize();

    long getLocalCount();

    long getAllUpCount();

}
