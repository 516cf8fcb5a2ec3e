/*
 * Failed contact state; the call button toasts its message instead of calling.
 */
package app.chat

data class ContactError(val message: String) : ContactState() {
    override fun toString(): String = "Error(message=$message)"
}
