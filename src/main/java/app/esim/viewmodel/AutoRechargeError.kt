/*
 * Auto-recharge failure state carrying a message, printed as Error(message=...).
 */
package app.esim.viewmodel

// Auto-recharge error state
data class AutoRechargeError(val message: String) : AutoRechargeState() {
    override fun toString(): String = "Error(message=$message)"
}
