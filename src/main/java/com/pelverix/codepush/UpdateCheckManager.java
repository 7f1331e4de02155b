/*
 * Drives the update check and install record for each deployment. A check asks the update server
 * (updateCheckService) or reads a bundled description (updateCheckLocal). Either way the callback
 * gets JSON text with an "updateInfo" object, which getDownloadURL, getPackageHash and
 * getUpdateInfo(String) parse. Persisted state is one JSON string per app version and deployment
 * key in SmartStorageManager: initDeploymentKey creates it, saveUpdateInfo fills it, and the
 * readers (getUpdateInfo, getBundlePath, getInfoJson2 and others) read it back. Deployment keys
 * map to and from codes through the list kept by ExtInfoManager. The code is what downloadUpdate
 * passes to the downloader and the second part of the folder path that saveUpdateInfo reads.
 */
package com.pelverix.codepush;

import android.content.Context;
import android.os.AsyncTask;

import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.FileUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.httpapi.HttpApi;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.httpapi.okhttp.OkHttpDefaultParam;
import com.pelverix.android.httpapi.utils.HeadSignUtils;
import com.pelverix.android.log.LogUtils;
import com.pelverix.codepush.exception.CodePushInvalidUpdateException;
import com.pelverix.codepush.exception.CodePushUnknownException;
import com.pelverix.codepush.interfaces.ICodePushDownload;
import com.pelverix.codepush.utils.CodePushUpdateUtils;
import com.pelverix.codepush.utils.CodepushSignUtils;
import com.pelverix.codepush.utils.FileCodepushUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One shared instance per process, reached through getInstance; the only per-instance state is
 * manualLabelMap.
 */
public class UpdateCheckManager {
    /**
     * volatile so the double-checked locking in getInstance never hands out a reference to a
     * partly constructed object.
     */
    private static volatile UpdateCheckManager updateCheckManager;

    /**
     * Keyed by deployment key; isManualLabel only tests for a key's presence, so the mapped values
     * are never read here.
     */
    private Map<String, String> manualLabelMap = new HashMap<>();


    private UpdateCheckManager() {
    }

    /**
     * The outer null check skips locking once the instance exists. The inner check stops two
     * threads that both saw null from each creating an instance.
     */
    public static UpdateCheckManager getInstance() {
        if (updateCheckManager == null) {
            synchronized (UpdateCheckManager.class) {
                if (updateCheckManager == null) {
                    updateCheckManager = new UpdateCheckManager();
                }
            }
        }

        return updateCheckManager;
    }

    /**
     * Sends a GET to the CodePush base URL plus "/updateCheck", describing what is installed, and
     * hands the server's answer to iOKHttpRep. A missing hash or label is sent as an empty string,
     * so both fields are always present.
     */
    public void updateCheckService(final Context context, String deploymentKey, String packageHash, String label, IHttpRep iOKHttpRep) {
        try {
            String url = CodePushImpl.getInstance().getCodePushUrl() + "/updateCheck";
            JSONObject httpParams = new JSONObject();
            // A failure while filling the fields is only logged, and the request still goes out
            // with whatever fields were added before the failure.
            try {
                if (StringUtils.isNotEmpty(deploymentKey)) {
                    httpParams.put("deploymentKey", deploymentKey);
                }
                httpParams.put("appVersion", DeviceUtils.getVersionName(context));
                if (StringUtils.isNotEmpty(packageHash)) {
                    httpParams.put("packageHash", packageHash);
                } else {
                    httpParams.put("packageHash", "");
                }
                httpParams.put("isCompanion", "");
                if (StringUtils.isNotEmpty(label)) {
                    httpParams.put("label", label);
                } else {
                    httpParams.put("label", "");
                }
                // The device token from CodePushImpl identifies this client to the server.
                httpParams.put("clientUniqueId", CodePushImpl.getInstance().getDeviceToken());

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Wraps the query fields under "httpParams" next to an empty "headersParams" object,
            // the envelope HttpApi.httpRequest is given here.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("httpParams", httpParams);
            jsonObject.put("headersParams", new JSONObject());
            // The signature map is built from the same path and the same httpParams object, so it
            // covers exactly the fields sent. Both timeouts are 3000, and the SSL flag comes from
            // CodepushSignUtils.isUrlSSLList for this url. If anything throws before this call,
            // the error is only logged and iOKHttpRep is never called.
            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "GET", jsonObject, new OkHttpDefaultParam(context, 3000, 3000, CodepushSignUtils.isUrlSSLList(context, url), HeadSignUtils.getSignGetMap("/updateCheck", httpParams)), iOKHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Offline counterpart of updateCheckService: it picks a package from js_info's "packages"
     * array instead of asking the server, and answers through the same callback. deploymentKey and
     * label are not used.
     */
    public void updateCheckLocal(final Context context, JSONObject js_info, String deploymentKey, String packageHash, String label, IHttpRep iOKHttpRep) {
        try {
            JSONObject infoPack = getInfoPackage(context, js_info, packageHash);
            LogUtils.i("applog", "------updateCheckLocal," + (infoPack == null ? "null" : infoPack.toString()));
            if (infoPack != null) {
                JSONObject jsonNew = new JSONObject();
                // Wrapping the package under "updateInfo" gives the reply the same shape as a
                // server answer, so the same parsers below read both.
                jsonNew.put("updateInfo", infoPack);
                iOKHttpRep.onComplete(jsonNew.toString());
            } else {
                // Null covers two cases, both reported with the same "-1" pair: no package fits
                // this app version, or the chosen package has the hash passed in.
                iOKHttpRep.onError(new String[]{"-1", ".json no update"});
            }
        } catch (Throwable e) {
            e.printStackTrace();
            iOKHttpRep.onError(new String[]{"-1", ".json no update"});
        }
    }

    /**
     * Stores "{}" only when nothing is stored yet, so an existing record is kept. saveUpdateInfo
     * writes only when the stored text is non-empty, so this must run first for a deployment or no
     * install is ever recorded.
     */
    public void initDeploymentKey(Context context, String deploymentKey) {
        try {
            // Example: version name "2.1.0" and key "k1" give the storage key "KEY_RN2_2.1.0k1". A
            // new app version therefore starts a fresh record and leaves older ones in place.
            String keyLastUpdateTime = SmartStorageManager.getProperty("KEY_RN2_" + DeviceUtils.getVersionName(context) + deploymentKey, context);
            if (StringUtils.isEmpty(keyLastUpdateTime)) {
                JSONObject object = new JSONObject();
                SmartStorageManager.setProperty("KEY_RN2_" + DeviceUtils.getVersionName(context) + deploymentKey, object.toString(), context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns updateInfo.downloadUrl from a check result. It returns "" when the text is not JSON
     * or lacks either field, for example the error text sent by updateCheckLocal.
     */
    public String getDownloadURL(String result) {
        try {
            JSONObject json = new JSONObject(result);

            JSONObject updateInfo = json.getJSONObject("updateInfo");

            return updateInfo.getString("downloadUrl");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Same parsing as getDownloadURL, for updateInfo.packageHash, with "" on any failure.
     */
    public String getPackageHash(String result) {
        try {
            JSONObject json = new JSONObject(result);

            JSONObject updateInfo = json.getJSONObject("updateInfo");

            return updateInfo.getString("packageHash");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Returns the whole updateInfo object of a check result, or null when it cannot be parsed.
     */
    public JSONObject getUpdateInfo(String result) {
        try {
            JSONObject json = new JSONObject(result);

            return json.getJSONObject("updateInfo");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Updates the stored record for an installed package. It sets updateInfo and resets both
     * report flags to false. It then reads Info.json and the merged info-*.json files from the
     * internal folder named by packageHash and the deployment code, and records the bundle path.
     * The record is written back only when the bundle named by Info.json's "bundle" field is
     * found; otherwise every change is dropped.
     */
    public void saveUpdateInfo(Context context, String deploymentKey, JSONObject updateInfo) {
        try {
            String deploymentInfo = SmartStorageManager.getProperty("KEY_RN2_" + DeviceUtils.getVersionName(context) + deploymentKey, context);
            if (StringUtils.isNotEmpty(deploymentInfo)) {
                JSONObject objInfo = new JSONObject(deploymentInfo);
                // updateInfo is still read for its packageHash below, so a null value ends in the
                // outer catch with nothing written.
                if (updateInfo != null) {
                    objInfo.put("updateInfo", updateInfo);
                }
                objInfo.put("reportStatus", false);
                objInfo.put("report2Status", false);

                // Example: hash "h1" with code "home" gives the internal directory for "h1/home".
                // When no code is mapped, getCodeByDeploymentKey returns the key itself, and the
                // key takes the code's place in the path.
                String updateFolderPath = FileUtils.getInternalDirectory(context, updateInfo.getString("packageHash") + "/" + getCodeByDeploymentKey(context, deploymentKey));
                // The search returns a path relative to updateFolderPath, which is why the two
                // strings are joined directly.
                String getInfoJsonPath = CodePushUpdateUtils.findJSBundleInUpdateContents(updateFolderPath, "Info.json");
                // getInfoJson yields {} rather than null when the file cannot be read. The
                // getString("bundle") call below then throws and the whole save is abandoned.
                JSONObject jsonObjInfo = getInfoJson(updateFolderPath + getInfoJsonPath);

                objInfo.put("infoJson", jsonObjInfo);

                //合并所有 info-*.json 的 header/body
                try {
                    // A failure while merging is only logged and the save goes on. A null result
                    // makes put remove the key, since org.json treats a null value as removal.
                    JSONObject infoHeadBody = getInfoBodyHeadJson(updateFolderPath);
                    objInfo.put("infoBodyHeadJson", infoHeadBody);
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                String getBundleJsonPath = CodePushUpdateUtils.findJSBundleInUpdateContents(updateFolderPath, jsonObjInfo.getString("bundle"));
                if (StringUtils.isNotEmpty(updateFolderPath) && StringUtils.isNotEmpty(getBundleJsonPath)) {
                    String bundlePathString = updateFolderPath + getBundleJsonPath;
                    objInfo.put("bundlePath", bundlePathString);
                    // The record is written and saveDownRecords is called together, and only when
                    // the bundle file was found.
                    SmartStorageManager.setProperty("KEY_RN2_" + DeviceUtils.getVersionName(context) + deploymentKey, objInfo.toString(), context);
                    DownloadUpdateManager.getInstance().saveDownRecords(context, deploymentKey, updateInfo);
                }

                // Logged even when nothing was written back.
                LogUtils.i("applog", "------saveUpdateInfo," + objInfo);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the updateInfo of the last saved package. It returns null when there is no record,
     * when the record is still the "{}" seed from initDeploymentKey, or when the text does not
     * parse.
     */
    public JSONObject getUpdateInfo(Context context, String deploymentKey) {
        try {
            String deploymentInfo = SmartStorageManager.getProperty("KEY_RN2_" + DeviceUtils.getVersionName(context) + deploymentKey, context);
            if (StringUtils.isNotEmpty(deploymentInfo)) {
                JSONObject objInfo = new JSONObject(deploymentInfo);
                if (JSONUtils.isJsonHasKey(objInfo, "updateInfo")) {
                    return objInfo.getJSONObject("updateInfo");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns packageHash from the stored updateInfo, or null when nothing is stored or the field
     * is missing.
     */
    public String getPackageHash(Context context, String deploymentKey) {
        try {
            JSONObject objInfo = getUpdateInfo(context, deploymentKey);
            if (objInfo != null) {
                return objInfo.getString("packageHash");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns label from the stored updateInfo, or null under the same conditions as
     * getPackageHash.
     */
    public String getLabel(Context context, String deploymentKey) {
        try {
            JSONObject objInfo = getUpdateInfo(context, deploymentKey);
            if (objInfo != null) {
                return objInfo.getString("label");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads and parses the file at the full path. Any read or parse failure gives an empty
     * JSONObject, never null, so callers can use the result but getString on it throws.
     */
    public JSONObject getInfoJson(String getInfoJsonPath) {
        try {
            String str = FileCodepushUtils.readFileToString(getInfoJsonPath);
            LogUtils.i("applog", "------getInfoJson," + str);
            return new JSONObject(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }

    /**
     * Looks one level down only: it opens just the first entry listFiles returns for
     * updateFolderPath, and listFiles guarantees no order. A missing folder or an empty listing
     * throws inside the try, and the method returns null, as it does when no file matches.
     */
    public JSONObject getInfoBodyHeadJson(String updateFolderPath) {
        JSONObject jsonObj = null;
        try {
            File rootFile = new File(updateFolderPath);
            File[] rootFiles = rootFile.listFiles();
            File fileFileBudle = rootFiles[0];
            File[] files = fileFileBudle.listFiles();
            for (int index = 0; index < files.length; index++) {
                File temp = files[index];
                String name = temp.getName();
                // The prefix test ignores case but the suffix test does not: "Info-a.json"
                // matches, "info-a.JSON" does not.
                if (StringUtils.isNotEmpty(name) && name.toLowerCase().startsWith("info-") && name.endsWith(".json")) {
                    try {
                        // A file that fails to read or parse is skipped, and the others are still
                        // merged.
                        JSONObject jsonObj_temp = new JSONObject(FileCodepushUtils.readFileToString(temp.getAbsolutePath()));
                        jsonObj = getInfoJsonHeadBody(jsonObj, jsonObj_temp);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return jsonObj;
    }

    /**
     * Returns the Info.json content stored by saveUpdateInfo, or null when the record or the field
     * is missing.
     */
    public JSONObject getInfoJson2(Context context, String deploymentKey) {
        try {
            String deploymentInfo = SmartStorageManager.getProperty("KEY_RN2_" + DeviceUtils.getVersionName(context) + deploymentKey, context);
            if (StringUtils.isNotEmpty(deploymentInfo)) {
                JSONObject objInfo = new JSONObject(deploymentInfo);
                if (JSONUtils.isJsonHasKey(objInfo, "infoJson")) {
                    return objInfo.getJSONObject("infoJson");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the merged header/body stored by saveUpdateInfo, or null when the record or the
     * field is missing.
     */
    public JSONObject getInfoBodyHeadJson2(Context context, String deploymentKey) {
        try {
            String deploymentInfo = SmartStorageManager.getProperty("KEY_RN2_" + DeviceUtils.getVersionName(context) + deploymentKey, context);
            if (StringUtils.isNotEmpty(deploymentInfo)) {
                JSONObject objInfo = new JSONObject(deploymentInfo);
                if (JSONUtils.isJsonHasKey(objInfo, "infoBodyHeadJson")) {
                    return objInfo.getJSONObject("infoBodyHeadJson");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads path + "/Info.json" from the app assets. Unlike getInfoJson, it gives null when the
     * file is missing or not JSON.
     */
    public JSONObject getInfoJsonLocal(Context context, String path) {
        try {
            return new JSONObject(FileUtils.getAssetsJson(context, path + "/Info.json"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Assets counterpart of getInfoBodyHeadJson. It lists path itself instead of descending into a
     * first entry, and gives null when nothing matches.
     */
    public JSONObject getInfoJsonHeadBodyLocal(Context context, String path) {
        JSONObject jsonObj = null;
        try {
            String[] files = context.getAssets().list(path);
            for (int index = 0; index < files.length; index++) {
                String name = files[index];
                if (StringUtils.isNotEmpty(name) && name.toLowerCase().startsWith("info-") && name.endsWith(".json")) {
                    try {
                        JSONObject jsonObj_temp = new JSONObject(FileUtils.getAssetsJson(context, path + "/" + name));
                        jsonObj = getInfoJsonHeadBody(jsonObj, jsonObj_temp);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return jsonObj;
    }

    /**
     * The first file becomes the base object itself, not a copy, and each later file is folded
     * into it, so the base is mutated in place. Only "header" and "body" are merged key by key,
     * with later values winning; other top-level keys of later files are ignored. Example: header
     * {a:1} then {a:2,b:3} gives {a:2,b:3}.
     */
    public JSONObject getInfoJsonHeadBody(JSONObject jsonObjInfo, JSONObject jsonObj_temp) {
        if (jsonObjInfo == null) {
            jsonObjInfo = jsonObj_temp;
        } else {
            try {
                if (JSONUtils.isJsonHasKey(jsonObj_temp, "header")) {
                    if (JSONUtils.isJsonHasKey(jsonObjInfo, "header")) {
                        JSONObject jsonObjheader = jsonObjInfo.getJSONObject("header");
                        Iterator<String> subKeyIt = jsonObj_temp.getJSONObject("header").keys();
                        while (subKeyIt.hasNext()) {
                            String subKey = subKeyIt.next();
                            jsonObjheader.put(subKey, jsonObj_temp.getJSONObject("header").get(subKey));
                        }
                        jsonObjInfo.put("header", jsonObjheader);
                    } else {
                        // When the base has no header yet, the later file's header object is
                        // shared by reference, not copied.
                        jsonObjInfo.put("header", jsonObj_temp.get("header"));

                    }
                }
                if (JSONUtils.isJsonHasKey(jsonObj_temp, "body")) {
                    if (JSONUtils.isJsonHasKey(jsonObjInfo, "body")) {
                        JSONObject jsonObjBody_base = jsonObjInfo.getJSONObject("body");
                        Iterator<String> subKeyIt = jsonObj_temp.getJSONObject("body").keys();
                        while (subKeyIt.hasNext()) {
                            String subKey = subKeyIt.next();
                            jsonObjBody_base.put(subKey, jsonObj_temp.getJSONObject("body").get(subKey));
                        }
                        jsonObjInfo.put("body", jsonObjBody_base);
                    } else {
                        jsonObjInfo.put("body", jsonObj_temp.get("body"));

                    }
                }
            } catch (Throwable e) {
                // A failure partway, such as a header that is not an object, leaves the base
                // partly merged, and it is still returned.
                e.printStackTrace();
            }

        }
        return jsonObjInfo;
    }

    /**
     * Returns the "header" object, or null when jsonObjInfo is null or has no header.
     */
    public JSONObject getInfoJsonHead(JSONObject jsonObjInfo) {
        try {
            if (jsonObjInfo != null && JSONUtils.isJsonHasKey(jsonObjInfo, "header")) {
                return jsonObjInfo.getJSONObject("header");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies jsonObjInfo's body keys into the accumulator jsonObjInfoBody, with jsonObjInfo's
     * values winning, then makes the merged object jsonObjInfo's body. Example: accumulator
     * {a:1,b:2} and body {b:5} give {a:1,b:5}. With a null accumulator, jsonObjInfo's own body is
     * returned. Without a body, the accumulator comes back unchanged.
     */
    public JSONObject getInfoJsonBody(JSONObject jsonObjInfo, JSONObject jsonObjInfoBody) {
        try {
            if (jsonObjInfo != null && JSONUtils.isJsonHasKey(jsonObjInfo, "body")) {
                if (jsonObjInfoBody != null) {
                    JSONObject jsonObj = jsonObjInfo.getJSONObject("body");
                    Iterator<String> subKeyIt = jsonObj.keys();
                    while (subKeyIt.hasNext()) {
                        String subKey = subKeyIt.next();
                        jsonObjInfoBody.put(subKey, jsonObj.get(subKey));
                    }
                    jsonObjInfo.put("body", jsonObjInfoBody);

                } else {
                    jsonObjInfoBody = jsonObjInfo.getJSONObject("body");
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return jsonObjInfoBody;
    }

    /**
     * Returns the stored bundlePath only while it still names an existing regular file, and null
     * otherwise.
     */
    public String getBundlePath(Context context, String deploymentKey) {
        try {
            String deploymentInfo = SmartStorageManager.getProperty("KEY_RN2_" + DeviceUtils.getVersionName(context) + deploymentKey, context);
            if (StringUtils.isNotEmpty(deploymentInfo)) {
                JSONObject objInfo = new JSONObject(deploymentInfo);
                if (JSONUtils.isJsonHasKey(objInfo, "bundlePath")) {
                    File bundlePathString = new File(objInfo.getString("bundlePath"));
                    //容错处理，如果文件不存在了，就直接加载默认地址
                    if (bundlePathString.isFile() && bundlePathString.exists()) {
                        return objInfo.getString("bundlePath");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 通过部署code获得部署key
     */
    public String getDeploymentKeyByCode(Context context, String code) {
        // Returns the key of the first deployment of the first entry whose "code" equals code.
        // When code is empty or nothing matches, code comes back unchanged. An entry missing a
        // field throws and is skipped.
        try {
            if (StringUtils.isNotEmpty(code)) {
                // This overload fetches the stored text, and the overload below parses it into the
                // entry array.
                String _ext_getInfo = ExtInfoManager.getInstance().get_ext_getInfo(context);
                if (StringUtils.isNotEmpty(_ext_getInfo)) {
                    //Info Json
                    JSONArray jsonArrayInfo = ExtInfoManager.getInstance().get_ext_getInfo(_ext_getInfo);
                    if (jsonArrayInfo != null) {
                        for (int index = 0; index < jsonArrayInfo.length(); index++) {
                            try {
                                JSONObject jsonObj = jsonArrayInfo.getJSONObject(index);
                                if (code.equals(jsonObj.getString("code"))) {
                                    String deploymentKey_return = jsonObj.getJSONArray("deployments").getJSONObject(0).getString("key");
                                    return deploymentKey_return;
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

    /**
     * 通过部署key获得部署code
     */
    public String getCodeByDeploymentKey(Context context, String deploymentKey) {
        // Reverse of getDeploymentKeyByCode. Only the first deployment's key of each entry is
        // compared, so keys listed later in "deployments" never match. With no match, the key
        // itself is returned.
        try {
            if (StringUtils.isNotEmpty(deploymentKey)) {
                String _ext_getInfo = ExtInfoManager.getInstance().get_ext_getInfo(context);
                if (StringUtils.isNotEmpty(_ext_getInfo)) {
                    //Info Json
                    JSONArray jsonArrayInfo = ExtInfoManager.getInstance().get_ext_getInfo(_ext_getInfo);
                    if (jsonArrayInfo != null) {
                        for (int index = 0; index < jsonArrayInfo.length(); index++) {
                            try {
                                JSONObject jsonObj = jsonArrayInfo.getJSONObject(index);
                                if (deploymentKey.equals(jsonObj.getJSONArray("deployments").getJSONObject(0).getString("key"))) {
                                    String deploymentKey_return = jsonObj.getString("code");
                                    return deploymentKey_return;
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
     * 更新模式是否预下载
     */
    public boolean getPredownloadByDeploymentKey(Context context, String deploymentKey) {
        // Defaults to false. Every entry is checked and the last match decides. A matching entry
        // without a boolean "predownload" throws, is skipped, and leaves the earlier value in
        // place.
        boolean predownload = false;
        try {
            if (StringUtils.isNotEmpty(deploymentKey)) {
                String _ext_getInfo = ExtInfoManager.getInstance().get_ext_getInfo(context);
                if (StringUtils.isNotEmpty(_ext_getInfo)) {
                    //Info Json
                    JSONArray jsonArrayInfo = ExtInfoManager.getInstance().get_ext_getInfo(_ext_getInfo);
                    if (jsonArrayInfo != null) {
                        // 取最后一个匹配项的值
                        for (int index = 0; index < jsonArrayInfo.length(); index++) {
                            try {
                                JSONObject jsonObj = jsonArrayInfo.getJSONObject(index);
                                if (deploymentKey.equals(jsonObj.getJSONArray("deployments").getJSONObject(0).getString("key"))) {
                                    predownload = jsonObj.getBoolean("predownload");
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

    public void downloadUpdate(final Context context, final String downloadUrlString, final String hashStr, final String deploymentKey, final ICodePushDownload iCodePushDownload) {
        LogUtils.i("applog", "------codepush,downloadUpdate,");
        // Runs on AsyncTask.THREAD_POOL_EXECUTOR, so several downloads can run at once. The key is
        // turned into its code first, so downloadPackage receives the same code that
        // saveUpdateInfo uses in the folder path. The three checked exceptions call fail() on the
        // background thread; other runtime exceptions are not caught here.
        AsyncTask<Void, Void, Void> UpdateTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    //deploymentKey 换回 code
                    String key = getCodeByDeploymentKey(context, deploymentKey);
                    DownloadUpdateManager.getInstance().downloadPackage(context, downloadUrlString, hashStr, key, iCodePushDownload);
                } catch (CodePushInvalidUpdateException e) {
                    e.printStackTrace();
                    iCodePushDownload.fail();
                } catch (IOException e) {
                    e.printStackTrace();
                    iCodePushDownload.fail();
                } catch (CodePushUnknownException e) {
                    e.printStackTrace();
                    iCodePushDownload.fail();
                }
                return null;
            }
        };
        UpdateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * 通过部署key得到的部署内容
     */
    public JSONObject getInfoByDeploymentKey(Context context, String deploymentKey) {
        // Returns the whole first entry whose first deployment key equals deploymentKey, or null
        // when nothing matches.
        try {
            if (StringUtils.isNotEmpty(deploymentKey)) {
                String _ext_getInfo = ExtInfoManager.getInstance().get_ext_getInfo(context);
                if (StringUtils.isNotEmpty(_ext_getInfo)) {
                    //Info Json
                    JSONArray jsonArrayInfo = ExtInfoManager.getInstance().get_ext_getInfo(_ext_getInfo);
                    if (jsonArrayInfo != null) {
                        for (int index = 0; index < jsonArrayInfo.length(); index++) {
                            try {
                                JSONObject jsonObj = jsonArrayInfo.getJSONObject(index);
                                if (deploymentKey.equals(jsonObj.getJSONArray("deployments").getJSONObject(0).getString("key"))) {
                                    return jsonObj;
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
     * Picks a package with the two-argument overload, then returns null when packageHash is
     * non-empty and equal to that package's hash, so an installed package is not offered again. An
     * empty packageHash always gets the chosen package back.
     */
    public JSONObject getInfoPackage(Context context, JSONObject jsonObjInfo, String packageHash) {
        try {
            JSONObject infoPack = getInfoPackage(context, jsonObjInfo);
            LogUtils.i("applog", "------getInfoPackage," + (infoPack == null ? "null" : infoPack.toString()));
            if (infoPack != null) {
                if (StringUtils.isNotEmpty(packageHash) && packageHash.equals(infoPack.getString("packageHash"))) {
                    return null;
                } else {
                    return infoPack;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Scans "packages" for two candidates: the entry whose appVersion is "99.99" and the entry
     * whose appVersion equals the running app's version name. The scan stops once both are found;
     * until then, a later duplicate replaces an earlier one.
     */
    public JSONObject getInfoPackage(Context context, JSONObject jsonObjInfo) {
        try {
            if (jsonObjInfo != null) {
                JSONObject pack_99_99 = null;
                JSONObject pack_correct = null;
                if (JSONUtils.isJsonHasKey(jsonObjInfo, "packages")) {
                    JSONArray packageArray = jsonObjInfo.getJSONArray("packages");
                    for (int index = 0; index < packageArray.length(); index++) {
                        try {
                            JSONObject jsonObj = packageArray.getJSONObject(index);
                            if ("99.99".equals(jsonObj.getString("appVersion"))) {
                                pack_99_99 = jsonObj;
                            }
                            if (jsonObj.getString("appVersion").equals(DeviceUtils.getVersionName(context))) {
                                pack_correct = jsonObj;
                            }
                            // If the running version name is itself "99.99", one entry fills both
                            // candidates and the loop stops there.
                            if (pack_99_99 != null && pack_correct != null) {
                                break;
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }

                }
                if (pack_99_99 != null && pack_correct != null) {
                    // With both candidates, the higher packageId wins and a tie goes to the
                    // exact-version entry. Example: "99.99" with packageId 8 against the exact
                    // entry with 6 returns the "99.99" entry.
                    if (pack_99_99.getInt("packageId") > pack_correct.getInt("packageId")) {
                        return pack_99_99;
                    } else {
                        return pack_correct;
                    }
                } else if (pack_99_99 == null && pack_correct != null) {
                    return pack_correct;
                } else if (pack_99_99 != null && pack_correct == null) {
                    return pack_99_99;
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns true only when deploymentKey is a key of manualLabelMap; HashMap also accepts a null
     * key here.
     */
    public boolean isManualLabel(String deploymentKey){
        try{
            if(manualLabelMap.containsKey(deploymentKey)){
                return true;
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        return false;
    }

}
