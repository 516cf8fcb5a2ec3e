/*
 * Tests the messaging screens against a BackendServer: the chat list and its search, sending text
 * and pictures, the message menu, blocking, deleting, assistant replies, failed syncs, new
 * conversations from device contacts and SMS from the call-log sheet. Each test seeds the server
 * (receiveSms, addCallLog), signs in and opens a tab with signInAndOpen or openChat, then acts
 * through clicks. It checks both the screen (screen, row, visibleTexts) and the server's records
 * (serverChat, blocked, sends, requests). Syncs finish off the main thread, so conditions are
 * polled with the local waitUntil, whose failure message adds the visible texts and the request
 * log.
 */
package com.quadevan.app;

import static com.quadevan.app.AppTestSupport.idle;
import static com.quadevan.app.AppTestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonElement;
import com.quadevan.app.presentation.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendServer;

/** Chat list, conversation, assistant chat, SMS from a sheet. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    /**
     * JUnit builds a new test object for each test method, so this field is initialized again
     * before every test.
     */
    private final BackendServer server = AppTestSupport.backend();
    /**
     * The activity signInAndOpen opened; null until a test calls it.
     */
    private MainActivity a;

    /** Signs the seed user in through the login screen, then goes home -> keypad -> the given bottom tab. */
    private void signInAndOpen(int tab) {
        a = AppTestSupport.signInSeedUser();
        a.findViewById(R.id.dialerCard).performClick();
        idle();
        ((BottomNavigationView) a.findViewById(R.id.content_view)).setSelectedItemId(tab);
        idle();
    }

    /** AppTestSupport.waitUntil, telling what the screen and the stand-in show when it times out. */
    private void waitUntil(String what, java.util.function.BooleanSupplier condition) {
        try {
            AppTestSupport.waitUntil(what, condition);
        } catch (AssertionError e) {
            // Keeps the original error as the cause and appends what the screen and the server
            // showed at timeout.
            throw new AssertionError(e.getMessage() + "; screen " + screen() + "; requests " + server.requests(), e);
        }
    }

    private String screen() {
        return visibleTexts(a.getWindow().getDecorView()).toString();
    }

    private View fragmentView() {
        Fragment host = a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The nav host's primary navigation fragment is the screen currently shown, so its view
        // holds that screen's lists and buttons.
        return host.getChildFragmentManager().getPrimaryNavigationFragment().getView();
    }

    /** The row of {@code list} that shows {@code text}, scrolled into view, or null. */
    private static View row(View list, String text) {
        RecyclerView rv = (RecyclerView) list;
        for (int p = 0; p < rv.getAdapter().getItemCount(); p++) {
            // A RecyclerView only lays out rows near the visible area, so each position is
            // scrolled in before the attached children are searched. The first child whose texts
            // contain text is returned; when the loop ends with no match, the result is null.
            rv.scrollToPosition(p);
            idle();
            for (int i = 0; i < rv.getChildCount(); i++)
                if (visibleTexts(rv.getChildAt(i)).contains(text)) return rv.getChildAt(i);
        }
        return null;
    }

    /** Clicks the view {@code id} (0: the row itself) inside the row of {@code list} that shows {@code text}. */
    private static void clickInRow(View list, String text, int id) {
        View row = row(list, text);
        if (row == null) throw new AssertionError("no row shows " + text + " in " + visibleTexts(list));
        (id == 0 ? row : row.findViewById(id)).performClick();
        idle();
    }

    /** Clicks the card labelled {@code label} inside the row of {@code list} that shows {@code text}. */
    private static void clickInRow(View list, String text, String label) {
        View row = row(list, text);
        if (row == null) throw new AssertionError("no row shows " + text + " in " + visibleTexts(list));
        card(row, label).performClick();
        idle();
    }

    /** The view under {@code parent} whose parent holds just the label {@code label}: the card or row it names. */
    private static View card(View parent, String label) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // findViewsWithText matches any text that contains label, ignoring case. The equals check
        // below keeps only a view whose whole text is label, so "Open" does not pick a view
        // reading "Open chat". Its parent, the card, is what gets clicked.
        parent.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found)
            if (((android.widget.TextView) v).getText().toString().equals(label)) return (View) v.getParent();
        throw new AssertionError("nothing labelled " + label + " in " + visibleTexts(parent));
    }

    /** The stand-in's chat (as JSON text) of the seed user whose {@code key} is {@code value}, or "". */
    private String serverChat(String key, String value) {
        // Returns the first of the seed user's chats whose member key has the value as a string.
        // Tests waiting for a deletion check for the empty result.
        for (JsonElement c : server.snapshot(server.seedEmail()).getAsJsonArray("chats"))
            if (c.getAsJsonObject().get(key).getAsString().equals(value)) return c.toString();
        return "";
    }

    private long sends() {
        // Counts logged requests that mention sendoutsms, so a test can compare the count before
        // and after an action.
        return server.requests().stream().filter(r -> r.contains("sendoutsms")).count();
    }

    private void openChat(String rowText) {
        signInAndOpen(R.id.nav_messages);
        // Waits for the row, opens it, and then waits until the header no longer shows the
        // placeholder "Contact" and the message itself is on screen.
        waitUntil("chat list", () -> row(fragmentView().findViewById(R.id.itemList), rowText) != null);
        clickInRow(fragmentView().findViewById(R.id.itemList), rowText, "Open");
        waitUntil("conversation", () -> a.navController.getCurrentDestination().getId() == R.id.nav_chat
                && !"Contact".equals(((android.widget.TextView) a.findViewById(R.id.contactNameText)).getText().toString()));
        waitUntil("messages", () -> screen().contains(rowText));
        // A sync that lands later writes the chat again and redraws it from the database, so the
        // conversation is used once the stand-in has had no request for half a second.
        long[] quietSince = {System.currentTimeMillis()};
        // The arrays are there because lambdas can only capture effectively final locals. Each
        // change in the request count restarts the quiet period; for example, a request at 300 ms
        // keeps the wait running until after 800 ms.
        int[] seen = {server.requests().size()};
        waitUntil("syncs landed", () -> {
            int n = server.requests().size();
            if (n != seen[0]) {
                seen[0] = n;
                quietSince[0] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - quietSince[0] > 500;
        });
    }

    private void type(String text) {
        ((EditText) a.findViewById(R.id.messageInput)).setText(text);
        a.findViewById(R.id.sendButton).performClick();
        idle();
    }

    @Test
    public void messagesTabListsTheStandInChats() {
        // Seeded before sign-in, so the first sync already brings this chat.
        server.receiveSms(server.seedEmail(), "13105550101", "List me please");
        signInAndOpen(R.id.nav_messages);
        waitUntil("chats", () -> screen().contains("List me please") && screen().contains("+1 (310) 555-0101"));
        View list = fragmentView().findViewById(R.id.itemList);
        // actionButton opens the search field. "list ME" matches "List me please" regardless of
        // case, leaving one item.
        fragmentView().findViewById(R.id.actionButton).performClick();
        ((EditText) fragmentView().findViewById(R.id.inputField)).setText("list ME");
        waitUntil("found", () -> ((RecyclerView) list).getAdapter().getItemCount() == 1);
        assertTrue(visibleTexts(list).contains("List me please"));
        // a known and a new sender's texts, received together, both show after one sync
        server.receiveSms(server.seedEmail(), "13105550101", "Known sender again");
        server.receiveSms(server.seedEmail(), "13105550112", "New sender here");
        ((BottomNavigationView) a.findViewById(R.id.content_view)).setSelectedItemId(R.id.nav_missed);
        idle();
        ((BottomNavigationView) a.findViewById(R.id.content_view)).setSelectedItemId(R.id.nav_messages);
        waitUntil("both", () -> row(fragmentView().findViewById(R.id.itemList), "Known sender again") != null
                && row(fragmentView().findViewById(R.id.itemList), "New sender here") != null);
    }

    @Test
    public void sentTextShowsInConversationAndOnServer() {
        server.receiveSms(server.seedEmail(), "13105550102", "Lunch today?");
        openChat("Lunch today?");
        // Counts chat syncs before sending, so the wait below can require a newer one.
        long syncs = server.requests().stream().filter(r -> r.startsWith("GET /getnewchatmessages")).count();
        type("Running ten minutes late");
        waitUntil("sent", () -> serverChat("third_party_number", "13105550102").contains("Running ten minutes late"));
        // the conversation then re-reads the chat after syncing the server's copy, and still shows it
        waitUntil("synced", () -> server.requests().stream().filter(r -> r.startsWith("GET /getnewchatmessages")).count() > syncs);
        waitUntil("shown", () -> screen().contains("Running ten minutes late"));
        // The input is cleared after sending.
        assertEquals("", ((EditText) a.findViewById(R.id.messageInput)).getText().toString());
        a.findViewById(R.id.callButton).performClick();
        // The call button passes the formatted number in the callingNumber extra.
        assertEquals("+1 (310) 555-0102", Shadows.shadowOf(a).getNextStartedActivity().getStringExtra("callingNumber"));
    }

    @Test
    public void emptyMessageIsNotSent() {
        server.receiveSms(server.seedEmail(), "13105550103", "Say nothing");
        openChat("Say nothing");
        long before = sends();
        type("");
        // An empty send leaves animatedContainer visible and adds no sendoutsms request.
        assertEquals(View.VISIBLE, a.findViewById(R.id.animatedContainer).getVisibility());
        assertEquals(before, sends());
    }

    @Test
    public void sentImageReachesServerAndOpensInViewer() throws Exception {
        server.receiveSms(server.seedEmail(), "13105550104", "Send me the photo");
        openChat("Send me the photo");
        a.findViewById(R.id.attachButton).performClick();
        idle();
        // The attach click started the image picker; this answers it with a picture.
        returnPickedImage();
        // The server stores the uploaded picture under a /media/mms- path.
        waitUntil("uploaded", () -> serverChat("third_party_number", "13105550104").contains("/media/mms-"));
        waitUntil("shown", () -> mediaRow() != null);
        mediaRow().findViewById(R.id.media_container).performClick();
        idle();
        // The image viewer is a child fragment of the conversation, tagged ImageShareFragment.
        View viewer = a.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getChildFragmentManager()
                .getPrimaryNavigationFragment().getChildFragmentManager().findFragmentByTag("ImageShareFragment").getView();
        viewer.findViewById(R.id.share_button).performClick();
        assertEquals(Intent.ACTION_CHOOSER, Shadows.shadowOf(a).getNextStartedActivity().getAction());
        viewer.findViewById(R.id.photo_view).performClick();
        // Tapping the photo hides the share button.
        assertEquals(View.GONE, viewer.findViewById(R.id.share_button).getVisibility());
    }

    /** The chat list previews each chat's newest message, whatever id an older unsent picture was given. */
    @Test
    public void chatListPreviewsTheNewestMessage() throws Exception {
        server.receiveSms(server.seedEmail(), "13105550113", "Send a picture");
        openChat("Send a picture");
        // The next MMS upload fails with 500, so the picture stays unsent.
        server.failNext("POST", "sendoutmms/{mac_address}", 500);
        a.findViewById(R.id.attachButton).performClick();
        idle();
        // The attach click takes the clock's low 32 bits as the picture's id: here one above the stand-in's ids.
        ((com.quadevan.app.presentation.fragments.home.fragments.chatScreen.ChatMessagesFragment) a.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container).getChildFragmentManager().getPrimaryNavigationFragment()).setMediaRequestId(Integer.MAX_VALUE);
        // The picture is returned only after its id is set, so the refused upload carries
        // Integer.MAX_VALUE.
        returnPickedImage();
        // The request log records the result as "-> 500" at the end of the entry.
        waitUntil("upload refused", () -> server.requests().stream().anyMatch(r -> r.startsWith("POST /sendoutmms") && r.endsWith("-> 500")));
        Thread.sleep(1100); // the reply comes a second later: timestamps count whole seconds
        server.receiveSms(server.seedEmail(), "13105550113", "Did it arrive?");
        a.getOnBackPressedDispatcher().onBackPressed();
        idle();
        ((BottomNavigationView) a.findViewById(R.id.content_view)).setSelectedItemId(R.id.nav_missed);
        idle();
        ((BottomNavigationView) a.findViewById(R.id.content_view)).setSelectedItemId(R.id.nav_messages);
        // After going back and switching tabs, the list must preview the later text for this chat,
        // not the unsent picture with the larger id.
        waitUntil("newest previewed", () -> a.navController.getCurrentDestination().getId() == R.id.nav_messages
                && fragmentView().findViewById(R.id.itemList) != null && row(fragmentView().findViewById(R.id.itemList), "Did it arrive?") != null);
        // The chat is deleted again, so the seeded chats keep their places for the next tests.
        clickInRow(fragmentView().findViewById(R.id.itemList), "Did it arrive?", "Delete");
        waitUntil("deleted on server", () -> serverChat("third_party_number", "13105550113").isEmpty());
    }

    /** Answers the open image picker with a small PNG written to the cache folder. */
    private void returnPickedImage() throws java.io.IOException {
        java.io.File png = new java.io.File(a.getCacheDir(), "pick.png");
        // A 4×4 PNG, written to a cache file whose Uri answers the picker.
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) { bmp.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out); }
        org.robolectric.shadows.ShadowActivity sa = Shadows.shadowOf(a);
        // Replies to the last startActivityForResult with RESULT_OK and the file Uri as the
        // result's data.
        sa.receiveResult(sa.getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(png)));
    }

    /** The conversation row that shows a sent image. */
    private View mediaRow() {
        RecyclerView rv = a.findViewById(R.id.messagesRecyclerView);
        // Only attached children are checked; a row counts as a media row when its media_container
        // exists and is VISIBLE.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View m = rv.getChildAt(i).findViewById(R.id.media_container);
            if (m != null && m.getVisibility() == View.VISIBLE) return rv.getChildAt(i);
        }
        return null;
    }

    /** The list of the message menu that is showing. */
    private static View menu() {
        View menu = shown(R.id.menuRecyclerView);
        if (menu == null) throw new AssertionError("no message menu showing");
        return menu;
    }

    /** The view {@code id} of the dialog that is showing it, or null. */
    private static View shown(int id) {
        // Returns the view from the first showing dialog that contains id, in the order
        // getShownDialogs lists them.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && d.findViewById(id) != null) return d.findViewById(id);
        return null;
    }

    @Test
    public void messageMenuCopiesAndForwardsText() {
        server.receiveSms(server.seedEmail(), "13105550110", "Code 4417");
        openChat("Code 4417");
        for (String item : new String[] {"Copy Message", "Forward Message"}) {
            // The row is long-pressed again for each item, so each action starts from a freshly
            // opened menu.
            clickInRow(a.findViewById(R.id.messagesRecyclerView), "Code 4417", 0);
            clickInRow(menu(), item, 0);
        }
        assertEquals("Code 4417", a.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        // Forwarding starts a chooser, whose EXTRA_INTENT holds the inner intent with the text.
        Intent forward = Shadows.shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Code 4417", forward.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void blockedChatOffersUnblock() {
        server.receiveSms(server.seedEmail(), "13105550111", "Buy cheap watches");
        openChat("Buy cheap watches");
        a.findViewById(R.id.blockButton).performClick();
        // Blocking stores the number without its leading 1 and shows a dialog that offers
        // btnUnblock.
        waitUntil("blocked", () -> blocked().contains("3105550111") && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btnUnblock) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnUnblock).performClick();
        // Unblocking removes the number and enables the send button again.
        waitUntil("unblocked", () -> !blocked().contains("3105550111") && a.findViewById(R.id.sendButton).isEnabled());
    }

    private String blocked() {
        return server.snapshot(server.seedEmail()).getAsJsonArray("blocked_numbers").toString();
    }

    @Test
    public void deletedMessageIsGoneHereAndOnServer() {
        server.receiveSms(server.seedEmail(), "13105550105", "Delete this one");
        openChat("Delete this one");
        clickInRow(a.findViewById(R.id.messagesRecyclerView), "Delete this one", 0);
        clickInRow(menu(), "Delete Message", 0);
        // Deleting the message removes it from the server's chat and from the conversation list.
        waitUntil("hidden", () -> !serverChat("third_party_number", "13105550105").contains("Delete this one"));
        waitUntil("gone", () -> !visibleTexts(a.findViewById(R.id.messagesRecyclerView)).contains("Delete this one"));
    }

    @Test
    public void deletedChatIsGoneAfterNextSync() {
        server.receiveSms(server.seedEmail(), "13105550106", "Remove this chat");
        server.receiveSms(server.seedEmail(), "13105550107", "Keep this chat");
        signInAndOpen(R.id.nav_messages);
        waitUntil("chats", () -> screen().contains("Remove this chat"));
        // Deletes from the list's Delete card; the other chat must still show after the next sync.
        clickInRow(fragmentView().findViewById(R.id.itemList), "Remove this chat", "Delete");
        waitUntil("deleted on server", () -> serverChat("third_party_number", "13105550106").isEmpty());
        ((BottomNavigationView) a.findViewById(R.id.content_view)).setSelectedItemId(R.id.nav_missed);
        idle();
        ((BottomNavigationView) a.findViewById(R.id.content_view)).setSelectedItemId(R.id.nav_messages);
        waitUntil("list again", () -> screen().contains("Keep this chat"));
        assertFalse(screen(), screen().contains("Remove this chat"));
    }

    @Test
    public void assistantChatAnswers() {
        signInAndOpen(R.id.nav_messages);
        waitUntil("chats", () -> screen().contains("Assistant"));
        // On this screen, the recordView tap opens the assistant conversation.
        fragmentView().findViewById(R.id.recordView).performClick();
        waitUntil("assistant", () -> a.navController.getCurrentDestination().getId() == R.id.nav_chat && screen().contains("SlyAI"));
        type("What time is it");
        // The server records the question under chat_id "SlyAI-1" along with the reply text
        // beginning "You asked".
        waitUntil("asked", () -> serverChat("chat_id", "SlyAI-1").contains("You asked"));
        java.util.Map<String, String> push = new java.util.HashMap<>();
        push.put("title", "SlyAI");
        push.put("body", "You asked");
        push.put("chat_id", "SlyAI-1");
        // A push carrying that chat_id leads the open conversation to show the answer.
        org.robolectric.Robolectric.setupService(com.quadevan.app.firebasemessaging.PushNotificationService.class)
                .onMessageReceived(new com.google.firebase.messaging.RemoteMessage.Builder("app").setData(push).build());
        waitUntil("answer", () -> screen().contains("You asked: \"What time is it\" (4 words). I'm a stand-in assistant, so that is all I can say."));
    }

    @Test
    public void failedChatSyncShowsMessageCardEachTime() {
        signInAndOpen(R.id.nav_messages);
        waitUntil("chats stored", () -> screen().contains("Your package was delivered."));
        View card = fragmentView().findViewById(R.id.timerText);
        for (int i = 0; i < 2; i++) {
            // Each pass makes the next sync fail, so the error card must show on both the first
            // and the second failure.
            server.failNext("GET", "getnewchatmessages", 500);
            card(fragmentView(), "New chat").performClick();
            idle();
            // Cancels the new-chat sheet so the list, with its error card, is on screen.
            ShadowDialog.getLatestDialog().cancel();
            waitUntil("message card " + i, () -> card.isShown() && screen().contains("Injected failure (test hook)."));
            // Five seconds of looper time hide the error text again.
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
            assertFalse(screen(), screen().contains("Injected failure (test hook)."));
        }
    }

    /** Picks the device contact {@code name} on the contacts screen; waits for the new-message sheet to show its number. */
    private EditText pickContact(String name) {
        waitUntil("contacts", () -> a.findViewById(R.id.contactsRecyclerView) != null
                && visibleTexts(a.findViewById(R.id.contactsRecyclerView)).contains(name));
        View contact = card(a.findViewById(R.id.contactsRecyclerView), name);
        while (!(contact.getParent() instanceof RecyclerView)) contact = (View) contact.getParent();
        contact.performClick();
        waitUntil("sheet", () -> shown(R.id.saveContactNumberInput) != null
                && ((EditText) shown(R.id.saveContactNumberInput)).getText().length() > 0);
        return (EditText) shown(R.id.saveContactNumberInput);
    }

    @Test
    public void newConversationWithPickedContactIsSentAndListed() {
        // Registers a contacts provider under the com.android.contacts authority, so contact
        // queries reach DeviceContacts.
        org.robolectric.Robolectric.buildContentProvider(ContactsTest.DeviceContacts.class).create("com.android.contacts");
        signInAndOpen(R.id.nav_messages);
        // Granted before the Contacts card is tapped, so the contacts screen can read the
        // provider.
        Shadows.shadowOf(a.getApplication()).grantPermissions("android.permission.READ_CONTACTS");
        card(fragmentView(), "New chat").performClick();
        idle();
        card(shown(R.id.saveContactNumberInput).getRootView(), "Contacts").performClick();
        View sheet = pickContact("Alex Kim").getRootView();
        // The picked number is shown in international format.
        assertEquals("+44 7700 900123", ((EditText) sheet.findViewById(R.id.saveContactNumberInput)).getText().toString());
        ((EditText) sheet.findViewById(R.id.saveContactNameInput)).setText("Hello from my new number");
        card(sheet, "Send").performClick();
        // The server keys the chat by digits without the plus sign.
        waitUntil("sent", () -> serverChat("third_party_number", "447700900123").contains("Hello from my new number"));
        waitUntil("listed", () -> shown(R.id.saveContactNumberInput) == null
                && row(fragmentView().findViewById(R.id.itemList), "You: Hello from my new number") != null);
        // the list's contacts card picks a contact to text as well
        card(fragmentView(), "Contacts").performClick();
        // The list's own Contacts card fills the sheet with the picked contact's number as well.
        assertEquals("+1 202-555-0188", pickContact("Sam Carter").getText().toString());
    }

    @Test
    public void smsFromCallLogSheetIsSentOnlyWithNumberAndText() {
        server.addCallLog(server.seedEmail(), "13105550108", false, 30);
        signInAndOpen(R.id.nav_missed);
        waitUntil("calls", () -> row(fragmentView().findViewById(R.id.itemList), "(310) 555-0108") != null);
        clickInRow(fragmentView().findViewById(R.id.itemList), "(310) 555-0108", R.id.cardMessage);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        EditText number = sheet.findViewById(R.id.saveContactNumberInput), text = sheet.findViewById(R.id.saveContactNameInput);
        String full = number.getText().toString();
        long before = sends();
        // The first confirm has the full number but no text, and the second has text but the
        // number "123"; neither may add a send.
        sheet.findViewById(R.id.saveContactConfirmCard).performClick();
        number.setText("123");
        text.setText("Sorry I missed your call");
        sheet.findViewById(R.id.saveContactConfirmCard).performClick();
        idle();
        assertEquals(before, sends());
        number.setText(full);
        // Only a full number together with text is sent.
        sheet.findViewById(R.id.saveContactConfirmCard).performClick();
        waitUntil("sent", () -> serverChat("third_party_number", "13105550108").contains("Sorry I missed your call"));
    }

    @Test
    public void failedSendShowsRetryAndRetrySends() {
        server.receiveSms(server.seedEmail(), "13105550109", "Are you there?");
        openChat("Are you there?");
        // The next SMS send fails with 500, so the message shows "Failed, retry".
        server.failNext("POST", "sendoutsms/{mac_address}", 500);
        type("Yes I am");
        waitUntil("failed", () -> screen().contains("Failed, retry"));
        // Tapping the status of the failed message resends it; the retry reaches the server and
        // the failure label goes away.
        clickInRow(a.findViewById(R.id.messagesRecyclerView), "Yes I am", R.id.status);
        waitUntil("retried", () -> serverChat("third_party_number", "13105550109").contains("Yes I am"));
        waitUntil("sent", () -> !screen().contains("Failed, retry"));
    }
}
