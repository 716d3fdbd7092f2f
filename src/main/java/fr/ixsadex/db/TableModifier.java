package fr.ixsadex.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Drops or renames columns of a table by copying it into a new table of the wanted shape, as
 * older SQLite versions have no ALTER TABLE for either.
 */
public class TableModifier {

    private final SQLiteDatabase db;
    private final String table;

    public TableModifier(SQLiteDatabase db, String table) {
        this.db = db;
        this.table = table;
    }

    public void dropColumns(String... columns) {
        rebuild(Arrays.asList(columns), Collections.<String, String>emptyMap());
    }

    public void renameColumns(Map<String, String> oldToNewNames) {
        rebuild(Collections.<String>emptyList(), oldToNewNames);
    }

    /**
     * Each kept column carries over only its type, NOT NULL, DEFAULT and primary key membership.
     * Example: for table t with id INTEGER pk 1, name TEXT and old TEXT, dropColumns("old")
     * creates `t_copy` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT) and copies `id`,
     * `name`.
     */
    private void rebuild(List<String> dropped, Map<String, String> renamed) {
        List<String> kept = new ArrayList<>();
        List<String> newNames = new ArrayList<>();
        List<String> definitions = new ArrayList<>();
        // Keyed by the pk ordinal from table_info, so the TreeMap lists composite key columns in
        // key order, not column order.
        Map<Integer, String> primaryKey = new TreeMap<>();
        int keyIndex = -1;
        String keyType = null;
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(`" + table + "`)", null)) {
            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                // Names compare exactly, so a column whose case differs from the argument is kept.
                if (dropped.contains(name)) {
                    continue;
                }
                String newName = renamed.containsKey(name) ? renamed.get(name) : name;
                String type = cursor.getString(cursor.getColumnIndexOrThrow("type"));
                StringBuilder definition = new StringBuilder("`").append(newName).append("` ").append(type);
                if (cursor.getInt(cursor.getColumnIndexOrThrow("pk")) > 0) {
                    primaryKey.put(cursor.getInt(cursor.getColumnIndexOrThrow("pk")), "`" + newName + "`");
                    // Taken before this column's definition is added, so the index points at it.
                    keyIndex = definitions.size();
                    keyType = type;
                }
                if (cursor.getInt(cursor.getColumnIndexOrThrow("notnull")) > 0) {
                    definition.append(" NOT NULL");
                }
                // dflt_value is the default's SQL text as declared, so it is pasted back verbatim.
                String defaultValue = cursor.getString(cursor.getColumnIndexOrThrow("dflt_value"));
                if (defaultValue != null) {
                    definition.append(" DEFAULT ").append(defaultValue);
                }
                // kept feeds the SELECT with old names and newNames feeds the INSERT at the same
                // positions, so both lists must grow together.
                kept.add("`" + name + "`");
                newNames.add("`" + newName + "`");
                definitions.add(definition.toString());
            }
        }
        // A lone INTEGER key becomes an inline PRIMARY KEY AUTOINCREMENT; any other key, composite
        // or not, becomes a table-level PRIMARY KEY clause.
        if (primaryKey.size() == 1 && "INTEGER".equalsIgnoreCase(keyType)) {
            definitions.set(keyIndex, definitions.get(keyIndex) + " PRIMARY KEY AUTOINCREMENT");
        } else if (!primaryKey.isEmpty()) {
            definitions.add("PRIMARY KEY (" + join(new ArrayList<>(primaryKey.values())) + ")");
        }
        // CREATE TABLE fails if a table of this name already exists, and the transaction then
        // rolls back.
        String copy = table + "_copy";
        db.beginTransaction();
        try {
            db.execSQL("CREATE TABLE `" + copy + "` (" + join(definitions) + ")");
            db.execSQL("INSERT INTO `" + copy + "` (" + join(newNames) + ") SELECT " + join(kept) + " FROM `" + table + "`");
            db.execSQL("DROP TABLE `" + table + "`");
            db.execSQL("ALTER TABLE `" + copy + "` RENAME TO `" + table + "`");
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static String join(List<String> parts) {
        StringBuilder joined = new StringBuilder();
        for (String part : parts) {
            if (joined.length() > 0) {
                joined.append(", ");
            }
            joined.append(part);
        }
        return joined.toString();
    }
}
