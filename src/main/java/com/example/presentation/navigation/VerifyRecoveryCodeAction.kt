/*
 * Passes an email and recovery code to the auth repository for verification.
 */
package com.example.presentation.navigation

import com.example.core.di.AppContainer

public suspend fun verifyRecoveryCodeAction(
  container: AppContainer,
  email: String,
  code: String,
) {
  container.authRepository.verifyRecoveryCode(email, code)
}
