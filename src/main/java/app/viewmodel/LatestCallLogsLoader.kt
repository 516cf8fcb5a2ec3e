package app.viewmodel

/**
 * Loads the user's latest call logs from the repository
 * and emits them to the shared call logs StateFlow.
 *
 * Mirrors [CallLogsLoader] but calls the "latest" endpoint and uses
 * [LatestCallLogsGrouper] for the date grouping.
 */
class LatestCallLogsLoader(private val viewModel: AuthViewModel) {

    /**
     * Shares callLogs with CallLogsLoader, so whichever emits last decides what the UI shows.
     */
    suspend fun load() {
        viewModel.callLogRepository.getLatestCallLogs()
            .collect(LatestCallLogsGrouper(viewModel))
    }
}
