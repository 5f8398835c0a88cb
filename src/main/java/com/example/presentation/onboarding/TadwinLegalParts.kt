/*
 * Compose pieces for the consent screen: a top bar, a wordmark header, a project disclaimer, the
 * clauses heading and a closing note. Most delegate directly to OnboardingConsentScreenParts. The
 * wordmark and the footer build their own content and wrap it with that object's top and bottom
 * spacers, so the spacers land at the list's start and end only if these two items are placed
 * first and last.
 */
package com.example.presentation.onboarding

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.R
import com.example.core.utils.tr
import com.example.ui.theme.lime
import com.example.ui.theme.textMuted

// Pieces of the consent screen; the list items run in its LazyColumn's item scope.

@Composable
internal fun TadwinLegalTopBar() = OnboardingConsentScreenParts.topBar()

@Composable
internal fun LazyItemScope.TadwinMarketingWordmark() {
    // Inside Column the implicit receiver is the column scope, so this@TadwinMarketingWordmark is
    // needed to pass the LazyItemScope on to the spacer.
    Column {
        OnboardingConsentScreenParts.topSpacer(this@TadwinMarketingWordmark)
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Clipping comes before the background so the lime fill is round; the 30 dp mark sits
            // centered in the 44 dp circle with a null contentDescription, and the app name is
            // given by the text beside it.
            Box(
                modifier = Modifier.size(44.dp).clip(CircleShape).background(lime),
                contentAlignment = Alignment.Center
            ) {
                Image(painterResource(R.drawable.tadwin_mark_dark), contentDescription = null, modifier = Modifier.size(30.dp))
            }
            Spacer(Modifier.width(12.dp))
            Column {
                Text("Tadwin", style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.ExtraBold))
                Text(tr("الدارجة الجزائرية بصوتك", "La darija algérienne, par votre voix"), color = textMuted, style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}

@Composable
internal fun LazyItemScope.TadwinLegalDisclaimer() = OnboardingConsentScreenParts.projectCardItem(this)

@Composable
internal fun LazyItemScope.TadwinLegalIntro() = OnboardingConsentScreenParts.clausesHeading(this)

@Composable
internal fun LazyItemScope.TadwinLegalFooterNote() {
    Column {
        Text(
            tr(
                "يمكنك مراجعة شروط الاستخدام وسياسة الخصوصية في أي وقت من صفحة ملفك الشخصي.",
                "Vous pouvez relire les Conditions d’utilisation et la Politique de confidentialité à tout moment depuis votre profil."
            ),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall
        )
        // The bottom spacer comes after the note, so the extra space follows the last line of
        // text.
        OnboardingConsentScreenParts.bottomSpacer(this@TadwinLegalFooterNote)
    }
}
