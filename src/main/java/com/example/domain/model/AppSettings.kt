/*
 * Immutable app settings; every field has a default, so AppSettings() needs no arguments.
 */
package com.example.domain.model

data class AppSettings(
    val maintenanceMode: Boolean = false,
    val minimumAppVersion: String = "1.0.0",
    val supportContact: String = ""
)
