/*
 * Implements MyDao on a RoomDatabase over three tables: tb_photo, tb_mapping (which links a
 * photo_id to a category name) and tb_category. The constructor builds the insert, delete and
 * shared update statements once. Each write method then runs one of them inside its own
 * transaction. Each list query binds a RoomSQLiteQuery, reads the Cursor and copies each row into
 * a new entity. The photo queries return paging factories that rerun one bound query in
 * limit/offset windows. Photos belong to a category only through tb_mapping, so category counts
 * and category photo lists read that table. Every database call first asserts it is not inside a
 * suspending transaction.
 */
package com.dravaro.gulgram.room.dao;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dravaro.gulgram.room.entity.Category;
import com.dravaro.gulgram.room.entity.Mapping;
import com.dravaro.gulgram.room.entity.Photo;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MyDao_Impl implements MyDao {
  // Holds the database every adapter and shared statement below is built on; it also supplies the
  // transactions and query execution that each method uses.
  private final RoomDatabase __db;

  // Photo inserts use INSERT OR REPLACE, so a photo that conflicts with a stored row overwrites it
  // instead of being skipped.
  private final EntityInsertionAdapter<Photo> __insertionAdapterOfPhoto;

  // Mapping inserts use INSERT OR IGNORE, so a conflicting mapping leaves the stored row untouched
  // and no new row is written.
  private final EntityInsertionAdapter<Mapping> __insertionAdapterOfMapping;

  private final EntityInsertionAdapter<Category> __insertionAdapterOfCategory;

  // Deletes by _id alone, so every other field of the Category passed in is ignored when matching.
  private final EntityDeletionOrUpdateAdapter<Category> __deletionAdapterOfCategory;

  // This statement and the one below are reusable: each caller must acquire one, then release it
  // when done so it can be handed out again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllCategory;

  private final SharedSQLiteStatement __preparedStmtOfUpdateCategoryThumnail;

  public MyDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPhoto = new EntityInsertionAdapter<Photo>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an _id of 0 into NULL, so a new Photo whose _id is still 0 lets the
        // database pick the key. A Photo with _id 7 is written to key 7 and replaces any row
        // already there.
        return "INSERT OR REPLACE INTO `tb_photo` (`_id`,`photo_id`,`author_name`,`author_url`,`trigger_url`,`small_url`,`download_url`,`thumnail_url`,`create_time`,`likes`,`width`,`height`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Photo value) {
        // Indexes 1 to 12 follow the column list in the query above, so adding or reordering a
        // column means shifting both together.
        stmt.bindLong(1, value.get_id());
        // Each nullable string gets an explicit NULL because bindString does not accept a null
        // value.
        if (value.getPhotoId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPhotoId());
        }
        if (value.getAuthorName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAuthorName());
        }
        if (value.getAuthorUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAuthorUrl());
        }
        if (value.getTirggerUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTirggerUrl());
        }
        if (value.getSmallUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSmallUrl());
        }
        if (value.getDownloadUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDownloadUrl());
        }
        if (value.getThumnailUrl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getThumnailUrl());
        }
        if (value.getCreateTime() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCreateTime());
        }
        // The three numeric columns go through bindLong with no null branch, unlike the string
        // columns above.
        stmt.bindLong(10, value.getLikes());
        stmt.bindLong(11, value.getWidth());
        stmt.bindLong(12, value.getHeight());
      }
    };
    this.__insertionAdapterOfMapping = new EntityInsertionAdapter<Mapping>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) lets a new mapping with _id 0 take a database-assigned key. OR IGNORE means
        // that inserting a duplicate is not an error.
        return "INSERT OR IGNORE INTO `tb_mapping` (`_id`,`photo_id`,`category`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Mapping value) {
        stmt.bindLong(1, value.get_id());
        if (value.getPhotoId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPhotoId());
        }
        if (value.getCategory() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCategory());
        }
      }
    };
    this.__insertionAdapterOfCategory = new EntityInsertionAdapter<Category>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE here means reinserting a category that conflicts keeps the stored thumnail and
        // ko. updateCategoryThumnail changes the thumnail in place instead.
        return "INSERT OR IGNORE INTO `tb_category` (`_id`,`category`,`thumnail`,`ko`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Category value) {
        stmt.bindLong(1, value.get_id());
        if (value.getCategory() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCategory());
        }
        if (value.getThumnail() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getThumnail());
        }
        if (value.getKo() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getKo());
        }
      }
    };
    this.__deletionAdapterOfCategory = new EntityDeletionOrUpdateAdapter<Category>(__db) {
      @Override
      public String createQuery() {
        // Only the key is matched; a Category with no stored _id deletes nothing and raises no
        // error.
        return "DELETE FROM `tb_category` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Category value) {
        stmt.bindLong(1, value.get_id());
      }
    };
    this.__preparedStmtOfDeleteAllCategory = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every category row is removed; tb_mapping and tb_photo are
        // left as they are.
        final String _query = "DELETE FROM tb_category";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCategoryThumnail = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on the category name, not on _id, so every row carrying that name gets the new
        // thumnail.
        final String _query = "UPDATE tb_category SET thumnail = ? WHERE category = ?";
        return _query;
      }
    };
  }

  @Override
  public long insertPhoto(Photo photo) {
    // The assertion runs first so that misuse fails before any transaction opens. The transaction
    // is marked successful only after the insert returns, so an exception leaves it unmarked and
    // endTransaction in finally rolls it back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the key of the inserted or replacing row.
      long _result = __insertionAdapterOfPhoto.insertAndReturnId(photo);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertPhotos(List<Photo> photos) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written inside one transaction, so either every photo commits or none
      // do; the returned ids follow the order of the input list.
      List<Long> _result = __insertionAdapterOfPhoto.insertAndReturnIdsList(photos);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertMapping(Mapping mapping) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Because the insert is OR IGNORE, a duplicate mapping does not throw and does not roll back
      // the transaction.
      long _result = __insertionAdapterOfMapping.insertAndReturnId(mapping);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertMappings(List<Mapping> maps) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All mappings in the list share one transaction, so a failure on any element undoes the
      // earlier ones too.
      List<Long> _result = __insertionAdapterOfMapping.insertAndReturnIdsList(maps);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertCategory(Category c) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A category that conflicts with a stored one is ignored rather than replaced, and the
      // transaction still commits.
      long _result = __insertionAdapterOfCategory.insertAndReturnId(c);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCategory(Category category) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns how many rows were deleted, but that count is dropped here, so callers
      // cannot tell whether anything matched.
      __deletionAdapterOfCategory.handle(category);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllCategory() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction opens and released in finally after it
    // closes, so it goes back for reuse even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllCategory.acquire();
    __db.beginTransaction();
    try {
      // The count of removed rows is discarded; an empty table just deletes nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllCategory.release(_stmt);
    }
  }

  @Override
  public int updateCategoryThumnail(String category, String thumnail) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCategoryThumnail.acquire();
    // thumnail is bound first because the SQL has SET thumnail = ? before WHERE category = ?,
    // which is the reverse of the method's parameter order.
    int _argIndex = 1;
    if (thumnail == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, thumnail);
    }
    _argIndex = 2;
    // A null category binds NULL, and category = NULL is never true in SQL, so the update changes
    // no rows and returns 0.
    if (category == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, category);
    }
    __db.beginTransaction();
    try {
      // Returns the number of rows changed; for example, 2 if two rows share that category name,
      // or 0 if none match.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateCategoryThumnail.release(_stmt);
    }
  }

  @Override
  public List<Category> findCategory() {
    // The two excluded names are compared as exact strings. Rows whose category is NULL are
    // dropped as well, because NULL <> 'x' is not true.
    final String _sql = "SELECT * FROM tb_category WHERE category <> 'Christmas' AND category <> 'Happy New Year'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor is read directly rather than copied, and the finally block closes it and releases
    // the pooled query even if row mapping throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop; a missing column throws
      // instead of returning wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfThumnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumnail");
      final int _cursorIndexOfKo = CursorUtil.getColumnIndexOrThrow(_cursor, "ko");
      // The list is sized from the row count; with no rows the loop never runs and an empty list
      // is returned, never null.
      final List<Category> _result = new ArrayList<Category>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Category _item;
        _item = new Category();
        // _id is read with getInt, so it is held as a 32-bit value in the entity.
        _item.set_id(_cursor.getInt(_cursorIndexOfId));
        _item.setCategory(_cursor.getString(_cursorIndexOfCategory));
        _item.setThumnail(_cursor.getString(_cursorIndexOfThumnail));
        _item.setKo(_cursor.getString(_cursorIndexOfKo));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Category> findCategory(String ko) {
    // A null ko binds NULL, and ko = NULL matches no row, so the result is an empty list rather
    // than an error.
    final String _sql = "SELECT * FROM tb_category WHERE ko = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (ko == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ko);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfThumnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumnail");
      final int _cursorIndexOfKo = CursorUtil.getColumnIndexOrThrow(_cursor, "ko");
      // The rows are mapped the same way as in findCategory() above, filtered only by ko.
      final List<Category> _result = new ArrayList<Category>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Category _item;
        _item = new Category();
        _item.set_id(_cursor.getInt(_cursorIndexOfId));
        _item.setCategory(_cursor.getString(_cursorIndexOfCategory));
        _item.setThumnail(_cursor.getString(_cursorIndexOfThumnail));
        _item.setKo(_cursor.getString(_cursorIndexOfKo));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Integer getCategoryPhotoCount(String category) {
    // COUNT(*) always yields exactly one row, so a category with no mappings returns 0. Because
    // the count is of mapping rows, a photo mapped to the same category twice counts twice.
    final String _sql = "SELECT COUNT(*) FROM tb_mapping WHERE category = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (category == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, category);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      // If the cursor somehow had no row or held NULL, the method returns null, so callers
      // unboxing the Integer should allow for that.
      if(_cursor.moveToFirst()) {
        final Integer _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(0);
        }
        _result = _tmp;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DataSource.Factory<Integer, Photo> findPhotoCategory(String category) {
    // The subquery reaches photos through tb_mapping. IN tests membership, so a photo mapped twice
    // to the category still appears once. Photos with equal likes have no defined order between
    // them.
    final String _sql = "SELECT * FROM tb_photo WHERE photo_id IN (SELECT photo_id FROM tb_mapping WHERE category = ? ) ORDER BY likes DESC";
    // The query is acquired and bound once per call, and every data source the factory creates
    // reuses this same bound statement.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (category == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, category);
    }
    // create() can be called many times, for example each time a data source is invalidated and
    // the list reloads; each call builds a fresh source.
    return new DataSource.Factory<Integer, Photo>() {
      @Override
      public LimitOffsetDataSource<Photo> create() {
        // Both table names are watched, so a write to tb_photo or tb_mapping invalidates the
        // source and makes the paged list reload.
        return new LimitOffsetDataSource<Photo>(__db, _statement, false, "tb_photo","tb_mapping") {
          @Override
          protected List<Photo> convertRows(Cursor cursor) {
            // convertRows receives the cursor for one page window, so the column lookups run again
            // for every page loaded.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int _cursorIndexOfPhotoId = CursorUtil.getColumnIndexOrThrow(cursor, "photo_id");
            final int _cursorIndexOfAuthorName = CursorUtil.getColumnIndexOrThrow(cursor, "author_name");
            final int _cursorIndexOfAuthorUrl = CursorUtil.getColumnIndexOrThrow(cursor, "author_url");
            final int _cursorIndexOfTirggerUrl = CursorUtil.getColumnIndexOrThrow(cursor, "trigger_url");
            final int _cursorIndexOfSmallUrl = CursorUtil.getColumnIndexOrThrow(cursor, "small_url");
            final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(cursor, "download_url");
            final int _cursorIndexOfThumnailUrl = CursorUtil.getColumnIndexOrThrow(cursor, "thumnail_url");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(cursor, "create_time");
            final int _cursorIndexOfLikes = CursorUtil.getColumnIndexOrThrow(cursor, "likes");
            final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(cursor, "width");
            final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(cursor, "height");
            // A page past the end of the results yields an empty list, and the loop does not run.
            final List<Photo> _result = new ArrayList<Photo>(cursor.getCount());
            while (cursor.moveToNext()) {
              final Photo _item;
              _item = new Photo();
              _item.set_id(cursor.getInt(_cursorIndexOfId));
              _item.setPhotoId(cursor.getString(_cursorIndexOfPhotoId));
              _item.setAuthorName(cursor.getString(_cursorIndexOfAuthorName));
              _item.setAuthorUrl(cursor.getString(_cursorIndexOfAuthorUrl));
              _item.setTirggerUrl(cursor.getString(_cursorIndexOfTirggerUrl));
              _item.setSmallUrl(cursor.getString(_cursorIndexOfSmallUrl));
              _item.setDownloadUrl(cursor.getString(_cursorIndexOfDownloadUrl));
              _item.setThumnailUrl(cursor.getString(_cursorIndexOfThumnailUrl));
              _item.setCreateTime(cursor.getString(_cursorIndexOfCreateTime));
              _item.setLikes(cursor.getInt(_cursorIndexOfLikes));
              _item.setWidth(cursor.getInt(_cursorIndexOfWidth));
              _item.setHeight(cursor.getInt(_cursorIndexOfHeight));
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, Photo> findPhotoOrderLike() {
    // No arguments are bound; results are ordered by likes, highest first, across every photo in
    // the table.
    final String _sql = "SELECT * FROM tb_photo ORDER BY likes DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, Photo>() {
      @Override
      public LimitOffsetDataSource<Photo> create() {
        // Only tb_photo is watched here, because this query never reads tb_mapping.
        return new LimitOffsetDataSource<Photo>(__db, _statement, false, "tb_photo") {
          @Override
          protected List<Photo> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int _cursorIndexOfPhotoId = CursorUtil.getColumnIndexOrThrow(cursor, "photo_id");
            final int _cursorIndexOfAuthorName = CursorUtil.getColumnIndexOrThrow(cursor, "author_name");
            final int _cursorIndexOfAuthorUrl = CursorUtil.getColumnIndexOrThrow(cursor, "author_url");
            final int _cursorIndexOfTirggerUrl = CursorUtil.getColumnIndexOrThrow(cursor, "trigger_url");
            final int _cursorIndexOfSmallUrl = CursorUtil.getColumnIndexOrThrow(cursor, "small_url");
            final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(cursor, "download_url");
            final int _cursorIndexOfThumnailUrl = CursorUtil.getColumnIndexOrThrow(cursor, "thumnail_url");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(cursor, "create_time");
            final int _cursorIndexOfLikes = CursorUtil.getColumnIndexOrThrow(cursor, "likes");
            final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(cursor, "width");
            final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(cursor, "height");
            // The mapping is the same as in findPhotoCategory, so a change to Photo's columns must
            // be repeated in all three convertRows bodies.
            final List<Photo> _result = new ArrayList<Photo>(cursor.getCount());
            while (cursor.moveToNext()) {
              final Photo _item;
              _item = new Photo();
              _item.set_id(cursor.getInt(_cursorIndexOfId));
              _item.setPhotoId(cursor.getString(_cursorIndexOfPhotoId));
              _item.setAuthorName(cursor.getString(_cursorIndexOfAuthorName));
              _item.setAuthorUrl(cursor.getString(_cursorIndexOfAuthorUrl));
              _item.setTirggerUrl(cursor.getString(_cursorIndexOfTirggerUrl));
              _item.setSmallUrl(cursor.getString(_cursorIndexOfSmallUrl));
              _item.setDownloadUrl(cursor.getString(_cursorIndexOfDownloadUrl));
              _item.setThumnailUrl(cursor.getString(_cursorIndexOfThumnailUrl));
              _item.setCreateTime(cursor.getString(_cursorIndexOfCreateTime));
              _item.setLikes(cursor.getInt(_cursorIndexOfLikes));
              _item.setWidth(cursor.getInt(_cursorIndexOfWidth));
              _item.setHeight(cursor.getInt(_cursorIndexOfHeight));
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, Photo> findPhotoOrderDate() {
    // The insert adapter writes create_time with bindString, so rows are ordered by how SQLite
    // compares those stored values, newest first only if the strings sort in time order.
    final String _sql = "SELECT * FROM tb_photo ORDER BY create_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, Photo>() {
      @Override
      public LimitOffsetDataSource<Photo> create() {
        // Watches only tb_photo, so inserting or replacing a photo invalidates this source and the
        // list reloads.
        return new LimitOffsetDataSource<Photo>(__db, _statement, false, "tb_photo") {
          @Override
          protected List<Photo> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int _cursorIndexOfPhotoId = CursorUtil.getColumnIndexOrThrow(cursor, "photo_id");
            final int _cursorIndexOfAuthorName = CursorUtil.getColumnIndexOrThrow(cursor, "author_name");
            final int _cursorIndexOfAuthorUrl = CursorUtil.getColumnIndexOrThrow(cursor, "author_url");
            final int _cursorIndexOfTirggerUrl = CursorUtil.getColumnIndexOrThrow(cursor, "trigger_url");
            final int _cursorIndexOfSmallUrl = CursorUtil.getColumnIndexOrThrow(cursor, "small_url");
            final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(cursor, "download_url");
            final int _cursorIndexOfThumnailUrl = CursorUtil.getColumnIndexOrThrow(cursor, "thumnail_url");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(cursor, "create_time");
            final int _cursorIndexOfLikes = CursorUtil.getColumnIndexOrThrow(cursor, "likes");
            final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(cursor, "width");
            final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(cursor, "height");
            final List<Photo> _result = new ArrayList<Photo>(cursor.getCount());
            // Each row becomes a new Photo, with likes, width and height read as ints and every
            // other field as a string.
            while (cursor.moveToNext()) {
              final Photo _item;
              _item = new Photo();
              _item.set_id(cursor.getInt(_cursorIndexOfId));
              _item.setPhotoId(cursor.getString(_cursorIndexOfPhotoId));
              _item.setAuthorName(cursor.getString(_cursorIndexOfAuthorName));
              _item.setAuthorUrl(cursor.getString(_cursorIndexOfAuthorUrl));
              _item.setTirggerUrl(cursor.getString(_cursorIndexOfTirggerUrl));
              _item.setSmallUrl(cursor.getString(_cursorIndexOfSmallUrl));
              _item.setDownloadUrl(cursor.getString(_cursorIndexOfDownloadUrl));
              _item.setThumnailUrl(cursor.getString(_cursorIndexOfThumnailUrl));
              _item.setCreateTime(cursor.getString(_cursorIndexOfCreateTime));
              _item.setLikes(cursor.getInt(_cursorIndexOfLikes));
              _item.setWidth(cursor.getInt(_cursorIndexOfWidth));
              _item.setHeight(cursor.getInt(_cursorIndexOfHeight));
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }
}
