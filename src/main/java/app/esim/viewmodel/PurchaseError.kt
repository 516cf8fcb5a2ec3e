/*
 * Purchase failure state, posted for billing errors other than user cancellation.
 */
package app.esim.viewmodel

data class PurchaseError(val message: String) : PurchaseState {
    override fun toString(): String = "Error(message=$message)"
}
