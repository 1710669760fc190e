/*
 * Checks of the rules the AR screens build on: which heard beacons are passed on as "beacon"
 * broadcasts, that advertisement frames of another format give no beacon, and the bearing and
 * distance maths of DBCaseManager on raw points and on the area data. The beacon test listens
 * through a receiver registered before scanning and idles the main looper, which delivers pending
 * broadcasts before each check.
 */
package com.soltedor.org.ar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.evvivo.samples.db.iBeacon;
import com.evvivo.samples.db.iBeaconClass;
import com.evvivo.samples.test.DBCaseManager;
import com.evvivo.samples.test.model.AreaModel;
import com.soltedor.org.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The rules the AR jobs rest on: beacon frames and the mall's beacon filter, bearings and distances. */
public class ArRulesTest extends AppTest {

    @Test
    public void onlyStrongBeaconsOfTheMallAreReported() {
        Context app = RuntimeEnvironment.getApplication();
        List<Intent> heard = new ArrayList<>();
        // Collects every "beacon" broadcast so the test can count what the scanner lets through.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                heard.add(i);
            }
        }, new IntentFilter("beacon"));
        Ar.startScanner();
        Ar.hear(10002, 301, -60);  // another operator's beacon
        Ar.hear(10001, 301, -95);  // too weak
        // Robolectric delivers broadcasts on the main looper, so it is idled before the list is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(heard.isEmpty());

        // Major 10001 at -70 passes where -95 did not, so the filter takes both the major and the
        // signal strength into account.
        Ar.hear(10001, 302, -70);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, heard.size());
        // The beacon comes as a parcelable list under "book_list", with its minor repeated as an
        // int extra; txPower and the UUID below are read from the frame.
        List<iBeacon> list = heard.get(0).getParcelableArrayListExtra("book_list");
        assertEquals(302, list.get(0).minor);
        assertEquals(302, heard.get(0).getIntExtra("minor", 0));
        assertEquals(-59, list.get(0).txPower);
        assertEquals("fda50693-a4e2-4fb1-afcf-c6eb07647825", list.get(0).proximityUuid);
    }

    @Test
    public void aFrameThatIsNoIBeaconGivesNoBeacon() {
        byte[] eddystone = {0x02, 0x01, 0x06, 0x03, 0x03, (byte) 0xaa, (byte) 0xfe, 0x11, 0x16, (byte) 0xaa, (byte) 0xfe,
                0x10, 0x00, 0x03, 0x65, 0x78, 0x61, 0x6d, 0x70, 0x6c, 0x65, 0x07, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
        // Null is the "no beacon" result; neither this frame nor the short one below may produce a
        // beacon.
        assertNull(iBeaconClass.fromScanData(null, -60, eddystone));
        assertNull(iBeaconClass.fromScanData(null, -60, new byte[]{0x02, 0x01, 0x06, 0x1a, (byte) 0xff, 0x4c, 0x00, 0x02, 0x15}));
    }

    @Test
    public void bearingsAndDistancesFromTheUsersBeacon() throws Exception {
        DBCaseManager db = new DBCaseManager(RuntimeEnvironment.getApplication());
        // Bearings are whole degrees clockwise from +y, with +x at 90: (1000, -1000) gives 135 and
        // (-1000, 1000) gives 315, and a target straight down +y's opposite, from (0,5) to (0,1),
        // gives 180.
        assertEquals(135, db.queryRoateByPoint(0, 0, 1000, -1000));
        assertEquals(315, db.queryRoateByPoint(0, 0, -1000, 1000));
        assertEquals(180, db.queryRoateByPoint(0, 5, 0, 1));
        assertEquals(90, db.queryRoateByPoint(0, 0, 7, 0));
        // Distances come back as text in units of a thousandth of the input: (3000, 4000) is 5000
        // apart and gives "5.0".
        assertEquals("5.0", db.queryDistanceByPoint(0, 0, 3000, 4000));

        Ar.installContent();
        db = new DBCaseManager(RuntimeEnvironment.getApplication());
        // The area's offsets from (32000, 40000) are -7.0 and 18.0, so the distance is sqrt(49 +
        // 324) = 19.31, shown as "19.3", and the bearing atan2(-7, 18) = -21.25 degrees plus 360
        // rounds to 339.
        AreaModel cinema = db.querySignleAreaByLocation(3, 32000, 40000);
        assertEquals("19.3", cinema.getDis());
        assertEquals(-7.0, cinema.result_x, 1e-9);
        assertEquals(18.0, cinema.result_y, 1e-9);
        assertEquals(339, cinema.getRato());
    }
}
