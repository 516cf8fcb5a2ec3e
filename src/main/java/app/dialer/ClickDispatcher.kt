/*
 * Routes clicks from many screens through one View.OnClickListener, where each instance fixes
 * kind, owner and argument when it is built and onClick casts owner and argument to the types that
 * kind expects. Most branches forward an item to a callback held by an adapter or handler. Others
 * retry a load through a view model, or log an analytics event and dismiss a bottom sheet. Others
 * check form input before launching a view-model coroutine. The dispatcher keeps no state between
 * clicks, and everything it changes lives in owner and argument. A wrong pairing of kind and types
 * only fails, with ClassCastException, when the click happens. Any kind not matched, including 15
 * to 17 and negative values, falls to the contact-list branch at the end.
 */
package app.dialer

import com.quadevan.app.R
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.appcompat.widget.SwitchCompat

import com.github.chrisbanes.photoview.PhotoView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.analytics.FirebaseAnalytics
import com.quadevan.app.data.communicationData.chatsData.local.entities.ChatMessage
import com.quadevan.app.data.communicationData.chatsData.local.model.MessageStatus
import com.quadevan.app.data.communicationData.chatsData.network.model.MessageToSend
import com.quadevan.app.data.communicationData.userContactsData.model.UserContactsInfo
import com.quadevan.app.data.communicationData.voiceMailsData.local.entity.VoicemailsEntity
import com.quadevan.app.data.internationalCalls.network.api.dto.Country
import com.quadevan.app.data.onboardingData.repository.model.SubscriptionPlanItem
import com.quadevan.app.presentation.fragments.contacts.UserContactsFragment
import com.quadevan.app.presentation.fragments.dialer.DialerFragment
import com.quadevan.app.presentation.fragments.eSim.fragments.ESimDetailsFragment
import com.quadevan.app.presentation.fragments.eSim.fragments.WelcomeToESimFragment
import com.quadevan.app.presentation.fragments.home.fragments.chatScreen.ChatMessagesFragment
import com.quadevan.app.presentation.fragments.home.fragments.homeScreen.HomeFragment
import com.quadevan.app.presentation.fragments.home.fragments.vmScreen.VoiceMailsFragment
import com.quadevan.app.presentation.fragments.internationalCallsPricing.InternationalCallsPricingFragment
import com.quadevan.app.presentation.fragments.userProfile.UserProfileFragment
import com.quadevan.app.presentation.fragments.userProfile.fragments.SettingsFragment
import com.quadevan.app.presentation.incommingcall.presentation.VoipCallsActivity

import app.pricing.DialerIntent
import app.pricing.InternationalPricingCollector
import kotlinx.coroutines.launch
import app.countries.adapter.CountryListAdapter
import app.dispatch.DelegatingInvoker
import app.newcountry.NewCountryDetectedBottomSheet
import app.esim.viewmodel.ESimDetailsSuccess
import voicemails.list.VoiceMailAdapter
import app.chat2.sendMessageJob
import app.ui.list.ContactsAdapter
import app.contacts.ContactsItem
import app.contacts.adapters.ContactListAdapter
import app.ui.viewer.RenameDialog
import app.ui.viewer.ImageShareFragment
import app.ui.credits.shakeField
import app.ui.listmodels.AppItem
import app.presentation.hilt.ManageSubscriptionHandler
import app.presentation.hilt.ActivateActionHandler
import app.binding.CardFormBinding
import app.binding.SettingsFormBinding
import app.binding.RecordingPanelBinding
import app.ui.adapters.StringListAdapter
import app.contacts.callbacks.SetContactCoroutine
import settings.setCallForwardingCollector
import settings.uploadCnameCollector
import settings.uploadVmGreetingCollector

import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.regex.Pattern

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/** Click listener shared by several screens; [kind] picks the handler that works on [owner] and [argument]. */
class ClickDispatcher(
    val kind: Int,
    val owner: Any?,
    val argument: Any?,
) : View.OnClickListener {
    override fun onClick(view: View) {
        // The casts inside each branch run on every click, so owner and argument must stay the
        // expected types for the listener's whole life.
        when (kind) {
            0 -> {
                val fragment = owner as DialerFragment
                val errorCard = argument as CardView
                val viewModel = fragment.viewModel
                // The state is set back to DialerIntentShow before the pricing collector is
                // relaunched, so the screen leaves its error state before new results arrive.
                viewModel.state.value = DialerIntent.DialerIntentShow
                // Each click launches a new collector in viewModelScope, so the work is tied to
                // the view model rather than to the fragment's view.
                viewModel.viewModelScope.launch { with(InternationalPricingCollector(viewModel)) { collectInternationalPricing() } }
                // The error card is hidden straight away, without waiting for the new pricing
                // result.
                errorCard.visibility = View.GONE
            }
            1 -> {
                val country = argument as Country
                val adapter = owner as CountryListAdapter
                // The adapter's callback receives the tapped Country unchanged.
                adapter.onCountryClick.invoke(country)
            }
            2 -> {
                val holder = owner as app.ui.activation.CountryViewHolder
                val adapter = argument as app.ui.activation.CountryListAdapter
                // A position of -1 (RecyclerView.NO_POSITION) means the holder is not bound to an
                // item, so the click is ignored.
                val position = holder.absoluteAdapterPosition
                if (position != -1) {
                    // Both the old and the new row are rebound so only one row looks selected. For
                    // example, with row 2 selected and row 5 tapped, rows 2 and 5 are notified and
                    // selectedPosition becomes 5.
                    val previousPosition = adapter.selectedPosition
                    adapter.selectedPosition = position
                    // -1 means no row was selected before, so there is no old row to rebind.
                    if (previousPosition != -1) {
                        adapter.notifyItemChanged(previousPosition)
                    }
                    adapter.notifyItemChanged(adapter.selectedPosition)
                    // The item is read at the clicked position, which now equals selectedPosition.
                    val item = adapter.items[position]
                    adapter.onItemClick.invoke(item)
                }
            }
            3 -> {
                val fragment = owner as ESimDetailsFragment
                val errorCard = argument as CardView
                // The error is cleared before reload, so the reload starts from a state with no
                // error.
                fragment.viewModel.clearError()
                fragment.viewModel.reload()
                errorCard.visibility = View.GONE
            }
            4 -> {
                val fragment = owner as ESimDetailsFragment
                val bottomSheetDialog = argument as BottomSheetDialog
                // The analytics event is logged before the view model is asked to set the eSIM
                // inactive.
                FirebaseAnalytics.getInstance(fragment.requireActivity()).logEvent("and_esim_pause", Bundle())
                fragment.viewModel.setESimActive(false)
                bottomSheetDialog.dismiss()
            }
            5 -> {
                val fragment = owner as ESimDetailsFragment
                val state = argument as ESimDetailsSuccess
                val details = state.details
                val countryName = details.countryName
                val countryRate = details.countryRate
                val countryIconName = details.countryIconName
                val callback = DelegatingInvoker(fragment, 1)
                val bottomSheet = NewCountryDetectedBottomSheet()
                // The sheet's fields are all set before show, so they are in place when the sheet
                // is first displayed.
                bottomSheet.label = countryName
                bottomSheet.amount = countryRate
                bottomSheet.iconName = countryIconName
                bottomSheet.callback = callback
                // The tag names this sheet inside the fragment's child fragment manager.
                bottomSheet.show(fragment.childFragmentManager, "NewCountryDetectedBottomSheet")
            }
            6 -> {
                val fragment = owner as WelcomeToESimFragment
                val bottomSheetDialog = argument as BottomSheetDialog
                // setPopUpTo with inclusive true removes welcomeToESimFragment from the back
                // stack, so Back from the next screen does not return here. The dialog is
                // dismissed only after navigate returns.
                fragment.findNavController().navigate(ActionOnlyNavDirections(R.id.action_welcomeToESimFragment_to_next), NavOptions.Builder().setPopUpTo(R.id.welcomeToESimFragment, true, false).build())
                bottomSheetDialog.dismiss()
            }
            7 -> {
                val adapter = owner as VoiceMailAdapter
                val voicemail = argument as VoicemailsEntity
                // The adapter's onItemClick receives the voicemail row bound to this listener.
                adapter.onItemClick.invoke(voicemail)
            }
            8 -> {
                val fragment = owner as ChatMessagesFragment
                val sendView = argument as View
                val binding = fragment.binding
                if (binding.j.text?.isNotEmpty() == true) {
                    // An empty recipientNumber stops the send and shows a toast. The typed text
                    // stays in place, because the field is only cleared further down.
                    if (fragment.recipientNumber.isEmpty()) {
                        Toast.makeText(fragment.requireContext(), "Please wait for contact to load", Toast.LENGTH_SHORT).show()
                    } else {
                        // The text is copied before clear, because clear empties the same
                        // Editable.
                        val text = binding.j.text.toString()
                        binding.j.text.clear()
                        // The current time in milliseconds, cut to Int, is stored on the fragment
                        // as pendingMessageId and is also used as the local message's id.
                        fragment.pendingMessageId = System.currentTimeMillis().toInt()
                        val messageId = fragment.pendingMessageId
                        val chatId = fragment.chatId
                        // The timestamp uses a 24-hour pattern and the device's default locale.
                        val timestamp = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
                        val status = MessageStatus.SENDING
                        // The local message starts with status SENDING.
                        val message = ChatMessage(messageId, chatId, false, null, null, null, false, text, timestamp, status)
                        // The try only covers the synchronous steps. An exception thrown inside
                        // the launched coroutine is not caught here.
                        try {
                            val toSend = MessageToSend(fragment.recipientNumber, text)
                            val messagesViewModel = fragment.messagesViewModel
                            // sendMessageJob gets both the network payload and the local
                            // ChatMessage built above.
                            messagesViewModel.viewModelScope.launch { messagesViewModel.sendMessageJob(toSend, message) }
                            FirebaseAnalytics.getInstance(fragment.requireActivity()).logEvent("and_send_sms", Bundle())
                            (fragment.requireContext().getSystemService("input_method") as? InputMethodManager)?.hideSoftInputFromWindow(sendView.windowToken, 0)
                        } catch (e: Exception) {
                            Toast.makeText(fragment.requireContext(), "Failed to send message: ${e.message}", Toast.LENGTH_SHORT).show()
                        }
                    }
                } else if (!fragment.isAiChat) {
                    // The current isFabExpanded value is passed, and animateFabMenu decides the
                    // direction from it.
                    fragment.animateFabMenu(fragment.isFabExpanded)
                }
            }
            9 -> {
                val adapter = owner as ContactsAdapter
                val item = argument as ContactsItem
                // The adapter's callback receives the ContactsItem for this row.
                adapter.callback.invoke(item)
            }
            10 -> {
                val editText = owner as EditText
                val dialog = argument as RenameDialog
                // The name is read when the click happens, not when the dialog was built.
                val newName = editText.text.toString()
                // The first value handed to the callback is the dialog's image URI and the second
                // is the text now in the edit field.
                val input = dialog.imageUri.toString()
                dialog.callback.invoke(input, newName)
                // The dialog is dismissed only after the callback returns.
                dialog.dismiss()
            }
            11 -> {
                val fragment = owner as ImageShareFragment
                val photoView = argument as PhotoView
                // The share event is logged before any sharing work, so it is counted even when
                // the share falls back to text.
                FirebaseAnalytics.getInstance(fragment.requireActivity()).logEvent("and_share_img", Bundle())
                val shareText = fragment.imageUrl
                // The bitmap is only available when the PhotoView shows a BitmapDrawable. Any
                // other drawable gives null and leads to a plain-text share of imageUrl.
                val bitmap = ((photoView.drawable as? BitmapDrawable)?.bitmap)
                if (bitmap != null) {
                    // Images go under the activity's cache directory, and mkdirs does nothing if
                    // the folder already exists.
                    val imagesDir = File(fragment.requireActivity().cacheDir, "images")
                    var uri: Uri? = null
                    try {
                        imagesDir.mkdirs()
                        // The file name is fixed, so each share overwrites the image from the
                        // previous share.
                        val imageFile = File(imagesDir, "shared_image.png")
                        val stream = FileOutputStream(imageFile)
                        bitmap.compress(Bitmap.CompressFormat.PNG, 90, stream)
                        stream.flush()
                        stream.close()
                        // getUriForFile needs this authority to match a FileProvider that can
                        // serve the cache images folder, or it throws. The catch below handles
                        // that.
                        uri = FileProvider.getUriForFile(fragment.requireActivity(), "com.quadevan.app.fileprovider", imageFile)
                    } catch (e: Exception) {
                        // On any failure uri stays null, so a toast is shown and the share falls
                        // back to text.
                        Toast.makeText(fragment.requireActivity(), "" + e.message, Toast.LENGTH_LONG).show()
                    }
                    if (uri != null) {
                        val sendIntent = Intent(Intent.ACTION_SEND)
                        sendIntent.putExtra(Intent.EXTRA_STREAM, uri)
                        sendIntent.setType("image/*")
                        val chooser = Intent.createChooser(sendIntent, "Share Via")
                        // Every activity that can handle the share intent is granted read and write
                        // access to the URI, because the receiving app needs permission to open
                        // the content URI.
                        val targets = fragment.requireActivity().packageManager.queryIntentActivities(sendIntent, PackageManager.MATCH_DEFAULT_ONLY)
                        for (target in targets) {
                            // Each matching package gets read and write grants on this URI before
                            // the chooser opens.
                            fragment.requireActivity().grantUriPermission(target.activityInfo.packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        }
                        fragment.requireActivity().startActivity(chooser)
                    } else {
                        val textIntent = Intent(Intent.ACTION_SEND).apply { type = "image/*"; putExtra(Intent.EXTRA_TEXT, shareText) }
                        fragment.startActivity(Intent.createChooser(textIntent, "Share Image"))
                    }
                } else {
                    // With no bitmap at all, imageUrl is shared as text/plain.
                    fragment.startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).apply { type = "text/plain"; putExtra(Intent.EXTRA_TEXT, shareText) }, "Share Image"))
                }
                // The fragment is dismissed on every path, after the chooser has been started.
                fragment.dismiss()
            }
            12 -> {
                val fragment = owner as HomeFragment
                val bottomSheetDialog = argument as BottomSheetDialog
                // Navigation runs before the sheet is dismissed.
                fragment.findNavController().navigate(ActionOnlyNavDirections(R.id.action_homeFragment_to_eSimFlow))
                bottomSheetDialog.dismiss()
            }
            13 -> {
                val fragment = owner as VoiceMailsFragment
                val voicemail = argument as VoicemailsEntity
                val intent = Intent(fragment.requireContext(), VoipCallsActivity::class.java)
                // The call activity is started with extras keyed fromDialer and callingNumber, and
                // the number is the voicemail's formatCallFrom.
                intent.putExtra("fromDialer", true)
                intent.putExtra("callingNumber", voicemail.formatCallFrom)
                fragment.requireContext().startActivity(intent)
            }
            14 -> {
                val fragment = owner as InternationalCallsPricingFragment
                val errorCard = argument as CardView
                val viewModel = fragment.dialerViewModel
                // This is the same retry as kind 0, but it works on the fragment's
                // dialerViewModel.
                viewModel.state.value = DialerIntent.DialerIntentShow
                viewModel.viewModelScope.launch { with(InternationalPricingCollector(viewModel)) { collectInternationalPricing() } }
                errorCard.visibility = View.GONE
            }
            // Kinds 15 to 17 were library click handlers (Snackbar action, Stripe 3DS2 and shipping
            // adapter) merged in by R8; the libraries' own classes handle those clicks.
            18 -> {
                val fragment = owner as UserProfileFragment
                val bottomSheetDialog = argument as BottomSheetDialog
                // The logout event is logged first, then the view model logs out, and then the
                // sheet closes.
                FirebaseAnalytics.getInstance(fragment.requireActivity()).logEvent("and_log_out", Bundle())
                fragment.viewModel.logout()
                bottomSheetDialog.dismiss()
            }
            19 -> {
                val onUpgradeClick = owner as ManageSubscriptionHandler
                // The handler receives the plan for this card.
                onUpgradeClick.invoke(argument as SubscriptionPlanItem)
            }
            20 -> {
                val onAppClickListener = owner as ActivateActionHandler
                // The handler receives the AppItem for this row.
                onAppClickListener.invoke(argument as AppItem)
            }
            21 -> {
                val form = owner as SettingsFormBinding
                // Both binding fields are cast on each click, so they must hold an EditText and a
                // SwitchCompat.
                val numberInput = form.inputText as EditText
                val forwardingSwitch = form.forwardingSwitch as SwitchCompat
                val fragment = argument as SettingsFragment
                try {
                    val number = numberInput.text.toString()
                    // When the switch is off, the click does nothing and the number is not
                    // checked. For example, "12345" is shaken and "123456" is sent.
                    if (forwardingSwitch.isChecked) {
                        if (number.isNotEmpty()) {
                            // A number shorter than 6 characters is rejected the same way as an
                            // empty one, through shakeField on the input field.
                            if (number.length < 6) {
                                shakeField(fragment.requireActivity(), numberInput)
                            } else {
                                FirebaseAnalytics.getInstance(fragment.requireActivity()).logEvent("and_update_call_forwarding", Bundle())
                                val settingsViewModel = fragment.settingsViewModel
                                // The event is logged and the update coroutine is launched only
                                // for a number of at least 6 characters.
                                settingsViewModel.viewModelScope.launch { setCallForwardingCollector(settingsViewModel, number) }
                            }
                        } else {
                            shakeField(fragment.requireActivity(), numberInput)
                        }
                    }
                } catch (e: Exception) {
                    // Only exceptions thrown before the launch reach this catch.
                    Toast.makeText(fragment.requireActivity(), "Error!", Toast.LENGTH_SHORT).show()
                }
            }
            22 -> {
                val form = owner as CardFormBinding
                val nameInput = form.formView as EditText
                val label = form.label
                val fragment = argument as SettingsFragment
                val name = nameInput.text.toString()
                if (name.isNotEmpty()) {
                    // Names over 15 characters shake the label rather than the input. For example,
                    // a 16-character name is rejected here.
                    if (name.length > 15) {
                        shakeField(fragment.requireActivity(), label)
                    } else {
                        // The pattern needs at least one ASCII letter anywhere in the name. For
                        // example, "A1" passes, while "12345" and a name made only of accented
                        // letters fail.
                        val letterPattern = Pattern.compile(".*[a-zA-Z]+.*")
                        if (!letterPattern.matcher(name).matches()) {
                            shakeField(fragment.requireActivity(), nameInput)
                            Toast.makeText(fragment.requireActivity(), "Name don't contain alphabet!", Toast.LENGTH_SHORT).show()
                        } else {
                            FirebaseAnalytics.getInstance(fragment.requireActivity()).logEvent("and_update_cname", Bundle())
                            val settingsViewModel = fragment.settingsViewModel
                            settingsViewModel.viewModelScope.launch { uploadCnameCollector(settingsViewModel, name) }
                        }
                    }
                } else {
                    // An empty name also shakes the label, the same as an over-long one.
                    shakeField(fragment.requireActivity(), label)
                }
            }
            23 -> {
                val fragment = owner as SettingsFragment
                val panel = argument as RecordingPanelBinding
                // Clicks are ignored while recording is disabled or still running.
                if (!fragment.isRecordingDisabled && !fragment.isRecording) {
                    // Only a recording whose length in seconds (pendingIndex) is within 6..60 is uploaded.
                    if (fragment.pendingIndex in 6..60) {
                        if (fragment.getRecordingFilePath() != null) {
                            val path = fragment.getRecordingFilePath()
                            val file = path?.let { File(it) }
                            val body = file?.let {
                                it.asRequestBody("audio/*".toMediaTypeOrNull())
                            }
                            val part = body?.let { MultipartBody.Part.createFormData("audiofile", file?.name, it) }
                            // A null path leaves part null, and then nothing is uploaded.
                            if (part != null) {
                                val settingsViewModel = fragment.settingsViewModel
                                settingsViewModel.viewModelScope.launch { uploadVmGreetingCollector(settingsViewModel, part) }
                            }
                        }
                    } else {
                        // An out-of-range value such as 5 or 61 shakes the status text instead of
                        // uploading.
                        shakeField(fragment.requireActivity(), panel.statusText)
                    }
                }
            }
            24 -> {
                val dialog = argument as AlertDialog
                val fragment = owner as SettingsFragment
                try {
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    // The package URI points the settings screen at this app's own details page.
                    intent.data = Uri.fromParts("package", fragment.requireActivity().packageName, null)
                    fragment.requireActivity().startActivity(intent)
                    // The dialog closes only after startActivity succeeds. If the settings screen
                    // cannot be opened, the dialog stays open.
                    dialog.dismiss()
                } catch (e: Exception) {
                }
            }
            25 -> {
                val adapter = owner as StringListAdapter
                val areaCode = argument as String
                // The listener receives the tapped area code string.
                adapter.listener.invoke(areaCode)
            }
            else -> {
                // This branch handles every kind not matched above.
                val adapter = owner as ContactListAdapter
                val contact = argument as UserContactsInfo
                // contactClickListener is typed as UserContactsFragment, so the fragment's source
                // decides what a contact tap does.
                val fragment: UserContactsFragment = adapter.contactClickListener
                try {
                    val source = fragment.source
                    // "dialer" starts a call to the contact, "homeForSms" hands the contact to
                    // SetContactCoroutine, and any other value just navigates up.
                    if (source == "dialer") {
                        val intent = Intent(fragment.requireContext(), VoipCallsActivity::class.java)
                        intent.putExtra("fromDialer", true)
                        intent.putExtra("displayName", contact.name)
                        intent.putExtra("callingNumber", contact.phoneNumber)
                        fragment.requireContext().startActivity(intent)
                    } else if (source == "homeForSms") {
                        // lifecycleScope cancels this coroutine when the fragment's lifecycle is
                        // destroyed.
                        fragment.lifecycleScope.launch { SetContactCoroutine(fragment, contact, null).invoke(this, null) }
                    } else {
                        fragment.findNavController().navigateUp()
                    }
                } catch (e: Exception) {
                    // Failures are only logged under the ContactsFragment tag, and the user is not
                    // told.
                    Log.e("ContactsFragment", "Error handling contact click: ${e.message}", e)
                }
            }
        }
    }
}
