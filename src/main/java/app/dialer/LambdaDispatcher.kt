package app.dialer

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.quadevan.app.data.internationalCalls.network.api.dto.Country
import com.quadevan.app.presentation.fragments.dialer.DialerFragment
import com.quadevan.app.presentation.fragments.dialer.updateCountry

// Runs the lambda body selected by [kind] with its captured receiver and argument.
class LambdaDispatcher(
    val kind: Int,
    val receiver: Any,
    val argument: Any?
) : (Any?) -> Any? {
    /**
     * Each kind fixes the expected types of receiver, argument and p1; a wrong pairing fails with
     * a ClassCastException at the cast, before any call is made.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val country = p1 as Country
            val fragment = receiver as DialerFragment
            val bottomSheet = argument as BottomSheetDialog
            // The country is applied before the sheet closes, so the dialer already shows the new
            // choice when the sheet disappears.
            fragment.updateCountry(country)
            bottomSheet.dismiss()
            // Returns Unit explicitly because the when result is the lambda's return value.
            Unit
        }
        // The other kinds were library lambdas merged in by R8 (navigation, Room DAO writes, the
        // coroutines Mutex, Stripe); those libraries run their own code, and nothing in the app
        // builds this class with them.
        else -> throw IllegalArgumentException("LambdaDispatcher kind $kind")
    }
}
