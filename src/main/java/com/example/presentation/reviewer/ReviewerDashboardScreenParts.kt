/*
 * Holds the reviewer dashboard's reusable Compose slot lambdas: a language toggle matching the
 * recordings one, content for the replay, accept, reject, save and cancel buttons, and a
 * transcription label. Each val is built once with the object, but its tr calls and isFrench
 * checks run only when a caller composes it.
 */
package com.example.presentation.reviewer

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Translate
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.core.utils.AppLanguageManager
import com.example.core.utils.tr
import com.example.ui.theme.limeInk
import com.example.ui.theme.statusError
import com.example.ui.theme.textMuted
import com.example.ui.theme.textPrimary

internal object ReviewerDashboardScreenParts {
  /**
   * Language toggle: any non-French state goes to "fr". The content lambda below is read only when
   * this one runs, not while the object is set up.
   */
  internal val languageToggleButton: @Composable RowScope.() -> Unit = { TextButton(onClick = {
        // Switches the app language between French and Arabic
        AppLanguageManager.setLanguage(if (AppLanguageManager.isFrench) "ar" else "fr")
      }, content = languageToggleContent) }

  /**
   * The label and onClick test the same flag, so the text always names the language a tap will
   * switch to.
   */
  internal val languageToggleContent: @Composable RowScope.() -> Unit = {Icon(imageVector = Icons.Default.Translate, contentDescription = null)
        Spacer(modifier = Modifier.width(4.dp))
        Text(text = if (AppLanguageManager.isFrench) "العربية" else "Français")}

  /**
   * Every tr call here takes the Arabic string first and the French one second. Replay uses an 8
   * dp gap, wider than the 4 dp used by accept and reject.
   */
  internal val replayButtonContent: @Composable RowScope.() -> Unit = {Icon(imageVector = Icons.Default.PlayArrow, contentDescription = null, tint = textPrimary)
        Spacer(modifier = Modifier.width(8.dp))
        Text(text = tr("تشغيل الصوت (Replay)", "Écouter l'Audio"), color = textPrimary, fontWeight = FontWeight.Bold)}

  /**
   * The icon tint and text color both use limeInk, so change them together.
   */
  internal val acceptButtonContent: @Composable RowScope.() -> Unit = {Icon(imageVector = Icons.Default.Check, contentDescription = null, tint = limeInk)
        Spacer(modifier = Modifier.width(4.dp))
        Text(text = tr("قبول", "Accepter"), color = limeInk, fontWeight = FontWeight.Bold)}

  /**
   * Mirrors accept, but uses Close with statusError on both the icon and the text.
   */
  internal val rejectButtonContent: @Composable RowScope.() -> Unit = {Icon(imageVector = Icons.Default.Close, contentDescription = null, tint = statusError)
        Spacer(modifier = Modifier.width(4.dp))
        Text(text = tr("رفض", "Refuser"), color = statusError, fontWeight = FontWeight.Bold)}

  internal val transcriptionLabel: @Composable () -> Unit = { Text(text = tr("التفريغ النصي الحرفي", "Transcription littérale")) }

  /**
   * Text only, in bold limeInk like accept, while cancel uses textMuted at normal weight.
   */
  internal val saveButtonContent: @Composable RowScope.() -> Unit = { Text(text = tr("حفظ التقييم", "Enregistrer"), color = limeInk, fontWeight = FontWeight.Bold) }

  internal val cancelButtonContent: @Composable RowScope.() -> Unit = { Text(text = tr("إلغاء", "Annuler"), color = textMuted) }
}
