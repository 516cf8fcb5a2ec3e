/*
 * Carries the state of VoipCallsActivity.shutdownCall across a suspension; on resume it records
 * the delivered value and re-enters that method with itself.
 */
package app.incomingcall.audio;

import com.quadevan.app.presentation.incommingcall.presentation.VoipCallsActivity;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ActivityStaticContinuation extends ContinuationImpl {
    public VoipCallsActivity activity;
    public int flags;
    public Object result;
    public final VoipCallsActivity owner;

    public ActivityStaticContinuation(VoipCallsActivity activity, ContinuationImpl continuation) {
        super(continuation);
        owner = activity;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        result = value;
        // Sets the sign bit of flags, marking this continuation as resumed before it re-enters the
        // method.
        flags |= Integer.MIN_VALUE;
        return owner.shutdownCall(this);
    }
}
