package app.di;

import androidx.lifecycle.SavedStateHandle;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.internal.Preconditions;

/**
 * Builder implementation for the Dagger Hilt ViewModelComponent.
 * This builder is used to construct the final component instance, scoping dependencies
 * that specifically relate to a ViewModel (like its SavedStateHandle).
 */
public final class ViewModelComponentBuilderImpl implements ViewModelComponentBuilder {

    // References to the parent component implementations (Singleton and ActivityRetained scopes)
    public final AppComponentImpl singletonCImpl;
    /**
     * Only the parent scopes are passed to the built component; the handle and lifecycle are
     * checked but not stored in it.
     */
    public final ActivityRetainedComponentImpl activityRetainedCImpl;

    // Built-in Hilt requirement: SavedStateHandle for state persistence
    public SavedStateHandle savedStateHandle;
    // Built-in Hilt requirement: ViewModelLifecycle for managing ViewModel cleanup
    public ViewModelLifecycle viewModelLifecycle;

    /**
     * Initializes the builder with references to the parent scopes.
     */
    public ViewModelComponentBuilderImpl(AppComponentImpl singletonCImpl, ActivityRetainedComponentImpl activityRetainedCImpl) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
    }

    /**
     * Builds the ViewModelComponent instance.
     * @return the concrete ViewModelCImpl instance.
     */
    @Override
    public final ViewModelComponent build() {
        // Hilt requires certain dependencies to be set; this ensures they are present.
        Preconditions.checkBuilderRequirement(this.savedStateHandle, SavedStateHandle.class);
        // Both setters must have run before build; a missing one throws here, checked in this
        // order: handle first, then lifecycle.
        Preconditions.checkBuilderRequirement(this.viewModelLifecycle, ViewModelLifecycle.class);

        // Creates the final component implementation, passing in the parent scopes.
        return new ViewModelCImpl(this.singletonCImpl, this.activityRetainedCImpl);
    }

    /**
     * Sets the SavedStateHandle required for this ViewModel scope.
     */
    @Override
    public final ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
        // A null handle is rejected here, so build can only fail because a setter was never
        // called, not because a null was set.
        this.savedStateHandle = Preconditions.checkNotNull(handle);
        return this;
    }

    /**
     * Sets the ViewModelLifecycle required for this ViewModel scope.
     */
    @Override
    public final ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle lifecycle) {
        // Calling a setter again overwrites the earlier value; only the last one set is checked at
        // build.
        this.viewModelLifecycle = Preconditions.checkNotNull(lifecycle);
        return this;
    }
}
