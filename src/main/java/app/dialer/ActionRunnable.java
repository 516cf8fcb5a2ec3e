package app.dialer;

import androidx.cardview.widget.CardView;


/**
 * Dispatches on kind so one Runnable type serves several tasks; every kind is a no-op (0 for the
 * card animations, the others for empty library callbacks).
 */
public final class ActionRunnable implements Runnable {

    public final int kind;

    public ActionRunnable(int kind) {
        this.kind = kind;
    }

    /**
     * The card argument is ignored; this form always builds a no-op runnable.
     */
    public ActionRunnable(CardView item) {
        kind = 0;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                return;

            // Kinds 1 and up stood for library lambdas (AlarmManagerSchedulerBroadcastReceiver and
            // CrashlyticsWorker) whose bodies are empty.
            default:
                return;
        }
    }
}
