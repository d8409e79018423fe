/* Stand-in for xUtils 3's DbManager interface and DaoConfig, written for this project from its callers. */
package org.xutils;

import org.xutils.db.Selector;
import org.xutils.db.table.TableEntity;
import org.xutils.ex.DbException;

/**
 * Declares only save and selector; xUtils 3's DbManager also has update, delete, findAll and many
 * other methods.
 */
public interface DbManager {
    /** Inserts entity (its id column is generated and set back into it). */
    void save(Object entity) throws DbException;

    <T> Selector<T> selector(Class<T> entityType) throws DbException;

    class DaoConfig {
        String dbName = "xUtils.db";
        int dbVersion = 1;
        TableCreateListener tableCreateListener;
        DbUpgradeListener dbUpgradeListener;

        public DaoConfig setDbName(String dbName) {
            this.dbName = dbName;
            return this;
        }

        public DaoConfig setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
            return this;
        }

        public DaoConfig setTableCreateListener(TableCreateListener listener) {
            this.tableCreateListener = listener;
            return this;
        }

        public DaoConfig setDbUpgradeListener(DbUpgradeListener listener) {
            this.dbUpgradeListener = listener;
            return this;
        }
    }

    interface TableCreateListener {
        void onTableCreated(DbManager db, TableEntity<?> table);
    }

    interface DbUpgradeListener {
        void onUpgrade(DbManager db, int oldVersion, int newVersion);
    }
}
