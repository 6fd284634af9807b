/*
 * Checks that the Initialize loaders read products, last-update sections, standard pictures and
 * the software version from the local catalog server that Device.startServer brings up. It then
 * stops that server and checks that the loaders return null rather than throwing. Finally it
 * checks that LoadDataTranslate leaves an already stored translate.json untouched when no server
 * answers.
 */
package com.teltavio.katalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.teltavio.katalog.db.Product;
import com.teltavio.katalog.tools.Initialize;
import com.teltavio.katalog.tools.LastUpdateItems;

import katalog.stub.CatalogServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ServerTest {

    @Test
    public void loadersReadTheCatalogFromTheConfiguredServer() {
        // The test configuration must aim ServerUrl at the loopback server, or the loaders below
        // would read from elsewhere.
        assertTrue(Initialize.ServerUrl.startsWith("http://127.0.0.1:"));
        CatalogServer server = Device.startServer();
        try {
            ArrayList<Product> products = Initialize.LoadDataProduct(null);
            // The product under test is the last one in the loaded list.
            Product added = products.get(products.size() - 1);
            assertEquals(9, added.getId());
            assertEquals(Initialize.ServerUrl + "uploads/product/ht-3000.png", added.getPics());
            ArrayList<LastUpdateItems> sections = Initialize.LoadDataLastUpdate();
            assertEquals("translate", sections.get(7).Title);
            // Standard picture links come with the development host, which is replaced by ServerUrl.
            assertEquals(Initialize.ServerUrl + "uploads/standard/01.png", Initialize.LoadDataStandard().get(0));
            assertEquals("214", Initialize.LoadDataSoftwareUpdate().getVer());
        } finally {
            // The server is stopped in finally, so a failed assertion does not leave it holding
            // its port for the offline checks below.
            server.stop();
        }
        // With no server answering, each loader gives null, and the stored translations stay.
        assertNull(Initialize.LoadDataProduct(null));
        assertNull(Initialize.LoadDataBlog());
        // Storage is mounted and the app folder created before SaveDataInFile, which writes under
        // AppPath.
        Device.mountStorage();
        Initialize.CreateAppFolder();
        Initialize.SaveDataInFile(Initialize.AppPath + "translate.json", "[]");
        Initialize.LoadDataTranslate();
        // ReadFileLocal returns the stored "[]" with a trailing newline.
        assertEquals("[]\n", Initialize.ReadFileLocal(Initialize.AppPath + "translate.json"));
    }
}
