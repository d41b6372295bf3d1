package evtetor.off_the_grid.data.source.local;

import android.provider.BaseColumns;

/**
 * The contract used for the db to save the whitelist.
 */
public final class WhitelistPersistenceContract {

    // To prevent someone from accidentally instantiating the contract class,
    // make the constructor private.
    private WhitelistPersistenceContract() {}

    /* Inner class that defines the table contents */
    public static abstract class WhitelistEntry implements BaseColumns {
        /**
         * These strings are the persisted table and column names. Renaming any of them breaks
         * reads of databases that already exist.
         */
        public static final String TABLE_NAME = "whitelist";
        public static final String COLUMN_NAME_CONTACT_NAME = "contact_name";
        public static final String COLUMN_NAME_CONTACT_PICTURE = "contact_picture";
        public static final String COLUMN_NAME_ACTIVE = "active";
    }
}
