package dialogs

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
    val view = LayoutInflater.from(context).inflate(2131558464, null)
    val dialog = AlertDialog.Builder(context).setView(view).create()
    view.findViewById<TextView>(2131363334).text = title
    view.findViewById<TextView>(2131363187).text = message
    view.findViewById<TextView>(2131363188).text = positiveButtonText
    view.findViewById<TextView>(2131363186).text = negativeButtonText
    view.findViewById<View>(2131362195).setOnClickListener(DialogClickListener(listener, dialog, 0))
    view.findViewById<View>(2131362194).setOnClickListener(DialogClickListener(listener, dialog, 1))
    dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    dialog.show()
}
