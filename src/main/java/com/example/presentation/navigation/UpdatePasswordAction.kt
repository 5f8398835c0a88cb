/*
 * Hands the new password to the auth repository's password update.
 */
package com.example.presentation.navigation

import com.example.core.di.AppContainer

public suspend fun updatePasswordAction(container: AppContainer, newPassword: String) {
  container.authRepository.updatePassword(newPassword)
}
