/*
 * Builds a vertically scrolling store screen on an AndEngine scene: it loads one texture atlas per
 * image, lays out nine tappable packs inside a wrapper entity, and keeps a background, header,
 * coin box, footer and a pulsing button fixed around it. Drags reach a SurfaceScrollDetector,
 * whose callbacks turn finger speed into a smoothed velocity, and a timer calls doSetPos to move
 * the wrapper and bleed that velocity off with friction. A tap on a pack goes to UnlockItem, which
 * spends coins through Prefs or, for the unlock-all pack, starts the activity's purchase flow; a
 * drag longer than 20 pixels cancels the tap. While the player has not rated, a dialog takes over
 * the scene's touch areas and hands them back when closed.
 */
package com.melvomex.store;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;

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
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.CustomSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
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
import org.andengine.util.adt.list.SmartList;

public class StoreScene extends Scene implements ScrollDetector.IScrollDetectorListener,
		IOnSceneTouchListener {

	StoreActivity cxt;
	Entity MovingLayer;
	Sprite bgGray, bg, coinsBox, headSprite, footerSprite;
	Text coinsText;
	CustomSprite RateDialog, OkButton, NotNowButton;
	
	Sound ClickSound;
	AnimatedSprite UnlockAll, adOns, cookies, funFaces, candies, Fruits,
			plates, themes, icings;
	Sprite GetMore;
	/**
	 * True while the current touch still counts as a tap; a pack handler sets it false once a move
	 * passes 20 pixels and back to true on release, and UnlockItem does nothing while it is false.
	 */
	private boolean DontCallUnlocking;

	boolean touchUp = true;
	/**
	 * Copy of the scene's touch areas taken by showRating and put back by the dialog buttons.
	 */
	SmartList<ITouchArea> tempTouchList;
	VertexBufferObjectManager mVertexBufferObjectManager;
	int myTextureCount;
	/**
	 * Every atlas made by get_Sprite_region and get_animatedSprite_region, so isAllTexuresLoaded
	 * can check them all.
	 */
	ArrayList<BitmapTextureAtlas> myTextures;
	private IEntity mWrapper;
	private SurfaceScrollDetector mScrollDetector;
	/**
	 * Holds a raw MotionEvent Y, the anchor from which a pack measures how far the finger has
	 * moved.
	 */
	private float mTouchX;
	private float mTouchOffsetX;
	/**
	 * One of the STATE_ constants below; while it is STATE_DISABLE, onSceneTouchEvent passes
	 * nothing to the scroll detector.
	 */
	private int mState;

	/**
	 * Lowest value doSetPos lets mCurrentY reach, in unscaled scene pixels; the highest is the
	 * start position 290.
	 */
	private static final int WRAPPER_HEIGHT = 2610;
	private static final int STATE_WAIT = 0;
	private static final int STATE_SCROLLING = 1;
	private static final int STATE_MOMENTUM = 2;
	private static final int STATE_DISABLE = 3;

	// Friction to apply each frame
	private static final double FRICTION = 0.96f;
	// Frequency between each update (in hz)
	private static final float FREQ_D = 120;
	// Max accel in pixels per second
	private static final float MAX_ACCEL = 4000;

	/**
	 * accel is the scroll velocity in pixels per second, signed like the detector's Y distance;
	 * accel0 and accel1 are the two previous smoothed values that onScroll averages with each new
	 * sample.
	 */
	private double accel1;

	private double accel0;
	private double accel;
	/**
	 * Wrapper Y in unscaled pixels, kept between -WRAPPER_HEIGHT and 290 by doSetPos.
	 */
	private float mCurrentY;
	private BitmapTextureAtlas fontTexture;
	private Font mFont;
	/**
	 * Scale of GetMore, stepped by 0.005 per update between roughly 0.9 and 1.1; PlayGrowing picks
	 * the direction and starts false, so the button shrinks first.
	 */
	private float PlayScale;
	private boolean PlayGrowing;
	private TimerHandler thandle;

	public StoreScene(StoreActivity mcxt) {
		this.cxt = mcxt;
		// Touches stay ignored until LoadResources has built every sprite and switches to
		// STATE_WAIT.
		mState = STATE_DISABLE;
		// Same value AttachChilds gives the wrapper, so the first move of the list starts from
		// where it is drawn.
		mCurrentY = 290;
			PlayScale = 1;
		// A plain tap unlocks; only a drag clears this, as in inAppScene.
		DontCallUnlocking = true;
		
		// Setup asset paths
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		// These base paths are static and shared, and they must be set before LoadResources so
		// that a name like store/main/bg.png is read from gfx/.
		FontFactory.setAssetBasePath("font/");
		SoundFactory.setAssetBasePath("mfx/");
		MusicFactory.setAssetBasePath("mfx/");

		this.myTextures = new ArrayList<BitmapTextureAtlas>();
		// Keep the vertex buffer manager for the sprites created later
		this.mVertexBufferObjectManager = cxt.getVertexBufferObjectManager();

		// Create a timer handler that updates the scroll position

		thandle = new TimerHandler(1 / FREQ_D, true,
				new ITimerCallback() {

					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {
						// The handler has no effect until LoadResources registers it on the scene.
						doSetPos();
					}
				});

		mWrapper = new Entity(0, 0);

		// The scene itself receives the detector's onScrollStarted, onScroll and onScrollFinished
		// calls.
		mScrollDetector = new SurfaceScrollDetector(this);

		// Set scene touch listener
		this.setOnSceneTouchListener(this);
		// With binding on, whatever accepted ACTION_DOWN keeps receiving that pointer's later
		// events, so a pack sees its own MOVE and UP even after the finger leaves it.
		this.setOnSceneTouchListenerBindingOnActionDownEnabled(true);
		this.setTouchAreaBindingOnActionDownEnabled(true);
		this.setTouchAreaBindingOnActionMoveEnabled(true);
		this.setOnAreaTouchTraversalBackToFront();
		LoadResources();

	}

	private void LoadResources() {

		
		
		try {
			ClickSound = SoundFactory.createSoundFromAsset(cxt.getSoundManager(), cxt,
					"click.ogg");
		} catch (IOException e) {
			e.printStackTrace();
		}

		MovingLayer = new Entity();
		// Each image gets an atlas of its own size; getX(540) and getY(960) map the 540x960 design
		// size onto the whole camera.
		bg = new Sprite(0, 0, get_Sprite_region(540,960,"store/main/bg.png"),
				mVertexBufferObjectManager);
		bg.setSize(getX(540), getY(960));
		
		bgGray = new Sprite(0, 0, get_Sprite_region(540,960,"store/main/bgg.png"),
				mVertexBufferObjectManager);
		// Dim overlay behind the rating dialog; only showRating attaches it, and whether it has a
		// parent tells if the dialog is open.
		bgGray.setSize(Settings.cameraWidth, Settings.cameraHeight);

		coinsBox = new Sprite(getX(300), getY(20), get_Sprite_region(231, 81,"store/main/box.png"),
				mVertexBufferObjectManager);

		// The font gets its own 512x512 atlas; its size getX(45) follows the camera width, for
		// example 60 on a 720-pixel-wide camera.
		fontTexture = new BitmapTextureAtlas(cxt.getTextureManager(), 512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		fontTexture.load();
		mFont = FontFactory.createFromAsset(cxt.getFontManager(), fontTexture,
				cxt.getAssets(), "JOINTBYPIZZADUDE.ttf", getX(45), true,
				Color.rgb(127, 0, 59));
		mFont.load();
		// AndEngine reserves as many characters for a Text as its initial string has, five here;
		// the position is relative to coinsBox, which becomes its parent.
		coinsText = new Text(getX(80), getY(25), mFont, "30000",
				cxt.getVertexBufferObjectManager());
		coinsText.setText(Prefs.getCoins() + "");

		headSprite = new Sprite(0, 0, get_Sprite_region(540, 230,"store/main/header.png"),
				mVertexBufferObjectManager);

		footerSprite = new Sprite(0, getY(860), get_Sprite_region(540, 108,"store/main/footer.png"),
				mVertexBufferObjectManager);

		// The sheet is 1 column by 3 rows, so each frame is about 510x350 of the 1052-high atlas,
		// the size setSize gives this sprite.
		UnlockAll = new AnimatedSprite(-getX(0), getY(0),
				get_animatedSprite_region(510, 1052,"store/main/unlockall.png",1,3),
				mVertexBufferObjectManager) {

			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				// DOWN stores the anchor, MOVE both feeds the scroll detector and checks the drag
				// distance, and UP asks UnlockItem to act before the flag is reset for the next
				// touch.
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					mTouchX = pSceneTouchEvent.getMotionEvent().getY();
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					// UnlockItem reads DontCallUnlocking before it is set back to true, so a
					// release that ends a drag buys nothing.
					UnlockItem((AnimatedSprite) this);
					DontCallUnlocking = true;
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE) {
					mScrollDetector.onTouchEvent(pSceneTouchEvent);
					float te = pSceneTouchEvent.getMotionEvent().getY();
					mTouchOffsetX = te - mTouchX;
					// A move of more than 20 raw pixels from the anchor marks the touch as a drag
					// and moves the anchor; smaller jitter keeps it a tap.
					if (Math.abs(mTouchOffsetX) > 20) {
						mTouchX = te;
						DontCallUnlocking = false;
					}
				}
				return true;
			}
		};

		// Same tap-or-drag handler as UnlockAll; 752 split into 3 rows gives frames about 250
		// high, the height setSize applies.
		cookies = new AnimatedSprite(-getX(0), getY(360),
				get_animatedSprite_region(510, 752,"store/main/cookies.png",1,3),
				mVertexBufferObjectManager) {

			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					mTouchX = pSceneTouchEvent.getMotionEvent().getY();
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					UnlockItem((AnimatedSprite) this);
					DontCallUnlocking = true;
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE) {
					mScrollDetector.onTouchEvent(pSceneTouchEvent);
					float te = pSceneTouchEvent.getMotionEvent().getY();
					mTouchOffsetX = te - mTouchX;
					if (Math.abs(mTouchOffsetX) > 20) {
						mTouchX = te;
						DontCallUnlocking = false;
					}
				}
				return true;
			}
		};

		// Pack rows sit 270 to 280 design units apart inside the wrapper; this one at 630, the
		// next at 910.
		funFaces = new AnimatedSprite(-getX(0), getY(630),
				get_animatedSprite_region(510, 752,"store/main/funfaces.png",1,3),
				mVertexBufferObjectManager) {

			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					mTouchX = pSceneTouchEvent.getMotionEvent().getY();
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					UnlockItem((AnimatedSprite) this);
					DontCallUnlocking = true;
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE) {
					mScrollDetector.onTouchEvent(pSceneTouchEvent);
					float te = pSceneTouchEvent.getMotionEvent().getY();
					mTouchOffsetX = te - mTouchX;
					if (Math.abs(mTouchOffsetX) > 20) {
						mTouchX = te;
						DontCallUnlocking = false;
					}
				}
				return true;
			}
		};

		// Same handler as the other packs; it writes the shared mTouchX and DontCallUnlocking
		// fields.
		candies = new AnimatedSprite(-getX(0), getY(910),
				get_animatedSprite_region(510, 752,"store/main/candies.png",1,3),
				mVertexBufferObjectManager) {

			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					mTouchX = pSceneTouchEvent.getMotionEvent().getY();
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					UnlockItem((AnimatedSprite) this);
					DontCallUnlocking = true;
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE) {
					mScrollDetector.onTouchEvent(pSceneTouchEvent);
					float te = pSceneTouchEvent.getMotionEvent().getY();
					mTouchOffsetX = te - mTouchX;
					if (Math.abs(mTouchOffsetX) > 20) {
						mTouchX = te;
						DontCallUnlocking = false;
					}
				}
				return true;
			}
		};

		// Same tap-or-drag handler; row at design y 1190.
		Fruits = new AnimatedSprite(-getX(0), getY(1190),
				get_animatedSprite_region(510, 752,"store/main/fruits.png",1,3),
				mVertexBufferObjectManager) {

			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					mTouchX = pSceneTouchEvent.getMotionEvent().getY();
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					UnlockItem((AnimatedSprite) this);
					DontCallUnlocking = true;
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE) {
					mScrollDetector.onTouchEvent(pSceneTouchEvent);
					float te = pSceneTouchEvent.getMotionEvent().getY();
					mTouchOffsetX = te - mTouchX;
					if (Math.abs(mTouchOffsetX) > 20) {
						mTouchX = te;
						DontCallUnlocking = false;
					}
				}
				return true;
			}
		};

		// Same tap-or-drag handler; row at design y 1470.
		themes = new AnimatedSprite(-getX(0), getY(1470),
				get_animatedSprite_region(510, 752,"store/main/themes.png",1,3),
				mVertexBufferObjectManager) {

			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					mTouchX = pSceneTouchEvent.getMotionEvent().getY();
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					UnlockItem((AnimatedSprite) this);
					DontCallUnlocking = true;
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE) {
					mScrollDetector.onTouchEvent(pSceneTouchEvent);
					float te = pSceneTouchEvent.getMotionEvent().getY();
					mTouchOffsetX = te - mTouchX;
					if (Math.abs(mTouchOffsetX) > 20) {
						mTouchX = te;
						DontCallUnlocking = false;
					}
				}
				return true;
			}
		};

		// Same tap-or-drag handler; row at design y 1750.
		plates = new AnimatedSprite(-getX(0), getY(1750),
				get_animatedSprite_region(510, 752,"store/main/plates.png",1,3),
				mVertexBufferObjectManager) {

			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					mTouchX = pSceneTouchEvent.getMotionEvent().getY();
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					UnlockItem((AnimatedSprite) this);
					DontCallUnlocking = true;
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE) {
					mScrollDetector.onTouchEvent(pSceneTouchEvent);
					float te = pSceneTouchEvent.getMotionEvent().getY();
					mTouchOffsetX = te - mTouchX;
					if (Math.abs(mTouchOffsetX) > 20) {
						mTouchX = te;
						DontCallUnlocking = false;
					}
				}
				return true;
			}
		};

		// Same tap-or-drag handler; row at design y 2030.
		icings = new AnimatedSprite(-getX(0), getY(2030),
				get_animatedSprite_region(510, 752,"store/main/icings.png",1,3),
				mVertexBufferObjectManager) {

			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					mTouchX = pSceneTouchEvent.getMotionEvent().getY();
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					UnlockItem((AnimatedSprite) this);
					DontCallUnlocking = true;
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE) {
					mScrollDetector.onTouchEvent(pSceneTouchEvent);
					float te = pSceneTouchEvent.getMotionEvent().getY();
					mTouchOffsetX = te - mTouchX;
					if (Math.abs(mTouchOffsetX) > 20) {
						mTouchX = te;
						DontCallUnlocking = false;
					}
				}
				return true;
			}
		};

		// Last row at design y 2310; its atlas is 512 wide while the sprite is sized to 510 like
		// the rest.
		adOns = new AnimatedSprite(-getX(0), getY(2310),
				get_animatedSprite_region(512, 752,"store/main/adons.png",1,3),
				mVertexBufferObjectManager) {

			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					mTouchX = pSceneTouchEvent.getMotionEvent().getY();
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					UnlockItem((AnimatedSprite) this);
					DontCallUnlocking = true;
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE) {
					mScrollDetector.onTouchEvent(pSceneTouchEvent);
					float te = pSceneTouchEvent.getMotionEvent().getY();
					mTouchOffsetX = te - mTouchX;
					if (Math.abs(mTouchOffsetX) > 20) {
						mTouchX = te;
						DontCallUnlocking = false;
					}
				}
				return true;
			}
		};

		// Stays outside the wrapper, so it does not scroll with the packs.
		GetMore = new Sprite(getX(10), getY(20), get_Sprite_region(231, 81,"store/main/getmore.png"),
				mVertexBufferObjectManager) {

			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				// The click plays on DOWN; leaving the store happens only on UP.
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					if (Settings.SoundsEnable)
						ClickSound.play();
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					cxt.setScene(2);
				}
				return true;
			}

			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				super.onManagedUpdate(pSecondsElapsed);
				// The bounds flip the direction: from 1.1 it takes 40 steps of 0.005 to pass 0.9,
				// so one full pulse lasts about 80 updates.
				if (PlayScale < 0.9)
					PlayGrowing = true;
				else if (PlayScale > 1.1)
					PlayGrowing = false;
				if (!PlayGrowing)
					PlayScale = (float) (PlayScale - 0.005);
				else
					PlayScale = (float) (PlayScale + 0.005);
				setScale(PlayScale);

				super.onManagedUpdate(pSecondsElapsed);
			}
		};
		// From here doSetPos runs on every tick, but it returns at once while accel is zero.
		this.registerUpdateHandler(thandle);
		mState = STATE_WAIT;
		setSize();
		initDialogs();
		AttachChilds();
	}

	/**
	 * Sizes are given in 540x960 design units and scaled to the camera by getX and getY.
	 */
	public void setSize() {
		coinsBox.setSize(getX(231), getY(81));
		UnlockAll.setSize(getX(510), getY(350));
		adOns.setSize(getX(510), getY(250));
		funFaces.setSize(getX(510), getY(250));
		candies.setSize(getX(510), getY(250));
		Fruits.setSize(getX(510), getY(250));
		themes.setSize(getX(510), getY(250));
		plates.setSize(getX(510), getY(250));
		cookies.setSize(getX(510), getY(250));
		icings.setSize(getX(510), getY(250));
		GetMore.setSize(getX(231), getY(81));
		headSprite.setSize(getX(540), getY(230));
		footerSprite.setSize(getX(540), getY(108));
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene,
			TouchEvent pSceneTouchEvent) {
		Log.i("test", "mState " + mState);
		// DOWN and MOVE both stop any coasting and go to the scroll detector, and so does UP, which
		// lets the detector finish the scroll. While mState is STATE_DISABLE every touch is ignored.
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {

			if (mState != STATE_DISABLE) {
				if (mState == STATE_MOMENTUM) {
					// ensures no residual velocity when re-touching,
					// can cause jarring jumps
					accel = 0;
					accel1 = 0;
					accel0 = 0;
					mState = STATE_WAIT;
				}
				// Clearing the averages here means the next drag's first onScroll sample is
				// divided by three instead of being mixed with the old fling.
				mScrollDetector.onTouchEvent(pSceneTouchEvent);
			}

		} else {
			if (mState != STATE_DISABLE) {
				if (mState == STATE_MOMENTUM) {
					// ensures no residual velocity when re-touching,
					// can cause jarring jumps
					accel = 0;
					accel1 = 0;
					accel0 = 0;
					mState = STATE_WAIT;
				}
				mScrollDetector.onTouchEvent(pSceneTouchEvent);
			}
		}
		return true;
	}

	private long t0;

	@Override
	public void onScrollStarted(final ScrollDetector pScollDetector,
			final int pPointerID, final float pDistanceX,
			final float pDistanceY) {
		touchUp = false;
		// Start of the first timing interval that onScroll measures against.
		t0 = System.currentTimeMillis();

		mState = STATE_SCROLLING;
		Log.d("test", "Scroll Started");
	}

	@Override
	public void onScroll(final ScrollDetector pScollDetector,
			final int pPointerID, final float pDistanceX,
			final float pDistanceY) {
		// Milliseconds since the previous sample, or since the scroll started.
		long dt = System.currentTimeMillis() - t0;
		Log.i("test", "Scrolling dt " + dt );

		// A zero interval is skipped, so no sample divides by zero and the history is left as it
		// was.
		if (dt != 0) {
			double s = pDistanceY;
			// Speed in pixels per second: 12 pixels over 16 ms gives 0.75 per millisecond, then
			// 750.
			double v = s / dt;
			v *= 1000;
			// Smooth the speed over the last three samples
			accel = (accel0 + accel1 + v) / 3;
			Log.d("test", "accel " + accel + " accel0 " + accel0 + " accel1 "
					+ accel1);

			// The history stores smoothed values, not raw ones: with both at 0, v=750 gives accel
			// 250, and an identical next sample gives (0+250+750)/3, about 333.
			accel0 = accel1;
			accel1 = accel;

			t0 = System.currentTimeMillis();
			mState = STATE_SCROLLING;

		}
	}

	@Override
	public void onScrollFinished(final ScrollDetector pScollDetector,
			final int pPointerID, final float pDistanceX,
			final float pDistanceY) {
		Log.i("test", "Scroll finished");
		// accel keeps its last value here; doSetPos goes on moving the list and decays it.
		mState = STATE_MOMENTUM;
		touchUp = true;

	}

	/**
	 * Moves the wrapper by one timer tick from accel, both while a finger is down and while
	 * coasting, so the list follows the smoothed speed rather than the finger position; a bound
	 * hit or a tiny step zeroes all three velocity values.
	 */
	protected synchronized void doSetPos() {
		if (accel != 0) {
			Log.d("test", "mCurrentY " + mCurrentY);

			// Past either bound the position is pinned and all motion stops.
			if (mCurrentY > 290) {
				mCurrentY = 290;
				mState = STATE_WAIT;
				accel = 0;
				accel1 = 0;
				accel0 = 0;
			}
			if (mCurrentY < -WRAPPER_HEIGHT) {
				mCurrentY = -WRAPPER_HEIGHT;
				mState = STATE_WAIT;
				accel = 0;
				accel1 = 0;
				accel0 = 0;
			}
			// The wrapper is placed at the value clamped above; the step added further down shows
			// on the next tick.
			mWrapper.setPosition(20, mCurrentY);
			// Capping all three values keeps later averages in onScroll at the limit too.
			if (accel < 0 && accel < -MAX_ACCEL) {
				accel = -MAX_ACCEL;
				accel1 = -MAX_ACCEL;
				accel0 = -MAX_ACCEL;
			}
			if (accel > 0 && accel > MAX_ACCEL) {
				accel = MAX_ACCEL;
				accel1 = MAX_ACCEL;
				accel0 = MAX_ACCEL;
			}
			// Pixels to move this tick; with FREQ_D at 120, any speed of 120 pixels per second or
			// less gives a step of at most one pixel and ends the motion.
			double ny = accel / FREQ_D;
			Log.i("test", "ny " + ny);
			if (ny >= -1 && ny <= 1) {
				mState = STATE_WAIT;
				accel = 0;
				accel1 = 0;
				accel0 = 0;
			} else {
				if (!Double.isNaN(ny) && !Double.isInfinite(ny))
					mCurrentY += ny;
				// Decay example: starting at the 4000 cap, accel falls below 120 after about 86
				// ticks, since 0.96 to the 86th power is about 0.03.
				accel *= FRICTION;
				Log.d("test", "accel At the End " + accel);
			}

		}
	}

	/**
	 * Attach order is draw order: the background goes first, then the scrolling wrapper, then
	 * header, coin box, footer and GetMore, so the fixed bars cover packs scrolled under them.
	 */
	public void AttachChilds() {
		this.attachChild(bg);
		coinsBox.attachChild(coinsText);

		// Same 290 the constructor gives mCurrentY; 20 is an unscaled side margin.
		mWrapper.setPosition(20, 290);
		mWrapper.attachChild(UnlockAll);
		mWrapper.attachChild(cookies);
		mWrapper.attachChild(adOns);
		mWrapper.attachChild(candies);
		mWrapper.attachChild(funFaces);
		mWrapper.attachChild(Fruits);
		mWrapper.attachChild(plates);
		mWrapper.attachChild(icings);
		mWrapper.attachChild(themes);
		this.attachChild(mWrapper);
		this.attachChild(headSprite);
		this.attachChild(coinsBox);
		this.attachChild(footerSprite);
		this.attachChild(GetMore);
		registerTouchArea(GetMore);
		// Frame 2, the last of the three, is the owned look; with everything unlocked, the
		// UnlockAll pack never gets a touch area.
		if (Prefs.getunlockAll()) {
			UnlockAll.setCurrentTileIndex(2);
			cookies.setCurrentTileIndex(2);
			adOns.setCurrentTileIndex(2);
			candies.setCurrentTileIndex(2);
			funFaces.setCurrentTileIndex(2);
			Fruits.setCurrentTileIndex(2);
			plates.setCurrentTileIndex(2);
			icings.setCurrentTileIndex(2);
			themes.setCurrentTileIndex(2);

		} else {
			this.registerTouchArea(UnlockAll);

			if (Prefs.getunlockAllAdOns()) {
				adOns.setCurrentTileIndex(2);
			}
			if (Prefs.getunlockAllCookies()) {
				cookies.setCurrentTileIndex(2);
			}
			if (Prefs.getUnlockAllFruits()) {
				Fruits.setCurrentTileIndex(2);
			}
			if (Prefs.getUnlockAllCandies()) {
				candies.setCurrentTileIndex(2);
			}
			if (Prefs.getUnlockAllPlates()) {
				plates.setCurrentTileIndex(2);
			}
			if (Prefs.getUnlockAllFunFaces()) {
				funFaces.setCurrentTileIndex(2);
			}
			if (Prefs.getUnlockAllIcings()) {
				icings.setCurrentTileIndex(2);
			}
			if (Prefs.getunlockAllThemes()) {
				themes.setCurrentTileIndex(2);
			}
		}

		// Owned packs stay touchable; UnlockItem then neither charges again nor unlocks again.
		this.registerTouchArea(cookies);
		this.registerTouchArea(adOns);
		this.registerTouchArea(candies);
		this.registerTouchArea(funFaces);
		this.registerTouchArea(plates);
		this.registerTouchArea(icings);
		this.registerTouchArea(Fruits);
		this.registerTouchArea(themes);

		// Runs last so the touch areas it saves include every pack registered above.
		showRating();
	}

	/**
	 * Makes an atlas exactly the image's size, loads it at once and records it in myTextures, so
	 * each image costs one texture of its own.
	 */
	public TextureRegion get_Sprite_region(int width, int height, String name) {
		BitmapTextureAtlas bgTex;
		bgTex = new BitmapTextureAtlas(cxt.getTextureManager(), width, height,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bgTex.load();
		myTextures.add(bgTex);
		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(bgTex,
				cxt.getAssets(), name, 0, 0);
	}

	/**
	 * col and row split the image into equal frames; the packs use 1 and 3, giving three frames
	 * stacked vertically.
	 */
	public TiledTextureRegion get_animatedSprite_region(int width, int height,
			String name, int col, int row) {
		BitmapTextureAtlas bgTex;
		bgTex = new BitmapTextureAtlas(cxt.getTextureManager(), width, height,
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

	/**
	 * Returns false as soon as any atlas is not on the GPU; the count starts at 0 on every call.
	 */
	public boolean isAllTexuresLoaded() {
		boolean check;
		myTextureCount = 0;
		for (int i = 0; i < myTextures.size(); i++) {
			if (!myTextures.get(i).isLoadedToHardware()) {
				myTextureCount = 0;
				return false;
			} else {
				myTextureCount++;
			}
		}
		// An empty list also ends here with 0 equal to 0 and returns true.
		if (myTextureCount == myTextures.size())
			check = true;
		else
			check = false;
		return check;
	}

	/**
	 * Does nothing after a drag; otherwise plays the click and acts on the pack. Prices are 500
	 * for cookies, 800 add-ons, 1000 fun faces and themes, 400 candies and plates, 600 fruits,
	 * 1500 icings; UnlockAll is bought through the activity's billing helper instead of coins.
	 */
	private void UnlockItem(AnimatedSprite sprite) {
		Log.d("PosY", MovingLayer.getY() + " do not call unlocking "
				+ DontCallUnlocking);
		if (DontCallUnlocking) {
			if (Settings.SoundsEnable)
				ClickSound.play();
			if (sprite == UnlockAll) {
				// The activity flag is set before the flow starts, so repeated taps cannot launch
				// a second purchase flow while it stays set.
				if (!cxt.doNotLaunchAsyncTask) {
					cxt.doNotLaunchAsyncTask = true;
					cxt.mHelper.launchPurchaseFlow(cxt, "cookie_offer1",
							10001, cxt.mPurchaseFinishedListener, "");
				}
			} else if (sprite.equals(cookies)) {
				// With enough coins and the pack not owned, it sets frame 2, saves the unlock,
				// passes -500 to Prefs.setCoins and redraws the balance; short of coins, the toast
				// shows whether or not the pack is owned, and with enough coins but the pack
				// already owned nothing happens.
				if (Prefs.getCoins() >= 500 && !Prefs.getunlockAllCookies()) {
					cookies.setCurrentTileIndex(2);
					Prefs.setunlockAllCookies();
					Prefs.setCoins(-500);
					coinsText.setText(Prefs.getCoins() + "");

				} else if (Prefs.getCoins() < 500) {
					cxt.makeToast("You dont have enough Coins to Purchase these Items. Get More Coins.");
				}
			} else if (sprite.equals(adOns)) {
				Log.i("StoreUnlock", "AdOns");
				// Same three cases as cookies, with 800 coins.
				if (Prefs.getCoins() >= 800 && !Prefs.getunlockAllAdOns()) {
					adOns.setCurrentTileIndex(2);
					Prefs.setunlockAllAdOns();
					Prefs.setCoins(-800);
					coinsText.setText(Prefs.getCoins() + "");

				} else if (Prefs.getCoins() < 800) {
					cxt.makeToast("You dont have enough Coins to Purchase these Items. Get More Coins.");
				}
			} else if (sprite.equals(funFaces)) {
				// Same pattern with 1000 coins.
				if (Prefs.getCoins() >= 1000 && !Prefs.getUnlockAllFunFaces()) {
					funFaces.setCurrentTileIndex(2);
					Prefs.setUnlockAllFunFaces();
					Prefs.setCoins(-1000);
					coinsText.setText(Prefs.getCoins() + "");

				} else if (Prefs.getCoins() < 1000) {
					cxt.makeToast("You dont have enough Coins to Purchase these Items. Get More Coins.");
				}
			} else if (sprite.equals(candies)) {
				// Same pattern with 400 coins.
				if (Prefs.getCoins() >= 400 && !Prefs.getUnlockAllCandies()) {
					candies.setCurrentTileIndex(2);
					Prefs.setUnlockAllCandies();
					Prefs.setCoins(-400);
					coinsText.setText(Prefs.getCoins() + "");

				} else if (Prefs.getCoins() < 400) {
					cxt.makeToast("You dont have enough Coins to Purchase these Items. Get More Coins.");
				}
			} else if (sprite.equals(Fruits)) {
				// Same pattern with 600 coins.
				if (Prefs.getCoins() >= 600 && !Prefs.getUnlockAllFruits()) {
					Fruits.setCurrentTileIndex(2);
					Prefs.setUnlockAllFruits();
					Prefs.setCoins(-600);
					coinsText.setText(Prefs.getCoins() + "");

				} else if (Prefs.getCoins() < 600) {
					cxt.makeToast("You dont have enough Coins to Purchase these Items. Get More Coins.");
				}
			} else if (sprite.equals(plates)) {
				// Same pattern with 400 coins.
				if (Prefs.getCoins() >= 400 && !Prefs.getUnlockAllPlates()) {
					plates.setCurrentTileIndex(2);
					Prefs.setUnlockAllPlates();
					Prefs.setCoins(-400);
					coinsText.setText(Prefs.getCoins() + "");

				} else if (Prefs.getCoins() < 400) {
					cxt.makeToast("You dont have enough Coins to Purchase these Items. Get More Coins.");
				}
			} else if (sprite.equals(themes)) {
				// Same pattern with 1000 coins.
				if (Prefs.getCoins() >= 1000 && !Prefs.getunlockAllThemes()) {
					themes.setCurrentTileIndex(2);
					Prefs.setunlockAllThemes();
					Prefs.setCoins(-1000);
					coinsText.setText(Prefs.getCoins() + "");
				} else if (Prefs.getCoins() < 1000) {
					cxt.makeToast("You dont have enough Coins to Purchase these Items. Get More Coins.");
				}
			} else if (sprite.equals(icings)) {
				// Same pattern with 1500 coins, the highest price here.
				if (Prefs.getCoins() >= 1500 && !Prefs.getUnlockAllIcings()) {
					icings.setCurrentTileIndex(2);
					Prefs.setUnlockAllIcings();
					Prefs.setCoins(-1500);
					coinsText.setText(Prefs.getCoins() + "");

				} else if (Prefs.getCoins() < 1500) {
					cxt.makeToast("You dont have enough Coins to Purchase these Items. Get More Coins.");
				}
			}
		}
	}

	/**
	 * Rewrites the coin label from Prefs.
	 */
	public void UpdateCandyText() {

		coinsText.setText(Prefs.getCoins() + "");
	}
	
	/**
	 * Builds the rating dialog and its two buttons once; they are laid out in camera coordinates
	 * rather than as children of the dialog, and stay detached until showRating adds them.
	 */
	public void initDialogs(){
		RateDialog=new CustomSprite(getX(60),getY(210), get_Sprite_region(500,400,"store/main/dialogs/rate.png"), mVertexBufferObjectManager);
		RateDialog.setSize(getX(417), getY(419));
		NotNowButton=new CustomSprite(getX(280),getY(560), get_Sprite_region(150,90,"store/main/dialogs/notnow.png"), mVertexBufferObjectManager){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,float pTouchAreaLocalY) {
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN){
					if (Settings.SoundsEnable)
						ClickSound.play();
					setScale(1.2f);
				}else
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP){
					setScale(1f);
					// Closing removes the dialog and the overlay and puts back the touch areas
					// saved by showRating, which also drops the two buttons' own registrations.
					bgGray.detachChildren();
					bgGray.detachSelf();
				      setTouchAreas(tempTouchList);
					unregisterTouchArea(NotNowButton);
					unregisterTouchArea(OkButton);
					NotNowButton.detachSelf();
					OkButton.detachSelf();
					NotNowButton.detachSelf();

				}
				return true;
			}
		};
		NotNowButton.setSize(getX(150), getY(90));
		OkButton=new CustomSprite(getX(120),getY(560), get_Sprite_region(150,90,"store/main/dialogs/ok.png"), mVertexBufferObjectManager){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,float pTouchAreaLocalY) {
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN){
					if (Settings.SoundsEnable)
						ClickSound.play();
					setScale(1.2f);
				}else
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP){
					setScale(1f);
					detachSelf();
					bgGray.detachSelf();
					bgGray.detachChildren();
					// Restoring the saved list replaces the dialog's registrations, so neither
					// button stays touchable once the dialog is closed.
					setTouchAreas(tempTouchList);
					NotNowButton.detachSelf();
					
					// The reward and the rated flag are saved before the store page opens, so they
					// are kept even when no app can handle the market link and the exception is
					// only printed.
					if(!Prefs.getRating()){
						if(cxt.isInternetOn()){
							Prefs.setCoins(400);
							Prefs.setRating();
							String url = "market://details?id=" + cxt.getPackageName();
							Intent i = new Intent(Intent.ACTION_VIEW);
							i.setData(Uri.parse(url));
							try {
								cxt.startActivity(i);
							} catch (ActivityNotFoundException e) {
								e.printStackTrace();
							}
							UpdateCandyText();							
						}else {
							cxt.makeToast("No Internet Connection Available.");
						}
					}else
						{
							cxt.makeToast("Offer already availed.");
						}
					
					

				}
				return true;
			}
		};
		OkButton.setSize(getX(150), getY(90));
	}
	
	/**
	 * Opens the dialog only while it is not already shown and the player has not rated, so
	 * repeated calls never stack a second copy.
	 */
	public void showRating(){
		if(!bgGray.hasParent() && !Prefs.getRating()){
		   // Keep the current touch areas so they can be restored when the dialog closes
		   tempTouchList=new SmartList<ITouchArea>();
		   // Each element is copied because clearTouchAreas empties the live list that
		   // getTouchAreas returns.
		   for(int i=0;i<getTouchAreas().size();i++){
			  tempTouchList.add(getTouchAreas().get(i));
		   }
		   // After this, only the two dialog buttons registered below answer area touches.
		   clearTouchAreas();
			attachChild(bgGray);
			bgGray.attachChild(RateDialog);
			
			
			registerTouchArea(OkButton);
			registerTouchArea(NotNowButton);
			attachChild(OkButton);
			attachChild(NotNowButton);
		}
	}

	float x, y;

	/**
	 * Scales a value in the 540-wide design space to the camera: with a 720-wide camera, getX(300)
	 * gives 300/540*720 = 400.
	 */
	public float getX(float value) {
		x = value / 540 * 100;
		return ((x / 100) * Settings.cameraWidth);
	}

	/**
	 * Scales a value in the 960-high design space: with a 1280-high camera, getY(360) gives
	 * 360/960*1280 = 480.
	 */
	public float getY(float value) {
		y = value / 960 * 100;
		return ((y / 100) * Settings.cameraHeight);
	}
}
