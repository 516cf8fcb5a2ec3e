/*
 * Maps the selected spinner label to a raw ringtone resource by comparing it with each localized
 * ringtone name, then records and previews the choice on the settings fragment. A recognized label
 * stores a file name built from the spinner position and plays the matched sound. An unrecognized
 * label releases the player and clears the selection. Any exception on this path is shown as a
 * toast rather than thrown on.
 */
package app.presentation.hilt

import android.view.View
import android.widget.AdapterView
import android.widget.Toast
import com.quadevan.app.R
import com.quadevan.app.presentation.fragments.userProfile.fragments.SettingsFragment

class RingtoneSpinnerListener(
    private val fragment: SettingsFragment,
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(
        parent: AdapterView<*>,
        view: View,
        position: Int,
        id: Long,
    ) {
        val settingsFragment = fragment
        try {
            val selectedRingtone = parent.getItemAtPosition(position).toString()
            // Zero marks the no-match case, because the chain ends in 0 when no name matches. For
            // example, the default ringtone label maps to ringtone_0.
            val ringtoneResourceId =
                when {
                    selectedRingtone == settingsFragment.resources.getString(R.string.default_ringtone) -> R.raw.ringtone_0

                    selectedRingtone == settingsFragment.resources.getString(
                        R.string.ringtone_1,
                    ) -> R.raw.ringtone_1

                    selectedRingtone == settingsFragment.resources.getString(
                        R.string.ringtone_2,
                    ) -> R.raw.ringtone_2

                    selectedRingtone == settingsFragment.resources.getString(
                        R.string.ringtone_3,
                    ) -> R.raw.ringtone_3

                    selectedRingtone == settingsFragment.resources.getString(
                        R.string.ringtone_4,
                    ) -> R.raw.ringtone_4

                    selectedRingtone == settingsFragment.resources.getString(
                        R.string.ringtone_5,
                    ) -> R.raw.ringtone_5

                    selectedRingtone == settingsFragment.resources.getString(
                        R.string.ringtone_6,
                    ) -> R.raw.ringtone_6

                    else -> {
                        0
                    }
                }

            if (ringtoneResourceId != 0) {
                // The stored name comes from the position, not from the matched resource, so
                // position 3 gives ringtone_3.wav whichever label matched.
                val newRingtone = "ringtone_$position.wav"

                // The selection is only stored again when the name differs. Playback below runs in
                // every matched case either way.
                if (settingsFragment.selectedRingtone == "" ||
                    settingsFragment.selectedRingtone != newRingtone
                ) {
                    settingsFragment.selectRingtone(newRingtone)
                }
                settingsFragment.playRingtone(ringtoneResourceId)
            } else {
                settingsFragment.releaseMedia()
                settingsFragment.selectRingtone(null)
            }
        } catch (e: Exception) {
            Toast.makeText(settingsFragment.activity, "Error: Ringtone not set!", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * An empty selection is ignored, so the current ringtone and any playback stay as they are.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
