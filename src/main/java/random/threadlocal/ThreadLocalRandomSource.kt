/*
 * Draws from the calling thread's ThreadLocalRandom; nextLong2 yields values from 0 inclusive up
 * to Long.MAX_VALUE exclusive.
 */
package random.threadlocal

import app.random.RandomSourceBase
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource : RandomSourceBase() {

    override fun getRandom(): Random = ThreadLocalRandom.current()

    override fun nextLong2(): Long {
        return ThreadLocalRandom.current().nextLong(0, Long.MAX_VALUE)
    }
}
