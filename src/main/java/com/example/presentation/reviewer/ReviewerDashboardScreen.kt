/*
 * Shows a reviewer's queue of pending recording submissions and turns an approve or reject choice
 * into a Review handed to the caller. The screen keeps all of its dialog state itself. Tapping
 * approve or reject on a row records that submission and the decision, then opens a dialog whose
 * content depends on the decision. Approving asks for a 1 to 5 score and an optional comment,
 * while rejecting asks for one reason from a fixed list. Submitting builds the Review from that
 * state and passes it to onSubmitReview. Nothing here removes the submission from the list, so the
 * rows shown are whatever pendingReviews the caller supplies next.
 */
package com.example.presentation.reviewer

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.core.utils.tr
import com.example.domain.model.RecordingSubmission
import com.example.domain.model.Review
import com.example.ui.components.tadwinVerticalScrollbar
import com.example.ui.theme.limeInk
import com.example.ui.theme.lime
import com.example.ui.theme.monoNumber
import com.example.ui.theme.paperBorder
import com.example.ui.theme.paperSurface
import com.example.ui.theme.paperSurfaceAlt
import com.example.ui.theme.textMuted
import com.example.ui.theme.textPrimary

@Composable
fun ReviewerDashboardScreen(
    pendingReviews: List<RecordingSubmission>,
    onSubmitReview: (Review) -> Unit
) {
    // Closing the dialog does not clear this value; showReviewDialog alone controls visibility,
    // and the dialog needs both to be set.
    var selectedSubmission by remember { mutableStateOf<RecordingSubmission?>(null) }
    // These dialog values are remembered for the life of the screen and never reset, so opening
    // the dialog for another submission starts from the previous rating, comment and reason.
    // "Volume faible" equals the second entry of the rejection list, so that radio button is
    // preselected the first time.
    var selectedReason by remember { mutableStateOf("Volume faible") }
    // Starts at 5, so an approval where no score box is tapped sends a quality score of 5.
    var rating by remember { mutableStateOf(5) }
    var comment by remember { mutableStateOf("") }
    var showReviewDialog by remember { mutableStateOf(false) }
    // Set by whichever row button opened the dialog; it decides both the dialog's body and how the
    // Review fields are filled on submit.
    var isAccepted by remember { mutableStateOf(true) }

    // The same state object goes to the LazyColumn and to its scrollbar modifier, so the scrollbar
    // follows the real scroll position.
    val listState = rememberLazyListState()
    // Remembered at screen level rather than inside the dialog, so the dialog's scroll position
    // carries over between openings.
    val dialogScrollState = rememberScrollState()

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // Both the Arabic and the French title are passed to tr, as with every
                        // label on this screen.
                        Text(
                            text = tr("لوحة المراجع المجهول", "File de Révision"),
                            fontWeight = FontWeight.Bold
                        )
                        Spacer(Modifier.width(8.dp))
                        Surface(
                            shape = RoundedCornerShape(8.dp),
                            color = paperSurfaceAlt
                        ) {
                            // The badge shows the number of pending submissions, for example "3"
                            // when three are passed in.
                            Text(
                                text = pendingReviews.size.toString(),
                                style = monoNumber.copy(fontSize = 12.sp),
                                modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
                                color = textMuted
                            )
                        }
                    }
                },
                actions = {
                    Spacer(Modifier.width(16.dp))
                }
            )
        }
    ) { innerPadding ->
        if (pendingReviews.isEmpty()) {
            // An empty list replaces the list with a centered message, so no row exists from which
            // the dialog could be opened.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = tr("لا توجد تسجيلات معلقة للمراجعة حالياً", "Aucune soumission en attente de révision"),
                    style = MaterialTheme.typography.titleMedium,
                    color = textMuted
                )
            }
        } else {
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
                    .tadwinVerticalScrollbar(listState),
                state = listState,
                contentPadding = PaddingValues(20.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // Each row's callbacks capture their own submission. Approve and reject differ
                // only in isAccepted, and both set the submission and decision before raising
                // showReviewDialog, so all three are in place when the dialog composes.
                items(pendingReviews) { submission ->
                    ReviewItem(
                        submission = submission,
                        onApprove = {
                            selectedSubmission = submission
                            isAccepted = true
                            showReviewDialog = true
                        },
                        onReject = {
                            selectedSubmission = submission
                            isAccepted = false
                            showReviewDialog = true
                        }
                    )
                }
            }
        }
    }

    // Dialog for Review details
    if (showReviewDialog && selectedSubmission != null) {
        // The delegated state is read once into sub; the check just above means it holds a value
        // here, and the confirm lambda takes the submission id from sub.
        val sub = selectedSubmission!!
        // Tapping outside or pressing back only hides the dialog and keeps every entered value. On
        // confirm, an approval with score 4 and a comment of only spaces sends qualityScore 4 and
        // a null rejectionReason, because ifBlank turns a blank comment into null. A rejection
        // sends qualityScore 0 and the selected reason string.
        AlertDialog(
            onDismissRequest = { showReviewDialog = false },
            modifier = Modifier.imePadding(),
            title = {
                Text(
                    text = if (isAccepted) tr("تأكيد القبول وتقييم الجودة", "Confirmation et Évaluation") else tr("تحديد سبب الرفض", "Motif du Refus"),
                    style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
                    color = textPrimary
                )
            },
            text = {
                Column(modifier = Modifier
                    .verticalScroll(dialogScrollState)
                    .tadwinVerticalScrollbar(dialogScrollState)) {
                    // Only the branch for the current decision is composed, so the score row and
                    // comment field never show together with the reason list.
                    if (isAccepted) {
                        // Rating selector (1-5 stars)
                        Text(
                            text = tr("درجة الجودة (1 - 5):", "Note de qualité (1 - 5):"),
                            style = MaterialTheme.typography.bodySmall,
                            color = textMuted
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.Top
                        ) {
                            // Five boxes are built, one per score. Tapping box 3 sets rating to 3,
                            // after which only the box where rating equals star is drawn in lime
                            // with bold text.
                            for (star in 1..5) {
                                val selected = rating == star
                                // Selectable score boxes with a thin border
                                Surface(
                                    modifier = Modifier
                                        .clip(RoundedCornerShape(8.dp))
                                        .clickable { rating = star },
                                    shape = RoundedCornerShape(8.dp),
                                    color = if (selected) lime else paperSurfaceAlt,
                                    border = BorderStroke(1.dp, if (selected) lime else paperBorder)
                                ) {
                                    Text(
                                        text = "$star★",
                                        style = monoNumber.copy(fontSize = 12.sp, fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal),
                                        modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp),
                                        color = if (selected) limeInk else textMuted
                                    )
                                }
                            }
                        }
                        // The comment field keeps its text when the dialog switches to a
                        // rejection; that text is just not used unless the next submit is an
                        // approval.
                        Spacer(modifier = Modifier.height(14.dp))
                        // The comment field appears only when approving, and it is sent only with
                        // an approval; a rejection sends the chosen reason instead.
                        OutlinedTextField(
                            value = comment,
                            onValueChange = { comment = it },
                            modifier = Modifier.fillMaxWidth(),
                            label = { Text(tr("ملاحظات", "Commentaires")) },
                            shape = RoundedCornerShape(12.dp)
                        )
                    } else {
                        // Rejection reasons selector
                        Text(
                            text = tr("اختر سبب الرفض:", "Sélectionnez le motif:"),
                            style = MaterialTheme.typography.bodySmall,
                            color = textMuted
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                        // The reasons are French literals that are shown and sent unchanged, so
                        // the chosen string itself becomes the rejectionReason. Editing an entry
                        // here changes the value the caller receives.
                        val reasons = listOf(
                            "Silence",
                            "Volume faible",
                            "Bruit excessif",
                            "Audio saturé",
                            "Phrase incorrecte",
                            "Plusieurs locuteurs"
                        )
                        reasons.forEach { reason ->
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                // Each button compares its own reason against selectedReason, so
                                // picking one deselects the previous one and exactly one stays
                                // selected.
                                RadioButton(
                                    selected = selectedReason == reason,
                                    onClick = { selectedReason = reason },
                                    colors = RadioButtonDefaults.colors(selectedColor = textPrimary)
                                )
                                // The label is plain text with no click handler; only the radio
                                // button changes the selection.
                                Text(text = reason, style = MaterialTheme.typography.bodyMedium, color = textPrimary)
                            }
                        }
                    }
                }
            },
            confirmButton = {
                Button(
                    onClick = {
                        onSubmitReview(
                            Review(
                                id = "rev-${System.currentTimeMillis()}",
                                submissionId = sub.id,
                                reviewerId = "user-reviewer-1",
                                isAccepted = isAccepted,
                                // The comment goes out in the field sent as the review's comments.
                                rejectionReason = if (isAccepted) comment.ifBlank { null } else selectedReason,
                                // A rejection shows no rating, so it scores the lowest.
                                qualityScore = if (isAccepted) rating else 0,
                            )
                        )
                        showReviewDialog = false
                    },
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = lime, contentColor = limeInk)
                ) {
                    // Submitting sends the review to onSubmitReview and then closes the dialog.
                    // The id is "rev-" followed by the current epoch milliseconds, so two submits
                    // within the same millisecond get the same id. The reviewer id is fixed.
                    Text(tr("إرسال", "Soumettre"))
                }
            },
            dismissButton = {
                TextButton(
                    onClick = { showReviewDialog = false }
                ) {
                    // Cancel behaves like dismissal: it hides the dialog without calling
                    // onSubmitReview, and the rating, comment and reason keep their values for the
                    // next opening.
                    Text(tr("إلغاء", "Annuler"))
                }
            },
            containerColor = paperSurface
        )
    }
}
