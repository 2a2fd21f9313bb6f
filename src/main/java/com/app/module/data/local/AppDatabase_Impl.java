/*
 * Creates and opens the SQLite database behind AppDatabase for Room. createOpenHelper wraps a
 * RoomOpenHelper whose delegate creates or drops the homes, audios and videos tables and, on each
 * open, keeps the handle and starts change tracking. TABLES is the single list of names used for
 * dropping, clearing and tracking, so a new table must go there as well as into createAllTables.
 * The RoomDao is built lazily, once per database instance.
 */
package com.app.module.data.local;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import com.app.module.data.local.dao.RoomDao;
import com.app.module.data.local.dao.RoomDao_Impl;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The implementation of AppDatabase that Room.databaseBuilder looks up: it creates the tables and
 * columns that RoomDao_Impl reads and writes and hands out RoomDao_Impl.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Each name here must match a CREATE TABLE statement below; dropping, clearing and the
   * invalidation tracker all loop over this array.
   */
  private static final String[] TABLES = {"homes", "audios", "videos"};

  /**
   * volatile so a DAO published by one thread in roomDao is seen fully built by others without
   * taking the lock.
   */
  private volatile RoomDao _roomDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The delegate reports schema version 2, and the two strings are passed as the identity and
    // legacy hashes that RoomOpenHelper compares with the value stored in the database.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Every table is keyed on (id, tab), so one id may appear once under each tab; IF NOT
        // EXISTS leaves an existing table and its rows untouched.
        db.execSQL("CREATE TABLE IF NOT EXISTS `homes` (`id` TEXT NOT NULL, `groupId` INTEGER NOT NULL, `orderId` INTEGER NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `uri` TEXT NOT NULL, `content` TEXT NOT NULL, `quiz` TEXT NOT NULL, `vocab` TEXT NOT NULL, `image` TEXT NOT NULL, `tab` TEXT NOT NULL, PRIMARY KEY(`id`, `tab`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `audios` (`id` TEXT NOT NULL, `groupId` INTEGER NOT NULL, `orderId` INTEGER NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `type` TEXT NOT NULL, `uri` TEXT NOT NULL, `content` TEXT NOT NULL, `quiz` TEXT NOT NULL, `vocab` TEXT NOT NULL, `image` TEXT NOT NULL, `tab` TEXT NOT NULL, PRIMARY KEY(`id`, `tab`))");
        // videos has no orderId, description or type columns, unlike the two tables above.
        db.execSQL("CREATE TABLE IF NOT EXISTS `videos` (`id` TEXT NOT NULL, `groupId` INTEGER NOT NULL, `title` TEXT NOT NULL, `uri` TEXT NOT NULL, `content` TEXT NOT NULL, `quiz` TEXT NOT NULL, `vocab` TEXT NOT NULL, `image` TEXT NOT NULL, `tab` TEXT NOT NULL, PRIMARY KEY(`id`, `tab`))");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        for (String table : TABLES) {
          db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // Stores the open handle for the RoomDatabase base class, then sets up change tracking for
        // the tables named in TABLES.
        mDatabase = db;
        internalInitInvalidationTracker(db);
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "homes-audios-videos-2", "homes-audios-videos-2");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration
        .builder(config.context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // The two empty maps mean no shadow tables and no views are tracked, only the three real
    // tables.
    return new InvalidationTracker(this, new HashMap<String, String>(0),
        new HashMap<String, Set<String>>(0), TABLES);
  }

  @Override
  public void clearAllTables() {
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All deletes share one transaction: if any DELETE throws, endTransaction runs without
      // setTransactionSuccessful and the earlier deletes roll back. The tables themselves stay;
      // only rows go.
      super.beginTransaction();
      for (String table : TABLES) {
        _db.execSQL("DELETE FROM `" + table + "`");
      }
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
    // RoomDao needs whatever converters RoomDao_Impl lists, and Room matches this list against the
    // converters added to its builder.
    _typeConvertersMap.put(RoomDao.class, RoomDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Both this and getAutoMigrations are empty, so no auto-migrations run for this database.
    return new HashSet<>();
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<>();
  }

  @Override
  public RoomDao roomDao() {
    // Double-checked locking: the unlocked check serves the common case, and the second check
    // inside the lock stops two threads that both saw null from making two DAOs.
    if (_roomDao == null) {
      synchronized (this) {
        if (_roomDao == null) {
          _roomDao = new RoomDao_Impl(this);
        }
      }
    }
    return _roomDao;
  }
}
