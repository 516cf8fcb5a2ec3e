/*
 * Acts as one of two unrelated things, picked by constructor: a swipe drag-state listener or a
 * Hilt activity component builder. Its three untyped fields change roles. The swipe constructor
 * stores binder, key and layout, which updateSelection reads back by casting. The builder
 * constructor stores the app and retained components, and activity() must fill owner before
 * build() runs.
 */
package app.imaging

import android.app.Activity
import app.di.ActivityComponentImpl
import app.di.ActivityRetainedComponentImpl
import app.di.AppComponentImpl
import app.swipe.SwipeStateBinder
import com.chauthai.swipereveallayout.SwipeRevealLayout
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.internal.builders.ActivityComponentBuilder
import dagger.internal.Preconditions

class ImageDecoderHolder(val kind: Int) :
    SwipeRevealLayout.DragStateChangeListener,
    ActivityComponentBuilder {

    // What these hold depends on the kind.
    var subject: Any? = null
    var delegate: Any? = null
    var owner: Any? = null

    constructor(subject: Any?, kind: Int, delegate: Any?, owner: Any?) : this(kind) {
        this.subject = subject
        this.delegate = delegate
        this.owner = owner
    }

    constructor(listener: SwipeStateBinder, key: String, layout: SwipeRevealLayout) : this(2) {
        owner = listener
        subject = key
        delegate = layout
    }

    /**
     * Every drag-state change goes straight to updateSelection.
     */
    override fun onDragStateChanged(state: Int) = updateSelection(state)

    /**
     * Records the new state under this key, then, while the binder is enabled, counts keys in
     * state 2 or 3. When that count exceeds one, it resets every other key to 0 and calls e(true)
     * on every other layout.
     */
    fun updateSelection(i1 :Int ){
        (owner as SwipeStateBinder).states[subject as String] = i1
        // The state is stored even when the binder is disabled; only the reset pass is skipped.
        if ((owner as SwipeStateBinder).enabled)
        {
            val listener = owner as SwipeStateBinder
            val key = subject as String
            val layout_ = delegate as SwipeRevealLayout
            // Holding the binder's lock stops the count and resets from interleaving with another
            // call that takes the same lock.
            synchronized(listener.syncLock)
            {
                var count = 0
                for(value in listener.states.values )
                {
                    val state = value as Int
                    if(state==2 || state==3 ){
                        ++count
                    }
                }
                // Example: states {a:2, b:3, c:0} with key b give a count of 2, so a and c become
                // 0 and all other layouts get e(true). With only b at 3 the count is 1 and nothing
                // changes.
                if(count>1)
                {
                    for( entry in listener.states.entries)
                    {
                        if((entry.key as String) != key)
                        {
                            entry.setValue(0)
                        }
                    }
                    for(layout in listener.layoutsByKey.values){
                        // This is an identity check, so only this exact layout instance is
                        // skipped.
                        if( layout !== layout_){
                            (layout as SwipeRevealLayout).e(true)
                        }
                    }
                }
            }
        }
    }


    constructor(appComponent: AppComponentImpl, retained: ActivityRetainedComponentImpl)
            : this(4){
        this.subject = appComponent
        this.delegate = retained
    }
    override fun activity(activity: Activity): ActivityComponentBuilder {

        // Throws on a null activity; returning this lets build() be chained.
        this.owner = Preconditions.checkNotNull(activity)
        return this
    }
    override fun build(): ActivityComponent {
         // Throws IllegalStateException unless activity() ran first; the casts below need the
         // two-component constructor's values in subject and delegate.
         checkNotNull(this.owner as Activity?) { Activity::class.java.canonicalName + " must be set" }
        return ActivityComponentImpl(this.subject as AppComponentImpl,
                this.delegate as ActivityRetainedComponentImpl)
    }

}
