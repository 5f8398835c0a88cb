package com.example.data.local

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import javax.annotation.processing.Generated
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress("LocalVariableName", "REDUNDANT_PROJECTION", "RemoveRedundantQualifierName", "UNCHECKED_CAST", "LOCAL_VARIABLE_HIDING")
@Generated(value = ["androidx.room.RoomProcessor"])
class SubmissionDao_Impl(
  __db: RoomDatabase,
) : SubmissionDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfSubmissionEntity: EntityInsertAdapter<SubmissionEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfSubmissionEntity = object : EntityInsertAdapter<SubmissionEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `submissions` (`id`,`taskId`,`contributorId`,`audioFilePath`,`durationSec`,`status`,`rejectionReason`,`pointsEarned`,`isFilteredForAi`,`filteredAudioFilePath`,`snrDb`,`createdAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: SubmissionEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.taskId)
        statement.bindText(3, entity.contributorId)
        statement.bindText(4, entity.audioFilePath)
        statement.bindLong(5, entity.durationSec.toLong())
        statement.bindText(6, entity.status)
        val _tmpRejectionReason: String? = entity.rejectionReason
        if (_tmpRejectionReason == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpRejectionReason)
        }
        statement.bindLong(8, entity.pointsEarned.toLong())
        val _tmp: Int = if (entity.isFilteredForAi) 1 else 0
        statement.bindLong(9, _tmp.toLong())
        val _tmpFilteredAudioFilePath: String? = entity.filteredAudioFilePath
        if (_tmpFilteredAudioFilePath == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpFilteredAudioFilePath)
        }
        statement.bindDouble(11, entity.snrDb.toDouble())
        statement.bindLong(12, entity.createdAt)
      }
    }
  }

  public override suspend fun insertSubmission(submission: SubmissionEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfSubmissionEntity.insert(_connection, submission)
  }

  public override fun getSubmissionsByUser(userId: String): Flow<List<SubmissionEntity>> {
    val _sql: String = "SELECT * FROM submissions WHERE contributorId = ? ORDER BY createdAt DESC"
    return createFlow(__db, false, arrayOf("submissions")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, userId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTaskId: Int = getColumnIndexOrThrow(_stmt, "taskId")
        val _columnIndexOfContributorId: Int = getColumnIndexOrThrow(_stmt, "contributorId")
        val _columnIndexOfAudioFilePath: Int = getColumnIndexOrThrow(_stmt, "audioFilePath")
        val _columnIndexOfDurationSec: Int = getColumnIndexOrThrow(_stmt, "durationSec")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfRejectionReason: Int = getColumnIndexOrThrow(_stmt, "rejectionReason")
        val _columnIndexOfPointsEarned: Int = getColumnIndexOrThrow(_stmt, "pointsEarned")
        val _columnIndexOfIsFilteredForAi: Int = getColumnIndexOrThrow(_stmt, "isFilteredForAi")
        val _columnIndexOfFilteredAudioFilePath: Int = getColumnIndexOrThrow(_stmt, "filteredAudioFilePath")
        val _columnIndexOfSnrDb: Int = getColumnIndexOrThrow(_stmt, "snrDb")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<SubmissionEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: SubmissionEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTaskId: String
          _tmpTaskId = _stmt.getText(_columnIndexOfTaskId)
          val _tmpContributorId: String
          _tmpContributorId = _stmt.getText(_columnIndexOfContributorId)
          val _tmpAudioFilePath: String
          _tmpAudioFilePath = _stmt.getText(_columnIndexOfAudioFilePath)
          val _tmpDurationSec: Int
          _tmpDurationSec = _stmt.getLong(_columnIndexOfDurationSec).toInt()
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpRejectionReason: String?
          if (_stmt.isNull(_columnIndexOfRejectionReason)) {
            _tmpRejectionReason = null
          } else {
            _tmpRejectionReason = _stmt.getText(_columnIndexOfRejectionReason)
          }
          val _tmpPointsEarned: Int
          _tmpPointsEarned = _stmt.getLong(_columnIndexOfPointsEarned).toInt()
          val _tmpIsFilteredForAi: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsFilteredForAi).toInt()
          _tmpIsFilteredForAi = _tmp != 0
          val _tmpFilteredAudioFilePath: String?
          if (_stmt.isNull(_columnIndexOfFilteredAudioFilePath)) {
            _tmpFilteredAudioFilePath = null
          } else {
            _tmpFilteredAudioFilePath = _stmt.getText(_columnIndexOfFilteredAudioFilePath)
          }
          val _tmpSnrDb: Float
          _tmpSnrDb = _stmt.getDouble(_columnIndexOfSnrDb).toFloat()
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _item = SubmissionEntity(_tmpId,_tmpTaskId,_tmpContributorId,_tmpAudioFilePath,_tmpDurationSec,_tmpStatus,_tmpRejectionReason,_tmpPointsEarned,_tmpIsFilteredForAi,_tmpFilteredAudioFilePath,_tmpSnrDb,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getPendingSubmissions(): Flow<List<SubmissionEntity>> {
    val _sql: String = "SELECT * FROM submissions WHERE status = 'UNDER_REVIEW'"
    return createFlow(__db, false, arrayOf("submissions")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTaskId: Int = getColumnIndexOrThrow(_stmt, "taskId")
        val _columnIndexOfContributorId: Int = getColumnIndexOrThrow(_stmt, "contributorId")
        val _columnIndexOfAudioFilePath: Int = getColumnIndexOrThrow(_stmt, "audioFilePath")
        val _columnIndexOfDurationSec: Int = getColumnIndexOrThrow(_stmt, "durationSec")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfRejectionReason: Int = getColumnIndexOrThrow(_stmt, "rejectionReason")
        val _columnIndexOfPointsEarned: Int = getColumnIndexOrThrow(_stmt, "pointsEarned")
        val _columnIndexOfIsFilteredForAi: Int = getColumnIndexOrThrow(_stmt, "isFilteredForAi")
        val _columnIndexOfFilteredAudioFilePath: Int = getColumnIndexOrThrow(_stmt, "filteredAudioFilePath")
        val _columnIndexOfSnrDb: Int = getColumnIndexOrThrow(_stmt, "snrDb")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<SubmissionEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: SubmissionEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTaskId: String
          _tmpTaskId = _stmt.getText(_columnIndexOfTaskId)
          val _tmpContributorId: String
          _tmpContributorId = _stmt.getText(_columnIndexOfContributorId)
          val _tmpAudioFilePath: String
          _tmpAudioFilePath = _stmt.getText(_columnIndexOfAudioFilePath)
          val _tmpDurationSec: Int
          _tmpDurationSec = _stmt.getLong(_columnIndexOfDurationSec).toInt()
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpRejectionReason: String?
          if (_stmt.isNull(_columnIndexOfRejectionReason)) {
            _tmpRejectionReason = null
          } else {
            _tmpRejectionReason = _stmt.getText(_columnIndexOfRejectionReason)
          }
          val _tmpPointsEarned: Int
          _tmpPointsEarned = _stmt.getLong(_columnIndexOfPointsEarned).toInt()
          val _tmpIsFilteredForAi: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsFilteredForAi).toInt()
          _tmpIsFilteredForAi = _tmp != 0
          val _tmpFilteredAudioFilePath: String?
          if (_stmt.isNull(_columnIndexOfFilteredAudioFilePath)) {
            _tmpFilteredAudioFilePath = null
          } else {
            _tmpFilteredAudioFilePath = _stmt.getText(_columnIndexOfFilteredAudioFilePath)
          }
          val _tmpSnrDb: Float
          _tmpSnrDb = _stmt.getDouble(_columnIndexOfSnrDb).toFloat()
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _item = SubmissionEntity(_tmpId,_tmpTaskId,_tmpContributorId,_tmpAudioFilePath,_tmpDurationSec,_tmpStatus,_tmpRejectionReason,_tmpPointsEarned,_tmpIsFilteredForAi,_tmpFilteredAudioFilePath,_tmpSnrDb,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun updateStatus(
    id: String,
    status: String,
    reason: String?,
  ): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE submissions SET status = ?, rejectionReason = ? WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, status)
      _argIndex = 2
      if (reason == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, reason)
      }
      _argIndex = 3
      _stmt.bindText(_argIndex, id)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
