package app.buynumber.support

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.quadevan.app.data.selectNumberData.network.dto.availableNumbersDto.PhoneNumber
import java.io.Serializable

/**
 * Arguments class for BuyNumberFragment.
 *
 * @property sPNum The selected phone number.
 */
data class BuyNumberFragmentArgs(
    val sPNum: PhoneNumber
) : NavArgs {
    companion object {
        /**
         * Creates an instance of [BuyNumberFragmentArgs] from a [Bundle].
         *
         * @param bundle The [Bundle] containing serialized arguments passed to
         * BuyNumberFragment.
         *
         * @throws IllegalArgumentException if the key `sPNum` does not exist in the
         * bundle or if the associated value is `null`.
         * @throws UnsupportedOperationException if [PhoneNumber] is neither
         * [Parcelable] nor [Serializable].
         *
         * @return A [BuyNumberFragmentArgs] instance containing the non-null
         * [PhoneNumber] extracted from the [Bundle].
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): BuyNumberFragmentArgs {
            // The bundle must unmarshal PhoneNumber with the app's class loader; the default may
            // not find it.
            bundle.classLoader = BuyNumberFragmentArgs::class.java.classLoader
            val __phoneNumber : PhoneNumber?
            if (bundle.containsKey("sPNum")) {
                // A runtime check on the declared type; with a Parcelable or Serializable
                // PhoneNumber the else branch never runs.
                if (Parcelable::class.java.isAssignableFrom(PhoneNumber::class.java) ||
                    Serializable::class.java.isAssignableFrom(PhoneNumber::class.java)
                ) {
                    // bundle.get is deprecated but returns either kind of value; a wrong type
                    // stored under the key throws ClassCastException here.
                    __phoneNumber = bundle.get("sPNum") as
                        PhoneNumber?
                } else {
                    throw UnsupportedOperationException(PhoneNumber::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // A missing key and a key holding null fail with the same exception type but
                // different messages.
                throw IllegalArgumentException("Required argument \"sPNum\" is missing and does not have an android:defaultValue")
            }
            if (__phoneNumber == null) {
                // Null is rejected, so sPNum in the result is never null.
                throw IllegalArgumentException("Argument \"sPNum\" is marked as non-null but was passed a null value.")
            }
            return BuyNumberFragmentArgs(
                __phoneNumber
            )
        }
    }
}
