/*
 * Six internal values naming the sign-in, sign-up and password-recovery stages.
 */
package com.example.presentation.auth

internal enum class AuthStep {
    SIGN_IN,
    SIGN_UP,
    SIGNUP_CODE,
    RECOVERY_EMAIL,
    RECOVERY_CODE,
    NEW_PASSWORD
}
