/*
 * Keeps one process-wide set of counters for a logging pipeline. They count writes started,
 * writes, sends, queued sends, and successful and failed sends, plus the cache queue size seen at
 * the last success. Callers bump each counter through its own synchronized method on the
 * getInstance singleton. writeRecordToFile then snapshots all of the counters, with the session id
 * and a timestamp, into JSON and keeps that text in recordLog. When given a log path, it also
 * overwrites a single record file with that text.
 */
package com.bellelor.services;

import com.smart.sdk.android.lang.StringUtils;
import com.bellelor.logan.LoganUtils;

import java.io.File;
import java.io.RandomAccessFile;

import org.json.JSONObject;

/**
 * 分层：Services 位置：com.bellelor.services 分类：日志记录 主要功能：业务实现
 */
public class RecordManager {
    /**
     * Lazily filled by getInstance, which is synchronized on the class, so concurrent first calls
     * still yield a single instance.
     */
    private static RecordManager recordManager = null;

    /**
     * The counters are public and start at 0; the increment methods lock on this instance, while
     * direct field writes and writeRecordToFile take no lock.
     */
    public long writeCount = 0;//计数
    public long count = 0;//计数
    public long sendCount = 0;//计数
    public long backSendCount = 0;//计数
    public long successSendCount = 0;//计数
    public int cacheLogQueueSize = 0;//最近一次发送成功时的缓存队列大小
    public long failSendCount = 0;//计数

    /**
     * Set before the file step, so it holds the latest snapshot even when no path is given or the
     * file write fails; it stays empty until writeRecordToFile first gets past building the JSON.
     */
    public String recordLog = "";//记录日志

    /**
     * 方法名称：getInstance 方法描述：单例对象获取
     */
    public synchronized static RecordManager getInstance() {
        if (recordManager == null) {
            recordManager = new RecordManager();
        }

        return recordManager;
    }

    /**
     * 方法名称：recordWriteLogStart 方法描述：记录开始写
     */
    public synchronized void recordWriteLogStart() {
        try {
            writeCount = writeCount + 1;
        } catch (Throwable localThrowable) {
            localThrowable.printStackTrace();
        }
    }
    
    /**
     * 方法名称：recordWriteLog 方法描述：记录写
     */
    public synchronized void recordWriteLog() {
        try {
            count = count + 1;
        } catch (Throwable localThrowable) {
            localThrowable.printStackTrace();
        }
    }

    /**
     * 方法名称：recordSendLog 方法描述：记录发送
     */
    public synchronized void recordSendLog() {
        try {
            sendCount = sendCount + 1;
        } catch (Throwable localThrowable) {
            localThrowable.printStackTrace();
        }
    }

    /**
     * 方法名称：recordBackSendLog 方法描述：记录排到发送
     */
    public synchronized void recordBackSendLog() {
        try {
            backSendCount = backSendCount + 1;
        } catch (Throwable localThrowable) {
            localThrowable.printStackTrace();
        }
    }

    /**
     * 方法名称：recordSuccessSendLog 方法描述：记录返回成功
     */
    public synchronized void recordSuccessSendLog(int pCacheLogQueueSize) {
        try {
            successSendCount = successSendCount + 1;
            // Replaces rather than adds, so only the size passed with the latest success is kept.
            cacheLogQueueSize = pCacheLogQueueSize;
        } catch (Throwable localThrowable) {
            localThrowable.printStackTrace();
        }
    }
    
    /**
     * 方法名称：recordFailSendLog 方法描述：记录发送失败
     */
    public synchronized void recordFailSendLog() {
        try {
            failSendCount = failSendCount + 1;
        } catch (Throwable localThrowable) {
            localThrowable.printStackTrace();
        }
    }

    /**
     * Reads the counter fields without holding the instance lock, so the snapshot reflects
     * whatever values are visible at that moment.
     */
    public void writeRecordToFile(String pLogUri) {
        try {
            JSONObject record = new JSONObject();
            record.put("count", count);
            record.put("writeCount", writeCount);
            record.put("sendCount", sendCount);
            record.put("successSendCount", successSendCount);
            record.put("failSendCount", failSendCount);
            record.put("backSendCount", backSendCount);
            record.put("cacheLogQueueSize", cacheLogQueueSize);
            record.put("sessionid", LoganUtils.getSessionid());
            record.put("deviceId", "93100b51-eaad-41bb-bb76-645ca8218136aaa");
            // t is the wall-clock time in milliseconds since the epoch at the moment of the
            // snapshot.
            record.put("t", System.currentTimeMillis());
            recordLog = record.toString();

            // A null or empty pLogUri skips the file write, but recordLog has already been
            // updated.
            if (StringUtils.isNotEmpty(pLogUri)) {
                // Cuts everything from the last slash on and appends record with no separator, so
                // /data/logs/a.log gives /data/logsrecord. A path with no slash makes lastIndexOf
                // return -1, substring then throws, and the catch below swallows it.
                String filedir = pLogUri.substring(0, pLogUri.lastIndexOf("/")) + "record";
                writeTxtToFile(record.toString(), filedir, "logan_record.txt");
            }
        } catch (Throwable localThrowable) {
            localThrowable.printStackTrace();
        }


    }

    /**
     * 以覆盖方式写入文本文件
     */
    public boolean writeTxtToFile(String strcontent, String filePath, String fileName) {
        boolean b_return = false;
        // makeFilePath creates one directory level with mkdir and then the empty file; if that
        // leaves no file, the exists check below falls back to mkdirs, which also creates missing
        // parents.
        makeFilePath(filePath, fileName);
        String strFilePath = filePath + "/" + fileName;

        try {
            File file = new File(strFilePath);
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }

            String strContent = strcontent;
            // Mode rwd writes content updates synchronously to the device; setLength(0) truncates
            // the old record first, so a shorter snapshot leaves no trailing bytes of the previous
            // one.
            RandomAccessFile raf = new RandomAccessFile(file, "rwd");
            raf.setLength(0);
            // getBytes uses the platform default charset.
            raf.write(strContent.getBytes());
            raf.close();
            b_return = true;
        } catch (Exception e) {
            e.printStackTrace();
            b_return = false;
        }

        return b_return;
    }

    /**
     * 创建目录和文件
     */
    private File makeFilePath(String filePath, String fileName) {
        // Each step has its own try, so a failed directory step still attempts the file; the
        // returned File is the one for the full file path.
        File file = null;
        try {
            file = new File(filePath);
            if (!file.exists()) {
                file.mkdir();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            file = new File(filePath + "/" + fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return file;
    }
}
