/*
 * Room implementation of AppConfigDao over the app_config table, which has the columns _id and
 * limited. saveLimit writes one AppConfig inside a transaction with insert-or-replace, so saving
 * again with the same _id overwrites the stored limit. getLimit returns a Flowable that runs its
 * query when subscribed and again whenever Room reports that app_config has changed, each time
 * mapping the rows into AppConfig objects.
 */
package evtetor.off_the_grid.data.source.local.dao;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import evtetor.off_the_grid.data.AppConfig;

@SuppressWarnings("unchecked")
public final class AppConfigDao_Impl implements AppConfigDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AppConfig> __insertionAdapterOfAppConfig;

  public AppConfigDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The insertion adapter holds the compiled insert and binds an AppConfig's fields into it for
    // each insert call.
    this.__insertionAdapterOfAppConfig = new EntityInsertionAdapter<AppConfig>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a save with an existing _id overwrite that row instead of failing.
        return "INSERT OR REPLACE INTO `app_config` (`_id`,`limited`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppConfig value) {
        // Placeholder 1 is _id and placeholder 2 is limited, matching the column order in the
        // statement.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getLimit());
      }
    };
  }

  @Override
  public void saveLimit(AppConfig appConfig) {
    __db.assertNotSuspendingTransaction();
    // The insert is committed only if setTransactionSuccessful is reached; if insert throws,
    // endTransaction rolls it back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAppConfig.insert(appConfig);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<List<AppConfig>> getLimit() {
    // LIMIT 1 means each emitted list holds at most one AppConfig, and is empty when the table has
    // no rows.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM app_config limit 1", 0);
    // Listing app_config as the observed table is what makes the Flowable re-run the Callable
    // after a write to that table.
    return RxRoom.createFlowable(__db, false, new String[]{"app_config"}, new Callable<List<AppConfig>>() {
      @Override
      public List<AppConfig> call() throws Exception {
        // Each emission opens a new cursor, and the finally block closes it even if mapping fails.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name once per query; a missing column throws here.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "limited");
          final List<AppConfig> _result = new ArrayList<AppConfig>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final AppConfig _item;
            _item = new AppConfig();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpLimit;
            _tmpLimit = _cursor.getInt(_cursorIndexOfLimit);
            _item.setLimit(_tmpLimit);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query object is kept for repeated runs and only returned to Room's pool when the
        // Callable is garbage collected.
        _statement.release();
      }
    });
  }
}
