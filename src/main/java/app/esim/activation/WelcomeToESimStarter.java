/*
 * Coroutine body that starts a second coroutine observing state for the welcome fragment. create
 * copies the fragment into a new instance and stores the scope it is given. invoke builds that
 * instance and calls invokeSuspend directly, which launches ObserveStateContinuation in the stored
 * scope with default start and no extra context, then returns Unit without waiting for it.
 */
package app.esim.activation;

import com.quadevan.app.presentation.fragments.eSim.fragments.WelcomeToESimFragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class WelcomeToESimStarter extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set only by create; invokeSuspend needs it to be a CoroutineScope.
     */
    public Object scope;
    public final WelcomeToESimFragment fragment;

    public WelcomeToESimStarter(WelcomeToESimFragment welcomeToESimFragment, Continuation continuation2) {
        // Arity 2 matches Function2: the scope and the continuation.
        super(2, continuation2);
        this.fragment = welcomeToESimFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        WelcomeToESimStarter starter = new WelcomeToESimStarter(this.fragment, continuation2);
        starter.scope = obj;
        return starter;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation2) {
        WelcomeToESimStarter starter = (WelcomeToESimStarter) create((CoroutineScope) coroutineScope, (Continuation) continuation2);
        Unit unit = Unit.INSTANCE;
        // The result of invokeSuspend is discarded; invoke always returns Unit.
        starter.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed resume value before anything is launched.
        ResultKt.throwOnFailure(obj);
        // Launches the inner block in the scope this coroutine was created with.
        BuildersKt.launch((CoroutineScope) this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ObserveStateContinuation(this.fragment));
        return Unit.INSTANCE;
    }
}
