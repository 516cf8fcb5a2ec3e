/*
 * Picks an ordering by kind: newest-first usage dates, natural order, map entries by Char key,
 * countries, or contact names ignoring case; each kind casts both operands, so elements of the
 * wrong type throw ClassCastException.
 */
package app.dialer

import com.quadevan.app.data.communicationData.userContactsData.model.UserContactsInfo
import com.quadevan.app.data.eSimData.network.dto.DailyUsage
import com.quadevan.app.data.internationalCalls.network.api.dto.Country
import java.util.Comparator
import java.util.Locale

// Orderings selected by [kind]; kinds 0 and 4 put the United States first.
class SortComparator(val kind: Int) : Comparator<Any?> {
    override fun compare(o1: Any?, o2: Any?): Int = when (kind) {
        // Operands are swapped, so later dates sort first.
        1 -> compareValues((o2 as DailyUsage).date, (o1 as DailyUsage).date)
        2 -> ((o1 as Comparable<Any?>)).compareTo(o2)
        3 -> compareValues((o1 as Map.Entry<Char, *>).key, (o2 as Map.Entry<Char, *>).key)
        // Two non-US countries both score 1, giving 0, so a stable sort keeps their incoming
        // order; United States against Canada gives -1 against 1.
        4 -> compareValues(if ((o1 as Country).country_code == "1" && (o1 as Country).name.equals("United States", true)) -1 else 1, if ((o2 as Country).country_code == "1" && (o2 as Country).name.equals("United States", true)) -1 else 1)
        0 -> compareValues(if ((o1 as Country).country_code == "1" && (o1 as Country).name.equals("United States", true)) -1 else 1, if ((o2 as Country).country_code == "1" && (o2 as Country).name.equals("United States", true)) -1 else 1)
        else -> compareValues((o1 as UserContactsInfo).name.lowercase(Locale.ROOT), (o2 as UserContactsInfo).name.lowercase(Locale.ROOT))
    }
}
