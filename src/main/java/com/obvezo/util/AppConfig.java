/*
 * Static fields that one screen sets before starting the next, which reads them in onCreate; the
 * values last until overwritten or until the process ends.
 */
package com.obvezo.util;

/**
 * Values handed between screens and kept for the running app.
 */
public class AppConfig {

	// The last tracking reply's status, set by CkdCallback; CkdAdapter highlights the first
	// entry when it is 6.
	public static int expressStatus;
	public static int tokenExpiresIn;

	// The page the next web screen shows, with its title, text, logo and type (1 for a shop from
	// the home grid).
	public static String pageUrl;
	/**
	 * Must be set before CkdActivity starts, which reads it once.
	 */
	public static String pendingExpressNo;
	public static String userToken;
	public static String userPhone;
	public static String pageTitle;
	public static String pageText;
	public static String pageLogo;
	// Set once at start from the device's ANDROID_ID.
	public static String deviceId;

	public static boolean loggedIn;
	public static long loginTime;
	public static int pageType;

}
