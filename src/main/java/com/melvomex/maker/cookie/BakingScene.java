/*
 * Runs the baking step as a chain of taps: first cookie, second cookie, oven cover, power button.
 * A twelve-frame clock animation then plays, and a next button opens DecorationActivity. loadRes
 * builds and attaches the fixed sprites once, but the cookies are created only by
 * onGettingAttached, which must run before the chain can start because it registers the first
 * touch area. Each tap handler unregisters its own sprite and enables the next, and the single
 * field myScaleModifier carries the pulsing hint from item to item. Sizes and positions are given
 * in a 540×960 design space and mapped to the camera by getX and getY.
 */
package com.melvomex.maker.cookie;

import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;

import org.andengine.audio.music.exception.MusicReleasedException;
import org.andengine.entity.Entity;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public class BakingScene extends Scene {
	int myTexturesCount;
	/**
	 * Hold the last percentage computed by getX and getY.
	 */
	float x, y;
	PreparationActivity myCxt;
	/**
	 * Every atlas created by get_sprite and get_animatd_sprite is kept here, one per image.
	 */
	ArrayList<BitmapTextureAtlas> myTextures;
	Sprite cookie1, cookie2, bakingClockBg, transparentBg;
	/**
	 * The one pulse loop currently running; each step unregisters it from the item just tapped and
	 * assigns a new loop on the next item.
	 */
	LoopEntityModifier myScaleModifier;
	AnimatedSprite cover, powerButton, bakingClock, next;
	Sprite bg;
	/**
	 * Parent of both cookies, attached before the oven cover so the cover is drawn over cookies
	 * moved to the tray positions.
	 */
	Entity itemsEntity;

	public BakingScene(PreparationActivity cxt) {
		// All asset names below resolve under gfx/, so this must be set before loadRes creates any
		// region.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		myCxt = cxt;
		myTextures = new ArrayList<BitmapTextureAtlas>();
		itemsEntity = new Entity();
		// With binding on, move and up events go to the area that received the down event, so a
		// release reaches the item that was pressed even if the finger drifts.
		this.setTouchAreaBindingOnActionDownEnabled(true);
		this.setTouchAreaBindingOnActionMoveEnabled(true);
		loadRes();
	}

	public void loadRes() {
		bg = new Sprite(0, 0, get_sprite(1024, 1024, "baking/bg.png"),
				myCxt.getVertexBufferObjectManager());
		transparentBg = new Sprite(0, 0, get_sprite(1024, 1024,
				"baking/transbg.png"), myCxt.getVertexBufferObjectManager());
		bakingClockBg = new Sprite(0, 0, get_sprite(430, 350,
				"baking/clockbg.png"), myCxt.getVertexBufferObjectManager());
		bakingClock = new AnimatedSprite(0, 0, get_animatd_sprite(440, 302, 4,
				3, "baking/clock.png"), myCxt.getVertexBufferObjectManager());
		next = new AnimatedSprite(0, 0, get_animatd_sprite(300, 90, 2, 1,
				"buttons/next.png"), myCxt.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Tile 0 is the normal look and tile 1 the pressed look, swapped on down and up.
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					setCurrentTileIndex(1);
				}
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					if (Settings.SoundsEnable)
						myCxt.clickSound.play();
					setCurrentTileIndex(0);
					// Finishing after starting the activity takes the baking activity off the back
					// stack.
					Intent i = new Intent(myCxt, DecorationActivity.class);
					myCxt.startActivity(i);
					myCxt.finish();
				}
				return true;
			}

		};
		powerButton = new AnimatedSprite(0, 0, get_animatd_sprite(128, 64, 2,
				1, "baking/powerbtn.png"),
				myCxt.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					// Asks the activity's handler to act on showStartAppId; the handler reacts to
					// it, not this scene.
					myCxt.myHandler.sendEmptyMessage(PreparationActivity.showStartAppId);
					// Stops the pulse that the cover step put on this button before freezing it on
					// tile 1.
					powerButton.unregisterEntityModifier(myScaleModifier);
					if (Settings.SoundsEnable)
						myCxt.clickSound.play();
					powerButton.setCurrentTileIndex(1);
					// Unregistering makes the power button a one-shot tap, so the clock cannot
					// start twice.
					unregisterTouchArea(powerButton);
					bakingClockBg.setVisible(true);
					bakingClock.setVisible(true);
					transparentBg.setVisible(true);
					if (Settings.SoundsEnable)
			  			myCxt.timerSound.play();
					startClock();
				}
				return true;
			}
		};
		cover = new AnimatedSprite(0, 0, get_animatd_sprite(920, 270, 2, 1,
				"baking/oven.png"), myCxt.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					if (Settings.SoundsEnable)
						myCxt.clickSound.play();
					// Switches the oven to its second tile and resets the scale to 1 so the cover
					// does not stay mid-pulse.
					cover.setCurrentTileIndex(1);
					cover.unregisterEntityModifier(myScaleModifier);
					cover.setScale(1);
					unregisterTouchArea(cover);
					registerTouchArea(powerButton);
					// The pulse is an endless pair of 0.8 second scale tweens, 0.8 up to 1 and
					// back, running until this button is tapped.
					powerButton
							.registerEntityModifier(myScaleModifier = new LoopEntityModifier(
									new SequenceEntityModifier(
											new ScaleModifier(.8f, .8f, 1),
											new ScaleModifier(.8f, 1, .8f))));
				}
				return true;
			}
		};
		// The anonymous sprites above must exist before sizing, positioning and attaching run in
		// this order.
		setLocalSizes();
		setLocalPositions();
		attachChilds();
	}

	public void onGettingAttached() {
		// The cookie image is picked by Settings.selectedCookieNo, so that choice must be made
		// first; with value 2 the image is baking/2.png under gfx/.
		cookie1 = new Sprite(0, 0, get_sprite(128, 100, "baking/" + Settings.selectedCookieNo
				+ ".png"), myCxt.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					if (Settings.SoundsEnable)
						myCxt.clickSound.play();
					// The first cookie moves to the tray spot at design (155, 660) and hands the
					// pulse to the second cookie.
					unregisterTouchArea(cookie1);
					cookie1.setScale(1);
					cookie1.unregisterEntityModifier(myScaleModifier);
					cookie1.setPosition(BakingScene.this.getX(155), BakingScene.this.getY(660));
					registerTouchArea(cookie2);

					cookie2.registerEntityModifier(myScaleModifier = new LoopEntityModifier(
							new SequenceEntityModifier(new ScaleModifier(.8f,
									.8f, 1), new ScaleModifier(.8f, 1, .8f))));
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}
		};
		cookie1.setSize(getX(128), getY(100));

		cookie1.setPosition(getX(130), getY(370));
		itemsEntity.attachChild(cookie1);

		cookie2 = new Sprite(0, 0, get_sprite(128, 100, "baking/"+ Settings.selectedCookieNo
				+ ".png"), myCxt.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					if (Settings.SoundsEnable)
						myCxt.clickSound.play();
					unregisterTouchArea(cookie2);
					cookie2.setScale(1);
					cookie2.unregisterEntityModifier(myScaleModifier);
					// The second cookie lands at design (270, 660), beside the first, and the oven
					// cover starts pulsing between scale 1 and 1.1.
					cookie2.setPosition(BakingScene.this.getX(270), BakingScene.this.getY(660));
					registerTouchArea(cover);
					cover.registerEntityModifier(myScaleModifier = new LoopEntityModifier(
							new SequenceEntityModifier(new ScaleModifier(.8f,
									1, 1.1f), new ScaleModifier(.8f, 1.1f, 1))));
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}
		};
		cookie2.setSize(getX(128), getY(100));
		cookie2.setPosition(getX(280), getY(370));
		itemsEntity.attachChild(cookie2);
		// Only the first cookie is touchable at the start; the handlers above enable the rest one
		// step at a time.
		registerTouchArea(cookie1);
		cookie1.registerEntityModifier(myScaleModifier = new LoopEntityModifier(
				new SequenceEntityModifier(new ScaleModifier(.8f, .8f, 1),
						new ScaleModifier(.8f, 1, .8f))));
	}

	public void setLocalSizes() {
		// Backgrounds fill the camera directly; other items scale from design units, so on a
		// 1080-wide camera the cover's 460 becomes 920, one tile of oven.png stretched to fit.
		bg.setSize(myCxt.cameraWidth, myCxt.cameraHeight);
		transparentBg.setSize(myCxt.cameraWidth, myCxt.cameraHeight);
		bakingClockBg.setSize(getX(430), getY(350));
		bakingClock.setSize(getX(107), getY(116));
		next.setSize(getX(150), getY(90));
		cover.setSize(getX(460), getY(270));
		powerButton.setSize(getX(64), getY(64));

	}

	public void setLocalPositions() {
		bakingClock.setPosition(getX(230), getY(320));
		bakingClockBg.setPosition(getX(60), getY(280));
		next.setPosition(getX(370), getY(800));
		cover.setPosition(getX(40), getY(590));
		powerButton.setPosition(getX(100), getY(505));
	}

	public void attachChilds() {
		// Attachment order is draw order: background, cookies, oven cover, power button, then
		// overlay, clock and next button on top.
		attachChild(bg);
		attachChild(itemsEntity);
		attachChild(cover);
		attachChild(powerButton);
		attachChild(transparentBg);
		// Overlay, clock and next button start hidden; the power-button handler and the
		// animation-finish callback toggle them.
		transparentBg.setVisible(false);
		attachChild(bakingClockBg);
		bakingClock.setVisible(false);
		attachChild(bakingClock);
		bakingClockBg.setVisible(false);
		attachChild(next);
		next.setVisible(false);

	}

	public void startClock() {
		// Twelve tiles of the 4×3 clock sheet, 0 to 11, each shown for 480 ms without looping, so
		// the bake lasts 12 × 480 = 5760 ms before onAnimationFinished runs.
		bakingClock.animate(new long[] { 480, 480, 480, 480, 480, 480, 480,
				480, 480, 480, 480, 480 }, 0, 11, false,
				new AnimatedSprite.IAnimationListener() {

					@Override
					public void onAnimationStarted(
							AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {

					}

					@Override
					public void onAnimationLoopFinished(
							AnimatedSprite pAnimatedSprite,
							int pRemainingLoopCount, int pInitialLoopCount) {

					}

					@Override
					public void onAnimationFrameChanged(
							AnimatedSprite pAnimatedSprite,
							int pOldFrameIndex, int pNewFrameIndex) {

					}

					@Override
					public void onAnimationFinished(
							AnimatedSprite pAnimatedSprite) {
						// A released music object throws MusicReleasedException; catching it lets
						// the overlay still hide and the next button still appear.
						try {
							if (Settings.SoundsEnable)
								myCxt.timerSound.pause();
							if (Settings.MusicEnable)
								myCxt.bgMusic.resume();
						} catch (MusicReleasedException e) {
							Log.e("chiller", "" + e);
						}
						transparentBg.setVisible(false);
						bakingClockBg.setVisible(false);
						bakingClock.setVisible(false);
						next.setVisible(true);
						// The next button becomes touchable only now; it stays invisible and
						// unregistered for the whole bake.
						registerTouchArea(next);

					}
				});

	}

	public void registerLocalTouches() {

	}

	public float getX(float someValue) {
		// Maps a 540-wide design coordinate to the camera through a percentage: 270 is 50%, which
		// on a 1080-wide camera gives 540.
		x = someValue / 540 * 100;
		return x / 100 * myCxt.cameraWidth;
	}

	public float getY(float someValue) {
		// The same mapping against a 960-high design: 480 is 50%, which on a 1920-high camera
		// gives 960.
		y = someValue / 960 * 100;
		return y / 100 * myCxt.cameraHeight;
	}

	public TextureRegion get_sprite(int width, int height, String imgName) {
		// Each image gets its own atlas of the given size, which must be at least the image size
		// because the region is read from (0, 0).
		BitmapTextureAtlas temp = new BitmapTextureAtlas(
				myCxt.getTextureManager(), width, height,
				TextureOptions.DEFAULT);
		myTextures.add(temp);
		// Loading through the engine's texture manager makes the atlas available for drawing the
		// returned region.
		myCxt.myEngine.getTextureManager().loadTexture(temp);
		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(temp,
				myCxt, imgName, 0, 0);
	}

	private TiledTextureRegion get_animatd_sprite(int width, int height,
			int colom, int rows, String asset_name) {
		BitmapTextureAtlas temp;
		temp = new BitmapTextureAtlas(myCxt.getTextureManager(), width, height,
				TextureOptions.DEFAULT);
		myTextures.add(temp);
		myCxt.myEngine.getTextureManager().loadTexture(temp);
		// Splits the atlas into colom × rows equal tiles; next.png at 300×90 in 2×1 gives two
		// 150×90 tiles.
		return BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				temp, myCxt, asset_name, 0, 0, colom, rows);
	}

}
