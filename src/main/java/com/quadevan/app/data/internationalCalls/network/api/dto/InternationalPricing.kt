/*
 * Top-level pricing data: continents, each holding its own countries.
 */
package com.quadevan.app.data.internationalCalls.network.api.dto

data class InternationalPricing(
    val continents: List<Continent>
)
