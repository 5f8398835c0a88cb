/*
 * Renders the contributor home screen from values the caller passes in. A top bar shows a
 * notification badge, a language toggle and the available points. Below it, a scrolling list holds
 * a recording call to action, the task level card, four statistic cards and two tips cards.
 * Daily-limit usage is derived once at the top from the recorded minutes and shared by the
 * statistic cards. Two pieces of remembered state decide which explanation dialog is open: taps on
 * the cards, the overview row and the level chips set them, and each dialog's dismiss clears them
 * back to null. Both dialog kinds end in the shared AdviceDialog, which only lays out a title, a
 * scrollable body and one confirm button.
 */
package com.example.presentation.home

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.R
import com.example.core.utils.AppLanguageManager
import com.example.core.utils.tr
import com.example.domain.model.RecordingLimits
import com.example.domain.model.RewardWallet
import com.example.domain.model.TaskLevelProgress
import com.example.domain.model.User
import com.example.ui.components.tadwinVerticalScrollbar
import com.example.ui.theme.*

import java.util.Locale

/**
 * Holds no data state of its own beyond list scroll position and which dialog is open, so every
 * figure comes from the parameters. The only outward effects are the two callbacks and the
 * language switch in the top bar. Minutes arrive as Double, so fractional values such as 12.5
 * reach formatMinutes unchanged. qualityScore is null when there is no rating yet, which switches
 * the quality card to a dash and hides its progress bar.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeScreen(
    currentUser: User?,
    wallet: RewardWallet,
    recordedTodayMinutes: Double,
    approvedMinutes: Double,
    pendingMinutes: Double,
    qualityScore: Int?,
    levelProgress: TaskLevelProgress,
    onStartRecordingClick: () -> Unit,
    unreadNotificationCount: Int = 0,
    onOpenNotifications: () -> Unit = {}
) {
    // The daily cap drives the used and remaining figures and the progress ratio. It must be
    // positive: the ratio below divides by it, and coerceIn throws when its upper bound is below
    // its lower bound of zero.
    val limitMinutes = RecordingLimits.DAILY_MINUTES
    // Clamps the raw total into the cap so the card never shows more than the limit or a negative
    // value. If the cap were 120, a total of 135 becomes 120 and -2 becomes 0.
    val usedMinutes = recordedTodayMinutes.coerceIn(0.0, limitMinutes)
    // Computed from the clamped value: 45 used of a 120 cap leaves 75, and reaching the cap leaves
    // 0.
    val remainingMinutes = (limitMinutes - usedMinutes).coerceAtLeast(0.0)

    // Shared by the LazyColumn and the scrollbar modifier so the scrollbar tracks the list's own
    // scroll position.
    val listState = rememberLazyListState()
    // Null means no activity dialog is open. A non-null value selects which explanation
    // ActivityAdviceDialog shows, and dismissing sets it back to null.
    var activityInfo by remember { mutableStateOf<ActivityInfo?>(null) }
    // Holds the level number of the tapped chip in LevelTargetCard, or null when no level dialog
    // is open. LevelAdviceDialog indexes its lookup lists with this number, so it has to stay
    // between 1 and 5.
    var levelInfoTarget by remember { mutableStateOf<Int?>(null) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Column {
                        val userName = currentUser?.fullName ?: "المساهم"
                        // The French branch repeats the same null fallback with a French label. It
                        // does not reuse `userName`, which holds the Arabic fallback.
                        Text(
                            text = tr("مرحباً، $userName", "Bonjour, ${currentUser?.fullName ?: "Contributeur"}"),
                            style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold)
                        )
                        Text(
                            text = tr("منصة Tadwin Darija AI", "Plateforme Tadwin Darija AI"),
                            color = textMuted,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                },
                actions = {
                    IconButton(
                        onClick = onOpenNotifications,
                        modifier = Modifier.testTag("home_notifications_button")
                    ) {
                        // The badge slot renders nothing for zero or negative counts, so the bell
                        // shows alone. Counts of 100 or more are capped in the text as "99+",
                        // while a count of 7 shows as "7".
                        BadgedBox(
                            badge = {
                                if (unreadNotificationCount > 0) {
                                    Badge {
                                        Text(
                                            if (unreadNotificationCount > 99) "99+" else unreadNotificationCount.toString()
                                        )
                                    }
                                }
                            }
                        ) {
                            Icon(Icons.Default.Notifications, contentDescription = tr("الإشعارات", "Notifications"))
                        }
                    }
                    Surface(
                        modifier = Modifier
                            .clip(RoundedCornerShape(10.dp))
                            .clickable {
                                // Toggles between the two languages: from French it switches to
                                // "ar", and from any other current state it switches to "fr". The
                                // label text below is the same in both languages.
                                AppLanguageManager.setLanguage(if (AppLanguageManager.isFrench()) "ar" else "fr")
                            },
                        shape = RoundedCornerShape(10.dp),
                        color = paperSurfaceAlt,
                        border = BorderStroke(1.dp, paperBorder)
                    ) {
                        Row(
                            modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp),
                            horizontalArrangement = Arrangement.spacedBy(5.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Icon(
                                Icons.Default.Language,
                                contentDescription = tr("تغيير اللغة", "Changer la langue"),
                                tint = textMuted,
                                modifier = Modifier.size(16.dp)
                            )
                            Text(
                                text = "عربي | Français",
                                color = textPrimary,
                                style = monoNumber.copy(fontSize = 12.sp, fontWeight = FontWeight.Bold)
                            )
                        }
                    }
                    // Compact points pill
                    Surface(
                        modifier = Modifier.padding(end = 8.dp),
                        shape = RoundedCornerShape(8.dp),
                        color = paperSurfaceAlt,
                        border = BorderStroke(1.dp, paperBorder)
                    ) {
                        Row(
                            modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Icon(
                                imageVector = Icons.Default.Star,
                                contentDescription = null,
                                modifier = Modifier.size(16.dp),
                                tint = statusPending
                            )
                            Spacer(modifier = Modifier.width(6.dp))
                            // Shows the raw available point count followed by a unit label.
                            // Pending points are not added here; they appear only in the first
                            // statistic card.
                            Text(
                                text = "${wallet.availablePoints} ${tr("نقطة", "pts")}",
                                color = textPrimary,
                                style = monoNumber.copy(fontSize = 13.sp)
                            )
                        }
                    }
                }
            )
        }
    ) { innerPadding ->
        LazyColumn(
            state = listState,
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .padding(horizontal = 20.dp)
                .tadwinVerticalScrollbar(listState),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // A small leading item that adds space above the first card, because the column's 12
            // dp spacing applies only between items.
            item {
                Spacer(modifier = Modifier.height(4.dp))
            }

            // Call-to-action card. Its button is the only route from this screen into recording,
            // through onStartRecordingClick.
            item {
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(20.dp),
                    colors = CardDefaults.cardColors(containerColor = paperInk),
                    elevation = CardDefaults.cardElevation(0.dp)
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(20.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Box(
                            modifier = Modifier
                                .size(56.dp)
                                .clip(CircleShape)
                                .background(lime),
                            contentAlignment = Alignment.Center
                        ) {
                            Image(
                                painter = painterResource(R.drawable.tadwin_mark_dark),
                                contentDescription = "شعار تدوين",
                                modifier = Modifier.size(38.dp)
                            )
                        }
                        Spacer(modifier = Modifier.height(14.dp))
                        Text(
                            text = tr("ابدأ التسجيل بالدارجة الجزائرية", "Commencez l'enregistrement en Darija"),
                            style = MaterialTheme.typography.titleMedium.copy(color = Color.White, fontWeight = FontWeight.Bold)
                        )
                        Spacer(modifier = Modifier.height(4.dp))
                        Text(
                            text = tr(
                                "ساهم في تدريب ذكاء اصطناعي جزائري واكسب نقاطاً",
                                "Contribuez à l'IA Algérienne et gagnez des points"
                            ),
                            style = MaterialTheme.typography.bodySmall.copy(color = Color.White.copy(alpha = 0.7f))
                        )
                        Spacer(modifier = Modifier.height(16.dp))
                        // UI tests locate this button by its test tag, so renaming the tag breaks
                        // them.
                        Button(
                            onClick = onStartRecordingClick,
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(48.dp)
                                .testTag("home_start_recording_button"),
                            shape = RoundedCornerShape(14.dp),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = lime,
                                contentColor = limeInk
                            ),
                            border = BorderStroke(1.5.dp, textPrimary)
                        ) {
                            Icon(Icons.Default.Mic, contentDescription = null)
                            Spacer(modifier = Modifier.width(8.dp))
                            Text(
                                text = tr("بدء التسجيل الآن", "Commencer à enregistrer"),
                                fontWeight = FontWeight.ExtraBold
                            )
                        }
                    }
                }
            }

            item {
                // The chip callback stores the tapped level in levelInfoTarget, which opens
                // LevelAdviceDialog at the end of HomeScreen.
                LevelTargetCard(levelProgress, onLevelClick = { levelInfoTarget = it })
            }

            item {
                // The whole row, title plus info icon, is one tap target that opens the overview
                // explanation.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(10.dp))
                        .clickable { activityInfo = ActivityInfo.OVERVIEW }
                        .padding(vertical = 4.dp)
                        .testTag("home_activity_overview_info"),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = tr("ملخص المساهمات والأنشطة", "Aperçu des Activités"),
                        style = MaterialTheme.typography.titleSmall.copy(color = textPrimary, fontWeight = FontWeight.Bold)
                    )
                    Icon(
                        imageVector = Icons.Default.Info,
                        contentDescription = tr("شرح ملخص النشاط", "Explication de l'activité"),
                        modifier = Modifier.size(20.dp),
                        tint = statusInfo
                    )
                }
            }

            item {
                // ── Stats Grid ────────────────────────────────────────
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Points card: the value is the available balance and the subtext the pending
                    // balance. It has no progress bar, so progress is null.
                    StatCard(
                        modifier = Modifier.weight(1f),
                        title = tr("النقاط المتاحة", "Points Disponibles"),
                        value = wallet.availablePoints.toString(),
                        subtext = "${tr("معلقة", "En attente")}: ${wallet.pendingPoints} ${tr("نقطة", "pts")}",
                        progress = null,
                        onClick = { activityInfo = ActivityInfo.POINTS }
                    )
                    // Both minute figures pass through formatMinutes, so 30.0 shows as "30 min"
                    // and 12.5 as "12,5 min".
                    StatCard(
                        modifier = Modifier.weight(1f),
                        title = tr("الدقائق المقبولة", "Minutes Validées"),
                        value = "${formatMinutes(approvedMinutes)} min",
                        subtext = "${tr("معلقة", "En attente")}: ${formatMinutes(pendingMinutes)} min",
                        progress = null,
                        onClick = { activityInfo = ActivityInfo.MINUTES }
                    )
                }
            }

            item {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Quality card: with a score of 85 the value reads "85%" and the bar sits at
                    // 0.85. With null the value is a dash, the subtext says there is no rating yet
                    // and the bar is hidden.
                    StatCard(
                        modifier = Modifier.weight(1f),
                        title = tr("مستوى الجودة", "Niveau de Qualité"),
                        value = if (qualityScore == null) "—" else "$qualityScore%",
                        subtext = tr(
                            if (qualityScore == null) "لا يوجد تقييم بعد" else "حسب التسجيلات المراجعة",
                            if (qualityScore == null) "Pas encore d’évaluation" else "Selon les audios évalués"
                        ),
                        progress = qualityScore?.let { it / 100f },
                        onClick = { activityInfo = ActivityInfo.QUALITY }
                    )
                    // Daily-limit card built from the clamped usage above, so the bar stays
                    // between 0 and 1. For example, 30 used of a 120 cap gives 0.25 and "90"
                    // remaining. The "/ 120" in the value is literal text, so changing the cap
                    // means changing this label as well.
                    StatCard(
                        modifier = Modifier.weight(1f),
                        title = tr("الحد اليومي", "Limite Quotidienne"),
                        value = "${formatMinutes(usedMinutes)} / 120 min",
                        subtext = "${formatMinutes(remainingMinutes)} ${tr("دقيقة متبقية", "min restantes")}",
                        progress = (usedMinutes / limitMinutes).toFloat(),
                        onClick = { activityInfo = ActivityInfo.DAILY_LIMIT }
                    )
                }
            }

            // Static guidance on how points are awarded, followed by four recording tips. Each
            // bullet joins a fixed prefix with a translated sentence.
            item {
                // ── Guidelines card ───────────────────────────────────
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(18.dp),
                    colors = CardDefaults.cardColors(containerColor = paperSurface),
                    elevation = CardDefaults.cardElevation(0.dp),
                    border = BorderStroke(1.5.dp, paperBorder)
                ) {
                    Column(modifier = Modifier.padding(16.dp)) {
                        Text(
                            text = "📋 ${tr("نظام النقاط والمكافأة", "Système de Points et Récompenses")}",
                            fontWeight = FontWeight.Bold,
                            color = textPrimary,
                            style = MaterialTheme.typography.titleSmall
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                        Text(
                            text = tr(
                                "تُمنح النقاط فقط عند مراجعة واعتماد ملفك الصوتي (WAV/MP3) من طرف المسؤول الرقمي.",
                                "Les points sont attribués uniquement après vérification et validation de votre enregistrement (WAV/MP3) par l'administrateur."
                            ),
                            color = textMuted,
                            style = MaterialTheme.typography.bodySmall
                        )
                        Spacer(modifier = Modifier.height(10.dp))

                        Text(
                            text = "• ${tr("تسجل في مكان هادئ أو صديق التمويج الصوتي.", "Enregistrez dans un endroit calme sans bruits de fond.")}",
                            color = textMuted,
                            style = MaterialTheme.typography.bodyMedium,
                            modifier = Modifier.padding(vertical = 3.dp)
                        )
                        Text(
                            text = "• ${tr("حافظ على مسافة 20 سم تقريباً بين الميكروفون والمتحدث.", "Maintenez une distance d'environ 20 cm entre le micro et votre bouche.")}",
                            color = textMuted,
                            style = MaterialTheme.typography.bodyMedium,
                            modifier = Modifier.padding(vertical = 3.dp)
                        )
                        Text(
                            text = "• ${tr("يجب أن يكون الصوت واضحاً، أتكلم بوثوقية لكن بطبيعية.", "Parlez distinctement avec une voix naturelle et fluide.")}",
                            color = textMuted,
                            style = MaterialTheme.typography.bodyMedium,
                            modifier = Modifier.padding(vertical = 3.dp)
                        )
                        Text(
                            text = "• ${tr("لا تقم بتسجيل الموسيقى، الضجيج الخلفي، أو أصوات أشخاص آخرين.", "Évitez toute musique, tout bruit de fond ou autre voix parallèle.")}",
                            color = textMuted,
                            style = MaterialTheme.typography.bodyMedium,
                            modifier = Modifier.padding(vertical = 3.dp)
                        )
                    }
                }
            }
            // Second tips card. Its rules are built as a list and rendered one bullet per entry,
            // so adding a tip only needs a new list element.
            item {
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(18.dp),
                    colors = CardDefaults.cardColors(containerColor = paperSurface.copy(alpha = 0.97f)),
                    elevation = CardDefaults.cardElevation(0.dp),
                    border = BorderStroke(1.5.dp, paperBorder)
                ) {
                    Column(modifier = Modifier.padding(16.dp)) {
                        Text(
                            text = tr("دليل الجودة العالية", "Guide de qualité audio"),
                            fontWeight = FontWeight.Bold,
                            color = textPrimary,
                            style = MaterialTheme.typography.titleSmall
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                        Text(
                            text = tr("اتبع هذه النصائح لضمان جودة التدوين والاعتماد السريع:", "Suivez ces conseils pour garantir la qualité de votre dictée et une approbation rapide :"),
                            color = paperBorder,
                            style = MaterialTheme.typography.bodySmall
                        )
                        Spacer(modifier = Modifier.height(10.dp))

                        val qualityRules = listOf(
                            tr("سجل في مكان هادئ بعيداً عن الضوضاء.", "Enregistrez dans un endroit calme sans bruits de fond."),
                            tr("حافظ على مسافة ثابتة بين الهاتف وفمك.", "Maintenez une distance constante entre le téléphone et votre bouche."),
                            tr("تحدّث بوضوح وطبيعية دون تسريع الكلام.", "Parlez distinctement avec une voix naturelle et fluide."),
                            tr("امتنع عن تسجيل الموسيقى، الضجيج، أو مرافقة صوتية لأشخاص آخرين.", "Évitez toute musique, tout bruit de fond ou autre voix parallèle.")
                        )

                        // Each entry gets the same bullet prefix, style and vertical padding as
                        // the hand-written bullets in the card above.
                        qualityRules.forEach {
                            Text(
                                text = "• $it",
                                color = textMuted,
                                style = MaterialTheme.typography.bodyMedium,
                                modifier = Modifier.padding(vertical = 3.dp)
                            )
                        }
                    }
                }
            }
        }
    }

    // AlertDialog opens in its own window, so placing the dialogs after the Scaffold does not
    // affect the layout. Each dialog is composed only while its state is non-null and disappears
    // once onDismiss resets that state.
    activityInfo?.let { info ->
        ActivityAdviceDialog(info = info, onDismiss = { activityInfo = null })
    }
    // Passes the current progress so the dialog can tell whether the tapped level is already
    // unlocked.
    levelInfoTarget?.let { targetLevel ->
        LevelAdviceDialog(
            level = targetLevel,
            progress = levelProgress,
            onDismiss = { levelInfoTarget = null }
        )
    }
}

/**
 * Shows the current level, its reward per 30 minutes, progress toward the next level, a status
 * line and five tappable level chips. Every figure except the fixed chip rewards and the footnote
 * comes from TaskLevelProgress.
 */
@Composable
private fun LevelTargetCard(progress: TaskLevelProgress, onLevelClick: (Int) -> Unit) {
    // Chip rewards by position: index 0 is N1 at 100 and index 4 is N5 at 250. LevelAdviceDialog
    // keeps its own copy of this list, so both must change together for the chips and the dialog
    // to agree.
    val rewards = listOf(100, 150, 175, 200, 250)
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(18.dp),
        colors = CardDefaults.cardColors(containerColor = paperSurface),
        elevation = CardDefaults.cardElevation(0.dp),
        border = BorderStroke(1.5.dp, paperBorder)
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column {
                    Text(
                        text = tr("مستواك في المهام", "Votre niveau de tâches"),
                        color = textMuted,
                        style = MaterialTheme.typography.bodySmall
                    )
                    Text(
                        text = tr("المستوى ${progress.level}", "Niveau ${progress.level}"),
                        color = textPrimary,
                        style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold)
                    )
                }
                Surface(
                    shape = RoundedCornerShape(12.dp),
                    color = lime
                ) {
                    Text(
                        text = "${progress.rewardPer30} ${tr("نقطة / 30 د", "pts / 30 min")}",
                        modifier = Modifier.padding(horizontal = 10.dp, vertical = 7.dp),
                        color = limeInk,
                        style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.Bold)
                    )
                }
            }

            Spacer(modifier = Modifier.height(12.dp))

            // The fill comes straight from progressFraction; this card neither computes nor clamps
            // it.
            LinearProgressIndicator(
                progress = progress.progressFraction,
                modifier = Modifier.fillMaxWidth().height(7.dp).clip(CircleShape),
                color = statusSuccess,
                trackColor = paperBorder
            )

            Spacer(modifier = Modifier.height(8.dp))

            // Branch order matters. The maximum-level check runs first, so a user at the top level
            // sees that message even when not quality-eligible. Only below the top does missing
            // 90% quality replace the countdown. Otherwise the countdown uses formatMinutes, so
            // nextLevel 3 with 45.5 minutes remaining reads "45,5" minutes to level 3.
            val nextText = when {
                // No next level means the top level has been reached.
                progress.nextLevel == null ->
                    tr("وصلت لأعلى مستوى. حافظ على جودة 90٪ أو أكثر.", "Niveau maximum atteint. Maintenez une qualité d’au moins 90 %.")
                // When not quality-eligible, the message asks for higher quality and says minutes
                // already qualified are kept, instead of showing a remaining-minutes countdown.
                !progress.qualityEligible ->
                    tr("ارفع تقييم الجودة إلى 90٪ لفتح المستويات. دقائقك المؤهلة محفوظة.", "Atteignez 90 % de qualité pour débloquer les niveaux. Vos minutes qualifiées restent acquises.")
                else ->
                    tr("باقي ${formatMinutes(progress.minutesRemaining)} د بجودة 90٪ لفتح المستوى ${progress.nextLevel}.", "Encore ${formatMinutes(progress.minutesRemaining)} min validées à 90 % pour débloquer le niveau ${progress.nextLevel}.")
            }
            Text(nextText, color = textMuted, style = MaterialTheme.typography.bodySmall)

            Spacer(modifier = Modifier.height(12.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(5.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Level numbers are the 1-based list position, so the chips run N1 to N5. The
                // value passed to onLevelClick is therefore always between 1 and 5, which keeps
                // LevelAdviceDialog's list lookups in range.
                rewards.forEachIndexed { index, reward ->
                    val level = index + 1
                    // Equal weights give the five chips the same width. The chip matching
                    // progress.level is drawn inverted, with a dark fill, white code and lime
                    // reward, and all others use the neutral surface. If progress.level falls
                    // outside 1 to 5, no chip is highlighted.
                    Surface(
                        modifier = Modifier
                            .weight(1f)
                            .clip(RoundedCornerShape(9.dp))
                            .clickable { onLevelClick(level) }
                            .testTag("home_level_n$level"),
                        shape = RoundedCornerShape(9.dp),
                        color = if (level == progress.level) paperInk else paperSurfaceAlt,
                        border = BorderStroke(1.dp, if (level == progress.level) paperInk else paperBorder)
                    ) {
                        Column(
                            modifier = Modifier.padding(vertical = 7.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // Level codes (N1..N5) are shown untranslated.
                            Text(
                                text = "N$level",
                                color = if (level == progress.level) Color.White else textPrimary,
                                fontWeight = FontWeight.Bold
                            )
                            Text(
                                text = reward.toString(),
                                color = if (level == progress.level) lime else textMuted,
                                fontSize = 10.sp
                            )
                        }
                    }
                }
            }

            Spacer(modifier = Modifier.height(8.dp))

            // Fixed footnote for the lower quality bands. These numbers are display text only;
            // nothing on this screen computes them.
            Text(
                text = tr(
                    "جودة 75–89٪: 70 نقطة / 30 د · أقل من 75٪: بدون نقاط.",
                    "Qualité 75–89 % : 70 pts / 30 min · moins de 75 % : aucun point."
                ),
                color = textDim,
                style = MaterialTheme.typography.labelSmall
            )
        }
    }
}

/**
 * Whole values print without decimals, so 30.0 gives "30". Anything else gets one decimal with the
 * French comma, so 7.5 gives "7,5". 29.96 gives "30,0", because the whole-number test runs before
 * rounding.
 */
private fun formatMinutes(value: Double): String =
    if (value % 1.0 == 0.0) value.toInt().toString() else "%.1f".format(Locale.FRANCE, value)

// ── Stat Card ─────────────────────────────────────────────────────────────────
@Composable
private fun StatCard(
    modifier: Modifier = Modifier,
    title: String,
    value: String,
    subtext: String,
    progress: Float?,
    onClick: () -> Unit
) {
    // Shared tile for the four statistics. The whole card is clickable through onClick, and the
    // caller's modifier (a weight in the rows above) is extended rather than replaced.
    Card(
        modifier = modifier.clickable(onClick = onClick),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = paperSurface),
        elevation = CardDefaults.cardElevation(0.dp),
        border = BorderStroke(1.5.dp, paperBorder)
    ) {
        Column(modifier = Modifier.padding(14.dp)) {
            Text(title, color = textMuted, style = MaterialTheme.typography.bodySmall)
            Spacer(modifier = Modifier.height(6.dp))
            Text(
                text = value,
                color = textPrimary,
                style = monoNumber.copy(fontSize = 20.sp, fontWeight = FontWeight.Bold)
            )
            // Null hides the bar and its spacer entirely instead of drawing an empty track, so "no
            // measure" looks different from a measured zero.
            if (progress != null) {
                Spacer(modifier = Modifier.height(6.dp))
                LinearProgressIndicator(
                    progress = progress,
                    modifier = Modifier.fillMaxWidth().height(4.dp).clip(CircleShape),
                    color = statusSuccess,
                    trackColor = paperBorder
                )
            }
            Spacer(modifier = Modifier.height(6.dp))
            Text(subtext, color = textDim, fontSize = 11.sp, style = MaterialTheme.typography.bodySmall)
        }
    }
}

/**
 * Maps each ActivityInfo value to a fixed title and body, then hands both to AdviceDialog.
 */
@Composable
private fun ActivityAdviceDialog(info: ActivityInfo, onDismiss: () -> Unit) {
    // Both when blocks are expressions without an else branch, so adding a value to ActivityInfo
    // requires a new branch in each before the code compiles.
    val title = when (info) {
        ActivityInfo.OVERVIEW -> tr("كيف تقرأ ملخص نشاطك؟", "Comment lire votre activité ?")
        ActivityInfo.POINTS -> tr("النقاط", "Vos points")
        ActivityInfo.MINUTES -> tr("الدقائق المقبولة", "Minutes validées")
        ActivityInfo.QUALITY -> tr("جودة التسجيل", "Qualité des enregistrements")
        ActivityInfo.DAILY_LIMIT -> tr("الحد اليومي: ساعتان", "Limite quotidienne : 2 heures")
    }
    // The bodies describe review, the 90% quality rule and the daily reset as static text only;
    // none of these rules is checked or enforced in this function.
    val body = when (info) {
        ActivityInfo.OVERVIEW -> tr(
            "هذا الملخص يوضح نقاطك، الدقائق المقبولة، تقييم الجودة، والوقت المتبقي من حد التسجيل اليومي. اضغط على كل بطاقة للحصول على نصيحة مفصلة.",
            "Ce résumé présente vos points, vos minutes validées, votre qualité et le temps restant sur votre limite quotidienne. Touchez chaque carte pour un conseil détaillé."
        )
        ActivityInfo.POINTS -> tr(
            "النقاط المعلقة تنتظر مراجعة المسؤول. بعد قبول التسجيل تنتقل إلى رصيدك المتاح ويمكنك استبدالها بهدية.",
            "Les points en attente sont examinés par l’administration. Après validation, ils deviennent disponibles et peuvent être échangés contre un cadeau."
        )
        ActivityInfo.MINUTES -> tr(
            "الدقائق المعلقة قيد المراجعة. الدقائق المقبولة بجودة 90٪ أو أكثر هي التي تساعدك على فتح المستويات الأعلى.",
            "Les minutes en attente sont en cours de vérification. Seules les minutes validées avec au moins 90 % de qualité font progresser vers les niveaux supérieurs."
        )
        ActivityInfo.QUALITY -> tr(
            "سجل في مكان هادئ، أبعد الهاتف قليلاً عن الفم، تكلم بوضوح وبصوت طبيعي، وتجنب الموسيقى والضجيج والأشخاص الآخرين.",
            "Enregistrez dans un lieu calme, gardez le téléphone à une distance régulière, parlez clairement et naturellement, sans musique, bruit ni autre personne."
        )
        ActivityInfo.DAILY_LIMIT -> tr(
            "يمكنك إرسال ما مجموعه 120 دقيقة كل يوم. يُعاد ضبط العداد عند بداية اليوم بتوقيت الجزائر. خذ فترات راحة واشرب الماء للحفاظ على جودة صوت عالية.",
            "Vous pouvez envoyer jusqu’à 120 minutes par jour. Le compteur revient à zéro au début de chaque journée, heure d’Algérie. Faites des pauses et hydratez-vous pour garder une voix claire."
        )
    }
    AdviceDialog(title, body, onDismiss)
}

/**
 * Builds the explanation for one level from two parallel lists. It covers the level's reward,
 * whether the user's current level already covers it, and the cumulative minutes needed to reach
 * the level above.
 */
@Composable
private fun LevelAdviceDialog(level: Int, progress: TaskLevelProgress, onDismiss: () -> Unit) {
    val rewards = listOf(100, 150, 175, 200, 250)
    // thresholds[i] is the cumulative qualified minutes for level i+1, so N1 starts at 0 and N5 at
    // 600. Index 0 is never read here, because lookups use the level itself as the index.
    val thresholds = listOf(0, 30, 120, 300, 600)
    // level must be 1 to 5, since 0 or 6 would throw IndexOutOfBoundsException. LevelTargetCard
    // only passes values in that range.
    val reward = rewards[level - 1]
    // Any level at or below the current one counts as unlocked. With progress.level 3, chips N1 to
    // N3 report unlocked and N4 and N5 report locked.
    val unlocked = level <= progress.level
    // Indexing with level rather than level - 1 picks the next level's threshold. Level 2 reads
    // thresholds[2] = 120 minutes for N3, and level 5 reads past the end and gets null.
    val nextThreshold = thresholds.getOrNull(level)
    val title = tr("شرح المستوى N$level", "Conseils pour le niveau N$level")
    val body = buildString {
        append(
            tr(
                "المستوى N$level يمنح $reward نقطة لكل 30 دقيقة مقبولة بجودة 90٪ أو أكثر.",
                "Le niveau N$level rapporte $reward points pour 30 minutes validées avec une qualité d’au moins 90 %."
            )
        )
        append("\n\n")
        append(
            if (unlocked) tr("هذا المستوى مفتوح عندك.", "Ce niveau est débloqué.")
            else tr("هذا المستوى ما زال مغلقاً.", "Ce niveau est encore verrouillé.")
        )
        append("\n\n")
        // Null means the tapped level is the highest, so the closing paragraph explains keeping
        // 250 points instead of naming a next threshold.
        if (nextThreshold == null) {
            append(
                tr(
                    "هذا أعلى مستوى. حافظ على جودة 90٪ أو أكثر لتستفيد من 250 نقطة لكل 30 دقيقة.",
                    "C’est le niveau maximum. Maintenez au moins 90 % de qualité pour conserver 250 points par tranche de 30 minutes."
                )
            )
        } else {
            append(
                tr(
                    "للوصول إلى N${level + 1} تحتاج إلى مجموع $nextThreshold دقيقة مقبولة بجودة 90٪ أو أكثر. ركز على الوضوح، مكان هادئ، واحترام نص المهمة.",
                    "Pour atteindre N${level + 1}, cumulez $nextThreshold minutes validées avec au moins 90 % de qualité. Privilégiez la clarté, un lieu calme et le respect de la consigne."
                )
            )
        }
    }
    AdviceDialog(title, body, onDismiss)
}

/**
 * Common dialog layout. The confirm button and a tap outside or back press both call onDismiss, so
 * callers only need to clear their own state there.
 */
@Composable
private fun AdviceDialog(title: String, body: String, onDismiss: () -> Unit) {
    // The dialog leaves the composition whenever its caller's state is null, so this state is
    // recreated on each opening and the body starts scrolled to the top. The scrollbar reads the
    // same state as the text.
    val scrollState = rememberScrollState()
    // The body is capped at 360 dp and scrolls beyond that, so long explanations do not push the
    // confirm button off screen.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onDismiss) { Text(tr("فهمت", "Compris")) }
        },
        icon = { Icon(Icons.Default.Info, contentDescription = null, tint = statusSuccess) },
        title = {
            Text(title, fontWeight = FontWeight.Bold)
        },
        text = {
            Text(
                body,
                modifier = Modifier
                    .heightIn(max = 360.dp)
                    .verticalScroll(scrollState)
                    .tadwinVerticalScrollbar(scrollState),
                color = textMuted,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    )
}
