/*
 * Feeds each userCnameFlow value to a ScreenStateCollector built on the card-form binding; collect
 * suspends until the flow completes.
 */
package app.presentation.hilt

import app.binding.CardFormBinding
import app.credits.ScreenStateCollector
import com.quadevan.app.presentation.fragments.userProfile.fragments.SettingsFragment

internal class SettingsJCollector(private val fragment: SettingsFragment, private val holder: CardFormBinding) {
    suspend fun collect() {
        fragment.settingsViewModel.userCnameFlow.collect(ScreenStateCollector(holder, 9))
    }
}
