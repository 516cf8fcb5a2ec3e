package app.credits

import android.os.Bundle
import android.util.Log
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.view.animation.LayoutAnimationController
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.quadevan.app.R
import com.quadevan.app.data.homeData.network.api.dto.credits.CreditsPlansDto
import com.quadevan.app.data.internationalCalls.network.api.dto.InternationalPricing
import com.quadevan.app.data.userInfoData.local.entitys.userInfo.UserInfoEntity
import com.quadevan.app.presentation.fragments.authentication.fragments.ConnectFragment
import com.quadevan.app.presentation.fragments.authentication.fragments.SignupFragment
import com.quadevan.app.presentation.fragments.credits.CreditsFragment
import com.quadevan.app.presentation.fragments.dialer.DialerFragment
import com.quadevan.app.presentation.fragments.dialer.updateCountry
import com.quadevan.app.presentation.fragments.internationalCallsPricing.InternationalCallsPricingFragment
import com.quadevan.app.presentation.fragments.userProfile.UserProfileFragment
import com.quadevan.app.presentation.fragments.userProfile.fragments.ManageSubscriptionFragment
import com.quadevan.app.presentation.fragments.welcome.WelcomeFragment
import com.quadevan.app.utils.model.NetworkResources
import app.ui.credits.CreditsPlansAdapter
import app.dialer.ActionRunnable
import app.dialer.ClickDispatcher
import app.profile.ui.ProfileClickListener
import app.pricing.DialerIntent
import app.binding.CardFormBinding
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow collector shared by several screens; [caseIndex] selects how the emitted value
 * is applied to [owner]. (Cases 2 to 5 of the R8 merge were library collectors of coroutines
 * channels and flows; those libraries build their own.)
 */
class ScreenStateCollector constructor(
    val owner: Any?,
    val caseIndex: Int
) : FlowCollector<Any?> {

    /**
     * Each emission is handled in two steps. The first when casts owner to the screen type chosen
     * by caseIndex, and apply makes it the receiver. The second when, keyed by the same index,
     * then uses that screen's members, such as binding. Both whens must list the same indexes,
     * because any unlisted index (including 2 to 5 and negatives) falls to the SignupFragment
     * branch. An owner of the wrong type throws ClassCastException before any view is touched.
     */
    override suspend fun emit(value: Any?) {
        when (caseIndex) {
            0 -> owner as CreditsFragment
            1 -> owner as DialerFragment
            6 -> owner as InternationalCallsPricingFragment
            7 -> owner as UserProfileFragment
            8 -> owner as ManageSubscriptionFragment
            // Index 9 is the only case whose receiver is a view binding rather than a fragment, so
            // that branch can use only binding members.
            9 -> owner as CardFormBinding
            10 -> owner as WelcomeFragment
            11 -> owner as ConnectFragment
            else -> owner as SignupFragment
        }.apply {
            // The cast above only fixes the type of the apply receiver as seen by the compiler.
            // Each branch therefore re-casts this so that smart casting exposes the screen's own
            // members.
            when (caseIndex) {
                0 -> {
                    this as CreditsFragment
                    // A null emission is ignored entirely, so the plans card keeps whatever
                    // visibility it already had. For a non-null Result, onSuccess and
                    // exceptionOrNull are mutually exclusive, so exactly one of the two blocks
                    // below runs.
                    val result = value as Result<CreditsPlansDto>?
                    if (result != null) {
                        result.onSuccess { plans ->
                            val adapter = CreditsPlansAdapter(plans, CreditsCallback(this, 0))
                            val layoutManager = GridLayoutManager(requireContext(), 2)
                            binding.plansRecyclerView.layoutManager = layoutManager
                            binding.plansRecyclerView.adapter = adapter
                            // Each item animates for 400 ms with deceleration. The controller's
                            // delay is a fraction of that duration, so each child starts 0.15 ×
                            // 400 = 60 ms after the previous one, in list order. The third item
                            // therefore begins at 120 ms.
                            val animation = AnimationUtils.loadAnimation(
                                requireContext(), R.anim.layout_anim_down
                            ).apply {
                                duration = 400
                                interpolator = DecelerateInterpolator()
                            }
                            binding.plansRecyclerView.layoutAnimation = LayoutAnimationController(animation).apply {
                                delay = 0.15f
                                order = LayoutAnimationController.ORDER_NORMAL
                            }
                            binding.plansCard.isVisible = true
                            Log.d("CreditsFragment", "observeData: $plans")
                        }
                        result.exceptionOrNull()?.let {
                            binding.plansCard.isVisible = false
                            // On failure the card is hidden and the exception message is shown
                            // through showErrorCard with shouldGoBack set to true. A null message
                            // appears literally as "Error: null".
                            showErrorCard("Error: ${it.message}", shouldGoBack = true)
                        }
                    }
                }
                1 -> {
                    this as DialerFragment
                    // The emitted value must be a DialerIntent, and it is matched over three
                    // states. Show disables dialling while loading, Loaded re-enables it, and
                    // Error leaves it disabled.
                    when (val result = value as DialerIntent) {
                        is DialerIntent.DialerIntentLoaded -> {
                            binding.btnDialCall.isEnabled = true
                            binding.progressBar.isVisible = false
                            binding.flagIv.isVisible = true
                            val pricing = result.data as InternationalPricing
                            // Countries from all continents are flattened, and only those with
                            // is_supported equal to 1 are kept. The first kept country with code
                            // "1" whose name contains "United States" (case-insensitive) wins;
                            // otherwise the first supported country is used. For example, with
                            // [Canada "1", United States "1"] the United States is chosen even
                            // though Canada comes first.
                            val allCountries = pricing.continents.flatMap { it.countries }
                            val supportedCountries = allCountries.filter { it.is_supported == 1 }
                            val selectedCountry = supportedCountries.find {
                                it.country_code == "1" && it.name.contains("United States", ignoreCase = true)
                            } ?: supportedCountries.firstOrNull()

                            // If no country is supported, updateCountry is not called. The dial
                            // code then stays as the Show state left it, which is blank.
                            selectedCountry?.let {
                                updateCountry(it)
                            }
                        }

                        is DialerIntent.DialerIntentError -> {
                            binding.btnDialCall.isEnabled = false
                            binding.progressBar.isVisible = false
                            binding.flagIv.apply {
                                isVisible = true
                                // On error the flag image is cleared and the dial code falls back
                                // to "+1", so the field is never left blank.
                                setImageResource(android.R.color.transparent)
                            }
                            binding.dialCodeTv.text = "+1"
                            val errorMessage = result.message
                            binding.errorCard.apply {
                                // The card is moved up by its own height before becoming visible
                                // and is then animated to translationY 0 over 500 ms, so it slides
                                // down into place. If the card has never been laid out, its height
                                // is 0 and it appears without sliding.
                                translationY = -height.toFloat()
                                isVisible = true
                            }
                            binding.errorText.text = errorMessage
                            binding.closeErrorButton.isVisible = true
                            // The close button's handler receives code 0 together with this
                            // fragment and the error card. The pricing screen below uses code 14
                            // for its own card.
                            binding.closeErrorButton.setOnClickListener(ClickDispatcher(0, this, binding.errorCard))
                            binding.errorCard.animate().translationY(0f).setDuration(500)
                                .withEndAction(ActionRunnable(binding.errorCard))
                        }

                        is DialerIntent.DialerIntentShow -> {
                            binding.btnDialCall.isEnabled = false
                            binding.progressBar.isVisible = true
                            // isInvisible keeps the flag's layout space, unlike isVisible = false,
                            // so the row does not shift while loading.
                            binding.flagIv.isInvisible = true
                            binding.dialCodeTv.text = ""
                        }
                    }
                }

                6 -> {
                    this as InternationalCallsPricingFragment
                    when (val result = value as DialerIntent) {
                        is DialerIntent.DialerIntentLoaded -> {
                            binding.loadingBar.isVisible = false
                            binding.listView.isVisible = true
                            binding.headerView.isVisible = true
                            val allContinents = (result.data as InternationalPricing).continents
                            // A continent is kept only if at least one of its countries has
                            // is_supported equal to 1. For example, a continent whose countries
                            // are all 0 disappears from the list entirely.
                            val filteredContinents =
                                allContinents.filter { continent -> continent.countries.any { it.is_supported == 1 } }
                            if (filteredContinents.isEmpty()) {
                                binding.emptyText.isVisible = true
                            } else {
                                // Update adapter
                                continentsAdapter.let {
                                    it.plans = filteredContinents
                                    it.notifyDataSetChanged()
                                    // The list is replaced on every Loaded emission, but the
                                    // listener fires only while no continent is selected. It then
                                    // receives the first continent as a fresh copy, so later
                                    // emissions keep the user's selection.
                                    if (it.plans.isNotEmpty() && it.selectedContinent == null) {
                                        it.selectedContinent = it.plans[0]
                                        val countries = it.selectedContinent?.countries ?: emptyList()
                                        val continent = it.selectedContinent!!.copy(countries = countries)
                                        it.listener.invoke(continent)
                                    }
                                }
                            }
                            // The country list is always built from the first filtered continent,
                            // whatever continent the adapter has selected. isDataSelected decides
                            // whether is_data_supported or is_supported filters it, and emptyText
                            // mirrors whether that list is empty. When no continent survives
                            // filtering, this block is skipped and emptyText stays visible from
                            // the check above.
                            filteredContinents.firstOrNull()?.let { continent ->
                                val supportedCountries =
                                    continent.countries.filter { it.is_supported == 1 }
                                val dataSupportedCountries =
                                    continent.countries.filter { it.is_data_supported == 1 }
                                if (isDataSelected) {
                                    binding.emptyText.isVisible = dataSupportedCountries.isEmpty()
                                    countriesAdapter.let {
                                        it.plans = dataSupportedCountries
                                        it.notifyDataSetChanged() // Refresh UI
                                    }
                                } else {
                                    binding.emptyText.isVisible = supportedCountries.isEmpty()
                                    countriesAdapter.let {
                                        it.plans = supportedCountries
                                        it.notifyDataSetChanged() // Refresh UI
                                    }
                                }
                            }


                        }

                        is DialerIntent.DialerIntentError -> {
                            binding.loadingBar.isVisible = false
                            binding.listView.isVisible = false
                            binding.headerView.isVisible = false
                            val errorMessage = result.message
                            binding.leftCard.apply {
                                // Uses the same slide-down entrance as the dialer error card:
                                // leftCard holds the message in titleText, and rightCard dismisses
                                // it through dispatcher code 14.
                                translationY = -height.toFloat()
                                isVisible = true
                            }
                            binding.titleText.text = errorMessage
                            binding.rightCard.isVisible = true
                            binding.rightCard.setOnClickListener(ClickDispatcher(14, this, binding.leftCard))
                            binding.leftCard.animate().translationY(0f).setDuration(500)
                                .withEndAction(ActionRunnable(binding.leftCard))
                        }

                        is DialerIntent.DialerIntentShow -> {
                            // While loading, only the progress bar shows. The list and header stay
                            // hidden until a Loaded or Error emission arrives.
                            binding.loadingBar.isVisible = true
                            binding.listView.isVisible = false
                            binding.headerView.isVisible = false
                        }
                    }
                }

                7 -> {
                    this as UserProfileFragment
                    val fragment = this
                    // A null emission leaves the previous userInfo, texts and listeners untouched.
                    // A non-null value must be a UserInfoEntity.
                    value?.let {
                        userInfo = it as UserInfoEntity
                        binding.apply {
                            // If both names are non-empty, each is passed through joinWords and
                            // the results are joined with one space. If only one is non-empty,
                            // that one is used alone. If both are null or empty, the text is "No
                            // name". For example, firstName "ann" with an empty lastName gives
                            // joinWords("ann").
                            fullName.text = if (!userInfo.firstName.isNullOrEmpty() && !userInfo.lastName.isNullOrEmpty()) {
                                "${joinWords(userInfo.firstName)} ${joinWords(userInfo.lastName)}"
                            } else if (!userInfo.firstName.isNullOrEmpty()) {
                                joinWords(userInfo.firstName)
                            } else if (!userInfo.lastName.isNullOrEmpty()) {
                                joinWords(userInfo.lastName)
                            } else {
                                "No name"
                            }

                            email.text = userInfo.email

                            // Listeners are re-attached on every non-null emission, replacing the
                            // earlier ones. Each row gets its own integer code from 0 to 10 on
                            // this fragment, and code 6 is not used on this screen.
                            editProfile.setOnClickListener(ProfileClickListener(fragment, 4))
                            manageSubscription.setOnClickListener(ProfileClickListener(fragment, 7))
                            callLogs.setOnClickListener(ProfileClickListener(fragment, 9))
                            support.setOnClickListener(ProfileClickListener(fragment, 10))
                            termsAndConditions.setOnClickListener(ProfileClickListener(fragment, 0))
                            ivHelp.setOnClickListener(ProfileClickListener(fragment, 1))
                            privacyPolicy.setOnClickListener(ProfileClickListener(fragment, 5))
                            contactUs.setOnClickListener(ProfileClickListener(fragment, 2))
                            deleteAccount.setOnClickListener(ProfileClickListener(fragment, 8))
                            signOut.setOnClickListener(ProfileClickListener(fragment, 3))
                        }
                    }
                }

                8 -> {
                    this as ManageSubscriptionFragment
                    value?.let {
                        // Only the userInfo field is stored here; no views are updated in this
                        // branch.
                        userInfo = it as UserInfoEntity
                    }
                }

                9 -> {
                    this as CardFormBinding
                    value?.let {
                        // A non-null value must be a String and becomes the input hint; null keeps
                        // the current hint.
                        input.hint = value as String
                    }
                }

                10 -> {
                    this as WelcomeFragment
                    // The value must be a non-null Boolean. True navigates to the profile setup
                    // destination, and false calls navigateToMain instead.
                    if (value as Boolean) {
                        findNavController().navigate(
                            R.id.action_welcomeFragment_to_setupYourProfileFragment
                        )
                    } else {
                        navigateToMain()
                    }
                }

                11 -> {
                    this as ConnectFragment
                    // Only true navigates to the boot screen; false leaves the user on this
                    // screen.
                    if (value as Boolean) {
                        findNavController().navigate(R.id.action_connectFragment_to_bootScreenFragment)
                    }
                }

                else -> {
                    this as SignupFragment
                    // This branch also receives every index not listed above. True logs the
                    // "and_goto_area_code" event with an empty Bundle and then navigates to the
                    // welcome screen; false does nothing.
                    if (value as Boolean) {
                        FirebaseAnalytics.getInstance(requireActivity()).logEvent("and_goto_area_code", Bundle())
                        findNavController().navigate(R.id.action_signupFragment_to_welcomeFragment)
                    }
                }
            }
        }
    }
}
