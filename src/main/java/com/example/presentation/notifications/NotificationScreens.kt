/*
 * Compose screens for the notification inbox, one notification in detail, and notification
 * preferences for each category. The screens hold no data of their own: lists, the detail UI state
 * and preference values arrive as parameters, and every user action is passed to a callback. Inbox
 * rows and the detail view share localized, which falls back to the other language's text when one
 * is blank, and formatTime for timestamps. The preferences screen lays stored preferences over
 * NotificationPreferenceDefaults and also asks the system whether the app may post notifications.
 */
package com.example.presentation.notifications

import android.content.Intent
import android.provider.Settings
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.app.NotificationManagerCompat
import com.example.core.utils.tr
import com.example.domain.model.InboxNotification
import com.example.domain.model.NotificationCategory
import com.example.domain.model.NotificationPreference
import com.example.domain.model.NotificationPreferenceDefaults
import com.example.domain.model.TrustedNotificationDestination
import com.example.domain.model.toTrustedDestination
import com.example.ui.components.tadwinVerticalScrollbar
import com.example.ui.theme.paperBorder
import com.example.ui.theme.paperSurface
import com.example.ui.theme.statusInfo
import com.example.ui.theme.textMuted
import com.example.ui.theme.textPrimary
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The inbox: unread rows are marked; a tap opens the notification. */
@Composable
fun NotificationsScreen(
    notifications: List<InboxNotification>,
    onBack: () -> Unit,
    onMarkAllRead: () -> Unit,
    onOpenPreferences: () -> Unit,
    onOpenNotification: (InboxNotification) -> Unit,
) {
    // The list state is remembered above the empty/non-empty branch and shared by the LazyColumn
    // and tadwinVerticalScrollbar, so the scrollbar follows the list's own scroll position.
    val listState = rememberLazyListState()
    // Mark-all-read is disabled unless at least one notification is unread, so it cannot fire on
    // an inbox with nothing to mark.
    Scaffold(
        topBar = {
            TopAppBar(
                title = notificationsTitle,
                navigationIcon = { IconButton(onClick = onBack, content = backIcon) },
                actions = {
                    IconButton(
                        onClick = onMarkAllRead,
                        enabled = notifications.any { it.isUnread },
                        modifier = Modifier.testTag("mark_all_read_button"),
                        content = markAllReadIcon,
                    )
                    IconButton(
                        onClick = onOpenPreferences,
                        modifier = Modifier.testTag("notification_preferences_button"),
                        content = notificationSettingsIcon,
                    )
                },
            )
        },
    ) { padding ->
        if (notifications.isEmpty()) {
            // An empty list shows only a centered message, while the top bar and its actions stay.
            Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                Text(tr("لا توجد إشعارات حالياً", "Aucune notification pour le moment"), color = textMuted)
            }
        } else {
            LazyColumn(
                modifier = Modifier.fillMaxSize().padding(padding).tadwinVerticalScrollbar(listState),
                state = listState,
                contentPadding = PaddingValues(20.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // Rows are keyed through NotificationIdGetter; LazyColumn requires keys to be
                // unique within the list. Stable keys keep each row's state with its notification
                // when the list is reordered or updated.
                items(
                    count = notifications.size,
                    key = { NotificationIdGetter(notifications[it]) },
                    contentType = NotificationContentTypeLambda({ "notification" }, notifications),
                    itemContent = notificationItemContent(notifications, onOpenNotification),
                )
            }
        }
    }
}

/** One inbox row; unread ones get a dot, a bold title and a tinted background. */
@Composable
fun NotificationRow(notification: InboxNotification, onOpenNotification: (InboxNotification) -> Unit) {
    val unread = notification.isUnread
    // Unread rows differ in three ways at once: an 8% statusInfo tint instead of paperSurface, a
    // half-opacity statusInfo border instead of paperBorder, and a bold title. The whole card is
    // clickable and tagged with the notification id for tests.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onOpenNotification(notification) }
            .testTag("notification_row_${notification.id}"),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = if (unread) statusInfo.copy(alpha = 0.08f) else paperSurface),
        border = BorderStroke(1.dp, if (unread) statusInfo.copy(alpha = 0.5f) else paperBorder),
    ) {
        Row(Modifier.padding(14.dp), verticalAlignment = Alignment.Top) {
            notificationsIconBox()
            Spacer(Modifier.width(10.dp))
            // The text column takes all the width left after the icon and spacer, which keeps the
            // unread dot at the row's far edge.
            Column(Modifier.weight(1f)) {
                Text(
                    localized(notification.titleAr, notification.titleFr),
                    fontWeight = if (unread) FontWeight.Bold else FontWeight.Normal,
                    color = textPrimary,
                )
                // The body is cut to two lines with an ellipsis here; the detail screen shows it
                // in full.
                Text(
                    localized(notification.bodyAr, notification.bodyFr),
                    style = MaterialTheme.typography.bodySmall,
                    color = textMuted,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
                Text(formatTime(notification.createdAt), style = MaterialTheme.typography.labelSmall, color = textMuted)
            }
            if (unread) {
                // The row aligns its children to the top, so the 6 dp top padding lowers the dot
                // from the card's top edge.
                Box(Modifier.padding(top = 6.dp).size(8.dp).background(statusInfo, CircleShape).testTag("unread_dot"))
            }
        }
    }
}

/** One notification in full, with a button to its related section when it has one. */
@Composable
fun NotificationDetailScreen(
    state: NotificationDetailUiState,
    onBack: () -> Unit,
    onRetry: () -> Unit,
    onOpenRelated: (InboxNotification) -> Unit,
) {
    // The top bar is the same in every state; only the content below it follows state.
    Scaffold(
        topBar = {
            TopAppBar(
                title = messageDetailTitle,
                navigationIcon = { IconButton(onClick = onBack, content = detailBackIcon) },
            )
        },
    ) { padding ->
        when (state) {
            // Loading and Error are matched as single values, while Loaded is matched by type to
            // reach its notification.
            NotificationDetailUiState.Loading -> Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
            NotificationDetailUiState.Error -> Column(
                Modifier.fillMaxSize().padding(padding).padding(24.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(tr("تعذر تحميل هذا الإشعار.", "Impossible de charger ce message."), color = textMuted)
                Spacer(Modifier.height(12.dp))
                // Retry only calls onRetry; this screen changes nothing itself and draws whatever
                // state it is given next.
                Button(onClick = onRetry, content = retryButtonText)
            }
            is NotificationDetailUiState.Loaded -> {
                val notification = state.notification
                // The scroll state is remembered inside the Loaded branch, so leaving Loaded for
                // Loading or Error and coming back starts the detail at the top again.
                val scrollState = rememberScrollState()
                Column(
                    Modifier
                        .fillMaxSize()
                        .padding(padding)
                        .verticalScroll(scrollState)
                        .tadwinVerticalScrollbar(scrollState)
                        .padding(20.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    Text(
                        localized(notification.titleAr, notification.titleFr),
                        style = MaterialTheme.typography.titleLarge,
                        fontWeight = FontWeight.Bold,
                        color = textPrimary,
                    )
                    Text(formatTime(notification.createdAt), style = MaterialTheme.typography.labelSmall, color = textMuted)
                    Text(localized(notification.bodyAr, notification.bodyFr), style = MaterialTheme.typography.bodyLarge, color = textPrimary)
                    // General notifications have no section of their own to open.
                    if (notification.toTrustedDestination() !is TrustedNotificationDestination.General) {
                        Button(
                            onClick = { onOpenRelated(notification) },
                            modifier = Modifier.testTag("open_related_button"),
                            content = openRelatedSectionText,
                        )
                    }
                }
            }
        }
    }
}

/**
 * One card per category, in the categories' order; a category missing from [preferences] shows
 * its default. Mandatory categories show a notice instead of switches.
 */
@Composable
fun NotificationPreferencesScreen(
    preferences: List<NotificationPreference>,
    onUpdatePreference: (NotificationPreference) -> Unit,
    onBack: () -> Unit,
) {
    // The context serves both to query the system notification setting and to launch the settings
    // page.
    val context = LocalContext.current
    // Walks NotificationPreferenceDefaults.all() and swaps each default for the first stored
    // preference with the same category. If only a TASK preference is stored, the TASK card uses
    // it and every other card uses its default. Stored entries whose category has no default are
    // not shown, and a second entry for one category is ignored. This is recomputed only when a
    // preferences list unequal to the last one arrives.
    val shown = remember(preferences) {
        NotificationPreferenceDefaults.all().map { default ->
            preferences.firstOrNull { it.category == default.category } ?: default
        }
    }
    // PreferenceItemContent is remembered against shown and the callback, so passing a new
    // onUpdatePreference lambda on each recomposition rebuilds it every time.
    val itemContent = remember(shown, onUpdatePreference) { PreferenceItemContent(shown, onUpdatePreference) }
    val listState = rememberLazyListState()
    Scaffold(
        topBar = {
            TopAppBar(
                title = preferencesTitle,
                navigationIcon = { IconButton(onClick = onBack, content = settingsBackIcon) },
            )
        },
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding).tadwinVerticalScrollbar(listState),
            state = listState,
            contentPadding = PaddingValues(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Phone alerts also need the system permission; when it is off, the settings link shows.
            if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                // The notice is an extra first item ahead of the category cards.
                // areNotificationsEnabled is read during composition, so the notice updates only
                // when this screen recomposes.
                item {
                    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        Text(
                            tr("التنبيهات معطلة في إعدادات الهاتف.", "Les notifications sont désactivées dans les réglages du téléphone."),
                            color = textMuted,
                        )
                        // ACTION_APP_NOTIFICATION_SETTINGS with EXTRA_APP_PACKAGE opens this app's
                        // own notification page in system settings; FLAG_ACTIVITY_NEW_TASK lets
                        // the launch work even when context is not an Activity.
                        OutlinedButton(
                            onClick = {
                                context.startActivity(
                                    Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                                        .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                                )
                            },
                            content = openSystemSettingsContent,
                        )
                    }
                }
            }
            // Cards are keyed by category.wireValue, so wireValue must differ between categories;
            // each item passes its index into shown to the remembered itemContent.
            items(
                count = shown.size,
                key = { shown[it].category.wireValue },
                contentType = PreferenceContentTypeLambda({ "preference" }, shown),
            ) { index -> itemContent.invoke(this, index) }
        }
    }
}

/** A labelled switch row. */
@Composable
fun PreferenceSwitch(label: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    // The text takes the remaining width, so the switch sits at the row's end; the switch keeps no
    // state and reports each toggle through onCheckedChange.
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(label, color = textPrimary, modifier = Modifier.weight(1f))
        Switch(checked = checked, onCheckedChange = onCheckedChange)
    }
}

/**
 * Gives the label shown for each category. The when has no else branch, so adding a
 * NotificationCategory value stops compilation until a label is added here.
 */
@Composable
fun categoryLabel(category: NotificationCategory): String = when (category) {
    NotificationCategory.TASK -> tr("المهام", "Tâches")
    NotificationCategory.REWARD -> tr("المكافآت والهدايا", "Récompenses et cadeaux")
    NotificationCategory.SUPPORT -> tr("الدعم", "Support")
    NotificationCategory.ANNOUNCEMENT -> tr("الإعلانات", "Annonces")
    NotificationCategory.ACCOUNT -> tr("الحساب", "Compte")
    NotificationCategory.SECURITY -> tr("الأمان", "Sécurité")
}

/** The text in the current language, or the other one when it is blank. */
@Composable
private fun localized(ar: String, fr: String): String = tr(ar.ifBlank { fr }, fr.ifBlank { ar })

/**
 * A new SimpleDateFormat is created on every call, so no formatter instance is shared between
 * threads; the pattern uses a 24-hour clock and the device's default locale and time zone.
 */
private fun formatTime(millis: Long): String =
    SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(millis))
