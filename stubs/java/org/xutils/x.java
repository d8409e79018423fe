/* Stand-in for xUtils 3's entry point org.xutils.x, written for this project from its callers. */
package org.xutils;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

public final class x {
    static Application app;
    private static final Map<String, DbManager> dbs = new HashMap<>();
    private static final ViewInjector view = new ViewInjectorImpl();
    private static final HttpManager http = new HttpManagerImpl();
    private static final ImageManager image = new ImageManagerImpl();

    private x() {
    }

    public static class Ext {
        /**
         * Each call replaces app and drops every cached manager, whereas xUtils 3 keeps the first
         * application it is given.
         */
        public static void init(Application app) {
            synchronized (dbs) {
                x.app = app;
                dbs.clear(); // managers belong to the application that opened them
            }
        }
    }

    public static ViewInjector view() {
        return view;
    }

    public static HttpManager http() {
        return http;
    }

    public static ImageManager image() {
        return image;
    }

    /** One manager per db name. */
    public static DbManager getDb(DbManager.DaoConfig config) {
        synchronized (dbs) {
            DbManager db = dbs.get(config.dbName);
            if (db == null) {
                db = new DbManagerImpl(app, config);
                dbs.put(config.dbName, db);
            }
            return db;
        }
    }
}
