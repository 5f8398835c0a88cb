/*
 * Holds the rewards screen's fixed texts as composable lambdas: the title, section headers, button
 * labels and one field label. Each is a val, so its lambda is built once with the object and can
 * be handed straight to a composable slot. The receiver type decides where each fits: none,
 * LazyItemScope or RowScope. Every text comes from tr, given an Arabic and a French string.
 */
package com.example.presentation.rewards

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

import com.example.core.utils.tr

// Static composable content shared by the rewards screen.
object RewardsScreenParts {
    internal val titleText: @Composable () -> Unit =
        {
            Text(
                text = tr("متجر الهدايا", "Catalogue des cadeaux"),
                fontWeight = FontWeight.Bold,
            )
        }

    /**
     * The opt-in is required because TopAppBar is an experimental Material3 API.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    internal val topBar: @Composable () -> Unit =
        {
            TopAppBar(title = titleText)
        }

    /**
     * The LazyItemScope receiver lets this be passed directly as LazyListScope.item content.
     */
    internal val catalogueHeader: @Composable LazyItemScope.() -> Unit =
        {
            Text(
                text = tr("كتالوج الهدايا", "Catalogue"),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium,
            )
        }

    /**
     * The RowScope receiver matches the content parameter of Material3 buttons.
     */
    internal val redeemButtonContent: @Composable RowScope.() -> Unit =
        {
            Text(
                text = tr("استبدال", "Échanger"),
                fontWeight = FontWeight.Bold,
            )
        }

    internal val historyHeader: @Composable LazyItemScope.() -> Unit =
        {
            Text(
                text =
                    tr(
                        "سجل الطلبات والرسائل",
                        "Historique des échanges et messages",
                    ),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium,
            )
        }

    /**
     * The onSurfaceVariant color mutes this text against the bold headers.
     */
    internal val emptyHistoryText: @Composable LazyItemScope.() -> Unit =
        {
            Text(
                text = tr("لا توجد طلبات سابقة.", "Aucun échange pour le moment."),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }

    internal val confirmButtonContent: @Composable RowScope.() -> Unit =
        {
            Text(
                text = tr("تأكيد الطلب", "Confirmer"),
                fontWeight = FontWeight.Bold,
            )
        }

    /**
     * Unlike confirmButtonContent, this label is not bold.
     */
    internal val cancelButtonContent: @Composable RowScope.() -> Unit =
        {
            Text(
                text = tr("إلغاء", "Annuler"),
            )
        }

    /**
     * Has no receiver, so it fits a text field's label slot.
     */
    internal val phoneOrIdLabel: @Composable () -> Unit =
        {
            Text(
                text = tr("رقم الهاتف / المعرف", "Téléphone / identifiant"),
            )
        }
}
