/*
 * Does the process-wide setup. onCreate initialises Firebase once and launches the consent check,
 * and applyConsent later pushes the user's choice to Firebase Analytics and Adjust. Other code
 * reaches the dependency component through generatedComponent.
 */
package com.quadevan.app

import android.app.Application
import app.billing.ConsentStore
import app.di.AdjustToggleCoroutine
import app.di.AppComponentImpl
import app.di.checkConsent
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.FirebaseAnalytics.ConsentStatus
import com.google.firebase.analytics.FirebaseAnalytics.ConsentType
import dagger.hilt.android.internal.managers.ApplicationComponentManager
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.internal.GeneratedComponentManagerHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Hosts the singleton component (AppComponentImpl, created on first use through Hilt's
 * ApplicationComponentManager), initialises Firebase from the app's own values and applies the
 * stored tracking consent at start.
 */
class QuadevanApplication : Application(), GeneratedComponentManagerHolder {

    /**
     * Coroutines run on the main dispatcher under a supervisor job, so one failed launch does not
     * cancel the others.
     */
    private val scope = MainScope()

    private val componentManager =
        ApplicationComponentManager { AppComponentImpl(ApplicationContextModule(this)) }

    override fun componentManager() = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    /** The one consent store of the process (binding 0). */
    val appDataStoreHelper: ConsentStore
        get() = (generatedComponent() as AppComponentImpl).consentStoreProvider.get() as ConsentStore

    override fun onCreate() {
        super.onCreate()
        // initializeApp throws if the default app already exists, so the app is only built when
        // none is registered yet.
        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseApp.initializeApp(
                this,
                FirebaseOptions.Builder()
                    .setApplicationId(getString(R.string.google_app_id))
                    .setGcmSenderId(getString(R.string.gcm_defaultSenderId))
                    .setProjectId(getString(R.string.project_id))
                    .setApiKey(getString(R.string.google_api_key))
                    .build(),
            )
        }
        // Launched and not awaited, so onCreate returns before the stored consent has been
        // applied.
        scope.launch { checkConsent() }
    }

    /** Turns Adjust and Firebase's consent on or off as the user chose. */
    @Suppress("UNCHECKED_CAST")
    fun applyConsent(hasConsented: Boolean) {
        // One status covers all four consent types, so there is no partial consent.
        val status = if (hasConsented) ConsentStatus.GRANTED else ConsentStatus.DENIED
        FirebaseAnalytics.getInstance(this).setConsent(
            mapOf(
                ConsentType.ANALYTICS_STORAGE to status,
                ConsentType.AD_STORAGE to status,
                ConsentType.AD_USER_DATA to status,
                ConsentType.AD_PERSONALIZATION to status,
            )
        )
        // Firebase consent is set synchronously above, while the Adjust change runs later as a
        // coroutine on the main scope.
        scope.launch(block = AdjustToggleCoroutine(hasConsented, null) as suspend CoroutineScope.() -> Unit)
    }
}
