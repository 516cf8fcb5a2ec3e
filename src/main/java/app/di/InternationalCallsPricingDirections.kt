/*
 * Navigation action to the international calls pricing screen, carrying one source string. Two
 * instances are equal and hash alike whenever their sources match.
 */
package app.di

import android.os.Bundle

import androidx.navigation.NavDirections

import com.quadevan.app.R

class InternationalCallsPricingDirections(
    val source: String,
) : NavDirections {
    override val actionId: Int = R.id.actionGlobalInternationalCallsPricingFragment

    /**
     * Builds a new Bundle on each read, so a caller that changes it leaves this object unaffected.
     */
    override val arguments: Bundle get() {
        val result = Bundle()
        result.putString("source", this.source)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is InternationalCallsPricingDirections) {
            return false
        }
        return source == other.source
    }

    override fun hashCode(): Int = source.hashCode()

    override fun toString(): String = "ActionGlobalInternationalCallsPricingFragment(source=$source)"
}
