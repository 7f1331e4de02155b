/*
 * Builds a modelv1 SummeryInfo from a modelv2 summary and security result, copying fields section
 * by section: app and activity data, audio, battery, Bluetooth, user app list, CPU, display,
 * telephony, cell info, selected Build constants, the a19 list and the local security flags.
 * Objects whose classes differ between the two models are converted by serialising them to JSON
 * and reading them back into the modelv1 class. Nested sections are read without null checks, so a
 * missing one throws NullPointerException to the caller.
 */
package com.valvivik.idss.framework.sdk.report;

import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valvivik.idss.framework.sdk.MsecContext;
import com.valvivik.idss.framework.sdk.common.log.Logger;
import com.valvivik.idss.framework.sdk.modelv1.ActivityData;
import com.valvivik.idss.framework.sdk.modelv1.AppSimpleInfo;
import com.valvivik.idss.framework.sdk.modelv1.BatteryIntentData;
import com.valvivik.idss.framework.sdk.modelv1.CellData;
import com.valvivik.idss.framework.sdk.modelv1.CpuData;
import com.valvivik.idss.framework.sdk.modelv1.SummeryInfo;
import com.valvivik.idss.framework.sdk.modelv2._S000SummaryInfo;
import com.valvivik.idss.framework.sdk.modelv2._S200SecurityInfo;
import com.valvivik.idss.framework.sdk.modelv2.security._0060SecurityLocalData;

public class SummaryConverter {

    /**
     * 将modelv2的采集结果与安全检测结果转换为modelv1的SummeryInfo
     */
    public static SummeryInfo convert(MsecContext context, _S000SummaryInfo oldInfo, _S200SecurityInfo oldSecurityInfo){

        Logger.info(context, "convert start");
        long start = System.currentTimeMillis();
        SummeryInfo newInfo = new SummeryInfo();
        newInfo.a0 = oldInfo.a0;
        newInfo.a1 = oldInfo.a1;
        newInfo.a2 = oldInfo.a2;

        // appInfo
        for(int i = 0;i<oldInfo.a3.aaInfo.activities.size();i++){
            // The JSON round-trip maps fields by name, so only properties named alike in both
            // classes carry over; the rest keep their ActivityData defaults.
            ActivityData activityData = JSON.toJavaObject((JSON) JSON.toJSON(oldInfo.a3.aaInfo.activities.get(i)), ActivityData.class);
            newInfo.a4.activities.add(activityData);
        }
        newInfo.a4.appSimpleInfo.apkSize = oldInfo.a3.aaInfo.apkSize;
        // Install time and version code come from the apInfo section, while the other app fields
        // come from aaInfo.
        newInfo.a4.appSimpleInfo.firstInstallTime = oldInfo.a3.apInfo.firstInstallTime;
        newInfo.a4.appSimpleInfo.isSystemApp = oldInfo.a3.aaInfo.systemApp;
        newInfo.a4.appSimpleInfo.label = oldInfo.a3.aaInfo.label;
        newInfo.a4.appSimpleInfo.versionCode = oldInfo.a3.apInfo.versionCode;

        // audioInfo
        newInfo.a5.mode = oldInfo.a15.mode;
        newInfo.a5.ringerMode = oldInfo.a15.ringerMode;

        // batteryinfo
        newInfo.a6.batteryIntentData = JSON.toJavaObject((JSON) JSON.toJSON(oldInfo.a16.batteryIntentData), BatteryIntentData.class);

        // bluetoothInfo
        newInfo.a7.name = oldInfo.a17.name;
        newInfo.a7.scanMode = oldInfo.a17.scanMode;
        newInfo.a7.state = oldInfo.a17.state;
        newInfo.a7.isDiscovering = oldInfo.a17.discovering;

        // user app list
        for(int i = 0;i<oldInfo.a6.runtime_UserAppList.size();i++){
            // Each user app becomes a new AppSimpleInfo with four fields; versionCode is not set
            // here, unlike the app's own entry above.
            AppSimpleInfo appSimpleInfo = new AppSimpleInfo();
            appSimpleInfo.isSystemApp = oldInfo.a6.runtime_UserAppList.get(i).systemApp;
            appSimpleInfo.firstInstallTime = oldInfo.a6.runtime_UserAppList.get(i).firstInstallTime;
            appSimpleInfo.label = oldInfo.a6.runtime_UserAppList.get(i).label;
            appSimpleInfo.apkSize = oldInfo.a6.runtime_UserAppList.get(i).apkSize;
            newInfo.a8.applist.add(appSimpleInfo);

        }
        // Only the size of mapList is kept, not its entries.
        newInfo.a8.maplistCount = oldInfo.a6.mapList.size();


        // PhoneInfo
        JSONObject jsonObject = oldInfo.a20.cpuAttr;
        // cpuAttr feeds both a bean conversion and a direct lookup. Processor is read by key and
        // cast to String, so a non-string value throws ClassCastException.
        CpuData cpuData = JSON.toJavaObject(jsonObject,CpuData.class);
        String Processor = (String) jsonObject.get("Processor");
        newInfo.a10.cpuData.cpuNum = oldInfo.a20.cpuNum;
        newInfo.a10.cpuData.kernel_max = oldInfo.a20.kernel_max;
        newInfo.a10.cpuData.modalias = oldInfo.a20.modalias;
        newInfo.a10.cpuData.bogoMIPS = cpuData.bogoMIPS;
        newInfo.a10.cpuData.processor = Processor;
        newInfo.a10.cpuData.cpu_architecture = cpuData.cpu_architecture;
        newInfo.a10.cpuData.cpu_implementer = cpuData.cpu_implementer;
        newInfo.a10.cpuData.cpu_variant = cpuData.cpu_variant;
        newInfo.a10.cpuData.cpu_revision = cpuData.cpu_revision;
        newInfo.a10.cpuData.cpu_part = cpuData.cpu_part;
        newInfo.a10.cpuData.hardWare = cpuData.hardWare;
        newInfo.a10.density = oldInfo.a5.density;
        newInfo.a10.resolution = oldInfo.a5.resolution;
        newInfo.a10.physicalSize = oldInfo.a5.physicalSize;
        newInfo.a10.telephonyData.line1Number = oldInfo.a8.line1Number;
        newInfo.a10.telephonyData.subscriberId = oldInfo.a8.subscriberId;
        newInfo.a10.telephonyData.simSerialNumber = oldInfo.a8.simSerialNumber;

        // Cell records go through the same JSON round-trip as the activities.
        for(int i=0;i<oldInfo.a8.cellInfo.size();i++){
            CellData cellData = JSON.toJavaObject((JSON) JSON.toJSON(oldInfo.a8.cellInfo.get(i)),CellData.class);
            newInfo.a10.cellInfo.add(cellData);
        }
        // These come from the running device's Build constants at conversion time, not from the
        // collected summary. SDK_INT goes in as an int, the rest as strings.
        newInfo.a10.buildProp.put("MODEL",Build.MODEL);
        newInfo.a10.buildProp.put("DEVICE", Build.DEVICE);
        newInfo.a10.buildProp.put("BRAND",Build.BRAND);
        newInfo.a10.buildProp.put("BOARD",Build.BOARD);
        newInfo.a10.buildProp.put("SDK_INT",Build.VERSION.SDK_INT);
        newInfo.a10.buildProp.put("DISPLAY",Build.DISPLAY);
        newInfo.a10.buildProp.put("FINGERPRINT",Build.FINGERPRINT);
        newInfo.a10.buildProp.put("HARDWARE",Build.HARDWARE);
        newInfo.a10.buildProp.put("HOST",Build.HOST);
        newInfo.a10.buildProp.put("RELEASE",Build.VERSION.RELEASE);


        // Copies the a19 entries into a12 in their original order.
        for(int i=0;i<oldInfo.a19.size();i++){
            newInfo.a12.add(oldInfo.a19.get(i));
        }


        // SecurityInfo

        _0060SecurityLocalData securityLocalData = oldSecurityInfo.c6;
        // Security flags map one to one from c601 through c609 onto named fields; no other section
        // of the security result is read here.
        newInfo.a13.debuggable = securityLocalData.c601;

        newInfo.a13.developModelable = securityLocalData.c602;

        newInfo.a13.simulator = securityLocalData.c603;

        newInfo.a13.sandbox = securityLocalData.c604;

        newInfo.a13.root = securityLocalData.c605;

        newInfo.a13.xposed = securityLocalData.c606;

        newInfo.a13.cydiaSubstrate = securityLocalData.c607;

        newInfo.a13.staticHook = securityLocalData.c608;

        newInfo.a13.blacklistHit = securityLocalData.c609;


        long end = System.currentTimeMillis();
        // The whole-millisecond difference is widened to double for %.2f; e.g. 12 ms logs "take
        // 12.00ms".
        Logger.info(context,String.format("ConvertHandler >>> take %.2fms",(end - start) * 1.0));
        return newInfo;
    }
}
