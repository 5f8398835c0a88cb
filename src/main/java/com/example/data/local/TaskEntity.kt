/*
 * Defines the Room row stored in the tasks table: one task with paired Ar and Fr text fields,
 * duration bounds in seconds, a point rate, a version and an active flag.
 */
package com.example.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Rows are keyed by the string id; targetAudienceTier falls back to "ALL_USERS" when the
 * constructor omits it.
 */
@Entity(tableName = "tasks")
data class TaskEntity(
    @PrimaryKey val id: String,
    val type: String,
    val titleAr: String,
    val titleFr: String,
    val instructionsAr: String,
    val instructionsFr: String,
    val promptAr: String,
    val promptFr: String,
    val language: String,
    val domain: String,
    val difficulty: String,
    val minDurationSec: Int,
    val maxDurationSec: Int,
    val pointRate: Int,
    val version: Int,
    val isActive: Boolean,
    val targetAudienceTier: String = "ALL_USERS"
)
