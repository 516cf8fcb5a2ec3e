/*
 * A `TextWatcher` shared by five screens, where `kind` selects the screen and the fragment is cast
 * to that screen's type. Only `afterTextChanged` does any work; the other two callbacks do nothing
 * for every kind. Kinds 0 and 3 filter call logs or voicemails and rebuild date-grouped lists with
 * headers. Kind 1 filters chats, and kind 2 switches the chat send icon. Any other kind filters
 * contacts and regroups them by initial. Pairing a kind with the wrong fragment type throws a
 * `ClassCastException` at the cast.
 */
package app.calllogs.listeners

import com.quadevan.app.R
import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.contacts.adapters.ContactSectionAdapter
import app.ui.listmodels.CallDateSeparator
import app.ui.listmodels.CallListItem
import app.ui.listmodels.CallLogItem
import app.ui.listmodels.VoicemailDateHeader
import app.ui.listmodels.VoicemailItem
import app.ui.listmodels.VoicemailListItem
import com.quadevan.app.presentation.fragments.contacts.UserContactsFragment
import com.quadevan.app.presentation.fragments.home.fragments.callLogsScreen.CallLogsFragment
import com.quadevan.app.presentation.fragments.home.fragments.chatScreen.AllChatsFragment
import com.quadevan.app.presentation.fragments.home.fragments.chatScreen.ChatMessagesFragment
import com.quadevan.app.presentation.fragments.home.fragments.vmScreen.VoiceMailsFragment

public class SearchTextWatcher(
    private val fragment: Fragment,
    private val kind: Int
) : TextWatcher {

    public override fun beforeTextChanged(
        sequence: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ): Unit = when (kind) {
        else -> Unit
    }

    public override fun onTextChanged(
        sequence: CharSequence?,
        start: Int,
        before: Int,
        count: Int
    ): Unit = when (kind) {
        else -> Unit
    }

    public override fun afterTextChanged(editable: Editable?) {
        when (kind) {
            0 -> {
                val frag = this@SearchTextWatcher.fragment as CallLogsFragment
                val adapter = frag.callLogsAdapter
                val query = editable.toString()
                // Filtering starts from the full entity list that the state collector stored in
                // `openIds`, not from the rows on screen. Because of this, shortening or clearing
                // the query brings earlier matches back.
                val baseList = adapter.openIds
                val filtered = if (query.length == 0) {
                    baseList
                } else {
                    // Matching is case-insensitive and checks only the destination name.
                    baseList.filter { entity ->
                        entity.callDestinationName.contains(query, true)
                    }
                }
                // Group by the date part of the call date
                val groups = filtered.groupBy { entity ->
                    entity.callDate.split(" ")[0]
                }
                // `groupBy` keeps keys in order of first appearance. For example, dates "A x", "A
                // y" and "B z" become [separator A, item, item, separator B, item].
                val merged = ArrayList<CallListItem>()
                for (e in groups.entries) {
                    val key = e.key
                    val list = e.value
                    val headerStep = listOf(CallDateSeparator(key))
                    val itemsStep = list.map { entity -> CallLogItem(entity) }
                    val combined = headerStep + itemsStep
                    merged.addAll(combined)
                }
                adapter.submitList(merged)
                val visibility = if (filtered.size != 0) 8 else 0
                (frag.binding.timerText as TextView).visibility = visibility
                return
            }
            1 -> {
                val frag = this@SearchTextWatcher.fragment as AllChatsFragment
                // Filtering runs only when there are chats and the text is not null. An exception
                // inside it is swallowed and leaves the previous list shown.
                if (!frag.emptyState.isEmpty() && editable != null) {
                    val query = editable.toString()
                    try {
                        if (!frag.emptyState.isEmpty()) {
                            // A chat matches when its contact name contains the query,
                            // case-insensitively. Otherwise it matches when its last message text
                            // contains the query. A chat with no last message can match only by
                            // name.
                            val filtered = frag.emptyState.filter { chat ->
                                val nameMatched = chat.chatItem.thirdPartyContactName.contains(query, true)
                                val matched = if (nameMatched) true else {
                                    val text = chat.lastMessage?.text
                                    text != null && text.contains(query, true)
                                }
                                matched
                            }
                            frag.chatAdapter.submitList(filtered)
                        }
                    } catch (expected: Exception) {
                    }
                }
                return
            }
            2 -> {
                val frag = this@SearchTextWatcher.fragment as ChatMessagesFragment
                // AI chats keep their icon whatever is typed.
                if (!frag.isAiChat) {
                    // Once text is present, an expanded FAB menu is collapsed and the send icon
                    // replaces the idle icon. Clearing the text brings the idle icon back.
                    if (editable != null && editable.length != 0) {
                        val expanded = frag.isFabExpanded
                        if (expanded) {
                            frag.animateFabMenu(expanded)
                        }
                        frag.binding.sendIcon.setImageResource(R.drawable.ic_send)
                    } else {
                        frag.binding.sendIcon.setImageResource(R.drawable.ic_chat_input_idle)
                    }
                }
                return
            }
            3 -> {
                val frag = this@SearchTextWatcher.fragment as VoiceMailsFragment
                val adapter = frag.voicemailAdapter
                val query = editable.toString()
                // The base list is the adapter's `items`, so every search filters the same source
                // rather than the last result.
                val baseList = adapter.items
                val filtered = if (query.length == 0) {
                    baseList
                } else {
                    // Fields are tried in order: sender name, then `callFrom`, then `callTo`, each
                    // case-insensitively.
                    baseList.filter { entity ->
                        val nameMatched = entity.callSenderName.contains(query, true)
                        if (nameMatched) true else {
                            val fromMatched = entity.callFrom.contains(query, true)
                            if (fromMatched) true else entity.callTo.contains(query, true)
                        }
                    }
                }
                // Group by the date part of the call date
                val groups = filtered.groupBy { entity ->
                    entity.callDate.split(" ")[0]
                }
                val merged = ArrayList<VoicemailListItem>()
                for (e in groups.entries) {
                    val key = e.key
                    val list = e.value
                    val combined: Iterable<VoicemailListItem> = if (!list.isEmpty()) {
                        val headerStep = listOf(VoicemailDateHeader(key))
                        val itemsStep = list.map { entity -> VoicemailItem(entity) }
                        headerStep + itemsStep
                    } else {
                        emptyList<VoicemailListItem>()
                    }
                    merged.addAll(combined)
                }
                adapter.submitList(merged)
                val visibility = if (filtered.size != 0) 8 else 0
                (frag.binding.valueText as TextView).visibility = visibility
                return
            }
            else -> {
                val adapter = (this@SearchTextWatcher.fragment as UserContactsFragment).contactSectionAdapter
                val query = editable.toString()
                // Here the query only has to be blank to keep every section, so a query of only
                // spaces shows all contacts. Kinds 0 and 3 filter on such a query, because they
                // test for zero length instead.
                val sourceList = if (query.isBlank()) {
                    adapter.sections
                } else {
                    adapter.sections.filter { item -> item.name.contains(query, true) }
                }
                // The filtered sections are regrouped by `ContactSectionAdapter.groupByInitial`,
                // and the entries of the resulting map are submitted as the list.
                val map = ContactSectionAdapter.groupByInitial(sourceList)
                adapter.submitList(map.entries.toList())
            }
        }
    }
}
