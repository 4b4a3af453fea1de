/*
 * Keeps plain Java objects as rows of one SQLite file, local.db, opened through the application
 * instance. Every public method goes through db(), which opens the file if needed and creates a
 * class's table the first time that class is seen, so callers never create tables themselves.
 * save, delete and query map fields to columns by name through fields(). All public methods are
 * static synchronized on LocalListStore, so they share one handle and one set of known tables.
 */
package com.iflytek.ichang.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.akg.chang.IchangApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The app's local database. */
public class DbCenter {
    /**
     * Rows of plain classes: one table per class, named after it, made on first use; a column per
     * public text or number field that is neither static nor transient, the first declared one the
     * unique key.
     */
    public static class LocalListStore {
        /**
         * Null until the first call; replaced, with tables cleared, whenever the application
         * instance changes.
         */
        private static SQLiteDatabase db;
        private static IchangApplication owner;
        /**
         * Classes whose CREATE TABLE has already run on the current handle.
         */
        private static final Set<Class<?>> tables = new HashSet<Class<?>>();

        private static SQLiteDatabase db(Class<?> cls) {
            // On the first call owner is null, so the file is opened here; a different application
            // instance later also opens it anew and forgets the known tables.
            if (owner != IchangApplication.getInstance()) {
                owner = IchangApplication.getInstance();
                db = owner.openOrCreateDatabase("local.db", 0, null);
                tables.clear();
            }
            // add returns false for a class seen before, so the CREATE statement runs once per
            // class per handle.
            if (tables.add(cls)) {
                StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + cls.getSimpleName() + " (");
                // Only the first column gets UNIQUE; every column is followed by a separator, and
                // the substring below trims the last one.
                String next = " UNIQUE, ";
                for (Field f : fields(cls)) {
                    sql.append(f.getName()).append(f.getType() == String.class ? " TEXT" : " INTEGER").append(next);
                    next = ", ";
                }
                // For fields id (String) and count (int) the builder ends with "id TEXT UNIQUE,
                // count INTEGER, "; dropping the last two characters and adding ")" gives "(id
                // TEXT UNIQUE, count INTEGER)".
                db.execSQL(sql.substring(0, sql.length() - 2) + ")");
            }
            return db;
        }

        /**
         * Columns of a class are its public, non-static, non-transient fields of type String or a
         * primitive, in getDeclaredFields order; boxed numbers and other objects are left out.
         */
        private static List<Field> fields(Class<?> cls) {
            List<Field> list = new ArrayList<Field>();
            for (Field f : cls.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isPublic(m) && !Modifier.isStatic(m) && !Modifier.isTransient(m)
                        && (f.getType() == String.class || f.getType().isPrimitive())) {
                    list.add(f);
                }
            }
            return list;
        }

        /**
         * Each value is stored as its toString text, and null stays null. Returns false when
         * insert gives -1, which includes a row whose key already exists under the UNIQUE column.
         */
        public static synchronized boolean save(Object o) {
            ContentValues values = new ContentValues();
            try {
                for (Field f : fields(o.getClass())) {
                    Object v = f.get(o);
                    values.put(f.getName(), v == null ? null : v.toString());
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            return db(o.getClass()).insert(o.getClass().getSimpleName(), null, values) != -1;
        }

        /**
         * True only when at least one row changed.
         */
        public static synchronized boolean update(Class<?> cls, ContentValues values, String where, String[] args) {
            return db(cls).update(cls.getSimpleName(), values, where, args) > 0;
        }

        /** Deletes the row with the object's key. */
        public static synchronized void delete(Object o) {
            // The key is the first column from fields(), the same column that carries UNIQUE; its
            // value is bound as text through String.valueOf.
            Field key = fields(o.getClass()).get(0);
            try {
                deleteWhere(o.getClass(), key.getName() + " = ?", new String[] { String.valueOf(key.get(o)) });
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        /**
         * True only when at least one row was removed.
         */
        public static synchronized boolean deleteWhere(Class<?> cls, String where, String[] args) {
            return db(cls).delete(cls.getSimpleName(), where, args) > 0;
        }

        /** The rows that match (all when where is null), as new objects. */
        @SuppressWarnings("rawtypes")
        public static synchronized List query(Class<?> cls, String where, String[] args) {
            List<Object> list = new ArrayList<Object>();
            // Passing null for the columns selects every column.
            Cursor c = db(cls).query(cls.getSimpleName(), null, where, args, null, null, null);
            try {
                while (c.moveToNext()) {
                    // Needs a no-argument constructor that reflection can reach; each row becomes
                    // a fresh object.
                    Object o = cls.newInstance();
                    for (Field f : fields(cls)) {
                        int i = c.getColumnIndex(f.getName());
                        // String fields read text, int fields use getInt, and every other
                        // primitive is read through getLong; a NULL column gives null text or
                        // zero.
                        f.set(o, f.getType() == String.class ? c.getString(i) : f.getType() == int.class ? (Object) c.getInt(i)
                                : (Object) c.getLong(i));
                    }
                    list.add(o);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            } finally {
                // Closed even when reflection fails, before the exception escapes.
                c.close();
            }
            return list;
        }
    }
}
