package app.homescreen;

import L2.F_2;
import L2.I_2;

import a.a_2;

import com.quadevan.app.presentation.fragments.home.fragments.homeScreen.HomeFragment;

import k2.A_2;

/**
 * Coroutine that starts the home fragment's collectors. create passes the fragment on and stores
 * the scope.
 */
public final class HomeFragmentLoadCoroutine extends q2.i implements z2.d {
    public Object scope;
    public final HomeFragment fragment;

    public HomeFragmentLoadCoroutine(HomeFragment fragment2, o2.d continuation) {
        super(2, continuation);
        this.fragment = fragment2;
    }

    @Override
    public final o2.d create(Object scope2, o2.d continuation) {
        HomeFragmentLoadCoroutine homeFragmentLoadCoroutine = new HomeFragmentLoadCoroutine(this.fragment, continuation);
        // invokeSuspend reads the scope from this field, so create must set it before the body
        // runs.
        homeFragmentLoadCoroutine.scope = scope2;
        return homeFragmentLoadCoroutine;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((HomeFragmentLoadCoroutine) create(coroutineScope, (o2.d) continuation)).invokeSuspend(A_2.a);
    }

    // Starts the fragment's four collectors in the given scope.
    @Override
    public final Object invokeSuspend(Object obj) {
        a_2.v(obj);
        F_2 coroutineScope = (F_2) this.scope;
        // All four collectors share one fragment and scope. The order only sets the order they are
        // started in.
        I_2.A(coroutineScope, null, null, new HomeXFlowCollector(this.fragment, null), 3);
        I_2.A(coroutineScope, null, null, new HomeUFlowCollector(this.fragment, null), 3);
        I_2.A(coroutineScope, null, null, new HomeYFlowCollector(this.fragment, null), 3);
        I_2.A(coroutineScope, null, null, new HomeWFlowCollector(this.fragment, null), 3);
        return A_2.a;
    }
}
