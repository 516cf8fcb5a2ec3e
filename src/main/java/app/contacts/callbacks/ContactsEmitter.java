/*
 * Collects network results for the contacts screen and feeds successful contact lists into the
 * fragment's section adapter. Loading and Error results are ignored. On Success with non-null
 * data, the adapter's sections field is replaced, the list is passed to groupByInitial, and that
 * TreeMap is stored as lastSubmitted before its entries are submitted as a list.
 */
package app.contacts.callbacks;


import com.quadevan.app.presentation.fragments.contacts.UserContactsFragment;
import com.quadevan.app.utils.model.NetworkResources;

import java.util.List;
import java.util.TreeMap;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;




import app.contacts.adapters.ContactSectionAdapter;

public final class ContactsEmitter implements FlowCollector {
    public final UserContactsFragment fragment;

    public ContactsEmitter(UserContactsFragment userContactsFragment) {
        this.fragment = userContactsFragment;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        NetworkResources networkResources = (NetworkResources) obj;
        if (!(networkResources instanceof NetworkResources.Loading)) {
            if (networkResources instanceof NetworkResources.Success) {
                List list = (List) ((NetworkResources.Success) networkResources).getData();
                if (list != null) {
                    ContactSectionAdapter contactSectionAdapter = this.fragment.getContactSectionAdapter();
                    contactSectionAdapter.getClass();
                    contactSectionAdapter.sections = list;
                    // A TreeMap iterates in key order, so the submitted entries come out sorted by
                    // key.
                    TreeMap groupByInitial = ContactSectionAdapter.Companion.groupByInitial(list);
                    contactSectionAdapter.lastSubmitted = groupByInitial;
                    contactSectionAdapter.submitList(CollectionsKt.toList((Iterable) groupByInitial.entrySet()));
                }
            } else if (!(networkResources instanceof NetworkResources.Error)) {
                // Any result type other than Loading, Success or Error throws, so a new variant
                // must be handled here.
                throw new NoWhenBranchMatchedException();
            }
        }
        return Unit.INSTANCE;
    }
}
