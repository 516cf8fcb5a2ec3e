/*
 * Builds a full-screen dialog that previews the image at imageUri above a text field. The OK card
 * is wired to FragmentClickListener with this dialog. The cancel card is wired to ClickDispatcher,
 * which gets both the EditText and this dialog.
 */
package app.ui.viewer

import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.fragment.app.DialogFragment
import app.chat.ImageSource
import app.dialer.ClickDispatcher
import app.newcountry.FragmentClickListener

class RenameDialog(val imageUri: Uri, val callback: ImageSource) : DialogFragment() {
  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val dialog = Dialog(requireContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    // The content view must be set before the findViewById calls below, or they would find no
    // views.
    dialog.setContentView(R.layout.activity_persist)

    val imageView = dialog.findViewById<ImageView>(R.id.image_preview)
    val editText = dialog.findViewById<EditText>(R.id.edit_text)
    val cancelButton = dialog.findViewById<CardView>(R.id.button_cancel)
    val okButton = dialog.findViewById<CardView>(R.id.back_button)

    imageView.setImageURI(imageUri)

    okButton.setOnClickListener(FragmentClickListener(this, 2))
    cancelButton.setOnClickListener(ClickDispatcher(10, editText, this))

    return dialog
  }
}
