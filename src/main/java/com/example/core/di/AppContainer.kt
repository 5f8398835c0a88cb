/*
 * Builds and holds the app's shared services by hand, one instance of each per container. Every
 * service is created lazily on first read, and all Supabase-backed repositories share a single
 * SupabaseClient taken from SupabaseProvider, so nothing is built until a property is accessed.
 * Some services depend on others: the recording repository and the registration manager pull in
 * the telemetry repository, and the manager also takes the notification repository and
 * registration store. Reading one service therefore creates its dependencies first.
 */
package com.example.core.di

import android.content.Context
import com.example.core.notifications.NotificationOpenCoordinator
import com.example.core.notifications.NotificationRegistrationManager
import com.example.core.notifications.NotificationRegistrationStore
import com.example.core.notifications.SystemNotificationPublisher
import com.example.data.remote.SupabaseAppSettingsRepository
import com.example.data.remote.SupabaseAuthRepository
import com.example.data.remote.SupabaseConsentRepository
import com.example.data.remote.SupabaseNotificationRepository
import com.example.data.remote.SupabaseProvider
import com.example.data.remote.SupabaseRecordingRepository
import com.example.data.remote.SupabaseReviewRepository
import com.example.data.remote.SupabaseRewardRepository
import com.example.data.remote.SupabaseSupportRepository
import com.example.data.remote.SupabaseTaskRepository
import com.example.data.remote.SupabaseTelemetryRepository
import com.example.data.remote.SupabaseUserRepository
import com.example.domain.repository.AppSettingsRepository
import com.example.domain.repository.AuthRepository
import com.example.domain.repository.ConsentRepository
import com.example.domain.repository.NotificationRepository
import com.example.domain.repository.RecordingRepository
import com.example.domain.repository.ReviewRepository
import com.example.domain.repository.RewardRepository
import com.example.domain.repository.SupportRepository
import com.example.domain.repository.TaskRepository
import com.example.domain.repository.TelemetryRepository
import com.example.domain.repository.UserRepository
import io.github.jan.supabase.SupabaseClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The context is kept for the container's lifetime and passed to the telemetry and recording
 * repositories, the registration store, the publisher and the registration manager.
 */
class AppContainer(private val context: Context) {
    /**
     * Resolved when the first repository is built; every Supabase-backed service below receives
     * this same client.
     */
    private val supabase: SupabaseClient by lazy {
        SupabaseProvider.client
    }

    /**
     * Created eagerly with the container and never cancelled here. SupervisorJob keeps one failed
     * child coroutine from cancelling its siblings, and launched work runs on the IO dispatcher.
     */
    val applicationScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    val authRepository: AuthRepository by lazy {
        SupabaseAuthRepository(supabase)
    }

    val userRepository: UserRepository by lazy {
        SupabaseUserRepository(supabase)
    }

    val telemetryRepository: TelemetryRepository by lazy {
        SupabaseTelemetryRepository(supabase, context)
    }

    val taskRepository: TaskRepository by lazy {
        SupabaseTaskRepository(supabase)
    }

    val recordingRepository: RecordingRepository by lazy {
        // Reading this creates telemetryRepository first if it has not been built yet, and shares
        // that instance.
        SupabaseRecordingRepository(supabase, telemetryRepository, context)
    }

    val reviewRepository: ReviewRepository by lazy {
        SupabaseReviewRepository(supabase)
    }

    val rewardRepository: RewardRepository by lazy {
        SupabaseRewardRepository(supabase)
    }

    val consentRepository: ConsentRepository by lazy {
        SupabaseConsentRepository(supabase)
    }

    val appSettingsRepository: AppSettingsRepository by lazy {
        SupabaseAppSettingsRepository(supabase)
    }

    val supportRepository: SupportRepository by lazy {
        SupabaseSupportRepository(supabase)
    }

    val notificationRepository: NotificationRepository by lazy {
        SupabaseNotificationRepository(supabase)
    }

    val notificationRegistrationStore: NotificationRegistrationStore by lazy {
        NotificationRegistrationStore(context)
    }

    val notificationOpenCoordinator: NotificationOpenCoordinator by lazy {
        NotificationOpenCoordinator()
    }

    val systemNotificationPublisher: SystemNotificationPublisher by lazy {
        SystemNotificationPublisher(context)
    }

    /**
     * Combines the client with three other lazy services. First access creates whichever of
     * notificationRepository, telemetryRepository and notificationRegistrationStore are not yet
     * built, and each stays shared with other readers of the container.
     */
    val notificationRegistrationManager: NotificationRegistrationManager by lazy {
        NotificationRegistrationManager(
            context,
            supabase,
            notificationRepository,
            telemetryRepository,
            notificationRegistrationStore
        )
    }
}
