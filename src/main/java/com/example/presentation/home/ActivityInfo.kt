/*
 * Five internal values, one per activity info topic, from overview to daily limit.
 */
package com.example.presentation.home

internal enum class ActivityInfo { OVERVIEW, POINTS, MINUTES, QUALITY, DAILY_LIMIT }
