/*
 * A LiveData Observer wraps a single function and chooses one of four callback types by action.
 * The choices are an activation callback (0), a usage report callback (1), a profile event handler
 * (2) and a cancel subscription observer (any other value). onChanged casts the function to that
 * type and invokes it with the new value. Because the class also implements FunctionAdapter,
 * equality and hashing follow the wrapped function, so two wrappers around the same function
 * compare equal.
 */
package app.esim.activation

import androidx.lifecycle.Observer
import app.presentation.hilt.CancelSubscriptionObserver
import app.profile.ui.ProfileEventHandler
import kotlin.jvm.internal.FunctionAdapter

/**
 * action must match the real type of function; a mismatch throws ClassCastException on the first
 * onChanged, equals or hashCode call.
 */
class DelegatingObserver<T, R>(private val function: Function1<T, R>, private val action: Int): Observer<T>, FunctionAdapter {

    override fun onChanged(value: T) {
        when(action){
            0 -> {
                (function as ESimActivationCallback).invoke(value)
            }
            1 -> {
                (function as ESimUsageReportCallback).invoke(value)
            }
            // The value is passed as Any, so the handler receives it untyped.
            2 -> {
                (function as ProfileEventHandler).invoke(value as Any)
            }
            else -> {
                (function as CancelSubscriptionObserver).invoke(value)
            }
        }
    }

    /**
     * The result is true only when the other object is both an Observer and a FunctionAdapter and
     * its delegate equals this wrapped function, using the function's own equals.
     */
    override fun equals(other: Any?): Boolean {
        return if (other !is Observer<*> || other !is FunctionAdapter) {
            false
        } else {
            when(action){
                0 -> {
                    (function as ESimActivationCallback) == other.functionDelegate
                }
                1 -> {
                    (function as ESimUsageReportCallback) == other.functionDelegate
                }
                2 -> {
                    (function as ProfileEventHandler) == other.functionDelegate
                }
                else -> {
                    (function as CancelSubscriptionObserver) == other.functionDelegate
                }
            }
        }
    }

    /**
     * The same function object is returned, cast by action; the cast throws if action does not
     * match its type.
     */
    override fun getFunctionDelegate(): Function<*> = when(action){
            0 -> {
                (function as ESimActivationCallback)
            }
            1 -> {
                (function as ESimUsageReportCallback)
            }
            2 -> {
                (function as ProfileEventHandler)
            }
            else -> {
                (function as CancelSubscriptionObserver)
            }
        }

    /**
     * The hash is taken from the wrapped function, matching equals, which also compares only that
     * function.
     */
    override fun hashCode(): Int {
        return when(action){
            0 -> {
                (function as ESimActivationCallback).hashCode()
            }
            1 -> {
                (function as ESimUsageReportCallback).hashCode()
            }
            2 -> {
                (function as ProfileEventHandler).hashCode()
            }
            else -> {
                (function as CancelSubscriptionObserver).hashCode()
            }
        }
    }
}
