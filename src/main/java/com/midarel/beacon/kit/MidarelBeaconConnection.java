/*
 * Wraps one BLE connection to a single beacon and turns app requests into byte frames for
 * BluetoothLEHelper, reporting results through a BeaconConnectionCallback. The constructor
 * captures the beacon's hardware model and firmware version, which later gate connect() and
 * several writes. Most write methods follow one order: a firmware support check where needed, a
 * password gate (beacon.passwordEnabled without passwordAuthorized gives WRITE_NOT_PERMITTED),
 * input validation, encoding into a fixed-size byte array, then the helper call. In the write
 * methods, only a false return from the helper becomes FAILURE; no success is reported from them.
 * Incoming settings objects are checked against the current baseSettings and sensorSettings, whose
 * values fill any field left at its unknown sentinel.
 */
package com.midarel.beacon.kit;

import android.bluetooth.BluetoothGattCallback;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.midarel.beacon.kit.connection.BluetoothLEHelper;
import com.midarel.beacon.kit.constants.AccelerometerSensitivity;
import com.midarel.beacon.kit.constants.AdvertisingInterval;
import com.midarel.beacon.kit.constants.EnergySavingMode;
import com.midarel.beacon.kit.constants.SecureBroadcastInterval;
import com.midarel.beacon.kit.constants.TransmitPower;

import java.io.UnsupportedEncodingException;
import java.util.regex.Pattern;

/**
 * Holds per-connection state shared with GattCallback, TimeoutRunnable and StateRunnable, each of
 * which is given this instance; most fields are package-private, so code in the same package can
 * reach them.
 */
public class MidarelBeaconConnection {

    /** BLE write operation is successful. */
    public static final int SUCCESS = 0;
    /** BLE write operation failed. */
    public static final int FAILURE = 1;
    /** BLE write operation is failure, because the setting data is invaild. */
    public static final int SETTING_DATA_INVALID = 2;
    /** BLE write operation is failure, because writing is not permitted. */
    public static final int WRITE_NOT_PERMITTED = 3;
    /** Authorization failed. */
    public static final int AUTHORIZATION_FAILED = 4;
    /**
     * BLE connection is time out, if the connect method can't receive call back after 20s, it means
     * the connection is time out.
     */
    public static final int CONNECTED_TIME_OUT = 5;
    /** BLE write is failure, because only support Beacon hardware model A0, B0 and C0. */
    public static final int ERROR_BEACON_MODEL = 6;

    /**
     * Returned when a MidarelUtils.isAbove2_3, isAbove3_0 or isAbove3_1 check on the beacon fails;
     * where present, that check runs ahead of the password gate.
     */
    public static final int NOT_SUPPORT = 7;

    /** The TAG to print information */
    static final String TAG = MidarelBeaconConnection.class.getSimpleName();

    /**
     * Created in the constructor, used for every BLE command, and closed by close().
     */
    BluetoothLEHelper bleHelper;
    Beacon beacon;
    BeaconConnectionCallback callback;

    /** Timeout handler and Timeout runnable object */
    Handler handler;

    /**
     * Posted on handler with a 20000 ms delay each time connect() gets past the model and
     * initialisation checks.
     */
    TimeoutRunnable timeoutTask;
    StateRunnable stateTask;

    /** Base settings object */
    BaseSettings baseSettings;

    /** Sensor settings object */
    SensorSettings sensorSettings;

    /** Beacon hardware model */
    String hardwareModel;

    /** Beacon firmware version */
    String firmwareVersion;

    /** Beacon connection state*/
    boolean connected;

    int retryCount = 0;

    /** Whether write permission is granted */
    boolean passwordAuthorized = false;

    /** The temporary base settings object that waitting to write. */
    BaseSettings pendingBaseSettings;

    /** The temporary sensor settings object that waitting to write. */
    SensorSettings pendingSensorSettings;

    /**
     * Last requested advertising toggles; the enable and disable methods set them before the
     * password gate, so a refused request is still recorded.
     */
    boolean iBeaconEnabled = true;
    boolean aliBeaconEnabled = false;
    boolean backgroundEnhancementEnabled = false;
    /**
     * Last values passed to writeProximityUUID and writeMajorMinor, stored before the permission
     * check and validation, so refused or invalid input is recorded too.
     */
    String proximityUUID;
    int major;
    int minor;
    /**
     * Set by writeSecureBroadcastInterval once the version and DISABLED checks pass, before the
     * password gate.
     */
    SecureBroadcastInterval secureBroadcastInterval;
    /** The broadcast key is zero or not */
    boolean zeroBroadcastKey;
    /**
     * Set before disablePassword() issues its write and cleared again if the helper rejects it;
     * both writePassword overloads clear it at their end.
     */
    boolean passwordDisabled;
    private boolean statusFlagOne = false;
    private boolean statusFlagTwo = false;
    private boolean statusFlagThree = false;

    private Context context;
    private BluetoothGattCallback gattCallback = new GattCallback(this);

    /**
     * Rejects a null context, beacon or callback with MidarelException before any field is set.
     * new Handler() binds to the calling thread's Looper, so the constructor must run on a thread
     * that has one, such as the main thread.
     */
    public MidarelBeaconConnection(Context context, Beacon beacon, BeaconConnectionCallback callback)
            throws MidarelException {

        if (context == null) {
            throw new MidarelException(this, "Context is null");
        }

        if (beacon == null) {
            throw new MidarelException(this, "Beacon is null");
        }

        if (callback == null) {
            throw new MidarelException(this, "BeaconConnectionCallback is null");
        }

        this.callback = callback;
        this.context = context;
        this.beacon = beacon;
        bleHelper = new BluetoothLEHelper(context);

        // Fresh defaults; the validate methods copy from them whenever a caller leaves a field at
        // its unknown sentinel.
        baseSettings = new BaseSettings();
        sensorSettings = new SensorSettings();
        handler = new Handler();
        timeoutTask = new TimeoutRunnable(this);
        stateTask = new StateRunnable(this);
        // Captured once here; the isModel helpers read this field rather than the Beacon.
        hardwareModel = beacon.getHardwareModelName();
        firmwareVersion = beacon.getFirmwareVersion();
    }

    /** Start the connection with Beacon in background. */
    public void connect() {

        // Only A0, B0 and C0 hardware is accepted; anything else reports ERROR_BEACON_MODEL with
        // no BLE activity. connect passes state 0 to onConnectedState, disconnect passes 1.
        if (isModelA0() || isModelB0() || isModelC0()) {
            // An initialisation failure ends the attempt before any timeout is scheduled.
            if (!bleHelper.initialize()) {
                callback.onConnectedState(beacon, 0, FAILURE);
                if (Logger.DEBUG) {
                    Log.d(TAG, "connect---callback connect failure:bleHelper init failure");
                }
                return;
            }
            if (!bleHelper.connect(beacon.getMacAddress(), gattCallback)) {
                callback.onConnectedState(beacon, 0, FAILURE);
                if (Logger.DEBUG) {
                    Log.d(TAG, "connect---callback connect failure:bleHelper connect failure");
                }
            }

            // Schedules timeoutTask on handler's thread 20000 ms later, the same 20 s limit that
            // the CONNECTED_TIME_OUT comment describes.
            handler.postDelayed(timeoutTask, 20000);
            if (Logger.DEBUG) {
                Log.d(TAG, "connect timeout---start time out runnable");
            }
        } else {
            callback.onConnectedState(beacon, 0, ERROR_BEACON_MODEL);
        }
    }

    /**
     * Reports the outcome of close() with state 1; connected is cleared only on success, after the
     * callback has returned.
     */
    public void disconnect() {

        if (close()) {
            callback.onConnectedState(beacon, 1, SUCCESS);
            connected = false;
        } else {
            callback.onConnectedState(beacon, 1, FAILURE);
        }
    }

    /**
     * Closes the helper without any callback; disconnect() wraps it with one.
     */
    final boolean close() {
        return bleHelper.close();
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Password gate, then the helper command; a helper refusal reports FAILURE.
     */
    public void resetToFactorySettings() {
        if (beacon.passwordEnabled && !passwordAuthorized) {
            callback.onResetToFactorySettings(beacon, WRITE_NOT_PERMITTED);
            return;
        }
        if (!bleHelper.resetToFactorySettings()) {
            callback.onResetToFactorySettings(beacon, FAILURE);
        }
    }

    /**
     * Same gate-then-command pattern as resetToFactorySettings, reported through
     * onResetAcceleratorCount.
     */
    public void resetAccelerometerCount() {
        if (beacon.passwordEnabled && !passwordAuthorized) {
            callback.onResetAcceleratorCount(beacon, WRITE_NOT_PERMITTED);
            return;
        }
        if (!bleHelper.resetAccelerometerCount()) {
            callback.onResetAcceleratorCount(beacon, FAILURE);
        }
    }

    /**
     * Write beacon operation password.
     * @param password the new password.
     */
    public void writePassword(String password) {
        // The permission check precedes the null check, so a refused caller gets
        // WRITE_NOT_PERMITTED even for null input.
        if (beacon.passwordEnabled && !passwordAuthorized) {
            callback.onWritePassword(beacon, WRITE_NOT_PERMITTED);
            return;
        }

        if (password == null) {
            callback.onWritePassword(beacon, SETTING_DATA_INVALID);
            return;
        }

        byte[] data = new byte[16];
        byte[] pwd;
        try {
            // UTF-8 is a charset every Java platform must support, so this catch only satisfies
            // the checked exception.
            pwd = password.getBytes("UTF-8");
        } catch (UnsupportedEncodingException uee) {
            uee.printStackTrace();
            callback.onWritePassword(beacon, SETTING_DATA_INVALID);
            return;
        }

        // Only the first 16 bytes of the HMacSHA512 result, keyed with the fixed string, are sent;
        // requireWritePermission derives its bytes the same way, so a password set here yields the
        // same 16 bytes when presented there.
        System.arraycopy(MidarelUtils.HMacSHA512(pwd, "HMAC_KEY_PLACEHOLDER"), 0, data, 0, 16);

        if (!bleHelper.updateWritePassword(data)) {
            callback.onWritePassword(beacon, FAILURE);
        }

        passwordDisabled = false;
    }

    /**
     * Write beacon operation password.
     * @param passwordSrcByteArray the new password as bytes.
     */
    public void writePassword(byte[] passwordSrcByteArray) {
        if (beacon.passwordEnabled && !passwordAuthorized) {
            callback.onWritePassword(beacon, WRITE_NOT_PERMITTED);
            return;
        }

        if (passwordSrcByteArray == null) {
            callback.onWritePassword(beacon, SETTING_DATA_INVALID);
            return;
        }

        // Same derivation as the String overload applied to the raw bytes, so
        // writePassword(s.getBytes("UTF-8")) sends the same 16 bytes as writePassword(s).
        byte[] data = new byte[16];
        System.arraycopy(MidarelUtils.HMacSHA512(passwordSrcByteArray, "HMAC_KEY_PLACEHOLDER"), 0, data, 0,
                16);
        if (!bleHelper.updateWritePassword(data)) {
            callback.onWritePassword(beacon, FAILURE);
        }

        passwordDisabled = false;
    }

    /**
     * Disable operation password.
     */
    public void disablePassword() {

        if (beacon.passwordEnabled && !passwordAuthorized) {
            callback.onDisablePassword(beacon, WRITE_NOT_PERMITTED);
            return;
        }
        // Rolled back below if the helper rejects the write, so the flag stays true only when the
        // command was issued.
        passwordDisabled = true;
        byte[] data = new byte[16];
        if (!bleHelper.updateWritePassword(data)) {
            passwordDisabled = false;
            callback.onDisablePassword(beacon, FAILURE);
        }
    }

    /**
     * Command BLE to get operation permit.<br/>
     * @param password the beacon password.
     */
    public void requireWritePermission(String password) {

        // No password gate here, since this call is how permission is sought; passwordAuthorized
        // is not changed in this method.
        byte[] data = new byte[16];
        byte[] pwd;
        try {
            pwd = password.getBytes("UTF-8");
        } catch (UnsupportedEncodingException uee) {
            uee.printStackTrace();
            callback.onRequireWritePermission(beacon, FAILURE);
            return;
        }
        System.arraycopy(MidarelUtils.HMacSHA512(pwd, "HMAC_KEY_PLACEHOLDER"), 0, data, 0, 16);

        if (!bleHelper.requireWritePermission(data)) {
            callback.onRequireWritePermission(beacon, FAILURE);
        }
    }

    /**
     * Command BLE to get operation permit.
     * @param passwordSrcByteArray the beacon password as bytes.
     */
    public void requireWritePermission(byte[] passwordSrcByteArray) {

        // Same 16-byte derivation as the String overload, applied to the given bytes.
        byte[] data = new byte[16];
        System.arraycopy(MidarelUtils.HMacSHA512(passwordSrcByteArray, "HMAC_KEY_PLACEHOLDER"), 0, data, 0,
                16);

        if (!bleHelper.requireWritePermission(data)) {
            callback.onRequireWritePermission(beacon, FAILURE);
        }
    }

    /** Write beacon base settings. */
    public void writeBaseSettings(BaseSettings baseSettings) {
        if (beacon.passwordEnabled && !passwordAuthorized) {
            callback.onWriteBaseSetting(beacon, WRITE_NOT_PERMITTED);
            return;
        }
        byte[] data;
        // Frame size depends on model: A0 uses six bytes (four settings plus two fixed trailing
        // bytes), B0 and C0 use four.
        if (isModelA0()) {
            data = new byte[6];
        } else if (isModelB0() || isModelC0()) {
            data = new byte[4];
        } else {
            callback.onWriteBaseSetting(beacon, ERROR_BEACON_MODEL);
            return;
        }
        // Validation may rewrite the caller's object, filling unknown fields from the current
        // settings, before it is encoded.
        if (!validateBaseSettings(baseSettings)) {
            callback.onWriteBaseSetting(beacon, SETTING_DATA_INVALID);
            return;
        }
        encodeBaseSettings(baseSettings, data);
        if (!bleHelper.writeBaseSettings(data)) {
            callback.onWriteBaseSetting(beacon, FAILURE);
        }
    }

    /** Write beacon sensor settings. */
    public void writeSensorSettings(SensorSettings sensorSettings) {

        if (beacon.passwordEnabled && !passwordAuthorized) {
            callback.onWirteSensorSetting(beacon, WRITE_NOT_PERMITTED);
            return;
        }

        // Six-byte frame: two little-endian intervals, one sensitivity byte and one zero byte, as
        // laid out by encodeSensorSettings.
        byte[] data = new byte[6];
        if (!validateSensorSettings(sensorSettings)) {
            callback.onWirteSensorSetting(beacon, SETTING_DATA_INVALID);
            return;
        }
        encodeSensorSettings(sensorSettings, data);
        if (!bleHelper.writeSensoSettings(data)) {
            callback.onWirteSensorSetting(beacon, FAILURE);
        }
    }

    /** Write beacon proximityUUID settings. */
    public void writeProximityUUID(String proximityUUID) {
        this.proximityUUID = proximityUUID;
        if (beacon.passwordEnabled && !passwordAuthorized) {
            callback.onWriteProximityUUID(beacon, WRITE_NOT_PERMITTED);
            return;
        }

        // Check uuid
        byte[] data = new byte[16];
        // The format check runs first; encodeProximityUUID then strips the dashes and converts the
        // hex digits.
        if (!isValidUuid(proximityUUID)) {
            callback.onWriteProximityUUID(beacon, SETTING_DATA_INVALID);
            return;
        }
        if (!encodeProximityUUID(proximityUUID, data)) {
            callback.onWriteProximityUUID(beacon, SETTING_DATA_INVALID);
            return;
        }
        if (!bleHelper.writeProximityUUID(data)) {
            callback.onWriteProximityUUID(beacon, FAILURE);
        }
    }

    /** Write beacon major minor settings. */
    public void writeMajorMinor(int major, int minor) {
        this.major = major;
        this.minor = minor;
        if (beacon.passwordEnabled && !passwordAuthorized) {
            callback.onWriteMajorMinor(beacon, WRITE_NOT_PERMITTED);
            return;
        }
        byte[] data = new byte[4];

        // Both values must fit an unsigned 16-bit field, 0 to 65535; for example 70000 or -1 is
        // rejected.
        if (!isValidMajorMinor(major, minor)) {
            callback.onWriteMajorMinor(beacon, SETTING_DATA_INVALID);
            return;
        }

        encodeMajorMinor(major, minor, data);
        if (!bleHelper.writeMajorMinor(data)) {
            callback.onWriteMajorMinor(beacon, FAILURE);
        }
    }

    /** Reload sensor data. */
    public void reloadSensorData() {
        if (beacon.passwordEnabled && !passwordAuthorized) {
            callback.onReloadSensorData(beacon, WRITE_NOT_PERMITTED);
            return;
        }
        if (!bleHelper.reloadMidarelData()) {
            callback.onReloadSensorData(beacon, FAILURE);
        }
    }

    public void disableIBeacon() {
        // Needs firmware passing isAbove3_0; the one-byte payload is 0x00 here and 0x01 in
        // enableIBeacon, both sent through bleHelper.enableIBeacon.
        if (!MidarelUtils.isAbove3_0(beacon)) {
            callback.onDisableIBeacon(beacon, NOT_SUPPORT);
            return;
        }
        iBeaconEnabled = false;
        if (beacon.passwordEnabled && !passwordAuthorized) {
            callback.onDisableIBeacon(beacon, WRITE_NOT_PERMITTED);
            return;
        }
        byte[] data = new byte[1];
        data[0] = 0x00;
        if (!bleHelper.enableIBeacon(data)) {
            callback.onDisableIBeacon(beacon, FAILURE);
        }
    }

    public void enableIBeacon() {
        if (!MidarelUtils.isAbove3_0(beacon)) {
            callback.onEnableIBeacon(beacon, NOT_SUPPORT);
            return;
        }
        iBeaconEnabled = true;
        if (beacon.passwordEnabled && !passwordAuthorized) {
            callback.onEnableIBeacon(beacon, WRITE_NOT_PERMITTED);
            return;
        }
        byte[] data = new byte[1];
        data[0] = 0x01;
        if (!bleHelper.enableIBeacon(data)) {
            callback.onEnableIBeacon(beacon, FAILURE);
        }
    }

    /**
     * Records the flag, then shares writeAliBeacon with disableAliBeacon.
     */
    public void enableAliBeacon() {
        aliBeaconEnabled = true;
        writeAliBeacon(aliBeaconEnabled);
    }

    public void disableAliBeacon() {
        aliBeaconEnabled = false;
        writeAliBeacon(aliBeaconEnabled);
    }

    /**
     * One routine for both directions: enable selects which callback, enable or disable, receives
     * NOT_SUPPORT, WRITE_NOT_PERMITTED or FAILURE, and whether the payload byte is 0x01 or 0x00.
     */
    private void writeAliBeacon(boolean enable) {
        if (!MidarelUtils.isAbove3_1(beacon)) {
            if (enable) {
                callback.onEnableAliBeacon(beacon, NOT_SUPPORT);
            } else {
                callback.onDisableAliBeacon(beacon, NOT_SUPPORT);
            }
            return;
        }

        if (beacon.passwordEnabled && !passwordAuthorized) {
            if (enable) {
                callback.onEnableAliBeacon(beacon, WRITE_NOT_PERMITTED);
            } else {
                callback.onDisableAliBeacon(beacon, WRITE_NOT_PERMITTED);
            }
            return;
        }

        byte[] data = new byte[1];
        if (enable) {
            data[0] = 0x01;
        } else {
            data[0] = 0x00;
        }
        if (!bleHelper.enableAliBeacon(data)) {
            if (enable) {
                callback.onEnableAliBeacon(beacon, FAILURE);
            } else {
                callback.onDisableAliBeacon(beacon, FAILURE);
            }
        }
    }

    /** 打开背景广播增强 */
    public void enableBackgroundEnhancement() {
        backgroundEnhancementEnabled = true;
        writeBackgroundEnhancement(backgroundEnhancementEnabled);
    }

    /** 关闭背景广播增强 */
    public void disableBackgroundEnhancement() {
        backgroundEnhancementEnabled = false;
        writeBackgroundEnhancement(backgroundEnhancementEnabled);
    }

    /**
     * Mirrors writeAliBeacon for background enhancement: isAbove3_1 check, password gate, one-byte
     * 0x01 or 0x00 payload, and the callback chosen by enable.
     */
    private void writeBackgroundEnhancement(boolean enable) {
        if (!MidarelUtils.isAbove3_1(beacon)) {
            if (enable) {
                callback.onEnableBackgroundEnhancement(beacon, NOT_SUPPORT);
            } else {
                callback.onDisableBackgroundEnhancement(beacon, NOT_SUPPORT);
            }
            return;
        }

        if (beacon.passwordEnabled && !passwordAuthorized) {
            if (enable) {
                callback.onEnableBackgroundEnhancement(beacon, WRITE_NOT_PERMITTED);
            } else {
                callback.onDisableBackgroundEnhancement(beacon, WRITE_NOT_PERMITTED);
            }
            return;
        }

        byte[] data = new byte[1];
        if (enable) {
            data[0] = 0x01;
        } else {
            data[0] = 0x00;
        }
        if (!bleHelper.enableBackgroundEnhancement(data)) {
            if (enable) {
                callback.onEnableBackgroundEnhancement(beacon, FAILURE);
            } else {
                callback.onDisableBackgroundEnhancement(beacon, FAILURE);
            }
        }
    }

    /** Write beacon broadcast key. */
    public void writeBroadcastKey(String broadcastKeyHexString) {

        if (!MidarelUtils.isAbove3_0(beacon)) {
            callback.onWriteBroadcastKey(beacon, NOT_SUPPORT);
            return;
        }

        if (beacon.passwordEnabled && !passwordAuthorized) {
            callback.onWriteBroadcastKey(beacon, WRITE_NOT_PERMITTED);
            return;
        }

        // Accepts exactly 40 characters, taken as the key in hex, or 90 characters, which go
        // through MidarelUtils.decrypt_AES_256 first; null or any other length reports
        // SETTING_DATA_INVALID.
        if (broadcastKeyHexString != null && broadcastKeyHexString != null
                && (broadcastKeyHexString.length() == 40 || broadcastKeyHexString.length() == 90)) {
            int lengthString = broadcastKeyHexString.length();
            if (lengthString == 90) {
                // The first two characters are skipped and the remaining 88 are decrypted; a null
                // result is reported as SETTING_DATA_INVALID.
                String decrptString = MidarelUtils.decrypt_AES_256(
                        broadcastKeyHexString.substring(2, lengthString), "password");
                if (decrptString == null) {
                    callback.onWriteBroadcastKey(beacon, SETTING_DATA_INVALID);
                    return;
                }

                // Everything after the first 40 decrypted characters is read as a hexadecimal
                // count of seconds; once the current time in milliseconds exceeds that count times
                // 1000, the key is refused. For example a suffix "3e8" is 1000 s, or 1000000 ms,
                // already past, so it is rejected.
                String secondString = decrptString.substring(40, decrptString.length());
                long secondTimeStamp = Long.valueOf(Integer.parseInt(secondString, 16));
                long currentTimeStamp = System.currentTimeMillis();
                if (currentTimeStamp > (secondTimeStamp * 1000)) {
                    callback.onWriteBroadcastKey(beacon, SETTING_DATA_INVALID);
                    return;
                }
                // The first 40 decrypted characters then go through the same checks as a
                // 40-character input.
                broadcastKeyHexString = decrptString.substring(0, 40);

            }
            // zeroBroadcastKey records whether the key text is exactly forty '0' characters.
            if (Pattern.compile("[0]{40}").matcher(broadcastKeyHexString).matches()) {
                zeroBroadcastKey = true;
            } else {
                zeroBroadcastKey = false;
            }
            // Forty hex characters are expected to give 20 bytes; a null or other-length result
            // reports SETTING_DATA_INVALID.
            byte[] byteArray = MidarelUtils.HexString2Bytes(broadcastKeyHexString);
            if (byteArray != null && byteArray.length == 20) {
                if (!bleHelper.writeBroadcastKey(byteArray)) {
                    callback.onWriteBroadcastKey(beacon, FAILURE);
                }
            } else {
                callback.onWriteBroadcastKey(beacon, SETTING_DATA_INVALID);
            }
        } else {
            callback.onWriteBroadcastKey(beacon, SETTING_DATA_INVALID);
        }
    }

    public void writeSecureBroadcastInterval(SecureBroadcastInterval secureBroadcastInterval) {
        // Requires firmware passing isAbove2_3. DISABLED is accepted only on a B0 whose firmware
        // is exactly "2.3"; on any other beacon it reports SETTING_DATA_INVALID.
        if (!MidarelUtils.isAbove2_3(beacon)) {
            callback.onWriteSecureBroadcastInterval(beacon, NOT_SUPPORT);
            return;
        }
        if (secureBroadcastInterval == SecureBroadcastInterval.DISABLED) {
            if (beacon.hardwareModelName.equals("B0") && beacon.firmwareVersion.equals("2.3")) {
                // continue
            } else {
                callback.onWriteSecureBroadcastInterval(beacon, SETTING_DATA_INVALID);
                return;
            }
        }
        this.secureBroadcastInterval = secureBroadcastInterval;
        if (beacon.passwordEnabled && !passwordAuthorized) {
            callback.onWriteSecureBroadcastInterval(beacon, WRITE_NOT_PERMITTED);
            return;
        }
        // 20-byte frame; encodeSecureBroadcastInterval fills the first four bytes and the other
        // sixteen stay zero.
        byte[] data = new byte[20];

        // UNKNOWN is rejected only after the password gate, so an unauthorised caller sees
        // WRITE_NOT_PERMITTED first.
        if (secureBroadcastInterval == SecureBroadcastInterval.UNKNOWN) {
            callback.onWriteSecureBroadcastInterval(beacon, SETTING_DATA_INVALID);
            return;
        }

        encodeSecureBroadcastInterval(secureBroadcastInterval, data);
        if (!bleHelper.writeSecureBroadcastInterval(data)) {
            callback.onWriteSecureBroadcastInterval(beacon, FAILURE);
        }
    }

    public void flashLightWitCommand(byte onColor, byte flashVelocity) {
        if (!MidarelUtils.isAbove3_1(beacon)) {
            callback.onFlashLightWitCommand(beacon, NOT_SUPPORT);
            return;
        }

        if (beacon.passwordEnabled && !passwordAuthorized) {
            callback.onFlashLightWitCommand(beacon, WRITE_NOT_PERMITTED);
            return;
        }

        // Three-byte command: a leading zero, then the colour and speed bytes passed through
        // unchanged.
        byte[] data = new byte[3];
        encodeLightCommand(onColor, flashVelocity, data);
        if (!bleHelper.onFlashLightWitCommand(data)) {
            callback.onFlashLightWitCommand(beacon, FAILURE);
        }

    }

    /**
     * Returns the live object, not a copy; changes made through it alter the defaults that
     * validation fills in.
     */
    protected BaseSettings getBaseSettings() {
        return baseSettings;
    }

    protected SensorSettings getSensorSettings() {
        return sensorSettings;
    }

    private boolean validateBaseSettings(BaseSettings baseSettings) {

        // Check the TransmitPower
        TransmitPower txPower = baseSettings.getTransmitPower();
        // UNKNOWN takes the current power. Otherwise the limit follows enum order: A0 accepts up
        // to LEVEL2, B0 up to LEVEL7, and C0 has no limit here.
        if (TransmitPower.UNKNOWN == txPower) {
            baseSettings.setTransmitPower(this.baseSettings.getTransmitPower());
        } else if (isModelA0() && txPower.compareTo(TransmitPower.LEVEL2) > 0) {
            return false;
        } else if (isModelB0() && txPower.compareTo(TransmitPower.LEVEL7) > 0) {
            return false;
        }

        // Check if AdvertisingInterval
        if (AdvertisingInterval.UNKNOWN == baseSettings.getAdvertisingInterval()) {
            baseSettings.setAdvertisingInterval(this.baseSettings.getAdvertisingInterval());
        }

        // Check EnergySavingMode
        if (EnergySavingMode.UNKNOWN == baseSettings.getEnergySavingMode()) {
            baseSettings.setEnergySavingMode(this.baseSettings.getEnergySavingMode());
        }

        // Check MeasuredPower
        if (Integer.MAX_VALUE == baseSettings.getMeasuredPower()) {
            baseSettings.setMeasuredPower(this.baseSettings.getMeasuredPower());
        } else if (Byte.MIN_VALUE > baseSettings.getMeasuredPower() || baseSettings.getMeasuredPower() > Byte.MAX_VALUE) {
            return false;
        }

        pendingBaseSettings = baseSettings;
        return true;
    }

    private boolean validateSensorSettings(SensorSettings sensorSettings) {

        // Check temperature sampling interval (-2 keeps the current value, 0 disables the sensor)
        int temperatureSamplingInterval = sensorSettings.getTemperatureSamplingInterval();
        // Any other nonzero value must lie in 1000 to 65535, the range of the two unsigned bytes
        // it is encoded into; 999 and 65536 are rejected.
        if (temperatureSamplingInterval == -2) {
            sensorSettings.setTemperatureSamplingInterval(this.sensorSettings.getTemperatureSamplingInterval());
        } else if (temperatureSamplingInterval
                != 0
                && !(1000 <= temperatureSamplingInterval
                && temperatureSamplingInterval <= 65535)) {
            return false;
        }

        // Check light sampling interval
        int lightSamplingInterval = sensorSettings.getLightSamplingInterval();
        if (lightSamplingInterval == -2) {
            sensorSettings.setLightSamplingInterval(this.sensorSettings.getLightSamplingInterval());
        } else if (lightSamplingInterval
                != 0
                && !(1000 <= lightSamplingInterval
                && lightSamplingInterval <= 65535)) {
            return false;
        }

        // UNKNOWN sensitivity falls back to the current one; no other check applies to it.
        if (AccelerometerSensitivity.UNKNOWN == sensorSettings.getAccelerometerSensitivity()) {
            sensorSettings.setAccelerometerSensitivity(this.sensorSettings.getAccelerometerSensitivity());
        }
        pendingSensorSettings = sensorSettings;
        return true;
    }

    /**
     * Checks the 8-4-4-4-12 layout: length 36, dashes at indices 8, 13, 18 and 23, and every
     * character a hex digit in either case (via toLowerCase) or a dash. For example
     * "12345678-9ABC-def0-1234-56789abcdef0" passes.
     */
    private boolean isValidUuid(String str) {
        if (str.length() != 36) {
            return false;
        }
        if (str.charAt(8) != '-' || str.charAt(13) != '-' || str.charAt(18) != '-'
                || str.charAt(23) != '-') {
            return false;
        }
        str = str.toLowerCase();
        for (int i = 0; i < str.length(); i++) {
            if ((str.charAt(i) < 'a' || str.charAt(i) > 'f') && (str.charAt(i) > '9' || str.charAt(i) < '0') && str.charAt(i) != '-') {
                return false;
            }
        }
        return true;
    }

    private boolean isValidMajorMinor(int major, int minor) {
        return major <= 65535 && major >= 0 && minor <= 65535 && minor >= 0;
    }

    /**
     * Enum ordinals become bytes 0 to 2 and measured power byte 3 as a signed byte, so -59 is sent
     * as 0xC5; A0 frames end with the fixed bytes 0 and 7.
     */
    private void encodeBaseSettings(BaseSettings baseSettings, byte[] data) {
        data[0] = (byte) baseSettings.getTransmitPower().ordinal();
        data[1] = (byte) baseSettings.getAdvertisingInterval().ordinal();
        data[2] = (byte) baseSettings.getEnergySavingMode().ordinal();
        if (baseSettings.getMeasuredPower() != Integer.MAX_VALUE) {
            data[3] = (byte) baseSettings.getMeasuredPower();
        } else {
            data[3] = (byte) this.baseSettings.getMeasuredPower();
        }
        if (isModelA0()) {
            data[4] = 0;
            data[5] = 7;
        }
    }

    /**
     * Each interval goes out little-endian, low byte first: 1000 = 0x03E8 gives 0xE8 then 0x03. A
     * value of -2 falls back to the current settings' interval.
     */
    private void encodeSensorSettings(SensorSettings sensorSettings, byte[] data) {
        if (sensorSettings.getTemperatureSamplingInterval() != -2) {
            data[0] = (byte) (sensorSettings.getTemperatureSamplingInterval() & 0xff);
            data[1] = (byte) ((sensorSettings.getTemperatureSamplingInterval() >> 8) & 0xff);
        } else {
            data[0] = (byte) (this.sensorSettings.getTemperatureSamplingInterval() & 0xff);
            data[1] = (byte) ((this.sensorSettings.getTemperatureSamplingInterval() >> 8) & 0xff);
        }
        if (sensorSettings.getLightSamplingInterval() != -2) {
            data[2] = (byte) (sensorSettings.getLightSamplingInterval() & 0xff);
            data[3] = (byte) ((sensorSettings.getLightSamplingInterval() >> 8) & 0xff);
        } else {
            data[2] = (byte) (this.sensorSettings.getLightSamplingInterval() & 0xff);
            data[3] = (byte) ((this.sensorSettings.getLightSamplingInterval() >> 8) & 0xff);
        }
        // Byte 4 is whatever getAccelerometerSensitivityValue returns for the chosen sensitivity;
        // byte 5 is always zero.
        data[4] = AccelerometerSensitivity.getAccelerometerSensitivityValue(sensorSettings
                .getAccelerometerSensitivity());
        data[5] = 0;
    }

    private void encodeLightCommand(byte onColor, byte flashVelocity, byte[] data) {
        data[0] = 0;
        data[1] = onColor;
        data[2] = flashVelocity;
    }

    /**
     * Drops the dashes, converts the hex digits to bytes and copies them to the front of data; a
     * null conversion result returns false, which the caller reports as SETTING_DATA_INVALID.
     */
    private boolean encodeProximityUUID(String proximityUUID, byte[] data) {
        boolean isEncode = false;
        proximityUUID = proximityUUID.replace("-", "");
        byte[] uuid = MidarelUtils.HexString2Bytes(proximityUUID);
        if (uuid != null) {
            System.arraycopy(uuid, 0, data, 0, uuid.length);
            isEncode = true;
        }
        return isEncode;
    }

    /**
     * Big-endian, unlike the sensor and interval encoders: major 1000 = 0x03E8 gives 0x03 then
     * 0xE8, and minor 1 gives 0x00 then 0x01.
     */
    private void encodeMajorMinor(int major, int minor, byte[] data) {
        data[0] = (byte) ((major >> 8) & 0xff);
        data[1] = (byte) (major & 0xff);
        data[2] = (byte) ((minor >> 8) & 0xff);
        data[3] = (byte) (minor & 0xff);
    }

    /**
     * Converts the enum to an int via MidarelUtils and writes it little-endian: 0x00012345 becomes
     * 0x45, 0x23, 0x01, 0x00.
     */
    private void encodeSecureBroadcastInterval(SecureBroadcastInterval secureBroadcastInterval,
            byte[] data) {
        int interval = MidarelUtils.getSecureBroadcastIntervalInt(secureBroadcastInterval);
        data[0] = (byte) (interval & 0xff);
        data[1] = (byte) ((interval >> 8) & 0xff);
        data[2] = (byte) ((interval >> 16) & 0xff);
        data[3] = (byte) ((interval >> 24) & 0xff);
    }

    /**
     * Exact, case-sensitive comparison against the captured model; hardwareModel must not be null
     * here.
     */
    private boolean isModelA0() {
        return hardwareModel.equals("A0");
    }

    private boolean isModelB0() {
        return hardwareModel.equals("B0");
    }

    private boolean isModelC0() {
        return hardwareModel.equals("C0");
    }

    /**
     * For inputs 0 to 255, the low nibbles of high and low form an 8-bit mantissa and the high
     * nibble of high is a power-of-two exponent, scaled by 0.045. Example: high 0x23, low 0x15
     * gives mantissa 3 × 16 + 5 = 53 and exponent 2, so 4 × 53 × 0.045 = 9.54.
     */
    final double convertSensorValue(int high, int low) {
        double value = (high) % 16 * 16 + (low) % 16;
        value = Math.pow(2, (high) / 16) * value * 0.045;
        return value;
    }

}
