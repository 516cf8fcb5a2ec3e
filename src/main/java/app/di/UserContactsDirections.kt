/*
 * Navigation action to the user contacts screen, carrying one source string. Instances with the
 * same source are equal and share a hash code.
 */
package app.di

import android.os.Bundle

import androidx.navigation.NavDirections

import com.quadevan.app.R

class UserContactsDirections(
    val source: String,
) : NavDirections {
    override val actionId: Int = R.id.actionGlobalUserContactsFragment

    /**
     * Returns a fresh Bundle on every read, holding only the source.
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
        if (other !is UserContactsDirections) {
            return false
        }
        return source == other.source
    }

    override fun hashCode(): Int = source.hashCode()

    override fun toString(): String = "ActionGlobalUserContactsFragment(source=$source)"
}
