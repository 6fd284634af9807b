package com.teltavio.katalog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import katalog.stub.CatalogServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): launches PageStart on a 1280x800 landscape tablet with a mounted
 * SD card and the catalog server stand-in up, follows the app through its first run to the page it shows, prints that page's texts
 * and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        CatalogServer server = Device.startServer();
        System.out.println("Catalog server stand-in: " + server.base());
        Device.mountStorage();
        Activity activity = Device.launch(PageStart.class);
        Device.startNextService();
        activity = Device.follow(15000);
        Device.run(1500);
        System.out.println("Shown: " + activity.getClass().getSimpleName());
        for (String text : Device.texts(activity))
            System.out.println("  " + text);
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("katalog.screen", "target/screen.png"));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png.getAbsolutePath());
        server.stop();
    }
}
