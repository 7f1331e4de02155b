/*
 * Drives a GATT session with one beacon: initialize obtains the adapter, connect opens the GATT
 * link, and checkGattServices stores the vendor service that every command method needs. Command
 * methods build request bytes, split them into 20-byte packets and write the first one. Each later
 * call to sendPacket writes the next packet, so only one command can be in flight at a time.
 * Notified values are fed to receivePacket, which reassembles frames per characteristic and parses
 * completed ones into a response that getResponse hands out once.
 */
package com.midarel.beacon.kit.connection;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.midarel.beacon.kit.Beacon;
import com.midarel.beacon.kit.MidarelUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Helper class for BLE connection
 */
public class BluetoothLEHelper4 implements Serializable {

	/**
	 * Used for the system service lookup in initialize and as the context passed to connectGatt.
	 */
	private Context context;

	private BluetoothManager bluetoothManager = null;
	private BluetoothAdapter bluetoothAdapter = null;
	private String deviceAddress;
	private BluetoothGatt bluetoothGatt = null;
	private BluetoothGattService gattService = null;

	/**
	 * Non-null while a command is in flight; sendCommand refuses new commands until
	 * resetSendPacket clears it.
	 */
	private ArrayList<byte[]> sendPackets;
	/**
	 * Index of the next packet sendPacket will write; packet 0 is written by sendCommand itself.
	 */
	private int sendPacketIndex;
	/**
	 * Type of the most recently started command, read back through getSendCmdType.
	 */
	private int sendCmdType;
	/**
	 * Partial frames being reassembled, keyed by the UUID of the characteristic that delivered
	 * them.
	 */
	private Map<UUID, ReceivePacket> receivePackets;
	/**
	 * Last parsed response; getResponse returns it and clears it, so each response is handed out
	 * once.
	 */
	private CmdResponse response;
	/**
	 * Set only by readConfiguration and passed to every later request, so readConfiguration must
	 * run before the other commands.
	 */
	private Beacon mBeacon;

	public BluetoothLEHelper4(Context context) {
		this.context = null;
		this.bluetoothManager = null;
		this.bluetoothAdapter = null;
		this.deviceAddress = null;
		this.bluetoothGatt = null;
		this.gattService = null;

		// Starts at 1 because packet 0 of each command is written by sendCommand.
		this.sendPacketIndex = 1;
		this.sendCmdType = -1;

		this.context = context;
		this.receivePackets = new HashMap<UUID, ReceivePacket>();
	}

	/**
	 * Must succeed before connect, which returns false while bluetoothAdapter is null; the manager
	 * is cached, but the adapter is fetched again on each call.
	 */
	public boolean initialize() {
		if (bluetoothManager == null) {
			bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
			if (bluetoothManager == null) {
				return false;
			}
		}

		bluetoothAdapter = bluetoothManager.getAdapter();
		if (bluetoothAdapter == null) {
			return false;
		}

		return true;
	}

	// Connect to device
	public boolean connect(String address, BluetoothGattCallback callback) {
		if (bluetoothAdapter == null || address == null) {
			return false;
		}

		// Previously connected device.  Try to reconnect.
		if (deviceAddress != null && address.equals(deviceAddress)
				&& bluetoothGatt != null) {
			// Same address with a live GATT object: the existing object reconnects instead of a
			// new one being created.
			return bluetoothGatt.connect();
		}

		final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
		// We want to directly connect to the device, so we are setting the autoConnect parameter to false.
		deviceAddress = address;
		// Returns true once connectGatt is called; the connection result arrives later through the
		// callback.
		bluetoothGatt = device.connectGatt(context, false, callback);
		System.out.println("device.getBondState=="+device.getBondState());
		return true;
	}

	public int readConfiguration(Beacon beacon) {
		// Stored even when the service check below fails.
		mBeacon=beacon;
		if (gattService == null) {
			return 0x8100;  // Service Error
		}

		BluetoothGattCharacteristic characteristic;
		characteristic = gattService.getCharacteristic(GattInfo.MIDAREL_WRITE_CHAR_UUID);
		if (characteristic == null) {
			return 0x8100;  // Service Error
		}

		final CmdReadConfigurationRequest request = new CmdReadConfigurationRequest(beacon);
		byte[] writeBytes = request.getBytes();
		return sendCommand(characteristic, writeBytes, request.getCmdType());
	}

	public int requireWritePermission(String password) {
		if (gattService == null) {
			return 0x8100;  // Service Error
		}

		BluetoothGattCharacteristic characteristic;
		characteristic = gattService.getCharacteristic(GattInfo.MIDAREL_AUTHORIZATION_CHAR_UUID);
		if (characteristic == null) {
			return 0x8100;  // Service Error
		}

		byte[] hashedPassword = hashPassword(password);
		if (hashedPassword == null) {
			return 0x0600;  // Password could not be hashed
		}

		// Sent directly rather than through sendCommand, so no packet queue or command type is
		// recorded; the 16-byte hash fits in one packet.
		return writePacket(characteristic, hashedPassword);
	}

	// Write configuration
	public int writeBeaconConfiguration(BeaconConfiguration configuration) {
		if (gattService == null) {
			return 0x8100; // Service Error
		}

		BluetoothGattCharacteristic characteristic;
		characteristic = gattService.getCharacteristic(GattInfo.MIDAREL_WRITE_CHAR_UUID);
		if (characteristic == null) {
			return 0x8100; // Service Error
		}

		int rc = checkConfiguration(configuration);
		if (rc != 0) { // Parameters Error
			return rc;
		}

		// Uses the beacon stored by readConfiguration, not a parameter.
		final CmdWriteConfigurationRequest request = new CmdWriteConfigurationRequest(mBeacon, configuration);
		byte[] writeBytes = request.getBytes();
		return sendCommand(characteristic, writeBytes, request.getCmdType());
	}

	// Returns the error code of the first invalid parameter, or 0
	private int checkConfiguration(BeaconConfiguration configuration) {
		// The checks run in order and the first failing field decides the code; null fields are
		// skipped. For example, measuredPower 200 with an invalid major returns 0x0603. Intervals
		// must be 0 or from 1000 to 65535, and broadcastKey must have length 0, 40 or 90. A
		// 90-character key is also rejected once its embedded time has passed.
		return(configuration.measuredPower != null && (configuration.measuredPower > 128 || configuration.measuredPower < -127) ? 0x0603 :
				(configuration.proximityUuid != null && !isValidUuid(configuration.proximityUuid) ? 0x0612 :
						(configuration.major != null && (configuration.major > 65535 || configuration.major < 0) ? 0x0613 :
								(configuration.minor != null && (configuration.minor > 65535 || configuration.minor < 0) ? 0x0614 :
										(configuration.broadcastKey != null && (configuration.broadcastKey.length() != 0 && configuration.broadcastKey.length() != 40 && configuration.broadcastKey.length() != 90 || isEncryptedConfigExpired(configuration.broadcastKey)) ? 0x0617 :
												(configuration.firstInterval != null && (configuration.firstInterval < 1000 && configuration.firstInterval != 0 || configuration.firstInterval > 65535) ? 0x0621 :
														(configuration.secondInterval != null && (configuration.secondInterval < 1000 && configuration.secondInterval != 0 || configuration.secondInterval > 65535) ? 0x0622 :
																(configuration.uid != null && isInvalidFirstPart(configuration.uid) ? 0x0634 :
																		(configuration.uid != null && isInvalidLastPart(configuration.uid) ? 0x0635 :
																				(configuration.url != null && isInvalidUrl(configuration.url) ? 0x0636 :
																						0x0000)))))))))); // No Error
	}

	// Checks the first 20 hex digits of a 32 digit id
	private boolean isInvalidFirstPart(String id) {
		// A wrong length fails both this check and isInvalidLastPart, so checkConfiguration
		// reports 0x0634 first.
		if (id.length() != 32) {
			return true;
		} else {
			String firstPart = id.substring(0, 20); // First part
			return !Pattern.matches("[a-f0-9A-F]{20}", firstPart); // Invalid first part
		}
	}

	// Checks the last 12 hex digits of a 32 digit id
	private boolean isInvalidLastPart(String id) {
		if (id.length() != 32) {
			return true;
		} else {
			String lastPart = id.substring(20, 32); // Last part
			return !Pattern.matches("[a-f0-9A-F]{12}", lastPart); // Invalid last part
		}
	}

	/**
	 * A string matching the full http, https or ftp pattern returns false. Otherwise it returns true
	 * when MidarelUtils.encodeUrl's output is null or longer than 17 bytes.
	 */
	private boolean isInvalidUrl(String url) {
		if (Pattern.matches("(http|ftp|https):\\/\\/[\\w\\-_]+(\\.[\\w\\-_]+)+([\\w\\-\\.,@?^=%&amp;:/~\\+#]*[\\w\\-\\@?^=%&amp;/~\\+#])?", url)) { // Valid full url
			return false;
		} else {
			byte[] encodedUrl = MidarelUtils.encodeUrl(url);
			return encodedUrl == null || encodedUrl.length > 17;
		}
	}

	/**
	 * Only 90-character values carry an expiry; every other length counts as not expired.
	 */
	private boolean isEncryptedConfigExpired(String data) {
		int dataLength = data.length();
		if (dataLength == 90) {
			String decrypted = MidarelUtils.decrypt_AES_256(data.substring(2, dataLength), "AES_KEY_PLACEHOLDER");
			if (decrypted == null) {
				return true;  // Illegal encrypted data
			}

			int dataStrLength = decrypted.length();
			// Characters from index 40 on are read as hex seconds and multiplied by 1000 to
			// compare against the millisecond clock.
			Long datetime = Long.valueOf(Integer.parseInt(decrypted.substring(40, dataStrLength), 16));  // Last 4 bytes
			return System.currentTimeMillis() > datetime * 1000;  // Is expired
		} else {
			return false;
		}
	}

	// Flash light with command
	public int flashLightWitCommand(byte type, int times) {
		if (gattService == null) {
			return 0x8100;  // Service Error
		}

		BluetoothGattCharacteristic characteristic;
		characteristic = gattService.getCharacteristic(GattInfo.MIDAREL_WRITE_CHAR_UUID);
		if (characteristic == null) {
			return 0x8100;  // Service Error
		}

		// Three payload bytes: a reserved zero, the flash type and the repeat count.
		byte[] writeBytes = new byte[3];
		fillFlashLightBytes(type, times, writeBytes);

		final CmdFlashLightWitCommandRequest request = new CmdFlashLightWitCommandRequest(mBeacon, writeBytes);
		byte[] cmdBytes = request.getBytes();
		return sendCommand(characteristic, cmdBytes, request.getCmdType());
	}

	private void fillFlashLightBytes(byte type, int times, byte[] writeBytes) {
		writeBytes[0] = 0;  // Reserved
		writeBytes[1] = type;
		// Only the low byte of times is kept, so 300 is sent as 44.
		writeBytes[2] = (byte) (times & 255);
	}

	// Reset to factory settings
	public int resetToFactorySettings() {
		if (gattService == null) {
			return 0x8100;  // Service Error
		}

		BluetoothGattCharacteristic characteristic;
		characteristic = gattService.getCharacteristic(GattInfo.MIDAREL_WRITE_CHAR_UUID);
		if (characteristic == null) {
			return 0x8100;  // Service Error
		}

		final CmdResetToFactoryRequest request = new CmdResetToFactoryRequest(mBeacon);
		byte[] writeBytes = request.getBytes();
		return sendCommand(characteristic, writeBytes, request.getCmdType());
	}

	// 重发当前传感器数据
	public int reloadSensorData() {
		if (gattService == null) {
			return 0x8100;  // Service Error
		}

		BluetoothGattCharacteristic characteristic;
		characteristic = gattService.getCharacteristic(GattInfo.MIDAREL_WRITE_CHAR_UUID);
		if (characteristic == null) {
			return 0x8100;  // Service Error
		}

		final CmdReloadSensorDataRequest request = new CmdReloadSensorDataRequest(mBeacon);
		byte[] writeBytes = request.getBytes();
		return sendCommand(characteristic, writeBytes, request.getCmdType());
	}

	// Reset accelerator count
	public int resetAcceleratorCount() {
		if (gattService == null) {
			return 0x8100;  // Service Error
		}

		BluetoothGattCharacteristic characteristic;
		characteristic = gattService.getCharacteristic(GattInfo.MIDAREL_WRITE_CHAR_UUID);
		if (characteristic == null) {
			return 0x8100;  // Service Error
		}

		final CmdResetAcceleratorCountRequest request = new CmdResetAcceleratorCountRequest(mBeacon);
		byte[] writeBytes = request.getBytes();
		return sendCommand(characteristic, writeBytes, request.getCmdType());
	}

	// 修改broadcastkey
	public int writeBroadcastKey(String broadKey) {
		// The same code is used for a bad length, bad decryption, expiry and a wrong decoded size.
		int errorCode = 0x0600;  // Invalid broadcast key

		if (gattService == null) {
			return 0x8100;  // Service Error
		}

		BluetoothGattCharacteristic characteristic;
		characteristic = gattService.getCharacteristic(GattInfo.MIDAREL_WRITE_CHAR_UUID);
		if (characteristic == null) {
			return 0x8100;  // Service Error
		}

		// Null is allowed and means a key of all zeros; any other value must have 40 or 90
		// characters.
		if (broadKey != null && broadKey.length() != 40 && broadKey.length() != 90) {
			return errorCode;
		}

		byte[] broadKeyBytes;
		if (broadKey == null) {
			broadKeyBytes = new byte[20];
		} else {
			int dataLength = broadKey.length();
			if (dataLength == 90) {
				// The first two characters are dropped before decryption, as in
				// isEncryptedConfigExpired.
				String decrypted = MidarelUtils.decrypt_AES_256(broadKey.substring(2, dataLength), "AES_KEY_PLACEHOLDER");
				if (decrypted == null) {
					return errorCode;  // Illegal encrypted data
				}

				int dataStrLength = decrypted.length();
				Long datetime = Long.valueOf(Integer.parseInt(decrypted.substring(40, dataStrLength), 16));  // Last 4 bytes
				if (System.currentTimeMillis() > datetime * 1000) {
					return errorCode;  // Is expired
				}

				// The first 40 decrypted characters hold the key; the characters after them hold
				// the expiry checked above.
				broadKey = decrypted.substring(0, 40);
			}

			broadKeyBytes = MidarelUtils.HexString2Bytes(broadKey);
		}

		// 40 hex characters decode to the required 20 bytes.
		if (broadKeyBytes == null || broadKeyBytes.length != 20) {
			return errorCode;
		}

		// Writing process
		final CmdWriteBroadcastKeyRequest request = new CmdWriteBroadcastKeyRequest(mBeacon, broadKeyBytes);
		byte[] writeBytes = request.getBytes();
		return sendCommand(characteristic, writeBytes, request.getCmdType());
	}

	// Set Password
	public int setPassword(String password) {
		if (gattService == null) {
			return 0x8100;  // Service Error
		}

		BluetoothGattCharacteristic characteristic;
		characteristic = gattService.getCharacteristic(GattInfo.MIDAREL_WRITE_CHAR_UUID);
		if (characteristic == null) {
			return 0x8100;  // Service Error
		}

		byte[] hashedPassword;
		if (password == null) {
			// Null password sends 16 zero bytes, the same length as a hashed password.
			hashedPassword = new byte[16];
		} else {
			hashedPassword = hashPassword(password);
			if (hashedPassword == null) {
				return 0x0600;  // Password could not be hashed
			}
		}

		// Writing process 设置密码
		final CmdSetPasswordRequest request = new CmdSetPasswordRequest(mBeacon, hashedPassword);
		byte[] writeBytes = request.getBytes();
		return sendCommand(characteristic, writeBytes, request.getCmdType());
	}

	private byte[] hashPassword(String password) {
		// First 16 bytes of HMacSHA512
		byte[] result = new byte[16];
		// 获取摘要
		byte[] source = null;
		try {
			source = password.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();

			return null;
		}

		byte[] tip = MidarelUtils.HMacSHA512(source, "HMAC_KEY_PLACEHOLDER");
		// Only the first 16 bytes of the digest are kept.
		System.arraycopy(tip, 0, result, 0, result.length);
		return result;
	}

	// Device disconnect
	public boolean close() {
		// The GATT object and its service are released. deviceAddress stays set, so a later
		// connect to the same address opens a new GATT instead of reconnecting.
		if (bluetoothGatt == null) {
			return false;
		}

		bluetoothGatt.close();
		bluetoothGatt = null;
		gattService = null;
		return true;
	}

	// 查找Bluetooth LE gatt service
	public boolean checkGattServices(List<BluetoothGattService> gattServices) {
		// Scans every service, so the last one with the matching UUID wins. A service stored by an
		// earlier call is not cleared first, so the result stays true until close.
		for (BluetoothGattService gattService : gattServices) {
			UUID serviceUuid = gattService.getUuid();
			if (serviceUuid.equals(GattInfo.MIDAREL_SERVICE_UUID)) {
				this.gattService = gattService;
			}
		}

		return this.gattService != null;
	}

	/**
	 * Requires checkGattServices and an open GATT; writing the client configuration descriptor is
	 * what makes the beacon start sending notifications.
	 */
	public void listenSensorChar() {
		BluetoothGattCharacteristic characteristic;
		characteristic = gattService.getCharacteristic(GattInfo.MIDAREL_SENSOR_CHAR_UUID);
		bluetoothGatt.setCharacteristicNotification(characteristic, true);
		BluetoothGattDescriptor descriptor = characteristic.getDescriptor(GattInfo.CLIENT_CHARACTERISTIC_CONFIG);
		descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
		bluetoothGatt.writeDescriptor(descriptor);
	}

	public void listenReadChar() {
		BluetoothGattCharacteristic characteristic;
		characteristic = gattService.getCharacteristic(GattInfo.MIDAREL_READ_CHAR_UUID);
		bluetoothGatt.setCharacteristicNotification(characteristic, true);
		BluetoothGattDescriptor descriptor = characteristic.getDescriptor(GattInfo.CLIENT_CHARACTERISTIC_CONFIG);
		// Unlike listenSensorChar, this characteristic is set to indications, which the remote
		// side sends with acknowledgement.
		descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
		bluetoothGatt.writeDescriptor(descriptor);
	}

	/**
	 * Clears the in-flight state so sendCommand will accept a new command.
	 */
	public void resetSendPacket() {
		// for sending multiple packets
		sendPackets = null;
		sendPacketIndex = 1;
	}

	public int getSendCmdType() {
		return sendCmdType;
	}

	/**
	 * Called once per completed write. With 45 bytes split into 20, 20 and 5, calls write packets
	 * 1 and 2, and the next call finds index 3 equal to the size and resets.
	 */
	public void sendPacket(BluetoothGattCharacteristic characteristic) {
		if (sendPackets != null) {
			if (sendPacketIndex == sendPackets.size()) {
				resetSendPacket();
			} else {
				writePacket(characteristic, sendPackets.get(sendPacketIndex));
				sendPacketIndex++;
			}
		}
	}

	public CmdResponse getResponse() {
		CmdResponse value = response;
		response = null;
		return value;
	}

	// Handler call back for notified characteristics
	public int receivePacket(BluetoothGattCharacteristic characteristic) {
		UUID charUuid = characteristic.getUuid();
		ReceivePacket receivePacket;
		// The first fragment from a characteristic starts a new buffer, which is only stored if
		// the frame is incomplete.
		if (!receivePackets.containsKey(charUuid)) {
			receivePacket = new ReceivePacket();
		} else {
			receivePacket = receivePackets.get(charUuid);
		}

		final byte[] valueBytes = characteristic.getValue();  // Value
		int rc = receivePacket.appendPacketBytes(valueBytes);

		// Codes 0x02 and 0x03 drop the buffer, so the next fragment from that characteristic
		// starts a fresh frame.
		if (rc == 0x01) { // Incomplete
			receivePackets.put(charUuid, receivePacket);
		} else if (rc == 0x02) { // Completed
			receivePackets.remove(charUuid);
			byte[] responseBytes = receivePacket.getReceivedPacketBytes();
			parseResponse(responseBytes);
		} else if (rc == 0x03) { // Discarded frame
			receivePackets.remove(charUuid);
		}

		return rc;
	}

	/**
	 * The generic response is parsed first only to read the version; version 1 is parsed again as
	 * a version-1 response.
	 */
	private void parseResponse(byte[] responseBytes) {
		CmdResponse cmdResponse = new CmdResponse(responseBytes);
		int version = cmdResponse.getVersion();
		if (version == 1) {
			final CmdResponse01 cmdResponse01 = new CmdResponse01(responseBytes);
			int resultCode = cmdResponse01.getResultCode();
			if (resultCode == 0) { // Successfully
				// 根据实际的返回值，进一步解析出不同类型的response
				int type = cmdResponse01.getType();
				// Successful type 0 is a configuration read and type 64 a sensor update; other
				// types keep the generic version-1 response.
				switch (type) {
					case 0:
						this.response = new CmdReadConfigurationResponse(responseBytes);
						break;
					case 64:
						this.response = new CmdUpdateSensorResponse(responseBytes);
						break;
					default:
						this.response = cmdResponse01;
				}
			} else {
				this.response = cmdResponse01;  // Unsuccessful command response
			}
		} else {
			// Responses of any other version are stored in the generic form.
			this.response = cmdResponse;
		}
	}

	private boolean isValidUuid(String uuid) {
		if (uuid.length() != 36 || (uuid.charAt(8) != '-' && uuid.charAt(13) != '-' && uuid.charAt(18) != '-' && uuid.charAt(23) != '-')) {
			return false;
		} else {
			String lowerUuid = uuid.toLowerCase();
			// Every character must be a hex digit or a dash once lower-cased.
			for (int i = 0; i < lowerUuid.length(); i++) {
				if ((lowerUuid.charAt(i) < 'a' || lowerUuid.charAt(i) > 'f') && (lowerUuid.charAt(i) > '9' || lowerUuid.charAt(i) < '0') && lowerUuid.charAt(i) != '-') {
					return false;
				}
			}

			return true;
		}
	}

	/**
	 * Returns 0 when the first packet is handed to the GATT, 0x0100 if a command is still in
	 * flight, and 0x8100 for missing inputs or empty data.
	 */
	private int sendCommand(BluetoothGattCharacteristic characteristic, byte[] bytes, int cmdType) {
		if (characteristic == null || bytes == null || bytes.length < 0) {
			return 0x8100;
		}

		int rc = 0;
		if (sendPackets == null) {
			this.sendCmdType = cmdType;

			// An empty byte array gives an empty list; the 0x8100 branch then leaves sendPackets
			// non-empty as a list but unwritten.
			sendPackets = splitPackets(bytes);
			if (sendPackets != null && sendPackets.size() != 0) {
				rc = writePacket(characteristic, sendPackets.get(0));
			} else {
				rc = 0x8100;
			}
		} else {
			rc = 0x0100; // Writing Error
		}

		return rc;
	}

	private ArrayList<byte[]> splitPackets(byte[] bytes) {
		if (bytes == null) { // illegal data
			return null;
		}

		ArrayList<byte[]> packets = new ArrayList<byte[]>();
		// Split into packets of at most 20 bytes
		for (int index = 0; index < bytes.length; index += 20) {
			if (bytes.length <= index + 20) {
				byte[] subBytes = new byte[bytes.length - index];
				System.arraycopy(bytes, index, subBytes, 0, bytes.length - index);
				packets.add(subBytes);
			} else {
				byte[] subBytes = new byte[20];
				System.arraycopy(bytes, index, subBytes, 0, 20);
				packets.add(subBytes);
			}
		}

		return packets;
	}

	private int writePacket(BluetoothGattCharacteristic characteristic, byte[] bytes) {
		if (characteristic == null || bytes == null || bytes.length < 0 || bytes.length > 20) {
			return 0x8100;
		}

		characteristic.setValue(bytes);
		// The return value of writeCharacteristic is ignored, so 0 means only that the write was
		// requested.
		bluetoothGatt.writeCharacteristic(characteristic);
		return 0x00;  // Successfully
	}
}
