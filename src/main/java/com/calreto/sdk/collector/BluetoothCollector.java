/*
 * Gathers the local Bluetooth adapter's state, its bonded devices and devices found by classic
 * discovery into one shared BluetoothInfo, then stores it in CacheManager. The constructor
 * resolves the adapter and LE scanner once, and start() fills the adapter fields and rebuilds the
 * bonded list on each run. Discovery is started only while a stored preference flag is true, and
 * start() then turns the flag off. Found devices arrive later through onReceive, once register()
 * has subscribed to ACTION_FOUND, and are appended to the scanDevices of the same bluetoothInfo
 * field.
 */
package com.calreto.sdk.collector;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.ParcelUuid;

import cn.securitystack.stee.STEE;

import com.valvivik.idss.framework.sdk.modelv1.BluetoothDeviceData;
import com.valvivik.idss.framework.sdk.modelv1.BluetoothInfo;
import com.calreto.sdk.common.Logger;
import com.calreto.sdk.common.util.FeatureUtil;
import com.calreto.sdk.common.util.PermissionUtil;
import com.calreto.sdk.common.util.SharePreferenceUtil;
import com.calreto.sdk.manager.CacheManager;

import java.util.Arrays;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class BluetoothCollector extends AbstractCollector {

    /**
     * Stays null when the BLE feature is absent, the BluetoothManager class cannot be loaded, or
     * no adapter exists; bluetoothDiscovery() is reached only from start() after its null check.
     */
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothLeScanner bluetoothLeScanner;

    private int couldClearCount = 0;

    //动作集合
    private String[] ACTIONS = {
            "android.bluetooth.device.action.FOUND"
    };

    private static BluetoothCollector bluetoothCollector;

    private BluetoothInfo bluetoothInfo = new BluetoothInfo();

    /**
     * Created lazily on the first call; later calls return the existing instance and ignore the
     * context passed in.
     */
    public static BluetoothCollector INSTANCE(Context context) {
        if (bluetoothCollector == null) {
            bluetoothCollector = new BluetoothCollector(context);
        }
        return bluetoothCollector;
    }

    public BluetoothCollector(Context context) {
        super(context);

        //获取当前时间戳
        bluetoothInfo.currentTimeMillis = System.currentTimeMillis();
        // Without the BLE feature the adapter is never looked up, so isSupport stays false and
        // start() skips all collection.
        if (FeatureUtil.hasFeature(context, PackageManager.FEATURE_BLUETOOTH_LE)) {
            bluetoothInfo.isFeatureSupport = true;

            try {
                // Loading the class first means a missing class ends in the catch below, leaving
                // adapter null and isSupport false.
                Class.forName("android.bluetooth.BluetoothManager");
                // Initializes a Bluetooth adapter.  For API level 18 and above, get a reference to
                // BluetoothAdapter through BluetoothManager.
                final BluetoothManager bluetoothManager =
                        (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
                // On API 18 and above the adapter comes from BluetoothManager; on older versions
                // the default adapter is used.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    bluetoothAdapter = bluetoothManager.getAdapter();
                } else {
                    bluetoothAdapter= BluetoothAdapter.getDefaultAdapter();
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && bluetoothAdapter != null) {
                    bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
                }

                // Checks if Bluetooth is supported on the device.
                if (bluetoothAdapter != null) {
                    bluetoothInfo.isSupport = true;
                }
            } catch (ClassNotFoundException classNotFound) {
                //系统不支持蓝牙
            }
        }
    }

    @STEE
    @SuppressLint("MissingPermission")
    private void bluetoothDiscovery(){
        Logger.info("bluetooth adapter start discovery!");
        // A discovery already in progress is cancelled and started again, so the 30-second timeout
        // below covers a fresh run; if none was running, the next check starts one.
        if(bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
            bluetoothAdapter.startDiscovery();
        }
        if(!bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.startDiscovery();
        }
        // Each call creates its own Timer. After 30000 ms its task cancels discovery, but only if
        // discovery is still running.
        Timer timer = new Timer();
        //超时30秒，结束发现
        timer.schedule(new TimerTask() {
            public void run() {
                if(bluetoothAdapter.isDiscovering()) {
                    bluetoothAdapter.cancelDiscovery();
                    Logger.info("bluetooth adapter cancel discovery, because timeout!");
                }
            }
        }, 30000);
    }

    @STEE
    @SuppressLint("MissingPermission")
    public BluetoothDeviceData Convert(final BluetoothDevice device){
        BluetoothDeviceData bluetoothDeviceData = new BluetoothDeviceData();
        bluetoothDeviceData.address = device.getAddress();
        bluetoothDeviceData.bondState = device.getBondState();
        bluetoothDeviceData.bluetoothClass = device.getBluetoothClass().toString();
        bluetoothDeviceData.name = device.getName();
        bluetoothDeviceData.majorDeviceClass = device.getBluetoothClass().getMajorDeviceClass();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
            bluetoothDeviceData.type = device.getType();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){
            bluetoothDeviceData.Uuids = Arrays.toString(device.getUuids());
        }

        return bluetoothDeviceData;
    }

    @STEE
    public BluetoothDeviceData Convert(final ScanResult scanResult){

        BluetoothDeviceData bluetoothDeviceData = Convert(scanResult.getDevice());

        bluetoothDeviceData.rssi = scanResult.getRssi();
        bluetoothDeviceData.timestampNanos = scanResult.getTimestampNanos();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            bluetoothDeviceData.txPower = scanResult.getTxPower();
        }

        ScanRecord scanRecord = scanResult.getScanRecord();
        bluetoothDeviceData.advertiseFlags = Integer.toHexString(scanRecord.getAdvertiseFlags());
        bluetoothDeviceData.txPowerLevel = scanRecord.getTxPowerLevel();
        bluetoothDeviceData.bluetoothDeviceInfo = scanRecord.getDeviceName();
        bluetoothDeviceData.serviceUuids = Arrays.toString(scanRecord.getServiceUuids().toArray(new ParcelUuid[scanRecord.getServiceUuids().size()]));

        return bluetoothDeviceData;
    }

    @Override
    @STEE
    public void onReceive(Context context, Intent intent) {
        try {
            if(intent.getAction().equals(BluetoothDevice.ACTION_FOUND)) {
                //搜索到的蓝牙设备
                BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                BluetoothDeviceData bluetoothDeviceData = Convert(bluetoothDevice);
                bluetoothInfo.scanDevices.add(bluetoothDeviceData);
            }
            super.onReceive(context,intent);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }

    }

    @Override
    public void register(Application application) {
        IntentFilter intentFilter = new IntentFilter();
        for (int i = 0; i < ACTIONS.length; i++) {
            intentFilter.addAction(ACTIONS[i]);
        }
        context.registerReceiver(this, intentFilter);//动态注册广播接收者
        super.register(application);
    }

    @Override
    public void remove() {
        context.unregisterReceiver(this);//不需要监听的时候取消注册
    }

    @Override
    @STEE
    @SuppressLint("MissingPermission")
    public void start() {
        // before() and after() bracket the body, and after() still runs when an exception was
        // caught, because the catch ends first.
        super.before();

        try{
            couldClearCount = 0;
            // Both lists are cleared when a new discovery will run. Otherwise scan results from
            // the previous run stay, and bonded devices are rebuilt below on every run.
            if(bluetoothAdapter != null && bluetoothAdapter.isEnabled() && SharePreferenceUtil.INSTANCE(context).getBoolValue("sp_bluetooth", "key_bluetoothScanOnce")) {
                bluetoothInfo.bondedDevices.clear();
                bluetoothInfo.scanDevices.clear();
            }
            // With no adapter nothing is cached and super.start() is skipped, though after() below
            // still runs.
            if(bluetoothAdapter != null) {
                //本机蓝牙适配器的名称
                bluetoothInfo.name = bluetoothAdapter.getName();

                //判断是否具备蓝牙权限
                if (PermissionUtil.hasPermission(context, Manifest.permission.BLUETOOTH)) {
                    bluetoothInfo.hasPermission = true;
                    //本机蓝牙适配器的MAC地址
                    bluetoothInfo.address = bluetoothAdapter.getAddress();
                    // The adapter MAC is also stored separately as a risk factor under
                    // "bluetoothMac".
                    CacheManager.INSTANCE(context).putRiskFactor("bluetoothMac", bluetoothInfo.address);

                    bluetoothInfo.scanMode = bluetoothAdapter.getScanMode();
                    bluetoothInfo.state = bluetoothAdapter.getState();
                    bluetoothInfo.isEnable = bluetoothAdapter.isEnabled();
                    bluetoothInfo.isDiscovering = bluetoothAdapter.isDiscovering();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        bluetoothInfo.isLe2MPhySupported = bluetoothAdapter.isLe2MPhySupported();
                        bluetoothInfo.isLeCodedPhySupported = bluetoothAdapter.isLeCodedPhySupported();
                        bluetoothInfo.isLeExtendedAdvertisingSupported = bluetoothAdapter.isLeExtendedAdvertisingSupported();
                        bluetoothInfo.isLePeriodicAdvertisingSupported = bluetoothAdapter.isLePeriodicAdvertisingSupported();
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        bluetoothInfo.isMultipleAdvertisementSupported = bluetoothAdapter.isMultipleAdvertisementSupported();
                        bluetoothInfo.isOffloadedFilteringSupported = bluetoothAdapter.isOffloadedFilteringSupported();
                        bluetoothInfo.isOffloadedScanBatchingSupported = bluetoothAdapter.isOffloadedScanBatchingSupported();
                    }
                    //已配对的设备列表
                    Set<BluetoothDevice> btDevices = bluetoothAdapter.getBondedDevices();
                    // The size is taken from the live set, and bondedDevices is rebuilt
                    // from that set here.
                    bluetoothInfo.bondedDevicesSize = btDevices.size();
                    bluetoothInfo.bondedDevices.clear();
                    for(BluetoothDevice bluetoothDevice :btDevices){
                        BluetoothDeviceData bluetoothDeviceData = Convert(bluetoothDevice);
                        bluetoothInfo.bondedDevices.add(bluetoothDeviceData);
                    }

                    // After discovery starts, the flag is set to false, so later start() calls
                    // skip both discovery and the list clearing at the top, and earlier scan
                    // results remain.
                    if(bluetoothAdapter.isEnabled() && SharePreferenceUtil.INSTANCE(context).getBoolValue("sp_bluetooth", "key_bluetoothScanOnce")) {
                        bluetoothDiscovery();
                        SharePreferenceUtil.INSTANCE(context).putBoolValue("sp_bluetooth", "key_bluetoothScanOnce", false);
                    }
                }
                // Cached on every run that has an adapter, with or without permission; discovered
                // devices added later go into the same field object.
                CacheManager.INSTANCE(context).put("bluetoothInfo", bluetoothInfo);
                super.start();
            }
        }catch (Exception e){
            Logger.printStackTrace(e);
        }
        super.after();
    }

}
