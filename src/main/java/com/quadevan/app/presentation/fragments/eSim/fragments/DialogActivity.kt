package com.quadevan.app.presentation.fragments.eSim.fragments

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import java.io.ByteArrayOutputStream

/**
 * Full-screen view of the eSIM QR code with its title and activation code; a tap closes it. What it
 * shows is kept in its arguments (the QR code as PNG), so the system can re-create it.
 */
class DialogActivity() : DialogFragment() {
    constructor(code: CharSequence, qrCode: Bitmap, title: String) : this() {
        val png = ByteArrayOutputStream().also { qrCode.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        arguments = bundleOf("code" to code, "qrCode" to png, "title" to title)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = requireArguments()
        val png = args.getByteArray("qrCode")!!
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(TextView(context).apply { text = args.getString("title"); gravity = Gravity.CENTER })
            addView(ImageView(context).apply { setImageBitmap(BitmapFactory.decodeByteArray(png, 0, png.size)); adjustViewBounds = true })
            addView(TextView(context).apply { text = args.getCharSequence("code"); gravity = Gravity.CENTER })
            setOnClickListener { dismiss() }
        }
    }
}
