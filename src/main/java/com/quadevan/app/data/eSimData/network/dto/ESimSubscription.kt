/*
 * Holds a package name with its price and the resulting balance, kept as Double.
 */
package com.quadevan.app.data.eSimData.network.dto

data class ESimSubscription(
    val package_name: String,
    val price: Double,
    val new_balance: Double
)
