/*
 * Supplies a `java.util.Random` taken from a thread-local holder.
 */
package app.random

import java.util.Random

class RandomProvider : RandomSourceBase() {
    val threadLocalRandom = ThreadLocalRandomHolder()
      override fun javaRandom(): Random = threadLocalRandom.get() as Random
}
