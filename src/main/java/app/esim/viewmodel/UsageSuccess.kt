package app.esim.viewmodel

import com.quadevan.app.data.eSimData.network.dto.ESIMUsageResponse

/**
 * A HomeEvent carrying usage data. Its toString text is shared with the other success states.
 */
data class UsageSuccess(val usage: ESIMUsageResponse) : HomeEvent {
    override fun toString(): String = "Success(data=$usage)"
}
