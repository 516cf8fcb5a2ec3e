/*
 * Wraps one CallLogsEntity as a CallListItem, and its toString labels it CallLog.
 */
package app.ui.listmodels

import com.quadevan.app.data.communicationData.callLogsData.local.entities.CallLogsEntity

data class CallLogItem(val entity: CallLogsEntity) : CallListItem() {
    override fun toString(): String = "CallLog(entity=$entity)"
}
