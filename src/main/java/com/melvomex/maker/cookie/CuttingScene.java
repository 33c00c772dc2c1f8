/*
 * Runs the cookie-cutting step as an AndEngine scene. The user drags a pulsing roller onto the
 * dough, which plays the dough animation; then drags a mold onto the dough twice to cut two
 * cookies; then a next button asks the activity for the baking scene. The constructor loads every
 * texture and builds, sizes, places and attaches all sprites in a fixed order through loadRes.
 * Integer tags on the roller and mold, plus the secondTime flag, carry progress between touch
 * callbacks and the roller's per-frame update. Layout is written in a 540 by 960 design space and
 * scaled to the camera by getX and getY.
 */
package com.melvomex.maker.cookie;

import java.util.ArrayList;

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

public class CuttingScene extends Scene {
	PreparationActivity myCxt;
	AnimatedSprite dough,next;
	Sprite bg,cuttingBoard,roller,cookie1,cookie2,mold;
	/**
	 * Holds the pulsing loop last registered: the roller's first, then the mold's once rolling
	 * ends. Each DOWN handler unregisters whatever it holds, and that matches because the roller
	 * leaves the touch areas before the mold joins them.
	 */
	LoopEntityModifier myScaleModifier;
	ArrayList<BitmapTextureAtlas> myTextures;
	BitmapTextureAtlas cookie1Atlas,cookie2Atlas,moldAtlas;
	float x,y;
	/**
	 * Shared by both cuts; it is false until a mold release arms the next cut.
	 */
	boolean secondTime;
	int myTexturesCount;
	
	public CuttingScene(PreparationActivity context) {

		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		myCxt = context;
		myTextures = new ArrayList<BitmapTextureAtlas>();
		// Binding on down and move keeps a drag's later events going to the sprite it started on,
		// so a fast drag of the roller or mold keeps its sprite.
		setTouchAreaBindingOnActionDownEnabled(true);
		setTouchAreaBindingOnActionMoveEnabled(true);
		loadRes();
	}
	
	public void loadRes() {
		bg = new Sprite(0, 0,get_sprite(540, 960, "cutting/bg.png"),myCxt.getVertexBufferObjectManager());
		// Two 150x90 tiles from a 300x90 sheet: tile 0 at rest, tile 1 while held down.
		next = new AnimatedSprite(0,0,get_animatd_sprite(300, 90, 2, 1, "buttons/next.png"),myCxt.getVertexBufferObjectManager()){
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN){
					setCurrentTileIndex(1);				
				}
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP){
					if(Settings.SoundsEnable)myCxt.clickSound.play();
					setCurrentTileIndex(0);
					// The baking message goes to the activity handler only on release, after the
					// pressed tile (1) is reset to 0.
					myCxt.myHandler.sendEmptyMessage(PreparationActivity.showBakingSceneId);				
				}
				return true;
			}
		
		};
		// Sprites must exist before tags, sizes and positions are set; attachChilds hides the
		// later-stage sprites and registerLocalTouches makes the roller the only touch area.
		mySprites();
		setTagsToSprites();
		setLocalSizes();
	  	setLocalPositions();
		attachChilds();
		registerLocalTouches();
	}
	public void mySprites() {
		
		// Six frames (3 columns by 2 rows) played by the roller's update; at 800 ms per frame an
		// unpaused roll takes 4.8 s.
		dough = new AnimatedSprite(0,0,get_animatd_sprite(960, 721, 3, 2, "cutting/dough.png"),myCxt.getVertexBufferObjectManager());
		cuttingBoard = new Sprite(0,0,get_sprite(540, 670, "cutting/cuttingboard.png"),myCxt.getVertexBufferObjectManager());
		
		
		cookie1Atlas = new BitmapTextureAtlas(myCxt.getTextureManager(),271, 271);
		cookie2Atlas = new BitmapTextureAtlas(myCxt.getTextureManager(),271, 271);
		moldAtlas = new BitmapTextureAtlas(myCxt.getTextureManager(),271, 271);
			
		// The three atlases start with cookie 1's images; onGettingAttached later swaps in the
		// selected cookie at the same origin.
		cookie1 = new Sprite(0,0,get_my_sprite(cookie1Atlas, "cutting/cookie/1.png"),myCxt.getVertexBufferObjectManager());
		cookie2 = new Sprite(0,0,get_my_sprite(cookie2Atlas, "cutting/cookie/1.png"),myCxt.getVertexBufferObjectManager());
		mold = new Sprite(0,0,get_my_sprite(moldAtlas, "cutting/cookie/mold/1.png"),myCxt.getVertexBufferObjectManager()){
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN){
					mold.unregisterEntityModifier(myScaleModifier);
					mold.setScale(1);
				}else
					if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE){
						// The check uses the position before this move. At tag 1 the slot spans
						// design x 140 to 411 and y 130 to 401, inside the dough's 50 to 500 by
						// 140 to 640, so once snapped every later move snaps again until release.
						if(!mold.collidesWith(dough))
						mold.setPosition(pSceneTouchEvent.getX()-(getWidthScaled()/2), pSceneTouchEvent.getY()-(getHeightScaled()/2));
						else {
							if(mold.getTag()==1){mold.setPosition(CuttingScene.this.getX(140), CuttingScene.this.getY(130));}
							else{
							mold.setPosition(CuttingScene.this.getX(140), CuttingScene.this.getY(360));
									
							}
							}
					}
					else
						if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP){
							// A cut needs two releases: the first one only arms it
							if(secondTime){
								if(Settings.SoundsEnable)myCxt.cookieSound.play();
								secondTime = false;
							// After the first cut the mold returns to its start at y 720, so the
							// next drag snaps it into the lower slot at y 360.
							if(mold.getTag()==1){
								mold.setTag(2);
								cookie1.setVisible(true);
								mold.setPosition(CuttingScene.this.getX(160), CuttingScene.this.getY(720));
							}else if(mold.getTag()==2){
								// Tag 3 ends cutting: the mold leaves the touch areas and next
								// becomes the only control.
								mold.setTag(3);
								cookie2.setVisible(true);
								mold.setVisible(false);
								unregisterTouchArea(mold);
								next.setVisible(true);
								registerTouchArea(next);
							}
							}else secondTime = true;
						}
					
				return true;
			}
			};	
			// Roller tags: 1 before it reaches the dough, 2 once the dough animation starts, 3
			// when it finishes.
			roller = new Sprite(0,0,get_sprite(510, 135,"cutting/roller.png"),myCxt.getVertexBufferObjectManager()){
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN){
						try {
							roller.unregisterEntityModifier(myScaleModifier);
							roller.setScale(1);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else
						if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE){
							try {
								// Off the dough the roller follows the finger and the dough gets
								// PauseAnimation. On the dough, x is pinned to design x 20 and
								// only y follows, and ResumeAnimation runs.
								if(!collidesWith(dough)){
									dough.PauseAnimation();
									setPosition(pSceneTouchEvent.getX()-(getWidthScaled()/2), pSceneTouchEvent.getY()-(getHeightScaled()/2));
								}else {
									setPosition(CuttingScene.this.getX(20), pSceneTouchEvent.getY()-(getHeightScaled()/2));	
									dough.ResumeAnimation();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							
							}else
							if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP){
								try {
									
									// A release before the roller ever reached the dough restarts
									// the pulse hint; a release mid-roll calls PauseAnimation
									// until the roller is dragged back.
									if(roller.getTag()==1){
									roller.registerEntityModifier(myScaleModifier = new LoopEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.8f,0.8f,1), new ScaleModifier(0.8f,1,0.8f))));
									}else if (roller.getTag()!=3) {
										dough.PauseAnimation();
									}
								} catch (IllegalArgumentException e) {
									e.printStackTrace();
								}
							}
						
					return true;
				};
				@Override
				protected void onManagedUpdate(
						float pSecondsElapsed) {
					super.onManagedUpdate(pSecondsElapsed);
					// Runs every frame; switching the tag to 2 makes the animation start only
					// once, and its finish listener moves the scene to the mold stage.
					if(collidesWith(dough)&& getTag()==1){
						setTag(2);
						dough.animate(800, false, new AnimatedSprite.IAnimationListener() {
							
							@Override
							public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {
								
							}
							
							@Override
							public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex,int pNewFrameIndex) {
							}
							
							@Override
							public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount,int pInitialLoopCount) {
								
							}
							@Override
							public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
								// Tag 3 makes a later ACTION_UP skip PauseAnimation. The mold's
								// new pulse replaces the value in myScaleModifier.
								roller.setTag(3);
								roller.setPosition(CuttingScene.this.getX(10), CuttingScene.this.getY(790));
								unregisterTouchArea(roller);
								roller.setVisible(false);
								mold.setVisible(true);
								registerTouchArea(mold);
								mold.registerEntityModifier(myScaleModifier = new LoopEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.8f,0.8f,1), new ScaleModifier(0.8f,1,0.8f))));
							}
						});
					}
					
				}
				};	
	}

	/**
	 * bg alone is stretched to the full camera; the rest go through getX and getY, and next gets
	 * one 150x90 tile's size.
	 */
	public void setLocalSizes(){
		bg.setSize(myCxt.cameraWidth, myCxt.cameraHeight);
		
		next.setSize(getX(150), getY(90));
		
		dough.setSize(getX(450), getY(500));
		cuttingBoard.setSize(getX(540), getY(640));
		roller.setSize(getX(510), getY(135));
		mold.setSize(getX(271), getY(271));
		cookie1.setSize(getX(271), getY(271));
		cookie2.setSize(getX(271), getY(271));
		
	}
	public void setTagsToSprites(){
		mold.setTag(1);
		roller.setTag(1);
	}
	public void setLocalPositions(){
		
		next.setPosition(getX(370),getY(850));
		dough.setPosition(getX(50),getY(140));
		cuttingBoard.setPosition(getX(5),getY(110));
		roller.setPosition(getX(20),getY(820));
		mold.setPosition(getX(160),getY(720));
		
		cookie1.setPosition(getX(140),getY(130));
		cookie2.setPosition(getX(140),getY(360));
		
	}
	/**
	 * Attach order is draw order, so later children cover earlier ones: the cookies draw over the
	 * dough and next is topmost. Mold, cookies and next start hidden until their stage.
	 */
	public void attachChilds(){
		attachChild(bg);
		
		attachChild(cuttingBoard);
		attachChild(dough);
		
		attachChild(roller);
		attachChild(mold);
		mold.setVisible(false);
		
		
		attachChild(cookie1);
		cookie1.setVisible(false);
		
		attachChild(cookie2);
		cookie2.setVisible(false);
		
		attachChild(next);
		next.setVisible(false);
	}
	public void registerLocalTouches(){
		registerTouchArea(roller);
		// Each step is a 0.8 s ScaleModifier, 0.8 to 1 then 1 to 0.8, so one pulse lasts 1.6 s and
		// repeats until a DOWN unregisters it.
		roller.registerEntityModifier(myScaleModifier = new LoopEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.8f,0.8f,1), new ScaleModifier(0.8f,1,0.8f))));
	}
	
    /**
     * Fills each atlas with the image named by Settings.selectedCookieNo; for example 3 gives
     * cutting/cookie/3.png for both cookies and cutting/cookie/mold/3.png for the mold. Clearing
     * first removes the source placed earlier at the same origin.
     */
    public void onGettingAttached(){
    	
			cookie1Atlas.clearTextureAtlasSources();
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(cookie1Atlas, myCxt, "cutting/cookie/"+Settings.selectedCookieNo+".png", 0, 0);
			cookie2Atlas.clearTextureAtlasSources();
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(cookie2Atlas, myCxt, "cutting/cookie/"+Settings.selectedCookieNo+".png", 0, 0);
			moldAtlas.clearTextureAtlasSources();
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(moldAtlas, myCxt, "cutting/cookie/mold/"+Settings.selectedCookieNo+".png", 0, 0);
    	
    }
	
	/**
	 * Scales a design x (0 to 540) to f/540 of the camera width; with a 1080-wide camera,
	 * getX(270) returns 540. The percentage is left in field x.
	 */
	public float getX(float f) {
		x = ((f / 540) * 100);
		return (x / 100) * myCxt.cameraWidth;
	}

	/**
	 * Same for y against 960 and the camera height: with a 1920-tall camera, getY(480) returns
	 * 960.
	 */
	public float getY(float f) {
		y = ((f / 960) * 100);
		return (y / 100) * myCxt.cameraHeight;
	}

	/**
	 * Makes an atlas the image's size, records it in myTextures, loads it through the engine's
	 * texture manager and cuts the region from the atlas origin.
	 */
	public TextureRegion get_sprite(int textureWeidth, int textureHeight,String img) {
		BitmapTextureAtlas atlas = new BitmapTextureAtlas(myCxt.getTextureManager(),textureWeidth, textureHeight, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		myTextures.add(atlas);
		myCxt.myEngine.getTextureManager().loadTexture(atlas);
		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas,myCxt, img, 0, 0);
	}

	/**
	 * Like get_sprite, but splits the image into columns by rows tiles for an AnimatedSprite.
	 */
	private TiledTextureRegion get_animatd_sprite(int textureWeidth,int textureHeight, int CloumenCount, int RawCount, String asset_name) {
		BitmapTextureAtlas texture = new BitmapTextureAtlas(myCxt.getTextureManager(), textureWeidth, textureHeight, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		myTextures.add(texture);
		myCxt.myEngine.getTextureManager().loadTexture(texture);
		return BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(texture, myCxt,asset_name, 0, 0, CloumenCount,RawCount);
	}
/**
 * Loads the caller's atlas instead of a new one, so the caller keeps the handle to refill it, as
 * onGettingAttached does.
 */
public TextureRegion get_my_sprite(BitmapTextureAtlas myAtlas,String img){
	myTextures.add(myAtlas);
	myCxt.myEngine.getTextureManager().loadTexture(myAtlas);
	
	return BitmapTextureAtlasTextureRegionFactory.createFromAsset(myAtlas,myCxt, img, 0, 0);
}
/**
 * Creates, records and loads a bilinear atlas of the given size and returns it with no source
 * added.
 */
public BitmapTextureAtlas get_my_atlas(BitmapTextureAtlas myAtlas,int Weidth,int Height){
	BitmapTextureAtlas atlas = new BitmapTextureAtlas(myCxt.getTextureManager(),Weidth,Height, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	myTextures.add(atlas);
	myCxt.myEngine.getTextureManager().loadTexture(atlas);
	return atlas;
}

}
