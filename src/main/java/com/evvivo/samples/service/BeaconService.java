/*
 * Runs a Bluetooth LE scan while the service is started and turns raw advertisements into periodic
 * "beacon" broadcasts. Each scan result is parsed by iBeaconClass.fromScanData and filtered by
 * addDevice. Accepted results are kept as one entry per minor in listBeacons. At most once per
 * interval the batch is smoothed against the previous batch and sorted strongest first. The
 * strongest beacon and up to five beacons are then sent out, and the batch is cleared.
 * onStartCommand starts the scan and onDestroy stops it; the callback alone reads and writes the
 * list and timestamp fields.
 */
package com.evvivo.samples.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;

import com.evvivo.samples.db.iBeacon;
import com.evvivo.samples.db.iBeaconClass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BeaconService extends Service {
	private Intent intent;
	private BluetoothAdapter mBluetoothAdapter;
	private int base_minor = 0;
	private static final String TAG = "AR _BeaconService";

	/**
	 * Beacons accepted since the last broadcast, holding at most one entry per minor; emptied
	 * after each broadcast.
	 */
	private ArrayList<iBeacon> listBeacons = new ArrayList<iBeacon>();
	/**
	 * Objects from the last broadcast batch, kept as the previous readings for smoothing after
	 * listBeacons is cleared.
	 */
	private List<iBeacon> listTempBeacons = new ArrayList<iBeacon>();
	int maxInterval = 30000;
	int interval = 1500;
	private BluetoothLeScanner mBluetoothLeScanner;
	/**
	 * Time of the last broadcast; starting at 0 means the first accepted beacon triggers a
	 * broadcast at once.
	 */
	long tempCurTime = 0L;

	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
			long curTime = System.currentTimeMillis();
			iBeacon ibeacon = iBeaconClass.fromScanData(device, rssi, scanRecord);
			// Removing any earlier entry with the same minor before adding keeps only the latest
			// reading per beacon; rejected results end the callback with no broadcast check.
			if(addDevice(ibeacon)==1){
				for (int i = listBeacons.size() - 1; i >= 0; i--) {
					if (listBeacons.get(i).minor == ibeacon.minor) {
						listBeacons.remove(i);
					}
				}
				listBeacons.add(ibeacon);
			}else{
				return;
			}
			// Throttles broadcasts: with interval 1500, readings arriving 1000 ms after a
			// broadcast only accumulate.
			if (curTime - tempCurTime > interval
					&& listBeacons.size() > 0) {
				tempCurTime = curTime;
				if (listTempBeacons.size() == 0) {
					listTempBeacons.addAll(listBeacons);
				} else {
					for (iBeacon beacon : listBeacons) {
						for (iBeacon previousBeacon : listTempBeacons) {
							if (beacon.minor == previousBeacon.minor) {
								// Weights the new reading 0.4 and the previous one 0.6. For
								// example, new -70 and previous -80 give -28 + -48 = -76. Previous
								// values were smoothed themselves, so the average carries over
								// across batches.
								beacon.rssi = (int) (beacon.rssi * 0.4 + previousBeacon.rssi * 0.6);
							}
						}
					}
					listTempBeacons.clear();
					listTempBeacons.addAll(listBeacons);
				}

				// 对rssi进行排序
				Collections.sort(listBeacons, new Comparator<iBeacon>() {
					@Override
					public int compare(iBeacon h1, iBeacon h2) {
						return h2.rssi - h1.rssi;
					}
				});

				intent = new Intent("beacon");
				intent.putExtra("minor", listBeacons.get(0).minor).putExtra("major", listBeacons.get(0).major);
				// Caps the list at the five strongest; smaller batches are sent whole as a copy,
				// so the clear below does not empty it.
				if (listBeacons.size() > 5) {
					ArrayList<iBeacon> subList = new ArrayList<iBeacon>();
					for(int i=0;i<5;i++){
						subList.add(listBeacons.get(i));
					}
					intent.putExtra("type", 1)
							.putParcelableArrayListExtra("book_list",
									subList);
				} else {
					intent.putExtra("type", 1)
							.putParcelableArrayListExtra("book_list", new ArrayList<iBeacon>(listBeacons));
				}

				sendBroadcast(intent);
				listBeacons.clear();
			}
		}
	};

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		initIbeacon();
		// START_STICKY lets the system recreate the service, which calls onStartCommand and so
		// restarts the scan.
		return START_STICKY;
	}

	private ArrayList<iBeacon> mLeDevices = new ArrayList<iBeacon>();

	final static char[] hexArray = "0123456789ABCDEF".toCharArray();
	/**
	 * Maps each byte to two uppercase hex digits, high nibble first, so {0x3A, 0x05} becomes
	 * "3A05".
	 */
	private static String bytesToHex(byte[] bytes) {
		char[] hexChars = new char[bytes.length * 2];
		for (int j = 0; j < bytes.length; j++) {
			int v = bytes[j] & 0xFF;
			hexChars[j * 2] = hexArray[v >>> 4];
			hexChars[j * 2 + 1] = hexArray[v & 0x0F];
		}
		return new String(hexChars);
	}
	/**
	 * Gives -1.0 when rssi is 0, ratio^11 when rssi/txPower is below 1, and the fitted power curve
	 * otherwise. For example, rssi -59 and txPower -59 give ratio 1.0, so the result is 0.89976 +
	 * 0.111 = 1.01076.
	 */
	protected static double calculateAccuracy(int txPower, double rssi) {
		if (rssi == 0) {
			return -1.0; // if we cannot determine accuracy, return -1.
		}

		double ratio = rssi * 1.0 / txPower;
		if (ratio < 1.0) {
			return Math.pow(ratio, 11);
		} else {
			double accuracy = (0.89976) * Math.pow(ratio, 7.7095) + 0.111;
			return accuracy;
		}
	}

	/**
	 * Stops the service when there is no adapter, the API level is below KitKat or the device
	 * lacks BLE. Otherwise it turns the adapter on if needed and registers mLeScanCallback. The
	 * adapter is looked up only on the first call.
	 */
	private void initIbeacon() {
		// do not work if can't getDefaultAdapter
		if (mBluetoothAdapter == null)
			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapter != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// does device support BLE?
			if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
				stopSelf();
			} else {
				if (!mBluetoothAdapter.isEnabled()) {
					mBluetoothAdapter.enable();
				}
				mBluetoothAdapter.startLeScan(mLeScanCallback);
				return;
			}

		} else {
			stopSelf();
		}
	}

	@Override
	public void onDestroy() {
		// Unregisters the callback so scan results stop arriving once the service is gone.
		if (mLeScanCallback != null && mBluetoothAdapter != null)
			mBluetoothAdapter.stopLeScan(mLeScanCallback);

		super.onDestroy();
	}

	/**
	 * Returns 1 to accept and 0 to reject. It rejects null, rssi at or below -90 (so -90 is
	 * rejected and -89 passes) and any major other than 10001.
	 */
	private int addDevice(iBeacon device) {
		int isScan = 1;
		if (device == null) {
			isScan = 0;
		}
		if(device!=null&&device.rssi<=-90){
			isScan = 0;
		}
		if(device!=null&&device.major!=10001){
			isScan = 0;
		}
		return isScan;
	}

}
