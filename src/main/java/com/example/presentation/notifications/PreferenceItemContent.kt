/*
 * Renders one notification preference, looked up by index in the held list, as a bordered card
 * headed by its bold category label. Mandatory categories get an explanatory note and no switches.
 * Other categories get two switches. Each switch callback builds a changed copy of the preference
 * and passes it to onUpdatePreference, so the held list is never changed here. The two callbacks
 * together keep push on only while in-app is also on.
 */
package com.example.presentation.notifications

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.core.utils.tr
import com.example.domain.model.NotificationPreference
import com.example.ui.theme.paperBorder
import com.example.ui.theme.paperSurface

internal class PreferenceItemContent(
    private val items: List<NotificationPreference>,
    private val onUpdatePreference: (NotificationPreference) -> Unit,
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be within items; an out-of-range index throws from List.get.
        val preference = items[index]
        Card(
            shape = RoundedCornerShape(14.dp),
            colors = CardDefaults.cardColors(containerColor = paperSurface),
            border = BorderStroke(1.dp, paperBorder),
        ) {
            Column(Modifier.fillMaxWidth().padding(15.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                Text(categoryLabel(preference.category), fontWeight = FontWeight.Bold)
                // The callbacks are remembered with onUpdatePreference and preference as keys, so
                // they are rebuilt whenever the preference at this index changes and never copy a
                // stale value. For example, with in-app on and push on, switching in-app off sends
                // both as false; switching push back on then sends both as true.
                if (preference.category.isMandatory) {
                    Text(tr("إشعارات الحساب والأمان ضرورية ولا يمكن تعطيلها.", "Les notifications de compte et de sécurité sont obligatoires."), style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                } else {
                    // Turning in-app off also turns push off
                    PreferenceSwitch(tr("عرض داخل التطبيق", "Afficher dans l’application"), preference.inAppEnabled, remember(onUpdatePreference, preference) {
                        { enabled: Boolean ->
                            onUpdatePreference(preference.copy(inAppEnabled = enabled, pushEnabled = if (enabled) preference.pushEnabled else false))
                        }
                    })
                    // Turning push on also turns in-app on
                    PreferenceSwitch(tr("تنبيه على الهاتف", "Alerte sur le téléphone"), preference.pushEnabled, remember(onUpdatePreference, preference) {
                        { enabled: Boolean ->
                            onUpdatePreference(preference.copy(inAppEnabled = if (enabled) true else preference.inAppEnabled, pushEnabled = enabled))
                        }
                    })
                }
            }
        }
    }
}
