package voicemails.list

import androidx.room.support.AutoClosingRoomOpenHelper
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.db.SupportSQLiteDatabase
import com.quadevan.app.data.communicationData.callLogsData.local.dao.CallLogsDao_Impl
import com.quadevan.app.data.communicationData.chatsData.local.dao.ChatMessagesDao_Impl
import com.quadevan.app.data.communicationData.voiceMailsData.local.dao.VoicemailsDao_Impl
import com.quadevan.app.data.communicationData.voiceMailsData.local.entity.VoicemailsEntity

/**
 * Captures one Int, value, and applies it according to index. The expected type of p1 depends on
 * index, and a mismatch throws ClassCastException.
 */
public class VoicemailsFunction(public val value: Int, public open val index: Int) : Function1<Any?, Any?> {


    public override operator fun invoke(p1: Any?): Any {
        val index = index

        when (index) {
            // Match predicate that is true only for the entity whose id equals value.
            0 -> { val voicemailsEntity: VoicemailsEntity = p1 as VoicemailsEntity

                return voicemailsEntity.id == this.value
            }
            1 -> { val db: SupportSQLiteDatabase = p1 as SupportSQLiteDatabase

                return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.G(this.value, db)
            }
            2 -> { val db: SupportSQLiteDatabase = p1 as SupportSQLiteDatabase

                return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.I(this.value, db)
            }
            3 -> { val db: SupportSQLiteDatabase = p1 as SupportSQLiteDatabase

                return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.J(this.value, db)
            }
            // Indices 4 to 6 delete the single row with id value through the generated DAO
            // helpers, on the given connection.
            4 -> { val connection: SQLiteConnection = p1 as SQLiteConnection

                return CallLogsDao_Impl.runDeleteCallLogById(this.value, connection)
            }
            5 -> { val connection: SQLiteConnection = p1 as SQLiteConnection

                return ChatMessagesDao_Impl.runDeleteMessageById(this.value, connection)
            }
            6 -> { val connection: SQLiteConnection = p1 as SQLiteConnection

                return VoicemailsDao_Impl.runDeleteVoicemailById(this.value, connection)
            }
            else -> { val i: Int = p1 as Int

                // This branch always throws. The index it reports is value, and p1 is only
                // required to be an Int.
                val i0: Int = this.value

                val stringBuilder: StringBuilder = StringBuilder()
                stringBuilder.append("Collection doesn't contain element at index ")
                stringBuilder.append(i0)
                stringBuilder.append('.')

                throw IndexOutOfBoundsException(stringBuilder.toString())
            }
        }
    }


}
