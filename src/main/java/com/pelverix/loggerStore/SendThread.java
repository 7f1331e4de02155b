/*
 * Uploads stored log batches in the background. Each pass reads the keys of the multi-process
 * LOG_UPLOADING MMKV store, POSTs one key's string to LOGAN_URL, and deletes it only when the
 * server answers exactly success. Between attempts it waits on sync: 15000 ms after a failure or
 * error, 18000 ms when the store is empty, and notifyRun can end that wait early. A success skips
 * the wait, so the store drains key by key. upMap, shared with LoggerStoreProtocol and
 * WriteThread, supplies per-key counts that are moved into allUpSize after each upload.
 */
package com.pelverix.loggerStore;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.mmkv.MMKV;
import com.pelverix.android.log.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.json.JSONException;

/**
 * 日志上传线程
 */
class SendThread extends Thread {

    /**
     * Handle to the LOG_UPLOADING store, opened on first use by getUPLOADMMKV and reused
     * afterwards.
     */
    private MMKV mmKV2;
    /**
     * Monitor held for a whole upload pass; wait releases it so notifyRun can take it and wake the
     * loop.
     */
    private final Object sync = new Object();
    private volatile boolean mIsRun = true;
    /**
     * Read and connect timeouts in milliseconds, applied to every upload request.
     */
    int MAX_ReadTimeout = 15000;
    int MAX_ConnectTimeout = 15000;
    /**
     * True while a pass is running and false during each wait; notifyRun only notifies when it is
     * false.
     */
    private boolean mIsWorking;
    /**
     * Number of failed uploads, taken modulo the key count to choose which key the next pass
     * tries.
     */
    private int mSkipCount;
    /**
     * Running total of upMap counts for uploaded keys, changed only when verbose logging is on;
     * read by getAllUpCount.
     */
    public long allUpSize = 0;
    /**
     * Endpoint that every stored batch is POSTed to.
     */
    String LOGAN_URL;
    private Map<String, Integer> upMap;

    protected SendThread(String uploadPath, Map<String, Integer> upMap) {
        try {
            this.LOGAN_URL = uploadPath;
            this.upMap = upMap;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 唤醒上传线程
     */
    void notifyRun() {
        // Notifying only while idle means a wake-up during an active pass is dropped. After a
        // success the loop continues without waiting anyway.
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

    @Override
    public void run() {
        // No Runnable was given to this thread, so Thread.run does nothing here.
        super.run();
        while (mIsRun) {
            // The lock is held for the whole pass and released only inside wait, so uploads never
            // overlap.
            synchronized (sync) {
                mIsWorking = true;
                try {
                    // If the store cannot be opened this is null, allKeys throws, and the catch
                    // below waits 15000 ms before the next try.
                    MMKV loggermmkv = getUPLOADMMKV();
                    String[] allKeys = loggermmkv.allKeys();
                    LogUtils.e("------SendThread,run," + (allKeys == null ? "0" : allKeys.length + ""));
                    if (allKeys != null && allKeys.length > 0) {
                        // Takes one key per pass, moving to an earlier key after each failure, and
                        // loops immediately while uploads succeed.
                        boolean isSuccessSend = actionUploadLog(loggermmkv, allKeys[allKeys.length - 1 - (mSkipCount % allKeys.length)]);
                        // Example with 4 keys: mSkipCount 0 picks index 3 and, after one failure,
                        // 1 picks index 2; at 4 it wraps back to index 3.
                        if (!isSuccessSend) {
                            mSkipCount++;
                            // 等待15s
                            try {
                                mIsWorking = false;
                                // Ends after 15000 ms or early on notifyRun; the next pass then
                                // picks a different key.
                                sync.wait(15000);
                                mIsWorking = true;
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // 等待18s
                        try {
                            mIsWorking = false;
                            // No pending keys, so the thread idles for 18000 ms or until
                            // notifyRun.
                            sync.wait(18000);
                            mIsWorking = true;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    // Any other error also backs off 15000 ms; mIsWorking is set true again at the
                    // top of the next pass.
                    mIsWorking = false;
                    try {
                        sync.wait(15000);
                    } catch (InterruptedException ie) {
                        ie.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * 上传日志
     */
    private boolean actionUploadLog(MMKV upJsonerloggermmkv, String removeKey) {
        // Returns true only when the server replied success and the key was deleted. Every other
        // path, exceptions included, leaves the key stored for a later pass.
        boolean isSendOver = false;
        try {
            LogUtils.d("------actionUploadLog");
            String s = upJsonerloggermmkv.decodeString(removeKey);
            // A missing or empty value counts as a failure, so the key is never deleted and
            // mSkipCount moves on to another key.
            if (TextUtils.isEmpty(s)) {
                return isSendOver;
            }
            // getBytes uses the platform default charset to build the request body.
            InputStream upLogStream = new ByteArrayInputStream(s.getBytes());
            String mUrl = LOGAN_URL;
            byte[] backData = doPostRequest(mUrl, upLogStream, getActionHeader());
            boolean isAllSucc = handleSendLogBackData(backData);
            if (!isAllSucc) {
                return isSendOver;
            }
            // Deletion happens only after the server confirms, so a failed or interrupted send
            // retries the same data.
            upJsonerloggermmkv.removeValueForKey(removeKey);
            LogUtils.d("------logger 上传成功");
            Thread.sleep(1);
            isSendOver = true;
            // recordAllUpCount catches its own errors, so counting cannot turn a completed upload
            // into a false result.
            recordAllUpCount(removeKey);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return isSendOver;
    }

    /**
     * Returns the response body for HTTP 200, and null for any other status or any exception. The
     * connection, both streams and the given data stream are closed in every case.
     */
    private byte[] doPostRequest(String url, InputStream data, Map<String, String> headerMap) {
        HttpURLConnection urlConnection = null;
        OutputStream outputStream = null;
        InputStream inputStream = null;
        byte[] byteReq = null;
        try {
            byte[] buffer = new byte[2048];
            urlConnection = (HttpURLConnection) new URL(url).openConnection();
            // The verifier delegates to the platform default one, so host name checks match a
            // connection without it.
            if (urlConnection instanceof HttpsURLConnection) {
                ((HttpsURLConnection) urlConnection).setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String s, SSLSession sslSession) {
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
                    }
                });
            }
            // Headers must be added before getOutputStream, which connects and starts the request.
            Iterator<Map.Entry<String, String>> it = headerMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                urlConnection.addRequestProperty(entry.getKey(), entry.getValue());
            }
            urlConnection.setReadTimeout(MAX_ReadTimeout);
            urlConnection.setConnectTimeout(MAX_ConnectTimeout);
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setRequestMethod("POST");
            // Copies the body to the connection in 2048-byte chunks through the shared buffer.
            outputStream = urlConnection.getOutputStream();
            int len;
            while ((len = data.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
            outputStream.flush();
            // Only status 200 reads a body; anything else leaves byteReq null, which the caller
            // treats as failure.
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                inputStream = urlConnection.getInputStream();
                while ((len = inputStream.read(buffer)) != -1) {
                    byteArrayOutputStream.write(buffer, 0, len);
                }
                byteReq = byteArrayOutputStream.toByteArray();
            }
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // Each close has its own try, so one failing close does not skip the others. Closing
            // data here also consumes the caller's stream.
            try {
                if (null != outputStream) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                if (null != inputStream) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                if (null != data) {
                    data.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (null != urlConnection) {
                urlConnection.disconnect();
            }

        }

        return byteReq;
    }


    /**
     * Builds a fresh map on each call with the two fixed headers sent on every upload.
     */
    private HashMap<String, String> getActionHeader() {
        HashMap<String, String> infoMap = new HashMap<>();
        infoMap.put("Content-Type", "binary/octet-stream");
        infoMap.put("client", "android");
        return infoMap;
    }


    /**
     * The body must equal success exactly after decoding with the default charset. For example,
     * success with a trailing newline, SUCCESS, or a null body all return false.
     */
    private boolean handleSendLogBackData(byte[] backData) throws JSONException {
        boolean isEnable = false;
        if (null != backData) {
            try {
                String log = new String(backData);
                LogUtils.d("------handleSendLogBackData," + log);
                if (!TextUtils.isEmpty(log) && TextUtils.equals("success", log)) {
                    isEnable = true;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return isEnable;
    }


    /**
     * Returns null if opening fails; mmKV2 then stays null, so the next call tries again.
     */
    private MMKV getUPLOADMMKV() {
        try {
            if (null == mmKV2) {
                mmKV2 = MMKV.mmkvWithID("LOG_UPLOADING", MMKV.MULTI_PROCESS_MODE);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return mmKV2;
    }

    /**
     * Example: upMap {k1=40} adds 40 to allUpSize and drops k1, lowering getLocalCount by 40. With
     * verbose logging off nothing changes. A key with no entry unboxes null, which throws and is
     * caught, leaving allUpSize as it was.
     */
    private void recordAllUpCount(String removeKey) {
        try {
            if (LogUtils.isLoggable(Log.VERBOSE)) {
                allUpSize = allUpSize + upMap.get(removeKey);
                upMap.remove(removeKey);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
