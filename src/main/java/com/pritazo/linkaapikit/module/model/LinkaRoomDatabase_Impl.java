/*
 * Sets up the on-device SQLite store, run through Room, for one table, linka_table, keyed by
 * lock_mac_address. createOpenHelper hands Room an open-helper delegate that creates or drops the
 * table and passes create and open events on to any registered callbacks. After a migration, the
 * delegate checks that the live table's columns and index match the expected shape. When the
 * database opens, the delegate stores the handle and starts the invalidation tracker, which
 * watches only linka_table. clearAllTables empties the table, and dao() lazily builds one shared
 * LinkaDao_Impl bound to this database.
 */
package com.pritazo.linkaapikit.module.model;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public final class LinkaRoomDatabase_Impl extends LinkaRoomDatabase {
  /**
   * Volatile, so a thread taking the unlocked fast path in dao() sees a fully built instance
   * published by another thread.
   */
  private volatile LinkaDao linkaDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 13 is the schema version passed to Room's delegate. The first hash string equals the one
    // written into room_master_table by createAllTables, so a database created here passes the
    // open helper's identity check.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(13) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // lock_mac_address is the primary key and is NOT NULL, so each row is one lock per MAC.
        // The TEXT columns other than lock_mac_address may hold NULL, and every INTEGER or REAL
        // column is NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `linka_table` (`id` INTEGER NOT NULL, `isConnected` INTEGER NOT NULL, `lock_address` TEXT, `lock_mac_address` TEXT NOT NULL, `lock_name` TEXT, `fw_version` TEXT, `pac` INTEGER NOT NULL, `actuations` INTEGER NOT NULL, `isLocked` INTEGER NOT NULL, `isLocking` INTEGER NOT NULL, `isUnlocking` INTEGER NOT NULL, `isUnlocked` INTEGER NOT NULL, `batteryPercent` INTEGER NOT NULL, `lockState` INTEGER NOT NULL, `authState` INTEGER NOT NULL, `isRecorded` INTEGER NOT NULL, `latitude` TEXT, `longitude` TEXT, `rssi` INTEGER NOT NULL, `tamperStatus` INTEGER NOT NULL, `temperature` REAL NOT NULL, `timestamp_locked` TEXT, `timestamp_unlocked` TEXT, `settings_audible_locking_unlocking` INTEGER NOT NULL, `settings_tamper_siren` INTEGER NOT NULL, `settings_auto_unlocking` INTEGER NOT NULL, `settings_passcode_is_set` INTEGER NOT NULL, `api_user_id` TEXT, `access_key_admin_2` TEXT, `v2_access_key_admin_2` TEXT, `awaitsForAutoUnlocking` INTEGER NOT NULL, `canRecordStall` INTEGER NOT NULL, `canRecordBatteryLow` INTEGER NOT NULL, `canRecordBatteryCriticallyLow` INTEGER NOT NULL, `timesTryLockUnlockJam` INTEGER NOT NULL, PRIMARY KEY(`lock_mac_address`))");
        // The index name, its non-unique flag and its single column must match the Index built in
        // validateMigration, or validation after a migration throws.
        _db.execSQL("CREATE  INDEX `index_linka_table_lock_mac_address` ON `linka_table` (`lock_mac_address`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE means running this again overwrites the row at id 42 rather than
        // adding a second row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"030c96082179c89461f85a842da4e876\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only linka_table is dropped, and room_master_table stays in place.
        _db.execSQL("DROP TABLE IF EXISTS `linka_table`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were registered, so the loop is skipped.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored before the tracker is set up and before callbacks run, so both work
        // against the open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The capacity of 35 equals the column count. Each Column takes name, type, not-null flag
        // and primary key position, where 1 marks lock_mac_address as the first and only key
        // column and 0 marks a non-key column.
        final HashMap<String, TableInfo.Column> _columnsLinkaTable = new HashMap<String, TableInfo.Column>(35);
        _columnsLinkaTable.put("id", new TableInfo.Column("id", "INTEGER", true, 0));
        _columnsLinkaTable.put("isConnected", new TableInfo.Column("isConnected", "INTEGER", true, 0));
        _columnsLinkaTable.put("lock_address", new TableInfo.Column("lock_address", "TEXT", false, 0));
        _columnsLinkaTable.put("lock_mac_address", new TableInfo.Column("lock_mac_address", "TEXT", true, 1));
        _columnsLinkaTable.put("lock_name", new TableInfo.Column("lock_name", "TEXT", false, 0));
        _columnsLinkaTable.put("fw_version", new TableInfo.Column("fw_version", "TEXT", false, 0));
        _columnsLinkaTable.put("pac", new TableInfo.Column("pac", "INTEGER", true, 0));
        _columnsLinkaTable.put("actuations", new TableInfo.Column("actuations", "INTEGER", true, 0));
        _columnsLinkaTable.put("isLocked", new TableInfo.Column("isLocked", "INTEGER", true, 0));
        _columnsLinkaTable.put("isLocking", new TableInfo.Column("isLocking", "INTEGER", true, 0));
        _columnsLinkaTable.put("isUnlocking", new TableInfo.Column("isUnlocking", "INTEGER", true, 0));
        _columnsLinkaTable.put("isUnlocked", new TableInfo.Column("isUnlocked", "INTEGER", true, 0));
        _columnsLinkaTable.put("batteryPercent", new TableInfo.Column("batteryPercent", "INTEGER", true, 0));
        _columnsLinkaTable.put("lockState", new TableInfo.Column("lockState", "INTEGER", true, 0));
        _columnsLinkaTable.put("authState", new TableInfo.Column("authState", "INTEGER", true, 0));
        _columnsLinkaTable.put("isRecorded", new TableInfo.Column("isRecorded", "INTEGER", true, 0));
        _columnsLinkaTable.put("latitude", new TableInfo.Column("latitude", "TEXT", false, 0));
        _columnsLinkaTable.put("longitude", new TableInfo.Column("longitude", "TEXT", false, 0));
        _columnsLinkaTable.put("rssi", new TableInfo.Column("rssi", "INTEGER", true, 0));
        _columnsLinkaTable.put("tamperStatus", new TableInfo.Column("tamperStatus", "INTEGER", true, 0));
        _columnsLinkaTable.put("temperature", new TableInfo.Column("temperature", "REAL", true, 0));
        _columnsLinkaTable.put("timestamp_locked", new TableInfo.Column("timestamp_locked", "TEXT", false, 0));
        _columnsLinkaTable.put("timestamp_unlocked", new TableInfo.Column("timestamp_unlocked", "TEXT", false, 0));
        _columnsLinkaTable.put("settings_audible_locking_unlocking", new TableInfo.Column("settings_audible_locking_unlocking", "INTEGER", true, 0));
        _columnsLinkaTable.put("settings_tamper_siren", new TableInfo.Column("settings_tamper_siren", "INTEGER", true, 0));
        _columnsLinkaTable.put("settings_auto_unlocking", new TableInfo.Column("settings_auto_unlocking", "INTEGER", true, 0));
        _columnsLinkaTable.put("settings_passcode_is_set", new TableInfo.Column("settings_passcode_is_set", "INTEGER", true, 0));
        _columnsLinkaTable.put("api_user_id", new TableInfo.Column("api_user_id", "TEXT", false, 0));
        _columnsLinkaTable.put("access_key_admin_2", new TableInfo.Column("access_key_admin_2", "TEXT", false, 0));
        _columnsLinkaTable.put("v2_access_key_admin_2", new TableInfo.Column("v2_access_key_admin_2", "TEXT", false, 0));
        _columnsLinkaTable.put("awaitsForAutoUnlocking", new TableInfo.Column("awaitsForAutoUnlocking", "INTEGER", true, 0));
        _columnsLinkaTable.put("canRecordStall", new TableInfo.Column("canRecordStall", "INTEGER", true, 0));
        _columnsLinkaTable.put("canRecordBatteryLow", new TableInfo.Column("canRecordBatteryLow", "INTEGER", true, 0));
        _columnsLinkaTable.put("canRecordBatteryCriticallyLow", new TableInfo.Column("canRecordBatteryCriticallyLow", "INTEGER", true, 0));
        _columnsLinkaTable.put("timesTryLockUnlockJam", new TableInfo.Column("timesTryLockUnlockJam", "INTEGER", true, 0));
        // The table declares no foreign keys, so an empty set is needed for the equality check to
        // pass.
        final HashSet<TableInfo.ForeignKey> _foreignKeysLinkaTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLinkaTable = new HashSet<TableInfo.Index>(1);
        _indicesLinkaTable.add(new TableInfo.Index("index_linka_table_lock_mac_address", false, Arrays.asList("lock_mac_address")));
        final TableInfo _infoLinkaTable = new TableInfo("linka_table", _columnsLinkaTable, _foreignKeysLinkaTable, _indicesLinkaTable);
        // The table's shape is read back from the migrated database. Any difference in a column's
        // type, nullability or key position, an extra or missing column, or a changed index makes
        // equals fail. The exception message then prints both descriptions.
        final TableInfo _existingLinkaTable = TableInfo.read(_db, "linka_table");
        if (! _infoLinkaTable.equals(_existingLinkaTable)) {
          throw new IllegalStateException("Migration didn't properly handle linka_table(com.pritazo.linkaapikit.module.model.Linka).\n"
                  + " Expected:\n" + _infoLinkaTable + "\n"
                  + " Found:\n" + _existingLinkaTable);
        }
      }
    }, "030c96082179c89461f85a842da4e876", "2e77f65d3026b861ede6a69667d4bfa2");
    // The database file name and the open callback come from the configuration Room supplies.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only linka_table is tracked, so observers are notified of changes to that table alone.
    return new InvalidationTracker(this, "linka_table");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, because the delete and VACUUM below block on disk I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs in a transaction and is only committed if setTransactionSuccessful is
      // reached.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `linka_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM sit in finally, so they run even when the delete throws. The
      // checkpoint moves WAL contents back into the main file before the file is compacted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public LinkaDao dao() {
    // The fast path reads the field without taking the lock. Inside the lock the field is checked
    // again, so two racing threads still end up sharing one DAO.
    if (linkaDao != null) {
      return linkaDao;
    } else {
      synchronized(this) {
        if(linkaDao == null) {
          linkaDao = new LinkaDao_Impl(this);
        }
        return linkaDao;
      }
    }
  }
}
