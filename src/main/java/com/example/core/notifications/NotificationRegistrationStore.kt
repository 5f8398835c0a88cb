/*
 * Persists push-notification state in a Preferences DataStore: a consent value, a language code, a
 * registration id and the user id it is bound to. Reads come either as flows that re-emit on each
 * change or as suspend snapshots that take the current value once. Each write runs in its own edit
 * transaction. Language codes are limited to the supported set on both write and read, with the
 * default used otherwise.
 */
package com.example.core.notifications

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class NotificationRegistrationStore(context: Context) {
    private val dataStore: DataStore<Preferences> = context.applicationContext.notificationRegistrationDataStore

    val pushConsent: Flow<LocalPushConsent> = dataStore.data.map { preferences ->
        LocalPushConsent.fromWire(preferences[PUSH_CONSENT])
    }

    val locale: Flow<String> = dataStore.data.map { preferences ->
        preferences[LOCALE].takeIf { it in SUPPORTED_LANGUAGES } ?: DEFAULT_LANGUAGE
    }

    suspend fun currentConsent(): LocalPushConsent = pushConsent.first()

    suspend fun currentLocale(): String = locale.first()

    /**
     * Unlike currentLocale, this returns null rather than the default when no valid code is
     * stored, which lets callers tell "never set" apart from a stored "ar".
     */
    suspend fun storedLocale(): String? = dataStore.data.first()[LOCALE]?.takeIf { it in SUPPORTED_LANGUAGES }

    suspend fun registrationId(): String? = dataStore.data.first()[REGISTRATION_ID]

    suspend fun boundUserId(): String? = dataStore.data.first()[BOUND_USER_ID]

    suspend fun setPushConsent(consent: LocalPushConsent) {
        dataStore.edit { preferences ->
            preferences[PUSH_CONSENT] = consent.wireValue
        }
    }

    suspend fun setLocale(language: String) {
        dataStore.edit { preferences ->
            preferences[LOCALE] = language.takeIf { it in SUPPORTED_LANGUAGES } ?: DEFAULT_LANGUAGE
        }
    }

    suspend fun setRegistration(registrationId: String, userId: String?) {
        dataStore.edit { preferences ->
            preferences[REGISTRATION_ID] = registrationId
            // A null userId removes any earlier binding, so a new registration never inherits the
            // previous user's id.
            if (userId == null) preferences.remove(BOUND_USER_ID) else preferences[BOUND_USER_ID] = userId
        }
    }

    suspend fun bindToUser(userId: String) {
        dataStore.edit { preferences ->
            preferences[BOUND_USER_ID] = userId
        }
    }

    suspend fun clearRegistration() {
        // Both keys go in one transaction, so readers never see a bound user without a
        // registration id.
        dataStore.edit { preferences ->
            preferences.remove(REGISTRATION_ID)
            preferences.remove(BOUND_USER_ID)
        }
    }

    companion object {
        private val PUSH_CONSENT = stringPreferencesKey("push_consent")
        private val REGISTRATION_ID = stringPreferencesKey("firebase_installation_id")
        private val BOUND_USER_ID = stringPreferencesKey("bound_user_id")
        private val LOCALE = stringPreferencesKey("locale")
        private val LEGACY_PROMPTED = booleanPreferencesKey("permission_prompted")

        private val SUPPORTED_LANGUAGES = setOf("ar", "fr")
        private const val DEFAULT_LANGUAGE = "ar"
    }
}
