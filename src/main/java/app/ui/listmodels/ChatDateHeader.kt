/*
 * A date row of type ChatListItem, whose toString labels it DateHeader.
 */
package app.ui.listmodels

data class ChatDateHeader(val date: String) : ChatListItem() {
    override fun toString(): String = "DateHeader(date=$date)"
}
