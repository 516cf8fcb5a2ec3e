/*
 * Drives the settings screen end to end under Robolectric against a backend server shared by the
 * JVM. Each test creates a fresh user, opens settings from the profile, taps a row to raise its
 * bottom sheet, and checks the result in the server's snapshot of the user, on screen and in
 * toasts. Server calls are judged only from request-log entries past the count taken when the test
 * instance was built. Failures are forced with failNext on the next matching call. Results are
 * awaited with waitUntil rather than asserted after a single idle.
 */
package com.quadevan.app;

import static com.quadevan.app.AppTestSupport.idle;
import static com.quadevan.app.AppTestSupport.waitUntil;
import static com.quadevan.app.ProfileTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.google.gson.JsonObject;
import com.quadevan.app.presentation.MainActivity;
import com.quadevan.app.presentation.fragments.userProfile.fragments.SettingsFragment;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

/** The settings screen, reached from the profile. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProfileTest.CachedFcmToken.class)
public class SettingsTest {
    private final BackendServer b = AppTestSupport.backend();
    private MainActivity a;
    private String email;

    /**
     * Sets email and a, which user(), field() and every row click rely on, so each test calls this
     * first or sets both itself.
     */
    private SettingsFragment openSettings() {
        email = freshUser();
        a = openProfile(email, PASS);
        a.findViewById(R.id.deleteAccount).performClick(); // the "Settings" row
        idle();
        return (SettingsFragment) current(a);
    }

    private JsonObject user() { return b.snapshot(email); }

    /**
     * Returns null when the stored value is JSON null instead of failing in getAsString; it takes
     * two snapshots, one for the check and one for the value.
     */
    private String field(String key) { return user().get(key).isJsonNull() ? null : user().get(key).getAsString(); }

    /**
     * Initialised per test instance and after b, so it holds the request count at the start of
     * each test, and asked() looks only past it.
     */
    private final int before = b.requests().size();

    /** Whether this test's run sent the call (the stand-in serves the whole JVM). */
    private boolean asked(String call) {
        List<String> all = b.requests();
        // Entries begin with method and path, so a prefix such as GET /setcallforward matches
        // whatever query or id follows.
        return all.subList(before, all.size()).stream().anyMatch(r -> r.startsWith(call));
    }

    @Test
    public void callForwardingIsSetAndUnset() {
        openSettings();
        a.findViewById(R.id.cardView1Button).performClick();
        Dialog sheet = dialog();
        // Lets the sheet's read of the current setting go out before the switch and number are
        // changed.
        waitUntil("current state read", () -> asked("GET /getcallforward/"));
        SwitchCompat on = sheet.findViewById(R.id.searchSwitch);
        EditText number = sheet.findViewById(R.id.inputText);
        on.setChecked(true);
        number.setText("");
        sheet.findViewById(R.id.alertSaveButton).performClick(); // empty number: refused
        idle();
        // Refusal means no set call at all; the sheet stays open with focus on the number field.
        assertFalse(asked("GET /setcallforward"));
        assertTrue(sheet.isShowing() && number.hasFocus());

        number.setText("4155550199");
        sheet.findViewById(R.id.alertSaveButton).performClick();
        // The server stores the number under callforwarding; the sheet then closes with a success
        // toast.
        waitUntil("forwarding set", () -> "4155550199".equals(field("callforwarding")));
        waitUntil("sheet closed", () -> !sheet.isShowing());
        assertEquals("Call forwarding set successfully", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.cardView1Button).performClick();
        Dialog again = dialog();
        SwitchCompat on2 = again.findViewById(R.id.searchSwitch);
        // Reopening must show the stored state read back from the server: switch on and the saved
        // number filled in.
        waitUntil("stored number shown", () -> on2.isChecked()
                && "4155550199".equals(((EditText) again.findViewById(R.id.inputText)).getText().toString()));
        // Turning the switch off is enough to unset forwarding; no save tap follows, and the
        // server value returns to JSON null.
        on2.setChecked(false);
        waitUntil("forwarding unset", () -> user().get("callforwarding").isJsonNull());
        waitUntil("toast", () -> "Call forwarding disabled".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void callerIdNameIsSaved() {
        openSettings();
        a.findViewById(R.id.cardView10Button).performClick();
        Dialog sheet = dialog();
        EditText name = sheet.findViewById(R.id.input);
        name.setText("12345");
        sheet.findViewById(R.id.alertSaveButton).performClick(); // no letters: refused
        idle();
        assertEquals("Name don't contain alphabet!", ShadowToast.getTextOfLatestToast());
        name.setText("Tess Pro");
        sheet.findViewById(R.id.alertSaveButton).performClick();
        // A name containing letters is saved to the user's cnam field and the sheet closes.
        waitUntil("name saved", () -> "Tess Pro".equals(field("cnam")));
        waitUntil("sheet closed", () -> !sheet.isShowing());
    }

    @Test
    public void spamFilterTogglesOnTheServer() {
        openSettings();
        a.findViewById(R.id.cardView2Button).performClick();
        Dialog sheet = dialog();
        SwitchCompat sw = sheet.findViewById(R.id.spamFilterSwitch);
        idle();
        // A fresh user starts with the filter off.
        assertFalse(sw.isChecked());
        // The switch saves on its own: checking it sets no_spam_filter on the server and closes
        // the sheet.
        sw.setChecked(true);
        waitUntil("filter on", () -> user().get("no_spam_filter").getAsBoolean());
        waitUntil("sheet closed", () -> !sheet.isShowing());

        a.findViewById(R.id.cardView2Button).performClick();
        SwitchCompat sw2 = dialog().findViewById(R.id.spamFilterSwitch);
        // A new sheet must load the stored true value before it is switched back off.
        waitUntil("stored state shown", sw2::isChecked);
        sw2.setChecked(false);
        waitUntil("filter off", () -> !user().get("no_spam_filter").getAsBoolean());
    }

    /** Records for the given seconds; the microphone is simulated by writing the recorder's output file. */
    private void record(SettingsFragment f, Dialog sheet, int seconds) throws IOException {
        sheet.findViewById(R.id.recordCard).performClick();
        // Waits for the fragment's recorder field to be set, which marks recording as started.
        waitUntil("recording", () -> f.recorder != null);
        idle();
        // Advances the main looper's clock by the given seconds so the recording's elapsed time
        // reaches that length.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        // With no microphone, 2048 zero bytes are written to the recorder's file so there is
        // something to upload.
        try (FileOutputStream out = new FileOutputStream(f.getRecordingFilePath())) { out.write(new byte[2048]); }
        sheet.findViewById(R.id.recordCard).performClick();
        idle();
    }

    @Test
    public void recordedGreetingIsUploaded() throws IOException {
        // Granted before the screen opens, so tapping record never stops at a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        SettingsFragment f = openSettings();
        a.findViewById(R.id.cardView9Button).performClick();
        Dialog sheet = dialog();
        record(f, sheet, 3);
        sheet.findViewById(R.id.cardView).performClick(); // too short: not sent
        idle();
        // A three-second take is not uploaded; the eight-second one below is.
        assertFalse(asked("POST /vmgreeting"));

        record(f, sheet, 8);
        sheet.findViewById(R.id.cardView).performClick();
        // The upload is stored as the user's greeting with the file name greeting.mp3.
        waitUntil("greeting stored", () -> !user().get("greeting").isJsonNull());
        assertEquals("greeting.mp3", user().getAsJsonObject("greeting").get("file_name").getAsString());
        waitUntil("sheet closed", () -> !sheet.isShowing());
    }

    @Test
    public void ringtoneChoiceIsKept() {
        openSettings();
        Spinner spinner = a.findViewById(R.id.spinner);
        assertEquals(8, spinner.getCount());
        frame();
        spinner.setSelection(3, true); // (Robolectric's one-argument form reports no selected view)
        frame();
        // Position 3 is saved as ringtone_3.wav under the ringtone key of the com.quadevan.store
        // preferences.
        assertEquals("ringtone_3.wav", a.getSharedPreferences("com.quadevan.store", 0).getString("ringtone", null));
        // Leaving settings and reopening it checks that the saved choice comes back as the
        // spinner's selection.
        a.navController.popBackStack();
        idle();
        a.findViewById(R.id.deleteAccount).performClick();
        idle();
        assertEquals(3, ((Spinner) a.findViewById(R.id.spinner)).getSelectedItemPosition());
    }

    @Test
    public void wipingCallsClearsTheHistory() {
        openSettings();
        b.addCallLog(email, "14155550123", false, 30);
        a.findViewById(R.id.cardView4Button).performClick();
        Dialog sheet = dialog();
        // Only the next matching GET fails with 500: the error toast shows and the call log is
        // kept, then a second confirm goes through.
        b.failNext("GET", "dontshowall/{category}", 500);
        sheet.findViewById(R.id.deleteConfirmButton).performClick();
        waitUntil("error", () -> "Error deleting data.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, user().getAsJsonArray("call_logs").size());

        sheet.findViewById(R.id.deleteConfirmButton).performClick();
        waitUntil("calls wiped", () -> user().getAsJsonArray("call_logs").size() == 0);
        waitUntil("sheet closed", () -> !sheet.isShowing());
    }

    @Test
    public void wipingAllDataClearsTheLocalCopy() {
        // Signs in directly instead of using openSettings, so the call already exists on the
        // server when the missed-calls screen syncs it into the local database.
        email = freshUser();
        b.addCallLog(email, "14155550123", false, 30);
        a = signIn(email, PASS);
        // The dialer and then the missed-calls tab are opened, which fills tbl_call_logs in
        // communication.db.
        a.findViewById(R.id.dialerCard).performClick();
        idle();
        ((BottomNavigationView) a.findViewById(R.id.content_view)).setSelectedItemId(R.id.nav_missed);
        // rows() throws while the database or table does not exist yet, so that counts as not
        // synced.
        waitUntil("calls synced", () -> {
            try {
                return rows(a, "communication.db", "tbl_call_logs") == 1;
            } catch (RuntimeException notCreatedYet) {
                return false;
            }
        });
        current(a).getView().findViewById(R.id.firstCard).performClick(); // the profile card
        waitUntil("profile", () -> a.findViewById(R.id.deleteAccount) != null);
        a.findViewById(R.id.deleteAccount).performClick();
        idle();
        // The wipe-all row; on success both the server's call logs and the local table end up
        // empty.
        a.findViewById(R.id.cardView5Button).performClick();
        Dialog sheet = dialog();
        sheet.findViewById(R.id.deleteConfirmButton).performClick();
        waitUntil("server wiped", () -> user().getAsJsonArray("call_logs").size() == 0);
        // Stops on either outcome, sheet closed or error toast, so a failure is reported by the
        // assertion below rather than by a wait timeout.
        waitUntil("answer", () -> !sheet.isShowing() || "Error deleting data.".equals(ShadowToast.getTextOfLatestToast()));
        assertNotEquals("Error deleting data.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(a, "communication.db", "tbl_call_logs"));
    }

    @Test
    public void deletingTheAccountEndsAtSignIn() {
        openSettings();
        a.findViewById(R.id.cardView3Button).performClick();
        Dialog sheet = dialog();
        // The next delete call fails with 500: some toast appears, the user stays on the server
        // and the screen stays on settings.
        b.failNext("GET", "user/delete", 500);
        sheet.findViewById(R.id.deleteConfirmButton).performClick();
        waitUntil("refused", () -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(b.userExists(email));
        assertEquals(R.id.settingsFragment, dest(a));

        a.findViewById(R.id.cardView3Button).performClick();
        dialog().findViewById(R.id.deleteConfirmButton).performClick();
        // On success the app lands on sign-in, the server user is gone, the logged-in flag is
        // false and UserInfoTable is empty.
        waitUntil("at sign-in", () -> dest(a) == R.id.connectFragment);
        assertFalse(b.userExists(email));
        assertFalse(flag("isUserLoggedIn", true));
        assertEquals(0, rows(a, "userInfo.db", "UserInfoTable"));
    }
}
