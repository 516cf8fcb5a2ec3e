/*
 * ESimDetailsState for when no eSIM is available, with a message.
 */
package app.esim.viewmodel

data class NoEsimAvailableState(val message: String) : ESimDetailsState()
