/*
 * Exercises the Manage subscription screen against a backend server shared by the JVM, for two
 * kinds of user. A fresh card-billed user upgrades and cancels through the server. A store-billed
 * user's upgrade fails in the store, and its cancellation only sends the survey and opens the
 * store's subscription page. Uncaught main-thread exceptions are collected during each test and
 * fail it afterwards. Server effects are read from snapshots of the user's subscription and from
 * request-log entries past the count taken at construction.
 */
package com.quadevan.app;

import static com.quadevan.app.AppTestSupport.idle;
import static com.quadevan.app.AppTestSupport.waitUntil;
import static com.quadevan.app.ProfileTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.quadevan.app.presentation.MainActivity;
import com.quadevan.app.presentation.fragments.userProfile.fragments.ManageSubscriptionFragment;

import java.text.SimpleDateFormat;
import java.util.Locale;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

/** Manage, upgrade and cancel the subscription. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProfileTest.CachedFcmToken.class)
public class SubscriptionTest {
    private final BackendServer b = AppTestSupport.backend();
    private MainActivity a;
    private String email;

    /**
     * Takes a new snapshot on every call, so it reflects changes made since the last look.
     */
    private JsonObject sub() { return b.snapshot(email).getAsJsonObject("subscription"); }

    /**
     * Set per test instance after b, so asked() ignores requests from earlier tests.
     */
    private final int before = b.requests().size();

    /** Uncaught exceptions on the main thread (they close the app; Robolectric only prints them). */
    private final List<Throwable> crashes = new ArrayList<>();

    @Before
    public void recordCrashes() { Thread.currentThread().setUncaughtExceptionHandler((t, e) -> crashes.add(e)); }

    @After
    public void noCrash() { assertEquals(List.of(), crashes); }

    /** Whether this test's run sent the call (the stand-in serves the whole JVM). */
    private boolean asked(String call) {
        List<String> all = b.requests();
        return all.subList(before, all.size()).stream().anyMatch(r -> r.startsWith(call));
    }

    /** Profile -> "Manage subscription"; waits for the plan and the upgrade list. */
    private ManageSubscriptionFragment openManage() {
        a = openProfile(email, PASS);
        a.findViewById(R.id.manageSubscription).performClick();
        return manageShown();
    }

    /** Waits until the current Manage screen lists the upgrade plans (its plan list collector is alive). */
    private ManageSubscriptionFragment manageShown() {
        idle();
        ManageSubscriptionFragment m = (ManageSubscriptionFragment) current(a);
        // A non-null adapter is taken as the sign the plans are listed; waitLong allows for
        // pricing through the store, and frame() then lays out the rows.
        waitLong("plans listed (priced through the store)", () -> ((RecyclerView) m.binding.listView).getAdapter() != null);
        frame();
        return m;
    }

    /** Back to the profile, then "Manage subscription" again. */
    private ManageSubscriptionFragment reopenManage() {
        a.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertEquals(R.id.ProfileFragment, dest(a));
        a.findViewById(R.id.manageSubscription).performClick();
        return manageShown();
    }

    /** Taps the survey answer with this label. */
    private void answer(String label) {
        View option = withText(a.findViewById(R.id.cancelSubScroll), label);
        assertNotNull(label, option);
        option.performClick();
    }

    /** Taps the upgrade row of the plan. */
    private void choose(ManageSubscriptionFragment m, String plan) {
        View row = withText(m.binding.listView, plan);
        assertNotNull(plan, row);
        ((View) row.getParent().getParent()).performClick();
    }

    /** Manage -> cancel; answers the survey and submits it. */
    private void cancelWithSurvey() {
        a.findViewById(R.id.leftCard).performClick();
        idle();
        assertEquals(R.id.cancelSubscriptionFragment, dest(a));
        a.findViewById(R.id.cancelSubCard).performClick(); // nothing chosen: refused
        idle();
        // With nothing chosen, no survey is posted.
        assertFalse(asked("POST /user/cancellationservey"));
        answer("1-6 months");
        answer("Technical issue");
        ((EditText) a.findViewById(R.id.cancelSubFeedbackInput)).setText("Only needed it for a trip");
        a.findViewById(R.id.cancelSubCard).performClick();
        idle();
    }

    @Test
    public void cardPlanShowsExpiryAndUpgrades() throws Exception {
        email = freshUser();
        openManage();
        // The checks run on a reopened screen, so a second visit must also list the plans and show
        // the plan.
        ManageSubscriptionFragment m = reopenManage();
        waitUntil("plan shown", () -> "Monthly".contentEquals(m.binding.countText.getText()));
        // Converts the server's subscription_date from yyyy-MM-dd HH:mm:ss into dd/MM/yyyy, the
        // form the expiry text uses.
        String day = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(sub().get("subscription_date").getAsString()));
        assertEquals(a.getString(R.string.your_active_plan_expires_on, day), m.binding.errorText.getText().toString());
        // The current plan is absent from the upgrade list.
        assertNull(withText(m.binding.listView, "Monthly"));
        assertEquals(View.GONE, m.binding.rightCard.getVisibility()); // no error banner


        // The next upgrade POST fails with 500; the banner shows the server's error message and
        // plan_id stays 1.
        b.failNext("POST", "upgradesubscription/", 500);
        choose(m, "Yearly");
        dialog().findViewById(R.id.btnOk).performClick();
        waitUntil("error banner", () -> m.binding.rightCard.getVisibility() == View.VISIBLE
                && "Injected failure (test hook).".contentEquals(((TextView) m.binding.titleText).getText()));
        assertEquals(1, sub().get("plan_id").getAsInt());

        choose(m, "Yearly");
        dialog().findViewById(R.id.btnOk).performClick();
        // A retry confirmed in the dialog moves plan_id from 1 to 2, and the screen then shows
        // Yearly.
        waitUntil("upgraded", () -> sub().get("plan_id").getAsInt() == 2);
        waitUntil("new plan shown", () -> "Yearly".contentEquals(m.binding.countText.getText()));
        assertEquals("Subscription upgraded successfully!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cardPlanIsCancelledAfterTheSurvey() {
        email = freshUser();
        openManage();
        cancelWithSurvey();
        dialog().findViewById(R.id.btnOk).performClick(); // "end billing?" - yes
        waitUntil("cancelled", () -> !sub().get("cancellation_date").isJsonNull());
        // The survey is stored with both answers and the free-text feedback.
        JsonObject survey = b.snapshot(email).getAsJsonArray("surveys").get(0).getAsJsonObject();
        assertEquals("1-6 months", survey.get("answer_one").getAsString());
        assertEquals("Technical issue", survey.get("answer_two").getAsString());
        assertEquals("Only needed it for a trip", survey.get("others").getAsString());
        // Log entries end with the response status, so this checks that the subscription's details
        // were deleted with a 200.
        assertTrue(b.requests().contains("DELETE /subscription/details/" + sub().get("subscription_id").getAsInt() + " -> 200"));
        waitUntil("back at the plan", () -> dest(a) == R.id.manageSubscriptionFragment);
        ManageSubscriptionFragment m = (ManageSubscriptionFragment) current(a);
        // Back on Manage, the title reports that no subscription is active.
        waitUntil("no plan any more", () -> "No active subscription found".contentEquals(((TextView) m.binding.titleText).getText()));
        assertEquals("Subscription cancelled successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playPlanStaysWithTheStore() {
        // nanoTime keeps the address unique among tests sharing the server.
        email = "gp" + System.nanoTime() + "@example.com";
        // Builds a store-billed user directly over HTTP: sign-up, verification, a paid purchase
        // token, then registering that token as the monthly product.
        http("POST", "user/newsignup/", null, "{\"email\":\"" + email + "\",\"password\":\"" + PASS + "\"}");
        b.setVerified(email, true);
        b.markPurchasePaid("gp-token-" + email);
        http("POST", "googlesubscriptions/", b.userToken(email),
                "{\"token\":\"gp-token-" + email + "\",\"productId\":\"quadevan_monthly\",\"packageName\":\"com.quadevan.app\"}");
        ManageSubscriptionFragment m = openManage();
        choose(m, "Yearly"); // the store is unavailable here: nothing changes
        waitUntil("store error", () -> a.getString(R.string.failed_to_query_products).contentEquals(((TextView) m.binding.titleText).getText()));
        assertFalse(asked("POST /upgradesubscription"));
        assertEquals(1, sub().get("plan_id").getAsInt());

        // Clears earlier started activities so the next one peeked is the store page opened by the
        // cancellation.
        shadowOf(a).clearNextStartedActivities();
        cancelWithSurvey(); // no dialog: the survey goes at once, then the store's page opens
        waitUntil("store page", () -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(1, b.snapshot(email).getAsJsonArray("surveys").size());
        Intent store = nextIntent(a);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The page URL carries the product id as sku and the app's own package name as package.
        assertTrue(store.getDataString(), store.getDataString().startsWith("https://play.google.com/store/account/subscriptions?sku=quadevan_monthly"));
        assertEquals(a.getPackageName(), store.getData().getQueryParameter("package"));
        assertTrue(sub().get("cancellation_date").isJsonNull());
    }
}
