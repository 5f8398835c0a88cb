/*
 * Holds the fixed pieces of an audio-filtering tool screen as composable lambdas kept in object
 * properties, so each piece is one shared instance that callers pass into slots. The receiver type
 * shows where each piece fits: RowScope pieces go in button content, LazyItemScope pieces are
 * lazy-list items, and the ColumnScope piece fills a card. None of them take parameters, and the
 * card item reuses the card-content lambda instead of building its own.
 */
package com.example.presentation.audio

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FilterAlt
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.ui.theme.LimeInk

internal object SoundFilterToolScreenParts {

    /**
     * No style is passed, so this heading takes whatever text style the enclosing slot provides,
     * with only the weight forced to bold.
     */
    internal val titleText: @Composable () -> Unit = {
        Text(
            text = "أداة تصفية وتجهيز الصوت لـ AI",
            fontWeight = FontWeight.Bold,
        )
    }

    internal val closeButtonContent: @Composable RowScope.() -> Unit = {
        Text(text = "إغلاق")
    }

    internal val listTopSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(4.dp))
    }

    /**
     * The section headings share titleMedium with bold copied in, so the theme's size and line
     * height are kept.
     */
    internal val signalMetricsTitle: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = "تشخيص جودة الإشارة الصوتية (Signal Metrics)",
            style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
        )
    }

    internal val filtersTitle: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = "إعدادات الفلاتر والمعالجة (Pre-processing Filters)",
            style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
        )
    }

    internal val playbackPreviewTitle: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = "استماع ومعاينة الصوت (Audio Playback Preview)",
            style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
        )
    }

    internal val filteredWaveformTitle: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = "معاينة الموجة الصوتية المصفاة (Filtered Waveform)",
            style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
        )
    }

    /**
     * Padding comes after height, so the 100dp includes it: the visualizer gets 100 - 2×16 = 68dp
     * of height, centred, across the full width minus 32dp.
     */
    internal val waveformCardContent: @Composable ColumnScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(100.dp)
                .padding(16.dp),
            contentAlignment = Alignment.Center,
        ) {
            // The theme's primary color is passed by position as the visualizer's only argument.
            AudioWaveformVisualizer(
                MaterialTheme.colorScheme.primary,
            )
        }
    }

    /**
     * The property is read when the card is composed, so the card body is the same shared lambda.
     */
    internal val waveformCard: @Composable LazyItemScope.() -> Unit = {
        OutlinedCard(
            shape = RoundedCornerShape(16.dp),
            content = waveformCardContent,
        )
    }

    /**
     * The icon has a null content description, which leaves the text as the button's only spoken
     * label; the icon and the text both use LimeInk.
     */
    internal val saveButtonContent: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Default.FilterAlt,
            contentDescription = null,
            tint = LimeInk,
        )
        Spacer(Modifier.width(8.dp))
        Text(
            text = "اعتماد النسخة المصفاة للتدريب (Enregistrer l’audio filtré)",
            color = LimeInk,
            fontWeight = FontWeight.Bold,
        )
    }

    /**
     * At 20dp it is larger than the 4dp top spacer and adds room after the last item.
     */
    internal val listBottomSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(20.dp))
    }
}
