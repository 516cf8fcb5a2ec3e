/*
 * Robolectric tests of the signed-in home dashboard, plus the helpers that other test classes
 * import statically: B, signIn, current and text. signIn drives the real login screen with the
 * seed account's credentials and returns only once navigation reaches boardingFragment, so callers
 * start on home. Fcm replaces FirebaseMessaging.getToken, so code asking for a push token gets a
 * completed task without Play services. The tests check the balance and number, the do-not-disturb
 * toggle, the contact QR code and the move to login after a 401.
 */
package com.quadevan.app;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;
import com.quadevan.app.presentation.MainActivity;
import com.quadevan.app.presentation.fragments.authentication.fragments.LoginFragment;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendServer;

/** The signed-in, subscribed user's home dashboard. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeTest.Fcm.class)
public class HomeTest {
    /** Play services are absent under Robolectric: the push service hands out a registration token here. */
    @Implements(FirebaseMessaging.class)
    public static class Fcm {
        /**
         * Returns a task that is already complete, so listeners the app attaches run at once.
         */
        @Implementation
        protected Task<String> getToken() { return Tasks.forResult("fcm-test-token"); }
    }

    /**
     * One backend for the whole class; ESimTest reaches it through this same field.
     */
    static final BackendServer B = AppTestSupport.backend();

    /** Signs the seed user in through the login screen; returns the activity on home. */
    static MainActivity signIn() {
        MainActivity a = AppTestSupport.launch().get();
        // Launch does not land on login, so the test navigates there explicitly.
        a.navController.navigate(R.id.homeToLogin);
        AppTestSupport.idle();
        LoginFragment login = (LoginFragment) current(a);
        ((EditText) login.binding.searchField).setText(B.seedEmail());
        ((EditText) login.binding.sortField).setText(B.seedPassword());
        // Clicking rightCard submits the email and password typed into searchField and sortField.
        login.binding.rightCard.performClick();
        // boardingFragment is the destination that counts as home for every caller.
        AppTestSupport.waitUntil("home", () -> a.navController.getCurrentDestination().getId() == R.id.boardingFragment);
        return a;
    }

    static Fragment current(MainActivity a) {
        // The nav host sits in fragment_container, and its child manager's primary navigation
        // fragment is the destination on screen; callers cast it to the fragment they expect.
        return a.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Locale.US keeps a decimal point, so 9.5 becomes "$9.50", matching the balance text.
     */
    static String money(double v) { return String.format(Locale.US, "$%.2f", v); }

    @Test
    public void homeShowsNumberAndBalanceAndCopiesNumber() {
        MainActivity a = signIn();
        String phone = B.phoneNumberOf(B.seedEmail());
        // The expected value is read from the backend on every check, so the text must match the
        // current balance.
        AppTestSupport.waitUntil("balance", () -> text(a, R.id.balanceText).equals(money(B.balanceOf(B.seedEmail()))));
        // Drops all non-digits and compares the last ten digits, so "+1 (310) 555-0101" and
        // "13105550101" agree despite the country code and punctuation.
        AppTestSupport.waitUntil("number", () -> text(a, R.id.phoneText).replaceAll("\\D", "").endsWith(phone.substring(phone.length() - 10)));
        // Home must also store the full number under "number" in the com.quadevan.store
        // preferences.
        assertEquals(phone, a.getSharedPreferences("com.quadevan.store", 0).getString("number", null));
        assertTrue(text(a, R.id.greetingText).contains("Dana"));
        a.findViewById(R.id.copyNumberButton).performClick();
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard gets the number exactly as displayed, formatting included.
        assertEquals(text(a, R.id.phoneText), cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void doNotDisturbTogglesBothWays() {
        MainActivity a = signIn();
        AppTestSupport.waitUntil("user", () -> text(a, R.id.greetingText).startsWith("Hi, "));
        // The start state is read from the backend, so the test works whichever way the flag was
        // left.
        boolean before = B.snapshot(B.seedEmail()).get("do_no_disturb").getAsBoolean();
        // Toggles to the opposite state and then back, so the account ends as it began.
        for (boolean want : new boolean[]{!before, before}) {
            a.findViewById(R.id.actionButton).performClick();
            AppTestSupport.idle();
            Dialog sheet = ShadowDialog.getLatestDialog();
            SwitchCompat sw = sheet.findViewById(R.id.enableSwitch);
            // Before each click the switch shows the current state, which is the opposite of want.
            assertEquals(!want, sw.isChecked());
            sw.performClick();
            AppTestSupport.waitUntil("dnd " + want, () -> B.snapshot(B.seedEmail()).get("do_no_disturb").getAsBoolean() == want);
            // Dismissing the sheet makes the next round open a fresh one.
            sheet.dismiss();
            AppTestSupport.waitUntil("icon", () -> (a.findViewById(R.id.doNotDisturbIcon).getVisibility() == 0) == want);
        }
    }

    @Test
    public void qrCodeShowsVCardBitmap() {
        MainActivity a = signIn();
        AppTestSupport.waitUntil("user", () -> text(a, R.id.greetingText).startsWith("Hi, "));
        a.findViewById(R.id.qrCodeButton).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ImageView qr = sheet.findViewById(R.id.qrCodeImageView);
        AppTestSupport.waitUntil("qr", () -> qr.getDrawable() instanceof BitmapDrawable);
        // The QR bitmap must be 512 pixels wide.
        assertEquals(512, ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void expiredTokenSendsUserToLogin() {
        // Set before signing in, so the first balance request after login gets 401 and home shows
        // the error card.
        B.failNext("GET", "getbalance", 401);
        MainActivity a = signIn();
        AppTestSupport.waitUntil("error card", () -> a.findViewById(R.id.errorCard).getVisibility() == 0);
        assertTrue(text(a, R.id.errorText).contains("Balance"));
        a.findViewById(R.id.errorCard).performClick();
        AppTestSupport.waitUntil("login", () -> a.navController.getCurrentDestination().getId() == R.id.loginFragment);
    }
}
