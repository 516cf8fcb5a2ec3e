/*
 * Holds only the three constructor values. run() posts through the card's own message queue, so
 * the follow-up runs on the thread that handles that view.
 */
package app.credits;

import androidx.cardview.widget.CardView;

/**
 * Unless skipDelay is set, posts a CardAnimationRunnable on the card after 5 seconds. Mode picks the
 * action's code: 0 gives 0, 1 gives 2, 2 gives 10, and any other mode gives 14.
 */
public final class AnimationEndAction implements Runnable {
    public final int mode;
    public final boolean skipDelay;
    public final CardView cardView;

    /**
     * The argument order differs from the field order: the boolean comes first and the mode last.
     * For example, new AnimationEndAction(false, card, 2) posts code 10.
     */
    public AnimationEndAction(boolean z, CardView cardView, int i) {
        this.mode = i;
        this.skipDelay = z;
        this.cardView = cardView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                if (!this.skipDelay) {
                    // The 5000L delay is in milliseconds, the unit View.postDelayed uses.
                    this.cardView.postDelayed(new CardAnimationRunnable(this.cardView, 0), 5000L);
                }
                return;
            case 1:
                if (!this.skipDelay) {
                    this.cardView.postDelayed(new CardAnimationRunnable(this.cardView, 2), 5000L);
                }
                return;
            case 2:
                if (!this.skipDelay) {
                    this.cardView.postDelayed(new CardAnimationRunnable(this.cardView, 10), 5000L);
                }
                return;
            default:
                if (!this.skipDelay) {
                    this.cardView.postDelayed(new CardAnimationRunnable(this.cardView, 14), 5000L);
                }
                return;
        }
    }
}
