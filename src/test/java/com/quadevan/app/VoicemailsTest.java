/*
 * Drives the app's voicemail tab under Robolectric against BackendServer and checks both the
 * screen and what the server holds afterwards. Each test signs the seed user in, opens the
 * voicemail tab, and then reads rows, the detail sheet and started intents from the UI. It checks
 * the resulting voicemails, blocked numbers and request log through snapshots of the server. Most
 * tests go through arrives(), which waits for the first sync, adds a voicemail on the server,
 * delivers a push through the messaging service and waits for its row. The waitUntil wrapper adds
 * the visible screen texts and the request log to any timeout message.
 */
package com.quadevan.app;

import static com.quadevan.app.AppTestSupport.idle;
import static com.quadevan.app.AppTestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonElement;
import com.quadevan.app.presentation.MainActivity;
import com.quadevan.app.presentation.fragments.home.fragments.vmScreen.VoiceMailsFragment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubs.backend.BackendServer;

/** The voicemail inbox. */
@RunWith(RobolectricTestRunner.class)
public class VoicemailsTest {
    /**
     * The helpers read the seed user's voicemails, blocked numbers and request log back from this
     * server to see what the app sent.
     */
    private final BackendServer server = AppTestSupport.backend();
    /**
     * Null until openVoicemails runs, so fragment(), row() and the timeout message in waitUntil
     * all need openVoicemails or arrives to run first.
     */
    private MainActivity a;

    /** Signs the seed user in through the login screen, then home -> keypad -> the voicemail tab. */
    private void openVoicemails() {
        a = AppTestSupport.signInSeedUser();
        // Idling after each navigation step lets its fragment transaction run before the next view
        // lookup.
        a.findViewById(R.id.dialerCard).performClick();
        idle();
        ((BottomNavigationView) a.findViewById(R.id.content_view)).setSelectedItemId(R.id.nav_voicemails);
        idle();
    }

    /** AppTestSupport.waitUntil, telling what the screen and the stand-in show when it times out. */
    private void waitUntil(String what, java.util.function.BooleanSupplier condition) {
        try {
            AppTestSupport.waitUntil(what, condition);
        } catch (AssertionError e) {
            // Keeps the original error as the cause and adds what was on screen and what the app
            // requested.
            throw new AssertionError(e.getMessage() + "; screen " + visibleTexts(a.getWindow().getDecorView()) + "; requests " + server.requests(), e);
        }
    }

    private VoiceMailsFragment fragment() {
        Fragment host = a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The voicemail screen is the primary navigation fragment of the host's child fragment
        // manager; the cast fails if another tab is showing.
        return (VoiceMailsFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The inbox row that shows {@code text}, scrolled into view, or null. */
    private View row(String text) {
        RecyclerView rv = fragment().getView().findViewById(R.id.captionText);
        for (int p = 0; p < rv.getAdapter().getItemCount(); p++) {
            // Only laid-out rows are children of the RecyclerView, so each position is scrolled to
            // and idled before the attached children are searched.
            rv.scrollToPosition(p);
            idle();
            for (int i = 0; i < rv.getChildCount(); i++)
                if (visibleTexts(rv.getChildAt(i)).contains(text)) return rv.getChildAt(i);
        }
        // Null once every adapter position has been scrolled to and no child showed the text; the
        // tests use this to tell that a row is gone.
        return null;
    }

    /** The stand-in's voicemail (as JSON text) of the seed user from {@code from}, or "". */
    private String serverVoicemail(String from) {
        // Compares call_from exactly, so callers must pass the number as stored, such as
        // "13105550202", not the formatted "+1 (310) 555-0202".
        for (JsonElement v : server.snapshot(server.seedEmail()).getAsJsonArray("voicemails"))
            if (v.getAsJsonObject().get("call_from").getAsString().equals(from)) return v.toString();
        // The tests treat the empty result as "no longer on the server".
        return "";
    }

    private long count(String request) {
        // Prefix match against request log lines such as "POST /hidevoicemail".
        return server.requests().stream().filter(r -> r.startsWith(request)).count();
    }

    /** Waits for the inbox's first sync to show its rows or its empty state. */
    private void synced() {
        // Either rows or the visible subtitleText count as synced, because an empty inbox never
        // gets rows.
        waitUntil("first sync", () -> fragment().getVoicemailAdapter().getItemCount() > 0
                || fragment().getBinding().subtitleText.getVisibility() == View.VISIBLE);
    }

    /** Opens the inbox after its first sync, then a voicemail from {@code from} arrives with its push; returns its row. */
    private View arrives(String from, String transcript, String shown) {
        openVoicemails();
        // Waiting for the first load before the voicemail is added means the row checked below
        // comes from a later refresh, not from that first load.
        synced();
        server.addVoicemail(server.seedEmail(), from, 12, transcript);
        java.util.Map<String, String> push = new java.util.HashMap<>();
        push.put("title", "Voicemail");
        push.put("body", "New voicemail from " + from);
        // The push is delivered by calling onMessageReceived directly on a service built by
        // Robolectric, with only a data payload (title and body).
        org.robolectric.Robolectric.setupService(com.quadevan.app.firebasemessaging.PushNotificationService.class)
                .onMessageReceived(new com.google.firebase.messaging.RemoteMessage.Builder("app").setData(push).build());
        waitUntil("row", () -> row(shown) != null);
        return row(shown);
    }

    private File mp3Of(String from) {
        // The downloaded file lives under the app's external files directory and is named by the
        // mp3_file value the server stores.
        return new File(a.getExternalFilesDir(null), com.google.gson.JsonParser.parseString(serverVoicemail(from)).getAsJsonObject().get("mp3_file").getAsString());
    }

    @Test
    public void inboxListsTheStandInVoicemails() {
        server.addVoicemail(server.seedEmail(), "13105550201", 75, null);
        openVoicemails();
        waitUntil("row", () -> row("+1 (310) 555-0201") != null);
        // A duration of 75 is expected to be shown as "1 min".
        assertTrue(visibleTexts(row("+1 (310) 555-0201")).contains("1 min"));
        EditText search = fragment().getView().findViewById(R.id.listView);
        search.setText("5550201");
        waitUntil("found", () -> ((RecyclerView) fragment().getView().findViewById(R.id.captionText)).getAdapter().getItemCount() == 2);
        search.setText("no such caller");
        idle();
        // Shows that a search with no match makes the valueText view visible.
        assertEquals(View.VISIBLE, fragment().getView().findViewById(R.id.valueText).getVisibility());
    }

    @Test
    public void openedVoicemailIsSeenDownloadedPlayedAndShared() {
        // Every data source reports 12000 ms with no preparation delay, so the MediaPlayer can
        // prepare and play under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(12_000, 0));
        server.addVoicemail(server.seedEmail(), "13105550200", 5, null); // an inbox synced before: only later arrivals are new
        View row = arrives("13105550202", "Please call me about the invoice", "+1 (310) 555-0202");
        // cardSecond marks the voicemail as unseen; the wait below expects it to go after the
        // sheet is opened.
        assertEquals(View.VISIBLE, row.findViewById(R.id.cardSecond).getVisibility());
        row.findViewById(R.id.cardFirst).performClick();
        idle();
        // The detail sheet is the most recently shown dialog; its views are looked up through its
        // decor view.
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(visibleTexts(sheet).contains("Please call me about the invoice"));
        waitUntil("seen", () -> row("+1 (310) 555-0202").findViewById(R.id.cardSecond).getVisibility() == View.GONE);
        File mp3 = mp3Of("13105550202");
        sheet.findViewById(R.id.clPlayPauseId).performClick();
        // The download counts as done only when the file has bytes and the server has recorded
        // vm_download as 1.
        waitUntil("downloaded", () -> mp3.length() > 0 && serverVoicemail("13105550202").contains("\"vm_download\":1"));
        // After the download, the next click starts playback and the one after pauses it.
        sheet.findViewById(R.id.clPlayPauseId).performClick();
        assertTrue(fragment().getMediaPlayer().isPlaying());
        sheet.findViewById(R.id.clPlayPauseId).performClick();
        assertFalse(fragment().getMediaPlayer().isPlaying());
        sheet.findViewById(R.id.clInfoId).performClick();
        // The share goes through a chooser, so the intent that carries the file is the chooser's
        // EXTRA_INTENT; its stream is a FileProvider URI of the downloaded file.
        Intent share = Shadows.shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content://com.quadevan.app.fileprovider/external_files/" + mp3.getName(), share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        sheet.findViewById(R.id.clCallbackId).performClick();
        // Call back starts an activity with the formatted number in the "callingNumber" extra.
        assertEquals("+1 (310) 555-0202", Shadows.shadowOf(a).getNextStartedActivity().getStringExtra("callingNumber"));
    }

    @Test
    public void failedDownloadAndDeleteKeepTheVoicemail() {
        View row = arrives("13105550205", null, "+1 (310) 555-0205");
        row.findViewById(R.id.cardFirst).performClick();
        idle();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Only the next matching download request fails, here with 404.
        server.failNext("GET", "getvm/{mp3_file}", 404);
        sheet.findViewById(R.id.clPlayPauseId).performClick();
        waitUntil("error card", () -> fragment().getView().findViewById(R.id.tertiaryCard).getVisibility() == View.VISIBLE);
        // A failed download must leave no file behind.
        assertFalse(mp3Of("13105550205").exists());
        // The sheet is dismissed so that the row's delete action can be clicked.
        ShadowDialog.getLatestDialog().dismiss();
        server.failNext("POST", "hidevoicemail/{mac_address}", 500);
        // The count is taken first so that the wait only sees the hide request this click sends.
        long hides = count("POST /hidevoicemail");
        row("+1 (310) 555-0205").findViewById(R.id.cardFourth).performClick();
        waitUntil("answered", () -> count("POST /hidevoicemail") > hides);
        idle();
        // After the 500, the row must still show and the server must still hold the voicemail.
        assertTrue(row("+1 (310) 555-0205") != null && !serverVoicemail("13105550205").isEmpty());
    }

    @Test
    public void deletedVoicemailIsGoneHereAndOnServer() {
        arrives("13105550203", null, "+1 (310) 555-0203").findViewById(R.id.cardFourth).performClick();
        // The server side is checked first, then the row disappearing from the list.
        waitUntil("hidden", () -> serverVoicemail("13105550203").isEmpty());
        waitUntil("gone", () -> row("+1 (310) 555-0203") == null);
    }

    /** The device's contacts: one saved with two spaces in its name. */
    public static class DeviceContacts extends ContactsTest.DeviceContacts {
        @Override protected Object[][] contacts() { return new Object[][] {{"Ann  Lee", "(310) 555-0206"}}; }
    }

    @Test
    public void contactNamedWithTwoSpacesShowsInitialsTimeAndDeletes() {
        // Registers the fake contacts at the contacts authority before the voicemail arrives.
        Robolectric.buildContentProvider(DeviceContacts.class).create("com.android.contacts");
        arrives("3105550206", null, "+1 (310) 555-0206");
        Shadows.shadowOf(a.getApplication()).grantPermissions("android.permission.READ_CONTACTS");
        ((BottomNavigationView) a.findViewById(R.id.content_view)).setSelectedItemId(R.id.nav_keypad);
        idle();
        a.findViewById(R.id.deleteButton).performClick(); // "Contacts"
        waitUntil("contacts", () -> visibleTexts(a.findViewById(R.id.contactsRecyclerView)).contains("Ann  Lee"));
        // Going back from the contacts list returns to the keypad before the voicemail tab is
        // selected again.
        a.getOnBackPressedDispatcher().onBackPressed();
        idle();
        ((BottomNavigationView) a.findViewById(R.id.content_view)).setSelectedItemId(R.id.nav_voicemails);
        // Once the contacts are loaded, the row shows the contact's name in place of the number.
        waitUntil("named row", () -> row("Ann  Lee") != null);
        View row = row("Ann  Lee");
        String time = ((TextView) row.findViewById(R.id.monthText)).getText().toString();
        // "Ann  Lee" must give "AL": the double space must not add an empty word or a blank
        // initial.
        assertEquals("AL", ((TextView) row.findViewById(R.id.contactInitials)).getText().toString());
        // Expects a clock time such as "9:05" followed by anything, not a date.
        assertTrue("time " + time, time.matches("\\d{1,2}:\\d{2}.*"));
        row.findViewById(R.id.cardFourth).performClick();
        waitUntil("hidden", () -> serverVoicemail("3105550206").isEmpty());
        waitUntil("gone", () -> row("Ann  Lee") == null);
    }

    @Test
    public void blockedCallerIsBlockedOnServer() {
        arrives("13105550204", null, "+1 (310) 555-0204").findViewById(R.id.cardThird).performClick();
        // The blocked number is stored without the leading 1, so this looks for "3105550204" in
        // the JSON text.
        waitUntil("blocked", () -> server.snapshot(server.seedEmail()).getAsJsonArray("blocked_numbers").toString().contains("3105550204"));
        BottomNavigationView tabs = a.findViewById(R.id.content_view);
        // Leaving the tab and coming back makes the inbox show again before the "Blocked" label is
        // looked for.
        tabs.setSelectedItemId(R.id.nav_messages);
        idle();
        tabs.setSelectedItemId(R.id.nav_voicemails);
        waitUntil("shown blocked", () -> visibleTexts(row("+1 (310) 555-0204")).contains("Blocked"));
    }

    private int serverCount() {
        return server.snapshot(server.seedEmail()).getAsJsonArray("voicemails").size();
    }

    /** Deletes every voicemail of the inbox from its rows (on the shared stand-in too); then the empty state shows. */
    @Test
    public void emptiedInboxShowsEmptyState() {
        openVoicemails();
        synced();
        View empty = fragment().getBinding().subtitleText;
        while (serverCount() > 0) {
            // n is taken before each delete so the wait can see the server's count drop by at
            // least one.
            int n = serverCount();
            // Each pass deletes whichever voicemail the server lists first, finding its row by the
            // server's formatted number.
            String shown = server.snapshot(server.seedEmail()).getAsJsonArray("voicemails").get(0).getAsJsonObject().get("format_call_from").getAsString();
            waitUntil("row " + shown, () -> row(shown) != null);
            row(shown).findViewById(R.id.cardFourth).performClick();
            waitUntil("deleted", () -> serverCount() < n);
            idle();
        }
        waitUntil("empty state", () -> empty.getVisibility() == View.VISIBLE);
        // When the inbox is empty, the secondaryCard view must be gone.
        assertEquals(View.GONE, fragment().getView().findViewById(R.id.secondaryCard).getVisibility());
    }
}
