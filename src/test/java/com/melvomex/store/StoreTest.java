/*
 * Tests StoreActivity: the rating offer that covers the store at first, the coin display, category
 * purchases with exact prices, the scrolling list, unlock-all and the offers scene. Purchases go
 * through a.mHelper; the default one reports billing unavailable, while PaidHelper reports success
 * at once. Each store() builds a new activity, keeps its controller and sets whether the
 * connectivity shadow reports a network. Results are read from toasts, Prefs.getCoins, the coins
 * Text's mText field and the list wrapper's y, found by reflection.
 */
package com.melvomex.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.melvomex.maker.cookie.GameTestCase;
import com.melvomex.maker.cookie.Prefs;
import com.melvomex.store.util.IabHelper;
import com.melvomex.store.util.IabResult;
import com.melvomex.store.util.Purchase;

import org.andengine.engine.Engine;
import org.andengine.entity.Entity;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.AnimatedSprite;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class StoreTest extends GameTestCase {
	/**
	 * Toast text when mHelper reports a failed purchase, as the default helper does in these
	 * tests.
	 */
	private static final String UNPAID = "Purchase not completed: Billing unavailable";
	private ActivityController<StoreActivity> controller;

	@Test
	public void coinsShowAndRatingOfferOkRewardsOnceWithConnection() {
		// Prefs.setCoins adds to the stored coins; OK on the rating offer adds 400 (120 to 520)
		// and opens this package's market page, and the offer does not come back.
		Prefs.setCoins(120);
		StoreActivity a = store(true);
		StoreScene s = a.storeScene;
		assertTrue(s.isAllTexuresLoaded() && s.isAllTexuresLoaded());
		assertEquals("120", coins(a));
		assertTrue(s.bgGray.hasParent());
		// A tap on UnlockAll while the gray offer covers the store does nothing, not even a toast.
		tap(a, s.UnlockAll);
		assertNull(toast());
		tap(a, s.OkButton);
		assertFalse(s.bgGray.hasParent());
		assertEquals("520", coins(a));
		Intent market = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=" + a.getPackageName(), market.getDataString());
		assertFalse(store(true).storeScene.bgGray.hasParent());
	}

	@Test
	public void ratingOfferOkWithoutStoreAppKeepsTheReward() {
		// With no activity to take the market intent, OK still closes the offer and gives 400
		// coins from 0.
		StoreActivity a = store(true);
		shadowOf(a.getApplication()).checkActivities(true);
		tap(a, a.storeScene.OkButton);
		assertFalse(a.storeScene.bgGray.hasParent());
		assertEquals("400", coins(a));
	}

	@Test
	public void ratingOfferWithoutConnectionSaysSoAndNotNowCloses() {
		// Offline, OK shows the connection toast and closes the offer without counting it: the
		// next store shows it again.
		StoreActivity a = store(false);
		tap(a, a.storeScene.OkButton);
		assertEquals("No Internet Connection Available.", toast());
		assertFalse(a.storeScene.bgGray.hasParent());
		a = store(false);
		assertTrue(a.storeScene.bgGray.hasParent());
		// Not now closes the offer; the unpaid unlock-all then shows its toast, takes no coins and
		// starts nothing.
		tap(a, a.storeScene.NotNowButton);
		assertFalse(a.storeScene.bgGray.hasParent());
		tap(a, a.storeScene.UnlockAll);
		assertEquals(UNPAID, toast());
		assertEquals(0, Prefs.getCoins());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void categoriesTakeTheirExactPriceAndNothingWhenOneCoinShort() {
		// Prices in the order strips() returns. Each round starts one coin short: the tap shows
		// the toast, keeps the coins and tile 0; adding one coin makes exactly the price, and the
		// tap leaves 0 coins and tile 2. For cookies: 499 is refused, 500 buys.
		int[] prices = { 500, 1000, 400, 600, 1000, 400, 1500, 800 };
		Prefs.setCoins(prices[0] - 1);
		StoreActivity a = rated();
		AnimatedSprite[] strips = strips(a.storeScene);
		for (int i = 0; i < prices.length; i++) {
			show(a, strips[i]);
			tap(a, strips[i]);
			assertEquals("You dont have enough Coins to Purchase these Items. Get More Coins.", toast());
			assertEquals(prices[i] - 1, Prefs.getCoins());
			assertEquals(0, strips[i].getCurrentTileIndex());
			Prefs.setCoins(1);
			tap(a, strips[i]);
			assertEquals(2, strips[i].getCurrentTileIndex());
			assertEquals("0", coins(a));
			// Adds the next price minus one to the 0 left, or 0 after the last round.
			Prefs.setCoins(i + 1 < prices.length ? prices[i + 1] - 1 : 0);
			// Clears toasts so the next round's check sees a newly shown toast and not this one.
			ShadowToast.reset();
		}
	}

	@Test
	public void dragScrollsWithMomentumWithinBoundsAndBuysNothing() {
		Prefs.setCoins(5000);
		StoreActivity a = rated();
		// A swipe up from y 400 leaves the list above its top bound 290 at lift, and it keeps
		// gliding up for 1000 ms.
		swipe(a, -30, 20);
		float atUp = listY(a);
		run(1000);
		assertTrue(atUp < 290 && listY(a) < atUp);
		assertTouchStopsCoasting(a, a.storeScene);
		// Ten hard swipes each way pin the list at its bounds, -2610 at the bottom and 290 at the
		// top.
		for (int i = 0; i < 10; i++) {
			swipe(a, -50, 2);
			run(1500);
		}
		assertEquals(-2610, listY(a), 0.5);
		for (int i = 0; i < 10; i++) {
			swipe(a, 50, 2);
			run(1500);
		}
		assertEquals(290, listY(a), 0.5);
		// Scrolls the cookies strip under GetMore's centre; the tap there opens the offers scene
		// instead of buying cookies.
		float[] getMore = centre(a.storeScene.GetMore);
		show(a, a.storeScene.cookies, getMore[1], a.storeScene.cookies.getHeightScaled() / 3);
		assertTrue(a.storeScene.cookies.contains(getMore[0], getMore[1]));
		tap(a, a.storeScene.GetMore);
		assertSame(a.offersScene, ((Engine) field(a, "mEngine")).getScene());
		assertTrue(a.offersScene.isAllTexuresLoaded() && a.offersScene.isAllTexuresLoaded());
		assertTouchStopsCoasting(a, a.offersScene);
		// Nothing was bought by any of the drags: coins stay 5000, no toast, every strip tile 0.
		assertEquals(5000, Prefs.getCoins());
		assertNull(toast());
		for (AnimatedSprite strip : strips(a.storeScene)) {
			assertEquals(0, strip.getCurrentTileIndex());
		}
	}

	@Test
	public void unlockAllUnpaidSaysSoAndCanRetryPaidUnlocksEverything() {
		StoreActivity a = rated();
		tap(a, a.storeScene.UnlockAll);
		assertEquals(UNPAID, toast());
		assertFalse(Prefs.getunlockAll());
		// After the failed try, a paid helper lets the same button unlock all, setting tile 2 on
		// it and on every strip.
		a.mHelper = new PaidHelper();
		tap(a, a.storeScene.UnlockAll);
		assertTrue(Prefs.getunlockAll());
		assertEquals(2, a.storeScene.UnlockAll.getCurrentTileIndex());
		for (AnimatedSprite strip : strips(a.storeScene)) {
			assertEquals(2, strip.getCurrentTileIndex());
		}
	}

	@Test
	public void getMoreOffersBillingFacebookOnceAndBackReturnsWithCoins() {
		StoreActivity a = rated();
		tap(a, a.storeScene.GetMore);
		inAppScene o = a.offersScene;
		assertSame(o, ((Engine) field(a, "mEngine")).getScene());
		// Offline, the facebook offer only shows a toast; an unpaid offer shows the unpaid toast.
		show(a, o.facebook);
		online(a, false);
		tap(a, o.facebook);
		assertEquals("No Internet Connection.", toast());
		show(a, o.Offer1);
		tap(a, o.Offer1);
		assertEquals(UNPAID, toast());
		show(a, o.facebook);
		// Online, it gives 100 coins once and opens its page; a second tap only says the offer was
		// taken.
		online(a, true);
		tapAndReturn(a, o.facebook);
		assertEquals(100, Prefs.getCoins());
		assertEquals("https://www.facebook.com/examplestudio",
				shadowOf(a).getNextStartedActivity().getDataString());
		tapAndReturn(a, o.facebook);
		assertEquals("Offer Already Availed.", toast());
		assertEquals(100, Prefs.getCoins());
		// Back is handled in the offers scene, returns to the store scene and shows the updated
		// 100 coins.
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertSame(a.storeScene, ((Engine) field(a, "mEngine")).getScene());
		assertEquals("100", coins(a));
	}

	@Test
	public void paidOffersAddTheirCoins() {
		StoreActivity a = rated();
		a.mHelper = new PaidHelper();
		tap(a, a.storeScene.GetMore);
		inAppScene o = a.offersScene;
		AnimatedSprite[] offers = { o.Offer1, o.Offer2, o.Offer3, o.Offer4, o.Offer5, o.Offer6 };
		// Running totals 1000, 3500, 8500, 18500, 43500, 93500.
		int[] amounts = { 1000, 2500, 5000, 10000, 25000, 50000 };
		int total = 0;
		for (int i = 0; i < offers.length; i++) {
			show(a, offers[i]);
			tap(a, offers[i]);
			assertEquals(total += amounts[i], Prefs.getCoins());
		}
	}

	/**
	 * Calls the listener at once in the caller's thread with response 0 and a Purchase of the sku,
	 * so the tap's result is in place when tap returns.
	 */
	static class PaidHelper extends IabHelper {
		PaidHelper() {
			super(null);
		}

		@Override
		public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
				OnIabPurchaseFinishedListener listener, String extraData) {
			listener.onIabPurchaseFinished(new IabResult(0, "OK"), new Purchase(sku));
		}
	}

	private StoreActivity store(boolean online) {
		controller = Robolectric.buildActivity(StoreActivity.class).setup();
		online(controller.get(), online);
		return controller.get();
	}

	/**
	 * The rating is stored first, so the offer does not cover the store.
	 */
	private StoreActivity rated() {
		Prefs.setRating();
		return store(true);
	}

	/**
	 * A null active network means offline; otherwise a connected Wi-Fi network is reported.
	 */
	private static void online(Activity a, boolean on) {
		shadowOf((ConnectivityManager) a.getSystemService(Activity.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(
						NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
						true, NetworkInfo.State.CONNECTED) : null);
	}

	/**
	 * The pause and resume stand for leaving the opened page and coming back.
	 */
	private void tapAndReturn(StoreActivity a, RectangularShape item) {
		tap(a, item);
		controller.pause().resume();
	}

	/**
	 * Runs 50 ms so a toast posted by a tap is shown, then returns its text, or null if none was
	 * shown since the last reset.
	 */
	private static String toast() {
		run(50);
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * The coins Text keeps its text in the private field mText.
	 */
	private static String coins(StoreActivity a) {
		return field(a.storeScene.coinsText, "mText");
	}

	/**
	 * The list's y, taken from the entity held in the scene's mWrapper field.
	 */
	private static float listY(StoreActivity a) {
		return ((Entity) field(a.storeScene, "mWrapper")).getY();
	}

	/** Beside the list (x 10) a drag reaches the scene itself; a new touch there stops the glide. */
	private static void assertTouchStopsCoasting(Activity a, Object scene) {
		// A short swipe beside the list at x 10 starts a glide; a new press there must hold the
		// list within 0.5 px for 500 ms.
		Entity list = field(scene, "mWrapper");
		swipe(a, 10, -30, 20);
		touch(a, MotionEvent.ACTION_DOWN, 10, 300);
		float held = list.getY();
		run(500);
		assertEquals(held, list.getY(), 0.5);
		touch(a, MotionEvent.ACTION_UP, 10, 300);
	}

	/**
	 * Same order as the prices in categoriesTakeTheirExactPriceAndNothingWhenOneCoinShort.
	 */
	private static AnimatedSprite[] strips(StoreScene s) {
		return new AnimatedSprite[] { s.cookies, s.funFaces, s.candies, s.Fruits, s.themes,
				s.plates, s.icings, s.adOns };
	}

	/** Drags the list in small, slow steps until the item's centre is between header and footer. */
	private static void show(Activity a, RectangularShape item) {
		// The centre must lie within 120 of y 270, that is between 150 and 390.
		show(a, item, 270, 120);
	}

	/** The same, until the item's centre is less than reach from y. */
	private static void show(Activity a, RectangularShape item, float y, float reach) {
		// At most 40 swipes of 10 px, each followed by 1500 ms for the list to settle; an item
		// below y is moved up, one above it down.
		for (int i = 0; i < 40; i++) {
			float at = centre(item)[1];
			if (Math.abs(at - y) < reach) {
				return;
			}
			swipe(a, at > y ? -10 : 10, 20);
			run(1500);
		}
		fail("could not scroll into view");
	}

	/**
	 * A finger drag over the list: seven moves of step px. The scenes time the speed with
	 * System.currentTimeMillis (wall time), so the moves are also spaced by sleeping pauseMs.
	 */
	private static void swipe(Activity a, float step, long pauseMs) {
		// x 160 is the list's column, unlike the x 10 of assertTouchStopsCoasting.
		swipe(a, 160, step, pauseMs);
	}

	/** The same, at x. */
	private static void swipe(Activity a, float x, float step, long pauseMs) {
		// Starts low for upward moves and high for downward ones so all seven moves stay on
		// screen: step -30 goes from 400 to 190, step 50 from 130 to 480.
		float y0 = step < 0 ? 400 : 130;
		touch(a, MotionEvent.ACTION_DOWN, x, y0);
		for (int i = 1; i <= 7; i++) {
			touch(a, MotionEvent.ACTION_MOVE, x, y0 + step * i);
			// The 20 ms run handles the move in a frame, and the sleep spaces moves in wall time,
			// which the scenes use for speed.
			run(20);
			try {
				Thread.sleep(pauseMs);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		touch(a, MotionEvent.ACTION_UP, x, y0 + step * 7);
	}
}
