/*
 * Hosts a full-screen Panel view as this activity's content, with the window kept on and shown
 * over the lock screen. The back key is consumed and tries to open the panel's mainExitDialog. The
 * start, stop, resume and panel-closed hooks report to FlurryAgent and TenlogixAds.
 */
package com.melvomex.maker.cookie;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;

import com.flurry.android.FlurryAgent;
import com.tls.dynamicads.TenlogixAds;

public class Eating extends Activity {
	Panel panel;
	Handler myHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features and flags are requested before setContentView, as the platform requires
		// features to be set before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		panel=new Panel(this);
		setContentView(panel);
		TenlogixAds.getInterestitial("Eating", this);

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back counts as handled even if the dialog throws, and super.onKeyDown is never called,
		// so the default back handling is not reached; other keys return false.
		boolean keyHandled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				panel.mainExitDialog.show();
			} catch (Exception e) {
			}
			keyHandled = true;
		} else
			keyHandled = false;
		return keyHandled;
	}
	@Override
	public void onStart() {
		// The session opens in onStart and closes in onStop, so each visible period is one
		// session.
		FlurryAgent.onStartSession(this, Settings.FlurryID);
		FlurryAgent.setUseHttps(true);
		FlurryAgent.onPageView();
		super.onStart();
		TenlogixAds.onCreate(this,null, "Eating",null);
	}

	@Override
	public void onStop() {
		FlurryAgent.onEndSession(this);
		super.onStop();
	}
	@Override
	public void onResume() {
		super.onResume();
		TenlogixAds.onResume(this);
	}
	@Override
	public void onPanelClosed(int featureId, Menu menu) {
		super.onPanelClosed(featureId, menu);
		TenlogixAds.onPause(this);
	}
}
