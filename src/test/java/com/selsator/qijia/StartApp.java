/*
 * Runs the app once as a launcher start would and saves what appears. It starts the StandInServer,
 * optionally registers and logs in the number given by start.mobile, launches MainActivity and
 * follows the activities it starts, then draws the top window's decor view into a bitmap. The PNG,
 * and a text file with the visible fragment's class and the texts shown, go to target/start.
 */
package com.selsator.qijia;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

/**
 * The start: `mvn -B test -Dtest=StartApp`. Starts the stand-in backend, launches MainActivity from the launcher
 * in Robolectric, its host, and writes what the screen shows to target/start/: screen.png, and screen.txt with
 * the page's class and its visible texts. With -Dstart.mobile=NUMBER it first registers that user through the
 * stand-in and starts logged in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestEnv.server();
        String mobile = System.getProperty("start.mobile");
        if (mobile != null && !mobile.isEmpty()) {
            TestEnv.logIn(mobile);
        }
        Activity top = TestEnv.launch();
        // A condition that is always true still idles the main looper once, so posted work runs
        // before the screen is captured.
        TestEnv.waitUntil(() -> true);
        View root = top.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Under the native graphics mode this draw produces real pixels for the PNG.
        root.draw(new Canvas(screen));
        File dir = new File("target/start");
        // The directory is created if needed, and earlier output files are overwritten.
        dir.mkdirs();
        try (FileOutputStream png = new FileOutputStream(new File(dir, "screen.png"))) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        String page = TestEnv.page(top).getClass().getName();
        try (PrintWriter text = new PrintWriter(new File(dir, "screen.txt"), "UTF-8")) {
            text.println(page);
            // One line per visible non-empty text, in depth-first layout order, after the class
            // name.
            for (String line : TestEnv.texts(root)) {
                text.println(line);
            }
        }
        System.out.println("Start: " + page + " shown; see target/start/screen.png and screen.txt");
    }
}
