/*
 * Holds three non-null description strings, in fields en, fr and es.
 */
package com.quadevan.app.data.eSimData.network.dto

data class ESimPlanDescriptions(
    val en: String,
    val fr: String,
    val es: String
)
