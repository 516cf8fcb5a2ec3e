/*
 * ESimDetailsState failure carrying a message, printed as Error(message=...).
 */
package app.esim.viewmodel

data class ESimDetailsError(val message: String) : ESimDetailsState() {
    override fun toString(): String = "Error(message=$message)"
}
