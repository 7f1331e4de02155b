package com.pelverix.x23lib;

import android.app.Application;
import android.os.Build;

import com.pelverix.x23lib.interfaces.IX23Lib;
import com.pelverix.x23lib.model.BaseSource;
import com.pelverix.x23lib.model.DeviceInfo;
import com.pelverix.x23lib.model.EnvType;
import com.pelverix.x23lib.model.X23Type;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The app's log library (API: IX23Lib), used through static calls. Logs are kept in memory: each
 * record is {"type": X23Type code, "ts": millis, "session": session id, "data": the log object,
 * "device": the device info at that moment}. Nothing is written before startWithAppId (then
 * getDeviceInfo() is null). sendNow marks the pending records as sent; the app has no log server
 * here, so they stay in memory (the newest {@link #MAX_RECORDS}).
 */
public final class X23Lib {

    public static final int MAX_RECORDS = 2000;

    /**
     * IMPL's monitor guards records and pending. getLogs and getPendingCount lock it, and Impl's
     * synchronized methods lock the same object.
     */
    private static final Impl IMPL = new Impl();

    private X23Lib() {
    }

    public static void writeLog(JSONObject jsonObject, int type) {
        IMPL.writeLog(jsonObject, type);
    }

    public static void writeLog(JSONObject jsonObject, X23Type type) {
        IMPL.writeLog(jsonObject, type);
    }

    public static void writeLog(BaseSource baseSource, X23Type type) {
        IMPL.writeLog(baseSource, type);
    }

    public static void sendNow() {
        IMPL.sendNow();
    }

    public static void setPhoneNo(String phoneNo) {
        IMPL.setPhoneNo(phoneNo);
    }

    public static void setCity(String city) {
        IMPL.setCity(city);
    }

    public static void setUserIdentifier(String userIdentifier) {
        IMPL.setUserIdentifier(userIdentifier);
    }

    public static void setTdID(String s) {
        IMPL.setTdID(s);
    }

    public static void setTdSessionId(String s) {
        IMPL.setTdSessionId(s);
    }

    public static void startWithAppId(Application application, String appId, EnvType type, X23LibConfig config) {
        IMPL.startWithAppId(application, appId, type, config);
    }

    public static String generateUUID() {
        return IMPL.generateUUID();
    }

    public static DeviceInfo getDeviceInfo() {
        return IMPL.getDeviceInfo();
    }

    /** The session id of this run ("" before startWithAppId). */
    public static String getSessionId() {
        // sessionId is set by the first startWithAppId and kept by later calls, so the id stays
        // the same for the whole process.
        return IMPL.sessionId == null ? "" : IMPL.sessionId;
    }

    /** Copies of the records written so far (oldest first). */
    public static List<JSONObject> getLogs() {
        synchronized (IMPL) {
            return new ArrayList<JSONObject>(IMPL.records);
        }
    }

    /** Number of records written and not yet sent. */
    public static int getPendingCount() {
        synchronized (IMPL) {
            return IMPL.pending;
        }
    }

    /** JSON form of a log source: its fields (and its superclasses'), null fields left out. */
    static JSONObject toJson(Object source) {
        JSONObject json = new JSONObject();
        // Walks from the concrete class up to its superclasses. With the has() check below, a
        // subclass field hides a superclass field of the same name.
        for (Class<?> c = source.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic()) {
                    continue;
                }
                // A field that cannot be read is left out, so the rest of the log is still
                // written.
                try {
                    f.setAccessible(true);
                    Object v = f.get(source);
                    if (v != null && !json.has(f.getName())) {
                        json.put(f.getName(), v);
                    }
                } catch (Exception ignored) {
                }
            }
        }
        return json;
    }

    static final class Impl implements IX23Lib {
        final List<JSONObject> records = new ArrayList<JSONObject>();
        int pending;
        volatile DeviceInfo deviceInfo;
        volatile String sessionId;

        @Override
        public void writeLog(JSONObject jsonObject, int type) {
            // The volatile field is read once, so the null check and the snapshot below use the
            // same DeviceInfo.
            DeviceInfo info = deviceInfo;
            if (info == null || jsonObject == null) {
                return;
            }
            try {
                JSONObject record = new JSONObject();
                record.put("type", type);
                record.put("ts", System.currentTimeMillis());
                record.put("session", sessionId);
                // Copying through the text means later changes to the caller's object do not alter
                // the stored record.
                record.put("data", new JSONObject(jsonObject.toString()));
                // The device info is turned into JSON at write time, so a later setCity or
                // setPhoneNo only shows in later records.
                record.put("device", toJson(info));
                // The record is built outside the lock; only the list and the counter are touched
                // under it.
                synchronized (this) {
                    records.add(record);
                    pending++;
                    // Drops the oldest records. With 2000 kept, the 2001st write removes the first
                    // one.
                    while (records.size() > MAX_RECORDS) {
                        records.remove(0);
                    }
                    // Pending never exceeds the kept records. For example, 2000 pending plus one
                    // write gives 2001, but one record was dropped, so pending becomes 2000.
                    pending = Math.min(pending, records.size());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void writeLog(JSONObject jsonObject, X23Type type) {
            if (type != null) {
                // A null type drops the log without any error.
                writeLog(jsonObject, type.getType());
            }
        }

        @Override
        public void writeLog(BaseSource baseSource, X23Type type) {
            if (baseSource != null && type != null) {
                writeLog(toJson(baseSource), type.getType());
            }
        }

        @Override
        public synchronized void sendNow() {
            // Records stay in memory; only the pending count is cleared.
            pending = 0;
        }

        private DeviceInfo info() {
            return deviceInfo;
        }

        @Override
        public void setPhoneNo(String phoneNo) {
            DeviceInfo i = info();
            if (i != null) {
                i.setPhoneNo(phoneNo);
            }
        }

        @Override
        public void setCity(String city) {
            DeviceInfo i = info();
            if (i != null) {
                i.setCity(city);
            }
        }

        @Override
        public void setUserIdentifier(String userIdentifier) {
            DeviceInfo i = info();
            if (i != null) {
                i.setUserIdentifier(userIdentifier);
                // The user code always mirrors the user identifier, as it does in startWithAppId.
                i.setUserCode(userIdentifier);
            }
        }

        @Override
        public void setTdID(String s) {
            DeviceInfo i = info();
            if (i != null) {
                i.setTdID(s);
            }
        }

        @Override
        public void setTdSessionId(String s) {
            DeviceInfo i = info();
            if (i != null) {
                i.setTdSessionId(s);
            }
        }

        @Override
        public void setNetStatus(String s) {
            DeviceInfo i = info();
            if (i != null) {
                i.setNetStatus(s);
            }
        }

        @Override
        public void setNetSignal(String s) {
            DeviceInfo i = info();
            if (i != null) {
                i.setNetSignal(s);
            }
        }

        @Override
        public synchronized void startWithAppId(Application application, String appId, EnvType type, X23LibConfig config) {
            // Each start builds a new DeviceInfo, so values set through setCity or setPhoneNo
            // before a restart are lost unless the config carries them.
            DeviceInfo info = new DeviceInfo();
            info.setAppId(appId);
            info.setEnv(type == null ? null : type.getType());
            info.setModel(Build.MODEL);
            info.setOsVersion(Build.VERSION.RELEASE);
            if (config != null) {
                info.setCity(config.getCity());
                info.setPhoneNo(config.getPhoneNo());
                info.setDeviceIdentifier(config.getDeviceIdentifier());
                info.setUserIdentifier(config.getUserIdentifier());
                info.setUserCode(config.getUserIdentifier());
            }
            if (sessionId == null) {
                sessionId = generateUUID();
            }
            info.setSessionid(sessionId);
            // Published last, so writers never see a DeviceInfo that is only partly filled.
            deviceInfo = info;
        }

        @Override
        public String generateUUID() {
            return UUID.randomUUID().toString();
        }

        @Override
        public DeviceInfo getDeviceInfo() {
            return deviceInfo;
        }
    }
}
