/*
 * Renders the contributor's profile page as one scrolling list. It shows an identity card with a
 * level badge and personal details, a language switch, progress toward the next level, support and
 * legal links, logout, and a request to review account deletion. Nearly every action is handed to
 * a callback from the caller; the language switch is the exception and calls
 * AppLanguageManager.setLanguage directly. The only state kept here is whether the deletion dialog
 * is open. The deletion button opens that dialog only while the account is not frozen, and the
 * request callback runs only when the dialog is confirmed. A small helper formats remaining
 * minutes for the progress text.
 */
package com.example.presentation.profile

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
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
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.core.utils.AppLanguageManager
import com.example.core.utils.tr
import com.example.domain.model.ContributorProfile
import com.example.domain.model.TaskLevelProgress
import com.example.domain.model.User
import com.example.presentation.legal.LegalPage
import com.example.ui.components.tadwinVerticalScrollbar
import com.example.ui.theme.lime
import com.example.ui.theme.limeInk
import com.example.ui.theme.paperBorder
import com.example.ui.theme.paperSurface
import com.example.ui.theme.paperSurfaceAlt
import com.example.ui.theme.statusError
import com.example.ui.theme.statusInfo
import com.example.ui.theme.statusSuccess
import com.example.ui.theme.textMuted
import com.example.ui.theme.textPrimary
import java.util.Locale

/**
 * Stateless apart from the dialog flag. user and profile may be null, and every line that reads
 * them falls back to a placeholder, while progress is always required. Every button forwards to
 * one of the callbacks, except the language toggle and the deletion button, which first asks for
 * confirmation.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProfileScreen(
    user: User?,
    profile: ContributorProfile?,
    progress: TaskLevelProgress,
    onEditProfile: () -> Unit,
    onOpenSupport: () -> Unit,
    onOpenLegal: (LegalPage) -> Unit,
    onLogout: () -> Unit,
    onRequestDeleteAccount: () -> Unit
) {
    // The current language code is read once per composition. It drives only the language card's
    // labels and the target of the toggle; all other text is passed to tr as Arabic and French
    // pairs.
    val language = AppLanguageManager.currentLanguageState
    // One remembered list state is shared by the LazyColumn and the custom scrollbar modifier, so
    // the scrollbar tracks the same scroll position the list uses.
    val profileListState = rememberLazyListState()
    // The width in dp from the current configuration picks both paddings below.
    val screenWidthDp = LocalConfiguration.current.screenWidthDp
    // Checked from narrowest up, with strict less-than. A width of 320 gives 10dp, exactly 340
    // gives 14dp, 399 gives 14dp, and 400 or more gives 20dp.
    val pagePadding = when {
        screenWidthDp < 340 -> 10.dp
        screenWidthDp < 400 -> 14.dp
        else -> 20.dp
    }
    // Card inner padding has a single cutoff. A width of 359 gives 14dp, while 360 and above gives
    // 20dp.
    val cardPadding = if (screenWidthDp < 360) 14.dp else 20.dp
    // The dialog flag lives in remember, so it survives recomposition but starts again at false
    // when this composable leaves the composition.
    var showDeleteDialog by remember { mutableStateOf(false) }
    // The dialog is composed before the Scaffold and only while the flag is true. The only place
    // that sets it to true is the deletion button, in its branch for an account that is not
    // frozen.
    if (showDeleteDialog) {
        // A back press or an outside tap clears the flag without calling onRequestDeleteAccount.
        // Dismissing never sends a request.
        AlertDialog(
            onDismissRequest = { showDeleteDialog = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        showDeleteDialog = false
                        onRequestDeleteAccount()
                    }
                ) {
                    Text(tr("فتح تذكرة الحذف", "Ouvrir le ticket"))
                }
            },
            dismissButton = {
                TextButton(onClick = { showDeleteDialog = false }) {
                    Text(tr("إلغاء", "Annuler"))
                }
            },
            title = { Text(tr("احتفظي بالدقائق وراجعي الإدارة", "Gardez les minutes, contactez l’admin")) },
            text = {
                Text(
                    tr(
                        "لن يُحذف الحساب ولا سجل الدقائق مباشرة. سيُفتح تذكرة طلب حذف وتُجمَّد المهام والجوائز مؤقتاً إلى حين رد الإدارة واتخاذ القرار داخل التطبيق.",
                        "Le compte ni l’historique des minutes ne sont pas supprimés immédiatement. Un ticket est ouvert, les tâches et cadeaux sont gelés jusqu’à la réponse de l’administration dans l’app."
                    )
                )
            }
        )
    }
    // The Scaffold's inner padding is applied to the list before the page padding. This keeps the
    // first item below the top app bar.
    Scaffold(
        topBar = { TopAppBar(title = { Text(tr("ملفي الشخصي", "Mon profil")) }) },
    ) { padding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(horizontal = pagePadding)
                .tadwinVerticalScrollbar(profileListState),
            state = profileListState,
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // The spacer is a list item, so spacedBy still adds its 16dp after it. The first card
            // therefore starts 8 + 16 = 24dp below the top bar.
            item { Spacer(Modifier.height(8.dp)) }
            // `== true` treats a null user the same as false. The frozen banner appears only when
            // a user is present and its activityFrozen flag is set.
            if (user?.activityFrozen == true) {
                item {
                    // Translucent tints of statusInfo are used: 10% alpha for the fill and 45% for
                    // the border. This keeps the banner lighter than the main cards.
                    Card(
                        colors = CardDefaults.cardColors(containerColor = statusInfo.copy(alpha = 0.1f)),
                        border = BorderStroke(1.dp, statusInfo.copy(alpha = 0.45f)),
                        shape = RoundedCornerShape(14.dp)
                    ) {
                        Column(Modifier.fillMaxWidth().padding(14.dp), horizontalAlignment = Alignment.Start) {
                            Text(
                                tr("نشاط الحساب مجمّد", "Activité du compte gelée"),
                                color = statusInfo,
                                fontWeight = FontWeight.Bold
                            )
                            Text(
                                tr(
                                    "تم فتح تذكرة طلب حذف. يمكنك متابعة رد الإدارة من قسم الدعم.",
                                    "Un ticket de suppression a été ouvert. Suivez la réponse de l’administration dans Assistance."
                                ),
                                style = MaterialTheme.typography.bodySmall
                            )
                            // This button leads to the same onOpenSupport callback as the main
                            // support button, where the open ticket is followed up.
                            TextButton(onClick = onOpenSupport) {
                                Text(tr("فتح الطلب والدعم", "Ouvrir l’assistance"))
                            }
                        }
                    }
                }
            }
            // The main identity card holds the avatar, name, phone, level, the detail lines and
            // the edit button.
            item {
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(20.dp),
                    colors = CardDefaults.cardColors(containerColor = paperSurface),
                    border = BorderStroke(1.5.dp, paperBorder),
                    elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
                ) {
                    Column(Modifier.padding(cardPadding)) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // The 54dp box is 6dp larger than the 48dp avatar. The level badge is
                            // aligned to the box's bottom-end corner, so it overlaps the avatar's
                            // rim instead of covering its center.
                            Box(modifier = Modifier.size(54.dp)) {
                                Surface(
                                    modifier = Modifier.size(48.dp),
                                    shape = CircleShape,
                                    color = paperSurfaceAlt,
                                    border = BorderStroke(1.5.dp, paperBorder)
                                ) { Icon(Icons.Default.Person, null, modifier = Modifier.padding(10.dp)) }
                                Surface(
                                    modifier = Modifier.align(Alignment.BottomEnd),
                                    shape = CircleShape,
                                    color = lime,
                                    border = BorderStroke(1.5.dp, textPrimary)
                                ) {
                                    // The badge shows the level number after an "N". For example,
                                    // level 3 renders as N3.
                                    Text(
                                        "N${progress.level}",
                                        modifier = Modifier.padding(horizontal = 6.dp, vertical = 3.dp),
                                        color = limeInk,
                                        style = MaterialTheme.typography.labelSmall.copy(fontWeight = FontWeight.Bold)
                                    )
                                }
                            }
                            Spacer(Modifier.width(12.dp))
                            Column {
                                // Name fallback chain: ifBlank turns an empty or whitespace
                                // profile name into null, so the user's name is tried next, then a
                                // generic contributor label. The user's name is not checked for
                                // blank, so an empty one is shown as is.
                                Text(
                                    profile?.fullName?.ifBlank { null } ?: user?.fullName ?: tr("المساهم", "Contributeur"),
                                    style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold)
                                )
                                // The phone placeholder is written inside each language's string
                                // separately, so each variant carries its own localized "not set"
                                // text. A blank phone counts as missing.
                                Text(tr("الهاتف: ${profile?.phone?.ifBlank { null } ?: "غير محدد"}", "Téléphone : ${profile?.phone?.ifBlank { null } ?: "Non renseigné"}"), color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
                                // Level and rewardPer30 are shown as given: points earned per 30
                                // minutes at the current level.
                                Text(
                                    tr("المستوى ${progress.level} · ${progress.rewardPer30} نقطة / 30 د", "Niveau ${progress.level} · ${progress.rewardPer30} pts / 30 min"),
                                    color = statusSuccess,
                                    style = MaterialTheme.typography.labelSmall.copy(fontWeight = FontWeight.Bold),
                                )
                            }
                        }
                        Spacer(Modifier.height(16.dp))
                        HorizontalDivider()
                        Spacer(Modifier.height(12.dp))
                        // This and the next lines use the same pattern: a blank or null field
                        // becomes the localized "not set" text for each language.
                        Text(tr("ولاية الميلاد: ${profile?.grownUpWilaya?.ifBlank { null } ?: "غير محددة"}", "Wilaya de naissance : ${profile?.grownUpWilaya?.ifBlank { null } ?: "Non renseignée"}"), style = MaterialTheme.typography.bodyMedium)
                        Text(tr("ولاية الإقامة: ${profile?.currentWilaya?.ifBlank { null } ?: "غير محددة"}", "Wilaya de résidence : ${profile?.currentWilaya?.ifBlank { null } ?: "Non renseignée"}"), style = MaterialTheme.typography.bodyMedium)
                        // birthYear has no ifBlank step. Only null falls back to the placeholder.
                        Text(tr("سنة الميلاد: ${profile?.birthYear ?: "غير محددة"}", "Année de naissance : ${profile?.birthYear ?: "Non renseignée"}"), style = MaterialTheme.typography.bodyMedium)
                        // Unlike the other fields, a missing primary language does not show "not
                        // set". It shows Algerian Darija as the default label.
                        Text(tr("اللغة الأساسية: ${profile?.primaryLanguage?.ifBlank { null } ?: "الدارجة الجزائرية"}", "Langue principale : ${profile?.primaryLanguage?.ifBlank { null } ?: "Darija algérienne"}"), style = MaterialTheme.typography.bodyMedium)
                        Text(tr("العنوان: ${profile?.address?.ifBlank { null } ?: "غير محدد"}", "Adresse : ${profile?.address?.ifBlank { null } ?: "Non renseignée"}"), style = MaterialTheme.typography.bodyMedium)
                        // The education code is matched against three literal keys. For "lycee" or
                        // "university", the school name is appended only when it is not blank. For
                        // example, "lycee" with a name X gives "Lycée : X", and with a blank name
                        // just "Lycée". Any other code, including null, shows "not set".
                        Text(
                            tr(
                                "المستوى الدراسي: ${
                                    when (profile?.educationLevel) {
                                        "below_lycee" -> "أقل من الثانوي"
                                        "lycee" -> "الثانوي" + (profile?.lyceeName?.takeIf { it.isNotBlank() }?.let { ": $it" }.orEmpty())
                                        "university" -> "الجامعة" + (profile?.universityName?.takeIf { it.isNotBlank() }?.let { ": $it" }.orEmpty())
                                        else -> "غير محدد"
                                    }
                                }",
                                "Niveau d’études : ${
                                    when (profile?.educationLevel) {
                                        "below_lycee" -> "Avant le lycée"
                                        "lycee" -> "Lycée" + (profile?.lyceeName?.takeIf { it.isNotBlank() }?.let { " : $it" }.orEmpty())
                                        "university" -> "Université" + (profile?.universityName?.takeIf { it.isNotBlank() }?.let { " : $it" }.orEmpty())
                                        else -> "Non renseigné"
                                    }
                                }"
                            ),
                            style = MaterialTheme.typography.bodyMedium
                        )
                        Spacer(Modifier.height(14.dp))
                        // The test tags on this and the other buttons give UI tests stable handles
                        // that do not depend on the displayed language.
                        Button(
                            onClick = onEditProfile,
                            shape = RoundedCornerShape(12.dp),
                            modifier = Modifier
                                .fillMaxWidth()
                                .heightIn(min = 50.dp)
                                .testTag("edit_profile_button")
                        ) { Text(tr("تعديل معلوماتي", "Modifier mes informations")) }
                    }
                }
            }
            item {
                Text(tr("اللغة", "Langue"), style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold))
            }
            // The language card: the left side names the current language and the button on the
            // right names the one it switches to.
            item {
                Card(
                    shape = RoundedCornerShape(16.dp),
                    colors = CardDefaults.cardColors(containerColor = paperSurface),
                    border = BorderStroke(1.5.dp, paperBorder),
                    elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(16.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Icon(Icons.Default.Language, null, tint = MaterialTheme.colorScheme.primary)
                            Spacer(Modifier.width(12.dp))
                            // Any code other than "ar" is labeled Français, including an
                            // unexpected value.
                            Text(
                                if (language == "ar") "العربية" else "Français",
                                style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Bold)
                            )
                        }
                        // Flips between the two codes: "ar" becomes "fr", and any other value
                        // becomes "ar".
                        Button(
                            onClick = {
                                // Switch between Arabic and French
                                AppLanguageManager.setLanguage(if (language == "ar") "fr" else "ar")
                            },
                            modifier = Modifier.testTag("toggle_language_button"),
                            shape = RoundedCornerShape(10.dp),
                            border = BorderStroke(1.5.dp, textPrimary),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = lime,
                                contentColor = limeInk
                            )
                        ) {
                            // The button shows the opposite of the label at the left, naming the
                            // language a tap will switch to.
                            Text(
                                if (language == "ar") "Français" else "العربية",
                                color = limeInk,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                }
            }
            item {
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(16.dp),
                    colors = CardDefaults.cardColors(containerColor = paperSurface),
                    border = BorderStroke(1.5.dp, paperBorder),
                    elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
                ) {
                    Column(Modifier.padding(16.dp)) {
                        Text(tr("الهدف القادم", "Prochain objectif"), style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold))
                        Spacer(Modifier.height(8.dp))
                        // The fraction comes straight from the progress model. It is not scaled or
                        // clamped here.
                        LinearProgressIndicator(
                            progress = progress.progressFraction,
                            modifier = Modifier.fillMaxWidth().height(7.dp),
                            color = statusSuccess,
                            trackColor = paperBorder
                        )
                        Spacer(Modifier.height(8.dp))
                        // The branches are checked in order. Reaching the top level wins first, so
                        // the quality hint never shows at the maximum level. Falling short on
                        // quality hides the minute count. Only when both checks pass does the text
                        // show the minutes still needed and the next level.
                        Text(
                            when {
                                // A null nextLevel is what marks the top level here.
                                progress.nextLevel == null -> tr("وصلت لأعلى مستوى.", "Vous avez atteint le niveau maximum.")
                                // This branch also reassures the user that minutes already earned
                                // are kept while the quality requirement is unmet.
                                !progress.qualityEligible -> tr("ارفع الجودة إلى 90٪. دقائقك محفوظة.", "Atteignez 90 % de qualité. Vos minutes restent acquises.")
                                else -> tr(
                                    "${profileMinutes(progress.minutesRemaining)} د إضافية بجودة 90٪ للمستوى ${progress.nextLevel}.",
                                    "${profileMinutes(progress.minutesRemaining)} min supplémentaires à 90 % pour le niveau ${progress.nextLevel}."
                                )
                            },
                            color = textMuted,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                }
            }
            // The main entry to support and suggestions.
            item {
                Button(
                    onClick = onOpenSupport,
                    shape = RoundedCornerShape(12.dp),
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 52.dp)
                        .testTag("open_support_button")
                ) {
                    Text(tr("الدعم والاقتراحات", "Assistance et suggestions"))
                }
            }
            item {
                Text(tr("القانوني والخصوصية", "Légal et confidentialité"), style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold))
            }
            // The three legal buttons differ only in the LegalPage value they pass to onOpenLegal
            // and in their test tags.
            item {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    OutlinedButton(
                        onClick = { onOpenLegal(LegalPage.PRIVACY) },
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(min = 50.dp)
                            .testTag("open_privacy_button")
                    ) { Text(tr("سياسة الخصوصية", "Politique de confidentialité")) }
                    OutlinedButton(
                        onClick = { onOpenLegal(LegalPage.TERMS) },
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(min = 50.dp)
                            .testTag("open_terms_button")
                    ) { Text(tr("شروط الاستخدام", "Conditions d’utilisation")) }
                    OutlinedButton(
                        onClick = { onOpenLegal(LegalPage.ABOUT) },
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(min = 50.dp)
                            .testTag("open_about_button")
                    ) { Text(tr("حول تطبيق Tadwin", "À propos de Tadwin")) }
                }
            }
            // Logout is handed straight to the callback, with no confirmation step on this screen.
            item {
                OutlinedButton(
                    onClick = onLogout,
                    shape = RoundedCornerShape(12.dp),
                    modifier = Modifier
                        .fillMaxWidth()
                        .testTag("logout_button")
                ) {
                    Icon(Icons.AutoMirrored.Filled.Logout, null)
                    Spacer(Modifier.width(7.dp))
                    Text(tr("تسجيل الخروج", "Se déconnecter"))
                }
            }
            // Account deletion card, tinted with statusError at 8% fill and 30% border alpha.
            item {
                Card(
                    shape = RoundedCornerShape(16.dp),
                    colors = CardDefaults.cardColors(containerColor = statusError.copy(alpha = 0.08f)),
                    border = BorderStroke(1.5.dp, statusError.copy(alpha = 0.3f)),
                    elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(16.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // weight(1f) gives the explanatory text all the width the button does not
                        // need. The button keeps its natural size at the end of the row.
                        Column(Modifier.weight(1f)) {
                            Text(
                                tr("طلب مراجعة حذف الحساب", "Demande de suppression"),
                                style = MaterialTheme.typography.titleSmall.copy(
                                    color = MaterialTheme.colorScheme.error,
                                    fontWeight = FontWeight.Bold
                                )
                            )
                            // The description follows the same frozen flag as the banner. A null
                            // user gets the text explaining what a new request would do.
                            Text(
                                if (user?.activityFrozen == true) {
                                    tr(
                                        "الطلب مفتوح ونشاطك مجمّد. تابع الرد في قسم الدعم.",
                                        "La demande est ouverte et votre activité est gelée. Suivez la réponse dans Assistance."
                                    )
                                } else {
                                    tr(
                                        "يفتح الطلب تذكرة مراجعة ويجمّد نشاط المهام والمكافآت، دون حذف مباشر للحساب أو البيانات.",
                                        "La demande ouvre un ticket et gèle l’activité des tâches et cadeaux, sans suppression immédiate du compte ni des données."
                                    )
                                },
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.bodySmall
                            )
                        }
                        // While frozen, a tap goes to support instead of the dialog, so no second
                        // request can be sent from here. Otherwise a tap only opens the dialog;
                        // onRequestDeleteAccount is reachable solely through the dialog's confirm
                        // button.
                        Button(
                            onClick = {
                                if (user?.activityFrozen == true) {
                                    onOpenSupport()
                                } else {
                                    showDeleteDialog = true
                                }
                            },
                            modifier = Modifier.testTag("delete_account_button"),
                            shape = RoundedCornerShape(10.dp),
                            border = BorderStroke(1.5.dp, statusError),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = statusError.copy(alpha = 0.12f),
                                contentColor = statusError
                            )
                        ) {
                            // The label mirrors the click branch: "follow up" while frozen, "open
                            // a ticket" otherwise.
                            Text(
                                if (user?.activityFrozen == true) tr("متابعة", "Suivre")
                                else tr("فتح تذكرة", "Ouvrir un ticket"),
                                color = statusError,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                }
            }
            // 80dp of trailing space after the last card lets the deletion card scroll well clear
            // of the bottom edge.
            item { Spacer(Modifier.height(80.dp)) }
        }
    }
}

/**
 * Whole values drop the decimals, for example 30.0 becomes "30". Other values get one decimal in
 * the French locale, so 7.5 becomes "7,5" with a comma, in the Arabic text as well. toInt is
 * reached only when the remainder is exactly zero.
 */
private fun profileMinutes(value: Double): String =
    if (value % 1.0 == 0.0) value.toInt().toString() else String.format(Locale.FRANCE, "%.1f", value)
