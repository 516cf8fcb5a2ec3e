/*
 * Drives MainActivity under Robolectric through a new user's first run: the welcome carousel, the
 * consent dialog shown over the plans screen, and the plans list with its error popup. carousel()
 * launches the app and waits until the skip button is on screen, and toPlans() builds on it by
 * skipping and answering the dialog. Tests then check what the app stored, not only what it shows:
 * flag() blocks on the first value of a DataStore flow. Every launch in one test shares the app's
 * stored state, so a second launch sees the first one's answers. Navigation is checked against
 * navController destination ids.
 */
package com.quadevan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import com.quadevan.app.presentation.MainActivity;

import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.FlowKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Welcome carousel, tracking consent and the plans screen, from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    /** A flag of the app's DataStore (app_prefs), read through the app's ConsentStore. */
    static boolean flag(String key, boolean def) {
        // The cast holds only while Robolectric builds the app's own Application class, which the
        // app store helper needs.
        QuadevanApplication app = (QuadevanApplication) RuntimeEnvironment.getApplication();
        try {
            // runBlocking with first() takes one current value of the flow and returns; def is
            // handed through as the default for an absent key.
            return (Boolean) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, c) -> FlowKt.first(app.getAppDataStoreHelper().observeBoolean(key, def), c));
        } catch (InterruptedException e) {
            // runBlocking declares InterruptedException, and this helper is called inside
            // waitUntil lambdas, which cannot throw checked exceptions.
            throw new AssertionError(e);
        }
    }

    /** The showing dialog that holds the view id, or null. */
    static Dialog dialogWith(int id) {
        // getShownDialogs also keeps dismissed dialogs, so isShowing filters them out, and the
        // view id tells which dialog is meant; the first match wins.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(id) != null) return d;
        return null;
    }

    static int destination(MainActivity a) {
        return a.navController.getCurrentDestination().getId();
    }

    static List<String> texts(MainActivity a) {
        // Only the activity window's decor view is searched, so text inside a dialog, which has
        // its own window, is not included.
        return AppTestSupport.visibleTexts(a.getWindow().getDecorView());
    }

    static boolean plansShown(MainActivity a) {
        // The plans screen counts as loaded once the tab row holds at least two tabs; the plan
        // test below selects tabs 0 and 1.
        return ((TabLayout) a.findViewById(R.id.detailRow)).getTabCount() >= 2;
    }

    /** A new user's first screen, once the carousel is set up and shown. */
    static MainActivity carousel() {
        MainActivity a = AppTestSupport.launch().get();
        // isShown is true only when the button and all of its ancestors are visible, so this waits
        // until the carousel is really on screen.
        AppTestSupport.waitUntil("carousel", () -> a.findViewById(R.id.skipButton).isShown());
        return a;
    }

    /** Skips the carousel and answers the consent dialog of the plans screen. */
    static MainActivity toPlans(boolean consent) {
        MainActivity a = carousel();
        // Skipping leads to the plans screen, which opens the consent dialog.
        a.findViewById(R.id.skipButton).performClick();
        // waitUntil returns nothing, so the dialog is looked up again on the next line.
        AppTestSupport.waitUntil("consent dialog", () -> dialogWith(R.id.accept_button) != null);
        Dialog d = dialogWith(R.id.accept_button);
        d.findViewById(consent ? R.id.accept_button : R.id.reject_button).performClick();
        // Waiting for the dismissal lets the caller read the stored answer and the plans screen
        // behind it.
        AppTestSupport.waitUntil("dialog answered", () -> !d.isShowing());
        return a;
    }

    @Test
    public void carouselNextPagesThroughToPlans() {
        MainActivity a = carousel();
        ViewPager2 pager = a.findViewById(R.id.imagePager);
        View next = a.findViewById(R.id.nextButton);
        // The pages introduce the app, not the eSIM screen's installation steps.
        assertTrue(texts(a).contains(a.getString(R.string.welcome1_desc)));
        assertFalse(texts(a).contains(a.getString(R.string.step1_desc)));
        next.performClick();
        AppTestSupport.idle();
        // One click moves the image pager and the text pager together, from 0 to 1.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, ((ViewPager2) a.findViewById(R.id.textPager)).getCurrentItem());
        assertTrue(texts(a).contains(a.getString(R.string.welcome2_desc)));
        // Two more clicks reach index 3, the last page, where btnNext reads get_started.
        next.performClick();
        next.performClick();
        AppTestSupport.idle();
        assertEquals(a.getString(R.string.get_started), ((TextView) a.findViewById(R.id.btnNext)).getText().toString());
        // A click on the last page leaves the carousel.
        next.performClick();
        AppTestSupport.waitUntil("plans screen", () -> destination(a) == R.id.onboardingFragment);
        // The default is true, so this passes only once false has been stored.
        AppTestSupport.waitUntil("isFirstTime cleared", () -> !flag("isFirstTime", true));
    }

    @Test
    public void skipStoresFlagAndReturningUserGoesToPlans() {
        MainActivity a = carousel();
        a.findViewById(R.id.skipButton).performClick();
        AppTestSupport.waitUntil("plans screen", () -> destination(a) == R.id.onboardingFragment);
        AppTestSupport.waitUntil("isFirstTime cleared", () -> !flag("isFirstTime", true));
        // A returning user without a subscription is routed past the carousel to the plans.
        MainActivity again = AppTestSupport.launch().get();
        AppTestSupport.waitUntil("plans again", () -> destination(again) == R.id.onboardingFragment);
    }

    @Test
    public void consentGivenIsStored() {
        toPlans(true);
        // With default false, only a stored true ends the wait.
        AppTestSupport.waitUntil("consent stored", () -> flag("hasConsented", false));
        assertTrue(flag("consentDialogShown_Onboarding", false));
    }

    @Test
    public void consentRefusedIsStoredAndNotAskedAgain() {
        toPlans(false);
        // The default is the opposite of the answer, so this passes only when false was stored
        // explicitly.
        assertFalse(flag("hasConsented", true));
        assertTrue(flag("consentDialogShown_Onboarding", false));
        MainActivity again = AppTestSupport.launch().get();
        AppTestSupport.waitUntil("plans again", () -> destination(again) == R.id.onboardingFragment);
        AppTestSupport.waitUntil("plans loaded", () -> plansShown(again));
        // The earlier refusal is remembered, so no consent dialog opens this time.
        assertNull(dialogWith(R.id.accept_button));
    }

    /** "Go back" closes the consent dialog, stores no answer and goes back to the start. */
    @Test
    public void consentGoBackClosesDialogWithoutAnswer() {
        MainActivity a = carousel();
        a.findViewById(R.id.skipButton).performClick();
        AppTestSupport.waitUntil("consent dialog", () -> dialogWith(R.id.go_back_button) != null);
        Dialog d = dialogWith(R.id.go_back_button);
        d.findViewById(R.id.go_back_button).performClick();
        AppTestSupport.idle();
        assertFalse(d.isShowing());
        // Reading the same key with both defaults: true under default true and false under default
        // false means no value was stored.
        assertTrue(flag("hasConsented", true));
        assertFalse(flag("hasConsented", false));
    }

    @Test
    public void plansListedWithPricesAndStartGoesToSignIn() {
        MainActivity a = toPlans(true);
        AppTestSupport.waitUntil("plans listed", () -> plansShown(a));
        // Each plan's tab brings it into view with the backend's price (the store has none here).
        TabLayout tabs = a.findViewById(R.id.detailRow);
        // Selecting a tab scrolls its plan into view; the prices come from the backend's plan
        // list.
        tabs.getTabAt(1).select();
        AppTestSupport.waitUntil("yearly plan", () -> texts(a).containsAll(List.of("Yearly", "$71.88")));
        tabs.getTabAt(0).select();
        AppTestSupport.waitUntil("monthly plan", () -> texts(a).containsAll(List.of("Monthly", "$9.99")));
        // The start card leads to the sign-in choice.
        a.findViewById(R.id.sideCard).performClick();
        AppTestSupport.waitUntil("sign-in choice", () -> destination(a) == R.id.connectFragment);
    }

    @Test
    public void plansErrorOffersRetry() {
        // Only the next plans request fails with 500; the retry after OK gets a normal answer.
        AppTestSupport.backend().failNext("GET", "plans", 500);
        MainActivity a = toPlans(true);
        AppTestSupport.waitUntil("error popup", () -> dialogWith(R.id.txtMessage) != null);
        Dialog d = dialogWith(R.id.txtMessage);
        // The popup puts "Error: " before the failure's message.
        assertTrue(((TextView) d.findViewById(R.id.txtMessage)).getText().toString().startsWith("Error: "));
        d.findViewById(R.id.btnOk).performClick();
        AppTestSupport.waitUntil("plans after retry", () -> plansShown(a));
    }
}
