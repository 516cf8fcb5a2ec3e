/*
 * Returns the activity's view-model store when kind is 0, and its default creation extras for any
 * other value.
 */
package app.hilt.activity

import com.quadevan.app.presentation.MainActivity

class ViewModelStoreProvider(private val activity: MainActivity, private val kind: Int) : Function0<Any> {
    override fun invoke() = when (kind) {
        0 -> activity.viewModelStore
        else -> activity.defaultViewModelCreationExtras
    }
}
