package app.dialer;

import androidx.cardview.widget.CardView;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker;

/**
 * Dispatches on kind so one Runnable type serves several tasks; 0 does nothing, 1 and any other
 * value call different static hooks.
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

            case 1:
                AlarmManagerSchedulerBroadcastReceiver.a();
                return;

            default:
                CrashlyticsWorker.c();
        }
    }
}
