/*
 * Launches the splash screen, pumps the main looper until it starts another activity or a minute
 * passes, then builds MainActivity from that intent and writes a picture of its window to
 * target/start-screen.png.
 */
package com.milaro.ipl2016;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, with Robolectric as the host: the services stand-in, then SplashScreen as the
 * launcher, then the MainActivity it opens. Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppTestSupport.useServices();
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        Intent next;
        long deadline = System.currentTimeMillis() + 60000;
        // Idling runs the splash screen's posted main-thread work; the 50 ms sleep lets real time
        // pass for anything waiting on the clock or on another thread, and the wall-clock deadline
        // caps the wait at a minute.
        while ((next = shadowOf(splash).getNextStartedActivity()) == null
                && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen title: " + main.getTitle());
        View root = main.getWindow().getDecorView();
        // createBitmap throws for a zero width or height, so this relies on the decor view having
        // been laid out by setup and the idle before it.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream("target/start-screen.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screenshot: target/start-screen.png");
    }
}
