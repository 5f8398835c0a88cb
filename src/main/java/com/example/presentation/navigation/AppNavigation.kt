/*
 * Hosts the app's navigation graph and the shared state it feeds to each screen. AppNavigation
 * collects the user, settings, push consent and per-user flows through userState, and derives
 * daily, approved and pending recording totals from the submissions for the NavHost screens.
 * LaunchedEffects keyed on user id and route handle startup routing, notification sync, pending
 * uploads, the opt-in prompt, pending notification opens and frozen-account redirects. Two
 * DisposableEffects retry uploads when a network returns and when the app resumes. Callbacks
 * wrapped in act run on the composition's scope and report failures as a Toast. Three dialogs are
 * drawn above the graph.
 */
package com.example.presentation.navigation

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Assignment
import androidx.compose.material.icons.filled.AdminPanelSettings
import androidx.compose.material.icons.filled.CardGiftcard
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.LibraryMusic
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.RateReview
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.example.BuildConfig
import com.example.core.di.AppContainer
import com.example.core.notifications.LocalPushConsent
import com.example.core.utils.AppLanguageLayout
import com.example.core.utils.AppLanguageManager
import com.example.core.utils.tr
import com.example.domain.model.AppSettings
import com.example.domain.model.ContributorProfile
import com.example.domain.model.GiftRequestStatus
import com.example.domain.model.InboxNotification
import com.example.domain.model.RecordingTask
import com.example.domain.model.RewardWallet
import com.example.domain.model.Role
import com.example.domain.model.SubmissionStatus
import com.example.domain.model.TaskLevelRules
import com.example.domain.model.TrustedNotificationDestination
import com.example.domain.model.toTrustedDestination
import com.example.presentation.admin.AdminDashboardScreen
import com.example.presentation.auth.AuthScreen
import com.example.presentation.home.HomeScreen
import com.example.presentation.legal.LegalPage
import com.example.presentation.legal.LegalScreen
import com.example.presentation.notifications.NotificationDetailScreen
import com.example.presentation.notifications.NotificationDetailUiState
import com.example.presentation.notifications.NotificationPreferencesScreen
import com.example.presentation.notifications.NotificationsScreen
import com.example.presentation.notifications.activateText
import com.example.presentation.notifications.notNowText
import com.example.presentation.notifications.notificationsDisclaimerText
import com.example.presentation.notifications.notificationsIcon
import com.example.presentation.notifications.stayInformedTitle
import com.example.presentation.onboarding.OnboardingConsentScreen
import com.example.presentation.profile.ProfileScreen
import com.example.presentation.profile.ProfileSetupScreen
import com.example.presentation.recording.RecordingStudioScreen
import com.example.presentation.recordings.RecordingsScreen
import com.example.presentation.reviewer.ReviewerDashboardScreen
import com.example.presentation.rewards.RewardsScreen
import com.example.presentation.support.SupportScreen
import com.example.presentation.tasks.TasksScreen
import java.util.Calendar
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch

/**
 * Routes where a pending notification waits: the user is still starting up or onboarding.
 */
internal val notificationDeferredRoutes: Set<String> = setOf(
    Screen.Splash.route,
    Screen.Auth.route,
    Screen.OnboardingConsent.route,
    Screen.ProfileSetup.route,
)

/**
 * True when the user's stored consent carries the versions that onboarding saves
 * (SaveConsentAndLogSession).
 */
internal suspend fun hasCurrentConsent(container: AppContainer, userId: String): Boolean {
    // The consent is read first and the coroutine is checked right after. Without that check, a
    // cancelled read would come back as a false answer that callers could act on.
    val consent = container.consentRepository.getConsent(userId)
    // getConsent reads a cancellation as "no consent": a check cancelled while it waited ends here.
    currentCoroutineContext().ensureActive()
    // Reached only while the coroutine is still active, so null here means no stored consent for
    // userId and the result is false.
    consent ?: return false
    // All three versions must match these exact strings. Any other value, including a longer form
    // such as "1.5.0", counts as not current.
    return consent.consentVersion == "1.2" && consent.termsVersion == "1.5" && consent.privacyVersion == "1.5"
}

/**
 * Route for a notification's trusted destination. A frozen account only reaches Support and
 * Profile; any other destination shows the notification's detail instead.
 */
internal fun notificationDestinationRoute(notification: InboxNotification, frozen: Boolean): String {
    // toTrustedDestination maps the notification onto the TrustedNotificationDestination cases, so
    // routes are built only from those cases and never from raw notification data.
    val destination = notification.toTrustedDestination()
    // The frozen rule lets only Support (with or without a ticket) and Profile through. Task,
    // Gift, Rewards, Recordings and General all fall back to the detail page. For example, a
    // frozen user opening a gift notification with id n goes to NotificationDetail for n, not to
    // GiftNotification.
    if (frozen && destination !is TrustedNotificationDestination.Support &&
        destination != TrustedNotificationDestination.Profile
    ) return Screen.NotificationDetail.createRoute(notification.id)
    // This when is exhaustive with no else, so a new destination case will not compile until it
    // gets a route here. A Support destination with a ticketId opens that ticket; without one it
    // opens the Support list.
    return when (destination) {
        is TrustedNotificationDestination.Task -> Screen.TaskNotification.createRoute(destination.taskId)
        is TrustedNotificationDestination.Gift -> Screen.GiftNotification.createRoute(destination.entityId)
        is TrustedNotificationDestination.Support ->
            destination.ticketId?.let(Screen.SupportNotification::createRoute) ?: Screen.Support.route
        // Profile, Rewards and Recordings carry no id and map to plain tab routes. Because these
        // are bottom-bar routes, the bar stays visible after opening such a notification.
        TrustedNotificationDestination.Profile -> Screen.Profile.route
        TrustedNotificationDestination.Rewards -> Screen.Rewards.route
        TrustedNotificationDestination.Recordings -> Screen.Recordings.route
        is TrustedNotificationDestination.General -> Screen.NotificationDetail.createRoute(destination.notificationId)
    }
}

/**
 * A stateless centered spinner. It is the splash destination and also stands in for the recording
 * studio while its task loads.
 */
@Composable
internal fun SplashScreen() {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
}

/** Compares dotted versions number by number, e.g. "1.9.0" < "1.12.0". */
private fun isVersionBelow(version: String, minimum: String): Boolean {
    // Parts that are not numbers become 0 through toIntOrNull. For example, "1.2.3-beta" splits
    // into 1, 2 and "3-beta", and compares as 1.2.0.
    val a = version.split('.').map { it.toIntOrNull() ?: 0 }
    val b = minimum.split('.').map { it.toIntOrNull() ?: 0 }
    // The loop runs to the length of the longer list and reads missing parts as 0. So "1.2" and
    // "1.2.0" are equal, and neither is below the other.
    for (i in 0 until maxOf(a.size, b.size)) {
        // The first differing part decides. For "1.9.0" against "1.12.0", the first parts tie (1 -
        // 1 = 0), then 9 - 12 = -3, which is below zero, so the result is true.
        val d = a.getOrElse(i) { 0 } - b.getOrElse(i) { 0 }
        if (d != 0) return d < 0
    }
    // Equal versions are not below, so the update dialog stays hidden when the app is exactly at
    // the minimum.
    return false
}

/**
 * From Android 13 (TIRAMISU), posting notifications needs the runtime POST_NOTIFICATIONS
 * permission. Older versions have no such permission, so the app-level notifications-enabled
 * switch is used instead.
 */
private fun notificationPermissionGranted(context: Context): Boolean =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
    } else {
        NotificationManagerCompat.from(context).areNotificationsEnabled()
    }

/** Collects a per-user flow; signed out it stays at [initial]. */
@Composable
private fun <T> userState(userId: String?, initial: T, flow: (String) -> Flow<T>): State<T> =
    remember(userId) { userId?.let(flow) ?: flowOf(initial) }.collectAsState(initial)

/**
 * Root composable of the app. Screens read the shared values declared here (submissions, wallet,
 * profile, derived minutes) from this scope instead of loading them, so a change to any of them
 * recomposes the graph.
 */
@Composable
fun AppNavigation(container: AppContainer) {
    val navController = rememberNavController()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val lifecycleOwner = LocalLifecycleOwner.current

    // remember with no key creates the flow once for the composable's lifetime, so collection is
    // not restarted on each recomposition. The value is null until the repository emits, and that
    // null is what the effects below see first.
    val currentUser = remember { container.authRepository.getCurrentUser() }.collectAsState(null)
    // Most effects and every userState flow are keyed on this id, so signing in, signing out or
    // switching accounts restarts them.
    val currentUserId = currentUser.value?.id
    // Null until the NavHost has a destination on its back stack. For routes with arguments this
    // is the route pattern, not the filled-in path, which is what the bottom bar and the effects
    // compare against Screen routes.
    val currentRoute = navController.currentBackStackEntryAsState().value?.destination?.route
    // The id of a notification whose opening is still waiting. Each change re-runs
    // handlePendingNotification below.
    val pendingNotificationId = container.notificationOpenCoordinator.pendingNotificationId.collectAsState()
    // Starts as UNKNOWN until the registration store delivers its first value.
    val pushConsent = remember { container.notificationRegistrationStore.pushConsent }.collectAsState(LocalPushConsent.UNKNOWN)
    // Falls back to AppSettings() until loaded. Its minimumAppVersion drives the blocking update
    // dialog at the end.
    val appSettings = remember { container.appSettingsRepository.getSettings() }.collectAsState(AppSettings())
    val currentLang = AppLanguageManager.currentLanguageState
    // Read once on first composition. It is kept current by the permission launcher result and by
    // the ON_RESUME observer, because the user can change the setting in system settings while the
    // app is away.
    val notificationPermission = remember { mutableStateOf(notificationPermissionGranted(context)) }
    // Set by updateNotificationPrompt; either dialog button clears it.
    val showNotificationPrompt = remember { mutableStateOf(false) }
    val uploadSubmissionId = remember { mutableStateOf<String?>(null) }
    // Besides a change of user, incrementing this counter is what reloads profile, since it is a
    // key of the produceState below. saveProfileAndRefresh receives the counter after a profile
    // save.
    val profileRefresh = remember { mutableIntStateOf(0) }
    // Set when a task is chosen on the Tasks screen. While it is non-null the briefing dialog is
    // shown; confirming, cancelling or dismissing clears it.
    var pendingTask by remember { mutableStateOf<RecordingTask?>(null) }
    // A recovery code signs the user in only to set a new password; the auth screen moves on after it.
    var recoveringPassword by remember { mutableStateOf(false) }

    // Empty while signed out. userState's remember(userId) builds a fresh flow for each user.
    val submissions by userState(currentUserId, emptyList()) { container.recordingRepository.getSubmissions(it) }
    val wallet by userState(currentUserId, RewardWallet(currentUserId.orEmpty())) { container.rewardRepository.getWallet(it) }
    val inbox by userState(currentUserId, emptyList()) { container.notificationRepository.getInbox(it) }
    // Reloads when the user id or profileRefresh changes. A missing user or a failed fetch leaves
    // null, and the screens handle that as no profile.
    val profile by produceState<ContributorProfile?>(null, currentUserId, profileRefresh.intValue) {
        value = currentUserId?.let { runCatching { container.userRepository.getProfile(it) }.getOrNull() }
    }
    // Local midnight of today, in epoch milliseconds. It is recomputed on each recomposition, so
    // after midnight the day boundary moves at the next recomposition.
    val startOfDay = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis
    // Sums seconds of every submission created since midnight, whatever its status. For example,
    // 90 s and 150 s today give 240 s, which Home shows as 4.0 minutes.
    val recordedTodaySeconds = submissions.filter { it.createdAt >= startOfDay }.sumOf { it.durationSec }
    // Only ACCEPTED counts as approved and only UNDER_REVIEW as pending; any other status counts
    // in neither. Dividing by 60.0 keeps fractions, so 150 s becomes 2.5 minutes.
    val approvedMinutes = submissions.filter { it.status == SubmissionStatus.ACCEPTED }.sumOf { it.durationSec } / 60.0
    val pendingMinutes = submissions.filter { it.status == SubmissionStatus.UNDER_REVIEW }.sumOf { it.durationSec } / 60.0
    // Level progress combines approved minutes with the profile's quality score, using 0.0 while
    // the profile is absent or not yet loaded.
    val levelProgress = TaskLevelRules.calculate(approvedMinutes, profile?.qualityScore ?: 0.0)

    // Runs a callback's work; an error it throws is shown instead of crashing the app. A cancellation
    // is no error.
    fun act(block: suspend () -> Unit) {
        // Work runs on the composition-bound scope, so it is cancelled when AppNavigation leaves
        // composition. Any other failure shows its message in a long Toast.
        scope.launch { runCatching { block() }.onFailure { if (it !is CancellationException) Toast.makeText(context, it.message, Toast.LENGTH_LONG).show() } }
    }

    // Delivers the answer to the Android 13+ request started from the opt-in prompt. The state is
    // set synchronously, before the launched decision work, so the UI sees the answer at once.
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { allowed ->
        notificationPermission.value = allowed
        act { notificationPermissionLauncherDecision(container, allowed, currentUserId, currentLang) }
    }

    LaunchedEffect(currentUserId, currentRoute) {
        // Re-runs on every user or route change. While a password recovery is under way the
        // startup routing is skipped, so the sign-in made by the recovery code does not move the
        // user off the auth screen. recoveringPassword is not a key, so clearing it does not run
        // this effect again by itself.
        if (!recoveringPassword) appNavigationStartupEffect(currentUserId, currentRoute, container, navController, currentUser)
    }
    // Language is a key too, so switching language runs the sync again with the new language.
    LaunchedEffect(currentUserId, currentLang) {
        syncNotificationsOnLaunch(currentUserId, container, currentLang, pushConsent, notificationPermission)
    }
    // Runs once per distinct user id, and null after sign-out counts as one.
    LaunchedEffect(currentUserId) { uploadPendingRecordingsAndLogSession(currentUserId, container) }
    // Re-evaluates the opt-in prompt whenever the user, the route or the stored push consent
    // changes. It may set showNotificationPrompt.
    LaunchedEffect(currentUserId, currentRoute, pushConsent.value) {
        updateNotificationPrompt(currentUserId, currentRoute, container, pushConsent, showNotificationPrompt)
    }
    LaunchedEffect(currentUserId, currentRoute, pendingNotificationId.value) {
        // The route is a key as well as the pending id, so a notification that had to wait gets
        // another try on every route change until it is handled.
        handlePendingNotification(currentUserId, currentRoute, navController, container, pendingNotificationId, currentUser)
    }
    // Keyed on the whole user value, not just its id, so a change to the frozen flag on the same
    // account re-checks the current route.
    LaunchedEffect(currentRoute, currentUser.value) { redirectFrozenAccount(currentRoute, navController, currentUser) }

    // Pending uploads are retried whenever a network becomes available.
    DisposableEffect(currentUserId) {
        // Signed out: no callback is registered, and the disposable does nothing.
        val uid = currentUserId ?: return@DisposableEffect NoOpDisposable()
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The callback is bound to this uid. The effect is disposed and rebuilt when the user id
        // changes, so a callback never retries uploads for a user who has signed out.
        val callback = NetworkAvailabilityCallback(scope, container, uid)
        connectivityManager.registerDefaultNetworkCallback(callback)
        // NetworkCallbackDisposable is handed both the manager and the callback, so the dispose
        // step can act on this exact registration.
        NetworkCallbackDisposable(connectivityManager, callback)
    }
    // Back in the foreground: re-read the notification permission and retry pending uploads.
    DisposableEffect(lifecycleOwner, currentUserId) {
        // lifecycleOwner is a key too, so a new owner gets the observer attached to its own
        // lifecycle. When signed out, no observer is attached.
        val uid = currentUserId ?: return@DisposableEffect NoOpDisposable()
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                // Re-read because the user may have turned notifications on or off in system
                // settings while the app was in the background.
                notificationPermission.value = notificationPermissionGranted(context)
                // The retry runs in its own coroutine, so the lifecycle callback returns at once.
                scope.launch { retryPendingUploadsIfConsented(container, uid) }
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // The observer was added just above; it is handed to LifecycleObserverDisposable together
        // with its owner for the dispose step.
        LifecycleObserverDisposable(lifecycleOwner, observer)
    }

    // The role adds at most one tab: REVIEWER adds Review and ADMIN adds Admin. Any other role, or
    // no user, shows the five base tabs. takeIf yields null when the role does not match, and
    // listOfNotNull drops it.
    val role = currentUser.value?.role
    val navigationItems = listOfNotNull(
        NavigationItem(Screen.Home.route, "الرئيسية", "Accueil", Icons.Default.Home, "nav_home"),
        NavigationItem(Screen.Tasks.route, "المهام", "Tâches", Icons.AutoMirrored.Filled.Assignment, "nav_tasks"),
        NavigationItem(Screen.Recordings.route, "تسجيلاتي", "Enregistrements", Icons.Default.LibraryMusic, "nav_recordings"),
        NavigationItem(Screen.Rewards.route, "المكافآت", "Récompenses", Icons.Default.CardGiftcard, "nav_rewards"),
        NavigationItem(Screen.Profile.route, "الملف", "Profil", Icons.Default.Person, "nav_profile"),
        NavigationItem(Screen.ReviewerDashboard.route, "المراجعة", "Révision", Icons.Default.RateReview, "nav_reviewer")
            .takeIf { role == Role.REVIEWER },
        NavigationItem(Screen.AdminDashboard.route, "الإدارة", "Admin", Icons.Default.AdminPanelSettings, "nav_admin")
            .takeIf { role == Role.ADMIN },
    )

    // Shared by the Tasks tab and the task-notification route; only the notification passes a task
    // id to focus. Choosing a task only sets pendingTask, so the briefing dialog always appears
    // before the studio opens.
    @Composable
    fun Tasks(focusedTaskId: String?) {
        // remember without a key, so the task flow is created once each time this content enters
        // composition.
        val tasks by remember { container.taskRepository.getTasks() }.collectAsState(emptyList())
        TasksScreen(tasks, onSelectTask = { pendingTask = it }, focusedTaskId = focusedTaskId)
    }

    @Composable
    fun Rewards(focusedEntityId: String?) {
        // The catalogue and all gift requests are collected here. Only the current user's requests
        // are passed to the screen, filtered by userId.
        val catalogue by remember { container.rewardRepository.getGiftCatalogue() }.collectAsState(emptyList())
        val giftRequests by remember { container.rewardRepository.getGiftRequests() }.collectAsState(emptyList())
        RewardsScreen(
            wallet = wallet,
            catalogue = catalogue,
            giftRequests = giftRequests.filter { it.userId == currentUserId },
            onRequestGift = { itemId, phoneOrGameId ->
                act { requestRewardGift(currentUserId, container, itemId, phoneOrGameId, context) }
            },
            focusedEntityId = focusedEntityId,
        )
    }

    @Composable
    fun Support(focusedTicketId: String?) {
        // Tickets come through userState, so the list is empty while signed out. onSubmitTicket
        // calls submitSupportTicket directly, not through act.
        val tickets by userState(currentUserId, emptyList()) { container.supportRepository.getTickets(it) }
        SupportScreen(
            tickets = tickets,
            onSubmitTicket = { subject, message -> submitSupportTicket(currentUserId, container, subject, message) },
            focusedTicketId = focusedTicketId,
        )
    }

    // Everything below, the dialogs included, is laid out inside AppLanguageLayout.
    AppLanguageLayout {
        // WindowInsets(0) stops the Scaffold from adding system insets to the content padding. The
        // padding given to NavHost is then only the bottom bar's space, and consumeWindowInsets
        // marks it as used for the screens inside.
        Scaffold(
            contentWindowInsets = WindowInsets(0),
            bottomBar = {
                if (navigationItems.any { it.route == currentRoute }) {
                    // Shown only when the current route is one of the tabs, so detail routes such
                    // as the studio, notifications or legal pages have no bar.
                    NavigationBar {
                        navigationItems.forEach { item ->
                            val title = tr(item.titleAr, item.titleFr)
                            NavigationBarItem(
                                selected = currentRoute == item.route,
                                onClick = {
                                    navController.navigate(item.route) {
                                        // Popping to Home with saveState, together with
                                        // restoreState, keeps one back stack per tab: leaving a
                                        // tab saves its screens and returning restores them. Back
                                        // from any tab lands on Home.
                                        popUpTo(Screen.Home.route) { saveState = true }
                                        // Prevents a second copy of the tab when its own item is
                                        // tapped again.
                                        launchSingleTop = true
                                        restoreState = true
                                    }
                                },
                                icon = { Icon(item.icon, title) },
                                label = { Text(title) },
                                modifier = Modifier.testTag(item.testTag),
                            )
                        }
                    }
                }
            },
        ) { padding ->
            NavHost(
                navController = navController,
                startDestination = Screen.Splash.route,
                modifier = Modifier.padding(padding).consumeWindowInsets(padding),
            ) {
                // The splash decides the first real screen. LaunchedEffect(Unit) runs
                // navigateFromSplash once each time the splash enters composition.
                composable(Screen.Splash.route) {
                    SplashScreen()
                    LaunchedEffect(Unit) { navigateFromSplash(container, navController, currentUser) }
                }
                composable(Screen.Auth.route) {
                    // These callbacks go to AuthScreen as they are, without act.
                    // recoveringPassword is set only after verifyRecoveryCodeAction returns and
                    // cleared only after updatePasswordAction returns, so a call that throws
                    // leaves the flag unchanged.
                    AuthScreen(
                        onSignIn = { email, password -> signInWithCredentials(container, email, password) },
                        onSignUp = { fullName, email, password -> signUpAction(container, email, password, fullName) },
                        onGoogleSignIn = { signInWithGoogle(container) },
                        onForgotPassword = { sendPasswordRecoveryAction(container, it) },
                        onResendSignupCode = { resendSignupCodeAction(container, it) },
                        onVerifySignupCode = { email, code -> verifySignupCodeAction(container, email, code) },
                        onVerifyRecoveryCode = { email, code -> verifyRecoveryCodeAction(container, email, code); recoveringPassword = true },
                        onUpdatePassword = { updatePasswordAction(container, it); recoveringPassword = false },
                        onAuthenticated = { navigateAfterLoginAction(container, navController) },
                    )
                }
                // Saving the consent runs through act, so a failure shows as a Toast. It receives
                // the current user id, which may be null.
                composable(Screen.OnboardingConsent.route) {
                    OnboardingConsentScreen(onConsentAccepted = {
                        act { saveConsentAndLogSession(currentUserId, container, navController) }
                    })
                }
                // The three legal routes share one screen with a different page. Back pops to
                // whichever screen opened them, usually Profile.
                composable(Screen.Terms.route) { LegalScreen(LegalPage.TERMS, onBack = { navController.popBackStack() }) }
                composable(Screen.Privacy.route) { LegalScreen(LegalPage.PRIVACY, onBack = { navController.popBackStack() }) }
                composable(Screen.About.route) { LegalScreen(LegalPage.ABOUT, onBack = { navController.popBackStack() }) }
                composable(Screen.ProfileSetup.route) {
                    // Pre-filled with the loaded profile, or null when there is none. A save while
                    // signed out is dropped, and every saved copy carries the current user id
                    // whatever the edited profile held.
                    ProfileSetupScreen(initialProfile = profile, onSave = { edited ->
                        val uid = currentUserId ?: return@ProfileSetupScreen
                        act { saveProfileAndRefresh(navController, container, edited.copy(userId = uid), context, profileRefresh) }
                    })
                }
                composable(Screen.Home.route) {
                    // Only submissions with a quality score are averaged, and with none the score
                    // is null rather than 0. For example, 80 and 91 average 85.5, which toInt
                    // turns into 85.
                    val reviewed = submissions.mapNotNull { it.qualityScore }
                    HomeScreen(
                        // The profile holds the name as last saved; the signed-in user keeps the one of sign-in.
                        currentUser = currentUser.value?.let { it.copy(fullName = profile?.fullName?.ifBlank { null } ?: it.fullName) },
                        wallet = wallet,
                        recordedTodayMinutes = recordedTodaySeconds / 60.0,
                        approvedMinutes = approvedMinutes,
                        pendingMinutes = pendingMinutes,
                        qualityScore = if (reviewed.isEmpty()) null else reviewed.average().toInt(),
                        levelProgress = levelProgress,
                        onStartRecordingClick = { navController.navigate(Screen.Tasks.route) },
                        unreadNotificationCount = inbox.count { it.isUnread },
                        onOpenNotifications = { navController.navigate(Screen.Notifications.route) },
                    )
                }
                // The plain Tasks route focuses nothing.
                composable(Screen.Tasks.route) { Tasks(null) }
                // The notification route passes its taskId argument so the matching task can be
                // focused.
                composable(Screen.TaskNotification.route) { Tasks(it.arguments?.getString("taskId")) }
                // The studio loads its task from the route's taskId. A missing id or a failed load
                // leaves the task null, and the spinner stays on screen.
                composable(Screen.RecordingStudio.route) { entry ->
                    val taskId = entry.arguments?.getString("taskId")
                    val task by produceState<RecordingTask?>(null, taskId) {
                        value = taskId?.let { runCatching { container.taskRepository.getTaskById(it) }.getOrNull() }
                    }
                    // Copied into a local value because a delegated property cannot be smart-cast;
                    // the local lets RecordingStudioScreen receive a non-null task.
                    val loaded = task
                    if (loaded == null) SplashScreen() else RecordingStudioScreen(
                        task = loaded,
                        onBack = { navController.popBackStack() },
                        onSubmitRecording = { rawFile, processedFile, rawReport, processedReport ->
                            scope.launch {
                                // Launched on the scope directly rather than through act, so this
                                // file turns no error from it into a Toast. recordedTodaySeconds
                                // is the value captured when this lambda was built. processedFile
                                // != null is passed separately as a flag.
                                submitRecordingFlow(
                                    currentUserId, rawReport, context, recordedTodaySeconds, loaded, appSettings,
                                    uploadSubmissionId, container, rawFile, processedFile, processedReport,
                                    processedFile != null, navController,
                                )
                            }
                        },
                    )
                }
                // Reads the submissions already collected at the top, so this screen loads nothing
                // of its own.
                composable(Screen.Recordings.route) { RecordingsScreen(submissions) }
                // The plain Rewards tab focuses nothing.
                composable(Screen.Rewards.route) { Rewards(null) }
                // The gift notification's entityId focuses the matching entry in Rewards.
                composable(Screen.GiftNotification.route) { Rewards(it.arguments?.getString("entityId")) }
                composable(Screen.Profile.route) {
                    ProfileScreen(
                        user = currentUser.value,
                        profile = profile,
                        progress = levelProgress,
                        onEditProfile = { navController.navigate(Screen.ProfileSetup.route) },
                        onOpenSupport = { navController.navigate(Screen.Support.route) },
                        onOpenLegal = { page ->
                            navController.navigate(
                                when (page) {
                                    // Each legal page maps to its own route. The when is
                                    // exhaustive, like the title choice in LegalScreen.
                                    LegalPage.PRIVACY -> Screen.Privacy.route
                                    LegalPage.TERMS -> Screen.Terms.route
                                    LegalPage.ABOUT -> Screen.About.route
                                }
                            )
                        },
                        onLogout = { act { logoutAndReturnToAuth(container, navController) } },
                        onRequestDeleteAccount = { act { requestAccountDeletionAndNotify(container, context) } },
                    )
                }
                // The plain Support route focuses nothing; the notification variant below passes
                // its ticketId.
                composable(Screen.Support.route) { Support(null) }
                composable(Screen.SupportNotification.route) { Support(it.arguments?.getString("ticketId")) }
                // Shows the inbox already collected at the top. Marking all as read and opening a
                // notification both go through act, so a failure shows as a Toast.
                composable(Screen.Notifications.route) {
                    NotificationsScreen(
                        notifications = inbox,
                        onBack = { navController.popBackStack() },
                        onMarkAllRead = { act { markAllNotificationsRead(container) } },
                        onOpenPreferences = { navController.navigate(Screen.NotificationPreferences.route) },
                        onOpenNotification = { act { openNotificationAndNavigate(navController, it, container) } },
                    )
                }
                composable(Screen.NotificationDetail.route) { entry ->
                    val notificationId = entry.arguments?.getString("notificationId").orEmpty()
                    // attempt is a key of the produceState below, so onRetry increments it to load
                    // the same notification id again.
                    var attempt by remember { mutableIntStateOf(0) }
                    val state by produceState<NotificationDetailUiState>(NotificationDetailUiState.Loading, notificationId, attempt) {
                        loadNotificationDetailState(this, container, notificationId)
                    }
                    NotificationDetailScreen(
                        state = state,
                        onBack = { navController.popBackStack() },
                        onRetry = { attempt++ },
                        onOpenRelated = {
                            navController.navigate(notificationDestinationRoute(it, currentUser.value?.activityFrozen == true)) {
                                launchSingleTop = true
                            }
                        },
                    )
                }
                composable(Screen.NotificationPreferences.route) {
                    // Preferences are per user through userState, so the list is empty while
                    // signed out. Each change is saved through act.
                    val preferences by userState(currentUserId, emptyList()) { container.notificationRepository.getPreferences(it) }
                    NotificationPreferencesScreen(
                        preferences = preferences,
                        onUpdatePreference = { act { setNotificationPreference(container, it) } },
                        onBack = { navController.popBackStack() },
                    )
                }
                composable(Screen.ReviewerDashboard.route) {
                    // The tab for this route is added only for the REVIEWER role. Submitting a
                    // review goes through act.
                    val pendingReviews by remember { container.reviewRepository.getPendingReviews() }.collectAsState(emptyList())
                    ReviewerDashboardScreen(pendingReviews, onSubmitReview = { act { submitReviewAndNotify(container, it, context) } })
                }
                composable(Screen.AdminDashboard.route) {
                    // Unlike the Rewards screen, the admin view receives every gift request
                    // without a user filter.
                    val giftRequests by remember { container.rewardRepository.getGiftRequests() }.collectAsState(emptyList())
                    val disputed by remember { container.reviewRepository.getDisputedSubmissions() }.collectAsState(emptyList())
                    val tasks by remember { container.taskRepository.getTasks() }.collectAsState(emptyList())
                    AdminDashboardScreen(
                        giftRequests = giftRequests,
                        disputedSubmissions = disputed,
                        allTasks = tasks,
                        onApproveGift = { act { container.rewardRepository.updateGiftRequestStatus(it, GiftRequestStatus.APPROVED) } },
                        onRejectGift = { act { container.rewardRepository.updateGiftRequestStatus(it, GiftRequestStatus.REJECTED) } },
                        onExportDatasetMetadata = { exportDatasetMetadata(context, tasks, disputed) },
                        onAddNewTask = { act { container.taskRepository.addTask(it) } },
                    )
                }
            }
        }

        // No dismiss action and an empty confirm button, so the dialog cannot be closed while the
        // installed version is below minimumAppVersion; it goes away only if the settings change.
        // Until settings load, the minimum comes from AppSettings().
        if (isVersionBelow(BuildConfig.VERSION_NAME, appSettings.value.minimumAppVersion)) {
            AlertDialog(
                onDismissRequest = {},
                confirmButton = AppNavigationParts.emptyComposable,
                title = AppNavigationParts.updateRequiredText,
                text = { Text(tr("يرجى تحديث التطبيق للمتابعة.", "Veuillez mettre à jour l’application pour continuer.")) },
            )
        }

        // The stated durations come from the chosen task. Confirming clears pendingTask before
        // navigating, so the dialog is gone when the studio opens.
        pendingTask?.let { task ->
            AlertDialog(
                onDismissRequest = { pendingTask = null },
                icon = AppNavigationParts.micIcon,
                title = AppNavigationParts.beforeStartingText,
                text = {
                    Text(
                        tr(
                            "تحدث بوضوح وبصوت طبيعي. مدة التسجيل بين ${task.minDurationSec} و${task.maxDurationSec} ثانية.",
                            "Parlez clairement, d’une voix naturelle. Durée : ${task.minDurationSec} à ${task.maxDurationSec} secondes."
                        )
                    )
                },
                confirmButton = {
                    Button(onClick = {
                        pendingTask = null
                        navController.navigate(Screen.RecordingStudio.createRoute(task.id))
                    }, content = AppNavigationParts.startRecordingButtonText)
                },
                dismissButton = {
                    TextButton(onClick = { pendingTask = null }, content = AppNavigationParts.cancelTextButtonText)
                },
            )
        }

        // Both buttons hide the prompt first, and the dialog has no dismiss action, so the user
        // must pick one.
        if (showNotificationPrompt.value) {
            AlertDialog(
                onDismissRequest = {},
                icon = notificationsIcon,
                title = stayInformedTitle,
                text = notificationsDisclaimerText,
                confirmButton = {
                    Button(onClick = {
                        showNotificationPrompt.value = false
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            // On Android 13 and above, the decision runs later in
                            // permissionLauncher's callback, once the system request returns.
                            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                        } else {
                            // Below Android 13 there is no runtime permission to ask for, so the
                            // decision runs at once with the permission state already read.
                            act { requestNotificationPermissionDecision(container, notificationPermission.value, currentUserId, currentLang) }
                        }
                    }, content = activateText)
                },
                dismissButton = {
                    TextButton(onClick = {
                        showNotificationPrompt.value = false
                        act { declineNotificationPrompt(container) }
                    }, content = notNowText)
                },
            )
        }
    }
}
