package com.valvivik.idss.framework.sdk.modelv2;

import com.valvivik.idss.framework.sdk.modelv1.BluetoothDeviceData;
import java.util.ArrayList;
import java.util.List;

import java.io.Serializable;

/**
 * 蓝牙信息（BluetoothCollectFilter）：适配器状态与扫描到的设备（最多 5 个，按名称去重）
 */
public class _0030BluetoothInfo extends AbstractInfo implements Serializable {

    public _0030BluetoothInfo(String name) {
        super(name);
    }

    /**
     * This field hides AbstractInfo.name. Code holding a _0030BluetoothInfo reference sees the
     * adapter name, not the summary key.
     */
    public String name;
    public int scanMode;
    public int state;
    public boolean discovering;
    /**
     * This is a raw list, so its elements are not type-checked.
     */
    public List discoveryBluetoothDevices = new ArrayList();

    /**
     * 扫描到的设备：modelv1 的设备字段加上 ACTION_FOUND 广播的附加值
     */
    public static class DiscoveryBluetoothDevice extends BluetoothDeviceData {
        public String bond_state;
        public String cls;
        public String pairing_key;
        public String pairing_variant;
        public String previous_bond_state;
        public String uuid;
    }
}
