/*
 * Launches MainActivity, with a navigateTo extra when the system property is set, and waits until
 * navigation has a current destination. It then prints the backend URL, the destination's resource
 * name and the visible texts, and saves a PNG of the drawn window.
 */
package com.quadevan.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.quadevan.app.presentation.MainActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: runs MainActivity as its host would, against the backend stand-in,
 * and prints what the screen shows (with -DnavigateTo=message|missedcall|voicemails as the intent
 * extra). Not a test: surefire runs it only when named with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        String navigateTo = System.getProperty("navigateTo");
        MainActivity activity = (navigateTo == null ? AppTestSupport.launch() : AppTestSupport.launch("navigateTo", navigateTo)).get();
        AppTestSupport.waitUntil("the first screen", () -> activity.navController.getCurrentDestination() != null);
        View root = activity.getWindow().getDecorView();
        System.out.println("Backend stand-in: " + AppTestSupport.backend().baseUrl());
        System.out.println("Screen: " + activity.getResources().getResourceEntryName(activity.navController.getCurrentDestination().getId()));
        System.out.println("Texts: " + AppTestSupport.visibleTexts(root));
        // Width and height are clamped to at least 1 because createBitmap rejects zero sizes,
        // which a decor view that has not been laid out reports.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Written relative to the working directory; the target folder must already exist or the
        // stream fails to open.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }
}
