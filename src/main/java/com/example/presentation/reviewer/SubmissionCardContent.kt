/*
 * Draws one review card for a RecordingSubmission: a header row with a shortened contributor tag
 * and a details badge, a full-width button, and a row with accept and reject actions. The card
 * keeps no state of its own. The three MutableState holders come from the caller, and only the two
 * action buttons write to them. Each action sets selectedSubmission and isAccepting before it sets
 * showDialog. So whatever reacts to showDialog already sees which submission was picked and which
 * choice was made.
 */
package com.example.presentation.reviewer

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.core.utils.tr
import com.example.domain.model.RecordingSubmission
import com.example.ui.theme.lime
import com.example.ui.theme.limeInk
import com.example.ui.theme.monoNumber
import com.example.ui.theme.paperBorder
import com.example.ui.theme.paperSurfaceAlt
import com.example.ui.theme.statusError
import com.example.ui.theme.textPrimary

/**
 * The constructor pairs one submission with state holders that are shared across cards. Several
 * cards can write into the same selectedSubmission, so the last tapped card wins.
 */
class SubmissionCardContent(
    private val submission: RecordingSubmission,
    private val selectedSubmission: MutableState<RecordingSubmission?>,
    private val isAccepting: MutableState<Boolean>,
    private val showDialog: MutableState<Boolean>
) {
    /**
     * Declared on ColumnScope, so it can only be called inside a Column's content. The layout
     * below builds its own inner Column and Rows.
     */
    @Composable
    fun ColumnScope.Content() {
                // The 16.dp padding sets the inner margin for every section. The 12.dp Spacers set
                // the vertical gaps between the three sections.
                Column(modifier = Modifier.padding(16.dp)) {
                    // SpaceBetween pins the contributor tag to the start and the badge to the end.
                    // The tag keeps only the last four characters of contributorId, so "user98231"
                    // shows as "#8231". An id shorter than four characters is shown whole.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Anonymous speaker identifier
                        Text(
                            text = tr("مساهم مجهول: ", "Locuteur anonyme: ") + "#${submission.contributorId.takeLast(4)}",
                            color = textPrimary,
                            style = monoNumber.copy(fontSize = 13.sp, fontWeight = FontWeight.Bold)
                        )
                        // Details badge
                        Surface(
                            shape = RoundedCornerShape(8.dp),
                            color = paperSurfaceAlt,
                            border = BorderStroke(1.dp, paperBorder)
                        ) {
                            // The badge is drawn by SubmissionDetails, which receives the whole
                            // submission. Its Surface adds a rounded 1.dp border and the
                            // paperSurfaceAlt fill.
                            SubmissionDetails(submission)
                        }
                    }

                    Spacer(modifier = Modifier.height(12.dp))

                    // Full width, with the paperSurfaceAlt fill and a 1.5.dp textPrimary outline,
                    // so it matches the accept button's border weight.
                    Button(
                        onClick = {},
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = paperSurfaceAlt,
                            contentColor = textPrimary
                        ),
                        border = BorderStroke(1.5.dp, textPrimary)
                    ) {
                        // The text spans the button width with 8.dp padding. Line height is raised
                        // to 24.sp for multi-line content.
                        Text(
                            text = "...",
                            style = MaterialTheme.typography.bodyMedium.copy(lineHeight = 24.sp),
                            modifier = Modifier.fillMaxWidth().padding(8.dp)
                        )
                    }

                    Spacer(modifier = Modifier.height(12.dp))

                    // Actions grid Row
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // Accept: marks this submission as selected and isAccepting as true, then
                        // raises showDialog last. weight(1f) on both buttons splits the row
                        // equally after the 12.dp gap. The tag includes submission.id, so a
                        // submission with id 42 yields "accept_review_button_42" and tests can
                        // find each card's button.
                        Button(
                            onClick = {
                                selectedSubmission.value = submission
                                isAccepting.value = true
                                showDialog.value = true
                            },
                            modifier = Modifier
                                .weight(1f)
                                .testTag("accept_review_button_${submission.id}"),
                            border = BorderStroke(1.5.dp, textPrimary),
                            shape = RoundedCornerShape(14.dp),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = lime,
                                contentColor = limeInk
                            )
                        ) {
                            // A single line with an ellipsis keeps long labels from wrapping. That
                            // holds both half-width buttons at the same height.
                            Text(
                                text = tr("قبول المراجع", "Valider le client"),
                                fontWeight = FontWeight.Black,
                                style = MaterialTheme.typography.labelLarge,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis
                            )
                        }

                        // Reject mirrors accept but sets isAccepting to false. It uses the
                        // statusError border and text over that color at 12% alpha, and its tag
                        // starts with reject_review_button_.
                        Button(
                            onClick = {
                                selectedSubmission.value = submission
                                isAccepting.value = false
                                showDialog.value = true
                            },
                            modifier = Modifier
                                .weight(1f)
                                .testTag("reject_review_button_${submission.id}"),
                            border = BorderStroke(1.5.dp, statusError),
                            shape = RoundedCornerShape(14.dp),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = statusError.copy(alpha = 0.12f),
                                contentColor = statusError
                            )
                        ) {
                            // Truncated the same way as the accept label, so both buttons line up.
                            Text(
                                text = tr("رفض المراجع", "Rejeter le client"),
                                fontWeight = FontWeight.Black,
                                style = MaterialTheme.typography.labelLarge,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis
                            )
                        }
                    }
                }
    }
}
