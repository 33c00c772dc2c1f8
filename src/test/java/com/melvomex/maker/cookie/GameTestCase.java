package com.melvomex.maker.cookie;

import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.time.Duration;

import org.andengine.engine.Engine;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.view.RenderSurfaceView;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Shared steps of the game's tests: the device's part (storage mounted, permissions granted, the
 * game's static settings as at a fresh start), running frames, and touching the render view at
 * an entity's place in the scene.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestCase {

	@Before
	public void device() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.VIBRATE,
				Manifest.permission.SET_WALLPAPER, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET);
		Settings.comingFromGamePlay = false;
		Settings.selectedCookieNo = 5;
		Settings.selectedPlateNo = 1;
		Prefs.InitializePrefs(RuntimeEnvironment.getApplication());
	}

	/** Lets the main looper, and so the engine's frames and timers, run for that long. */
	public static void run(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Touches the render view at a point of the scene (camera units). */
	public static void touch(Activity activity, int action, float sceneX, float sceneY) {
		View view = renderView(activity.getWindow().getDecorView());
		float x = view.getWidth() == 0 ? sceneX : sceneX * view.getWidth() / Settings.cameraWidth;
		float y = view.getHeight() == 0 ? sceneY : sceneY * view.getHeight() / Settings.cameraHeight;
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** The scene point at the centre of a shape as it is now (parents and scale included). */
	public static float[] centre(RectangularShape shape) {
		float[] topLeft = shape.convertLocalCoordinatesToSceneCoordinates(0, 0);
		return new float[] { topLeft[0] + shape.getWidthScaled() / 2,
				topLeft[1] + shape.getHeightScaled() / 2 };
	}

	/** Presses and releases a shape at its centre. */
	public static void tap(Activity activity, RectangularShape shape) {
		float[] at = centre(shape);
		touch(activity, MotionEvent.ACTION_DOWN, at[0], at[1]);
		touch(activity, MotionEvent.ACTION_UP, at[0], at[1]);
	}

	/** Presses a shape, moves the finger to a scene point in steps, a frame apart, and lifts it. */
	public static void drag(Activity activity, RectangularShape shape, float toX, float toY) {
		float[] at = centre(shape);
		touch(activity, MotionEvent.ACTION_DOWN, at[0], at[1]);
		for (int step = 1; step <= 10; step++) {
			touch(activity, MotionEvent.ACTION_MOVE, at[0] + (toX - at[0]) * step / 10,
					at[1] + (toY - at[1]) * step / 10);
			run(20);
		}
		touch(activity, MotionEvent.ACTION_UP, toX, toY);
	}

	/**
	 * Runs frames until the activity has built its exit dialog, then holds the dialog's first
	 * texture off the GPU for 200 ms of the loading check's frames, as a slow upload can: the
	 * loading scene stays. Returns the texture, still off.
	 */
	public static BitmapTextureAtlas exitDialogLoadingLate(Activity activity) {
		while (field(activity, "exitDialog") == null) {
			run(16);
		}
		BitmapTextureAtlas late = GameTestCase.<MyDialogs>field(activity, "exitDialog").myTextures.get(0);
		late.setLoadedToHardware(false);
		run(200);
		assertSame(field(activity, "loadingScene"), ((Engine) field(activity, "mEngine")).getScene());
		return late;
	}

	/** Reads a private field of an object, such as the text a Text shows. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) {
		try {
			Class<?> type = owner.getClass();
			while (true) {
				try {
					Field field = type.getDeclaredField(name);
					field.setAccessible(true);
					return (T) field.get(owner);
				} catch (NoSuchFieldException e) {
					type = type.getSuperclass();
					if (type == null) {
						throw e;
					}
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static View renderView(View view) {
		if (view instanceof RenderSurfaceView) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = renderView(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
