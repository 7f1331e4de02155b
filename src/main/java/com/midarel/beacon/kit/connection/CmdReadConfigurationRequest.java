/*
 * Builds the 6-byte version-1 request that asks the beacon for its configuration; the frame is
 * only built for version 1.
 */
package com.midarel.beacon.kit.connection;

import com.midarel.beacon.kit.Beacon;

public class CmdReadConfigurationRequest extends CmdRequest {
	protected static final int DATA_LENGTH_01 = 3;

	protected static final int BYTE_LENGTH_READ_ALL = 0x01;

	public CmdReadConfigurationRequest(Beacon beacon) {
		super(beacon);

		if (version == 1) {
			cmdType = 0;
			// The length of 3 covers the type byte plus the two parameter bytes.
			cmdLength = DATA_LENGTH_01;
			writeBytes = new byte[3 + cmdLength];
			buildReadBytes();
		}
	}

	private void buildReadBytes() {
		writeBytes[0] = (byte) version;
		writeBytes[1] = (byte) cmdLength;
		writeBytes[2] = (byte) (cmdLength >> 8);
		writeBytes[3] = (byte) cmdType;

		writeBytes[4] = (byte) BYTE_LENGTH_READ_ALL;  // 默认读取全部配置
		writeBytes[5] = (byte) 0x00;  // 预留参数
	}
}
