/*
 * Suspends while collecting the auth view model's UI state, handing each emission to a
 * ContactsEmitter bound to the fragment.
 */
package app.contacts.callbacks

import com.quadevan.app.presentation.fragments.contacts.UserContactsFragment

suspend fun collectContacts(fragment: UserContactsFragment) {

    fragment.authViewModel.uiState.collect(ContactsEmitter(fragment))

}
