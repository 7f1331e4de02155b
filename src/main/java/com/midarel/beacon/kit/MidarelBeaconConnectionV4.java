/*
 * Runs one Bluetooth LE GATT session with a beacon. It connects, enables notifications, optionally
 * authorizes with a password and reads the configuration into the Beacon, then sends commands and
 * delivers sensor updates. connect posts a 10 s timeout and starts the helper's connection. The
 * GATT callback then walks a fixed chain: service discovery, then sensor-characteristic
 * notifications, then read-characteristic notifications, then the authorization write if a
 * password was given, then the configuration read. Any failing step reports an error code and
 * calls disconnect. Command methods store their WriteCallback in a map keyed by command type, and
 * responses that arrive as notifications are routed back by that type, while the shared Beacon
 * object is updated in place by configuration reads and sensor notifications.
 */
package com.midarel.beacon.kit;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.midarel.beacon.kit.Beacon.MovingState;
import com.midarel.beacon.kit.connection.BeaconConfiguration;
import com.midarel.beacon.kit.connection.BluetoothLEHelper4;
import com.midarel.beacon.kit.connection.CmdReadConfigurationResponse;
import com.midarel.beacon.kit.connection.CmdResponse;
import com.midarel.beacon.kit.connection.CmdResponse01;
import com.midarel.beacon.kit.connection.CmdUpdateSensorResponse;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MidarelBeaconConnectionV4 {

    /**
     * Passed in at construction and changed in place: applyConfiguration fills its settings, and
     * sensor notifications overwrite temperature, light, movingState and accelerometerCount before
     * the listener sees them.
     */
    Beacon beacon;

    BluetoothLEHelper4 gattHelper;

    /**
     * Optional; while it is null, sensor-characteristic notifications are still received but are
     * neither parsed nor applied to the beacon.
     */
    SensorListener sensorListener;

    /**
     * Stored only when connect receives a non-null password, and sent through
     * requireWritePermission once both notification subscriptions are acknowledged.
     */
    String authPassword;

    Handler handler;

    /**
     * Keyed by command type: 1 configuration write, 3 flash, 4 factory reset, 5 sensor reload, 6
     * accelerometer count reset. A later call of the same kind replaces the earlier callback, so
     * only the latest one per type hears the result.
     */
    Map<Integer, WriteCallback> writeCallbacks;

    BeaconConnectionCallback connectionCallback;

    /**
     * Set true by connect when a password is given, and never set back to false by connect. After
     * the read-characteristic subscription it chooses between the authorization write and a direct
     * configuration read.
     */
    boolean writePermissionRequested;

    private Context context;

    /**
     * Records which notification subscription was last requested, so onDescriptorWrite can tell
     * whether an acknowledged descriptor belongs to the sensor or the read characteristic.
     */
    ListenType listenType = ListenType.UNKNOWN;

    static final String TAG = MidarelBeaconConnectionV4.class.getSimpleName();

    /**
     * Posted by connect with a 10 000 ms delay and removed only by disconnect or a successful
     * configuration read. If the whole setup chain has not finished by then, it reports 33280 and
     * closes the connection.
     */
    Runnable connectTimeoutTask = new Runnable() {
        @Override
        public void run() {
            connectionCallback.onConnectedFailure(33280);
            disconnect();
        }
    };

    private BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            // The connected state starts service discovery. A drop to the disconnected state
            // closes the connection and is reported through disconnect.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    gatt.discoverServices();
                } else {
                    // A connected state with a non-success status is reported as 32768, the same
                    // code connect uses when the helper fails to initialize.
                    connectionCallback.onConnectedFailure(32768);
                    disconnect();
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                disconnect();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            // Discovery must succeed and checkGattServices must accept the service list. Only then
            // does the chain continue by subscribing to the sensor characteristic, whose
            // acknowledgement arrives in onDescriptorWrite.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                List<BluetoothGattService> services = gatt.getServices();
                if (gattHelper.checkGattServices(services)) {
                    gattHelper.listenSensorChar();
                    listenType = ListenType.SENSOR_CHAR;
                } else {
                    connectionCallback.onConnectedFailure(33024);
                    disconnect();
                }
            } else {
                connectionCallback.onConnectedFailure(33024);
                disconnect();
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            // Only client characteristic configuration writes drive the setup chain. A non-success
            // status takes no branch, which leaves the pending connect timeout to end the attempt.
            if (descriptor.getUuid().equals(BluetoothLEHelper4.GattInfo.CLIENT_CHARACTERISTIC_CONFIG)) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    switch (listenType) {
                        // The sensor subscription is acknowledged, so the read characteristic is
                        // subscribed next. The two subscriptions are chained so that only one
                        // descriptor write is outstanding at a time.
                        case SENSOR_CHAR:
                            gattHelper.listenReadChar();
                            listenType = ListenType.READ_CHAR;
                            break;
                        // The read subscription is acknowledged. With a password, the
                        // authorization characteristic is written and onCharacteristicWrite
                        // continues with the configuration read; without one, the configuration is
                        // read at once. A non-zero helper result aborts the connection with that
                        // code.
                        case READ_CHAR:
                            if (writePermissionRequested) {
                                int errorCode = gattHelper.requireWritePermission(authPassword);
                                if (errorCode != 0) {
                                    connectionCallback.onConnectedFailure(errorCode);
                                    disconnect();
                                }
                            } else {
                                int errorCode = gattHelper.readConfiguration(beacon);
                                if (errorCode != 0) {
                                    connectionCallback.onConnectedFailure(errorCode);
                                    disconnect();
                                }
                            }
                            break;
                        // Reached while listenType is still UNKNOWN, that is, before
                        // onServicesDiscovered has requested the first subscription.
                        default:
                            connectionCallback.onConnectedFailure(33024);
                            disconnect();
                            break;
                    }
                }
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            // The result of the authorization write decides whether setup goes on to the
            // configuration read; a rejected write is reported as 1536.
            if (characteristic.getUuid().equals(BluetoothLEHelper4.GattInfo.MIDAREL_AUTHORIZATION_CHAR_UUID)) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    int errorCode = gattHelper.readConfiguration(beacon);
                    if (errorCode != 0) {
                        connectionCallback.onConnectedFailure(errorCode);
                        disconnect();
                    }
                } else {
                    connectionCallback.onConnectedFailure(1536);
                    disconnect();
                }
            }
            // Acknowledgements on the write characteristic drive command sending. On success the
            // characteristic is handed back to the helper's sendPacket; on failure the current
            // command type from getSendCmdType decides who is told.
            if (characteristic.getUuid().equals(BluetoothLEHelper4.GattInfo.MIDAREL_WRITE_CHAR_UUID)) {
                Log.v("dev","onCharacteristicWrite success");
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    gattHelper.sendPacket(characteristic);
                } else {
                    Log.v("dev","onCharacteristicWrite failure" + status);
                    int sendCmdType = gattHelper.getSendCmdType();
                    // Type 0 is the configuration read done during connection setup, so its
                    // failure aborts the connection. Types 1, 3, 4, 5 and 6 are commands and are
                    // reported to their WriteCallback. Other types are not reported here and only
                    // reset the send state.
                    switch (sendCmdType) {
                        case 0:
                            connectionCallback.onConnectedFailure(33024);
                            disconnect();
                            break;
                        case 1:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                            // These keys match the ones stored by the public command methods; for
                            // example, type 5 returns the callback stored by reloadSensorData.
                            WriteCallback writeCallback = writeCallbacks.get(sendCmdType);
                            writeCallback.onWriteFailure(33024);
                            break;
                    }
                    // Runs after every failure, type 0 included, so the helper's send state is
                    // cleared before the next command.
                    gattHelper.resetSendPacket();
                }
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            // A result of 2 parses a sensor notification or handles a read-characteristic response
            // as successful. A result of 3 handles a read-characteristic response as failed. Any
            // other value is ignored here.
            switch (gattHelper.receivePacket(characteristic)) {
                case 2:
                    if (characteristic.getUuid().equals(BluetoothLEHelper4.GattInfo.MIDAREL_SENSOR_CHAR_UUID)) {
                        if (sensorListener != null) handleSensorResponse();
                    } else if (characteristic.getUuid().equals(BluetoothLEHelper4.GattInfo.MIDAREL_READ_CHAR_UUID)) {
                        handleReadResponse(true);
                    }
                    break;
                case 3:
                    if (characteristic.getUuid().equals(BluetoothLEHelper4.GattInfo.MIDAREL_READ_CHAR_UUID)) {
                        handleReadResponse(false);
                    }
                    break;
                default:
                    // do nothing.
                    break;
            }
        }

        // Takes the parsed response from the helper. Only CmdResponse01 responses are accepted,
        // and they are cast to CmdUpdateSensorResponse before being applied.
        private void handleSensorResponse() {
            CmdResponse response = gattHelper.getResponse();
            if (response == null) {
                Log.e(TAG, "System Error: Parse CmdSensorCharResponse Error: cmdResponse is null");
            } else {
                if (response instanceof CmdResponse01) {
                    CmdUpdateSensorResponse sensorResponse = (CmdUpdateSensorResponse) response;
                    if (sensorResponse != null && sensorResponse instanceof CmdUpdateSensorResponse) {
                        handleSensorUpdate(sensorResponse);
                    } else {
                        Log.e(TAG, "System Error: Parse CmdUpdateSensorResponse Error");
                    }
                } else {
                    Log.e(TAG, "System Error: Parse CmdReadCharResponse Error: Invalid CmdResponse Version");
                }
            }
        }

        private void handleSensorUpdate(CmdUpdateSensorResponse reponse) {
            // Updates with a non-zero result code are dropped without changing the beacon or
            // notifying the listener.
            if (reponse.getResultCode() == 0) {
                byte[] sensorValue = reponse.getSensorValue();
                switch (reponse.getSensorType()) {
                    case 1: // temperature
                        // An unsigned byte where 0xFF means no reading; any other value is stored
                        // minus 10, so 0x23 (35) becomes 25.
                        int value = sensorValue[0] & 0xFF;
                        if (value == 0xFF) {
                            beacon.temperature = null;
                        } else {
                            beacon.temperature = value - 10;
                        }
                        sensorListener.onUpdateTemperatureData(beacon, beacon.temperature);
                        break;
                    case 2: // moving state
                        MovingState movingState = MovingState.fromValue(sensorValue[0] & 0xFF);
                        beacon.movingState = movingState;
                        sensorListener.onUpdateMovingState(beacon, beacon.movingState);
                        break;
                    case 0: // light level
                        // Byte 0 supplies the low nibble, and byte 1 supplies the exponent and the
                        // high nibble of the lux value; a level of 0xFF means no reading.
                        int degree = sensorValue[0] & 0xFF;
                        int level = sensorValue[1] & 0xFF;
                        if (level == 0xFF) {
                            beacon.light = null;
                        } else {
                            beacon.light = decodeLightLevel(level, degree);
                        }
                        sensorListener.onUpdateLightData(beacon, beacon.light);
                        break;
                    case 3: // accelerometer count
                        // The three bytes form an unsigned little-endian count with byte 0 least
                        // significant. Bytes 10, 27, 00 (hex) give 0x10 + 0x2700 = 10000, and the
                        // range is 0 to 16777215.
                        int high = (sensorValue[0] & 0xFF) + ((sensorValue[1] & 0xFF) << 8);
                        int low = (sensorValue[2] & 0xFF) << 16;
                        beacon.accelerometerCount = high + low;
                        sensorListener.onUpdateAccelerometerCount(beacon, beacon.accelerometerCount);
                        break;
                    // Other sensor types leave the beacon unchanged and notify no one.
                    default:
                        // do nothing
                        break;
                }
            }
        }

        // The flag is true when receivePacket returned 2 and false when it returned 3. Type 0 is
        // the configuration read that ends connection setup; every other type is a command
        // response routed to the WriteCallback stored under that type.
        private void handleReadResponse(boolean isReadOrWriteSuccess) {
            CmdResponse response = gattHelper.getResponse();
            // A missing parsed response aborts the connection, even when it was answering a
            // command.
            if (response == null) {
                Log.e(TAG, "System Error: Parse CmdReadCharResponse Error: cmdResponse is null");
                connectionCallback.onConnectedFailure(33024);
                disconnect();
            } else {
                if (response instanceof CmdResponse01) {
                    CmdResponse01 sensorResponse = (CmdResponse01) response;

                    int type = sensorResponse.getType();
                    switch (type) {
                        case 0: // read configuration
                            CmdReadConfigurationResponse cmdReadConfigurationResponse = (CmdReadConfigurationResponse) sensorResponse;
                            // Any non-zero result code aborts setup with 33024, so the code
                            // carried by the response is only logged.
                            if (sensorResponse == null || !(sensorResponse instanceof CmdReadConfigurationResponse) || cmdReadConfigurationResponse.getResultCode() != 0) {
                                Log.e(TAG, "System Error: Parse CmdReadCharResponse Error: cmdReadConfigurationResponse result code is" + cmdReadConfigurationResponse.getResultCode());
                                connectionCallback.onConnectedFailure(33024);
                                disconnect();
                                return;
                            }
                            // On success the beacon is filled, the timeout is cancelled so it
                            // cannot fire later, and the caller is told the connection is ready.
                            if (isReadOrWriteSuccess) {
                                int errorCode = cmdReadConfigurationResponse.getResultCode();
                                if (errorCode == 0) {
                                    applyConfiguration(beacon, cmdReadConfigurationResponse);
                                    handler.removeCallbacks(connectTimeoutTask);
                                    connectionCallback.onConnectedSuccess(beacon);
                                } else {
                                    connectionCallback.onConnectedFailure(errorCode);
                                    disconnect();
                                }
                            } else {
                                connectionCallback.onConnectedFailure(33024);
                                disconnect();
                            }
                            break;
                        default:
                            if (sensorResponse == null) {
                                Log.e(TAG, "System Error: Parse CmdResponse01 Error");
                                return;
                            }
                            // On a failed read the response's result code is passed on as it is,
                            // without checking it for 0.
                            int resultCode = sensorResponse.getResultCode();
                            if (isReadOrWriteSuccess) {
                                if (resultCode == 0) {
                                    WriteCallback writeCallback = writeCallbacks.get(type);
                                    writeCallback.onWriteSuccess();
                                } else {
                                    WriteCallback writeCallback = writeCallbacks.get(type);
                                    writeCallback.onWriteFailure(resultCode);
                                }
                            } else {
                                WriteCallback writeCallback = writeCallbacks.get(type);
                                writeCallback.onWriteFailure(resultCode);
                            }
                            break;
                    }
                } else {
                    Log.e(TAG, "System Error: Parse CmdReadCharResponse Error: Invalid CmdResponse Version");
                }
            }
        }

        // Copies each configuration value into the beacon and builds fresh SensorSettings and
        // BaseSettings objects. As a result, transmit power, advertising interval, energy saving
        // mode and measured power are held both in direct fields and in baseSettings.
        private void applyConfiguration(Beacon beacon, CmdReadConfigurationResponse cmdReadConfigurationResponse) {
            beacon.transmitPower = cmdReadConfigurationResponse.getTransmitPower();
            beacon.advertisingInterval = cmdReadConfigurationResponse.getAdvertisingInterval();
            beacon.measuredPower = cmdReadConfigurationResponse.getMeasuredPower();
            beacon.energySavingMode = cmdReadConfigurationResponse.getEnergySavingMode();
            beacon.shakingEnabled = cmdReadConfigurationResponse.isShakingEnabled();
            beacon.iBeaconEnabled = cmdReadConfigurationResponse.isIBeaconEnabled();
            beacon.proximityUUID = cmdReadConfigurationResponse.getProximityUUID();
            beacon.major = cmdReadConfigurationResponse.getMajor();
            beacon.minor = cmdReadConfigurationResponse.getMinor();
            beacon.secureBroadcastInterval = cmdReadConfigurationResponse.getSecureBroadcastInterval();
            beacon.backgroundEnhancementEnabled = cmdReadConfigurationResponse.isBackgroundEnhancementEnabled();

            SensorSettings sensorSettings = new SensorSettings();
            sensorSettings.setTemperatureSamplingInterval(cmdReadConfigurationResponse.getTemperatureSamplingInterval());
            sensorSettings.setLightSamplingInterval(cmdReadConfigurationResponse.getLightSamplingInterval());
            sensorSettings.setAccelerometerSensitivity(cmdReadConfigurationResponse.getAccelerometerSensitivity());
            beacon.sensorSettings = sensorSettings;
            beacon.eddystoneUIDEnabled = cmdReadConfigurationResponse.isEddystoneUIDEnabled();
            beacon.eddystoneURLEnabled = cmdReadConfigurationResponse.isEddystoneURLEnabled();
            beacon.eddystoneTLMEnabled = cmdReadConfigurationResponse.isEddystoneTLMEnabled();
            beacon.eddystoneUID = cmdReadConfigurationResponse.getEddystoneNID() + cmdReadConfigurationResponse.getEddystoneBID();
            beacon.eddystoneURL = cmdReadConfigurationResponse.getEddystoneURL();
            beacon.eddystoneTLMInterval = cmdReadConfigurationResponse.getEddystoneTLMInterval();

            beacon.aliBeaconEnabled = cmdReadConfigurationResponse.isAliBeaconEnabled();

            BaseSettings baseSettings = new BaseSettings();
            baseSettings.setTransmitPower(cmdReadConfigurationResponse.getTransmitPower());
            baseSettings.setAdvertisingInterval(cmdReadConfigurationResponse.getAdvertisingInterval());
            baseSettings.setEnergySavingMode(cmdReadConfigurationResponse.getEnergySavingMode());
            baseSettings.setMeasuredPower(cmdReadConfigurationResponse.getMeasuredPower());
            beacon.baseSettings = baseSettings;
        }
    };

    public MidarelBeaconConnectionV4(Context context, final Beacon beacon) {
        this.context = context;
        // A Handler created without a Looper argument binds to the calling thread's Looper. The
        // instance must therefore be built on a thread that has one, and the connect timeout runs
        // on that thread.
        this.handler = new Handler();
        this.beacon = beacon;
        this.gattHelper = new BluetoothLEHelper4(context);
        this.writeCallbacks = new HashMap<>();
    }

    /**
     * 连接Beacon
     *
     * @param authPassword password for write permission, may be null
     * @param callback     connection callback
     * @throws Exception if the context, the beacon or the callback is null
     */

    public void connect(String authPassword, final BeaconConnectionCallback callback) throws Exception {
        // The three null checks throw before anything is posted; every later failure goes to the
        // callback instead.
        if (context == null) {
            throw new Exception("Context is null");
        }

        if (beacon == null) {
            throw new Exception("Beacon is null");
        }

        if (callback == null) {
            throw new Exception("BeaconConnectionCallback is null");
        }

        // These early failures use the given callback directly. The disconnect here reports
        // onDisconnected only if connectionCallback was set by an earlier connect call.
        if (!MidarelUtils.isAbove4_0(beacon)) {
            callback.onConnectedFailure(33536);
            disconnect();
            return;
        }

        if (authPassword != null) {
            this.writePermissionRequested = true;
            this.authPassword = authPassword;
        }

        // A beacon with passwordEnabled needs writePermissionRequested, which is true once any
        // connect call has passed a non-null password.
        if (beacon.passwordEnabled) {
            if (!writePermissionRequested) {
                // require auth password
                callback.onConnectedFailure(33792);
                disconnect();
                return;
            }
        }

        // start connecting
        handler.postDelayed(connectTimeoutTask, 10000L);
        // Stored after the timeout is posted but before the helper starts, so the timeout and the
        // GATT callbacks all report to this callback.
        connectionCallback = callback;
        if (!gattHelper.initialize()) {
            callback.onConnectedFailure(32768);
            disconnect();
            return;
        }
        // This runs only after a successful initialize.
        if (!gattHelper.connect(beacon.getMacAddress(), gattCallback)) {
            // A failed connect request is reported as 1536, the same code used for a rejected
            // authorization write.
            callback.onConnectedFailure(1536);
            disconnect();
        }
    }

    /**
     * 写Beacon配置
     */

    public void writeBeaconConfiguration(final BeaconConfiguration configuration, WriteCallback callback) {
        // The callback is stored before the helper is called, so an immediate helper error and a
        // later notification response both reach it.
        writeCallbacks.put(1, callback);
        int errorCode = gattHelper.writeBeaconConfiguration(configuration);
        // A non-zero helper code is reported to the callback at once, on the calling thread.
        if (errorCode != 0) {
            callback.onWriteFailure(errorCode);
        }
    }

    /**
     * Beacon闪灯
     */

    public void flashLightWitCommand(final byte flashTime, final int frequency, WriteCallback callback) {
        // Stored under key 3, the type that comes back with a flash response or a failed flash
        // write.
        writeCallbacks.put(3, callback);
        int errorCode = gattHelper.flashLightWitCommand(flashTime, frequency);
        if (errorCode != 0) {
            callback.onWriteFailure(errorCode);
        }
    }

    /**
     * 恢复出厂设置
     */

    public void resetToFactorySettings(WriteCallback callback) {
        // Key 4 pairs this callback with factory-reset responses and write failures.
        writeCallbacks.put(4, callback);
        int errorCode = gattHelper.resetToFactorySettings();
        if (errorCode != 0) {
            callback.onWriteFailure(errorCode);
        }
    }

    /**
     * 更新当前Beacon传感器配置和数据
     */

    public void reloadSensorData(WriteCallback callback) {
        // Key 5 pairs this callback with sensor-reload responses and write failures.
        writeCallbacks.put(5, callback);
        int errorCode = gattHelper.reloadSensorData();
        if (errorCode != 0) {
            callback.onWriteFailure(errorCode);
        }
    }

    /**
     * 清零搬点信息
     */

    public void resetAcceleratorCount(WriteCallback callback) {
        // Key 6 pairs this callback with count-reset responses and write failures.
        writeCallbacks.put(6, callback);
        int errorCode = gattHelper.resetAcceleratorCount();
        if (errorCode != 0) {
            callback.onWriteFailure(errorCode);
        }
    }

    /**
     * 传感器数据监听
     *
     * @param listener sensor data listener
     */

    public void setSensorListener(SensorListener listener) {
        // Can be set or cleared at any time; handleSensorResponse runs only while it is non-null.
        sensorListener = listener;
    }

    /**
     * 断开
     */

    public void disconnect() {
        // The pending timeout is cancelled first, so the timer cannot report 33280 after the
        // connection is already closed.
        handler.removeCallbacks(connectTimeoutTask);
        gattHelper.close();
        // onDisconnected is skipped until connect has stored a callback.
        if (connectionCallback != null) {
            connectionCallback.onDisconnected();
        }
    }

    /**
     * The upper nibble of level is a power-of-two exponent, and the lower nibbles of level and
     * degree form an 8-bit mantissa; the upper nibble of degree is ignored. Level 0x23 with degree
     * 5 gives 2^2 × (3×16 + 5) × 0.045 = 4 × 53 × 0.045 = 9.54.
     */
    final double decodeLightLevel(int level, int degree) {
        double result = Math.pow(2, level / 16) * ((level % 16) * 16 + degree % 16) * 0.045;
        // Building the BigDecimal from Double.toString rounds the printed decimal value rather
        // than the exact binary expansion; HALF_UP then keeps three decimal places.
        BigDecimal decimalLux = new BigDecimal(Double.toString(result));
        return decimalLux.setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Success follows the configuration read. Failure carries either a fixed code (32768, 33024,
     * 33280, 33536, 33792 or 1536) or a non-zero code returned by the helper. onDisconnected comes
     * only from disconnect.
     */
    public interface BeaconConnectionCallback {
        void onConnectedSuccess(Beacon beacon);

        void onConnectedFailure(int errorCode);

        void onDisconnected();
    }

    /**
     * Results are matched to commands by type. On failure the code is a helper error, 33024 for a
     * failed characteristic write, or the result code from the response.
     */
    public interface WriteCallback {
        void onWriteSuccess();

        void onWriteFailure(int errorCode);
    }

    /**
     * SENSOR_CHAR and READ_CHAR follow the two subscriptions in that order, and UNKNOWN holds
     * until services are discovered.
     */
    public enum ListenType implements Serializable {
        SENSOR_CHAR,
        READ_CHAR,
        UNKNOWN
    }

    /**
     * Each method receives the beacon after the matching field has been updated; temperature and
     * light arrive as null when the device sent 0xFF.
     */
    public interface SensorListener {
        void onUpdateTemperatureData(Beacon beacon, Integer temperatureData);

        void onUpdateLightData(Beacon beacon, Double lightData);

        void onUpdateMovingState(Beacon beacon, MovingState movingState);

        void onUpdateAccelerometerCount(Beacon beacon, int accelerometerCount);
    }
}
