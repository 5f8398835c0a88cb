/*
 * Defines the fixed Compose pieces of an onboarding consent screen as vals that hold composable
 * lambdas: a title and top app bar, the contents of an accept button, and items for a lazy list
 * (spacers, a project description card and a heading for the mandatory clauses). Each lambda is
 * built once, when the object initialises, and can be passed straight into a slot parameter. Some
 * pieces nest inside others: topBar reuses titleText, and projectCardItem hands projectCardContent
 * to its Card. The receiver type of each lambda limits where it fits: RowScope for a row slot such
 * as a button's content, ColumnScope for a Card, and LazyItemScope for an item of a lazy list.
 */
package com.example.presentation.onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Psychology
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.example.core.utils.tr

// Static composable lambdas shared by the onboarding consent screen.
internal object OnboardingConsentScreenParts {
  /**
   * Sets only the bold weight and keeps the default style, so the text takes the typography that
   * the enclosing TopAppBar title slot provides; both strings are passed to tr.
   */
  internal val titleText: @Composable () -> Unit = {
        Text(
            text = tr("الموافقة والشروط القانونية", "Consentement et conditions"),
            fontWeight = FontWeight.Bold,
        )
    }
  /**
   * The title points at the shared titleText instance rather than building a new lambda,
   * so both always show the same heading.
   */
  internal val topBar: @Composable () -> Unit = {
        TopAppBar(
            title = titleText,
        )
    }
  /**
   * RowScope matches the content slot of Material 3 buttons. The icon has a null
   * contentDescription because the text beside it already names the action. With maxLines = 2, a
   * long label wraps onto a second line, and anything past two lines is cut off.
   */
  internal val acceptButtonContent: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Default.CheckCircle,
            contentDescription = null,
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = tr("الموافقة والمتابعة", "Accepter et continuer"),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            maxLines = 2,
            style = MaterialTheme.typography.titleMedium,
        )
    }
  /**
   * Adds a 4.dp gap before the first list item; the LazyItemScope receiver means it can only be
   * used inside an item of a lazy list.
   */
  internal val topSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(4.dp))
    }
  /**
   * The receiver is ColumnScope because Card's content slot gives that scope. The inner Column
   * adds 20.dp of padding between the card edge and its content.
   */
  internal val projectCardContent: @Composable ColumnScope.() -> Unit = {
        Column(
            modifier = Modifier.padding(20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Keeps the icon and the title on one row, centred vertically against each other.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // The icon is decorative, so it has a null description; it is tinted with the
                // primary colour at 32.dp.
                Icon(
                    imageVector = Icons.Default.Psychology,
                    contentDescription = null,
                    modifier = Modifier.size(32.dp),
                    tint = MaterialTheme.colorScheme.primary,
                )
                // Leaves a 12.dp gap between the icon and the title.
                Spacer(modifier = Modifier.width(12.dp))
                // onPrimaryContainer matches the primaryContainer card colour set in
                // projectCardItem; change both together to keep contrast.
                Text(
                    text = tr("مشروع ذكاء اصطناعي للدارجة الجزائرية", "Projet IA pour la darija algérienne"),
                    color = MaterialTheme.colorScheme.onPrimaryContainer,
                    style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
                )
            }
            // Separates the title row from the body paragraph by 8.dp.
            Spacer(modifier = Modifier.height(8.dp))
            // The body text uses onPrimaryContainer at 0.9 alpha, a little softer than the title,
            // on the same card background, in the smaller bodySmall style.
            Text(
                text = tr(
                    "تدير Orbit Labs خدمة تدوين لبناء موارد صوتية تمثل تنوع الدارجة الجزائرية. تساهم تسجيلاتك المقبولة في البحث وتطوير وتدريب وتقييم الأنظمة الصوتية.",
                    "Orbit Labs exploite Tadwin pour construire des ressources vocales représentant la diversité de la darija algérienne. Vos enregistrements acceptés contribuent à la recherche, au développement, à l’entraînement et à l’évaluation de systèmes vocaux.",
                ),
                color = MaterialTheme.colorScheme.onPrimaryContainer.copy(alpha = 0.9f),
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
  /**
   * The card background is primaryContainer, which the text colours in projectCardContent assume.
   */
  internal val projectCardItem: @Composable LazyItemScope.() -> Unit = {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(20.dp),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primaryContainer),
            content = projectCardContent,
        )
    }
  /**
   * With a single child, SpaceBetween places the text at the start of the row; a second child
   * would be pushed to the far end.
   */
  internal val clausesHeading: @Composable LazyItemScope.() -> Unit = {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Uses titleSmall with a bold weight, one step below the card title's titleMedium.
            Text(
                text = tr("يرجى الموافقة على البنود الإلزامية التالية:", "Veuillez accepter les points obligatoires suivants :"),
                style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold),
            )
        }
    }
  /**
   * A 24.dp gap after the footer note, at the end of the list.
   */
  internal val bottomSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(24.dp))
    }
}
