/*
 * Builds the sign-in screen. onCreateView inflates fragment_login, checks that each required child
 * view exists, and wraps the root and most of those views in a ListScreenBinding, which
 * onViewCreated and onResume then use. onViewCreated sets back navigation, starts a rotation
 * animation, routes taps to LoginClickListener instances told apart by integer tag, and observes
 * the AuthViewModel result through ResourceObserver tag 1. onResume replays the header's slide-in
 * each time the screen returns to the foreground. Both view models come from the activity's
 * ViewModelStore, so they are shared with the other screens of that activity.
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
import android.widget.TextView
import androidx.activity.addCallback
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBindings
import com.google.android.material.card.MaterialCardView
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.textfield.TextInputLayout
import com.quadevan.app.R
import dagger.hilt.android.AndroidEntryPoint
import app.binding.ListScreenBinding
import app.esim.viewmodel.ESimViewModel
import javax.inject.Inject
import app.auth.support.HiltLoginFragment
import app.auth.support.LoginClickListener
import app.auth.support.ResourceObserver
import app.billing.ConsentStore
import app.viewmodel.AuthViewModel

@AndroidEntryPoint
class LoginFragment : HiltLoginFragment() {
    /**
     * Activity-scoped like viewModel below, since store, extras and factory all come from
     * requireActivity(). Any fragment of the same activity asking for ESimViewModel gets this
     * instance.
     */
    private val eSimViewModel: ESimViewModel by createViewModelLazy(
        ESimViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelCreationExtras },
        { requireActivity().defaultViewModelProviderFactory }
    )
    @Inject
    lateinit var preferencesHelper: ConsentStore
    lateinit var binding:ListScreenBinding

    /**
     * The same activity-scoped AuthViewModel that ConnectFragment and SignupFragment obtain. First
     * access must happen while the fragment is attached.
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
        // Inflated with no parent and not attached. Each lookup below throws NullPointerException
        // carrying the resource name when fragment_login lacks that id.
        val root = layoutInflater.inflate(R.layout.fragment_login,
            null as ViewGroup?, false)
        val imageBackground = ViewBindings.findChildViewById<ConstraintLayout>(root, R.id.imageBackground)
            ?: throw NullPointerException("Missing required view with ID: ${
                root.resources.getResourceName(R.id.imageBackground)}")
        val logo = ViewBindings.findChildViewById<ShapeableImageView>(root, R.id.logo)
            ?: throw NullPointerException("Missing required view with ID: ${
                root.resources.getResourceName(R.id.logo)}")

        val login = ViewBindings.findChildViewById<CardView>(root, R.id.login)
            ?: throw NullPointerException("Missing required view with ID: ${
                root.resources.getResourceName(R.id.login)}")

        val switchto = ViewBindings.findChildViewById<MaterialCardView>(root, R.id.switchto)
            ?: throw NullPointerException("Missing required view with ID: ${
                root.resources.getResourceName(R.id.switchto)}")
        val createAccount = ViewBindings.findChildViewById<CardView>(root, R.id.createAccount)
            ?: throw NullPointerException("Missing required view with ID: ${
                root.resources.getResourceName(R.id.createAccount)}")
        val backArrow = ViewBindings.findChildViewById<TextView>(root, R.id.backArrow)
            ?: throw NullPointerException("Missing required view with ID: ${
                root.resources.getResourceName(R.id.backArrow)}")
        val emailAddress = ViewBindings.findChildViewById<EditText>(root, R.id.emailAddress)
            ?: throw NullPointerException("Missing required view with ID: ${
                root.resources.getResourceName(R.id.emailAddress)}")
        val loginPassword = ViewBindings.findChildViewById<EditText>(root, R.id.loginPassword)
            ?: throw NullPointerException("Missing required view with ID: ${
                root.resources.getResourceName(R.id.loginPassword)}")
        val tvError = ViewBindings.findChildViewById<TextInputLayout>(root, R.id.tvError)
            ?: throw NullPointerException("Missing required view with ID: ${
                root.resources.getResourceName(R.id.tvError)}")
        val progressBar = ViewBindings.findChildViewById<ProgressBar>(root, R.id.loginProgressBar)
            ?: throw NullPointerException("Missing required view with ID: ${
            root.resources.getResourceName(R.id.loginProgressBar)}")
        val resendCodeButton = ViewBindings.findChildViewById<TextView>(root, R.id.loginResendCodeButton)
            ?: throw NullPointerException("Missing required view with ID: ${
            root.resources.getResourceName(R.id.loginResendCodeButton)}")
        val contactSupport = ViewBindings.findChildViewById<TextView>(root, R.id.loginContactSupport)
            ?: throw NullPointerException("Missing required view with ID: ${
                root.resources.getResourceName(R.id.loginContactSupport)}")
        val forgorpass = ViewBindings.findChildViewById<TextView>(root, R.id.forgorpass)
            ?: throw NullPointerException("Missing required view with ID: ${
                root.resources.getResourceName(R.id.forgorpass)}")
         // The root cast requires fragment_login's top element to be a ConstraintLayout. Views are
         // passed by position, so their order must follow the ListScreenBinding constructor.
         binding = ListScreenBinding(
            root as ConstraintLayout, imageBackground, logo, login,
            createAccount, backArrow, emailAddress, loginPassword,
            progressBar, resendCodeButton, contactSupport, forgorpass
        )
        return binding.root
    }
    override fun onResume() {
        super.onResume()

        // Slide and fade the logo in
        binding.headerView.alpha = 0f
        // The start state is reset on every resume, so the entrance replays after returning from
        // the background or another screen, not only on first display. VISIBLE is forced in case
        // the header was hidden.
        binding.headerView.visibility = View.VISIBLE
        binding.headerView.translationX = 100f
        binding.headerView.translationY = -50f

        // Moves from an offset of (100, -50) px back to (0, 0) over 800 ms while alpha goes from 0
        // to 1. OvershootInterpolator with tension 0.8 carries it slightly past the resting spot
        // before it settles.
        binding.headerView.animate()
            .alpha(1f)
            .translationX(0f)
            .translationY(0f)
            .setDuration(800)
            .setInterpolator(OvershootInterpolator(0.8f))
            .start()

    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to viewLifecycleOwner, so it is dropped with the view. Here navigateUp is
        // requested first and the callback then unregisters, so a later back press goes to the
        // next handler.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            findNavController().navigateUp()
            remove()
        }
        // A view animation loaded from R.anim.starry_rotation and started once per view creation;
        // how it repeats is set by that resource.
        val animStarry = AnimationUtils.loadAnimation(requireContext(), R.anim.starry_rotation)
        binding.listView.startAnimation(animStarry)
        // The views are told apart only by the LoginClickListener tags: emptyText 0, countText 1,
        // rightCard 2.
        binding.emptyText.setOnClickListener(LoginClickListener(this, 0))
        // Observation stops at onDestroyView and is registered again each time the view is
        // recreated.
        viewModel.result.observe(viewLifecycleOwner, ResourceObserver(this, 1))
        binding.countText.setOnClickListener(LoginClickListener(this, 1))
        binding.rightCard.setOnClickListener(LoginClickListener(this, 2))
    }
}
