/*
 * Cancels the AlertDialog it was built with when the clicked view fires; both branches of the
 * switch call cancel(), so every action value gives the same result.
 */
package app.homescreen;

import android.app.AlertDialog;
import android.view.View;

public final class DialogCancelListener implements View.OnClickListener {

    public final int action;

    public final AlertDialog dialog;

    public DialogCancelListener(AlertDialog alertDialog, int i) {
        this.action = i;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.dialog.cancel();
                return;
            default:
                this.dialog.cancel();
                return;
        }
    }

}
