/*
 * Builds the per-index composable content for lazy lists: each catalogue index becomes a bordered
 * card, and a separate function renders a gift history card by index. Both read items[index]
 * directly, so the list must hold that index whenever the lazy list asks for it. The redeem button
 * writes to three MutableState holders that the caller passes in, so whoever owns them sees the
 * chosen item, a cleared input and a raised dialog flag after a single tap.
 */
package com.example.presentation.rewards

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.example.core.utils.AppLanguageManager
import com.example.domain.model.GiftCatalogueItem
import com.example.domain.model.GiftRequest
import com.example.domain.model.RewardWallet
import com.example.ui.theme.PaperBorder
import com.example.ui.theme.PaperSurface
import com.example.ui.theme.StatusInfo

/**
 * Lazy list item content for the gift catalogue: one card per item with its provider,
 * title, cost and a redeem button. The card whose id equals [focusedEntityId] gets a
 * thicker, highlighted border.
 */
class RewardsItemContent(
    private val items: List<GiftCatalogueItem>,
    private val focusedEntityId: String?,
    private val wallet: RewardWallet,
    private val selectedItemForRedeemState: MutableState<GiftCatalogueItem?>,
    private val inputPhoneOrIdState: MutableState<String>,
    private val showDialogState: MutableState<Boolean>
) {

    val content: @Composable LazyItemScope.(index: Int) -> Unit = { index ->
        val item = items[index]
        val isFocused = item.id == focusedEntityId

        Card(
            modifier = Modifier.fillMaxWidth(),
            colors = CardDefaults.cardColors(containerColor = PaperSurface),
            border = BorderStroke(
                width = if (isFocused) 2.dp else 1.5.dp,
                color = if (isFocused) StatusInfo else PaperBorder
            ),
            shape = RoundedCornerShape(16.dp)
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(14.dp)
            ) {
                ProviderLogo(item.provider)
                Spacer(modifier = Modifier.width(12.dp))
                // weight(1f) lets the text column take whatever width remains after the logo,
                // spacers and button, so the button keeps its natural size.
                Column(modifier = Modifier.weight(1f)) {
                    // Only two title variants exist: French when AppLanguageManager.isFrench is
                    // set, otherwise Arabic.
                    Text(
                        text = if (AppLanguageManager.isFrench) item.titleFr else item.titleAr,
                        fontWeight = FontWeight.Bold
                    )
                    Text(
                        text = item.provider.displayName(),
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                    // The numbers are inserted unformatted, so a cost of 500 and a value of 1000
                    // read "500 pts = 1000 DA".
                    Text(
                        text = "${item.pointsCost} pts = ${item.valueDa} DA",
                        style = MaterialTheme.typography.labelLarge,
                        fontWeight = FontWeight.Bold,
                        color = MaterialTheme.colorScheme.primary
                    )
                }
                Spacer(modifier = Modifier.width(8.dp))
                // The comparison uses >=, so an exact balance is enough: 100 available points
                // enable an item costing 100 but not one costing 101.
                val hasSufficientPoints = wallet.availablePoints >= item.pointsCost
                // The input is cleared each time, so text typed for an earlier item does not carry
                // over to the new one. The test tag includes the item id, which lets each card's
                // button be found on its own.
                Button(
                    onClick = {
                        selectedItemForRedeemState.value = item
                        inputPhoneOrIdState.value = ""
                        showDialogState.value = true
                    },
                    enabled = hasSufficientPoints,
                    shape = RoundedCornerShape(10.dp),
                    modifier = Modifier.testTag("redeem_button_${item.id}")
                ) {
                    // The button's content scope is passed along, so the helper's content is laid
                    // out inside this button.
                    RewardsScreenParts.redeemButtonContent(this)
                }
            }
        }
    }
}

/**
 * Renders the gift history card for the request at the given index of [items].
 */
internal fun giftHistoryItemContent(items: List<GiftRequest>): @Composable (LazyItemScope.(Int) -> Unit) = { index ->
    GiftHistoryCard(items[index])
}
