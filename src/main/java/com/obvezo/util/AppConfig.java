package com.obvezo.util;

/**
 * Values handed between screens and kept for the running app.
 */
public class AppConfig {

	// The last tracking reply's status, set by CkdCallback; CkdAdapter highlights the first
	// entry when it is 6.
	public static int screenWidth;
	public static int screenHeight;

	public static String imei;
	public static String pendingExpressNo;
	public static String userToken;
	public static String appVersion;
	public static String userName;
	public static String userId;
	public static String userPhone;
	// Set once at start from the device's ANDROID_ID.
	public static String deviceId;

	public static boolean debugMode;
	public static long lastSyncTime;
	public static int loginState;

}
