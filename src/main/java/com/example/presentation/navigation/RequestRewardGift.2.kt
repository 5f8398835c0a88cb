package com.example.presentation.navigation

import android.content.Context
import android.widget.Toast

import com.example.core.di.AppContainer

private suspend fun requestRewardGift(
    currentUserId: String?,
    container: AppContainer,
    itemId: String,
    phoneOrGameId: String,
    context: Context
) {
    // Does nothing without a signed-in user.
    val userId = currentUserId ?: return
    val success = container.rewardRepository.requestGift(userId, itemId, phoneOrGameId)
    if (success) {
        Toast.makeText(
            context,
            "تم تقديم طلب التعبئة بنجاح! سيتم مراجعته يدويًا.",
            Toast.LENGTH_SHORT
        ).show()
    } else {
        // Any false result is reported as insufficient points, whatever made the request fail.
        Toast.makeText(
            context,
            "عذرًا، النقاط المتاحة غير كافية.",
            Toast.LENGTH_SHORT
        ).show()
    }
}
