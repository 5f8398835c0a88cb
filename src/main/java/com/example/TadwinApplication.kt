package com.example

import android.app.Application
import com.example.core.di.AppContainer
import com.example.core.utils.AppLanguageManager

class TadwinApplication : Application() {

    /**
     * Assigned in onCreate; reading it before Application.onCreate has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var container: AppContainer

    override fun onCreate() {
        super.onCreate()
        // Initialize the app language configuration
        AppLanguageManager.initialize(this)
        // Initialize the application dependency container
        container = AppContainer(this)
        // Creating the channel at startup means any notification posted later already has its
        // channel.
        container.systemNotificationPublisher.createChannel()
    }

}
