/*
 * Once the dialog is shown, finds the Material bottom sheet container in it and gives it 18-pixel
 * left, right and bottom margins with no top margin; if the container isn't found, nothing
 * changes.
 */
package app.ui.voicemail

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialog

class BottomSheetShowListener(

    private val dialog: BottomSheetDialog

) : DialogInterface.OnShowListener {

    override fun onShow(dialogInterface: DialogInterface?) {
        val bottomSheetInternal =
            dialog.findViewById<View?>(com.google.android.material.R.id.design_bottom_sheet)

        if (null != bottomSheetInternal) {
            val marginParams =
                bottomSheetInternal.layoutParams as ViewGroup.MarginLayoutParams
            marginParams.setMargins(18, 0, 18, 18)
            // Reassigning layoutParams requests a new layout that uses the changed margins.
            bottomSheetInternal.layoutParams = marginParams
        }
    }
}
