package com.valvivik.idss.framework.sdk.modelv2;

import java.util.ArrayList;
import java.util.List;

import java.io.Serializable;

/**
 * 显示信息（DisplayCollectFilter）：密度、分辨率、刷新率、尺寸、GL 版本与 /sys/devices/virtual/graphics 下的设备
 */
public class _0070DisplayInfo extends AbstractInfo implements Serializable {

    public _0070DisplayInfo(String name) {
        super(name);
    }

    public String density;
    public String resolution;
    public float refreshRate;
    public float physicalSize;
    public String eGLVersion;
    public String glEsVersion;
    /**
     * graphicCount is stored apart from graphics, so the two can differ if only one of them is
     * set.
     */
    public int graphicCount;
    public List<VirtualGraphics> graphics = new ArrayList<VirtualGraphics>();

    /**
     * Each instance is one device under /sys/devices/virtual/graphics, with its values kept as raw
     * text.
     */
    public static class VirtualGraphics implements Serializable {
        public String name;
        public String virtual_size;
        public String bits_per_pixel;
    }
}
