package com.example

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import com.example.core.notifications.NotificationPayloadParser
import com.example.data.remote.SupabaseProvider
import com.example.presentation.navigation.AppNavigation
import com.example.ui.theme.TadwinTheme
import io.github.jan.supabase.auth.handleDeeplinks

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        val appContainer = (application as TadwinApplication).container
        
        // معالجة أي رابط مصادقة قادم (Deep Link) عند تشغيل التطبيق
        SupabaseProvider.client.handleDeeplinks(intent)

        // Notification payload carried by the launch Intent is handed to the
        // open coordinator.
        NotificationPayloadParser.fromIntent(intent)?.let { notification ->
            appContainer.notificationOpenCoordinator.submit(notification)
        }

        // Setup work above runs before the UI is composed, so a notification already submitted to
        // the coordinator can be picked up once AppNavigation starts.
        setContent {
            TadwinTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.background
                ) {
                    AppNavigation(container = appContainer)
                }
            }
        }
    }

    /**
     * Runs instead of onCreate when the existing Activity receives a new Intent, so deep links and
     * notification payloads must be handled here too or they are lost.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored Intent so later reads of intent see this one rather than the
        // original launch Intent.
        setIntent(intent)

        // معالجة الروابط أيضاً عند استعادة الجلسة من الواجهة الخلفية
        SupabaseProvider.client.handleDeeplinks(intent)

        // A notification tapped while the Activity is already alive arrives here.
        val container = (application as TadwinApplication).container
        // A null result means the Intent carries no notification payload; nothing is submitted
        // then.
        NotificationPayloadParser.fromIntent(intent)?.let { notification ->
            container.notificationOpenCoordinator.submit(notification)
        }
    }
}
