package app.chat

import app.contacts.ContactsItem
import com.quadevan.app.data.communicationData.chatsData.local.entities.ChatMessage

/** Receives the message of a tapped conversation row (bubble, status, image). */
typealias MessageCallback = (ChatMessage) -> Unit

/** Receives the tapped entry of the message menu. */
typealias ItemCallback = (ContactsItem) -> Any?

/** Receives the rename dialog's original name and the name typed in its field. */
typealias ImageSource = (String, String) -> Unit
