/*
 * Draws one selectable filter chip for a lazy list row, picked by index from filters. Tapping a
 * chip writes its filter string into the shared selectedFilter state, and each chip compares that
 * state with its own string to pick its colours, border and weight. Known filter keys get labels
 * from tr.
 */
package com.example.presentation.tasks

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.core.utils.tr
import com.example.domain.model.RecordingTask
import com.example.ui.theme.Lime
import com.example.ui.theme.LimeInk
import com.example.ui.theme.PaperBorder
import com.example.ui.theme.PaperSurfaceAlt
import com.example.ui.theme.TextMuted
import com.example.ui.theme.TextPrimary

class FilterItemContent(
    private val filters: List<String>,
    private val selectedFilter: MutableState<String>,
    private val tasks: List<RecordingTask>
) {

    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        val filter = filters[index]
        // Selection is plain string equality, so a repeated filter string would show as selected
        // on every matching chip.
        val selected = selectedFilter.value == filter
        Surface(
            modifier = Modifier
                .clip(RoundedCornerShape(8.dp))
                .clickable { selectedFilter.value = filter },
            shape = RoundedCornerShape(8.dp),
            color = if (selected) Lime else PaperSurfaceAlt,
            border = BorderStroke(1.5.dp, if (selected) TextPrimary else PaperBorder)
        ) {
            Text(
                when (filter) {
                    "Natural" -> tr("كلام طبيعي", "Naturel")
                    "All" -> tr("الكل (${tasks.size})", "Tout (${tasks.size})")
                    "Read" -> tr("قراءة دقيقة", "Lecture")
                    "Agent" -> tr("طلبات المساعد", "Agent")
                    "Mixed" -> tr("مزج لغوي", "Mélange")
                    else -> filter
                },
                modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
                color = if (selected) LimeInk else TextMuted,
                style = MaterialTheme.typography.bodySmall.copy(fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal)
            )
        }
    }
}
