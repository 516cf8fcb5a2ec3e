package app.contacts.callbacks;

import L2.y_2;

import com.quadevan.app.presentation.fragments.contacts.UserContactsFragment;
import com.quadevan.app.utils.model.NetworkResources;

import java.util.List;
import java.util.TreeMap;

import k2.A_2;

import l2.r_2;

import O2.j;

import o2.d;

import app.contacts.adapters.ContactSectionAdapter;

public final class ContactsEmitter implements j {
    public final UserContactsFragment fragment;

    public ContactsEmitter(UserContactsFragment userContactsFragment) {
        this.fragment = userContactsFragment;
    }

    @Override
    public final Object emit(Object obj, d continuation) {
        NetworkResources networkResources = (NetworkResources) obj;
        // Loading emissions are ignored; errors are also ignored, and any other subtype throws.
        if (!(networkResources instanceof NetworkResources.Loading)) {
            if (networkResources instanceof NetworkResources.Success) {
                List list = (List) ((NetworkResources.Success) networkResources).getData();
                // A success with null data leaves the adapter's current sections unchanged.
                if (list != null) {
                    ContactSectionAdapter contactSectionAdapter = this.fragment.adapter;
                    contactSectionAdapter.getClass();
                    contactSectionAdapter.sections = list;
                    // Sections are grouped by initial into a sorted TreeMap, and the entries are
                    // submitted in that sorted order.
                    TreeMap groupByInitial = ContactSectionAdapter.groupByInitial(list);
                    contactSectionAdapter.lastSubmitted = groupByInitial;
                    contactSectionAdapter.submitList(r_2.N0((Iterable) groupByInitial.entrySet()));
                }
            } else if (!(networkResources instanceof NetworkResources.Error)) {
                // Reached only for a NetworkResources value that is none of Loading, Success or
                // Error.
                throw new y_2(4);
            }
        }
        return A_2.a;
    }
}
