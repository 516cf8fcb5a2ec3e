/*
 * Shows an onboarding screen whose root starts hidden while setupUi runs in a coroutine tied to
 * the fragment's lifecycle. The companion helpers take the fragment as an argument and read its
 * binding and imgAdapter, so they can only run after both lateinit fields are set; earlier calls
 * throw UninitializedPropertyAccessException. navigateToMain hands control to the host activity's
 * main screen.
 */
package com.quadevan.app.presentation.fragments.welcome

import adapters.ImageAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnticipateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import app.billing.ConsentStore
import app.binding.WelcomeBinding
import com.quadevan.app.R
import com.quadevan.app.presentation.MainActivity
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import app.onboarding2.BaseFragment
import app.onboarding2.setupUi

@AndroidEntryPoint
class WelcomeFragment : BaseFragment() {
    lateinit var preferencesHelper: ConsentStore
    /**
     * Its items size decides which position counts as the last page in updateButtonText.
     */
    lateinit var imgAdapter: ImageAdapter
    /**
     * Set in onCreateView from the inflated layout; the companion helpers reach the views through
     * it.
     */
    lateinit var binding: WelcomeBinding


    companion object {
        // The last page shows the "get started" label, every other page "next"
        @JvmStatic
        fun updateButtonText(welcomeFragment: WelcomeFragment, position: Int) {
            // With 3 items, position 2 shows get_started and positions 0 and 1 show next; an empty
            // list makes the last index -1, so every position shows next.
            if (position == welcomeFragment.imgAdapter.items.size - 1) {
                welcomeFragment.binding.btnNext.text = welcomeFragment.getString(R.string.get_started)
            } else {
                welcomeFragment.binding.btnNext.text = welcomeFragment.getString(R.string.next)
            }
        }

        // Enlarges the indicator of the selected page and shrinks all others
        @JvmStatic
        fun animateIndicators(welcomeFragment: WelcomeFragment, selectedPosition: Int) {
            val childCount = welcomeFragment.binding.indicatorLayout.childCount
            // Loops over indicatorLayout children, not adapter items, so a selectedPosition
            // outside 0 until childCount shrinks every indicator.
            for (i in 0 until childCount) {
                // Throws ClassCastException if any child is not an ImageView.
                val imageView =
                    welcomeFragment.binding.indicatorLayout.getChildAt(i) as ImageView

                if (i == selectedPosition) {
                    // Always starts from 1.0, so an already enlarged indicator snaps back before
                    // growing again.
                    val scaleX = ObjectAnimator.ofFloat(imageView, "scaleX", 1.0f, 1.5f)
                    val scaleY = ObjectAnimator.ofFloat(imageView, "scaleY", 1.0f, 1.5f)
                    val animatorSet = AnimatorSet()
                    animatorSet.playTogether(scaleX, scaleY)
                    animatorSet.duration = 250
                    // Lets the scale pass 1.5 briefly before settling.
                    animatorSet.interpolator = OvershootInterpolator()
                    imageView.setImageResource(R.drawable.indicator_selected)
                    animatorSet.start()
                } else {

                    // Runs even for indicators already at 1.0, so each briefly pops to 1.5 before
                    // shrinking.
                    val scaleX = ObjectAnimator.ofFloat(imageView, "scaleX", 1.5f, 1.0f)
                    val scaleY = ObjectAnimator.ofFloat(imageView, "scaleY", 1.5f, 1.0f)
                    val animatorSet = AnimatorSet()
                    animatorSet.playTogether(scaleX, scaleY)
                    animatorSet.duration = 250
                    animatorSet.interpolator = AnticipateInterpolator()
                    imageView.setImageResource(R.drawable.indicator_unselected)
                    animatorSet.start()
                }
            }
        }
    }


    fun navigateToMain() {
        // requireActivity throws when the fragment is detached; the catch swallows that and any
        // error from showMainScreen.
        try {
            if (requireActivity() is com.quadevan.app.presentation.MainActivity) {
                val mainActivity = requireActivity() as com.quadevan.app.presentation.MainActivity
                mainActivity.showMainScreen()
            }
        } catch (e: Exception) {
            // Ignored
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.fragment_welcome, container, false)
        binding = WelcomeBinding.bind(root)

        // Hidden at creation; this method never makes it visible again.
        binding.root.visibility = View.INVISIBLE
        // The coroutine is cancelled when the fragment's lifecycle is destroyed.
        lifecycleScope.launch { setupUi(this@WelcomeFragment) }


        return binding.root
    }
}
