package app.core

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

/** The OkHttp clients behind the app's two Retrofit instances, and their shared base URL. */
object NetworkClients {
    /**
     * Host root of the backend, read at run time from the system property quadevan.api.url so
     * runs and tests can point the app at another server.
     */
    val baseUrl: String
        get() = System.getProperty("quadevan.api.url", "https://api.phoneapp.example/")

    /** Client of the main API. */
    val primaryClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    /** Client of the eSIM API, whose provisioning calls answer slowly: longer timeouts. */
    val secondaryClient: OkHttpClient = primaryClient.newBuilder()
        .readTimeout(90, TimeUnit.SECONDS)
        .writeTimeout(90, TimeUnit.SECONDS)
        .build()
}
