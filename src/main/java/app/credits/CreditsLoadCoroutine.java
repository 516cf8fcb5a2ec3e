package app.credits;

import app.continuation.Continuation2;
import app.coroutines.CoroutineLauncher;
import app.coroutines.CoroutineScope;
import app.functions.Function2;
import app.intrinsics.CoroutineSingletons;
import app.lang.Unit;
import app.result.ResultHelper;
import app.suspend.ContinuationImpl;

import com.quadevan.app.presentation.fragments.credits.CreditsFragment;

/**
 * Coroutine body that launches two child jobs in the caller's scope: balance loading and credits
 * flow collection.
 */
public final class CreditsLoadCoroutine extends ContinuationImpl implements Function2 {
    public Object scope;
    public final CreditsFragment fragment;

    public CreditsLoadCoroutine(CreditsFragment creditsFragment, Continuation2 continuation2) {
        super(2, continuation2);
        this.fragment = creditsFragment;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        CreditsLoadCoroutine creditsLoadCoroutine = new CreditsLoadCoroutine(this.fragment, continuation2);
        // The receiver scope is kept so that invokeSuspend can launch children in it.
        creditsLoadCoroutine.scope = obj;
        return creditsLoadCoroutine;
    }

    @Override // app.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        CreditsLoadCoroutine creditsLoadCoroutine = (CreditsLoadCoroutine) create((CoroutineScope) obj, (Continuation2) obj2);
        Unit unit = Unit.INSTANCE;
        // Each invoke runs a fresh copy. The body never suspends, so the result is always Unit.
        creditsLoadCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure passed in on resume is rethrown before either job starts.
        ResultHelper.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        // Launch returns at once, so both jobs run at the same time in the same scope.
        CoroutineLauncher.launch(coroutineScope, null, null, new BalanceLoadingJob(this.fragment, null), 3);
        CoroutineLauncher.launch(coroutineScope, null, null, new CreditsFlowCollector(this.fragment, null), 3);
        return Unit.INSTANCE;
    }
}
