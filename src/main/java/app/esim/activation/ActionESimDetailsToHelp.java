/*
 * Navigation directions to the help destination, identified by the action id
 * actionESimDetailsFragmentToHelpFragment, with getArguments building a new Bundle on each call
 * that holds the single string argument sourceScreen set to esim.
 */
package app.esim.activation;

import com.quadevan.app.R;
import android.os.Bundle;

import androidx.navigation.NavDirections;

public final class ActionESimDetailsToHelp implements NavDirections {

    @Override
    public final boolean equals(Object obj) {
        return this == obj || (obj instanceof ActionESimDetailsToHelp);
    }

    @Override
    public final int getActionId() {
        return R.id.actionESimDetailsFragmentToHelpFragment;
    }

    @Override
    public final Bundle getArguments() {
        Bundle bundle = new Bundle();
        bundle.putString("sourceScreen", "esim");
        return bundle;
    }

    @Override
    public final int hashCode() {
        // equals treats all instances as equal, so a fixed hash keeps hashCode consistent with it.
        return 3122770;
    }

    @Override
    public final String toString() {
        return "ActionESimDetailsFragmentToHelpFragment(sourceScreen=esim)";
    }
}
