/*
 * Collects list results for SelectNumberViewModel. Every result, including Loading and Error, is
 * published to areaCodeState, and the list from a Success is also kept in cachedNumbers.
 */
package app.selectnumber;

import com.quadevan.app.utils.model.NetworkResources;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class ResourceListEmitter implements FlowCollector {
    public final SelectNumberViewModel owner;

    public ResourceListEmitter(SelectNumberViewModel selectNumberViewModel) {
        this.owner = selectNumberViewModel;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        NetworkResources networkResources = (NetworkResources) obj;
        // areaCodeState receives the result exactly as emitted, null data included. Only
        // cachedNumbers substitutes the empty list.
        this.owner.areaCodeState.setValue(networkResources);
        if (networkResources instanceof NetworkResources.Success) {
            List list = (List) ((NetworkResources.Success) networkResources).getData();
            // A successful result with null data is cached as the empty list, so cachedNumbers
            // only ever changes on success.
            if (list == null) {
                list = java.util.Collections.emptyList();
            }
            this.owner.cachedNumbers = list;
        }
        return Unit.INSTANCE;
    }
}
