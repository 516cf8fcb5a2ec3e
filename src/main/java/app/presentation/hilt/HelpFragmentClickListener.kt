package app.presentation.hilt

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
 * One listener type serves every help action; actionIndex selects the behaviour, and any index
 * above 7 shows the last info dialog.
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
                val descriptions = arrayOfNulls<String>(7)
                val howtouseImages = arrayOf(2131231067, 2131231064, 2131231062, 2131231065, 2131231066, 2131231063, 2131231061)
                val mFirebaseAnalytics = FirebaseAnalytics.getInstance(fragment.requireActivity())
                val bundle = Bundle()
                // The event is logged with an empty bundle before the sheet is built.
                mFirebaseAnalytics.logEvent("and_how_to_use", bundle)

                // Populate titles & descriptions from string resources
                labels[0] = fragment.getString(2132017447)
                labels[1] = fragment.getString(2132017448)
                labels[2] = fragment.getString(2132017431)
                labels[3] = fragment.getString(2132017449)
                labels[4] = fragment.getString(2132017450)
                labels[5] = fragment.getString(2132017451)
                labels[6] = fragment.getString(2132017452)

                descriptions[0] = fragment.getString(2132017437)
                descriptions[1] = fragment.getString(2132017438)
                descriptions[2] = fragment.getString(2132017439)
                descriptions[3] = fragment.getString(2132017440)
                descriptions[4] = fragment.getString(2132017441)
                descriptions[5] = fragment.getString(2132017442)
                descriptions[6] = fragment.getString(2132017443)

                // Inflated with a null parent, so the sheet takes its layout parameters when it
                // sets this view as content.
                val dialog = BottomSheetDialog(fragment.requireActivity(), 2132082699)
                val view = fragment.layoutInflater.inflate(2131558442, null)
                val recyclerView = view.findViewById<RecyclerView>(2131362901)

                // Set adapter with titles, descriptions, and images
                val adapter = HowToUseAdapter(labels, descriptions, howtouseImages)
                recyclerView.adapter = adapter
                // Horizontal paging; the snap helper below settles on one card at a time.
                recyclerView.layoutManager = LinearLayoutManager(fragment.requireContext(), LinearLayoutManager.HORIZONTAL, false)

                val decoration = ColorItemDecoration()
                val colorSelected = ContextCompat.getColor(fragment.requireContext(), 2131100569)
                val colorUnselected = ContextCompat.getColor(fragment.requireContext(), 2131100571)
                decoration.firstColor = colorSelected
                decoration.secondColor = colorUnselected
                recyclerView.addItemDecoration(decoration)

                val snapHelper = LinearSnapHelper()
                snapHelper.attachToRecyclerView(recyclerView)

                // Shared mutable index: the scroll tracker writes it and the button listener reads
                // it, so both must get this same instance.
                val currentIndex = Ref.IntRef()

                // Track scroll behavior
                recyclerView.addOnScrollListener(HowToUseScrollTracker(adapter, currentIndex))

                // Card click → scroll using the tracked index
                val gotItButton = view.findViewById<CardView>(2131362265)
                // The button reads the tracked index against the label count to decide where to
                // scroll next.
                gotItButton.setOnClickListener(
                    TabScrollClickListener(currentIndex, labels.requireNoNulls(), recyclerView, 2)
                )

                // Content is set only after the list is fully wired, then shown.
                dialog.setContentView(view)
                dialog.show()
            }
            2 -> {
                // → How to Block
                val mFirebaseAnalytics = FirebaseAnalytics.getInstance(fragment.requireActivity())
                val bundle = Bundle()
                mFirebaseAnalytics.logEvent("and_how_to_block", bundle)
                val str = fragment.getString(2132017436)
                val str2 = fragment.getString(2132017435)
                fragment.showDialog(str,str2)
            }
            3 -> {
                // → Image guide with titles

                val labels2 = arrayOfNulls<String>(4)
                val howToUseSimImages = arrayOf(2131231079, 2131231080, 2131231081, 2131231082)
                labels2[0] = fragment.getString(2132017456)
                labels2[1] = fragment.getString(2132017457)
                labels2[2] = fragment.getString(2132017458)
                labels2[3] = fragment.getString(2132017459)

                val dialog2 = BottomSheetDialog(fragment.requireActivity(), 2132082699)
                val view2 = fragment.layoutInflater.inflate(2131558441, null)
                val simRecyclerView = view2.findViewById<RecyclerView>(2131362902)

                val simAdapter = ImageListAdapter(labels2.requireNoNulls(), howToUseSimImages)
                simRecyclerView.adapter = simAdapter
                simRecyclerView.layoutManager = LinearLayoutManager(fragment.requireContext(), LinearLayoutManager.HORIZONTAL, false)

                val simDecoration = ColorItemDecoration()
                val simSelectedColor = ContextCompat.getColor(fragment.requireContext(), 2131100569)
                val simInactiveColor = ContextCompat.getColor(fragment.requireContext(), 2131100571)
                simDecoration.firstColor = simSelectedColor
                simDecoration.secondColor = simInactiveColor
                simRecyclerView.addItemDecoration(simDecoration)

                val simSnapHelper = LinearSnapHelper()
                simSnapHelper.attachToRecyclerView(simRecyclerView)

                // Separate index from the other sheet; this one is shared between the tracker and
                // the button listener.
                val currentSimIndex = Ref.IntRef()

                simRecyclerView.addOnScrollListener(ImageListScrollTracker(simAdapter, currentSimIndex))

                // Same click behaviour as the other sheet but with a different final argument, 1
                // instead of 2.
                val tabClicker = TabScrollClickListener(currentSimIndex, labels2.requireNoNulls(), simRecyclerView, 1)
                val gotItSimBtn = view2.findViewById<CardView>(2131362264)
                gotItSimBtn.setOnClickListener(tabClicker)

                dialog2.setContentView(view2)
                dialog2.show()
            }
            4 -> {
                // → Navigate to another destination
                fragment.findNavController().navigate(2131361882)
            }
            5 -> {
                // → Info dialog
                val str3 = fragment.getString(2132017453)
                val str4 = fragment.getString(2132017454)
                fragment.showDialog(str3,str4)
            }
            6 -> {
                // → Info dialog
                val str5 = fragment.getString(2132017672)
                val str6 = fragment.getString(2132017673)
                fragment.showDialog(str5,str6)
            }
            7 -> {
                // → Info dialog
                val str7 = fragment.getString(2132017320)
                val str8 = fragment.getString(2132017321)
                fragment.showDialog(str7,str8)
            }
            else -> {
                // → Info dialog
                val str9 = fragment.getString(2132017343)
                val str10 = fragment.getString(2132017344)
                fragment.showDialog(str9,str10)
            }
        }
    }
}
