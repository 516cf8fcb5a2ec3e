/*
 * Lets the user pick an area code before searching for numbers. onViewCreated asks the
 * activity-scoped AuthViewModel for the user profile and starts three coroutine helpers in the
 * view lifecycle scope; each is given this fragment so it can read the binding, the adapter and
 * both view models. Suggestions appear in a horizontal list whose adapter sends taps to
 * AreaCodeCallback, while the continue, verify, refresh and search views start lookups. All the
 * coroutines are tied to viewLifecycleOwner, so they are cancelled when the view is destroyed.
 */
package com.quadevan.app.presentation.fragments.buyNumber.fragments

import app.ui.adapters.StringListAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.AndroidEntryPoint
import app.binding.FragmentAreaCodeBinding
import app.buynumber.support.AreaCodeCallback
import app.buynumber.support.AreaCodeClickListener
import app.buynumber.support.AreaCodeLifecycleCoroutine
import app.buynumber.support.AreaCodeResourcesCollector
import app.buynumber.support.HiltNumberAreaCodeFragment
import app.buynumber.support.ViewLifecycleStateCollector
import kotlinx.coroutines.launch
import app.selectnumber.SelectNumberViewModel
import app.billing.AppUtils
import app.viewmodel.AuthViewModel

@AndroidEntryPoint
class NumberAreaCodeFragment : HiltNumberAreaCodeFragment() {


    lateinit var binding: FragmentAreaCodeBinding

    /**
     * Assigned in onViewCreated, so anything that reads it before then hits an uninitialized
     * lateinit.
     */
    lateinit var areaCodeAdapter: StringListAdapter

    /**
     * Scoped to this screen; the activity-scoped AuthViewModel below holds the user profile.
     */
    val areaCodeViewModel by viewModels<SelectNumberViewModel>()

    /**
     * Activity-scoped, so it is shared with the other screens of the same activity and outlives
     * this fragment.
     */
    val numberViewModel by activityViewModels<AuthViewModel>()


    /**
     * Slides the error card in from above with the message; if the card has no measured height
     * yet, it starts at 0 and simply appears.
     */
    fun showBanner(message: String) {
        binding.errorCard.translationY = (-binding.errorCard.height).toFloat()
        binding.errorCard.visibility = View.VISIBLE
        binding.errorText.text = message

        binding.errorCard.animate()
            .translationY(0f)
            .setDuration(500)
            .withEndAction {
                // Hides the card 3000 ms after the 500 ms slide finishes.
                binding.errorCard.postDelayed({ binding.errorCard.visibility = View.GONE }, 3000L)
            }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
      binding = FragmentAreaCodeBinding.inflate(layoutInflater)
        AppUtils.disableTouch(binding.root)
        // The post queues the request on the view's message queue, so it runs after the first
        // layout pass and asks for one more.
        binding.areaCodeInput.post {
            binding.areaCodeInput.requestLayout()
        }
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Added with enabled set to false, so back presses skip it unless something enables it.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, false){
            findNavController().popBackStack()
        }




        // Continue searches the numbers of the three typed digits; the verification text opens
        // the mail app and refresh reloads the profile (and with it the area codes).
        binding.continueButton.setOnClickListener(AreaCodeClickListener(this, 3))
        binding.verifyDescription.setOnClickListener(AreaCodeClickListener(this, 2))
        binding.refreshCard.setOnClickListener(AreaCodeClickListener(this, 1))

        // Called before the collector below starts, and the profile results that collector handles
        // come from this request.
        numberViewModel.loadUserProfile()

        // Profile results gate the screen on is_verified and then load the states and codes.
        viewLifecycleOwner.lifecycleScope.launch { AreaCodeResourcesCollector(this@NumberAreaCodeFragment).collect() }

        // A tapped suggestion searches its numbers.
        areaCodeAdapter = StringListAdapter(AreaCodeCallback(this, 1))

        binding.areaCodeList.apply {
            // Horizontal and not reversed, so the first suggestion sits at the left.
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = areaCodeAdapter
        }

        binding.filterCard.setOnClickListener {
        }

        // Runs in the view lifecycle scope, so it is cancelled together with the view.
        viewLifecycleOwner.lifecycleScope.launch { AreaCodeLifecycleCoroutine(this@NumberAreaCodeFragment).run() }

        // Available numbers lead to the number selection.
        viewLifecycleOwner.lifecycleScope.launch { ViewLifecycleStateCollector(this@NumberAreaCodeFragment).collect() }

        binding.searchCard.setOnClickListener {
            // Reads the field at tap time and passes the text unchanged, with no trimming or
            // length check here.
            areaCodeViewModel.loadAvailableNumbers(binding.areaCodeInput.text.toString())
        }
    }

}
