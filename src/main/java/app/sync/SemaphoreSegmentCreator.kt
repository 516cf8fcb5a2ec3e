/*
 * Builds an o_2 from a Long id and a nullable previous o_2, always passing 0 as the third
 * argument, exactly as SemaphoreSegmentFactory does.
 */
package app.sync

import V2.n_2
import V2.o_2
import kotlin.jvm.internal.m_2

/**
 * Factory function for creating SemaphoreSegment instances.
 */
object SemaphoreSegmentCreator : m_2(
    2,
    n_2::class.java,
    "createSegment",
    "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;",
    1
), Function2<Long, o_2?, o_2> {

    override fun invoke(segmentId: Long, prevSegment: o_2?): o_2 {
        return o_2(segmentId, prevSegment, 0)
    }
}
