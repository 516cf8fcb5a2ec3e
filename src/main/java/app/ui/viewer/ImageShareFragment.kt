package app.ui.viewer

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.fragment.app.DialogFragment
import app.checks.EmptyArrays
import app.checks.Preconditions2
import app.dialer.ClickDispatcher
import app.imaging.ScaleStrategy
import app.imaging.ScaleTransformation
import app.newcountry.FragmentClickListener
import com.bumptech.glide.k
import com.github.chrisbanes.photoview.PhotoView

class ImageShareFragment : DialogFragment() {

  var imageUrl: String = ""

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // A missing argument leaves imageUrl empty rather than null.
    imageUrl = arguments?.getString("arg_image_url") ?: ""
    // The style has to be set here, before the dialog is created.
    setStyle(STYLE_NORMAL, R.style.FullscreenDialogTheme)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    // A transparent window means only the inflated layout's own background is drawn.
    dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
    return inflater.inflate(R.layout.activity_photo, container, false)
  }

  override fun onStart() {
    super.onStart()
    // Runs after super.onStart, once the dialog window exists, to stretch it to the full screen.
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

    val attachedContext = context
    // Fails fast when the fragment is not attached, before any Glide lookup.
    Preconditions2.checkNotNull(
      attachedContext,
      "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed)."
    )
    val retriever = com.bumptech.glide.b_2.a(attachedContext).e
    Preconditions2.checkNotNull(context, "You cannot start a load on a fragment before it is attached or after it is destroyed")
    val chars = EmptyArrays.CHARS
    val requestManager: com.bumptech.glide.m_2
    // On the main thread the load is bound to this fragment's lifecycle and child fragments, so it
    // follows the fragment being stopped or destroyed.
    if (Looper.myLooper() != Looper.getMainLooper()) {
      // Off the main thread the load is bound to the application context
      requestManager = retriever.retrieve(context!!.applicationContext)
    } else {
      if (activity != null) {
        retriever.activityTracker.track(activity)
      }
      val childFragmentManager = childFragmentManager
      val fragmentContext = context
      val appGlide = com.bumptech.glide.b_2.a(fragmentContext!!.applicationContext)
      val lifecycle = lifecycle
      val visible = isVisible
      requestManager = retriever.managerFactory.create(fragmentContext, appGlide, lifecycle, childFragmentManager, visible)
    }
    val url = imageUrl
    val managerContext = requestManager.b
    val glide = requestManager.a
    val request = k<Drawable>(glide, requestManager, Drawable::class.java, managerContext).A(url)
    (request.transform(ScaleStrategy.STANDARD, ScaleTransformation(), true) as k<*>).z(photoView)

    view.findViewById<CardView>(R.id.back_button).setOnClickListener(
      FragmentClickListener(this, 3)
    )
    view.findViewById<CardView>(R.id.share_button).setOnClickListener(
      ClickDispatcher(11, this, photoView)
    )

    // The tap listener gets both this fragment and its root view.
    photoView.setOnViewTapListener(ViewerTapListener(this, view))
  }
}
