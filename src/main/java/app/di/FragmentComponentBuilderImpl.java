package app.di;

import androidx.fragment.app.Fragment;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.internal.Preconditions;

/**
 * Builder implementation for the Dagger Hilt FragmentComponent. (R8 had merged a library's
 * weak-entry tracker into this class; that role is left to the library, hence the field names.)
 */
public final class FragmentComponentBuilderImpl implements FragmentComponentBuilder {

    // The Fragment to inject, or the listener told about released entries
    public Object fragmentOrListener;
    // The parent ActivityRetainedComponent, or the map of active entries
    public final Object retainedOrEntries;
    // The parent ActivityComponent, or the queue of cleared references
    public final Object activityOrQueue;
    // The SingletonComponent, or the executor running the background task
    public final Object singletonOrExecutor;

    /**
     * Constructor used by ActivityComponentImpl; the Fragment instance is set later via fragment().
     */
    public FragmentComponentBuilderImpl(
            AppComponentImpl singleton,
            ActivityRetainedComponentImpl activityRetainedCImpl,
            ActivityComponentImpl activityCImpl) {
        this.singletonOrExecutor = singleton;
        this.retainedOrEntries = activityRetainedCImpl;
        this.activityOrQueue = activityCImpl;
    }

    /**
     * Builds the FragmentComponent, linking it to the provided Fragment and the preceding component scopes.
     * @return the final, constructed FragmentComponent.
     */
    @Override
    public FragmentComponent build() {
        // Pre-condition check: ensure the required Fragment instance has been set.
        Preconditions.checkBuilderRequirement((Fragment) fragmentOrListener, Fragment.class);

        // Create the next level of the component hierarchy from the existing component instances.
        ActivityRetainedComponentImpl activityRetained = (ActivityRetainedComponentImpl) retainedOrEntries;
        ActivityComponentImpl activity = (ActivityComponentImpl) activityOrQueue;
        AppComponentImpl singleton = (AppComponentImpl) singletonOrExecutor;
        return new ViewWithFragmentComponentImpl(singleton, activityRetained, activity);
    }

    /**
     * Sets the specific Fragment instance that will be injected by this component.
     * @param fragment The Fragment instance to be used.
     * @return this FragmentComponentBuilderImpl instance for chaining.
     */
    @Override
    public FragmentComponentBuilder fragment(Fragment fragment) {
        // Checks for null before assigning to the internal variable.
        this.fragmentOrListener = Preconditions.checkNotNull(fragment);
        return this;
    }
}
