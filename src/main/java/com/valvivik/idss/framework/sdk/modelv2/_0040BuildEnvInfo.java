package com.valvivik.idss.framework.sdk.modelv2;

import java.util.ArrayList;
import java.util.List;

import java.io.Serializable;

/**
 * 系统构建信息（BuildEnvCollectFilter）：android.os.Build 的各值与系统支持的特性名
 */
public class _0040BuildEnvInfo extends AbstractInfo implements Serializable {

    public _0040BuildEnvInfo(String name) {
        super(name);
    }

    /**
     * Field names are kept exactly as written, so renaming one changes the key it is reported
     * under.
     */
    public String board;
    public String brand;
    public String device;
    public String display;
    public String fingerprint;
    public String serial;
    public String hardware;
    public String host;
    public String id;
    public String manufacturer;
    public String model;
    public String product;
    /**
     * The ABI arrays stay null until filled, while featureInfos starts empty.
     */
    public String[] supported_32_bit_abis;
    public String[] supported_64_bit_abis;
    public String[] supported_abis;
    public String tags;
    /**
     * time is a long, which is wide enough for Build.TIME in milliseconds.
     */
    public long time;
    public String type;
    public String user;
    public String version_codename;
    public String version_incremental;
    public int version_sdk_int;
    public String version_security_patch;
    public String version_base_os;
    public String version_release;
    public String version_sdk;
    public String radio_version;
    public List<String> featureInfos = new ArrayList<String>();
}
