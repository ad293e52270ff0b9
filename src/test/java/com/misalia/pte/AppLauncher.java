/*
 * Runs as a single Robolectric test that starts the app while a local DataServer answers its
 * requests from src/main/assets/json. It then renders the window's decor view into a bitmap the
 * size of the screen and saves it as a PNG. Native graphics mode makes that drawing produce real
 * pixels.
 */
package com.misalia.pte;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import dataserver.DataServer;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): Robolectric as the host starts the app from its manifest, with the stand-in data
 * server on this machine serving the bundled JSON files, lets the startup task finish and writes a picture of the
 * screen to target/screen.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h640dp-land-mdpi")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // The server is stopped as soon as start returns, so only requests made during startup
        // reach it.
        DataServer server = new DataServer(new File("src/main/assets/json"), 0).pointUrlsHere();
        MainPSEActivity activity = AppStart.start();
        server.stop();
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The system property screen overrides the output path. The quality of 100 has no effect
        // on PNG, which is lossless.
        try (FileOutputStream out = new FileOutputStream(System.getProperty("screen", "target/screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/screen.png");
    }
}
