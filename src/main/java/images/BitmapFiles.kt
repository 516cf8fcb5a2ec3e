/*
 * Saves a bitmap as a quality-100 JPEG, closing the stream even on failure and returning null on
 * any exception.
 */
package images

import android.graphics.Bitmap
import java.io.File

/**
 * Writes [bitmap] to [file] as a JPEG; returns the file, or null when it cannot be written.
 */
fun saveBitmapToFile(bitmap: Bitmap, file: File): File? = try {
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
    file
} catch (e: Exception) {
    null
}
