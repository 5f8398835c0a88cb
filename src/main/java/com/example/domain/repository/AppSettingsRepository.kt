/*
 * Declares one read of app settings, given as a Flow of AppSettings.
 */
package com.example.domain.repository

import com.example.domain.model.AppSettings
import kotlinx.coroutines.flow.Flow

interface AppSettingsRepository {
    fun getSettings(): Flow<AppSettings>
}
