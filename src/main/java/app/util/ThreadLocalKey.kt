/*
 * Wraps a ThreadLocal as a ContextKey; keys compare equal when they hold the same ThreadLocal.
 */
package app.util

import app.context.ContextKey

data class ThreadLocalKey(val threadLocal: ThreadLocal<*>) : ContextKey {
}
