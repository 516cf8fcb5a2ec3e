/*
 * Coroutine body that records the speaker as the current audio route. It publishes SPEAKER on the
 * activity's audioModeLiveData and logs success, and does nothing once the activity is destroyed.
 */
package app.incomingcall.audio;

import incomingcall.AudioRoute;
import android.util.Log;

import com.quadevan.app.presentation.incommingcall.presentation.VoipCallsActivity;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SwitchToSpeakerAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VoipCallsActivity activity;

    public SwitchToSpeakerAction(VoipCallsActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new SwitchToSpeakerAction(activity, continuation);
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        // Creates a fresh instance for the given continuation and runs it immediately; the first
        // argument must be a CoroutineScope or the cast throws.
        return ((SwitchToSpeakerAction) create((CoroutineScope) value, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        ResultKt.throwOnFailure(value);
        if (!activity.isDestroyed) {
            // LiveData.setValue must run on the main thread, so this body has to be dispatched
            // there; active observers receive the new route right away.
            activity.audioModeLiveData.setValue(AudioRoute.SPEAKER);
            Log.d("VoipCallsActivity", "Successfully switched to speaker");
        }
        return Unit.INSTANCE;
    }
}
