/*
 * A date row of type CallListItem, whose toString labels it DateSeparator.
 */
package app.ui.listmodels

data class CallDateSeparator(val date: String) : CallListItem() {
    override fun toString(): String = "DateSeparator(date=$date)"
}
