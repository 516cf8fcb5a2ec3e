/*
 * Shows the About screen. It wires six views to AboutClickListener instances, each told apart by
 * an index, and fills the version label from the installed package. It also plays an entry
 * animation on each of two cards. openUrl passes a link to any app that handles ACTION_VIEW for it
 * and shows a toast if that fails.
 */
package com.quadevan.app.presentation.fragments.userProfile.fragments

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.activity.addCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.quadevan.app.R
import app.binding.MultiStateBinding
import app.billing.AppUtils
import app.presentation.hilt.AboutClickListener

class AboutFragment : Fragment(){

    lateinit var binding: MultiStateBinding

    /**
     * Stays null until onViewCreated reads it from the package info, and stays null if that lookup
     * throws.
     */
    var versionName: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = MultiStateBinding.inflate(layoutInflater)
        AppUtils.disableTouch(binding.rootLayout as ConstraintLayout)
        // The root is cast to ConstraintLayout for disableTouch and for the returned view, so the
        // layout's root must be that type or the cast throws.
        return binding.rootLayout as ConstraintLayout
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)// Intercept Android Back Button
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner
        ) {
            requireActivity().finish()
        }

        // Links and the feedback sheet (AboutClickListener: 0 back, 1 website, 2 feedback, 3 privacy,
        // 4 terms, 5 partner site)
        binding.captionText.setOnClickListener(AboutClickListener(this, 0))
        binding.valueText.setOnClickListener(AboutClickListener(this, 1))
        binding.listView.setOnClickListener(AboutClickListener(this, 2))
        binding.subtitleText.setOnClickListener(AboutClickListener(this, 3))
        binding.footerText.setOnClickListener(AboutClickListener(this, 4))
        binding.tertiaryCard.setOnClickListener(AboutClickListener(this, 5))

        try {
            // Flags 0 ask for no extra package details, since only versionName is read. A null
            // versionName is formatted as "App Version null".
            versionName = requireActivity().packageManager.getPackageInfo(
                requireActivity().packageName,
                0
            ).versionName
            binding.titleText.text = String.format("App Version %s", versionName)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        // Animations
        val aboutAnimationSlideInDown = AnimationUtils.loadAnimation(requireContext(), R.anim.slye_slide_down)
        val aboutAnimationSlideInUp = AnimationUtils.loadAnimation(requireContext(), R.anim.slyf_slide_up_2)

        // Each card starts its own loaded animation as soon as the view is created.
        binding.primaryCard.startAnimation(aboutAnimationSlideInUp)
        binding.secondaryCard.startAnimation(aboutAnimationSlideInDown)

    }

    /**
     * Any exception from parsing the URL or starting the activity is caught and reported with a
     * long toast instead of crashing the screen, for example when no installed app can view the
     * URI.
     */
    fun openUrl(url: String) {
        try {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            val data = Uri.parse(url)
            intent.data = data
            startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(requireActivity(), getString(R.string.could_not_initiate_the_call), Toast.LENGTH_LONG).show()
        }
    }
}
