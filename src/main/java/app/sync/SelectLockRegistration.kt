/*
 * Registers a select clause's attempt to lock mutex. An owner already holding it is answered with
 * h.b, the token LockResultProcessor rejects. Any other caller decrements the shared counter and
 * either completes at once with Unit or retries through mutex.a until that returns true.
 */
package app.sync

import U2.j
import V2.d
import V2.g
import V2.h
import V2.l_2
import kotlin.jvm.internal.m_2

object SelectLockRegistration : m_2(
    3,
    g::class.java,
    "onLockRegFunction",
    "onLockRegFunction(Lkotlinx/coroutines/selects/SelectInstance;Ljava/lang/Object;)V",
    0
), Function3<g, j<*>, Any?, Unit> {

    override fun invoke(mutex: g, select: j<*>, owner: Any?) {
        if (owner != null) {

            if (mutex.holdsLock(owner)) {
                select.e(h.b)
                return
            }

        }

        val lockResult = d(mutex, select, owner)

        do {
            var w: Int
            // Keeps decrementing while the counter is still above the permit limit
            do {
                w = l_2.g.getAndDecrement(mutex)
            } while (w > mutex.a)

            // w is the value before decrementing, so 1 or more means the clause completes now.
            if (w > 0) {

                lockResult.e(Unit)
                return
            }
        } while (!mutex.a(lockResult))
    }
}
