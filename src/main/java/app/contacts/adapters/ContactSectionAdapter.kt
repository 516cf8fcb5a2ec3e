/*
 * Shows contacts as alphabetical sections. Each list item is a Map.Entry from an initial letter to
 * the contacts filed under it, and groupByInitial builds that grouping. Each bound section shows
 * its letter as a caption above a nested vertical RecyclerView, which a ContactListAdapter fills.
 * Submitted lists are diffed through EntryDiffCallback, so only the sections whose entries changed
 * are rebound.
 */
package app.contacts.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.RecyclerListBinding
import app.dialer.SortComparator
import com.quadevan.app.R
import com.quadevan.app.data.communicationData.userContactsData.model.UserContactsInfo
import com.quadevan.app.presentation.fragments.contacts.UserContactsFragment
import java.util.TreeMap

class ContactSectionAdapter(
    val fragment: UserContactsFragment
) : ListAdapter<Map.Entry<Char, List<UserContactsInfo>>, RecyclerView.ViewHolder>(
    EntryDiffCallback()
) {

    /** All contacts as loaded (ContactsEmitter sets them); search filters this list. */
    @JvmField var sections: List<UserContactsInfo> = emptyList()
    @JvmField var lastSubmitted: Any = emptyMap<Char, List<UserContactsInfo>>()

    companion object {

        // Sorts with SortComparator(5), then files each contact under the uppercased first
        // character of its name, so "anna" and "Alex" share the key 'A'. An empty name makes
        // first() throw NoSuchElementException. Copying into a TreeMap reorders the keys by Char
        // code, while each bucket keeps its sorted order.
        fun groupByInitial(contacts: List<UserContactsInfo>): TreeMap<Char, ArrayList<UserContactsInfo>> {
            // sorts the contacts in alphabetical order
            val sortedContacts = contacts.sortedWith(SortComparator(5))
            val grouped = LinkedHashMap<Char, ArrayList<UserContactsInfo>>()
            for (contact in sortedContacts) {
                val key = contact.name.first().uppercaseChar()
                grouped.getOrPut(key) { ArrayList() }.add(contact)
            }
            // Wrap in a TreeMap so iteration is always sorted
            return TreeMap(grouped)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as SectionViewHolder

        // getItem reads from the currently submitted list; the destructuring uses Map.Entry's
        // component1 and component2 for the letter and its contacts.
        val (letter, list) = getItem(position)

        holder.binding.apply {

            // setting the caption
            textView.text = letter.toString()

            // context for the inner recycler view
            val context = rootView.context

            // Configure the inner RecyclerView
            val header = contentView as RecyclerView
            // A fresh layout manager and ContactListAdapter are set on every bind, so a recycled
            // section holder drops the previous section's rows.
            header.layoutManager = LinearLayoutManager(context)
            header.adapter = ContactListAdapter(list, fragment)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.recycler_list, parent, false)
        val binding = RecyclerListBinding.bind(view)
        return SectionViewHolder(this, binding)
    }

}
