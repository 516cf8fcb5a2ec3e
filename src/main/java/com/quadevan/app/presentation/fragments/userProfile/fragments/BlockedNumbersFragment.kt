package com.quadevan.app.presentation.fragments.userProfile.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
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
import app.presentation.hilt.BlockedNumbersStateCollector
import app.presentation.hilt.LifecycleCollectSuspend
import app.viewmodel.AuthViewModel
import settings.SettingsViewModel
import app.billing.AppUtils
import kotlinx.coroutines.launch

@AndroidEntryPoint
class BlockedNumbersFragment : Fragment(){
    private lateinit var binding: FormPanelBinding
    private val viewModel: AuthViewModel by viewModels()
    private val settingsViewModel: SettingsViewModel by activityViewModels()
    private var userBlockedNumbers: UserBlockedNumbers? = null
    private lateinit var adapter: BlockedNumbersAdapter

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?):View{
        // Inflates against the container without attaching it, so the parent's layout params apply
        // while the fragment manager adds the view.
        binding = FormPanelBinding.inflate(inflater, group, false)
        AppUtils.disableTouch(binding.root)
        return binding.root
    }
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressed = BlockedNumbersActionHandler(this, 0))
        binding.emptyButton.setOnClickListener(BlockedNumbersClickListener(this, 0))

        adapter = BlockedNumbersAdapter(BlockedNumbersActionHandler(this, 1))
        // The observer is registered before the adapter is attached and before the collectors
        // start, so the first data change already triggers an empty-state check.
        adapter.registerAdapterDataObserver(BlockedNumbersAdapterObserver(this))

        (binding.secondaryGroup as RecyclerView).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@BlockedNumbersFragment.adapter
        }
        // Both collectors run in the fragment's lifecycleScope, not the view's, so they keep
        // running after the view is destroyed while the fragment still exists.
        lifecycleScope.launch(block = BlockedNumbersStateCollector(this@BlockedNumbersFragment))
        lifecycleScope.launch(block = LifecycleCollectSuspend(this@BlockedNumbersFragment))

        // The add card starts disabled; only code outside this method can enable it.
        binding.addCard.isEnabled = false
        binding.addCard.setOnClickListener(BlockedNumbersClickListener(this, 1))
    }

    companion object{
        /**
         * Only switches toward the empty state. A non-zero count changes no visibility here, so
         * showing the list again has to happen elsewhere.
         */
        fun updateEmptyState(fragment: BlockedNumbersFragment) {
            if(fragment.adapter.itemCount == 0){
                fragment.binding.primaryGroup.visibility = View.VISIBLE
                fragment.binding.listLayout.visibility = View.GONE
            }
        }
    }
}
