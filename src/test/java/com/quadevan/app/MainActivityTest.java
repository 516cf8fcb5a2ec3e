package com.quadevan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.quadevan.app.presentation.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Issue 3: the app starts through its Application and the Hilt graph and shows its first screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startShowsWelcomeScreen() {
        ActivityController<MainActivity> controller = AppTestSupport.launch();
        MainActivity activity = controller.get();
        assertEquals(R.id.playsMainFragment, activity.navController.getCurrentDestination().getId());
        System.out.println(AppTestSupport.visibleTexts(activity.getWindow().getDecorView()));
    }
}
