package app.esim.viewmodel

/**
 * A HomeEvent carrying a usage failure. Its toString text is shared with the other error states.
 */
data class UsageError(val message: String) : HomeEvent {
    override fun toString(): String = "Error(message=$message)"
}
