/*
 * Has the auth repository resend the sign-up code for an email.
 */
package com.example.presentation.navigation

import com.example.core.di.AppContainer

public suspend fun resendSignupCodeAction(container: AppContainer, email: String) {
  container.authRepository.resendSignupCode(email)
}
