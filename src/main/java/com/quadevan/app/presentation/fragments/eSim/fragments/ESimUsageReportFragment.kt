package com.quadevan.app.presentation.fragments.eSim.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.esim.activation.DelegatingObserver
import app.esim.activation.ESimUsageReportCallback
import app.esim.activation.Hilt_ESimUsageReportFragment
import app.esim.viewmodel.ESimViewModel
import app.newcountry.FragmentClickListener
import app.ui.activation.DailyUsageAdapter
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentEsimUsageReportBinding
import java.util.Locale

/** eSIM data usage of the last 30 days (GET /esim/usage): totals gauge and the list by day. */
@AndroidEntryPoint
class ESimUsageReportFragment : Hilt_ESimUsageReportFragment() {
    lateinit var binding: FragmentEsimUsageReportBinding
    val viewModel: ESimViewModel by activityViewModels()
    val adapter = DailyUsageAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentEsimUsageReportBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressed = ESimUsageReportCallback(this, 0))
        binding.backButton.setOnClickListener(FragmentClickListener(this, 1))
        binding.recyclerAmount.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerAmount.adapter = adapter
        viewModel._uiEvent.observe(viewLifecycleOwner, DelegatingObserver(ESimUsageReportCallback(this, 1), 1))
        viewModel.fetchESimUsage()
    }

    /** Megabytes as MB below 1024, else GB, e.g. 1536.0 gives "1.50 GB". */
    fun formatDataUsage(megabytes: Double): String =
        if (megabytes < 1024) String.format(Locale.US, "%.2f MB", megabytes)
        else String.format(Locale.US, "%.2f GB", megabytes / 1024)
}
