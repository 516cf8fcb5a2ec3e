/*
 * Handles the result of a call-credit check for the chat messages screen. Loading dismisses and
 * clears the shared AppUtils loading dialog. Success compares the returned balance text with
 * "0.00" and shows a header with the flag true when they match. Error shows its message in a
 * header with the flag false.
 */
package app.chat;

import android.view.Window;

import app.billing.AppUtils;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.text.StringsKt;

import com.quadevan.app.presentation.fragments.home.fragments.chatScreen.ChatMessagesFragment;
import com.quadevan.app.utils.model.NetworkResources;

public final class ChatCallStateCollector implements FlowCollector {
    public final ChatMessagesFragment fragment;

    @Override
    public final Object emit(Object value, Continuation continuation) {
        NetworkResources resource = (NetworkResources) value;
        Window window = null;
        if (resource instanceof NetworkResources.Loading) {
            // The dialog is dismissed only when it exists, is showing and has a window; the shared
            // field is cleared on every Loading result either way.
            if (AppUtils.loadingDialog != null) {
                if (AppUtils.loadingDialog.isShowing()) {
                    if (AppUtils.loadingDialog != null) {
                        window = AppUtils.loadingDialog.getWindow();
                    }
                    if (window != null) {
                        if (AppUtils.loadingDialog != null) {
                            AppUtils.loadingDialog.dismiss();
                        }
                    }
                }
            }
            AppUtils.loadingDialog = null;
        } else if (resource instanceof NetworkResources.Success) {
            String balance = (String) ((NetworkResources.Success) resource).getData();
            // The match is exact and case-sensitive, so a balance of "0" or "0.0" shows no header,
            // and neither does "12.50".
            if (StringsKt.equals(balance, "0.00", false)) {
                ChatMessagesFragment.showHeader(this.fragment, "You cannot place a call. You have no remaining credits.", true);
            }
        } else {
            if (!(resource instanceof NetworkResources.Error)) {
                // Any state besides the three known ones throws, like an exhaustive Kotlin when.
                throw new NoWhenBranchMatchedException();
            }
            String message = ((NetworkResources.Error) resource).getMessage();
            // A null error message shows no header at all.
            if (message != null) {
                ChatMessagesFragment.showHeader(this.fragment, message, false);
            }
        }

        return Unit.INSTANCE;
    }

    public ChatCallStateCollector(ChatMessagesFragment fragment) {
        this.fragment = fragment;
    }
}
