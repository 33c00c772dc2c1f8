/*
 * Checks the main menu activity through its buttons, dialogs, ads views and back key, read from
 * its scenes, Prefs and started intents. Each test builds its activity through menu(), which runs
 * 1500 ms of frames so the menu scene is showing, and keeps the controller so a test can pause,
 * resume or destroy that activity. Prefs persist between builds within one test, so a later menu()
 * shows what an earlier visit stored. JUnit runs GameTestCase.device before the @Before here, so
 * static settings are reset and Prefs are initialised before the date is written.
 */
package com.melvomex.maker.cookie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.View;

import com.melvomex.store.StoreActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainMenuTest extends GameTestCase {
	/**
	 * Controller of the activity built last by menu(); lifecycle calls act on that one only, and
	 * earlier activities are left as they were.
	 */
	private ActivityController<MainMenuActivity> controller;

	/**
	 * Stores today's date as the bonus date, so the daily bonus dialog stays off unless a test
	 * clears it, as dailyBonusOncePerDay does.
	 */
	@Before
	public void bonusTakenToday() {
		Prefs.setDate(today());
	}

	@Test
	public void startShowsLoadingThenMenuWithMusic() {
		MainMenuActivity a = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		// Right after setup the loading scene shows; exitDialogLoadingLate checks it stays while
		// one texture is off the GPU, and the texture is then put back so the 1500 ms run can
		// reach the menu.
		assertSame(a.loadingScene, a.myEngine.getScene());
		assertEquals("load.png", a.loadingScene.imageName);
		exitDialogLoadingLate(a).setLoadedToHardware(true);
		run(1500);
		assertSame(a.mainMenuScene, a.myEngine.getScene());
		assertTrue(a.bgMusic.isPlaying());
		// With comingFromGamePlay set, a newly built menu's loading scene uses the other image.
		Settings.comingFromGamePlay = true;
		assertEquals("load1.png", menu().loadingScene.imageName);
	}

	@Test
	public void dailyBonusOncePerDay() {
		// An empty stored date counts as not taken, so the bonus dialog is attached; its first
		// button closes it and gives 30 coins, and the next visit shows no dialog.
		Prefs.setDate("");
		MainMenuActivity a = menu();
		assertTrue(a.dailyBonusDialog.hasParent());
		tap(a, a.dailyBonusDialog.buttons.get(0));
		assertFalse(a.dailyBonusDialog.hasParent());
		assertEquals(30, Prefs.getCoins());
		assertFalse(menu().dailyBonusDialog.hasParent());
	}

	@Test
	public void musicAndSoundButtonsToggleAndAreRemembered() {
		MainMenuActivity a = menu();
		// One tap on each button gives tile 1 with music stopped and SoundsEnable false; a new
		// activity starts in that state, so it is stored, and tapping again gives tile 0 with
		// music playing.
		toggleMusicAndSound(a);
		assertMusicAndSound(a, 1, false);
		a = menu();
		assertMusicAndSound(a, 1, false);
		toggleMusicAndSound(a);
		assertMusicAndSound(a, 0, true);
	}

	@Test
	public void playOpensPreparation() {
		MainMenuActivity a = menu();
		// Play starts PreparationActivity, finishes the menu and sets comingFromGamePlay for the
		// next menu.
		tap(a, a.mainMenuScene.play);
		assertEquals(PreparationActivity.class.getName(), next(a).getComponent().getClassName());
		assertTrue(a.isFinishing());
		assertTrue(Settings.comingFromGamePlay);
	}

	@Test
	public void storeOpensAndBackReturnsToMenu() {
		MainMenuActivity a = menu();
		tap(a, a.mainMenuScene.store);
		Intent intent = next(a);
		assertEquals(StoreActivity.class.getName(), intent.getComponent().getClassName());
		// The menu is paused as when another activity covers it; the store is built from the very
		// intent the menu sent, and back finishes it before the menu resumes with its scene and
		// music.
		controller.pause();
		StoreActivity store = Robolectric.buildActivity(StoreActivity.class, intent).setup().get();
		back(store);
		assertTrue(store.isFinishing());
		controller.resume();
		assertFalse(a.isFinishing());
		assertSame(a.mainMenuScene, a.myEngine.getScene());
		assertTrue(a.bgMusic.isPlaying());
	}

	@Test
	public void moreGamesOpensDeveloperPage() {
		MainMenuActivity a = menu();
		// The tenlogix button opens a view intent and records the rating as given.
		tap(a, a.mainMenuScene.tenlogix);
		Intent intent = next(a);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://play.google.com/store/apps/developer?id=Sample+Studio", intent.getDataString());
		assertTrue(Prefs.getRating());
	}

	@Test
	public void comingBackFromPlayShowsGetProThenRating() {
		// Coming from play with the pro check recorded, the get-pro dialog shows and no
		// AlertDialog has been shown yet.
		Settings.comingFromGamePlay = true;
		Prefs.checkForProDialog();
		MainMenuActivity a = menu();
		assertTrue(a.getProDialog.hasParent());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// Its first button closes it and opens the pro package's store page; the next visit shows
		// the rating dialog instead.
		tap(a, a.getProDialog.buttons.get(0));
		assertFalse(a.getProDialog.hasParent());
		Intent intent = next(a);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.melvomex.maker.cookiepro", intent.getDataString());
		a = menu();
		assertFalse(a.getProDialog.hasParent());
		assertTrue(ratingShown());
	}

	@Test
	public void adsCloseButtonHidesAdsAndOffersPro() {
		// A first tap on the cross hides the ads at once, while 3000 ms later the menu shows
		// without get-pro.
		Prefs.myPref = null; // a first start: the menu reads the prefs once it loads
		MainMenuActivity a = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		View cross = a.findViewById(R.id.adcrossingbtn), ads = a.findViewById(R.id.adslayout);
		cross.performClick();
		run(50);
		assertEquals(View.INVISIBLE, ads.getVisibility());
		run(3000);
		assertSame(a.mainMenuScene, a.myEngine.getScene());
		assertFalse(a.getProDialog.hasParent());
		// A second tap, 2900 ms later, hides both views and attaches get-pro; its second button
		// closes it, and within 200 ms both views are visible again.
		cross.performClick();
		run(2900);
		assertEquals(View.INVISIBLE, cross.getVisibility());
		assertEquals(View.INVISIBLE, ads.getVisibility());
		assertTrue(a.getProDialog.hasParent());
		tap(a, a.getProDialog.buttons.get(1));
		assertFalse(a.getProDialog.hasParent());
		run(200);
		assertEquals(View.VISIBLE, cross.getVisibility());
		assertEquals(View.VISIBLE, ads.getVisibility());
	}

	@Test
	public void backGoesToExitAd() {
		MainMenuActivity a = menu();
		back(a);
		assertTrue(a.isFinishing());
		// Back finishes the menu but leaves work queued on myDelayHandler; destroying the activity
		// through the controller must clear it.
		assertTrue(a.myDelayHandler.hasMessagesOrCallbacks());
		controller.pause().stop().destroy();
		assertFalse(a.myDelayHandler.hasMessagesOrCallbacks());
	}

	@Test
	public void countersDecideRatingAndGetPro() {
		// Rows read fromPlay, rated, cross, count, then whether rating and get-pro show: not from
		// play shows neither; from play and rated shows no rating; from play, unrated with count 0
		// shows rating; cross recorded with count 3 shows get-pro only.
		visit(false, false, false, 1, false, false);
		visit(true, true, false, 1, false, false);
		visit(true, false, false, 0, true, false);
		MainMenuActivity a = visit(true, false, true, 3, false, true);
		// With activity checks on and nothing to resolve the intent, the get-pro button still
		// closes its dialog.
		shadowOf(a.getApplication()).checkActivities(true); // no store app
		tap(a, a.getProDialog.buttons.get(0));
		assertFalse(a.getProDialog.hasParent());
		// Once the pro package is installed, the same row shows no get-pro, the stored count still
		// reads 3, and the ads cross does not attach it either.
		PackageInfo pro = new PackageInfo();
		pro.packageName = "com.melvomex.maker.cookiepro";
		pro.applicationInfo = new ApplicationInfo();
		pro.applicationInfo.packageName = pro.packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pro);
		a = visit(true, false, true, 3, false, false);
		assertEquals(3, Prefs.getMainMenuCount());
		a.findViewById(R.id.adcrossingbtn).performClick();
		run(50);
		assertFalse(a.getProDialog.hasParent());
	}

	/**
	 * Puts Prefs in a known state (cleared, bonus taken today, then the given rating, pro check
	 * and count calls), sets comingFromGamePlay, builds a menu and asserts both dialogs; the
	 * message names the row so a failure can be told apart.
	 */
	private MainMenuActivity visit(boolean fromPlay, boolean rated, boolean crossClicked, int count,
			boolean rating, boolean pro) {
		Prefs.myprefEdit.clear().commit();
		Prefs.setDate(today());
		if (rated) {
			Prefs.setRating();
		}
		if (crossClicked) {
			Prefs.checkForProDialog();
		}
		for (int i = 0; i < count; i++) {
			Prefs.setMainMenuCount();
		}
		Settings.comingFromGamePlay = fromPlay;
		MainMenuActivity a = menu();
		String at = "fromPlay " + fromPlay + " rated " + rated + " cross " + crossClicked + " count " + count;
		assertEquals(at, rating, ratingShown());
		assertEquals(at, pro, a.getProDialog.hasParent());
		return a;
	}

	/**
	 * Builds and starts a new activity, replacing controller, then runs 1500 ms, enough for the
	 * loading scene to give way to the menu.
	 */
	private MainMenuActivity menu() {
		controller = Robolectric.buildActivity(MainMenuActivity.class).setup();
		run(1500);
		return controller.get();
	}

	private static void toggleMusicAndSound(MainMenuActivity a) {
		tap(a, a.mainMenuScene.musicBtn);
		tap(a, a.mainMenuScene.soundBtn);
	}

	private static void assertMusicAndSound(MainMenuActivity a, int tile, boolean on) {
		assertEquals(tile, a.mainMenuScene.musicBtn.getCurrentTileIndex());
		assertEquals(tile, a.mainMenuScene.soundBtn.getCurrentTileIndex());
		assertEquals(on, a.bgMusic.isPlaying());
		assertEquals(on, Settings.SoundsEnable);
	}

	/**
	 * The rating dialog is taken as the latest AlertDialog; it is dismissed when showing, so a
	 * later call in the same test returns true only for a newly shown one.
	 */
	private static boolean ratingShown() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		boolean shown = dialog != null && dialog.isShowing();
		if (shown) {
			dialog.dismiss();
		}
		return shown;
	}

	/**
	 * Takes the next started intent off the shadow's queue, so each call consumes one, and null
	 * means none was started.
	 */
	private static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * Sends both halves of a back press through dispatchKeyEvent, as a device would.
	 */
	private static void back(Activity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/**
	 * Today in the default time zone as yyyy/MM/dd, the form written as the bonus date.
	 */
	private static String today() {
		return new SimpleDateFormat("yyyy/MM/dd").format(new Date());
	}
}
