/*
 * Holds a single Boolean, enabled, as the whole content of this request.
 */
package com.quadevan.app.data.eSimData.network.requestModel

data class AutoRechargeRequest(
    val enabled: Boolean
)
