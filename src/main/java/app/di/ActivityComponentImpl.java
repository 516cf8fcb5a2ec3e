package app.di;

import com.google.common.collect.ImmutableMap;

import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.internal.LazyClassKeyMap;

import java.util.Map;

/**
 * Concrete implementation of the Dagger Hilt ActivityComponentBase.
 * Manages the scoping and injection for Activity-level dependencies.
 */
public final class ActivityComponentImpl extends ActivityComponentBase {

    // Strong references to the parent components (Singleton and ActivityRetained scopes)
    public final AppComponentImpl singletonCImpl;
    public final ActivityRetainedComponentImpl activityRetained;

    // Reference to itself for builders that need a reference to the current scope
    public final ActivityComponentImpl self = this;

    /**
     * Initializes the ActivityComponent with its parent scopes.
     */
    public ActivityComponentImpl(AppComponentImpl singletonCImpl, ActivityRetainedComponentImpl activityRetainedCImpl) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetained = activityRetainedCImpl;
    }

    /**
     * Builder factory for FragmentComponents, allowing Fragments to be injected.
     */
    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
        // The third argument is this component itself, so fragment components built from it hang
        // under this activity scope.
        return new FragmentComponentBuilderImpl(singletonCImpl, activityRetained, self);
    }

    /**
     * Provides the factory for creating ViewModels that require Hilt injection.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // Each call builds a fresh ViewModel component builder; the key map and builder are not
        // cached between calls.
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
                getViewModelKeys(),
                new ViewModelComponentBuilderImpl(singletonCImpl, activityRetained));
    }

    /**
     * Builder for the ViewModel component, ensuring ViewModels can use Hilt-provided dependencies.
     */
    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
        return new ViewModelComponentBuilderImpl(singletonCImpl, activityRetained);
    }

    /**
     * Returns the map of classes that Hilt can create as ViewModels within this Activity's scope.
     */
    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
        // Keys are class names as strings, and every value is Boolean.TRUE; the map only marks
        // which classes count as Hilt ViewModels.
        return LazyClassKeyMap.of(
                ImmutableMap.<String, Boolean>builderWithExpectedSize(8)
                        .put("app.calllog.CallLogViewModel", Boolean.TRUE)
                        .put("app.chat2.ChatViewModel", Boolean.TRUE)
                        .put("app.pricing.DialerViewModel", Boolean.TRUE)
                        .put("app.selectnumber.SelectNumberViewModel", Boolean.TRUE)
                        .put("app.esim.viewmodel.ESimViewModel", Boolean.TRUE)
                        .put("app.viewmodel.AuthViewModel", Boolean.TRUE)
                        .put("settings.SettingsViewModel", Boolean.TRUE)
                        .put("app.viewmodel.voicemail.VoiceMailsViewModel", Boolean.TRUE)
                        .build());
    }

    /**
     * Builder factory for ViewComponents, allowing custom Views to be injected.
     */
    @Override
    public ViewComponentBuilder viewComponentBuilder() {
        // The returned builder keeps no link to this component, so views built from it get no
        // activity-scoped state from here.
        return new ViewComponentBuilderImpl();
    }
}
