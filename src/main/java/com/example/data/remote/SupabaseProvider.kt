package com.example.data.remote

import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.Auth
import io.github.jan.supabase.auth.ExternalAuthAction
import io.github.jan.supabase.auth.FlowType
import io.github.jan.supabase.createSupabaseClient
import io.github.jan.supabase.postgrest.Postgrest
import io.github.jan.supabase.storage.Storage

private const val SUPABASE_URL = "https://project-ref.example"
private const val SUPABASE_KEY = "SUPABASE_PUBLISHABLE_KEY"

object SupabaseProvider {
    /**
     * Lazy, so the client is built on first use and only once.
     */
    val client: SupabaseClient by lazy {
        createSupabaseClient(supabaseUrl = SUPABASE_URL, supabaseKey = SUPABASE_KEY) {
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

    /**
     * False while the URL lacks https or either constant still holds a template marker.
     */
    val isConfigured: Boolean
        get() {
            val url = SUPABASE_URL
            val key = SUPABASE_KEY
            return url.startsWith("https://") && !url.contains("YOUR_PROJECT_REF") && key.isNotBlank() && !key.contains(
                "YOUR_KEY"
            )
        }
}
