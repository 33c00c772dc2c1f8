/*
 * Builds the cookie-picking screen: a background, six touchable cookie slots in a two-column grid,
 * optional lock icons, a bouncing hint arrow, a tick marker and a hidden next button. The
 * constructor prepares the lists, then loadRes creates every sprite and runs createRectangles,
 * setLocalSizes, setLocalPositions, attachChilds and registerLocalTouches in that order. Every
 * size and position is given in a 540 by 960 design layout and scaled to the camera by getX and
 * getY. Tapping an owned slot records it in Settings, moves the tick there and reveals next;
 * tapping a slot that is not owned opens the store.
 */
package com.melvomex.maker.cookie;

import android.content.Intent;

import com.melvomex.store.StoreActivity;

import java.util.ArrayList;

import org.andengine.entity.Entity;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public class SelectionScene extends Scene {
	float x, y;
	PreparationActivity myCxt;
	Sprite bg;
	/**
	 * Kept so the first valid selection can stop the arrow's bounce loop.
	 */
	LoopEntityModifier myLoopModifier;
	Entity centerPoint;
	AnimatedSprite next;
	int myTexturesCount;
	ArrayList<BitmapTextureAtlas> myTextures;// All Textures are added into this
												// arraylist
	ArrayList<myRectangles> myRectanglesArray;
	ArrayList<Sprite> myRectanglesLockArray;
	Sprite arrow;
	Sprite tick;

	public SelectionScene(PreparationActivity cxt) {
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		myCxt = cxt;
		myTextures = new ArrayList<BitmapTextureAtlas>();
		myRectanglesArray = new ArrayList<myRectangles>();
		// Lock sprites exist only while cookies are not all unlocked; every later lock access
		// repeats the same Prefs check.
		if(!Prefs.getunlockAllCookies()){
			myRectanglesLockArray=new ArrayList<Sprite>();
		}

		// Binding on down and move keeps a touch area receiving the rest of a gesture that started
		// on it, so its ACTION_UP still arrives if the finger drifts.
		setTouchAreaBindingOnActionDownEnabled(true);
		setTouchAreaBindingOnActionMoveEnabled(true);
		loadRes();
	}

	public void loadRes() {
		bg = new Sprite(0, 0, get_sprite(540, 960, "selection/bg.png"),
				myCxt.getVertexBufferObjectManager());

		tick = new Sprite(0, 0, get_sprite(140, 100, "extras/tick.png"),
				myCxt.getVertexBufferObjectManager());
		
		centerPoint=new Entity();

		arrow = new Sprite(0, 0, get_sprite(59, 79, "extras/arrow.png"),
				myCxt.getVertexBufferObjectManager()) {
			
				@Override
				public void onAttached() {
					super.onAttached();
					// Loops forever: 0.5 s from design y 140 to 170, then 0.5 s back; the modifier
					// is saved in myLoopModifier so a slot tap can unregister it.
					registerEntityModifier(
							myLoopModifier = new LoopEntityModifier(
									new SequenceEntityModifier(
											new MoveYModifier(0.5f, SelectionScene.this.getY(140),
													SelectionScene.this.getY(170)),
											new MoveYModifier(0.5f, SelectionScene.this.getY(170),
													SelectionScene.this.getY(140))))
									);
				}
		};

		// The image is split into two tiles side by side: tile 0 is the normal look, tile 1 is
		// shown while pressed.
		next = new AnimatedSprite(0, 0, get_animatd_sprite(300, 90, 2, 1,
				"buttons/next.png"), myCxt.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					Settings.comingFromGamePlay=true;
					this.setCurrentTileIndex(1);
				}
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					if (Settings.SoundsEnable) {
						myCxt.clickSound.play();
					}
					this.setCurrentTileIndex(0);
					// Switching to the next scene is left to the activity's handler, which
					// receives showCuttingSceneId.
					myCxt.myHandler.sendEmptyMessage(PreparationActivity.showCuttingSceneId);
				}
				return true;
			}

		};
		// Order matters: sizing, positioning, attaching and touch registration all index into the
		// lists that createRectangles fills.
		createRectangles();
		setLocalSizes();
		setLocalPositions();
		attachChilds();
		registerLocalTouches();

	}

	public void setLocalSizes() {
		bg.setSize(myCxt.cameraWidth, myCxt.cameraHeight);
		arrow.setSize(getX(59), getY(79));
		tick.setSize(getX(140), getY(100));
		next.setSize(getX(150), getY(90));

	}

	public void setLocalPositions() {
		arrow.setPosition(getX(140), getY(170));
		next.setPosition(getX(340), getY(850));
		// Slots form a 2 by 3 grid: columns at design x 70 and 290, rows at y 280, 480 and 670.
		myRectanglesArray.get(0).setPosition(getX(70), getY(280));
		myRectanglesArray.get(1).setPosition(getX(290), getY(280));
		myRectanglesArray.get(2).setPosition(getX(70), getY(480));
		myRectanglesArray.get(3).setPosition(getX(290), getY(480));
		myRectanglesArray.get(4).setPosition(getX(70), getY(670));
		myRectanglesArray.get(5).setPosition(getX(290), getY(670));
		centerPoint.setPosition(myCxt.cameraWidth*0.5f, myCxt.cameraHeight*0.5f);
		
		if(!Prefs.getunlockAllCookies()){
			// The four locks sit over slots 3 to 6, the lower two rows.
			myRectanglesLockArray.get(0).setPosition(getX(120), getY(490));
			myRectanglesLockArray.get(1).setPosition(getX(320), getY(490));
			myRectanglesLockArray.get(2).setPosition(getX(120), getY(680));
			myRectanglesLockArray.get(3).setPosition(getX(320), getY(680));
		}
		
	}

	public	void attachChilds() {
		// Attach order sets draw order: bg first underneath, arrow last on top.
		attachChild(bg);
		attachChild(tick);
		// Tick and next stay hidden until a slot is chosen; next is not yet a touch area either.
		tick.setVisible(false);
		attachChild(next);
		next.setVisible(false);
		if(!Prefs.getunlockAllCookies()){
			for(int i=0;i<4;i++){
				attachChild(myRectanglesLockArray.get(i));
				myRectanglesLockArray.get(i).setSize(myCxt.getX(45),myCxt.getY(45));
			}
		}
			attachChild(arrow);
	}

	public void registerLocalTouches() {
		// Only the six slots take touches here; next is registered on the first valid selection.
		for (int i = 0; i < 6; i++) {
			registerTouchArea(myRectanglesArray.get(i));
		}

	}
	

	public	void createRectangles() {
		//Creating cookie slots
		for (int i = 0; i < 6; i++) {
			// Slot numbers run 1 to 6 (i + 1), the same numbering passed to Prefs.getCookie and
			// stored in Settings.selectedCookieNo.
			myRectanglesArray.add(new myRectangles(0, 0, getX(164),
					getY(164), this, i + 1));
		}
		
		//Creating locks
		if(!Prefs.getunlockAllCookies()){
			for(int i=0;i<4;i++){
				myRectanglesLockArray.add(new Sprite(0, 0, get_sprite(128, 128, "lock.png"),
						myCxt.getVertexBufferObjectManager()));
			}
		}
		
		

	}

	/**
	 * Maps a design x from the 540-wide layout to camera pixels through a percentage, e.g. 270
	 * with a 1080-wide camera gives 50% and returns 540; the x field only holds the intermediate
	 * value.
	 */
	public float getX(float value) {
		x = (value / (540f)) * 100f;
		return ((x / 100f) * myCxt.cameraWidth);
	}

	public float getY(float value) {
		y = (value / (960f)) * 100f;
		return ((y / 100f) * myCxt.cameraHeight);
	}

	/**
	 * Each call makes its own atlas exactly the image size, loads it, records it in myTextures and
	 * cuts a region at 0,0 from the asset under gfx/.
	 */
	public TextureRegion get_sprite(int width, int height, String imgName) {
		BitmapTextureAtlas mBitmapTextureAtlas = new BitmapTextureAtlas(
				myCxt.getTextureManager(), width, height,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		myTextures.add(mBitmapTextureAtlas);
		myCxt.myEngine.getTextureManager().loadTexture(mBitmapTextureAtlas);
		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				mBitmapTextureAtlas, myCxt, imgName, 0, 0);
	}

	private TiledTextureRegion get_animatd_sprite(int b_width, int b_height,
			int col_count, int row_count, String asset_name) {

		BitmapTextureAtlas mBitmapTextureAtlas = new BitmapTextureAtlas(
				myCxt.getTextureManager(), b_width, b_height,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		myTextures.add(mBitmapTextureAtlas);
		myCxt.myEngine.getTextureManager().loadTexture(mBitmapTextureAtlas);

		return BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				mBitmapTextureAtlas, myCxt, asset_name, 0, 0, col_count,
				row_count);
	}

	public void removeLock(){
		if(Prefs.getunlockAllCookies()){
			for(int i=0;i<4;i++){
				detachChild(myRectanglesLockArray.get(i));
			}
		}
		
	}
	/**
	 * A touchable cookie slot that carries its number in the grid.
	 */
	public class myRectangles extends Rectangle {
		SelectionScene mySceneCxt;
		int myPlaceInCupboard=1;
	

		public myRectangles(float pX, float pY, float pWidth, float pHeight,
				SelectionScene myCxt,int myPlaceInCupboard) {
			super(pX, pY, pWidth, pHeight, myCxt.myCxt
					.getVertexBufferObjectManager());
			this.mySceneCxt = myCxt;
			this.myPlaceInCupboard=myPlaceInCupboard;
			setVisible(true);
		}

		public void removeLock() {
			if(!Prefs.getunlockAllCookies()){
				detachChildren();
			}
		}

		@Override
		public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
				final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

			if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {

				// Only an owned cookie can be selected; any other slot sends the player to the
				// store instead.
				if (Prefs.getCookie(myPlaceInCupboard)) {
					if (Settings.SoundsEnable) {
						// Inside this inner class myCxt, arrow and myLoopModifier resolve to the
						// outer scene's fields, not the constructor parameter.
						myCxt.clickSound.play();
					}
					
					if (!mySceneCxt.tick.isVisible()) {
						mySceneCxt.tick.setVisible(true);
					}
					// The tick is placed 60 design px right of the slot's top-left corner.
					mySceneCxt.tick.setPosition(getX() + mySceneCxt.getX(60),
							getY() + mySceneCxt.getY(0));
					Settings.selectedCookieNo = myPlaceInCupboard;
					// The visibility check makes this reveal run once: later taps only move the
					// tick and change the selection.
					if (!mySceneCxt.next.isVisible()) {
						mySceneCxt.next.setVisible(true);
						mySceneCxt.registerTouchArea(mySceneCxt.next);
						arrow.unregisterEntityModifier(myLoopModifier);
						arrow.setVisible(false);
					}
				} else {
					final Intent i = new Intent(myCxt, StoreActivity.class);
					myCxt.startActivity(i);
				}
			}
			// Returning true consumes every action on a slot, so its touches never reach entities
			// below.
			return true;
		}
	}
}
