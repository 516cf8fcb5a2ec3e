/*
 * Exposes the o_2 constructor as a Function2 of id and nullable predecessor, with the third
 * argument fixed at 0.
 */
package app.sync

import V2.n_2
import V2.o_2
import kotlin.jvm.internal.m_2

object SemaphoreSegmentFactory : m_2(
    2,
    n_2::class.java,
    "createSegment",
    "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;",
    1
), Function2<Long, o_2?, o_2> {

    override fun invoke(id: Long, prev: o_2?): o_2 {
        return o_2(id, prev, 0)
    }
}
