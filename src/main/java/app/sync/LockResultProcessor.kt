package app.sync

import V2.g
import V2.h
import kotlin.jvm.internal.m_2

/**
 * Processes the result of acquiring a lock when using a select clause.
 *
 * When the registration reported the [h.b] token, the owner already holds the lock and
 * an [IllegalStateException] is thrown; otherwise the mutex itself is returned.
 */
object LockResultProcessor : m_2(
    3,
    g::class.java,
    "onLockProcessResult",
    "onLockProcessResult(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;",
    0
),
    Function3<g, Any?, Any?, Any?> {

    override fun invoke(mutex: g, owner: Any?, internalToken: Any?): Any? =
        when (internalToken) {
            // The h.b token signals a second lock attempt by the current owner, which is rejected
            // with an IllegalStateException.
            h.b -> error(
                "This mutex is already locked by the specified owner: $owner",
            )

            else -> mutex
        }
}
