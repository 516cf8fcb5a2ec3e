/*
 * ViewState variant holding the loaded plan list, which may be null. Equality compares the lists,
 * and a null list hashes to 0. Its toString labels it Success.
 */
package app.esim.viewmodel

import com.quadevan.app.data.eSimData.local.model.ESimPlanUiModel

class PlansLoaded(val plans: List<ESimPlanUiModel>?) : ViewState() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlansLoaded) return false

        if (plans != other.plans) return false

        return true
    }

    override fun hashCode(): Int {
        var result = plans?.hashCode() ?: 0
        return result
    }


    override fun toString(): String {
        return "Success(data=$plans)"
    }
}
