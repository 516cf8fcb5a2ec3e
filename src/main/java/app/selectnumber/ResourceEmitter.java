package app.selectnumber;

import com.quadevan.app.utils.model.NetworkResources;

import k2.A_2;

import O2.j;

import o2.d;

public final class ResourceEmitter implements j {
    public final int index;
    public final SelectNumberViewModel owner;

    public ResourceEmitter(SelectNumberViewModel owner, int switchingField) {
        this.index = switchingField;
        this.owner = owner;
    }

    @Override
    public final Object emit(Object obj, d continuation) {
        // The index chosen at construction picks which owner field receives each emitted value;
        // any index above 3 goes to isUpdatingPayment.
        switch (this.index) {
            case 0:
                // Indexes 0, 1 and 4 post the value as an event, while 2 and 3 overwrite a held
                // state value instead.
                this.owner.resourceEvents.post((NetworkResources) obj);
                return A_2.a;
            case 1:
                this.owner.resultEvents.post((NetworkResources) obj);
                return A_2.a;
            case 2:
                this.owner.resourceState.setValue((NetworkResources) obj);
                return A_2.a;
            case 3:
                this.owner.resultState.setValue((NetworkResources) obj);
                return A_2.a;
            default:
                this.owner.isUpdatingPayment.post((NetworkResources) obj);
                return A_2.a;
        }
    }
}
