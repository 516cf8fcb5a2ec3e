/*
 * Three states a screen renders: loading, loaded with untyped data that readers must cast, or an
 * error carrying its message.
 */
package app.pricing

/** Load state of the country/pricing list (GET /getcountries) shared by the dialer and the rates screen. */
sealed class DialerIntent {
    /** Loading. */
    object DialerIntentShow : DialerIntent()

    /** data is the InternationalPricing that arrived. */
    data class DialerIntentLoaded(val data: Any?) : DialerIntent()

    data class DialerIntentError(val message: String) : DialerIntent()
}
