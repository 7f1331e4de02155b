/*
 * Gathers CPU details from /proc/cpuinfo and several sysfs files into the shared CPU record,
 * stores it back in the SensorCache and reports it, then hands control to the next filter. File
 * errors are swallowed by an inner catch so that whatever was read before the failure is still
 * stored, while other failures go through the exception path.
 */
package com.valvivik.idss.framework.sdk.collector.filters;

import com.alibaba.fastjson.JSONObject;
import com.valvivik.idss.framework.sdk.MsecContext;
import com.valvivik.idss.framework.sdk.a.FilterReceiver;
import com.valvivik.idss.framework.sdk.collector.FilterChain;
import com.valvivik.idss.framework.sdk.g.ReportCallback;
import com.valvivik.idss.framework.sdk.modelv2._0060CpuInfo;
import com.valvivik.idss.framework.sdk.h.SensorCache;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class CpuCollectFilter extends FilterReceiver {

    public CpuCollectFilter() {
        super(CpuCollectFilter.class.getCanonicalName());
    }

    @Override
    public boolean doFilter(int step, MsecContext context, FilterChain filterChain, ReportCallback stageListener) {
        try {
            // A new Throwable captures the current call stack, which is passed with the thread to
            // the callback.
            stageListener.reportThrowable(clsName, Thread.currentThread(), new Throwable());
            // The record comes from the cached summary, so any field not refreshed below keeps its
            // earlier value.
            _0060CpuInfo info = SensorCache.getInstance(context).summaryInfo.getField(_0060CpuInfo.class);
            HashMap<String, String> dataMap = new HashMap<>();
            JSONObject attrJson = new JSONObject();
            // Counts the lines whose key starts with "Features", and stays 0 when /proc/cpuinfo is
            // missing or unreadable.
            int cpuNum = 0;
            try {
                File file = new File("/proc/cpuinfo");
                if (file.exists() && file.canRead()) {
                    List<String> lines = FileUtils.readLines(file, "utf8");
                    for (int i = 0; i < lines.size(); i++) {
                        // Splits once, on the first colon followed by whitespace, so "Features\t:
                        // fp asimd" gives key "Features" and value "fp asimd"; a line without that
                        // separator gives one element and is skipped.
                        String[] line = lines.get(i).split(":\\s+", 2);
                        if (line.length == 2) {
                            String attr = "";
                            if (line[0] != null) {
                                attr = line[0].trim();
                            }
                            String value = "";
                            if (line[1] != null) {
                                value = line[1].trim();
                            }
                            // Only the first value seen for a key is kept, so a key that repeats
                            // later in the file keeps its earlier value; dataMap is used only for
                            // this check.
                            if (!dataMap.containsKey(attr)) {
                                dataMap.put(attr, value);
                                attrJson.put(attr, value);
                            }
                            if (attr.startsWith("Features")) {
                                cpuNum++;
                            }
                        }
                    }
                }

                file = new File("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq");
                if (file.exists() && file.canRead()) {
                    info.min_freq = FileUtils.readFileToString(file, "utf8").trim();
                }

                file = new File("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
                if (file.exists() && file.canRead()) {
                    info.max_freq = FileUtils.readFileToString(file, "utf8").trim();
                }

                file = new File("/sys/devices/system/cpu/modalias");
                if (file.exists() && file.canRead()) {
                    info.modalias = FileUtils.readFileToString(file, "utf8").trim();
                }

                file = new File("/sys/devices/system/cpu/kernel_max");
                if (file.exists() && file.canRead()) {
                    info.kernel_max = FileUtils.readFileToString(file, "utf8").trim();
                }

            } catch (Exception e) {
            }

            // Assigned after the inner catch, so a read failure partway through still stores the
            // partial count and attributes.
            info.cpuNum = cpuNum;
            info.cpuAttr = attrJson;
            SensorCache.getInstance(context).putInfo(info.name, info);
            stageListener.reportInfo(clsName, info);
        } catch (Exception e) {
            stageListener.reportException(clsName, e);
            super.doExceptionFilter(context, step, e, stageListener);
        }
        // Runs on both the success and the failure path, so the chain always continues.
        return filterChain.runFilters(step, context, filterChain, stageListener);
    }

}
