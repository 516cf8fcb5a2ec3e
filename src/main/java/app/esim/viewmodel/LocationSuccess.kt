/*
 * LocationState success holding the location info, printed as Success(data=...).
 */
package app.esim.viewmodel

import com.quadevan.app.data.eSimData.network.dto.LocationInfo

data class LocationSuccess(val location: LocationInfo) : LocationState() {
    override fun toString(): String = "Success(data=$location)"
}
