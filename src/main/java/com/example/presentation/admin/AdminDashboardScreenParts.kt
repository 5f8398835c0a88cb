/*
 * Defines ready-made Compose content lambdas for an admin dashboard, including titles, button
 * contents, icons, form labels and cards. Each is stored as a top-level value so a screen can pass
 * it straight into a slot parameter. Most bilingual text goes through tr with the Arabic string
 * first and the French one second, while a few form labels are fixed in one language. The receiver
 * types match where each lambda is meant to go: RowScope for button rows, ColumnScope for card
 * bodies and LazyItemScope for lazy-list entries. The card items reuse the ColumnScope bodies
 * declared just above them, so those bodies must stay ColumnScope-typed.
 */
package com.example.presentation.admin

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.Storage
import androidx.compose.material.icons.filled.Translate
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.example.core.utils.AppLanguageManager
import com.example.core.utils.tr

/**
 * A plain () -> Unit with no receiver, so it fits title slots such as a top app bar's; the bold
 * weight is applied here rather than by the caller.
 */
internal val dashboardTitleText: @Composable () -> Unit = {
    Text(text = tr("لوحة التحكم والإدارة (Admin Dashboard)", "Tableau de Bord Administration"), fontWeight = FontWeight.Bold)
}

/**
 * The label names the language the user would switch to: it reads "العربية" when
 * AppLanguageManager.isFrench is true and "Français" otherwise. Because isFrench is read during
 * composition, the label follows it only when this content is recomposed.
 */
internal val languageToggleContent: @Composable RowScope.() -> Unit = {
    Icon(Icons.Default.Translate, contentDescription = null)
    Spacer(Modifier.width(4.dp))
    Text(text = if (AppLanguageManager.isFrench) "العربية" else "Français")
}

/**
 * Unlike the other icons here, this one carries a content description, fixed in Arabic and not
 * passed through tr, so it is the same in both languages.
 */
internal val exportIconContent: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Download,
        contentDescription = "تصدير البيانات"
    )
}

/**
 * A null contentDescription marks the icon as decorative for accessibility services, so the caller
 * is expected to supply visible text next to it.
 */
internal val addIconContent: @Composable () -> Unit = {
    Icon(Icons.Default.Add, contentDescription = null)
}

internal val createTaskText: @Composable () -> Unit = {
    Text(text = tr("إضافة مهمة مخصصة", "Créer une Tâche"))
}

internal val disputesText: @Composable () -> Unit = {
    Text(text = tr("النزاعات والمراجعات", "Litiges & Révisions"))
}

internal val statisticsText: @Composable () -> Unit = {
    Text(text = tr("إحصائيات Pilot", "Statistiques Pilot"))
}

internal val taskManagementText: @Composable () -> Unit = {
    Text(text = tr("إضافة وتخصيص المهام", "Gestion des Tâches & Ciblage"))
}

internal val dbInspectorText: @Composable () -> Unit = {
    Text(text = tr("معاين الجداول (DB Inspector)", "Inspecteur BDD"))
}

/**
 * Lays out an icon, a 4 dp gap and then the label; the RowScope receiver lets this be passed
 * directly as the content of a Material button. refuseButtonContent below follows the same layout.
 */
internal val approveButtonContent: @Composable RowScope.() -> Unit = {
    Icon(Icons.Default.Check, contentDescription = null)
    Spacer(Modifier.width(4.dp))
    Text(tr("موافقة", "Approuver"))
}

internal val refuseButtonContent: @Composable RowScope.() -> Unit = {
    Icon(Icons.Default.Close, contentDescription = null)
    Spacer(Modifier.width(4.dp))
    Text(tr("رفض", "Refuser"))
}

/**
 * The four figures are written into the literal strings and are not computed, so any change must
 * be made in both the Arabic and the French variant.
 */
internal val statsCardContent: @Composable ColumnScope.() -> Unit = {
    Column(Modifier.padding(16.dp)) {
        Text(text = tr("إجمالي ساعات الصوت المقبولة: 42.5 ساعة", "Total d'heures validées: 42.5h"))
        Text(text = tr("عدد المتطوعين النشطين: 128 مساهم", "Volontaires actifs: 128 contributeurs"))
        Text(text = tr("توزيع الولايات: 34 ولاية تم تمثيلها", "Wilayas représentées: 34 wilayas"))
        Text(text = tr("معدل القبول العام: 89.2%", "Taux d'acceptation global: 89.2%"))
    }
}

/**
 * Uses a 6 dp gap instead of the 4 dp used by the approve and refuse buttons.
 */
internal val createTaskButtonContent: @Composable RowScope.() -> Unit = {
    Icon(Icons.Default.Add, contentDescription = null)
    Spacer(Modifier.width(6.dp))
    Text(text = tr("إضافة مهمة جديدة وتحديد المستهدفين", "Créer & Cibler une Nouvelle Tâche"))
}

/**
 * Card already supplies a ColumnScope, and this adds its own inner Column only to apply 16 dp
 * padding around the header row, the database line and the hint.
 */
internal val roomInspectorCardContent: @Composable ColumnScope.() -> Unit = {
    Column(Modifier.padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Default.Storage, contentDescription = null, tint = MaterialTheme.colorScheme.secondary)
            Spacer(Modifier.width(8.dp))
            Text(
                text = tr("معاين جداول قاعدة البيانات المحلية (Room SQLite Inspector)", "Inspecteur de Tables SQLite Room"),
                style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold)
            )
        }
        Spacer(Modifier.height(6.dp))
        // The database name and version are part of the literal text in both languages and are not
        // read from the database, so both strings must be edited together.
        Text(
            text = tr("اسم قاعدة البيانات: tadwin_database (SQLite Room) | الإصدار: 5", "Base de données: tadwin_database (SQLite Room) | Version: 5"),
            style = MaterialTheme.typography.labelMedium,
            fontWeight = FontWeight.Bold
        )
        Text(
            text = tr("يمكنك معاينة السجلات والأعمدة مباشرة هنا، أو استخدام Android Studio Database Inspector عند التطوير.", "Inspectez les enregistrements en direct ou utilisez l'Inspecteur Android Studio."),
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}

/**
 * Tints the secondaryContainer color to half opacity and hands roomInspectorCardContent to Card as
 * its content slot. The LazyItemScope receiver lets a lazy list use it directly as an item body.
 */
internal val roomInspectorCardItem: @Composable LazyItemScope.() -> Unit = {
    Card(
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.secondaryContainer.copy(alpha = 0.5f)),
        content = roomInspectorCardContent
    )
}

internal val submissionsTableTitle: @Composable LazyItemScope.() -> Unit = {
    Text(
        text = tr("جدول `submissions` (التسجيلات الصوتية والمراجعات):", "Table `submissions` (Audio Submissions):"),
        style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold)
    )
}

internal val profilesTableTitle: @Composable LazyItemScope.() -> Unit = {
    Text(
        text = tr("جدول `profiles` (الملفات الديموغرافية وبصمة الأجهزة):", "Table `profiles` (Profiles & Telemetry):"),
        style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold)
    )
}

/**
 * Every line is literal sample text with one bullet per column. None of them goes through tr, so
 * the card reads the same in either language.
 */
internal val profilesCardContent: @Composable ColumnScope.() -> Unit = {
    Column(Modifier.padding(12.dp)) {
        // The key line uses the primary color and bold labelMedium style to set it apart from the
        // bodySmall column lines below it.
        Text(text = "PRIMARY KEY (userId): user-contributor-1", color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelMedium)
        Text("• wilaya: 16 - Alger (الجزائر)", style = MaterialTheme.typography.bodySmall)
        Text("• installationId: pseudonyme chiffré", style = MaterialTheme.typography.bodySmall, fontWeight = FontWeight.Bold)
        Text("• MAC / identifiants publicitaires: non collectés", style = MaterialTheme.typography.bodySmall)
        Text("• qualityTier: HIGH_QUALITY_USERS", style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.tertiary)
    }
}

/**
 * fillMaxWidth makes this outlined card span the list item's width, whereas roomInspectorCardItem
 * passes no modifier and so sizes to its content.
 */
internal val profilesCardItem: @Composable LazyItemScope.() -> Unit = {
    OutlinedCard(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp), content = profilesCardContent)
}

internal val consentTableTitle: @Composable LazyItemScope.() -> Unit = {
    Text(
        text = tr("جدول `consent_records` (الموافقات والعقود الأخلاقية):", "Table `consent_records` (Consents & Terms):"),
        style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold)
    )
}

/**
 * Uses the same layout as profilesCardContent: a highlighted key line followed by bodySmall
 * bullets with literal sample values.
 */
internal val consentCardContent: @Composable ColumnScope.() -> Unit = {
    Column(Modifier.padding(12.dp)) {
        Text(text = "PRIMARY KEY (id): consent-user-contributor-1", color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelMedium)
        Text("• userId (FK): user-contributor-1", style = MaterialTheme.typography.bodySmall)
        Text("• consentVersion: 1.0 | termsVersion: 1.0", style = MaterialTheme.typography.bodySmall)
        Text("• privacyVersion: 1.0 | appVersion: 1.0.0", style = MaterialTheme.typography.bodySmall)
    }
}

internal val consentCardItem: @Composable LazyItemScope.() -> Unit = {
    OutlinedCard(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp), content = consentCardContent)
}

/**
 * A bold heading for the task-creation form, distinct from createTaskText, which is a shorter,
 * unstyled label.
 */
internal val createTaskAndAudienceText: @Composable () -> Unit = {
    Text(text = tr("إضافة مهمة تسجيل جديدة وتحديد الجمهور", "Créer une Tâche & Sélectionner le Public"), fontWeight = FontWeight.Bold)
}

/**
 * These form labels skip tr, so the Arabic ones stay Arabic and frenchTextLabel stays French
 * whichever language is active.
 */
internal val textToReadLabel: @Composable () -> Unit = {
    Text(text = "النص المطلوبة قراءته (بالعربية/الدارجة)")
}

internal val frenchTextLabel: @Composable () -> Unit = {
    Text(text = "Texte à lire (En Français - Optionnel)")
}

internal val registrationInstructionsLabel: @Composable () -> Unit = {
    Text(text = "تعليمات التسجيل للمستخدم (عربي)")
}

internal val pointsPerMinuteLabel: @Composable () -> Unit = {
    Text(text = "النقاط/دقيقة")
}

internal val minDurationLabel: @Composable () -> Unit = {
    Text(text = "الحد الأدنى (ث)")
}

/**
 * Shows text only, with no icon; the RowScope receiver is unused and exists so the lambda fits a
 * button's content slot. cancelButtonContent below is built the same way.
 */
internal val publishButtonContent: @Composable RowScope.() -> Unit = {
    Text(tr("نشر وتخصيص المهمة", "Publier & Cibler"))
}

internal val cancelButtonContent: @Composable RowScope.() -> Unit = {
    Text(text = tr("إلغاء", "Annuler"))
}
