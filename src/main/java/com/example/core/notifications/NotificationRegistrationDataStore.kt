package com.example.core.notifications

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * Push consent, registration id, bound user and language; one file per process.
 */
val Context.notificationRegistrationDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "notification_registration"
)
