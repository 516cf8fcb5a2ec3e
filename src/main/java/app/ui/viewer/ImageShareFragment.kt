/*
 * Shows one image full screen inside a dialog. onCreate reads the URL from the fragment arguments
 * and sets the style. onCreateView clears the window background and inflates the layout, and
 * onStart stretches the window over the whole screen. onViewCreated then loads the URL with Glide
 * into a zoomable PhotoView and wires the back, share and tap handlers.
 */
package app.ui.viewer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.fragment.app.DialogFragment
import app.dialer.ClickDispatcher
import app.newcountry.FragmentClickListener
import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.PhotoView

class ImageShareFragment : DialogFragment() {

  var imageUrl: String = ""

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // An absent argument leaves the URL as an empty string instead of null, so imageUrl is never
    // null.
    imageUrl = arguments?.getString("arg_image_url") ?: ""
    setStyle(STYLE_NORMAL, R.style.FullscreenDialogTheme)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
    return inflater.inflate(R.layout.activity_photo, container, false)
  }

  override fun onStart() {
    super.onStart()
    // The dialog's window is sized here rather than in onCreate, after the dialog has been built.
    dialog?.window?.apply {
      setLayout(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
      )
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    val photoView = view.findViewById<PhotoView>(R.id.photo_view)

    // The load follows this fragment's lifecycle.
    Glide.with(this).load(imageUrl).fitCenter().into(photoView)

    view.findViewById<CardView>(R.id.back_button).setOnClickListener(
      FragmentClickListener(this, 3)
    )
    // The share handler is given the PhotoView itself, so it can reach the image on screen.
    view.findViewById<CardView>(R.id.share_button).setOnClickListener(
      ClickDispatcher(11, this, photoView)
    )

    photoView.setOnViewTapListener(ViewerTapListener(this, view))
  }
}
