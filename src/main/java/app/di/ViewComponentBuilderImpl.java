package app.di;

import android.view.View;

import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.internal.Preconditions;

/**
 * A dual-purpose builder implementation that satisfies two separate Dagger Hilt requirements:
 * 1. Building the ViewComponent (non-fragment context).
 * 2. Building the ViewWithFragmentComponent (fragment context).
 */
public final class ViewComponentBuilderImpl implements ViewComponentBuilder, ViewWithFragmentComponentBuilder {

    // Stores the reference to the View instance being injected
    public View view;

    /**
     * Sets the specific View instance for this component.
     * Serves both the ViewComponentBuilder and the ViewWithFragmentComponentBuilder interfaces.
     */
    @Override
    public ViewComponentBuilderImpl view(View view) {
        // Null-checks and stores the reference to the View being injected.
        this.view = Preconditions.checkNotNull(view);
        // Returning this lets view and build be chained through either builder interface.
        return this;
    }

    /**
     * The final step for View-scoped injection.
     * Serves both builder interfaces, as ViewComponentImpl is a ViewComponent
     * and a ViewWithFragmentComponent.
     */
    @Override
    public ViewComponentImpl build() {
        // Pre-condition check: ensures the required 'view' instance has been set.
        Preconditions.checkBuilderRequirement(view, View.class);

        // Returns the concrete implementation of the component.
        return new ViewComponentImpl();
    }
}
