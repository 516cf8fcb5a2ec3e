/*
 * Auto-recharge success state wrapping the server response, printed as Success(data=...) without
 * the class name.
 */
package app.esim.viewmodel

import com.quadevan.app.data.eSimData.network.dto.AutoRechargeResponse

// Auto-recharge success state
data class AutoRechargeSuccess(val data: AutoRechargeResponse) : AutoRechargeState() {
    override fun toString(): String = "Success(data=$data)"
}
