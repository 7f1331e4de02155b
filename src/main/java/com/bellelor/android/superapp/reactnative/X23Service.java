/*
 * Forwards React Native analytics calls to X23Lib.writeLog: a free-form log, page lifecycle events
 * keyed by a session id, and ad click exposure. Each bridge method first records the call with
 * LoganManager and at once reports it resolved, inside its own try so a recording failure does not
 * block the write. Every payload merges the current Activity's global key-values with the call's
 * own fields and then adds a "bundle" object, through the two private helpers at the end.
 * Exceptions are printed and swallowed, and the methods return nothing to JavaScript.
 */
package com.bellelor.android.superapp.reactnative;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.belderia.android.json.JSONTools;
import com.bellelor.ph.services.LoganManager;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.log.LogUtils;
import com.pelverix.x23lib.X23Lib;
import com.pelverix.x23lib.interfaces.IGlobalKV;
import com.pelverix.x23lib.model.X23Type;

import java.util.UUID;

import org.json.JSONObject;

public class X23Service extends ReactContextBaseJavaModule {

    /**
     * appid is kept for the "b" field and for the bundle lookup.
     */
    public X23Service(ReactApplicationContext reactContext, String appid) {
        super(reactContext);
        mAppId = appid;
    }


    @Override
    public String getName() {
        return "X23Service";
    }

    /**
     * The constructor body runs after this initializer, so the appid passed in replaces the "".
     */
    String mAppId = "";


    /**
     * type is the log type handed to writeLog. Only type goes into the LoganManager record, while
     * detail appears only in the LogUtils line.
     */
    @ReactMethod
    public void log(Integer type, ReadableMap detail) {
        try {
            LogUtils.i("applog", "log: " + type + " " + detail);
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), "log", "log", new Object[]{type}, this.getName(), mAppId);
            LoganManager.getInstance().resolveReactMethodExecute("log", "");
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            // The bridge map becomes a Java map and then a JSONObject before it is merged with the
            // global key-values.
            JSONObject jsonParams = JSONUtils.fromJavaMap(detail.toHashMap());
            JSONObject kv = JSONTools.mergeJSONObject(getGlobalKV(), jsonParams);
            kv.put("bundle", getRNBundleForX23());
            X23Lib.writeLog(kv, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only recorded with LoganManager; no X23Lib write happens.
     */
    @ReactMethod
    public void pageStart(String pageName) {
        //-----logan-----
        try {
            LogUtils.i("applog", "pageStart: ");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), "pageStart", "pageStart", new Object[]{pageName}, this.getName(), null);
            LoganManager.getInstance().resolveReactMethodExecute("pageStart", "");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        //-----logan-----
    }

    /**
     * renderDuration reaches only the LoganManager record and the log line.
     */
    @ReactMethod
    public void pageRendered(String pageName, Double renderDuration) {
        //-----logan-----
        try {
            LogUtils.i("applog", "pageRendered: " + renderDuration);

            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), "pageRendered", "pageRendered", new Object[]{pageName, renderDuration}, this.getName(), null);
            LoganManager.getInstance().resolveReactMethodExecute("pageRendered", "");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        //-----logan-----
    }

    /**
     * Writes a page-performance event with "s" "0" plus sid, page name under "u" and app id under
     * "b". The later lifecycle calls send "1" to "4" with sid only.
     */
    @ReactMethod
    public void pageCreate(String pageName, String sid) {
        //-----logan-----
        try {
            LogUtils.i("applog", "------pageCreate," + pageName);
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), "pageCreate", "pageCreate", new Object[]{pageName, sid}, this.getName(), mAppId);
            LoganManager.getInstance().resolveReactMethodExecute("pageCreate", "");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        //-----logan-----
        JSONObject jsonParams = new JSONObject();
        try {
            // Each lifecycle call writes its own fixed "s" code with the same event type, so the
            // code is what tells the events apart.
            jsonParams.put("s", "0");
            jsonParams.put("sid", sid);
            jsonParams.put("u", pageName);
            jsonParams.put("b", mAppId);
            JSONObject kv = JSONTools.mergeJSONObject(getGlobalKV(), jsonParams);
            kv.put("bundle", getRNBundleForX23());
            X23Lib.writeLog(kv, X23Type.LoganTypeReactNativePagePerformance);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Page-performance event with "s" "1" for this sid.
     */
    @ReactMethod
    public void pageCreated(String sid) {
        //-----logan-----
        try {
            LogUtils.i("applog", "------pageCreated,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), "pageCreated", "pageCreated", new Object[]{sid}, this.getName(), mAppId);
            LoganManager.getInstance().resolveReactMethodExecute("pageCreated", "");

        } catch (Throwable e) {
            e.printStackTrace();
        }
        //-----logan-----

        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("s", "1");
            jsonParams.put("sid", sid);
            JSONObject kv = JSONTools.mergeJSONObject(getGlobalKV(), jsonParams);
            kv.put("bundle", getRNBundleForX23());
            X23Lib.writeLog(kv, X23Type.LoganTypeReactNativePagePerformance);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Page-performance event with "s" "2" for this sid.
     */
    @ReactMethod
    public void pageDistoryed(String sid) {
        //-----logan-----
        try {
            LogUtils.i("applog", "------pageDistoryed,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), "pageDistoryed", "pageDistoryed", new Object[]{sid}, this.getName(), mAppId);
            LoganManager.getInstance().resolveReactMethodExecute("pageDistoryed", "");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        //-----logan-----

        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("s", "2");
            jsonParams.put("sid", sid);

            JSONObject kv = JSONTools.mergeJSONObject(getGlobalKV(), jsonParams);
            kv.put("bundle", getRNBundleForX23());
            X23Lib.writeLog(kv, X23Type.LoganTypeReactNativePagePerformance);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Page-performance event with "s" "3" for this sid.
     */
    @ReactMethod
    public void pageAppeared(String sid) {
        //-----logan-----
        try {
            LogUtils.i("applog", "------pageAppeared,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), "pageAppeared", "pageAppeared", new Object[]{sid}, this.getName(), mAppId);
            LoganManager.getInstance().resolveReactMethodExecute("pageAppeared", "");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        //-----logan-----

        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("s", "3");
            jsonParams.put("sid", sid);
            JSONObject kv = JSONTools.mergeJSONObject(getGlobalKV(), jsonParams);
            kv.put("bundle", getRNBundleForX23());
            X23Lib.writeLog(kv, X23Type.LoganTypeReactNativePagePerformance);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Page-performance event with "s" "4" for this sid.
     */
    @ReactMethod
    public void pageDisAppeared(String sid) {
        //-----logan-----
        try {
            LogUtils.i("applog", "------pageDisAppeared,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), "pageDisAppeared", "pageDisAppeared", new Object[]{sid}, this.getName(), mAppId);
            LoganManager.getInstance().resolveReactMethodExecute("pageDisAppeared", "");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        //-----logan-----

        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("s", "4");
            jsonParams.put("sid", sid);
            JSONObject kv = JSONTools.mergeJSONObject(getGlobalKV(), jsonParams);
            kv.put("bundle", getRNBundleForX23());
            X23Lib.writeLog(kv, X23Type.LoganTypeReactNativePagePerformance);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts id as a string or as a number read with getInt, e.g. 42 becomes "42".
     */
    @ReactMethod
    public void exposureClick(ReadableMap exposureInfo) {
        try {
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), "exposureClick", "exposureClick", new Object[]{exposureInfo}, this.getName(), mAppId);
            LoganManager.getInstance().resolveReactMethodExecute("exposureClick", "");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            String id; //广告ID
            String position;    //分广告位返回
            String ext_abVersion;

            String id_temp;
            if (exposureInfo.getType("id") == ReadableType.String) {
                id_temp = exposureInfo.getString("id");
            } else {
                id_temp = "" + exposureInfo.getInt("id");
            }
            id = id_temp;

            try {
                // positionId and abVersion are optional. A missing key or a read error gives null,
                // and null leaves that field out of the event.
                if (exposureInfo.hasKey("positionId")) {
                    position = exposureInfo.getString("positionId");
                } else {
                    position = null;
                }
            } catch (Throwable e) {
                e.printStackTrace();
                position = null;
            }

            try {
                if (exposureInfo.hasKey("abVersion")) {
                    ext_abVersion = exposureInfo.getString("abVersion");
                } else {
                    ext_abVersion = null;
                }
            } catch (Throwable e) {
                e.printStackTrace();
                ext_abVersion = null;
            }
            loganTypeReactAdClick(mAppId, id, position, ext_abVersion);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes nothing when id is empty or "0". sid is a random UUID followed by the current
     * milliseconds, so each click is a separate record, and abVersion is nested under "ext".
     */
    private void loganTypeReactAdClick(String mAppId, String id, String position, String ext_abVersion) {
        try {
            if (StringUtils.isNotEmpty(id) && !id.equals("0")) {
                JSONObject jsonParams = new JSONObject();
                jsonParams.put("sid", UUID.randomUUID().toString() + System.currentTimeMillis());
                jsonParams.put("id", id);
                if (position != null) {
                    jsonParams.put("positionId", position);
                }
                if (StringUtils.isNotEmpty(mAppId)) {
                    jsonParams.put("b", mAppId);
                }
                if (ext_abVersion != null) {
                    JSONObject obj = new JSONObject();
                    obj.put("abVersion", ext_abVersion);
                    jsonParams.put("ext", obj);
                }
                JSONObject kv = JSONTools.mergeJSONObject(getGlobalKV(), jsonParams);
                kv.put("bundle", getRNBundleForX23());
                X23Lib.writeLog(kv, X23Type.LoganTypeReactNativeAdClick);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to an empty JSONObject when the Activity does not implement IGlobalKV or the call
     * throws, so the merge always receives an object.
     */
    private JSONObject getGlobalKV() {
        try {
            if (getCurrentActivity() instanceof IGlobalKV) {
                return ((IGlobalKV) getCurrentActivity()).getGlobalKV();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }

    /**
     * Same fallback as getGlobalKV. The Activity also receives mAppId to choose the bundle data.
     */
    private JSONObject getRNBundleForX23() {
        try {
            if (getCurrentActivity() instanceof IGlobalKV) {
                return ((IGlobalKV) getCurrentActivity()).getRNBundleForX23(getCurrentActivity(), mAppId);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }

}
