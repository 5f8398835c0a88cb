/*
 * Renders a support screen where the user writes a subject and message, sends them through a
 * suspend callback, and reads the history of earlier tickets with any admin replies. The form's
 * text, sending flag and status banner live in composition-local state. The submit button launches
 * a coroutine that calls the callback, then either clears the form and shows a success banner or
 * shows an error banner. Tickets passed in by the caller are listed below the form, with one
 * optional ticket moved first and outlined. Small private helpers map a ticket status to a
 * localized label and a color, and turn an epoch-millisecond timestamp into a local date string.
 */
package com.example.presentation.support

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SupportAgent
import androidx.compose.material3.AssistChip
import androidx.compose.material3.AssistChipDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.core.utils.tr
import com.example.domain.model.SupportTicket
import com.example.domain.model.SupportTicketStatus
import com.example.ui.components.tadwinVerticalScrollbar
import com.example.ui.theme.headerInkNavySoft
import com.example.ui.theme.paperBorder
import com.example.ui.theme.paperSurface
import com.example.ui.theme.statusInfo
import com.example.ui.theme.statusSuccess
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * Stateless toward tickets: the list comes from the caller and only changes when recomposed with a
 * new list, so a successful submit does not add the new ticket here by itself. All the form and
 * lazy-list state is held inside this composable.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SupportScreen(
    tickets: List<SupportTicket>,
    onSubmitTicket: suspend (String, String) -> Unit,
    /** Optional ticket id to show first. */
    focusedTicketId: String? = null
) {
    // Both strings are resolved during composition so the submit coroutine can use plain strings
    // and never has to call tr itself.
    val successMessage = tr("تم إرسال طلبك.", "Votre demande a été envoyée.")
    val failureMessage = tr(
        "تعذر إرسال الطلب. حاول مرة أخرى.",
        "Impossible d’envoyer la demande. Réessayez."
    )
    // Plain remember keeps these values across recompositions but not across activity recreation,
    // so a rotation empties a half-typed form.
    var subject by remember { mutableStateOf("") }
    var message by remember { mutableStateOf("") }
    var isSending by remember { mutableStateOf(false) }
    // Null means no banner. A success text always starts with "✓", which the banner uses to pick
    // its color.
    var statusMessage by remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()
    // Lengths are checked after trimming, so a subject of "  ab " counts as 2 characters and keeps
    // the button disabled. The subject needs at least 3 characters and the message at least 5.
    val canSubmit = subject.trim().length >= 3 && message.trim().length >= 5
    // Shared by the LazyColumn and the custom scrollbar modifier, so the scrollbar follows the
    // same scroll position.
    val listState = rememberLazyListState()

    // Scaffold padding keeps content below the top bar. imePadding then shrinks the list while the
    // keyboard is open, so the text fields can scroll into view.
    Scaffold(
        topBar = { TopAppBar(title = { Text(tr("الدعم", "Support")) }) }
    ) { padding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .imePadding()
                .tadwinVerticalScrollbar(listState)
                .testTag("support_list"),
            state = listState,
            contentPadding = PaddingValues(20.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            // First list item: the header and the whole submit form, kept in one card so it
            // scrolls with the history.
            item {
                Card(
                    shape = RoundedCornerShape(16.dp),
                    colors = CardDefaults.cardColors(containerColor = paperSurface),
                    border = BorderStroke(1.dp, paperBorder)
                ) {
                    Column(Modifier.padding(16.dp)) {
                        Row(
                            verticalAlignment = Alignment.Top,
                            horizontalArrangement = Arrangement.Start
                        ) {
                            Icon(
                                imageVector = Icons.Default.SupportAgent,
                                contentDescription = null,
                                tint = statusInfo
                            )
                            Spacer(Modifier.width(10.dp))
                            Column(horizontalAlignment = Alignment.Start) {
                                Text(
                                    tr("كيف يمكننا مساعدتك؟", "Comment pouvons-nous vous aider ?"),
                                    fontWeight = FontWeight.Bold
                                )
                                Text(
                                    tr(
                                        "أرسل سؤالك وسيجيبك فريق الإدارة هنا.",
                                        "Envoyez votre question. La réponse de l’administration apparaîtra ici."
                                    ),
                                    style = MaterialTheme.typography.bodySmall,
                                    color = MaterialTheme.colorScheme.onSurfaceVariant
                                )
                            }
                        }
                        Spacer(Modifier.height(14.dp))
                        // Input beyond 120 characters is cut off. Pasting 150 characters keeps
                        // only the first 120.
                        OutlinedTextField(
                            value = subject,
                            onValueChange = { subject = it.take(120) },
                            label = { Text(tr("الموضوع", "Sujet")) },
                            singleLine = true,
                            modifier = Modifier
                                .fillMaxWidth()
                                .testTag("support_subject_input")
                        )
                        Spacer(Modifier.height(10.dp))
                        // Capped at 2000 characters the same way. The counter shows the untrimmed
                        // length, so spaces count toward the limit.
                        OutlinedTextField(
                            value = message,
                            onValueChange = { message = it.take(2000) },
                            label = { Text(tr("الرسالة", "Message")) },
                            supportingText = { Text("${message.length}/2000") },
                            minLines = 4,
                            maxLines = 7,
                            modifier = Modifier
                                .fillMaxWidth()
                                .testTag("support_message_input")
                        )
                        // statusMessage is a delegated property, which Kotlin cannot smart-cast,
                        // hence the !! on the reads below.
                        if (statusMessage != null) {
                            Spacer(Modifier.height(8.dp))
                            Text(
                                statusMessage!!,
                                color = if (statusMessage!!.startsWith("✓")) statusSuccess else MaterialTheme.colorScheme.error
                            )
                        }
                        Spacer(Modifier.height(10.dp))
                        // Disabled while a send is running, so taps cannot start a second
                        // overlapping submit. The launched coroutine belongs to this composable's
                        // scope and is cancelled if the screen leaves composition.
                        Button(
                            onClick = {
                                scope.launch {
                                    // The flag is raised inside the coroutine rather than in
                                    // onClick. The old banner is cleared so a stale result does
                                    // not show during the new send.
                                    isSending = true
                                    statusMessage = null
                                    // runCatching catches every Throwable, so any failure in
                                    // onSubmitTicket but a cancellation ends up here as the
                                    // failure message. Subject
                                    // and message are sent untrimmed, exactly as typed.
                                    runCatching {
                                        onSubmitTicket(subject, message)
                                    }.onSuccess {
                                        // Clearing both fields also makes canSubmit false, so the
                                        // button stays disabled until the user types again.
                                        subject = ""
                                        message = ""
                                        statusMessage = "✓ $successMessage"
                                    }.onFailure {
                                        // Rethrowing lets cancellation propagate, so neither the
                                        // failure banner nor the reset of isSending below runs for
                                        // a cancelled send.
                                        if (it is CancellationException) throw it
                                        statusMessage = failureMessage
                                    }
                                    // Reached after both success and an ordinary failure,
                                    // re-enabling the button.
                                    isSending = false
                                }
                            },
                            modifier = Modifier
                                .fillMaxWidth()
                                .heightIn(min = 54.dp)
                                .testTag("submit_support_ticket"),
                            enabled = canSubmit && !isSending,
                            shape = RoundedCornerShape(12.dp)
                        ) {
                            // The label follows isSending, so the button reads as sending while
                            // the coroutine runs.
                            Text(
                                tr(
                                    if (isSending) "جارٍ الإرسال…" else "إرسال إلى الإدارة",
                                    if (isSending) "Envoi…" else "Envoyer à l’administration"
                                ),
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                }
            }

            // The history heading is always shown, even when there are no tickets.
            item {
                Text(
                    tr("سجل الطلبات", "Historique des demandes"),
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleMedium,
                    modifier = Modifier.padding(top = 4.dp)
                )
            }

            // With an empty list the placeholder is the only entry under the heading, since
            // ordered is also empty and no ticket cards render.
            if (tickets.isEmpty()) {
                item {
                    Text(
                        tr(
                            "لم يتم إرسال طلبات بعد.",
                            "Aucune demande n’a encore été envoyée."
                        ),
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
            }

            // Move the focused ticket to the top of the list.
            val ordered = if (focusedTicketId != null) {
                // Booleans sort false before true, and sortedBy is stable. For ids [a, b, c] with
                // b focused, the keys are [true, false, true] and the result is [b, a, c]. If no
                // ticket has the focused id, every key is true and the order is unchanged.
                tickets.sortedBy { it.id != focusedTicketId }
            } else tickets
            // Ticket ids serve as item keys, so they must be distinct, as LazyColumn requires
            // unique keys. The focused ticket also gets a thicker 2dp border in the navy header
            // color.
            items(ordered, key = { it.id }) { ticket ->
                Card(
                    shape = RoundedCornerShape(14.dp),
                    colors = CardDefaults.cardColors(containerColor = paperSurface),
                    border = BorderStroke(
                        width = if (ticket.id == focusedTicketId) 2.dp else 1.dp,
                        color = if (ticket.id == focusedTicketId) headerInkNavySoft else paperBorder
                    ),
                    modifier = Modifier.testTag("support_ticket_${ticket.id}")
                ) {
                    Column(Modifier.padding(16.dp)) {
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            // weight(1f) gives the subject all the width the chip does not need,
                            // so the chip stays at the row's end and long subjects wrap.
                            Text(
                                ticket.subject,
                                fontWeight = FontWeight.Bold,
                                modifier = Modifier.weight(1f)
                            )
                            // The chip is display-only: it is disabled with a no-op click. Its
                            // disabled colors copy the enabled ones, so it does not look greyed
                            // out.
                            AssistChip(
                                onClick = {},
                                label = { Text(statusLabel(ticket.status), style = MaterialTheme.typography.labelSmall) },
                                colors = AssistChipDefaults.assistChipColors(
                                    containerColor = statusColor(ticket.status).copy(alpha = 0.15f),
                                    labelColor = statusColor(ticket.status),
                                    leadingIconContentColor = statusColor(ticket.status),
                                    disabledContainerColor = statusColor(ticket.status).copy(alpha = 0.15f),
                                    disabledLabelColor = statusColor(ticket.status),
                                    disabledLeadingIconContentColor = statusColor(ticket.status)
                                ),
                                enabled = false
                            )
                        }
                        Text(
                            ticket.message,
                            style = MaterialTheme.typography.bodyMedium,
                            modifier = Modifier.padding(top = 6.dp)
                        )
                        // The reply card appears only for a non-null, non-blank reply, so an empty
                        // or whitespace-only reply shows nothing.
                        if (!ticket.adminReply.isNullOrBlank()) {
                            Card(
                                colors = CardDefaults.cardColors(
                                    containerColor = statusInfo.copy(alpha = 0.10f)
                                ),
                                shape = RoundedCornerShape(10.dp),
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(top = 10.dp)
                            ) {
                                Column(Modifier.padding(12.dp)) {
                                    Text(
                                        tr("رد الإدارة", "Réponse de l’administration"),
                                        fontWeight = FontWeight.SemiBold,
                                        color = statusInfo,
                                        style = MaterialTheme.typography.labelLarge
                                    )
                                    Spacer(Modifier.height(4.dp))
                                    // The isNullOrBlank check above lets the compiler treat
                                    // adminReply as a non-null String here.
                                    Text(ticket.adminReply, style = MaterialTheme.typography.bodyMedium)
                                }
                            }
                        }
                        // Each card ends with the ticket's creation time in the device's local
                        // zone.
                        Text(
                            formatDate(ticket.createdAt),
                            style = MaterialTheme.typography.labelSmall,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            modifier = Modifier.padding(top = 8.dp)
                        )
                    }
                }
            }
        }
    }
}

/**
 * The when has no else branch, so adding a new SupportTicketStatus fails compilation here until it
 * gets a label.
 */
@Composable
private fun statusLabel(status: SupportTicketStatus): String = when (status) {
    SupportTicketStatus.OPEN -> tr("مفتوح", "Ouverte")
    SupportTicketStatus.IN_PROGRESS -> tr("قيد المعالجة", "En traitement")
    SupportTicketStatus.RESOLVED -> tr("تم الرد", "Résolue")
    SupportTicketStatus.CLOSED -> tr("مغلقة", "Fermée")
}

/**
 * RESOLVED and CLOSED share the success color. OPEN and IN_PROGRESS fall through to the info
 * color. The chip uses this color at 15% alpha as its background.
 */
@Composable
private fun statusColor(status: SupportTicketStatus): Color = when (status) {
    SupportTicketStatus.RESOLVED, SupportTicketStatus.CLOSED -> statusSuccess
    else -> statusInfo
}

/**
 * Reads the timestamp as epoch milliseconds and formats it in the device's default zone with a
 * 24-hour clock. For example, 0 in a UTC zone gives "01/01/1970 00:00". A new formatter is built
 * on every call.
 */
private fun formatDate(timestamp: Long): String =
    DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm")
        .withZone(ZoneId.systemDefault())
        .format(Instant.ofEpochMilli(timestamp))
