/*
 * Restores startup state in four fixed steps (stored session, selected tab, connectivity, last
 * known location) and writes the results into the shared AppState. Each step reads its data on the
 * IO dispatcher and assigns AppState fields only on the main dispatcher. runStep applies a time
 * limit and error logging to each step. It then reports the step index on the main thread,
 * whatever the step's outcome.
 */
package com.example.voyager.controller

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.SystemClock
import android.util.Log
import androidx.core.content.ContextCompat
import com.example.voyager.model.AppState
import com.example.voyager.model.GeoPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Запускает последовательные инициализирующие шаги приложения с таймаутом на каждый.
 *
 * Под капотом каждый шаг оборачивается в [withTimeoutOrNull] и [runCatching]:
 * при превышении таймаута или исключении шаг логируется и
 * последовательность переходит к следующему шагу без аварийного завершения.
 *
 * Порядок шагов: сессия → настройки → сеть → локация.
 */
class StartupInitializer(
    private val context: Context,
    private val appState: AppState,
) {

    /**
     * Equals the number of runStep calls in initialize, so callback indices run from 0 to
     * stepCount - 1; index 1 means two of four steps are done.
     */
    val stepCount: Int get() = STEP_COUNT

    /**
     * Запускает шаги по порядку. Между шагами позволяет вызывающему обновить UI
     * через `onStepCompleted(index)`.
     */
    suspend fun initialize(onStepCompleted: (Int) -> Unit) {
        // Steps run strictly in sequence, and a slow or failing step delays the later ones but
        // never skips them.
        runStep(0, "session", onStepCompleted) { restoreSession() }
        runStep(1, "settings", onStepCompleted) { restoreSettings() }
        runStep(2, "network", onStepCompleted) { checkNetwork() }
        runStep(3, "location", onStepCompleted) { resolveLocation() }
    }

    private suspend fun runStep(
        index: Int,
        tag: String,
        onStepCompleted: (Int) -> Unit,
        block: suspend () -> Unit,
    ) {
        val started = SystemClock.elapsedRealtime()
        // A step that outlasts STEP_TIMEOUT_MS is cancelled and its null result discarded, so
        // AppState fields it had not yet assigned keep their previous values.
        withTimeoutOrNull(STEP_TIMEOUT_MS) {
            runCatching { block() }
                .onFailure { t ->
                    // Шаги startup не должны ронять процесс — но и молчать нельзя:
                    // записываем причину в logcat.
                    Log.w(LOG_TAG, "step $tag failed", t)
                }
        }
        val elapsed = SystemClock.elapsedRealtime() - started
        Log.d(LOG_TAG, "step $tag: $elapsed ms")
        // Runs after every step, including failed or timed-out ones, so the callback may touch UI
        // directly.
        withContext(Dispatchers.Main) { onStepCompleted(index) }
    }

    /* ------------------------------------------------------------------ */
    /* Шаги                                                                */
    /* ------------------------------------------------------------------ */

    private suspend fun restoreSession() {
        val store = SessionStore(context)
        val logged = withContext(Dispatchers.IO) { store.isLoggedIn }
        val onboardingDone = withContext(Dispatchers.IO) { store.isOnboardingCompleted }
        val userKey = withContext(Dispatchers.IO) { store.ensureUserKey() }
        // The three fields are assigned in one main-thread block, so main-thread readers see them
        // change together.
        withContext(Dispatchers.Main) {
            appState.isLoggedIn = logged
            appState.isOnboardingCompleted = onboardingDone
            appState.userKey = userKey
        }
    }

    private suspend fun restoreSettings() {
        val tab = withContext(Dispatchers.IO) { SessionStore(context).selectedTab }
        withContext(Dispatchers.Main) { appState.selectedTab = tab }
    }

    private suspend fun checkNetwork() {
        val online = withContext(Dispatchers.IO) {
            val cm = context.getSystemService(ConnectivityManager::class.java)
                ?: return@withContext false
            val network = cm.activeNetwork ?: return@withContext false
            val caps = cm.getNetworkCapabilities(network) ?: return@withContext false
            // Both capabilities are required: a network with INTERNET but not VALIDATED gives
            // offline = true, as does a missing service, network or capabilities.
            caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        }
        withContext(Dispatchers.Main) { appState.isOffline = !online }
    }

    private suspend fun resolveLocation() {
        // Берём только последнюю закэшированную позицию среди провайдеров.
        val loc = withContext(Dispatchers.IO) {
            // Either fine or coarse permission is enough; with neither, DEFAULT_KARELIA is stored
            // without querying providers.
            val granted =
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED
            if (!granted) {
                return@withContext GeoPoint.DEFAULT_KARELIA
            }
            val lm = context.getSystemService(LocationManager::class.java)
                ?: return@withContext GeoPoint.DEFAULT_KARELIA
            val providers = listOf(
                LocationManager.PASSIVE_PROVIDER,
                LocationManager.NETWORK_PROVIDER,
                LocationManager.GPS_PROVIDER,
            )
            // Providers that throw or return null are dropped, and the newest fix wins: passive at
            // time 1000 and GPS at 5000 give GPS. If none remain, DEFAULT_KARELIA is used.
            val last = providers
                .mapNotNull { p ->
                    runCatching { lm.getLastKnownLocation(p) }.getOrNull()
                }
                .maxByOrNull { it.time }
            last?.let { GeoPoint(it.latitude, it.longitude, false) } ?: GeoPoint.DEFAULT_KARELIA
        }
        withContext(Dispatchers.Main) { appState.lastKnownLocation = loc }
    }

    private companion object {
        const val LOG_TAG = "VoyagerStartup"
        const val STEP_COUNT = 4
        /**
         * Per-step limit, so the whole sequence is bounded at roughly 4 × 900 ms = 3.6 s plus
         * dispatcher switches.
         */
        const val STEP_TIMEOUT_MS = 900L
    }
}
