package com.valvivik.idss.framework.sdk.collector.filters;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.valvivik.idss.framework.sdk.MsecContext;
import com.valvivik.idss.framework.sdk.a.FilterReceiver;
import com.valvivik.idss.framework.sdk.collector.FilterChain;
import com.valvivik.idss.framework.sdk.g.ReportCallback;
import com.valvivik.idss.framework.sdk.modelv2._0030BluetoothInfo;
import com.valvivik.idss.framework.sdk.h.SensorCache;

import java.util.Arrays;

/**
 * BlueToothInfo
 */
public class BluetoothCollectFilter extends FilterReceiver {

	private BluetoothCollectFilter bluetoothCollectFilter;
	private _0030BluetoothInfo bluetoothInfo;
	private MsecContext msecContext;

	public BluetoothCollectFilter() {
		super(BluetoothCollectFilter.class.getCanonicalName());
		// Keeps a reference to this same instance.
		this.bluetoothCollectFilter = this;
	}

	@Override
	@SuppressLint("MissingPermission")
	public boolean doFilter(int position,MsecContext context,FilterChain chain, ReportCallback reporter) {
		try {
			this.msecContext = context;
			reporter.reportThrowable(clsName, Thread.currentThread(), new Throwable());
			// bluetoothInfo is assigned only when Bluetooth collection is enabled. Otherwise it
			// stays null, and both the report below and onReceive see null.
			if (context.moduleConfigure.collectBluetooth) {
				bluetoothInfo = SensorCache.getInstance(context).summaryInfo.getField(_0030BluetoothInfo.class);
				SensorCache.getInstance(context).putInfo(bluetoothInfo.name, bluetoothInfo);
			}

			reporter.reportInfo(clsName, bluetoothInfo);
		} catch (Exception e) {
			reporter.reportException(clsName, e);
			super.doExceptionFilter(context, position, e, reporter);
		}
		return chain.runFilters(position, context,chain,reporter);
	}



	@Override
	@SuppressLint("MissingPermission")
	public void onReceive(Context context, Intent intent) {
		try {
			BluetoothDevice device = null;
			String action = intent.getAction();
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				boolean itsTheSame = false;
				_0030BluetoothInfo.DiscoveryBluetoothDevice dbdevice
				= new _0030BluetoothInfo.DiscoveryBluetoothDevice();
				device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				dbdevice.bondState = device.getBondState();
				dbdevice.bluetoothClass = device.getBluetoothClass().toString();
				dbdevice.name = device.getName();
				dbdevice.majorDeviceClass = device.getBluetoothClass().getMajorDeviceClass();
				if (Build.VERSION.SDK_INT >= 18) {
					dbdevice.type = device.getType();
				}

				if (Build.VERSION.SDK_INT >= 15) {
					dbdevice.Uuids = Arrays.toString(device.getUuids());		
				}

				// This overwrites the name read from the device with the name carried in the
				// broadcast extras.
				dbdevice.name = intent.getExtras().getString(BluetoothDevice.EXTRA_NAME);
				dbdevice.bond_state = intent.getExtras().getString(BluetoothDevice.EXTRA_BOND_STATE);
				// The optional extras are read inside their own try blocks. A missing or mistyped
				// extra then loses only that field, not the whole device entry.
				try {
					dbdevice.cls = intent.getParcelableExtra(BluetoothDevice.EXTRA_CLASS).getClass().getCanonicalName();
				} catch (Exception e1) {	}
				try {
					dbdevice.pairing_key = intent.getExtras().getString(BluetoothDevice.EXTRA_PAIRING_KEY);
					dbdevice.pairing_variant = intent.getExtras().getString(BluetoothDevice.EXTRA_PAIRING_VARIANT);
					dbdevice.previous_bond_state = (String) (Object) intent.getParcelableExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE);
					dbdevice.rssi = intent.getExtras().getShort(BluetoothDevice.EXTRA_RSSI);
					dbdevice.uuid = String.format("%d",intent.getExtras().getInt(BluetoothDevice.EXTRA_UUID));
				} catch (Exception e1) { }

				// Devices are matched by name only. Two devices with the same name count as one.
				for (int i = 0; i < this.bluetoothInfo.discoveryBluetoothDevices.size(); i++) {
					_0030BluetoothInfo.DiscoveryBluetoothDevice _device 
					= (_0030BluetoothInfo.DiscoveryBluetoothDevice) bluetoothInfo.discoveryBluetoothDevices.get(i);
					if (TextUtils.equals(_device.name, dbdevice.name))
					{
						itsTheSame = true;
					}
				}

				// Once the list holds 5 entries, further new devices are ignored.
				if ((!itsTheSame) && (bluetoothInfo.discoveryBluetoothDevices.size() < 5)) {
					bluetoothInfo.discoveryBluetoothDevices.add(dbdevice);
				}
			} else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {

			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {

			}			
		} catch (Exception ex) {
			FilterReceiver.doException(msecContext, Thread.currentThread(), ex);
		}
	}

}
