package com.valvivik.idss.framework.sdk.modelv2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 设备信息汇总（v2）：a0–a2 是标识字符串（SensorCache.putField），其余每项采集信息一个字段，
 * 字段名就是该信息的 name，采集过滤器按类型取出（getField）、按 name 写回（SensorCache.putInfo）。
 * a3/a5/a6/a8/a15/a16/a17/a19/a20 的用途见 SummaryConverter；其余各项的编号按类号顺序排在空位上。
 */
public class _S000SummaryInfo extends AbstractInfo implements Serializable {

    public _S000SummaryInfo(String name) {
        super(name);
    }

    /**
     * These default to empty strings, so the identifier keys never serialize as null.
     */
    public String a0 = "";
    public String a1 = "";
    public String a2 = "";

    /**
     * Each constructor argument must equal its field name. setField writes back by that name and
     * finds a different field, or none, on a mismatch.
     */
    public _0010AppInfo a3 = new _0010AppInfo("a3");
    public _0040BuildEnvInfo a4 = new _0040BuildEnvInfo("a4");
    public _0070DisplayInfo a5 = new _0070DisplayInfo("a5");
    public _0170RuntimeInfo a6 = new _0170RuntimeInfo("a6");
    public _0050CameraInfo a7 = new _0050CameraInfo("a7");
    public _0160PhoneInfo a8 = new _0160PhoneInfo("a8");
    public _0080FingerInfo a9 = new _0080FingerInfo("a9");
    public _0090InputDeviceInfo a10 = new _0090InputDeviceInfo("a10");
    public _0100KeyguardInfo a11 = new _0100KeyguardInfo("a11");
    public _0110LocationInfo a12 = new _0110LocationInfo("a12");
    public _0130MemoryInfo a13 = new _0130MemoryInfo("a13");
    public _0140NetworkInfo a14 = new _0140NetworkInfo("a14");
    public _0120MediaInfo a15 = new _0120MediaInfo("a15");
    public _0020BatteryInfo a16 = new _0020BatteryInfo("a16");
    public _0030BluetoothInfo a17 = new _0030BluetoothInfo("a17");
    public _0150NfcInfo a18 = new _0150NfcInfo("a18");
    /** 传感器列表（SensorCache.getSummaryInfo 每次读取时挂上） */
    public List a19 = new ArrayList();
    /**
     * a19 is skipped by the typed fields because it is a raw List, not an AbstractInfo, so
     * getField never returns it for an info type.
     */
    public _0060CpuInfo a20 = new _0060CpuInfo("a20");
    public _0190AccessibilityInfo a21 = new _0190AccessibilityInfo("a21");
    public _0200SensorInfo a22 = new _0200SensorInfo("a22");
    public _0210AlarmInfo a23 = new _0210AlarmInfo("a23");
    public _0220ScreenOptInfo a24 = new _0220ScreenOptInfo("a24");
}
