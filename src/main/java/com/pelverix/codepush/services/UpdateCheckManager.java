/*
 * Checks for, chooses and records downloadable bundle updates for each deployment key.
 * updateCheckService asks the server for an update, and updateCheckLocal picks a package from an
 * info object that is already loaded; both report through the same IOKHttpRep callbacks, and the
 * reply is wrapped as {"updateInfo": ...} so the String parsers below can read either one. Each
 * downloaded update is kept as one JSON record in persistent storage, keyed by "KEY_RN2_" plus the
 * app version name plus the deployment key. initDeploymentKey must create that record before
 * saveUpdateInfo can fill it, and the getters read it back. Code and key lookups go through the
 * ExtInfoManager info list.
 */
package com.pelverix.codepush.services;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.smart.sdk.android.device.DeviceUtils;
import com.smart.sdk.android.json.JSONUtils;
import com.smart.sdk.android.lang.FileUtils;
import com.smart.sdk.android.lang.StringUtils;
import com.smart.sdk.android.okhttp.IOKHttpRep;
import com.smart.sdk.android.okhttp.OKHttpManager;
import com.smart.sdk.android.storage.SmartStorageManager;
import com.pelverix.codepush.config.CodepushConfig;
import com.pelverix.codepush.exception.CodePushInvalidUpdateException;
import com.pelverix.codepush.exception.CodePushUnknownException;
import com.pelverix.codepush.interfaces.ICodePushDownload;
import com.pelverix.codepush.utils.CodePushUpdateUtils;
import com.pelverix.codepush.utils.CodepushOkHttpParam;
import com.pelverix.codepush.utils.CodepushSignUtils;
import com.pelverix.codepush.utils.FileCodepushUtils;
import com.pelverix.runtime.services.YumcRuntime;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 检查更新数据
 */
public class UpdateCheckManager {
    /**
     * Created lazily by getInstance and shared by every caller in the process.
     */
    private static UpdateCheckManager updateCheckManager = null;

    /**
     * Synchronized so that two threads making the first call at the same time cannot create two
     * instances.
     */
    public synchronized static UpdateCheckManager getInstance() {
        if (updateCheckManager == null) {
            updateCheckManager = new UpdateCheckManager();
        }
        return updateCheckManager;
    }

    /**
     * 更新检测
     */
    public void updateCheckService(final Context context, final String deploymentKey, String packageHash, final String label, final IOKHttpRep iOKHttpRep) {
        // The result arrives only through iOKHttpRep. If an exception is thrown before httpRequest
        // runs, it is printed here and neither callback is called.
        try {
            final String method = "/updateCheck";
            // The base URL is chosen by the runtime's environment and brand, and "/updateCheck" is
            // appended. The same method string is also passed to httpRequest.
            String url = CodepushConfig.getCodePushUrl(YumcRuntime.getInstance().getEnv(), YumcRuntime.getInstance().getBrand()) + method;
            JSONObject json_coupons_cat = new JSONObject();
            try {
                // An empty deploymentKey is left out of the request. An empty packageHash or label
                // is still sent, as "", so those keys are always present.
                if (StringUtils.isNotEmpty(deploymentKey))
                    json_coupons_cat.put("deploymentKey", deploymentKey);
                json_coupons_cat.put("appVersion", DeviceUtils.getVersionName(context));
                if (StringUtils.isNotEmpty(packageHash))
                    json_coupons_cat.put("packageHash", packageHash);
                else
                    json_coupons_cat.put("packageHash", "");
                json_coupons_cat.put("isCompanion", "");
                if (StringUtils.isNotEmpty(label))
                    json_coupons_cat.put("label", label);
                else
                    json_coupons_cat.put("label", "");
                json_coupons_cat.put("clientUniqueId", YumcRuntime.getInstance().getDeviceToken());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The query fields are nested under "httpParams", with an empty "headersParams" object
            // beside them.
            JSONObject jsParams = new JSONObject();
            jsParams.put("httpParams", json_coupons_cat);
            JSONObject js_headers = new JSONObject();
            jsParams.put("headersParams", js_headers);
            // The first argument is the current time in milliseconds. Both timeouts are 3000, and
            // the SSL flag comes from whether this URL is on the SSL list.
            OKHttpManager.getInstance().httpRequest(System.currentTimeMillis(), url, method, "GET", jsParams, new CodepushOkHttpParam(context, 3000, 3000, CodepushSignUtils.isUrlSSLList(context, url)), iOKHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Offline counterpart of updateCheckService. The 3-argument getInfoPackage returns null when
     * the best package's hash equals packageHash, and that case is reported as "no update".
     * Otherwise the package is wrapped as {"updateInfo": package}, the same shape the String
     * parsers below expect.
     */
    public void updateCheckLocal(Context context, JSONObject js_info, String deploymentKey, String packageHash, String label, IOKHttpRep iOKHttpRep) {
        try {
            JSONObject js_package = getInfoPackage(context, js_info, packageHash);
            if (YumcRuntime.getInstance().isOpenLog())
                Log.i("applog", "------updateCheckLocal," + (js_package == null ? "null" : js_package.toString()));
            if (js_package != null) {
                JSONObject js_response = new JSONObject();
                js_response.put("updateInfo", js_package);
                iOKHttpRep.onComplete(js_response.toString());
            } else
                iOKHttpRep.onError(new String[]{"-1", ".json no update"});
        } catch (Throwable e) {
            // Any error is reported with the same "-1" code and message as the no-update case.
            e.printStackTrace();
            iOKHttpRep.onError(new String[]{"-1", ".json no update"});
        }
    }

    /*
     * 初始化
     */
    public void initDeploymentKey(Context context, String deploymentKey) {
        // Writes "{}" only when the record is missing or empty, so data that is already stored
        // survives a second call. saveUpdateInfo writes nothing unless this record exists.
        // Example: version name "5.1.0" with key "abc" gives the storage key "KEY_RN2_5.1.0abc".
        try {
            String res_data = SmartStorageManager.getProperty("KEY_RN2_" + DeviceUtils.getVersionName(context) + deploymentKey, context);
            if (StringUtils.isEmpty(res_data)) {
                JSONObject js_data = new JSONObject();
                SmartStorageManager.setProperty("KEY_RN2_" + DeviceUtils.getVersionName(context) + deploymentKey, js_data.toString(), context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 获取下载地址
     */
    public String getDownloadURL(String response) {
        // Expects a reply shaped like {"updateInfo":{"downloadUrl":...}}. Bad JSON or a missing
        // field returns "", not null.
        try {
            return new JSONObject(response).getJSONObject("updateInfo").getString("downloadUrl");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Same lookup as getDownloadURL, for "packageHash". Failure returns "".
     */
    public String getPackageHash(String response) {
        try {
            return new JSONObject(response).getJSONObject("updateInfo").getString("packageHash");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Failure returns null, unlike the two String parsers, which return "".
     */
    public JSONObject getUpdateInfo(String response) {
        try {
            return new JSONObject(response).getJSONObject("updateInfo");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /*
     * 保存升级数据
     */
    public void saveUpdateInfo(Context context, String deploymentKey, JSONObject updateInfo) {
        // Returns without effect when the record from initDeploymentKey is absent. The two report
        // flags are reset to false, and the package's Info.json and any info-*.json files are
        // read. Nothing is persisted unless the bundle file named in Info.json is found, so in
        // that case the new updateInfo and the reset flags are also lost.
        try {
            String res_data = SmartStorageManager.getProperty("KEY_RN2_" + DeviceUtils.getVersionName(context) + deploymentKey, context);
            if (StringUtils.isNotEmpty(res_data)) {
                JSONObject js_data = new JSONObject(res_data);
                if (updateInfo != null)
                    js_data.put("updateInfo", updateInfo);
                js_data.put("reportStatus", false);
                js_data.put("report2Status", false);
                // The bundle folder is internal storage plus packageHash + "/" + code. For
                // example, hash "h1" with code "home" gives "<internal dir>/h1/home". If the key
                // has no matching code, the key itself becomes the folder name.
                String bundleFolderPath = FileUtils.getInternalDirectory(context, updateInfo.getString("packageHash") + "/" + getCodeByDeploymentKey(context, deploymentKey));
                String infojsonRelativePath = CodePushUpdateUtils.findJSBundleInUpdateContents(bundleFolderPath, "Info.json");
                // getInfoJson returns {} when it cannot read the file. The getString("bundle")
                // call below then throws, and the outer catch ends the save without writing
                // anything.
                JSONObject js_infoJson = getInfoJson(bundleFolderPath + infojsonRelativePath);
                js_data.put("infoJson", js_infoJson);
                try {
                    // Wrapped in its own try so that trouble with the optional info-*.json files
                    // does not stop the save.
                    js_data.put("infoBodyHeadJson", getInfoBodyHeadJson(bundleFolderPath));
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                String bundleRelativePath = CodePushUpdateUtils.findJSBundleInUpdateContents(bundleFolderPath, js_infoJson.getString("bundle"));
                if (StringUtils.isNotEmpty(bundleFolderPath) && StringUtils.isNotEmpty(bundleRelativePath)) {
                    String bundlePath = bundleFolderPath + bundleRelativePath;
                    js_data.put("bundlePath", bundlePath);
                    // The only write in this method. It runs only when both the folder path and
                    // the bundle's relative path are non-empty.
                    SmartStorageManager.setProperty("KEY_RN2_" + DeviceUtils.getVersionName(context) + deploymentKey, js_data.toString(), context);
                    // The download record is saved only after the update record has been written.
                    DownloadUpdateManager.getInstance().saveDownRecords(context, deploymentKey, updateInfo);
                }
                if (YumcRuntime.getInstance().isOpenLog())
                    Log.i("applog", "------saveUpdateInfo," + js_data);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /*
     * 获取升级数据
     */
    public JSONObject getUpdateInfo(Context context, String deploymentKey) {
        // Returns null when there is no record, when the record is still the empty "{}" written by
        // initDeploymentKey, or when it cannot be parsed.
        try {
            String res_data = SmartStorageManager.getProperty("KEY_RN2_" + DeviceUtils.getVersionName(context) + deploymentKey, context);
            if (StringUtils.isNotEmpty(res_data)) {
                JSONObject js_data = new JSONObject(res_data);
                if (JSONUtils.isJsonHasKey(js_data, "updateInfo")) {
                    return js_data.getJSONObject("updateInfo");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /*
     * 获取packageHash
     */
    public String getPackageHash(Context context, String deploymentKey) {
        // The hash of the last saved update, or null when nothing has been saved or the field is
        // missing.
        try {
            JSONObject js_data = getUpdateInfo(context, deploymentKey);
            if (js_data != null) {
                return js_data.getString("packageHash");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /*
     * 获取版本号
     */
    public String getLabel(Context context, String deploymentKey) {
        // The label of the last saved update. It is null under the same conditions as
        // getPackageHash.
        try {
            JSONObject js_data = getUpdateInfo(context, deploymentKey);
            if (js_data != null) {
                return js_data.getString("label");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /*
     * 获取InfoJson
     */
    public JSONObject getInfoJson(String infojsonPath) {
        // On any read or parse failure this returns an empty JSONObject, never null. Callers can
        // use the result directly, but getString on a missing key still throws.
        JSONObject result = null;
        try {
            String content = FileCodepushUtils.readFileToString(infojsonPath);
            if (YumcRuntime.getInstance().isOpenLog())
                Log.i("applog", "------getInfoJson," + content);
            result = new JSONObject(content);
        } catch (Exception e) {
            e.printStackTrace();
            result = new JSONObject();
        }
        return result;
    }

    /*
     * 获取InfoJson，检测Info里的数据 Head及Body数据
     */
    public JSONObject getInfoBodyHeadJson(String folderPath) {
        // Looks only at the folder's direct children. The "info-" prefix is matched
        // case-insensitively, but the ".json" suffix is case-sensitive: "INFO-a.json" matches,
        // "info-a.JSON" does not. Files are merged in listFiles order. Returns null when no file
        // matches or the folder cannot be listed.
        JSONObject headBodyJson = null;
        try {
            File folder = new File(folderPath);
            File[] folderFiles = folder.listFiles();
            for (File file : folderFiles) {
                String fileName = file.getName();
                if (StringUtils.isNotEmpty(fileName) && fileName.toLowerCase().startsWith("info-") && fileName.endsWith(".json")) {
                    try {
                        JSONObject json_temp = new JSONObject(FileCodepushUtils.readFileToString(file.getAbsolutePath()));
                        // A file that cannot be read or parsed is skipped, and the files merged so
                        // far are kept.
                        headBodyJson = getInfoJsonHeadBody(headBodyJson, json_temp);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return headBodyJson;
    }

    /*
     * 获取InfoJson
     */
    public JSONObject getInfoJson2(Context context, String deploymentKey) {
        // Returns the Info.json content that saveUpdateInfo stored in the record, or null when
        // none was stored.
        try {
            String res_data = SmartStorageManager.getProperty("KEY_RN2_" + DeviceUtils.getVersionName(context) + deploymentKey, context);
            if (StringUtils.isNotEmpty(res_data)) {
                JSONObject js_data = new JSONObject(res_data);
                if (JSONUtils.isJsonHasKey(js_data, "infoJson")) {
                    return js_data.getJSONObject("infoJson");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /*
     * 获取本地InfoJson
     */
    public JSONObject getInfoJsonLocal(Context context, String bundlePath) {
        // Reads "<bundlePath>/Info.json" from the app's assets, not internal storage. Returns null
        // on failure.
        JSONObject result = null;
        try {
            result = new JSONObject(FileUtils.getAssetsJson(context, bundlePath + "/Info.json"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 合并header及body数据
     */
    public JSONObject getInfoJsonHeadBody(JSONObject headBodyJson, JSONObject json_temp) {
        // The first object becomes the base itself. Later objects merge only their "header" and
        // "body" keys into it, one level deep, and later values win. Example: header {a:1,b:2}
        // merged with header {b:3,c:4} gives {a:1,b:3,c:4}. Other top-level keys from later
        // objects are ignored.
        if (headBodyJson == null) {
            headBodyJson = json_temp;
        } else {
            try {
                if (JSONUtils.isJsonHasKey(json_temp, "header")) {
                    if (JSONUtils.isJsonHasKey(headBodyJson, "header")) {
                        // The base's header object is changed in place. Keys already there and
                        // absent from json_temp are kept.
                        JSONObject json_header = headBodyJson.getJSONObject("header");
                        Iterator<String> it = json_temp.getJSONObject("header").keys();
                        while (it.hasNext()) {
                            String key = it.next();
                            json_header.put(key, json_temp.getJSONObject("header").get(key));
                        }
                        headBodyJson.put("header", json_header);
                    } else
                        headBodyJson.put("header", json_temp.get("header"));
                }
                // Same per-key merge as for "header", applied to "body".
                if (JSONUtils.isJsonHasKey(json_temp, "body")) {
                    if (JSONUtils.isJsonHasKey(headBodyJson, "body")) {
                        JSONObject json_body = headBodyJson.getJSONObject("body");
                        Iterator<String> it = json_temp.getJSONObject("body").keys();
                        while (it.hasNext()) {
                            String key = it.next();
                            json_body.put(key, json_temp.getJSONObject("body").get(key));
                        }
                        headBodyJson.put("body", json_body);
                    } else
                        headBodyJson.put("body", json_temp.get("body"));
                }
            } catch (Throwable e) {
                // An error stops the merge where it is and leaves a partly merged base.
                e.printStackTrace();
            }
        }
        return headBodyJson;
    }

    /*
     * 获取bundle包地址
     */
    public String getBundlePath(Context context, String deploymentKey) {
        // Returns the stored path only if it points to an existing regular file. A stale path, for
        // example after the folder was deleted, yields null.
        try {
            String res_data = SmartStorageManager.getProperty("KEY_RN2_" + DeviceUtils.getVersionName(context) + deploymentKey, context);
            if (StringUtils.isNotEmpty(res_data)) {
                JSONObject js_data = new JSONObject(res_data);
                if (JSONUtils.isJsonHasKey(js_data, "bundlePath")) {
                    File file = new File(js_data.getString("bundlePath"));
                    if (file.isFile() && file.exists())
                        return js_data.getString("bundlePath");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /*
     * 获取deploymentKey
     * 通过Code去DeploymentKey
     */
    public String getDeploymentKeyByCode(Context context, String code) {
        // Searches the ext info list for the item whose "code" equals code and returns the key of
        // its first deployment. When nothing matches or an error occurs, code itself comes back
        // unchanged. Example: code "home" with no entry returns "home".
        try {
            if (StringUtils.isNotEmpty(code)) {
                String response = ExtInfoManager.getInstance().get_ext_getInfo(context);
                if (StringUtils.isNotEmpty(response)) {
                    JSONArray ja_response = ExtInfoManager.getInstance().get_ext_getInfo(response);
                    if (ja_response != null) {
                        for (int i = 0; i < ja_response.length(); i++) {
                            try {
                                JSONObject js_item = ja_response.getJSONObject(i);
                                // Only the first deployment of an item is used. An item without a
                                // "deployments" array is skipped through the per-item catch.
                                if (code.equals(js_item.getString("code"))) {
                                    return js_item.getJSONArray("deployments").getJSONObject(0).getString("key");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;
    }

    /*
     * 获取code
     * 通过获取DeploymentKey去Code
     */
    public String getCodeByDeploymentKey(Context context, String deploymentKey) {
        // The reverse of getDeploymentKeyByCode. It compares deploymentKey with each item's first
        // deployment key and returns deploymentKey unchanged when nothing matches.
        try {
            if (StringUtils.isNotEmpty(deploymentKey)) {
                String response = ExtInfoManager.getInstance().get_ext_getInfo(context);
                if (StringUtils.isNotEmpty(response)) {
                    JSONArray ja_response = ExtInfoManager.getInstance().get_ext_getInfo(response);
                    if (ja_response != null) {
                        for (int i = 0; i < ja_response.length(); i++) {
                            try {
                                JSONObject js_item = ja_response.getJSONObject(i);
                                if (deploymentKey.equals(js_item.getJSONArray("deployments").getJSONObject(0).getString("key"))) {
                                    return js_item.getString("code");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deploymentKey;
    }

    /**
     * 获取是否预加载
     */
    public boolean getPredownloadByDeploymentKey(Context context, String deploymentKey) {
        // Defaults to false. There is no break, so if several items match, the last one wins. A
        // matching item without a boolean "predownload" throws in the per-item catch and leaves
        // the earlier value.
        boolean predownload = false;
        try {
            if (StringUtils.isNotEmpty(deploymentKey)) {
                String response = ExtInfoManager.getInstance().get_ext_getInfo(context);
                if (StringUtils.isNotEmpty(response)) {
                    JSONArray ja_response = ExtInfoManager.getInstance().get_ext_getInfo(response);
                    if (ja_response != null) {
                        for (int i = 0; i < ja_response.length(); i++) {
                            try {
                                JSONObject js_item = ja_response.getJSONObject(i);
                                if (deploymentKey.equals(js_item.getJSONArray("deployments").getJSONObject(0).getString("key"))) {
                                    predownload = js_item.getBoolean("predownload");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return predownload;
    }

    /**
     * 下载更新包
     */
    public void downloadUpdate(final Context context, final String downloadUrlString, final String hashStr, final String deploymentKey, final ICodePushDownload iCodePushDownload) {
        if (YumcRuntime.getInstance().isOpenLog())
            Log.i("applog", "------codepush,downloadUpdate,");
        // The code lookup and the download both run on AsyncTask's shared thread pool. The fail()
        // callbacks below are called on that background thread.
        AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // The download is filed under the code mapped from the key, matching the
                    // folder layout that saveUpdateInfo searches.
                    String code = getCodeByDeploymentKey(context, deploymentKey);
                    DownloadUpdateManager.getInstance().downloadPackage(context, downloadUrlString, hashStr, code, iCodePushDownload);
                } catch (CodePushInvalidUpdateException e) {
                    e.printStackTrace();
                    iCodePushDownload.fail();
                } catch (IOException | CodePushUnknownException e) {
                    e.printStackTrace();
                    iCodePushDownload.fail();
                }
                return null;
            }
        };
        //使用线程池
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 通过DeploymentKey获取远程信息
     */
    public JSONObject getInfoByDeploymentKey(Context context, String deploymentKey) {
        // Returns the whole ext info item whose first deployment key equals deploymentKey. Returns
        // null for an empty key, when nothing matches, or on error.
        try {
            if (StringUtils.isNotEmpty(deploymentKey)) {
                String response = ExtInfoManager.getInstance().get_ext_getInfo(context);
                if (StringUtils.isNotEmpty(response)) {
                    JSONArray ja_response = ExtInfoManager.getInstance().get_ext_getInfo(response);
                    if (ja_response != null) {
                        for (int i = 0; i < ja_response.length(); i++) {
                            try {
                                JSONObject js_item = ja_response.getJSONObject(i);
                                if (deploymentKey.equals(js_item.getJSONArray("deployments").getJSONObject(0).getString("key"))) {
                                    return js_item;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取更新信息
     */
    public JSONObject getInfoPackage(Context context, JSONObject js_info, String packageHash) {
        // Suppresses a package that is already installed. Example: local hash "h1" and chosen
        // package hash "h1" return null. An empty packageHash or a different hash returns the
        // package.
        try {
            JSONObject js_package = getInfoPackage(context, js_info);
            if (YumcRuntime.getInstance().isOpenLog())
                Log.i("applog", "------getInfoPackage," + (js_package == null ? "null" : js_package.toString()));
            if (js_package != null && !(StringUtils.isNotEmpty(packageHash) && packageHash.equals(js_package.getString("packageHash")))) {
                return js_package;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取Packages数据,99.99和当前版本,以packageId大的更新,如果没有99.99版本,以当前版本更新
     */
    public JSONObject getInfoPackage(Context context, JSONObject js_info) {
        // Considers only packages whose appVersion is the literal "99.99" or equals this app's
        // version name. If both kinds exist, the larger packageId wins; otherwise the one that
        // exists is returned. Returns null when js_info is null or neither kind is found.
        try {
            JSONObject js_99 = null;
            JSONObject js_version = null;
            if (js_info != null) {
                if (JSONUtils.isJsonHasKey(js_info, "packages")) {
                    JSONArray ja_packages = js_info.getJSONArray("packages");
                    for (int i = 0; i < ja_packages.length(); i++) {
                        try {
                            JSONObject js_package = ja_packages.getJSONObject(i);
                            // Both checks run for every package. A later "99.99" package replaces
                            // an earlier one until both kinds have been found.
                            if (js_package.getString("appVersion").equals("99.99")) {
                                js_99 = js_package;
                            }
                            if (js_package.getString("appVersion").equals(DeviceUtils.getVersionName(context))) {
                                js_version = js_package;
                            }
                            // The scan stops once one package of each kind is held, so later
                            // packages are not considered.
                            if (js_99 != null && js_version != null) {
                                break;
                            }
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }
                }
                if (js_99 != null && js_version != null) {
                    // A tie goes to the current version. Example: "99.99" with packageId 12 beats
                    // the current version with 10, but 10 against 10 returns the current-version
                    // package.
                    if (js_99.getInt("packageId") > js_version.getInt("packageId")) {
                        return js_99;
                    } else {
                        return js_version;
                    }
                } else if (js_99 == null && js_version != null) {
                    return js_version;
                } else if (js_99 != null && js_version == null) {
                    return js_99;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
