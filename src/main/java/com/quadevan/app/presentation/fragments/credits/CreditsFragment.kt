package com.quadevan.app.presentation.fragments.credits

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.credits.ActionClickListener
import app.credits.AnimationEndAction
import app.credits.CreditsCallback
import app.credits.CreditsClickListener
import app.credits.CreditsLoadCoroutine
import app.credits.HiltFragmentBase
import app.viewmodel.AuthViewModel
import app.viewmodel.fetchCredits
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.quadevan.app.data.homeData.network.api.dto.credits.CreditsPlansDtoItem
import com.quadevan.app.data.userInfoData.local.entitys.activeSubscription.UserActiveSubscriptionEntity
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentCreditsBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * Buy credits: the balance, the credit plans (GET /getcredits) and payment of the chosen plan with
 * the saved card or a new card (POST /purchase). Its handlers live in app.credits.
 */
@AndroidEntryPoint
class CreditsFragment : HiltFragmentBase() {
    lateinit var binding: FragmentCreditsBinding
    val viewModel: AuthViewModel by activityViewModels()
    var creditsPlan: CreditsPlansDtoItem? = null
    lateinit var activeSubscription: UserActiveSubscriptionEntity
    var bottomSheetDialog: BottomSheetDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentCreditsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressed = CreditsCallback(this, 1))
        binding.backButton.setOnClickListener(CreditsClickListener(this, 0))
        binding.aboutCreditsButton.setOnClickListener(CreditsClickListener(this, 1))
        binding.payCard.setOnClickListener(CreditsClickListener(this, 2))

        viewModel.activeSubscription.observe(viewLifecycleOwner, CreditsCallback(this, 2))
        viewModel.postedResult.observe(viewLifecycleOwner, CreditsCallback(this, 3))
        @Suppress("UNCHECKED_CAST")
        viewLifecycleOwner.lifecycleScope.launch(block = CreditsLoadCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
        viewModel.loadBalance()
        viewModel.viewModelScope.launch { viewModel.fetchCredits() }
        viewModel.fetchActiveSubscription()
    }

    /**
     * Slides the error card in. Tapping it logs out when [shouldGoBack] (the screen cannot be used
     * without the failed data), otherwise it reloads; unless it logs out it slides away after 5 s.
     */
    fun showErrorCard(message: String, shouldGoBack: Boolean) {
        val card = binding.errorCard
        binding.errorText.text = message
        card.translationY = -card.height.toFloat()
        card.visibility = View.VISIBLE
        card.animate().translationY(0f).setDuration(500).withEndAction(AnimationEndAction(shouldGoBack, card, 0))
        card.setOnClickListener(ActionClickListener(Ref.BooleanRef(), Ref.BooleanRef().apply { element = shouldGoBack }, this, card, 1))
    }
}
