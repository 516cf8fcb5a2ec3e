package app.viewmodel

/**
 * Loads the user's full call log list from the repository
 * and emits it to the shared call logs StateFlow.
 *
 * The logs are grouped by date by [CallLogsGrouper] before being
 * forwarded to the ViewModel.
 *
 * @property viewModel The [AuthViewModel] instance that owns the `callLogs` StateFlow.
 */
class CallLogsLoader(private val viewModel: AuthViewModel) {

    /**
     * Suspends for the whole call log flow. A caller that runs it alongside other loaders needs
     * its own coroutine.
     */
    suspend fun load() {
        // Both this loader and LatestCallLogsLoader write the same callLogs flow. The last
        // emission wins.
        viewModel.callLogRepository.getCallLogs()
            .collect(CallLogsGrouper(viewModel))
    }
}
