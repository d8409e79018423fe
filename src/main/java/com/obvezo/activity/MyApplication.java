/*
 * Runs once per process, before any activity. It starts xUtils, records the device id and builds
 * the single DaoConfig that screens pass to x.getDb. As a result every screen opens obvezo.db at
 * version 1 with the same create and upgrade listeners.
 */
package com.obvezo.activity;

import android.app.Application;
import android.provider.Settings;

import com.obvezo.util.AppConfig;

import org.xutils.DbManager;
import org.xutils.x;

public class MyApplication extends Application {

	private DbManager.DaoConfig daoConfig;

	@Override
	public void onCreate() {
		super.onCreate();
		x.Ext.init(this);
		AppConfig.deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		daoConfig = new DbManager.DaoConfig()
				.setDbName("obvezo.db")
				.setDbVersion(1)
				.setTableCreateListener(new DbTableCreateListener(this))
				.setDbUpgradeListener(new DbUpgradeHandler(this));
	}

	public DbManager.DaoConfig getDaoConfig() {
		return daoConfig;
	}

}
