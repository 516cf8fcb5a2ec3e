/*
 * Looks up Throwable's public one-argument addSuppressed method by reflection once, when the
 * object is initialised, and exposes it as a static field that stays null if no match is found.
 */
package util.reflect

import java.lang.reflect.Method

object ThrowableMethods {
    @JvmField
    val addSuppressedMethod: Method?

    init {
        val methods = Throwable::class.java.methods
        addSuppressedMethod = methods
            .firstOrNull {
                val params = it.parameterTypes
                it.name == "addSuppressed" && params?.size == 1 && params[0] == Throwable::class.java
            }

        // The getSuppressed lookup result is not kept
        methods.firstOrNull { it.name == "getSuppressed" }
    }
}
