/*
 * A zero-argument function that returns the hosting activity's default ViewModel provider factory
 * each time it is invoked.
 */
package app.homescreen

import com.quadevan.app.presentation.fragments.home.fragments.homeScreen.HomeFragment

internal class HomeViewModelFactoryLookup(private val fragment: HomeFragment) : Function0<Any> {

    override fun invoke(): Any {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
