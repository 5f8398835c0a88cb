/*
 * Starts Google sign-in through the auth repository; failures reach the caller.
 */
package com.example.presentation.navigation

import com.example.core.di.AppContainer

internal suspend fun signInWithGoogle(container: AppContainer) {
    container.authRepository.signInWithGoogle()
}
