package com.quadevan.app.presentation.fragments.userProfile.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.billing.AppUtils
import app.binding.MultiStateBinding
import app.presentation.hilt.HelpFragmentArgs
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.quadevan.app.R

class HelpFragment : Fragment() {
    lateinit var binding: MultiStateBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = MultiStateBinding.inflate(inflater, container, false)

        // Touch is disabled on the root right after inflation, before any listeners are attached
        // below; AppUtils decides when it is re-enabled.
        AppUtils.disableTouch(binding.root)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // requireArguments() throws if the fragment was created without an argument bundle, so
        // every navigation into this screen must pass sourceScreen.
        val args = HelpFragmentArgs.fromBundle(requireArguments())
        val sourceScreen = args.sourceScreen

        // Hide two entries when opened from the eSIM screen
        if (sourceScreen == "home") {
            // Keep all cards visible
        } else if (sourceScreen == "esim") {
            // Only "esim" hides the device and number entries; "home" and any other value leave
            // every card visible.
            binding.valueText.visibility = View.GONE
            binding.listView.visibility = View.GONE
        }

        // Handle back press for this fragment
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            // Back always goes to NavHome rather than popping, whatever screen opened this one,
            // and the callback is dropped with the view lifecycle.
            findNavController().navigate(NavHome())
        }

        // 1. Coverage title click
        binding.titleText.setOnClickListener {
            // Console log
            android.util.Log.d("HelpFragment", "Coverage title clicked")

            // Navigate to CoverageFragment to check coverage
            findNavController().navigate(NavCoverage(sourceScreen = "help"))
        }

        // 2. Number listView click - navigate to SelectNumbers
        binding.listView.setOnClickListener {
            // Console log
            android.util.Log.d("HelpFragment", "Number listView clicked - navigating to SelectNumbers")

            // Navigate to SelectNumbers fragment
            findNavController().navigate(NavNumber())
        }

        // 3. Device listView click - navigate to BuyNewDevice
        binding.valueText.setOnClickListener {
            // Console log
            android.util.Log.d("HelpFragment", "Device listView clicked - navigating to BuyNewDevice")

            // Navigate to Device fragment
            findNavController().navigate(NavDevice(sourceScreen = "help"))
        }

        // 4. Tertiary card click - shows the value dialog, then opens Coverage
        binding.tertiaryCard.setOnClickListener {
            // The value dialog is shown and navigation starts in the same click, so the sheet
            // belongs to the activity and can stay over the Coverage screen.
            android.util.Log.d("HelpFragment", "Tertiary Card clicked")

            // For tertiary card, show value dialog and then go to Coverage
            showDialog(
                getString(R.string.value_title), getString(R.string.value_message)
            )

            // Also navigate to coverage
            findNavController().navigate(NavCoverage(sourceScreen = "help"))
        }

        // 5. Subtitle click - eSIM info dialog
        binding.subtitleText.setOnClickListener {
            android.util.Log.d("HelpFragment", "Subtitle/eSIM Card clicked")

            // Shows the eSIM info dialog
            showDialog(
                getString(R.string.esim_title), getString(R.string.esim_message)
            )
        }

        // 6. Help Card (secondaryCard) navigates to onboarding
        binding.secondaryCard.setOnClickListener {
            android.util.Log.d("HelpFragment", "Secondary/Help Card clicked")

            // Onboarding is opened with sourceScreen "home" even though it is launched from here.
            findNavController().navigate(
                NavOnboarding(sourceScreen = "home")
            )
        }

        // 7. Privacy/Hidden card (footerText)
        binding.footerText.setOnClickListener {
            android.util.Log.d("HelpFragment", "Footer/Privacy Card clicked")

            showDialog(
                getString(R.string.privacy_title), getString(R.string.privacy_message)
            )
        }


        // Cart recovery listener (captionText)
        binding.captionText.setOnClickListener {
            android.util.Log.d("HelpFragment", "Caption/Cart Recovery clicked - showing auth dialog")

            // Cart recovery goes to the auth screen tagged "crt" instead of showing a dialog.
            findNavController().navigate(
                NavAuth(sourceScreen = "crt")
            )
        }

        // Primary card click - help info dialog
        binding.primaryCard.setOnClickListener {
            android.util.Log.d("HelpFragment", "Primary Card clicked")

            showDialog(
                getString(R.string.help_title), getString(R.string.help_message)
            )
        }
    }

    fun showDialog(title: String, message: String) {
        // A new bottom sheet is built on every call; repeated clicks stack separate sheets.
        val builder = BottomSheetDialog(requireActivity(), R.style.BottomSheetDialogTheme)
        // The parent is only used for layout params since attachToRoot is false; setContentView
        // below attaches the view.
        val dialogView = layoutInflater.inflate(
            R.layout.dialog_layout,
            requireActivity().findViewById<ViewGroup>(2131361966),
            false
        )

        // Set Title and Message
        val titleTextView = dialogView.findViewById<TextView>(R.id.dialog_title)
        // Both ids must exist in dialog_layout, or the text assignments below throw.
        val messageTextView = dialogView.findViewById<TextView>(R.id.dialog_message)

        titleTextView.text = title
        messageTextView.text = message

        // Attach the layout to the dialog
        builder.setContentView(dialogView)

        // Show the dialog
        builder.show()
    }

}
