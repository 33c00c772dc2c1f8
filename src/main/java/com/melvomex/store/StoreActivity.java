package com.melvomex.store;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.widget.Toast;

import com.melvomex.maker.cookie.Prefs;
import com.melvomex.maker.cookie.Settings;
import com.melvomex.store.util.IabHelper;
import com.melvomex.store.util.IabResult;
import com.melvomex.store.util.Purchase;

import org.andengine.engine.camera.SmoothCamera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.ui.activity.BaseGameActivity;

/**
 * The store: it opens on StoreScene, switches to the offers scene (inAppScene) and back, and
 * runs the in-app purchases through the billing helper.
 */
public class StoreActivity extends BaseGameActivity {
	/**
	 * Coins granted by cookie_offer2 to cookie_offer7 (offers 1-6).
	 */
	static final int[] OFFER_COINS = { 1000, 2500, 5000, 10000, 25000, 50000 };

	public IabHelper mHelper;
	/**
	 * Set by the scenes before they launch a purchase, so a second tap starts none; cleared by the
	 * purchase listener and on resume.
	 */
	public boolean doNotLaunchAsyncTask;
	StoreScene storeScene;
	inAppScene offersScene;

	public IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			doNotLaunchAsyncTask = false;
			if (result.isFailure()) {
				makeToast("Purchase not completed: " + result.getMessage());
				return;
			}
			if (purchase.getSku().equals("cookie_offer1")) {
				Prefs.setunlockAll();
				AnimatedSprite[] strips = { storeScene.UnlockAll, storeScene.cookies,
						storeScene.adOns, storeScene.candies, storeScene.funFaces,
						storeScene.Fruits, storeScene.plates, storeScene.icings,
						storeScene.themes };
				for (AnimatedSprite strip : strips) {
					strip.setCurrentTileIndex(2);
				}
			} else {
				Prefs.setCoins(OFFER_COINS[Integer.parseInt(purchase.getSku().substring(12)) - 2]);
				storeScene.UpdateCandyText();
			}
		}
	};

	@Override
	public EngineOptions onCreateEngineOptions() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		Settings.cameraHeight = metrics.heightPixels;
		Settings.cameraWidth = metrics.widthPixels;
		EngineOptions options = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED,
				new RatioResolutionPolicy(Settings.cameraWidth, Settings.cameraHeight),
				new SmoothCamera(0, 0, Settings.cameraWidth, Settings.cameraHeight, 45, 45, 0.5f));
		options.getAudioOptions().setNeedsMusic(true);
		options.getAudioOptions().setNeedsSound(true);
		mHelper = new IabHelper(this);
		return options;
	}

	@Override
	public void onCreateResources(OnCreateResourcesCallback pOnCreateResourcesCallback)
			throws Exception {
		Prefs.InitializePrefs(this);
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	@Override
	public void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback) throws Exception {
		storeScene = new StoreScene(this);
		pOnCreateSceneCallback.onCreateSceneFinished(storeScene);
	}

	@Override
	public void onPopulateScene(Scene pScene, OnPopulateSceneCallback pOnPopulateSceneCallback)
			throws Exception {
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}

	/**
	 * 1 shows the store with its coins refreshed, 2 the offers scene, made on first use.
	 */
	public void setScene(int scene) {
		if (scene == 1) {
			mEngine.setScene(storeScene);
			storeScene.UpdateCandyText();
		} else if (scene == 2) {
			if (offersScene == null) {
				offersScene = new inAppScene(this);
			}
			mEngine.setScene(offersScene);
		}
	}

	public void makeToast(final String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(StoreActivity.this, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public boolean isInternetOn() {
		NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	@Override
	protected void onResume() {
		// Back from the browser or a purchase screen, where no listener may have cleared it.
		doNotLaunchAsyncTask = false;
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on the offers scene returns to the store; on the store it closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && mEngine.getScene() == offersScene) {
			setScene(1);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
