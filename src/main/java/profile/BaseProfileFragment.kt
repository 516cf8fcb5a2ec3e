/*
 * Lets a Hilt fragment draw its dependencies from a fragment component: onAttach wraps the context
 * once, and the context, layout inflater and view model factory all route through that component
 * manager.
 */
package profile

import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.profile.ui.ProfileFragmentEntryPoint
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder

/**
 * Hilt base for UserProfileFragment: holds the fragment component manager and supplies a
 * component-aware context, inflater and view model factory.
 */
abstract class BaseProfileFragment : Fragment(), GeneratedComponentManagerHolder {
    private var contextWrapper: ContextWrapper? = null
    private var componentInjected = false
    /**
     * Built on first use and then reused for the fragment's whole life.
     */
    private val componentManager by lazy { FragmentComponentManager(this) }

    override fun componentManager(): FragmentComponentManager = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Kept across re-attachment: a second onAttach reuses the wrapper made the first time.
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this)
        }
        if (!componentInjected) {
            // The flag keeps the component check to the first attach, even if the fragment is
            // attached again.
            componentInjected = true
            // Nothing to inject; the cast only checks the component type.
            generatedComponent() as ProfileFragmentEntryPoint
        }
    }

    /**
     * Null while detached; once attached, the component-aware wrapper instead of the host context.
     */
    override fun getContext(): Context? = if (super.getContext() == null) null else contextWrapper

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    /**
     * Clones the inflater onto a component wrapper so that views it inflates get that context too.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this))
    }
}
