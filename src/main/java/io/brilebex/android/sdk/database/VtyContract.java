/*
 * Builds the names of VtyContentProvider: an authority made from the app's package name, and a
 * directory MIME type for each of its tables.
 */
package io.brilebex.android.sdk.database;

import android.content.ContentResolver;
import android.content.Context;

/**
 * Names of VtyContentProvider: its authority, which follows the app's package, and the MIME type
 * of each table.
 */
public final class VtyContract {

    public static String getAuthority(Context context) {
        // For a package a.b the authority is a.b.vty, so each app using the SDK has its own
        // provider.
        return context.getPackageName() + ".vty";
    }

    public static final class Locations {
        /**
         * CURSOR_DIR_BASE_TYPE is vnd.android.cursor.dir, so the type reads
         * vnd.android.cursor.dir/vnd.vty.locations. The other tables follow the same pattern.
         */
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.vty.locations";
    }

    public static final class Metas {
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.vty.metas";
    }

    public static final class Settings {
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.vty.settings";
    }

    public static final class Activities {
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.vty.activities";
    }
}
