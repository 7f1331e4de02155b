/*
 * Builds the 7-byte version-1 frame for the flash-light command: a version byte, a little-endian
 * length and a type byte, then the three payload bytes from cmdBytes.
 */
package com.midarel.beacon.kit.connection;

import com.midarel.beacon.kit.Beacon;

public class CmdFlashLightWitCommandRequest extends CmdRequest {
	public CmdFlashLightWitCommandRequest(Beacon beacon, byte[] cmdBytes) {
		super(beacon);

		if (version == 1) {
			cmdType = 3;
			// The length of 4 counts the type byte plus the three payload bytes.
			cmdLength = 4;
			writeBytes = new byte[3 + cmdLength];
			fillCommandBytes(cmdBytes);
		}
	}

	private void fillCommandBytes(byte[] cmdBytes) {
		writeBytes[0] = (byte) version;
		writeBytes[1] = (byte) cmdLength;
		writeBytes[2] = (byte) (cmdLength >> 8);
		writeBytes[3] = (byte) cmdType;
		// Expects cmdBytes to have 3 bytes to fill offsets 4 to 6.
		System.arraycopy(cmdBytes, 0, writeBytes, 4, cmdBytes.length);
	}
}
