/*
 * Entry point that sets up the SDK's managers, triggers data collection and posts results through
 * HttpHelper. One shared instance comes from INSTANCE. init must be called once before start, and
 * a second init throws. init configures HTTP and collection, starts sensor collection with a
 * post-back ten seconds later, registers five managers and caches a fresh UUID. start hands
 * CollectManager a callback that joins the collected string with the caller's extra map and posts
 * it. When Logger.debug is set, results are also written to log files served by LocalDebugServer.
 */
package com.calreto.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import cn.securitystack.stee.STEE;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calreto.sdk.collector.SensorDataCollector;
import com.calreto.sdk.common.Logger;
import com.calreto.sdk.common.http.HttpHelper;
import com.calreto.sdk.configure.CollectConfigure;
import com.calreto.sdk.manager.AbstractManager;
import com.calreto.sdk.manager.ActivityManager;
import com.calreto.sdk.manager.CacheManager;
import com.calreto.sdk.manager.CollectManager;
import com.calreto.sdk.manager.ExceptionManager;
import com.calreto.serialize.CryptUtil;
import com.calreto.serialize.SerializeEntry;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.io.FileUtils;

public class SDKEntry {

    /**
     * Holds the instance returned by INSTANCE. The Context from the first call is the one every
     * later call uses.
     */
    private static SDKEntry sdkEntry = null;
    private Context context;
    private ArrayList<AbstractManager> managers;
    private boolean initialized;
    private boolean isOnceCollection;
    private boolean debugOpen;
    private String url;

    /**
     * Debug log files assigned in startDebug, which the constructor calls only when Logger.debug
     * is set. The debug branches below write to them.
     */
    public File fileCollect;
    public File fileDeviceRiskFactor;
    public File filedfp;
    public File fileSensorData;

    public SDKEntry(Context context) {
        this.context = context;
        this.managers = new ArrayList<>();
        this.initialized = false;
        this.isOnceCollection = false;
        if(Logger.debug){
            startDebug(context);
        }

    }

    /**
     * Creates the instance lazily. Once it exists, the Context argument is ignored.
     */
    public static SDKEntry INSTANCE(Context context) {
        if (sdkEntry == null) {
            sdkEntry = new SDKEntry(context);
        }
        return sdkEntry;
    }


    /**
     * Compresses in memory. finish writes the GZIP trailer before the bytes are read. On any
     * exception it prints the trace and returns null.
     */
    private byte[] gZip(byte[] data) {
        byte[] b = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(bos);
            gzip.write(data);
            gzip.finish();
            gzip.close();
            b = bos.toByteArray();
            bos.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return b;
    }

    /**
     * 获取设备标识
     */

    @STEE
    public String getuuid() {
        String id = HttpHelper.getServerDeviceId(context); // the id the fingerprint server gave back
        // Falls back to the UUID cached by init when the server id is null or empty.
        return id != null && id.length() > 0 ? id : (String) CacheManager.INSTANCE(context).getCacheItem("UUID");
    }

    /**
     * 初始化设置
     *
     * @throws Exception 重复初始化时
     */

    @STEE
    public void init(Application application, String url) throws Exception {
        // Guards against repeated setup; the else branch throws instead.
        if (!initialized) {
            this.url = url;

            HttpHelper.INSTANCE(context).init(url);
            CollectConfigure.init(context);
            // Sensor setup failures are logged and do not stop the rest of init.
            try{
                SensorDataCollector.INSTANCE(context).register(application);
                SensorDataCollector.INSTANCE(context).start();
                // Fires once after 10000 ms on the Timer's own thread. It stops sensor collection
                // and posts what was gathered; errors there are only logged.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        try {
                            SDKEntry.INSTANCE(context).postSensorBack();
                        }catch (Exception ex){
                            Logger.printStackTrace(ex);
                        }
                    }
                },10000);
            }catch (Exception ex){
                Logger.printStackTrace(ex);
            }

            // The qualified name avoids java.lang.SecurityManager, which is implicitly imported.
            // The order of this list is the order in which start and stop visit the managers.
            managers.add(com.calreto.sdk.manager.SecurityManager.INSTANCE(application));
            managers.add(CollectManager.INSTANCE(application));
            managers.add(ActivityManager.INSTANCE(application));
            managers.add(ExceptionManager.INSTANCE(application));
            managers.add(CacheManager.INSTANCE(application));
            for (int i = 0; i < managers.size(); i++) {
                // Each manager gets its own callback. When one reports the Activity class name, an
                // Initializer task starts for that Activity object, and errors are ignored.
                managers.get(i).register(new ICallBack() {
                    @Override
                    public void onSuccess(String clsName,Object obj) {
                        if (Activity.class.getCanonicalName().equals(clsName)) {
                            Initializer.start((Activity)obj);
                        }
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
            }
            // A fresh random UUID is generated on each init. getuuid falls back to it when the
            // server id is missing.
            String uuid = UUID.randomUUID().toString();

            try{
                CacheManager.INSTANCE(context).put("UUID", uuid);
                CacheManager.INSTANCE(context).put("sdkversion", "2.0");

            }catch (Exception ex){
                Logger.printStackTrace(ex);
            }



            // Set only after the managers are registered, so start throws until init has reached
            // this point.
            initialized = true;
        } else {
            throw new Exception("has been initialized!");
        }
    }

    @Deprecated
    @STEE
    public String pfd() {
        String[] strs = {"nonce"};
        // Reads a flag from the ldss_pfd preferences, defaulting to false. When it is true, the
        // method runs a hook check and returns the first cached dfp value; otherwise it returns
        // "nonce".
        isOnceCollection = context.getSharedPreferences("ldss_pfd", Context.MODE_PRIVATE).getBoolean("isOnceCollection", false);
        if (isOnceCollection) {
            com.calreto.sdk.manager.SecurityManager.INSTANCE(null).checkHook(getClass(), "pfd", void.class);
            String str = CacheManager.INSTANCE(context).getDfp()[0];
            return str;
        }
        return strs[0];
    }



    @STEE
    public void postSensorBack(){
        try {
            // Unregisters the sensor collector first, then reads its cached data as JSON text.
            SensorDataCollector.INSTANCE(context).remove();
            String jsonStr = CacheManager.INSTANCE(context).getSensorData();
            // Both branches post the same encoded JSON under android-sensor. Debug mode first
            // writes the sensor data to fileSensorData.
            if(Logger.debug) {
                FileUtils.writeStringToFile(fileSensorData,CacheManager.INSTANCE(context).getSensorData(),"utf-8");
                HttpHelper.INSTANCE(context).postback("android-sensor", CryptUtil.encode(jsonStr));
            }else{
                HttpHelper.INSTANCE(context).postback("android-sensor", CryptUtil.encode(jsonStr));
            }
        }catch (Exception ex){
            Logger.printStackTrace(ex);
        }
    }


    /**
     * 数据收集
     */

    @STEE
    public void start(final ICallBack collectCallBack, HashMap<String, String> map) throws Exception {
        if (initialized) {

            // fastjson converts the caller's map when start is called, before any callback runs.
            final JSONObject extraJsonObj = (JSONObject) JSON.toJSON(map);

            ICallBack impl = new ICallBack() {
                @Override
                public void onSuccess(String clsName, Object object) {

                    // When the caller supplied a callback, every success is forwarded to it,
                    // tagged as CollectManager, and nothing is posted. Posting happens only with a
                    // null callback and a CollectManager result.
                    if (collectCallBack != null) {
                        collectCallBack.onSuccess(CollectManager.class.getName(), object);
                    } else if (CollectManager.class.getName().equals(clsName)) {
                        // Expects at least four strings: collected data, risk factor, dfp and
                        // sensor data. For example, data "a" with the map {k=v} becomes
                        // a_lds!@#_{"k":"v"}.
                        String[] strs = (String[]) object;
                        String str = strs[0] + "_lds!@#_" + extraJsonObj.toJSONString();
                        String riskFactor = strs[1];
                        String dfp = strs[2];
                        String sensorDdata = strs[3];
                        if (Logger.debug) {
                            try {

                                // The debug path hands the encoded string to SerializeEntry,
                                // writes the four log files, then posts. One failure skips the
                                // remaining steps.
                                SerializeEntry.transfomEncoded(CryptUtil.encode(str));

                                FileUtils.writeStringToFile(fileCollect, str, "utf-8");
                                FileUtils.writeStringToFile(fileDeviceRiskFactor, riskFactor, "utf-8");
                                FileUtils.writeStringToFile(filedfp, dfp, "utf-8");
                                FileUtils.writeStringToFile(fileSensorData,CacheManager.INSTANCE(context).getSensorData(),"utf-8");
                                HttpHelper.INSTANCE(context).postback("android-info", CryptUtil.encode(str));

                            } catch (Exception ex) {
                                Logger.printStackTrace(ex);
                            }
                        } else {
                            // Outside debug mode, only the encoded string is posted under
                            // android-info.
                            try {
                                HttpHelper.INSTANCE(context).postback("android-info", CryptUtil.encode(str));
                            } catch (Exception ex) {
                                Logger.printStackTrace(ex);
                            }
                        }
                    }
                }

                @Override
                public void onError(Exception e) {
                    Logger.printStackTrace(e);
                }


            };

            // CollectManager gets the wrapping callback. Every other manager gets the caller's
            // callback, which may be null.
            for (int i = 0; i < managers.size(); i++) {
                AbstractManager manager = managers.get(i);
                if (manager instanceof CollectManager) {
                    manager.start(impl);
                } else {
                    manager.start(collectCallBack);
                }
            }

        } else {
            throw new Exception("has not been initialized!");
        }
    }


    @STEE
    public void startDebug(Context context){
        try {
            // debugOpen makes the setup happen once per instance.
            if(!debugOpen) {

                // From API 23 the logs go to app-private files. Older versions use the external
                // storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    fileCollect = new File(context.getFilesDir().getAbsolutePath() + "/collect.log");
                    fileDeviceRiskFactor = new File(context.getFilesDir().getAbsolutePath() + "/riskFactor.log");
                    filedfp = new File(context.getFilesDir().getAbsolutePath() + "/dfp.log");
                    fileSensorData = new File(context.getFilesDir().getAbsolutePath() + "/sensor.log");
                }else{
                    fileCollect = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "collect.log");
                    fileDeviceRiskFactor = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "riskFactor.log");
                    filedfp = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "dfp.log");
                    fileSensorData = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "sensor.log");

                }

                // The keys become URL paths on the debug server; for example, /collect returns
                // collect.log.
                HashMap<String, String> map = new HashMap<>();
                map.put("collect", fileCollect.getAbsolutePath());
                map.put("riskFactor", fileDeviceRiskFactor.getAbsolutePath());
                map.put("dfp", filedfp.getAbsolutePath());
                map.put("sensor", fileSensorData.getAbsolutePath());
                LocalDebugServer.getInstance(context).setFileInterface(map).run();

                // Reached only if nothing above threw, so a failed setup is tried again on the
                // next call.
                debugOpen = true;
            }
        }catch (Exception ex){
            Logger.printStackTrace(ex);
        }
    }

    /**
     * The same register-then-start sequence as init, but without the timed post-back.
     */
    public void startSensorCollector(Application application){
        SensorDataCollector.INSTANCE(context).register(application);
        SensorDataCollector.INSTANCE(context).start();

    }

    /**
     * 停止
     */

    @STEE
    public void stop() {
        // Stops the managers in registration order. Before init the list is empty, so nothing
        // happens.
        for (int i = 0; i < this.managers.size(); i++) {
            this.managers.get(i).stop();
        }
    }


}
