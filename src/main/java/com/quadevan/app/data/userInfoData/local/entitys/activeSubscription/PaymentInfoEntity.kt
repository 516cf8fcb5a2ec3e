/*
 * Holds saved card details and derives an MM/YY expiry label.
 */
package com.quadevan.app.data.userInfoData.local.entitys.activeSubscription

data class PaymentInfoEntity(
    val brand: String?,
    val expMonth: String?,
    val expYear: String?,
    val funding: String?,
    val last4: String?
) {
    /**
     * Recomputed on each read: month "3" and year "2027" give "03/27", and both null give "0/".
     */
    val expDate: String
        get() {
            val month = expMonth.orEmpty().let { if (it.length < 2) "0$it" else it } // "1" → "01"
            val year  = expYear.orEmpty().takeLast(2)       // "2027" → "27"
            return "$month/$year"
        }
}
