/*
 * Holds fixed composable lambdas that fill slots on the recording studio screen: a title column,
 * back and refresh icons, and bodies for the mic-permission, AI-filter and confirm buttons. Each
 * is a stored value, so callers pass the same lambda rather than writing the content inline.
 * Visible labels go through tr with an Arabic and a French string.
 */
package com.example.presentation.recording

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.FilterAlt
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.core.utils.tr
import com.example.ui.theme.limeInk
import com.example.ui.theme.monoNumber
import com.example.ui.theme.textMuted
import com.example.ui.theme.textPrimary

object RecordingParts {

    object RecordingStudioScreenParts {
        /**
         * The title sits above a muted 11sp line in the monospaced number style that states the
         * recording format.
         */
        val RecordingTitleColumn: @Composable () -> Unit = @Composable {
            Column {
                Text(tr("التسجيل الصوتي", "Enregistrement"), fontWeight = FontWeight.Bold)
                Text("16 kHz WAV · Canal mono", color = textMuted, style = monoNumber.copy(fontSize = 11.sp))
            }
        }

        val BackIcon: @Composable () -> Unit = @Composable {
            // This content description is a fixed string and does not go through tr.
            Icon(Icons.Default.ArrowBack, contentDescription = "رجوع")
        }

        /**
         * The RowScope receiver lets these bodies run directly inside a row-laid content slot,
         * such as a Material button's.
         */
        val AllowMicButtonContent: @Composable RowScope.() -> Unit = @Composable {
            Text(tr("منح الإذن الآن", "Autoriser le Micro"), color = limeInk, fontWeight = FontWeight.Bold)
        }


        val RefreshIcon: @Composable () -> Unit = @Composable {
            Icon(Icons.Default.Refresh, contentDescription = "إعادة", tint = textPrimary)
        }


        val FilterAiButtonContent: @Composable RowScope.() -> Unit = @Composable {
            Icon(Icons.Default.FilterAlt, contentDescription = null, tint = textPrimary)
            // A 6dp gap separates the icon from its label, and the icon has no content description
            // because the text beside it names the action.
            Spacer(Modifier.width(6.dp))
            Text(tr("أداة تصفية AI", "Filtre AI"), color = textPrimary, fontWeight = FontWeight.Bold)
        }


        val ConfirmButtonContent: @Composable RowScope.() -> Unit = @Composable {
            Icon(Icons.Default.Check, contentDescription = null, tint = limeInk)
            Spacer(Modifier.width(6.dp))
            Text(tr("تأكيد وإرسال", "Confirmer"), color = limeInk, fontWeight = FontWeight.Bold)
        }
    }
}
