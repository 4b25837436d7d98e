package com.example.cnplazacom;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/** Pictures and a started app for the tests. */
public class Fixtures {

    /** Writes a w x h picture of one colour as dir/name (JPEG, or PNG for a .png name). */
    public static File write(File dir, String name, int w, int h, int color) throws IOException {
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    public static File write(String dir, String name) throws IOException {
        return write(new File(dir), name, 64, 48, Color.RED);
    }

    /** Starts MainActivity on its Home tab, lets the album scan finish and the user look a while before the first tap. */
    public static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the album counts a tap within SetDoubleClickTimesFroAlbumList of the tab's start (wall clock) as a double tap
        idle(MainActivity.SetDoubleClickTimesFroAlbumList + 100);
        return activity;
    }

    /** Idles the main thread until the condition holds, at most 20 s. */
    public static void waitFor(BooleanSupplier condition) {
        idle(0);
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Lets worker threads run for ms milliseconds, then runs what they posted to the main thread. */
    public static void idle(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        ShadowLooper.idleMainLooper();
    }
}
