/*
 * Receives xUtils database upgrade events; the body is empty, so no migration steps run here
 * between oldVersion and newVersion.
 */
package com.obvezo.activity;

import org.xutils.DbManager;

class DbUpgradeHandler implements DbManager.DbUpgradeListener {

	final MyApplication application;

	DbUpgradeHandler(MyApplication application) {
		this.application = application;
	}

	@Override
	public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
	}

}
