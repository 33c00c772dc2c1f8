/*
 * Builds a scrollable store screen: a background, a vertical list of seven tappable offer sprites
 * inside a wrapper entity, and a header and footer drawn over that list. Touches on the scene or
 * on any offer go to one SurfaceScrollDetector, whose callbacks turn finger movement into a speed
 * in pixels per second. A 120 Hz timer then moves the wrapper by that speed, clamps it and applies
 * friction, so the list follows drags and coasts after release. A press that did not drag past 20
 * pixels reaches UnlockItem, which starts a billing purchase through the owning StoreActivity or,
 * for the last sprite, grants a one-time reward and opens a web page. Layout is written in 540 by
 * 960 design units and scaled to the camera by getX and getY.
 */
package com.melvomex.store;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;

import com.melvomex.maker.cookie.Prefs;
import com.melvomex.maker.cookie.Settings;

import java.io.IOException;
import java.util.ArrayList;

import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.detector.ScrollDetector;
import org.andengine.input.touch.detector.SurfaceScrollDetector;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Acts as its own scroll listener and scene touch listener; mState moves from STATE_DISABLE to
 * STATE_WAIT once resources load, then among WAIT, SCROLLING and MOMENTUM.
 */
public class inAppScene extends Scene implements ScrollDetector.IScrollDetectorListener,
		IOnSceneTouchListener {

	Entity MovingLayer;
	Sprite bg, headSprite, footerSprite;
	AnimatedSprite Offer1, Offer2, Offer3, Offer4, Offer5, Offer6;
	StoreActivity cxt;
	/**
	 * Kept between -WRAPPER_HEIGHT and 190 by doSetPos; 190 is the top rest position and matches
	 * where AttachChilds first places the wrapper.
	 */
	private float mCurrentY; // position of the roller layer
	/**
	 * Raw MotionEvent Y of the last anchor point, used by the offer handlers for the 20-pixel drag
	 * test.
	 */
	private float mTouchX;
	/**
	 * True while the current press still counts as a tap; a drag clears it and every ACTION_UP
	 * restores it after UnlockItem has read it.
	 */
	private boolean DontCallUnlocking;
	Sound ClickSound;
	private float mTouchOffsetX;
	private long t0;
	/**
	 * Current scroll speed in pixels per second, signed like the drag; accel0 and accel1 hold the
	 * two previous values that onScroll averages with each new sample.
	 */
	private double accel;
	private double accel0;
	private double accel1;
	private static final float FREQ_D = 120f; // Updates per second
	private static final float MAX_ACCEL = 3000; // Max scroll speed
	private static final double FRICTION = 0.96f; // Friction
	/**
	 * Sets the lower bound: mCurrentY may go down to -720.
	 */
	private static final int WRAPPER_HEIGHT = 720; // Height of the list
	VertexBufferObjectManager mVertexBufferObjectManager;
	private Font mFont;
	private BitmapTextureAtlas fontTexture;
	private IEntity mWrapper;
	float x, y;
	private TimerHandler thandle;
	ArrayList<BitmapTextureAtlas> myTextures;
	private static final int STATE_WAIT = 0;
	private static final int STATE_SCROLLING = 1;
	private static final int STATE_MOMENTUM = 2;
	private static final int STATE_DISABLE = 3;
	boolean touchUp = true;
	/**
	 * Starts disabled so that, until LoadResources ends, scene touches other than ACTION_UP are
	 * not passed to the detector.
	 */
	private int mState = STATE_DISABLE;

	AnimatedSprite facebook;

	private SurfaceScrollDetector mScrollDetector;

	public inAppScene(final StoreActivity mcxt) {
		cxt = mcxt;
		mCurrentY = 190;
		DontCallUnlocking = true;

		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		FontFactory.setAssetBasePath("font/");
		SoundFactory.setAssetBasePath("mfx/");
		MusicFactory.setAssetBasePath("mfx/");
		myTextures = new ArrayList<BitmapTextureAtlas>();
		mVertexBufferObjectManager = cxt.getVertexBufferObjectManager();

		// Fires every 1/120 s, about 8.3 ms; it only runs once LoadResources registers it.
		thandle = new TimerHandler(1 / FREQ_D, true, new ITimerCallback() {

			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				doSetPos();
			}
		});

		mWrapper = new Entity(0.0f, 0.0f);
		mScrollDetector = new SurfaceScrollDetector(this);

		this.setOnSceneTouchListener(this);
		this.setOnSceneTouchListenerBindingOnActionDownEnabled(true);
		this.setTouchAreaBindingOnActionDownEnabled(true);
		this.setTouchAreaBindingOnActionMoveEnabled(true);
		this.setOnAreaTouchTraversalBackToFront();
		// Must come after the asset base paths, the texture list and the vertex buffer manager are
		// set, because it creates every atlas, sprite and sound.
		LoadResources();
	}

	private void LoadResources() {
		try {
			ClickSound = SoundFactory.createSoundFromAsset(
					cxt.getSoundManager(), cxt, "click.ogg");
		} catch (IOException e) {
			e.printStackTrace();
		}
		MovingLayer = new Entity();
		// for bg
		bg = new Sprite(0, 0, get_Sprite_region(540, 960, "store/more/bg.png"),
				mVertexBufferObjectManager);
		// The background is stretched to the whole camera.
		bg.setSize(getX(540), getY(960));

		fontTexture = new BitmapTextureAtlas(cxt.getTextureManager(), 512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		fontTexture.load();
		mFont = FontFactory.createFromAsset(cxt.getFontManager(), fontTexture,
				cxt.getAssets(), "JOINTBYPIZZADUDE.ttf", 45, true, Color.WHITE);
		mFont.load();

		headSprite = new Sprite(0, 0,
				get_Sprite_region(540, 232, "store/more/header.png"),
				mVertexBufferObjectManager);
		footerSprite = new Sprite(0, getY(860),
				get_Sprite_region(540, 108, "store/more/footer.png"),
				mVertexBufferObjectManager);
		// Offers are stacked 190 design units apart from Y 80; they are children of mWrapper, so
		// these positions are relative to it. Each texture is one column by two rows of tiles.
		Offer1 = new AnimatedSprite(-getX(0), getY(80),
				get_animatedSprite_region(510, 241, "store/more/1.png", 1, 2),
				mVertexBufferObjectManager) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				// DOWN stores the anchor, UP tries to unlock, MOVE scrolls and may cancel the tap.
				if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
					mTouchX = pSceneTouchEvent.getMotionEvent().getY();
				} else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP) {
					// UnlockItem reads DontCallUnlocking before it is reset here, so a drag blocks
					// only the purchase for this press.
					UnlockItem(this);
					DontCallUnlocking = true;
				} else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_MOVE) {

					// Forwarding moves here lets a drag that starts on an offer still scroll the
					// list.
					mScrollDetector.onTouchEvent(pSceneTouchEvent);

					float newX = pSceneTouchEvent.getMotionEvent().getY();
					mTouchOffsetX = (newX - mTouchX);
					// Example: DOWN at 500, MOVE to 515 gives 15, still a tap; MOVE to 525 gives
					// 25, so the anchor moves to 525 and the press no longer unlocks.
					if ((Math.abs(mTouchOffsetX) > 20)) {
						{
							mTouchX = newX;
							DontCallUnlocking = false;
						}
					}
				}
				return true;
			}
		};

		// Same handler as Offer1; only the texture and Y position differ.
		Offer2 = new AnimatedSprite(-getX(0), getY(270),
				get_animatedSprite_region(510, 241, "store/more/2.png", 1, 2),
				mVertexBufferObjectManager) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
					mTouchX = pSceneTouchEvent.getMotionEvent().getY();
				} else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP) {
					UnlockItem(this);
					DontCallUnlocking = true;
				} else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_MOVE) {

					mScrollDetector.onTouchEvent(pSceneTouchEvent);

					float newX = pSceneTouchEvent.getMotionEvent().getY();
					mTouchOffsetX = (newX - mTouchX);
					if ((Math.abs(mTouchOffsetX) > 20)) {
						{
							mTouchX = newX;
							DontCallUnlocking = false;
						}
					}
				}
				return true;
			}
		};

		Offer3 = new AnimatedSprite(-getX(0), getY(460),
				get_animatedSprite_region(510, 241, "store/more/3.png", 1, 2),
				mVertexBufferObjectManager) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
					mTouchX = pSceneTouchEvent.getMotionEvent().getY();
				} else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP) {
					UnlockItem(this);
					DontCallUnlocking = true;
				} else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_MOVE) {

					mScrollDetector.onTouchEvent(pSceneTouchEvent);

					float newX = pSceneTouchEvent.getMotionEvent().getY();
					mTouchOffsetX = (newX - mTouchX);
					if ((Math.abs(mTouchOffsetX) > 20)) {
						{
							mTouchX = newX;
							DontCallUnlocking = false;
						}
					}
				}
				return true;
			}
		};

		Offer4 = new AnimatedSprite(-getX(0), getY(650),
				get_animatedSprite_region(510, 241, "store/more/4.png", 1, 2),
				mVertexBufferObjectManager) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
					mTouchX = pSceneTouchEvent.getMotionEvent().getY();
				} else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP) {
					UnlockItem(this);
					DontCallUnlocking = true;
				} else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_MOVE) {

					mScrollDetector.onTouchEvent(pSceneTouchEvent);

					float newX = pSceneTouchEvent.getMotionEvent().getY();
					mTouchOffsetX = (newX - mTouchX);
					if ((Math.abs(mTouchOffsetX) > 20)) {
						{
							mTouchX = newX;
							DontCallUnlocking = false;
						}
					}
				}
				return true;
			}
		};

		Offer5 = new AnimatedSprite(-getX(0), getY(840),
				get_animatedSprite_region(510, 241, "store/more/5.png", 1, 2),
				mVertexBufferObjectManager) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
					mTouchX = pSceneTouchEvent.getMotionEvent().getY();
				} else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP) {
					UnlockItem(this);
					DontCallUnlocking = true;
				} else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_MOVE) {

					mScrollDetector.onTouchEvent(pSceneTouchEvent);

					float newX = pSceneTouchEvent.getMotionEvent().getY();
					mTouchOffsetX = (newX - mTouchX);
					if ((Math.abs(mTouchOffsetX) > 20)) {
						{
							mTouchX = newX;
							DontCallUnlocking = false;
						}
					}
				}
				return true;
			}
		};

		Offer6 = new AnimatedSprite(-getX(0), getY(1030),
				get_animatedSprite_region(510, 241, "store/more/6.png", 1, 2),
				mVertexBufferObjectManager) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
					mTouchX = pSceneTouchEvent.getMotionEvent().getY();
				} else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP) {
					UnlockItem(this);
					DontCallUnlocking = true;
				} else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_MOVE) {
					mScrollDetector.onTouchEvent(pSceneTouchEvent);
					float newX = pSceneTouchEvent.getMotionEvent().getY();

					mTouchOffsetX = (newX - mTouchX);
					if ((Math.abs(mTouchOffsetX) > 20)) {
						{
							mTouchX = newX;
							DontCallUnlocking = false;
						}
					}
				}
				return true;
			}
		};

		// Same touch handling; UnlockItem treats this sprite as the reward page rather than a
		// purchase.
		facebook = new AnimatedSprite(-getX(0), getY(1220),
				get_animatedSprite_region(510, 241, "store/more/7.png", 1, 2),
				mVertexBufferObjectManager) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
					mTouchX = pSceneTouchEvent.getMotionEvent().getY();
				} else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP) {
					UnlockItem(this);
					DontCallUnlocking = true;
				} else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_MOVE) {

					mScrollDetector.onTouchEvent(pSceneTouchEvent);

					float newX = pSceneTouchEvent.getMotionEvent().getY();
					mTouchOffsetX = (newX - mTouchX);
					if ((Math.abs(mTouchOffsetX) > 20)) {
						{
							mTouchX = newX;
							DontCallUnlocking = false;
						}
					}
				}
				return true;
			}
		};

		// From here on doSetPos runs on every tick, even while accel is zero, where it does
		// nothing.
		registerUpdateHandler(thandle);

		// Enables scene touch handling now that every sprite exists.
		mState = STATE_WAIT;
		setSize();
		AttachChilds();

	}

	public void setSize() {
		headSprite.setSize(getX(540), getY(232));
		footerSprite.setSize(getX(540), getY(108));
		// 510 by 120 design units, about the height of one frame of the 241-pixel texture split
		// into two rows.
		Offer1.setSize(getX(510), getY(120));
		Offer2.setSize(getX(510), getY(120));
		Offer3.setSize(getX(510), getY(120));
		Offer4.setSize(getX(510), getY(120));
		Offer5.setSize(getX(510), getY(120));
		Offer6.setSize(getX(510), getY(120));
		facebook.setSize(getX(510), getY(120));
	}

	@Override
	public boolean onSceneTouchEvent(final Scene pScene,
			final TouchEvent pSceneTouchEvent) {
		Log.i("test", "mState " + mState);
		// DOWN and MOVE are ignored while disabled; both cancel any coasting before reaching the
		// detector.
		if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
			if (mState == STATE_DISABLE) {

			} else {

				// A new touch while coasting clears the speed and its history, so the list stops
				// under the finger.
				if (mState == STATE_MOMENTUM) {
					accel = 0;
					accel1 = 0;
					accel0 = 0;
					mState = STATE_WAIT; // stop the momentum on a new touch
				}
				mScrollDetector.onTouchEvent(pSceneTouchEvent);
			}

		} else {
			// ACTION_UP is forwarded whatever the state, so the detector can always end a scroll
			// it began.
			if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP) {
				mScrollDetector.onTouchEvent(pSceneTouchEvent);
			} else {
				if (mState == STATE_DISABLE) {

				} else {

					if (mState == STATE_MOMENTUM) {
						accel = 0;
						accel1 = 0;
						accel0 = 0;
						mState = STATE_WAIT; // stop the momentum on a new touch
					}
					mScrollDetector.onTouchEvent(pSceneTouchEvent);
				}
			}
		}
		return true;
	}

	@Override
	public void onScrollStarted(final ScrollDetector pScollDetector,
			int pPointerID, final float pDistanceX, final float pDistanceY) {
		touchUp = false;
		// Baseline time for the first speed sample in onScroll.
		t0 = System.currentTimeMillis();
		mState = STATE_SCROLLING;
		Log.d("test", "Scroll Started");
	}

	@Override
	public void onScroll(final ScrollDetector pScollDetector, int pPointerID,
			final float pDistanceX, final float pDistanceY) {
		long dt = System.currentTimeMillis() - t0;
		Log.i("test", "Scrolling dt " + dt);
		if (dt != 0) {
			// Speed in pixels per second: 10 pixels over 16 ms gives 10 / 16 * 1000 = 625.
			double s = (double) pDistanceY / dt * 1000;
			// Averages the new sample with the two before it; with empty history 625 becomes about
			// 208.3, which damps jitter from single events.
			accel = (accel0 + accel1 + s) / 3;
			Log.d("test", "accel " + accel + " accel0 " + accel0 + " accel1 "
					+ accel1);
			accel0 = accel1;
			accel1 = accel;
			t0 = System.currentTimeMillis();
			mState = STATE_SCROLLING;
		}
	}

	@Override
	public void onScrollFinished(final ScrollDetector pScollDetector,
			int pPointerID, final float pDistanceX, final float pDistanceY) {
		Log.i("test", "Scroll finished");
		// Releasing does not change accel, so doSetPos keeps moving the list from the last
		// averaged speed.
		mState = STATE_MOMENTUM;
		touchUp = true;
	}

	/**
	 * Runs whenever accel is nonzero, whatever mState says, so the list is moved by speed both
	 * during a drag and after release; friction also acts between drag samples.
	 */
	protected synchronized void doSetPos() {
		// Called on every timer tick: moves the list by the current speed,
		// clamps it to its bounds and slows it down by the friction.
		double dy;
		if (accel != 0) {
			Log.d("test", "mCurrentY " + mCurrentY);
			// fixup for out-of-bounds
			if (mCurrentY > 190) {
				// All three speed samples are cleared when the top is hit so the list rests there.
				mCurrentY = 190;
				// All three speed samples are cleared so the next scroll is not averaged with old
				// speed.
				mState = STATE_WAIT;
				accel = 0;
				accel1 = 0;
				accel0 = 0;
			}
			// Same clamp for the bottom of the list.
			if (mCurrentY < -WRAPPER_HEIGHT) {
				mCurrentY = -WRAPPER_HEIGHT;
				mState = STATE_WAIT;
				accel = 0;
				accel1 = 0;
				accel0 = 0;
			}
			// Position is applied before this tick's step, so each move shows on the next tick.
			mWrapper.setPosition(20, mCurrentY);
			if (accel < 0) {
				// The history is overwritten too, otherwise the next onScroll average would pull
				// the speed back above the limit.
				if (accel < -MAX_ACCEL) {
					accel = -MAX_ACCEL;
					accel1 = -MAX_ACCEL;
					accel0 = -MAX_ACCEL;
				}
			}
			if (accel > 0) {
				if (accel > MAX_ACCEL) {
					accel = MAX_ACCEL;
					accel1 = MAX_ACCEL;
					accel0 = MAX_ACCEL;
				}
			}
			// Pixels to move this tick: a speed of 208.3 gives about 1.74.
			dy = accel / FREQ_D;
			Log.i("test", "ny " + dy);
			// Coasting stops once a tick would move at most one pixel, that is once the speed is
			// at most 120 pixels per second.
			if (dy >= -1 && dy <= 1) {
				mState = STATE_WAIT;
				accel = 0;
				accel1 = 0;
				accel0 = 0;
			} else {
				// Skips the step for an undefined or infinite speed so mCurrentY keeps a usable
				// value.
				if (!Double.isNaN(dy) && !Double.isInfinite(dy))
					mCurrentY += dy;
				// Each tick keeps 96 percent of the speed: 208.3 becomes about 200, so coasting
				// fades over a few dozen ticks.
				accel *= FRICTION;
				Log.d("test", "accel At the End " + accel);
			}

		}
	}

	/**
	 * Attach order is draw order: background, then the scrolling wrapper, then header and footer
	 * on top so the list slides under them.
	 */
	public void AttachChilds() {
		// for bg
		attachChild(bg);
		// Matches the starting mCurrentY of 190, so the first timer step does not jump the list.
		mWrapper.setPosition(20, 190);
		mWrapper.attachChild(Offer1);
		mWrapper.attachChild(Offer2);
		mWrapper.attachChild(Offer4);
		mWrapper.attachChild(Offer3);
		mWrapper.attachChild(Offer5);
		mWrapper.attachChild(facebook);
		mWrapper.attachChild(Offer6);
		attachChild(mWrapper);

		attachChild(headSprite);

		attachChild(footerSprite);

		// Every offer must be registered here or its onAreaTouched handler never runs.
		registerTouchArea(Offer2);
		registerTouchArea(Offer1);
		registerTouchArea(Offer4);
		registerTouchArea(Offer3);
		registerTouchArea(facebook);
		registerTouchArea(Offer5);
		registerTouchArea(Offer6);
	}

	/**
	 * One atlas per image, sized exactly to it, is recorded in myTextures so isAllTexuresLoaded
	 * can check it.
	 */
	public TextureRegion get_Sprite_region(int width, int height, String name) {
		BitmapTextureAtlas bgTex = new BitmapTextureAtlas(
				cxt.getTextureManager(), width, height,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bgTex.load();
		myTextures.add(bgTex);

		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(bgTex,
				cxt.getAssets(), name, 0, 0);
	}

	/**
	 * The atlas is cut into col by row tiles; with 1 by 2 each tile is the full width and half the
	 * height.
	 */
	public TiledTextureRegion get_animatedSprite_region(int width, int height,
			String name, int col, int row) {
		BitmapTextureAtlas bgTex = new BitmapTextureAtlas(
				cxt.getTextureManager(), width, height,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bgTex.load();
		myTextures.add(bgTex);

		return BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				bgTex, cxt.getAssets(), name, 0, 0, col, row);
	}

	@Override
	public void onAttached() {
		super.onAttached();

	}

	int myTextureCount;

	/**
	 * Returns false as soon as any atlas is not yet on the GPU; the count starts at 0 on every call.
	 */
	public boolean isAllTexuresLoaded() {
		myTextureCount = 0;
		for (int i = 0; i < myTextures.size(); i++) {
			if (!myTextures.get(i).isLoadedToHardware()) {
				myTextureCount = 0;
				return false;
			}
			myTextureCount++;
		}

		// With no atlases the loop is skipped and 0 equals 0, so the result is true.
		return (myTextureCount == myTextures.size());
	}

	/**
	 * Called from every offer's ACTION_UP; a press that dragged past 20 pixels does nothing here.
	 */
	private void UnlockItem(AnimatedSprite obj) {
		Log.d("PosY", "" + MovingLayer.getY());

		// The purchase only starts if the press was not a drag. doNotLaunchAsyncTask is set before
		// launching, so repeated taps start no second flow; the Facebook offer launches none and
		// clears it.
		if (DontCallUnlocking) {
			if (!cxt.doNotLaunchAsyncTask) {
				cxt.doNotLaunchAsyncTask = true;

				if (Settings.SoundsEnable)
					ClickSound.play();

				// The pressed sprite is matched against each field in turn; Offer1 through Offer6
				// start the product IDs cookie_offer2 through cookie_offer7 with request code
				// 10001, and the result comes back through cxt.mPurchaseFinishedListener.
				if (obj.equals(Offer1)) {
					cxt.mHelper.launchPurchaseFlow(cxt, "cookie_offer2",
							10001, cxt.mPurchaseFinishedListener, "");

				} else if (obj.equals(Offer2)) {
					cxt.mHelper.launchPurchaseFlow(cxt, "cookie_offer3",
							10001, cxt.mPurchaseFinishedListener, "");

				} else if (obj.equals(Offer3)) {
					cxt.mHelper.launchPurchaseFlow(cxt, "cookie_offer4",
							10001, cxt.mPurchaseFinishedListener, "");

				} else if (obj.equals(Offer4)) {
					cxt.mHelper.launchPurchaseFlow(cxt, "cookie_offer5",
							10001, cxt.mPurchaseFinishedListener, "");

				} else if (obj.equals(Offer5)) {
					cxt.mHelper.launchPurchaseFlow(cxt, "cookie_offer6",
							10001, cxt.mPurchaseFinishedListener, "");

				} else if (obj.equals(Offer6)) {
					cxt.mHelper.launchPurchaseFlow(cxt, "cookie_offer7",
							10001, cxt.mPurchaseFinishedListener, "");

				} else if (obj.equals(facebook)) {
					// No purchase flow starts for this sprite, so the guard is released at once
					// and later taps still work.
					cxt.doNotLaunchAsyncTask = false;
					// The reward is given once: the flag is set and Prefs.setCoins(100) is called
					// before the page is opened, and only when a connection is reported.
					if (!Prefs.getFB()) {
						if (cxt.isInternetOn()) {
							Prefs.setFB();
							Prefs.setCoins(100);

							String url = "https://www.facebook.com/examplestudio";

							Intent i = new Intent(Intent.ACTION_VIEW);

							i.setData(Uri.parse(url));

							cxt.startActivity(i);
						} else {
							cxt.makeToast("No Internet Connection.");
						}
					} else {
						cxt.makeToast("Offer Already Availed.");
					}

				}
			}
		}
	}

	/**
	 * Converts design units to camera pixels: with a camera 720 wide, getX(270) is 270 / 540 * 720
	 * = 360. The result is also left in the field x.
	 */
	public float getX(float val) {
		x = (val / 540) * 100;
		return (x / 100f) * Settings.cameraWidth;
	}

	/**
	 * Same conversion for height against 960 design units; with a camera 1280 high, getY(480) is
	 * 640.
	 */
	public float getY(float val) {
		y = (val / 960) * 100;
		return (y / 100f) * Settings.cameraHeight;
	}

}
