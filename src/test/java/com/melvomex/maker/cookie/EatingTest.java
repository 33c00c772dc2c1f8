/*
 * Carries one empty decoration to the eating screen with the same taps bareRating uses, followed
 * by Okay and Eat, then builds Eating from the intent that was recorded. It checks that one touch
 * on Panel clears the cookie picture at the mapped point while the plate below stays opaque, and
 * that back followed by yes returns to the main menu.
 */
package com.melvomex.maker.cookie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.andengine.entity.shape.RectangularShape;
import org.junit.Test;
import org.robolectric.Robolectric;

public class EatingTest extends GameTestCase {

	@Test
	public void eatingBitesTheCookieAndBackLeadsToMainMenu() {
		DecorationActivity decoration = Robolectric.buildActivity(DecorationActivity.class).setup().get();
		run(1500);
		DecorationScene scene = decoration.decorationScene;
		for (RectangularShape shape : new RectangularShape[] { scene.NextButton,
				decoration.utilizeDialog.buttons.get(0), scene.NextButton,
				decoration.utilizeDialog.buttons.get(0), scene.Okay, scene.Eat }) {
			tap(decoration, shape);
			run(50);
		}
		DecorationTest.waitForSecondPicture();
		Intent started = shadowOf(decoration).getNextStartedActivity();
		assertEquals(Eating.class.getName(), started.getComponent().getClassName());
		Eating eating = Robolectric.buildActivity(Eating.class, started).setup().get();
		Panel panel = eating.panel;
		// The test's own mapping below divides by this width, so it must be positive.
		assertTrue(panel.getWidth() > 0);
		long now = SystemClock.uptimeMillis();
		panel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 200, 0));
		// The same view-to-bitmap mapping Panel applies; for example, a 1080-wide view over a
		// 540-wide picture maps x = 100 to 50.
		int x = 100 * panel.cookie.getWidth() / panel.getWidth();
		int y = 200 * panel.cookie.getHeight() / panel.getHeight();
		assertEquals(0, Color.alpha(panel.cookie.getPixel(x, y)));
		assertEquals(255, Color.alpha(panel.plate.getPixel(x, y)));
		// The top-right corner stays opaque, so the bite clears only a local circle and not the
		// whole picture.
		assertEquals(255, Color.alpha(panel.cookie.getPixel(panel.cookie.getWidth() - 1, 0)));
		assertTrue(eating.onKeyDown(KeyEvent.KEYCODE_BACK,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(panel.mainExitDialog.isShowing());
		// Yes starts MainMenuActivity and finishes Eating.
		panel.mainExitDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		run(50);
		assertEquals(MainMenuActivity.class.getName(),
				shadowOf(eating).getNextStartedActivity().getComponent().getClassName());
		assertTrue(eating.isFinishing());
	}
}
