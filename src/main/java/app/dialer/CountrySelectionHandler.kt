package app.dialer

import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.quadevan.app.data.internationalCalls.network.api.dto.Country
import com.quadevan.app.presentation.fragments.dialer.DialerFragment

/** A country tapped in the dialer's country sheet (kind 0) becomes the selected country, and the sheet closes. */
class CountrySelectionHandler(val kind: Int, val fragment: Fragment, val sheet: BottomSheetDialog) : (Country) -> Unit {
    override fun invoke(country: Country) {
        (fragment as DialerFragment).viewModel.selectedCountry.tryEmit(country)
        sheet.dismiss()
    }
}
