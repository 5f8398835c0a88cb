/*
 * Passes the email and password straight to the auth repository; any exception reaches the caller.
 */
package com.example.presentation.navigation

import com.example.core.di.AppContainer

internal suspend fun signInWithCredentials(container: AppContainer, email: String, password: String) {
    container.authRepository.signIn(email, password)
}
