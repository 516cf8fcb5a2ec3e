/*
 * Handles a choice from a chat message's context menu. The four untyped fields are cast to the
 * fragment, the message, the dialog and an optional image view when kind is 0. The menu item's id
 * selects delete, copy, save image, share image or forward. Each action logs an analytics event
 * and then dismisses the dialog. Image actions read the bitmap currently shown in the image view,
 * so they work only after it has loaded. Other kinds do nothing, and every path returns Unit to
 * match Function1.
 */
package app.chat

import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.contacts.ContactsItem
import com.google.firebase.analytics.FirebaseAnalytics
import com.quadevan.app.R
import com.quadevan.app.data.communicationData.chatsData.local.entities.ChatMessage
import com.quadevan.app.presentation.fragments.home.fragments.chatScreen.ChatMessagesFragment
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

// The meaning of the captured values depends on kind; kind 0 is the chat message menu.
class ChatMessageMenuHandler(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val kind: Int
) : Function1<Any?, Any?> {
    /**
     * The casts below are unchecked against the declared Any? fields, so passing values of the
     * wrong type fails with ClassCastException at the cast.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(argument: Any?): Any? {
        // Only kind 0 has behavior; any other kind falls through to the final return Unit.
        when (kind) {
            0 -> {
                // The image view is cast as nullable because text messages have none; the image
                // branches below assert it is present.
                val item = argument as ContactsItem
                val fragment = first as ChatMessagesFragment
                val message = second as ChatMessage
                val bindingAlert = third as AlertDialog
                val imageView = fourth as ImageView?
                when (item.id) {

                    // Deletion is handed to the view model as an async call, and the dialog closes
                    // without waiting for it to finish.
                    R.id.deleteMessage -> {
                        FirebaseAnalytics.getInstance(fragment.requireActivity()).logEvent("and_delete_msg", Bundle())
                        fragment.messagesViewModel.deleteMessageAsync(message)
                        bindingAlert.dismiss()
                    }

                    R.id.copyMessage -> {
                        FirebaseAnalytics.getInstance(fragment.requireActivity()).logEvent("and_copy_message", Bundle())
                        // The message text goes to the clipboard as a plain-text clip labelled
                        // "Copied Message", replacing the current primary clip.
                        val text = message.text
                        val clipboard = fragment.requireContext()
                            .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        val clip = ClipData.newPlainText("Copied Message", text)
                        clipboard.setPrimaryClip(clip)
                        Toast.makeText(fragment.requireContext(), "Message copied to clipboard", Toast.LENGTH_SHORT)
                            .show()
                        bindingAlert.dismiss()
                    }

                    // Saves the displayed bitmap as a JPEG in the shared Pictures location. This
                    // uses a file path below Android Q and a MediaStore insert from Q on.
                    R.id.saveImage -> {

                        FirebaseAnalytics.getInstance(fragment.requireActivity()).logEvent("and_save_img", Bundle())
                        val context = fragment.requireContext()
                        // Callers must pass an image view for this item; the assertion sits
                        // outside the try, so the catches below do not cover it.
                        val loadedView = imageView!!
                        // The name comes only from the message id, for example messageId 42 gives
                        // IMG_42.jpg. Saving the same message again is detected as a duplicate.
                        val filename = "IMG_${message.messageId}.jpg"

                        try {
                            // Each missing piece is raised as a specific exception type, and that
                            // type selects which toast the catches below show.
                            val drawable = loadedView.drawable
                                ?: throw NullPointerException("Image is not loaded or unavailable.")
                            val bitmapDrawable = drawable as? BitmapDrawable
                                ?: throw ClassCastException("Drawable is not a BitmapDrawable.")
                            val bitmap = bitmapDrawable.bitmap
                                ?: throw NullPointerException("Bitmap is null.")

                            var imageExists = false
                            // Before Q the file is written straight into the public Pictures
                            // directory; an existing file yields a null stream with imageExists
                            // set.
                            val outputStream: OutputStream? = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                val imagesDir = Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_PICTURES
                                ).toString()
                                val image = File(imagesDir, filename)
                                if (image.exists()) {
                                    imageExists = true
                                    null
                                } else {
                                    FileOutputStream(image)
                                }
                            } else {
                                // From Q on, duplicates are found by querying MediaStore for a row
                                // whose display name equals the filename.
                                val resolver = context.contentResolver
                                val collection =
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                                // Skip saving when an image with the same name is already in the gallery
                                resolver.query(
                                    collection,
                                    arrayOf(MediaStore.Images.Media.DISPLAY_NAME),
                                    "${MediaStore.Images.Media.DISPLAY_NAME} = ?",
                                    arrayOf(filename),
                                    null
                                )?.use { cursor ->
                                    if (cursor.moveToFirst()) {
                                        imageExists = true
                                    }
                                }

                                // A new row is inserted with the JPEG mime type under the Pictures
                                // relative path. If insert returns null, the stream stays null
                                // too.
                                if (!imageExists) {
                                    val contentValues = ContentValues().apply {
                                        put(MediaStore.Images.Media.DISPLAY_NAME, filename)
                                        put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                                        put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                                    }
                                    resolver.insert(collection, contentValues)?.let {
                                        resolver.openOutputStream(it)
                                    }
                                } else null
                            }
                            when {
                                // This is checked before the null-stream case, because a duplicate
                                // also leaves the stream null and must not count as a failure.
                                imageExists -> {
                                    Toast.makeText(context, "Image already exists in gallery", Toast.LENGTH_SHORT).show()
                                }

                                outputStream != null -> {
                                    outputStream.use {
                                        // Quality 100 is the highest JPEG setting; use closes the
                                        // stream after writing, whether compress succeeds or
                                        // throws.
                                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
                                        Toast.makeText(context, "Image saved to gallery", Toast.LENGTH_SHORT).show()
                                    }
                                }

                                else -> {
                                    // Reached when insert or openOutputStream gave no stream; the
                                    // IOException catch below turns this into the failure toast.
                                    throw IOException("Failed to save image")
                                }
                            }
                        } catch (e: NullPointerException) {
                            // The message is the text set by the throw above, such as "Bitmap is
                            // null."
                            Toast.makeText(context, "Error: ${e.message}", Toast.LENGTH_SHORT).show()
                        } catch (e: ClassCastException) {
                            Toast.makeText(context, "Error: Image format is not supported", Toast.LENGTH_SHORT).show()
                        } catch (e: IOException) {
                            Toast.makeText(context, "Error: Failed to save image", Toast.LENGTH_SHORT).show()
                        } catch (e: Exception) {
                            // Catches whatever else the storage calls throw, for example
                            // SecurityException, so the dialog is still dismissed.
                            Toast.makeText(context, "Unexpected error: ${e.localizedMessage}", Toast.LENGTH_SHORT).show()
                        }
                        // Runs after every outcome, because all exceptions from the try are caught
                        // above.
                        bindingAlert.dismiss()
                    }

                    R.id.shareImage -> {

                        FirebaseAnalytics.getInstance(fragment.requireActivity()).logEvent("and_share_img", Bundle())
                        // The same precondition as saving applies: an image view must be supplied
                        // for this item.
                        val loadedView = imageView!!

                        try {
                            val drawable = loadedView.drawable
                                ?: throw NullPointerException("Image not loaded yet!")
                            val bitmapDrawable = drawable as? BitmapDrawable
                                ?: throw ClassCastException("Drawable is not a BitmapDrawable")
                            // A null bitmap throws a NullPointerException without a message here,
                            // so the toast shows "Error: null".
                            val bitmap = bitmapDrawable.bitmap!!
                            // The fragment stores the bitmap in its cache and returns a uri for
                            // it; null switches to sharing the media URL as text instead.
                            val uri = fragment.saveBitmapToCache(bitmap)
                            if (uri != null) {
                                val shareIntent = Intent(Intent.ACTION_SEND)
                                val chooserIntent = Intent.createChooser(shareIntent, "Share Via")
                                shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
                                shareIntent.type = "image/*"
                                // Read and write access is granted to every activity that resolves
                                // the share intent, so the app the user picks can open the cached uri.
                                val resInfoList = fragment.requireActivity().packageManager.queryIntentActivities(
                                    shareIntent,
                                    PackageManager.MATCH_DEFAULT_ONLY
                                )
                                for (resolveInfo in resInfoList) {
                                    val packageName = resolveInfo.activityInfo.packageName
                                    fragment.requireActivity().grantUriPermission(
                                        packageName,
                                        uri,
                                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
                                    )
                                }
                                // Started from the activity, after every matching package has been
                                // granted access to the uri.
                                fragment.requireActivity().startActivity(chooserIntent)
                            } else {
                                // Fallback when caching failed: the remote media URL is shared as
                                // plain text rather than the image itself.
                                val sendIntent = Intent().apply {
                                    action = Intent.ACTION_SEND
                                    putExtra(Intent.EXTRA_TEXT, message.mediaUrl)
                                    type = "text/plain"
                                }
                                val shareIntent = Intent.createChooser(sendIntent, "Share Message")
                                fragment.startActivity(shareIntent)
                            }
                        } catch (e: NullPointerException) {
                            Toast.makeText(fragment.requireContext(), "Error: ${e.message}", Toast.LENGTH_SHORT).show()
                        } catch (e: ClassCastException) {
                            Toast.makeText(fragment.requireContext(), "Unable to share this image format!", Toast.LENGTH_SHORT)
                                .show()
                        } catch (e: Exception) {
                            Toast.makeText(
                                fragment.requireContext(),
                                "Something went wrong: ${e.localizedMessage}",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        // Dismissed after success and after every caught failure alike.
                        bindingAlert.dismiss()
                    }

                    // Forwarding is a plain-text share of the message text through the system
                    // chooser; nothing is sent inside the app.
                    R.id.forwardMessage -> {

                        FirebaseAnalytics.getInstance(fragment.requireActivity()).logEvent("and_share_message", Bundle())
                        val shareIntent = Intent().apply {
                            action = Intent.ACTION_SEND
                            type = "text/plain"
                            putExtra(Intent.EXTRA_TEXT, message.text)
                        }
                        fragment.startActivity(Intent.createChooser(shareIntent, "Share Message"))
                        bindingAlert.dismiss()
                    }
                }
                // Function1 must return a value, so Unit is returned once the chosen action has
                // run.
                return Unit
            }
        }
        return Unit
    }
}
