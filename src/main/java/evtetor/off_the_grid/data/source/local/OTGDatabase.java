/*
 * Sets up the app's Room database over the file OTG.db as a process-wide singleton, along with the
 * migrations that bring older on-disk schemas up to version 18. getInstance builds it once from
 * the application context, so no shorter-lived context is held. Versions 11, 12 and 13 jump
 * straight to 14 with no SQL, and the steps from 14 and from 15 both create and seed app_config.
 * The next two steps add price_formatted to sku and then copy sku data into a new product table.
 * An upgrade path not covered by the registered migrations falls back to dropping and recreating
 * the tables.
 */
package evtetor.off_the_grid.data.source.local;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import evtetor.off_the_grid.data.source.local.dao.AppConfigDao;
import evtetor.off_the_grid.data.source.local.dao.AppDao;

public abstract class OTGDatabase extends RoomDatabase {

    private static OTGDatabase INSTANCE;

    public static final String DATABASE_NAME = "OTG.db";

    public static final int DATABASE_VERSION = 18;

    public abstract AppDao appDao();

    public abstract AppConfigDao appConfigDao();

    public static OTGDatabase getInstance(final Context context) {
        // The outer null check skips the lock once the database exists. The inner check stops two
        // threads that both passed the first check from building two databases.
        if (INSTANCE == null) {
            synchronized (OTGDatabase.class) {
                if (INSTANCE == null) {
                    // The application context is used so the singleton never holds an activity.
                    // fallbackToDestructiveMigration applies only when no chain of these
                    // migrations reaches the target version.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), OTGDatabase.class, OTGDatabase.DATABASE_NAME)
                            .addMigrations(MIGRATION_11_14, MIGRATION_12_14, MIGRATION_13_14, MIGRATION_14_15,
                                    MIGRATION_15_16, MIGRATION_16_17, MIGRATION_17_18)
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * The jumps from 11, 12 and 13 to 14 run no SQL, but because Room finds a registered path, the
     * existing tables and rows are kept rather than dropped.
     */
    private static final Migration MIGRATION_11_14 = new Migration(11,14) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
        }
    };

    private static final Migration MIGRATION_12_14 = new Migration(12,14) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
        }
    };

    private static final Migration MIGRATION_13_14 = new Migration(13,14) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
        }
    };

    private static final Migration MIGRATION_14_15 = new Migration(14,15) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS app_config (_id INTEGER NOT NULL, limited INTEGER NOT NULL default 1, PRIMARY KEY(_id))");
            // Seeds row 1 with limited set to 1. INSERT OR REPLACE, like CREATE TABLE IF NOT
            // EXISTS above, makes running the step twice harmless.
            database.execSQL("INSERT OR REPLACE INTO app_config (_id, limited) VALUES (1, 1)");
        }
    };

    private static final Migration MIGRATION_15_16 = new Migration(15,16) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // These are the same statements as the step from 14 to 15, so a database that reaches
            // 16 by either step ends with the same app_config table and seeded row.
            database.execSQL("CREATE TABLE IF NOT EXISTS app_config (_id INTEGER NOT NULL, limited INTEGER NOT NULL default 1, PRIMARY KEY(_id))");
            database.execSQL("INSERT OR REPLACE INTO app_config (_id, limited) VALUES (1, 1)");
        }
    };

    private static final Migration MIGRATION_16_17 = new Migration(16,17) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Existing sku rows get null in the new column.
            database.execSQL("ALTER TABLE sku ADD COLUMN price_formatted  TEXT");
        }
    };

    private static final Migration MIGRATION_17_18 = new Migration(17,18) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS product (product_id TEXT NOT NULL PRIMARY KEY, price_formatted TEXT)");
            // Copies product_id and price_formatted from every sku row into product. Because
            // product_id is product's primary key, a plain INSERT aborts if any copied id is
            // already there.
            database.execSQL("INSERT INTO product(product_id, price_formatted) SELECT product_id, price_formatted FROM sku");
        }
    };
}
