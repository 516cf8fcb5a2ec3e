/*
 * Coroutine body that launches two sibling child jobs for the credits fragment. One runs
 * BalanceLoadingJob and the other collects a flow through CreditsFlowCollector. create() builds a
 * fresh instance that carries the scope, and invoke() chains create and invokeSuspend.
 * invokeSuspend returns right after both launches without suspending, so the two jobs run
 * concurrently within the scope's lifetime.
 */
package app.credits;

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

import com.quadevan.app.presentation.fragments.credits.CreditsFragment;

public final class CreditsLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final CreditsFragment fragment;

    public CreditsLoadCoroutine(CreditsFragment creditsFragment, Continuation continuation2) {
        // Arity 2 tells the coroutine base class that this lambda takes a scope and a
        // continuation.
        super(2, continuation2);
        this.fragment = creditsFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        CreditsLoadCoroutine creditsLoadCoroutine = new CreditsLoadCoroutine(this.fragment, continuation2);
        // The scope arrives as the receiver argument. It is stored here because invokeSuspend only
        // receives the result object.
        creditsLoadCoroutine.scope = obj;
        return creditsLoadCoroutine;
    }

    @Override // app.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        CreditsLoadCoroutine creditsLoadCoroutine = (CreditsLoadCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        creditsLoadCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resumed result carries a failure, before either job is launched.
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        CreditsFragment f = this.fragment;
        // EmptyCoroutineContext means the child inherits the scope's context.
        // CoroutineStart.DEFAULT schedules it immediately.
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> new BalanceLoadingJob(f).run(s, (Continuation) c));
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> new CreditsFlowCollector(f).collectFlow((Continuation) c));
        return Unit.INSTANCE;
    }
}
