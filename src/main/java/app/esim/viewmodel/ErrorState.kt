/*
 * Error variant of ViewState that carries a display message; equality and hashing depend on the
 * message alone, so two errors with the same text compare equal.
 */
package app.esim.viewmodel

class ErrorState(val message: String) : ViewState() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ErrorState) return false

        if (message != other.message) return false

        return true
    }

    override fun hashCode(): Int {
        var result = message.hashCode()
        return result
    }


    override fun toString(): String {
        return "Error(message=$message)"
    }
}
