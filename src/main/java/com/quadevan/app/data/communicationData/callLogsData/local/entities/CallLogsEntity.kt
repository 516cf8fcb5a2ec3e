/*
 * Room row for table tbl_call_logs, one call log per id, which the mapper fills from network items
 * and turns back into them; withId builds a row holding only the id, with other fields blank, zero
 * or false.
 */
package com.quadevan.app.data.communicationData.callLogsData.local.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "tbl_call_logs")
data class CallLogsEntity(

    @PrimaryKey val id: Int,

    val callFrom: String,

    val callTo: String,

    val callDestinationName: String,

    val callDate: String,

    val duration: Int,

    val hangupCause: String,

    val isBlocked: Int,

    val outbound: Int,

    val isSeenCallLog: Boolean,

    val formatCallFrom: String,

    val formatCallTo: String

) {
    companion object {

        fun withId(id: Int) = CallLogsEntity(
            id, "", "", "", "", 0, "", 0, 0, false, "", ""
        )
    }
}
