package app.di;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.quadevan.app.R;

/**
 * Defines a navigation action to the DialerFragment.
 * This class implements NavDirections and is used by the Jetpack Navigation component
 * (Safe Args) to define type-safe navigation paths and arguments.
 * The 'fromOnboarding' argument is always false for this action.
 */
public final class ActionGlobalDialerFragment implements NavDirections {

    /**
     * All instances of this action are equal, as the action carries no state.
     */
    @Override
    public final boolean equals(Object other) {
        // Identity is checked first only as a shortcut; any two instances of this class still
        // compare equal.
        if (this == other) return true;

        if (!(other instanceof ActionGlobalDialerFragment)) return false;
        return true;
    }

    /**
     * Returns the action ID (a generated resource ID) to identify this navigation action.
     */
    @Override
    public final int getActionId() {
        // The destination is fixed by the navigation graph entry behind this action ID, not by
        // this class.
        return R.id.action_global_dialerFragment;
    }

    /**
     * Packages the action arguments into a Bundle.
     * The keys must match the arguments in the NavGraph for the target fragment.
     */
    @Override
    public final Bundle getArguments() {
        Bundle result = new Bundle();
        // The key must match the argument name declared in the navigation graph, or the target
        // fragment reads its default instead.
        result.putBoolean("fromOnboarding", false);
        return result;
    }

    /**
     * Returns a hash code based on the argument value.
     */
    @Override
    public final int hashCode() {
        // The hash uses the constant false, so it matches equals, which treats every instance as
        // equal.
        return Boolean.hashCode(false);
    }

    /**
     * Returns a human-readable description of the action instance.
     */
    @Override
    public final String toString() {
        return "ActionGlobalDialerFragment(fromOnboarding=false)";
    }

}
