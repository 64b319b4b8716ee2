// Stand-in for the lidroid xUtils 2 DbUtils (not served by any registry): one table per entity class in
// the app's SQLite database "xUtils.db", its columns the entity's String/number/boolean fields, its
// key the field "id" or "_id" (an int or long key is assigned by the database).
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DbUtils {
    private static DbUtils instance;

    private final Context context;
    private final SQLiteDatabase database;

    private DbUtils(Context context) {
        this.context = context;
        database = context.openOrCreateDatabase("xUtils.db", 0, null);
    }

    /** One instance per application. */
    public static synchronized DbUtils create(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new DbUtils(app);
        }
        return instance;
    }

    public void createTableIfNotExist(Class<?> entityType) throws DbException {
        try {
            createTable(entityType);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /**
     * Writes the key the database assigns to an int or long key back into the entity, which xUtils
     * does only for saveBindingId and not for save.
     */
    public void save(Object entity) throws DbException {
        try {
            insert(entity);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /** An entity without a key value is inserted (and gets its key), else its row is updated or replaced. */
    public void saveOrUpdate(Object entity) throws DbException {
        try {
            Class<?> type = entity.getClass();
            createTable(type);
            List<Field> fields = columns(type);
            Field id = id(fields);
            Object idValue = idValue(id, entity);
            if (idValue == null) {
                insert(entity);
            } else if (autoIncrement(id)) {
                database.update(table(type), values(entity, fields), "\"" + id.getName() + "\" = ?",
                        new String[]{String.valueOf(idValue)});
            } else {
                database.replaceOrThrow(table(type), null, values(entity, fields));
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    /**
     * The table is created when missing, so a class that was never saved gives an empty list in
     * this stub, while xUtils returns null when the table does not exist.
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        Class<T> type = (Class<T>) selector.getEntityType();
        try {
            createTable(type);
            List<Field> fields = columns(type);
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            List<T> result = new ArrayList<T>();
            try (Cursor cursor = database.query(table(type), null, selector.getWhere(), selector.getWhereArgs(),
                    null, null, selector.getOrderBy(), selector.getLimit())) {
                while (cursor.moveToNext()) {
                    T entity = constructor.newInstance();
                    for (Field field : fields) {
                        int i = cursor.getColumnIndex(field.getName());
                        if (i >= 0 && !cursor.isNull(i)) {
                            field.set(entity, read(cursor, i, field.getType()));
                        }
                    }
                    result.add(entity);
                }
            }
            return result;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public <T> T findFirst(Selector selector) throws DbException {
        List<T> list = findAll(selector.limit(1));
        return list.isEmpty() ? null : list.get(0);
    }

    public void delete(Object entity) throws DbException {
        try {
            Class<?> type = entity.getClass();
            createTable(type);
            Field id = id(columns(type));
            Object idValue = idValue(id, entity);
            if (idValue == null) {
                throw new DbException("this entity[" + type + "]'s id value is null");
            }
            database.delete(table(type), "\"" + id.getName() + "\" = ?", new String[]{String.valueOf(idValue)});
        } catch (DbException e) {
            throw e;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        try {
            createTable(entityType);
            database.delete(table(entityType), null, null);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    private void createTable(Class<?> type) throws DbException {
        List<Field> fields = columns(type);
        Field id = id(fields);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(type)).append(" (");
        for (Field field : fields) {
            sql.append('"').append(field.getName()).append("\" ").append(sqlType(field.getType()));
            if (field == id) {
                sql.append(autoIncrement(id) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
            sql.append(',');
        }
        sql.setCharAt(sql.length() - 1, ')');
        database.execSQL(sql.toString());
    }

    /** Inserts without an unset key, then hands the assigned key to the entity. */
    private void insert(Object entity) throws Exception {
        Class<?> type = entity.getClass();
        createTable(type);
        List<Field> fields = columns(type);
        Field id = id(fields);
        ContentValues values = values(entity, fields);
        if (idValue(id, entity) == null) {
            values.remove(id.getName());
        }
        long rowId = database.insertOrThrow(table(type), null, values);
        if (autoIncrement(id)) {
            id.set(entity, id.getType() == int.class || id.getType() == Integer.class ? (Object) (int) rowId : rowId);
        }
    }

    /** Every value goes as a parameter; the column's type turns the text into its number. */
    private static ContentValues values(Object entity, List<Field> fields) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field field : fields) {
            Object value = field.get(entity);
            if (value instanceof Boolean) {
                value = (Boolean) value ? 1 : 0;
            }
            values.put(field.getName(), value == null ? null : String.valueOf(value));
        }
        return values;
    }

    private static Object read(Cursor cursor, int i, Class<?> type) {
        if (type == String.class) {
            return cursor.getString(i);
        } else if (type == int.class || type == Integer.class) {
            return cursor.getInt(i);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(i);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(i) == 1;
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(i);
        }
        return cursor.getDouble(i);
    }

    private static String table(Class<?> type) {
        return "\"" + type.getName().replace('.', '_') + "\"";
    }

    /**
     * Fields of other types, such as dates, byte arrays or chars, are skipped without error in
     * this stub, while xUtils stores them through its column converters.
     */
    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && sqlType(field.getType()) != null) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        } else if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        } else if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        return null;
    }

    private static Field id(List<Field> fields) throws DbException {
        for (Field field : fields) {
            if (field.getName().equals("id") || field.getName().equals("_id")) {
                return field;
            }
        }
        throw new DbException("no id column");
    }

    private static boolean autoIncrement(Field id) {
        Class<?> type = id.getType();
        return type == int.class || type == Integer.class || type == long.class || type == Long.class;
    }

    /** The key value, or null while it is unset (0 for a number key). */
    private static Object idValue(Field id, Object entity) throws IllegalAccessException {
        Object value = id.get(entity);
        return value instanceof Number && ((Number) value).longValue() == 0 ? null : value;
    }
}
