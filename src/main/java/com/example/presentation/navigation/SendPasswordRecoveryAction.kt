/*
 * Has the auth repository send password recovery for the given email.
 */
package com.example.presentation.navigation

import com.example.core.di.AppContainer

public suspend fun sendPasswordRecoveryAction(container: AppContainer, email: String) {
  container.authRepository.sendPasswordRecovery(email)
}
