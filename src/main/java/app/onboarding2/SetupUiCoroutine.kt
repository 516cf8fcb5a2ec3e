/*
 * Prepares the welcome screen from the stored isFirstTime flag, read once with true as the
 * default. On a first visit it fills both pagers and builds one indicator dot per image. It also
 * adds parallax and two-way syncing between the pagers and wires the buttons. Otherwise it hands
 * the isUserSubscribe flow to ScreenStateCollector.
 */
package app.onboarding2

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import adapters.ImageAdapter
import adapters.TextAdapter
import app.credits.ScreenStateCollector
import com.quadevan.app.R
import com.quadevan.app.presentation.fragments.welcome.WelcomeFragment
import kotlinx.coroutines.flow.first
import kotlin.jvm.internal.Ref

suspend fun setupUi(fragment: WelcomeFragment) {
    val isFirstTime = fragment.preferencesHelper.observeBoolean("isFirstTime", true).first()

    if (isFirstTime) {
        fragment.binding.overlay.visibility = View.VISIBLE

        // imgAdapter must be set before the dot loop and before any button click, because both
        // read its item count.
        fragment.imgAdapter = ImageAdapter(fragment)
        fragment.binding.imagePager.adapter = fragment.imgAdapter
        fragment.binding.textPager.adapter = TextAdapter(fragment.requireContext(), fragment)

        fragment.binding.indicatorLayout.removeAllViews()
        for (i in fragment.imgAdapter.items.indices) {
            val dot = ImageView(fragment.requireContext()).apply {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    // Margins are in pixels: 12 on each side, so neighbouring dots sit 24 px
                    // apart.
                    setMargins(12, 0, 12, 0)
                }
                // Only the dot for the pager's current page starts enlarged to 1.5x; every other
                // dot starts at normal size.
                if (i == fragment.binding.imagePager.currentItem) {
                    setImageResource(R.drawable.indicator_selected)
                    scaleX = 1.5f
                    scaleY = 1.5f
                } else {
                    setImageResource(R.drawable.indicator_unselected)
                    scaleX = 1f
                    scaleY = 1f
                }
            }
            fragment.binding.indicatorLayout.addView(dot)
        }

        fragment.binding.imagePager.setPageTransformer(OnboardingPageTransformer(0))
        fragment.binding.textPager.setPageTransformer(OnboardingPageTransformer(1))

        // Shared flag so the two pagers don't keep re-selecting each other
        val syncLock = Ref.BooleanRef()

        // Both callbacks share syncLock, so a swipe on either pager moves the other one once.
        fragment.binding.imagePager.registerOnPageChangeCallback(ImagePagerSyncCallback(syncLock, fragment))

        fragment.binding.textPager.registerOnPageChangeCallback(TextPagerSyncCallback(syncLock, fragment))

        // Kind 1 makes next step forward, and kind 0 makes skip leave at once.
        fragment.binding.nextButton.setOnClickListener(OnboardingClickListener(fragment, 1))
        fragment.binding.skipButton.setOnClickListener(OnboardingClickListener(fragment, 0))
    } else {
        // collect keeps this coroutine suspended for as long as the flow keeps emitting.
        fragment.preferencesHelper.observeBoolean("isUserSubscribe", false).collect(ScreenStateCollector(fragment, 10))
    }
}
