package com.quadevan.app.presentation.fragments.buyNumber.fragments

import app.ui.adapters.StringListAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.AndroidEntryPoint
import app.binding.FragmentAreaCodeBinding
import kotlinx.coroutines.launch
import app.selectnumber.SelectNumberViewModel
import app.billing.AppUtils
import app.viewmodel.AuthViewModel

@AndroidEntryPoint
class NumberAreaCodeFragment : Fragment() {


    lateinit var binding: FragmentAreaCodeBinding

    lateinit var areaCodeAdapter: StringListAdapter

    /**
     * Same owner chain as BuyNumberFragment, so both screens see one SelectNumberViewModel when
     * under the same ancestor.
     */
    val areaCodeViewModel by viewModels<SelectNumberViewModel>(
        ownerProducer = { requireParentFragment().requireParentFragment().requireParentFragment() }
    )

    val numberViewModel by activityViewModels<AuthViewModel>()


    fun showBanner(message: String) {
        binding.errorCard.translationY = (-binding.errorCard.height).toFloat()
        binding.errorCard.visibility = View.VISIBLE
        binding.errorText.text = message

        binding.errorCard.animate()
            .translationY(0f)
            .setDuration(500)
            .withEndAction {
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
        // Posting defers the re-layout until after the first layout pass of the input.
        binding.areaCodeInput.post {
            binding.areaCodeInput.requestLayout()
        }
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, false){
            findNavController().popBackStack()
        }




        binding.continueButton.setOnClickListener {
            // Stored in the activity-scoped AuthViewModel so the value outlives this screen after
            // popping back. The raw text is kept unvalidated.
            numberViewModel.areaCode = binding.areaCodeInput.text.toString()
            findNavController().popBackStack()
        }

        numberViewModel.loadUserProfile()


        // Tied to the fragment's lifecycleScope rather than the view, so collection lasts until
        // the fragment is destroyed, even while stopped.
        lifecycleScope.launch {
            areaCodeViewModel.errorMessages.collect { message ->
                showBanner(message)
            }
        }

        areaCodeAdapter = StringListAdapter { area ->

            binding.areaCodeInput.setText(area)

        }

        binding.areaCodeList.apply {
            // Area code suggestions scroll horizontally.
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = areaCodeAdapter
        }

        binding.areaCodeInput.focusable



        binding.filterCard.setOnClickListener {
        }


        binding.refreshCard.setOnClickListener {
                areaCodeViewModel.fetchTrendingAreaCodes()
                // The input is cleared after the fetch is requested. A new result list then
                // refills it with its first code.
                binding.areaCodeInput.text = null
        }



        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // Synchronize search input with the ViewModel
                    areaCodeViewModel.searchQuery.collect { query ->

                        // Fetch area codes only when query is 3 chars or longer
                        if (query.length >= 3) {
                            areaCodeViewModel.fetchTrendingAreaCodes()
                        }
                    }
                }


            }
        }




        lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    areaCodeViewModel.areaCodes.collect { areaCodes ->
                        areaCodeAdapter.submitList(areaCodes)
                        // Each new list overwrites the typed input with its first code. An empty
                        // list leaves the input unchanged.
                        areaCodes.firstOrNull()?.let {
                            binding.areaCodeInput.setText(it)
                        }
                    }
                }


            }
        }


        binding.searchCard.setOnClickListener {
            // The input text is passed exactly as typed, including empty or partial codes.
            areaCodeViewModel.aviableNumberData(binding.areaCodeInput.text.toString())
        }


    }

}
