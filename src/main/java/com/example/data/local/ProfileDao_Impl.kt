/*
 * Implements ProfileDao on a RoomDatabase. Inserts go through a reusable adapter that binds each
 * ProfileEntity field by position into an INSERT OR REPLACE statement. Lookups prepare a SELECT,
 * find column positions by name and rebuild one entity from the first row. Both calls run inside
 * performSuspending, which supplies the connection.
 */
package com.example.data.local

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION")
class ProfileDao_Impl(
  __db: RoomDatabase,
) : ProfileDao {
  /**
   * Database that both DAO calls run against; it is set once in init.
   */
  private val __db: RoomDatabase

  private val __insertAdapterOfProfileEntity: EntityInsertAdapter<ProfileEntity>
  init {
    this.__db = __db
    // The adapter prepares the text from createQuery and then calls bind with the entity, so the
    // placeholder order in bind must follow the column list in that text.
    this.__insertAdapterOfProfileEntity = object : EntityInsertAdapter<ProfileEntity>() {
      // OR REPLACE deletes a row that clashes on a unique or primary key and inserts the new one,
      // so re-inserting a profile with an existing key overwrites it.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `user_profiles` (`userId`,`fullName`,`phone`,`address`,`grownUpWilaya`,`currentWilaya`,`gender`,`ageRange`,`birthYear`,`primaryLanguage`,`otherLanguagesJson`,`accentDescription`,`frenchUseFrequency`,`preferredGiftType`,`qualityTier`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // SQLite parameters are 1-based: 1 is userId and 15 is qualityTier, in the same order as the
      // column list; shifting one index stores fields in the wrong columns without any error.
      protected override fun bind(statement: SQLiteStatement, entity: ProfileEntity) {
        statement.bindText(1, entity.userId)
        statement.bindText(2, entity.fullName)
        statement.bindText(3, entity.phone)
        statement.bindText(4, entity.address)
        statement.bindText(5, entity.grownUpWilaya)
        statement.bindText(6, entity.currentWilaya)
        statement.bindText(7, entity.gender)
        statement.bindText(8, entity.ageRange)
        // Copied to a local so the null check and the unboxing see the same value; null is stored
        // as SQL NULL, and 1990 is stored as 1990L.
        val _tmpBirthYear: Int? = entity.birthYear
        if (_tmpBirthYear == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmpBirthYear.toLong())
        }
        statement.bindText(10, entity.primaryLanguage)
        statement.bindText(11, entity.otherLanguagesJson)
        statement.bindText(12, entity.accentDescription)
        statement.bindText(13, entity.frenchUseFrequency)
        statement.bindText(14, entity.preferredGiftType)
        statement.bindText(15, entity.qualityTier)
      }
    }
  }

  /**
   * The flags ask for a writable connection (false) and a transaction (true), so the insert either
   * commits fully or not at all.
   */
  public override suspend fun insertProfile(profile: ProfileEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfProfileEntity.insert(_connection, profile)
  }

  public override suspend fun getProfile(userId: String): ProfileEntity? {
    val _sql: String = "SELECT * FROM user_profiles WHERE userId = ?"
    // Read-only and without a transaction, because it runs a single SELECT.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The finally block closes the statement even when a column lookup or a read throws.
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, userId)
        // Positions are looked up by name because SELECT * returns columns in table order; a
        // missing column throws here before any row is read.
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfFullName: Int = getColumnIndexOrThrow(_stmt, "fullName")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfGrownUpWilaya: Int = getColumnIndexOrThrow(_stmt, "grownUpWilaya")
        val _columnIndexOfCurrentWilaya: Int = getColumnIndexOrThrow(_stmt, "currentWilaya")
        val _columnIndexOfGender: Int = getColumnIndexOrThrow(_stmt, "gender")
        val _columnIndexOfAgeRange: Int = getColumnIndexOrThrow(_stmt, "ageRange")
        val _columnIndexOfBirthYear: Int = getColumnIndexOrThrow(_stmt, "birthYear")
        val _columnIndexOfPrimaryLanguage: Int = getColumnIndexOrThrow(_stmt, "primaryLanguage")
        val _columnIndexOfOtherLanguagesJson: Int = getColumnIndexOrThrow(_stmt, "otherLanguagesJson")
        val _columnIndexOfAccentDescription: Int = getColumnIndexOrThrow(_stmt, "accentDescription")
        val _columnIndexOfFrenchUseFrequency: Int = getColumnIndexOrThrow(_stmt, "frenchUseFrequency")
        val _columnIndexOfPreferredGiftType: Int = getColumnIndexOrThrow(_stmt, "preferredGiftType")
        val _columnIndexOfQualityTier: Int = getColumnIndexOrThrow(_stmt, "qualityTier")
        val _result: ProfileEntity?
        if (_stmt.step()) {
          val _tmpUserId: String
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          val _tmpFullName: String
          _tmpFullName = _stmt.getText(_columnIndexOfFullName)
          val _tmpPhone: String
          _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          val _tmpAddress: String
          _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          val _tmpGrownUpWilaya: String
          _tmpGrownUpWilaya = _stmt.getText(_columnIndexOfGrownUpWilaya)
          val _tmpCurrentWilaya: String
          _tmpCurrentWilaya = _stmt.getText(_columnIndexOfCurrentWilaya)
          val _tmpGender: String
          _tmpGender = _stmt.getText(_columnIndexOfGender)
          val _tmpAgeRange: String
          _tmpAgeRange = _stmt.getText(_columnIndexOfAgeRange)
          val _tmpBirthYear: Int?
          if (_stmt.isNull(_columnIndexOfBirthYear)) {
            _tmpBirthYear = null
          } else {
            _tmpBirthYear = _stmt.getLong(_columnIndexOfBirthYear).toInt()
          }
          val _tmpPrimaryLanguage: String
          _tmpPrimaryLanguage = _stmt.getText(_columnIndexOfPrimaryLanguage)
          val _tmpOtherLanguagesJson: String
          _tmpOtherLanguagesJson = _stmt.getText(_columnIndexOfOtherLanguagesJson)
          val _tmpAccentDescription: String
          _tmpAccentDescription = _stmt.getText(_columnIndexOfAccentDescription)
          val _tmpFrenchUseFrequency: String
          _tmpFrenchUseFrequency = _stmt.getText(_columnIndexOfFrenchUseFrequency)
          val _tmpPreferredGiftType: String
          _tmpPreferredGiftType = _stmt.getText(_columnIndexOfPreferredGiftType)
          val _tmpQualityTier: String
          _tmpQualityTier = _stmt.getText(_columnIndexOfQualityTier)
          // Arguments are positional, so they must follow the constructor's parameter order.
          _result = ProfileEntity(_tmpUserId,_tmpFullName,_tmpPhone,_tmpAddress,_tmpGrownUpWilaya,_tmpCurrentWilaya,_tmpGender,_tmpAgeRange,_tmpBirthYear,_tmpPrimaryLanguage,_tmpOtherLanguagesJson,_tmpAccentDescription,_tmpFrenchUseFrequency,_tmpPreferredGiftType,_tmpQualityTier)
        } else {
          _result = null
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The list is empty because every column is bound and read as plain text or integer, so no type
   * converters are needed.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
