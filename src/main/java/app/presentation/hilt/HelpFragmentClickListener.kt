/*
 * Handles clicks on help entries, picking one action by the actionIndex fixed at construction.
 * Index 0 navigates up and 4 navigates to another destination; 2, 5, 6, 7 and any other value show
 * a title and message through the fragment's showDialog. Indexes 1 and 3 build a horizontal,
 * snapping carousel inside a BottomSheetDialog. In that carousel a scroll tracker writes the fully
 * visible position into a shared Ref.IntRef, which the sheet's button listener reads. Each such
 * click inflates a fresh sheet, so no carousel state carries over between clicks.
 */
package app.presentation.hilt

import com.quadevan.app.R
import android.os.Bundle
import android.view.View
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.analytics.FirebaseAnalytics
import com.quadevan.app.presentation.fragments.userProfile.fragments.HelpFragment
import adapter.ImageListAdapter
import adapters.HowToUseAdapter
import app.esim.activation.TabScrollClickListener
import kotlin.jvm.internal.Ref
import decoration.ColorItemDecoration

/**
 * actionIndex is checked on every click; any value not matched below, including negatives, shows
 * the help_info8 dialog.
 */
class HelpFragmentClickListener(val fragment: HelpFragment, val actionIndex: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (actionIndex) {
            0 -> {
                // → Navigate Up
                fragment.findNavController().navigateUp()
            }
            1 -> {
                // → How to Use

                val labels = arrayOfNulls<String>(7)
                // Both arrays start out nullable and are filled slot by slot below; they and
                // howtouseImages are all sized seven, so changing the step count means updating
                // all three together.
                val descriptions = arrayOfNulls<String>(7)
                val howtouseImages = arrayOf(R.drawable.how_to_use_1, R.drawable.how_to_use_2, R.drawable.how_to_use_3, R.drawable.how_to_use_4, R.drawable.how_to_use_5, R.drawable.how_to_use_6, R.drawable.how_to_use_7)
                // The analytics event is logged with an empty Bundle on every tap, before the
                // sheet is built or shown.
                val mFirebaseAnalytics = FirebaseAnalytics.getInstance(fragment.requireActivity())
                val bundle = Bundle()
                mFirebaseAnalytics.logEvent("and_how_to_use", bundle)

                // Populate titles & descriptions from string resources
                labels[0] = fragment.getString(R.string.how_to_use_title_1)
                labels[1] = fragment.getString(R.string.how_to_use_title_2)
                labels[2] = fragment.getString(R.string.how_to_use_title_3)
                labels[3] = fragment.getString(R.string.how_to_use_title_4)
                labels[4] = fragment.getString(R.string.how_to_use_title_5)
                labels[5] = fragment.getString(R.string.how_to_use_title_6)
                labels[6] = fragment.getString(R.string.how_to_use_title_7)

                descriptions[0] = fragment.getString(R.string.how_to_use_description_1)
                descriptions[1] = fragment.getString(R.string.how_to_use_description_2)
                descriptions[2] = fragment.getString(R.string.how_to_use_description_3)
                descriptions[3] = fragment.getString(R.string.how_to_use_description_4)
                descriptions[4] = fragment.getString(R.string.how_to_use_description_5)
                descriptions[5] = fragment.getString(R.string.how_to_use_description_6)
                descriptions[6] = fragment.getString(R.string.how_to_use_description_7)

                // The layout is inflated with no parent because it is handed to the dialog through
                // setContentView below.
                val dialog = BottomSheetDialog(fragment.requireActivity(), R.style.AppBottomSheetDialogTheme)
                val view = fragment.layoutInflater.inflate(R.layout.bottom_sheet_how_to_use, null)
                val recyclerView = view.findViewById<RecyclerView>(R.id.howToUseRecyclerView)

                // Set adapter with titles, descriptions, and images
                val adapter = HowToUseAdapter(labels, descriptions, howtouseImages)
                recyclerView.adapter = adapter
                // HowToUseScrollTracker casts the layout manager to LinearLayoutManager, so this
                // type must not be swapped for another.
                recyclerView.layoutManager = LinearLayoutManager(fragment.requireContext(), LinearLayoutManager.HORIZONTAL, false)

                // ColorItemDecoration receives the active step colour as firstColor and the
                // inactive one as secondColor.
                val decoration = ColorItemDecoration()
                val colorSelected = ContextCompat.getColor(fragment.requireContext(), R.color.step_indicator_active)
                val colorUnselected = ContextCompat.getColor(fragment.requireContext(), R.color.step_indicator_inactive)
                decoration.firstColor = colorSelected
                decoration.secondColor = colorUnselected
                recyclerView.addItemDecoration(decoration)

                // LinearSnapHelper makes the list settle on an item after a drag or fling instead
                // of stopping between items.
                val snapHelper = LinearSnapHelper()
                snapHelper.attachToRecyclerView(recyclerView)

                // Shared mutable index that starts at 0: HowToUseScrollTracker writes it while
                // scrolling and TabScrollClickListener reads it on button taps, so both must
                // receive this same instance.
                val currentIndex = Ref.IntRef()

                // Track scroll behavior
                recyclerView.addOnScrollListener(HowToUseScrollTracker(adapter, currentIndex))

                // Card click → scroll using the tracked index
                val gotItButton = view.findViewById<CardView>(R.id.howToUseGotItButton)
                // requireNoNulls throws IllegalArgumentException if any of the seven label slots
                // is still null, so every label must be assigned before this point.
                gotItButton.setOnClickListener(
                    TabScrollClickListener(currentIndex, labels.requireNoNulls(), recyclerView, 2)
                )

                // Content is attached before show() so that the sheet opens with the carousel in
                // place.
                dialog.setContentView(view)
                dialog.show()
            }
            2 -> {
                // → How to Block
                val mFirebaseAnalytics = FirebaseAnalytics.getInstance(fragment.requireActivity())
                val bundle = Bundle()
                mFirebaseAnalytics.logEvent("and_how_to_block", bundle)
                val howToBlockTitle = fragment.getString(R.string.how_to_block_title)
                val howToBlockMessage = fragment.getString(R.string.how_to_block_message)
                fragment.showDialog(howToBlockTitle,howToBlockMessage)
            }
            // Same carousel setup as index 1, but with four labels and images through
            // ImageListAdapter, no descriptions and no analytics event.
            3 -> {
                // → Image guide with titles

                val simGuideLabels = arrayOfNulls<String>(4)
                val howToUseSimImages = arrayOf(R.drawable.sim_guide_1, R.drawable.sim_guide_2, R.drawable.sim_guide_3, R.drawable.sim_guide_4)
                simGuideLabels[0] = fragment.getString(R.string.sim_guide_label_1)
                simGuideLabels[1] = fragment.getString(R.string.sim_guide_label_2)
                simGuideLabels[2] = fragment.getString(R.string.sim_guide_label_3)
                simGuideLabels[3] = fragment.getString(R.string.sim_guide_label_4)

                val simGuideDialog = BottomSheetDialog(fragment.requireActivity(), R.style.AppBottomSheetDialogTheme)
                val simGuideView = fragment.layoutInflater.inflate(R.layout.bottom_sheet_sim_guide, null)
                val simRecyclerView = simGuideView.findViewById<RecyclerView>(R.id.simGuideRecyclerView)

                // requireNoNulls throws if any of the four slots is still null; all four are
                // filled just above.
                val simAdapter = ImageListAdapter(simGuideLabels.requireNoNulls(), howToUseSimImages)
                simRecyclerView.adapter = simAdapter
                simRecyclerView.layoutManager = LinearLayoutManager(fragment.requireContext(), LinearLayoutManager.HORIZONTAL, false)

                val simDecoration = ColorItemDecoration()
                val simSelectedColor = ContextCompat.getColor(fragment.requireContext(), R.color.step_indicator_active)
                val simInactiveColor = ContextCompat.getColor(fragment.requireContext(), R.color.step_indicator_inactive)
                simDecoration.firstColor = simSelectedColor
                simDecoration.secondColor = simInactiveColor
                simRecyclerView.addItemDecoration(simDecoration)

                val simSnapHelper = LinearSnapHelper()
                simSnapHelper.attachToRecyclerView(simRecyclerView)

                // Starts at 0; ImageListScrollTracker writes the fully visible position here and
                // TabScrollClickListener reads it, so both must take this same object.
                val currentSimIndex = Ref.IntRef()

                simRecyclerView.addOnScrollListener(ImageListScrollTracker(simAdapter, currentSimIndex))

                val tabClicker = TabScrollClickListener(currentSimIndex, simGuideLabels.requireNoNulls(), simRecyclerView, 1)
                val gotItSimBtn = simGuideView.findViewById<CardView>(R.id.simGuideGotItButton)
                gotItSimBtn.setOnClickListener(tabClicker)

                simGuideDialog.setContentView(simGuideView)
                simGuideDialog.show()
            }
            // Uses an action of the navigation graph; navigate throws if the current destination
            // has no such action.
            4 -> {
                // → Navigate to another destination
                fragment.findNavController().navigate(R.id.action_helpFragment_to_destination)
            }
            5 -> {
                // → Info dialog
                val voicemailTitle = fragment.getString(R.string.help_info5_title)
                val voicemailMessage = fragment.getString(R.string.help_info5_message)
                fragment.showDialog(voicemailTitle,voicemailMessage)
            }
            6 -> {
                // → Info dialog
                val messagingTitle = fragment.getString(R.string.help_info6_title)
                val messagingMessage = fragment.getString(R.string.help_info6_message)
                fragment.showDialog(messagingTitle,messagingMessage)
            }
            7 -> {
                // → Info dialog
                val creditsTitle = fragment.getString(R.string.help_info7_title)
                val creditsMessage = fragment.getString(R.string.help_info7_message)
                fragment.showDialog(creditsTitle,creditsMessage)
            }
            else -> {
                // → Info dialog
                val supportTitle = fragment.getString(R.string.help_info8_title)
                // Reached for index 8 and for any value outside 0 to 7.
                val supportMessage = fragment.getString(R.string.help_info8_message)
                fragment.showDialog(supportTitle,supportMessage)
            }
        }
    }
}
