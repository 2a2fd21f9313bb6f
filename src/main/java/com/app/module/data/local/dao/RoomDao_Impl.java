/*
 * Implements the RoomDao contract over three tables, homes, audios and videos, whose rows carry a
 * string id and an integer groupId. Writes are suspending methods that run a batch insert or a
 * group delete inside one transaction. Reads either return a Flow that re-runs its query whenever
 * the watched table changes, or block to fetch one text column by id. The tab column crosses the
 * database boundary as the TABLE constant's name, converted by the two private switch methods at
 * the bottom. The insertion adapters and delete statements are built once in the constructor and
 * reused for the life of the DAO.
 */
package com.app.module.data.local.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.app.module.data.local.entity.AudioEntity;
import com.app.module.data.local.entity.HomeEntity;
import com.app.module.data.local.entity.VideoEntity;
import com.app.module.domain.model.Audio;
import com.app.module.domain.model.TABLE;
import com.app.module.domain.model.Video;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RoomDao_Impl implements RoomDao {
  // Database that every adapter, statement and query below is bound to, and whose transactions the
  // write methods begin and end.
  private final RoomDatabase db;

  // Built once and reused by every insertHomes call; pairs the INSERT OR REPLACE text with the
  // binder that maps a HomeEntity onto it.
  private final EntityInsertionAdapter<HomeEntity> __insertionAdapterOfHomeEntity;

  private final EntityInsertionAdapter<AudioEntity> __insertionAdapterOfAudioEntity;

  private final EntityInsertionAdapter<VideoEntity> __insertionAdapterOfVideoEntity;

  // Reusable delete statement; each use must pair acquire with release, as the delete methods do
  // in a finally block.
  private final SharedSQLiteStatement __preparedStmtOfDeleteHomeByGroup;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAudioByGroupType;

  private final SharedSQLiteStatement __preparedStmtOfDeleteVideoByGroup;

  // Only prepares the six writers; no SQL runs until an insert or delete method is called.
  public RoomDao_Impl(@NonNull final RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfHomeEntity = new EntityInsertionAdapter<HomeEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE makes a row whose key collides with a stored one replace it instead of
        // failing the batch. The eleven placeholders must stay in the same order as the bind calls
        // below.
        return "INSERT OR REPLACE INTO `homes` (`id`,`groupId`,`orderId`,`title`,`description`,`uri`,`content`,`quiz`,`vocab`,`image`,`tab`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final HomeEntity entity) {
        // Indices are 1-based and follow the column list in createQuery: id at 1, groupId at 2,
        // through tab at 11. Adding a column means changing both the SQL and every later index.
        statement.bindString(1, entity.getId());
        statement.bindLong(2, entity.getGroupId());
        statement.bindLong(3, entity.getOrderId());
        statement.bindString(4, entity.getTitle());
        statement.bindString(5, entity.getDescription());
        statement.bindString(6, entity.getUri());
        statement.bindString(7, entity.getContent());
        statement.bindString(8, entity.getQuiz());
        statement.bindString(9, entity.getVocab());
        statement.bindString(10, entity.getImage());
        // tab is stored as the constant's name, so TABLE.VIDEO binds the string VIDEO at slot 11.
        // A null tab throws from the switch, which aborts the surrounding insert transaction.
        final String _tmp = __TABLE_enumToString(entity.getTab());
        statement.bindString(11, _tmp);
      }
    };
    this.__insertionAdapterOfAudioEntity = new EntityInsertionAdapter<AudioEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Same shape as the homes insert plus a type column at slot 6, which shifts uri through
        // tab down by one, so tab lands in slot 12.
        return "INSERT OR REPLACE INTO `audios` (`id`,`groupId`,`orderId`,`title`,`description`,`type`,`uri`,`content`,`quiz`,`vocab`,`image`,`tab`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final AudioEntity entity) {
        statement.bindString(1, entity.getId());
        statement.bindLong(2, entity.getGroupId());
        statement.bindLong(3, entity.getOrderId());
        statement.bindString(4, entity.getTitle());
        statement.bindString(5, entity.getDescription());
        statement.bindString(6, entity.getType());
        statement.bindString(7, entity.getUri());
        statement.bindString(8, entity.getContent());
        statement.bindString(9, entity.getQuiz());
        statement.bindString(10, entity.getVocab());
        statement.bindString(11, entity.getImage());
        final String _tmp = __TABLE_enumToString(entity.getTab());
        statement.bindString(12, _tmp);
      }
    };
    this.__insertionAdapterOfVideoEntity = new EntityInsertionAdapter<VideoEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // videos has no orderId, description or type, so there are only nine slots: title moves up
        // to 3 and tab ends at 9.
        return "INSERT OR REPLACE INTO `videos` (`id`,`groupId`,`title`,`uri`,`content`,`quiz`,`vocab`,`image`,`tab`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final VideoEntity entity) {
        statement.bindString(1, entity.getId());
        statement.bindLong(2, entity.getGroupId());
        statement.bindString(3, entity.getTitle());
        statement.bindString(4, entity.getUri());
        statement.bindString(5, entity.getContent());
        statement.bindString(6, entity.getQuiz());
        statement.bindString(7, entity.getVocab());
        statement.bindString(8, entity.getImage());
        final String _tmp = __TABLE_enumToString(entity.getTab());
        statement.bindString(9, _tmp);
      }
    };
    this.__preparedStmtOfDeleteHomeByGroup = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // One placeholder, bound with the groupId before each run; every homes row in that group
        // is removed.
        final String _query = "DELETE FROM homes WHERE groupId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAudioByGroupType = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Two placeholders, groupId at 1 and type at 2, so only rows matching both are deleted and
        // other types in the same group stay.
        final String _query = "DELETE FROM audios WHERE groupId = ? AND type = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteVideoByGroup = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM videos WHERE groupId = ?";
        return _query;
      }
    };
  }

  @Override
  public Object insertHomes(final List<HomeEntity> items, final Continuation<? super Unit> $completion) {
    // The true flag runs the callable as a transactional write on Room's transaction dispatcher
    // and suspends the caller until it returns Unit.
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The explicit transaction makes the whole list one commit: if any row throws,
        // endTransaction runs without setTransactionSuccessful and none of the batch is kept. An
        // empty list commits an empty transaction.
        db.beginTransaction();
        try {
          __insertionAdapterOfHomeEntity.insert(items);
          // Must come after insert and before endTransaction; without it every row is rolled back
          // even when all inserts worked.
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, $completion);
  }

  // Same all-or-nothing batch as insertHomes, written to the audios table.
  @Override
  public Object insertAudios(final List<AudioEntity> items, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          __insertionAdapterOfAudioEntity.insert(items);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, $completion);
  }

  // Same all-or-nothing batch as insertHomes, written to the videos table.
  @Override
  public Object insertVideos(final List<VideoEntity> items, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          __insertionAdapterOfVideoEntity.insert(items);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, $completion);
  }

  // Removes every homes row with this groupId in one transaction; a group with no rows simply
  // deletes nothing, since the affected-row count from executeUpdateDelete is discarded.
  @Override
  public Object deleteHomeByGroup(final int groupId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // acquire hands out the shared compiled statement; the outer finally returns it with
        // release even when the delete throws, so later calls can reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteHomeByGroup.acquire();
        int _argIndex = 1;
        // Binding happens before the transaction starts; the int widens into the long slot, so
        // groupId 7 binds as 7L.
        _stmt.bindLong(_argIndex, groupId);
        try {
          db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteHomeByGroup.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAudioByGroupType(final int groupId, final String type,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAudioByGroupType.acquire();
        int _argIndex = 1;
        // groupId fills slot 1 and type slot 2, the order of the WHERE clause; swapping them would
        // compare groupId against the type text.
        _stmt.bindLong(_argIndex, groupId);
        _argIndex = 2;
        _stmt.bindString(_argIndex, type);
        try {
          db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAudioByGroupType.release(_stmt);
        }
      }
    }, $completion);
  }

  // Same acquire, bind, transact and release sequence as deleteHomeByGroup, against videos.
  @Override
  public Object deleteVideoByGroup(final int groupId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteVideoByGroup.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, groupId);
        try {
          db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteVideoByGroup.release(_stmt);
        }
      }
    }, $completion);
  }

  // Returns homes rows as Audio objects. The query reads only the list columns, leaving content,
  // quiz and vocab to the by-id lookups, and Audio's type slot gets null because homes carries no
  // type column.
  @Override
  public Flow<List<Audio>> getHomeByGroup(final int groupId) {
    final String _sql = "SELECT id,groupId,orderId,title,description,uri,image,tab FROM homes WHERE groupId = ?";
    // The pooled query holds one argument slot; it is bound once here and reused on every re-run
    // of the Flow, so it is released only in finalize, not after each query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, groupId);
    // false means no transaction around the read; listing homes makes the Flow emit a fresh list
    // whenever that table changes, for example after insertHomes or deleteHomeByGroup.
    return CoroutinesRoom.createFlow(db, false, new String[] {"homes"}, new Callable<List<Audio>>() {
      @Override
      @NonNull
      public List<Audio> call() throws Exception {
        // Each emission opens a new cursor on the same bound statement; false and null mean no
        // cursor copy and no cancellation signal.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Column positions follow the SELECT list
          final int _cursorIndexOfId = 0;
          final int _cursorIndexOfGroupId = 1;
          final int _cursorIndexOfOrderId = 2;
          final int _cursorIndexOfTitle = 3;
          final int _cursorIndexOfDescription = 4;
          final int _cursorIndexOfUri = 5;
          final int _cursorIndexOfImage = 6;
          final int _cursorIndexOfTab = 7;
          // Sized from getCount to avoid regrowth; with no matching rows the loop never runs and
          // an empty list is emitted, not null.
          final List<Audio> _result = new ArrayList<Audio>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final int _tmpGroupId;
            _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
            final int _tmpOrderId;
            _tmpOrderId = _cursor.getInt(_cursorIndexOfOrderId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpUri;
            _tmpUri = _cursor.getString(_cursorIndexOfUri);
            final String _tmpImage;
            _tmpImage = _cursor.getString(_cursorIndexOfImage);
            final TABLE _tmpTab;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfTab);
            // Throws if the stored tab text is not one of the known constant names, which fails
            // this emission of the Flow.
            _tmpTab = __TABLE_stringToEnum(_tmp);
            // Argument order matters: null sits in the sixth slot between description and uri,
            // where the audios reader passes its type.
            _result.add(new Audio(_tmpId,_tmpGroupId,_tmpOrderId,_tmpTitle,_tmpDescription,null,_tmpUri,_tmpImage,_tmpTab));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releasing here ties the pooled query's lifetime to this callable, which the Flow keeps for
      // re-runs; releasing after each query would leave later re-runs without their bound
      // statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Blocking lookup of one text column: returns content of the first row with this id, or null
  // when none matches.
  @Override
  public String getHomeContentById(final String id) {
    final String _sql = "SELECT content FROM homes WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, id);
    // Room check that throws when this blocking read is reached from within a suspending
    // transaction's context.
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final String _result;
      // moveToFirst is false on an empty result, giving null; if several rows share the id only
      // the first one's value is returned.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Both the cursor and the pooled query are freed here because, unlike in the Flow readers,
      // this statement is used once.
      _cursor.close();
      _statement.release();
    }
  }

  // Same single-column lookup as getHomeContentById, reading quiz.
  @Override
  public String getHomeQuizById(final String id) {
    final String _sql = "SELECT quiz FROM homes WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, id);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same single-column lookup as getHomeContentById, reading vocab.
  @Override
  public String getHomeVocabById(final String id) {
    final String _sql = "SELECT vocab FROM homes WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, id);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Like getHomeByGroup but filtered on both groupId and type, and the stored type is read back
  // into Audio's sixth slot.
  @Override
  public Flow<List<Audio>> getAudioByGroupAndType(final int groupId, final String type) {
    final String _sql = "SELECT id,groupId,orderId,title,description,type,uri,image,tab FROM audios WHERE groupId = ? AND type = ?";
    // Two slots: groupId at 1 and type at 2, so a call with 3 and "x" binds 3L then "x".
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, groupId);
    _argIndex = 2;
    _statement.bindString(_argIndex, type);
    // Watches only audios, so changes to homes or videos never trigger a re-query of this Flow.
    return CoroutinesRoom.createFlow(db, false, new String[] {"audios"}, new Callable<List<Audio>>() {
      @Override
      @NonNull
      public List<Audio> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Column positions follow the SELECT list
          final int _cursorIndexOfId = 0;
          final int _cursorIndexOfGroupId = 1;
          final int _cursorIndexOfOrderId = 2;
          final int _cursorIndexOfTitle = 3;
          final int _cursorIndexOfDescription = 4;
          final int _cursorIndexOfType = 5;
          final int _cursorIndexOfUri = 6;
          final int _cursorIndexOfImage = 7;
          // tab is the ninth selected column, so its index is 8.
          final int _cursorIndexOfTab = 8;
          final List<Audio> _result = new ArrayList<Audio>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final int _tmpGroupId;
            _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
            final int _tmpOrderId;
            _tmpOrderId = _cursor.getInt(_cursorIndexOfOrderId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpType;
            // A NULL type becomes a null field instead of being read with getString.
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final String _tmpUri;
            _tmpUri = _cursor.getString(_cursorIndexOfUri);
            final String _tmpImage;
            _tmpImage = _cursor.getString(_cursorIndexOfImage);
            final TABLE _tmpTab;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfTab);
            // An unknown tab name throws here and fails the whole emission, not just this row.
            _tmpTab = __TABLE_stringToEnum(_tmp);
            _result.add(new Audio(_tmpId,_tmpGroupId,_tmpOrderId,_tmpTitle,_tmpDescription,_tmpType,_tmpUri,_tmpImage,_tmpTab));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Same deferred release as the homes Flow.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Same single-column lookup as getHomeContentById, against audios.
  @Override
  public String getAudioContentById(final String id) {
    final String _sql = "SELECT content FROM audios WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, id);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reads quiz from audios; null when the id is absent.
  @Override
  public String getAudioQuizById(final String id) {
    final String _sql = "SELECT quiz FROM audios WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, id);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reads vocab from audios; null when the id is absent.
  @Override
  public String getAudioVocabById(final String id) {
    final String _sql = "SELECT vocab FROM audios WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, id);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reads the six list columns of videos into Video objects; content, quiz and vocab are left to
  // the by-id lookups.
  @Override
  public Flow<List<Video>> getVideoByGroup(final int groupId) {
    final String _sql = "SELECT id,groupId,title,uri,image,tab FROM videos WHERE groupId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, groupId);
    // Re-queries whenever videos changes, for example after insertVideos or deleteVideoByGroup.
    return CoroutinesRoom.createFlow(db, false, new String[] {"videos"}, new Callable<List<Video>>() {
      @Override
      @NonNull
      public List<Video> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Column positions follow the SELECT list
          final int _cursorIndexOfId = 0;
          final int _cursorIndexOfGroupId = 1;
          final int _cursorIndexOfTitle = 2;
          final int _cursorIndexOfUri = 3;
          final int _cursorIndexOfImage = 4;
          final int _cursorIndexOfTab = 5;
          final List<Video> _result = new ArrayList<Video>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final int _tmpGroupId;
            _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpUri;
            _tmpUri = _cursor.getString(_cursorIndexOfUri);
            final String _tmpImage;
            _tmpImage = _cursor.getString(_cursorIndexOfImage);
            final TABLE _tmpTab;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfTab);
            _tmpTab = __TABLE_stringToEnum(_tmp);
            // Video takes six arguments in select order, with no orderId, description or type.
            _result.add(new Video(_tmpId,_tmpGroupId,_tmpTitle,_tmpUri,_tmpImage,_tmpTab));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Same deferred release as the other Flow readers.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Same single-column lookup as getHomeContentById, against videos.
  @Override
  public String getVideoContentById(final String id) {
    final String _sql = "SELECT content FROM videos WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, id);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reads quiz from videos; null when the id is absent.
  @Override
  public String getVideoQuizById(final String id) {
    final String _sql = "SELECT quiz FROM videos WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, id);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reads vocab from videos; null when the id is absent.
  @Override
  public String getVideoVocabById(final String id) {
    final String _sql = "SELECT vocab FROM videos WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, id);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns no converter classes because enum conversion is done by the two private methods below,
  // not by a registered type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Maps each TABLE constant to its exact name, the text the tab columns hold, so changing a
  // string here breaks reading rows already stored. A constant added to TABLE without a case here
  // reaches the default and throws IllegalArgumentException, aborting the insert.
  private String __TABLE_enumToString(@NonNull final TABLE value) {
    String _result = null;
    switch (value) {
      case HOME: _result = "HOME";
      break;
      case VIEWS: _result = "VIEWS";
      break;
      case MIXER: _result = "MIXER";
      break;
      case VIDEO: _result = "VIDEO";
      break;
      case PRONUNCIATION: _result = "PRONUNCIATION";
      break;
      case PRONUNCIATION_DETAIL: _result = "PRONUNCIATION_DETAIL";
      break;
      case MOST_PHRASE: _result = "MOST_PHRASE";
      break;
      case MOST_PHRASE_CATEGORIES: _result = "MOST_PHRASE_CATEGORIES";
      break;
      case MOST_WORD: _result = "MOST_WORD";
      break;
      case MOST_WORD_CATEGORIES: _result = "MOST_WORD_CATEGORIES";
      break;
      case IDIOMS: _result = "IDIOMS";
      break;
      case TOPIC_IDIOMS: _result = "TOPIC_IDIOMS";
      break;
      case TOPIC: _result = "TOPIC";
      break;
      case IVERB: _result = "IVERB";
      break;
      case PROVERB: _result = "PROVERB";
      break;
      case SLANG: _result = "SLANG";
      break;
      case PHRASAL_VERB: _result = "PHRASAL_VERB";
      break;
      case SAT: _result = "SAT";
      break;
      case GRE: _result = "GRE";
      break;
      case GMAT: _result = "GMAT";
      break;
      case TENSES: _result = "TENSES";
      break;
      case GRAMMAR: _result = "GRAMMAR";
      break;
      case GRAMMAR_USE: _result = "GRAMMAR_USE";
      break;
      case VOCAB_3000: _result = "VOCAB_3000";
      break;
      case OWN_WORD: _result = "OWN_WORD";
      break;
      case ADS: _result = "ADS";
      break;
      case QUESTION: _result = "QUESTION";
      break;
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + value);
    }
    return _result;
  }

  // Inverse of __TABLE_enumToString. Matching is exact and case-sensitive, so home in lower case
  // or a trailing space falls to the default and throws IllegalArgumentException, and a NULL tab
  // column reaches the switch as null and throws NullPointerException. The Flow readers call this
  // for every row, so one bad row fails the whole list.
  private TABLE __TABLE_stringToEnum(@NonNull final String value) {
    TABLE _result = null;
    switch (value) {
      case "HOME": _result = TABLE.HOME;
      break;
      case "VIEWS": _result = TABLE.VIEWS;
      break;
      case "MIXER": _result = TABLE.MIXER;
      break;
      case "VIDEO": _result = TABLE.VIDEO;
      break;
      case "PRONUNCIATION": _result = TABLE.PRONUNCIATION;
      break;
      case "PRONUNCIATION_DETAIL": _result = TABLE.PRONUNCIATION_DETAIL;
      break;
      case "MOST_PHRASE": _result = TABLE.MOST_PHRASE;
      break;
      case "MOST_PHRASE_CATEGORIES": _result = TABLE.MOST_PHRASE_CATEGORIES;
      break;
      case "MOST_WORD": _result = TABLE.MOST_WORD;
      break;
      case "MOST_WORD_CATEGORIES": _result = TABLE.MOST_WORD_CATEGORIES;
      break;
      case "IDIOMS": _result = TABLE.IDIOMS;
      break;
      case "TOPIC_IDIOMS": _result = TABLE.TOPIC_IDIOMS;
      break;
      case "TOPIC": _result = TABLE.TOPIC;
      break;
      case "IVERB": _result = TABLE.IVERB;
      break;
      case "PROVERB": _result = TABLE.PROVERB;
      break;
      case "SLANG": _result = TABLE.SLANG;
      break;
      case "PHRASAL_VERB": _result = TABLE.PHRASAL_VERB;
      break;
      case "SAT": _result = TABLE.SAT;
      break;
      case "GRE": _result = TABLE.GRE;
      break;
      case "GMAT": _result = TABLE.GMAT;
      break;
      case "TENSES": _result = TABLE.TENSES;
      break;
      case "GRAMMAR": _result = TABLE.GRAMMAR;
      break;
      case "GRAMMAR_USE": _result = TABLE.GRAMMAR_USE;
      break;
      case "VOCAB_3000": _result = TABLE.VOCAB_3000;
      break;
      case "OWN_WORD": _result = TABLE.OWN_WORD;
      break;
      case "ADS": _result = TABLE.ADS;
      break;
      case "QUESTION": _result = TABLE.QUESTION;
      break;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
    }
    return _result;
  }
}
