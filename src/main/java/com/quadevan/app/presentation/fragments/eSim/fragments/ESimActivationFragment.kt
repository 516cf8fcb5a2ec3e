/*
 * Fetches eSIM activation data through a shared view model and shows it as a QR image and an
 * activation code, with expandable cards and a paged list of activation methods. The eSimState
 * observer drives the screen: Loading installs the card and pager listeners, checks mobile data
 * and starts the fetch; Success stores the QR text and rebuilds the pager so the bitmap is drawn;
 * Error shows the message with a retry or settings dialog. Two activity-result launchers link out
 * of the app: settingsLauncher fetches again when the user returns from wireless settings with
 * mobile data on, and installLauncher opens the system eSIM manager through continueInstallation.
 * The stroke widths and colours computed in onViewCreated are shared by both expandable cards and
 * the companion animators, so they must be set before any card is clicked.
 */
package com.quadevan.app.presentation.fragments.eSim.fragments

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.graphics.createBitmap
import androidx.core.graphics.drawable.toBitmap
import androidx.core.graphics.set
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import app.esim.activation.ChildScaleScrollListener
import app.esim.activation.Hilt_ESimActivationFragment
import app.ui.activation.ActivationMethodAdapter
import databinding.FragmentEsimActivationBinding
import app.billing.AppUtils
import app.esim.activation.ActivityResultDispatcher
import app.esim.activation.ESimActionClickListener
import app.esim.viewmodel.ESimViewModel
import app.esim.viewmodel.eSIMState
import android.app.AlertDialog
import android.telephony.euicc.EuiccManager
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.card.MaterialCardView
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.quadevan.app.R
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ESimActivationFragment : Hilt_ESimActivationFragment() {

    /**
     * Scoped to the host activity, so every fragment of that activity that uses activityViewModels
     * shares this ESimViewModel and its eSimState.
     */
    private val viewModel: ESimViewModel by activityViewModels()
    /**
     * Null until a Success state arrives; setupPager only encodes a QR bitmap when this is set, so
     * the call from the Loading branch leaves summaryRow's image as it was.
     */
    var qrData: String? = null
    /**
     * Assigned in onCreateView, before any listener or observer in this class reads it.
     */
    lateinit var binding: FragmentEsimActivationBinding
    /**
     * Pixel stroke widths for the expandable cards; they stay 0 until onViewCreated fills them in.
     */
    var strokeWidthThin = 0
    var strokeWidthThick = 0
    /**
     * Resolved colour ints, not resource ids, used as the start and end points of the stroke
     * colour animation.
     */
    var activeColor = 0
    var inactiveColor = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentEsimActivationBinding.inflate(inflater, container, false)
        AppUtils.disableTouch(binding.root)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bound to viewLifecycleOwner, so the callback is removed with this view and a re-created
        // view registers one fresh callback.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner
        ) {
            findNavController().popBackStack()
        }

        binding.titleText.setOnClickListener {
            requireActivity().supportFragmentManager.popBackStack()
        }
        // Copy the activation code or save the QR image; both then open the eSIM settings.
        view.findViewById<View>(R.id.copyCodeButton).setOnClickListener(ESimActionClickListener(this, 1))
        view.findViewById<View>(R.id.saveQrButton).setOnClickListener(ESimActionClickListener(this, 2))

        binding.headerCard.isEnabled = false
        binding.contentContainer.isEnabled = false

        // Example: at density 3.0 the thin stroke is (0.4 * 3).toInt() = 1 px and the thick one 6
        // px; at density 1.0 the thin stroke truncates to 0 px.
        val density = requireContext().resources.displayMetrics.density
        strokeWidthThin = (0.4f * density).toInt()
        strokeWidthThick = (2f * density).toInt()
        activeColor = ContextCompat.getColor(requireContext(), R.color.primary)
        inactiveColor = ContextCompat.getColor(requireContext(), R.color.border)

        // The observer is bound to the view's lifecycle, so it stops receiving states once the
        // view is destroyed.
        viewModel.eSimState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is eSIMState.Loading -> {
                    // Installed before the network check so the card and pager listeners exist
                    // even when this branch returns early.
                    setupButtons()
                    setupPager()
                    // When mobile data is off, the observer asks for it and returns before the
                    // loading visuals below are applied; the Settings action fetches on return.
                    if (viewModel.isMobileNetworkEnabled(requireContext())) {
                        viewModel.fetchESIMCredentials()
                    } else {
                        showMobileNetworkRequired()
                        return@observe
                    }
                    binding.contentContainer.setBackgroundColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.ic_launcher_background
                        )
                    )
                    binding.titleText.setTextColor(
                        Color.WHITE
                    )
                    binding.loadingIndicator.visibility = View.VISIBLE
                    binding.thumbnailImage.visibility = View.GONE
                    binding.summaryRow.visibility = View.GONE
                }

                is eSIMState.Success -> {
                    binding.detailLayout.visibility = View.GONE
                    binding.loadingIndicator.visibility = View.GONE
                    binding.thumbnailImage.visibility = View.GONE
                    binding.summaryRow.visibility = View.VISIBLE

                    // The activation code encoded in the QR code is the LPA string, which joins the
                    // SM-DP+ address and the matching ID with '$', e.g. "LPA:1$smdp.example$ABC".
                    qrData = state.data.textQrCode
                    binding.detailRow.text = "Activation code: ${state.data.matchingId}"
                    // Called after qrData is set so the QR bitmap is encoded now; it also rebuilds
                    // the dots and adds one more scroll listener to progressIndicator.
                    setupPager()
                }

                is eSIMState.Error -> {
                    binding.loadingIndicator.visibility = View.GONE
                    binding.thumbnailImage.visibility = View.VISIBLE
                    binding.summaryRow.visibility = View.GONE

                    binding.detailRow.text = state.message
                    binding.detailLayout.visibility = View.VISIBLE
                    // setOnClickListener makes a view clickable again, so a later setupButtons
                    // call restores clicks on footerCard.
                    binding.footerCard.isClickable = false
                    // Positive opens the mobile network settings, negative retries; backing out
                    // of the dialog leaves the screen.
                    AlertDialog.Builder(requireContext())
                        .setTitle(state.message)
                        .setPositiveButton("Don't have mobile network?") { _, _ -> openMobileNetworkSettings() }
                        .setNegativeButton("Retry") { _, _ ->
                            if (viewModel.isMobileNetworkEnabled(requireContext())) {
                                viewModel.fetchESIMCredentials()
                            } else {
                                showSnackbar("Mobile Network Is Required To Generate ESIM")
                            }
                        }
                        .setOnCancelListener {
                            // Posted so the navigation runs after the dialog's cancel callback has
                            // returned rather than inside it.
                            view.post {
                                findNavController().popBackStack()
                            }
                        }
                        .show()
                }

                else -> Unit
            }
        }
    }

    /**
     * Registered during construction, as registerForActivityResult requires before the fragment
     * starts; the callback ignores the result code and only re-checks mobile data.
     */
    private val settingsLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            if (viewModel.isMobileNetworkEnabled(requireContext())) {
                viewModel.fetchESIMCredentials()
            } else {
                showMobileNetworkRequired()
            }
        }

    /** The eSIM settings, where the copied or saved code is entered; coming back leaves the screen. */
    private val installLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ActivityResultDispatcher(this, 0)::onActivityResult,
    )

    /**
     * If no activity handles ACTION_MANAGE_EMBEDDED_SUBSCRIPTIONS, launch throws
     * ActivityNotFoundException and only a toast is shown, so installLauncher's callback does not
     * run.
     */
    fun continueInstallation() {
        try {
            installLauncher.launch(Intent(EuiccManager.ACTION_MANAGE_EMBEDDED_SUBSCRIPTIONS))
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(requireContext(), "Could not open eSIM settings.", Toast.LENGTH_LONG).show()
        }
    }

    private fun showSnackbar(message: String) = Snackbar.make(binding.root, message, Snackbar.LENGTH_LONG).show()

    /** Shown until the screen's view goes, since its action launches this fragment's settingsLauncher. */
    private var networkSnackbar: Snackbar? = null

    /**
     * Indefinite, so it stays until its action is used or onDestroyView dismisses it; only the
     * most recent snackbar is kept in networkSnackbar.
     */
    private fun showMobileNetworkRequired() {
        networkSnackbar = Snackbar.make(binding.root, "Mobile Network Is Required To Generate ESIM", Snackbar.LENGTH_INDEFINITE)
            .setAction("Settings") { openMobileNetworkSettings() }
            .also { it.show() }
    }

    /**
     * Dismissed before super so the Settings action cannot launch settingsLauncher once the view
     * is gone.
     */
    override fun onDestroyView() {
        networkSnackbar?.dismiss()
        super.onDestroyView()
    }

    /**
     * The wireless settings result comes back to settingsLauncher, which decides between fetching
     * and asking for mobile data again.
     */
    private fun openMobileNetworkSettings() {
        try {
            val intent = Intent(Settings.ACTION_WIRELESS_SETTINGS)
            settingsLauncher.launch(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(requireContext(), "Could not open mobile network settings.", Toast.LENGTH_LONG).show()
        }
    }


    /**
     * isExpanded lives in the listener's closure, so each call starts in the collapsed state even
     * if the footer card is still showing expanded.
     */
    fun setupButtons() {
        var isExpanded = false

        binding.footerCard.setOnClickListener {

            if (!isExpanded) {
                binding.footerRow.animate()
                    .rotation(90f)
                    .setDuration(200L)
                    .start()

                binding.detailRow.visibility = View.GONE


                // Ends visible at alpha 1, undoing the alpha 0 that a previous collapse animation
                // left behind.
                binding.detailLayout.apply {
                    visibility = View.GONE
                    alpha = 0f
                    alpha = 1f
                    visibility = View.VISIBLE
                }

                // Highlight the card border while its details are shown
                animateCardColor(binding.footerCard, inactiveColor, activeColor)
                animateCardIntValue(binding.footerCard, strokeWidthThin, strokeWidthThick)

                isExpanded = true

            } else {

                binding.footerRow.animate()
                    .rotation(0f)
                    .setDuration(200L)
                    .start()


                // Fades out over 200 ms and only then sets GONE, so the layout does not jump
                // before the fade ends.
                binding.detailLayout.animate().alpha(0f).setDuration(200L).withEndAction {
                    binding.detailLayout.visibility = View.GONE
                }.start()

                animateCardColor(binding.footerCard, activeColor, inactiveColor)
                animateCardIntValue(binding.footerCard, strokeWidthThick, strokeWidthThin)

                isExpanded = false
            }
        }
        // The Error branch shows thumbnailImage and the Loading and Success branches hide it, so
        // the dialog opens only outside the error view.
        binding.contentContainer.setOnClickListener {
            if (binding.thumbnailImage.isVisible) {
                return@setOnClickListener
            }
            // The image in summaryRow is drawn to a 512 by 512 px bitmap and passed with the code
            // text and the title to DialogActivity.
            DialogActivity(
                binding.detailRow.text,
                binding.summaryRow.drawable.toBitmap(512, 512),
                binding.titleText.text.toString()
            ).apply {
                // The fragment's own manager: inside apply, parentFragmentManager would be the dialog's.
                show(this@ESimActivationFragment.parentFragmentManager, "DialogActivity")
            }
        }
    }

    /**
     * Each call replaces the side card listener, layout manager, snap helper, adapter and dots,
     * and encodes the QR image when qrData is set.
     */
    fun setupPager() {


        var isExpanded = false

        binding.sideCard.setOnClickListener {

            if (!isExpanded) {
                // loadingIndicator turns 90 degrees as the side card expands and back to 0 when it
                // collapses, over the same 200 ms as the footer arrow.
                binding.loadingIndicator.animate()
                    .rotation(90f)
                    .setDuration(200L)
                    .start()

                binding.thumbnailImage.visibility = View.GONE

                binding.sideDetailLayout.apply {
                    visibility = View.GONE
                    alpha = 0f
                    alpha = 1f
                    visibility = View.VISIBLE
                }

                // Highlight the card border while its details are shown
                animateCardColor(binding.sideCard, inactiveColor, activeColor)
                animateCardIntValue(binding.sideCard, strokeWidthThin, strokeWidthThick)

                isExpanded = true

            } else {
                binding.loadingIndicator.animate()
                    .rotation(0f)
                    .setDuration(200L)
                    .start()

                binding.sideDetailLayout.animate().alpha(0f).setDuration(200L).withEndAction {
                    binding.sideDetailLayout.visibility = View.GONE
                }.start()

                animateCardColor(binding.sideCard, activeColor, inactiveColor)
                animateCardIntValue(binding.sideCard, strokeWidthThick, strokeWidthThin)

                isExpanded = false
            }
        }


        // Horizontal list with one method per page; PagerSnapHelper settles scrolling on a single
        // item.
        val layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.progressIndicator.layoutManager = layoutManager

        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(binding.progressIndicator)

        // Clearing the fling listener the helper just installed lets the next setupPager call
        // attach a new PagerSnapHelper, which throws IllegalStateException while one is set; pages
        // then snap only when scrolling settles.
        binding.progressIndicator.onFlingListener = null
        val adapter = ActivationMethodAdapter(requireContext())
        binding.progressIndicator.adapter = adapter
        val itemCount = adapter.methods.size
        // Cleared first so repeated calls do not add a second row of dots.
        binding.extraCard.removeAllViews()
        for (i in 0..<itemCount) {
            val dotView = ImageView(requireContext())
            val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Raw pixels, not dp, so the spacing gets smaller on denser screens.
            layoutParams.setMargins(12, 0, 12, 0) // Small spacing between dots
            dotView.layoutParams = layoutParams

            // Default: All dots are regular
            dotView.setImageResource(R.drawable.ic_radio_unchecked)
            dotView.scaleX = 1.0f
            dotView.scaleY = 1.0f

            // The first dot starts checked and 1.5 times larger to match the first page shown.
            if (i == 0) {
                dotView.setImageResource(R.drawable.ic_radio_checked)
                dotView.scaleX = 1.5f
                dotView.scaleY = 1.5f
            }

            binding.extraCard.addView(dotView)
        }
        binding.progressIndicator.addOnScrollListener(
            ChildScaleScrollListener(
                layoutManager, this
            )
        )

        if (qrData != null) {
            // Level H lets a scanner recover about 30% of damaged modules, and MARGIN counts
            // quiet-zone modules, not pixels.
            val hints = HashMap<EncodeHintType, Any>().apply {
                put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H)
                put(EncodeHintType.CHARACTER_SET, "UTF-8")
                put(EncodeHintType.MARGIN, 2) // Controls border size
            }

            val width = 512
            val height = 512

            val bitmap: Bitmap
            try {
                val writer = QRCodeWriter()
                val bitMatrix: BitMatrix =
                    writer.encode(qrData, BarcodeFormat.QR_CODE, width, height, hints)

                // QRCodeWriter returns a larger matrix when the code needs more modules than 512
                // px allows, so the bitmap takes the matrix's own size.
                val width = bitMatrix.width
                val height = bitMatrix.height
                bitmap = createBitmap(width, height, Bitmap.Config.ARGB_8888)

                // Sets every pixel one at a time: 512 × 512 = 262,144 writes on the main thread,
                // black for set modules and white otherwise.
                for (x in 0..<width) {
                    for (y in 0..<height) {
                        bitmap[x, y] = if (bitMatrix.get(x, y)) Color.BLACK else Color.WHITE
                    }
                }
            } catch (e: Exception) {
                // The exception is logged and rethrown, so setImageBitmap is skipped and the error
                // leaves setupPager.
                Log.e("QRCodeGenerator", "Error generating QR code", e)
                throw e
            }
            binding.summaryRow.setImageBitmap(bitmap)
        }


        binding.headerCard.setOnClickListener {
            // Navigation goes through the activity's controller for R.id.fragment_container and is
            // skipped while mobile data is off.
            if (viewModel.isMobileNetworkEnabled(requireContext()).not()) {
                showSnackbar("The requested data could not be found.")
                return@setOnClickListener
            }
            requireActivity().findNavController(R.id.fragment_container).navigate(
                R.id.CoverageFragment
            )
        }
    }

    companion object {
        @JvmStatic
        fun animateCardColor(cardView: MaterialCardView, startColor: Int, endColor: Int) {
            // ArgbEvaluator blends each channel separately; halfway from 0xFF000000 to 0xFFFFFFFF
            // it yields about 0xFF7F7F7F.
            val colorAnim = ValueAnimator.ofObject(ArgbEvaluator(), startColor, endColor)
            colorAnim.setDuration(300)
            colorAnim.addUpdateListener { animation -> cardView.strokeColor = (animation.animatedValue as Int) }
            colorAnim.start()
        }

        @JvmStatic
        fun animateCardIntValue(cardView: MaterialCardView, startValue: Int, endValue: Int) {
            // Runs for 300 ms, longer than the 200 ms arrow rotation started by the same click;
            // with thin 1 and thick 6 px it steps through whole pixels 1 to 6.
            val widthAnim = ValueAnimator.ofInt(startValue, endValue)
            widthAnim.setDuration(300)
            widthAnim.addUpdateListener { animation -> cardView.strokeWidth = animation.animatedValue as Int }
            widthAnim.start()
        }
    }

}
