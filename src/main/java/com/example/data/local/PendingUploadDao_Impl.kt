/*
 * Implements PendingUploadDao against a RoomDatabase by preparing SQLite statements directly. The
 * insert adapter built in init writes all sixteen columns in a fixed order for upsert. getByUser
 * binds the contributor id and reads each row back, column by column, into a PendingUploadEntity.
 * delete binds one id. Each operation runs inside performSuspending, which supplies a connection
 * and marks the work as read-only or as a write transaction. Nullable fields are stored as SQL
 * NULL and the optional quality flag as 0 or 1, and the read path reverses both conversions, so
 * the write and read code must change together.
 */
package com.example.data.local

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress("ktlint:standard:class-naming", "ktlint:standard:max-line-length", "ktlint:standard:property-naming")
public class PendingUploadDao_Impl(
  __db: RoomDatabase,
) : PendingUploadDao {
  /**
   * Every operation passes this database to performSuspending to get a connection; it is set once
   * in init from the constructor argument.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by every upsert call.
   */
  private val __insertAdapterOfPendingUploadEntity: EntityInsertAdapter<PendingUploadEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfPendingUploadEntity = object : EntityInsertAdapter<PendingUploadEntity>() {
      // The column list fixes the bind positions: the nth placeholder takes the nth column, so
      // bind must use the same numbering from 1 to 16. With OR REPLACE, a row that clashes on a
      // unique or primary key is deleted and the new one is written, so upsert overwrites instead
      // of failing.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `pending_uploads` (`id`,`taskId`,`contributorId`,`rawAudioFilePath`,`processedAudioFilePath`,`durationSec`,`durationMs`,`processedDurationMs`,`snrDb`,`clippingPercentage`,`silencePercentage`,`leadingSilenceMs`,`trailingSilenceMs`,`meanVolumeDbfs`,`automaticQualityPassed`,`createdAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Fills the sixteen placeholders from the entity. Non-null fields bind directly; nullable
      // ones are checked first, so a Kotlin null becomes SQL NULL.
      protected override fun bind(statement: SQLiteStatement, entity: PendingUploadEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.taskId)
        statement.bindText(3, entity.contributorId)
        statement.bindText(4, entity.rawAudioFilePath)
        val _tmpProcessedAudioFilePath: String? = entity.processedAudioFilePath
        if (_tmpProcessedAudioFilePath == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpProcessedAudioFilePath)
        }
        // Int fields are bound as 64-bit integers through toLong; getByUser narrows them back with
        // toInt.
        statement.bindLong(6, entity.durationSec.toLong())
        statement.bindLong(7, entity.durationMs.toLong())
        val _tmpProcessedDurationMs: Int? = entity.processedDurationMs
        if (_tmpProcessedDurationMs == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpProcessedDurationMs.toLong())
        }
        val _tmpSnrDb: Double? = entity.snrDb
        if (_tmpSnrDb == null) {
          statement.bindNull(9)
        } else {
          statement.bindDouble(9, _tmpSnrDb)
        }
        val _tmpClippingPercentage: Double? = entity.clippingPercentage
        if (_tmpClippingPercentage == null) {
          statement.bindNull(10)
        } else {
          statement.bindDouble(10, _tmpClippingPercentage)
        }
        val _tmpSilencePercentage: Double? = entity.silencePercentage
        if (_tmpSilencePercentage == null) {
          statement.bindNull(11)
        } else {
          statement.bindDouble(11, _tmpSilencePercentage)
        }
        val _tmpLeadingSilenceMs: Int? = entity.leadingSilenceMs
        if (_tmpLeadingSilenceMs == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, _tmpLeadingSilenceMs.toLong())
        }
        val _tmpTrailingSilenceMs: Int? = entity.trailingSilenceMs
        if (_tmpTrailingSilenceMs == null) {
          statement.bindNull(13)
        } else {
          statement.bindLong(13, _tmpTrailingSilenceMs.toLong())
        }
        val _tmpMeanVolumeDbfs: Double? = entity.meanVolumeDbfs
        if (_tmpMeanVolumeDbfs == null) {
          statement.bindNull(14)
        } else {
          statement.bindDouble(14, _tmpMeanVolumeDbfs)
        }
        // The optional flag is stored as an integer: true binds 1, false binds 0, and null stays
        // SQL NULL, giving three distinct stored states.
        val _tmp: Int? = entity.automaticQualityPassed?.let { if (it) 1 else 0 }
        if (_tmp == null) {
          statement.bindNull(15)
        } else {
          statement.bindLong(15, _tmp.toLong())
        }
        // createdAt is never null, and it is the column getByUser sorts on.
        statement.bindLong(16, entity.createdAt)
      }
    }
  }

  /**
   * Runs as a write (read-only false) inside a transaction (true); the adapter prepares the INSERT
   * OR REPLACE, binds the item and executes it.
   */
  public override suspend fun upsert(item: PendingUploadEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPendingUploadEntity.insert(_connection, item)
  }

  /**
   * Returns the contributor's rows ordered by createdAt, lowest first, or an empty list when none
   * match.
   */
  public override suspend fun getByUser(userId: String): List<PendingUploadEntity> {
    val _sql: String = "SELECT * FROM pending_uploads WHERE contributorId = ? ORDER BY createdAt"
    // Runs read-only and without a transaction; the value of the lambda, the finished list,
    // becomes the function's result.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The finally block closes the statement even if binding, a column lookup or a row read
      // throws.
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, userId)
        // Column positions are looked up by name once, before stepping, so the reads do not depend
        // on the order in which SELECT * returns columns; a missing column throws here.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTaskId: Int = getColumnIndexOrThrow(_stmt, "taskId")
        val _columnIndexOfContributorId: Int = getColumnIndexOrThrow(_stmt, "contributorId")
        val _columnIndexOfRawAudioFilePath: Int = getColumnIndexOrThrow(_stmt, "rawAudioFilePath")
        val _columnIndexOfProcessedAudioFilePath: Int = getColumnIndexOrThrow(_stmt, "processedAudioFilePath")
        val _columnIndexOfDurationSec: Int = getColumnIndexOrThrow(_stmt, "durationSec")
        val _columnIndexOfDurationMs: Int = getColumnIndexOrThrow(_stmt, "durationMs")
        val _columnIndexOfProcessedDurationMs: Int = getColumnIndexOrThrow(_stmt, "processedDurationMs")
        val _columnIndexOfSnrDb: Int = getColumnIndexOrThrow(_stmt, "snrDb")
        val _columnIndexOfClippingPercentage: Int = getColumnIndexOrThrow(_stmt, "clippingPercentage")
        val _columnIndexOfSilencePercentage: Int = getColumnIndexOrThrow(_stmt, "silencePercentage")
        val _columnIndexOfLeadingSilenceMs: Int = getColumnIndexOrThrow(_stmt, "leadingSilenceMs")
        val _columnIndexOfTrailingSilenceMs: Int = getColumnIndexOrThrow(_stmt, "trailingSilenceMs")
        val _columnIndexOfMeanVolumeDbfs: Int = getColumnIndexOrThrow(_stmt, "meanVolumeDbfs")
        val _columnIndexOfAutomaticQualityPassed: Int = getColumnIndexOrThrow(_stmt, "automaticQualityPassed")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<PendingUploadEntity> = mutableListOf()
        // Each step moves to the next row and returns false after the last one, which ends the
        // loop; with zero rows the list stays empty.
        while (_stmt.step()) {
          val _item: PendingUploadEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTaskId: String
          _tmpTaskId = _stmt.getText(_columnIndexOfTaskId)
          val _tmpContributorId: String
          _tmpContributorId = _stmt.getText(_columnIndexOfContributorId)
          val _tmpRawAudioFilePath: String
          _tmpRawAudioFilePath = _stmt.getText(_columnIndexOfRawAudioFilePath)
          // Nullable columns are tested with isNull first, so SQL NULL becomes Kotlin null instead
          // of being read as text or a number.
          val _tmpProcessedAudioFilePath: String?
          if (_stmt.isNull(_columnIndexOfProcessedAudioFilePath)) {
            _tmpProcessedAudioFilePath = null
          } else {
            _tmpProcessedAudioFilePath = _stmt.getText(_columnIndexOfProcessedAudioFilePath)
          }
          val _tmpDurationSec: Int
          // The stored 64-bit integer is narrowed with toInt, which keeps only the low 32 bits;
          // values written from Int fields come back unchanged.
          _tmpDurationSec = _stmt.getLong(_columnIndexOfDurationSec).toInt()
          val _tmpDurationMs: Int
          _tmpDurationMs = _stmt.getLong(_columnIndexOfDurationMs).toInt()
          val _tmpProcessedDurationMs: Int?
          if (_stmt.isNull(_columnIndexOfProcessedDurationMs)) {
            _tmpProcessedDurationMs = null
          } else {
            _tmpProcessedDurationMs = _stmt.getLong(_columnIndexOfProcessedDurationMs).toInt()
          }
          val _tmpSnrDb: Double?
          if (_stmt.isNull(_columnIndexOfSnrDb)) {
            _tmpSnrDb = null
          } else {
            _tmpSnrDb = _stmt.getDouble(_columnIndexOfSnrDb)
          }
          val _tmpClippingPercentage: Double?
          if (_stmt.isNull(_columnIndexOfClippingPercentage)) {
            _tmpClippingPercentage = null
          } else {
            _tmpClippingPercentage = _stmt.getDouble(_columnIndexOfClippingPercentage)
          }
          val _tmpSilencePercentage: Double?
          if (_stmt.isNull(_columnIndexOfSilencePercentage)) {
            _tmpSilencePercentage = null
          } else {
            _tmpSilencePercentage = _stmt.getDouble(_columnIndexOfSilencePercentage)
          }
          val _tmpLeadingSilenceMs: Int?
          if (_stmt.isNull(_columnIndexOfLeadingSilenceMs)) {
            _tmpLeadingSilenceMs = null
          } else {
            _tmpLeadingSilenceMs = _stmt.getLong(_columnIndexOfLeadingSilenceMs).toInt()
          }
          val _tmpTrailingSilenceMs: Int?
          if (_stmt.isNull(_columnIndexOfTrailingSilenceMs)) {
            _tmpTrailingSilenceMs = null
          } else {
            _tmpTrailingSilenceMs = _stmt.getLong(_columnIndexOfTrailingSilenceMs).toInt()
          }
          val _tmpMeanVolumeDbfs: Double?
          if (_stmt.isNull(_columnIndexOfMeanVolumeDbfs)) {
            _tmpMeanVolumeDbfs = null
          } else {
            _tmpMeanVolumeDbfs = _stmt.getDouble(_columnIndexOfMeanVolumeDbfs)
          }
          val _tmpAutomaticQualityPassed: Boolean?
          val _tmp: Int?
          if (_stmt.isNull(_columnIndexOfAutomaticQualityPassed)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfAutomaticQualityPassed).toInt()
          }
          // Reverses the 0/1 encoding: any non-zero value reads as true, so 1 gives true (as would
          // 2), 0 gives false, and NULL stays null.
          _tmpAutomaticQualityPassed = _tmp?.let { it != 0 }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          // Arguments are passed by position, so their order must match the parameter order of
          // PendingUploadEntity's constructor.
          _item = PendingUploadEntity(_tmpId,_tmpTaskId,_tmpContributorId,_tmpRawAudioFilePath,_tmpProcessedAudioFilePath,_tmpDurationSec,_tmpDurationMs,_tmpProcessedDurationMs,_tmpSnrDb,_tmpClippingPercentage,_tmpSilencePercentage,_tmpLeadingSilenceMs,_tmpTrailingSilenceMs,_tmpMeanVolumeDbfs,_tmpAutomaticQualityPassed,_tmpCreatedAt)
          _result.add(_item)
        }
        // The list is the value of the try block; finally still closes the statement before it is
        // returned.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes the row with this id; an id that matches no row deletes nothing and raises no error.
   */
  public override suspend fun delete(id: String) {
    val _sql: String = "DELETE FROM pending_uploads WHERE id = ?"
    // Runs as a write inside a transaction, like upsert.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        // One step executes the DELETE; it yields no rows, so its Boolean result is not used.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Empty, because every column binds and reads as text, integer or real and the Boolean is
     * converted inline, so no converter class is needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
