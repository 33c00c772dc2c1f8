/*
 * Drives PreparationActivity through its scenes in order: loading, mixing, selection, cutting and
 * baking, ending with DecorationActivity started. Field a holds the activity built by start(), and
 * every helper reads it, so start() must run first. toSelection and toCutting reach a scene by
 * doing all earlier steps, so each test begins from a scene played the way a player would. Touches
 * go through GameTestCase at scene points, and run() gives timers and animations the time each
 * step needs.
 */
package com.melvomex.maker.cookie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.melvomex.store.StoreActivity;

import java.util.List;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class PreparationTest extends GameTestCase {
	private ActivityController<PreparationActivity> controller;
	private PreparationActivity a;

	/**
	 * The loading scene must wait for the exit dialog's texture and for the baking scene's first
	 * texture: with the dialog back but baking held off, loading still shows 200 ms later, and
	 * once baking is loaded 1500 ms reaches mixing.
	 */
	private void start() {
		controller = Robolectric.buildActivity(PreparationActivity.class).setup();
		a = controller.get();
		BitmapTextureAtlas dialog = exitDialogLoadingLate(a), baking = a.bakingScene.myTextures.get(0);
		baking.setLoadedToHardware(false);
		dialog.setLoadedToHardware(true);
		run(200);
		assertSame(a.loadingScene, a.myEngine.getScene());
		baking.setLoadedToHardware(true);
		run(1500);
		assertSame(a.mixingScene, a.myEngine.getScene());
	}

	/**
	 * Drags an item from its centre to the bowl's centre in ten moves, a frame apart.
	 */
	private void dragToBowl(RectangularShape item) {
		float[] bowl = centre(a.mixingScene.bowlSimple);
		drag(a, item, bowl[0], bowl[1]);
	}

	/** Presses a shape, moves the finger to a point, keeps it there for ms, and lifts it. */
	private void hold(RectangularShape shape, float[] to, long ms) {
		// Unlike drag, one move goes straight to the target, so the shape stays there for the
		// whole ms; the final 20 ms lets the release be handled before the next check.
		float[] at = centre(shape);
		touch(a, MotionEvent.ACTION_DOWN, at[0], at[1]);
		touch(a, MotionEvent.ACTION_MOVE, to[0], to[1]);
		run(ms);
		touch(a, MotionEvent.ACTION_UP, to[0], to[1]);
		run(20);
	}

	/**
	 * A press that does not move, held ms at the shape's own centre.
	 */
	private void hold(RectangularShape shape, long ms) {
		hold(shape, centre(shape), ms);
	}

	/**
	 * The 50 ms run lets the tap's result, such as a change of scene, take effect before the
	 * caller checks it.
	 */
	private void tapAndRun(RectangularShape shape) {
		tap(a, shape);
		run(50);
	}

	/**
	 * Adds the shelf items in the only order mixing accepts: each accepted item's tag turns from 1
	 * to 2, and 1800 ms pass before the next is dragged.
	 */
	private void addIngredients() {
		MixingScene m = a.mixingScene;
		for (Sprite item : new Sprite[] { m.flourOnShelf, m.butterOnShelf, m.sodaOnShelf,
				m.vanillaOnShelf, m.sugarOnShelf, m.milkOnShelf, m.eggOnShelf, m.beaterOnShelf }) {
			dragToBowl(item);
			assertEquals(2, item.getTag());
			run(1800);
		}
	}

	/**
	 * After all items, 2700 ms of beating is enough for next to show, and next opens selection.
	 */
	private void toSelection() {
		start();
		addIngredients();
		hold(a.mixingScene.beaterInBowl, 2700);
		tapAndRun(a.mixingScene.next);
	}

	/**
	 * Picks the first slot, which needs no unlock, then goes on to cutting.
	 */
	private void toCutting() {
		toSelection();
		tap(a, a.selectionScene.myRectanglesArray.get(0));
		tapAndRun(a.selectionScene.next);
	}

	/**
	 * Holds the roller on the dough's centre for ms.
	 */
	private void roll(long ms) {
		hold(a.cuttingScene.roller, centre(a.cuttingScene.dough), ms);
	}

	/** Drags the mold onto the dough and releases (arms), then taps it (cuts). */
	private void cut(float slotY, Sprite cookie) {
		// After the drag the mold must rest at the scene's getX(140) and getY of the cookie's
		// slot, 130 for cookie1 and 360 for cookie2; only the following tap shows the cookie.
		CuttingScene c = a.cuttingScene;
		float[] dough = centre(c.dough);
		drag(a, c.mold, dough[0], dough[1]);
		assertEquals(c.getX(140), c.mold.getX(), 0.01);
		assertEquals(c.getY(slotY), c.mold.getY(), 0.01);
		assertFalse(cookie.isVisible());
		tap(a, c.mold);
		assertTrue(cookie.isVisible());
	}

	/**
	 * Calls onKeyDown directly rather than dispatching, then runs 50 ms for the dialog to be
	 * attached.
	 */
	private void back() {
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		run(50);
	}

	@Test
	public void mixing() {
		start();
		MixingScene m = a.mixingScene;
		addIngredients();
		assertTrue(m.beaterInBowl.isVisible());
		assertTrue(m.getTouchAreas().contains(m.beaterInBowl));
		// Holding the beater 1000 ms advances the bowl animation, which stops on release: 1000 ms
		// later the tile is unchanged.
		hold(m.beaterInBowl, 1000);
		int tile = m.bowlLastAnimation.getCurrentTileIndex();
		assertTrue(tile > 0);
		run(1000);
		assertEquals(tile, m.bowlLastAnimation.getCurrentTileIndex());
		assertFalse(m.next.isVisible());
		assertFalse(a.beaterSound.isPlaying());
		float[] beater = centre(m.beaterInBowl);
		// A new press starts the beater sound, and after 1000 + 1700 ms of beating in all, next
		// shows while the finger is still down.
		touch(a, MotionEvent.ACTION_DOWN, beater[0], beater[1]);
		assertTrue(a.beaterSound.isPlaying());
		run(1700);
		assertTrue(m.next.isVisible());
		assertFalse(shadowOf(m.vibrator).isVibrating());
		touch(a, MotionEvent.ACTION_UP, beater[0], beater[1]);
		tapAndRun(m.next);
		assertSame(a.selectionScene, a.myEngine.getScene());
	}

	@Test
	public void mixingIngredientOutOfTurnDoesNothing() {
		start();
		MixingScene m = a.mixingScene;
		Sprite[] later = { m.butterOnShelf, m.sodaOnShelf, m.vanillaOnShelf, m.sugarOnShelf,
				m.milkOnShelf, m.eggOnShelf, m.beaterOnShelf };
		// Only flour is accepted first: every later item keeps tag 1 and is not in the touch
		// areas, no butter animation or beater appears, and flour itself stays untouched.
		for (Sprite item : later) {
			dragToBowl(item);
		}
		run(1800);
		for (Sprite item : later) {
			assertEquals(1, item.getTag());
			assertFalse(m.getTouchAreas().contains(item));
		}
		assertFalse(m.butterAnimation.isVisible());
		assertFalse(m.beaterInBowl.isVisible());
		assertEquals(1, m.flourOnShelf.getTag());
	}

	@Test
	public void selection() {
		toSelection();
		SelectionScene s = a.selectionScene;
		List<SelectionScene.myRectangles> slots = s.myRectanglesArray;
		// Slot index 2 is locked: it opens the store and leaves selectedCookieNo at the 5 set in
		// device(), with next hidden.
		tap(a, slots.get(2));
		assertEquals(StoreActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals(5, Settings.selectedCookieNo);
		assertFalse(s.next.isVisible());
		// An unlocked slot at index i selects cookie i + 1 (1 gives 2, 3 gives 4), shows the tick
		// and next, and starts nothing.
		tap(a, slots.get(1));
		assertEquals(2, Settings.selectedCookieNo);
		assertTrue(s.tick.isVisible());
		assertTrue(s.next.isVisible());
		assertNull(shadowOf(a).getNextStartedActivity());
		// After unlocking all and a pause and resume, every lock sprite is detached, and the
		// cutting scene loads the chosen cookie's image.
		Prefs.setunlockAllCookies();
		controller.pause().resume();
		for (Sprite lock : s.myRectanglesLockArray) {
			assertFalse(lock.hasParent());
		}
		tap(a, slots.get(3));
		assertEquals(4, Settings.selectedCookieNo);
		assertNull(shadowOf(a).getNextStartedActivity());
		tapAndRun(s.next);
		assertSame(a.cuttingScene, a.myEngine.getScene());
		List<String> sources = field(a.cuttingScene.cookie1Atlas, "mTextureAtlasSources");
		assertTrue(sources.toString(), sources.contains("gfx/cutting/cookie/4.png"));
	}

	@Test
	public void cutting() {
		toCutting();
		CuttingScene c = a.cuttingScene;
		// Rolling 1600 ms changes the dough tile, which stays once released; the mold appears only
		// after 1600 + 3400 ms of rolling.
		roll(1600);
		int tile = c.dough.getCurrentTileIndex();
		assertNotEquals(0, tile);
		run(1000);
		assertEquals(tile, c.dough.getCurrentTileIndex());
		assertFalse(c.mold.isVisible());
		roll(3400);
		assertTrue(c.mold.isVisible());
		// Next shows only once both cookies are cut, and it leads to the baking scene.
		cut(130, c.cookie1);
		assertFalse(c.next.isVisible());
		cut(360, c.cookie2);
		assertTrue(c.next.isVisible());
		tapAndRun(c.next);
		assertSame(a.bakingScene, a.myEngine.getScene());
	}

	@Test
	public void baking() {
		toCutting();
		// 5000 ms of rolling at once is enough for the mold to appear.
		roll(5000);
		cut(130, a.cuttingScene.cookie1);
		cut(360, a.cuttingScene.cookie2);
		tapAndRun(a.cuttingScene.next);
		BakingScene b = a.bakingScene;
		// The steps are tapped in this order: cookie1, cookie2, cover, then power, which starts
		// the clock.
		for (RectangularShape step : new RectangularShape[] { b.cookie1, b.cookie2, b.cover,
				b.powerButton }) {
			tapAndRun(step);
		}
		assertTrue(b.bakingClock.isVisible());
		// The clock has moved after 3000 ms, and next shows only after 6000 ms; it starts
		// DecorationActivity and finishes this one.
		run(3000);
		assertTrue(b.bakingClock.getCurrentTileIndex() > 0);
		assertFalse(b.next.isVisible());
		run(3000);
		assertTrue(b.next.isVisible());
		tapAndRun(b.next);
		assertEquals(DecorationActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void backShowsExitDialog() {
		start();
		// Back after flour attaches the exit dialog; its second button closes it and mixing goes
		// on, as butter is then accepted, while its first opens the main menu and finishes this
		// activity.
		dragToBowl(a.mixingScene.flourOnShelf);
		back();
		assertTrue(a.exitDialog.hasParent());
		run(2500);
		tapAndRun(a.exitDialog.buttons.get(1));
		assertFalse(a.exitDialog.hasParent());
		dragToBowl(a.mixingScene.butterOnShelf);
		assertEquals(2, a.mixingScene.butterOnShelf.getTag());
		back();
		tapAndRun(a.exitDialog.buttons.get(0));
		assertEquals(MainMenuActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}
}
