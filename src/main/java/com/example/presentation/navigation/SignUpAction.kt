/*
 * Signs up through the auth repository, passing the name first and returning its Boolean.
 */
package com.example.presentation.navigation

import com.example.core.di.AppContainer

public suspend fun signUpAction(container: AppContainer, email: String, password: String, fullName: String): Boolean {
  return container.authRepository.signUp(fullName, email, password)
}
