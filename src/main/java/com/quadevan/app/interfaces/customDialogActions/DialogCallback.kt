package com.quadevan.app.interfaces.customDialogActions

/** Answer of a yes/no dialog shown by dialogs.showAlertDialog. */
interface DialogCallback {
    fun onPositiveButtonClick()

    fun onNegativeButtonClick()
}
