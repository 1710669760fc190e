/*
 * Runs WKZipService under Robolectric and checks that it fetches the AR image pack and database
 * pack, records their versions in the arVersion preferences and unpacks them. It also checks that
 * the service skips a pack whose stored version already matches the server's. The service's ready
 * flags are static on its Companion and outlive a single service, so each test sets them first.
 * The test then waits until the flags it needs are true.
 */
package com.soltedor.org.ar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.evvivo.samples.service.WKZipService;
import com.evvivo.samples.test.DBCaseManager;
import com.soltedor.org.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The AR content (image pack and SQLite pack) is downloaded and unpacked when the server's version is newer. */
public class ArContentTest extends AppTest {

    private static WKZipService.Companion zip() {
        return WKZipService.Companion;
    }

    @Test
    public void newerPacksAreDownloadedAndUnpackedIntoTheLocalArDatabase() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        zip().setImageOk(false);
        zip().setDbOk(false);
        Robolectric.buildService(WKZipService.class).create().startCommand(0, 1);
        waitFor("both packs unpacked", () -> zip().isImageOk() && zip().isDbOk());

        SharedPreferences versions = app.getSharedPreferences("arVersion", Context.MODE_PRIVATE);
        // After unpacking, the stored versions are "2" for the database and "3" for the images.
        // The image pack's store_1.png is on disk, and the downloaded database zip has been
        // deleted.
        assertEquals("2", versions.getString("dbVersion", ""));
        assertEquals("3", versions.getString("imageZipVersion", ""));
        assertTrue(new File(zip().getZipImageFileDir(), "store_1.png").isFile());
        assertFalse("the downloaded zip is removed", new File(zip().getZipDownLoadDbFile()).exists());

        // DBCaseManager reads the unpacked SQLite data. Location 301 carries the expected area
        // name, and the store query with 1, 5, 32000 and 40000 returns two rows.
        DBCaseManager db = new DBCaseManager(app);
        assertEquals("美食广场", db.queryLocation(301).areaName);
        assertEquals(2, db.queryStoreByLocation(1, 5, 32000, 40000).size());
        db.close();
    }

    @Test
    public void aServiceRestartedWithoutIntentStillFetchesThePacks() throws Exception {
        zip().setImageOk(false);
        zip().setDbOk(false);
        // a sticky service the system starts again gets no intent
        Robolectric.buildService(WKZipService.class).create().get().onStartCommand(null, 0, 2);
        waitFor("both packs unpacked", () -> zip().isImageOk() && zip().isDbOk());
    }

    @Test
    public void packsOfTheServersVersionAreNotDownloadedAgain() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        zip().setDbOk(false);
        // imageOk starts true, so only the database pack is at stake. An empty database file and a
        // stored dbVersion of "2", the server's version, make the service skip the download, so
        // the file stays at 0 bytes.
        zip().setImageOk(true);
        new File(zip().getZipDbFileDir()).mkdirs();
        File db = new File(zip().getZipDbFile());
        db.delete();
        assertTrue(db.createNewFile());
        app.getSharedPreferences("arVersion", Context.MODE_PRIVATE).edit().putString("dbVersion", "2").commit();

        Robolectric.buildService(WKZipService.class).create().startCommand(0, 1);
        waitFor("version checked", () -> zip().isDbOk());
        assertEquals("the local database is left as it is", 0, db.length());
    }
}
