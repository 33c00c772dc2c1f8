// Stand-in for AndEngine's BaseGameActivity (written from the game's callers; draws nothing).
package org.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.Engine;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.IGameInterface;

/**
 * onCreate makes the Engine from onCreateEngineOptions() and sets the content view. The first
 * onResume creates the game, one step after the other as each callback reports finished:
 * onCreateResources, onCreateScene (its scene becomes the engine's scene), onPopulateScene.
 * onResume starts the engine's frames and onPause stops them.
 */
public abstract class BaseGameActivity extends Activity implements IGameInterface {
	private static final String TAG = "AndEngine";

	protected Engine mEngine;
	private boolean mGameCreated;

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		mEngine = new Engine(onCreateEngineOptions());
		onSetContentView();
	}

	/** Shows a RenderSurfaceView of its own, wired to the engine. */
	protected void onSetContentView() {
		final RenderSurfaceView renderSurfaceView = new RenderSurfaceView(this);
		renderSurfaceView.setEngine(mEngine);
		setContentView(renderSurfaceView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!mGameCreated) {
			mGameCreated = true;
			onCreateGame();
		}
		mEngine.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mEngine.stop();
	}

	/**
	 * Exceptions of the three steps are logged once and rethrown (checked ones wrapped in a
	 * RuntimeException).
	 */
	private void onCreateGame() {
		final OnPopulateSceneCallback onPopulateSceneCallback = new OnPopulateSceneCallback() {
			@Override
			public void onPopulateSceneFinished() {
			}
		};
		final OnCreateSceneCallback onCreateSceneCallback = new OnCreateSceneCallback() {
			@Override
			public void onCreateSceneFinished(Scene pScene) {
				mEngine.setScene(pScene);
				try {
					onPopulateScene(pScene, onPopulateSceneCallback);
				} catch (RuntimeException e) {
					throw e;
				} catch (Exception e) {
					throw new RuntimeException("onPopulateScene failed", e);
				}
			}
		};
		final OnCreateResourcesCallback onCreateResourcesCallback = new OnCreateResourcesCallback() {
			@Override
			public void onCreateResourcesFinished() {
				try {
					onCreateScene(onCreateSceneCallback);
				} catch (RuntimeException e) {
					throw e;
				} catch (Exception e) {
					throw new RuntimeException("onCreateScene failed", e);
				}
			}
		};
		try {
			onCreateResources(onCreateResourcesCallback);
		} catch (RuntimeException e) {
			Log.e(TAG, "Creating the game failed", e);
			throw e;
		} catch (Exception e) {
			Log.e(TAG, "Creating the game failed", e);
			throw new RuntimeException("onCreateResources failed", e);
		}
	}

	/** Runs the runnable at the start of the engine's next frame. */
	public void runOnUpdateThread(Runnable pRunnable) {
		mEngine.runOnUpdateThread(pRunnable);
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return mEngine.getVertexBufferObjectManager();
	}

	public TextureManager getTextureManager() {
		return mEngine.getTextureManager();
	}

	public FontManager getFontManager() {
		return mEngine.getFontManager();
	}

	public MusicManager getMusicManager() {
		return mEngine.getMusicManager();
	}

	public SoundManager getSoundManager() {
		return mEngine.getSoundManager();
	}
}
