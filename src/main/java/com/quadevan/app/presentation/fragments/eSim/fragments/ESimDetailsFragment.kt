package com.quadevan.app.presentation.fragments.eSim.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.fragment.app.activityViewModels
import app.credits.CardAnimationRunnable
import app.dialer.ClickDispatcher
import app.esim.activation.ESimDetailsCallback
import app.esim.activation.ESimDetailsClickListener
import app.esim.activation.Hilt_ESimDetailsFragment
import app.esim.viewmodel.ESimViewModel
import app.ui.tint.ResourceLoaderFactory
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentEsimDetailsBinding

/**
 * Manage the eSIM: details (GET /esim/details, activated when not active), IMEI and ICCID,
 * auto-recharge connect/disconnect, reinstall, usage and balance history, rates, and the location
 * with the new-country sheet. Its callbacks and click handlers live in app.esim.activation.
 */
@AndroidEntryPoint
class ESimDetailsFragment : Hilt_ESimDetailsFragment() {
    lateinit var binding: FragmentEsimDetailsBinding
    val viewModel: ESimViewModel by activityViewModels()
    lateinit var colorAnimationHelper: ResourceLoaderFactory

    /** The eSIM's activation (QR) text from the last details; reinstall needs it. */
    var message: String? = null

    /** Whether auto-recharge is on, from the last details. */
    var hasError = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentEsimDetailsBinding.inflate(inflater, container, false)
        colorAnimationHelper = ResourceLoaderFactory(requireContext(), 0)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressed = ESimDetailsCallback(this, 0))
        // The index of each listener picks its action in ESimDetailsClickListener.
        binding.usageCard.setOnClickListener(ESimDetailsClickListener(this, 0))
        binding.btnReinstall.setOnClickListener(ESimDetailsClickListener(this, 1))
        binding.loConnect.setOnClickListener(ESimDetailsClickListener(this, 5))
        binding.backButton.setOnClickListener(ESimDetailsClickListener(this, 3))
        binding.balanceHistoryCard.setOnClickListener(ESimDetailsClickListener(this, 4))
        binding.btnRefresh.setOnClickListener(ESimDetailsClickListener(this, 5))
        binding.loDisconnect.setOnClickListener(ESimDetailsClickListener(this, 5))
        binding.ratesCard.setOnClickListener(ESimDetailsClickListener(this, 6))
        binding.helpButton.setOnClickListener(ESimDetailsClickListener(this, 7))

        viewModel.eSimDetailsState.observe(viewLifecycleOwner, ESimDetailsCallback(this, 1))
        viewModel._autoRechargeState.observe(viewLifecycleOwner, ESimDetailsCallback(this, 2))
        viewModel.eSimLocationState.observe(viewLifecycleOwner, ESimDetailsCallback(this, 3))
        viewModel.loadESim()
        viewModel.fetchLocationInfo()
    }

    /** Slides the error card in; with [retry] a tap reloads the details, otherwise it hides after 5 s. */
    fun showErrorCard(message: String, retry: Boolean) {
        val card = binding.errorCard
        binding.errorText.text = message
        card.translationY = -card.height.toFloat()
        card.visibility = View.VISIBLE
        val slideIn = card.animate().translationY(0f).setDuration(500)
        if (retry) card.setOnClickListener(ClickDispatcher(3, this, card)) else slideIn.withEndAction(CardAnimationRunnable(card, 5))
    }

    companion object {
        /** Argument key of the eSIM's ICCID. */
        const val ARG_ICCID = "iccid"
    }
}
