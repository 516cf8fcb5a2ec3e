/*
 * Builds a dialog from dialog_permission, fills its four texts, wires both buttons and shows it at
 * once; the function returns nothing, so callers hear back only through listener.
 */
package dialogs

import com.quadevan.app.R
import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.billing.DialogClickListener
import com.quadevan.app.interfaces.customDialogActions.DialogCallback

/**
 * Yes/no dialog on the dialog_permission layout; each button reports to [listener] and closes the
 * dialog.
 */
fun showAlertDialog(
    context: Context,
    title: String?,
    message: String?,
    positiveButtonText: String,
    negativeButtonText: String,
    listener: DialogCallback,
) {
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_permission, null)
    // Created before the buttons are wired because each DialogClickListener holds this dialog; 0
    // marks OK and 1 marks Cancel for that listener.
    val dialog = AlertDialog.Builder(context).setView(view).create()
    view.findViewById<TextView>(R.id.txtTitle).text = title
    view.findViewById<TextView>(R.id.txtMessage).text = message
    view.findViewById<TextView>(R.id.txtOk).text = positiveButtonText
    view.findViewById<TextView>(R.id.txtCancel).text = negativeButtonText
    view.findViewById<View>(R.id.btnOk).setOnClickListener(DialogClickListener(listener, dialog, 0))
    view.findViewById<View>(R.id.btnCancel).setOnClickListener(DialogClickListener(listener, dialog, 1))
    // Clears the window's default background so that only the layout's own drawing shows around
    // the content.
    dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    dialog.show()
}
