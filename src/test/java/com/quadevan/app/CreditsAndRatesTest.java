/*
 * Tests the international rates screen and buying credit plans, using HomeTest's sign-in, backend
 * B and money format, with HomeTest.Fcm as a shadow. Rates are reached from the profile, and call
 * prices are checked to show two values while data prices show one. A purchase goes from home's
 * recharge button through a plan to a card sheet. The helpers count purchase requests and wait
 * until B's stored balance and home's displayed balance agree.
 */
package com.quadevan.app;

import static com.quadevan.app.HomeTest.B;
import static com.quadevan.app.HomeTest.money;
import static com.quadevan.app.HomeTest.signIn;
import static com.quadevan.app.HomeTest.text;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.quadevan.app.presentation.MainActivity;
import com.stripe.android.view.CardMultilineWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** International rates and buying credits. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeTest.Fcm.class)
public class CreditsAndRatesTest {
    /**
     * The seed user's email, used as the key for B's balance and snapshot lookups.
     */
    static final String U = B.seedEmail();

    /**
     * The adapter's item count, or 0 while no adapter is set, so waits can poll before a list
     * loads.
     */
    static int rows(MainActivity a, int id) {
        RecyclerView.Adapter<?> ad = ((RecyclerView) a.findViewById(id)).getAdapter();
        return ad == null ? 0 : ad.getItemCount();
    }

    @Test
    public void ratesFromProfileWithDataTab() {
        MainActivity a = signIn();
        a.findViewById(R.id.profileImage).performClick();
        // Polls until the row exists and has a click listener, since a tap made earlier would do
        // nothing.
        AppTestSupport.waitUntil("profile rows", () -> a.findViewById(R.id.callLogs) != null && a.findViewById(R.id.callLogs).hasOnClickListeners());
        a.findViewById(R.id.callLogs).performClick();
        AppTestSupport.waitUntil("rates", () -> rows(a, R.id.listView) >= 2 && rows(a, R.id.headerView) >= 2);
        assertEquals(R.id.CoverageFragment, a.navController.getCurrentDestination().getId());
        String calls = AppTestSupport.visibleTexts(a.findViewById(R.id.headerView)).toString();
        // Each call rate shows two prices, each with two decimals, separated by " / ".
        assertTrue(calls, calls.matches(".*\\d+\\.\\d\\d / \\d+\\.\\d\\d.*"));
        ((TabLayout) a.findViewById(R.id.searchField)).getTabAt(1).select();
        AppTestSupport.idle();
        assertEquals("Credit per 1 GB", text(a, R.id.priceLabelText));
        String data = AppTestSupport.visibleTexts(a.findViewById(R.id.headerView)).toString();
        assertFalse(data, data.contains(" / "));
        // Data rates carry a single two-decimal price each.
        assertTrue(data, data.matches(".*\\d+\\.\\d\\d.*"));
        // Opened with source "data" (as from the eSIM screens) the Data tab comes up selected.
        a.navController.navigate(new app.di.InternationalCallsPricingDirections("data"));
        AppTestSupport.waitUntil("data tab", () -> ((TabLayout) a.findViewById(R.id.searchField)).getSelectedTabPosition() == 1);
        assertEquals("Credit per 1 GB", text(a, R.id.priceLabelText));
    }

    /** From home's recharge button to the card sheet of the first credit plan. */
    static Dialog cardSheet(MainActivity a) {
        // Waits until home shows B's stored balance, so the screen has loaded before recharging.
        AppTestSupport.waitUntil("balance", () -> text(a, R.id.balanceText).equals(money(B.balanceOf(U))));
        a.findViewById(R.id.rechargeButton).performClick();
        AppTestSupport.waitUntil("plans", () -> rows(a, R.id.plansRecyclerView) >= 2);
        ((RecyclerView) a.findViewById(R.id.plansRecyclerView)).getChildAt(0).findViewById(R.id.card_container).performClick();
        return cardSheet2(a);
    }

    /** Pay: tapped again until the sheet opens; it needs the subscription, which loads with the screen. */
    static Dialog cardSheet2(MainActivity a) {
        // Kept so that a newly opened dialog can be told apart from one shown earlier.
        Dialog old = ShadowDialog.getLatestDialog();
        AppTestSupport.waitUntil("card sheet", () -> {
            a.findViewById(R.id.payCard).performClick();
            // Pay is clicked again on every poll, and the wait ends only on a newer dialog that is
            // showing.
            return ShadowDialog.getLatestDialog() != old && ShadowDialog.getLatestDialog().isShowing();
        });
        return ShadowDialog.getLatestDialog();
    }

    static long purchases() {
        // Counts every recorded request that starts with POST /purchase, so a test can prove that
        // no purchase was sent.
        return B.requests().stream().filter(r -> r.startsWith("POST /purchase")).count();
    }

    static void backHomeShows(MainActivity a, double balance) {
        // Compares with a 0.001 tolerance because balances are doubles.
        AppTestSupport.waitUntil("paid", () -> Math.abs(B.balanceOf(U) - balance) < 0.001);
        // Returns home, then waits until its balance text shows the new amount.
        a.navController.navigateUp();
        AppTestSupport.waitUntil("home balance", () -> a.findViewById(R.id.balanceText) != null && text(a, R.id.balanceText).equals(money(balance)));
    }

    @Test
    public void buyCreditsWithSavedCard() {
        MainActivity a = signIn();
        Dialog sheet = cardSheet(a);
        double before = B.balanceOf(U);
        // 0 is View.VISIBLE, so the saved card is shown by default.
        assertEquals(0, sheet.findViewById(R.id.defaultCardView).getVisibility());
        // Pays with the saved card; the first plan adds 5 to the balance.
        sheet.findViewById(R.id.addCardView).performClick();
        backHomeShows(a, before + 5);
    }

    @Test
    public void buyCreditsWithNewCardAndNoCardEntered() {
        MainActivity a = signIn();
        Dialog sheet = cardSheet(a);
        double before = B.balanceOf(U);
        long buys = purchases();
        // Switches the sheet to entering a new card.
        sheet.findViewById(R.id.dotPopupIcon).performClick();
        CardMultilineWidget card = sheet.findViewById(R.id.stripePman);
        sheet.findViewById(R.id.addCardView).performClick();
        AppTestSupport.idle();
        // An empty card is rejected by the form itself: the number field shows an error, the sheet
        // stays open and no purchase request is sent.
        assertEquals("Your card's number is invalid.", ((EditText) card.findViewWithTag("card_number")).getError().toString());
        assertTrue(sheet.isShowing());
        assertEquals(buys, purchases());
        // The test expects the backend to decline this number.
        card.setCardNumber("4000000000000002");
        card.setExpiryDate(12, 2031);
        card.setCvcCode("123");
        sheet.findViewById(R.id.addCardView).performClick();
        // The decline shows on the screen behind the sheet, and the balance stays unchanged.
        AppTestSupport.waitUntil("declined", () -> a.findViewById(R.id.errorCard).getVisibility() == 0);
        assertEquals("Your card was declined.", text(a, R.id.errorText));
        assertEquals(before, B.balanceOf(U), 0.001);
        // A fresh sheet is opened for the second attempt.
        sheet = cardSheet2(a);
        sheet.findViewById(R.id.dotPopupIcon).performClick();
        card = sheet.findViewById(R.id.stripePman);
        card.setCardNumber("5555555555554444");
        card.setExpiryDate(12, 2031);
        card.setCvcCode("123");
        sheet.findViewById(R.id.addCardView).performClick();
        backHomeShows(a, before + 5);
        // The stored card's last four digits match the second number entered.
        assertEquals("4444", B.snapshot(U).getAsJsonObject("card").get("last4").getAsString());
    }
}
