/*
 * Declares the authentication contract: sign-up with a code check and resend, sign-in by password
 * or Google, password recovery by code followed by a password update, account deletion, logout,
 * and a stream of the current user.
 */
package com.example.domain.repository

import com.example.domain.model.User
import kotlinx.coroutines.flow.Flow

interface AuthRepository {
    /**
     * Defaults to true, so an implementation needs to override this getter only to report
     * otherwise.
     */
    val isConfigured: Boolean get() = true

    /**
     * The nullable element type lets the stream emit null when there is no user.
     */
    fun getCurrentUser(): Flow<User?>

    suspend fun signUp(
        fullName: String,
        email: String,
        password: String
    ): Boolean

    suspend fun signIn(
        email: String,
        password: String
    )

    suspend fun resendSignupCode(email: String)

    suspend fun verifySignupCode(
        email: String,
        code: String
    )

    suspend fun sendPasswordRecovery(email: String)

    suspend fun verifyRecoveryCode(
        email: String,
        code: String
    )

    suspend fun updatePassword(newPassword: String)

    suspend fun signInWithGoogle()

    suspend fun requestAccountDeletion(reason: String = "")

    suspend fun logout()
}
