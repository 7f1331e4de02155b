package com.valvivik.idss.framework.sdk.modelv2;

import java.util.ArrayList;
import java.util.List;

import java.io.Serializable;

/**
 * 输入设备信息（InputDeviceCollectFilter）：/proc/bus/input/devices 的各设备块及其 MD5，与已装输入法
 */
public class _0090InputDeviceInfo extends AbstractInfo implements Serializable {

    public _0090InputDeviceInfo(String name) {
        super(name);
    }

    public ArrayList<InputDeviceData> inputDevices = new ArrayList<InputDeviceData>();
    /**
     * This stays null until it is set, while inputDevices starts as an empty list.
     */
    public String inputDeviceListSign;
    public List<InputMethodData> inputMethodInfos = new ArrayList<InputMethodData>();

    /**
     * /proc/bus/input/devices 中的一个设备块（原文）
     */
    public static class InputDeviceData implements Serializable {
        public String content;

        /**
         * The block text is stored exactly as passed, so a null content stays null.
         */
        public InputDeviceData(String content) {
            this.content = content;
        }
    }

    public static class InputMethodData extends com.valvivik.idss.framework.sdk.modelv1.InputMethodData {
    }
}
