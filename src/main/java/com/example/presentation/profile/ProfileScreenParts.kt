/*
 * Holds fixed composable lambdas that the profile screen passes into Material 3 and lazy-list
 * slots: the top bar, the account-deletion dialog's title, text and buttons, section titles,
 * spacers and the icon-plus-label contents of its action buttons. Each value is built once when
 * the object initializes, so every caller receives the same lambda instance. The receiver type
 * shows where each one fits: RowScope values go into button or row content slots, LazyItemScope
 * values into LazyColumn items, and plain ones into title, text or icon parameters. Each label
 * passes an Arabic string and a French string to tr, and none of these lambdas holds state or
 * handles clicks.
 */
package com.example.presentation.profile

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.filled.Business
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PrivacyTip
import androidx.compose.material.icons.filled.SupportAgent
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.example.core.utils.tr
import com.example.ui.theme.statusError

/**
 * حاوية الـ Lambdas لشاشة الملف الشخصي.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal object ProfileScreenParts {
    /**
     * Confirm-button label for the deletion request, tinted with statusError, unlike
     * cancelButtonText, which keeps the button's default content color.
     */
    internal val sendRequestButtonText: @Composable RowScope.() -> Unit = {
        Text(
            text = tr("إرسال الطلب", "Envoyer la demande"),
            color = statusError,
        )
    }

    internal val cancelButtonText: @Composable RowScope.() -> Unit = {
        Text(text = tr("إلغاء", "Annuler"))
    }

    internal val deleteDialogTitle: @Composable () -> Unit = {
        Text(
            text = tr("تأكيد طلب حذف الحساب", "Confirmer la demande de suppression"),
        )
    }

    /**
     * The message says activity is frozen, a review ticket is opened, and the account and data are
     * not deleted automatically; this is only displayed wording, and nothing in this object
     * performs those steps.
     */
    internal val deleteDialogText: @Composable () -> Unit = {
        Text(
            text = tr(
                "سيتم تجميد نشاط المهام والمكافآت فورًا، وفتح تذكرة للمراجعة مع الإدارة. لن يُحذف حسابك أو بياناتك تلقائيًا، ويمكنك البقاء مسجلًا لمتابعة التذكرة. هل تريد المتابعة؟",
                "L’activité liée aux tâches et aux cadeaux sera gelée immédiatement et un ticket sera ouvert pour examen par l’administration. Le compte et les données ne seront pas supprimés automatiquement, et vous pourrez rester connecté pour suivre le ticket. Continuer ?",
            ),
        )
    }

    internal val titleText: @Composable () -> Unit = {
        Text(
            text = tr("الملف الشخصي والإعدادات", "Profil et paramètres"),
            fontWeight = FontWeight.Bold,
        )
    }

    /**
     * A TopAppBar with only titleText as its title, with no navigation icon or actions, unlike the
     * setup screen's bar, which adds a language toggle.
     */
    internal val topBar: @Composable () -> Unit = {
        TopAppBar(title = titleText)
    }

    /**
     * A 4 dp gap meant as the first LazyColumn item, paired with the 16 dp bottomSpacer at the end
     * of the list.
     */
    internal val topSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(height = 4.dp))
    }

    internal val viewTicketButtonText: @Composable RowScope.() -> Unit = {
        Text(
            text = tr("عرض التذكرة", "Voir le ticket"),
        )
    }

    /**
     * The Box has no modifier, so it wraps the 30 dp icon; contentDescription is null, so
     * accessibility services skip the avatar.
     */
    internal val avatarIcon: @Composable () -> Unit = {
        Box(contentAlignment = Alignment.Center) {
            Icon(
                imageVector = Icons.Default.Person,
                contentDescription = null,
                modifier = Modifier.size(size = 30.dp),
                tint = MaterialTheme.colorScheme.primary,
            )
        }
    }

    /**
     * Icon, an 8 dp gap, then a bold label capped at two lines, so a long translation wraps once
     * and then clips.
     */
    internal val editProfileButtonContent: @Composable RowScope.() -> Unit = {
        Icon(imageVector = Icons.Default.Edit, contentDescription = null)
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = tr("تعديل معلوماتي", "Modifier mes informations"),
            fontWeight = FontWeight.Bold,
            maxLines = 2,
        )
    }

    /**
     * copy keeps every other titleMedium attribute and only forces Bold; legalSectionTitle uses
     * the same style so both section headers match.
     */
    internal val languageSectionTitle: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = tr("لغة الواجهة", "Langue de l’interface"),
            style = MaterialTheme.typography.titleMedium.copy(
                fontWeight = FontWeight.Bold,
                ),
        )
    }

    /**
     * Same icon, 8 dp gap and label pattern as the other button contents, but with a bold label
     * and no maxLines limit.
     */
    internal val supportButtonContent: @Composable RowScope.() -> Unit = {
        Icon(imageVector = Icons.Default.SupportAgent, contentDescription = null)
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = tr("الدعم والمساعدة", "Assistance et questions"),
            fontWeight = FontWeight.Bold,
        )
    }

    internal val legalSectionTitle: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = tr("المعلومات القانونية", "Informations légales"),
            style = MaterialTheme.typography.titleMedium.copy(
                fontWeight = FontWeight.Bold,
                ),
        )
    }

    /**
     * The privacy, terms and about contents keep the default font weight, so they read lighter
     * than the bold edit, support and logout actions.
     */
    internal val privacyButtonContent: @Composable RowScope.() -> Unit = {
        Icon(imageVector = Icons.Default.PrivacyTip, contentDescription = null)
        Spacer(modifier = Modifier.width(8.dp))
        Text(text = tr("سياسة الخصوصية", "Politique de confidentialité"))
    }

    internal val termsButtonContent: @Composable RowScope.() -> Unit = {
        Icon(imageVector = Icons.Default.Description, contentDescription = null)
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = tr("شروط الاستخدام", "Conditions d’utilisation"),
        )
    }

    internal val aboutButtonContent: @Composable RowScope.() -> Unit = {
        Icon(imageVector = Icons.Default.Business, contentDescription = null)
        Spacer(modifier = Modifier.width(8.dp))
        Text(text = tr("حول تدوين", "À propos de Tadwin"))
    }

    /**
     * The AutoMirrored Logout icon flips horizontally in right-to-left layouts, so the arrow keeps
     * pointing outward when the interface is in Arabic.
     */
    internal val logoutButtonContent: @Composable RowScope.() -> Unit = {
        Icon(imageVector = Icons.AutoMirrored.Filled.Logout, contentDescription = null)
        Spacer(modifier = Modifier.width(8.dp))
        Text(text = tr("تسجيل الخروج", "Se déconnecter"), fontWeight = FontWeight.Bold)
    }

    internal val bottomSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(height = 16.dp))
    }
}
