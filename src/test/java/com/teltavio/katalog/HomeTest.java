/*
 * Tests the splash and home pages. On a first run, PageStart starts the UpdateApp service, unpacks
 * the bundled catalog and files, then opens PageHome. A later part of the same test reuses that
 * state for a database upgrade and for a second launch while the service is reported as running.
 * Other tests tap each home box and read the intent it starts, switch the language, and exit.
 * setUp mounts the storage before each test, as the app expects.
 */
package com.teltavio.katalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import com.teltavio.katalog.db.DBSQLiteOpenHelper;
import com.teltavio.katalog.db.ProductDataSource;
import com.teltavio.katalog.tools.Initialize;
import com.teltavio.katalog.tools.UpdateApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() {
        Device.mountStorage();
    }

    @Test
    public void firstRunLoadsTheBundledCatalogAndALaterRunTakesTheShortPath() {
        Activity start = Device.launch(PageStart.class);
        // Under Robolectric a requested service never runs by itself, so startNextService creates
        // and starts the one the splash asked for.
        assertEquals(UpdateApp.class.getName(), Device.startNextService().getClass().getName());
        // The wait text shows only on this long first-run path; on the later run below it is
        // INVISIBLE.
        assertEquals(View.VISIBLE, start.findViewById(R.id.txt_wait).getVisibility());
        Activity home = Device.follow(15000);
        assertTrue(home instanceof PageHome);
        assertTrue(Device.texts(home).contains("مخازن آب"));
        assertTrue(new File(Initialize.AppPath + "translate.json").exists());
        assertTrue(new File(Initialize.AppPathStandard + "06.png").exists());
        // The run counter is stored as the string "1" after the first run.
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(home).getString(Initialize.PreferencesCountRun, null));

        // A database upgrade keeps the price descriptions of a product table that already has them.
        DBSQLiteOpenHelper helper = new DBSQLiteOpenHelper(home);
        // Upgrading from 210 to 211 on the already filled database must keep product 1's price
        // description.
        helper.onUpgrade(helper.getWritableDatabase(), 210, 211);
        helper.close();
        ProductDataSource products = new ProductDataSource(home);
        products.open();
        assertEquals("Prices include tax", products.SelectSingle(1).getPriceDesEn());
        products.close();

        // The service already runs, so it is not started again, and the splash stays 2 s.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(home, UpdateApp.class);
        // Robolectric's ActivityManager reports only the services set here, so the splash sees
        // UpdateApp as already running.
        shadowOf((ActivityManager) home.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));
        long begin = System.currentTimeMillis();
        start = Device.launch(PageStart.class);
        // null shows the splash asked for no service this time.
        assertNull(Device.startNextService());
        assertEquals(View.INVISIBLE, start.findViewById(R.id.txt_wait).getVisibility());
        assertTrue(Device.follow(4000) instanceof PageHome);
        // The 4.5 s bound leaves room for the 2 s splash plus Device's 300 ms run after each
        // launch.
        assertTrue(System.currentTimeMillis() - begin < 4500);
    }

    @Test
    public void leavingTheSplashDuringTheFirstRunReloadOpensNoPageAndCrashesNot() {
        // The splash is closed before its background step runs. After 5.5 s of running it must
        // have started no page.
        Device.leaveBeforeBackgroundWork(new Intent(Device.app(), PageStart.class), 5500);
        assertNull(Device.nextStarted());
    }

    @Test
    public void eachHomeBoxOpensItsPage() {
        Activity home = Device.firstRun();
        // Each row is a box id, the page class its click must start and, for the product boxes
        // only, the expected ProductGroupId; for example, the second box must carry group 1. null
        // skips the extra check.
        Object[][] boxes = {
                {R.id.home_box_product_1, PageProductGroup.class, 3L},
                {R.id.home_box_product_2, PageProductGroup.class, 1L},
                {R.id.home_box_product_3, PageProductGroup.class, 2L},
                {R.id.home_box_contact, PageContact.class, null},
                {R.id.home_box_top, PageTop.class, null},
                {R.id.home_box_reseller, PageReseller.class, null},
                {R.id.home_box_blog, PageBlog.class, null},
                {R.id.home_box_about, PageAbout.class, null}};
        for (Object[] box : boxes) {
            home.findViewById((Integer) box[0]).performClick();
            // Each intent is only read, not launched, which takes it off the queue before the next
            // box is clicked.
            Intent intent = Device.nextStarted();
            assertEquals(((Class<?>) box[1]).getName(), intent.getComponent().getClassName());
            if (box[2] != null)
                assertEquals(box[2], intent.getLongExtra("ProductGroupId", 0));
        }
        // The shop box opens a web address through ACTION_VIEW rather than a page of the app.
        home.findViewById(R.id.home_box_shop).performClick();
        Intent store = Device.nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://www.store.example", store.getDataString());
    }

    @Test
    public void languageSwitchRelaunchesInEnglishAndExitEndsAtHome() {
        Activity home = Device.firstRun();
        // Tapping the language text stores "en" and starts PageStart again, which goes through the
        // service to an English home page.
        home.findViewById(R.id.txt_language).performClick();
        assertEquals("en", PreferenceManager.getDefaultSharedPreferences(home).getString(Initialize.PreferencesLanguage, null));
        Intent relaunch = Device.nextStarted();
        assertEquals(PageStart.class.getName(), relaunch.getComponent().getClassName());
        Activity english = Device.launch(relaunch);
        Device.startNextService();
        english = Device.follow(4000);
        assertTrue(Device.texts(english).contains("Water tanks"));

        // Exit finishes the page and starts an intent with EXIT true; launching that intent yields
        // a page that finishes at once.
        english.findViewById(R.id.btn_exit).performClick();
        assertTrue(english.isFinishing());
        Intent exit = Device.nextStarted();
        assertTrue(exit.getBooleanExtra("EXIT", false));
        assertTrue(Device.launch(exit).isFinishing());
    }
}
