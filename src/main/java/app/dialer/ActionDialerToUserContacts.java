/*
 * Navigation direction from the dialer to the user contacts screen that always carries a source
 * argument of "dialer". It has no fields, so every instance behaves the same and equals treats any
 * two instances as equal.
 */
package app.dialer;

import com.quadevan.app.R;
import android.os.Bundle;

import androidx.navigation.NavDirections;

public final class ActionDialerToUserContacts implements NavDirections {

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof ActionDialerToUserContacts)) {
                return false;
            }
            ((ActionDialerToUserContacts) other).getClass();
        }
        return true;
    }

    @Override
    public final int getActionId() {
        return R.id.action_dialerFragment_to_userContactsFragment;
    }

    @Override
    public final Bundle getArguments() {
        // A new Bundle is built on each call, so changes a caller makes to one result do not show
        // up in the next.
        Bundle bundle = new Bundle();
        bundle.putString("source", "dialer");
        return bundle;
    }

    @Override
    public final int hashCode() {
        // A fixed value keeps hashing consistent with equals, under which all instances are equal.
        return -1332085731;
    }

    @Override
    public final String toString() {
        return "ActionDialerFragmentToUserContactsFragment(source=dialer)";
    }
}
