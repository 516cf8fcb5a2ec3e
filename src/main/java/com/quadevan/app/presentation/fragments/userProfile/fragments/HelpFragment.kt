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
import app.presentation.hilt.HelpFragmentClickListener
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
            // Back returns to the screen that opened help; the callback is dropped with the view
            // lifecycle.
            findNavController().navigateUp()
        }

        // 1. Title: how-to-use guide; 2. list: how to block; 3. value: SIM guide
        binding.titleText.setOnClickListener(HelpFragmentClickListener(this, 1))
        binding.listView.setOnClickListener(HelpFragmentClickListener(this, 2))
        binding.valueText.setOnClickListener(HelpFragmentClickListener(this, 3))

        // 4. Tertiary card click - shows the value dialog, then opens Coverage
        binding.tertiaryCard.setOnClickListener {
            android.util.Log.d("HelpFragment", "Tertiary Card clicked")

            showDialog(
                getString(R.string.value_title), getString(R.string.value_message)
            )
        }

        // 5. Subtitle click - eSIM info dialog
        binding.subtitleText.setOnClickListener {
            android.util.Log.d("HelpFragment", "Subtitle/eSIM Card clicked")

            // Shows the eSIM info dialog
            showDialog(
                getString(R.string.esim_title), getString(R.string.esim_message)
            )
        }

        // 6. Help Card (secondaryCard) opens the help destination (action 0x7f0a005a)
        binding.secondaryCard.setOnClickListener(HelpFragmentClickListener(this, 4))

        // 7. Privacy/Hidden card (footerText)
        binding.footerText.setOnClickListener {
            android.util.Log.d("HelpFragment", "Footer/Privacy Card clicked")

            showDialog(
                getString(R.string.privacy_title), getString(R.string.privacy_message)
            )
        }


        // Caption: info dialog
        binding.captionText.setOnClickListener(HelpFragmentClickListener(this, 5))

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
            requireActivity().findViewById<ViewGroup>(R.id.bottomSheetContainer),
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
