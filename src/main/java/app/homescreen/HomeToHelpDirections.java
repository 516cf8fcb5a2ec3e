/*
 * Describes the navigation from the home screen to help: a fixed action id plus a Bundle with
 * sourceScreen set to "home".
 */
package app.homescreen;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.quadevan.app.R;

public final class HomeToHelpDirections implements NavDirections {
    @Override
    public final int getActionId() {
        return R.id.actionHomeFragmentToHelpFragment;
    }

    @Override
    public final Bundle getArguments() {
        // A new Bundle on each call, so changes made by the receiver don't reach later calls.
        Bundle bundle = new Bundle();
        bundle.putString("sourceScreen", "home");
        return bundle;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Instances carry no state, so any two are equal, and the constant hash code below keeps
        // hashCode consistent with that.
        return obj instanceof HomeToHelpDirections;
    }

    public final int hashCode() {
        return 3208415;
    }

    public final String toString() {
        return "ActionHomeFragmentToHelpFragment(sourceScreen=" + "home" + ")";
    }
}
