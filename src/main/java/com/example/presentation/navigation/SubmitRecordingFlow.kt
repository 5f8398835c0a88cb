/*
 * Checks, builds and stores one finished recording as a submission under review, and reports each
 * outcome with a Toast. The guards run in order: a missing user returns silently, then maintenance
 * mode and the daily cap each stop with a message. The quality flag comes only from the raw
 * report, judged by the task's environment policy. The processed file and report only add a
 * filtered path and duration. The caller-owned uploadSubmissionId keeps one client id across
 * failed attempts and is cleared only after the repository call succeeds, which also opens the
 * recordings screen.
 */
package com.example.presentation.navigation

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavHostController

import com.example.core.audio.AudioQualityReport
import com.example.core.di.AppContainer
import com.example.core.utils.AppLanguageManager
import com.example.domain.model.AppSettings
import com.example.domain.model.EnvironmentPolicy
import com.example.domain.model.RecordingLimits
import com.example.domain.model.RecordingSubmission
import com.example.domain.model.RecordingTask
import com.example.domain.model.SubmissionStatus

import java.io.File
import java.util.UUID

internal suspend fun submitRecordingFlow(
    currentUserId: String?,
    rawReport: AudioQualityReport,
    context: Context,
    recordedTodaySeconds: Int,
    task: RecordingTask,
    appSettings: State<AppSettings>,
    uploadSubmissionId: MutableState<String?>,
    container: AppContainer,
    rawFile: File,
    processedFile: File?,
    processedReport: AudioQualityReport?,
    isFiltered: Boolean,
    navController: NavHostController
) {
    val userId = currentUserId ?: return
    // Rounds milliseconds up to whole seconds with a floor of 1: 1500 ms gives (1500+999)/1000 =
    // 2, 1000 gives 1, and 0 gives 1.
    val realDuration = ((rawReport.durationMs + 999) / 1000).coerceAtLeast(1)
    if (appSettings.value.maintenanceMode) {
        Toast.makeText(context, "التسجيلات متوقفة مؤقتًا للصيانة.", Toast.LENGTH_LONG).show()
        return
    }
    // Daily cap of two hours of recording
    if (recordedTodaySeconds + realDuration > RecordingLimits.DAILY_SECONDS) {
        Toast.makeText(
            context,
            AppLanguageManager.tr(
                "هذا التسجيل يتجاوز الحد اليومي البالغ ساعتين. احتفظ بصوتك وحاول غداً.",
                "Cet enregistrement dépasse la limite quotidienne de 2 heures. Réessayez demain."
            ),
            Toast.LENGTH_LONG
        ).show()
        return
    }
    // Reuses an id left by an earlier failed attempt, so a retry keeps the same submission id; a
    // new UUID is stored only when none is pending.
    val clientSubmissionId = uploadSubmissionId.value ?: UUID.randomUUID().toString().also {
        uploadSubmissionId.value = it
    }
    // Both limits are inclusive, so clipping of exactly 1% and silence of exactly 85% still pass.
    val isQualityAcceptable = rawReport.clippingPercentage <= 1f && rawReport.silencePercentage <= 85f
    val isSuitableForAiTraining = when (task.environmentPolicy) {
        EnvironmentPolicy.REALISTIC_ALLOWED,
        EnvironmentPolicy.REALISTIC_REQUESTED -> isQualityAcceptable
        // Quiet-preferred tasks also need an SNR of at least 8 dB, so 7.9 dB fails even when
        // clipping and silence are acceptable.
        EnvironmentPolicy.QUIET_PREFERRED -> isQualityAcceptable && rawReport.snrDb >= 8f
        // Quiet-required tasks skip the thresholds above and use the report's own verdict.
        EnvironmentPolicy.QUIET_REQUIRED -> rawReport.isAcceptableForAiTraining
    }
    runCatching {
        val newSubmission = RecordingSubmission(
            id = clientSubmissionId,
            taskId = task.id,
            contributorId = userId,
            audioFilePath = rawFile.absolutePath,
            durationSec = realDuration,
            durationMs = rawReport.durationMs,
            processedDurationMs = processedReport?.durationMs,
            isFiltered = processedFile != null,
            processedAudioFilePath = processedFile?.absolutePath,
            snrDb = rawReport.snrDb.toDouble(),
            clippingPercentage = rawReport.clippingPercentage.toDouble(),
            silencePercentage = rawReport.silencePercentage.toDouble(),
            leadingSilenceMs = rawReport.leadingSilenceMs,
            trailingSilenceMs = rawReport.trailingSilenceMs,
            meanVolumeDbfs = rawReport.meanVolumeDbfs.toDouble(),
            automaticQualityPassed = isSuitableForAiTraining,
            status = SubmissionStatus.UNDER_REVIEW,
            pointsEarned = 0
        )
        // Any exception thrown in this block, including one from building the submission, goes to
        // onFailure and leaves uploadSubmissionId set.
        container.recordingRepository.addSubmission(newSubmission)
    }.onSuccess {
        uploadSubmissionId.value = null
        Toast.makeText(
            context,
            if (isFiltered) "تم حفظ وتسليم التسجيل الصوتي المصفى بنجاح!" else "تم حفظ وتسليم التسجيل الصوتي!",
            Toast.LENGTH_LONG
        ).show()
        navController.navigate(Screen.Recordings.route) {
            // Removes the tasks screen and everything above it from the back stack before the
            // recordings screen opens.
            popUpTo(Screen.Tasks.route) { inclusive = true }
        }
    }.onFailure { error ->
        val message = when {
            // Failures are sorted by text in the exception message, and the first matching branch
            // wins; an error with no message falls through to the generic text.
            error.message.orEmpty().contains("Daily recording limit exceeded", ignoreCase = true) ->
                AppLanguageManager.tr(
                    "وصلت إلى الحد اليومي للتسجيل (ساعتان). يمكنك المتابعة غداً.",
                    "Vous avez atteint la limite quotidienne de 2 heures. Revenez demain."
                )
            error.message.orEmpty().contains("saved locally", ignoreCase = true) ->
                AppLanguageManager.tr(
                    "تم حفظ التسجيل بأمان في الهاتف وسيُعاد رفعه تلقائيًا عند عودة الاتصال.",
                    "L’enregistrement est conservé sur le téléphone et sera renvoyé automatiquement au retour de la connexion."
                )
            else -> error.message ?: AppLanguageManager.tr("تعذر رفع التسجيل.", "Impossible d’envoyer l’enregistrement.")
        }
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }
}
