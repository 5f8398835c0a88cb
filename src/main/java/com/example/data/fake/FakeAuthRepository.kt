package com.example.data.fake

import com.example.domain.model.Role
import com.example.domain.model.User
import com.example.domain.repository.AuthRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * In-memory auth that starts signed in as the demo contributor; state lives only as long as this
 * instance.
 */
class FakeAuthRepository : AuthRepository {
    private val demoContributor = User(
        id = "user-contributor-1",
        fullName = "Demo Contributor",
        phone = "0500000001",
        role = Role.CONTRIBUTOR,
    )
    private val demoReviewer = User(
        id = "user-reviewer-1",
        fullName = "Demo Reviewer",
        phone = "0500000002",
        role = Role.REVIEWER,
    )
    private val demoAdmin = User(
        id = "user-admin-1",
        fullName = "Admin Tadwin",
        phone = "0500000003",
        role = Role.ADMIN,
    )

    private val currentUserState = MutableStateFlow<User?>(demoContributor)

    override fun getCurrentUser(): Flow<User?> = currentUserState.asStateFlow()

    /**
     * Any email and password succeed; the display name becomes the part of the email before '@',
     * and id and role stay the contributor's.
     */
    override suspend fun signIn(email: String, password: String) {
        // Simple fake authentication
        val user = demoContributor.copy(
            fullName = email.substringBefore('@')
        )
        currentUserState.value = user
    }

    override suspend fun signInWithGoogle() {
        currentUserState.value = demoContributor.copy(fullName = "Google Contributor")
    }

    /**
     * Always returns true and signs the new user straight in as a contributor, so no verification
     * step is needed.
     */
    override suspend fun signUp(fullName: String, email: String, password: String): Boolean {
        currentUserState.value = demoContributor.copy(fullName = fullName)
        return true
    }

    override suspend fun verifySignupCode(email: String, code: String) {
        // Successful verification in Preview/Fake
    }

    override suspend fun resendSignupCode(email: String) {
        // Resending success (no-op)
    }

    override suspend fun sendPasswordRecovery(email: String) {
        // No-op for recovery in demo
    }

    override suspend fun verifyRecoveryCode(email: String, code: String) {
        // Success recovery code verification (no-op)
    }

    override suspend fun updatePassword(newPassword: String) {
        // Successful update demo
    }

    /**
     * If no one is signed in the value stays null; otherwise the account is frozen and the user
     * stays signed in.
     */
    override suspend fun requestAccountDeletion(reason: String) {
        currentUserState.value = currentUserState.value?.copy(activityFrozen = true)
    }

    /**
     * Replaces the whole user with the preset for that role, dropping any name or frozen flag
     * set earlier.
     */
    suspend fun switchRole(role: Role) {
        currentUserState.value = when (role) {
            Role.CONTRIBUTOR -> demoContributor
            Role.REVIEWER -> demoReviewer
            Role.ADMIN -> demoAdmin
        }
    }

    suspend fun loginAsDemoUser(role: Role) {
        switchRole(role)
    }

    /**
     * Null is the signed-out state; getCurrentUser emits it to collectors.
     */
    override suspend fun logout() {
        currentUserState.value = null
    }
}
