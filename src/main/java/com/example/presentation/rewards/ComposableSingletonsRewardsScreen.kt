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
@Suppress("ktlint:standard:function-naming")
object ComposableSingletonsRewardsScreen {
    /**
     * Each of these is held as a single val, so callers reuse one instance instead of building new
     * content on every recomposition. Every tr call here takes the Arabic text first and the
     * French text second; keep that order when adding strings.
     */
    @Suppress("ktlint:standard:property-naming")
    internal val `lambda$-467553618`: @Composable () -> Unit =
        {
            Text(
                text = tr("متجر الهدايا", "Catalogue des cadeaux"),
                fontWeight = FontWeight.Bold,
            )
        }

    /**
     * The title refers to the lambda above rather than an inline block, so every use of this app
     * bar passes the same title instance.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Suppress("ktlint:standard:property-naming")
    internal val `lambda$-971208462`: @Composable () -> Unit =
        {
            TopAppBar(title = `lambda$-467553618`)
        }

    /**
     * The LazyItemScope receiver lets this be passed directly as the content of a lazy list item.
     */
    @Suppress("ktlint:standard:property-naming")
    internal val `lambda$1101522289`: @Composable LazyItemScope.() -> Unit =
        {
            Text(
                text = tr("كتالوج الهدايا", "Catalogue"),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium,
            )
        }

    /**
     * The RowScope receiver matches button-style content slots, so it can be passed as such a slot
     * without wrapping.
     */
    @Suppress("ktlint:standard:property-naming")
    internal val `lambda$1122625789`: @Composable RowScope.() -> Unit =
        {
            Text(
                text = tr("استبدال", "Échanger"),
                fontWeight = FontWeight.Bold,
            )
        }

    @Suppress("ktlint:standard:property-naming")
    internal val `lambda$983885520`: @Composable LazyItemScope.() -> Unit =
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
     * This is the empty-history item. It uses the muted onSurfaceVariant color so it reads as a
     * placeholder rather than as a heading.
     */
    @Suppress("ktlint:standard:property-naming")
    internal val `lambda$-576738450`: @Composable LazyItemScope.() -> Unit =
        {
            Text(
                text = tr("لا توجد طلبات سابقة.", "Aucun échange pour le moment."),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }

    @Suppress("ktlint:standard:property-naming")
    internal val `lambda$-60046383`: @Composable RowScope.() -> Unit =
        {
            Text(
                text = tr("تأكيد الطلب", "Confirmer"),
                fontWeight = FontWeight.Bold,
            )
        }

    /**
     * Unlike the confirm label, this is not bold, which keeps the cancel action visually
     * secondary.
     */
    @Suppress("ktlint:standard:property-naming")
    internal val `lambda$-1923314782`: @Composable RowScope.() -> Unit =
        {
            Text(
                text = tr("إلغاء", "Annuler"),
            )
        }

    @Suppress("ktlint:standard:property-naming")
    internal val `lambda$2098561612`: @Composable () -> Unit =
        {
            Text(
                text = tr("رقم الهاتف / المعرف", "Téléphone / identifiant"),
            )
        }
}
