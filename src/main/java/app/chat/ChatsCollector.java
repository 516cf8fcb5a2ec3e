/*
 * Copies the data of a Success result into the all-chats fragment's searchQuery field as text.
 * Loading and Error results leave the field unchanged.
 */
package app.chat;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

import com.quadevan.app.presentation.fragments.home.fragments.chatScreen.AllChatsFragment;
import com.quadevan.app.utils.model.NetworkResources;

public final class ChatsCollector implements FlowCollector {
    public final AllChatsFragment fragment;

    @Override
    public final Object emit(Object value, Continuation continuation) {
        NetworkResources resource = (NetworkResources) value;
        if (resource instanceof NetworkResources.Loading) {
            ((NetworkResources.Loading) resource).isLoading();
        } else if (resource instanceof NetworkResources.Success) {
            // String.valueOf turns null data into the text "null", so searchQuery is never set to
            // null here.
            String data = String.valueOf(((NetworkResources.Success) resource).getData());
            this.fragment.searchQuery = data;
        } else {
            // Any state besides the three known ones throws, mirroring an exhaustive Kotlin when.
            if (!(resource instanceof NetworkResources.Error)) {
                throw new NoWhenBranchMatchedException();
            }
        }

        return Unit.INSTANCE;
    }

    public ChatsCollector(AllChatsFragment fragment) {
        this.fragment = fragment;
    }
}
