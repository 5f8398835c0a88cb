/*
 * Keeps one observable signed-in user in step with Supabase Auth and the profiles table. Two paths
 * write it: the session-status collector started at construction, and refreshUser, which several
 * calls run after their Supabase call so callers see the result without waiting on the collector.
 * Both turn the session's user id into a user through loadUser. Most public calls first check
 * isConfigured and throw IllegalStateException when it is false.
 */
package com.example.data.remote

import com.example.domain.model.User
import com.example.domain.repository.AuthRepository
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.OtpType
import io.github.jan.supabase.auth.providers.Google
import io.github.jan.supabase.auth.providers.builtin.Email
import io.github.jan.supabase.auth.status.SessionStatus
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.postgrest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Supabase Auth-backed [AuthRepository].
 *
 * Only active profiles are treated as signed in. If an inactive user signs in,
 * the repository signs them out again and fails with a support message.
 */
class SupabaseAuthRepository(
    private val client: SupabaseClient,
) : AuthRepository {
    /**
     * Null covers signed out, no user id, and a missing or inactive profile; the collector and
     * refreshUser both write it, so the last write wins.
     */
    private val currentUser = MutableStateFlow<User?>(null)

    init {
        repositoryScope.launch {
            client.auth.sessionStatus.collect { status ->
                currentUser.value = if (status is SessionStatus.Authenticated) {
                    // A session without a user id maps to null, the same as being signed out.
                    // A profile that can't be read now keeps the user shown so far.
                    status.session.user?.id?.let { runCatching { loadUser(it) }.getOrElse { currentUser.value } }
                } else {
                    null
                }
            }
        }
    }

    override fun getCurrentUser(): Flow<User?> = currentUser.asStateFlow()

    override val isConfigured: Boolean get() = SupabaseProvider.isConfigured

    override suspend fun signIn(email: String, password: String) {
        check(isConfigured) { "Supabase is not configured for this build." }
        val auth = client.auth
        auth.signInWith(Email) {
            this.email = email.trim()
            this.password = password
        }
        refreshUser()
        // A non-null value here means an active profile was found for the new session.
        if (currentUser.value != null) return
        // Signing out before raising the error keeps the inactive account from staying
        // authenticated.
        auth.signOut()
        error("This account is not active. Contact support if you think this is a mistake.")
    }

    override suspend fun signInWithGoogle() {
        check(isConfigured) { "Supabase is not configured for this build." }
        // No refresh here; the collector fills in the user once the Google flow produces an
        // authenticated session.
        client.auth.signInWith(Google)
    }

    override suspend fun signUp(fullName: String, email: String, password: String): Boolean {
        check(isConfigured) { "Supabase is not configured for this build." }
        client.auth.signUpWith(Email) {
            this.email = email.trim()
            this.password = password
            this.data = buildJsonObject {
                put("full_name", fullName.trim())
            }
        }
        refreshUser()
        // True when signup produced a session at once; false when none exists yet, as when the
        // signup code must still go through verifySignupCode.
        return client.auth.currentSessionOrNull() != null
    }

    override suspend fun verifySignupCode(email: String, code: String) {
        check(isConfigured) { "Supabase is not configured for this build." }
        client.auth.verifyEmailOtp(OtpType.Email.SIGNUP, email.trim(), code.trim())
        refreshUser()
    }

    override suspend fun resendSignupCode(email: String) {
        check(isConfigured) { "Supabase is not configured for this build." }
        client.auth.resendEmail(OtpType.Email.SIGNUP, email.trim())
    }

    override suspend fun sendPasswordRecovery(email: String) {
        check(isConfigured) { "Supabase is not configured for this build." }
        client.auth.resetPasswordForEmail(email.trim())
    }

    override suspend fun verifyRecoveryCode(email: String, code: String) {
        check(isConfigured) { "Supabase is not configured for this build." }
        // The profile is not reloaded here; updatePassword refreshes it after the password
        // changes.
        client.auth.verifyEmailOtp(OtpType.Email.RECOVERY, email.trim(), code.trim())
    }

    override suspend fun updatePassword(newPassword: String) {
        check(isConfigured) { "Supabase is not configured for this build." }
        client.auth.updateUser {
            password = newPassword
        }
        refreshUser()
    }

    private suspend fun refreshUser() {
        // No session or no user id gives null; unlike in the collector, a failing loadUser
        // propagates to the caller.
        currentUser.value = client.auth.currentSessionOrNull()?.user?.id?.let { loadUser(it) }
    }

    // Returns null when the profile is missing or not active; a failed load throws, so a network
    // or server error is not taken for a signed-out user.
    private suspend fun loadUser(userId: String): User? = run {
        val profile = client.from("profiles")
            .select {
                // Matches on the profile id; firstOrNull turns an empty result into null.
                filter { eq("id", userId) }
            }
            .decodeList<ProfileDto>()
            .firstOrNull()
        // The status must equal "active" exactly; any other value, including a different letter
        // case, yields null.
        profile?.takeIf { it.status == "active" }?.toUser()
    }

    override suspend fun requestAccountDeletion(reason: String) {
        // Only checks that a session exists; the id itself is discarded.
        client.auth.currentSessionOrNull()?.user?.id ?: error("Sign in required")
        client.postgrest.rpc("request_account_deletion", buildJsonObject {
            put("reason", reason.trim())
        })
        // Reloads so currentUser reflects the profile after the request, becoming null if it is no
        // longer active.
        refreshUser()
    }

    override suspend fun logout() {
        client.auth.signOut()
        // Cleared directly so the user disappears at once rather than after the collector sees the
        // signed-out status.
        currentUser.value = null
    }
}
