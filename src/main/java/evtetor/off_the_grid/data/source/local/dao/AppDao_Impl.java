/*
 * Room implementation of AppDao over the apps table, which has the columns package_name,
 * is_selected and name. It has two insert paths: saveAllApps keeps rows that already exist, and
 * saveUserApps overwrites them. deleteApps and updateSelectedApps run shared precompiled
 * statements that are acquired and then released in finally blocks. Reads sort by name ignoring
 * case. The two Flowable loads re-query whenever the apps table changes, and the list-returning
 * loadApps runs once on the calling thread.
 */
package evtetor.off_the_grid.data.source.local.dao;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.RxRoom;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import evtetor.off_the_grid.data.App;

@SuppressWarnings("unchecked")
public final class AppDao_Impl implements AppDao {
  private final RoomDatabase __db;

  /**
   * Backs saveAllApps: OR IGNORE means a conflicting insert leaves the stored row, including its
   * is_selected flag, untouched.
   */
  private final EntityInsertionAdapter<App> __insertionAdapterOfApp;

  /**
   * Backs saveUserApps: OR REPLACE means a conflicting insert overwrites the stored row with the
   * new values.
   */
  private final EntityInsertionAdapter<App> __insertionAdapterOfApp_1;

  private final SharedSQLiteStatement __preparedStmtOfDeleteApps;

  private final SharedSQLiteStatement __preparedStmtOfUpdateSelectedApps;

  public AppDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfApp = new EntityInsertionAdapter<App>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `apps` (`package_name`,`is_selected`,`name`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, App value) {
        // Null package names and names are bound as SQL NULL, and is_selected is stored as 1 or 0.
        if (value.getPackageName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPackageName());
        }
        final int _tmp;
        _tmp = value.isSelected() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
      }
    };
    this.__insertionAdapterOfApp_1 = new EntityInsertionAdapter<App>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `apps` (`package_name`,`is_selected`,`name`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, App value) {
        if (value.getPackageName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPackageName());
        }
        final int _tmp;
        _tmp = value.isSelected() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
      }
    };
    // The delete and update statements are compiled once and reused across calls through acquire
    // and release.
    this.__preparedStmtOfDeleteApps = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM apps";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSelectedApps = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Keeps is_selected at 1 only for the package names returned by the limited subquery and
        // sets every other row to 0. For example, with five selected apps and a limit of 3, three
        // stay selected and two are cleared. The subquery has no ORDER BY, so SQLite decides which
        // three remain. A limit of 0 clears every selection, and a negative limit places no bound
        // in SQLite, so nothing is cleared.
        final String _query = "UPDATE apps set is_selected = 0 where package_name NOT IN (SELECT package_name from apps where is_selected = 1 limit ?)";
        return _query;
      }
    };
  }

  @Override
  public void saveAllApps(List<App> apps) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is inserted in one transaction, so a failure part way through rolls back
      // every row in the call.
      __insertionAdapterOfApp.insert(apps);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveUserApps(List<App> apps) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfApp_1.insert(apps);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteApps() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released in finally after
    // endTransaction, so it is returned even if the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteApps.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteApps.release(_stmt);
    }
  }

  @Override
  public void updateSelectedApps(int limit) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSelectedApps.acquire();
    int _argIndex = 1;
    // The limit is bound to the subquery's single placeholder before the update runs.
    _stmt.bindLong(_argIndex, limit);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSelectedApps.release(_stmt);
    }
  }

  @Override
  public Flowable<List<App>> loadAllApps() {
    // COLLATE NOCASE sorts names without regard to letter case, so "apple" and "Apple" sort
    // together.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM apps ORDER BY name COLLATE NOCASE ASC", 0);
    // Observing the apps table makes this Flowable emit a fresh list after any insert, update or
    // delete on it.
    return RxRoom.createFlowable(__db, false, new String[]{"apps"}, new Callable<List<App>>() {
      @Override
      public List<App> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
          final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_selected");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final List<App> _result = new ArrayList<App>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final App _item;
            final String _tmpPackageName;
            _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            final boolean _tmpSelected;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSelected);
            // Any nonzero is_selected value maps to true.
            _tmpSelected = _tmp != 0;
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item = new App(_tmpPackageName,_tmpSelected,_tmpName);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<App>> loadApps(boolean isSelected) {
    // The selection flag is bound once here as 1 or 0, and every later re-query of the Flowable
    // reuses that bound value.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM apps WHERE is_selected = ? ORDER BY name COLLATE NOCASE ASC", 1);
    int _argIndex = 1;
    final int _tmp;
    _tmp = isSelected ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    return RxRoom.createFlowable(__db, false, new String[]{"apps"}, new Callable<List<App>>() {
      @Override
      public List<App> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
          final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_selected");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final List<App> _result = new ArrayList<App>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final App _item;
            final String _tmpPackageName;
            _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            final boolean _tmpSelected;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSelected);
            _tmpSelected = _tmp != 0;
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item = new App(_tmpPackageName,_tmpSelected,_tmpName);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released only when the Callable is garbage collected, because the Flowable may re-run
        // the query many times.
        _statement.release();
      }
    });
  }

  @Override
  public List<App> loadApps() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM apps ORDER BY name COLLATE NOCASE ASC", 0);
    // This call blocks on the calling thread instead of returning a stream.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
      final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_selected");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final List<App> _result = new ArrayList<App>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final App _item;
        final String _tmpPackageName;
        _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        final boolean _tmpSelected;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSelected);
        _tmpSelected = _tmp != 0;
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item = new App(_tmpPackageName,_tmpSelected,_tmpName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike the Flowable versions, this single-use query is released as soon as the cursor is
      // closed.
      _statement.release();
    }
  }
}
