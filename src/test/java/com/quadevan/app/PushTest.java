/*
 * Delivers pushes straight to PushNotificationService with hand-built RemoteMessages and checks
 * their effects: posted notifications seen through the NotificationManager shadow, unread counters
 * in shared preferences, clipboard contents, activities started from the application, and badges
 * on MainActivity's bottom navigation. A sender's notification is looked up by an id derived from
 * its number, so pushes from different senders are kept apart. setUp grants the notification
 * permission before each test, and one test revokes it to show that nothing is posted. The service
 * is created lazily and reused by all pushes of one test.
 */
package com.quadevan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.android.material.badge.BadgeDrawable;
import com.google.firebase.messaging.RemoteMessage;
import com.quadevan.app.firebasemessaging.PushNotificationService;
import com.quadevan.app.presentation.MainActivity;
import com.quadevan.app.presentation.incommingcall.presentation.VoipCallsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendServer;

/** Pushes through PushNotificationService, their notifications, actions, counters and badges. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * server is the shared backend; app is Robolectric's application for the current test.
     */
    private final BackendServer server = AppTestSupport.backend();
    private final Application app = RuntimeEnvironment.getApplication();
    private NotificationManager nm;
    private PushNotificationService service;

    @Before
    public void setUp() {
        // Granted so posting is allowed where the platform checks this permission.
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        nm = app.getSystemService(NotificationManager.class);
    }

    /** Delivers a data push (key, value, ...) as the Firebase host does. */
    private void push(String... data) {
        // Built once per test, so all pushes in a test reach the same service instance.
        if (service == null) service = Robolectric.buildService(PushNotificationService.class).create().get();
        RemoteMessage.Builder b = new RemoteMessage.Builder("x@fcm");
        // Pairs are read two at a time; a trailing key without a value is ignored.
        for (int i = 0; i + 1 < data.length; i += 2) b.addData(data[i], data[i + 1]);
        service.onMessageReceived(b.build());
        // Idling runs any work the service posted to the main looper.
        AppTestSupport.idle();
    }

    /** The notification of a sender: its id is the number's digits modulo Integer.MAX_VALUE. */
    private Notification of(String number) {
        // Example: "13105550101" gives 13105550101 % 2147483647 = 220648219, while a short number
        // such as "5" keeps the id 5.
        return shadowOf(nm).getNotification((int) (Long.parseLong(number) % Integer.MAX_VALUE));
    }

    private Notification only() {
        // Fails unless exactly one notification is posted, which suits pushes without a sender
        // number.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        return shadowOf(nm).getAllNotifications().get(0);
    }

    private int pref(String key) {
        // Counters read 0 when the key was never written.
        return app.getSharedPreferences("com.quadevan.store", Context.MODE_PRIVATE).getInt(key, 0);
    }

    private String clip() {
        return ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static void fire(PendingIntent pi) throws Exception {
        // Idling after send lets the broadcast or activity start it triggers take effect.
        pi.send();
        AppTestSupport.idle();
    }

    /** The tap of a notification opens MainActivity with the given navigateTo. */
    private void assertTapOpens(Notification n, String navigateTo) throws Exception {
        fire(n.contentIntent);
        // The tap starts an activity through the application, so the application's shadow holds
        // its intent.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(navigateTo, started.getStringExtra("navigateTo"));
    }

    private static void assertBadge(MainActivity a, int tab, int count) {
        // getBadge returns null when the tab has no badge, hence the null check first.
        BadgeDrawable badge = a.bottomNavigationView.getBadge(tab);
        assertNotNull(badge);
        assertTrue(badge.isVisible());
        assertEquals(count, badge.getNumber());
    }

    @Test
    public void messagePushNotifiesCountsBadgesAndCopiesOtp() throws Exception {
        MainActivity a = AppTestSupport.launch().get();
        push("title", "New Message", "body", "Your verification code is 482913", "thirdpartynumber", "13105550101");
        Notification n = of("13105550101");
        assertEquals("New Message", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your verification code is 482913", n.extras.getString(Notification.EXTRA_TEXT));
        // The first action copies; its title carries the code found in the body.
        Notification.Action copy = n.actions[0];
        assertEquals("Copy 482913", copy.title.toString());
        // Each message push raises the unread counter by one.
        assertEquals(1, pref("unreadMessages"));
        assertBadge(a, R.id.nav_messages, 1);

        // The copy action places only the code on the clipboard, not the whole body.
        fire(copy.actionIntent);
        assertEquals("482913", clip());
        assertTapOpens(n, "message");
    }

    @Test
    public void copyActionFollowsOtpRules() throws Exception {
        push("title", "Message", "body", "See you at 1234 Main St");
        // Digits without a code word give a plain "Copy", which copies the whole body.
        assertEquals("Copy", only().actions[0].title.toString()); // digits but no code word
        fire(only().actions[0].actionIntent);
        assertEquals("See you at 1234 Main St", clip());

        push("title", "Message", "body", "Your code is 12-345", "thirdpartynumber", "2");
        // The hyphen is dropped: "12-345" becomes the code 12345.
        assertEquals("Copy 12345", of("2").actions[0].title.toString());
        push("title", "Message", "body", "Enter the code we sent", "thirdpartynumber", "3");
        assertEquals("Copy", of("3").actions[0].title.toString()); // code word, no digits
        // All three message pushes count as unread, whether or not a code was found.
        assertEquals(3, pref("unreadMessages"));
    }

    @Test
    public void announcementNotifiesAndEachCopyKeepsItsOwnCode() throws Exception {
        AppTestSupport.launch();
        push("title", "Weekend offer", "body", "Half price calls this weekend");
        // A push without a sender number is shown as one notification with its own title.
        assertEquals("Weekend offer", only().extras.getString(Notification.EXTRA_TITLE));

        push("title", "New Message", "body", "Your code is 111222", "thirdpartynumber", "13105550101");
        push("title", "New Message", "body", "Your code is 333444", "thirdpartynumber", "13105550102");
        // The first sender's action still copies 111222 after the second push, so each
        // notification's intent keeps its own code.
        fire(of("13105550101").actions[0].actionIntent);
        assertEquals("111222", clip());
    }

    @Test
    public void voicemailMissedCallAndRatingPushes() throws Exception {
        MainActivity a = AppTestSupport.launch().get();
        push("title", "New Voicemail", "body", "Voicemail from 13105550101", "thirdpartynumber", "5");
        Notification vm = of("5");
        assertEquals("Voicemail from 13105550101", vm.extras.getString(Notification.EXTRA_TEXT));
        // Voicemail pushes use the voicemail icon and raise their own counter and tab badge.
        assertEquals(R.drawable.baseline_voicemail_24, vm.getSmallIcon().getResId());
        assertEquals(1, pref("voicemails"));
        assertBadge(a, R.id.nav_voicemails, 1);
        assertTapOpens(vm, "voicemails");

        push("title", "Missed call", "body", "You missed a call from 13105550101", "thirdpartynumber", "6");
        Notification missed = of("6");
        assertEquals("Missed call", missed.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(1, pref("missedcalls"));
        assertBadge(a, R.id.nav_missed, 1);
        assertTapOpens(missed, "missedcall");

        push("title", "We value your rating", "body", "showFeedbackDialog");
        // Still two notifications after the rating push: it adds none and only sets showRating.
        assertEquals(2, shadowOf(nm).getAllNotifications().size());
        assertEquals(1, pref("showRating"));
    }

    @Test
    public void doNotDisturbShowsNothingAndIncomingCallOpensCallScreen() {
        // With doNotDisturb set, neither push shows anything or opens the call screen, yet the
        // message is still counted.
        push("title", "Message", "body", "Hi there", "doNotDisturb", "1");
        push("title", "Call", "body", "Incoming call", "thirdpartynumber", "12025550188", "callerName", "Sam", "doNotDisturb", "1");
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(1, pref("unreadMessages"));

        // Without doNotDisturb, an incoming call starts the call screen with the caller's number
        // and name, not yet answered.
        push("title", "Call", "body", "Incoming call", "thirdpartynumber", "12025550188", "callerName", "Sam");
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(VoipCallsActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("12025550188", call.getStringExtra("callerNumber"));
        assertEquals("Sam", call.getStringExtra("displayName"));
        assertEquals("no", call.getStringExtra("answer"));

        // Without the permission, a message posts no notification.
        shadowOf(app).denyPermissions("android.permission.POST_NOTIFICATIONS");
        push("title", "Message", "body", "Hi again");
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }

    /** Signs the seed user in through the login screen. */
    private MainActivity signIn() throws Exception {
        MainActivity a = AppTestSupport.launch().get();
        // The device's push token as Firebase keeps it once registered, in the store of the FirebaseApp's
        // context (FirebaseApp and its token store outlive Robolectric's per-test app).
        Class<?> store = Class.forName("com.google.firebase.messaging.Store");
        java.lang.reflect.Field cached = com.google.firebase.messaging.FirebaseMessaging.class.getDeclaredField("store");
        cached.setAccessible(true);
        // The field is static, so null makes FirebaseMessaging build its store again and read the
        // token saved below.
        cached.set(null, null);
        com.google.firebase.FirebaseApp fa = com.google.firebase.FirebaseApp.getInstance();
        java.lang.reflect.Method save = store.getMethod("saveToken", String.class, String.class, String.class, String.class);
        save.setAccessible(true);
        java.lang.reflect.Constructor<?> make = store.getConstructor(Context.class);
        make.setAccessible(true);
        // Arguments: an empty subtype, the app's sender id, the token, and the installed version
        // code.
        save.invoke(make.newInstance(fa.getApplicationContext()), "", fa.getOptions().getGcmSenderId(),
                "fcm-test-token", Integer.toString(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode));
        // The action leads to the login form, whose fields are filled and submitted below.
        a.navController.navigate(R.id.homeToLogin);
        AppTestSupport.idle();
        ((android.widget.EditText) a.findViewById(R.id.emailAddress)).setText(server.seedEmail());
        ((android.widget.EditText) a.findViewById(R.id.loginPassword)).setText(server.seedPassword());
        a.findViewById(R.id.login).performClick();
        AppTestSupport.waitUntil("home", () -> a.navController.getCurrentDestination().getId() == R.id.boardingFragment);
        return a;
    }

    @Test
    public void replyFromNotificationSendsMessage() throws Exception {
        signIn();
        push("title", "New Message", "body", "Are you coming?", "thirdpartynumber", "13105550177");
        Notification.Action reply = null;
        // The reply action is the one carrying RemoteInputs.
        for (Notification.Action action : of("13105550177").actions)
            if (action.getRemoteInputs() != null) reply = action;
        assertNotNull("reply action", reply);
        // Only the first send fails with 500; the second reply goes through.
        server.failNext("POST", "sendoutsms/{mac_address}", 500);
        reply(reply, "First try");
        // The backend logs the request with its status, so the wait ends when the failed send has
        // been answered.
        AppTestSupport.waitUntil("failed send", () -> server.requests().stream().anyMatch(r -> r.startsWith("POST /sendoutsms") && r.endsWith("500")));
        // The short sleep lets background handling of the failure finish before idle runs its
        // main-thread work.
        Thread.sleep(200);
        AppTestSupport.idle();
        assertEquals("New Message", of("13105550177").extras.getString(Notification.EXTRA_TITLE)); // no confirmation

        reply(reply, "On my way");
        // A successful send replaces the notification under the same id with the title "Reply
        // sent".
        AppTestSupport.waitUntil("confirmation", () -> "Reply sent".equals(of("13105550177").extras.getString(Notification.EXTRA_TITLE)));
        String chats = server.snapshot(server.seedEmail()).get("chats").toString();
        // The chat holds only the reply that succeeded; the failed one is not stored.
        assertTrue(chats, chats.contains("On my way") && !chats.contains("First try"));
    }

    /** Types a reply into the notification's reply action and sends it. */
    private void reply(Notification.Action action, String text) throws Exception {
        Intent fill = new Intent();
        Bundle results = new Bundle();
        // The text is keyed by the first RemoteInput's result key, which is where the service
        // reads it.
        results.putCharSequence(action.getRemoteInputs()[0].getResultKey(), text);
        RemoteInput.addResultsToIntent(action.getRemoteInputs(), fill, results);
        // Sending with fill merges the results into the action's intent.
        action.actionIntent.send(app, 0, fill);
    }

    @Test
    public void newTokenIsSentForSignedInUserOnly() throws Exception {
        AppTestSupport.launch();
        // Before sign-in the new token must not reach the backend.
        Robolectric.buildService(PushNotificationService.class).create().get().onNewToken("token-out");
        // The IO dispatcher is not driven by idling the main looper, so a short real wait is used.
        Thread.sleep(300); // the update runs on the IO dispatcher
        signIn();
        Robolectric.buildService(PushNotificationService.class).create().get().onNewToken("token-new");
        SharedPreferences sp = app.getSharedPreferences("com.quadevan.store", Context.MODE_PRIVATE);
        // The device is addressed by the UNIQUE_ID stored on the phone; "?" stands in only if it
        // is missing, and then no request matches.
        String path = "PUT /fcm/devices/" + sp.getString("UNIQUE_ID", "?");
        AppTestSupport.waitUntil("token update", () -> server.requests().stream().anyMatch(r -> r.startsWith(path)));
        String devices = server.snapshot(server.seedEmail()).get("fcm_devices").toString();
        assertTrue(devices, devices.contains("token-new"));
        // Only the token received while signed in reaches the backend.
        assertTrue(devices, !devices.contains("token-out"));
    }
}
