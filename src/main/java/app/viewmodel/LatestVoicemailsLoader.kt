package app.viewmodel

/**
 * Loads the user's latest voicemails from the repository
 * and emits them to the shared voicemail StateFlow.
 *
 * The voicemails are grouped by date by [VoicemailsGrouper].
 */
class LatestVoicemailsLoader(private val viewModel: AuthViewModel) {

    /**
     * Suspends until the voicemail flow completes, emitting each grouped result to voicemails.
     */
    suspend fun load() {
        viewModel.vmRepository.getLatestVoicemails()
            .collect(VoicemailsGrouper(viewModel))
    }
}
