/*
 * Groups a continent's countries with its name and image data.
 */
package com.quadevan.app.data.internationalCalls.network.api.dto

data class Continent(
    val countries: List<Country>,
    val image_name: String,
    val name: String,
    val imageResId: Int? = null
)
