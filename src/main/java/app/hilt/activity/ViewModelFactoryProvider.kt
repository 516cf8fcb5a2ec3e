/*
 * Supplies the activity's default view-model factory lazily, each time it is invoked as a
 * no-argument function.
 */
package app.hilt.activity

import androidx.lifecycle.ViewModelProvider

import com.quadevan.app.presentation.MainActivity

class ViewModelFactoryProvider(private val activity: MainActivity) : Function0<ViewModelProvider.Factory> {
    override fun invoke() = activity.defaultViewModelProviderFactory
}
