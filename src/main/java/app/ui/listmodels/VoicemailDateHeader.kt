/*
 * A date row of type VoicemailListItem; its toString prints DateHeader, the same label as
 * ChatDateHeader.
 */
package app.ui.listmodels

data class VoicemailDateHeader(val date: String) : VoicemailListItem() {
    override fun toString(): String = "DateHeader(date=$date)"
}
