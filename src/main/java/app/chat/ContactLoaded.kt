/*
 * Loaded contact state; its number is passed to the call screen.
 */
package app.chat

data class ContactLoaded(val number: String) : ContactState() {
    override fun toString(): String = "Loaded(number=$number)"
}
