package com.melvomex.maker.cookie;

import java.util.ArrayList;

import org.andengine.engine.Engine;
import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.ui.activity.BaseGameActivity;

/**
 * An in-game dialog: a background image, centred in the 540 x 960 design, with up to three
 * two-tile buttons on it, shown on the engine's current scene. While a modal dialog shows, only
 * its buttons take touches: they and a full-screen blocker lead the scene's live touch areas.
 */
public class MyDialogs extends Entity {

	public interface OnMyDialogClickListener {
		void onMyClick();
	}

	BaseGameActivity myCxt;
	Engine myEngine;
	boolean isModal;
	Sprite background;
	float width, height;
	ArrayList<BitmapTextureAtlas> myTextures = new ArrayList<BitmapTextureAtlas>();
	ArrayList<AnimatedSprite> buttons = new ArrayList<AnimatedSprite>();
	Scene shownOn;
	Rectangle blocker;

	public MyDialogs(BaseGameActivity cxt, Engine engine, boolean modal) {
		// The base path is static, so it is set here like the scenes do before their textures.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		myCxt = cxt;
		myEngine = engine;
		isModal = modal;
		blocker = new Rectangle(0, 0, Settings.cameraWidth, Settings.cameraHeight,
				cxt.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				return true;
			}
		};
	}

	public void setMyBackground(int atlasWidth, int atlasHeight, String asset, float w, float h) {
		width = w;
		height = h;
		background = new Sprite(getX((540 - w) / 2), getY((960 - h) / 2),
				BitmapTextureAtlasTextureRegionFactory.createFromAsset(
						get_atlas(atlasWidth, atlasHeight), myCxt, asset, 0, 0),
				myCxt.getVertexBufferObjectManager());
		background.setSize(getX(w), getY(h));
		attachChild(background);
	}

	/**
	 * Positive sits at the background's lower left, negative at its lower right and neutral
	 * between and above them.
	 */
	public void setMyPositveButton(int atlasWidth, int atlasHeight, int columns, int rows,
			String asset, float w, float h, OnMyDialogClickListener listener) {
		addButton(atlasWidth, atlasHeight, columns, rows, asset, w, h, 30, height - h - 30, listener);
	}

	public void setMyNegativeButton(int atlasWidth, int atlasHeight, int columns, int rows,
			String asset, float w, float h, OnMyDialogClickListener listener) {
		addButton(atlasWidth, atlasHeight, columns, rows, asset, w, h, width - w - 30,
				height - h - 30, listener);
	}

	public void setMyNeutralButton(int atlasWidth, int atlasHeight, int columns, int rows,
			String asset, float w, float h, OnMyDialogClickListener listener) {
		addButton(atlasWidth, atlasHeight, columns, rows, asset, w, h, (width - w) / 2,
				height - 2 * h - 40, listener);
	}

	/**
	 * Tile 1 shows while pressed; releasing calls the listener.
	 */
	void addButton(int atlasWidth, int atlasHeight, int columns, int rows, String asset,
			float w, float h, float x, float y, final OnMyDialogClickListener listener) {
		AnimatedSprite button = new AnimatedSprite(getX(x), getY(y),
				BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
						get_atlas(atlasWidth, atlasHeight), myCxt, asset, 0, 0, columns, rows),
				myCxt.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					setCurrentTileIndex(1);
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					setCurrentTileIndex(0);
					listener.onMyClick();
				}
				return true;
			}
		};
		button.setSize(getX(w), getY(h));
		background.attachChild(button);
		buttons.add(button);
	}

	/**
	 * Attaches the dialog to the engine's current scene; a second call while it shows does
	 * nothing.
	 */
	public void showDialog() {
		if (hasParent()) {
			return;
		}
		shownOn = myEngine.getScene();
		shownOn.attachChild(this);
		shownOn.getTouchAreas().addAll(0, buttons);
		if (isModal) {
			shownOn.getTouchAreas().add(buttons.size(), blocker);
		}
	}

	public void dismissDialog() {
		if (!hasParent()) {
			return;
		}
		detachSelf();
		shownOn.getTouchAreas().removeAll(buttons);
		shownOn.unregisterTouchArea(blocker);
	}

	public boolean myTexturesLoaded() {
		for (int i = 0; i < myTextures.size(); i++) {
			if (!myTextures.get(i).isLoadedToHardware()) {
				return false;
			}
		}
		return true;
	}

	BitmapTextureAtlas get_atlas(int width, int height) {
		BitmapTextureAtlas atlas = new BitmapTextureAtlas(myEngine.getTextureManager(), width,
				height, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		myTextures.add(atlas);
		myEngine.getTextureManager().loadTexture(atlas);
		return atlas;
	}

	/**
	 * Maps a design x on the 540-wide layout to the camera width, like the scenes' getX.
	 */
	public float getX(float value) {
		return value / 540 * Settings.cameraWidth;
	}

	public float getY(float value) {
		return value / 960 * Settings.cameraHeight;
	}
}
