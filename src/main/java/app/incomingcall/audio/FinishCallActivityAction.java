/*
 * Coroutine body that ends the call screen by finishing the VoipCallsActivity and removing its
 * task, then returns Unit.
 */
package app.incomingcall.audio;

import com.quadevan.app.presentation.incommingcall.presentation.VoipCallsActivity;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class FinishCallActivityAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VoipCallsActivity activity;

    public FinishCallActivityAction(VoipCallsActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new FinishCallActivityAction(activity, continuation);
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        // Creates a fresh instance for the given continuation and runs it immediately; the first
        // argument must be a CoroutineScope.
        return ((FinishCallActivityAction) create((CoroutineScope) value, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        ResultKt.throwOnFailure(value);
        // No isDestroyed check guards this call, unlike the sibling actions; finishAndRemoveTask
        // also drops the task from the recent-tasks list.
        activity.finishAndRemoveTask();
        return Unit.INSTANCE;
    }
}
