/*
 * Provides the concrete Room database for tb_photo, tb_category and tb_mapping. It supplies the
 * open helper, whose version 1 delegate creates, drops and validates the schema, along with an
 * invalidation tracker over the three tables, a bulk clear, and a lazily built MyDao. Room calls
 * createOpenHelper while the database is initialized. The delegate's onOpen then stores the live
 * SupportSQLiteDatabase and starts invalidation tracking, after which DAO queries can run. The
 * identity hash written into room_master_table ties the stored schema to these table definitions.
 */
package com.dravaro.gulgram.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.dravaro.gulgram.room.dao.MyDao;
import com.dravaro.gulgram.room.dao.MyDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PhotoRoomDatabase_Impl extends PhotoRoomDatabase {
  // Volatile so that the double-checked lazy init in myDao() hands other threads a fully built
  // DAO.
  private volatile MyDao _myDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1; of the two hashes passed at the end, the first is the identity hash
    // compared with room_master_table on open, and the second is another hash RoomOpenHelper also
    // accepts as a match.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every column, nullability flag and index name created here must match the TableInfo
        // built in onValidateSchema; any mismatch makes validation report that table as invalid.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_photo` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `photo_id` TEXT, `author_name` TEXT, `author_url` TEXT, `trigger_url` TEXT, `small_url` TEXT, `download_url` TEXT, `thumnail_url` TEXT, `create_time` TEXT, `likes` INTEGER NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_tb_photo_photo_id` ON `tb_photo` (`photo_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_tb_photo_create_time` ON `tb_photo` (`create_time`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_tb_photo_likes` ON `tb_photo` (`likes`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_category` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `category` TEXT, `thumnail` TEXT, `ko` TEXT)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_tb_category_category` ON `tb_category` (`category`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_mapping` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `photo_id` TEXT, `category` TEXT)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_tb_mapping_photo_id_category` ON `tb_mapping` (`photo_id`, `category`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed row id 42 holds the identity hash that RoomOpenHelper reads on later opens to
        // detect a schema change.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2eecc16eacb843bdbf6386cb36e48fb2')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used for destructive migration; after the three drops, each registered callback is told
        // through onDestructiveMigration.
        _db.execSQL("DROP TABLE IF EXISTS `tb_photo`");
        _db.execSQL("DROP TABLE IF EXISTS `tb_category`");
        _db.execSQL("DROP TABLE IF EXISTS `tb_mapping`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Runs when the file is first created, after createAllTables, and only forwards to the
        // registered callbacks.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Invalidation tracking is initialized before any user onOpen callback runs, so callbacks
        // that query already see tracked tables.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before any migration to remove FTS content-sync triggers.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each Column records name, SQL type, NOT NULL flag and primary key position (0 when not
        // in the key); for example _id is INTEGER, non-null, position 1, while photo_id is
        // nullable TEXT at position 0.
        final HashMap<String, TableInfo.Column> _columnsTbPhoto = new HashMap<String, TableInfo.Column>(12);
        _columnsTbPhoto.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbPhoto.put("photo_id", new TableInfo.Column("photo_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbPhoto.put("author_name", new TableInfo.Column("author_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbPhoto.put("author_url", new TableInfo.Column("author_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbPhoto.put("trigger_url", new TableInfo.Column("trigger_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbPhoto.put("small_url", new TableInfo.Column("small_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbPhoto.put("download_url", new TableInfo.Column("download_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbPhoto.put("thumnail_url", new TableInfo.Column("thumnail_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbPhoto.put("create_time", new TableInfo.Column("create_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbPhoto.put("likes", new TableInfo.Column("likes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbPhoto.put("width", new TableInfo.Column("width", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbPhoto.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbPhoto = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbPhoto = new HashSet<TableInfo.Index>(3);
        _indicesTbPhoto.add(new TableInfo.Index("index_tb_photo_photo_id", true, Arrays.asList("photo_id")));
        _indicesTbPhoto.add(new TableInfo.Index("index_tb_photo_create_time", false, Arrays.asList("create_time")));
        _indicesTbPhoto.add(new TableInfo.Index("index_tb_photo_likes", false, Arrays.asList("likes")));
        final TableInfo _infoTbPhoto = new TableInfo("tb_photo", _columnsTbPhoto, _foreignKeysTbPhoto, _indicesTbPhoto);
        final TableInfo _existingTbPhoto = TableInfo.read(_db, "tb_photo");
        // TableInfo.read inspects the table actually in the file; any difference in columns,
        // foreign keys or indexes returns an invalid result whose message prints expected versus
        // found.
        if (! _infoTbPhoto.equals(_existingTbPhoto)) {
          return new RoomOpenHelper.ValidationResult(false, "tb_photo(com.dravaro.gulgram.room.entity.Photo).\n"
                  + " Expected:\n" + _infoTbPhoto + "\n"
                  + " Found:\n" + _existingTbPhoto);
        }
        final HashMap<String, TableInfo.Column> _columnsTbCategory = new HashMap<String, TableInfo.Column>(4);
        _columnsTbCategory.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbCategory.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbCategory.put("thumnail", new TableInfo.Column("thumnail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbCategory.put("ko", new TableInfo.Column("ko", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbCategory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbCategory = new HashSet<TableInfo.Index>(1);
        _indicesTbCategory.add(new TableInfo.Index("index_tb_category_category", true, Arrays.asList("category")));
        final TableInfo _infoTbCategory = new TableInfo("tb_category", _columnsTbCategory, _foreignKeysTbCategory, _indicesTbCategory);
        final TableInfo _existingTbCategory = TableInfo.read(_db, "tb_category");
        if (! _infoTbCategory.equals(_existingTbCategory)) {
          return new RoomOpenHelper.ValidationResult(false, "tb_category(com.dravaro.gulgram.room.entity.Category).\n"
                  + " Expected:\n" + _infoTbCategory + "\n"
                  + " Found:\n" + _existingTbCategory);
        }
        final HashMap<String, TableInfo.Column> _columnsTbMapping = new HashMap<String, TableInfo.Column>(3);
        _columnsTbMapping.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbMapping.put("photo_id", new TableInfo.Column("photo_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbMapping.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbMapping = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbMapping = new HashSet<TableInfo.Index>(1);
        _indicesTbMapping.add(new TableInfo.Index("index_tb_mapping_photo_id_category", true, Arrays.asList("photo_id","category")));
        final TableInfo _infoTbMapping = new TableInfo("tb_mapping", _columnsTbMapping, _foreignKeysTbMapping, _indicesTbMapping);
        final TableInfo _existingTbMapping = TableInfo.read(_db, "tb_mapping");
        if (! _infoTbMapping.equals(_existingTbMapping)) {
          return new RoomOpenHelper.ValidationResult(false, "tb_mapping(com.dravaro.gulgram.room.entity.Mapping).\n"
                  + " Expected:\n" + _infoTbMapping + "\n"
                  + " Found:\n" + _existingTbMapping);
        }
        // Reached only when all three tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "2eecc16eacb843bdbf6386cb36e48fb2", "b20c7036cc2c115aa31c3539cb1b0be4");
    // The helper is built with configuration.name, so it opens the same file name that was given
    // to Room.databaseBuilder.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables or views, so both maps are empty and only the three base
    // tables are watched for changes that refresh observing LiveData and paged queries.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "tb_photo","tb_category","tb_mapping");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the deletes below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes run in one transaction, so either every table is emptied or none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `tb_photo`");
      _db.execSQL("DELETE FROM `tb_category`");
      _db.execSQL("DELETE FROM `tb_mapping`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM sit in finally, so they run even if a delete throws; VACUUM is
      // skipped while any transaction is still open, since SQLite rejects it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public MyDao myDao() {
    // Once the DAO exists it is returned without locking; otherwise the check repeats under the
    // lock, so only one MyDao_Impl is ever created.
    if (_myDao != null) {
      return _myDao;
    } else {
      synchronized(this) {
        if(_myDao == null) {
          _myDao = new MyDao_Impl(this);
        }
        return _myDao;
      }
    }
  }
}
