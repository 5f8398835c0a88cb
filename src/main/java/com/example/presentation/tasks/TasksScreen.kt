/*
 * Shows a list of recording tasks under a row of filter chips, and renders each task as a card.
 * TasksScreen keeps the selected filter in local state and derives the visible list from `tasks`,
 * that filter and `focusedTaskId`. It passes the list to a LazyColumn of TaskCard. The chips and
 * the list read the same `tasks` input, so chip counts and filter results come from the same
 * predicates. TaskCard only reads one RecordingTask, picks texts with `tr` and
 * `AppLanguageManager.isFrench()`, and reports clicks through its `onClick`. The screen passes
 * that click up as `onSelectTask(task)`.
 */
package com.example.presentation.tasks

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Timer
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.core.utils.AppLanguageManager
import com.example.core.utils.tr
import com.example.domain.model.CodeSwitchTarget
import com.example.domain.model.CollectionTrack
import com.example.domain.model.RecordingTask
import com.example.ui.components.tadwinVerticalScrollbar
import com.example.ui.theme.monoNumber
import com.example.ui.theme.paperBorder
import com.example.ui.theme.paperInk
import com.example.ui.theme.paperSurface
import com.example.ui.theme.paperSurfaceAlt
import com.example.ui.theme.statusInfo
import com.example.ui.theme.statusPending
import com.example.ui.theme.statusSuccess
import com.example.ui.theme.lime
import com.example.ui.theme.limeInk
import com.example.ui.theme.textMuted
import com.example.ui.theme.textPrimary

/**
 * Stateless apart from the selected filter: the caller owns `tasks` and handles selection.
 * `focusedTaskId` both moves the matching task to the top and draws its card with the highlight
 * border.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TasksScreen(
    tasks: List<RecordingTask>,
    onSelectTask: (RecordingTask) -> Unit,
    focusedTaskId: String? = null
) {
    // Filter keys are plain strings. They must match the `filters` list and both `when` blocks
    // below; any other value falls through to `else` and shows every task. The state is held with
    // `remember`, so it resets to "All" whenever this composable leaves composition.
    var selectedFilter by remember { mutableStateOf("All") }
    
    // Recomputed only when `tasks`, `selectedFilter` or `focusedTaskId` change. "Mixed" keeps
    // every task whose target is not plain DARIJA, which per TaskCard's exhaustive `when` means
    // DARIJA_FRENCH or DARIJA_MSA.
    val filteredTasks = remember(tasks, selectedFilter, focusedTaskId) {
        val list = when (selectedFilter) {
            "Read" -> tasks.filter { it.collectionTrack == CollectionTrack.ASR_READ }
            "Natural" -> tasks.filter { it.collectionTrack == CollectionTrack.ASR_NATURAL }
            "Agent" -> tasks.filter { it.collectionTrack == CollectionTrack.AGENT_COMMAND }
            "Mixed" -> tasks.filter { it.targetCodeSwitch != CodeSwitchTarget.DARIJA }
            else -> tasks
        }
        
        // Sort so that the focused task comes first
        if (focusedTaskId != null) {
            // Booleans sort with true above false, and the sort is stable, so only matching tasks
            // move up and the rest keep their order. Example: [A, B, C] with focus on C gives [C,
            // A, B]. If the focused id is not in the filtered list, the order is unchanged.
            list.sortedByDescending { it.id == focusedTaskId }
        } else {
            // With no focus the filtered list is shown in the caller's order.
            list
        }
    }

    // Created here so the LazyColumn and the scrollbar modifier share one scroll position.
    val listState = rememberLazyListState()

    Scaffold(
        topBar = {
            TopAppBar(
                title = { 
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The title passes an Arabic and a French string to `tr`.
                        Text(
                            tr("قائمة المهام الصوتية", "Tâches Vocales"), 
                            fontWeight = FontWeight.Bold
                        )
                        // Keeps the count badge apart from the title text.
                        Spacer(modifier = Modifier.width(8.dp))
                        Surface(
                            shape = RoundedCornerShape(8.dp),
                            color = paperSurfaceAlt
                        ) {
                            // Shows the total of all tasks, not the filtered count, so it stays
                            // the same while filters change.
                            Text(
                                text = "${tasks.size}",
                                modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
                                style = monoNumber.copy(fontSize = 12.sp),
                                color = textMuted
                            )
                        }
                    }
                },
                actions = {}
            )
        }
    ) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding)) {
            // Filter Chips Row
            val filters = listOf("All", "Read", "Natural", "Agent", "Mixed")
            // Horizontal so that adding filter keys does not squeeze the chips.
            LazyRow(
                contentPadding = PaddingValues(horizontal = 20.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // The chip key is also the value written to `selectedFilter` on click.
                items(filters) { filter ->
                    val isSelected = selectedFilter == filter
                    // Counts are recomputed for each chip on every composition by scanning
                    // `tasks`. The predicates repeat those in `filteredTasks` and must be kept in
                    // step with them, or a chip's number would not match the list it shows. "All"
                    // uses the full size.
                    val filterCount = when (filter) {
                        "Read" -> tasks.count { it.collectionTrack == CollectionTrack.ASR_READ }
                        "Natural" -> tasks.count { it.collectionTrack == CollectionTrack.ASR_NATURAL }
                        "Agent" -> tasks.count { it.collectionTrack == CollectionTrack.AGENT_COMMAND }
                        "Mixed" -> tasks.count { it.targetCodeSwitch != CodeSwitchTarget.DARIJA }
                        else -> tasks.size
                    }
                    
                    // Clicking a chip writes its key into `selectedFilter`, which invalidates the
                    // `remember` keyed on it and rebuilds `filteredTasks`.
                    FilterChip(
                        selected = isSelected,
                        onClick = { selectedFilter = filter },
                        label = { 
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                // Only "All" goes through `tr`; every other chip shows its raw key
                                // as the label.
                                Text(
                                    text = when(filter) {
                                        "All" -> tr("الكل", "Tous")
                                        else -> filter
                                    }
                                )
                                // A zero count hides the number but still shows the chip.
                                // Selecting it yields an empty list.
                                if (filterCount > 0) {
                                    // Only present together with the count, so a chip without a
                                    // number has no trailing gap.
                                    Spacer(modifier = Modifier.width(4.dp))
                                    // Switches to the background color when selected so the number
                                    // stays readable on the primary-colored container set below.
                                    Text(
                                        text = "$filterCount",
                                        style = MaterialTheme.typography.labelSmall,
                                        color = if (isSelected) MaterialTheme.colorScheme.background else MaterialTheme.colorScheme.secondary
                                    )
                                }
                            }
                        },
                        leadingIcon = {
                            if (isSelected) {
                                // A check icon appears only on the selected chip; unselected chips
                                // have an empty leading slot.
                                Icon(Icons.Default.Check, contentDescription = null, modifier = Modifier.size(16.dp))
                            }
                        },
                        colors = FilterChipDefaults.filterChipColors(
                            selectedContainerColor = MaterialTheme.colorScheme.primary,
                            selectedLabelColor = MaterialTheme.colorScheme.background
                        )
                    )
                }
            }

            // Small gap between the chip row and the task list.
            Spacer(modifier = Modifier.height(4.dp))

            // `weight(1f)` gives the list all the height left under the chips. Without it the list
            // would not be bounded inside the Column.
            LazyColumn(
                state = listState,
                modifier = Modifier.fillMaxWidth().weight(1f).tadwinVerticalScrollbar(listState),
                contentPadding = PaddingValues(horizontal = 20.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // A card is highlighted by id equality, so if several tasks share the focused id,
                // all of them get the highlight border.
                items(filteredTasks) { task ->
                    TaskCard(
                        task = task, 
                        isHighlighted = task.id == focusedTaskId,
                        onClick = { onSelectTask(task) }
                    )
                }
            }
        }
    }
}

/**
 * Renders one task: a top row of badges, the prompt and optional instructions, a divider, then
 * duration, domain and difficulty. It holds no state; all values come from `task`.
 */
@Composable
internal fun TaskCard(task: RecordingTask, isHighlighted: Boolean = false, onClick: () -> Unit) {
    // The test tag includes the task id so UI tests can find a given card. A highlighted card gets
    // a 2 dp border in `statusInfo` instead of the 1.5 dp `paperBorder` outline.
    Card(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .testTag("task_card_${task.id}"),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(
            containerColor = paperSurface
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
        border = BorderStroke(
            width = if (isHighlighted) 2.dp else 1.5.dp,
            color = if (isHighlighted) statusInfo else paperBorder
        )
    ) {
        // Inner padding for all card content.
        Column(modifier = Modifier.padding(16.dp)) {
            // Left side holds the three classification badges; the right side holds the reward
            // badge.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Track & Code Switch Badges
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // Track badge. The `when` has no `else`, so it must cover every
                    // CollectionTrack case, and a new case will not compile until it is given a
                    // label here.
                    Surface(
                        shape = RoundedCornerShape(8.dp),
                        color = paperSurfaceAlt,
                        border = BorderStroke(1.dp, paperBorder)
                    ) {
                        Text(
                            text = when (task.collectionTrack) {
                                // Each track label passes an Arabic and a French string to `tr`.
                                CollectionTrack.ASR_READ -> tr("قراءة", "LECTURE")
                                CollectionTrack.ASR_NATURAL -> tr("طبيعي", "NATUREL")
                                CollectionTrack.AGENT_COMMAND -> tr("مساعد", "AGENT")
                            },
                            style = monoNumber.copy(fontWeight = FontWeight.Bold, fontSize = 10.sp),
                            color = textPrimary,
                            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp)
                        )
                    }
                    
                    // Code-switch badge, exhaustive over CodeSwitchTarget just like the track
                    // badge.
                    Surface(
                        shape = RoundedCornerShape(8.dp),
                        color = paperSurfaceAlt,
                        border = BorderStroke(1.dp, paperBorder)
                    ) {
                        Text(
                            text = when (task.targetCodeSwitch) {
                                // The DARIJA and DARIJA_FRENCH labels are fixed Latin strings;
                                // only DARIJA_MSA goes through `tr`.
                                CodeSwitchTarget.DARIJA -> "DARIJA"
                                CodeSwitchTarget.DARIJA_FRENCH -> "DARIJA + FR"
                                CodeSwitchTarget.DARIJA_MSA -> tr("دارجة + فصحى", "DARIJA + MSA")
                            },
                            style = monoNumber.copy(fontWeight = FontWeight.Bold, fontSize = 10.sp),
                            color = textPrimary,
                            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp)
                        )
                    }

                    // Level 1 uses the light surface with primary text. Any other level, including
                    // 0 or values above 1, uses the dark ink fill with lime text.
                    Surface(
                        shape = RoundedCornerShape(8.dp),
                        color = if (task.taskLevel == 1) paperSurfaceAlt else paperInk,
                        border = BorderStroke(1.dp, paperBorder)
                    ) {
                        // The label is "N" followed by the raw level, e.g. level 3 shows "N3".
                        Text(
                            text = "N${task.taskLevel}",
                            style = monoNumber.copy(fontWeight = FontWeight.Bold, fontSize = 10.sp),
                            color = if (task.taskLevel == 1) textPrimary else lime,
                            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp)
                        )
                    }
                }

                // Coin Badge
                Surface(
                    shape = RoundedCornerShape(8.dp),
                    color = lime,
                    border = BorderStroke(1.dp, textPrimary)
                ) {
                    // Shows the reward per 30 minutes with a plus sign, e.g. `rewardPer30` = 5
                    // shows "+5/30min".
                    Text(
                        text = "+${task.rewardPer30}/30min",
                        style = monoNumber.copy(fontWeight = FontWeight.Bold, fontSize = 12.sp),
                        color = limeInk,
                        modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp)
                    )
                }
            }

            // Separates the badge row from the prompt.
            Spacer(modifier = Modifier.height(12.dp))

            // Prompt text
            val promptText = if (AppLanguageManager.isFrench()) {
                // In French mode the French prompt is used, with the Arabic one as a fallback when
                // it is blank. In the other branch the order is reversed. If both are blank the
                // Text is still laid out, empty.
                task.promptFr.ifBlank { task.promptAr }
            } else {
                task.promptAr.ifBlank { task.promptFr }
            }
            
            // Limited to two lines so that cards stay about the same height.
            Text(
                text = promptText,
                style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold, fontSize = 18.sp),
                color = textPrimary,
                maxLines = 2
            )

            // Unlike the prompt, the instructions have no fallback to the other language, so a
            // blank text in the active language hides the block.
            val instructionsText = if (AppLanguageManager.isFrench()) {
                task.instructionsFr
            } else {
                task.instructionsAr
            }
            
            // The spacer sits inside the check so no gap is left when the instructions are absent.
            if (instructionsText.isNotBlank()) {
                Spacer(modifier = Modifier.height(4.dp))
                // Muted and capped at two lines, below the prompt.
                Text(
                    text = instructionsText,
                    style = MaterialTheme.typography.bodySmall.copy(fontSize = 11.5.sp),
                    color = textMuted,
                    maxLines = 2
                )
            }

            // Spacing around the divider that separates content from the details row.
            Spacer(modifier = Modifier.height(12.dp))
            HorizontalDivider(color = paperBorder)
            Spacer(modifier = Modifier.height(10.dp))

            // Bottom Details
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Groups duration and domain on the left, opposite the difficulty badge.
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(14.dp)) {
                    // Duration Range
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // Decorative icon with no content description; the text next to it carries
                        // the meaning.
                        Icon(
                            Icons.Default.Timer, 
                            contentDescription = null, 
                            modifier = Modifier.size(14.dp), 
                            tint = textMuted
                        )
                        Spacer(modifier = Modifier.width(4.dp))
                        // Shows the range as given, e.g. 10 and 30 give "10-30s"; the order of min
                        // and max is not checked.
                        Text(
                            text = "${task.minDurationSec}-${task.maxDurationSec}s",
                            style = monoNumber.copy(fontSize = 11.sp),
                            color = textMuted
                        )
                    }

                    // Domain
                    Text(
                        text = task.domain,
                        style = MaterialTheme.typography.bodySmall.copy(fontSize = 11.sp),
                        color = textMuted
                    )
                }

                // Difficulty badge
                Surface(
                    shape = RoundedCornerShape(8.dp),
                    color = when (task.difficulty.lowercase()) {
                        "easy" -> statusSuccess.copy(alpha = 0.12f)
                        "medium" -> statusPending.copy(alpha = 0.12f)
                        else -> statusInfo.copy(alpha = 0.12f)
                    },
                    border = BorderStroke(1.dp, paperBorder)
                ) {
                    // Difficulty is matched after `lowercase()`, so "Easy" and "EASY" both map to
                    // success and "Medium" maps to pending. Any other value, including an empty
                    // string, maps to info. The raw string is displayed unchanged, and the
                    // container uses the same color at 12% alpha.
                    Text(
                        text = task.difficulty,
                        style = MaterialTheme.typography.bodySmall.copy(
                            fontSize = 10.sp, 
                            fontWeight = FontWeight.Bold
                        ),
                        color = when (task.difficulty.lowercase()) {
                            "easy" -> statusSuccess
                            "medium" -> statusPending
                            else -> statusInfo
                        },
                        modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp)
                    )
                }
            }
        }
    }
}
