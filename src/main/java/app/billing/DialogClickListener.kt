/*
 * Click handler for a custom dialog's buttons. It calls the matching callback method, then
 * dismisses the dialog.
 */
package app.billing

import android.app.AlertDialog
import android.view.View
import com.quadevan.app.interfaces.customDialogActions.DialogCallback

class DialogClickListener(
    private val callback: DialogCallback, private val dialog: AlertDialog,
    private val buttonType: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (buttonType) {
            // 0 is the positive button, anything else the negative one
            0 -> {
                // The callback runs before dismiss, so it still sees the dialog open.
                callback.onPositiveButtonClick()
                dialog.dismiss()
            }
            else-> {
                callback.onNegativeButtonClick()
                dialog.dismiss()
            }
        }
    }
}
