/* SQLite DbManager behind org.xutils.x.getDb(), part of the xUtils 3 replacement written for this project. */
package org.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import org.xutils.db.Selector;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.db.table.TableEntity;
import org.xutils.ex.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class DbManagerImpl implements DbManager {
    /**
     * Only comparison operators are accepted; xUtils 3's WhereBuilder also takes LIKE, IN and
     * BETWEEN, which throw IllegalArgumentException here.
     */
    private static final List<String> OPS = Arrays.asList("=", "!=", "<>", "<", ">", "<=", ">=");

    private final DaoConfig config;
    private final SQLiteDatabase db;
    private final Map<Class<?>, EntityTable<?>> tables = new HashMap<>();

    DbManagerImpl(Context context, DaoConfig config) {
        this.config = config;
        db = context.openOrCreateDatabase(config.dbName, Context.MODE_PRIVATE, null);
        int old = db.getVersion();
        if (old != config.dbVersion) {
            if (old != 0 && config.dbUpgradeListener != null) {
                config.dbUpgradeListener.onUpgrade(this, old, config.dbVersion);
            }
            db.setVersion(config.dbVersion);
        }
    }

    @Override
    public void save(Object entity) throws DbException {
        EntityTable<?> table = table(entity.getClass());
        ContentValues values = new ContentValues();
        try {
            for (Map.Entry<String, Field> column : table.columns.entrySet()) {
                if (column.getValue() == table.id) {
                    continue;
                }
                Object value = column.getValue().get(entity);
                String name = column.getKey();
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof String) {
                    values.put(name, (String) value);
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value ? 1L : 0L);
                } else {
                    values.put(name, ((Number) value).longValue());
                }
            }
            long rowId = db.insertOrThrow(table.name, null, values);
            if (table.id != null) {
                Class<?> type = table.id.getType();
                table.id.set(entity, type == int.class || type == Integer.class ? (Object) (int) rowId : (Object) rowId);
            }
        } catch (SQLException | IllegalAccessException e) {
            throw new DbException(e.getMessage(), e);
        }
    }

    @Override
    public <T> Selector<T> selector(Class<T> entityType) throws DbException {
        return new EntitySelector<>(table(entityType));
    }

    @SuppressWarnings("unchecked")
    private synchronized <T> EntityTable<T> table(Class<T> type) throws DbException {
        EntityTable<T> table = (EntityTable<T>) tables.get(type);
        if (table == null) {
            table = new EntityTable<>(type);
            try {
                boolean existed = DatabaseUtils.longForQuery(db,
                        "SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                        new String[]{table.name}) > 0;
                db.execSQL(table.createSql());
                tables.put(type, table);
                if (!existed && config.tableCreateListener != null) {
                    config.tableCreateListener.onTableCreated(this, table);
                }
            } catch (SQLException e) {
                throw new DbException(e.getMessage(), e);
            }
        }
        return table;
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }

    /** Table name and columns of an entity class, from @Table / @Column on its declared fields. */
    private static final class EntityTable<T> implements TableEntity<T> {
        final Class<T> type;
        final String name;
        final Map<String, Field> columns = new LinkedHashMap<>();
        Field id;

        EntityTable(Class<T> type) throws DbException {
            Table table = type.getAnnotation(Table.class);
            if (table == null) {
                throw new DbException("no @Table on " + type.getName(), null);
            }
            this.type = type;
            this.name = table.name();
            for (Field field : type.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column == null) {
                    continue;
                }
                sqlType(field);
                field.setAccessible(true);
                columns.put(column.name(), field);
                if (column.isId()) {
                    id = field;
                }
            }
        }

        /**
         * Only String, int, long and boolean fields and their boxed types are mapped and anything
         * else throws DbException, while xUtils 3 also converts types such as double, float and
         * Date.
         */
        static String sqlType(Field field) throws DbException {
            Class<?> t = field.getType();
            if (t == String.class) {
                return "TEXT";
            }
            if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                    || t == boolean.class || t == Boolean.class) {
                return "INTEGER";
            }
            throw new DbException("unsupported column type " + t.getName() + " of " + field.getName(), null);
        }

        String createSql() throws DbException {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(name)).append(" (");
            String sep = "";
            for (Map.Entry<String, Field> column : columns.entrySet()) {
                sql.append(sep).append(quote(column.getKey())).append(' ')
                        .append(column.getValue() == id ? "INTEGER PRIMARY KEY AUTOINCREMENT" : sqlType(column.getValue()));
                sep = ", ";
            }
            return sql.append(')').toString();
        }

        T read(Cursor cursor) throws ReflectiveOperationException {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T entity = constructor.newInstance();
            for (Map.Entry<String, Field> column : columns.entrySet()) {
                int index = cursor.getColumnIndex(column.getKey());
                if (index < 0 || cursor.isNull(index)) {
                    continue;
                }
                Field field = column.getValue();
                Class<?> t = field.getType();
                if (t == String.class) {
                    field.set(entity, cursor.getString(index));
                } else if (t == int.class || t == Integer.class) {
                    field.set(entity, cursor.getInt(index));
                } else if (t == long.class || t == Long.class) {
                    field.set(entity, cursor.getLong(index));
                } else {
                    field.set(entity, cursor.getInt(index) != 0);
                }
            }
            return entity;
        }
    }

    /** SELECT * FROM table [WHERE col op ?] [ORDER BY col [DESC]] [LIMIT n]. */
    private final class EntitySelector<T> implements Selector<T> {
        final EntityTable<T> table;
        String where = "";
        String[] args = new String[0];
        String order = "";
        String limit = "";

        EntitySelector(EntityTable<T> table) {
            this.table = table;
        }

        private String column(String name) {
            if (!table.columns.containsKey(name)) {
                throw new IllegalArgumentException("no column " + name + " in " + table.name);
            }
            return quote(name);
        }

        @Override
        public Selector<T> where(String column, String op, Object value) {
            if (!OPS.contains(op)) {
                throw new IllegalArgumentException("operator not allowed: " + op);
            }
            where = " WHERE " + column(column) + " " + op + " ?";
            args = new String[]{String.valueOf(value)};
            return this;
        }

        @Override
        public Selector<T> orderBy(String column, boolean desc) {
            order = " ORDER BY " + column(column) + (desc ? " DESC" : "");
            return this;
        }

        @Override
        public Selector<T> limit(int limit) {
            this.limit = " LIMIT " + limit;
            return this;
        }

        @Override
        public List<T> findAll() throws DbException {
            List<T> result = new ArrayList<>();
            try (Cursor cursor = db.rawQuery("SELECT * FROM " + quote(table.name) + where + order + limit, args)) {
                while (cursor.moveToNext()) {
                    result.add(table.read(cursor));
                }
            } catch (SQLException | ReflectiveOperationException e) {
                throw new DbException(e.getMessage(), e);
            }
            return result;
        }
    }
}
