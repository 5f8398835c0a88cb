/*
 * Implements ConsentDao over the consent_records table: insertConsent writes one row, and
 * getConsent reads the row for a user back into a ConsentEntity. Both are suspending calls through
 * performSuspending. The insert runs on a writable connection inside a transaction, and the read
 * runs on a read-only connection without one. The insert adapter is built once in init and reused
 * for every insert.
 */
package com.example.data.local

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION")
class ConsentDao_Impl(
  __db: RoomDatabase,
) : ConsentDao {
  private val __db: RoomDatabase

  /**
   * Holds the insert SQL and binds an entity's fields to its eight placeholders.
   */
  private val __insertAdapterOfConsentEntity: EntityInsertAdapter<ConsentEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfConsentEntity = object : EntityInsertAdapter<ConsentEntity>() {
      // OR REPLACE overwrites a row that conflicts on a key instead of failing, so saving a
      // consent again replaces the earlier one.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `consent_records` (`id`,`userId`,`consentVersion`,`termsVersion`,`privacyVersion`,`acceptedAt`,`appVersion`,`language`) VALUES (?,?,?,?,?,?,?,?)"

      // Bind positions 1 to 8 must follow the column order in the INSERT above.
      protected override fun bind(statement: SQLiteStatement, entity: ConsentEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.userId)
        statement.bindText(3, entity.consentVersion)
        statement.bindText(4, entity.termsVersion)
        statement.bindText(5, entity.privacyVersion)
        statement.bindLong(6, entity.acceptedAt)
        statement.bindText(7, entity.appVersion)
        statement.bindText(8, entity.language)
      }
    }
  }

  /**
   * false and true mean a writable connection and a transaction.
   */
  public override suspend fun insertConsent(consent: ConsentEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfConsentEntity.insert(_connection, consent)
  }

  /**
   * Returns null when the user has no row.
   */
  public override suspend fun getConsent(userId: String): ConsentEntity? {
    val _sql: String = "SELECT * FROM consent_records WHERE userId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, userId)
        // Indices are looked up by name, so SELECT * works whatever the table's column order. A
        // missing column throws.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfConsentVersion: Int = getColumnIndexOrThrow(_stmt, "consentVersion")
        val _columnIndexOfTermsVersion: Int = getColumnIndexOrThrow(_stmt, "termsVersion")
        val _columnIndexOfPrivacyVersion: Int = getColumnIndexOrThrow(_stmt, "privacyVersion")
        val _columnIndexOfAcceptedAt: Int = getColumnIndexOrThrow(_stmt, "acceptedAt")
        val _columnIndexOfAppVersion: Int = getColumnIndexOrThrow(_stmt, "appVersion")
        val _columnIndexOfLanguage: Int = getColumnIndexOrThrow(_stmt, "language")
        val _result: ConsentEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpUserId: String
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          val _tmpConsentVersion: String
          _tmpConsentVersion = _stmt.getText(_columnIndexOfConsentVersion)
          val _tmpTermsVersion: String
          _tmpTermsVersion = _stmt.getText(_columnIndexOfTermsVersion)
          val _tmpPrivacyVersion: String
          _tmpPrivacyVersion = _stmt.getText(_columnIndexOfPrivacyVersion)
          val _tmpAcceptedAt: Long
          _tmpAcceptedAt = _stmt.getLong(_columnIndexOfAcceptedAt)
          val _tmpAppVersion: String
          _tmpAppVersion = _stmt.getText(_columnIndexOfAppVersion)
          val _tmpLanguage: String
          _tmpLanguage = _stmt.getText(_columnIndexOfLanguage)
          _result = ConsentEntity(_tmpId,_tmpUserId,_tmpConsentVersion,_tmpTermsVersion,_tmpPrivacyVersion,_tmpAcceptedAt,_tmpAppVersion,_tmpLanguage)
        } else {
          _result = null
        }
        return@performSuspending _result
      } finally {
        // The statement is closed even when binding or reading throws.
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Empty because every column is stored as text or a long, so no type converters are needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
