/*
 * Immutable snapshot of the app build and device details for a session; only platform has a
 * default, "android".
 */
package com.example.domain.model

data class DeviceSessionMetadata(
    val installationIdHash: String,
    val appVersion: String,
    val appBuild: Int,
    val platform: String = "android",
    val osVersion: String,
    val deviceModel: String,
    val deviceManufacturer: String,
    val locale: String,
    val timezone: String
)
