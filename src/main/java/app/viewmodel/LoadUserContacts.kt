package app.viewmodel

import O2.y_2

/**
 * The contacts flow is combined with ErrorCollector by y_2 before ResourceCollector with 8
 * collects it.
 */
suspend fun AuthViewModel.loadUserContacts() =
    y_2(contactsRepo.getUserContacts(), ErrorCollector(this)).collect(ResourceCollector(this, 8))
