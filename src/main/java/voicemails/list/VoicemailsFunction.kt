/*
 * Function chosen by index. Index 0 is a predicate that is true when a VoicemailsEntity's id
 * equals value. Any other index casts the argument to Int and always throws
 * IndexOutOfBoundsException naming value; for example, value 5 gives "Collection doesn't contain
 * element at index 5.".
 */
package voicemails.list

import com.quadevan.app.data.communicationData.voiceMailsData.local.entity.VoicemailsEntity

public class VoicemailsFunction(public val value: Int, public open val index: Int) : Function1<Any?, Any?> {


    public override operator fun invoke(p1: Any?): Any {
        when (index) {
            0 -> { val voicemailsEntity: VoicemailsEntity = p1 as VoicemailsEntity

                return voicemailsEntity.id == this.value
            }
            else -> { val i: Int = p1 as Int

                val stringBuilder: StringBuilder = StringBuilder()
                stringBuilder.append("Collection doesn't contain element at index ")
                stringBuilder.append(this.value)
                stringBuilder.append('.')

                throw IndexOutOfBoundsException(stringBuilder.toString())
            }
        }
    }


}
