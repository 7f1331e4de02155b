/*
 * Collects a list of installed apps, the native libraries and dex files mapped into this process,
 * and a set of named memory counters into one MemoryInfo, then caches it as JSON. getAppList()
 * also stores an MD5 of the system apps' JSON as the "appInfo" risk factor. start() replaces both
 * lists on each run. Failures inside a helper are logged, and that helper returns whatever it had
 * gathered so far.
 */
package com.calreto.sdk.collector;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.securitystack.stee.STEE;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.valvivik.idss.framework.sdk.modelv1.AppSimpleInfo;
import com.valvivik.idss.framework.sdk.modelv1.MemoryInfo;
import com.calreto.sdk.common.Logger;
import com.calreto.sdk.common.util.MD5Util;
import com.calreto.sdk.common.util.MemeorySizeUtil;
import com.calreto.sdk.manager.CacheManager;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.commons.io.FileUtils;

public class MemoryCollector extends AbstractCollector {

    private static MemoryCollector memoryCollector;

    private MemoryInfo memoryInfo = new MemoryInfo();

    /**
     * Created lazily on the first call; later calls return the existing instance and ignore the
     * context passed in.
     */
    public static MemoryCollector INSTANCE(Context context) {
        if (memoryCollector == null) {
            memoryCollector = new MemoryCollector(context);
        }
        return memoryCollector;
    }

    public MemoryCollector(Context context) {
        super(context);
    }

    /**
     * Divides by the largest unit the size reaches and prints two decimals: 0 gives "0B", 512
     * gives "512.00B", 1536 gives "1.50KB", and 3221225472 gives "3.00GB". Because of the "#.00"
     * pattern, the integer part is dropped when the value is below one. 1024*1024*1024 still fits
     * in an int, so the thresholds do not overflow.
     */
    private String formatSize(long size) {
        // 1B代表1个字节,1KB代表1024个字节,1MB代表1024*1024个字节,1GB代表1024*1024*1024个字节
        String refmtsize = "0B";
        if (size != 0) {
            DecimalFormat format = new DecimalFormat("#.00");
            if (size < 1024) {
                refmtsize = format.format((double) size) + "B";
            } else if (size < (1024 * 1024)) {
                refmtsize = format.format((double) size / 1024) + "KB";
            } else if (size < (1024 * 1024 * 1024)) {
                refmtsize = format.format((double) size / (1024 * 1024))
                        + "MB";
            } else {
                refmtsize = format.format((double) size
                        / (1024 * 1024 * 1024))
                        + "GB";
            }
        }
        return refmtsize;
    }

    @STEE
    private List<AppSimpleInfo> getAppList(){
        //特征码，用于后续风控判断
        List<AppSimpleInfo> applist = new ArrayList<AppSimpleInfo>();
        try {
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> pakageInfoList = pm.getInstalledPackages(0);

            List<AppSimpleInfo> systemApplist = new ArrayList<AppSimpleInfo>();
            for (int i = 0; i < pakageInfoList.size(); i++) {
                PackageInfo pakageInfo = pakageInfoList.get(i);
                ApplicationInfo applicationInfo = pakageInfo.applicationInfo;
                // Metadata is filled before the icon check, but an app whose ApplicationInfo has
                // no icon is skipped by the continue and never reaches either list.
                AppSimpleInfo appSimpleInfo = new AppSimpleInfo();
                appSimpleInfo.isSystemApp = (pakageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                appSimpleInfo.versionName = pakageInfo.versionName;
                appSimpleInfo.versionCode = pakageInfo.versionCode;
                appSimpleInfo.firstInstallTime = pakageInfo.firstInstallTime;
                appSimpleInfo.lastUpdateTime = pakageInfo.lastUpdateTime;
                appSimpleInfo.packageName = pakageInfo.packageName;
                appSimpleInfo.installLocation = pakageInfo.installLocation;
                if (applicationInfo != null) {
                    CharSequence label = applicationInfo.loadLabel(pm);
                    appSimpleInfo.label = (label != null ? label.toString()
                            : "");
                    // 没有图标的应用不计入列表
                    if (pakageInfo.applicationInfo.loadIcon(pm) == null) {
                        continue;
                    }
                }
                // An app with a null ApplicationInfo is still added, and it has no label.
                applist.add(appSimpleInfo);
                if (appSimpleInfo.isSystemApp) {
                    systemApplist.add(appSimpleInfo);
                }
            }

            //只对系统app计算出特征码(Hash)，用于后续风控判断
            StringBuilder appInfo = new StringBuilder();
            // Each system app is serialized with single quotes and followed by a comma, in the
            // order the package manager returned it, so the hash changes if that order, any field
            // or the set of system apps changes.
            for (int j = 0; j < systemApplist.size(); j++) {
                String info = JSON.toJSONString(systemApplist.get(j), SerializerFeature.UseSingleQuotes)+",";
                appInfo.append(info);
            }
            // If an exception occurs earlier, this risk factor is not updated, and the partial
            // list built so far is returned.
            CacheManager.INSTANCE(context).putRiskFactor("appInfo", MD5Util.encode(appInfo.toString()));
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }

        return applist;
    }

    @STEE
    private List<String> getMapslist(){
        //特征码，用于后续风控判断
        List<String> maplist = new ArrayList<String>();
        try {
            int pid = android.os.Process.myPid();
            // The maps file lists one mapping per line, with the path as the last space-separated
            // field.
            String mapslist = String.format("/proc/%d/maps", pid);
            // LinkedHashMap removes duplicate paths and keeps first-seen order; the null values
            // are never read.
            Map<String, String> sharedLibs = new LinkedHashMap<String, String>();
            File mapsFile = new File(mapslist);
            if (mapsFile.exists()) {
                List<String> lines = null;
                lines = FileUtils.readLines(mapsFile, "utf-8");
                for (int i = 0; i < lines.size(); i++) {
                    String line = lines.get(i);
                    // For a line ending in "libfoo.so" the tokenizer leaves the last field, for
                    // example "/data/app/x/lib/libfoo.so", as the token. Paths under /system/ are
                    // dropped.
                    if (line.endsWith(".so")) {
                        StringTokenizer tokenizer = new StringTokenizer(line,  " ");
                        String token = "";
                        while (tokenizer.hasMoreElements()) {
                            token = tokenizer.nextToken();
                        }
                        if (!token.startsWith("/system/") &&  !sharedLibs.containsKey(token)) {
                            sharedLibs.put(token,  null);
                        }
                    }
                    // Dex paths are kept whatever their directory, unlike .so paths.
                    if (line.endsWith(".dex")) {
                        StringTokenizer tokenizer=new StringTokenizer(line,  " ");
                        String token = "";
                        while (tokenizer.hasMoreElements()) {
                            token = tokenizer.nextToken();
                        }
                        if (!sharedLibs.containsKey(token)) {
                            sharedLibs.put(token,  null);
                        }
                    }
                }
            }

            // If the maps file is missing, the map is empty and an empty list is returned.
            Set<String> set = sharedLibs.keySet();
            for (String key : set) {
                maplist.add(key);
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        return maplist;
    }

    @Override
    public void register(Application application) {
        super.register(application);
    }

    @Override
    public void remove() {

    }

    @Override
    @STEE
    public void start() {
        super.before();
        try{

            // Both lists are then replaced by the new lists that the helpers return.
            memoryInfo.applist.clear();
            memoryInfo.maplist.clear();
            //特征码，用于后续风控判断
            memoryInfo.applist = getAppList();

            memoryInfo.maplist = getMapslist();

            //内存信息
            memoryInfo.MemTotal = MemeorySizeUtil.getMemInfoIype(context, "MemTotal");
            memoryInfo.MemFree = MemeorySizeUtil.getMemInfoIype(context, "MemFree");
            memoryInfo.Buffers = MemeorySizeUtil.getMemInfoIype(context, "Buffers");
            memoryInfo.Cached = MemeorySizeUtil.getMemInfoIype(context, "Cached");
            memoryInfo.SwapCached = MemeorySizeUtil.getMemInfoIype(context, "SwapCached");
            memoryInfo.Active = MemeorySizeUtil.getMemInfoIype(context, "Active");
            memoryInfo.Inactive = MemeorySizeUtil.getMemInfoIype(context, "Inactive");
            memoryInfo.SwapTotal = MemeorySizeUtil.getMemInfoIype(context, "SwapTotal");
            memoryInfo.SwapFree = MemeorySizeUtil.getMemInfoIype(context, "SwapFree");
            memoryInfo.Dirty = MemeorySizeUtil.getMemInfoIype(context, "Dirty");
            memoryInfo.Writeback = MemeorySizeUtil.getMemInfoIype(context, "Writeback");
            memoryInfo.AnonPages = MemeorySizeUtil.getMemInfoIype(context, "AnonPages");
            memoryInfo.Mapped = MemeorySizeUtil.getMemInfoIype(context, "Mapped");
            memoryInfo.Slab = MemeorySizeUtil.getMemInfoIype(context, "Slab");
            memoryInfo.SReclaimable = MemeorySizeUtil.getMemInfoIype(context, "SReclaimable");
            memoryInfo.SUnreclaim = MemeorySizeUtil.getMemInfoIype(context, "SUnreclaim");
            memoryInfo.PageTables = MemeorySizeUtil.getMemInfoIype(context, "PageTables");
            memoryInfo.NFS_Unstable = MemeorySizeUtil.getMemInfoIype(context, "NFS_Unstable");

            // The whole MemoryInfo is converted to a JSONObject before caching. after() runs even
            // when an exception skipped this step.
            CacheManager.INSTANCE(context).put("memoryInfo", (JSONObject) JSON.toJSON(memoryInfo));
            super.start();
        }catch (Exception e){
            Logger.printStackTrace(e);
        }
        super.after();
    }

}
