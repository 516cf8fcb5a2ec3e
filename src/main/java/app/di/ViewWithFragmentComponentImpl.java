package app.di;

import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * Implementation of the Dagger Hilt FragmentComponent.
 * Instances are created by FragmentComponentBuilderImpl.
 */
public final class ViewWithFragmentComponentImpl extends FragmentComponentBase {

    // Reference to the top-level Application component
    public final AppComponentImpl singletonCImpl;
    // Reference to the parent ActivityComponent implementation
    public final ActivityComponentImpl activityCImpl;

    /**
     * Initializes the component with its parent references.
     * @param singleton The top-level Application component.
     * @param activityRetained The component that survives configuration changes (not stored).
     * @param activity The component tied to the Activity's lifecycle.
     */
    public ViewWithFragmentComponentImpl(
            AppComponentImpl singleton,
            ActivityRetainedComponentImpl activityRetained,
            ActivityComponentImpl activity) {
        // The retained component is accepted but not stored; this component keeps only the app and
        // activity scopes.
        this.singletonCImpl = singleton;
        this.activityCImpl = activity;
    }

    /**
     * The ViewModel factory is taken from the parent activity, so fragments share the activity's
     * set of ViewModel keys.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
        // Each call returns a new, empty builder; a view must be set before build or the
        // requirement check throws.
        return new ViewComponentBuilderImpl();
    }

}
