/*
 * Tests outgoing and incoming calls end to end under Robolectric. Each test opens the keypad or
 * signs in, prepares permissions and the VoipCallsService binding, and starts a call from the
 * keypad or a push message. It then builds VoipCallsActivity from the app's recorded startActivity
 * intent and checks that screen against the call held by service.getCore(). Timed call events such
 * as answering and release only happen when later() advances the main looper's clock, while
 * audio-route changes are polled with AppTestSupport.waitUntil. The service field is set only by
 * deviceReadyForCalls, so a test must call that before reading service.
 */
package com.quadevan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.quadevan.app.firebasemessaging.PushNotificationService;
import com.quadevan.app.presentation.MainActivity;
import com.quadevan.app.presentation.incommingcall.presentation.VoipCallsActivity;
import com.quadevan.app.presentation.incommingcall.service.VoipCallsService;

import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.core.Account;
import org.linphone.core.AudioDevice;
import org.linphone.core.Call;
import org.linphone.core.Core;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

/** Keypad, the call screen through VoipCallsService, incoming calls, decline. */
@RunWith(RobolectricTestRunner.class)
public class CallsTest {
    /**
     * The instance whose binder the app receives from bindService, and where tests read the placed
     * or received call through getCore(). It stays null in tests that never call
     * deviceReadyForCalls.
     */
    private VoipCallsService service;

    @After
    public void resetLinphone() {
        // Clears Core's shared state so that cores started and incoming calls armed by one test do
        // not carry into the next. callWithoutMicrophoneIsNotPlaced depends on this, because it
        // expects getStandInStartedCores() to be empty.
        Core.standInReset();
    }

    /** The device as a call needs it: permissions granted, and the system's binding of VoipCallsService. */
    private void deviceReadyForCalls(Application app) {
        // RECORD_AUDIO is the grant the call screen checks before placing a call;
        // dialWithoutMicrophone skips this method so that the screen has to ask for it.
        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO", "android.permission.BLUETOOTH_CONNECT",
                "android.permission.READ_PHONE_STATE");
        // The test builds the service itself, so it holds the same object the app will bind to and
        // can inspect its Core directly.
        service = Robolectric.buildService(VoipCallsService.class).create().get();
        // Maps the service's component to this instance's onBind result, so that the app's
        // bindService for VoipCallsService connects to the service created above.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VoipCallsService.class), service.onBind(new Intent()));
    }

    /** Opens the call screen the app asked for with its last startActivity. */
    private static VoipCallsActivity openCallScreen(Application app) {
        Intent next;
        // Skips started intents that have no component (implicit ones) and stops at the first
        // explicit intent; next is null once the queue is empty, which the assert below reports.
        do next = shadowOf(app).getNextStartedActivity(); while (next != null && next.getComponent() == null);
        assertNotNull("call screen started", next);
        assertEquals(VoipCallsActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric's keyguard calls requestDismissKeyguard's (null) callback unless the screen is locked.
        shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        // Builds the activity from the app's own intent so that it receives the extras the app
        // set; setup() takes it through create, start and resume.
        VoipCallsActivity call = Robolectric.buildActivity(VoipCallsActivity.class, next).setup().get();
        AppTestSupport.idle();
        return call;
    }

    private static String text(android.app.Activity a, int id) {
        // Reads the text of the view with the given id in the given activity; it throws
        // ClassCastException if that view is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void later(long ms) {
        // Advances the paused main looper's clock by ms and runs every task due by then. Without
        // this call, the call's scheduled state changes and the timer text never advance.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static MainActivity keypad() {
        // Fails unless the dialer card leads to the keypad destination, so a test that starts here
        // is known to be on the keypad.
        MainActivity a = AppTestSupport.signInSeedUser();
        a.findViewById(R.id.dialerCard).performClick();
        AppTestSupport.idle();
        assertEquals(R.id.nav_keypad, a.navController.getCurrentDestination().getId());
        return a;
    }

    /** Presses the keypad's cards by the digit each one enters (see DialerClickListener). */
    private static void press(MainActivity a, String digits) {
        int[] keys = {R.id.starCard, R.id.hashCard, R.id.digit1Card, R.id.digit2Card, R.id.digit3Card, R.id.digit4Card,
                R.id.digit5Card, R.id.digit6Card, R.id.digit7Card, R.id.digit8Card};
        // Each character is looked up by its index in "1234567890", and that index picks the card
        // from keys. So '1' gives index 0 (starCard), '4' gives 3 (digit1Card) and '0' gives 9
        // (digit8Card). The array order follows the digit each card enters, not its id name. Any
        // other character gives index -1 and throws ArrayIndexOutOfBoundsException.
        for (char c : digits.toCharArray()) a.findViewById(keys["1234567890".indexOf(c)]).performClick();
    }

    @Test
    public void dialFromKeypadConnectsAndEnds() {
        MainActivity a = keypad();
        deviceReadyForCalls(a.getApplication());
        press(a, "4155551234");
        // Ten digits are shown in the US national format.
        assertEquals("(415) 555-1234", text(a, R.id.dialedNumberTv));
        // In this test, tapping pasteCard is what places the call.
        a.findViewById(R.id.pasteCard).performClick();
        VoipCallsActivity call = openCallScreen(a.getApplication());
        // The call screen shows the number with the +1 country code, and the SIP username carries
        // the same digits in E.164 form.
        assertEquals("+1 415-555-1234", text(call, R.id.text1));
        assertEquals("Ringing…", text(call, R.id.text3));
        Call sip = service.getCore().getCurrentCall();
        assertEquals("+14155551234", sip.getRemoteAddress().getUsername());

        // After 1000 ms of looper time the call is in StreamsRunning and the timer starts at
        // 00:00; the next 2000 ms move it to 00:02.
        later(1000); // the remote party answers
        assertEquals(Call.State.StreamsRunning, sip.getState());
        assertEquals("00:00", text(call, R.id.text3));
        later(2000);
        assertEquals("00:02", text(call, R.id.text3));

        call.findViewById(R.id.card7).performClick(); // mute
        AppTestSupport.idle();
        assertTrue(sip.getMicrophoneMuted());
        // Checks that the mute toggle swapped the icon, by reading the resource the drawable was
        // created from.
        assertEquals(R.drawable.ic_mic_off, shadowOf(((android.widget.ImageView) call.findViewById(R.id.image3)).getDrawable()).getCreatedFromResId());
        call.findViewById(R.id.card7).performClick(); // unmute
        AppTestSupport.idle();
        assertFalse(sip.getMicrophoneMuted());

        call.findViewById(R.id.card6).performClick(); // speaker
        // The speaker switch finishes in background work, so this polls for both the route and the
        // indicator image instead of advancing the looper.
        AppTestSupport.waitUntil("speaker", () -> sip.getOutputAudioDevice().getType() == AudioDevice.Type.Speaker
                && call.findViewById(R.id.image1).getVisibility() == View.VISIBLE);
        long settled = System.currentTimeMillis() + 500; // the route's background work ends (a user taps again later)
        AppTestSupport.waitUntil("route applied", () -> System.currentTimeMillis() > settled);
        call.findViewById(R.id.card6).performClick(); // back to the earpiece
        AppTestSupport.waitUntil("earpiece", () -> sip.getOutputAudioDevice().getType() == AudioDevice.Type.Earpiece
                && call.findViewById(R.id.image5).getVisibility() == View.VISIBLE);

        call.findViewById(R.id.card8).performClick(); // hang up
        // Hanging up needs looper time before the call reaches Released and the activity finishes.
        later(3000);
        assertEquals(Call.State.Released, sip.getState());
        assertTrue(call.isFinishing());
    }

    /** Dials 4155551234 from the keypad while the microphone is not granted; the call screen asks for it. */
    private VoipCallsActivity dialWithoutMicrophone(MainActivity a) {
        press(a, "4155551234");
        a.findViewById(R.id.pasteCard).performClick();
        VoipCallsActivity call = openCallScreen(a.getApplication());
        // Without the RECORD_AUDIO grant, the first permission the call screen requests is
        // RECORD_AUDIO.
        assertEquals("android.permission.RECORD_AUDIO", shadowOf(call).getLastRequestedPermission().requestedPermissions[0]);
        return call;
    }

    @Test
    public void callWithoutMicrophoneIsNotPlaced() {
        MainActivity a = keypad();
        VoipCallsActivity call = dialWithoutMicrophone(a);
        ShadowActivity.PermissionsRequest asked = shadowOf(call).getLastRequestedPermission();
        // Feeds a denial back under the same request code, as the system would.
        call.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        AppTestSupport.idle();
        android.app.AlertDialog denied = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button of the denial dialog abandons the call, and the screen finishes
        // within 2000 ms.
        denied.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        later(2000);
        assertTrue(call.isFinishing());
        // No Core was started, which shows the call never reached the SIP layer.
        assertTrue(Core.getStandInStartedCores().isEmpty());
    }

    @Test
    public void callIsPlacedOnceMicrophoneIsGranted() {
        MainActivity a = keypad();
        VoipCallsActivity call = dialWithoutMicrophone(a);
        ShadowActivity.PermissionsRequest asked = shadowOf(call).getLastRequestedPermission();
        // The grant is given before the result is delivered, so the service that places the call
        // finds RECORD_AUDIO already granted.
        deviceReadyForCalls(a.getApplication());
        call.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        AppTestSupport.idle();
        Call sip = service.getCore().getCurrentCall();
        assertNotNull("call placed after the grant", sip);
        assertEquals("+14155551234", sip.getRemoteAddress().getUsername());
        assertEquals("Ringing…", text(call, R.id.text3));
    }

    /** With no own number stored, the call screen's service registers no account for an empty number. */
    @Test
    public void callWithoutStoredNumberRegistersNoAccount() {
        MainActivity a = keypad();
        // Removes both stored own-number keys, so the service has no number to register an account
        // with.
        a.getSharedPreferences("com.quadevan.store", 0).edit().remove("number").remove("fakeNumber").commit();
        deviceReadyForCalls(a.getApplication());
        press(a, "4155551234");
        a.findViewById(R.id.pasteCard).performClick();
        openCallScreen(a.getApplication());
        // Every account must carry a non-empty identity username. With no accounts at all, the
        // loop passes.
        for (Account account : service.getCore().getAccountList()) {
            org.linphone.core.Address identity = account.getParams().getIdentityAddress();
            String user = identity == null ? null : identity.getUsername();
            assertTrue("account for " + user, user != null && !user.isEmpty());
        }
    }

    private static void push(Application app, String number, String name) {
        PushNotificationService push = Robolectric.buildService(PushNotificationService.class).create().get();
        // Builds a data message with title, body, thirdpartynumber and callerName, and hands it
        // straight to onMessageReceived, as if a push had arrived.
        push.onMessageReceived(new RemoteMessage.Builder("sender@fcm").addData("title", "Call").addData("body", "Incoming call")
                .addData("thirdpartynumber", number).addData("callerName", name).build());
        AppTestSupport.idle();
    }

    @Test
    public void incomingCallIsAnswered() {
        MainActivity a = AppTestSupport.signInSeedUser();
        deviceReadyForCalls(a.getApplication());
        // Armed before the push, so the incoming call from that number appears at the Core's next
        // registration.
        Core.simulateIncomingCallOnNextRegistration("12025550188");
        push(a.getApplication(), "12025550188", "Sam");
        VoipCallsActivity call = openCallScreen(a.getApplication());
        assertEquals("Incoming call", text(call, R.id.text3));
        // card2 is visible only while the call is ringing in; once the call is answered it is
        // GONE.
        assertEquals(View.VISIBLE, call.findViewById(R.id.card2).getVisibility());
        Call sip = service.getCore().getCalls()[0];
        assertEquals(Call.State.IncomingReceived, sip.getState());

        call.findViewById(R.id.card1).performClick(); // answer
        AppTestSupport.idle();
        assertEquals(Call.State.StreamsRunning, sip.getState());
        assertEquals(View.GONE, call.findViewById(R.id.card2).getVisibility());
        later(1000);
        // The timer counts from the answer, so 1000 ms of looper time shows 00:01.
        assertEquals("00:01", text(call, R.id.text3));
    }

    private static void send(android.app.PendingIntent intent) {
        try {
            intent.send();
        } catch (android.app.PendingIntent.CanceledException e) {
            // Turns the checked exception into a test failure, so callers need no throws clause.
            throw new AssertionError(e);
        }
        AppTestSupport.idle();
    }

    @Test
    public void incomingCallIsDeclined() {
        MainActivity a = AppTestSupport.signInSeedUser();
        Application app = a.getApplication();
        deviceReadyForCalls(app);
        // In the background a push posts the incoming-call notification instead of opening the screen.
        ActivityManager.RunningAppProcessInfo bg = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        // With the app's only process marked IMPORTANCE_CACHED, the app counts as backgrounded, so
        // the push posts notification 1024 instead of starting the call screen.
        bg.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(bg));
        push(app, "12025550188", "Sam");
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        Notification n = shadowOf(nm).getNotification(1024);
        assertEquals("Decline", n.actions[0].title.toString());
        // Fires the Decline action, which must cancel notification 1024 and leave no notification
        // channel whose id contains incoming_calls.
        send(n.actions[0].actionIntent);
        assertNull(shadowOf(nm).getNotification(1024));
        assertTrue(nm.getNotificationChannels().stream().noneMatch(c -> c.getId().contains("incoming_calls")));

        // The next call is opened from its notification and declined on the call screen.
        Core.simulateIncomingCallOnNextRegistration("12025550188");
        push(app, "12025550188", "Sam");
        // The notification's content intent is what asks for the call screen, which openCallScreen
        // then picks up from the started activities.
        send(shadowOf(nm).getNotification(1024).contentIntent);
        VoipCallsActivity call = openCallScreen(app);
        Call sip = service.getCore().getCalls()[0];
        // card10 declines the call from the call screen; 3000 ms of looper time lets the call
        // reach Released.
        call.findViewById(R.id.card10).performClick();
        later(3000);
        assertEquals(Call.State.Released, sip.getState());
        assertTrue(call.isFinishing());
    }

    @Test
    public void emptyOrInvalidNumberIsRefused() {
        MainActivity a = keypad();
        // Nothing typed yet, so the empty number is refused with a toast.
        a.findViewById(R.id.pasteCard).performClick();
        assertEquals("Please enter a valid phone number", ShadowToast.getTextOfLatestToast());
        // Five digits are also refused, with the same toast.
        press(a, "12345");
        a.findViewById(R.id.pasteCard).performClick();
        assertEquals("Please enter a valid phone number", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.contactsButton).performClick(); // backspace
        // Backspace drops the last digit, so "12345" becomes "1234".
        assertEquals("1234", text(a, R.id.dialedNumberTv));
        Intent next;
        // Drains every started activity; none of them may be the call screen.
        while ((next = shadowOf(a.getApplication()).getNextStartedActivity()) != null) {
            assertTrue(next.getComponent() == null || !next.getComponent().getClassName().equals(VoipCallsActivity.class.getName()));
        }
    }
}
