/*
 * Passes an email and sign-up code to the auth repository to verify.
 */
package com.example.presentation.navigation

import com.example.core.di.AppContainer

public suspend fun verifySignupCodeAction(
  container: AppContainer,
  email: String,
  code: String,
) {
  container.authRepository.verifySignupCode(email, code)
}
