/*
 * Submits a review, then shows a success toast; if submission throws, no toast appears and the
 * exception reaches the caller.
 */
package com.example.presentation.navigation

import android.content.Context
import android.widget.Toast
import com.example.core.di.AppContainer
import com.example.domain.model.Review

internal suspend fun submitReviewAndNotify(
    container: AppContainer,
    review: Review,
    context: Context,
) {
    container.reviewRepository.submitReview(review)
    Toast.makeText(context, "تمت مراجعة التسجيل بنجاح!", Toast.LENGTH_SHORT).show()
}
