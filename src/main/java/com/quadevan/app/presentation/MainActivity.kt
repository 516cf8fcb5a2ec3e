/*
 * Hosts the navigation graph and bottom tab bar, keeps tab badges in step with unread counts
 * stored in the "com.quadevan.store" preferences, and starts Google sign-in. onCreate must run
 * first: it assigns the lateinit views, navController, sign-in client and launcher that the other
 * methods read. It also registers the preference listener and broadcast receiver that onDestroy
 * unregisters. Intents carrying a "navigateTo" extra, at launch or through onNewIntent, are routed
 * by handleNavigateTo. On API 34 and up sign-in goes through Credential Manager and ends in
 * handleSignInResponse, which hands the ID token to AuthViewModel; older versions use the
 * GoogleSignIn intent.
 */
package com.quadevan.app.presentation

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.lifecycle.lifecycleScope
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.adjust.sdk.Adjust
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.android.libraries.identity.googleid.GoogleIdTokenParsingException
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.quadevan.app.R
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import app.binding.ConstraintRootBinding
import app.chat.AppBroadcastReceiver
import app.dialer.BackPressCallback
import app.esim.activation.ActivityResultDispatcher
import app.hilt.activity.DestinationChangeListener
import app.hilt.activity.InjectableActivity
import app.hilt.activity.MainNavigationCallbacks
import app.hilt.activity.PreferenceChangeListener
import app.hilt.activity.TabSelectionListener
import app.review.callbacks.ReviewAndSubscriptionCallback
import app.viewmodel.AuthViewModel

@AndroidEntryPoint
class MainActivity : InjectableActivity() {

    lateinit var binding: ConstraintRootBinding
    lateinit var navController: NavController
    lateinit var googleSignInClient: GoogleSignInClient
    lateinit var googleSignInLauncher: ActivityResultLauncher<Intent>
    val authViewModel: AuthViewModel by viewModels()
    lateinit var bottomNavigationView: BottomNavigationView

    val navigationItemIds =
        setOf(R.id.nav_keypad, R.id.nav_messages, R.id.nav_missed, R.id.nav_voicemails)


    val backPressCallback = BackPressCallback(this, 1)
    val appBroadcastReceiver = AppBroadcastReceiver(this, 4)

    /**
     * Kept in a field because SharedPreferences holds its change listeners only weakly; a listener
     * created inline in onCreate could be garbage collected and stop firing.
     */
    val preferenceChangeListener = PreferenceChangeListener(this)

    /**
     * Accepts only a CustomCredential of the Google ID token type and passes its ID token to
     * authViewModel.handleSignIn. Any other credential, a token that fails to parse, or any other
     * exception is only logged, so the user sees no result.
     */
    fun handleSignInResponse(response: GetCredentialResponse) {
        try {
            val credential = response.credential
            if (credential is CustomCredential) {
                if (credential.type == GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL) {
                    try {
                        val googleIdTokenCredential = GoogleIdTokenCredential
                            .createFrom(credential.data)
                        authViewModel.handleSignIn(googleIdTokenCredential.idToken)
                    } catch (e: GoogleIdTokenParsingException) {
                        Log.e("MainActivity", "handleSignIn:", e)
                    }
                } else {
                    // Catch any unrecognized credential type here.
                    Log.e("MainActivity", "Unexpected type of credential")
                }
            } else {
                // Catch any unrecognized credential type here.
                Log.e("MainActivity", "Unexpected type of credential")
            }
        } catch (e: Exception) {
            Log.e("MainActivity", "GetCredentialException ${e.message}")
        }
    }

    fun handleNavigateTo(intent: Intent?) {
        // Does nothing unless the intent carries a "navigateTo" string. In the tab branch, values
        // other than "message", "missedcall" and "voicemails" are ignored.
        intent?.getStringExtra("navigateTo")?.let { navigateTo ->
            if (isCurrentDestination(R.id.nav_calls)) {
                navController.navigate(R.id.nav_settings)
                navController.addOnDestinationChangedListener(
                    TabSelectionListener(
                        navigateTo,
                        this
                    )
                )
            } else {
                when (navigateTo) {
                    "message" -> bottomNavigationView.selectedItemId = R.id.nav_messages
                    "missedcall" -> bottomNavigationView.selectedItemId = R.id.nav_missed
                    "voicemails" -> bottomNavigationView.selectedItemId = R.id.nav_voicemails
                }
            }
        }
    }


    /**
     * Reads navController, so it must not run before onCreate assigns it. With no current
     * destination the null id never equals an Int, so it returns false.
     */
    fun isCurrentDestination(destinationId: Int): Boolean {
        val currentDestinationId = navController.currentDestination?.id
        return currentDestinationId == destinationId
    }




    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val splashScreen = installSplashScreen()
        // A condition that is always false lets the splash screen dismiss at the first frame
        // instead of holding it.
        splashScreen.setKeepOnScreenCondition { false }

        enableEdgeToEdge()
        binding = ConstraintRootBinding.inflate(layoutInflater)
        setContentView(binding.root)






        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestIdToken("YOUR_WEB_CLIENT_ID")
            .build()
        googleSignInClient = GoogleSignIn.getClient(this, gso)
        // registerForActivityResult must be called before the activity is started, hence here in
        // onCreate. Results of the older sign-in intent go to ActivityResultDispatcher.
        googleSignInLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ActivityResultDispatcher(this, 9)::onActivityResult
        )


        // Register preference change listener
        val sharedPreferencess = getSharedPreferences("com.quadevan.store", MODE_PRIVATE)
        // Paired with the unregister in onDestroy, which uses the same field and the same
        // preference file.
        sharedPreferencess.registerOnSharedPreferenceChangeListener(preferenceChangeListener)

        // Register the receiver for specific broadcasts
        val intentFilter = IntentFilter().apply {
            addAction("message")
            addAction("missedcall")
            addAction("voicemails")
        }
        // Both branches register the receiver as not exported, so only broadcasts from this app
        // with the three action names above reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(
                appBroadcastReceiver,
                intentFilter,
                Context.RECEIVER_NOT_EXPORTED
            )
        } else {
            registerReceiver(
                appBroadcastReceiver,
                intentFilter,
                Context.RECEIVER_NOT_EXPORTED
            )
        }



        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment

        // Must be assigned before updateBadges and handleNavigateTo at the end of onCreate, since
        // both call isCurrentDestination.
        navController = navHostFragment.navController


        bottomNavigationView = binding.contentView as BottomNavigationView

        bottomNavigationView.setOnItemSelectedListener(
            MainNavigationCallbacks(
                this
            )
        )


        // Remove icon tint for all items
        bottomNavigationView.itemIconTintList = null


        // Navigation calls a newly added listener at once for the current destination if there is
        // one, then on every later change.
        navController.addOnDestinationChangedListener(DestinationChangeListener(this))


        onBackPressedDispatcher.addCallback(this, backPressCallback)

        // Call updateBadges to set initial state
        updateBadges()

        // Handle intent in the onCreate method
        handleNavigateTo(intent)


    }


    /**
     * Undoes both registrations made in onCreate. onCreate registers the receiver unconditionally,
     * so unregisterReceiver finds it.
     */
    override fun onDestroy() {
        super.onDestroy()
        val sharedPreferencess = getSharedPreferences("com.quadevan.store", MODE_PRIVATE)
        sharedPreferencess.unregisterOnSharedPreferenceChangeListener(preferenceChangeListener)
        unregisterReceiver(appBroadcastReceiver)
    }


    /**
     * Runs when an existing instance receives a new intent, so that intent is routed the same way
     * as the launch intent in onCreate.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleNavigateTo(intent)
    }

    public override fun onPause() {
        super.onPause()
        // Paired with Adjust.onResume in onResume, so session tracking only runs while the
        // activity is in the foreground.
        Adjust.onPause() //Stop app session track for adjust
    }

    public override fun onResume() {
        super.onResume()


        try {
            val pref: SharedPreferences =
                getSharedPreferences("com.quadevan.store", MODE_PRIVATE)
            // Only the exact value 1 triggers the review request, and a missing key reads as 0.
            // The flag is not cleared here, so every resume while it stays 1 requests the review
            // flow again.
            val showRating = pref.getInt("showRating", 0)
            if (showRating == 1) {

                showFeedbackDialog()
            }
        } catch (e: Exception) {
            Log.e("MainActivity", "onResume: ${e.message}")
        }


        // Resume the Adjust SDK
        Adjust.onResume()


    }


    /**
     * Clear the badge for a given item ID and reset the SharedPreferences count.
     */
    fun clearBadge(itemId: Int) {
        val bottomNav = findViewById<BottomNavigationView>(R.id.content_view)
        bottomNav.removeBadge(itemId)

        val sharedPreferences = getSharedPreferences("com.quadevan.store", MODE_PRIVATE)
        // Maps a tab to the preference key that stores its count. Any other id only loses its
        // badge and writes no preference. apply writes asynchronously: the zero is visible in
        // memory at once but reaches disk later.
        val key = when (itemId) {
            R.id.nav_messages -> "unreadMessages"
            R.id.nav_missed -> "missedcalls"
            R.id.nav_voicemails -> "voicemails"
            else -> null
        }
        key?.let {
            sharedPreferences.edit().putInt(it, 0).apply()
        }
    }

    fun setBadge(itemId: Int, count: Int) {
        Log.d(TAG, "setBadge: ------------>>>>>")
        val badge = bottomNavigationView.getOrCreateBadge(itemId)
        // The badge object is kept and only hidden when empty: count 5 shows "5", while count 0 or
        // below hides it.
        badge.isVisible = count > 0
        badge.number = count
    }

    fun showFeedbackDialog() {

        try {
            Log.d(TAG, "showFeedBackDialog: Requesting review flow")

            val reviewManager: ReviewManager = ReviewManagerFactory.create(this)
            // requestReviewFlow returns a Play Task. ReviewAndSubscriptionCallback, given the
            // ReviewManager and this activity, runs when that task completes, whether it succeeded
            // or failed.
            val request = reviewManager.requestReviewFlow()
            request.addOnCompleteListener(
                ReviewAndSubscriptionCallback(
                    reviewManager, this
                )
            )
            request.addOnFailureListener {

            }
        } catch (e: Exception) {
            Log.e(TAG, "Exception in showFeedBackDialog: ${e.message}", e)

        }

    }

    fun startGoogleSignIn() {

        // API 34 and up uses Credential Manager. Older versions launch the GoogleSignIn intent
        // through googleSignInLauncher, whose result reaches the dispatcher registered in
        // onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {

            try {
                // Not filtering by authorized accounts offers every Google account on the device,
                // not only accounts that have already signed in to this app.
                val getGoogleIdOption =
                    GetGoogleIdOption
                        .Builder()
                        .setFilterByAuthorizedAccounts(false)
                        .setServerClientId("YOUR_WEB_CLIENT_ID")
                        .build()

                val request: GetCredentialRequest =
                    GetCredentialRequest.Builder().addCredentialOption(getGoogleIdOption).build()

                val credentialManager = CredentialManager.create(this)

                // The coroutine is tied to the activity lifecycle and is cancelled if the activity
                // is destroyed before getCredential returns. A failure or a user cancellation is
                // logged and ends the coroutine without calling handleSignInResponse.
                lifecycleScope.launch {

                    val result = try {

                        credentialManager.getCredential(
                            request = request,
                            context = this@MainActivity,

                            )
                    } catch (e: Exception) {
                        Log.e("SignIn", "Sign-in error: ${e.message}")
                        return@launch
                    }
                    handleSignInResponse(result)
                }

            } catch (e: Exception) {
                Log.e(TAG, "GetCredentialException ${e.message}")
            }


        } else {
            val signInIntent = googleSignInClient.signInIntent
            googleSignInLauncher.launch(signInIntent)
        }
    }

    /**
     * Update badges based on values from SharedPreferences.
     */
    fun updateBadges() {
        val sharedPreferences = getSharedPreferences(
            "com.quadevan.store",
            MODE_PRIVATE
        )
        // Missing keys count as 0, which clears the badge below.
        val unreadMessages =
            sharedPreferences.getInt("unreadMessages", 0)
        val missedCalls =
            sharedPreferences.getInt("missedcalls", 0)
        val unreadVoicemails =
            sharedPreferences.getInt("voicemails", 0)

        // Update or clear badges based on current values
        if (unreadMessages > 0 && !isCurrentDestination(R.id.nav_messages) && !isCurrentDestination(
                R.id.nav_chat
            )
        ) {
            setBadge(R.id.nav_messages, unreadMessages)
        } else {
            // The messages badge is also suppressed on the chat screen. Because clearBadge resets
            // the stored count, being on either screen discards it: unreadMessages 3 while on
            // nav_chat clears the badge and writes 0, so moving to another tab later shows no
            // badge.
            clearBadge(R.id.nav_messages)
        }

        // Missed calls and voicemails follow the same rule, each checked only against its own tab.
        if (missedCalls > 0 && !isCurrentDestination(R.id.nav_missed)) {
            setBadge(R.id.nav_missed, missedCalls)
        } else {
            clearBadge(R.id.nav_missed)
        }

        if (unreadVoicemails > 0 && !isCurrentDestination(R.id.nav_voicemails)) {
            setBadge(R.id.nav_voicemails, unreadVoicemails)
        } else {
            clearBadge(R.id.nav_voicemails)
        }
    }

    /** Leaves the intro for the plans screen. */
    fun showMainScreen() {
        navController.navigate(R.id.onboardingFragment)
    }

    fun goToOnboarding() {
        try {
            // Only acts on the calls screen; from any other destination the call does nothing, and
            // an exception from navigate is logged instead of thrown.
            if (isCurrentDestination(R.id.nav_calls)) {
                navController.navigate(ActionOnlyNavDirections(R.id.action_callLogsFragment_to_onboardingFragment))
            }
        } catch (e: Exception) {
            Log.e(TAG, "GoToOnboarding: error ${e.message}")
        }
    }

    companion object {
        const val DEFAULT_MODE = 0
        private const val TAG = "MainActivity"
    }
}
