package app.viewmodel

import kotlinx.coroutines.flow.catch

/**
 * A failure of the contacts flow goes to ErrorCollector before ResourceCollector with 8
 * collects it.
 */
suspend fun AuthViewModel.loadUserContacts() =
    contactsRepo.getUserContacts().catch { ErrorCollector(this@loadUserContacts, null).invoke(this, it, null) }.collect(ResourceCollector(this, 8))
