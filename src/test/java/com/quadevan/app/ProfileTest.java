/*
 * Tests the profile screen and the screens opened from it, signing in through the real login form
 * against the local backend that AppTestSupport serves. CachedFcmToken makes FirebaseMessaging
 * hand out a token, so sign-in can register a push device. signIn() leads to openProfile(), and
 * freshUser() creates a separate verified, paying account over plain HTTP so the card and logout
 * tests do not change the seed user. Assertions read the backend's snapshot of a user, DataStore
 * flags, the app's SQLite tables, shared preferences and started intents.
 */
package com.quadevan.app;

import static com.quadevan.app.AppTestSupport.idle;
import static com.quadevan.app.AppTestSupport.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;
import com.quadevan.app.presentation.MainActivity;
import com.quadevan.app.presentation.fragments.authentication.fragments.LoginFragment;
import com.quadevan.app.presentation.fragments.userProfile.UserProfileFragment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.FlowKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendServer;

/** The profile screen (rows, card, logout), about, activate apps and help. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProfileTest.CachedFcmToken.class)
public class ProfileTest {
    /**
     * Password given to every account that freshUser creates, and used to sign it in.
     */
    static final String PASS = "pass-1234";

    /** A device whose FCM token was issued earlier (Robolectric has no Play services to issue one). */
    @Implements(FirebaseMessaging.class)
    public static class CachedFcmToken {
        @Implementation
        protected Task<String> getToken() { return Tasks.forResult("fcm-test-token"); }
    }

    static Fragment current(MainActivity a) {
        // The nav host sits in fragment_container, and its child manager's primary navigation
        // fragment is the destination now on screen.
        return a.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    static int dest(MainActivity a) { return a.navController.getCurrentDestination().getId(); }

    /**
     * Idling first lets a just-clicked dialog open; getLatestDialog returns the most recently
     * created dialog.
     */
    static Dialog dialog() { idle(); return ShadowDialog.getLatestDialog(); }

    /** Signs in through the login screen and waits for home. */
    static MainActivity signIn(String email, String password) {
        MainActivity a = AppTestSupport.launch().get();
        // Navigating straight to login skips the carousel and the plans screen.
        a.navController.navigate(R.id.loginFragment);
        idle();
        LoginFragment login = (LoginFragment) current(a);
        ((EditText) login.binding.searchField).setText(email);
        ((EditText) login.binding.sortField).setText(password);
        login.binding.rightCard.performClick();
        // boardingFragment is home, the destination reached after a successful sign-in.
        waitUntil("home", () -> dest(a) == R.id.boardingFragment);
        return a;
    }

    /** Signs in and opens the profile from home's profile picture; waits for the user's details. */
    static MainActivity openProfile(String email, String password) {
        MainActivity a = signIn(email, password);
        a.findViewById(R.id.profileImage).performClick();
        // The email text is empty until the user's details have loaded, so both conditions are
        // needed.
        waitUntil("profile", () -> current(a) instanceof UserProfileFragment
                && ((UserProfileFragment) current(a)).binding.email.getText().length() > 0);
        return a;
    }

    /** A verified account paying by card for the monthly plan, made through the stand-in's API (keeps the seed user intact). */
    static String freshUser() {
        BackendServer b = AppTestSupport.backend();
        // nanoTime makes every address unique, since the tests share one backend.
        String email = "tp" + System.nanoTime() + "@example.com";
        // The JSON is built by concatenation; the generated email holds only letters, digits and
        // an at sign, so nothing needs escaping.
        http("POST", "user/newsignup/", null, "{\"email\":\"" + email + "\",\"password\":\"" + PASS + "\",\"first_name\":\"tess\",\"last_name\":\"pro\"}");
        // Marks the account verified directly, so no verification step is needed.
        b.setVerified(email, true);
        // The token goes into the Authorization header as it is, without a scheme prefix.
        String t = b.userToken(email);
        http("PUT", "user/profile/more/", t, "{\"user_stripe_token\":\"tok_visa\"}");
        http("POST", "subscription/", t, "{\"plan_id\":1}");
        return email;
    }

    /**
     * Sends one JSON request and fails the test with the path and status unless the answer is
     * below 300.
     */
    static void http(String method, String path, String token, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(AppTestSupport.backend().baseUrl() + path).openConnection();
            c.setRequestMethod(method);
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            if (token != null) c.setRequestProperty("Authorization", token);
            try (OutputStream o = c.getOutputStream()) { o.write(json.getBytes()); }
            // getResponseCode sends the request and waits for the answer; both calls return the
            // same code.
            assertTrue(path + " " + c.getResponseCode(), c.getResponseCode() < 300);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A DataStore flag (ConsentStore "app_prefs") as the app reads it. */
    static boolean flag(String key, boolean def) {
        QuadevanApplication app = (QuadevanApplication) RuntimeEnvironment.getApplication();
        try {
            return (Boolean) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, c) -> FlowKt.first(app.getAppDataStoreHelper().observeBoolean(key, def), c));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static long rows(Context c, String db, String table) {
        // Opens the app's database file by name, read-only; try-with-resources closes it after
        // counting.
        try (SQLiteDatabase d = SQLiteDatabase.openDatabase(c.getDatabasePath(db).getPath(), null, SQLiteDatabase.OPEN_READONLY)) {
            return DatabaseUtils.queryNumEntries(d, table);
        }
    }

    /** The first view under root showing exactly this text, or null. */
    static View withText(View root, String text) {
        // Searches depth-first in child order; contentEquals needs exactly the same characters, so
        // "Signal" would not match "Signal app".
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            View v = withText(((ViewGroup) root).getChildAt(i), text);
            if (v != null) return v;
        }
        return null;
    }

    /**
     * Idling lets the click's startActivity run; getNextStartedActivity removes the intent from
     * the queue and returns null when none is left.
     */
    static Intent nextIntent(MainActivity a) { idle(); return shadowOf(a).getNextStartedActivity(); }

    /** waitUntil with a longer budget, for steps that go through Play Billing's unavailable-store answer. */
    static void waitLong(String what, java.util.function.BooleanSupplier done) {
        // A timeout is caught at most twice, then the last call below lets a third one fail the
        // test, so the wait lasts up to three waitUntil budgets; a condition already true returns
        // at once.
        for (int i = 0; i < 2 && !done.getAsBoolean(); i++) try { waitUntil(what, done); return; } catch (AssertionError e) { /* once more */ }
        waitUntil(what, done);
    }

    /** Lets a frame pass so lists lay out their rows. */
    static void frame() { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); }

    @Test
    public void profileShowsUserAndRowsOpenTheirScreens() {
        BackendServer b = AppTestSupport.backend();
        MainActivity a = openProfile(b.seedEmail(), b.seedPassword());
        UserProfileFragment p = (UserProfileFragment) current(a);
        // Name and email come from the seed user's backend record.
        assertEquals("Dana Demo", p.binding.fullName.getText().toString());
        assertEquals(b.seedEmail(), p.binding.email.getText().toString());
        // The plan text loads after the details, so it needs its own wait.
        waitUntil("plan", () -> "Monthly".contentEquals(p.binding.planText.getText()));
        assertEquals(View.VISIBLE, p.binding.cardInfoView.getVisibility());

        // Each pair is a row's view id and the destination it must open; the two names often
        // differ, so go by the table.
        int[][] rows = {{R.id.manageSubscription, R.id.manageSubscriptionFragment}, {R.id.callLogs, R.id.CoverageFragment},
                {R.id.support, R.id.blockedContactsFragment}, {R.id.ivHelp, R.id.connectedNumbersFragment},
                {R.id.contactUs, R.id.accountInfoFragment}, {R.id.deleteAccount, R.id.settingsFragment}};
        for (int[] row : rows) {
            // Coming back from a row rebuilds the profile view, whose rows work only after the
            // details reload.
            waitUntil("rows wired", () -> current(a) instanceof UserProfileFragment
                    && ((UserProfileFragment) current(a)).binding.email.getText().length() > 0);
            a.findViewById(row[0]).performClick();
            idle();
            // The message is the row's resource name, which shows which row failed.
            assertEquals(a.getResources().getResourceEntryName(row[0]), row[1], dest(a));
            // Popping returns to the profile before the next row.
            a.navController.popBackStack();
            idle();
        }
        waitUntil("rows wired", () -> ((UserProfileFragment) current(a)).binding.email.getText().length() > 0);
        // This row shares the app through a chooser, whose EXTRA_INTENT holds the send intent with
        // the message text.
        a.findViewById(R.id.termsAndConditions).performClick();
        Intent share = nextIntent(a);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(a.getString(R.string.shareMsg),
                share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void updateCardSendsTheNewCard() {
        String email = freshUser();
        MainActivity a = openProfile(email, PASS);
        a.findViewById(R.id.editProfile).performClick();
        // editProfile opens the card form in a dialog, found as the latest one.
        Dialog sheet = dialog();
        View save = sheet.findViewById(R.id.cardFormSecondCard);
        // Without a name the form is refused and the sheet stays open.
        save.performClick(); // no name: refused
        assertTrue(sheet.isShowing());
        ((EditText) sheet.findViewById(R.id.cardFormEditText)).setText("Tess Pro");
        // The card fields are found inside Stripe's widget by their view tags.
        com.stripe.android.view.CardMultilineWidget card = sheet.findViewById(R.id.cardFormMultilineWidget);
        ((EditText) card.findViewWithTag("card_number")).setText("5555 5555 5555 4444");
        ((EditText) card.findViewWithTag("expiry_date")).setText("11/31");
        ((EditText) card.findViewWithTag("cvc")).setText("123");
        save.performClick();
        BackendServer b = AppTestSupport.backend();
        // The backend keeps only the card's last four digits, here those of the number entered
        // above.
        waitUntil("card saved", () -> b.snapshot(email).getAsJsonObject("card").get("last4").getAsString().equals("4444"));
        // The sheet closes only after a save succeeds.
        assertFalse(sheet.isShowing());
    }

    @Test
    public void logoutClearsTheDeviceAndReturnsToTheStart() {
        String email = freshUser();
        BackendServer b = AppTestSupport.backend();
        MainActivity a = openProfile(email, PASS);
        // Sign-in registered the shadowed push token as one device.
        assertEquals(1, b.snapshot(email).getAsJsonArray("fcm_devices").size());
        UserProfileFragment p = (UserProfileFragment) current(a);

        // The first logout fails when the device cannot be deleted.
        b.failNext("DELETE", "fcm/devices/{mac_id}/", 500);
        a.findViewById(R.id.signOut).performClick();
        // payCardView is the confirming button of the logout dialog.
        dialog().findViewById(R.id.payCardView).performClick();
        // A failed logout shows the error card, stays on the profile and keeps the user signed in.
        waitUntil("error shown", () -> p.binding.errorCard.getVisibility() == View.VISIBLE);
        assertEquals(R.id.ProfileFragment, dest(a));
        assertTrue(flag("isUserLoggedIn", false));

        a.findViewById(R.id.signOut).performClick();
        dialog().findViewById(R.id.payCardView).performClick();
        // The second attempt succeeds and returns to the start destination.
        waitUntil("at the start", () -> dest(a) == R.id.navigation_md_empty);
        assertEquals(0, b.snapshot(email).getAsJsonArray("fcm_devices").size());
        List<String> calls = b.requests();
        // The last recorded request is the eSIM suspend, so it is sent after the device deletion.
        assertTrue(calls.toString(), calls.get(calls.size() - 1).startsWith("POST /esim/suspend"));
        // Each default is the opposite of the expected value, so stored false values are required.
        assertFalse(flag("isUserLoggedIn", true));
        assertFalse(flag("isUserSubscribe", true));
        assertFalse(a.getSharedPreferences("linphone_prefs", 0).getBoolean("isConfigured", true));
        // Both local tables must be emptied; a sum of 0 proves each count is 0.
        assertEquals(0, rows(a, "userInfo.db", "UserInfoTable") + rows(a, "userInfo.db", "UserSubscriptionTable"));
    }

    @Test
    public void aboutOpensLinksAndFeedbackMail() {
        BackendServer b = AppTestSupport.backend();
        MainActivity a = openProfile(b.seedEmail(), b.seedPassword());
        // The contactUs row opens the about screen.
        a.findViewById(R.id.contactUs).performClick();
        idle();
        // Clears intents queued earlier, so the next read sees only this screen's intents.
        shadowOf(a).clearNextStartedActivities();
        assertTrue(((TextView) a.findViewById(R.id.titleText)).getText().toString().startsWith("App Version"));
        // The subtitle opens the privacy policy page in a browser.
        a.findViewById(R.id.subtitle_text).performClick();
        Intent web = nextIntent(a);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://www.vendor.example/privacy-policy", web.getDataString());

        a.findViewById(R.id.listView).performClick();
        Dialog sheet = dialog();
        // An empty message starts no intent.
        sheet.findViewById(R.id.btnSave).performClick(); // empty message: nothing sent
        assertNull(nextIntent(a));
        ((EditText) sheet.findViewById(R.id.edField)).setText("Calls drop sometimes");
        sheet.findViewById(R.id.btnSave).performClick();
        Intent mail = nextIntent(a);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The mail has no fixed address; the body starts with the typed text and the app appends
        // device details after it.
        assertEquals("mailto:", mail.getDataString());
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.startsWith("Calls drop sometimes") && body.contains("Android Version"));
    }

    @Test
    public void activateListsStoreLinksByCategory() {
        BackendServer b = AppTestSupport.backend();
        MainActivity a = openProfile(b.seedEmail(), b.seedPassword());
        // The activate screen copies this stored number, so the test waits until it exists.
        waitUntil("number stored", () -> a.getSharedPreferences("com.quadevan.store", 0).contains("number"));
        a.findViewById(R.id.ivHelp).performClick();
        // Without one frame the list has laid out no rows, and withText would find no label.
        frame();
        // Opening the screen puts the user's phone number on the clipboard.
        assertEquals(b.phoneNumberOf(b.seedEmail()), a.getSystemService(android.content.ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        withText(current(a).getView(), "Signal").performClick();
        Intent store = nextIntent(a);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // A store label opens that app's page on Google Play.
        assertEquals("https://play.google.com/store/apps/details?id=org.thoughtcrime.securesms", store.getDataString());
    }

    @Test
    public void helpFromHomeShowsHowToPages() {
        BackendServer b = AppTestSupport.backend();
        MainActivity a = signIn(b.seedEmail(), b.seedPassword());
        a.findViewById(R.id.helpButton).performClick();
        idle();
        assertEquals(R.id.helpFragment, dest(a));
        // The help screen is told which screen opened it.
        assertEquals("home", current(a).requireArguments().getString("sourceScreen"));
        View help = current(a).getView();
        withText(help, "How to use").performClick();
        // Each help card opens a dialog; the counts are the entries of its list.
        assertEquals(7, ((RecyclerView) dialog().findViewById(R.id.howToUseRecyclerView)).getAdapter().getItemCount());
        withText(help, "Set up an eSIM").performClick();
        assertEquals(4, ((RecyclerView) dialog().findViewById(R.id.simGuideRecyclerView)).getAdapter().getItemCount());
        for (String card : new String[] {"How to block", "Voicemail"}) {
            withText(help, card).performClick();
            assertEquals(card, ((TextView) dialog().findViewById(R.id.dialog_title)).getText().toString());
        }
        ((View) withText(help, "International rates").getParent()).performClick(); // the card around the label
        idle();
        assertEquals(R.id.CoverageFragment, dest(a));
    }
}
