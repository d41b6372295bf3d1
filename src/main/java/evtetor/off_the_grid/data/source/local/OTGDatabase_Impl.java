/*
 * Implements OTGDatabase: it creates, validates and empties the six tables behind it and hands out
 * its two DAOs. createOpenHelper attaches a RoomOpenHelper delegate for schema version 18 to the
 * configured SQLite helper factory. On a fresh file the delegate creates every table and records
 * the identity hash. On later opens it compares each table's real columns with the expected ones.
 * The invalidation tracker watches the same six tables so observed queries refresh after writes,
 * and each DAO is built lazily once per database object.
 */
package evtetor.off_the_grid.data.source.local;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import evtetor.off_the_grid.data.source.local.dao.AppConfigDao;
import evtetor.off_the_grid.data.source.local.dao.AppConfigDao_Impl;
import evtetor.off_the_grid.data.source.local.dao.AppDao;
import evtetor.off_the_grid.data.source.local.dao.AppDao_Impl;

public final class OTGDatabase_Impl extends OTGDatabase {
  /**
   * volatile, so the unlocked fast path in the getters sees a DAO that was fully built inside the
   * synchronized block.
   */
  private volatile AppConfigDao _appConfigDao;

  private volatile AppDao _appDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is built for version 18, the newest migration end point in OTGDatabase. The two
    // strings passed after the delegate are the identity and legacy hashes that RoomOpenHelper
    // compares with the one stored in room_master_table.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(18) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // createAllTables runs only for a new file or after every table was dropped, so each
        // definition here must match what onValidateSchema expects for that table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `app_config` (`_id` INTEGER NOT NULL, `limited` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `apps` (`package_name` TEXT NOT NULL, `is_selected` INTEGER NOT NULL, `name` TEXT, PRIMARY KEY(`package_name`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sku` (`_id` TEXT, `name` TEXT, `product_id` TEXT NOT NULL, `price_value` REAL, `currency` TEXT, `price_formatted` TEXT, PRIMARY KEY(`product_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `product` (`product_id` TEXT NOT NULL, `price_formatted` TEXT, PRIMARY KEY(`product_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `whitelist` (`_id` TEXT NOT NULL, `contact_name` TEXT NOT NULL, `active` INTEGER NOT NULL, `contact_picture` TEXT, PRIMARY KEY(`_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `schedule` (`_id` TEXT NOT NULL, `name` TEXT, `start_time` TEXT, `end_time` TEXT, `days_of_week` TEXT, `days_end_date` INTEGER NOT NULL, `active` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
        // room_master_table holds a single row with id 42. On later opens its stored hash is
        // checked to tell whether the file's schema matches this code.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c10f53134a9e40d48fef8f3ed3df9456')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `app_config`");
        _db.execSQL("DROP TABLE IF EXISTS `apps`");
        _db.execSQL("DROP TABLE IF EXISTS `sku`");
        _db.execSQL("DROP TABLE IF EXISTS `product`");
        _db.execSQL("DROP TABLE IF EXISTS `whitelist`");
        _db.execSQL("DROP TABLE IF EXISTS `schedule`");
        // These drops happen during destructive fallback. Registered callbacks are told only after
        // all six tables are gone, and createAllTables then rebuilds them.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open handle is stored before the invalidation tracker is set up, so the tracker and
        // the onOpen callbacks work against the live database.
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
        // FTS sync triggers are removed before any migration runs, so they cannot fire while
        // tables are being altered.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each table check builds the expected TableInfo from every column's name, type, not-null
        // flag, primary-key position, default value and origin. It reads the actual structure from
        // the open database and compares the two.
        final HashMap<String, TableInfo.Column> _columnsAppConfig = new HashMap<String, TableInfo.Column>(2);
        _columnsAppConfig.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsAppConfig.put("limited", new TableInfo.Column("limited", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAppConfig = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAppConfig = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAppConfig = new TableInfo("app_config", _columnsAppConfig, _foreignKeysAppConfig, _indicesAppConfig);
        final TableInfo _existingAppConfig = TableInfo.read(_db, "app_config");
        // The first table that differs ends validation with a failed result naming that table and
        // both structures. Tables after it are not checked.
        if (! _infoAppConfig.equals(_existingAppConfig)) {
          return new RoomOpenHelper.ValidationResult(false, "app_config(evtetor.off_the_grid.data.AppConfig).\n"
                  + " Expected:\n" + _infoAppConfig + "\n"
                  + " Found:\n" + _existingAppConfig);
        }
        final HashMap<String, TableInfo.Column> _columnsApps = new HashMap<String, TableInfo.Column>(3);
        // Primary-key position 1 makes package_name the only key column; 0 means a column is not
        // part of the key.
        _columnsApps.put("package_name", new TableInfo.Column("package_name", "TEXT", true, 1, null, 1));
        _columnsApps.put("is_selected", new TableInfo.Column("is_selected", "INTEGER", true, 0, null, 1));
        // name is the only nullable column in apps, so rows may have a null name.
        _columnsApps.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysApps = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesApps = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoApps = new TableInfo("apps", _columnsApps, _foreignKeysApps, _indicesApps);
        final TableInfo _existingApps = TableInfo.read(_db, "apps");
        if (! _infoApps.equals(_existingApps)) {
          return new RoomOpenHelper.ValidationResult(false, "apps(evtetor.off_the_grid.data.App).\n"
                  + " Expected:\n" + _infoApps + "\n"
                  + " Found:\n" + _existingApps);
        }
        final HashMap<String, TableInfo.Column> _columnsSku = new HashMap<String, TableInfo.Column>(6);
        _columnsSku.put("_id", new TableInfo.Column("_id", "TEXT", false, 0, null, 1));
        _columnsSku.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        // In sku the key is product_id, not _id, and _id may be null.
        _columnsSku.put("product_id", new TableInfo.Column("product_id", "TEXT", true, 1, null, 1));
        _columnsSku.put("price_value", new TableInfo.Column("price_value", "REAL", false, 0, null, 1));
        _columnsSku.put("currency", new TableInfo.Column("currency", "TEXT", false, 0, null, 1));
        _columnsSku.put("price_formatted", new TableInfo.Column("price_formatted", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSku = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSku = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSku = new TableInfo("sku", _columnsSku, _foreignKeysSku, _indicesSku);
        final TableInfo _existingSku = TableInfo.read(_db, "sku");
        if (! _infoSku.equals(_existingSku)) {
          return new RoomOpenHelper.ValidationResult(false, "sku(evtetor.off_the_grid.data.Sku).\n"
                  + " Expected:\n" + _infoSku + "\n"
                  + " Found:\n" + _existingSku);
        }
        final HashMap<String, TableInfo.Column> _columnsProduct = new HashMap<String, TableInfo.Column>(2);
        _columnsProduct.put("product_id", new TableInfo.Column("product_id", "TEXT", true, 1, null, 1));
        _columnsProduct.put("price_formatted", new TableInfo.Column("price_formatted", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProduct = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProduct = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProduct = new TableInfo("product", _columnsProduct, _foreignKeysProduct, _indicesProduct);
        final TableInfo _existingProduct = TableInfo.read(_db, "product");
        if (! _infoProduct.equals(_existingProduct)) {
          return new RoomOpenHelper.ValidationResult(false, "product(evtetor.off_the_grid.data.ProductDescription).\n"
                  + " Expected:\n" + _infoProduct + "\n"
                  + " Found:\n" + _existingProduct);
        }
        final HashMap<String, TableInfo.Column> _columnsWhitelist = new HashMap<String, TableInfo.Column>(4);
        _columnsWhitelist.put("_id", new TableInfo.Column("_id", "TEXT", true, 1, null, 1));
        _columnsWhitelist.put("contact_name", new TableInfo.Column("contact_name", "TEXT", true, 0, null, 1));
        _columnsWhitelist.put("active", new TableInfo.Column("active", "INTEGER", true, 0, null, 1));
        _columnsWhitelist.put("contact_picture", new TableInfo.Column("contact_picture", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWhitelist = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWhitelist = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWhitelist = new TableInfo("whitelist", _columnsWhitelist, _foreignKeysWhitelist, _indicesWhitelist);
        final TableInfo _existingWhitelist = TableInfo.read(_db, "whitelist");
        if (! _infoWhitelist.equals(_existingWhitelist)) {
          return new RoomOpenHelper.ValidationResult(false, "whitelist(evtetor.off_the_grid.data.Whitelist).\n"
                  + " Expected:\n" + _infoWhitelist + "\n"
                  + " Found:\n" + _existingWhitelist);
        }
        final HashMap<String, TableInfo.Column> _columnsSchedule = new HashMap<String, TableInfo.Column>(7);
        _columnsSchedule.put("_id", new TableInfo.Column("_id", "TEXT", true, 1, null, 1));
        _columnsSchedule.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsSchedule.put("start_time", new TableInfo.Column("start_time", "TEXT", false, 0, null, 1));
        _columnsSchedule.put("end_time", new TableInfo.Column("end_time", "TEXT", false, 0, null, 1));
        _columnsSchedule.put("days_of_week", new TableInfo.Column("days_of_week", "TEXT", false, 0, null, 1));
        // days_end_date must be a non-null INTEGER, while the time and day columns may be null.
        _columnsSchedule.put("days_end_date", new TableInfo.Column("days_end_date", "INTEGER", true, 0, null, 1));
        _columnsSchedule.put("active", new TableInfo.Column("active", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSchedule = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSchedule = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSchedule = new TableInfo("schedule", _columnsSchedule, _foreignKeysSchedule, _indicesSchedule);
        final TableInfo _existingSchedule = TableInfo.read(_db, "schedule");
        if (! _infoSchedule.equals(_existingSchedule)) {
          return new RoomOpenHelper.ValidationResult(false, "schedule(evtetor.off_the_grid.data.Schedule).\n"
                  + " Expected:\n" + _infoSchedule + "\n"
                  + " Found:\n" + _existingSchedule);
        }
        // Reaching this point means all six tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "c10f53134a9e40d48fef8f3ed3df9456", "9cfb035310f23e260e0fa1ef0caf1902");
    // The helper is built under the configured database name with the RoomOpenHelper as its
    // callback, so create, upgrade and open events all pass through the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openHelper)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only writes to the six tables named here notify observers, and a table left out would never
    // refresh queries that read it. There are no shadow tables or views to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "app_config","apps","sku","product","whitelist","schedule");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, since the deletes and VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All six deletes share one transaction, so either every table is emptied or, if one fails,
      // none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `app_config`");
      _db.execSQL("DELETE FROM `apps`");
      _db.execSQL("DELETE FROM `sku`");
      _db.execSQL("DELETE FROM `product`");
      _db.execSQL("DELETE FROM `whitelist`");
      _db.execSQL("DELETE FROM `schedule`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The WAL checkpoint runs even when the transaction failed, then VACUUM shrinks the file.
      // VACUUM is skipped while an outer transaction is still open, because SQLite refuses to run
      // it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public AppConfigDao appConfigDao() {
    // The lock is taken only while the DAO is still null, and the recheck inside it stops two
    // threads from each building an AppConfigDao_Impl.
    if (_appConfigDao != null) {
      return _appConfigDao;
    } else {
      synchronized(this) {
        if(_appConfigDao == null) {
          _appConfigDao = new AppConfigDao_Impl(this);
        }
        return _appConfigDao;
      }
    }
  }

  @Override
  public AppDao appDao() {
    // Same lazy pattern as appConfigDao: one AppDao_Impl per database object, built on first use.
    if (_appDao != null) {
      return _appDao;
    } else {
      synchronized(this) {
        if(_appDao == null) {
          _appDao = new AppDao_Impl(this);
        }
        return _appDao;
      }
    }
  }
}
