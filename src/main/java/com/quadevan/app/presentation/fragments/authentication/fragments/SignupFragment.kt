/*
 * Builds the sign-up screen in the same way as the login screen. onCreateView inflates
 * fragment_signup, verifies the required child views, and packs the root and most of them into a
 * FragmentSignupBinding. onViewCreated wires back navigation, starts the starry rotation on the
 * form layout, sends taps to SignupClickListener by integer tag, and observes the shared
 * AuthViewModel result with ResourceObserver tag 2. onResume replays the logo entrance on every
 * return to the foreground. The AuthViewModel comes from the activity's ViewModelStore, so state
 * set here is visible to the other authentication fragments of that activity.
 */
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

@AndroidEntryPoint
class SignupFragment : HiltSignupFragment() {
    @Inject
    lateinit var preferencesHelper: ConsentStore
    lateinit var binding: FragmentSignupBinding
    /**
     * Built from the activity's store, extras and factory, so this is the same instance
     * ConnectFragment and LoginFragment see. First access must happen while the fragment is
     * attached, or requireActivity() throws.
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
        // Inflated with no parent and not attached; the fragment manager adds the returned view
        // itself.
        val root = layoutInflater.inflate(R.layout.fragment_signup, null as ViewGroup?, false)

        // Looked up under R.id.root4 but kept as formLayout. Like every lookup here, it throws
        // NullPointerException naming the id if fragment_signup lacks it.
        val formLayout = ViewBindings.findChildViewById<ConstraintLayout>(root, R.id.root4)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.root4)}")
        val confirmPassword = ViewBindings.findChildViewById<TextInputLayout>(root, R.id.confirmPassword)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.confirmPassword)}")
        val logo = ViewBindings.findChildViewById<ShapeableImageView>(root, R.id.logo)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.logo)}")
        val termsAndPrivacyLayout = ViewBindings.findChildViewById<CardView>(root, R.id.termsAndPrivacyLayout)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.termsAndPrivacyLayout)}")
        val createAccount = ViewBindings.findChildViewById<CardView>(root, R.id.createAccount)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.createAccount)}")

        val backArrow = ViewBindings.findChildViewById<TextView>(root, R.id.backArrow)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.backArrow)}")

        val fullName = ViewBindings.findChildViewById<EditText>(root, R.id.fullName)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.fullName)}")

        val phoneNumberFirstPart = ViewBindings.findChildViewById<EditText>(root, R.id.phoneNumberFirstPart)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.phoneNumberFirstPart)}")

        val phoneNumberSecondPart = ViewBindings.findChildViewById<EditText>(root, R.id.phoneNumberSecondPart)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.phoneNumberSecondPart)}")

        val phoneNumberThirdPart = ViewBindings.findChildViewById<EditText>(root, R.id.phoneNumberThirdPart)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.phoneNumberThirdPart)}")

        val zipCode = ViewBindings.findChildViewById<EditText>(root, R.id.zipCode)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.zipCode)}")

        val email = ViewBindings.findChildViewById<TextInputLayout>(root, R.id.tvError)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.tvError)}")

        val progressBar = ViewBindings.findChildViewById<ProgressBar>(root, R.id.signupProgressBar)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.signupProgressBar)}")



        val contactSupport = ViewBindings.findChildViewById<TextView>(root, R.id.signupContactSupport)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.signupContactSupport)}")

        val tvTermsPolicy = ViewBindings.findChildViewById<TextView>(root, R.id.tvTermsPolicy)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.tvTermsPolicy)}")
        // Unlike the other two screens, the root here must be a ScrollView, or the cast throws
        // ClassCastException. Arguments are positional, so their order must follow the
        // FragmentSignupBinding constructor.
        binding = FragmentSignupBinding(
            root as ScrollView, formLayout,
            logo, termsAndPrivacyLayout, createAccount,
            backArrow, fullName, phoneNumberFirstPart,
            phoneNumberSecondPart, phoneNumberThirdPart,
            zipCode, progressBar,
            contactSupport, tvTermsPolicy
        )
        return binding.root
    }
    override fun onResume() {
        super.onResume()

        // Slide and fade the logo in
        binding.logo.alpha = 0f
        // Reset on every resume, so the slide-in replays whenever the screen comes back. VISIBLE
        // is forced in case the logo was hidden.
        binding.logo.visibility = View.VISIBLE
        binding.logo.translationX = 100f
        binding.logo.translationY = -50f

        // An offset of (100, -50) px and alpha 0 animate to (0, 0) and alpha 1 over 800 ms.
        // Tension 0.8 keeps the overshoot slight before the logo settles.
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

        // Bound to viewLifecycleOwner. navigateUp is requested first and the callback then
        // unregisters, so a later back press goes to the next handler.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            findNavController().navigateUp()
            remove()
        }

        // Runs on formLayout, the R.id.root4 view, once each time the view is created; how it
        // repeats comes from the animation resource.
        val animStarry = AnimationUtils.loadAnimation(requireContext(), R.anim.starry_rotation)
        binding.formLayout.startAnimation(animStarry)

        // The views are told apart only by the SignupClickListener tags: loginText 0 and
        // submitButton 1.
        binding.loginText.setOnClickListener(SignupClickListener(this, 0))
        // Tag 2 here, against ConnectFragment's 0 and LoginFragment's 1 on the same shared result.
        // Observation ends at onDestroyView and is added again on each view creation.
        viewModel.result.observe(viewLifecycleOwner, ResourceObserver(this, 2))

        binding.submitButton.setOnClickListener(SignupClickListener(this, 1))
    }
}
