package com.example.core.utils

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.example.core.notifications.NotificationRegistrationStore
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object AppLanguageManager {
    // French if the system language is French, Arabic otherwise.
    private val defaultLang = if (Locale.getDefault().language.startsWith("fr")) "fr" else "ar"

    // Live state of the current language
    var currentLanguageState by mutableStateOf(defaultLang)
        private set

    private var registrationStore: NotificationRegistrationStore? = null
    // Set when a language is chosen after initialize, so that the pending read does not undo it.
    private var languageChosen = false
    private val persistenceScope: CoroutineScope =
        CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    fun initialize(context: Context) {
        // Only the first call creates the store; later calls, even with another context, do
        // nothing.
        if (registrationStore != null) return
        val store = NotificationRegistrationStore(context.applicationContext)
        registrationStore = store
        languageChosen = false
        persistenceScope.launch {
            val stored = withContext(Dispatchers.IO) { store.storedLocale() }
            // A language chosen while the read was pending wins over the stored or default one.
            if (languageChosen) return@launch
            // With nothing stored, the system-derived default is persisted and the current state
            // is kept as is.
            if (stored == null) {
                withContext(Dispatchers.IO) { store.setLocale(defaultLang) }
                return@launch
            }
            currentLanguageState = stored
        }
    }

    fun setLanguage(lang: String) {
        // Any value other than "ar" or "fr" falls back to "ar".
        val normalized = lang.takeIf { it in setOf("ar", "fr") } ?: "ar"
        currentLanguageState = normalized
        // Before initialize, the choice only changes in-memory state and is not persisted.
        registrationStore?.let { store ->
            languageChosen = true
            persistenceScope.launch(Dispatchers.IO) { store.setLocale(normalized) }
        }
    }

    val isFrench: Boolean get() = currentLanguageState == "fr"

    // Same answer for the call sites that ask it as a function; the JVM name keeps it apart from
    // the property's getter.
    @JvmName("isFrenchNow")
    fun isFrench(): Boolean = isFrench

    fun tr(ar: String, fr: String): String {
        return if (isFrench) fr else ar
    }
}
