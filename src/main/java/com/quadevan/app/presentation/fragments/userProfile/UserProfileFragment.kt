/*
 * Shows the signed-in user's profile and runs a container transform into and out of it.
 * onCreateView inflates the binding and builds the enter and return transforms. onViewCreated then
 * postpones the enter transform until the first draw, wires back and logout handling, and starts
 * the collectors and the observer that fill the screen. The AuthViewModel comes from the hosting
 * activity's store, so other fragments in that activity get the same instance.
 */
package com.quadevan.app.presentation.fragments.userProfile

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.createViewModelLazy
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.material.transition.MaterialContainerTransform
import com.quadevan.app.R
import com.quadevan.app.data.userInfoData.local.entitys.activeSubscription.UserActiveSubscriptionEntity
import com.quadevan.app.data.userInfoData.local.entitys.userInfo.UserInfoEntity
import dagger.hilt.android.AndroidEntryPoint
import app.binding.FragmentUserProfileBinding
import kotlinx.coroutines.launch
import profile.BaseProfileFragment
import settings.SettingsViewModel
import app.billing.AppUtils
import app.viewmodel.AuthViewModel
import app.viewmodel.UserInfoLoader
import app.esim.activation.DelegatingObserver
import app.profile.ui.ProfileEventHandler
import app.profile.ui.collectSubscriptions
import app.profile.ui.collectWhileStarted

@AndroidEntryPoint
class UserProfileFragment : BaseProfileFragment() {

    /**
     * Assigned in onCreateView, which runs before onViewCreated; because the property is lateinit,
     * reading it earlier throws.
     */
    lateinit var binding: FragmentUserProfileBinding

    /**
     * Uses the activity's store, creation extras and factory instead of the fragment's, so login
     * and subscription state outlive this fragment and are shared across the activity.
     */
    private val viewModelDelegate: Lazy<AuthViewModel> =
        createViewModelLazy(
            AuthViewModel::class,
            { requireActivity().viewModelStore },
            { requireActivity().defaultViewModelCreationExtras },
            { requireActivity().defaultViewModelProviderFactory }
        )

    val infoViewModelDelegate: Lazy<SettingsViewModel> = viewModels()

    val viewModel: AuthViewModel by viewModelDelegate

    lateinit var userInfo: UserInfoEntity

    lateinit var userActiveSubscriptionInfo: UserActiveSubscriptionEntity

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Holds the shared-element enter transform so it does not start against an unmeasured
        // layout; the pre-draw hook below releases it once the view is laid out.
        postponeEnterTransition()

        view.doOnPreDraw {
            startPostponedEnterTransition()
        }

        // Intercept Android Back Button
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner
        ) {
            // Back finishes the whole activity instead of popping this fragment; the callback is
            // bound to the view lifecycle, so it is removed when the view is destroyed.
            requireActivity().finish()
        }

        // Click Listeners
        binding.actionButton.setOnClickListener {
            when(it.id){
                R.id.action_button -> {
                    viewModel.logout()
                }
            }
        }

        // Navigation to the start happens only after the view model reports a successful logout
        // (ProfileLogoutResponseCollector).
        viewLifecycleOwner.lifecycleScope.launch { collectWhileStarted(this@UserProfileFragment) }

        // The stored user fills the header and wires the rows (ScreenStateCollector 7).
        this@UserProfileFragment.lifecycleScope.launch {
            // Runs in the fragment's own scope rather than the view's, so it is cancelled only
            // when the fragment is destroyed.
            UserInfoLoader(viewModel).load()
        }
        viewLifecycleOwner.lifecycleScope.launch { collectSubscriptions(this@UserProfileFragment) }
        // Plan name, amount and card row
        viewModel.activeSubscription.observe(viewLifecycleOwner, DelegatingObserver(ProfileEventHandler(this, 1), 2))
        viewModel.fetchActiveSubscription()
    }

    /**
     * Null or empty input gives an empty string. Otherwise the name is split on single spaces and
     * only the first character of each piece is uppercased, so "ada lovelace" becomes "Ada
     * Lovelace" and "mcDONALD" stays "McDONALD". Double spaces produce empty pieces, which are
     * joined back, so the original spacing is kept.
     */
    fun joinWords(fullName: String?) : String {
        // Split the full name by spaces and capitalise each word
       return if(fullName.isNullOrEmpty()) ""
        else fullName.split(" ")
           .joinToString(" ") { it.replaceFirstChar { c -> c.uppercase() } }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentUserProfileBinding.inflate(layoutInflater)
        AppUtils.disableTouch(binding.root as ConstraintLayout)

        val duration = 300L
        // Enter Animations
        sharedElementEnterTransition = MaterialContainerTransform().apply {
            drawingViewId = R.id.user_profile_root
            this.duration = duration
            scrimColor = Color.TRANSPARENT
            setAllContainerColors(requireContext().getColor(R.color.primary_color))

            // The enter transform grows the corner radius from 25dp to 50dp, and the return
            // transform below reverses it.
            startShapeAppearanceModel = ShapeAppearanceModel.builder()
                .setAllCornerSizes(25f.dpToPx(requireContext()))
                .build()
            endShapeAppearanceModel = ShapeAppearanceModel.builder()
                .setAllCornerSizes(50f.dpToPx(requireContext()))
                .build()
        }

        // Return Animations
        sharedElementReturnTransition = MaterialContainerTransform().apply {
            drawingViewId = R.id.user_profile_root
            this.duration = duration
            scrimColor = Color.TRANSPARENT
            setAllContainerColors(requireContext().getColor(R.color.primary_color))

            startShapeAppearanceModel = ShapeAppearanceModel.builder()
                .setAllCornerSizes(50f.dpToPx(requireContext()))
                .build()
            endShapeAppearanceModel = ShapeAppearanceModel.builder()
                .setAllCornerSizes(25f.dpToPx(requireContext()))
                .build()
        }

        return binding.root
    }

    companion object {
        /**
         * Multiplies by the screen density, so 25f at density 2.0 gives 50f pixels.
         */
        fun Float.dpToPx(context: Context): Float {
            return this * context.resources.displayMetrics.density
        }
    }
}
