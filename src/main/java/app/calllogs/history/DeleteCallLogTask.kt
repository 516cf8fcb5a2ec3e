package app.calllogs.history

import app.calllog.CallLogViewModel
import kotlinx.coroutines.CoroutineScope

/** Hides one call (POST hidecalls/{mac}, then removed from tbl_call_logs) and reports each step on deleteState. */
class DeleteCallLogTask(private val viewModel: CallLogViewModel, private val id: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.repository.deleteCallLog(id).collect { viewModel.deleteState.emit(it) }
    }
}
