/*
 * Saves a contributor profile, bumps a counter that readers can watch to reload, shows a toast,
 * and then returns to Profile or goes Home depending on which screen opened this one; a failed
 * save only shows an error toast.
 */
package com.example.presentation.navigation

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableIntState
import androidx.navigation.NavHostController
import com.example.core.di.AppContainer
import com.example.domain.model.ContributorProfile

internal suspend fun saveProfileAndRefresh(
    navController: NavHostController,
    container: AppContainer,
    profile: ContributorProfile,
    context: Context,
    profileRefresh: MutableIntState,
) {
    val fromProfile = navController.previousBackStackEntry?.destination?.route == Screen.Profile.route
    runCatching { container.userRepository.saveProfile(profile) }
        .onSuccess {
            profileRefresh.intValue++
            Toast.makeText(context, "تم حفظ بيانات الملف الشخصي بنجاح!", Toast.LENGTH_SHORT).show()
            // When opened from Profile, pop back to it; otherwise Home replaces ProfileSetup so
            // Back cannot return to setup.
            if (fromProfile) navController.popBackStack()
            else navController.navigate(Screen.Home.route) {
                popUpTo(Screen.ProfileSetup.route) { inclusive = true }
            }
        }
        .onFailure {
            Toast.makeText(context, it.message ?: "تعذر حفظ الملف الشخصي.", Toast.LENGTH_LONG).show()
        }
}
