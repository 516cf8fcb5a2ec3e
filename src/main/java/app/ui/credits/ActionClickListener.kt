/*
 * Routes clicks from several screens through one listener: the integer action picks a branch, and
 * each branch casts target, argument and extra to the types it expects. The branches then work on
 * those objects. Some move a list's selection and repaint the old and new rows. Others check form
 * fields and shake the empty one, hand data to a fragment's view model, share or download a
 * voicemail file, open a pre-filled support email, or open a country picker sheet. A wrong type in
 * any slot throws ClassCastException on click, so callers must pass exactly the objects their
 * action's branch casts to.
 */
package app.ui.credits

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.analytics.FirebaseAnalytics
import com.quadevan.app.data.communicationData.chatsData.local.entities.ChatItem
import com.quadevan.app.data.communicationData.chatsData.network.model.MessageToSend
import com.quadevan.app.data.communicationData.voiceMailsData.local.entity.VoicemailsEntity
import com.quadevan.app.data.homeData.network.api.dto.credits.CreditsPlansDtoItem
import com.quadevan.app.data.internationalCalls.network.api.dto.Continent
import com.quadevan.app.data.selectNumberData.network.dto.availableNumbersDto.PhoneNumber
import com.quadevan.app.data.userProfileData.local.model.UserBlockedNumbers
import com.quadevan.app.presentation.fragments.buyNumber.fragments.BuyNumberFragment
import com.quadevan.app.presentation.fragments.home.fragments.callLogsScreen.CallLogsFragment
import com.quadevan.app.presentation.fragments.home.fragments.chatScreen.ChatMessagesFragment
import com.quadevan.app.presentation.fragments.home.fragments.vmScreen.VoiceMailsFragment
import com.quadevan.app.presentation.fragments.userProfile.UserProfileFragment
import com.quadevan.app.presentation.fragments.userProfile.fragments.AboutFragment
import com.quadevan.app.presentation.fragments.userProfile.fragments.SettingsFragment
import com.stripe.android.view.CardMultilineWidget
import blocked.BlockedNumberViewHolder
import blocked.BlockedNumbersAdapter
import app.binding.CardFormBinding
import app.binding.RecyclerListBinding
import app.di.UserContactsDirections
import app.pricing.DialerViewModel
import countryadapters.ContinentViewHolder
import countryadapters.ContinentsAdapter
import countryadapters.CountriesAdapter
import app.ui.adapters.PhoneNumberAdapter
import app.ui.adapters.PhoneNumberViewHolder
import kotlinx.coroutines.launch
import java.io.File
import java.util.Locale

/**
 * Click listener shared by several screens; [action] selects which behaviour runs
 * and [target], [argument] and [extra] carry the objects that behaviour needs.
 */
class ActionClickListener(
    val target: Any,
    val action: Int,
    val argument: Any,
    val extra: Any
) : View.OnClickListener {
    /**
     * Runs the branch for action; values 0 to 11 have their own branch, and every other value, 12
     * or negative, falls through to the card payment branch for the number-purchase screen.
     */
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                (target as CreditsPlansAdapter).let { adapter ->
                    val holder = argument as CardViewHolder
                    val plan = extra as CreditsPlansDtoItem
                    // Keeps the old index so both the old and the new row are redrawn; the
                    // selection is moved before the plan is handed to the adapter's listener.
                    val previous = adapter.selectedIndex
                    adapter.selectedIndex = holder.bindingAdapterPosition
                    adapter.notifyItemChanged(previous)
                    adapter.notifyItemChanged(adapter.selectedIndex)
                    adapter.listener.invoke(plan)
                }
            }
            // Sends a new chat message typed on the call logs screen; target is the number field,
            // argument the message field and extra the fragment.
            1 -> {
                (target as EditText).let { phone ->
                    val number = phone.text.toString()
                    val msg = (argument as EditText).text.toString()
                    (extra as CallLogsFragment).let {
                        // Sending needs at least five characters of number and a non-empty
                        // message: "1234" with text shakes the number field, while "12345" with no
                        // text shakes the message field.
                        if (number.length >= 5 && msg.isNotEmpty()) {
                            FirebaseAnalytics.getInstance(it.requireActivity())
                                .logEvent("and_send_new_message", Bundle())
                            val messageToSend = MessageToSend(number, msg)
                            it.viewModel.sendChatMessages(messageToSend)
                        } else if (number.length < 5) {
                            shakeField(it.requireActivity(), phone)
                        } else {
                            shakeField(it.requireActivity(), argument as EditText)
                        }
                    }
                }
            }
            // Blocks the chat's other party through the shared view model and then closes the
            // bottom sheet the option came from.
            2 -> {
                (target as ChatMessagesFragment).let { chatFrag ->
                    val chatItem = argument as ChatItem
                    val dialog = extra as BottomSheetDialog
                    chatFrag.sharedViewModel.blockNumber(1, chatItem.thirdPartyNumber)
                    dialog.dismiss()
                }
            }
            // Shares the voicemail when its audio file is already on disk, and otherwise asks the
            // view model to download it.
            3 -> {
                (target as VoiceMailsFragment).let { vmFrag ->
                    val vm = argument as VoicemailsEntity
                    val optionsView = extra as ImageView
                    // The file is looked up by its mp3File name in the app's external files
                    // directory, which is where the exists check below expects a finished
                    // download.
                    val audioFile = File(vmFrag.requireContext().getExternalFilesDir(null), vm.mp3File)
                    if (audioFile.exists()) {
                        FirebaseAnalytics.getInstance(vmFrag.requireActivity()).logEvent("and_share_vm", Bundle())
                        // Playback is stopped before the chooser opens; the options view is passed
                        // to the fragment's stop method.
                        vmFrag.stopMediaPlayer(optionsView)
                        // Wraps the file in a content URI through the app's FileProvider
                        // authority, so the receiving app can read it without direct file access.
                        val uri = FileProvider.getUriForFile(
                            vmFrag.requireActivity(),
                            "com.quadevan.app.fileprovider",
                            audioFile
                        )
                        val shareIntent = Intent(Intent.ACTION_SEND).apply {
                            type = "audio/mp3"
                            putExtra(Intent.EXTRA_STREAM, uri)
                            // Without the read grant, the app picked in the chooser could not open
                            // the content URI.
                            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        }
                        vmFrag.requireActivity().startActivity(Intent.createChooser(shareIntent, "Voicemail"))
                    } else {
                        FirebaseAnalytics.getInstance(vmFrag.requireActivity()).logEvent("and_download_vm", Bundle())
                        vmFrag.voiceMailsViewModel.downloadMp3(vm.mp3File)
                    }
                }
            }
            // Moves the continent selection, stores the chosen continent on the adapter and
            // repaints both rows.
            4 -> {
                (target as ContinentsAdapter).let { adapter ->
                    val holder = argument as ContinentViewHolder
                    val continent = extra as Continent
                    val previous = adapter.selectedIndex
                    adapter.selectedIndex = holder.absoluteAdapterPosition
                    adapter.selectedContinent = continent
                    adapter.notifyItemChanged(previous)
                    adapter.notifyItemChanged(adapter.selectedIndex)
                    // The selected continent was set just above, so this list is the clicked
                    // continent's countries, or empty only if the adapter's property reads back
                    // null.
                    val countries = adapter.selectedContinent?.countries ?: emptyList()
                    val updatedContinent = continent.copy(countries = countries)
                    // The listener receives the continent with its country list; in the country
                    // picker below, a continent with no countries leaves the list unchanged.
                    adapter.listener.invoke(updatedContinent)
                }
            }
            // Saves card details from the profile screen: the label field must be non-empty, and
            // the card widget must return parameters before they go to the view model.
            5 -> {
                (target as CardFormBinding).let { binding ->
                    val frag = argument as UserProfileFragment
                    val dialog = extra as BottomSheetDialog
                    if ((binding.label as EditText).text.toString().isNotEmpty()) {
                        val cardParams = (binding.footer as CardMultilineWidget).cardParams
                        // The card widget returns null for incomplete or invalid card input; the
                        // sheet then stays open and only a toast is shown.
                        if (cardParams != null) {
                            frag.infoViewModelDelegate.value.updatePaymentDetails(cardParams)
                            dialog.dismiss()
                            Toast.makeText(frag.requireContext(), "Proceed with payment", Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(frag.requireContext(), "Invalid card details", Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        shakeField(frag.requireActivity(), binding.label as EditText)
                    }
                }
            }
            // Toggles a blocked number's selection: tapping the selected number clears it, and
            // tapping another selects that one instead.
            6 -> {
                (target as BlockedNumbersAdapter).let { adapter ->
                    val number = argument as UserBlockedNumbers
                    val holder = extra as BlockedNumberViewHolder
                    val lastSelected = adapter.selectedNumber
                    adapter.selectedNumber = if (lastSelected == number.number) null else number.number
                    // Finds the row that was selected before this tap so its highlight can be
                    // redrawn; when nothing was selected before, no row matches and the index is
                    // -1.
                    val position = adapter.currentList.indexOfFirst { it.number == lastSelected }
                    adapter.notifyItemChanged(position)
                    adapter.notifyItemChanged(holder.absoluteAdapterPosition)
                    adapter.listener.invoke(number)
                }
            }
            // Builds a support email from the typed message plus device, app, network and
            // permission details, and opens it in a mail app.
            7 -> {
                (target as EditText).let { msgStr ->
                    val frag = argument as AboutFragment
                    val dialog = extra as BottomSheetDialog
                    val messageBody = msgStr.text.toString().trim()
                    // The message is trimmed first, so input made only of spaces counts as empty
                    // and only a toast is shown.
                    if (messageBody.isEmpty()) {
                        Toast.makeText(frag.requireContext(), "Please enter your message.", Toast.LENGTH_SHORT).show()
                    } else {
                        // The sheet is closed before the email is tried; the catch block below
                        // shows it again if no mail app opens.
                        dialog.dismiss()
                        FirebaseAnalytics.getInstance(frag.requireActivity()).logEvent("and_contact_us", Bundle())
                        val context = frag.requireContext()
                        val manufacturer = Build.MANUFACTURER
                        val model = Build.MODEL
                        val androidVersion = Build.VERSION.RELEASE
                        val sdkInt = Build.VERSION.SDK_INT
                        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                        val appVersionName = packageInfo.versionName
                        val appVersionCode = packageInfo.longVersionCode
                        val displayMetrics = context.resources.displayMetrics
                        val screenResolution =
                            "${displayMetrics.widthPixels} x ${displayMetrics.heightPixels} (${displayMetrics.densityDpi} dpi)"
                        val connectivityManager =
                            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                        val activeNetworkInfo = connectivityManager.activeNetworkInfo
                        // A missing or unconnected network reads "No Connection"; otherwise the
                        // type maps to WiFi, Mobile Data or Other.
                        val networkStatus = if (activeNetworkInfo != null && activeNetworkInfo.isConnected) {
                            when (activeNetworkInfo.type) {
                                ConnectivityManager.TYPE_WIFI -> "WiFi"
                                ConnectivityManager.TYPE_MOBILE -> "Mobile Data"
                                else -> "Other"
                            }
                        } else {
                            "No Connection"
                        }
                        // The permissions the app asks for depend on the Android version.
                        val permissions = if (sdkInt >= 31) {
                            // From SDK 33 POST_NOTIFICATIONS is added. SDK 31 and 32 have
                            // BLUETOOTH_CONNECT without it, and below 31 neither is listed.
                            if (sdkInt >= 33) {
                                listOf(
                                    "android.permission.RECORD_AUDIO",
                                    "android.permission.MODIFY_AUDIO_SETTINGS",
                                    "android.permission.BLUETOOTH",
                                    "android.permission.BLUETOOTH_CONNECT",
                                    "android.permission.READ_CONTACTS",
                                    "android.permission.READ_EXTERNAL_STORAGE",
                                    "android.permission.CAMERA",
                                    "android.permission.POST_NOTIFICATIONS"
                                )
                            } else {
                                listOf(
                                    "android.permission.RECORD_AUDIO",
                                    "android.permission.MODIFY_AUDIO_SETTINGS",
                                    "android.permission.BLUETOOTH",
                                    "android.permission.BLUETOOTH_CONNECT",
                                    "android.permission.READ_CONTACTS",
                                    "android.permission.READ_EXTERNAL_STORAGE",
                                    "android.permission.CAMERA"
                                )
                            }
                        } else {
                            listOf(
                                "android.permission.RECORD_AUDIO",
                                "android.permission.MODIFY_AUDIO_SETTINGS",
                                "android.permission.BLUETOOTH",
                                "android.permission.READ_CONTACTS",
                                "android.permission.READ_EXTERNAL_STORAGE",
                                "android.permission.CAMERA"
                            )
                        }
                        // One line per permission with its short name, for example "- CAMERA:
                        // Granted", built from the text after the last dot.
                        val permissionsStatus = permissions.joinToString("\n") { permission ->
                            val granted = ContextCompat.checkSelfPermission(context, permission) ==
                                PackageManager.PERMISSION_GRANTED
                            "- ${permission.substringAfterLast('.')}: ${if (granted) "Granted" else "Denied"}"
                        }
                        // trimIndent drops the leading empty line and the trailing whitespace-only
                        // line; the other lines start at column zero, so nothing else is removed.
                        val deviceInfo = ("\nDevice Information:\n- Manufacturer: $manufacturer" +
                            "\n- Model: $model\n- Android Version: $androidVersion (SDK $sdkInt)" +
                            "\n- Screen Resolution: $screenResolution" +
                            "\n\nApp Information:\n- App Version: $appVersionName (Code: $appVersionCode)" +
                            "\n\nNetwork Status: $networkStatus" +
                            "\n\nPermissions Status:\n$permissionsStatus\n\n    ").trimIndent()
                        val emailBody = "$messageBody\n\n Info for support:\n$deviceInfo"
                        val activity = frag.requireActivity()
                        val recipients = arrayOf("support@mail.example")
                        try {
                            val intent = Intent(Intent.ACTION_SENDTO).apply {
                                putExtra(Intent.EXTRA_EMAIL, recipients)
                                // The subject uses the fragment's versionName, not the package's
                                // versionName read above.
                                putExtra(Intent.EXTRA_SUBJECT, "Android-PHONEAPP-V${frag.versionName}")
                                putExtra(Intent.EXTRA_TEXT, emailBody)
                                data = Uri.parse("mailto:")
                            }
                            // Lists every activity that can take the mailto intent, so one can be
                            // preferred below.
                            val resInfoList = activity.packageManager.queryIntentActivities(intent, 0)
                            var bestMatch: ResolveInfo? = null
                            // Prefer a Gmail app; the last matching entry wins.
                            for (resInfo in resInfoList) {
                                val packageName = resInfo.activityInfo.packageName
                                if (packageName.endsWith(".gm") || resInfo.activityInfo.name.lowercase(Locale.getDefault()).contains("gmail")) {
                                    bestMatch = resInfo
                                }
                            }
                            if (bestMatch != null) {
                                // Pins the intent to the matched activity; with no match, the
                                // system chooses the handler.
                                intent.setClassName(bestMatch.activityInfo.packageName, bestMatch.activityInfo.name)
                            }
                            // If no app handles the intent, startActivity throws
                            // ActivityNotFoundException; the catch below reopens the sheet.
                            activity.startActivity(intent)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            dialog.show()
                            Toast.makeText(context, "No email app found to send your message.", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
            // Handles the settings delete options: type names what to remove, and an analytics
            // event is logged for each known type.
            8 -> {
                (target as String).let { type ->
                    (argument as SettingsFragment).let { frag ->
                        val dialog = extra as BottomSheetDialog
                        try {
                            when (type) {
                                "messages" -> FirebaseAnalytics.getInstance(frag.requireActivity()).logEvent("and_delete_all_message", Bundle())
                                "allData" -> FirebaseAnalytics.getInstance(frag.requireActivity()).logEvent("and_delete_all_data", Bundle())
                                "calls" -> FirebaseAnalytics.getInstance(frag.requireActivity()).logEvent("and_delete_all_calls", Bundle())
                                "voicemail" -> FirebaseAnalytics.getInstance(frag.requireActivity()).logEvent("and_delete_all_voicemails", Bundle())
                                "deleteAccount" -> FirebaseAnalytics.getInstance(frag.requireActivity()).logEvent("and_delete_account", Bundle())
                            }
                            // Only account deletion closes the sheet here; the other types call
                            // hideUserData with the type string and leave the sheet open.
                            if (type == "deleteAccount") {
                                frag.settingsViewModel.deleteAccount()
                                dialog.dismiss()
                            } else {
                                frag.settingsViewModel.hideUserData(type)
                            }
                        } catch (e: Exception) {
                            // Errors are ignored.
                        }
                    }
                }
            }
            // Opens the contacts screen with the "homeForSms" direction, then closes the sheet.
            9 -> {
                (target as FragmentActivity).let { activity ->
                    (argument as Fragment).let { contactsFrag ->
                        val dialog = extra as BottomSheetDialog
                        FirebaseAnalytics.getInstance(activity).logEvent("and_goto_contacts", Bundle())
                        val action: NavDirections = UserContactsDirections("homeForSms")
                        contactsFrag.findNavController().navigate(action)
                        dialog.dismiss()
                    }
                }
            }
            // Opens a bottom sheet to pick a country: a continent list first, then that
            // continent's countries, and the chosen country sets the prefix and tag of the phone
            // field.
            10 -> {
                (target as Fragment).let { fragment ->
                    val viewModel = extra as DialerViewModel
                    val editText = argument as View
                    val countryPickerSheet = BottomSheetDialog(fragment.requireContext())
                    val bindingRecyclerList = RecyclerListBinding.inflate(fragment.layoutInflater)
                    countryPickerSheet.setContentView(bindingRecyclerList.root as LinearLayout)
                    // The list is filled in a coroutine tied to the fragment's view lifecycle,
                    // while the sheet is shown at once below, so the adapter may arrive just after
                    // the sheet appears.
                    fragment.viewLifecycleOwner.lifecycleScope.launch {
                        val continents = viewModel.countryItems
                        val continentsAdapter = ContinentsAdapter(fragment.requireActivity(), continents) { continent ->
                            if (continent.countries.isNotEmpty()) {
                                (bindingRecyclerList.recyclerList as RecyclerView).adapter = CountriesAdapter(
                                    fragment.requireActivity(),
                                    continent.countries
                                ) { country ->
                                    (editText as PrefixEditText).setPrefix(countryCodeToEmoji(country.iso_country_code))
                                    // The dialling code is kept in the field's tag, apart from the
                                    // flag prefix, for code that reads the field later.
                                    editText.tag = country.country_code
                                    editText.requestFocus()
                                    countryPickerSheet.dismiss()
                                    (bindingRecyclerList.recyclerList as RecyclerView).adapter = null
                                }
                            }
                        }
                        (bindingRecyclerList.recyclerList as RecyclerView).adapter = continentsAdapter
                    }
                    countryPickerSheet.show()
                }
            }
            // Picks a phone number to buy; the number goes to the listener before the highlighted
            // row moves, unlike the plan branch, which moves the highlight first.
            11 -> {
                (target as PhoneNumberAdapter).let { adapter ->
                    val number = argument as PhoneNumber
                    val holder = extra as PhoneNumberViewHolder
                    adapter.listener.invoke(number)
                    val previous = adapter.selectedPosition
                    adapter.selectedPosition = holder.bindingAdapterPosition
                    adapter.notifyItemChanged(previous)
                    adapter.notifyItemChanged(adapter.selectedPosition)
                }
            }
            else -> {
                (target as CardFormBinding).let { binding ->
                    val frag = argument as BuyNumberFragment
                    // Same checks as the profile card branch, but payment details go to the
                    // purchase screen's plan view model and a pay-by-card event is logged.
                    val dialog = extra as BottomSheetDialog
                    if ((binding.label as EditText).text.toString().isNotEmpty()) {
                        val cardParams = (binding.footer as CardMultilineWidget).cardParams
                        if (cardParams != null) {
                            FirebaseAnalytics.getInstance(frag.requireActivity()).logEvent("and_pay_by_card", Bundle())
                            frag.planViewModel.updatePaymentDetails(cardParams)
                            dialog.dismiss()
                            Toast.makeText(frag.requireContext(), "Proceed with payment", Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(frag.requireContext(), "Invalid card details", Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        shakeField(frag.requireActivity(), binding.label as EditText)
                    }
                }
            }
        }
    }
}
