/*
 * Navigation directions from the number selection screen to the buy-number screen, carrying one
 * phone number. The arguments bundle stores the number under "sPNum" as a Parcelable when
 * PhoneNumber implements Parcelable, else as a Serializable, else it throws. Equality, hash and
 * string form depend only on the phone number.
 */
package app.buynumber.support

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.quadevan.app.R
import com.quadevan.app.data.selectNumberData.network.dto.availableNumbersDto.PhoneNumber
import java.io.Serializable

class BuyNumberNavDirections(
    sPNum: PhoneNumber
) : NavDirections {
    val phoneNumber : PhoneNumber = sPNum

    override val actionId: Int
        get() = R.id.action_numberSelectionFragment_to_buyNumberFragment

    override val arguments: Bundle
        get() {
            val result = Bundle()
            // The check is made on the class, not on the instance, so every number takes the same
            // branch. Parcelable wins when the class is both Parcelable and Serializable.
            if (Parcelable::class.java.isAssignableFrom(PhoneNumber::class.java)) {
                val value = phoneNumber
                @Suppress("UNCHECKED_CAST")
                result.putParcelable("sPNum", value as Parcelable)
            } else {
                if (Serializable::class.java.isAssignableFrom(PhoneNumber::class.java)) {
                    val value = phoneNumber
                    @Suppress("UNCHECKED_CAST")
                    result.putSerializable("sPNum", value as Serializable)
                } else {
                    throw UnsupportedOperationException(PhoneNumber::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            }
            return result
        }
    override fun hashCode(): Int {
        return phoneNumber.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Requires exactly the same class, so a subclass instance holding an equal number is not
        // equal.
        if (other == null || this::class != other::class) {
            return false
        }
        @Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")
        other as BuyNumberNavDirections

        return phoneNumber == other.phoneNumber
    }

    override fun toString(): String =
        "ActionNumberSelectionFragmentToBuyNumberFragment(sPNum=$phoneNumber)"
}
