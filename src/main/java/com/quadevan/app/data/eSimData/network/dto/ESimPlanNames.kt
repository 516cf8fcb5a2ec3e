/*
 * Holds three non-null plan name strings, in fields en, fr and es.
 */
package com.quadevan.app.data.eSimData.network.dto

data class ESimPlanNames(
    val en: String,
    val fr: String,
    val es: String
)
