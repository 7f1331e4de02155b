/*
 * Holds the UUIDs of the beacon's vendor service and its characteristics, which share every
 * segment but the first. It also holds the standard client characteristic configuration
 * descriptor, which is written to turn on notifications or indications.
 */
package com.midarel.beacon.kit.connection;

import java.util.UUID;

/**
 * GATT service, characteristic and descriptor UUIDs used by the beacon.
 */
public class GattInfo {

	public static final UUID MIDAREL_SERVICE_UUID = UUID.fromString("DEAE0200-7A4E-1BA2-834A-50A30CCAE0E4");

	public static final UUID MIDAREL_AUTHORIZATION_CHAR_UUID = UUID.fromString("DEAE0201-7A4E-1BA2-834A-50A30CCAE0E4");
	public static final UUID MIDAREL_WRITE_CHAR_UUID = UUID.fromString("DEAE0202-7A4E-1BA2-834A-50A30CCAE0E4");
	public static final UUID MIDAREL_READ_CHAR_UUID = UUID.fromString("DEAE0203-7A4E-1BA2-834A-50A30CCAE0E4");
	public static final UUID MIDAREL_SENSOR_CHAR_UUID = UUID.fromString("DEAE0204-7A4E-1BA2-834A-50A30CCAE0E4");

	/**
	 * The standard descriptor 0x2902 in the Bluetooth base UUID; writing it enables notifications
	 * or indications on a characteristic.
	 */
	public static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
}
