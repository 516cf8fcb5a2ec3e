package app.di;

import com.adjust.sdk.Adjust;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that enables or disables the Adjust SDK.
 */
public final class AdjustToggleCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    // The state to apply: true enables Adjust, false disables it.
    public final boolean enabled;

    /**
     * Constructs a new coroutine instance, capturing the state ('enabled').
     * @param enabled The boolean state to be applied.
     * @param completion The continuation that will resume when this suspending job is complete.
     */
    public AdjustToggleCoroutine(boolean enabled, Continuation completion) {
        // The arity of 2 matches invoke, which takes a scope and a completion.
        super(2, completion);
        this.enabled = enabled;
    }

    /**
     * Creates a new continuation instance for the given completion.
     */
    @Override
    public final Continuation create(Object value, Continuation completion) {
        // The incoming value, the coroutine scope, is ignored; only the enabled flag is carried
        // into the new instance.
        return new AdjustToggleCoroutine(this.enabled, completion);
    }

    /**
     * Invokes the suspending body with the given arguments (CoroutineScope and Continuation).
     * This method bridges the generic Function2 interface with the actual typed invokeSuspend.
     */
    @Override
    public final Object invoke(Object scope, Object completion) {
        // Each invocation builds a fresh instance through create, so this instance's state is
        // never reused across runs.
        return ((AdjustToggleCoroutine) this.create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    /**
     * The core logic body of the suspending function.
     * Executes the Adjust SDK state change upon resumption.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        // Suspension marker; unused because this body never suspends
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;

        // Rethrows the exception if the coroutine was resumed with a failure
        ResultKt.throwOnFailure(result);

        // The body runs once with no suspension point, so the SDK call happens on whatever
        // dispatcher launched the coroutine.
        if (this.enabled) {
            Adjust.enable(); // Turn Adjust ON
        } else {
            Adjust.disable(); // Turn Adjust OFF
        }

        // Coroutine completion
        return Unit.INSTANCE;
    }
}
