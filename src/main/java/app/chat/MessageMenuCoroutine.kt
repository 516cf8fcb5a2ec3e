/*
 * Builds and shows a menu dialog for one chat message. Menu entries are picked from the message's
 * text and mediaUrl, and the dialog shows a preview of its media and text. A ContactsAdapter lists
 * the entries, and its clicks go to a ChatMessageMenuHandler of kind 0 that gets the created
 * dialog and the preview image view. The entries are listed in a fixed order: copy, save, forward,
 * share, delete.
 */
package app.chat

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.contacts.ContactsItem
import app.ui.list.ContactsAdapter
import com.bumptech.glide.Glide
import com.quadevan.app.R
import com.quadevan.app.data.communicationData.chatsData.local.entities.ChatMessage
import com.quadevan.app.presentation.fragments.home.fragments.chatScreen.ChatMessagesFragment

fun showMessageMenu(
    fragment: ChatMessagesFragment,
    message: ChatMessage,
) {
    // Entries are added in display order, so the order of these checks decides the menu's order.
    val arrayList = ArrayList<ContactsItem>()
    if (message.text.length > 0) {
        arrayList.add(
            ContactsItem(
                id = R.id.copyMessage,
                title = "Copy Message",
                iconResId = R.drawable.ic_baseline_file_copy_24,
            ),
        )
    }
    // A message with a mediaUrl gets the image entries; for example, an image with no text and a
    // false direction gets only Share Image and Delete Message.
    if (message.mediaUrl != null) {
        // Save Image is offered only when message.direction is true.
        if (message.direction) {
            arrayList.add(
                ContactsItem(
                    id = R.id.saveImage,
                    title = "Save Image",
                    iconResId = R.drawable.ic_download,
                ),
            )
        }
        // In both branches Forward Message needs non-empty text, so a message with media and no
        // text is never offered for forwarding.
        if (message.text.length > 0) {
            arrayList.add(
                ContactsItem(
                    id = R.id.forwardMessage,
                    title = "Forward Message",
                    iconResId = R.drawable.ic_forward,
                ),
            )
        }
        arrayList.add(
            ContactsItem(
                id = R.id.shareImage,
                title = "Share Image",
                iconResId = R.drawable.ic_share,
            ),
        )
    } else {
        if (message.text.length > 0) {
            arrayList.add(
                ContactsItem(
                    id = R.id.forwardMessage,
                    title = "Forward Message",
                    iconResId = R.drawable.ic_forward,
                ),
            )
        }
    }
    // Delete Message is always present and always last, so the menu is never empty.
    arrayList.add(
        ContactsItem(
            id = R.id.deleteMessage,
            title = "Delete Message",
            iconResId = R.drawable.ic_delete,
        ),
    )
    val inflate = LayoutInflater.from(fragment.getContext()).inflate(R.layout.dialog_message_menu, null)
    val create =
        AlertDialog.Builder(
            fragment.requireContext(),
            R.style.Base_Theme_QuadeVan,
        )
            .setView(inflate)
            .create()
    val textView = inflate.findViewById<TextView>(R.id.textView)
    val imageView = inflate.findViewById<ImageView>(R.id.img)
    val cardView = inflate.findViewById<CardView>(R.id.imgCard)
    // The preview prefers mediaLocalPath over mediaUrl, while the entries above depend only on
    // mediaUrl; a message with just a local path shows a preview but no image entries.
    val mediaLocalPath =
        if (message.mediaLocalPath != null) {
            message.mediaLocalPath
        } else {
            message.mediaUrl
        }
    // With no media path the card keeps the visibility set in the layout.
    if (mediaLocalPath != null) {
        cardView.setVisibility(View.VISIBLE)
        Glide.with(fragment.requireContext()).`as`(Drawable::class.java).load(mediaLocalPath)
            .into(imageView)
    }
    if (message.text.length > 0) {
        textView.setVisibility(View.VISIBLE)
        textView.setText(message.text)
    } else {
        textView.setVisibility(View.GONE)
    }
    val recyclerView = inflate.findViewById<RecyclerView>(R.id.menuRecyclerView)
    recyclerView.setLayoutManager(LinearLayoutManager(fragment.getContext()))
    recyclerView.setAdapter(
        ContactsAdapter(arrayList, ChatMessageMenuHandler(fragment, message, create, imageView, 0)),
    )
    // Being cancelable lets the back button close the dialog without choosing an entry.
    create.setCancelable(true)
    create.show()
}
