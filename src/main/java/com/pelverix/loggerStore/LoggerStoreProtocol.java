/*
 * Process-wide logger backend. writeLog pushes each non-empty line into a bounded queue handed to
 * a WriteThread, while a SendThread uploads stored batches. init must run first, since it
 * initializes MMKV and creates both threads. Before init, writeLog still queues lines but wakes no
 * thread. The queue and upMap are shared with the threads, and upMap also feeds getLocalCount.
 */
package com.pelverix.loggerStore;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mmkv.MMKV;
import com.pelverix.android.log.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

class LoggerStoreProtocol implements ILoggerStore {

    /**
     * Filled lazily by getInstance; the synchronized check keeps concurrent first calls from
     * creating two instances.
     */
    private static ILoggerStore loggerStore;
    private ConcurrentLinkedQueue<WriteActionModel> mCacheLogQueue = new ConcurrentLinkedQueue<WriteActionModel>();
    private SendThread mSendThread;
    private WriteThread mWriteThread;
    /**
     * Per-key counts shared with both threads; SendThread moves a key's value into allUpSize and
     * removes the entry once that key uploads.
     */
    private Map<String, Integer> upMap = new HashMap<>();

    public static synchronized ILoggerStore getInstance() {
        if (loggerStore == null) {
            loggerStore = new LoggerStoreProtocol();
        }
        return loggerStore;
    }


    @Override
    public void init(Context context, LoggerConfig config) {
        try {
            // SendThread opens an MMKV store as soon as it runs, so MMKV is initialized before
            // either thread starts. A failure here is printed and setup continues.
            MMKV.initialize(context);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            // The null checks mean a repeat init starts no new threads, so config from later calls
            // never reaches them.
            if (null == mWriteThread) {
                mWriteThread = new WriteThread(mCacheLogQueue, config.maxFileSize, config.secretKEY, config.secretIV, config.waiteTime, upMap);
                mWriteThread.setName("logger-write-thread");
                mWriteThread.start();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }


        try {
            if (null == mSendThread) {
                mSendThread = new SendThread(config.mUploadPath, upMap);
                mSendThread.setName("logger-send-thread");
                mSendThread.start();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void writeLog(String log) {
        try {
            if (TextUtils.isEmpty(log)) {
                return;
            }
            LogUtils.d("------writeLog,");
            WriteActionModel writeActionModel = new WriteActionModel();
            writeActionModel.log = log;

            // Lines arriving while 300000 are already queued are dropped without notice.
            if (mCacheLogQueue.size() < 300000) {
                mCacheLogQueue.add(writeActionModel);
                if (null != mWriteThread) {
                    mWriteThread.notifyRun();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void uploadLog() {
        try {
            if (null != mSendThread) {
                mSendThread.notifyRun();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendNow() {
        try {
            if (mWriteThread != null) {
                mWriteThread.notifyBackupNow();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getWriteLogQueueSize() {
        return mCacheLogQueue.size();
    }

    @Override
    public long getLocalCount() {
        long localSize = 0;
        try {
            // Counts only when verbose logging is enabled, otherwise returns 0. Example: 3 keys in
            // LOG_RECORDING plus upMap {a=10, b=5} gives 18.
            if (LogUtils.isLoggable(Log.VERBOSE)) {
                MMKV loggermmkv = MMKV.mmkvWithID("LOG_RECORDING", MMKV.MULTI_PROCESS_MODE);
                localSize = localSize + loggermmkv.count();

                for (Map.Entry<String, Integer> entry : upMap.entrySet()) {
                    localSize = localSize + entry.getValue();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return localSize;
    }

    @Override
    public long getAllUpCount() {
        try {
            // Before init mSendThread is null; the resulting exception is caught and 0 returned.
            return mSendThread.allUpSize;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }
}
