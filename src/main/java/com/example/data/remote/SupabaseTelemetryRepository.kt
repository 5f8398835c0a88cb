/*
 * Collects device and session metadata for each logged session and reports it, first by a direct
 * HTTPS POST to an edge endpoint authorized with the current user's access token, and otherwise
 * through the log_device_session database RPC. logSession drives the flow: it gathers the metadata
 * once and passes the same values to both paths, so the JSON fields of the two paths must stay in
 * step. The edge path needs a signed-in session; without one, or on any error or non-2xx status,
 * it returns false and the RPC runs instead.
 */
package com.example.data.remote

import android.content.Context
import com.example.core.utils.AntiFraudTelemetryHelper
import com.example.domain.model.DeviceSessionMetadata
import com.example.domain.repository.TelemetryRepository
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.postgrest.postgrest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.net.HttpURLConnection
import java.net.URL

class SupabaseTelemetryRepository(
    private val client: SupabaseClient,
    private val context: Context,
) : TelemetryRepository {

    /**
     * Builds fresh values on each call with no caching, which is why logSession reads it once and
     * keeps both paths consistent.
     */
    override fun currentMetadata(): DeviceSessionMetadata = AntiFraudTelemetryHelper.collect(context)

    override suspend fun logSession() {
        val metadata = currentMetadata()
        // Fall back to the database RPC only when the edge endpoint did not accept the session.
        if (sendToTrustedEdge(metadata)) return

        client.postgrest.rpc(
            function = "log_device_session",
            parameters = buildJsonObject {
                put("installation_hash", metadata.installationIdHash)
                put("app_version", metadata.appVersion)
                put("app_build", metadata.appBuild)
                put("platform", metadata.platform)
                put("os_version", metadata.osVersion)
                put("device_model", metadata.deviceModel)
                put("device_manufacturer", metadata.deviceManufacturer)
                put("locale", metadata.locale)
                put("timezone", metadata.timezone)
            },
        )
    }

    /**
     * Runs on the IO dispatcher because HttpURLConnection blocks the thread, and runCatching turns
     * any exception, such as a malformed URL, a timeout or a refused connection, into false.
     */
    private suspend fun sendToTrustedEdge(metadata: DeviceSessionMetadata): Boolean = withContext(Dispatchers.IO) {
        val session = client.auth.currentSessionOrNull() ?: return@withContext false
        val jwt = session.accessToken

        runCatching {
            val payload = buildJsonObject {
                put("installation_hash", metadata.installationIdHash)
                put("app_version", metadata.appVersion)
                put("app_build", metadata.appBuild)
                put("platform", metadata.platform)
                put("os_version", metadata.osVersion)
                put("device_model", metadata.deviceModel)
                put("device_manufacturer", metadata.deviceManufacturer)
                put("locale", metadata.locale)
                put("timezone", metadata.timezone)
            }.toString().encodeToByteArray()
            // A system property of this name, when set, replaces the default endpoint URL.
            val connection = (URL(System.getProperty("tadwin.telemetry.url") ?: "https://telemetry-edge.example/api/antifraud/session").openConnection() as HttpURLConnection).apply {
                requestMethod = "POST"
                connectTimeout = 10_000
                readTimeout = 10_000
                doOutput = true
                setRequestProperty("Authorization", "Bearer $jwt")
                setRequestProperty("Content-Type", "application/json; charset=utf-8")
                setRequestProperty("User-Agent", "Tadwin-Android/${metadata.appVersion}")
            }
            connection.outputStream.use { it.write(payload) }
            // Reading responseCode sends the request and waits for the reply, so a 204 counts as
            // accepted while a 401 or 503 sends logSession on to the RPC fallback.
            val ok = connection.responseCode in 200..299
            connection.disconnect()
            ok
        }.getOrDefault(false)
    }
}
