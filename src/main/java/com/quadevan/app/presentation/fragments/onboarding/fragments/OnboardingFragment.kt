/*
 * Runs an onboarding screen that inflates a tabbed binding, wires click listeners and a posted
 * tab-setup runnable, starts collectors, and asks the activity-shared AuthViewModel to load data.
 * updateIndicator reads the first visible item of the summaryRow list, and selectIndicator
 * animates the dot images in detailLayout toward one index. Both methods tag each dot "active" or
 * "inactive", so a dot's drawable is swapped only when its state changes. A load error opens a
 * Retry/Cancel dialog whose positive button logs out when loggingOut is set and otherwise reloads.
 * Consent answers go to coroutines and to Firebase consent.
 */
package com.quadevan.app.presentation.fragments.onboarding.fragments

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnticipateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.app.AlertDialog
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.ActionOnlyNavDirections
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.FirebaseAnalytics.ConsentType
import com.quadevan.app.R
import com.quadevan.app.interfaces.customDialogActions.DialogCallback
import com.quadevan.app.presentation.MainActivity
import adapters.PlanAdapter
import app.onboarding.BaseFragment
import androidx.recyclerview.widget.RecyclerView
import app.onboarding.ConsentAcceptCoroutine
import app.onboarding.ConsentDialogCoroutine
import app.onboarding.ConsentRejectCoroutine
import app.onboarding.ConsentResetCoroutine
import app.onboarding.OnboardingClickListener
import app.onboarding.OnboardingStageCollector
import app.onboarding.OnboardingTabLayoutRunnable
import app.onboarding.collectLoggedIn
import app.onboarding.collectOnboardingLifecycle
import app.binding.TabbedScreenBinding
import app.viewmodel.AuthViewModel
import app.viewmodel.logoutOnboarding
import app.billing.AppUtils
import app.billing.ConsentStore
import dialogs.showAlertDialog
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@AndroidEntryPoint
class OnboardingFragment : BaseFragment(), DialogCallback {
    /**
     * When true, the error dialog's positive button logs out instead of retrying the load.
     */
    var loggingOut = false
    /**
     * Bound to the main looper, so work posted through it runs on the UI thread.
     */
    val handler = Handler(Looper.getMainLooper())
    var tabLayoutSetup: OnboardingTabLayoutRunnable? = null
    lateinit var rvAdapter: PlanAdapter
    var consentRequested = false
    var items = ArrayList<Float>()
    @Inject lateinit var preferencesHelper: ConsentStore
    lateinit var binding: TabbedScreenBinding
    val fragmentTag = "Onboarding"
    /**
     * Scoped to the host activity, so other fragments of that activity share the same instance and
     * it outlives this fragment's view.
     */
    val viewModel: AuthViewModel by activityViewModels<AuthViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = TabbedScreenBinding.inflateOnboarding(layoutInflater)
        AppUtils.disableTouch(binding.root)
        // Launched in the fragment's scope rather than the view's, so this collection outlives a
        // destroyed view and stops only with the fragment.
        lifecycleScope.launch { collectLoggedIn(this@OnboardingFragment) }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.avatarImage.setOnClickListener(OnboardingClickListener(this, 0))
        binding.progressCard.setOnClickListener(OnboardingClickListener(this, 1))
        // The listener below is attached, but the card ignores clicks until something enables it
        // again.
        binding.headerCard.isEnabled = false
        binding.headerCard.setOnClickListener(OnboardingClickListener(this, 2))
        // Posting defers the runnable until after the first layout pass, so it sees measured
        // views.
        binding.detailRow.post(OnboardingTabLayoutRunnable(this, 1))
        binding.sideCard.setOnClickListener(OnboardingClickListener(this, 3))
        // The view lifecycle scope cancels these coroutines when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch { collectOnboardingLifecycle(binding) }
        viewLifecycleOwner.lifecycleScope.launch { ConsentDialogCoroutine(this@OnboardingFragment)() }
        viewModel.loadData()
    }

    fun navigateToConnect() {
        FirebaseAnalytics.getInstance(requireActivity()).logEvent("and_goto_connect",Bundle())
        // Only MainActivity exposes navController; any other host just logs the event.
        if (requireActivity() is MainActivity) {
            val mainActivity: MainActivity = requireActivity() as MainActivity
            try {
                val currentDestination = mainActivity.navController.currentDestination
                // Navigating only from the onboarding destination keeps a second tap from firing
                // this action from the connect screen. Any navigation exception is caught and the
                // user stays here.
                if (currentDestination != null && currentDestination.id == R.id.onboardingFragment) {
                    mainActivity.navController.navigate(ActionOnlyNavDirections(R.id.action_onboardingFragment_to_connectFragment))
                }
            } catch (e: Exception) {
            }
        }

    }

    /**
     * Every child of detailLayout must be an ImageView. With an index outside the range, every dot
     * shrinks to 1.0.
     */
    fun selectIndicator(index: Int) {
        val dots = binding.detailLayout as ViewGroup
        for (i in 0 until dots.childCount) {
            val indicator = dots.getChildAt(i) as ImageView
            indicator.clearAnimation()

            if (i == index) {
                val currentScaleX = indicator.scaleX
                // The exact comparison skips dots already at full size. A dot left at 1.4 by
                // updateIndicator still animates.
                if (currentScaleX != 1.5f) {
                    val growX = ObjectAnimator.ofFloat(indicator, "scaleX", currentScaleX, 1.5f)
                    // The Y animation starts from scaleX because both axes are always set
                    // together.
                    val growY = ObjectAnimator.ofFloat(indicator, "scaleY", currentScaleX, 1.5f)
                    val growAnim = AnimatorSet().apply {
                        playTogether(growX, growY)
                        duration = 250
                        // The overshoot briefly passes 1.5 before settling.
                        interpolator = OvershootInterpolator()
                    }



                    // The drawable and tag change at once, before the animation runs.
                    // updateIndicator reads this tag.
                    indicator.setImageResource(R.drawable.indicator_on) //large
                    indicator.tag = "active"
                    growAnim.start()
                }
            } else {
                val currentScaleX = indicator.scaleX
                if (currentScaleX != 1.0f) {
                    val shrinkX = ObjectAnimator.ofFloat(indicator, "scaleX", currentScaleX, 1.0f)
                    val shrinkY = ObjectAnimator.ofFloat(indicator, "scaleY", currentScaleX, 1.0f)
                    val shrinkAnim = AnimatorSet().apply {
                        playTogether(shrinkX, shrinkY)
                        duration = 250
                        // The anticipate interpolator grows the dot a little before shrinking it.
                        interpolator = AnticipateInterpolator()
                    }



                    indicator.setImageResource(R.drawable.indicator_off) //small
                    indicator.tag = "inactive"
                    shrinkAnim.start()
                }
            }
        }
    }


    /**
     * The fragment passes itself as the DialogCallback, so the buttons land in
     * onPositiveButtonClick and onNegativeButtonClick. A null message reads "Error: null".
     */
    fun showErrorPopup(title: String?, message: String?) {
        val context = requireContext()
        showAlertDialog(
            context,
            title,
            "Error: $message\n\nPlease check your internet connection.",
            "Retry?",
            "Cancel",
            this
        )
    }

    override fun onPositiveButtonClick() {
        if (this.loggingOut) {
            FirebaseAnalytics.getInstance(requireActivity()).logEvent("and_logout_onboarding", Bundle())
            val authViewModel: AuthViewModel = this.viewModel
            // The logout runs in the view model's scope, so leaving this fragment does not cancel
            // it.
            authViewModel.viewModelScope.launch { authViewModel.logoutOnboarding() }
            return
        }
        // Without a pending logout, Retry repeats the same load that onViewCreated started.
        this.viewModel.loadData()
    }

    override fun onNegativeButtonClick() {
    }


    // Scales the current and next indicator dots in proportion to the scroll offset.
    fun updateIndicator() {
        // This assumes summaryRow is a RecyclerView with a LinearLayoutManager. Any other type
        // throws ClassCastException.
        val lm = (binding.summaryRow as RecyclerView).layoutManager as LinearLayoutManager
        val dots = binding.detailLayout as ViewGroup
        val i = lm.findFirstVisibleItemPosition()
        // -1 means no item is visible. Items past the last dot have no dot to scale.
        if (i == -1 || i >= dots.childCount) {
            return
        }
        val childAt = lm.findViewByPosition(i)
        if (childAt != null) {
            // This is the fraction of the first item scrolled off to the left. For example, left
            // -270 and width 1080 give 0.25.
            val offset = (-childAt.left.toFloat()) / childAt.width.toFloat()
            val startPoint = dots.getChildAt(i) as ImageView
            startPoint.clearAnimation()
            val nextPosition = i + 1
            // The last item has no following dot, so no scale is applied.
            if (nextPosition < dots.childCount) {
                val endPoint = dots.getChildAt(nextPosition) as ImageView

                endPoint.clearAnimation()

                // The two scales always sum to 2.5. At offset 0 they are 1.5 and 1.0, at 1 they
                // are 1.0 and 1.5, and at 0.25 they are 1.375 and 1.125.
                val scaleStart = 1.5f - (0.5f * offset)
                val scaleEnd = 1.0f + (0.5f * offset)


                startPoint.scaleX = scaleStart
                startPoint.scaleY = scaleStart
                endPoint.scaleX = scaleEnd
                endPoint.scaleY = scaleEnd
                // The drawables swap when the halfway point is crossed. The tag check makes the
                // swap happen once per crossing, not on every scroll callback.
                if (offset > 0.5 && startPoint.tag != "inactive") {
                    startPoint.setImageResource(R.drawable.indicator_off)    //small
                    startPoint.tag = "inactive"

                    endPoint.setImageResource(R.drawable.indicator_on)   //large
                    endPoint.tag = "active"
                } else if (offset <= 0.5 && startPoint.tag != "active") {
                    startPoint.setImageResource(R.drawable.indicator_on)  //large
                    startPoint.tag = "active"

                    endPoint.setImageResource(R.drawable.indicator_off)   //small
                    endPoint.tag = "inactive"
                }


            }
        }
    }
    // Consent dialog answer: stores it, turns Adjust on or off and sets the Firebase consent.
    fun handleConsentResponse(accepted: Boolean, dialog: AlertDialog) {
        // setFirebaseConsent runs right after the launch, without waiting for this coroutine to
        // finish.
        lifecycleScope.launch {
            if (accepted) ConsentAcceptCoroutine(this@OnboardingFragment, dialog)() else ConsentRejectCoroutine(this@OnboardingFragment, dialog)()
        }
        setFirebaseConsent(accepted)
    }

    // The three buttons read the stored login flag once (default as given) and route on it:
    // logOutOrConnect logs out or goes to sign-in, connectIfLoggedOut goes to sign-in when logged
    // out, startTodayOrConnect ("Start today") goes to the country selection or to sign-in.
    private suspend fun isLoggedIn(default: Boolean) = preferencesHelper.observeBoolean("isUserLoggedIn", default).first()

    suspend fun logOutOrConnect(default: Boolean) = OnboardingStageCollector(this, 3).emit(isLoggedIn(default))

    suspend fun connectIfLoggedOut(default: Boolean) = OnboardingStageCollector(this, 2).emit(!isLoggedIn(default))

    suspend fun startTodayOrConnect(default: Boolean) = OnboardingStageCollector(this, 4).emit(isLoggedIn(default))

    fun setFirebaseConsent(isGranted: Boolean) {
        try {
            // One status is applied to all four consent types, so analytics and ad consent are
            // never split.
            val status = if (isGranted) FirebaseAnalytics.ConsentStatus.GRANTED else FirebaseAnalytics.ConsentStatus.DENIED
            FirebaseAnalytics.getInstance(requireActivity()).setConsent(
                mapOf(
                    ConsentType.ANALYTICS_STORAGE to status,
                    ConsentType.AD_STORAGE to status,
                    ConsentType.AD_USER_DATA to status,
                    ConsentType.AD_PERSONALIZATION to status
                )
            )
        }catch (e: Exception){
            Log.d("HomeFragment", "setFirebaseConsent: ${e.message}")
            // requireActivity throws if the fragment is detached. That failure, or one from
            // setConsent, launches the reset coroutine instead of crashing.
            lifecycleScope.launch { ConsentResetCoroutine(this@OnboardingFragment)() }
        }
    }
}
