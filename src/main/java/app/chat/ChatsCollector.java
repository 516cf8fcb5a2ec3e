package app.chat;

import app.coroutine.core.Continuation2;
import app.coroutine.support.IllegalStateExceptionLike;
import app.flow.core.FlowCollector2;
import app.kotlin.Unit;

import com.quadevan.app.presentation.fragments.home.fragments.chatScreen.AllChatsFragment;
import com.quadevan.app.utils.model.NetworkResources;

public final class ChatsCollector implements FlowCollector2 {
    public final AllChatsFragment fragment;

    @Override
    public final Object emit(Object value, Continuation2 continuation) {
        NetworkResources resource = (NetworkResources) value;
        // Loading changes nothing and errors are ignored; only success updates the query.
        if (resource instanceof NetworkResources.Loading) {
            ((NetworkResources.Loading) resource).isLoading();
        } else if (resource instanceof NetworkResources.Success) {
            // String.valueOf turns null data into the text "null" rather than failing.
            String data = String.valueOf(((NetworkResources.Success) resource).getData());
            this.fragment.searchQuery = data;
        } else {
            if (!(resource instanceof NetworkResources.Error)) {
                throw new IllegalStateExceptionLike(4);
            }
        }

        return Unit.INSTANCE;
    }

    public ChatsCollector(AllChatsFragment fragment) {
        this.fragment = fragment;
    }
}
