/*
 * Drives the background catalog sync of UpdateApp end to end. Each test starts from the same
 * state: the local server is up, storage is mounted, the app has had its first run from PageStart,
 * and the service that run started is live. setUp takes the service's timer task so a test can run
 * one sync on demand. syncInBackground closes all activities, runs that task and waits for the
 * expected number of notifications. The tests then check the stored rows, the downloaded files,
 * the Top rows, the notifications, the pages those rows and notices open, and that a boot
 * broadcast starts the service.
 */
package com.teltavio.katalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.teltavio.katalog.db.AboutDataSource;
import com.teltavio.katalog.db.Blog;
import com.teltavio.katalog.db.ContactDataSource;
import com.teltavio.katalog.db.CountyDataSource;
import com.teltavio.katalog.db.ProductDataSource;
import com.teltavio.katalog.db.ProvinceDataSource;
import com.teltavio.katalog.db.ResellerDataSource;
import com.teltavio.katalog.db.Top;
import com.teltavio.katalog.db.TopDataSource;
import com.teltavio.katalog.tools.Initialize;
import com.teltavio.katalog.tools.UpdateApp;

import katalog.stub.CatalogServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    /**
     * Replaced in withoutTheUpdateFileTheDataNoticeStillComes, so tearDown stops whichever server
     * is current.
     */
    private CatalogServer server;
    /**
     * The UpdateApp instance that the first run asked to start; Device.startNextService turns that
     * request into a running service.
     */
    private UpdateApp service;
    /**
     * The task the service's timer field runs; calling it runs one sync without waiting for the
     * timer.
     */
    private Runnable sync;

    @Before
    public void setUp() {
        // The server must be up before the launch so the first run can load its data from it.
        server = Device.startServer();
        Device.mountStorage();
        Device.launch(PageStart.class);
        service = (UpdateApp) Device.startNextService();
        // Waits up to 15000 ms for the first-run chain of activities to settle.
        Device.follow(15000);
        sync = Device.scheduledTask(service, "timer");
    }

    @After
    public void tearDown() {
        server.stop();
        service.onDestroy();
    }

    /**
     * Notifications accumulate over a test, so callers compare against running totals, not
     * per-sync counts.
     */
    private static List<Notification> notifications() {
        return shadowOf((NotificationManager) Device.app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * Renders each Top row as "page pageId: desEn", the form the tests compare against; the source
     * is opened and closed on every call.
     */
    private static List<String> tops() {
        TopDataSource source = new TopDataSource(Device.app());
        source.open();
        List<String> rows = new ArrayList<>();
        for (Top top : source.Select())
            rows.add(top.getPage() + " " + top.getPageId() + ": " + top.getDesEn());
        source.close();
        return rows;
    }

    /** Leaves the app and lets the service's timer task run once, as it does every 5 minutes. */
    private void syncInBackground(int notices) {
        // Activities are closed first because a sync that runs while the app is in front stores
        // nothing (see syncRules).
        Device.closeAll();
        sync.run();
        // notices is a cumulative total; if it is already reached, the wait ends at once and only
        // the settling delay below applies.
        Device.until(20000, () -> notifications().size() >= notices);
        Device.run(1500);
    }

    private static boolean exists(String path) {
        return new File(path).exists();
    }

    @Test
    public void syncBringsTheServerCatalogInAndNotifies() {
        // Two notices are expected: one that opens PageTop and one that links to the app download,
        // as checked at the end of this test.
        syncInBackground(2);
        // Pictures may still be arriving after the notices, so each expected file gets its own
        // wait of up to 10 s.
        Device.until(10000, () -> exists(Initialize.AppPathProduct + "ht-3000.png") && exists(Initialize.AppPathBlog + "fair-2.png")
                && exists(Initialize.AppPathStandard + "07.png") && exists(Initialize.AppPathAbout + "introducing-new.png"));

        ProductDataSource products = new ProductDataSource(Device.app());
        products.open();
        assertEquals("14,000,000", products.SelectSingle(1).getPriceFactory());
        assertEquals("HT-3000", products.SelectSingle(9).getCode());
        assertEquals(0, products.SelectSingle(8).getId());
        products.close();
        AboutDataSource about = new AboutDataSource(Device.app());
        about.open();
        assertEquals("The company, introduced anew.", about.Select("Introducing").getTextEn());
        about.close();
        ResellerDataSource resellers = new ResellerDataSource(Device.app());
        resellers.open();
        assertEquals("Kashan store", resellers.SelectSingle(4).getTitleEn());
        resellers.close();
        ProvinceDataSource provinces = new ProvinceDataSource(Device.app());
        provinces.open();
        assertEquals("Isfahan", provinces.SelectSingle(3).getTitleEn());
        provinces.close();
        CountyDataSource counties = new CountyDataSource(Device.app());
        counties.open();
        assertEquals("Kashan", counties.SelectSingle(3).getTitleEn());
        counties.close();
        ContactDataSource contact = new ContactDataSource(Device.app());
        contact.open();
        assertEquals("028-33339999", contact.Select().getTel());
        contact.close();
        assertTrue(Initialize.ReadFileLocal(Initialize.AppPath + "translate.json").contains("Latest news"));

        List<String> rows = tops();
        // The row list is the failure message, and exactly seven rows are required; the loop below
        // checks membership, so row order does not matter.
        assertEquals(rows.toString(), 7, rows.size());
        for (String row : new String[] {"about Introducing: Introducing the company is updated", "product 1: Vertical tank 1000 L is updated",
                "product 9: Horizontal tank 3000 L is inserted.", "blog 1: Water industry fair is inserted.",
                "blog 2: Septic tank installation guide is inserted.", "reseller 4: Kashan store is inserted.",
                "update 2.1.4: Teltavio new version has been released."})
            assertTrue(row, rows.contains(row));

        Intent open = null;
        // A notice whose intent names a component is the data notice; any other must be the update
        // notice pointing at the download URL. If no notice names a component, open stays null and
        // the test fails at the next check.
        for (Notification notification : notifications()) {
            Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
            if (intent.getComponent() != null)
                open = intent;
            else
                assertEquals(Initialize.ServerUrlAppDownload, intent.getDataString());
        }
        assertEquals(PageTop.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("PageFromService", false));
    }

    @Test
    public void withoutTheUpdateFileTheDataNoticeStillComes() {
        server.stop();
        // The server is restarted without update-software.json, so the update check finds no file,
        // yet the data notice must still be posted.
        server = Device.startServerWithout("update-software.json");
        syncInBackground(1);
        assertEquals(1, notifications().size());
        assertEquals(PageTop.class.getName(), shadowOf(notifications().get(0).contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void syncRules() {
        // While the app is in front nothing is synced.
        sync.run();
        Device.run(1500);
        assertTrue(tops().isEmpty());

        syncInBackground(2);
        // Baseline row count after the first background sync, which also posts both notices.
        int rows = tops().size();
        // Nothing newer on the server: no rows, no data notice, and the update notice waits 8 hours.
        syncInBackground(2);
        assertEquals(rows, tops().size());
        assertEquals(2, notifications().size());

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Device.app());
        // Nine hours is past the 8-hour wait, so the next sync posts a third notice and raises the
        // stored count (a string) to "2".
        String nineHoursAgo = Long.toString(System.currentTimeMillis() - 9 * 3600 * 1000L);
        preferences.edit().putString(Initialize.PreferencesUpdateSoftware_Time, nineHoursAgo).commit();
        syncInBackground(3);
        assertEquals("2", preferences.getString(Initialize.PreferencesUpdateSoftware_Count, null));
        assertEquals(rows, tops().size());

        // A version is announced four times at most.
        preferences.edit().putString(Initialize.PreferencesUpdateSoftware_Time, nineHoursAgo)
                .putString(Initialize.PreferencesUpdateSoftware_Count, "4").commit();
        syncInBackground(3);
        assertEquals(3, notifications().size());
    }

    @Test
    public void topRowsOpenTheirPagesAndTheBlogShowsTheSyncedPosts() {
        Activity home = Device.firstRun();
        home.findViewById(R.id.home_box_top).performClick();
        Activity top = Device.follow(1000);
        // Before any sync, the Top page shows its empty-data view.
        assertEquals(View.VISIBLE, top.findViewById(R.id.page_empty_data).getVisibility());

        syncInBackground(2);
        // A row for a page that the list does not open.
        TopDataSource source = new TopDataSource(Device.app());
        source.open();
        // Adds an eighth row to the seven from the sync; its page "contact" is the one expected to
        // open nothing.
        source.Insert(new Top(0, "", "", "contact", "", 0, "", "", "", 0));
        source.close();
        // Opens PageTop with the same PageFromService extra that the data notice carries.
        Intent fromNotice = new Intent(Device.app(), PageTop.class).putExtra("PageFromService", true);
        top = Device.launch(fromNotice);
        ListView list = (ListView) top.findViewById(R.id.page_top_lv);
        assertEquals(8, list.getAdapter().getCount());
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            Device.clickItem(list, i);
            Intent intent = Device.nextStarted();
            // Records the started activity's short class name, the data URL of an intent without a
            // component, or "nothing" when a click starts nothing.
            opened.add(intent == null ? "nothing" : intent.getComponent() == null ? intent.getDataString() : intent.getComponent().getShortClassName());
        }
        for (String page : new String[] {".PageAboutView", ".PageProductView", ".PageBlogView", ".PageResellerView", Initialize.ServerUrlAppDownload, "nothing"})
            assertTrue(page, opened.contains(page));

        home = Device.firstRun();
        home.findViewById(R.id.home_box_blog).performClick();
        Activity blog = Device.follow(1000);
        GridView posts = (GridView) blog.findViewById(R.id.page_blog_post);
        assertEquals(2, posts.getAdapter().getCount());
        // The order of the posts in the adapter is not fixed, so the position of the post with id
        // 1 is chosen.
        Device.clickItem(posts, ((Blog) posts.getAdapter().getItem(0)).getId() == 1 ? 0 : 1);
        Activity post = Device.follow(1000);
        assertTrue(Device.texts(post).contains("ما در نمایشگاه صنعت آب حضور داریم."));
        // The synced post shows three pictures.
        assertEquals(3, ((GridView) post.findViewById(R.id.page_blog_img)).getAdapter().getCount());
        GridView files = (GridView) post.findViewById(R.id.page_blog_file);
        Device.clickItem(files, 0);
        // Clicking a file starts ACTION_VIEW on its URL under ServerUrl.
        Intent file = Device.nextStarted();
        assertEquals(Intent.ACTION_VIEW, file.getAction());
        assertEquals(Initialize.ServerUrl + "uploads/blog/fair-plan.pdf", file.getDataString());
    }

    @Test
    public void bootStartsTheService() {
        Device.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Gives the broadcast time to reach the boot receiver, which must start UpdateApp.
        Device.run(200);
        assertEquals(UpdateApp.class.getName(), shadowOf(Device.app()).getNextStartedService().getComponent().getClassName());
    }
}
