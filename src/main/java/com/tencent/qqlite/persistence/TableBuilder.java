package com.tencent.qqlite.persistence;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Builds the SQL of entity tables and moves field values between entities and rows. */
public class TableBuilder {
    private static final Map<Class<?>, Field[]> COLUMNS = new ConcurrentHashMap<Class<?>, Field[]>();
    private static final Map<Class<?>, String[]> KEYS = new ConcurrentHashMap<Class<?>, String[]>();

    /** The column fields of a class, from its base class down, each class's in declaration order. */
    static Field[] columns(Class<?> c) {
        Field[] fields = COLUMNS.get(c);
        if (fields == null) {
            ArrayList<Class<?>> chain = new ArrayList<Class<?>>();
            for (Class<?> k = c; k != null && k != Entity.class; k = k.getSuperclass()) {
                chain.add(0, k);
            }
            ArrayList<Field> list = new ArrayList<Field>();
            for (Class<?> k : chain) {
                for (Field f : k.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isPublic(m) && !Modifier.isStatic(m) && !Modifier.isTransient(m)
                            && !f.isAnnotationPresent(notColumn.class) && sqlType(f.getType()) != null) {
                        list.add(f);
                    }
                }
            }
            fields = list.toArray(new Field[list.size()]);
            COLUMNS.put(c, fields);
        }
        return fields;
    }

    /** The names of the @unique columns of a class. */
    static String[] keys(Class<?> c) {
        String[] keys = KEYS.get(c);
        if (keys == null) {
            ArrayList<String> list = new ArrayList<String>();
            for (Field f : columns(c)) {
                if (f.isAnnotationPresent(unique.class)) {
                    list.add(f.getName());
                }
            }
            keys = list.toArray(new String[list.size()]);
            KEYS.put(c, keys);
        }
        return keys;
    }

    static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        }
        if (t == byte[].class) {
            return "BLOB";
        }
        if (t == float.class || t == double.class) {
            return "REAL";
        }
        if (t == int.class || t == long.class || t == short.class || t == byte.class || t == boolean.class) {
            return "INTEGER";
        }
        return null;
    }

    public static String createSQLStatement(Class<?> c, String table) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                .append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : columns(c)) {
            sql.append(",\"").append(f.getName()).append("\" ").append(sqlType(f.getType()));
        }
        String[] keys = keys(c);
        if (keys.length > 0) {
            sql.append(",UNIQUE(\"").append(join(keys, "\",\"")).append("\")");
        }
        return sql.append(')').toString();
    }

    public static String dropSQLStatement(String table) {
        return "DROP TABLE IF EXISTS " + table;
    }

    static String addColumnSQLStatement(String table, Field f) {
        return "ALTER TABLE " + table + " ADD COLUMN \"" + f.getName() + "\" " + sqlType(f.getType());
    }

    /** INSERT (OR REPLACE) of all columns, one parameter each, in the order of columns(c). */
    static String insertSQLStatement(Class<?> c, String table, boolean replace) {
        Field[] fields = columns(c);
        StringBuilder names = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < fields.length; i++) {
            names.append(i == 0 ? "\"" : ",\"").append(fields[i].getName()).append('"');
            marks.append(i == 0 ? "?" : ",?");
        }
        return (replace ? "INSERT OR REPLACE INTO " : "INSERT INTO ") + table + " (" + names + ") VALUES (" + marks + ")";
    }

    /** UPDATE of all columns, one parameter each, then the parameters of where. */
    static String updateSQLStatement(Class<?> c, String table, String where) {
        StringBuilder sql = new StringBuilder("UPDATE ").append(table).append(" SET ");
        Field[] fields = columns(c);
        for (int i = 0; i < fields.length; i++) {
            sql.append(i == 0 ? "\"" : ",\"").append(fields[i].getName()).append("\"=?");
        }
        return sql.append(" WHERE ").append(where).toString();
    }

    /** "a=? AND b=?" over the given column names. */
    static String where(String[] names) {
        return names.length == 0 ? null : "\"" + join(names, "\"=? AND \"") + "\"=?";
    }

    /** Binds the column values of e to the first parameters of statement; returns how many. */
    static int bind(Entity e, SQLiteStatement statement) throws IllegalAccessException {
        Field[] fields = columns(e.getTableClass());
        for (int i = 0; i < fields.length; i++) {
            Object v = fields[i].get(e);
            int index = i + 1;
            if (v == null) {
                statement.bindNull(index);
            } else if (v instanceof String) {
                statement.bindString(index, (String) v);
            } else if (v instanceof byte[]) {
                statement.bindBlob(index, (byte[]) v);
            } else if (v instanceof Boolean) {
                statement.bindLong(index, ((Boolean) v) ? 1 : 0);
            } else if (v instanceof Float || v instanceof Double) {
                statement.bindDouble(index, ((Number) v).doubleValue());
            } else {
                statement.bindLong(index, ((Number) v).longValue());
            }
        }
        return fields.length;
    }

    /** Reads the columns that cursor holds into a new entity of class c. */
    static <T extends Entity> T read(Class<T> c, Cursor cursor) throws Exception {
        T e = newEntity(c);
        for (Field f : columns(e.getTableClass())) {
            int i = cursor.getColumnIndex(f.getName());
            if (i < 0 || cursor.isNull(i)) {
                continue;
            }
            Class<?> t = f.getType();
            if (t == String.class) {
                f.set(e, cursor.getString(i));
            } else if (t == byte[].class) {
                f.set(e, cursor.getBlob(i));
            } else if (t == long.class) {
                f.setLong(e, cursor.getLong(i));
            } else if (t == int.class) {
                f.setInt(e, cursor.getInt(i));
            } else if (t == short.class) {
                f.setShort(e, cursor.getShort(i));
            } else if (t == byte.class) {
                f.setByte(e, (byte) cursor.getInt(i));
            } else if (t == boolean.class) {
                f.setBoolean(e, cursor.getInt(i) != 0);
            } else if (t == float.class) {
                f.setFloat(e, cursor.getFloat(i));
            } else if (t == double.class) {
                f.setDouble(e, cursor.getDouble(i));
            }
        }
        int id = cursor.getColumnIndex("_id");
        if (id >= 0) {
            e.setId(cursor.getLong(id));
        }
        e._status = Entity.MANAGED;
        e.postRead();
        return e;
    }

    static <T extends Entity> T newEntity(Class<T> c) {
        try {
            java.lang.reflect.Constructor<T> constructor = c.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("Can not create an entity of " + c.getName(), e);
        }
    }

    private static String join(String[] parts, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            sb.append(i == 0 ? "" : separator).append(parts[i]);
        }
        return sb.toString();
    }
}
