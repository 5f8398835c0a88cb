package com.example.presentation.auth

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Password
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.example.core.utils.tr

/**
 * Lambdas typed as RowScope receivers fit a Button's content slot, which lays its children out in
 * a Row. They are kept as top-level vals so every call site shares one instance instead of
 * building a new lambda each time.
 */
private val googleButtonContent: @Composable (RowScope.() -> Unit) = {
    Icon(imageVector = Icons.Default.AccountCircle, contentDescription = null)
    Spacer(Modifier.width(9.dp))
    Text(tr("المتابعة عبر Google", "Continuer avec Google"))
}

/**
 * Typed as plain () -> Unit rather than RowScope so it fits label and icon slots of text fields,
 * which take no receiver.
 */
private val fullNameLabel: @Composable (() -> Unit) = {
    Text(
        text = tr("الاسم الكامل", "Nom complet")
    )
}

private val personIcon: @Composable (() -> Unit) = {
    Icon(
        imageVector = Icons.Default.Person,
        contentDescription = null
    )
}

private val forgotPasswordText: @Composable (RowScope.() -> Unit) = {
    Text(tr("نسيت كلمة المرور؟", "Mot de passe oublié ?"))
}

private val sendCodeText: @Composable (RowScope.() -> Unit) = {

    Text(tr("إرسال الرمز", "Envoyer le code"))
}

private val verifyCodeText: @Composable (RowScope.() -> Unit) = {
    Text(tr("تأكيد الرمز", "Vérifier le code"))
}

private val resendCodeText: @Composable (RowScope.() -> Unit) = {
    Text(tr("إرسال رمز جديد", "Renvoyer un code"))
}

private val savePasswordText: @Composable (RowScope.() -> Unit) = {
    Text(tr("حفظ كلمة المرور", "Enregistrer le mot de passe"))
}

/**
 * The tip itself is not enforced here. The 8-character minimum in the text is advice, and any
 * check has to be kept in step with this wording by hand.
 */
private val passwordTipText: @Composable (() -> Unit) = {
    Text(
        text = tr(
            "نصيحة بسيطة لكلمة مرور جيدة:\n" +
                    "• استعمل 8 أحرف على الأقل.\n" +
                    "• من الأفضل مزج الحروف مع رقم.\n" +
                    "• تجنب اسمك وكلمات المرور التي تستعملها في مواقع أخرى.",
            "Petit conseil pour un bon mot de passe :\n" +
                    "• Utilisez au moins 8 caractères.\n" +
                    "• Mélangez de préférence des lettres et un chiffre.\n" +
                    "• Évitez votre nom et les mots de passe utilisés sur d’autres sites."
        ),
        modifier = Modifier.padding(12.dp),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodySmall
    )
}

private val emailLabel: @Composable (() -> Unit) = {
    Text(
        text = tr("البريد الإلكتروني", "Adresse e-mail")
    )
}

private val emailIcon: @Composable (() -> Unit) = {
    Icon(
        imageVector = Icons.Default.Email,
        contentDescription = null
    )
}

private val lockIcon: @Composable (() -> Unit) = {

    Icon(
        imageVector = Icons.Default.Lock,
        contentDescription = null
    )
}

private val verificationCodeLabel: @Composable (() -> Unit) = {
    Text(tr("رمز التحقق", "Code de vérification"))
}

private val passwordIcon: @Composable (() -> Unit) = {
    Icon(
        imageVector = Icons.Default.Password,
        contentDescription = null
    )
}
private val backToLoginText: @Composable (RowScope.() -> Unit) = {
    Text(
            text = tr("العودة إلى تسجيل الدخول", "Retour à la connexion")
    )
}
