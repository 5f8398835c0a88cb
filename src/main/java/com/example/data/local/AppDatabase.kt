/*
 * Defines the Room database of five tables and hands out one shared instance of it. Callers get
 * DAOs from that instance, and Room generates their code. On open, a file at version 3 or 4 is
 * upgraded by running the migrations in sequence, while a version with no path is rebuilt empty.
 */
package com.example.data.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

@Database(
    entities = [
        TaskEntity::class,
        SubmissionEntity::class,
        ConsentEntity::class,
        ProfileEntity::class,
        PendingUploadEntity::class
    ],
    version = 5,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun taskDao(): TaskDao
    abstract fun submissionDao(): SubmissionDao
    abstract fun consentDao(): ConsentDao
    abstract fun profileDao(): ProfileDao
    abstract fun pendingUploadDao(): PendingUploadDao

    companion object {
        /**
         * From 3 to 4, address is added as non-null with an empty default so existing rows stay
         * valid, and birthYear is added as nullable.
         */
        private val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE user_profiles ADD COLUMN address TEXT NOT NULL DEFAULT ''")
                db.execSQL("ALTER TABLE user_profiles ADD COLUMN birthYear INTEGER DEFAULT NULL")
            }
        }

        /**
         * From 4 to 5, pending_uploads is created. Room checks the resulting schema against
         * PendingUploadEntity and fails on a mismatch, so the column names, types and nullability
         * here must match the entity.
         */
        private val MIGRATION_4_5 = object : Migration(4, 5) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("""
                    CREATE TABLE IF NOT EXISTS pending_uploads (
                      id TEXT NOT NULL PRIMARY KEY,
                      taskId TEXT NOT NULL,
                      contributorId TEXT NOT NULL,
                      rawAudioFilePath TEXT NOT NULL,
                      processedAudioFilePath TEXT,
                      durationSec INTEGER NOT NULL,
                      durationMs INTEGER NOT NULL,
                      processedDurationMs INTEGER,
                      snrDb REAL,
                      clippingPercentage REAL,
                      silencePercentage REAL,
                      leadingSilenceMs INTEGER,
                      trailingSilenceMs INTEGER,
                      meanVolumeDbfs REAL,
                      automaticQualityPassed INTEGER,
                      createdAt INTEGER NOT NULL
                    )
                """.trimIndent())
                db.execSQL("CREATE INDEX IF NOT EXISTS index_pending_uploads_contributorId_createdAt ON pending_uploads(contributorId, createdAt)")
            }
        }

        /**
         * Volatile makes a published instance visible to other threads before they reach the lock.
         */
        @Volatile
        private var INSTANCE: AppDatabase? = null

        fun getInstance(context: Context): AppDatabase {
            return INSTANCE ?: synchronized(this) {
                // The second check inside the lock ensures that threads racing past the first
                // check build only one database, and applicationContext keeps an Activity from
                // being retained.
                val instance = INSTANCE ?: Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java,
                    "tadwin_database.db"
                )
                .addMigrations(MIGRATION_3_4, MIGRATION_4_5)
                .fallbackToDestructiveMigration(true)
                .build()
                INSTANCE = instance
                instance
            }
        }
    }
}
