package com.quadevan.app.presentation.fragments.contacts

import com.quadevan.app.R
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.addCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.binding.MultiStateBinding
import com.google.android.material.card.MaterialCardView
import app.contacts.adapters.ContactSectionAdapter
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import app.calllogs.listeners.SearchTextWatcher
import app.esim.activation.ActivityResultDispatcher
import app.contacts.callbacks.ContactsClickHandler
import app.contacts.callbacks.ManagedFragment
import app.contacts.callbacks.collectContacts
import app.billing.AppUtils
import app.viewmodel.AuthViewModel

/**
 * Fragment for managing and displaying user contacts.
 *
 * This fragment handles the contact permission check and the display of the contact list.
 * Uses Hilt for dependency injection and ViewModel for data management.
 */
@AndroidEntryPoint
class UserContactsFragment : ManagedFragment() {

    // View binding instance for this fragment
    lateinit var binding: MultiStateBinding

    // Source identifier passed in the fragment arguments
    var source: String? = null

    // Required Android permission for accessing contacts
    val permission = android.Manifest.permission.READ_CONTACTS

    // ViewModel instance scoped to the activity
    val authViewModel: AuthViewModel by activityViewModels()

    // Adapter for displaying contact sections in a RecyclerView
    val contactSectionAdapter = ContactSectionAdapter(this)

    // Permission request using the Activity Result API
    val requestPermissionLauncher: ActivityResultLauncher<Array<String>> = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
        { ActivityResultDispatcher(this, 10).onActivityResult(it) }
    )

    /**
     * Checks if the app has permission to read contacts and updates the UI accordingly.
     *
     * Toggles the visibility of various UI components based on the permission status.
     */
    fun updateContactsVisibility() {
        // Check if READ_CONTACTS permission has been granted
        val status = ContextCompat.checkSelfPermission(requireContext(), permission)

        // This runs on every onResume, so granting the permission from system settings switches
        // the screen to the contact list on return.
        if (status == PackageManager.PERMISSION_GRANTED) {
            // PERMISSION GRANTED: Show contact list interface

            binding.secondText.text = "SELECT CONTACT"

            // Hide the views shown while the permission is missing
            binding.secondView.visibility = View.GONE
            binding.fifthView.visibility = View.GONE
            binding.thirdView.visibility = View.GONE

            // Show the contact list UI elements
            binding.seventhView.visibility = View.VISIBLE
            binding.firstView.visibility = View.VISIBLE
            // In this binding the field named sixthView holds the contact list RecyclerView, not
            // a text view.
            binding.sixthView.visibility = View.VISIBLE    // Contact list RecyclerView

            // Configure RecyclerView for contact display
            (binding.sixthView as RecyclerView).layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
            (binding.sixthView as RecyclerView).adapter = contactSectionAdapter

            // Collect contacts data from ViewModel and update UI when data changes
            viewLifecycleOwner.lifecycleScope.launch {
                collectContacts(this@UserContactsFragment)
            }

            // Set up search input listener
            (binding.fourthView as EditText).addTextChangedListener(SearchTextWatcher(this, 4))

            // Trigger loading of contacts from device
            authViewModel.loadAllUserContacts()

        } else {
            // PERMISSION DENIED: Show permission request UI

            binding.secondText.text = "NO CONTACTS"

            // Show the views used while the permission is missing
            binding.secondView.visibility = View.VISIBLE
            binding.fifthView.visibility = View.VISIBLE
            binding.thirdView.visibility = View.VISIBLE

            // Hide the contact list UI elements
            binding.seventhView.visibility = View.GONE
            binding.firstView.visibility = View.GONE
            binding.sixthView.visibility = View.GONE    // Contact list RecyclerView
        }
    }

    /**
     * Creates and returns the fragment's view.
     *
     * Inflates the layout, sets up view binding, and extracts any passed arguments.
     * This method is called before onViewCreated().
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflate the fragment's layout and bind the required child views
        val view = layoutInflater.inflate(R.layout.fragment_user_contacts, null, false)
        // Each id is set before its lookup so that the failure path after this block can report
        // the exact view that was not found.
        var id = R.id.contactsMaterialCard
        run {
            val materialCard = ViewBindings.findChildViewById<MaterialCardView>(view, id) ?: return@run
            id = R.id.contactsFirstCard
            val firstCard = ViewBindings.findChildViewById<CardView>(view, id) ?: return@run
            id = R.id.contactsSecondCard
            val secondCard = ViewBindings.findChildViewById<CardView>(view, id) ?: return@run
            id = R.id.contacts_01f9
            ViewBindings.findChildViewById<CardView>(view, id) ?: return@run
            id = R.id.contactsSearchInput
            val searchInput = ViewBindings.findChildViewById<EditText>(view, id) ?: return@run
            id = R.id.contacts_0328
            ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = R.id.contactsContainer
            val containerLayout = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.contactsRecyclerView
            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, id) ?: return@run
            id = R.id.contactsStateView
            val stateView = ViewBindings.findChildViewById<View>(view, id) ?: return@run
            id = R.id.contacts_0575
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.contacts_05be
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.contactsFirstText
            val firstText = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.contactsSecondText
            val secondText = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run

            // The root is cast to LinearLayout; a layout whose root is a different type throws
            // ClassCastException instead of the missing-view error.
            val rootLayout = view as LinearLayout
            binding = MultiStateBinding(
                rootLayout, materialCard, firstCard, secondCard, searchInput,
                containerLayout, recyclerView, stateView, firstText, secondText
            )

            AppUtils.disableTouch(rootLayout)

            // Extract any arguments passed to this fragment (like source identifier)
            source = arguments?.getString("source")

            // Return the root view of the inflated layout
            return binding.root
        }
        // id holds the lookup that returned null, so the exception names the first absent view in
        // the order tried above.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Called when the fragment becomes visible to the user.
     *
     * Refreshes the contacts visibility state for the current permission status.
     */
    override fun onResume() {
        super.onResume()

        // Update UI to reflect current permission status
        updateContactsVisibility()
    }

    /**
     * Called after onCreateView() and sets up the fragment's functionality.
     *
     * Handles permission checking and click listeners setup.
     * This method is called once the view hierarchy has been created.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Handle back button presses
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressed = { ContactsClickHandler(this@UserContactsFragment, 0).onClick(null) })

        // Check current permission status
        val status = ContextCompat.checkSelfPermission(requireContext(), permission)
        // Without the permission, a prior refusal shows the in-app explanation views; otherwise
        // the system dialog is requested. The result is handled by the dispatcher registered
        // above.
        if (status != PackageManager.PERMISSION_GRANTED) {
            // Permission not granted - either show rationale or request permission

            if (shouldShowRequestPermissionRationale(permission)) {
                // Show the in-app permission state instead of the system dialog
                updateContactsVisibility()
            } else {
                // Launch system permission dialog
                requestPermissionLauncher.launch(arrayOf(permission))
            }
        }

        // Set up click listeners for various interactive elements
        binding.secondText.setOnClickListener(ContactsClickHandler(this, 0))

        binding.secondView.setOnClickListener(ContactsClickHandler(this, 1))

        binding.thirdView.setOnClickListener(ContactsClickHandler(this, 2))
    }

}
