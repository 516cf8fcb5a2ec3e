package com.quadevan.app.presentation.fragments.onboarding.fragments

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnticipateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.ActionOnlyNavDirections
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.FirebaseAnalytics.ConsentType
import com.quadevan.app.R
import com.quadevan.app.interfaces.customDialogActions.DialogCallback
import com.quadevan.app.presentation.MainActivity
import app.adapter.PlanAdapter
import app.onboarding.BaseFragment
import app.onboarding.LifecycleRepeatSuspend
import app.onboarding.LoggedInFlowSuspend
import app.onboarding.OnboardingClickListener
import app.onboarding.OnboardingDataLoader
import app.onboarding.OnboardingLifecycleCollector
import app.onboarding.OnboardingRetryConsent
import app.onboarding.OnboardingTabLayoutRunnable
import app.binding.TabbedScreenBinding
import app.viewmodel.AuthViewModel
import app.viewmodel.LogoutOnboarding
import app.billing.AppUtils
import app.billing.ConsentStore
import app.ui.showDialog
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
class OnboardingFragment : BaseFragment(), DialogCallback {
    var loggingOut = false
    val handler = Handler(Looper.getMainLooper())
    var tabLayoutSetup: OnboardingTabLayoutRunnable? = null
    var consentHelper: PlanAdapter? = null
    var consentRequested = false
    val items = ArrayList<Any>()
    @Inject lateinit var preferencesHelper: ConsentStore
    lateinit var binding: TabbedScreenBinding
    private val tag = "Onboarding"
    val viewModel: AuthViewModel by viewModels<AuthViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = TabbedScreenBinding.inflate(layoutInflater)
        // Touch is disabled on the root view as soon as it is inflated, before any data has
        // loaded.
        AppUtils.disableTouch(binding.root)
        lifecycleScope.launch(block = LoggedInFlowSuspend(this@OnboardingFragment, null))

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.avatarImage.setOnClickListener(OnboardingClickListener(this, 0))
        binding.progressCard.setOnClickListener(OnboardingClickListener(this, 1))
        // The header card starts disabled even though a click listener is attached below.
        binding.headerCard.isEnabled = false
        binding.headerCard.setOnClickListener(OnboardingClickListener(this, 2))
        binding.tabLayout.post(OnboardingTabLayoutRunnable(this, 1))
        binding.sideCard.setOnClickListener(OnboardingClickListener(this, 3))
        // These collectors use the view lifecycle scope, so they stop when the view is destroyed
        // and do not touch a stale binding.
        viewLifecycleOwner.lifecycleScope.launch(block = OnboardingLifecycleCollector(this, binding, null))
        viewLifecycleOwner.lifecycleScope.launch(block = OnboardingDataLoader(this, binding, null))
        viewModel.loadData()
        lifecycleScope.launch(block = LifecycleRepeatSuspend(this, null))
    }

    fun navigateToConnect() {
        FirebaseAnalytics.getInstance(requireActivity()).logEvent("and_goto_connect",Bundle())
        if (requireActivity() is MainActivity) {
            val mainActivity: MainActivity = requireActivity() as MainActivity
            // Any exception thrown during navigation is swallowed, so a failed navigation leaves
            // the user on onboarding without an error.
            try {
                val currentDestination = mainActivity.navController.currentDestination
                // Navigates only while onboarding is the current destination, so a repeated call
                // after leaving it does not fire the action from the wrong screen.
                if (currentDestination != null && currentDestination.id == R.id.onboardingFragment) {
                    mainActivity.navController.navigate(ActionOnlyNavDirections(R.id.action_onboardingFragment_to_connectFragment))
                }
            } catch (e: Exception) {
            }
        }

    }

    fun selectIndicator(index: Int) {
        val childCount = binding.detailLayout.childCount
        for (i in 0 until childCount) {
            val indicator = binding.detailLayout.getChildAt(i) as ImageView
            // Clears any animation left over from an earlier selection before the new target scale
            // is chosen.
            indicator.clearAnimation()

            if (i == index) {
                val currentScaleX = indicator.scaleX
                // Skips dots already at their target scale, so calling this again for the same
                // index starts no new animations.
                if (currentScaleX != 1.5f) {
                    val growX = ObjectAnimator.ofFloat(indicator, "scaleX", currentScaleX, 1.5f)
                    // The Y animation also starts from the current X scale; scaleX and scaleY are
                    // always set together here, so they are expected to be equal.
                    val growY = ObjectAnimator.ofFloat(indicator, "scaleY", currentScaleX, 1.5f)
                    val growAnim = AnimatorSet().apply {
                        playTogether(growX, growY)
                        duration = 250
                        interpolator = OvershootInterpolator()
                    }



                    // The drawable and tag change at once, while the scale animates over 250 ms;
                    // updateIndicator reads this tag to decide when to swap drawables.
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
                        interpolator = AnticipateInterpolator()
                    }



                    indicator.setImageResource(R.drawable.indicator_off) //small
                    indicator.tag = "inactive"
                    shrinkAnim.start()
                }
            }
        }
    }


    fun showErrorPopup(title: String?, message: String?) {
        val context = requireContext()
        showDialog(
            context,
            title,
            "Error: $message\n\nPlease check your internet connection.",
            "Retry?",
            "Cancel",
            this
        )
    }

    /**
     * The same dialog serves two purposes: while loggingOut is set, confirming logs the user out;
     * otherwise it retries loading the data.
     */
    override fun onPositiveButtonClick() {
        if (this.loggingOut) {
            FirebaseAnalytics.getInstance(requireActivity()).logEvent("and_logout_onboarding", Bundle())
            val authViewModel: AuthViewModel = this.viewModel
            // Runs in the view model's scope rather than the fragment's, so logout is not
            // cancelled if this fragment is destroyed.
            authViewModel.viewModelScope.launch(block = LogoutOnboarding(authViewModel, null))
            return
        }
        this.viewModel.loadData()
    }

    override fun onNegativeButtonClick() {
    }


    // Scales the current and next indicator dots in proportion to the scroll offset.
    fun updateIndicator() {
        val lm = binding.summaryRow.getLayoutManager() as LinearLayoutManager
        val i = lm.findFirstVisibleItemPosition()
        // Returns when nothing is visible (-1) or when there are more pages than indicator dots,
        // so getChildAt never indexes past the dot row.
        if (i == -1 || i >= binding.detailLayout.childCount) {
            return
        }
        val childAt = lm.findViewByPosition(i)
        if (childAt != null) {
            // Fraction of the first visible page scrolled off to the left, 0 when it is aligned
            // and near 1 as it leaves; e.g. left = -270 with width 1080 gives 0.25.
            val offset = (-childAt.left.toFloat()) / childAt.width.toFloat()
            val startPoint = binding.detailLayout.getChildAt(i) as ImageView
            startPoint.clearAnimation()
            val i2 = i + 1
            // The last dot has no successor, so on the final page scales are left as they are.
            if (i2 < binding.detailLayout.getChildCount()) {
                val endPoint = binding.detailLayout.getChildAt(i2) as ImageView

                endPoint.clearAnimation()

                // The two scales always sum to 2.5, so one dot shrinks from 1.5 to 1.0 while the
                // next grows from 1.0 to 1.5; at offset 0.25 they are 1.375 and 1.125.
                val scaleStart = 1.5f - (0.5f * offset)
                val scaleEnd = 1.0f + (0.5f * offset)


                startPoint.scaleX = scaleStart
                startPoint.scaleY = scaleStart
                endPoint.scaleX = scaleEnd
                endPoint.scaleY = scaleEnd
                // The tag check keeps the drawables from being reset on every scroll callback;
                // they swap only when the offset crosses 0.5.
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
    fun setFirebaseConsent(isGranted: Boolean) {
        try {
            // The same status is applied to all four consent types; there is no partial consent.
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
            // If setting consent throws, a retry is launched in the fragment's lifecycle scope.
            lifecycleScope.launch(block = OnboardingRetryConsent(this@OnboardingFragment, null))
        }
    }
}
