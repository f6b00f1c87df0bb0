// Part of the lock kit: Room's DAO for linka_table, kept by hand in the shape Room 2.2 generates (no annotation processor runs here).
package com.pritazo.linkaapikit.module.model;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class LinkaDao_Impl implements LinkaDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Linka> __insertionAdapterOfLinka;

  public LinkaDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLinka = new EntityInsertionAdapter<Linka>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `linka_table` (`id`,`isConnected`,`lock_address`,`lock_mac_address`,`lock_name`,`fw_version`,`pac`,`actuations`,`isLocked`,`isLocking`,`isUnlocking`,`isUnlocked`,`batteryPercent`,`lockState`,`authState`,`isRecorded`,`latitude`,`longitude`,`rssi`,`tamperStatus`,`temperature`,`timestamp_locked`,`timestamp_unlocked`,`settings_audible_locking_unlocking`,`settings_tamper_siren`,`settings_auto_unlocking`,`settings_passcode_is_set`,`api_user_id`,`access_key_admin_2`,`v2_access_key_admin_2`,`awaitsForAutoUnlocking`,`canRecordStall`,`canRecordBatteryLow`,`canRecordBatteryCriticallyLow`,`timesTryLockUnlockJam`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Linka value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.isConnected ? 1 : 0);
        if (value.lock_address == null) stmt.bindNull(3); else stmt.bindString(3, value.lock_address);
        if (value.lock_mac_address == null) stmt.bindNull(4); else stmt.bindString(4, value.lock_mac_address);
        if (value.lock_name == null) stmt.bindNull(5); else stmt.bindString(5, value.lock_name);
        if (value.fw_version == null) stmt.bindNull(6); else stmt.bindString(6, value.fw_version);
        stmt.bindLong(7, value.pac);
        stmt.bindLong(8, value.actuations);
        stmt.bindLong(9, value.isLocked ? 1 : 0);
        stmt.bindLong(10, value.isLocking ? 1 : 0);
        stmt.bindLong(11, value.isUnlocking ? 1 : 0);
        stmt.bindLong(12, value.isUnlocked ? 1 : 0);
        stmt.bindLong(13, value.batteryPercent);
        stmt.bindLong(14, value.lockState);
        stmt.bindLong(15, value.authState);
        stmt.bindLong(16, value.isRecorded ? 1 : 0);
        if (value.latitude == null) stmt.bindNull(17); else stmt.bindString(17, value.latitude);
        if (value.longitude == null) stmt.bindNull(18); else stmt.bindString(18, value.longitude);
        stmt.bindLong(19, value.rssi);
        stmt.bindLong(20, value.tamperStatus);
        stmt.bindDouble(21, value.temperature);
        if (value.timestamp_locked == null) stmt.bindNull(22); else stmt.bindString(22, value.timestamp_locked);
        if (value.timestamp_unlocked == null) stmt.bindNull(23); else stmt.bindString(23, value.timestamp_unlocked);
        stmt.bindLong(24, value.settings_audible_locking_unlocking ? 1 : 0);
        stmt.bindLong(25, value.settings_tamper_siren ? 1 : 0);
        stmt.bindLong(26, value.settings_auto_unlocking ? 1 : 0);
        stmt.bindLong(27, value.settings_passcode_is_set ? 1 : 0);
        if (value.api_user_id == null) stmt.bindNull(28); else stmt.bindString(28, value.api_user_id);
        if (value.access_key_admin_2 == null) stmt.bindNull(29); else stmt.bindString(29, value.access_key_admin_2);
        if (value.v2_access_key_admin_2 == null) stmt.bindNull(30); else stmt.bindString(30, value.v2_access_key_admin_2);
        stmt.bindLong(31, value.awaitsForAutoUnlocking ? 1 : 0);
        stmt.bindLong(32, value.canRecordStall ? 1 : 0);
        stmt.bindLong(33, value.canRecordBatteryLow ? 1 : 0);
        stmt.bindLong(34, value.canRecordBatteryCriticallyLow ? 1 : 0);
        stmt.bindLong(35, value.timesTryLockUnlockJam);
      }
    };
  }

  @Override
  public void insertLinka(final Linka linka) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLinka.insert(linka);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Linka getLinkaByAddress(final String macAddress) {
    final String _sql = "SELECT * FROM linka_table WHERE lock_mac_address = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // Unlike the DAO that Room generates, which binds NULL when the argument is null, this stub
    // always hands the argument to bindString.
    _statement.bindString(1, macAddress);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      Linka _result = null;
      if (_cursor.moveToFirst()) {
        _result = new Linka();
        _result.id = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "id"));
        _result.isConnected = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "isConnected")) != 0;
        _result.lock_address = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "lock_address"));
        _result.lock_mac_address = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "lock_mac_address"));
        _result.lock_name = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "lock_name"));
        _result.fw_version = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "fw_version"));
        _result.pac = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "pac"));
        _result.actuations = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "actuations"));
        _result.isLocked = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "isLocked")) != 0;
        _result.isLocking = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "isLocking")) != 0;
        _result.isUnlocking = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "isUnlocking")) != 0;
        _result.isUnlocked = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "isUnlocked")) != 0;
        _result.batteryPercent = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "batteryPercent"));
        _result.lockState = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "lockState"));
        _result.authState = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "authState"));
        _result.isRecorded = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "isRecorded")) != 0;
        _result.latitude = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "latitude"));
        _result.longitude = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "longitude"));
        _result.rssi = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "rssi"));
        _result.tamperStatus = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "tamperStatus"));
        _result.temperature = _cursor.getDouble(CursorUtil.getColumnIndexOrThrow(_cursor, "temperature"));
        _result.timestamp_locked = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp_locked"));
        _result.timestamp_unlocked = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp_unlocked"));
        _result.settings_audible_locking_unlocking = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "settings_audible_locking_unlocking")) != 0;
        _result.settings_tamper_siren = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "settings_tamper_siren")) != 0;
        _result.settings_auto_unlocking = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "settings_auto_unlocking")) != 0;
        _result.settings_passcode_is_set = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "settings_passcode_is_set")) != 0;
        _result.api_user_id = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "api_user_id"));
        _result.access_key_admin_2 = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "access_key_admin_2"));
        _result.v2_access_key_admin_2 = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "v2_access_key_admin_2"));
        _result.awaitsForAutoUnlocking = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "awaitsForAutoUnlocking")) != 0;
        _result.canRecordStall = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "canRecordStall")) != 0;
        _result.canRecordBatteryLow = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "canRecordBatteryLow")) != 0;
        _result.canRecordBatteryCriticallyLow = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "canRecordBatteryCriticallyLow")) != 0;
        _result.timesTryLockUnlockJam = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "timesTryLockUnlockJam"));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
