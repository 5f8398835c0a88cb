/*
 * Exposes app-wide settings as a flow by polling the Supabase app_settings table and folding its
 * key/value rows into one AppSettings object. Keys that are missing or have an unusable value fall
 * back to fixed defaults.
 */
package com.example.data.remote

import com.example.domain.model.AppSettings
import com.example.domain.repository.AppSettingsRepository
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

class SupabaseAppSettingsRepository(
    private val client: SupabaseClient
) : AppSettingsRepository {

    // Re-reads the settings table every 20 seconds
    override fun getSettings(): Flow<AppSettings> = pollingFlow(AppSettings(), 20_000L) {
        val list = client.from("app_settings").select().decodeList<AppSettingDto>()
        // Rows are keyed by their key column. If two rows share a key, associate keeps the last
        // one. jsonPrimitive throws if a value is a JSON object or array.
        val map = list.associate { it.key to it.value.jsonPrimitive }

        // booleanOrNull yields null for content such as "yes", so maintenance_mode then reads as
        // false. contentOrNull yields null for JSON null, which falls through to the default.
        AppSettings(
            maintenanceMode = map["maintenance_mode"]?.booleanOrNull ?: false,
            minimumAppVersion = map["minimum_app_version"]?.contentOrNull ?: "1.0.0",
            supportContact = map["support_contact"]?.contentOrNull ?: ""
        )
    }
}
