/*
 * Submits a gift request for the signed-in user and reports the outcome in a short toast, with
 * both language variants passed to AppLanguageManager.tr.
 */
package com.example.presentation.navigation

import android.content.Context
import android.widget.Toast

import com.example.core.di.AppContainer
import com.example.core.utils.AppLanguageManager

internal suspend fun requestRewardGift(
    currentUserId: String?,
    container: AppContainer,
    itemId: String,
    phoneOrGameId: String,
    context: Context
) {
    // With no signed-in user, nothing is requested and no toast appears.
    val userId = currentUserId ?: return
    // Exceptions from requestGift are not caught here, so they reach the caller and no toast is
    // shown.
    val success = container.rewardRepository.requestGift(
        userId,
        itemId,
        phoneOrGameId
    )
    Toast.makeText(
        context,
        if (success) {
            AppLanguageManager.tr(
                "تم تقديم طلب الهدية بنجاح.",
                "La demande de cadeau a été envoyée."
            )
        } else {
            AppLanguageManager.tr(
                "النقاط المتاحة غير كافية.",
                "Le solde de points est insuffisant."
            )
        },
        Toast.LENGTH_SHORT
    ).show()
}
