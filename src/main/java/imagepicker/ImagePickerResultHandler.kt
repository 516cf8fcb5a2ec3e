/*
 * Handles picker activity results, with index choosing the source: 0 is gallery, 1 is camera and
 * anything else is crop. Each branch checks the result code and then does one of three things: it
 * passes the chosen Uri back to the picker activity, reports an error through the provider, or
 * finishes with a cancelled result. The picker's b holds how many files a selection produced. The
 * crop branch compares its collected outputs against b to tell when a multi-file pick is done.
 */
package imagepicker

import android.content.ClipData
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.github.drjacky.imagepicker.ImagePickerActivity
import java.io.IOException
import collections.CollectionMerger
import provider.CameraProvider
import provider.CompressionProvider
import provider.CropProvider
import provider.GalleryProvider

public class ImagePickerResultHandler(public val activity: ImagePickerActivity, public open val index: Int) : ActivityResultCallback<ActivityResult?> {


    public override fun onActivityResult(result: ActivityResult?) {
        val index = index

        when (index) {
            0 -> { ImagePickerActivity.n
                // With no gallery provider the branch falls through and the result is ignored; the
                // camera branch does the same.
                val gallery: GalleryProvider? = this.activity.c
                if (gallery != null) {
                    // A null result throws here through !!, and -1 below is Activity.RESULT_OK.
                    val n: Int = result!!.resultCode

                    val pickerActivity: ImagePickerActivity = gallery.activity

                    if (n == -1) {
                        val intent: Intent? = result.data

                        val clipData: ClipData? = intent?.clipData

                        // A multi-select pick arrives as ClipData. A fresh list replaces any
                        // earlier selection, so URIs never build up across picks.
                        if (clipData != null) {
                            gallery.selectedUris = ArrayList<Uri>()

                            val clipItemCount: Int = clipData.itemCount

                            val uris: ArrayList<Uri> = gallery.selectedUris!!

                            var index0: Int = 0
                            while (index0 < clipItemCount) {
                                val itemAt: ClipData.Item = clipData.getItemAt(index0)
                                uris.add(itemAt.uri)

                                index0 = index0 + 1
                                continue
                            }

                            val size: Int = uris.size

                            // b is the selection size that the crop branch waits for.
                            pickerActivity.b = size

                            // One item counts as a single pick: 1 item goes to k(uri, false),
                            // while 3 items go to l with all three. An IOException from either
                            // call becomes a selection error.
                            try { if (size == 1) {
                                pickerActivity.k(CollectionMerger.first(uris), false)
                            } else {
                                pickerActivity.l(uris)
                            }
                            } catch (e3: IOException) {
                                gallery.setError(R.string.error_selecting_single_file)
                            }
                        } else {
                            val uri: Uri? = intent?.data

                            // A null data Uri means nothing was picked, and it is reported as a
                            // selection error, not as a cancel.
                            if (uri != null) {
                                try {
                                    pickerActivity.b = 1

                                    pickerActivity.k(uri, false)
                                } catch (e2: IOException) {

                                    gallery.setError(R.string.error_creating_file)
                                }
                            } else {
                                gallery.setError(R.string.error_selecting_single_file)
                            }
                        }
                    } else {
                        // Any code other than RESULT_OK ends the picker with RESULT_CANCELED and
                        // the task-cancelled message under "extra.error".
                        val intent0: Intent = Intent()

                        val string: String = pickerActivity.getString(R.string.error_task_cancelled)

                        intent0.putExtra("extra.error", string)

                        pickerActivity.setResult(0, intent0)

                        pickerActivity.finish()
                    }

                    return
                }
            }
            1 -> { ImagePickerActivity.n
                val camera: CameraProvider? = this.activity.d
                if (camera != null) {
                    val n0: Int = result!!.resultCode

                    val pickerActivity0: ImagePickerActivity = camera.activity

                    if (n0 == -1) {
                        // The camera result carries no Uri, so capturedImageUri must be non-null
                        // here or !! throws. The flag is true, where the gallery passes false.
                        try { pickerActivity0.k(camera.capturedImageUri!!, true)
                        } catch (e1: IOException) {
                            camera.setError(R.string.error_creating_file)
                        }
                    } else {
                        camera.onCancelled()

                        val intent1: Intent = Intent()

                        val string0: String = pickerActivity0.getString(R.string.error_task_cancelled)

                        intent1.putExtra("extra.error", string0)

                        pickerActivity0.setResult(0, intent1)

                        pickerActivity0.finish()
                    }

                    return
                }
            }
            else -> {
                ImagePickerActivity.n

                // Unlike the other two, the crop provider is not null-checked. On RESULT_OK the
                // data intent must be present or !! throws.
                val crop: CropProvider = this.activity.mCropProvider

                val n1: Int = result!!.resultCode

                val pickerActivity1: ImagePickerActivity = crop.activity

                if (n1 == -1) {
                    val intent2: Intent = result.data!!

                    // A missing uCrop output Uri is reported as a file-creation error.
                    val uri0: Uri? = intent2.getParcelableExtra("com.yalantis.ucrop.OutputUri")

                    if (uri0 != null) {
                        // Multi-file crop: each output is appended to e. When e's size equals b,
                        // the whole list is returned under "extra.multiple_file_path" with
                        // RESULT_OK; otherwise l(fileToCrop) continues. With b = 3, the first two
                        // results call l and the third finishes. A null e adds nothing and always
                        // leads to l.
                        if (crop.isMultipleFiles) {
                            val list: ArrayList<Uri>? = pickerActivity1.e

                            list?.add(uri0)

                            if (list != null && list.size == pickerActivity1.b) {
                                val intent3: Intent = Intent()

                                intent3.putExtra("extra.multiple_file_path", list)

                                pickerActivity1.setResult(-1, intent3)

                                pickerActivity1.finish()
                            } else {
                                pickerActivity1.l(pickerActivity1.fileToCrop)
                            }

                            return
                        }

                        pickerActivity1.m = uri0

                        if (pickerActivity1.d != null) {
                            uri0.path

                            pickerActivity1.l = null
                        }

                        val compression: CompressionProvider = pickerActivity1.mCompressionProvider

                        // Compression runs only when needsCompression says so, using the crop
                        // provider's compressOption; otherwise the Uri goes straight to m(uri0).
                        if (compression.needsCompression(uri0)) pickerActivity1.mCompressionProvider.compress(uri0, pickerActivity1.mCropProvider.compressOption)
                        else pickerActivity1.m(uri0)
                    } else {
                        crop.setError(R.string.error_creating_file)
                    }
                } else {
                    crop.onCancelled()

                    val intent4: Intent = Intent()

                    val string1: String = pickerActivity1.getString(R.string.error_task_cancelled)

                    intent4.putExtra("extra.error", string1)

                    pickerActivity1.setResult(0, intent4)

                    pickerActivity1.finish()
                }

                return
            }
        }
    }


}
