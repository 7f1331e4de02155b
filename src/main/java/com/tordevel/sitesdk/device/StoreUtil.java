package com.tordevel.sitesdk.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.tordevel.sitesdk.util.BaseUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Random;

import org.json.JSONObject;

@SuppressWarnings({"unused", "ResultOfMethodCallIgnored"})
public class StoreUtil {

    private static final int TAG_SP         = 1;
    private static final int TAG_ROOT       = 2;
    private static final int TAG_SDCARD     = 3;

    private static final String PREF_SPNAME   = "pref.adm.cookie";

    private static final String PREF_ADM_KEY = "admid";
    private static final String PREF_IT_KEY = "it";

    private static final String ADMCOOKIE_FILE = ".adm_cookie";

    private static final String DIR_SDCARD = "/sdcard";

    private static final String CRC_ADMCOOKIE = "admid";

    private static String GOOGLE_IDFA = "";

    private static String UUID = "";

    private static String initalTime = "";

    private static NativeBean mNativeBean = null;

    /***
     *
     * 开启一个线程异步获取idfa
     *
     */
    private static void getGoogleIDFA(final Context ctx) {

        new Thread(new Runnable() {

            @Override
            public void run() {
                GOOGLE_IDFA = DeviceInfoUtil.getGoogleAdvertisingId(ctx);
                if (!TextUtils.isEmpty(GOOGLE_IDFA)) {
                    setValueToSP(ctx, "idfa", GOOGLE_IDFA);
                    setValueToFile("idfa", GOOGLE_IDFA);
                }
            }
        }).start();

    }

    public static String getGoogleIdfa() {
        return GOOGLE_IDFA;
    }

    public static void setGoogleIdfa(String googleIdfa) {
        GOOGLE_IDFA = googleIdfa;
    }

    public static String getIt(Context context) {
        try {
            if (TextUtils.isEmpty(initalTime)) {
                SharedPreferences mSharedPreferences = context.getSharedPreferences(PREF_SPNAME, Context.MODE_PRIVATE);
                if (mSharedPreferences != null) {
                    initalTime = mSharedPreferences.getString(PREF_IT_KEY, null);
                    if (TextUtils.isEmpty(initalTime)) {
                        initalTime = String.valueOf(System.currentTimeMillis());
                        SharedPreferences.Editor editor = mSharedPreferences.edit();
                        editor.putString(PREF_IT_KEY, initalTime);
                        editor.commit();
                    }
                }
            }
        } catch (Exception ignore) {
        }

        return initalTime;
    }

    /**
     * URI编码字符串
     */
    private static String encodeURI(String paramString) {
        String str = "";
        try {
            str = URLEncoder.encode(paramString, "UTF-8");
        } catch (UnsupportedEncodingException ignore) {
        }
        return str;
    }

    /**
     * 将URI编码字符串还原
     */
    private static String decodeURI(String paramString) {
        String str = "";
        try {
            str = URLDecoder.decode(paramString, "UTF-8");
        } catch (Exception ignore) {
        }
        return str;
    }

    /***
     * json生成数据
     */
    private static void parseNativeData(Context context, JSONObject jsonObj) {

        try {

            String imsi = "";
            try {
                imsi = jsonObj.optString("imsi");
            } catch (Exception ignore) {

            }

            String imei = "";
            try {
                imei = jsonObj.optString("imei");
            } catch (Exception ignore) {

            }

            String androidId = "";
            try {
                androidId = jsonObj.optString("androidID");
            } catch (Exception ignore) {

            }

            String idfa = "";
            try {
                idfa = jsonObj.optString("idfa");
            } catch (Exception ignore) {

            }

            String mac = "";
            try {
                mac = jsonObj.optString("mac");
            } catch (Exception ignore) {

            }

            String uuid = "";
            try {
                uuid = jsonObj.optString("uuid");
            } catch (Exception ignore) {

            }

            String mac1 = "";
            try {
                mac1 = jsonObj.optString("mac1");
            } catch (Exception ignore) {

            }

            String admid = "";
            try {
                admid = jsonObj.optString(CRC_ADMCOOKIE);
            } catch (Exception ignore) {

            }

            if (TextUtils.isEmpty(admid)) {
                String admId = buildADMID(mac, imei, androidId);
                if (!TextUtils.isEmpty(admId)) {
                    jsonObj.put(CRC_ADMCOOKIE, admId);

                    String newJson = jsonObj.toString();
                    String ripeStr = encodeURI(newJson.toString());
                    String encrypt = BaseUtil.encrypt(ripeStr);
                    if (!TextUtils.isEmpty(encrypt)) {
                        writeCookieToSP(context, encrypt);
                        writeCookieToRoot(encrypt);
                        writeCookieToSDcard(encrypt);
                    }
                }
            } else {
                String buildAdmId = buildADMID(mac, imei, androidId);
                if (!TextUtils.isEmpty(buildAdmId) && !buildAdmId.equalsIgnoreCase(admid)) {
                    setValueToSP(context, "admid", "");
                    setValueToFile("admid", "");
                    mNativeBean = null;
                    return;
                }
            }

            mNativeBean = new NativeBean();
            mNativeBean.setImsi(imsi);
            mNativeBean.setImei(imei);
            mNativeBean.setAndroidId(androidId);
            mNativeBean.setAndroidIDFA(idfa);
            mNativeBean.setDeviceMac(mac);
            mNativeBean.setUuid(uuid);
            mNativeBean.setMac1(mac1);

        } catch (Exception ignore) {
        }
    }

    private static String buildADMID(String mac, String imei, String androidId) {
        String admid = null;

        try {
            if (!TextUtils.isEmpty(mac) && !TextUtils.isEmpty(imei) && !TextUtils.isEmpty(androidId)) {
                String s = mac + "|";
                String s1 = imei + "|";
                admid = BaseUtil.MD5("android|" + s + s1 + androidId);
            }
        } catch (Exception ignore) {
        }

        return admid;
    }

    /**
     * 获取uuid
     *
     */
    private static String buildUUID() {
        String uuid = mNativeBean.getImei();
        if (TextUtils.isEmpty(uuid)) {
            uuid = mNativeBean.getAndroidId();
            if (TextUtils.isEmpty(uuid)) {
                uuid = mNativeBean.getDeviceMac();
                if (TextUtils.isEmpty(uuid)) {
                    uuid = mNativeBean.getMac1();
                    if (TextUtils.isEmpty(uuid))
                        uuid = mNativeBean.getAndroidIDFA();
                }
            }
        }

        if (TextUtils.isEmpty(uuid)) {

            try {
                String timeToHex = Long.toHexString(System.currentTimeMillis());
                String randNum = "";
                Random random = new Random();
                randNum += random.nextInt(19) + 1;
                for (int i = 0; i < 8; i++) {
                    randNum += random.nextInt(10);
                }
                String randToHex = Long.toHexString(Long.parseLong(randNum));
                uuid = timeToHex + "." + randToHex;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return uuid;
    }

    /***
     * 从bean中获取参数
     */
    private static String getValueFromNativeBean(Context context, String propKey) {

        if (mNativeBean == null) {
            initNativeBeans(context);
        }

        if (mNativeBean != null) {

            if (propKey.equals("mac")) {
                return mNativeBean.getDeviceMac();
            } else if (propKey.equals("imsi")) {
                return mNativeBean.getImsi();
            } else if (propKey.equals("imei")) {
                return mNativeBean.getImei();
            } else if (propKey.equals("androidID")) {
                return mNativeBean.getAndroidId();
            } else if (propKey.equals("idfa")) {
                return mNativeBean.getAndroidIDFA();
            } else if (propKey.equals("mac1")) {
                return mNativeBean.getMac1();
            } else if (propKey.equals("uuid")) {
                return mNativeBean.getUuid();
            }

        }

        return null;
    }

    /***
     * 初始化数据并写入bean中
     */
    private static void initNativeBeans(Context context) {

        try {
            String data = getNativeMetaData(context, TAG_SDCARD);
            if (TextUtils.isEmpty(data)) {
                data = getNativeMetaData(context, TAG_ROOT);
                if (TextUtils.isEmpty(data)) {
                    data = getNativeMetaData(context, TAG_SP);
                }
            }

            if (!TextUtils.isEmpty(data)) {
                String decrypt = BaseUtil.decrypt(data);
                String rawJson = "";
                if (decrypt != null) {
                    rawJson = decodeURI(decrypt);
                }

                if (!TextUtils.isEmpty(rawJson)) {
                    JSONObject jsonObj = new JSONObject(rawJson);
                    parseNativeData(context, jsonObj);
                }
            }
        } catch (Throwable ignore) {

        }

    }

    /***
     *
     * 从不同的指定位置读取数据
     */
    private static String getNativeMetaData(Context context, int tag) {
        String mataData = null;

        switch (tag) {
            case TAG_SP:
                mataData = readCookieFromSP(context);
                break;
            case TAG_ROOT:
                mataData = readCookieFromRoot();
                break;
            case TAG_SDCARD:
                mataData = readCookieFromSDCard();
                break;
        }

        return mataData;
    }

    private static void writeCookieToSDcard(String jsonStr) {
        try {
            if ("mounted".equalsIgnoreCase(Environment.getExternalStorageState())) {
                File[] sddirs = Environment.getExternalStorageDirectory().listFiles();
                for (File sditemfile : sddirs) {
                    if (sditemfile.isDirectory()) {
                        if (sditemfile.canRead()) {
                            File file = new File(sditemfile, ADMCOOKIE_FILE);
                            if (file != null && file.exists()) {
                                file.delete();
                            }
                        }
                    }
                }

                String sdCard = Environment.getExternalStorageDirectory().getAbsolutePath();
                File sdFile = new File(sdCard, ADMCOOKIE_FILE);
                saveFile(sdFile, jsonStr);

                int count = 0;
                HashSet<String> set = new HashSet<String>();
                for (File sditemfile : sddirs) {
                    if (sditemfile.isDirectory()) {
                        if (sditemfile.canWrite()) {
                            if (!sditemfile.getAbsolutePath().equalsIgnoreCase(sdCard)
                                    && !set.contains(sditemfile.getAbsolutePath())) {
                                File file = new File(sditemfile, ADMCOOKIE_FILE);
                                saveFile(file, jsonStr);
                                set.add(sditemfile.getAbsolutePath());
                                count++;
                                if (count >= ConstantAPI.RANDOM_COUNT) {
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ignore) {
        }
    }

    public static void cleanFileCookie() {
        try {
            if ("mounted".equalsIgnoreCase(Environment.getExternalStorageState())) {
                File sdFile = new File(Environment.getExternalStorageDirectory(), ADMCOOKIE_FILE);
                if (sdFile != null && sdFile.exists()) {
                    sdFile.delete();
                }
                File[] sddirs = Environment.getExternalStorageDirectory().listFiles();
                for (File sditemfile : sddirs) {
                    if (sditemfile.isDirectory()) {
                        if (sditemfile.canRead()) {
                            File file = new File(sditemfile, ADMCOOKIE_FILE);
                            if (file != null && file.exists()) {
                                file.delete();
                            }
                        }
                    }
                }
                File[] rootdirs = new File("/").listFiles();
                for (File rootitemfile : rootdirs) {
                    if (rootitemfile.isDirectory()) {
                        if (rootitemfile.canRead() && !rootitemfile.getAbsolutePath().contains(DIR_SDCARD)) {
                            File file = new File(rootitemfile, ADMCOOKIE_FILE);
                            if (file != null && file.exists()) {
                                file.delete();
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void writeCookieToRoot(String jsonStr) {
        try {
            if ("mounted".equalsIgnoreCase(Environment.getExternalStorageState())) {
                File[] rootdirs = new File("/").listFiles();

                for (File rootitemfile : rootdirs) {
                    if (rootitemfile.isDirectory()) {
                        if (rootitemfile.canRead() && !rootitemfile.getAbsolutePath().contains(DIR_SDCARD)) {
                            File file = new File(rootitemfile, ADMCOOKIE_FILE);
                            if (file != null && file.exists()) {
                                file.delete();
                            }
                        }
                    }
                }

                int count = 0;
                HashSet<String> set = new HashSet<String>();
                for (File rootitemfile : rootdirs) {
                    if (rootitemfile.isDirectory()) {
                        if (rootitemfile.canWrite() && !rootitemfile.getAbsolutePath().contains(DIR_SDCARD)) {
                            if (!set.contains(rootitemfile.getAbsolutePath())) {
                                File file = new File(rootitemfile, ADMCOOKIE_FILE);
                                saveFile(file, jsonStr);
                                set.add(rootitemfile.getAbsolutePath());
                                count++;
                                if (count >= ConstantAPI.RANDOM_COUNT) {
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    private static void setValueToSP(Context context, String key, String value) {

        try {
            String metaData = readCookieFromSP(context);
            String ripeData = updateNativeParams(metaData, key, value);
            if (!TextUtils.isEmpty(ripeData))
                writeCookieToSP(context, ripeData);
        } catch (Exception ignore) {
        }

    }

    private static void setValueToFile(String key, String value) {

        try {
            String metaData = readCookieFromRoot();
            String ripeData = updateNativeParams(metaData, key, value);
            if (!TextUtils.isEmpty(ripeData))
                writeCookieToRoot(ripeData);
        } catch (Exception ignore) {
        }

        try {
            String metaData = readCookieFromSDCard();
            String ripeData = updateNativeParams(metaData, key, value);
            if (!TextUtils.isEmpty(ripeData))
                writeCookieToSDcard(ripeData);
        } catch (Exception ignore) {
        }

    }

    private static void writeCookieToSP(Context context, String ripeData) {
        try {
            SharedPreferences mSharedPreferences = context.getSharedPreferences(PREF_SPNAME, Context.MODE_PRIVATE);
            if (mSharedPreferences != null) {
                SharedPreferences.Editor editor = mSharedPreferences.edit();

                editor.putString(PREF_ADM_KEY, ripeData);
                editor.commit();
            }
        } catch (Exception ignore) {
        }
    }

    public static String readCookieFromSP(Context context) {
        String s = null;
        try {
            SharedPreferences mSharedPreferences = context.getSharedPreferences(PREF_SPNAME, Context.MODE_PRIVATE);
            if (mSharedPreferences != null) {
                s = mSharedPreferences.getString(PREF_ADM_KEY, null);
            }
        } catch (Exception ignore) {
        }
        return s;
    }

    public static void cleanSPCookie(Context context) {
        try {
            SharedPreferences mSharedPreferences = context.getSharedPreferences(PREF_SPNAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.clear();
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String readCookieFromSDCard() {
        String s = null;
        try {
            if ("mounted".equalsIgnoreCase(Environment.getExternalStorageState())) {
                File sdFile = new File(Environment.getExternalStorageDirectory(), ADMCOOKIE_FILE);
                s = readFile(sdFile);

                if (TextUtils.isEmpty(s)) {
                    File[] sddirs = Environment.getExternalStorageDirectory().listFiles();
                    if (sddirs != null) {
                        for (File sditemfile : sddirs) {
                            if (sditemfile.isDirectory()) {
                                if (sditemfile.canRead()) {
                                    sdFile = new File(sditemfile, ADMCOOKIE_FILE);
                                    s = readFile(sdFile);
                                    if (!TextUtils.isEmpty(s)) {
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable ignore) {
            s = null;
        }
        return s;
    }

    public static String readCookieFromRoot() {
        String admcookieStr = null;
        try {
            if ("mounted".equalsIgnoreCase(Environment.getExternalStorageState())) {
                File[] rootdirs = new File("/").listFiles();
                if (rootdirs != null) {
                    for (File rootitemfile : rootdirs) {
                        if (rootitemfile.isDirectory()) {
                            if (rootitemfile.canRead() && !rootitemfile.getAbsolutePath().contains(DIR_SDCARD)) {
                                File admcookiefile = new File(rootitemfile, ADMCOOKIE_FILE);
                                admcookieStr = readFile(admcookiefile);
                                if (!TextUtils.isEmpty(admcookieStr)) {
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable ignore) {
        }

        return admcookieStr;
    }

    private static void saveFile(File paramFile, String paramString) {
        FileOutputStream fos = null;
        try {
            if (paramFile.exists()) {
                paramFile.delete();
            }
            paramFile.createNewFile();

            fos = new FileOutputStream(paramFile);
            fos.write(paramString.getBytes());

        } catch (Exception e) {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {

                }
            }
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                }
            }
        }
    }

    private static String readFile(File file) {
        String s = null;
        FileInputStream fs = null;
        if (file != null) {
            try {
                if (file.isFile() && file.exists()) {
                    Long filelength = file.length();
                    byte[] filecontent = new byte[filelength.intValue()];
                    fs = new FileInputStream(file);
                    fs.read(filecontent);
                    s = new String(filecontent);
                }
            } catch (Exception e) {
                if (fs != null) {
                    try {
                        fs.close();
                    } catch (IOException e1) {
                    }
                }
            } finally {
                if (fs != null) {
                    try {
                        fs.close();
                    } catch (IOException e1) {
                    }
                }
            }
        }

        return s;
    }

    private static String updateNativeParams(String rawData, String paramKey, String paramValue) {

        String encrypt = "";

        JSONObject rawJson = null;
        try {

            if (TextUtils.isEmpty(rawData)) {
                rawJson = new JSONObject();
            } else {
                try {
                    String decrypt = BaseUtil.decrypt(rawData);
                    if (decrypt != null) {
                        String urlStr = decodeURI(decrypt);
                        rawJson = new JSONObject(urlStr);
                    }
                } catch (Throwable ignore) {
                }
            }

            if (rawJson == null) {
                rawJson = new JSONObject();
            }

            rawJson.put(paramKey, paramValue);

            String ripeStr = encodeURI(rawJson.toString());

            if (ripeStr != null)
                encrypt = BaseUtil.encrypt(ripeStr);

        } catch (Exception ignore) {
        }

        return encrypt;
    }

}
