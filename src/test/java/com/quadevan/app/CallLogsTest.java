/*
 * Robolectric tests of the call history tab, signed in as the seed user, whose backend data
 * already holds several calls. callsTab opens the keypad, switches the bottom navigation to the
 * calls tab and waits for rows. rows and parties read the visible texts, and row finds a list item
 * by the party it shows so its buttons can be clicked. The tests cover search and hiding calls,
 * messaging, calling back, toggling a block from a row, the one-time satisfaction survey, and the
 * error and empty states. The tall h2000dp screen lets more rows be laid out as children, so they
 * can be found without scrolling.
 */
package com.quadevan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quadevan.app.presentation.incommingcall.presentation.VoipCallsActivity;
import com.quadevan.app.presentation.MainActivity;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

/** The call history tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CallLogsTest {
    /**
     * Initializing this field starts or reuses the one backend shared by every test class.
     */
    private final BackendServer server = AppTestSupport.backend();

    /** Signs in and opens the Calls tab from the keypad; waits for the synced list. */
    static MainActivity callsTab() {
        MainActivity a = AppTestSupport.signInSeedUser();
        // The dialer card opens the keypad screen, which holds the bottom navigation that selects
        // the calls tab.
        a.findViewById(R.id.dialerCard).performClick();
        AppTestSupport.idle();
        ((BottomNavigationView) a.findViewById(R.id.content_view)).setSelectedItemId(R.id.nav_missed);
        AppTestSupport.waitUntil("call list", () -> rows(a).size() > 0);
        return a;
    }

    static List<String> rows(MainActivity a) {
        // Reads only visible texts under secondCard, so the result is empty when that container is
        // hidden.
        return AppTestSupport.visibleTexts(a.findViewById(R.id.secondCard));
    }

    /** The parties of the calls shown, in list order. */
    static List<String> parties(MainActivity a) {
        // Parties are picked out by their shown format, starting with "(" or "+", which leaves out
        // labels such as "Missed call".
        return rows(a).stream().filter(t -> t.startsWith("(") || t.startsWith("+")).collect(java.util.stream.Collectors.toList());
    }

    /** The row of the call with that party, as the list shows it. */
    static View row(MainActivity a, String party) {
        ViewGroup list = a.findViewById(R.id.itemList);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tvCallName);
            // The shown text must match exactly, so the party has to be written the way the list
            // formats it.
            if (name != null && name.getText().toString().equals(party)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + party + " in " + rows(a));
    }

    private static void search(MainActivity a, String q) {
        ((EditText) a.findViewById(R.id.inputField)).setText(q);
        AppTestSupport.idle();
    }

    @Test
    public void historyIsListedSearchedAndHidden() {
        // Adds an inbound call of duration 0 for a 305 number, which the list formats and labels
        // as missed.
        server.addCallLog(server.seedEmail(), "13055550199", false, 0);
        MainActivity a = callsTab();
        List<String> shown = rows(a);
        for (String party : new String[] {"(415) 555-0123", "(202) 555-0188", "+44 7700 900123", "(305) 555-0199"})
            assertTrue(party + " in " + shown, shown.contains(party));
        assertTrue(shown.contains("Missed call"));

        // Counts the parties before searching, so clearing the query can be checked against that
        // total.
        int all = parties(a).size();
        search(a, "305");
        // The query 305 must narrow the list to that single party, and 999 must empty it.
        AppTestSupport.waitUntil("one match", () -> parties(a).equals(List.of("(305) 555-0199")));
        search(a, "999");
        AppTestSupport.waitUntil("no match", () -> parties(a).isEmpty());
        assertEquals(View.VISIBLE, a.findViewById(R.id.timerText).getVisibility()); // "No results"
        search(a, "");
        AppTestSupport.waitUntil("all", () -> parties(a).size() == all);
        assertEquals(View.GONE, a.findViewById(R.id.timerText).getVisibility());

        // cardDelete hides the call in the list and removes it from the backend's call_logs, while
        // the other rows stay.
        row(a, "(305) 555-0199").findViewById(R.id.cardDelete).performClick();
        AppTestSupport.waitUntil("hidden", () -> !rows(a).contains("(305) 555-0199"));
        assertEquals("Call log deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(rows(a).contains("(202) 555-0188"));
        assertFalse(server.snapshot(server.seedEmail()).get("call_logs").toString().contains("13055550199"));
    }

    @Test
    public void rowTextsAndCallsBack() {
        MainActivity a = callsTab();
        // cardMessage opens a sheet whose number field holds the party's digits with the
        // formatting removed.
        row(a, "(202) 555-0188").findViewById(R.id.cardMessage).performClick();
        AppTestSupport.idle();
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        assertEquals("12025550188", ((EditText) sheet.findViewById(R.id.saveContactNumberInput)).getText().toString());
        sheet.findViewById(R.id.saveContactConfirmCard).performClick(); // no message yet: refused
        AppTestSupport.idle();
        assertTrue(sheet.isShowing());
        ((EditText) sheet.findViewById(R.id.saveContactNameInput)).setText("Got your package, thanks");
        sheet.findViewById(R.id.saveContactConfirmCard).performClick();
        AppTestSupport.waitUntil("sent", () -> !sheet.isShowing());
        assertTrue(server.snapshot(server.seedEmail()).get("chats").toString().contains("Got your package, thanks"));

        // cardCall starts the call activity directly, passing the number as digits with a leading
        // + and with fromDialer set.
        row(a, "+44 7700 900123").findViewById(R.id.cardCall).performClick();
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(VoipCallsActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("+447700900123", call.getStringExtra("callingNumber"));
        assertTrue(call.getBooleanExtra("fromDialer", false));

        // Blocking shows on the row at once; a second tap unblocks instead of blocking again.
        long blocks = server.requests().stream().filter(r -> r.startsWith("POST /blocknumber")).count();
        // Counts earlier block requests first. Two taps then add exactly one POST, which shows the
        // second tap unblocked instead of blocking again.
        row(a, "(415) 555-0123").findViewById(R.id.cardInfo).performClick();
        AppTestSupport.waitUntil("shown blocked", () -> "Blocked".equals(((TextView) row(a, "(415) 555-0123").findViewById(R.id.tvTime)).getText().toString()));
        row(a, "(415) 555-0123").findViewById(R.id.cardInfo).performClick();
        AppTestSupport.waitUntil("unblocked", () -> !"Blocked".equals(((TextView) row(a, "(415) 555-0123").findViewById(R.id.tvTime)).getText().toString()));
        assertEquals(blocks + 1, server.requests().stream().filter(r -> r.startsWith("POST /blocknumber")).count());
        // After the unblock, the number is absent from the backend's blocked_numbers.
        assertFalse(server.snapshot(server.seedEmail()).get("blocked_numbers").toString().contains("4155550123"));
    }

    @Test
    public void satisfactionSurveyIsTakenOnce() {
        MainActivity a = callsTab();
        a.findViewById(R.id.actionButton).performClick();
        // idleFor moves the paused looper clock on by one second, so tasks the click scheduled
        // later also run before the dialog is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AlertDialog survey = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("How was the quality of your calls?", shadowOf(survey).getTitle().toString());
        // The positive button submits the survey, so the second attempt shows the
        // already-submitted toast instead of a dialog.
        survey.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        a.findViewById(R.id.actionButton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("You’ve already submitted your satisfaction survey.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyHistoryAndServerError() {
        // failNext makes the next GET matching calllog return 500, so the first load of the list
        // fails.
        server.failNext("GET", "calllog", 500);
        MainActivity a = AppTestSupport.signInSeedUser();
        a.findViewById(R.id.dialerCard).performClick();
        AppTestSupport.idle();
        BottomNavigationView tabs = a.findViewById(R.id.content_view);
        tabs.setSelectedItemId(R.id.nav_missed);
        AppTestSupport.waitUntil("error banner", () -> a.findViewById(R.id.thirdCard).getVisibility() == View.VISIBLE);
        // The banner shows the HTTP status line of the failed call, and the list container is
        // hidden.
        assertEquals("HTTP 500 Internal Server Error", ((TextView) a.findViewById(R.id.titleText)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.secondCard).getVisibility());

        // A user who has hidden every call sees the empty state.
        JsonArray calls = server.snapshot(server.seedEmail()).getAsJsonArray("call_logs");
        // The calls were snapshotted before any are hidden, so the finally block can add every one
        // back and keep the seed data for later tests in this JVM.
        try {
            // Switching to the keypad and back reloads the list, this time without the queued
            // failure.
            tabs.setSelectedItemId(R.id.nav_keypad);
            AppTestSupport.idle();
            tabs.setSelectedItemId(R.id.nav_missed);
            AppTestSupport.waitUntil("call list", () -> rows(a).size() > 0);
            // left is the count expected after each delete, so with 4 calls it goes 3, 2, 1, 0.
            // Both the backend and the list must reach that count before the next delete.
            for (int left = calls.size() - 1; left >= 0; left--) {
                String party = parties(a).get(0);
                row(a, party).findViewById(R.id.cardDelete).performClick();
                // n copies left because the lambda needs an effectively final value.
                int n = left;
                AppTestSupport.waitUntil("hidden", () -> server.snapshot(server.seedEmail()).getAsJsonArray("call_logs").size() == n
                        && parties(a).size() == n);
            }
            tabs.setSelectedItemId(R.id.nav_keypad);
            AppTestSupport.idle();
            tabs.setSelectedItemId(R.id.nav_missed);
            // Once nothing is left, a fresh visit to the tab shows the empty state.
            AppTestSupport.waitUntil("empty state", () -> a.findViewById(R.id.statusText).getVisibility() == View.VISIBLE);
            assertEquals("No calls yet", ((TextView) a.findViewById(R.id.statusText)).getText().toString());
        } finally {
            for (JsonElement c : calls) {
                JsonObject o = c.getAsJsonObject();
                // outbound is stored as 1 or 0. The party is call_to for outbound calls and
                // call_from for inbound ones, and the duration is carried over.
                boolean out = o.get("outbound").getAsInt() == 1;
                server.addCallLog(server.seedEmail(), o.get(out ? "call_to" : "call_from").getAsString(), out, o.get("duration").getAsInt());
            }
        }
    }
}
