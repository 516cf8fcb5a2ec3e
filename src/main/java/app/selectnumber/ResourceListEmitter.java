package app.selectnumber;

import com.quadevan.app.utils.model.NetworkResources;

import java.util.List;

import k2.A_2;

import l2.z;

import O2.j;

import o2.d;

public final class ResourceListEmitter implements j {
    public final SelectNumberViewModel owner;

    public ResourceListEmitter(SelectNumberViewModel selectNumberViewModel) {
        this.owner = selectNumberViewModel;
    }

    @Override
    public final Object emit(Object obj, d continuation) {
        NetworkResources networkResources = (NetworkResources) obj;
        // Every emission is posted, including loading and error states, before the cache is
        // touched.
        this.owner.numbersResource.post(networkResources);
        if (networkResources instanceof NetworkResources.Success) {
            List list = (List) ((NetworkResources.Success) networkResources).getData();
            // A successful result with null data is cached as the empty list z.a, so cachedNumbers
            // only ever changes on success.
            if (list == null) {
                list = z.a;
            }
            this.owner.cachedNumbers = list;
        }
        return A_2.a;
    }
}
