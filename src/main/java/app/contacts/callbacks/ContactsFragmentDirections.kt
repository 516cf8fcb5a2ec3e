package app.contacts.callbacks

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.quadevan.app.R

/** Navigation actions leaving the contacts screen. */
object ContactsFragmentDirections {
    fun actionUserContactsFragmentToNavigation2(): NavDirections =
        ActionOnlyNavDirections(R.id.action_userContactsFragment_to_navigation2)
}
