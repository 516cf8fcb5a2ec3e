/*
 * A zero-argument function that returns an object chosen by caseId. For 0 and 2 it returns the
 * activity's ViewModelStore, for 1 and 3 the activity's default creation extras, and for any other
 * value the fragment itself.
 */
package app.homescreen

import com.quadevan.app.presentation.fragments.home.fragments.homeScreen.HomeFragment

internal class HomeViewStoreLookup(private val caseId: Int,private val fragment: HomeFragment) : Function0<Any> {

    override fun invoke(): Any {
        return when(caseId) {
            0 -> fragment.requireActivity().viewModelStore
            1 -> fragment.requireActivity().defaultViewModelCreationExtras
            2 -> fragment.requireActivity().viewModelStore
            3 -> fragment.requireActivity().defaultViewModelCreationExtras
            else -> fragment
        }

    }
}
