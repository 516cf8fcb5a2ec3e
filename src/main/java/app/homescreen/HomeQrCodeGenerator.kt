/*
 * Builds vCard 3.0 text from the user's first and last name and the phone number currently shown
 * in the binding. It encodes that text as a 512x512 QR code with ZXing and copies the matrix into
 * a bitmap pixel by pixel, using black for set cells and white for the rest. It then switches to
 * the main dispatcher and passes the bitmap to QrCodeDisplayCoroutine with the image view, the
 * fragment and the progress bar. The bitmap is null when encoding fails.
 */
package app.homescreen

import android.graphics.Bitmap
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import com.quadevan.app.data.userInfoData.local.entitys.userInfo.UserInfoEntity
import com.quadevan.app.presentation.fragments.home.fragments.homeScreen.HomeFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun HomeFragment.HomeQrCodeGenerator(user: UserInfoEntity, qrCodeImageId: ImageView, qrCodeLoaderId: ProgressBar) {
    val vCardData:String
    binding.let {
        // trimIndent removes the shared leading indentation, so each vCard line starts at column
        // zero.
        vCardData = """
        BEGIN:VCARD
        VERSION:3.0
        FN:${user.firstName} ${user.lastName}
        TEL:${it.phoneText.text.toString()}
        END:VCARD
        """.trimIndent()
    }

    /// Generate the QR code
    val qrCodeWriter = QRCodeWriter()
    var bitmap: Bitmap? = null
    try {
        val bitMatrix: BitMatrix =
            qrCodeWriter.encode(vCardData, BarcodeFormat.QR_CODE, 512, 512)

        val width = bitMatrix.width
        val height = bitMatrix.height
        // RGB_565 has no alpha channel, which is enough because every pixel is opaque black or
        // white.
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
        for (x in 0 until width) {
            for (y in 0 until height) {
                bitmap?.setPixel(
                    x,
                    y,
                    if (bitMatrix[x, y]) ContextCompat.getColor(requireContext(), android.R.color.black) else ContextCompat.getColor(requireContext(), android.R.color.white)
                )
            }
        }

    } catch (e: WriterException) {
        e.printStackTrace()
        bitmap = null
    }

    @Suppress("UNCHECKED_CAST")
    withContext(
        Dispatchers.Main,
        QrCodeDisplayCoroutine(bitmap, qrCodeImageId, this, qrCodeLoaderId, null) as suspend CoroutineScope.() -> Any?
    )
}
