/*
 * Packs three three-argument callbacks into one z2.e, chosen by kind. Kind 0 unlocks the
 * DoNotDisturbListener receiver with argument as the owner. Kind 1 reads the owner from a
 * UriFetcherFactory argument, built that way by UriFetcherFactory.i. Any other kind builds a route
 * argument through RouteSerializerKt.a. Kinds 0 and 1 ignore the three invoke arguments.
 */
package app.sync;

import androidx.navigation.NavType;
import androidx.navigation.serialization.RouteBuilder;
import androidx.navigation.serialization.RouteSerializerKt;

import java.util.Map;

import k2.A_2;

public final class Function3Dispatcher implements z2.e {

    public final int kind;

    public final Object receiver;

    public final Object argument;

    public Function3Dispatcher(int i, Object receiver, Object argument) {
        this.kind = i;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.kind) {
            case 1:
                // Hands the lock to the continuation's owner, then releases it.
                DoNotDisturbListener mutexImpl = (DoNotDisturbListener) this.receiver;
                UriFetcherFactory continuation = (UriFetcherFactory) this.argument;
                DoNotDisturbListener.OWNER_UPDATER.set(mutexImpl, continuation.owner);
                mutexImpl.unlock(continuation.owner);
                return A_2.a;
            case 0:
                ((DoNotDisturbListener) this.receiver).unlock(this.argument);
                return A_2.a;
            default:
                // These casts need a Map receiver, a RouteBuilder argument and an Integer, String
                // and NavType at call time, or a ClassCastException follows.
                return RouteSerializerKt.a((Map) this.receiver, (RouteBuilder) this.argument, ((Integer) obj).intValue(), (String) obj2, (NavType) obj3);
        }
    }
}
