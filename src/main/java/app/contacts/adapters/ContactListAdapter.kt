/*
 * Shows one section's contacts as a list of names. onCreateViewHolder inflates a
 * ConstraintRootBinding row and wraps it in a ContactViewHolder. onBindViewHolder then writes the
 * contact's name into that row's content view and sets a ClickDispatcher, built from the holder's
 * adapter and that contact, as the row's click listener.
 */
package app.contacts.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.ConstraintRootBinding
import app.dialer.ClickDispatcher
import com.quadevan.app.data.communicationData.userContactsData.model.UserContactsInfo
import com.quadevan.app.presentation.fragments.contacts.UserContactsFragment

class ContactListAdapter(
    private val contacts: List<UserContactsInfo>,
    val contactClickListener: UserContactsFragment
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return contacts.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast relies on every holder coming from onCreateViewHolder below; a holder of any
        // other type throws ClassCastException here.
        val contactHolder = holder as ContactViewHolder
        val contact = contacts[position]
        (contactHolder.binding.contentView as TextView).text = contact.name

        // clicking names
        holder.itemView.setOnClickListener(
            ClickDispatcher(26, contactHolder.adapter, contact)
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ConstraintRootBinding.inflate(inflater, parent, false)
        return ContactViewHolder(this, binding)
    }
}
