/*
 * LocationState failure carrying a message, printed as Error(message=...).
 */
package app.esim.viewmodel

data class LocationError(val message: String) : LocationState() {
    override fun toString(): String = "Error(message=$message)"
}
