/*
 * Holds the phone numbers passed to the number-selection screen and rebuilds them from a
 * navigation Bundle under the key "aPNum".
 */
package app.buynumber.support

import android.os.Bundle
import androidx.navigation.NavArgs
import com.quadevan.app.data.selectNumberData.network.dto.availableNumbersDto.PhoneNumber

class NumberSelectionFragmentArgs(
val phoneNumbers: Array<PhoneNumber>
) : NavArgs {

    override fun toString(): String =
        "NumberSelectionFragmentArgs(aPNum=${phoneNumbers.contentToString()})"

    /**
     * The hash is computed from the array's contents, not from its identity.
     */
    override fun hashCode(): Int = phoneNumbers.contentHashCode()


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as NumberSelectionFragmentArgs

        return phoneNumbers == other.phoneNumbers
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): NumberSelectionFragmentArgs {
            // The class loader is set before reading so that the PhoneNumber parcelables in the
            // bundle can be unmarshalled.
            bundle.classLoader = NumberSelectionFragmentArgs::class.java.classLoader

            // A missing key and a present but null value fail with different messages, and neither
            // case has a fallback.
            if (!bundle.containsKey("aPNum")) {
                throw IllegalArgumentException("Required argument \"aPNum\" is missing and does not have an android:defaultValue")
            }
            val parcelableArray = bundle.getParcelableArray("aPNum")

            val phoneNumbers = if (parcelableArray != null) {

                // Each element is cast to PhoneNumber one by one, so an element of any other type
                // throws ClassCastException.
                Array(parcelableArray.size) { index -> parcelableArray[index] as PhoneNumber }
            } else {
                throw IllegalArgumentException("Argument \"aPNum\" is marked as non-null but was passed a null value.")
            }
            return NumberSelectionFragmentArgs(phoneNumbers)
        }
    }
}
