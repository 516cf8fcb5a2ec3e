/*
 * Shows a list of eSIM plans and drives their purchase through an activity-scoped billing view
 * model. On view creation it starts the billing client once, loads plans and wires a
 * CountryListAdapter whose row taps store the chosen plan, lock the primary card and show a
 * loading dialog before the purchase starts. Plan data, purchase outcomes and eSIM setup state
 * come back through coroutines and LiveData observers tied to the view lifecycle. One
 * loadingDialog is shared by these steps: showLoading reuses it, while dismissLoadingDialog and
 * onDestroy drop it so that the next call builds a fresh one.
 */
package com.quadevan.app.presentation.fragments.eSim.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import app.esim.activation.Hilt_WelcomeToESimFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.viewmodel.AuthViewModel
import com.quadevan.app.R
import com.quadevan.app.data.eSimData.local.model.ESimPlanUiModel
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentWelcomeToEsimBinding
import app.esim.activation.LifecycleCollectCoroutine
import app.esim.activation.WelcomeClickListener
import app.esim.activation.WelcomeToESimCallback
import app.esim.activation.WelcomeToESimStarter
import app.esim.viewmodel.ESimViewModel
import com.quadevan.app.presentation.MainActivity
import kotlinx.coroutines.CoroutineScope
import extensions.disableTouch
import extensions.enableTouch
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.ui.activation.CountryListAdapter

@AndroidEntryPoint
class WelcomeToESimFragment : Hilt_WelcomeToESimFragment() {

    /**
     * Assigned in onCreateView, so reading it before then throws because it is lateinit.
     */
    lateinit var binding: FragmentWelcomeToEsimBinding
    var adapter: CountryListAdapter? = null
    /**
     * Both view models are scoped to the activity, so their state outlives this fragment's view
     * and is shared with other fragments of the same activity.
     */
    val billingViewModel: ESimViewModel by activityViewModels()
    val planViewModel: AuthViewModel by activityViewModels()

    var selectedPlan: ESimPlanUiModel? = null

    var loadingDialog: AlertDialog? = null
    /**
     * Lives on the fragment instance rather than the view, so a view recreated from the back stack
     * does not call startBillingClient a second time.
     */
    private var billingStarted = false
    var pendingIndex = 0

    /**
     * A plain dialog whose OK button has no action beyond closing it.
     */
    fun showDialog(title: String, msg: String) {
        AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(msg)
            .setPositiveButton("OK", null)
            .create()
            .show()
    }

     /**
      * The first call builds a non-cancelable dialog, so back presses and outside taps cannot
      * close it; later calls only change the message, and show runs only when the dialog is not
      * already visible, so repeated calls never stack dialogs.
      */
     fun showLoading(message: String) {
        if (loadingDialog == null) {
            loadingDialog = AlertDialog.Builder(requireActivity())
                .setMessage(message)
                .setCancelable(false)
                .create()
        } else {
            loadingDialog?.setMessage(message)
        }

        if (loadingDialog?.isShowing == false) {
            loadingDialog?.show()
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentWelcomeToEsimBinding.inflate(inflater, container, false)
        binding.rootLayout.disableTouch()
        this.binding = binding
        return binding.root
    }


    /**
     * Dismissing here keeps the dialog from being left on screen after the fragment is gone, and
     * nulling it makes showLoading build a new one.
     */
    override fun onDestroy() {
        super.onDestroy()
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The callback is registered with enabled set to false, so it handles back only once
        // something sets isEnabled; it then opens MainActivity unless an activation is in
        // progress, in which case the press is consumed and nothing happens.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, false) {
            if(!ESimViewModel.isESimActivationInProgress) {
                val intent = Intent(
                    activity,
                    MainActivity::class.java
                )
                startActivity(intent)
            }
        }

        if (!billingStarted) {
            billingViewModel.startBillingClient(requireContext())
            billingStarted = true
        }

        // Row taps run in the fragment's lifecycleScope rather than the view's. Disabling the
        // primary card first keeps a second purchase from being started while the buying dialog is
        // up.
        adapter = CountryListAdapter { plan ->
            selectedPlan = plan
            lifecycleScope.launch {
                val buyingPlanMessage = requireContext().getString(R.string.buying_plan)
                binding.primaryCard.disableTouch()
                showLoading(buyingPlanMessage)

                // The purchase of the selected plan (WelcomeClickListener kind 4).
                WelcomeClickListener(this@WelcomeToESimFragment, 4).onClick(binding.primaryCard)
            }
        }

        binding.listView.apply {
            adapter = this@WelcomeToESimFragment.adapter
            layoutManager = LinearLayoutManager(requireContext())
            addItemDecoration(
                DividerItemDecoration(
                    requireContext(),
                    DividerItemDecoration.VERTICAL
                )
            )
        }
        billingViewModel.loadPlans()
        // The plans and the user's id (which the purchase needs) are collected into the screen.
        viewLifecycleOwner.lifecycleScope.launch(block = LifecycleCollectCoroutine(this))
        // The suppression is needed because WelcomeToESimStarter is cast to a suspend lambda type
        // that the compiler cannot check.
        @Suppress("UNCHECKED_CAST")
        viewLifecycleOwner.lifecycleScope.launch(block = WelcomeToESimStarter(this, null) as suspend CoroutineScope.() -> Unit)

        // Calls navigate once for each listed ICCID, in list order, and each call passes that
        // ICCID under ESimDetailsFragment.ARG_ICCID.
        binding.captionText.setOnClickListener{
            listOf("89000000000000000001",
                "89000000000000000002",
                "89000000000000000003",
                "89000000000000000004",
                "89000000000000000005"
            ).forEachIndexed { index, iccid ->
                    findNavController().navigate(
                        R.id.demoDetailsFragment,
                        bundleOf(ESimDetailsFragment.ARG_ICCID to iccid)
                    )
            }
        }

        // smoothScrollToPosition only starts a scroll, and findViewHolderForAdapterPosition
        // returns null when row 1 is not laid out yet; in that case the click is skipped.
        binding.valueText.setOnClickListener{
            try{
                binding.listView.smoothScrollToPosition(1)
                val view = binding.listView.findViewHolderForAdapterPosition(1)?.itemView
                view?.performClick()
            } catch(ex: Exception){
                ex.printStackTrace()
            }
        }

        binding.subtitleText.setOnClickListener{
        }

        binding.footerText.setOnClickListener{
        }

        binding.primaryCard.setOnClickListener{

        }

        // Shows the checking message for two seconds, then closes the dialog; the card ends up
        // touchable because enableTouch immediately follows the disableTouch call.
        lifecycleScope.launch {
            try {
                val checkingPlanMessage = requireContext().getString(R.string.checking_plan)
                showLoading(checkingPlanMessage)
                delay(2000L)
                binding.primaryCard.disableTouch()
                dismissLoadingDialog()

                binding.primaryCard.enableTouch()
            }catch (e: Exception){
                e.printStackTrace()
            }
        }

        // Purchase outcomes: loading, cancel, success or the error dialog.
        billingViewModel.purchaseState.observe(viewLifecycleOwner, WelcomeToESimCallback(this, 1)::invoke)

        // eSIM setup after a purchase: loading while it starts, the all-set sheet once the eSIM
        // is active (its done button goes on to install), or the failure dialog.
        billingViewModel.eSimDetailsState.observe(viewLifecycleOwner, WelcomeToESimCallback(this, 3)::invoke)
    }

    /**
     * Nulling the field makes the next showLoading create a new dialog instead of reusing this
     * one.
     */
    private fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }
}
