/*
 * Tests the contact page's details and its message form against a CatalogServer on the port of
 * Initialize.ServerUrl, which keeps every message it receives. Each test reaches the page from the
 * home box after a first run. send fills the four fields, taps the button, lets the app run 1.5 s
 * and returns the text of the newest alert. tearDown stops the server after each test.
 */
package com.teltavio.katalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import katalog.stub.CatalogServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactTest {

    private CatalogServer server;
    private Activity page;

    @Before
    public void setUp() {
        server = Device.startServer();
        Activity home = Device.firstRun();
        home.findViewById(R.id.home_box_contact).performClick();
        page = Device.follow(1000);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Device.alert reads the newest dialog of the whole test, so null means no dialog has been
     * shown since the test began, not just since this send.
     */
    private String send(String name, String mail, String subject, String text) {
        ((EditText) page.findViewById(R.id.page_contact_message_name_family)).setText(name);
        ((EditText) page.findViewById(R.id.page_contact_message_mail)).setText(mail);
        ((EditText) page.findViewById(R.id.page_contact_message_subject)).setText(subject);
        ((EditText) page.findViewById(R.id.page_contact_message_text)).setText(text);
        page.findViewById(R.id.page_contact_message_btn).performClick();
        Device.run(1500);
        return Device.alert();
    }

    @Test
    public void contactPageShowsTheDetailsAndSendsTheMessage() {
        List<String> texts = Device.texts(page);
        for (String value : new String[] {"قزوین، شهرک صنعتی، خیابان سوم", "028-33330000", "028-33330001", "factory@company.example",
                "تهران، خیابان ولیعصر، پلاک ۱۰", "021-88880000", "021-88880001", "tehran@company.example", "موضوع *"})
            assertTrue(value, texts.contains(value));

        // A Wi-Fi-only tablet has no mobile network.
        Device.network(true);
        // Clearing the mobile entry after Device.network leaves only Wi-Fi connected, so this send
        // must succeed with no mobile network present.
        shadowOf((ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        assertEquals("پیام شما با موفقیت ثبت شد", send("علی رضایی", "ali@mail.example", "قیمت", "لطفا قیمت‌ها را بفرستید"));
        assertEquals(1, server.messages().size());
        assertEquals("علی رضایی", server.messages().get(0).get("form-contact-name-family"));
        // A successful send empties the message field, while the page stays open.
        assertEquals("", ((EditText) page.findViewById(R.id.page_contact_message_text)).getText().toString());
    }

    @Test
    public void formBranches() {
        // A field under three characters sends nothing and shows nothing.
        assertNull(send("Al", "ali@mail.example", "Price", "Prices please"));
        // An address of the wrong form is rejected with its own alert before any request is made.
        assertEquals("پست الکترونیک نادرست است", send("Ali", "ali-at-mail", "Price", "Prices please"));
        server.stop();
        // With the server stopped the request fails, and the page shows the failure alert instead
        // of the success one.
        assertEquals("متاسفانه در ثبت پیام مشکلی پیش آمد", send("Ali", "ali@mail.example", "Price", "Prices please"));
        Device.network(false);
        // With both networks off, the page shows the no-internet alert; none of the four attempts
        // in this test reaches the server.
        assertEquals(page.getString(R.string.message_internt_not_access_fa), send("Ali", "ali@mail.example", "Price", "Prices please"));
        assertTrue(server.messages().isEmpty());
    }

    @Test
    public void leavingThePageWhileSendingShowsNoAlert() {
        // Background steps are held, so the send cannot finish until the activities have been
        // closed.
        PausedExecutorService background = Device.holdBackgroundTasks();
        // null here means the send has not finished yet, because its background step is still
        // held.
        assertNull(send("Ali", "ali@mail.example", "Price", "Prices please"));
        Device.closeAll();
        background.runAll();
        Device.run(300);
        // The result arrives after the page is destroyed, and it must show no dialog.
        assertNull(Device.alert());
    }
}
