/*
 * Wraps an n_2 listener on behalf of one owner of a DoNotDisturbListener lock, passing most calls
 * straight through to it. Only g and i also touch the lock. g stores the owner through
 * OWNER_UPDATER and then passes the unit to listener.c along with a LambdaDispatcher(2) handler. i
 * hands a Function3Dispatcher of kind 1 to listener.H and stores the owner only when H returns
 * non-null.
 */
package app.sync;

import L2.S0_2;
import L2.l_2;
import L2.n_2;

import Q2.s_2;
import Q2.u_2;

import app.dialer.LambdaDispatcher;

import k2.A_2;

import kotlin.jvm.functions.Function1;

public final class UriFetcherFactory implements l_2, S0_2 {
    public final n_2 listener;
    public final Object owner;
    public final DoNotDisturbListener mutex;

    public UriFetcherFactory(DoNotDisturbListener mutexImpl, n_2 wVar, Object obj) {
        this.mutex = mutexImpl;
        this.listener = wVar;
        this.owner = obj;
    }

    @Override
    public final void b(Function1 function1) {
        this.listener.b(function1);
    }

    @Override
    public final void c(Object obj, Function1 function1) {
        this.listener.c((A_2) obj, function1);
    }

    @Override
    public final boolean d(Throwable th) {
        return this.listener.d(th);
    }

    @Override
    public final void f(s_2 segment, int i) {
        this.listener.f(segment, i);
    }

    @Override
    public final void g(Object obj, z2.e eVar) {
        A_2 unit = (A_2) obj;
        DoNotDisturbListener.OWNER_UPDATER.set(this.mutex, this.owner);
        this.listener.c(unit, new LambdaDispatcher(2, this.mutex, this));
    }

    @Override
    public final o2.i getContext() {
        return this.listener.e;
    }

    @Override
    public final u_2 i(Object obj, z2.e eVar) {
        // Kind 1 reads this object's owner, sets it on the mutex and unlocks with it, so this
        // handler releases the lock held by this owner.
        Function3Dispatcher function3Dispatcher = new Function3Dispatcher(1, this.mutex, this);
        u_2 H = this.listener.H((A_2) obj, function3Dispatcher);
        if (H != null) {
            DoNotDisturbListener.OWNER_UPDATER.set(this.mutex, this.owner);
        }
        return H;
    }

    @Override
    public final boolean isActive() {
        return this.listener.isActive();
    }

    @Override
    public final void j(Object obj) {
        this.listener.j(obj);
    }

    @Override
    public final void resumeWith(Object obj) {
        this.listener.resumeWith(obj);
    }
}
