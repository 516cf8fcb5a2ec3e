/*
 * Wraps a U2.j handler for a DoNotDisturbListener lock so the lock records this owner at set
 * points: a and f pass straight through, e stores the owner through OWNER_UPDATER before
 * delegating, and h stores it only after the wrapped h returns true.
 */
package app.sync;

import L2.W_2;

import Q2.s_2;

public final class ActionLockHandler implements U2.j {

    public final U2.j actionHandler;

    public final Object owner;

    public final DoNotDisturbListener mutexImpl;

    public ActionLockHandler(DoNotDisturbListener mVar, U2.j tVar, Object obj) {
        this.mutexImpl = mVar;
        this.actionHandler = tVar;
        this.owner = obj;
    }

    @Override
    public final void a(W_2 w_2) {
        this.actionHandler.a(w_2);
    }

    @Override
    public final void e(Object obj) {
        DoNotDisturbListener.OWNER_UPDATER.set(this.mutexImpl, this.owner);
        this.actionHandler.e(obj);
    }

    @Override
    public final void f(s_2 segment, int i) {
        this.actionHandler.f(segment, i);
    }

    @Override
    public final boolean h(Object obj, Object obj2) {
        boolean h = this.actionHandler.h(obj, obj2);
        // A false result leaves the lock's owner untouched.
        if (h) {
            DoNotDisturbListener.OWNER_UPDATER.set(this.mutexImpl, this.owner);
        }
        return h;
    }

}
