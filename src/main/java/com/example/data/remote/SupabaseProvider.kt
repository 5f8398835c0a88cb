/*
 * Lazily builds one process-wide Supabase client with auth, database and storage plugins from an
 * endpoint and key, and reports whether those settings look usable. Callers can check isConfigured
 * before first touching client, since the client is built from whatever values exist at that
 * moment.
 */
package com.example.data.remote

import com.example.BuildConfig
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.Auth
import io.github.jan.supabase.auth.ExternalAuthAction
import io.github.jan.supabase.auth.FlowType
import io.github.jan.supabase.createSupabaseClient
import io.github.jan.supabase.postgrest.Postgrest
import io.github.jan.supabase.serializer.KotlinXSerializer
import io.github.jan.supabase.storage.Storage
import kotlinx.serialization.json.Json

/**
 * These are getters, so each read checks the JVM system property first and falls back to the
 * build-time constant; a property set at runtime overrides the constant on later reads.
 */
private val SUPABASE_URL get() = System.getProperty("tadwin.supabase.url") ?: BuildConfig.SUPABASE_URL
private val SUPABASE_KEY get() = System.getProperty("tadwin.supabase.key") ?: BuildConfig.SUPABASE_PUBLISHABLE_KEY

object SupabaseProvider {
    /**
     * Built on first access and reused after that; a property changed later no longer affects the
     * client, though isConfigured still sees the new value.
     */
    val client: SupabaseClient by lazy {
        createSupabaseClient(supabaseUrl = SUPABASE_URL, supabaseKey = SUPABASE_KEY) {
            // Rows carry columns the read DTOs lack (e.g. profiles.preferred_language), so unknown keys are skipped.
            defaultSerializer = KotlinXSerializer(Json { ignoreUnknownKeys = true })
            // The sign-in redirect returns to the scheme and host below, using PKCE, with external
            // providers opened in Custom Tabs.
            install(Auth) {
                scheme = "com.aistudio.tadwindardja"
                host = "auth-callback"
                flowType = FlowType.PKCE
                defaultExternalAuthAction = ExternalAuthAction.CustomTabs()
            }
            install(Postgrest)
            install(Storage)
        }
    }

    val isConfigured: Boolean
        get() {
            val url = SUPABASE_URL
            val key = SUPABASE_KEY
            return url.startsWith("https://") && !url.contains("YOUR_PROJECT_REF") && key.isNotBlank() && !key.contains(
                "YOUR_KEY"
            )
        }
}
