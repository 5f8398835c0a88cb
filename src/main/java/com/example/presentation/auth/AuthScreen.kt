/*
 * Draws one authentication screen whose form changes with the current AuthStep held in remembered
 * state: sign-in, sign-up, a six-digit code step, recovery by email, and setting a new password.
 * Field values, the loading flag, the error and notice texts, and the Google-started flag are all
 * remembered states owned by AuthScreen. Each button launches a private suspending action on the
 * screen's coroutine scope and hands it these states, along with the caller's suspend callbacks.
 * The email and password states are shared across steps, so values typed on one form are still
 * there on later forms. Static labels and icons are top-level composable lambdas passed in as slot
 * content.
 */
package com.example.presentation.auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Password
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

import com.example.core.utils.tr
import com.example.ui.theme.statusError
import com.example.ui.theme.statusSuccess

/**
 * Like the other top-level slot lambdas below, this is a single instance created once, so each
 * recomposition passes the same reference instead of building a new lambda.
 */
private val googleButtonContent: @Composable (RowScope.() -> Unit) = {
    Icon(imageVector = Icons.Default.AccountCircle, contentDescription = null)
    Spacer(Modifier.width(9.dp))
    Text(tr("المتابعة عبر Google", "Continuer avec Google"))
}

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
 * The advice is display text only; the one password rule this screen enforces itself is that the
 * two new-password fields match.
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

/**
 * Sign-in, sign-up with its 6-digit code, password recovery and Google sign-in on one screen; the
 * step state picks the form. Every callback failure is shown as text under the form.
 */
@Composable
fun AuthScreen(
    onSignIn: suspend (email: String, password: String) -> Unit,
    onSignUp: suspend (fullName: String, email: String, password: String) -> Boolean,
    onGoogleSignIn: suspend () -> Unit,
    onForgotPassword: suspend (email: String) -> Unit,
    onResendSignupCode: suspend (email: String) -> Unit,
    onVerifySignupCode: suspend (email: String, code: String) -> Unit,
    onVerifyRecoveryCode: suspend (email: String, code: String) -> Unit,
    onUpdatePassword: suspend (newPassword: String) -> Unit,
    onAuthenticated: suspend () -> Unit
) {
    // These states use remember, so they survive recomposition but are reset whenever AuthScreen
    // leaves the composition. Every form reads and writes this single set of states.
    val step = remember { mutableStateOf(AuthStep.SIGN_IN) }
    val fullName = remember { mutableStateOf("") }
    val email = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    val confirmationPassword = remember { mutableStateOf("") }
    val code = remember { mutableStateOf("") }
    val isLoading = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    val notice = remember { mutableStateOf<String?>(null) }
    val googleFlowStarted = remember { mutableStateOf(false) }
    // Coroutines launched from this scope are cancelled when AuthScreen leaves the composition,
    // which also cancels any callback still suspended inside one.
    val scope = rememberCoroutineScope()
    // This is computed during composition so the plain onClick handler of the new-password button
    // can assign it without building any text itself.
    val mismatchText = tr("كلمتا المرور غير متطابقتين.", "Les mots de passe ne correspondent pas.")
    // Messages are cleared before the step changes, so an error or notice from the form being left
    // does not show on the next form.
    val goTo: (AuthStep) -> Unit = { clearMessages(error, notice); setStep(step, it) }
    // This is read once per composition; each change to isLoading recomposes the screen and
    // enables or disables every button together.
    val busy = isLoading.value

    Surface(modifier = Modifier.fillMaxSize()) {
        // imePadding comes before verticalScroll, so the scrolling area shrinks by the keyboard
        // height and lower fields and buttons can still be scrolled into view while typing.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .imePadding()
                .verticalScroll(rememberScrollState())
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // The app name is shown as a literal and is not passed through tr.
            Text("Tadwin", style = MaterialTheme.typography.headlineMedium.copy(fontWeight = FontWeight.Bold))
            Text(
                when (step.value) {
                    AuthStep.SIGN_IN -> tr("تسجيل الدخول", "Connexion")
                    AuthStep.SIGN_UP -> tr("إنشاء حساب", "Créer un compte")
                    AuthStep.SIGNUP_CODE -> tr("تأكيد البريد الإلكتروني", "Confirmation de l’e-mail")
                    AuthStep.RECOVERY_EMAIL, AuthStep.RECOVERY_CODE -> tr("استرجاع كلمة المرور", "Récupération du mot de passe")
                    AuthStep.NEW_PASSWORD -> tr("تعيين كلمة مرور جديدة", "Définir un nouveau mot de passe")
                },
                style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold)
            )
            // Full name is asked for only on sign-up, but its state stays remembered if the user
            // switches back to sign-in.
            if (step.value == AuthStep.SIGN_UP) {
                AuthField(fullName, fullNameLabel, personIcon)
            }
            // On the code steps the email field is hidden, but email.value is kept and is still
            // passed to the verify and resend actions.
            if (step.value in setOf(AuthStep.SIGN_IN, AuthStep.SIGN_UP, AuthStep.RECOVERY_EMAIL)) {
                AuthField(email, emailLabel, emailIcon, KeyboardType.Email)
            }
            if (step.value == AuthStep.SIGNUP_CODE || step.value == AuthStep.RECOVERY_CODE) {
                OutlinedTextField(
                    value = code.value,
                    // The code is six digits; anything else typed is dropped.
                    onValueChange = { code.value = it.filter(Char::isDigit).take(6) },
                    label = verificationCodeLabel,
                    leadingIcon = passwordIcon,
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                    modifier = Modifier.fillMaxWidth()
                )
            }
            // The same password state serves sign-in, sign-up and the new-password step, and the
            // label is the only thing that changes among them.
            if (step.value in setOf(AuthStep.SIGN_IN, AuthStep.SIGN_UP, AuthStep.NEW_PASSWORD)) {
                AuthField(
                    password,
                    if (step.value == AuthStep.NEW_PASSWORD) newPasswordLabel else passwordLabel,
                    lockIcon,
                    KeyboardType.Password
                )
            }
            if (step.value == AuthStep.NEW_PASSWORD) {
                AuthField(confirmationPassword, confirmPasswordLabel, lockIcon, KeyboardType.Password)
            }
            // The error and the notice are independent, so both can appear at once if both are
            // set.
            error.value?.let { Text(it, color = statusError, style = MaterialTheme.typography.bodySmall) }
            notice.value?.let { Text(it, color = statusSuccess, style = MaterialTheme.typography.bodySmall) }
            // This hint is shown whenever the flag is true, whichever step is active.
            if (googleFlowStarted.value) {
                Text(
                    tr("أكمل تسجيل الدخول في المتصفح ثم عد إلى التطبيق.", "Terminez la connexion dans le navigateur, puis revenez dans l’application."),
                    style = MaterialTheme.typography.bodySmall
                )
            }
            // This size and shape are shared by the primary button of every step and by the Google
            // button.
            val mainModifier = Modifier.fillMaxWidth().heightIn(min = 52.dp)
            val mainShape = RoundedCornerShape(12.dp)
            // This selects the actions for the current step. Every branch disables its buttons
            // while busy, so a second tap cannot launch an overlapping action.
            when (step.value) {
                AuthStep.SIGN_IN, AuthStep.SIGN_UP -> {
                    Button(
                        onClick = {
                            scope.launch {
                                // This hands the action the mutable states themselves, not their
                                // values, so it can read the current fields and write loading,
                                // messages, step or code.
                                signUpOrSignInAction(
                                    isLoading, error, notice, onSignUp, onAuthenticated, onSignIn,
                                    step, fullName, email, password, code
                                )
                            }
                        },
                        enabled = !busy,
                        modifier = mainModifier,
                        shape = mainShape
                    ) {
                        // Sign-in and sign-up share one button and one action; only the label here
                        // depends on the step.
                        Text(if (step.value == AuthStep.SIGN_UP) tr("إنشاء الحساب", "S’inscrire") else tr("دخول", "Se connecter"))
                    }
                    // The recovery and sign-up links appear only on the sign-in form, and goTo
                    // clears messages before they switch forms.
                    if (step.value == AuthStep.SIGN_IN) {
                        TextButton(onClick = { goTo(AuthStep.RECOVERY_EMAIL) }, enabled = !busy, content = forgotPasswordText)
                        TextButton(onClick = { goTo(AuthStep.SIGN_UP) }, enabled = !busy) {
                            Text(tr("ليس لديك حساب؟ أنشئ حساباً", "Pas de compte ? Inscrivez-vous"))
                        }
                    }
                    // The Google button is shown on both sign-in and sign-up.
                    OutlinedButton(
                        onClick = {
                            scope.launch {
                                requestGoogleSignIn(isLoading, error, notice, onGoogleSignIn, googleFlowStarted, step)
                            }
                        },
                        enabled = !busy,
                        modifier = mainModifier,
                        shape = mainShape,
                        content = googleButtonContent
                    )
                }
                AuthStep.RECOVERY_EMAIL -> Button(
                    onClick = {
                        scope.launch {
                            // The code state is passed along with email, so this action can work
                            // with the code field that the next step shows.
                            requestPasswordReset(isLoading, error, notice, onForgotPassword, email, code, step)
                        }
                    },
                    enabled = !busy,
                    modifier = mainModifier,
                    shape = mainShape,
                    content = sendCodeText
                )
                AuthStep.SIGNUP_CODE, AuthStep.RECOVERY_CODE -> {
                    Button(
                        onClick = {
                            scope.launch {
                                verifyCodeAndContinue(
                                    isLoading, error, notice, onVerifySignupCode, onAuthenticated,
                                    onVerifyRecoveryCode, step, email, code, password, confirmationPassword
                                )
                            }
                        },
                        enabled = !busy && code.value.length == 6,
                        modifier = mainModifier,
                        shape = mainShape,
                        content = verifyCodeText
                    )
                    // One resend button serves both code steps. Both the sign-up and the recovery
                    // callbacks are passed, along with step, so the action receives what it needs
                    // for either case.
                    TextButton(
                        onClick = {
                            scope.launch {
                                resendCodeAction(isLoading, error, notice, onResendSignupCode, onForgotPassword, step, email)
                            }
                        },
                        enabled = !busy,
                        content = resendCodeText
                    )
                }
                // The match check runs synchronously in the click handler. A mismatch only sets
                // the error and launches nothing, and two empty fields count as matching.
                AuthStep.NEW_PASSWORD -> Button(
                    onClick = {
                        if (password.value != confirmationPassword.value) {
                            // Clearing first means any earlier notice is not left showing next to
                            // the mismatch error.
                            clearMessages(error, notice)
                            error.value = mismatchText
                        } else {
                            scope.launch {
                                updatePasswordAction(isLoading, error, notice, onUpdatePassword, onAuthenticated, password, step)
                            }
                        }
                    },
                    enabled = !busy,
                    modifier = mainModifier,
                    shape = mainShape,
                    content = savePasswordText
                )
            }
            // Every step except sign-in offers this way back, and goTo clears messages on the way.
            if (step.value != AuthStep.SIGN_IN) {
                TextButton(onClick = { goTo(AuthStep.SIGN_IN) }, enabled = !busy, content = backToLoginText)
            }
            // The tip is shown on the two steps where the user chooses a password.
            if (step.value == AuthStep.SIGN_UP || step.value == AuthStep.NEW_PASSWORD) {
                passwordTipText()
            }
        }
    }
}

/** A single-line field; password keyboards also hide the typed text. */
@Composable
private fun AuthField(
    state: MutableState<String>,
    label: @Composable () -> Unit,
    icon: @Composable () -> Unit,
    keyboardType: KeyboardType = KeyboardType.Text
) {
    // Every edit is stored as typed, with no filtering, unlike the code field. Only
    // KeyboardType.Password turns on masking, so the other keyboard types show the text as typed.
    OutlinedTextField(
        value = state.value,
        onValueChange = { state.value = it },
        label = label,
        leadingIcon = icon,
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
        visualTransformation = if (keyboardType == KeyboardType.Password) PasswordVisualTransformation() else VisualTransformation.None,
        modifier = Modifier.fillMaxWidth()
    )
}

/**
 * Picked in place of newPasswordLabel whenever the step is not NEW_PASSWORD.
 */
private val passwordLabel: @Composable (() -> Unit) = {
    Text(tr("كلمة المرور", "Mot de passe"))
}

private val newPasswordLabel: @Composable (() -> Unit) = {
    Text(tr("كلمة المرور الجديدة", "Nouveau mot de passe"))
}

/**
 * Labels the second field on the new-password step; its value is compared with password before
 * updatePasswordAction is launched.
 */
private val confirmPasswordLabel: @Composable (() -> Unit) = {
    Text(tr("تأكيد كلمة المرور", "Confirmer le mot de passe"))
}
