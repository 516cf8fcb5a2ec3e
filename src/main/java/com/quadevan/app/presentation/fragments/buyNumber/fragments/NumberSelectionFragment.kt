/*
 * Shows a list of phone numbers passed in through navigation arguments and lets the user choose
 * one. onCreateView inflates the layout, checks each required child view, builds the binding and
 * reads the numbers. onViewCreated relies on both of those being set: it registers the back-press
 * callback, two click listeners and the RecyclerView adapter. Each callback and listener receives
 * this fragment and an integer code, 0 or 1, that separates its role.
 */
package com.quadevan.app.presentation.fragments.buyNumber.fragments

import com.quadevan.app.R
import app.ui.adapters.PhoneNumberAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.addCallback
import androidx.cardview.widget.CardView
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.binding.CardFormBinding
import app.buynumber.support.HiltNumberSelectionFragment
import app.buynumber.support.NumberSelectionCallback
import app.buynumber.support.NumberSelectionClickListener
import app.buynumber.support.NumberSelectionFragmentArgs
import com.quadevan.app.data.selectNumberData.network.dto.availableNumbersDto.PhoneNumber
import dagger.hilt.android.AndroidEntryPoint
import app.billing.AppUtils

@AndroidEntryPoint
class NumberSelectionFragment : HiltNumberSelectionFragment() {

    /**
     * Set only in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: CardFormBinding
    lateinit var availableNumbers: Array<PhoneNumber>
    var selectedNumber: PhoneNumber? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = layoutInflater.inflate(R.layout.fragment_number_selection, null, false)
        // Holds the ID of the view being looked up, so when a lookup fails the exception names
        // that view's resource.
        var id = R.id.numberSelectionConfirmCard
        // Bind the required child views; any missing one ends in the exception below
        run {
            // A null result leaves run early and falls through to the throw; views whose result is
            // discarded must still exist.
            val cardView = ViewBindings.findChildViewById<CardView>(view, id) ?: return@run
            id = R.id.numberSelectionProgressBar
            ViewBindings.findChildViewById<ProgressBar>(view, id) ?: return@run
            id = R.id.numberSelectionRecyclerView
            val formView = ViewBindings.findChildViewById<RecyclerView>(view, id) ?: return@run
            id = R.id.numberSelection_056b
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.numberSelectionTitle
            val titleView = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.numberSelection_0623
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.numberSelectionBack
            val footer = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run

            // Assumes the layout root is a ScrollView; any other root throws ClassCastException.
            val rootLayout = view as ScrollView
            binding = CardFormBinding(rootLayout, cardView, formView, titleView, footer, 4)
            AppUtils.disableTouch(rootLayout)

            // Get availableNumbers from nav args
            val args: NumberSelectionFragmentArgs by navArgs()
            // Must be set here because onViewCreated hands this array to the adapter.
            availableNumbers = args.phoneNumbers

            // This returns from onCreateView itself, so the throw below is reached only when a
            // view is missing.
            return binding.rootView
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to viewLifecycleOwner, so the callback is removed when this view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            onBackPressed = NumberSelectionCallback(this, 0)
        )

        // Codes 0 here and 1 for primaryView let the same listener class handle both clicks
        // differently.
        binding.detailView.setOnClickListener(NumberSelectionClickListener(this, 0))

        // show available numbers
        (binding.secondaryView as RecyclerView).adapter = PhoneNumberAdapter(requireContext(), availableNumbers, NumberSelectionCallback(this, 1))
        (binding.secondaryView as RecyclerView).layoutManager = LinearLayoutManager(requireContext())

        binding.primaryView.setOnClickListener(NumberSelectionClickListener(this, 1))

    }

}
