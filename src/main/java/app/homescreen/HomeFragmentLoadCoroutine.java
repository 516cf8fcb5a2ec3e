/*
 * Holds a two-argument suspend lambda bound to one HomeFragment that, once given a coroutine
 * scope, launches five child coroutines running the fragment's flow collectors. create copies the
 * fragment into a fresh instance and stores the scope there. invoke chains create with
 * invokeSuspend, which reads that stored scope. invokeSuspend does not suspend itself, so the
 * caller gets Unit back right away while the launched collectors keep running in the scope.
 */
package app.homescreen;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

import com.quadevan.app.presentation.fragments.home.fragments.homeScreen.HomeFragment;


public final class HomeFragmentLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set only by create on the copy it returns; invokeSuspend reads it as the CoroutineScope to
     * launch into.
     */
    public Object scope;
    public final HomeFragment fragment;

    public HomeFragmentLoadCoroutine(HomeFragment fragment2, Continuation continuation) {
        // Arity 2 matches Function2: the scope and the continuation.
        super(2, continuation);
        this.fragment = fragment2;
    }

    @Override
    public final Continuation create(Object scope2, Continuation continuation) {
        HomeFragmentLoadCoroutine homeFragmentLoadCoroutine = new HomeFragmentLoadCoroutine(this.fragment, continuation);
        homeFragmentLoadCoroutine.scope = scope2;
        return homeFragmentLoadCoroutine;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // Each call builds a new instance through create, so one lambda object can be started many
        // times without sharing scope state.
        return ((HomeFragmentLoadCoroutine) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    // Starts the fragment's four state collectors and the logout collector in the given scope.
    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine was resumed with a failure result, before any collector is
        // launched.
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        // All the collectors share one fragment and scope. The order only sets the order they are
        // started in.
        HomeFragment f = this.fragment;
        // Each launch adds nothing to the scope's context and is scheduled at once, so all five
        // jobs are children of coroutineScope and are cancelled along with it.
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> HomeFirstFlowCollectorKt.HomeFirstFlowCollector(f, (Continuation) c));
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> HomeSecondFlowCollectorKt.HomeSecondFlowCollector(f, (Continuation) c));
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> HomeThirdFlowCollectorKt.HomeThirdFlowCollector(f, (Continuation) c));
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> HomeFourthFlowCollectorKt.HomeFourthFlowCollector(f, (Continuation) c));
        // The logout responses are collected only while the view is started.
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> HomeLifecycleCollectStarterKt.HomeLifecycleCollectStarter(f, (Continuation) c));
        // Returned without waiting for the launched jobs, which keep running until they finish or
        // the scope is cancelled.
        return Unit.INSTANCE;
    }
}
