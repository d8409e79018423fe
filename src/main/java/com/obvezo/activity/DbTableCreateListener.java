/*
 * Receives xUtils table-creation events for the database and keeps the application; the callback
 * body is empty, so creating a table triggers no extra work.
 */
package com.obvezo.activity;

import org.xutils.DbManager;
import org.xutils.db.table.TableEntity;

class DbTableCreateListener implements DbManager.TableCreateListener {

	final MyApplication application;

	DbTableCreateListener(MyApplication application) {
		this.application = application;
	}

	@Override
	public void onTableCreated(DbManager db, TableEntity<?> table) {
	}

}
