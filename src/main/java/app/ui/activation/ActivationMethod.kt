package app.ui.activation

/**
 * Holds the title and description text for one activation method row.
 */
data class ActivationMethod(
    val title: String,
    val description: String
)
