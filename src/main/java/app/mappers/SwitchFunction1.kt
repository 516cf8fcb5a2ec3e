package app.mappers

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher

/**
 * One function object whose behaviour is picked by kind; each kind casts its argument to a
 * different type, so a wrong kind fails with a cast exception. The kinds R8 had merged in from
 * library lambdas (Stripe, kotlinx.serialization, navigation) are left to the libraries' own code.
 */
class SwitchFunction1(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            2 -> (p1 as Iterable<*>).iterator()
            // Yields a Boolean, true only for null input.
            3 -> (p1 == null)
            // Kinds 4 and 6 upper-case the single character picked from the string and return it
            // as a string.
            4 -> Character.toUpperCase((p1 as String).first()).toString()
            5 -> (p1 as CoroutineContext.Element?) as? CoroutineDispatcher
            6 -> Character.toUpperCase((p1 as String).first()).toString()
            // Ignores the argument and always returns 1L.
            7 -> 1L
            // Identity mapping.
            8 -> p1
            else -> throw IllegalArgumentException("Unknown kind $kind")
        }
    }
}
