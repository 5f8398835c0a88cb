/*
 * Saves the current user's acceptance of fixed privacy, consent and terms versions, logs a
 * session, then moves from onboarding consent to profile setup.
 */
package com.example.presentation.navigation

import androidx.navigation.NavHostController
import com.example.BuildConfig
import com.example.core.di.AppContainer
import com.example.domain.model.ConsentRecord

internal suspend fun saveConsentAndLogSession(
    currentUserId: String?,
    container: AppContainer,
    navController: NavHostController,
) {
    // With no user ID, nothing is saved, logged or navigated.
    val userId = currentUserId ?: return
    container.consentRepository.saveConsent(
        ConsentRecord(
            id = "consent-$userId",
            userId = userId,
            privacyVersion = "1.5",
            consentVersion = "1.2",
            termsVersion = "1.5",
            acceptedAt = System.currentTimeMillis(),
            appVersion = BuildConfig.VERSION_NAME,
            language = "ar",
        ),
    )
    // A telemetry failure is swallowed so navigation still happens, but a throwing saveConsent
    // skips both.
    runCatching { container.telemetryRepository.logSession() }
    navController.navigate(Screen.ProfileSetup.route) {
        popUpTo(Screen.OnboardingConsent.route) { inclusive = true }
    }
}
