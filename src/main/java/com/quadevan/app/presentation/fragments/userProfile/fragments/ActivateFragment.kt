/*
 * Builds a fixed, vertical list of app categories for the activation screen and passes it to a
 * recycler adapter, along with each category's apps and their store links. All the work happens in
 * onViewCreated: it creates six categories, then six app lists keyed by category name, then the
 * adapter. Back presses and caption taps go to handler objects that receive this fragment plus an
 * integer code, so one handler type serves more than one action here. Nothing is fetched or
 * cached, and every list is rebuilt each time the view is created.
 */
package com.quadevan.app.presentation.fragments.userProfile.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.RecyclerListBinding
import categories.CategoryAdapter
import com.quadevan.app.R
import app.newcountry.FragmentClickListener
import app.ui.listmodels.ActivateCategory
import app.ui.listmodels.AppItem
import app.presentation.hilt.ActivateActionHandler
import app.billing.AppUtils

/**
 * Holds no state except the view binding; every list below is a local value inside onViewCreated.
 */
class ActivateFragment : Fragment(){
    /**
     * Assigned on every onCreateView call, and onViewCreated relies on it being set by then.
     */
    private lateinit var binding: RecyclerListBinding
    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View{
        // Inflates through the fragment's own layoutInflater and passes no parent, instead of
        // using the inflater and group handed to this method.
        binding = RecyclerListBinding.inflate(layoutInflater)
        AppUtils.disableTouch(binding.root)
        return binding.root
    }

    override fun onViewCreated(view: View, bundle: Bundle?){
        super.onViewCreated(view, bundle)

        // The callback is tied to viewLifecycleOwner, so it is removed when this view is destroyed
        // and added again with the next view. Here the handler gets code 0, while the adapter
        // below gets the same type with code 1.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressed = ActivateActionHandler(this, 0))
        binding.caption.setOnClickListener(FragmentClickListener(this, 9))

        // The list shows categories in this order. imageUrl is given a drawable resource id, not a
        // URL.
        val activateCategories = listOf(
            ActivateCategory(name = "Communications", imageUrl = R.drawable.icon_comm),
            ActivateCategory(name = "Social Media", imageUrl = R.drawable.icon_social),
            ActivateCategory(name = "Shopping", imageUrl = R.drawable.icon_shop),
            ActivateCategory(name = "Finance", imageUrl = R.drawable.icon_fin),
            ActivateCategory(name = "Dating", imageUrl = R.drawable.icon_date),
            ActivateCategory(name = "Travel", imageUrl = R.drawable.icon_trav),
        )

        // Each AppItem pairs a display name with a store listing URL. The lists differ in length
        // (five entries in the first four, four in the last two), so nothing should assume a fixed
        // size per category.
        val messagingApps = listOf(
            AppItem("WhatsApp", "https://play.google.com/store/apps/details?id=com.whatsapp"),
            AppItem("Telegram", "https://play.google.com/store/apps/details?id=org.telegram.messenger"),
            AppItem("Signal", "https://play.google.com/store/apps/details?id=org.thoughtcrime.securesms"),
            AppItem("Snapchat", "https://play.google.com/store/apps/details?id=com.snapchat.android"),
            AppItem("Gmail", "https://play.google.com/store/apps/details?id=com.google.android.gm")
        )

        val socialMediaApps = listOf(
            AppItem("Facebook", "https://play.google.com/store/apps/details?id=com.facebook.katana"),
            AppItem("Instagram", "https://play.google.com/store/apps/details?id=com.instagram.android"),
            AppItem("X", "https://play.google.com/store/apps/details?id=com.twitter.android"),
            AppItem("TikTok", "https://play.google.com/store/apps/details?id=com.zhiliaoapp.musically"),
            AppItem("LinkedIn", "https://play.google.com/store/apps/details?id=com.linkedin.android")
        )

        val shoppingApps = listOf(
            AppItem("Amazon", "https://play.google.com/store/apps/details?id=com.amazon.mShop.android.shopping"),
            AppItem("Walmart", "https://play.google.com/store/apps/details?id=com.walmart.android"),
            AppItem("Target", "https://play.google.com/store/apps/details?id=com.target.ui"),
            AppItem("AliExpress", "https://play.google.com/store/apps/details?id=com.alibaba.aliexpresshd"),
            AppItem("Temu", "https://play.google.com/store/apps/details?id=com.einnovation.temu")
        )

        val financeApps = listOf(
            AppItem("PayPal", "https://play.google.com/store/apps/details?id=com.paypal.android.p2pmobile"),
            AppItem("AfterPay", "https://play.google.com/store/apps/details?id=com.afterpaymobile"),
            AppItem("CashApp", "https://play.google.com/store/apps/details?id=com.squareup.cash"),
            AppItem("Klarna", "https://play.google.com/store/apps/details?id=com.klarna.android"),
            AppItem("Chime", "https://play.google.com/store/apps/details?id=com.onedebit.chime")
        )

        val datingApps = listOf(
            AppItem("Bumble", "https://play.google.com/store/apps/details?id=com.bumble.app"),
            AppItem("Hinge", "https://play.google.com/store/apps/details?id=co.hinge.app"),
            AppItem("Plenty of Fish", "https://play.google.com/store/apps/details?id=com.pof.android"),
            AppItem("Match", "https://play.google.com/store/apps/details?id=com.match.android.matchmobile"),
        )

        val travelApps = listOf(
            AppItem("Airbnb", "https://play.google.com/store/apps/details?id=com.airbnb.android"),
            AppItem("Vrbo", "https://play.google.com/store/apps/details?id=com.vrbo"),
            AppItem("Expedia", "https://play.google.com/store/apps/details?id=com.expedia.bookings"),
            AppItem("Kayak", "https://play.google.com/store/apps/details?id=com.kayak.android")
        )


        // The keys repeat the category names above character for character. Renaming a category in
        // one place but not the other leaves that category and its app list no longer matching by
        // name.
        val categoryMap = mapOf(
            "Communications" to messagingApps,
            "Social Media" to socialMediaApps,
            "Shopping" to shoppingApps,
            "Finance" to financeApps,
            "Dating" to datingApps,
            "Travel" to travelApps,
        )
        // A LinearLayoutManager with default settings lays the rows out vertically, top to bottom.
        val layoutManager = LinearLayoutManager(requireContext())

        binding.header.layoutManager = layoutManager
        // The adapter receives the category list, the name-to-apps map and a handler with code 1
        // for its item actions.
        binding.header.adapter = CategoryAdapter(activateCategories, categoryMap, ActivateActionHandler(this, 1))
    }
}
