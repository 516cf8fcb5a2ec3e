/*
 * Orders Country objects with a primary SortComparator and breaks ties on country name through
 * compareValues, which accepts null names and sorts a null name before any non-null one.
 */
package app.dialer;

import com.quadevan.app.data.internationalCalls.network.api.dto.Country;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class CountryComparator implements Comparator {

    public final int mode;

    /**
     * Typed as a raw Comparator but cast to SortComparator in compare, so passing any other
     * comparator fails with ClassCastException on the first comparison.
     */
    public final Comparator field;

    public CountryComparator(Comparator field, int mode) {
        this.mode = mode;
        this.field = field;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        switch (mode) {
            case 0:
                int result = ((SortComparator) field).compare(o1, o2);

                // Example: if the primary ordering ties two countries named "Chad" and "Benin",
                // the name comparison decides and Benin comes first.
                if (result == 0) {
                    Country t1 = (Country) o1;
                    Country t2 = (Country) o2;
                    return ComparisonsKt.compareValues(t1.getName(), t2.getName());
                }
                return result;

            default:
                result = ((SortComparator) field).compare(o1, o2);
                if (result == 0) {
                    Country t1 = (Country) o1;
                    Country t2 = (Country) o2;
                    return ComparisonsKt.compareValues(t1.getName(), t2.getName());
                }
                return result;
        }
    }
}
