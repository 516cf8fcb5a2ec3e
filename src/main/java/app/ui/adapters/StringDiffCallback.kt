/*
 * Lets DiffUtil compare two string lists by equality. Identity and contents use the same test, so
 * an edited string counts as a removal plus an insertion, never as a change.
 */
package app.ui.adapters

import androidx.recyclerview.widget.DiffUtil

class StringDiffCallback(
    private val oldList: List<String>,
    private val newList: List<String>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }
}
