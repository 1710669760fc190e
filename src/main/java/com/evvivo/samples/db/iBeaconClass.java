/*
 * Turns the raw advertising bytes of a BLE scan into an iBeacon, or null when they hold no iBeacon
 * frame. fromScanData finds the 02 15 prefix and checks that the 23 bytes starting there are
 * present. It then reads major and minor as big-endian values and the power as a signed byte, and
 * formats the UUID.
 */
package com.evvivo.samples.db;

import android.bluetooth.BluetoothDevice;

/**
 * 解析 BLE 广播包中的 iBeacon 帧: 制造商数据 (4C 00) 02 15, 接着 16 字节 UUID,
 * 2 字节 major, 2 字节 minor, 1 字节发射功率 (有符号).
 */
public class iBeaconClass {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * 不是 iBeacon 帧时返回 null.
     */
    public static iBeacon fromScanData(BluetoothDevice device, int rssi, byte[] scanData) {
        if (scanData == null) {
            return null;
        }
        int start = -1;
        // 前缀位置随广播包中其他 AD 结构而变, 在前几个字节里找 02 15
        for (int i = 2; i <= 7 && i + 1 < scanData.length; i++) {
            if ((scanData[i] & 0xff) == 0x02 && (scanData[i + 1] & 0xff) == 0x15) {
                start = i;
                break;
            }
        }
        if (start < 0 || scanData.length < start + 23) {
            return null;
        }
        iBeacon beacon = new iBeacon();
        // Two bytes, big-endian, so 27 11 gives 10001.
        beacon.major = ((scanData[start + 18] & 0xff) << 8) + (scanData[start + 19] & 0xff);
        beacon.minor = ((scanData[start + 20] & 0xff) << 8) + (scanData[start + 21] & 0xff);
        // The byte is signed, so C5 becomes -59.
        beacon.txPower = scanData[start + 22];
        beacon.rssi = rssi;

        StringBuilder uuid = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            int v = scanData[start + 2 + i] & 0xff;
            uuid.append(HEX[v >>> 4]).append(HEX[v & 0x0f]);
            // Dashes after bytes 4, 6, 8 and 10 give the 8-4-4-4-12 form.
            if (i == 3 || i == 5 || i == 7 || i == 9) {
                uuid.append('-');
            }
        }
        beacon.proximityUuid = uuid.toString();

        if (device != null) {
            beacon.bluetoothAddress = device.getAddress();
            beacon.name = device.getName();
        }
        return beacon;
    }
}
