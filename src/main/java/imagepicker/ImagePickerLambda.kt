/*
 * Runs one of six actions on a target fixed at construction, chosen by index. Indexes 0 to 3 cast
 * the argument to an Intent and launch it through the target ImagePickerActivity's k, i or j, with
 * 2 and 3 both using j. Index 4 ignores the argument and ends that activity as cancelled. Any
 * other index hands a FilePath argument to a DisableAutoRechargeJob target.
 */
package imagepicker

import android.content.Intent
import com.github.drjacky.imagepicker.ImagePickerActivity
import filesystem.DisableAutoRechargeJob
import filesystem.FilePath
import kotlin.jvm.internal.Lambda

/**
 * The target's type must match index, and so must the argument's; a mismatch makes the cast throw
 * ClassCastException.
 */
public class ImagePickerLambda(public val target: Any,
        public open val index: Int) : Lambda<Any?>(1), Function1<Any?, Any?> {


    public override operator fun invoke(p1: Any?): Any? {
        val index = index

        when (index) {
            0 -> { val intent: Intent = p1 as Intent

                (this.target as ImagePickerActivity).k.launch(intent)
                return Unit
            }
            1 -> { val intent0: Intent = p1 as Intent

                (this.target as ImagePickerActivity).i.launch(intent0)
                return Unit
            }
            2 -> { val intent1: Intent = p1 as Intent

                (this.target as ImagePickerActivity).j.launch(intent1)
                return Unit
            }
            3 -> { val intent2: Intent = p1 as Intent

                (this.target as ImagePickerActivity).j.launch(intent2)
                return Unit
            }
            4 -> { val imagePickerActivity: ImagePickerActivity = this.target as ImagePickerActivity

                val intent3: Intent = Intent()

                val string: String = imagePickerActivity.getString(R.string.error_task_cancelled)

                intent3.putExtra("extra.error", string)

                // Result code 0 is Activity.RESULT_CANCELED, and the task-cancelled message goes
                // with it under "extra.error".
                imagePickerActivity.setResult(0, intent3)

                imagePickerActivity.finish()

                return Unit
            }
            else -> { val path: FilePath = p1 as FilePath

                // Unlike the other branches, this returns whatever onPathResult returns, passing
                // the fixed label "listRecursively".
                return (target as DisableAutoRechargeJob).onPathResult(path, "listRecursively")
            }
        }
    }


}
