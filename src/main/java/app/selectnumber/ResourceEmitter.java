/*
 * Forwards each emitted network result into one of five state holders on SelectNumberViewModel,
 * chosen by the index fixed at construction. One collector class can therefore serve several
 * flows, with one instance per flow.
 */
package app.selectnumber;

import com.quadevan.app.utils.model.NetworkResources;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class ResourceEmitter implements FlowCollector {
    /**
     * Selects the target: 0 isVerifying, 1 isPurchasing, 2 purchaseResult, 3 subscriptionResult,
     * and any other value isUpdatingPayment.
     */
    public final int index;
    public final SelectNumberViewModel owner;

    public ResourceEmitter(SelectNumberViewModel owner, int switchingField) {
        this.index = switchingField;
        this.owner = owner;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        switch (this.index) {
            case 0:
                // Indexes 0, 1 and 4 set a collected StateFlow, while 2 and 3 set an observed
                // LiveData.
                this.owner.isVerifying.setValue((NetworkResources) obj);
                return Unit.INSTANCE;
            case 1:
                this.owner.isPurchasing.setValue((NetworkResources) obj);
                return Unit.INSTANCE;
            case 2:
                this.owner.purchaseResult.setValue((NetworkResources) obj);
                return Unit.INSTANCE;
            case 3:
                this.owner.subscriptionResult.setValue((NetworkResources) obj);
                return Unit.INSTANCE;
            // This is a default branch rather than case 4, so an index such as 7 also lands in
            // isUpdatingPayment.
            default:
                this.owner.isUpdatingPayment.setValue((NetworkResources) obj);
                return Unit.INSTANCE;
        }
    }
}
