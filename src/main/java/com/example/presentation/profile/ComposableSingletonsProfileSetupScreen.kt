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
internal object ComposableSingletonsProfileSetupScreenKt {
    internal val `lambda$-796387702`: @Composable () -> Unit = {
        val text = tr("إعداد الملف الديموغرافي", "Configuration du Profil Démographique")
        Text(
            text = text,
            fontWeight = FontWeight.Bold,
        )
    }

    /**
     * The label names the language the button switches to, not the current one. It is therefore
     * "العربية" while French is active, and "Français" otherwise.
     */
    internal val `lambda$556786172`: @Composable RowScope.() -> Unit = {
        Icon(imageVector = Icons.Default.Translate, contentDescription = null)
        val width = 4.dp
        Spacer(modifier = Modifier.width(width = width))
        Text(text = if (AppLanguageManager.isFrench()) "العربية" else "Français")
    }

    /**
     * The target language is read at click time from AppLanguageManager, so each press flips
     * between "ar" and "fr". The code handles only these two languages; any other current language
     * switches to "fr".
     */
    internal val `lambda$-1080654209`: @Composable RowScope.() -> Unit = {
        TextButton(
            onClick = {
                // يبدّل لغة الواجهة بين العربية والفرنسية
                val language = if (AppLanguageManager.isFrench()) "ar" else "fr"
                AppLanguageManager.setLanguage(language)
            },
            content = `lambda$556786172`,
        )
    }

    /**
     * The language toggle sits in the app bar actions, so the language can be changed before the
     * profile is filled in.
     */
    internal val `lambda$-253351218`: @Composable () -> Unit = {
        TopAppBar(
            title = `lambda$-796387702`,
            actions = `lambda$-1080654209`,
        )
    }

    /**
     * The save label is centered and allowed two lines because its French text is much longer than
     * the Arabic.
     */
    internal val `lambda$-1145456268`: @Composable RowScope.() -> Unit = {
        Icon(imageVector = Icons.Default.Save, contentDescription = null)
        val width = 8.dp
        Spacer(modifier = Modifier.width(width = width))
        val text = tr("حفظ ومتابعة", "Enregistrer et continuer")
        val fontWeight = FontWeight.Bold
        val style = MaterialTheme.typography.titleMedium
        Text(
            text = text,
            fontWeight = fontWeight,
            textAlign = TextAlign.Center,
            maxLines = 2,
            style = style,
        )
    }

    internal val `lambda$-1717403131`: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(height = 4.dp))
    }

    internal val `lambda$1857483123`: @Composable () -> Unit = {
        val text = tr("الاسم الكامل", "Nom complet")
        Text(
            text = text,
        )
    }

    internal val `lambda$1249768053`: @Composable () -> Unit = {
        Icon(imageVector = Icons.Default.Person, contentDescription = null)
    }

    internal val `lambda$13135580`: @Composable () -> Unit = {
        val text = tr("رقم الهاتف", "Numéro de téléphone")
        Text(
            text = text,
        )
    }

    internal val `lambda$1019816827`: @Composable () -> Unit = {
        val text = tr("العنوان", "Adresse")
        Text(
            text = text,
        )
    }

    /**
     * This text only states the 200-character limit to the user. Nothing here enforces it.
     */
    internal val `lambda$1072802958`: @Composable () -> Unit = {
        Text(text = tr("اختياري · 200 حرف كحد أقصى", "Facultatif · 200 caractères maximum"))
    }

    internal val `lambda$1802649468`: @Composable () -> Unit = {
        val text = tr("المستوى الدراسي", "Niveau d’études")
        Text(
            text = text,
        )
    }

    /**
     * The three "optional" supporting texts are separate lambdas with identical content. Changing
     * one does not change the others.
     */
    internal val `lambda$-1954174513`: @Composable () -> Unit = {
        val text = tr("اختياري", "Facultatif")
        Text(
            text = text,
        )
    }

    internal val `lambda$1021472279`: @Composable () -> Unit = {
        val text = tr("اسم الثانوية", "Nom du lycée")
        Text(
            text = text,
        )
    }

    internal val `lambda$353250346`: @Composable () -> Unit = {
        val text = tr("اختياري", "Facultatif")
        Text(
            text = text,
        )
    }

    internal val `lambda$686706240`: @Composable () -> Unit = {
        val text = tr("اسم الجامعة", "Nom de l’université")
        Text(
            text = text,
        )
    }

    internal val `lambda$-1524444269`: @Composable () -> Unit = {
        val text = tr("اختياري", "Facultatif")
        Text(
            text = text,
        )
    }

    /**
     * This example text is a literal and is not passed through tr, so it shows the same Arabic
     * text whichever interface language is active.
     */
    internal val `lambda$1943492976`: @Composable () -> Unit = {
        Text(text = "مثال: 1995")
    }

    /**
     * This 20.dp item adds the bottom gap after the last form field.
     */
    internal val `lambda$-1358183194`: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(height = 20.dp))
    }
}
