package app.esim.viewmodel

/**
 * A null plan list is allowed; it hashes to 0 and equals another null-list state.
 */
class PlansLoaded(val data: List<eSimPlan>?) : ViewState() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlansLoaded) return false

        if (data != other.data) return false

        return true
    }

    override fun hashCode(): Int {
        var result = data?.hashCode() ?: 0
        return result
    }


    override fun toString(): String {
        return "Success(data=$data)"
    }
}
