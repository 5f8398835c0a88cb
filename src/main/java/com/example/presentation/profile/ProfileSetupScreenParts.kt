/*
 * Supplies the composable lambdas for the demographic profile setup screen: a top bar with a title
 * and a language-switch action, the save button's content, form field labels, optional hints, a
 * placeholder and list spacers. The language switch is the only part with behavior: its label and
 * its click handler both call AppLanguageManager.isFrench, so the button names the other language
 * and switches to it. Like the profile screen's parts, each value is created once per process and
 * reused by every caller. Labels go through tr with an Arabic and a French string, except the
 * language names and the birth-year placeholder.
 */
package com.example.presentation.profile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Save
import androidx.compose.material.icons.filled.Translate
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.example.core.utils.AppLanguageManager
import com.example.core.utils.tr

/**
 * حاوية الـ Lambdas لشاشة إعداد الملف الديموغرافي.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal object ProfileSetupScreenParts {
    internal val titleText: @Composable () -> Unit = {
        Text(
            text = tr("إعداد الملف الديموغرافي", "Configuration du Profil Démographique"),
            fontWeight = FontWeight.Bold,
        )
    }

    /**
     * Shows the language that a tap would switch to: when isFrench() is true the label is
     * "العربية", otherwise "Français". Each name is written in its own language, so tr is not
     * used.
     */
    internal val languageButtonContent: @Composable RowScope.() -> Unit = {
        Icon(imageVector = Icons.Default.Translate, contentDescription = null)
        Spacer(modifier = Modifier.width(4.dp))
        Text(text = if (AppLanguageManager.isFrench()) "العربية" else "Français")
    }

    /**
     * isFrench() is read when the button is clicked, not when it is composed, so the target
     * follows the current setting. True gives "ar", and any other state gives "fr".
     */
    internal val languageToggleAction: @Composable RowScope.() -> Unit = {
        TextButton(
            onClick = {
                // يبدّل لغة الواجهة بين العربية والفرنسية
                AppLanguageManager.setLanguage(if (AppLanguageManager.isFrench()) "ar" else "fr")
            },
            content = languageButtonContent,
        )
    }

    /**
     * languageToggleAction has a RowScope receiver, which matches TopAppBar's actions slot, so the
     * toggle sits at the bar's trailing edge.
     */
    internal val topBar: @Composable () -> Unit = {
        TopAppBar(
            title = titleText,
            actions = languageToggleAction,
        )
    }

    /**
     * The explicit Bold overrides the weight in titleMedium; the text is centered and capped at
     * two lines so a longer translation wraps inside the button.
     */
    internal val saveButtonContent: @Composable RowScope.() -> Unit = {
        Icon(imageVector = Icons.Default.Save, contentDescription = null)
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = tr("حفظ ومتابعة", "Enregistrer et continuer"),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            maxLines = 2,
            style = MaterialTheme.typography.titleMedium,
        )
    }

    internal val topSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(height = 4.dp))
    }

    internal val fullNameLabel: @Composable () -> Unit = {
        Text(
            text = tr("الاسم الكامل", "Nom complet"),
        )
    }

    /**
     * Shared leading icon with no content description, so screen readers announce only the field's
     * label.
     */
    internal val personIcon: @Composable () -> Unit = {
        Icon(imageVector = Icons.Default.Person, contentDescription = null)
    }

    internal val phoneLabel: @Composable () -> Unit = {
        Text(
            text = tr("رقم الهاتف", "Numéro de téléphone"),
        )
    }

    internal val addressLabel: @Composable () -> Unit = {
        Text(
            text = tr("العنوان", "Adresse"),
        )
    }

    /**
     * The 200-character limit appears here only as hint text; no length check happens in this
     * object.
     */
    internal val addressSupportingText: @Composable () -> Unit = {
        Text(text = tr("اختياري · 200 حرف كحد أقصى", "Facultatif · 200 caractères maximum"))
    }

    internal val educationLevelLabel: @Composable () -> Unit = {
        Text(
            text = tr("المستوى الدراسي", "Niveau d’études"),
        )
    }

    /**
     * educationLevelOptionalText, lyceeNameOptionalText and universityNameOptionalText show
     * identical text but remain separate values, so each field can change its hint on its own.
     */
    internal val educationLevelOptionalText: @Composable () -> Unit = {
        Text(
            text = tr("اختياري", "Facultatif"),
        )
    }

    internal val lyceeNameLabel: @Composable () -> Unit = {
        Text(
            text = tr("اسم الثانوية", "Nom du lycée"),
        )
    }

    internal val lyceeNameOptionalText: @Composable () -> Unit = {
        Text(
            text = tr("اختياري", "Facultatif"),
        )
    }

    internal val universityNameLabel: @Composable () -> Unit = {
        Text(
            text = tr("اسم الجامعة", "Nom de l’université"),
        )
    }

    internal val universityNameOptionalText: @Composable () -> Unit = {
        Text(
            text = tr("اختياري", "Facultatif"),
        )
    }

    /**
     * The example year is a fixed Arabic string that does not go through tr, so it shows the same
     * way in both languages.
     */
    internal val birthYearPlaceholder: @Composable () -> Unit = {
        Text(text = "مثال: 1995")
    }

    /**
     * A 20 dp gap after the last item, larger than the 16 dp used at the bottom of the profile
     * screen.
     */
    internal val bottomSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(height = 20.dp))
    }
}
