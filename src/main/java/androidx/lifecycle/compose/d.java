/*
 * Routes lifecycle events by variant: 0 passes the stored Lifecycle.Event and State with the
 * source and event to LifecycleEffectKt.q, any other value passes a FragmentNavigator and
 * NavBackStackEntry to FragmentNavigator.g.
 */
package androidx.lifecycle.compose;

import androidx.compose.runtime.State;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.fragment.FragmentNavigator;

public final class d implements LifecycleEventObserver {
    // Selects which handler receives the lifecycle event.
    public final int a;
    public final Object b;
    public final Object c;

    public d(int variant, Object first, Object second) {
        this.a = variant;
        this.b = first;
        this.c = second;
    }

    @Override // androidx.lifecycle.LifecycleEventObserver
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Both stored objects are cast on every event, so a mismatch with the variant surfaces as
        // ClassCastException at the first event, not at construction.
        switch (this.a) {
            case 0:
                LifecycleEffectKt.q((Lifecycle.Event) this.b, (State) this.c, source, event);
                return;
            default:
                FragmentNavigator.g((FragmentNavigator) this.b, (NavBackStackEntry) this.c, source, event);
                return;
        }
    }
}
