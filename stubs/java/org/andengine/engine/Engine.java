// Stand-in for AndEngine's Engine (written from the game's callers; draws nothing).
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.SmoothCamera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Runs everything on the main looper. While started, a frame runs every FRAME_MILLIS ms
 * (Handler.postDelayed), with the seconds elapsed taken from SystemClock.uptimeMillis(). A frame
 * runs the runnables queued by runOnUpdateThread, then the engine's update handlers, then the
 * current scene's update. Touches go to the current scene at once.
 */
public class Engine {
	private static final long FRAME_MILLIS = 16;

	private final EngineOptions mEngineOptions;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mFrameRunnable = new Runnable() {
		@Override
		public void run() {
			onFrame();
		}
	};
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final ArrayList<Runnable> mUpdateThreadRunnables = new ArrayList<Runnable>();
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final MusicManager mMusicManager = new MusicManager();
	private final SoundManager mSoundManager = new SoundManager();
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
	private Scene mScene;
	private boolean mRunning;
	private long mLastTickMillis;

	public Engine(EngineOptions pEngineOptions) {
		mEngineOptions = pEngineOptions;
	}

	// Frames

	public void start() {
		if (!mRunning) {
			mRunning = true;
			mLastTickMillis = SystemClock.uptimeMillis();
			mHandler.postDelayed(mFrameRunnable, FRAME_MILLIS);
		}
	}

	public void stop() {
		mRunning = false;
		mHandler.removeCallbacks(mFrameRunnable);
	}

	private void onFrame() {
		if (!mRunning) {
			return;
		}
		mHandler.postDelayed(mFrameRunnable, FRAME_MILLIS);
		final long now = SystemClock.uptimeMillis();
		final float secondsElapsed = (now - mLastTickMillis) / 1000f;
		mLastTickMillis = now;
		onUpdate(secondsElapsed);
	}

	private void onUpdate(float pSecondsElapsed) {
		if (!mUpdateThreadRunnables.isEmpty()) {
			final ArrayList<Runnable> runnables = new ArrayList<Runnable>(mUpdateThreadRunnables);
			mUpdateThreadRunnables.clear();
			for (final Runnable runnable : runnables) {
				runnable.run();
			}
		}
		if (!mUpdateHandlers.isEmpty()) {
			for (final IUpdateHandler handler : new ArrayList<IUpdateHandler>(mUpdateHandlers)) {
				if (mUpdateHandlers.contains(handler)) {
					handler.onUpdate(pSecondsElapsed);
				}
			}
		}
		final Scene scene = mScene;
		if (scene != null) {
			scene.onUpdate(pSecondsElapsed);
		}
	}

	/** Runs the runnable at the start of the next frame. */
	public void runOnUpdateThread(Runnable pRunnable) {
		mUpdateThreadRunnables.add(pRunnable);
	}

	public void registerUpdateHandler(IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	public void unregisterUpdateHandler(IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.remove(pUpdateHandler);
	}

	// Scene

	/** Takes effect at once, for getScene, touches and the next frame. */
	public void setScene(Scene pScene) {
		mScene = pScene;
	}

	public Scene getScene() {
		return mScene;
	}

	// Touch

	/**
	 * Turns the view's MotionEvent into one TouchEvent per pointer concerned, with x and y mapped
	 * from the view's size to the camera's (raw coordinates on an axis where the view has no size),
	 * and hands each to the current scene.
	 */
	public boolean onTouch(float pSurfaceWidth, float pSurfaceHeight, MotionEvent pMotionEvent) {
		final Scene scene = mScene;
		if (scene == null) {
			return false;
		}
		final SmoothCamera camera = mEngineOptions.getCamera();
		final float scaleX = (camera != null && pSurfaceWidth > 0) ? camera.getWidth() / pSurfaceWidth : 1;
		final float scaleY = (camera != null && pSurfaceHeight > 0) ? camera.getHeight() / pSurfaceHeight : 1;
		switch (pMotionEvent.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			return dispatch(scene, pMotionEvent, pMotionEvent.getActionIndex(), TouchEvent.ACTION_DOWN, scaleX, scaleY);
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			return dispatch(scene, pMotionEvent, pMotionEvent.getActionIndex(), TouchEvent.ACTION_UP, scaleX, scaleY);
		case MotionEvent.ACTION_MOVE:
			boolean handled = false;
			for (int i = 0; i < pMotionEvent.getPointerCount(); i++) {
				handled |= dispatch(scene, pMotionEvent, i, TouchEvent.ACTION_MOVE, scaleX, scaleY);
			}
			return handled;
		default:
			return false;
		}
	}

	private static boolean dispatch(Scene pScene, MotionEvent pMotionEvent, int pPointerIndex, int pAction,
			float pScaleX, float pScaleY) {
		final TouchEvent touchEvent = new TouchEvent(pMotionEvent.getX(pPointerIndex) * pScaleX,
				pMotionEvent.getY(pPointerIndex) * pScaleY, pAction, pMotionEvent.getPointerId(pPointerIndex),
				pMotionEvent);
		return pScene.onSceneTouchEvent(touchEvent);
	}

	// Managers

	public TextureManager getTextureManager() {
		return mTextureManager;
	}

	public FontManager getFontManager() {
		return mFontManager;
	}

	public MusicManager getMusicManager() {
		return mMusicManager;
	}

	public SoundManager getSoundManager() {
		return mSoundManager;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return mVertexBufferObjectManager;
	}
}
