package com.tls.dynamicads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Stand-in for the Tenlogix ad library: only the members the game calls. It shows and fetches no
 * ad; each call is logged. The exit ad stands for an ad whose close leaves the game, so it
 * finishes the activity. The rate dialog is a plain prompt, and no rating is ever recorded.
 */
public final class TenlogixAds {
	public static final int ScreenOrientation_Portrait = 1;
	private static final String TAG = "TenlogixAds";

	private TenlogixAds() {
	}

	public static void enableAds(boolean a, boolean b, boolean c, boolean d, boolean e,
			boolean f, boolean g, boolean h) {
		Log.i(TAG, "enableAds");
	}

	public static void initTenlogixAds(Context context, String developer, boolean test,
			int orientation) {
		Log.i(TAG, "init for " + developer);
	}

	public static void getInterestitial(String place, Activity activity) {
		Log.i(TAG, "interstitial " + place);
	}

	public static void onCreate(Activity activity, FrameLayout adsLayout, String place,
			ImageView closeButton) {
		Log.i(TAG, "banner " + place);
	}

	public static void onResume(Activity activity) {
		Log.i(TAG, "resume");
	}

	public static void onPause(Activity activity) {
		Log.i(TAG, "pause");
	}

	public static boolean isAppRatedByUser() {
		return false;
	}

	public static void ShowRateDialog(Activity activity) {
		new AlertDialog.Builder(activity).setMessage("Enjoying the game? Please rate it.")
				.setNegativeButton("Later", null).show();
	}

	public static void getExitAd(String place, Activity activity) {
		Log.i(TAG, "exit ad " + place);
		activity.finish();
	}
}
