package app.contacts.adapters

import androidx.recyclerview.widget.RecyclerView
import app.binding.ConstraintRootBinding
import app.binding.RecyclerListBinding

/** One letter section of the contact list (its caption and inner list). */
class SectionViewHolder(val adapter: ContactSectionAdapter, val binding: RecyclerListBinding) : RecyclerView.ViewHolder(binding.root)

/** One contact row; adapter is handed to the click dispatcher. */
class ContactViewHolder(val adapter: ContactListAdapter, val binding: ConstraintRootBinding) : RecyclerView.ViewHolder(binding.root)
