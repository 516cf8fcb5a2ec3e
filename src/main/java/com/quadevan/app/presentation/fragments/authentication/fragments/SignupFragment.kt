package com.quadevan.app.presentation.fragments.authentication.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.OvershootInterpolator
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.addCallback
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBindings
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.textfield.TextInputLayout
import com.quadevan.app.R
import dagger.hilt.android.AndroidEntryPoint
import app.binding.FragmentSignupBinding
import javax.inject.Inject
import app.auth.support.HiltSignupFragment
import app.auth.support.ResourceObserver
import app.auth.support.SignupClickListener
import app.billing.ConsentStore
import app.viewmodel.AuthViewModel

/**
 * Sign-up form screen. Its root is a ScrollView, unlike the ConstraintLayout roots of the other
 * screens.
 */
@AndroidEntryPoint
class SignupFragment : HiltSignupFragment() {
    @Inject
    lateinit var preferencesHelper: ConsentStore
    lateinit var binding: FragmentSignupBinding
    /**
     * Shares the activity-scoped AuthViewModel, so a result posted here can reach the other
     * authentication screens' observers.
     */
    val viewModel: AuthViewModel by createViewModelLazy(
        AuthViewModel::class,
        {
            requireActivity().viewModelStore
        },
        {
            requireActivity().defaultViewModelCreationExtras
        },
        {
            requireActivity().defaultViewModelProviderFactory
        }
    )
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = layoutInflater.inflate(R.layout.fragment_signup, null as ViewGroup?, false)

        // Every lookup throws with the resource name when the layout lacks the view, making a
        // layout mismatch fail at inflation.
        val root4 = ViewBindings.findChildViewById<ConstraintLayout>(root, 2131362077)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(2131362077)}")
        val confirmPassword = ViewBindings.findChildViewById<TextInputLayout>(root, 2131362091)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(2131362091)}")
        val logo = ViewBindings.findChildViewById<ShapeableImageView>(root, 2131362180)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(2131362180)}")
        val termsAndPrivacyLayout = ViewBindings.findChildViewById<CardView>(root, 2131362305)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(2131362305)}")
        val createAccount = ViewBindings.findChildViewById<CardView>(root, 2131362403)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(2131362403)}")

        val backArrow = ViewBindings.findChildViewById<TextView>(root, 2131362405)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(2131362405)}")

        val fullName = ViewBindings.findChildViewById<EditText>(root, 2131362433)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(2131362433)}")

        val phoneNumberFirstPart = ViewBindings.findChildViewById<EditText>(root, 2131362434)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(2131362434)}")

        val phoneNumberSecondPart = ViewBindings.findChildViewById<EditText>(root, 2131362435)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(2131362435)}")

        val phoneNumberThirdPart = ViewBindings.findChildViewById<EditText>(root, 2131362436)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(2131362436)}")

        val zipCode = ViewBindings.findChildViewById<EditText>(root, 2131362437)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(2131362437)}")

        // This TextInputLayout uses the same ID that LoginFragment binds as tvError. Here it is
        // only checked and not stored.
        val email = ViewBindings.findChildViewById<TextInputLayout>(root, 2131362805)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(2131362805)}")

        val progressBar = ViewBindings.findChildViewById<ProgressBar>(root, 2131362835)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(2131362835)}")



        val contactSupport = ViewBindings.findChildViewById<TextView>(root, 2131363369)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(2131363369)}")

        val tvTermsPolicy = ViewBindings.findChildViewById<TextView>(root, 2131363370)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(2131363370)}")
        // The cast fails unless fragment_signup's root is a ScrollView. confirmPassword and email
        // are checked but left out of the binding.
        binding = FragmentSignupBinding(
            root as ScrollView, root4,
            logo, termsAndPrivacyLayout, createAccount,
            backArrow, fullName, phoneNumberFirstPart,
            phoneNumberSecondPart, phoneNumberThirdPart,
            zipCode, progressBar,
            contactSupport, tvTermsPolicy
        )
        return binding.root
    }
    /**
     * This replays on every resume; the logo is reset to transparent and offset before it slides
     * back to its resting spot.
     */
    override fun onResume() {
        super.onResume()

        // Slide and fade the logo in
        binding.logo.alpha = 0f
        binding.logo.visibility = View.VISIBLE
        binding.logo.translationX = 100f
        binding.logo.translationY = -50f

        binding.logo.animate()
            .alpha(1f)
            .translationX(0f)
            .translationY(0f)
            .setDuration(800)
            .setInterpolator(OvershootInterpolator(0.8f))
            .start()

    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The callback is removed after navigating up so it handles only one press, and it is
        // dropped anyway when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            findNavController().navigateUp()
            remove()
        }

        val animStarry = AnimationUtils.loadAnimation(requireContext(), R.anim.starry_rotation)
        // The starry rotation is applied to the form container here, whereas LoginFragment applies
        // it to its background.
        binding.formLayout.startAnimation(animStarry)

        binding.loginText.setOnClickListener(SignupClickListener(this, 0))
        // Index 2 picks the sign-up handling of the shared result; the same integer must stay in
        // step with ResourceObserver.
        viewModel.result.observe(viewLifecycleOwner, ResourceObserver(this, 2))

        binding.submitButton.setOnClickListener(SignupClickListener(this, 1))
    }
}
