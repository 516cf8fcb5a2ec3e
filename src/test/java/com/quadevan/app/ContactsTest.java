/*
 * Tests the contacts screen reached from the keypad, and blocking and unblocking numbers from the
 * call log and the profile, against the backend. DeviceContacts serves a fixed contact list once
 * it is registered under the contacts authority, and the tests read that list, search it and pick
 * a contact, which starts VoipCallsActivity with the formatted number. contactRow and
 * CallLogsTest's helpers find rows by their visible text. Blocking is checked both on screen and
 * in the server's snapshot of the seed user. The h2000dp qualifier gives the screen enough height
 * to lay out every row the tests look for.
 */
package com.quadevan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.quadevan.app.presentation.MainActivity;
import com.quadevan.app.presentation.incommingcall.presentation.VoipCallsActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import stubs.backend.BackendServer;

/** Device contacts, picking one, block/unblock from a row, the blocked list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ContactsTest {
    /**
     * Read after each block or unblock to check the seed user's stored blocked_numbers.
     */
    private final BackendServer server = AppTestSupport.backend();

    /** The device's contacts (the system contacts provider has none under Robolectric). */
    public static class DeviceContacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[] {Phone.DISPLAY_NAME, Phone.NUMBER});
            for (Object[] contact : contacts()) c.addRow(contact);
            return c;
        }
        /** Each contact's display name and number. */
        protected Object[][] contacts() {
            // Subclasses can override this to serve another list. The last row's number is too
            // short, and the test expects the app to leave it out of the list.
            return new Object[][] {{"Sam Carter", "(202) 555-0188"}, {"Alex Kim", "+44 7700 900123"}, {"Bad Number", "12"}};
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private static MainActivity contactsFromKeypad(MainActivity a) {
        ((BottomNavigationView) a.findViewById(R.id.content_view)).setSelectedItemId(R.id.nav_keypad);
        AppTestSupport.idle();
        a.findViewById(R.id.deleteButton).performClick(); // "Contacts"
        AppTestSupport.idle();
        assertEquals(R.id.userContactsFragment, a.navController.getCurrentDestination().getId());
        return a;
    }

    /**
     * Finds the single view in the list whose text contains name, ignoring case, and fails on zero
     * or several matches. It then walks up to the RecyclerView's direct child so a click lands on
     * the whole row.
     */
    private static View contactRow(MainActivity a, String name) {
        View rows = a.findViewById(R.id.contactsRecyclerView);
        List<View> found = new ArrayList<>();
        rows.findViewsWithText((ArrayList<View>) (List<?>) found, name, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(name, 1, found.size());
        View v = found.get(0);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    @Test
    public void deviceContactsArePickedToCall() {
        // Registered under the contacts authority so the app's contact query reaches this
        // provider.
        Robolectric.buildContentProvider(DeviceContacts.class).create("com.android.contacts");
        MainActivity a = CallLogsTest.callsTab();
        // Granted before the screen opens, so the list loads without a permission request.
        shadowOf(a.getApplication()).grantPermissions("android.permission.READ_CONTACTS");
        contactsFromKeypad(a);
        AppTestSupport.waitUntil("contacts", () -> AppTestSupport.visibleTexts(a.findViewById(R.id.contactsRecyclerView)).contains("Sam Carter"));
        List<String> shown = AppTestSupport.visibleTexts(a.findViewById(R.id.contactsRecyclerView));
        // Rows are grouped under initial-letter headers in alphabetical order.
        assertEquals(List.of("A", "Alex Kim", "S", "Sam Carter"), shown); // "12" is no phone number

        ((EditText) a.findViewById(R.id.contactsSearchInput)).setText("sam");
        // The search matches regardless of case and leaves one header with one row.
        AppTestSupport.waitUntil("search", () -> AppTestSupport.visibleTexts(a.findViewById(R.id.contactsRecyclerView)).equals(List.of("S", "Sam Carter")));

        contactRow(a, "Sam Carter").performClick();
        Intent call = shadowOf(a).getNextStartedActivity();
        // Picking a contact starts the call screen with the number in international form and the
        // contact's name as extras.
        assertEquals(VoipCallsActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("+1 202-555-0188", call.getStringExtra("callingNumber"));
        assertEquals("Sam Carter", call.getStringExtra("displayName"));

        // The contact's name now stands on its calls.
        a.getOnBackPressedDispatcher().onBackPressed();
        AppTestSupport.idle();
        ((BottomNavigationView) a.findViewById(R.id.content_view)).setSelectedItemId(R.id.nav_missed);
        AppTestSupport.waitUntil("named call", () -> CallLogsTest.rows(a).contains("Sam Carter"));
        // The formatted number no longer appears in the log once the name is shown in its place.
        assertFalse(CallLogsTest.rows(a).contains("(202) 555-0188"));
    }

    @Test
    public void deniedContactsPermissionOffersDialer() {
        MainActivity a = AppTestSupport.signInSeedUser();
        a.findViewById(R.id.dialerCard).performClick();
        AppTestSupport.idle();
        contactsFromKeypad(a);
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertEquals("android.permission.READ_CONTACTS", asked.requestedPermissions[0]);
        // The denial replaces the list with the empty state.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        AppTestSupport.idle();
        assertEquals("NO CONTACTS", ((TextView) a.findViewById(R.id.contactsSecondText)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.contactsRecyclerView).getVisibility());
        a.findViewById(R.id.contactsFirstCard).performClick(); // "Dial a number"
        AppTestSupport.idle();
        assertEquals(R.id.dialerFragment, a.navController.getCurrentDestination().getId());
    }

    @Test
    public void blockFromRowThenUnblockFromBlockedList() {
        MainActivity a = CallLogsTest.callsTab();
        CallLogsTest.row(a, "(202) 555-0188").findViewById(R.id.cardInfo).performClick(); // "Block"
        // Passes once the server stores the number as bare digits.
        AppTestSupport.waitUntil("blocked", () -> server.snapshot(server.seedEmail()).get("blocked_numbers").toString().contains("2025550188"));
        BottomNavigationView tabs = a.findViewById(R.id.content_view);
        // Switching to another tab and back brings up the calls tab again, and the wait below
        // polls for the Blocked mark.
        tabs.setSelectedItemId(R.id.nav_keypad);
        AppTestSupport.idle();
        tabs.setSelectedItemId(R.id.nav_missed);
        AppTestSupport.waitUntil("row marked", () -> CallLogsTest.rows(a).contains("Blocked"));
        assertEquals("Blocked", ((TextView) CallLogsTest.row(a, "(202) 555-0188").findViewById(R.id.tvTime)).getText().toString());

        a.findViewById(R.id.firstCard).performClick(); // profile
        AppTestSupport.idle();
        a.findViewById(R.id.support).performClick(); // blocked numbers
        AppTestSupport.waitUntil("blocked list", () -> a.findViewById(R.id.secondaryGroup) != null
                && AppTestSupport.visibleTexts(a.findViewById(R.id.secondaryGroup)).contains("(202) 555-0188\n2025550188"));
        View list = a.findViewById(R.id.secondaryGroup);
        // Unblock stays disabled until an entry is selected.
        assertFalse(a.findViewById(R.id.addCard).isEnabled());
        ((ViewGroup) list).getChildAt(0).performClick();
        assertTrue(a.findViewById(R.id.addCard).isEnabled());
        a.findViewById(R.id.addCard).performClick(); // "Unblock"
        // Passes only once the server's list is empty and the empty-state group is visible.
        AppTestSupport.waitUntil("unblocked", () -> server.snapshot(server.seedEmail()).getAsJsonArray("blocked_numbers").size() == 0
                && a.findViewById(R.id.choiceGroup).getVisibility() == View.VISIBLE); // "No blocked numbers"
    }
}
