/*
 * Holds shared Compose slot lambdas for a language switch button. The button lambda wraps a
 * TextButton whose content is the second lambda. Both read AppLanguageManager.isFrench each time
 * they run, so the label and the click always take the same branch.
 */
package com.example.presentation.recordings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Translate
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.core.utils.AppLanguageManager

internal object RecordingsScreenParts {
  /**
   * languageToggleContent is declared below, but it is only read when this lambda runs during
   * composition, after the object has finished initializing.
   */
  internal val languageToggleButton: @Composable RowScope.() -> Unit = { TextButton(onClick = {
        // Switches the app language between French and Arabic
        AppLanguageManager.setLanguage(if (AppLanguageManager.isFrench) "ar" else "fr")
      }, content = languageToggleContent) }

  /**
   * With isFrench true the label reads العربية and a tap sets "ar"; otherwise it reads Français
   * and a tap sets "fr".
   */
  internal val languageToggleContent: @Composable RowScope.() -> Unit = {Icon(imageVector = Icons.Default.Translate, contentDescription = null)
        Spacer(modifier = Modifier.width(4.dp))
        Text(text = if (AppLanguageManager.isFrench) "العربية" else "Français")}
}
