/*
 * Describes navigation to the number-selection destination, carrying the phone numbers as a
 * parcelable array.
 */
package app.buynumber.support

import android.os.Bundle
import androidx.navigation.NavDirections
import com.quadevan.app.R
import com.quadevan.app.data.selectNumberData.network.dto.availableNumbersDto.PhoneNumber

class ToNumberSelectionDirections(
private val phoneNumbers: Array<PhoneNumber>) : NavDirections {

    /**
     * A new Bundle is built on every read. Its key "aPNum" must match the key that
     * NumberSelectionFragmentArgs.fromBundle reads.
     */
    override val arguments: Bundle get() {
        val result = Bundle()
        result.putParcelableArray("aPNum", this.phoneNumbers)
        return result
    }

    /**
     * Every instance targets the same action, so only phoneNumbers distinguishes one instance from
     * another.
     */
    override val actionId: Int = R.id.to_number_selection

    override fun hashCode(): Int = phoneNumbers.contentHashCode()

    override fun toString(): String =
        "ActionNumberAreaCodeFragmentToNumberSelectionFragment(aPNum=${phoneNumbers.contentToString()})"


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as ToNumberSelectionDirections

        return phoneNumbers == other.phoneNumbers
    }
}
