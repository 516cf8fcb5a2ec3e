package com.quadevan.app.presentation.fragments.home.fragments.homeScreen

import android.Manifest
import android.app.AlertDialog
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.billing.ConsentStore
import app.credits.ActionClickListener
import app.credits.AnimationEndAction
import app.esim.activation.ActivityResultDispatcher
import app.esim.viewmodel.ESimViewModel
import app.homescreen.DialogCancelListener
import app.homescreen.DialogClickListener
import app.homescreen.HomeClickListener
import app.homescreen.HomeFragmentHiltBase
import app.homescreen.HomeFragmentLoadCoroutine
import app.homescreen.HomeObserver
import app.homescreen.consentGate
import app.homescreen.consentReset
import app.pricing.DialerViewModel
import app.viewmodel.AuthViewModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.FirebaseAnalytics.ConsentType
import com.quadevan.app.R
import com.quadevan.app.data.userInfoData.local.entitys.userInfo.UserInfoEntity
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentHomeBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import java.util.Locale

/**
 * The signed-in user's dashboard: greeting and own number, balance and recharge, the eSIM and
 * data-usage cards, do-not-disturb, the number's QR code and shortcuts to dialer, contacts and
 * help. Its collectors, observers and click listeners live in app.homescreen.
 */
@AndroidEntryPoint
class HomeFragment : HomeFragmentHiltBase() {
    lateinit var preferencesHelper: ConsentStore
    lateinit var binding: FragmentHomeBinding
    val sharedViewModel: AuthViewModel by activityViewModels()
    val homeViewModel: ESimViewModel by activityViewModels()
    val countriesViewModel = viewModels<DialerViewModel>()
    lateinit var userInfo: UserInfoEntity

    /** True once the eSIM details say the user has an eSIM; the eSIM card then opens them. */
    var permissionRequested = false
    val notificationPermission = Manifest.permission.POST_NOTIFICATIONS
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
        ActivityResultDispatcher(this, 1)::onActivityResult,
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentHomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The index of each listener picks its action in HomeClickListener.
        binding.profileImage.setOnClickListener(HomeClickListener(this, 0))
        binding.helpButton.setOnClickListener(HomeClickListener(this, 1))
        binding.qrCodeButton.setOnClickListener(HomeClickListener(this, 2))
        binding.copyNumberButton.setOnClickListener(HomeClickListener(this, 3))
        binding.rechargeButton.setOnClickListener(HomeClickListener(this, 4))
        binding.contactsCard.setOnClickListener(HomeClickListener(this, 5))
        binding.dialerCard.setOnClickListener(HomeClickListener(this, 6))
        binding.dataUsageCard.setOnClickListener(HomeClickListener(this, 7))
        binding.esimCard.setOnClickListener(HomeClickListener(this, 8))
        binding.usageHistoryCard.setOnClickListener(HomeClickListener(this, 9))
        binding.actionButton.setOnClickListener(HomeClickListener(this, 10))
        binding.thirdPartyCard.setOnClickListener(HomeClickListener(this, 10))
        binding.privacyPolicyText.setOnClickListener(HomeClickListener(this, 11))

        homeViewModel.eSimDetailsState.observe(viewLifecycleOwner, HomeObserver(this, 0))
        homeViewModel._uiEvent.observe(viewLifecycleOwner, HomeObserver(this, 1))
        sharedViewModel.activeSubscription.observe(viewLifecycleOwner, HomeObserver(this, 2))
        sharedViewModel.postedResult.observe(viewLifecycleOwner, HomeObserver(this, 3))
        @Suppress("UNCHECKED_CAST")
        viewLifecycleOwner.lifecycleScope.launch(block = HomeFragmentLoadCoroutine(this, null) as suspend CoroutineScope.() -> Unit)

        loadData()
        // Notifications are asked for first; their result runs the tracking-consent gate.
        if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(requireContext(), notificationPermission) != 0) {
            permissionLauncher.launch(arrayOf(notificationPermission))
        } else {
            lifecycleScope.launch { consentGate() }
        }
    }

    /** Number, balance, stored user and eSIM details, each into the state its collector reads. */
    fun loadData() {
        sharedViewModel.loadPhoneNumber()
        sharedViewModel.loadBalance()
        sharedViewModel.onConsentAccepted()
        homeViewModel.loadESim()
    }

    /**
     * Slides the error card in. Tapping it logs out when [logOut] (the session can no longer load
     * the dashboard), otherwise it reloads; unless it logs out it slides away after 5 seconds.
     */
    fun showErrorDialog(message: String, logOut: Boolean) {
        val card = binding.errorCard
        binding.errorText.text = message
        card.translationY = -card.height.toFloat()
        card.visibility = View.VISIBLE
        card.animate().translationY(0f).setDuration(500).withEndAction(AnimationEndAction(logOut, card, 1))
        card.setOnClickListener(ActionClickListener(Ref.BooleanRef(), Ref.BooleanRef().apply { element = logOut }, this, card, 2))
    }

    /** Megabytes as MB below 1024, else GB, e.g. 1536.0 gives "1.50 GB". */
    fun formatDataSize(megabytes: Double): String =
        if (megabytes < 1024) String.format(Locale.US, "%.2f MB", megabytes)
        else String.format(Locale.US, "%.2f GB", megabytes / 1024)

    /** The tracking-consent dialog; its answer goes through DialogClickListener 1 and 2. */
    fun showActionDialog() {
        val dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_consent, null)
        val dialog = AlertDialog.Builder(requireContext()).setView(dialogView).setCancelable(false).create()
        dialogView.findViewById<View>(R.id.accept_button).setOnClickListener(DialogClickListener(this, dialog, 1))
        dialogView.findViewById<View>(R.id.reject_button).setOnClickListener(DialogClickListener(this, dialog, 2))
        dialogView.findViewById<TextView>(R.id.go_back_button).setOnClickListener(DialogCancelListener(dialog, 0))
        dialog.show()
    }

    fun setFirebaseConsent(isGranted: Boolean) {
        try {
            // The same status is applied to all four consent types; there is no partial consent.
            val status = if (isGranted) FirebaseAnalytics.ConsentStatus.GRANTED else FirebaseAnalytics.ConsentStatus.DENIED
            FirebaseAnalytics.getInstance(requireActivity()).setConsent(
                mapOf(
                    ConsentType.ANALYTICS_STORAGE to status,
                    ConsentType.AD_STORAGE to status,
                    ConsentType.AD_USER_DATA to status,
                    ConsentType.AD_PERSONALIZATION to status,
                )
            )
        } catch (e: Exception) {
            Log.d("HomeFragment", "setFirebaseConsent: ${e.message}")
            lifecycleScope.launch { consentReset() }
        }
    }
}
