package app.calllogs

import com.chauthai.swipereveallayout.SwipeRevealLayout
import kotlin.math.abs
import voicemails.list.VoicemailViewHolder

/** Elevates the floating row while a swipe gesture is in progress. */
class TaggedWrapper(
    val kind: Int,
    val target: Any
) : SwipeRevealLayout.SwipeListener {
    /**
     * Any swipe state change raises the card to 20f; kind 0 takes a call-log row
     * (CallLogViewHolder), any other kind a voicemail row (VoicemailViewHolder, whose foreground
     * card is cardFirst).
     */
    override fun onOpened(sl: SwipeRevealLayout, state: Int) {
        when (kind) {
            0 -> (target as CallLogViewHolder).foregroundCard.cardElevation = 20f
            else -> (target as VoicemailViewHolder).cardFirst.cardElevation = 20f
        }
    }

    override fun onSlide(sl: SwipeRevealLayout, progress: Float) {
        // Progress within 0.01 of zero counts as closed, so tiny jitter does not leave the card
        // raised.
        val e = if (abs(progress) > 0.01f) 20f else 0f
        when (kind) {
            0 -> (target as CallLogViewHolder).foregroundCard.cardElevation = e
            else -> (target as VoicemailViewHolder).cardFirst.cardElevation = e
        }
    }

    /**
     * Dropping elevation back to 0f here restores the flat resting look once the swipe ends.
     */
    override fun onClosed(sl: SwipeRevealLayout) {
        when (kind) {
            0 -> (target as CallLogViewHolder).foregroundCard.cardElevation = 0f
            else -> (target as VoicemailViewHolder).cardFirst.cardElevation = 0f
        }
    }
}
