package com.quadevan.app.presentation.fragments.eSim.fragments

import android.graphics.Bitmap
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment

/** Full-screen view of the eSIM QR code with its title and activation code; a tap closes it. */
class DialogActivity(
    private val code: CharSequence,
    private val qrCode: Bitmap,
    private val title: String,
) : DialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(TextView(context).apply { text = title; gravity = Gravity.CENTER })
            addView(ImageView(context).apply { setImageBitmap(qrCode); adjustViewBounds = true })
            addView(TextView(context).apply { text = code; gravity = Gravity.CENTER })
            setOnClickListener { dismiss() }
        }
}
