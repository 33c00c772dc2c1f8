/*
 * Drives DecorationActivity end to end under Robolectric. Each test builds the activity, runs the
 * engine, taps AndEngine shapes through the GameTestCase helpers, and then checks scene fields,
 * started intents, toasts and stored Prefs. start must come first. answer presses NextButton and
 * then one dialog button, and bareRating takes an empty decoration straight to the rating dialog.
 * Shared preferences outlive a second start within the same test, and the plate and coin
 * assertions depend on that.
 */
package com.melvomex.maker.cookie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import com.melvomex.store.StoreActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class DecorationTest extends GameTestCase {
	private ActivityController<DecorationActivity> controller;
	private DecorationActivity activity;
	private DecorationScene scene;

	/**
	 * Returns only once the decoration scene is the engine's current scene.
	 */
	private void start() {
		controller = Robolectric.buildActivity(DecorationActivity.class).setup();
		activity = controller.get();
		// Before the engine runs, the atlas returned by exitDialogLoadingLate is marked as loaded
		// to hardware, so a check like MyDialogs.myTexturesLoaded answers true for it.
		exitDialogLoadingLate(activity).setLoadedToHardware(true);
		run(1500);
		scene = activity.decorationScene;
		assertSame(scene, activity.myEngine.getScene());
	}

	/**
	 * A short run after each tap lets the engine handle that touch before the next one.
	 */
	private void press(RectangularShape... shapes) {
		for (RectangularShape shape : shapes) {
			tap(activity, shape);
			run(50);
		}
	}

	/**
	 * Copying ItemLayer's children means later taps cannot change a list already taken, and
	 * equality with a subList then checks the same items in the same order.
	 */
	private List<Object> shown() {
		return new ArrayList<Object>(GameTestCase.<List<Object>>field(scene.ItemLayer, "mChildren"));
	}

	/**
	 * Opens each category tab and adds the first item that tab shows.
	 */
	private void useFirstItems(RectangularShape... categories) {
		for (RectangularShape category : categories) {
			press(category);
			press((RectangularShape) shown().get(0));
		}
	}

	/**
	 * The dialog must be attached after NextButton and detached after its button; in these tests
	 * button 0 moves on and button 1 stays.
	 */
	private void answer(MyDialogs dialog, int button) {
		press(scene.NextButton);
		assertTrue(dialog.hasParent());
		press(dialog.buttons.get(button));
		assertFalse(dialog.hasParent());
	}

	/**
	 * The asset path of the atlas's first source, which tells which picture the atlas holds.
	 */
	private String source(Object atlas) {
		return GameTestCase.<List<String>>field(atlas, "mTextureAtlasSources").get(0);
	}

	/**
	 * parts holds the three coin texts and then the total, in that order.
	 */
	private void assertRating(String... parts) {
		assertTrue(scene.RatingDialog.hasParent());
		String[] texts = { "goldCoinText1", "goldCoinText2", "goldCoinText3", "goldCoinsTextTotal" };
		for (int i = 0; i < texts.length; i++) {
			Object text = field(scene, texts[i]);
			assertEquals(parts[i], field(text, "mText").toString());
		}
	}

	/**
	 * On an empty decoration, button 0 of the utilize dialog passes to the second phase, and the
	 * second Next then reaches the rating.
	 */
	private void bareRating() {
		answer(activity.utilizeDialog, 0);
		answer(activity.utilizeDialog, 0);
	}

	/** The second eating picture waits a second of System.currentTimeMillis, the wall clock here. */
	static void waitForSecondPicture() {
		// Steps the engine in 16 ms runs until 1100 ms of wall time have passed, a little more
		// than the one second the scene waits.
		long end = System.currentTimeMillis() + 1100;
		while (System.currentTimeMillis() < end) {
			run(16);
		}
	}

	private void assertStarted(Class<?> type) {
		run(50);
		// getNextStartedActivity also removes the intent it returns, so each check sees a new
		// start.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(type.getName(), started.getComponent().getClassName());
	}

	@Test
	public void phaseOneAddsItemsOpensStoreForLockedDragsAndUndoes() {
		start();
		// Tile 1 marks the open tab; icings open first and show their first page of four.
		assertEquals(1, scene.icingButton.getCurrentTileIndex());
		assertEquals(scene.myIcing.subList(0, 4), shown());
		press(scene.myIcing.get(1));
		assertTrue(scene.icing.isVisible());
		assertEquals("gfx/decoration/icings/large/5/2.png", source(scene.icingAtlas));
		// Icing index 2 is item 3, the first locked icing, so tapping it opens the store instead
		// of adding the icing.
		press(scene.myIcing.get(2));
		assertStarted(StoreActivity.class);
		useFirstItems(scene.candiesButton, scene.fruitsButton, scene.funFacesButton);
		assertEquals(1, scene.funFacesButton.getCurrentTileIndex());
		assertEquals(0, scene.candiesButton.getCurrentTileIndex());
		// One item each from candies, fruits and fun faces; the icing shows through scene.icing
		// and is not in this list.
		assertEquals(3, scene.AllLargeItemList.size());
		press(scene.candiesButton, scene.NextCat);
		assertEquals(scene.myCandies.subList(4, 8), shown());
		// Candy index 4 is item 5, locked by getCandies, so the list stays at three.
		press(scene.myCandies.get(4));
		assertStarted(StoreActivity.class);
		assertEquals(3, scene.AllLargeItemList.size());
		press(scene.PrevCat, scene.myCandies.get(3));
		// Candy index 3 is free, so it becomes the fourth entry, at index 3.
		AddedItems candy = scene.AllLargeItemList.get(3);
		assertSame(scene.MainItemLayer, field(candy, "mParent"));
		drag(activity, candy, 160, 300);
		assertEquals(160, centre(candy)[0], 1);
		assertEquals(300, centre(candy)[1], 1);
		// Undo removes that last candy: the list goes back to three and the candy is detached.
		press(scene.Undo);
		assertEquals(3, scene.AllLargeItemList.size());
		assertFalse(candy.hasParent());
	}

	@Test
	public void nextShowsUtilizeOrConfirmationDialog() {
		start();
		// With nothing added yet, Next offers the utilize dialog, and button 1 keeps the first
		// phase.
		answer(activity.utilizeDialog, 1);
		assertFalse(scene.isNextCategoryShowing);
		useFirstItems(scene.icingButton, scene.candiesButton, scene.fruitsButton, scene.funFacesButton);
		// Once all four categories have an item, Next asks for confirmation instead of offering
		// the utilize dialog.
		answer(activity.confirmationDialog, 1);
		assertFalse(scene.isNextCategoryShowing);
		answer(activity.confirmationDialog, 0);
		assertTrue(scene.isNextCategoryShowing);
		assertEquals(1, scene.bgButton.getCurrentTileIndex());
		assertEquals(scene.BackgroundTabs.subList(0, 4), shown());
	}

	@Test
	public void phaseTwoChangesBackgroundAndPlateAddsAdOnAndLeadsToRating() {
		start();
		useFirstItems(scene.icingButton, scene.candiesButton, scene.fruitsButton, scene.funFacesButton);
		answer(activity.confirmationDialog, 0);
		// Background tab index 1 loads file 2.png, and plate index 2 loads 3.png.
		press(scene.BackgroundTabs.get(1));
		assertEquals("gfx/decoration/bgs/largebg/2.png", source(scene.bgAtlas));
		press(scene.plateButton, scene.myPlate.get(2));
		assertEquals("gfx/decoration/plates/large/3.png", source(scene.plateAtlas));
		// Plate index 3 is number 4, the first locked plate.
		press(scene.myPlate.get(3));
		assertStarted(StoreActivity.class);
		press(scene.AdOnsButton, scene.myAdOns.get(0));
		AddedItems adOn = scene.allAdOnsList.get(0);
		assertTrue(adOn.hasParent());
		drag(activity, adOn, 160, 300);
		assertEquals(300, centre(adOn)[1], 1);
		answer(activity.confirmationDialog, 0);
		assertTrue(scene.RatingDialog.hasParent());
		// A fresh activity in the same test still loads the plate chosen before.
		start();
		assertEquals("gfx/decoration/plates/large/3.png", source(scene.plateAtlas));
	}

	@Test
	public void ratingShowsAndAddsCoinsThenOkShowsSharingBar() {
		start();
		// After twenty-five icing taps, the coin texts read 7, 8 and 11, which sum to 26, and all
		// 26 are added to the stored coins.
		for (int i = 0; i < 25; i++) {
			press(scene.myIcing.get(0));
		}
		bareRating();
		assertRating("7", "8", "11", "26");
		assertEquals(26, Prefs.getCoins());
		press(scene.Okay);
		assertFalse(scene.RatingDialog.hasParent());
		assertTrue(scene.SharingBar.hasParent());
	}

	@Test
	public void ratingClampsItemCountTo20And48() {
		start();
		bareRating();
		// An empty decoration gives 5 + 6 + 8 = 19 and 51 taps give 12 + 14 + 19 = 45; the stored
		// coins add both runs, 19 + 45 = 64.
		assertRating("5", "6", "8", "19");
		start();
		for (int i = 0; i < 51; i++) {
			press(scene.myIcing.get(0));
		}
		bareRating();
		assertRating("12", "14", "19", "45");
		assertEquals(64, Prefs.getCoins());
	}

	@Test
	public void sharingBarPagesRestartWallpaperShareRateUsAndEat() {
		start();
		bareRating();
		// RateUs belongs to the second sharing page, so tapping it on the first page starts
		// nothing.
		press(scene.Okay, scene.RateUs);
		assertNull(shadowOf(activity).getNextStartedActivity());
		press(scene.Restart);
		assertTrue(activity.exitDialog.hasParent());
		// Button 1 closes the exit dialog; NextShare then swaps Eat and Restart for Share,
		// Wallpaper and RateUs.
		press(activity.exitDialog.buttons.get(1), scene.NextShare);
		assertFalse(scene.Eat.hasParent());
		assertTrue(scene.Share.hasParent() && scene.Wallpaper.hasParent() && scene.RateUs.hasParent());
		press(scene.Wallpaper);
		assertEquals("Wallpaper has been set.", ShadowToast.getTextOfLatestToast());
		assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
		// Share starts nothing at once; the chooser comes only after another engine run, and it
		// carries a picture file that exists.
		tap(activity, scene.Share);
		assertNull(shadowOf(activity).getNextStartedActivity());
		run(50);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Uri picture = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
		assertTrue(new File(picture.getPath()).isFile());
		press(scene.RateUs);
		assertEquals("market://details?id=com.melvomex.maker.cookie",
				shadowOf(activity).getNextStartedActivity().getDataString());
		shadowOf(activity.getApplication()).checkActivities(true); // no store app
		// With activity checks on, the market intent resolves to nothing, so this tap records no
		// start.
		press(scene.RateUs);
		assertNull(shadowOf(activity).getNextStartedActivity());
		press(scene.PrevShare);
		assertTrue(scene.Eat.hasParent() && scene.Restart.hasParent());
		assertFalse(scene.Share.hasParent());
		press(scene.Eat);
		waitForSecondPicture();
		assertStarted(Eating.class);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void eatPictureThatCannotBeWrittenUncoversTheSceneForAnotherTry() {
		start();
		bareRating();
		press(scene.Okay);
		// A directory placed at the next picture's path makes writing that picture fail. The
		// counter is read directly because Prefs.getFileName would advance it.
		File blocked = new File(field(scene, "FilePathTemp") + "Cookie" + Prefs.myPref.getInt("fileName", 1) + ".png");
		blocked.delete();
		assertTrue(blocked.mkdirs());
		try {
			press(scene.Eat);
		} finally {
			// Removed even if the tap throws, so the second Eat can write its file.
			blocked.delete();
		}
		assertEquals("Unable to process this time. Please try again later.", ShadowToast.getTextOfLatestToast());
		// After the failure bg2 is detached, which uncovers the scene for another try.
		assertFalse(scene.bg2.hasParent());
		press(scene.Eat);
		waitForSecondPicture();
		assertStarted(Eating.class);
	}

	private void back() {
		// Back is consumed and raises the exit dialog instead of closing the activity.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		run(50);
		assertTrue(activity.exitDialog.hasParent());
	}

	@Test
	public void backShowsExitDialogAndStoreUnlockRemovesLocks() {
		start();
		// Only icings are unlocked; after the pause and resume the icings show no locks, while
		// candy item 5 keeps its lock.
		Prefs.setUnlockAllIcings();
		controller.pause().resume();
		for (Icings icing : scene.myIcing) {
			assertTrue(icing.myLock == null || !icing.myLock.hasParent());
		}
		assertTrue(scene.myCandies.get(4).myLock.hasParent());
		back();
		press(activity.exitDialog.buttons.get(1));
		assertFalse(activity.exitDialog.hasParent());
		back();
		press(activity.exitDialog.buttons.get(0));
		assertStarted(MainMenuActivity.class);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pagingStopsAtListEnds() {
		start();
		// A second NextCat stays on the last page, and a second PrevCat stays on the first.
		press(scene.candiesButton, scene.NextCat, scene.NextCat);
		assertEquals(scene.myCandies.subList(4, 8), shown());
		press(scene.PrevCat, scene.PrevCat);
		assertEquals(scene.myCandies.subList(0, 4), shown());
		answer(activity.utilizeDialog, 0);
		press(scene.plateButton, scene.NextCat);
		// The plates' last page holds only the remaining two, indexes 4 and 5.
		assertEquals(scene.myPlate.subList(4, 6), shown());
	}

	@Test
	public void locksOnFreshStartFollowThresholds() {
		start();
		List<List<? extends Sprite>> lists = Arrays.asList(scene.myIcing, scene.myCandies,
				scene.myFruits, scene.myFunFaces, scene.myAdOns, scene.BackgroundTabs, scene.myPlate);
		// First locked item number for each list, in the order above, matching the free ranges in
		// Prefs: getIcings is false from 3 and getPlate from 4.
		int[] firstLocked = { 3, 5, 5, 4, 4, 5, 4 };
		for (int list = 0; list < lists.size(); list++) {
			for (int i = 0; i < lists.get(list).size(); i++) {
				List<?> children = field(lists.get(list).get(i), "mChildren");
				// An item counts as locked when it has children, meaning the lock overlay as Plate
				// attaches it; for plates, i = 3 gives number 4 >= 4, so it is locked.
				assertEquals(list + ":" + i, i + 1 >= firstLocked[list], !children.isEmpty());
			}
		}
	}
}
