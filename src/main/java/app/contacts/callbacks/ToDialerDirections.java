/*
 * Navigation action from the user contacts screen to the dialer, always carrying fromOnboarding
 * set to false.
 */
package app.contacts.callbacks;

import com.quadevan.app.R;
import android.os.Bundle;

import androidx.navigation.NavDirections;

public final class ToDialerDirections implements NavDirections {
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The class holds no state, so any two instances are equal. hashCode is the constant hash
        // of false to stay consistent with this.
        if (!(obj instanceof ToDialerDirections)) {
            return false;
        }
        ((ToDialerDirections) obj).getClass();
        return true;
    }

    @Override
    public final int getActionId() {
        return R.id.action_userContactsFragment_to_dialerFragment;
    }

    @Override
    public final Bundle getArguments() {
        // A new Bundle is built on every call, so one caller's changes do not leak into later
        // navigations.
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromOnboarding", false);
        return bundle;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(false);
    }

    @Override
    public final String toString() {
        return "ActionUserContactsFragmentToDialerFragment(fromOnboarding=false)";
    }
}
