/*
 * Reacts to network result states for the all-chats screen. Loading is ignored, Success asks the
 * fragment's shared view model to refresh, and Error shows the error message in a long toast.
 */
package app.chat;

import android.widget.Toast;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

import com.quadevan.app.presentation.fragments.home.fragments.chatScreen.AllChatsFragment;
import com.quadevan.app.utils.model.NetworkResources;

public final class AllChatsStateCollector implements FlowCollector {
    public final AllChatsFragment fragment;

    @Override
    public final Object emit(Object value, Continuation continuation) {
        NetworkResources resource = (NetworkResources) value;
        // Loading produces no visible effect; only finished results are handled.
        if (!(resource instanceof NetworkResources.Loading)) {
            if (resource instanceof NetworkResources.Success) {
                this.fragment.getSharedViewModel().refresh();
            } else {
                if (!(resource instanceof NetworkResources.Error)) {
                    // Any subtype besides Loading, Success and Error fails fast, like an
                    // exhaustive Kotlin when.
                    throw new NoWhenBranchMatchedException();
                }

                String message = ((NetworkResources.Error) resource).getMessage();
                // requireContext throws if the fragment is no longer attached when the error
                // arrives.
                Toast.makeText(this.fragment.requireContext(), message, Toast.LENGTH_LONG).show();
            }
        }

        return Unit.INSTANCE;
    }

    public AllChatsStateCollector(AllChatsFragment fragment) {
        this.fragment = fragment;
    }
}
