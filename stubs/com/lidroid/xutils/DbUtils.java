// Stand-in for xUtils 2's com.lidroid.xutils.DbUtils over android.database.sqlite: tables from @Table,
// columns from @Column/@Id fields, created if not there; values always bound as parameters.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbUtils {
    // one instance per database file, shared by the threads that use it
    private static final Map<String, DbUtils> instances = new HashMap<String, DbUtils>();

    private final SQLiteDatabase db;
    private final Set<Class<?>> tables = new HashSet<Class<?>>();

    private DbUtils(SQLiteDatabase db) {
        this.db = db;
    }

    public static DbUtils create(Context context) {
        return create(context, "xUtils.db");
    }

    public static synchronized DbUtils create(Context context, String dbName) {
        String path = context.getDatabasePath(dbName).getPath();
        DbUtils dbUtils = instances.get(path);
        if (dbUtils == null || !dbUtils.db.isOpen()) {
            dbUtils = new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
            instances.put(path, dbUtils);
        }
        return dbUtils;
    }

    public synchronized void save(Object entity) throws DbException {
        try {
            db.insertOrThrow(table(entity.getClass()), null, values(entity, null));
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public synchronized void saveAll(List<?> entities) throws DbException {
        db.beginTransaction();
        try {
            for (Object entity : entities) {
                save(entity);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    // a row with the same id is replaced
    public synchronized void saveOrUpdate(Object entity) throws DbException {
        try {
            db.insertWithOnConflict(table(entity.getClass()), null, values(entity, null),
                    SQLiteDatabase.CONFLICT_REPLACE);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    // updates the named columns (all when none are named) of the row with the entity's id
    public synchronized void update(Object entity, String... updateColumnNames) throws DbException {
        Field id = idField(entity.getClass());
        try {
            db.update(table(entity.getClass()), values(entity, updateColumnNames.length == 0 ? null : updateColumnNames),
                    "\"" + column(id) + "\" = ?", new String[]{String.valueOf(id.get(entity))});
        } catch (SQLException e) {
            throw new DbException(e);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    public synchronized <T> T findById(Class<T> entityType, Object idValue) throws DbException {
        List<T> list = query(entityType, "\"" + column(idField(entityType)) + "\" = ?",
                new String[]{String.valueOf(idValue)}, null);
        return list.isEmpty() ? null : list.get(0);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> findAll(Selector selector) throws DbException {
        return query((Class<T>) selector.getEntityType(), selector.getWhere(), selector.getWhereArgs(),
                selector.getOrderBy());
    }

    private <T> List<T> query(Class<T> entityType, String where, String[] whereArgs, String orderBy)
            throws DbException {
        List<T> list = new ArrayList<T>();
        try {
            Cursor cursor = db.query(table(entityType), null, where, whereArgs, null, null, orderBy);
            try {
                Constructor<T> constructor = entityType.getDeclaredConstructor();
                constructor.setAccessible(true);
                while (cursor.moveToNext()) {
                    T entity = constructor.newInstance();
                    for (Field field : fields(entityType)) {
                        int i = cursor.getColumnIndex(column(field));
                        if (i < 0 || cursor.isNull(i)) {
                            continue;
                        }
                        Class<?> type = field.getType();
                        if (type == boolean.class) {
                            field.setBoolean(entity, cursor.getInt(i) != 0);
                        } else if (type == int.class) {
                            field.setInt(entity, cursor.getInt(i));
                        } else if (type == long.class) {
                            field.setLong(entity, cursor.getLong(i));
                        } else {
                            // Any field that is not a primitive boolean, int or long is set from
                            // the column's text, so an Integer, float, double or Date field ends
                            // in an unchecked IllegalArgumentException in this stub, unlike
                            // xUtils, which converts each of these types through its column
                            // converters.
                            field.set(entity, cursor.getString(i));
                        }
                    }
                    list.add(entity);
                }
            } finally {
                cursor.close();
            }
        } catch (SQLException e) {
            throw new DbException(e);
        } catch (ReflectiveOperationException e) {
            throw new DbException(e);
        }
        return list;
    }

    // the entity's column values; only the named columns when columnNames is not null
    private ContentValues values(Object entity, String[] columnNames) throws DbException {
        ContentValues values = new ContentValues();
        for (Field field : fields(entity.getClass())) {
            String column = column(field);
            if (columnNames != null && !Arrays.asList(columnNames).contains(column)) {
                continue;
            }
            Object value;
            try {
                value = field.get(entity);
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
            if (value == null) {
                values.putNull(column);
            } else if (value instanceof Boolean) {
                values.put(column, (Boolean) value ? 1 : 0);
            } else if (value instanceof Integer) {
                values.put(column, (Integer) value);
            } else if (value instanceof Long) {
                values.put(column, (Long) value);
            } else {
                values.put(column, value.toString());
            }
        }
        return values;
    }

    // the table name, creating the table the first time
    private String table(Class<?> entityType) throws DbException {
        // A class without @Table makes this stub throw DbException, unlike xUtils, which names the
        // table after the class, with each dot of its name turned into an underscore.
        Table table = entityType.getAnnotation(Table.class);
        if (table == null) {
            throw new DbException("no @Table on " + entityType.getName());
        }
        if (!tables.contains(entityType)) {
            Field id = idField(entityType);
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + table.name() + "\" (");
            for (Field field : fields(entityType)) {
                Class<?> type = field.getType();
                sql.append('"').append(column(field)).append("\" ")
                        .append(type == boolean.class || type == int.class || type == long.class ? "INTEGER" : "TEXT")
                        .append(field.equals(id) ? " PRIMARY KEY, " : ", ");
            }
            sql.setLength(sql.length() - 2);
            try {
                db.execSQL(sql.append(')').toString());
            } catch (SQLException e) {
                throw new DbException(e);
            }
            tables.add(entityType);
        }
        return table.name();
    }

    private static List<Field> fields(Class<?> entityType) {
        List<Field> fields = new ArrayList<Field>();
        for (Field field : entityType.getDeclaredFields()) {
            // Only fields marked @Column or @Id are stored in this stub, unlike xUtils, which also
            // stores unmarked fields of the types it supports unless they carry @Transient.
            if (field.isAnnotationPresent(Column.class) || field.isAnnotationPresent(Id.class)) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static Field idField(Class<?> entityType) throws DbException {
        for (Field field : fields(entityType)) {
            if (field.isAnnotationPresent(Id.class)) {
                return field;
            }
        }
        throw new DbException("no @Id on " + entityType.getName());
    }

    private static String column(Field field) {
        Id id = field.getAnnotation(Id.class);
        return id != null ? id.column() : field.getAnnotation(Column.class).column();
    }
}
