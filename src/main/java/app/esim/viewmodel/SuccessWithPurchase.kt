/*
 * PurchaseState variant for a backend-verified purchase, wrapping the GoogleSubPurchase result.
 * Equality and hash follow data alone, and toString prints it as Success.
 */
package app.esim.viewmodel

import com.quadevan.app.data.selectNumberData.network.model.GoogleSubPurchase

class SuccessWithPurchase(val data: GoogleSubPurchase) : PurchaseState {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SuccessWithPurchase) return false

        if (data != other.data) return false

        return true
    }

    override fun hashCode(): Int {
        var result = data.hashCode()
        return result
    }


    override fun toString(): String {
        return "Success(data=$data)"
    }
}
