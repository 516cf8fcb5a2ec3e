/*
 * Turns a click into one of four actions on a chat messages fragment, chosen by the fixed integer
 * kind. The actions are going back, calling the contact, picking an image and opening the camera.
 * The call path reads the fragment's contactState and acts on the loaded number. Both media paths
 * stamp the fragment's mediaRequestId and run handleMediaPick before launching the fragment's
 * registered picker or permission launcher. That order means the fragment's result callbacks see
 * the new id and pick source.
 */
package app.chat

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityOptionsCompat
import androidx.navigation.fragment.findNavController
import com.google.firebase.analytics.FirebaseAnalytics
import com.quadevan.app.presentation.fragments.home.fragments.chatScreen.ChatMessagesFragment
import com.quadevan.app.presentation.incommingcall.presentation.VoipCallsActivity

// kind selects the action: back, call contact, pick image or open camera.
class ChatClickListener(
    @JvmField val kind: Int,
    @JvmField val fragment: ChatMessagesFragment
) : View.OnClickListener {
    /**
     * The clicked view is ignored; the action depends only on kind, set at construction.
     */
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                fragment.findNavController().navigateUp()
            }

            1 -> {
                // Loading and Error only show a toast, and only Loaded starts the call screen; any
                // other ContactState reaches the throwing else branch.
                when (val state = fragment.contactState) {
                    is ContactLoading -> {
                        Toast.makeText(fragment.requireContext(), "Please wait for contact to load", Toast.LENGTH_SHORT)
                            .show()
                    }

                    is ContactLoaded -> {
                        // The call screen receives the flag "fromDialer" set to true and the
                        // loaded number under "callingNumber".
                        val intent = Intent(fragment.requireContext(), VoipCallsActivity::class.java)
                        intent.putExtra("fromDialer", true)
                        intent.putExtra("callingNumber", state.number)
                        // The two integers are passed as the enter and exit animation resource
                        // ids, and the options bundle carries them into startActivity.
                        val options = ActivityOptionsCompat.makeCustomAnimation(
                            fragment.requireContext(),
                            2130772026,
                            2130772029
                        )
                        fragment.requireContext().startActivity(intent, options.toBundle())
                    }

                    is ContactError -> {
                        Toast.makeText(
                            fragment.requireContext(),
                            "Error loading contact: ${state.message}",
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                    else -> throw NoWhenBranchMatchedException()
                }
            }

            2 -> {
                // The millisecond clock is truncated to Int, keeping only its low 32 bits, so the
                // id can be negative; it is written before the picker launches.
                fragment.mediaRequestId = System.currentTimeMillis().toInt()
                fragment.handleMediaPick(fragment.mediaPickSource)
                fragment.pickImageLauncher.launch(
                    PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
                )
            }

            else -> {
                // Kinds other than 0, 1 and 2 also land here, so any unknown kind opens the camera
                // flow.
                fragment.mediaRequestId = System.currentTimeMillis().toInt()
                fragment.handleMediaPick(fragment.mediaPickSource)
                FirebaseAnalytics.getInstance(fragment.requireActivity()).logEvent("and_goto_camera", Bundle())
                // Only the permission request starts here; what runs after the user answers is
                // decided by the fragment's launcher callback.
                fragment.cameraPermissionLauncher.launch("android.permission.CAMERA")
            }
        }
    }
}
