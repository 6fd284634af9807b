/*
 * Drives the about pages under Robolectric through Device. The home box opens the section grid, a
 * section opens its page, and a picture hands its file to a viewer intent. Each test first runs
 * Device.firstRun so the catalog is loaded before any page reads it.
 */
package com.teltavio.katalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void aboutBoxListsTheEightSectionsAndEachOpensWithTextAndPictures() {
        // Storing "en" before the first run is what makes the section titles below come out in
        // English.
        Activity home = Device.firstRun("en");
        home.findViewById(R.id.home_box_about).performClick();
        Activity about = Device.follow(1000);
        List<String> texts = Device.texts(about);
        for (String section : new String[] {"Introducing the company", "Policies", "Certificates", "Design", "Quality control unit",
                "Production", "Sales", "After-sales service"})
            assertTrue(section, texts.contains(section));

        // Position 1 of the grid is the second section, and its intent names the page with the
        // Page extra "Policy".
        GridView sections = (GridView) about.findViewById(R.id.page_about_item);
        Device.clickItem(sections, 1);
        Intent open = Device.nextStarted();
        assertEquals("Policy", open.getStringExtra("Page"));
        Activity page = Device.launch(open);
        assertTrue(Device.texts(page).contains("The Policy section."));
        GridView pictures = (GridView) page.findViewById(R.id.page_about_img);
        // The Policy page has two pictures, and tapping position 0 hands the first one's path to a
        // viewer through ACTION_VIEW.
        assertEquals(2, pictures.getAdapter().getCount());
        Device.clickItem(pictures, 0);
        Intent full = Device.nextStarted();
        assertEquals(Intent.ACTION_VIEW, full.getAction());
        assertTrue(full.getDataString().endsWith("/about/policy-1.png"));
    }

    @Test
    public void aSectionWithoutPicturesShowsItsTextOnly() {
        Device.firstRun();
        Activity page = Device.launch(new Intent(Device.app(), PageAboutView.class).putExtra("Page", "Sales"));
        assertTrue(Device.texts(page).contains("متن بخش Sales"));
        // A section without pictures leaves the picture grid with no adapter at all, not an empty
        // one.
        assertNull(((GridView) page.findViewById(R.id.page_about_img)).getAdapter());

        // Left before its text is shown: the show task is cancelled and reads no closed database.
        Device.leaveBeforeBackgroundWork(new Intent(Device.app(), PageAboutView.class).putExtra("Page", "Sales"), 300);
    }
}
