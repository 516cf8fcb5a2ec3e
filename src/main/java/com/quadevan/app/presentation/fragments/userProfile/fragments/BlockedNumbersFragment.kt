/*
 * Shows the user's blocked numbers in a recycler list and switches to an empty-state panel when
 * the list has no rows. onCreateView inflates the form panel. onViewCreated wires the back and
 * button handlers, builds the adapter with an observer on its data, attaches it, and starts three
 * collectors that pass state to this fragment. updateEmptyState is a static hook that reads the
 * adapter's count and swaps which of two containers is visible.
 */
package com.quadevan.app.presentation.fragments.userProfile.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.lifecycle.viewModelScope
import app.presentation.hilt.BlockedNumbersFragmentHiltBase
import app.presentation.hilt.collectBlockedNumbersState
import app.presentation.hilt.collectWhileStarted
import settings.uniqueBlockedNumbersCollector
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quadevan.app.data.userProfileData.local.model.UserBlockedNumbers
import dagger.hilt.android.AndroidEntryPoint
import app.binding.FormPanelBinding
import blocked.BlockedNumbersAdapter
import app.presentation.hilt.BlockedNumbersActionHandler
import app.presentation.hilt.BlockedNumbersClickListener
import app.presentation.hilt.BlockedNumbersAdapterObserver
import app.viewmodel.AuthViewModel
import settings.SettingsViewModel
import app.billing.AppUtils
import kotlinx.coroutines.launch

@AndroidEntryPoint
class BlockedNumbersFragment : BlockedNumbersFragmentHiltBase(){
    lateinit var binding: FormPanelBinding
    val viewModel: AuthViewModel by viewModels()
    val settingsViewModel: SettingsViewModel by activityViewModels()
    // The row picked for unblocking; cleared once the unblock succeeds
    var selectedNumber: UserBlockedNumbers? = null
    /**
     * Created in onViewCreated. updateEmptyState reads it, so that method must not run before this
     * field is set.
     */
    lateinit var adapter: BlockedNumbersAdapter

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?):View{
        binding = FormPanelBinding.inflate(inflater, group, false)
        AppUtils.disableTouch(binding.root)
        return binding.root
    }
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressed = BlockedNumbersActionHandler(this, 0))
        binding.emptyButton.setOnClickListener(BlockedNumbersClickListener(this, 0))

        adapter = BlockedNumbersAdapter(BlockedNumbersActionHandler(this, 1))
        // Registered before the adapter is attached or filled, so no data change happens before
        // the observer is in place.
        adapter.registerAdapterDataObserver(BlockedNumbersAdapterObserver(this))

        (binding.optionGroup as RecyclerView).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@BlockedNumbersFragment.adapter
        }
        // These two coroutines run in the fragment's lifecycleScope, not the view's, so they keep
        // running after the view is destroyed until the fragment itself is destroyed.
        lifecycleScope.launch { collectBlockedNumbersState() }
        lifecycleScope.launch { collectWhileStarted() }
        // Runs in the scope of the activity-scoped view model, so it outlives this fragment, and a
        // new one is started on every onViewCreated.
        settingsViewModel.viewModelScope.launch { uniqueBlockedNumbersCollector(settingsViewModel) }

        // Starts disabled, and this class never enables it again.
        binding.detailText.isEnabled = false
        binding.detailText.setOnClickListener(BlockedNumbersClickListener(this, 1))
    }

    companion object{
        @JvmStatic
        fun updateEmptyState(fragment: BlockedNumbersFragment) {
            // Works in one direction only: an empty adapter shows choiceGroup and hides
            // formContainer, while a non-empty adapter leaves both views as they are.
            if(fragment.adapter.itemCount == 0){
                fragment.binding.choiceGroup.visibility = View.VISIBLE
                fragment.binding.formContainer.visibility = View.GONE
            }
        }
    }
}
