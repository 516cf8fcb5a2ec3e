/*
 * Runs a phone dialer screen: keypad presses add to a digit buffer, and each change redraws the
 * whole buffer as a live-formatted number using the region of the selected country. onCreateView
 * inflates the views into binding, and onCreate builds the libphonenumber formatter. onViewCreated
 * then gives each key a DialerClickListener with its own integer code and draws the field once.
 * Outside onboarding, a country flow from the view model feeds updateCountry, which stores
 * selectedCountry and shows its dial code and flag. formatNumber turns that country's name into a
 * region code through countryNameToIso. In onboarding the country selector is hidden and the
 * number field loses its side margins and is centered.
 */
package com.quadevan.app.presentation.fragments.dialer

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.billing.AppUtils
import app.billing.PhoneNumberFormatter
import app.binding.DialerBinding
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.quadevan.app.data.internationalCalls.network.api.dto.Country
import dagger.hilt.android.AndroidEntryPoint
import app.dialer.BackPressCallback
import app.dialer.DialerArgs
import app.dialer.DialerClickListener
import app.dialer.DialerFragmentBase
import app.dialer.DialerStateCollector
import kotlinx.coroutines.launch
import app.pricing.DialerViewModel
import java.util.Locale

@AndroidEntryPoint
class DialerFragment : DialerFragmentBase() {

    /**
     * Set in onCreateView, which runs before onViewCreated and before any method here that touches
     * views; reading it earlier throws.
     */
    lateinit var binding: DialerBinding

    val viewModel by viewModels<DialerViewModel>()
    /**
     * Raw keypad input. appendDigit keeps it at most 15 characters, and formatNumber reads all of
     * it on each redraw.
     */
    val digits = StringBuilder()
    /**
     * Stays null until updateCountry runs; formatNumber treats null as the United States, so the
     * region falls back to "US".
     */
    var selectedCountry: Country? = null
    lateinit var phoneNumberFormatter: PhoneNumberFormatter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val phoneUtil = PhoneNumberUtil.getInstance()
        // This must happen before onViewCreated, whose last step calls formatNumber, which reads
        // this lateinit field.
        phoneNumberFormatter = PhoneNumberFormatter(phoneUtil)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialerBinding.inflate(layoutInflater)
        AppUtils.disableTouch(binding.root)
        return binding.getRoot()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The callback is tied to viewLifecycleOwner, so it is removed along with the view.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, BackPressCallback(this, 0))
        binding.digit0Card.setOnClickListener(DialerClickListener(this, 0))
        binding.btnDialCall.setOnClickListener(DialerClickListener(this, 9))

        // A missing arguments bundle counts as not coming from onboarding.
        val fromOnboarding = arguments?.let { DialerArgs.fromBundle(it).fromOnboarding } ?: false
        if (fromOnboarding) {
            // Onboarding mode: hide country code selector, only increase number field width
            binding.btnCountryContainer.visibility = View.GONE
            // Increase width of the number display field
            val dialedNumberTv = binding.dialedNumberTv
            // The cast throws ClassCastException if the parent gives this view layout params
            // without margins.
            val params = dialedNumberTv.layoutParams as ViewGroup.MarginLayoutParams
            params.leftMargin = 0
            params.rightMargin = 0
            // Assigning the params back is what applies the zeroed margins to the view.
            dialedNumberTv.layoutParams = params
            binding.dialedNumberTv.gravity = Gravity.CENTER

            binding.pasteCard.setOnClickListener(DialerClickListener(this, 10))
        } else {
            binding.btnCountryContainer.setOnClickListener(DialerClickListener(this, 11))
            // The country list loads into the view model's state; the first load picks the default
            // country (ScreenStateCollector kind 1).
            viewLifecycleOwner.lifecycleScope.launch { DialerStateCollector(this@DialerFragment).invoke(this) }
            // Collection runs in the view's lifecycle scope and is cancelled when the view is
            // destroyed. Within this file this is the only caller of updateCountry, so in
            // onboarding mode selectedCountry stays null.
            viewLifecycleOwner.lifecycleScope.launch {
                viewModel.selectedCountry.collect { country ->
                    updateCountry(country)
                }
            }
            binding.pasteCard.setOnClickListener(DialerClickListener(this, 12))
        }
        binding.ivQr.setOnClickListener(DialerClickListener(this, 13))
        binding.deleteButton.setOnClickListener(DialerClickListener(this, 14))
        binding.starCard.setOnClickListener(DialerClickListener(this, 15))
        binding.hashCard.setOnClickListener(DialerClickListener(this, 17))
        binding.digit1Card.setOnClickListener(DialerClickListener(this, 1))
        binding.digit2Card.setOnClickListener(DialerClickListener(this, 2))
        binding.digit3Card.setOnClickListener(DialerClickListener(this, 3))
        binding.digit4Card.setOnClickListener(DialerClickListener(this, 4))
        binding.digit5Card.setOnClickListener(DialerClickListener(this, 5))
        binding.digit6Card.setOnClickListener(DialerClickListener(this, 6))
        binding.digit7Card.setOnClickListener(DialerClickListener(this, 7))
        binding.digit8Card.setOnClickListener(DialerClickListener(this, 8))
        binding.contactsButton.setOnClickListener(DialerClickListener(this, 16))
        // Set initial number field text
        formatNumber()
    }

    fun appendDigit(digit: String) {
        // Input past 15 characters is dropped and the field is not redrawn. For example, with 15
        // digits already held, another press leaves both the buffer and the text unchanged.
        if (digits.length < 15) {
            digits.append(digit)
            formatNumber()
        }
    }

    /**
     * Rebuilds the shown text from the whole buffer each time instead of patching it. An empty
     * buffer clears the field without calling the formatter.
     */
    fun formatNumber() {
        val raw = digits.toString()
        // The fallback name maps to "US", the same region countryNameToIso returns for any name it
        // does not list.
        val countryName = selectedCountry?.name ?: "United States"
        val regionCode = countryNameToIso(countryName)
        val formatted = if (raw.isNotEmpty()) {
            phoneNumberFormatter.formatLive(raw, regionCode)
        } else {
            ""
        }
        binding.dialedNumberTv.text = formatted
    }
}

/**
 * Strips every character except digits and '+', parses the result against regionCode, and formats
 * it in the layout the number was entered in. For example, "+44 (20)" is cleaned to "+4420" before
 * parsing.
 */
fun PhoneNumberFormatter.formatLive(input: String, regionCode: String): String {
    val cleaned = input.replace("[^\\d+]".toRegex(), "")
    return if (cleaned.length > 0) {
        try {
            val number = this.phoneNumberUtil.parse(cleaned, regionCode)
            val formatted = this.phoneNumberUtil.formatInOriginalFormat(number, regionCode)
            formatted
        } catch (e: NumberParseException) {
            // When the library cannot parse the partial input, the cleaned digits are shown as
            // they are, so typing never blanks the field.
            cleaned
        }
    } else {
        ""
    }
}

// Helper to map country name to ISO 3166-1 alpha-2 code
fun countryNameToIso(country: String): String = when (country) {
    "United States" -> "US"
    "United Kingdom" -> "GB"
    "France" -> "FR"
    "India" -> "IN"
    "Australia" -> "AU"
    "Canada" -> "CA"
    "Germany" -> "DE"
    "Japan" -> "JP"
    "Brazil" -> "BR"
    "South Africa" -> "ZA"
    "Pakistan" -> "PK"
    "Sierra Leone" -> "SL"
    "Costa Rica" -> "CR"
    "Israel" -> "IL"
    "Botswana" -> "BW"
    "Jordan" -> "JO"
    "Kuwait" -> "KW"
    "Latvia" -> "LV"
    "Malawi" -> "MW"
    "Mexico" -> "MX"
    "Monaco" -> "MC"
    "Norway" -> "NO"
    "Bosnia and Herzegovina" -> "BA"
    "Congo (DRC)" -> "CD"
    "Panama" -> "PA"
    "Poland" -> "PL"
    "Russia" -> "RU"
    "Rwanda" -> "RW"
    "Serbia" -> "RS"
    "Eswatini" -> "SZ"
    "Sweden" -> "SE"
    "Taiwan" -> "TW"
    "Turkey" -> "TR"
    "Tuvalu" -> "TV"
    "Uganda" -> "UG"
    "Luxembourg" -> "LU"
    "Barbados" -> "BB"
    "Comoros" -> "KM"
    "Switzerland" -> "CH"
    "Zambia" -> "ZM"
    "Croatia" -> "HR"
    "Marshall Islands" -> "MH"
    "Suriname" -> "SR"
    "Congo (Congo-Brazzaville)" -> "CG"
    "Cape Verde" -> "CV"
    "Moldova" -> "MD"
    "Morocco" -> "MA"
    "Czechia" -> "CZ"
    "Hungary" -> "HU"
    "Ethiopia" -> "ET"
    "Bulgaria" -> "BG"
    "Romania" -> "RO"
    "Denmark" -> "DK"
    "South Korea" -> "KR"
    "South Sudan" -> "SS"
    "Slovakia" -> "SK"
    "Slovenia" -> "SI"
    "Iceland" -> "IS"
    "Dominican Republic" -> "DO"
    "Burkina Faso" -> "BF"
    "Tajikistan" -> "TJ"
    "Micronesia" -> "FM"
    "Netherlands" -> "NL"
    "Namibia" -> "NA"
    "Afghanistan" -> "AF"
    "Bangladesh" -> "BD"
    "Nigeria" -> "NG"
    "Senegal" -> "SN"
    "Ireland" -> "IE"
    "Colombia" -> "CO"
    "Philippines" -> "PH"
    "Argentina" -> "AR"
    "Tanzania" -> "TZ"
    "Saint Vincent and the Grenadines" -> "VC"
    "Azerbaijan" -> "AZ"
    "Honduras" -> "HN"
    "Nicaragua" -> "NI"
    "Solomon Islands" -> "SB"
    "Kiribati" -> "KI"
    "Somalia" -> "SO"
    "Mauritius" -> "MU"
    "Mongolia" -> "MN"
    "New Zealand" -> "NZ"
    "Ecuador" -> "EC"
    "Jamaica" -> "JM"
    "Zimbabwe" -> "ZW"
    "Seychelles" -> "SC"
    "Cambodia" -> "KH"
    "Cameroon" -> "CM"
    "Equatorial Guinea" -> "GQ"
    "Madagascar" -> "MG"
    "Chad" -> "TD"
    "Cuba" -> "CU"
    "Fiji" -> "FJ"
    "Iran" -> "IR"
    "Iraq" -> "IQ"
    "Laos" -> "LA"
    "Mali" -> "ML"
    "Oman" -> "OM"
    "Peru" -> "PE"
    "Togo" -> "TG"
    "Benin" -> "BJ"
    "Chile" -> "CL"
    "China" -> "CN"
    "Egypt" -> "EG"
    "Gabon" -> "GA"
    "Ghana" -> "GH"
    "Haiti" -> "HT"
    "Italy" -> "IT"
    "Kenya" -> "KE"
    "Libya" -> "LY"
    "Malta" -> "MT"
    "Nauru" -> "NR"
    "Nepal" -> "NP"
    "Niger" -> "NE"
    "Palau" -> "PW"
    "Qatar" -> "QA"
    "Samoa" -> "WS"
    "Spain" -> "ES"
    "Sudan" -> "SD"
    "Syria" -> "SY"
    "Tonga" -> "TO"
    "Yemen" -> "YE"
    "Kyrgyzstan" -> "KG"
    "Malaysia" -> "MY"
    "Maldives" -> "MV"
    "Kazakhstan" -> "KZ"
    "Eritrea" -> "ER"
    "Estonia" -> "EE"
    "Mozambique" -> "MZ"
    "Antigua and Barbuda" -> "AG"
    "Montenegro" -> "ME"
    "Saint Kitts and Nevis" -> "KN"
    "Timor-Leste" -> "TL"
    "North Korea" -> "KP"
    "Liechtenstein" -> "LI"
    "Singapore" -> "SG"
    "Central African Republic" -> "CF"
    "Uzbekistan" -> "UZ"
    "North Macedonia" -> "MK"
    "Trinidad and Tobago" -> "TT"
    "Saudi Arabia" -> "SA"
    "Tunisia" -> "TN"
    "Myanmar (Burma)" -> "MM"
    "San Marino" -> "SM"
    "Albania" -> "AL"
    "Algeria" -> "DZ"
    "Portugal" -> "PT"
    "Turkmenistan" -> "TM"
    "Andorra" -> "AD"
    "Finland" -> "FI"
    "El Salvador" -> "SV"
    "Papua New Guinea" -> "PG"
    "Armenia" -> "AM"
    "Djibouti" -> "DJ"
    "Venezuela" -> "VE"
    "Austria" -> "AT"
    "Thailand" -> "TH"
    "Sri Lanka" -> "LK"
    "Dominica" -> "DM"
    "Paraguay" -> "PY"
    "Ukraine" -> "UA"
    "Bahamas" -> "BS"
    "Bahrain" -> "BH"
    "Lithuania" -> "LT"
    "Guinea-Bissau" -> "GW"
    "Belarus" -> "BY"
    "Belgium" -> "BE"
    "Indonesia" -> "ID"
    "Uruguay" -> "UY"
    "Georgia" -> "GE"
    "Lebanon" -> "LB"
    "Bolivia" -> "BO"
    "Lesotho" -> "LS"
    "Mauritania" -> "MR"
    "Liberia" -> "LR"
    "Guatemala" -> "GT"
    "Vanuatu" -> "VU"
    "Burundi" -> "BI"
    "Grenada" -> "GD"
    "Angola" -> "AO"
    "Belize" -> "BZ"
    "Bhutan" -> "BT"
    "Vatican City" -> "VA"
    "Brunei" -> "BN"
    "Cyprus" -> "CY"
    "United Arab Emirates" -> "AE"
    "Saint Lucia" -> "LC"
    "Vietnam" -> "VN"
    "Gambia" -> "GM"
    "Greece" -> "GR"
    "Guinea" -> "GN"
    "Guyana" -> "GY"
    else -> "US"
}

/**
 * Shows the dial code with a plus sign; for example, a country_code of 91 gives "+91". The dialed
 * number is not redrawn here, so the new region only takes effect on the next formatNumber call.
 */
fun DialerFragment.updateCountry(country: Country) {
    selectedCountry = country
    binding.dialCodeTv.text = "+${country.country_code}"

    // Get the drawable from image_name (assuming it's in drawable resources)
    val resources = resources
    // Lowercasing with Locale.ROOT keeps the resource name the same whatever the device locale is.
    // getIdentifier returns 0 when no drawable has that name.
    val drawableId = resources.getIdentifier(
        country.image_name.lowercase(Locale.ROOT),
        "drawable",
        requireContext().packageName
    )
    // When no matching drawable exists, the previously shown flag is left in place.
    if (drawableId != 0) {
        binding.flagIv.setImageResource(drawableId)
    }
}
