/*
 * Pairs a category name with an optional Int held in imageUrl.
 */
package app.ui.listmodels

data class ActivateCategory(
    val name: String,
    val imageUrl: Int?,
)
