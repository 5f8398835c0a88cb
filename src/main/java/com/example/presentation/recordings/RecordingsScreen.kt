/*
 * Shows the user's recording submissions with their evaluation status, or an empty-state prompt
 * when the list is empty. RecordingsScreen receives an already-loaded list and keeps only its
 * scroll state. It turns each entry into a SubmissionCard, which shows a short id, the duration,
 * the creation time and a StatusChip. Depending on status, the card also shows either a points
 * badge or a rejection reason. Every visible label is passed to tr as an Arabic and French pair.
 */
package com.example.presentation.recordings

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Error
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.core.utils.tr
import com.example.domain.model.RecordingSubmission
import com.example.domain.model.SubmissionStatus
import com.example.ui.components.tadwinVerticalScrollbar
import com.example.ui.theme.lime
import com.example.ui.theme.limeInk
import com.example.ui.theme.monoNumber
import com.example.ui.theme.paperBorder
import com.example.ui.theme.paperSurface
import com.example.ui.theme.paperSurfaceAlt
import com.example.ui.theme.statusError
import com.example.ui.theme.statusInfo
import com.example.ui.theme.textDim
import com.example.ui.theme.textMuted
import com.example.ui.theme.textPrimary

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Stateless apart from scrolling: it redraws whatever list it is given and does not load, sort or
 * filter submissions.
 */
@Composable
fun RecordingsScreen(submissions: List<RecordingSubmission>) {
    // Remembered so the scroll position survives recomposition, and shared by the LazyColumn and
    // the scrollbar modifier so the scrollbar follows the list.
    val listState = rememberLazyListState()

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            tr("تسجيلاتي وحالة التقييم", "Mes Enregistrements"),
                            fontWeight = FontWeight.Bold
                        )
                        Spacer(Modifier.width(8.dp))
                        // The badge counts every submission regardless of status; for example,
                        // three submissions with one rejected still show "3".
                        Surface(shape = RoundedCornerShape(8.dp), color = paperSurfaceAlt) {
                            Text(
                                submissions.size.toString(),
                                modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
                                color = textMuted,
                                style = monoNumber.copy(fontSize = 12.sp)
                            )
                        }
                    }
                },
                actions = {}
            )
        }
    ) { padding ->
        if (submissions.isEmpty()) {
            // The Scaffold padding is applied here and on the list so content starts below the top
            // bar instead of under it.
            Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    // The content description is null, so accessibility services treat this icon
                    // as decorative.
                    Icon(Icons.Default.Mic, null, modifier = Modifier.size(64.dp), tint = textMuted)
                    Spacer(Modifier.height(16.dp))
                    Text(
                        tr("لا توجد تسجيلات بعد", "Aucun enregistrement pour le moment"),
                        style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold)
                    )
                    Spacer(Modifier.height(4.dp))
                    Text(
                        tr("قم ببدء سجل جديد من قائمة المهام", "Commencez une nouvelle tâche vocale"),
                        color = textMuted,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
        } else {
            // The same listState goes to both the state parameter and tadwinVerticalScrollbar, so
            // the two stay in step. Cards get 20dp of outer padding and 12dp between them.
            LazyColumn(
                modifier = Modifier.fillMaxSize().padding(padding).tadwinVerticalScrollbar(listState),
                state = listState,
                contentPadding = PaddingValues(20.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Cards appear in the order of the incoming list, one per submission.
                items(submissions) { submission ->
                    SubmissionCard(submission)
                }
            }
        }
    }
}

/**
 * Lays the card out as a header row (id and status chip), a detail row (duration and date), then
 * at most one status-specific box.
 */
@Composable
private fun SubmissionCard(submission: RecordingSubmission) {
    // Date(long) reads createdAt as epoch milliseconds, and the device's default locale and time
    // zone apply; for example, 0 in a UTC zone formats as "01/01/1970 - 00:00".
    val formattedDate = SimpleDateFormat("dd/MM/yyyy - HH:mm", Locale.getDefault())
        .format(Date(submission.createdAt))
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("submission_card_${submission.id}"),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = paperSurface),
        border = BorderStroke(1.5.dp, paperBorder),
        elevation = CardDefaults.cardElevation(0.dp)
    ) {
        // A 16dp inner padding is applied once here, so the rows below add no horizontal padding
        // of their own.
        Column(Modifier.padding(16.dp)) {
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // take(8) shows at most the first eight characters, so an id "abc" shows as
                // "#abc", and two ids with the same prefix look identical here.
                Text(
                    "#${submission.id.take(8)}",
                    color = textPrimary,
                    style = monoNumber.copy(fontSize = 13.sp, fontWeight = FontWeight.Bold)
                )
                // The chip sits on the far right because the row uses SpaceBetween.
                StatusChip(submission.status)
            }

            Spacer(Modifier.height(10.dp))
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // The seconds are printed as stored, with no conversion to minutes; for example,
                // 125 shows as "125s".
                Text(
                    "${tr("المدة", "Durée")}: ${submission.durationSec}s",
                    color = textMuted,
                    style = monoNumber.copy(fontSize = 12.sp)
                )
                Text(
                    formattedDate,
                    color = textDim,
                    style = monoNumber.copy(fontSize = 11.sp)
                )
            }

            // The points badge appears only for ACCEPTED, and pointsEarned is printed after a plus
            // sign exactly as stored.
            if (submission.status == SubmissionStatus.ACCEPTED) {
                Spacer(Modifier.height(10.dp))
                Surface(
                    shape = RoundedCornerShape(8.dp),
                    color = lime,
                    border = BorderStroke(1.dp, lime)
                ) {
                    Text(
                        "✓ ${tr("تم القبول", "Validé")} · +${submission.pointsEarned} ${tr("نقطة", "pts")}",
                        modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
                        color = limeInk,
                        style = monoNumber.copy(fontSize = 12.sp, fontWeight = FontWeight.Bold)
                    )
                }
            }

            // The box needs both REJECTED and a non-blank reason; a null, empty or whitespace-only
            // reason hides it, leaving only the chip to show the rejection.
            if (submission.status == SubmissionStatus.REJECTED && !submission.rejectionReason.isNullOrBlank()) {
                Spacer(Modifier.height(10.dp))
                Surface(
                    shape = RoundedCornerShape(8.dp),
                    color = statusError.copy(alpha = 0.08f),
                    border = BorderStroke(1.dp, statusError.copy(alpha = 0.2f))
                ) {
                    // The icon and text share one row, centered vertically, with a 6dp gap between
                    // them.
                    Row(Modifier.padding(10.dp), verticalAlignment = Alignment.CenterVertically) {
                        Icon(Icons.Default.Error, null, modifier = Modifier.size(16.dp), tint = statusError)
                        Spacer(Modifier.width(6.dp))
                        Text(
                            "${tr("سبب الرفض", "Motif")}: ${submission.rejectionReason}",
                            color = statusError,
                            style = MaterialTheme.typography.bodySmall.copy(fontSize = 11.5.sp)
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun StatusChip(status: SubmissionStatus) {
    // The Triple is destructured into background color, text color and label for the Surface and
    // Text below.
    val (bg, fg, label) = when (status) {
        // ACCEPTED uses the same lime colors as the points badge in SubmissionCard.
        SubmissionStatus.ACCEPTED -> Triple(lime, limeInk, tr("مقبول", "Accepté"))
        SubmissionStatus.REJECTED -> Triple(statusError.copy(alpha = 0.15f), statusError, tr("مرفوض", "Refusé"))
        SubmissionStatus.UNDER_REVIEW -> Triple(paperSurfaceAlt, textMuted, tr("قيد المراجعة", "En révision"))
        SubmissionStatus.NEEDS_ADMIN_REVIEW -> Triple(statusInfo.copy(alpha = 0.15f), statusInfo, tr("مراجعة الإدارة", "Révision Admin"))
        else -> Triple(paperSurfaceAlt, textMuted, status.name)
    }
    // The border is always paperBorder, whatever status drives the fill color.
    Surface(
        shape = RoundedCornerShape(8.dp),
        color = bg,
        border = BorderStroke(1.dp, paperBorder)
    ) {
        Text(
            label,
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp),
            color = fg,
            style = MaterialTheme.typography.bodySmall.copy(fontSize = 11.sp, fontWeight = FontWeight.Bold)
        )
    }
}
