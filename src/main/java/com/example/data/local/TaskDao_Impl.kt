/*
 * Implements TaskDao against a RoomDatabase with plain SQL over SQLiteStatement objects, mapping
 * each of the seventeen tasks columns to a TaskEntity field. Writes go through one insert adapter
 * built in init, whose bind step fills parameters by 1-based position in the same order as the
 * column list in its INSERT OR REPLACE text. Reads prepare a statement, resolve column indexes by
 * name, step through rows building entities, and close the statement in a finally block.
 * getAllTasks returns a Flow that Room re-runs whenever the tasks table changes, while getTaskById
 * and insertTasks run once per call on a suspending connection.
 */
package com.example.data.local

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Keeps the database given at construction for every query, and builds the insert adapter once in
 * init so each insertTasks call reuses it.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class TaskDao_Impl(
  __db: RoomDatabase,
) : TaskDao {
  /**
   * Supplies connections for every query, and the flow from getAllTasks uses it to watch the tasks
   * table for changes.
   */
  private val __db: RoomDatabase

  private val __insertAdapterOfTaskEntity: EntityInsertAdapter<TaskEntity>
  init {
    this.__db = __db
    // The adapter pairs the INSERT text with bind, calling bind once per entity in the list handed
    // to insert.
    this.__insertAdapterOfTaskEntity = object : EntityInsertAdapter<TaskEntity>() {
      // OR REPLACE means a row that collides on a unique or primary key is deleted and the new row
      // written, so re-inserting a task with an existing key overwrites it instead of failing;
      // this column order also fixes the positions bind must use.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `tasks` (`id`,`type`,`titleAr`,`titleFr`,`instructionsAr`,`instructionsFr`,`promptAr`,`promptFr`,`language`,`domain`,`difficulty`,`minDurationSec`,`maxDurationSec`,`pointRate`,`version`,`isActive`,`targetAudienceTier`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Position numbers must match the column order in createQuery, so adding or moving a column
      // means renumbering here, or values land in the wrong column.
      protected override fun bind(statement: SQLiteStatement, entity: TaskEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.type)
        statement.bindText(3, entity.titleAr)
        statement.bindText(4, entity.titleFr)
        statement.bindText(5, entity.instructionsAr)
        statement.bindText(6, entity.instructionsFr)
        statement.bindText(7, entity.promptAr)
        statement.bindText(8, entity.promptFr)
        statement.bindText(9, entity.language)
        statement.bindText(10, entity.domain)
        statement.bindText(11, entity.difficulty)
        // Int fields are widened to Long because SQLite integers are bound through bindLong, and
        // the widening loses nothing.
        statement.bindLong(12, entity.minDurationSec.toLong())
        statement.bindLong(13, entity.maxDurationSec.toLong())
        statement.bindLong(14, entity.pointRate.toLong())
        statement.bindLong(15, entity.version.toLong())
        // SQLite has no boolean type, so isActive is stored as 1 or 0, and a task inserted with
        // false drops out of the getAllTasks stream, which filters on isActive = 1.
        val _tmp: Int = if (entity.isActive) 1 else 0
        statement.bindLong(16, _tmp.toLong())
        statement.bindText(17, entity.targetAudienceTier)
      }
    }
  }

  /**
   * Runs on a writable connection (read-only false) inside a transaction (true), so the whole list
   * is written together, and if one row throws, none of it is kept.
   */
  public override suspend fun insertTasks(tasks: List<TaskEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfTaskEntity.insert(_connection, tasks)
  }

  /**
   * The returned Flow runs the query when collected and again whenever the tasks table is reported
   * as changed, emitting a fresh list each time.
   */
  public override fun getAllTasks(): Flow<List<TaskEntity>> {
    val _sql: String = "SELECT * FROM tasks WHERE isActive = 1"
    // The array names the tables to watch, so a write through insertTasks triggers a new emission,
    // and false leaves the query outside a transaction.
    return createFlow(__db, false, arrayOf("tasks")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Indexes are looked up by name, so SELECT * works whatever the table's column order, and
        // a missing column throws here before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfTitleAr: Int = getColumnIndexOrThrow(_stmt, "titleAr")
        val _columnIndexOfTitleFr: Int = getColumnIndexOrThrow(_stmt, "titleFr")
        val _columnIndexOfInstructionsAr: Int = getColumnIndexOrThrow(_stmt, "instructionsAr")
        val _columnIndexOfInstructionsFr: Int = getColumnIndexOrThrow(_stmt, "instructionsFr")
        val _columnIndexOfPromptAr: Int = getColumnIndexOrThrow(_stmt, "promptAr")
        val _columnIndexOfPromptFr: Int = getColumnIndexOrThrow(_stmt, "promptFr")
        val _columnIndexOfLanguage: Int = getColumnIndexOrThrow(_stmt, "language")
        val _columnIndexOfDomain: Int = getColumnIndexOrThrow(_stmt, "domain")
        val _columnIndexOfDifficulty: Int = getColumnIndexOrThrow(_stmt, "difficulty")
        val _columnIndexOfMinDurationSec: Int = getColumnIndexOrThrow(_stmt, "minDurationSec")
        val _columnIndexOfMaxDurationSec: Int = getColumnIndexOrThrow(_stmt, "maxDurationSec")
        val _columnIndexOfPointRate: Int = getColumnIndexOrThrow(_stmt, "pointRate")
        val _columnIndexOfVersion: Int = getColumnIndexOrThrow(_stmt, "version")
        val _columnIndexOfIsActive: Int = getColumnIndexOrThrow(_stmt, "isActive")
        val _columnIndexOfTargetAudienceTier: Int = getColumnIndexOrThrow(_stmt, "targetAudienceTier")
        // Stays empty when no active rows exist, so the flow emits an empty list rather than null.
        val _result: MutableList<TaskEntity> = mutableListOf()
        // step returns true while a row is available and false after the last one, ending the
        // loop.
        while (_stmt.step()) {
          val _item: TaskEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpTitleAr: String
          _tmpTitleAr = _stmt.getText(_columnIndexOfTitleAr)
          val _tmpTitleFr: String
          _tmpTitleFr = _stmt.getText(_columnIndexOfTitleFr)
          val _tmpInstructionsAr: String
          _tmpInstructionsAr = _stmt.getText(_columnIndexOfInstructionsAr)
          val _tmpInstructionsFr: String
          _tmpInstructionsFr = _stmt.getText(_columnIndexOfInstructionsFr)
          val _tmpPromptAr: String
          _tmpPromptAr = _stmt.getText(_columnIndexOfPromptAr)
          val _tmpPromptFr: String
          _tmpPromptFr = _stmt.getText(_columnIndexOfPromptFr)
          val _tmpLanguage: String
          _tmpLanguage = _stmt.getText(_columnIndexOfLanguage)
          val _tmpDomain: String
          _tmpDomain = _stmt.getText(_columnIndexOfDomain)
          val _tmpDifficulty: String
          _tmpDifficulty = _stmt.getText(_columnIndexOfDifficulty)
          val _tmpMinDurationSec: Int
          // Values come back as Long and are narrowed to Int, and a stored number outside Int
          // range wraps: 4294967297 becomes 1.
          _tmpMinDurationSec = _stmt.getLong(_columnIndexOfMinDurationSec).toInt()
          val _tmpMaxDurationSec: Int
          _tmpMaxDurationSec = _stmt.getLong(_columnIndexOfMaxDurationSec).toInt()
          val _tmpPointRate: Int
          _tmpPointRate = _stmt.getLong(_columnIndexOfPointRate).toInt()
          val _tmpVersion: Int
          _tmpVersion = _stmt.getLong(_columnIndexOfVersion).toInt()
          val _tmpIsActive: Boolean
          val _tmp: Int
          // Only rows matching isActive = 1 reach this loop, so here _tmp is 1 and the flag is
          // true.
          _tmp = _stmt.getLong(_columnIndexOfIsActive).toInt()
          _tmpIsActive = _tmp != 0
          val _tmpTargetAudienceTier: String
          _tmpTargetAudienceTier = _stmt.getText(_columnIndexOfTargetAudienceTier)
          // Arguments are positional, so their order must follow TaskEntity's constructor
          // parameter order.
          _item = TaskEntity(_tmpId,_tmpType,_tmpTitleAr,_tmpTitleFr,_tmpInstructionsAr,_tmpInstructionsFr,_tmpPromptAr,_tmpPromptFr,_tmpLanguage,_tmpDomain,_tmpDifficulty,_tmpMinDurationSec,_tmpMaxDurationSec,_tmpPointRate,_tmpVersion,_tmpIsActive,_tmpTargetAudienceTier)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the statement even when a column lookup or a read throws.
        _stmt.close()
      }
    }
  }

  /**
   * Runs once on a read-only connection (true) without a transaction (false), and yields null when
   * no row has the given id.
   */
  public override suspend fun getTaskById(id: String): TaskEntity? {
    val _sql: String = "SELECT * FROM tasks WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Statement parameters are 1-based, and the single ? in the SQL takes id.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfTitleAr: Int = getColumnIndexOrThrow(_stmt, "titleAr")
        val _columnIndexOfTitleFr: Int = getColumnIndexOrThrow(_stmt, "titleFr")
        val _columnIndexOfInstructionsAr: Int = getColumnIndexOrThrow(_stmt, "instructionsAr")
        val _columnIndexOfInstructionsFr: Int = getColumnIndexOrThrow(_stmt, "instructionsFr")
        val _columnIndexOfPromptAr: Int = getColumnIndexOrThrow(_stmt, "promptAr")
        val _columnIndexOfPromptFr: Int = getColumnIndexOrThrow(_stmt, "promptFr")
        val _columnIndexOfLanguage: Int = getColumnIndexOrThrow(_stmt, "language")
        val _columnIndexOfDomain: Int = getColumnIndexOrThrow(_stmt, "domain")
        val _columnIndexOfDifficulty: Int = getColumnIndexOrThrow(_stmt, "difficulty")
        val _columnIndexOfMinDurationSec: Int = getColumnIndexOrThrow(_stmt, "minDurationSec")
        val _columnIndexOfMaxDurationSec: Int = getColumnIndexOrThrow(_stmt, "maxDurationSec")
        val _columnIndexOfPointRate: Int = getColumnIndexOrThrow(_stmt, "pointRate")
        val _columnIndexOfVersion: Int = getColumnIndexOrThrow(_stmt, "version")
        val _columnIndexOfIsActive: Int = getColumnIndexOrThrow(_stmt, "isActive")
        val _columnIndexOfTargetAudienceTier: Int = getColumnIndexOrThrow(_stmt, "targetAudienceTier")
        val _result: TaskEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpTitleAr: String
          _tmpTitleAr = _stmt.getText(_columnIndexOfTitleAr)
          val _tmpTitleFr: String
          _tmpTitleFr = _stmt.getText(_columnIndexOfTitleFr)
          val _tmpInstructionsAr: String
          _tmpInstructionsAr = _stmt.getText(_columnIndexOfInstructionsAr)
          val _tmpInstructionsFr: String
          _tmpInstructionsFr = _stmt.getText(_columnIndexOfInstructionsFr)
          val _tmpPromptAr: String
          _tmpPromptAr = _stmt.getText(_columnIndexOfPromptAr)
          val _tmpPromptFr: String
          _tmpPromptFr = _stmt.getText(_columnIndexOfPromptFr)
          val _tmpLanguage: String
          _tmpLanguage = _stmt.getText(_columnIndexOfLanguage)
          val _tmpDomain: String
          _tmpDomain = _stmt.getText(_columnIndexOfDomain)
          val _tmpDifficulty: String
          _tmpDifficulty = _stmt.getText(_columnIndexOfDifficulty)
          val _tmpMinDurationSec: Int
          _tmpMinDurationSec = _stmt.getLong(_columnIndexOfMinDurationSec).toInt()
          val _tmpMaxDurationSec: Int
          _tmpMaxDurationSec = _stmt.getLong(_columnIndexOfMaxDurationSec).toInt()
          val _tmpPointRate: Int
          _tmpPointRate = _stmt.getLong(_columnIndexOfPointRate).toInt()
          val _tmpVersion: Int
          _tmpVersion = _stmt.getLong(_columnIndexOfVersion).toInt()
          val _tmpIsActive: Boolean
          val _tmp: Int
          // Any nonzero value counts as true, so a stored 2 reads as active here, although
          // getAllTasks, which filters on isActive = 1, would leave that row out.
          _tmp = _stmt.getLong(_columnIndexOfIsActive).toInt()
          _tmpIsActive = _tmp != 0
          val _tmpTargetAudienceTier: String
          _tmpTargetAudienceTier = _stmt.getText(_columnIndexOfTargetAudienceTier)
          _result = TaskEntity(_tmpId,_tmpType,_tmpTitleAr,_tmpTitleFr,_tmpInstructionsAr,_tmpInstructionsFr,_tmpPromptAr,_tmpPromptFr,_tmpLanguage,_tmpDomain,_tmpDifficulty,_tmpMinDurationSec,_tmpMaxDurationSec,_tmpPointRate,_tmpVersion,_tmpIsActive,_tmpTargetAudienceTier)
        } else {
          // No matching row leaves the result null instead of throwing.
          _result = null
        }
        _result
      } finally {
        // Released in finally so a failed bind, lookup or read does not leave the statement open.
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * The list is empty because every TaskEntity field maps straight to a SQLite text or integer
     * value.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
