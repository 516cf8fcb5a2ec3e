package app.contacts

/** One entry of the message long-press menu: its action id, label and icon. */
data class ContactsItem(val id: Int, val title: String, val iconResId: Int)
