package app.onboarding

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import app.billing.ConsentStore
import app.di.ViewWithFragmentComponentImpl
import com.quadevan.app.presentation.fragments.onboarding.fragments.OnboardingFragment
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder

/**
 * Hilt base of the onboarding screens: wraps the context in the fragment component, injects the
 * ConsentStore and gives view models Hilt's factory.
 */
abstract class BaseFragment : Fragment(), GeneratedComponentManagerHolder {
    private var contextWrapper: ContextWrapper? = null
    private var contextFixDisabled = false
    private var injected = false
    private val componentManager by lazy { FragmentComponentManager(this) }

    /** Null when the fragment is not in a navigation host. */
    val navController: NavController?
        get() = runCatching { findNavController() }.getOrNull()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
        if (!injected) {
            injected = true
            inject(consentStore())
        }
    }

    protected fun consentStore() =
        (generatedComponent() as ViewWithFragmentComponentImpl).singletonCImpl.consentStoreProvider.get() as ConsentStore

    protected open fun inject(store: ConsentStore) {
        (this as OnboardingFragment).preferencesHelper = store
    }

    override fun getContext(): Context? =
        if (super.getContext() == null && !contextFixDisabled) null else contextWrapper

    override fun componentManager() = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this))
    }

    /** Asks for the notification permission (Android 13+) when it is not granted yet. */
    fun checkNotificationPermission() {
        if (Build.VERSION.SDK_INT >= 33 &&
            ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(requireActivity(), arrayOf(Manifest.permission.POST_NOTIFICATIONS), 0)
        }
    }

    /** "Go back" in the consent dialog closes it unanswered and leaves the screen as the back key would. */
    fun handleBackToStartPressed(dialog: AlertDialog) {
        dialog.dismiss()
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }
}
