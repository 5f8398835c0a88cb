/*
 * Shares ready-made composable lambdas among the legal screens: a small list spacer, a bilingual
 * last-updated line and a back-arrow icon. The first two have a LazyItemScope receiver, so they
 * run only inside lazy list items.
 */
package com.example.presentation.legal

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.core.utils.tr

object LegalScreenParts {
    /**
     * Adds a 4 dp vertical gap, stored as a val so each use gets the same lambda.
     */
    internal val listEdgeSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(4.dp))
    }

    /**
     * The Arabic text is passed to tr first and the French text second; the 24 dp spacer separates
     * the line from the item below.
     */
    internal val lastUpdatedText: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = tr("آخر تحديث: 6 أغسطس 2026", "Dernière mise à jour : 6 août 2026"),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall
        )
        Spacer(Modifier.height(24.dp))
    }

    /**
     * No content description is set, so the icon gives screen readers no label of its own.
     */
    internal val backIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = null
        )
    }
}
