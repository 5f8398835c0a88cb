/*
 * Describes to Room the on-disk schema, at version 5, for five tables (tasks, submissions,
 * pending_uploads, user_profiles and consent_records) and hands out their DAOs. When Room opens
 * the file, the delegate from createOpenDelegate creates the tables on a fresh database. Its
 * onValidateSchema then compares each live table against the expected columns and index, so a
 * mismatch is reported when the database opens. The same five table names are repeated in the DDL,
 * the validation, the invalidation tracker and clearAllTables, so adding or renaming a table means
 * changing all four. DAO implementations are built lazily and shared for the life of this database
 * instance.
 */
package com.example.data.local

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class AppDatabase_Impl : AppDatabase() {
  /**
   * Kotlin's default lazy is synchronized, so each DAO implementation is built at most once, on
   * the first call to its accessor, even when several threads ask at the same time. It is then
   * reused for every later call.
   */
  private val _taskDao: Lazy<TaskDao> = lazy {
    TaskDao_Impl(this)
  }

  private val _submissionDao: Lazy<SubmissionDao> = lazy {
    SubmissionDao_Impl(this)
  }

  private val _pendingUploadDao: Lazy<PendingUploadDao> = lazy {
    PendingUploadDao_Impl(this)
  }

  private val _profileDao: Lazy<ProfileDao> = lazy {
    ProfileDao_Impl(this)
  }

  private val _consentDao: Lazy<ConsentDao> = lazy {
    ConsentDao_Impl(this)
  }

  /**
   * Room calls this once to get the object that creates, validates and prepares the schema. The
   * table list here must stay in step with the entity classes named in the validation messages, or
   * opening the database fails.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The arguments are the schema version (5) followed by two identity hash strings. The first
    // one is also written into room_master_table below, so the stored value and this argument must
    // stay identical.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(5,
        "fa3af4ee4fee0d1b1cd8bf37cdfcddd5", "47cb451252474ff167ad88631689986b") {
      // Runs only when the database file has no schema yet. IF NOT EXISTS keeps each statement
      // harmless if a table is already there. The column names, types and NOT NULL flags here are
      // exactly what onValidateSchema expects later, so any change must be made in both places.
      public override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `tasks` (`id` TEXT NOT NULL, `type` TEXT NOT NULL, `titleAr` TEXT NOT NULL, `titleFr` TEXT NOT NULL, `instructionsAr` TEXT NOT NULL, `instructionsFr` TEXT NOT NULL, `promptAr` TEXT NOT NULL, `promptFr` TEXT NOT NULL, `language` TEXT NOT NULL, `domain` TEXT NOT NULL, `difficulty` TEXT NOT NULL, `minDurationSec` INTEGER NOT NULL, `maxDurationSec` INTEGER NOT NULL, `pointRate` INTEGER NOT NULL, `version` INTEGER NOT NULL, `isActive` INTEGER NOT NULL, `targetAudienceTier` TEXT NOT NULL, PRIMARY KEY(`id`))")
        // Only rejectionReason and filteredAudioFilePath lack NOT NULL here, which matches the
        // false notNull flags given for those two columns during validation.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `submissions` (`id` TEXT NOT NULL, `taskId` TEXT NOT NULL, `contributorId` TEXT NOT NULL, `audioFilePath` TEXT NOT NULL, `durationSec` INTEGER NOT NULL, `status` TEXT NOT NULL, `rejectionReason` TEXT, `pointsEarned` INTEGER NOT NULL, `isFilteredForAi` INTEGER NOT NULL, `filteredAudioFilePath` TEXT, `snrDb` REAL NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // Most of the measurement columns (snrDb through automaticQualityPassed, plus
        // processedAudioFilePath and processedDurationMs) are nullable. A pending row can
        // therefore exist before any of those values are filled in.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `pending_uploads` (`id` TEXT NOT NULL, `taskId` TEXT NOT NULL, `contributorId` TEXT NOT NULL, `rawAudioFilePath` TEXT NOT NULL, `processedAudioFilePath` TEXT, `durationSec` INTEGER NOT NULL, `durationMs` INTEGER NOT NULL, `processedDurationMs` INTEGER, `snrDb` REAL, `clippingPercentage` REAL, `silencePercentage` REAL, `leadingSilenceMs` INTEGER, `trailingSilenceMs` INTEGER, `meanVolumeDbfs` REAL, `automaticQualityPassed` INTEGER, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // A composite index in contributorId, createdAt order. It lets queries that filter on
        // contributorId and then sort or range on createdAt use the index. It must match the Index
        // entry built in onValidateSchema by name, column order and ASC ordering.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_pending_uploads_contributorId_createdAt` ON `pending_uploads` (`contributorId`, `createdAt`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `user_profiles` (`userId` TEXT NOT NULL, `fullName` TEXT NOT NULL, `phone` TEXT NOT NULL, `address` TEXT NOT NULL, `grownUpWilaya` TEXT NOT NULL, `currentWilaya` TEXT NOT NULL, `gender` TEXT NOT NULL, `ageRange` TEXT NOT NULL, `birthYear` INTEGER, `primaryLanguage` TEXT NOT NULL, `otherLanguagesJson` TEXT NOT NULL, `accentDescription` TEXT NOT NULL, `frenchUseFrequency` TEXT NOT NULL, `preferredGiftType` TEXT NOT NULL, `qualityTier` TEXT NOT NULL, PRIMARY KEY(`userId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `consent_records` (`id` TEXT NOT NULL, `userId` TEXT NOT NULL, `consentVersion` TEXT NOT NULL, `termsVersion` TEXT NOT NULL, `privacyVersion` TEXT NOT NULL, `acceptedAt` INTEGER NOT NULL, `appVersion` TEXT NOT NULL, `language` TEXT NOT NULL, PRIMARY KEY(`id`))")
        // Room's bookkeeping table holds a single row with the identity hash. On later opens Room
        // compares that stored hash with the delegate's hash to detect a schema change.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'fa3af4ee4fee0d1b1cd8bf37cdfcddd5')")
      }

      // Drops the five data tables but leaves room_master_table in place. Room calls this when it
      // rebuilds the schema from scratch instead of migrating.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `tasks`")
        connection.execSQL("DROP TABLE IF EXISTS `submissions`")
        connection.execSQL("DROP TABLE IF EXISTS `pending_uploads`")
        connection.execSQL("DROP TABLE IF EXISTS `user_profiles`")
        connection.execSQL("DROP TABLE IF EXISTS `consent_records`")
      }

      // No extra work is needed after the tables are first created.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Runs on every open, after creation or migration. It connects the invalidation tracker to
      // this connection so that observers of the five tables are notified of writes.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      // Clears full-text-search sync triggers before migrations run. No table here has a shadow
      // table (the map in createInvalidationTracker is empty), so this normally finds nothing to
      // drop.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      // No follow-up work after migrations.
      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Checks the live schema table by table, in the order tasks, submissions, pending_uploads,
      // user_profiles, consent_records. For each table it builds the expected TableInfo, reads the
      // actual one from the connection and compares them. It returns at the first mismatch, so at
      // most one table is reported per open and the later tables are not checked.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsTasks: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Column arguments are name, SQL type, notNull, primary key position, default value and
        // origin. A position of 1 marks the first (here the only) primary key column, and 0 means
        // the column is not part of the key. No default values are declared, so every default is
        // null.
        _columnsTasks.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTasks.put("type", TableInfo.Column("type", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTasks.put("titleAr", TableInfo.Column("titleAr", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTasks.put("titleFr", TableInfo.Column("titleFr", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTasks.put("instructionsAr", TableInfo.Column("instructionsAr", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTasks.put("instructionsFr", TableInfo.Column("instructionsFr", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTasks.put("promptAr", TableInfo.Column("promptAr", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTasks.put("promptFr", TableInfo.Column("promptFr", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTasks.put("language", TableInfo.Column("language", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTasks.put("domain", TableInfo.Column("domain", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTasks.put("difficulty", TableInfo.Column("difficulty", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTasks.put("minDurationSec", TableInfo.Column("minDurationSec", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTasks.put("maxDurationSec", TableInfo.Column("maxDurationSec", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTasks.put("pointRate", TableInfo.Column("pointRate", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTasks.put("version", TableInfo.Column("version", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTasks.put("isActive", TableInfo.Column("isActive", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTasks.put("targetAudienceTier", TableInfo.Column("targetAudienceTier", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // The foreign key set is left empty, and so is the index set for every table except
        // pending_uploads. The existing table must therefore have no foreign keys or extra indices
        // either, or equals fails.
        val _foreignKeysTasks: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTasks: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTasks: TableInfo = TableInfo("tasks", _columnsTasks, _foreignKeysTasks,
            _indicesTasks)
        // read() inspects the table through the connection and builds a TableInfo from what SQLite
        // actually holds. A table that is missing or altered yields a value that differs from the
        // expected one.
        val _existingTasks: TableInfo = read(connection, "tasks")
        // On mismatch the message joins the table name with its entity class, then the expected
        // and found descriptions. trimMargin strips everything up to each leading bar. For tasks
        // the text starts with "tasks(com.example.data.local.TaskEntity)." and " Expected:",
        // followed by the expected TableInfo, a blank line, " Found:" and the actual TableInfo.
        if (!_infoTasks.equals(_existingTasks)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |tasks(com.example.data.local.TaskEntity).
              | Expected:
              |""".trimMargin() + _infoTasks + """
              |
              | Found:
              |""".trimMargin() + _existingTasks)
        }
        val _columnsSubmissions: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsSubmissions.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSubmissions.put("taskId", TableInfo.Column("taskId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSubmissions.put("contributorId", TableInfo.Column("contributorId", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSubmissions.put("audioFilePath", TableInfo.Column("audioFilePath", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSubmissions.put("durationSec", TableInfo.Column("durationSec", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSubmissions.put("status", TableInfo.Column("status", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // notNull is false here, matching the nullable rejectionReason column in the CREATE TABLE
        // statement. Flipping either side alone makes validation fail.
        _columnsSubmissions.put("rejectionReason", TableInfo.Column("rejectionReason", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSubmissions.put("pointsEarned", TableInfo.Column("pointsEarned", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSubmissions.put("isFilteredForAi", TableInfo.Column("isFilteredForAi", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSubmissions.put("filteredAudioFilePath", TableInfo.Column("filteredAudioFilePath",
            "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSubmissions.put("snrDb", TableInfo.Column("snrDb", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSubmissions.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSubmissions: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSubmissions: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSubmissions: TableInfo = TableInfo("submissions", _columnsSubmissions,
            _foreignKeysSubmissions, _indicesSubmissions)
        val _existingSubmissions: TableInfo = read(connection, "submissions")
        if (!_infoSubmissions.equals(_existingSubmissions)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |submissions(com.example.data.local.SubmissionEntity).
              | Expected:
              |""".trimMargin() + _infoSubmissions + """
              |
              | Found:
              |""".trimMargin() + _existingSubmissions)
        }
        val _columnsPendingUploads: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPendingUploads.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPendingUploads.put("taskId", TableInfo.Column("taskId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPendingUploads.put("contributorId", TableInfo.Column("contributorId", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPendingUploads.put("rawAudioFilePath", TableInfo.Column("rawAudioFilePath", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPendingUploads.put("processedAudioFilePath",
            TableInfo.Column("processedAudioFilePath", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPendingUploads.put("durationSec", TableInfo.Column("durationSec", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPendingUploads.put("durationMs", TableInfo.Column("durationMs", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPendingUploads.put("processedDurationMs",
            TableInfo.Column("processedDurationMs", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPendingUploads.put("snrDb", TableInfo.Column("snrDb", "REAL", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPendingUploads.put("clippingPercentage", TableInfo.Column("clippingPercentage",
            "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPendingUploads.put("silencePercentage", TableInfo.Column("silencePercentage", "REAL",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPendingUploads.put("leadingSilenceMs", TableInfo.Column("leadingSilenceMs",
            "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPendingUploads.put("trailingSilenceMs", TableInfo.Column("trailingSilenceMs",
            "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPendingUploads.put("meanVolumeDbfs", TableInfo.Column("meanVolumeDbfs", "REAL",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPendingUploads.put("automaticQualityPassed", TableInfo.Column("automaticQualityPassed",
            "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPendingUploads.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPendingUploads: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPendingUploads: MutableSet<TableInfo.Index> = mutableSetOf()
        // The index is non-unique, on contributorId then createdAt, both ASC, and must match the
        // CREATE INDEX statement above. Dropping or renaming that index in SQL without updating
        // this entry fails validation for pending_uploads.
        _indicesPendingUploads.add(TableInfo.Index("index_pending_uploads_contributorId_createdAt",
            false, listOf("contributorId", "createdAt"), listOf("ASC", "ASC")))
        val _infoPendingUploads: TableInfo = TableInfo("pending_uploads", _columnsPendingUploads,
            _foreignKeysPendingUploads, _indicesPendingUploads)
        val _existingPendingUploads: TableInfo = read(connection, "pending_uploads")
        if (!_infoPendingUploads.equals(_existingPendingUploads)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |pending_uploads(com.example.data.local.PendingUploadEntity).
              | Expected:
              |""".trimMargin() + _infoPendingUploads + """
              |
              | Found:
              |""".trimMargin() + _existingPendingUploads)
        }
        val _columnsUserProfiles: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsUserProfiles.put("userId", TableInfo.Column("userId", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserProfiles.put("fullName", TableInfo.Column("fullName", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserProfiles.put("phone", TableInfo.Column("phone", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserProfiles.put("address", TableInfo.Column("address", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserProfiles.put("grownUpWilaya", TableInfo.Column("grownUpWilaya", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserProfiles.put("currentWilaya", TableInfo.Column("currentWilaya", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserProfiles.put("gender", TableInfo.Column("gender", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserProfiles.put("ageRange", TableInfo.Column("ageRange", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserProfiles.put("birthYear", TableInfo.Column("birthYear", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserProfiles.put("primaryLanguage", TableInfo.Column("primaryLanguage", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserProfiles.put("otherLanguagesJson", TableInfo.Column("otherLanguagesJson", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserProfiles.put("accentDescription", TableInfo.Column("accentDescription", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserProfiles.put("frenchUseFrequency", TableInfo.Column("frenchUseFrequency",
            "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserProfiles.put("preferredGiftType", TableInfo.Column("preferredGiftType", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserProfiles.put("qualityTier", TableInfo.Column("qualityTier", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysUserProfiles: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesUserProfiles: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoUserProfiles: TableInfo = TableInfo("user_profiles", _columnsUserProfiles,
            _foreignKeysUserProfiles, _indicesUserProfiles)
        val _existingUserProfiles: TableInfo = read(connection, "user_profiles")
        if (!_infoUserProfiles.equals(_existingUserProfiles)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |user_profiles(com.example.data.local.ProfileEntity).
              | Expected:
              |""".trimMargin() + _infoUserProfiles + """
              |
              | Found:
              |""".trimMargin() + _existingUserProfiles)
        }
        val _columnsConsentRecords: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsConsentRecords.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsConsentRecords.put("userId", TableInfo.Column("userId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsConsentRecords.put("consentVersion", TableInfo.Column("consentVersion", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConsentRecords.put("termsVersion", TableInfo.Column("termsVersion", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConsentRecords.put("privacyVersion", TableInfo.Column("privacyVersion", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConsentRecords.put("acceptedAt", TableInfo.Column("acceptedAt", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConsentRecords.put("appVersion", TableInfo.Column("appVersion", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConsentRecords.put("language", TableInfo.Column("language", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysConsentRecords: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesConsentRecords: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoConsentRecords: TableInfo = TableInfo("consent_records", _columnsConsentRecords,
            _foreignKeysConsentRecords, _indicesConsentRecords)
        val _existingConsentRecords: TableInfo = read(connection, "consent_records")
        if (!_infoConsentRecords.equals(_existingConsentRecords)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |consent_records(com.example.data.local.ConsentEntity).
              | Expected:
              |""".trimMargin() + _infoConsentRecords + """
              |
              | Found:
              |""".trimMargin() + _existingConsentRecords)
        }
        // Reached only when all five tables matched their expected definitions, so no message is
        // needed.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * The shadow table map and the view map are both empty because the schema has no full-text
   * tables or views. The tracker watches the five listed tables, and a write to any of them marks
   * observers of that table as stale.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "tasks", "submissions",
        "pending_uploads", "user_profiles", "consent_records")
  }

  /**
   * Deletes every row from the five tables while keeping the tables themselves. The false flag
   * tells Room that no foreign key handling is needed, which is consistent with the empty foreign
   * key sets checked during validation.
   */
  public override fun clearAllTables(): Unit {
    super.performClear(false, "tasks", "submissions", "pending_uploads", "user_profiles",
        "consent_records")
  }

  /**
   * Maps each DAO interface to the converter classes its implementation reports needing. Room uses
   * this map to check that the required type converters are available to the database.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(TaskDao::class, TaskDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(SubmissionDao::class, SubmissionDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PendingUploadDao::class, PendingUploadDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ProfileDao::class, ProfileDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ConsentDao::class, ConsentDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migration specs are registered, so the set is always empty.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override
      /**
       * Returns an empty list, so this class contributes no automatic steps to version upgrades.
       */
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Each accessor returns the shared lazily built DAO for this database instance.
   */
  public override fun taskDao(): TaskDao = _taskDao.value

  public override fun submissionDao(): SubmissionDao = _submissionDao.value

  public override fun pendingUploadDao(): PendingUploadDao = _pendingUploadDao.value

  public override fun profileDao(): ProfileDao = _profileDao.value

  public override fun consentDao(): ConsentDao = _consentDao.value
}
