/*
 * Runs one of many unrelated callbacks behind a single Function1, chosen by the integer a fixed at
 * construction, so each instance always takes the same branch. The input is cast to whatever type
 * that branch needs, and a mismatch throws ClassCastException. Branches 13 to 28 and the else
 * branch pass a SQLiteConnection to the DAO query and delete routines. Branches 7 to 9 pass a
 * SQLiteStatement to Room helpers, and 0 to 6 forward navigation entries, destinations or option
 * builders to NavControllerImpl or NavGraphImpl. Branches 10 to 12 handle a list, a map entry and
 * a descriptor builder.
 */
package androidx.navigation.internal

import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination
import androidx.navigation.NavOptionsBuilder
import androidx.room.RoomRawQuery
import androidx.room.TransactorKt
import androidx.room.TriggerBasedInvalidationTracker
import androidx.savedstate.serialization.SavedStateConfig_androidKt
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

import c3.n_2
import c3.q_2

import com.quadevan.app.data.communicationData.callLogsData.local.dao.CallLogsDao_Impl
import com.quadevan.app.data.communicationData.chatsData.local.dao.ChatMessagesDao_Impl
import com.quadevan.app.data.communicationData.userContactsData.local.ContactDao_Impl
import com.quadevan.app.data.communicationData.voiceMailsData.local.dao.VoicemailsDao_Impl
import com.quadevan.app.data.userInfoData.local.dao.UserActiveSubscriptionDao_Impl
import com.quadevan.app.data.userInfoData.local.dao.UserInfoDao_Impl

import d3.D

/**
 * Any selector outside 0 to 28, negative values included, reaches the else branch. For example,
 * a_2(29) or a_2(-1) runs clearUserInfoTableTask, and a_2(21).invoke(conn) returns
 * queryAllContacts(conn).
 */
class a_2(@JvmField val a: Int) : Function1<Any?, Any?> {
    override fun invoke(input: Any?): Any? {
        // The result of the chosen call is returned as is. The delete branches return whatever the
        // DAO routine returns, possibly Unit.
        return when (a) {
            28 -> UserInfoDao_Impl.queryUserCallForwardNum(input as SQLiteConnection)

            27 -> UserInfoDao_Impl.queryUserId(input as SQLiteConnection)

            26 -> UserInfoDao_Impl.queryUserToken(input as SQLiteConnection)

            25 -> UserActiveSubscriptionDao_Impl.deleteAllSubscriptions(input as SQLiteConnection)

            24 -> VoicemailsDao_Impl.runGetLatestVoicemailDate(input as SQLiteConnection)

            23 -> VoicemailsDao_Impl.runGetAllVoicemails(input as SQLiteConnection)

            22 -> VoicemailsDao_Impl.runDeleteVoicemails(input as SQLiteConnection)

            21 -> ContactDao_Impl.queryAllContacts(input as SQLiteConnection)

            20 -> ChatMessagesDao_Impl.runDeleteChats(input as SQLiteConnection)

            19 -> ChatMessagesDao_Impl.runDeleteMessages(input as SQLiteConnection)

            18 -> ChatMessagesDao_Impl.runGetAllChats(input as SQLiteConnection)

            17 -> CallLogsDao_Impl.runGetCallLogsCount(input as SQLiteConnection)

            16 -> CallLogsDao_Impl.runGetRecentCallLogs(input as SQLiteConnection)

            15 -> CallLogsDao_Impl.runDeleteCallLogs(input as SQLiteConnection)

            14 -> CallLogsDao_Impl.runGetLatestCallLogDate(input as SQLiteConnection)

            13 -> CallLogsDao_Impl.runGetAllCallLogs(input as SQLiteConnection)

            12 -> {
              // Renders one JSON object entry as "key":value
              val entry = input as Map.Entry<*, *>
              // The key must be a String and the value an n_2, or these casts throw before
              // anything is written.
              val key = entry.key as String
              val value = entry.value as n_2
              val builder = StringBuilder()
              // The key goes into the builder through D.a before the colon. The value is then
              // appended through its own toString.
              D.a(key, builder)
              builder.append(':').append(value).toString()
            }

            11 -> {
              // The receiver must be a Z2.a_2 builder. The five calls below register the names
              // JsonPrimitive, JsonNull, JsonLiteral, JsonObject and JsonArray in that order, each
              // paired with q_2(F1.a_2(n)) for n from 16 to 20. Reordering them changes the order
              // in which the names are registered.
              val `$this$buildSerialDescriptor`: Z2.a_2 = input as Z2.a_2
              Z2.a_2.a(`$this$buildSerialDescriptor`, "JsonPrimitive", q_2(F1.a_2(16)))
              Z2.a_2.a(`$this$buildSerialDescriptor`, "JsonNull", q_2(F1.a_2(17)))
              Z2.a_2.a(`$this$buildSerialDescriptor`, "JsonLiteral", q_2(F1.a_2(18)))
              Z2.a_2.a(`$this$buildSerialDescriptor`, "JsonObject", q_2(F1.a_2(19)))
              Z2.a_2.a(`$this$buildSerialDescriptor`, "JsonArray", q_2(F1.a_2(20)))
              // The builder branch has no value of its own, so Unit is returned to satisfy the
              // Any? result.
              Unit
            }

            10 -> SavedStateConfig_androidKt.a(input as MutableList<*>)

            9 -> TriggerBasedInvalidationTracker.c(input as SQLiteStatement)

            8 -> TransactorKt.a(input as SQLiteStatement)

            7 -> RoomRawQuery.a(input as SQLiteStatement)

            6 -> NavGraphImpl.a(input as NavDestination)

            5 -> NavControllerImpl.l(input as NavOptionsBuilder)

            4 -> NavControllerImpl.e(input as NavBackStackEntry)

            3 -> NavControllerImpl.m(input as NavDestination)

            2 -> NavControllerImpl.k(input as NavDestination)

            1 -> NavControllerImpl.j(input as NavDestination)
            // Branch 0 is the last explicit case, and everything unmatched falls through to the
            // else branch below.
            0 -> NavControllerImpl.d(input as NavBackStackEntry)
            else -> UserInfoDao_Impl.clearUserInfoTableTask(input as SQLiteConnection)
        }
    }
}
