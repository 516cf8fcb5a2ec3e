/*
 * Coroutine body that tells the user that a Bluetooth connection failed, by showing a short toast
 * on the VoipCallsActivity unless the activity has been destroyed.
 */
package app.incomingcall.audio;

import android.widget.Toast;

import com.quadevan.app.presentation.incommingcall.presentation.VoipCallsActivity;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ShowBluetoothConnectFailedToast extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VoipCallsActivity activity;

    public ShowBluetoothConnectFailedToast(VoipCallsActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ShowBluetoothConnectFailedToast(activity, continuation);
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        // Creates a fresh instance for the given continuation and runs it immediately; the first
        // argument must be a CoroutineScope or the cast throws.
        return ((ShowBluetoothConnectFailedToast) create((CoroutineScope) value, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        ResultKt.throwOnFailure(value);
        // Skipped once the activity is destroyed, because the toast uses it as its context.
        if (!activity.isDestroyed) {
            Toast.makeText(activity, "Failed to connect Bluetooth", Toast.LENGTH_SHORT).show();
        }
        return Unit.INSTANCE;
    }
}
