/*
 * Closes the activity's black-screen dialog and audio-device bottom sheet, dismissing each only if
 * it is showing and then clearing the activity's reference to it.
 */
package app.incomingcall.audio;

import android.app.Dialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.quadevan.app.presentation.incommingcall.presentation.VoipCallsActivity;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class DismissDialogsAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VoipCallsActivity activity;

    public DismissDialogsAction(VoipCallsActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new DismissDialogsAction(activity, continuation);
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        return ((DismissDialogsAction) create((CoroutineScope) value, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        ResultKt.throwOnFailure(value);
        VoipCallsActivity activity = this.activity;
        // Dereferences activity outside the try, so a null reference fails here instead of being
        // swallowed below.
        activity.getClass();
        // The steps run in order; if a dismiss call throws, the remaining steps, including the
        // field resets after it, are skipped and the error is ignored.
        try {
            Dialog dialog = activity.blackScreenDialog;
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // Cleared whether or not the dialog was showing.
            activity.blackScreenDialog = null;
            BottomSheetDialog bottomSheetDialog = activity.audioDeviceSheet;
            if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
                bottomSheetDialog.dismiss();
            }
            activity.audioDeviceSheet = null;
        } catch (Exception ignored) {
        }
        // Returns Unit whether or not a step failed.
        return Unit.INSTANCE;
    }
}
