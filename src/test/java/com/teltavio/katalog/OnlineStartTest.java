/*
 * Tests the online splash, PageStart_online, which loads the catalog and its files from a
 * CatalogServer and then opens PageHome. The tests cover a full load with the values it stores in
 * the database, a missing picture, leaving during the load, and starting with no network. Each
 * server is stopped in a finally block so that a failed assertion still frees its port.
 */
package com.teltavio.katalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.teltavio.katalog.db.ContactDataSource;
import com.teltavio.katalog.db.ProductGroupDataSource;
import com.teltavio.katalog.tools.Initialize;

import katalog.stub.CatalogServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class OnlineStartTest {

    @Before
    public void setUp() {
        Device.mountStorage();
    }

    @Test
    public void firstRunLoadsTheCatalogFromTheServerThenOpensHome() {
        CatalogServer server = Device.startServer();
        try {
            Device.launch(PageStart_online.class);
            Device.startNextService();
            Activity home = Device.follow(30000);
            assertTrue(home instanceof PageHome);
            // Each path is checked under Initialize.AppPath, so the downloaded files keep the
            // server's folder layout.
            for (String file : new String[] {"product-group/pic-1.png", "product-group/12.png", "standard/07.png", "translate.json"})
                assertTrue(file, new File(Initialize.AppPath + file).exists());
        } finally {
            server.stop();
        }
        // The database is read after the server has stopped, so these values can only come from
        // what the load stored.
        ProductGroupDataSource groups = new ProductGroupDataSource(Device.app());
        groups.open();
        assertEquals("New horizontal tanks", groups.SelectSingle(12).getTitleEn());
        assertEquals("12.png", groups.SelectSingle(12).getPicto());
        groups.close();
        ContactDataSource contact = new ContactDataSource(Device.app());
        contact.open();
        assertEquals("028-33339999", contact.Select().getTel());
        contact.close();
    }

    @Test
    public void aFailedPictureDownloadStillEndsAtHome() {
        // The copied data lacks every file named 12.png, as a failed download would.
        CatalogServer server = Device.startServerWithout("12.png");
        try {
            Device.launch(PageStart_online.class);
            assertTrue(Device.follow(30000) instanceof PageHome);
            // The load goes on past the missing file: picture 11 is saved and no file for 12 is
            // created.
            assertTrue(new File(Initialize.AppPathProductGroup + "11.png").exists());
            assertFalse(new File(Initialize.AppPathProductGroup + "12.png").exists());
        } finally {
            server.stop();
        }
    }

    @Test
    public void leavingDuringTheLoadOpensNoPageAndCrashesNot() {
        CatalogServer server = Device.startServer();
        try {
            // The 5.5 s run lets the released background steps finish after the activity is
            // destroyed, and no page may be started by them.
            Device.leaveBeforeBackgroundWork(new Intent(Device.app(), PageStart_online.class), 5500);
            assertNull(Device.nextStarted());
        } finally {
            server.stop();
        }
    }

    @Test
    public void withoutNetworkItShowsTheAlertWhoseButtonExits() {
        Device.network(false);
        Activity start = Device.launch(PageStart_online.class);
        // With both networks off, the no-internet alert is already showing when the launch
        // returns.
        assertEquals(start.getString(R.string.message_internt_not_access_fa), Device.alert());
        // The alert's button finishes the splash and starts PageHome with EXIT true.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn).performClick();
        assertTrue(start.isFinishing());
        Intent exit = Device.nextStarted();
        assertEquals(PageHome.class.getName(), exit.getComponent().getClassName());
        assertTrue(exit.getBooleanExtra("EXIT", false));
    }
}
