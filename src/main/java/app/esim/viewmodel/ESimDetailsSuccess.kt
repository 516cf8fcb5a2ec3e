/*
 * ESimDetailsState success holding the details response, printed as Success(data=...).
 */
package app.esim.viewmodel

import com.quadevan.app.data.eSimData.network.dto.ESimDetailsResponse

data class ESimDetailsSuccess(val details: ESimDetailsResponse) : ESimDetailsState() {
    override fun toString(): String = "Success(data=$details)"
}
