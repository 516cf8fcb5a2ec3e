/*
 * Builds the account-connect screen. onCreateView inflates fragment_connect, checks that each
 * required child view exists, and wraps the root and most of those views in a ConnectBinding.
 * onViewCreated then wires the binding: back handling, ConnectClickListener instances told apart
 * by integer tag, a ResourceObserver on the AuthViewModel result, and two TermsSpan links in the
 * legal sentence. The view model comes from the activity's ViewModelStore, so LoginFragment and
 * SignupFragment get the same AuthViewModel instance. The binding is lateinit, so onCreateView
 * must run before anything reads it.
 */
package com.quadevan.app.presentation.fragments.authentication.fragments

import com.quadevan.app.R
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.addCallback
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBindings
import com.google.android.material.card.MaterialCardView
import dagger.hilt.android.AndroidEntryPoint
import app.binding.ConnectBinding
import javax.inject.Inject
import app.auth.support.ConnectClickListener
import app.auth.support.HiltConnectFragment
import app.auth.support.ResourceObserver
import app.auth.support.TermsSpan
import app.billing.AppUtils
import app.billing.ConsentStore
import app.viewmodel.AuthViewModel

@AndroidEntryPoint
class ConnectFragment : HiltConnectFragment() {
    @Inject
    lateinit var preferencesHelper: ConsentStore
    lateinit var binding: ConnectBinding
    /**
     * Scoped to the activity, not this fragment: the store, extras and factory all come from
     * requireActivity(). The instance therefore outlives navigation between the authentication
     * screens. The lambdas run on first access, which must happen while the fragment is attached
     * or requireActivity() throws.
     */
    private val viewModel: AuthViewModel by createViewModelLazy(
        AuthViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelCreationExtras },
        { requireActivity().defaultViewModelProviderFactory }
    )

    companion object {
        // Opens the address in an external viewer; shows an error toast when that fails
        @JvmStatic
        fun openUrl(fragment: ConnectFragment, url: String) {
            // Any exception from parsing or launching goes to the catch, such as
            // ActivityNotFoundException when no installed app handles ACTION_VIEW for the uri.
            try {
                val uri = Uri.parse(url)
                fragment.startActivity(Intent(Intent.ACTION_VIEW, uri))
            } catch (e: Exception) {
                // This error path also calls requireActivity(), so it throws IllegalStateException
                // if the fragment is no longer attached.
                Toast.makeText(
                    fragment.requireActivity(),
                    fragment.getString(R.string.cannot_open_link),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with no parent and attachToRoot false; the fragment manager adds the returned
        // view itself.
        val root = layoutInflater.inflate(R.layout.fragment_connect, null as ViewGroup?, false)
        // Each lookup below throws NullPointerException carrying the resource name of the missing
        // id. A layout that drops one of these views therefore fails at inflation, not at first
        // use.
        val connectGoogle = ViewBindings.findChildViewById<MaterialCardView>(root, R.id.connectGoogle)
            ?: throw NullPointerException(
                "Missing required view with ID: ${root.resources.getResourceName(
                    R.id.connectGoogle
                )}"
            )
        val connectMicrosoft = ViewBindings.findChildViewById<MaterialCardView>(root, R.id.connectMicrosoft)
            ?: throw NullPointerException(
                "Missing required view with ID: ${root.resources.getResourceName(
                    R.id.connectMicrosoft
                )}"
            )
        val continueEmail = ViewBindings.findChildViewById<MaterialCardView>(root, R.id.continueEmail)
            ?: throw NullPointerException(
                "Missing required view with ID: ${root.resources.getResourceName(
                    R.id.continueEmail
                )}"
            )
        val cvCaptcha = ViewBindings.findChildViewById<CardView>(root, R.id.cvCaptcha)
            ?: throw NullPointerException(
                "Missing required view with ID: ${root.resources.getResourceName(
                    R.id.cvCaptcha
                )}"
            )
        val progressBar = ViewBindings.findChildViewById<ProgressBar>(root, R.id.connectProgressBar)
            ?: throw NullPointerException(
                "Missing required view with ID: ${root.resources.getResourceName(
                    R.id.connectProgressBar
                )}"
            )
        val resendCodeButton = ViewBindings.findChildViewById<View>(root, R.id.connectResendCodeButton)
            ?: throw NullPointerException(
                "Missing required view with ID: ${root.resources.getResourceName(
                    R.id.connectResendCodeButton
                )}"
            )
        val titleTextView = ViewBindings.findChildViewById<TextView>(root, R.id.titleTextView)
            ?: throw NullPointerException(
                "Missing required view with ID: ${root.resources.getResourceName(
                    R.id.titleTextView
                )}"
            )
        val tvCaptcha = ViewBindings.findChildViewById<TextView>(root, R.id.tvCaptcha)
            ?: throw NullPointerException(
                "Missing required view with ID: ${root.resources.getResourceName(
                    R.id.tvCaptcha
                )}"
            )
        val phoneNumberEditText = ViewBindings.findChildViewById<TextView>(root, R.id.phoneNumberEditText)
            ?: throw NullPointerException(
                "Missing required view with ID: ${root.resources.getResourceName(
                    R.id.phoneNumberEditText
                )}"
            )
        val countryCodeEditText = ViewBindings.findChildViewById<TextView>(root, R.id.countryCodeEditText)
            ?: throw NullPointerException(
                "Missing required view with ID: ${root.resources.getResourceName(
                    R.id.countryCodeEditText
                )}"
            )
        val verifyButton = ViewBindings.findChildViewById<TextView>(root, R.id.verifyButton)
            ?: throw NullPointerException(
                "Missing required view with ID: ${root.resources.getResourceName(
                    R.id.verifyButton
                )}"
            )
        val verificationCodeEditText = ViewBindings.findChildViewById<TextView>(root, R.id.verificationCodeEditText)
            ?: throw NullPointerException(
                "Missing required view with ID: ${root.resources.getResourceName(
                    R.id.verificationCodeEditText
                )}"
            )
        // The cast throws ClassCastException unless fragment_connect's top element is a
        // ConstraintLayout. Arguments are positional and several share a view type, so the order
        // must follow the ConnectBinding constructor.
        binding = ConnectBinding(
            root as ConstraintLayout,
            connectGoogle,
            connectMicrosoft,
            continueEmail,
            progressBar,
            resendCodeButton,
            phoneNumberEditText,
            countryCodeEditText,
            verifyButton
        )
        AppUtils.disableTouch(root)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bound to viewLifecycleOwner, so the callback goes away with the view. remove() runs
        // before navigateUp, so a later back press reaches the next handler rather than this one.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            remove()
            findNavController().navigateUp()
        }
        // The views are told apart only by the integer tag given to ConnectClickListener:
        // loginText 1, connectGoogle 3, connectMicrosoft 0, continueEmail 2.
        binding.loginText.setOnClickListener(ConnectClickListener(this, 1))
        binding.connectGoogle.setOnClickListener(ConnectClickListener(this, 3))
        binding.connectMicrosoft.setOnClickListener(ConnectClickListener(this, 0))
        // Observation stops at onDestroyView and is re-registered on each view creation. Tag 0
        // here; LoginFragment uses 1 and SignupFragment 2 on the same shared result.
        viewModel.result.observe(viewLifecycleOwner, ResourceObserver(this, 0))
        binding.continueEmail.setOnClickListener(ConnectClickListener(this, 2))

        // Span ranges come from searching this literal, so the sentence and both phrases must stay
        // in step. If a phrase is missing, indexOf gives -1 and setSpan throws
        // IndexOutOfBoundsException.
        val fullText = "By signing up, you agree to the Terms of Use and Privacy Policy."
        val spannable = SpannableString(fullText)

        // For this text, termsStart is 32 and privacyStart is 49, giving end-exclusive ranges
        // 32..44 and 49..63 in a 64-character string.
        val termsStart = fullText.indexOf("Terms of Use")
        val privacyStart = fullText.indexOf("Privacy Policy")

        val termsClickableSpan = TermsSpan(this, 1)

        val privacyClickableSpan = TermsSpan(this, 0)
        spannable.setSpan(
            termsClickableSpan,
            termsStart,
            termsStart + "Terms of Use".length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            privacyClickableSpan,
            privacyStart,
            privacyStart + "Privacy Policy".length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.termsText.text = spannable
        // LinkMovementMethod routes taps on the text to ClickableSpans; without it the spans would
        // show but never receive clicks.
        binding.termsText.movementMethod = LinkMovementMethod.getInstance()
    }
}
