/*
 * Builds a device and app snapshot for anti-fraud use, and grades users by their approval ratio.
 * collect reads or creates a random installation id in private shared preferences, hashes it
 * through sha256, and packs the hash with app, OS, device, locale and timezone details into
 * DeviceSessionMetadata. The tier function stands apart and keeps no state.
 */
package com.example.core.utils

import android.content.Context
import android.os.Build
import com.example.BuildConfig
import com.example.domain.model.DeviceSessionMetadata
import java.security.MessageDigest
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

object AntiFraudTelemetryHelper {

    private const val PREFS_NAME = "tadwin_privacy_safe_telemetry"
    private const val KEY_INSTALLATION_ID = "installation_id"

    /**
     * Collects device session metadata, identifying the installation only by
     * a SHA-256 hash of a locally generated random id.
     */
    fun collect(context: Context): DeviceSessionMetadata {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        var installationId = prefs.getString(KEY_INSTALLATION_ID, null)
        // The first call generates and stores a UUID, and later calls reuse it, so the hash stays
        // the same until the app's data is cleared.
        if (installationId == null) {
            installationId = UUID.randomUUID().toString()
            prefs.edit().putString(KEY_INSTALLATION_ID, installationId).apply()
        }

        val installationIdHash = sha256(installationId)
        val osVersion = "Android ${Build.VERSION.RELEASE} (SDK ${Build.VERSION.SDK_INT})"
        val deviceModel = Build.MODEL ?: ""
        val deviceManufacturer = Build.MANUFACTURER ?: ""
        val locale = Locale.getDefault().toLanguageTag()
        val timeZone = TimeZone.getDefault().id

        return DeviceSessionMetadata(
            installationIdHash = installationIdHash,
            appVersion = BuildConfig.VERSION_NAME,
            appBuild = BuildConfig.VERSION_CODE,
            osVersion = osVersion,
            deviceModel = deviceModel,
            deviceManufacturer = deviceManufacturer,
            locale = locale,
            timezone = timeZone
        )
    }

    private fun sha256(input: String): String {
        val digest = MessageDigest.getInstance("SHA-256")
        val hashBytes = digest.digest(input.toByteArray())
        // Each byte becomes two lowercase hex digits, so the result is a 64-character string.
        return hashBytes.joinToString("") { "%02x".format(it) }
    }

    /**
     * Computes the user quality classification tier based on historical approval ratios.
     * Users without any history count as a full approval ratio.
     */
    fun evaluateUserQualityTier(acceptedCount: Int = 5, totalCount: Int = 5): String {
        val ratio = if (totalCount > 0) acceptedCount.toDouble() / totalCount else 1.0
        // Order matters: 9 accepted of 10 gives 0.9 and TOP_CONTRIBUTORS, while 9 of 9 gives 1.0
        // but fails the count check and falls to HIGH_QUALITY_USERS; 7 of 10 gives 0.7 and
        // ALL_USERS.
        return when {
            totalCount >= 10 && ratio >= 0.9 -> "TOP_CONTRIBUTORS"
            ratio >= 0.75 -> "HIGH_QUALITY_USERS"
            else -> "ALL_USERS"
        }
    }
}
