/*
 * Tests the product pages from home box to detail. A group page lists its child groups, and a leaf
 * child opens PageProduct with that group's products. A group with children opens another
 * PageProductGroup with FlagGroup3 set, and a product opens PageProductView. open builds an intent
 * with a long id under the given key plus the flag, and grid finds a GridView by id.
 */
package com.teltavio.katalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.teltavio.katalog.db.Product;
import com.teltavio.katalog.db.ProductDataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProductTest {

    private static GridView grid(Activity page, int id) {
        return (GridView) page.findViewById(id);
    }

    /**
     * The id is put as a long, since an int extra would be read as the default by getLongExtra.
     */
    private static Intent open(Class<? extends Activity> page, String key, long id, boolean group3) {
        return new Intent(Device.app(), page).putExtra(key, id).putExtra("FlagGroup3", group3);
    }

    @Test
    public void productBoxLeadsThroughALeafGroupToTheProductDetail() {
        Activity home = Device.firstRun();
        // The second product box opens group 1, whose list holds two children, the first being
        // leaf group 11.
        home.findViewById(R.id.home_box_product_2).performClick();
        Activity groups = Device.follow(1000);
        assertTrue(Device.texts(groups).contains("مخازن آب"));
        GridView list = grid(groups, R.id.page_product_group_list);
        assertEquals(2, list.getAdapter().getCount());
        Device.clickItem(list, 0);
        Intent leaf = Device.nextStarted();
        assertEquals(PageProduct.class.getName(), leaf.getComponent().getClassName());
        assertEquals(11L, leaf.getLongExtra("ProductGroupId", 0));
        // The default given is true, so this check also fails when the extra is missing.
        assertFalse(leaf.getBooleanExtra("FlagGroup3", true));

        Activity products = Device.launch(leaf);
        GridView productList = grid(products, R.id.page_product_list);
        assertEquals(2, productList.getAdapter().getCount());
        // A cell that showed the faded group icon shows the next product's picture at full opacity.
        View cell = productList.getAdapter().getView(1, null, productList);
        assertEquals(0.2f, cell.findViewById(R.id.page_product_item_img).getAlpha(), 0.01f);
        // Passing the cell back as convertView is how a list recycles it, so the adapter must
        // reset the alpha for a real picture and not only lower it for the icon.
        productList.getAdapter().getView(0, cell, productList);
        assertEquals(1f, cell.findViewById(R.id.page_product_item_img).getAlpha(), 0f);
        Device.clickItem(productList, 0);
        Activity detail = Device.follow(1000);
        List<String> texts = Device.texts(detail);
        // Values are matched against whole text views, so each number must stand in a view of its
        // own, and the prices carry thousands separators.
        for (String value : new String[] {"مخزن عمودی ۱۰۰۰ لیتری", "VT-1000", "120", "80", "150", "110", "1000", "6", "1200", "12", "12,500,000", "13,000,000"})
            assertTrue(value, texts.contains(value));

        ImageView picture = (ImageView) detail.findViewById(R.id.page_product_image);
        assertNotNull(picture.getDrawable());
        picture.performClick();
        Intent full = Device.nextStarted();
        assertEquals(Intent.ACTION_VIEW, full.getAction());
        assertEquals("image/*", full.getType());
        assertTrue(full.getDataString().endsWith("/product/vt-1000.png"));
    }

    @Test
    public void aGroupWithChildrenOpensTheLevelThreePageInEnglish() {
        Device.firstRun("en");
        // In group 2, list item 1 has children, so its click opens another group page with
        // FlagGroup3 true.
        Activity groups = Device.launch(open(PageProductGroup.class, "ProductGroupId", 2, false));
        assertTrue(Device.texts(groups).contains("Septic tanks"));
        Device.clickItem(grid(groups, R.id.page_product_group_list), 1);
        Intent level3 = Device.nextStarted();
        assertEquals(PageProductGroup.class.getName(), level3.getComponent().getClassName());
        assertTrue(level3.getBooleanExtra("FlagGroup3", false));

        groups = Device.launch(level3);
        // Finding page_group_3_img shows that the level three layout was used.
        assertNotNull(groups.findViewById(R.id.page_group_3_img));
        GridView list = grid(groups, R.id.page_product_group_list);
        assertEquals(2, list.getAdapter().getCount());
        Device.clickItem(list, 0);
        Intent leaf = Device.nextStarted();
        // The first child on that level is leaf group 221, and the flag is carried on to its
        // product page.
        assertEquals(221L, leaf.getLongExtra("ProductGroupId", 0));
        assertTrue(leaf.getBooleanExtra("FlagGroup3", false));
        Activity products = Device.launch(leaf);
        assertEquals(1, grid(products, R.id.page_product_list).getAdapter().getCount());
        Device.clickItem(grid(products, R.id.page_product_list), 0);
        assertTrue(Device.texts(Device.follow(1000)).contains("Single layer septic tank"));

        // English skips the products that have an empty or no English title, leaving the group empty.
        ProductDataSource source = new ProductDataSource(groups);
        source.open();
        // Product 8 is copied under id 10 with no English title and stored as a new row.
        Product untitled = source.SelectSingle(8);
        untitled.setId(10);
        untitled.setTitleEn(null);
        source.Insert(untitled);
        source.close();
        products = Device.launch(open(PageProduct.class, "ProductGroupId", 32, false));
        // page_empty_data becomes visible when the group has nothing to list.
        assertEquals(View.VISIBLE, products.findViewById(R.id.page_empty_data).getVisibility());
    }

    @Test
    public void aMissingGroupOrProductClosesItsPage() {
        Device.firstRun();
        // Id 99 is in no table, so each of the three pages finishes during launch instead of
        // showing empty views.
        assertTrue(Device.launch(open(PageProductGroup.class, "ProductGroupId", 99, false)).isFinishing());
        assertTrue(Device.launch(open(PageProduct.class, "ProductGroupId", 99, false)).isFinishing());
        assertTrue(Device.launch(open(PageProductView.class, "ProductId", 99, false)).isFinishing());
    }

    @Test
    public void aProductWithoutPictureShowsItsGroupPictogramAndIgnoresTaps() {
        Device.firstRun();
        Activity detail = Device.launch(open(PageProductView.class, "ProductId", 2, false));
        ImageView picture = (ImageView) detail.findViewById(R.id.page_product_image);
        // A null tag marks a picture with no file behind it; the group pictogram is drawn instead,
        // and a tap starts nothing.
        assertNull(picture.getTag());
        assertNotNull(picture.getDrawable());
        picture.performClick();
        assertNull(Device.nextStarted());
    }
}
