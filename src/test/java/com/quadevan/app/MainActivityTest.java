/*
 * Tests MainActivity's navigation shell under Robolectric, with each activity started through
 * AppTestSupport.launch. The checks cover the start destination with hidden tabs, switching tabs,
 * and routing by the navigateTo extra through onNewIntent and on a cold start. They also cover the
 * Back order through the keypad, badges read from the com.quadevan.store preferences, and
 * unregistering the broadcast receiver on destroy. Each check reads navController's current
 * destination and bottomNavigationView.
 */
package com.quadevan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.di.ActionGlobalDialerFragment;
import com.quadevan.app.presentation.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The app starts through its Application and the Hilt graph; tabs, badges and navigateTo. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static int destination(MainActivity activity) {
        // The id of the nav graph destination currently shown.
        return activity.navController.getCurrentDestination().getId();
    }

    @Test
    public void startShowsWelcomeWithoutTabs() {
        MainActivity activity = AppTestSupport.launch().get();
        // A fresh launch lands on nav_calls with the bottom bar GONE.
        assertEquals(R.id.nav_calls, destination(activity));
        assertEquals(View.GONE, activity.bottomNavigationView.getVisibility());
    }

    @Test
    public void tabsSwitchDestinationsAndNavigateToSelectsTab() {
        ActivityController<MainActivity> controller = AppTestSupport.launch();
        MainActivity activity = controller.get();
        // The global dialer action reaches the keypad, and the tabs become visible there.
        activity.navController.navigate(new ActionGlobalDialerFragment());
        AppTestSupport.idle();
        assertEquals(R.id.nav_keypad, destination(activity));
        assertEquals(View.VISIBLE, activity.bottomNavigationView.getVisibility());

        activity.findViewById(R.id.nav_missed).performClick();
        AppTestSupport.idle();
        assertEquals(R.id.nav_missed, destination(activity));

        // A new intent whose navigateTo extra is "voicemails" switches to that tab and selects its
        // menu item.
        controller.newIntent(new Intent(activity, MainActivity.class).putExtra("navigateTo", "voicemails"));
        AppTestSupport.idle();
        assertEquals(R.id.nav_voicemails, destination(activity));
        assertEquals(R.id.nav_voicemails, activity.bottomNavigationView.getSelectedItemId());
    }

    /** A push starts the app cold with navigateTo; the signed-in subscriber lands on its tab. */
    @Test
    public void pushColdStartOpensItsTabForSignedInSubscriber() {
        AppTestSupport.signInSeedUser();
        OnboardingTest.carousel().findViewById(R.id.skipButton).performClick();
        // The onboarding carousel is skipped first, so isFirstTime is false before the cold start.
        AppTestSupport.waitUntil("intro done", () -> !OnboardingTest.flag("isFirstTime", true));
        MainActivity missed = AppTestSupport.launch("navigateTo", "missedcall").get();
        AppTestSupport.waitUntil("Missed tab", () -> destination(missed) == R.id.nav_missed);
        assertEquals(R.id.nav_missed, missed.bottomNavigationView.getSelectedItemId());
        MainActivity voicemails = AppTestSupport.launch("navigateTo", "voicemails").get();
        AppTestSupport.waitUntil("Voicemails tab", () -> destination(voicemails) == R.id.nav_voicemails);
        assertEquals(R.id.nav_voicemails, voicemails.bottomNavigationView.getSelectedItemId());
        // Launching the second activity leaves the first one on its own tab.
        assertEquals(R.id.nav_missed, destination(missed));
    }

    /** Back on another tab returns to Keypad; Back on Keypad leaves the app. */
    @Test
    public void backReturnsToKeypadThenLeaves() {
        MainActivity activity = AppTestSupport.launch().get();
        activity.navController.navigate(new ActionGlobalDialerFragment());
        AppTestSupport.idle();
        activity.findViewById(R.id.nav_messages).performClick();
        activity.findViewById(R.id.nav_missed).performClick();
        AppTestSupport.idle();
        // From Missed, reached through Messages, Back goes to the keypad rather than to Messages.
        activity.getOnBackPressedDispatcher().onBackPressed();
        AppTestSupport.idle();
        assertEquals(R.id.nav_keypad, destination(activity));
        activity.getOnBackPressedDispatcher().onBackPressed();
        // Back on the keypad finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unreadCountsShowAsBadgesAndOpeningTabClearsThem() {
        // commit() writes synchronously, so the counts are stored before launch reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.quadevan.store", Context.MODE_PRIVATE).edit()
                .putInt("unreadMessages", 3).putInt("voicemails", 0).commit();
        MainActivity activity = AppTestSupport.launch().get();
        assertEquals(3, activity.bottomNavigationView.getBadge(R.id.nav_messages).getNumber());
        // A count of 0 shows no badge.
        assertNull(activity.bottomNavigationView.getBadge(R.id.nav_voicemails));

        activity.navController.navigate(new ActionGlobalDialerFragment());
        AppTestSupport.idle();
        activity.findViewById(R.id.nav_messages).performClick();
        AppTestSupport.idle();
        assertNull(activity.bottomNavigationView.getBadge(R.id.nav_messages));
        // Opening the Messages tab removes its badge and stores 0.
        assertEquals(0, activity.getSharedPreferences("com.quadevan.store", Context.MODE_PRIVATE).getInt("unreadMessages", -1));
    }

    /** A destroyed activity leaves no receiver of the counters' broadcasts behind. */
    @Test
    public void destroyedActivityNoLongerReceivesCounterBroadcasts() {
        ActivityController<MainActivity> controller = AppTestSupport.launch();
        MainActivity activity = controller.get();
        controller.pause().stop().destroy();
        // After destroy(), no receiver the app registered for the "message" action is still the
        // activity's receiver.
        assertFalse(org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent("message")).contains(activity.getAppBroadcastReceiver()));
    }
}
