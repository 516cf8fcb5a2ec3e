/*
 * Shared Robolectric helpers for the app tests. backend() lazily starts one BackendServer for the
 * whole JVM and publishes its base URL in a system property before any activity is built. launch()
 * then builds MainActivity through its lifecycle, and signInSeedUser() fills the login form and
 * waits for home. waitUntil alternates idling the main looper with short real sleeps, so replies
 * handled on background threads can post back. The static server is the only shared state, so
 * every test class in the JVM sees the same backend data.
 */
package com.quadevan.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quadevan.app.presentation.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.backend.BackendServer;

/** Starts the backend stand-in on 127.0.0.1, points the app at it and drives MainActivity. */
public final class AppTestSupport {
    private static BackendServer server;

    private AppTestSupport() {}

    /** The stand-in backend of this JVM, started once; the app's base-URL setting points at it. */
    public static synchronized BackendServer backend() {
        // The synchronized method with a null check starts the server at most once, and the
        // property is set at that moment. Code that needs the URL must run after backend(), which
        // launch() guarantees.
        if (server == null) {
            server = BackendServer.start();
            System.setProperty("quadevan.api.url", server.baseUrl());
        }
        return server;
    }

    /** Launches MainActivity as the launcher does, with optional string extras (name, value, ...). */
    public static ActivityController<MainActivity> launch(String... extras) {
        backend();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // Reads extras as name and value pairs. A trailing name without a value is dropped because
        // i + 1 must be in bounds: for example ("a", "1", "b") puts only a=1.
        for (int i = 0; i + 1 < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        // setup() drives create, start, postCreate, resume and visible. The idle() call that
        // follows runs whatever those steps posted to the paused main looper.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return controller;
    }

    /** Signs the seed user in through the login screen; returns the activity on home. */
    public static MainActivity signInSeedUser() {
        MainActivity a = AppTestSupport.launch().get();
        BackendServer b = AppTestSupport.backend();
        // The token is written before the login click, so the app finds a push token when it signs
        // in.
        pushToken(a);
        a.navController.navigate(R.id.homeToLogin);
        AppTestSupport.idle();
        ((EditText) a.findViewById(R.id.emailAddress)).setText(b.seedEmail());
        ((EditText) a.findViewById(R.id.loginPassword)).setText(b.seedPassword());
        a.findViewById(R.id.login).performClick();
        // Waits on the navigation destination instead of idling once, because the login reply
        // arrives from a network thread.
        AppTestSupport.waitUntil("home", () -> a.navController.getCurrentDestination().getId() == R.id.boardingFragment);
        return a;
    }

    /** The device's push token, as Firebase keeps it once registered (no Firebase servers here). */
    public static void pushToken(MainActivity a) {
        try {
            // Builds Firebase Messaging's token Store by reflection and saves a token for this
            // app's sender id and current versionCode. The app then reads a token as if the device
            // had registered.
            java.lang.reflect.Constructor<?> c = Class.forName("com.google.firebase.messaging.Store").getConstructor(android.content.Context.class);
            c.setAccessible(true);
            Object store = c.newInstance(a);
            java.lang.reflect.Method m = store.getClass().getMethod("saveToken", String.class, String.class, String.class, String.class);
            m.setAccessible(true);
            m.invoke(store, "", com.google.firebase.FirebaseApp.getInstance().getOptions().getGcmSenderId(), "fcm-test-token",
                    Integer.toString(a.getPackageManager().getPackageInfo(a.getPackageName(), 0).versionCode));
        } catch (Exception e) {
            // Any reflective failure becomes an AssertionError, so the calling test stops instead
            // of continuing without a token.
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds, letting network threads answer; fails after 20 s. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // The deadline is 20 000 ms from now. A condition that already holds returns after one
        // idle with no sleep. Otherwise the loop runs at most about 1000 rounds of 20 ms before it
        // fails with the given description.
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            try {
                // A real sleep, not looper time, gives background threads a chance to finish
                // before the next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Runs every task due now on Robolectric's paused main looper; nothing posted there runs until
     * this is called.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the visible TextViews under the view, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is not VISIBLE prunes its whole subtree, so texts inside a hidden container
        // are skipped even when the children themselves are visible.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts are left out. The walk is depth first with the parent before its
            // children, which gives layout order.
            if (text != null && text.length() > 0) out.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
