package com.pelverix.loggerStore;

import android.util.Base64;
import android.util.Log;

import com.tencent.mmkv.MMKV;
import com.pelverix.android.log.LogUtils;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 日志写入线程
 * Moves queued logs into the MMKV store "LOG_RECORDING" (one key per log). When the recorded logs
 * pass maxFileSize characters, when waiteTime ms have passed since the last batch, or on
 * notifyBackupNow(), the recorded logs are joined (one per line) into one batch, encrypted with
 * AES/CBC when a 16-byte key and IV are configured, and stored under a new key in
 * "LOG_UPLOADING", where SendThread picks it up. With verbose logging, upMap keeps the number of
 * logs of each batch until it is sent.
 */
class WriteThread extends Thread {

    private final Object sync = new Object();
    private volatile boolean mIsRun = true;
    private volatile boolean mIsWorking;
    private volatile boolean backupNow;

    private final ConcurrentLinkedQueue<WriteActionModel> mCacheLogQueue;
    private final long maxFileSize;
    private final String secretKEY;
    private final String secretIV;
    private final int waiteTime;
    private final Map<String, Integer> upMap;

    private MMKV recordMMKV;
    private MMKV uploadMMKV;
    private long recordedSize = 0;
    private long lastBackupTime = System.currentTimeMillis();
    private long keySeq = 0;

    protected WriteThread(ConcurrentLinkedQueue<WriteActionModel> cacheLogQueue, long maxFileSize, String secretKEY,
                          String secretIV, int waiteTime, Map<String, Integer> upMap) {
        this.mCacheLogQueue = cacheLogQueue;
        this.maxFileSize = maxFileSize;
        this.secretKEY = secretKEY;
        this.secretIV = secretIV;
        this.waiteTime = waiteTime;
        this.upMap = upMap;
    }

    /**
     * 唤醒写入线程
     */
    void notifyRun() {
        try {
            if (!mIsWorking) {
                synchronized (sync) {
                    sync.notify();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 立即打包待上传的日志
     */
    void notifyBackupNow() {
        backupNow = true;
        try {
            synchronized (sync) {
                sync.notify();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        while (mIsRun) {
            synchronized (sync) {
                mIsWorking = true;
                try {
                    WriteActionModel model;
                    while ((model = mCacheLogQueue.poll()) != null) {
                        if (model.isValid()) {
                            record(model.log);
                        }
                    }
                    long now = System.currentTimeMillis();
                    if (backupNow || recordedSize >= maxFileSize || now - lastBackupTime >= waiteTime) {
                        backupNow = false;
                        backup();
                        lastBackupTime = now;
                    }
                    if (mCacheLogQueue.isEmpty()) {
                        mIsWorking = false;
                        sync.wait(Math.max(1000, waiteTime));
                    }
                } catch (InterruptedException e) {
                    mIsRun = false;
                } catch (Throwable e) {
                    e.printStackTrace();
                    mIsWorking = false;
                    try {
                        sync.wait(Math.max(1000, waiteTime));
                    } catch (InterruptedException ie) {
                        mIsRun = false;
                    }
                }
            }
        }
    }

    private MMKV getRecordMMKV() {
        if (recordMMKV == null) {
            recordMMKV = MMKV.mmkvWithID("LOG_RECORDING", MMKV.MULTI_PROCESS_MODE);
        }
        return recordMMKV;
    }

    private MMKV getUploadMMKV() {
        if (uploadMMKV == null) {
            uploadMMKV = MMKV.mmkvWithID("LOG_UPLOADING", MMKV.MULTI_PROCESS_MODE);
        }
        return uploadMMKV;
    }

    private String newKey() {
        keySeq++;
        return System.currentTimeMillis() + "_" + keySeq;
    }

    private void record(String log) {
        getRecordMMKV().encode(newKey(), log);
        recordedSize += log.length();
    }

    /**
     * Packs every recorded log into one upload batch; nothing happens when none are recorded.
     */
    private void backup() {
        MMKV record = getRecordMMKV();
        String[] keys = record.allKeys();
        if (keys == null || keys.length == 0) {
            recordedSize = 0;
            return;
        }
        Arrays.sort(keys);
        StringBuilder batch = new StringBuilder();
        int count = 0;
        for (String key : keys) {
            String log = record.decodeString(key);
            if (log != null && log.length() > 0) {
                if (count > 0) batch.append('\n');
                batch.append(log);
                count++;
            }
        }
        String batchKey = newKey();
        if (count > 0) {
            getUploadMMKV().encode(batchKey, encrypt(batch.toString()));
            if (LogUtils.isLoggable(Log.VERBOSE)) {
                upMap.put(batchKey, count);
            }
        }
        for (String key : keys) {
            record.removeValueForKey(key);
        }
        recordedSize = 0;
        LogUtils.d("------WriteThread,backup," + count);
    }

    private String encrypt(String data) {
        try {
            if (secretKEY != null && secretIV != null && secretKEY.length() == 16 && secretIV.length() == 16) {
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE,
                        new SecretKeySpec(secretKEY.getBytes(StandardCharsets.UTF_8), "AES"),
                        new IvParameterSpec(secretIV.getBytes(StandardCharsets.UTF_8)));
                byte[] out = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
                return Base64.encodeToString(out, Base64.NO_WRAP);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return data;
    }
}
