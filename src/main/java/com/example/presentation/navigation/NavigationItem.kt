/*
 * Holds the route, two titles, icon and test tag for one navigation entry.
 */
package com.example.presentation.navigation

import androidx.compose.ui.graphics.vector.ImageVector

data class NavigationItem(
    val route: String,
    val titleAr: String,
    val titleFr: String,
    val icon: ImageVector,
    val testTag: String,
)
