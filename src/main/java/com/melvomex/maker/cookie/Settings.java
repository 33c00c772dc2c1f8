/*
 * Holds app-wide mutable state as static fields: the current plate and cookie selection, sound and
 * music switches, camera size, and ad and analytics identifiers, plus one helper that checks for
 * an installed package. SelectionScene writes selectedCookieNo and comingFromGamePlay here, and
 * the values last only as long as the process.
 */
package com.melvomex.maker.cookie;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class Settings {
	public static int selectedPlateNo=1;
	/**
	 * Stays slot 5 until an owned slot tap overwrites it.
	 */
	public static int selectedCookieNo = 5;
	public static int UnlockValue = 200;
	public static float cameraWidth, cameraHeight;

	public static boolean SoundsEnable, MusicEnable,comingFromGamePlay;
	public static String admobId = "YOUR_ADMOB_ID";
	public static String chartBoostId = "YOUR_CHARTBOOST_APP_ID",
			chartBoostAppSignature = "YOUR_CHARTBOOST_APP_SIGNATURE";
	public static String inMobiId = "YOUR_INMOBI_ID";
	public static String pocketChangeId = "YOUR_POCKETCHANGE_ID";
	public static String playHeavenToken = "YOUR_PLAYHAVEN_TOKEN",
			playHeavenSecret = "YOUR_PLAYHAVEN_SECRET",
			playHeavenPlacementTag = "cookie_making";
	public static String FaceBookID="YOUR_FACEBOOK_APP_ID";
	public static String FlurryID="YOUR_FLURRY_ID";
	static String	MainBg, 	EatingBg;
	public static String metapsExchangerCode = "YOUR_METAPS_EXCHANGER_CODE";
	public static String startAppDeveloperId="YOUR_STARTAPP_DEVELOPER_ID";
	public static String startAppId="YOUR_STARTAPP_APP_ID";

	/**
	 * Scans every installed application for an exact package-name match, stopping at the first
	 * one; returns false when none matches or the list is empty.
	 */
	public static boolean isPackageExists(String targetPackage,Context cxt) {
	    boolean found = false;
	    PackageManager pm = cxt.getPackageManager();
	    List<ApplicationInfo> packages = pm.getInstalledApplications(0);
	    for (ApplicationInfo packageInfo : packages) {
	        if (packageInfo.packageName.equals(targetPackage)) {
	            found = true;
	            break;
	        }
	    }
	    return found;
	}


	

}
