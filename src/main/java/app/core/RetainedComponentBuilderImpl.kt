/*
 * Acts either as a swipe listener or as a Hilt retained-component builder, depending on what its
 * two untyped fields hold. As a listener, the fields are shared boolean flags for the two open
 * states, and the card elevation rises while the row is open or sliding and drops on close. As a
 * builder, first holds the app component, and savedStateHandleHolder must run before build.
 */
package app.core

import com.quadevan.app.R
import androidx.cardview.widget.CardView
import app.di.ActivityRetainedComponentImpl
import app.di.AppComponentImpl
import com.chauthai.swipereveallayout.SwipeRevealLayout
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.internal.Preconditions
import kotlin.jvm.internal.Ref

// Several small helpers share this class; `kind` tells which one an instance is.
class RetainedComponentBuilderImpl : SwipeRevealLayout.SwipeListener, ActivityRetainedComponentBuilder {
    @JvmField
    val kind: Int
    @JvmField
    var first: Any? = null
    @JvmField
    var second: Any? = null

    constructor(component: AppComponentImpl) : this(12, component, null)

    constructor(kind: Int, first: Any?, second: Any?) {
        this.kind = kind
        this.first = first
        this.second = second
    }

    override fun onOpened(swipeRevealLayout: SwipeRevealLayout, state: Int) {
        val cardView: CardView? = swipeRevealLayout.findViewById(R.id.swipe_card_main)
        cardView?.setCardElevation(20.0f)
        val firstFlag = this.first as Ref.BooleanRef
        val secondFlag = this.second as Ref.BooleanRef
        // State 1 sets the second flag and state 2 sets the first; if the opposite flag was
        // already set, e(true) is called and that flag cleared first, while any other state
        // returns after raising the elevation.
        if (state != 1) {
            if (state != 2) {
                return
            }
            if (secondFlag.element) {
                swipeRevealLayout.e(true)
                secondFlag.element = false
            }
            firstFlag.element = true
            return
        }
        if (firstFlag.element) {
            swipeRevealLayout.e(true)
            firstFlag.element = false
        }
        secondFlag.element = true
    }

    override fun build(): ActivityRetainedComponent {
        // Throws an IllegalStateException naming the holder class if savedStateHandleHolder was
        // never called; the holder itself is not passed on.
        checkNotNull(this.second as SavedStateHandleHolder?) { SavedStateHandleHolder::class.java.canonicalName + " must be set" }
        return ActivityRetainedComponentImpl(this.first as AppComponentImpl)
    }

    override fun onSlide(swipeRevealLayout: SwipeRevealLayout, offset: Float) {
        // While neither flag is set, an offset past 0.1 either way, such as -0.25, calls f(true),
        // while 0.05 does nothing; once either flag is set, every slide calls e(true).
        if (!(this.first as Ref.BooleanRef).element && !(this.second as Ref.BooleanRef).element) {
            val slide = offset.toDouble()
            if (slide < -0.1 || slide > 0.1) {
                swipeRevealLayout.f(true)
            }
        } else {
            swipeRevealLayout.e(true)
        }
        val cardView: CardView? = swipeRevealLayout.findViewById(R.id.swipe_card_main)
        cardView?.setCardElevation(20.0f)
    }

    /**
     * Clearing both flags makes the next slide be judged by its offset again.
     */
    override fun onClosed(swipeRevealLayout: SwipeRevealLayout) {
        (this.second as Ref.BooleanRef).element = false
        (this.first as Ref.BooleanRef).element = false
        val cardView: CardView? = swipeRevealLayout.findViewById(R.id.swipe_card_main)
        cardView?.setCardElevation(0.0f)
    }

    override fun savedStateHandleHolder(holder: SavedStateHandleHolder): ActivityRetainedComponentBuilder {
        this.second = Preconditions.checkNotNull(holder)
        return this
    }
}
