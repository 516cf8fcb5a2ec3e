/*
 * Click handler for the eSIM activation screen; action selects the button. Action 0 navigates
 * back. Action 1 copies the activation code to the clipboard, and any other action saves the QR
 * image shown in summaryRow to the gallery. Both install paths log a Firebase Analytics event with
 * an empty bundle before calling fragment.continueInstallation(). The save path writes a JPEG
 * straight into Pictures below Android 10, or through MediaStore on later versions. It skips
 * writing when a file with the same name exists and reports each failure as a toast.
 */
package app.esim.activation

import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.Toast
import androidx.navigation.fragment.findNavController
import com.google.firebase.analytics.FirebaseAnalytics
import com.quadevan.app.presentation.fragments.eSim.fragments.ESimActivationFragment
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

class ESimActionClickListener(private val fragment: ESimActivationFragment, private val action: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> { // Back
                fragment.findNavController().navigateUp()
            }
            1 -> { // Copy code + continue installation
                // A null qrData leaves no code to copy, so the screen shows a toast and goes back
                // instead of continuing installation.
                if(fragment.qrData != null){
                    val firebaseAnalytics = FirebaseAnalytics.getInstance(fragment.requireActivity())
                    val bundle = Bundle()
                    val event ="and_esim_code_install"
                    firebaseAnalytics.logEvent(event, bundle)
                    var clipboard = fragment.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // "eSIM Activation Code" is only the clip's label; the copied text is qrData.
                    clipboard.setPrimaryClip(ClipData.newPlainText("eSIM Activation Code", fragment.qrData))

                    fragment.continueInstallation()
                }else{
                    Toast.makeText(fragment.requireContext(), "Try again please.", Toast.LENGTH_LONG).show()
                    fragment.findNavController().navigateUp()
                }
            }
            else -> { // Save image + continue installation
                val firebaseAnalytics = FirebaseAnalytics.getInstance(fragment.requireActivity())
                val bundle = Bundle()
                val event ="and_esim_qr_install"
                firebaseAnalytics.logEvent(event, bundle)

                val context = fragment.requireContext()
                val imageView = fragment.binding.summaryRow
                // The name depends only on qrData's hashCode, so the same code always gives the
                // same name, which the duplicate checks below rely on. A hash of -12345 gives
                // "IMG_-12345.jpg", and a null qrData gives "IMG_0.jpg".
                val fileName = "IMG_${(fragment.qrData?.hashCode()?: 0)}.jpg"

                // The labeled block lets the exists checks leave with return@saveImage, skipping
                // the write but still reaching continueInstallation below.
                run saveImage@{
                    try {
                        // Validate the drawable
                        val drawable = imageView.drawable ?: throw NullPointerException("Image is not loaded or unavailable.")
                        // Only a BitmapDrawable can supply a bitmap; any other drawable type
                        // raises ClassCastException, which the matching catch below reports.
                        val bitmap = (drawable as? BitmapDrawable ?: throw ClassCastException("Drawable is not a BitmapDrawable.")).bitmap
                            ?: throw NullPointerException("Bitmap is null.")

                        // Prepare for saving
                        val fos: OutputStream? = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            // Save to public external storage for Android < 10
                            val imagesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString()
                            val file = File(imagesDir, fileName)
                            // On this branch an existing file ends the save with no toast, unlike
                            // the MediaStore branch.
                            if (file.exists()) return@saveImage
                            FileOutputStream(file)
                        } else {
                            // Save using MediaStore for Android 10+
                            val contentValues = ContentValues().apply {
                                put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
                                put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                                put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                            }

                            // Check if the file already exists in MediaStore
                            val uri: Uri? = context.contentResolver.query(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                arrayOf(MediaStore.Images.Media.DISPLAY_NAME),
                                "${MediaStore.Images.Media.DISPLAY_NAME} = ?",
                                arrayOf(fileName),
                                null
                            )?.use { cursor ->
                                if (cursor.moveToFirst()) {
                                    // File already exists
                                    Toast.makeText(context, "Image already exists in gallery", Toast.LENGTH_SHORT).show()
                                    // Returning from inside use still closes the cursor before the
                                    // labeled block exits.
                                    return@saveImage
                                }
                                // A null result from this block, and also a null cursor from
                                // query, falls through the elvis to insert a new gallery row.
                                null
                            } ?: context.contentResolver.insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                contentValues
                            )

                            // insert can return null; fos is then null and the check below turns
                            // that into an IOException.
                            uri?.let {
                                // Open output stream for the new file
                                context.contentResolver.openOutputStream(it)
                            }
                        }

                        // Both failure cases, a null insert URI and a null stream from
                        // openOutputStream, end here and are reported by the IOException catch.
                        if (fos == null) throw IOException("Failed to save image")

                        // Compress and save the bitmap
                        fos.use {
                            // Quality 100 is the highest JPEG quality; use closes the stream after
                            // compress and the toast, even if either throws.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
                            Toast.makeText(context, "Image saved to gallery", Toast.LENGTH_SHORT).show()
                        }
                    } catch (e: NullPointerException) {
                        // Catch order matters: the specific handlers come first, and the final
                        // Exception catch takes the rest, such as a SecurityException from the
                        // content resolver.
                        Toast.makeText(context, "Error: ${e.message}", Toast.LENGTH_SHORT).show()
                    } catch (e: ClassCastException) {
                        Toast.makeText(context, "Error: Image format is not supported, error: ${e.localizedMessage}", Toast.LENGTH_SHORT).show()
                    } catch (e: IOException) {
                        Toast.makeText(context, "Error: Failed to save image, error: ${e.localizedMessage}", Toast.LENGTH_SHORT).show()
                    } catch (e: Exception) {
                        Toast.makeText(context, "Unexpected error: ${e.localizedMessage}", Toast.LENGTH_SHORT).show()
                    }
                }

                // Runs after every outcome of the save block, including errors and an existing
                // file, so installation always continues.
                fragment.continueInstallation()
            }
        }
    }
}
