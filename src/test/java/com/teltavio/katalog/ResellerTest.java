/*
 * Tests the reseller list, its province and county filters, and the reseller detail page. select
 * sets a spinner's position without animation, runs the app for 300 ms so the grid can reload, and
 * returns the grid's item count. The first test comes from the home box in the default language;
 * the second uses English and then empties the province table.
 */
package com.teltavio.katalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;

import com.teltavio.katalog.db.DBSQLiteOpenHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResellerTest {

    private static int select(Activity page, int spinner, int position) {
        ((Spinner) page.findViewById(spinner)).setSelection(position, false);
        // The count is read only after this run, so it reflects the new filter rather than the
        // previous one.
        Device.run(300);
        return ((GridView) page.findViewById(R.id.page_reseller_items)).getAdapter().getCount();
    }

    @Test
    public void provinceAndCountyNarrowTheGridAndAResellerOpensItsPage() {
        Activity home = Device.firstRun();
        home.findViewById(R.id.home_box_reseller).performClick();
        Activity page = Device.follow(1000);
        // Position 0 shows all three resellers; province 1 narrows the list to two and shows the
        // county spinner, whose position 2 leaves one.
        assertEquals(3, select(page, R.id.page_reseller_sp_province, 0));
        assertEquals(2, select(page, R.id.page_reseller_sp_province, 1));
        assertEquals(View.VISIBLE, page.findViewById(R.id.page_reseller_sp_county).getVisibility());
        assertEquals(1, select(page, R.id.page_reseller_sp_county, 2));

        Device.clickItem((GridView) page.findViewById(R.id.page_reseller_items), 0);
        List<String> texts = Device.texts(Device.follow(1000));
        for (String value : new String[] {"فروشگاه شمیران", "آقای احمدی", "021-22220000", "021-22220001", "0912-0000000",
                "shop2@reseller.example", "تهران", "شمیرانات", "خیابان اصلی"})
            assertTrue(value, texts.contains(value));

        // Reseller 1 has a web site, and tapping the site opens a browser on that address.
        Activity withSite = Device.launch(new Intent(page, PageResellerView.class).putExtra("ResellerId", 1L));
        withSite.findViewById(R.id.page_reseller_site).performClick();
        Intent browser = Device.nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.reseller.example", browser.getDataString());
    }

    @Test
    public void aProvinceWithoutCountiesKeepsTheCountyFilterHiddenInEnglish() {
        Device.firstRun("en");
        Activity page = Device.launch(PageReseller.class);
        // Province 2 has one reseller and no counties, so the county spinner is GONE rather than
        // shown empty.
        assertEquals(1, select(page, R.id.page_reseller_sp_province, 2));
        assertEquals(View.GONE, page.findViewById(R.id.page_reseller_sp_county).getVisibility());
        assertTrue(Device.texts(page).contains("Qazvin store"));

        // With no province stored there is no filter, and every reseller is shown.
        new DBSQLiteOpenHelper(page).getWritableDatabase().delete(DBSQLiteOpenHelper.Tbl_Province, null, null);
        page = Device.launch(PageReseller.class);
        assertEquals(3, ((GridView) page.findViewById(R.id.page_reseller_items)).getAdapter().getCount());
        // The cover is hidden, showing that the load finished even with no provinces.
        assertEquals(View.GONE, page.findViewById(R.id.cover_load).getVisibility());
    }
}
