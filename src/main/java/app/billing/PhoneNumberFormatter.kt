/*
 * Wraps libphonenumber for two jobs. isValidNumber checks dialer input against a region with the
 * injected PhoneNumberUtil, and the static formatPhoneNumber uses the shared instance to turn
 * stored numbers into display text. Parse failures become false or the unchanged input rather than
 * exceptions.
 */
package app.billing

import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil

/** libphonenumber checks for the dialer, and the display form of call-log numbers. */
class PhoneNumberFormatter(val phoneNumberUtil: PhoneNumberUtil) {

    /** Whether the typed digits make a valid number in the given region (ISO code, e.g. "US"). */
    fun isValidNumber(number: String, regionCode: String): Boolean = try {
        phoneNumberUtil.isValidNumber(phoneNumberUtil.parse(number, regionCode))
    } catch (e: NumberParseException) {
        false
    }

    companion object {
        /**
         * A stored number for display: US numbers in national form ("(415) 555-0100"), others in
         * international form; text that does not parse is returned as it is.
         */
        @JvmStatic
        fun formatPhoneNumber(number: String): String {
            val util = PhoneNumberUtil.getInstance()
            return try {
                // More than ten digits and no plus is read as including the country code, so
                // "14155550100" is parsed as "+14155550100". Ten digits, such as "4155550100", are
                // read as a US number.
                val parsed = util.parse(if (number.count { it.isDigit() } > 10 && !number.startsWith("+")) "+$number" else number, "US")
                util.format(
                    parsed,
                    if (parsed.countryCode == 1) PhoneNumberUtil.PhoneNumberFormat.NATIONAL else PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL,
                )
            } catch (e: NumberParseException) {
                number
            }
        }
    }
}
