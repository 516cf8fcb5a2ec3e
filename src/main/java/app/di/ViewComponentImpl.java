package app.di;

import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The final implementation of the Dagger Hilt component for Views.
 * It holds no state and serves as the final leaf in the component hierarchy.
 */
public final class ViewComponentImpl implements
        ViewComponent,
        GeneratedComponent,
        ViewWithFragmentComponent {
}
