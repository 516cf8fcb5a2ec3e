/*
 * Checks under Robolectric that the app's generated resources load: the list-with-search binding
 * inflates to a non-null root, and a literal numeric layout id still resolves to its entry name.
 */
package com.quadevan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.LayoutInflater;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.binding.RecyclerListBinding;

/** The app's resources are built and resolve: a binding inflates its layout by the numeric id the code names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {
    @Test
    public void bindingInflatesLayoutByPinnedId() {
        Application app = RuntimeEnvironment.getApplication();
        RecyclerListBinding binding = RecyclerListBinding.inflate(LayoutInflater.from(app));
        assertNotNull(binding.getRoot());
        // The literal is compared by entry name, so any resource change that renumbers this layout
        // fails here.
        assertEquals("layout_list_with_search", app.getResources().getResourceEntryName(2131558535));
    }
}
