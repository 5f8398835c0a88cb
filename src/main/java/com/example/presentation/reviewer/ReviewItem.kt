package com.example.presentation.reviewer

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.core.utils.tr
import com.example.domain.model.RecordingSubmission
import com.example.ui.theme.lime
import com.example.ui.theme.monoNumber
import com.example.ui.theme.paperBorder
import com.example.ui.theme.paperSurface
import com.example.ui.theme.paperSurfaceAlt
import com.example.ui.theme.statusError
import com.example.ui.theme.textMuted
import com.example.ui.theme.textPrimary

/** One pending submission with its approve and reject buttons; the screen's dialog does the rest. */
@Composable
fun ReviewItem(
    submission: RecordingSubmission,
    onApprove: () -> Unit,
    onReject: () -> Unit,
) {
    Card(
        modifier = Modifier.fillMaxWidth().testTag("review_item_${submission.id}"),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = paperSurface),
        border = BorderStroke(1.dp, paperBorder),
    ) {
        Column(Modifier.padding(16.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = tr("مساهم مجهول: ", "Locuteur anonyme: ") + "#${submission.contributorId.takeLast(4)}",
                    color = textPrimary,
                    style = monoNumber.copy(fontSize = 13.sp, fontWeight = FontWeight.Bold),
                )
                Surface(shape = RoundedCornerShape(8.dp), color = paperSurfaceAlt, border = BorderStroke(1.dp, paperBorder)) {
                    SubmissionDetails(submission)
                }
            }
            Spacer(Modifier.height(12.dp))
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                Button(
                    onClick = onApprove,
                    modifier = Modifier.weight(1f).testTag("accept_review_button_${submission.id}"),
                    shape = RoundedCornerShape(14.dp),
                    border = BorderStroke(1.5.dp, textPrimary),
                    colors = ButtonDefaults.buttonColors(containerColor = lime),
                    content = ReviewerDashboardScreenParts.acceptButtonContent,
                )
                Button(
                    onClick = onReject,
                    modifier = Modifier.weight(1f).testTag("reject_review_button_${submission.id}"),
                    shape = RoundedCornerShape(14.dp),
                    border = BorderStroke(1.5.dp, statusError),
                    colors = ButtonDefaults.buttonColors(containerColor = statusError.copy(alpha = 0.12f)),
                    content = ReviewerDashboardScreenParts.rejectButtonContent,
                )
            }
        }
    }
}

/** Task, duration and signal figures of a submission, for the card's badge. */
@Composable
fun SubmissionDetails(submission: RecordingSubmission) {
    val snr = submission.snrDb?.let { " · SNR %.1f dB".format(it) } ?: ""
    Column(Modifier.padding(horizontal = 8.dp, vertical = 4.dp), horizontalAlignment = Alignment.End) {
        Text("${submission.durationSec}s$snr", style = monoNumber.copy(fontSize = 11.sp), color = textMuted)
        Text(submission.taskId, style = monoNumber.copy(fontSize = 10.sp), color = textMuted)
    }
}
