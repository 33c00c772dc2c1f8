/*
 * Builds the main menu as an AndEngine scene. The constructor calls loadRes, which loads every
 * image into a new texture atlas, creates the sprites and buttons, then sizes, positions and
 * attaches them and registers the touchable ones. All sizes and positions are written in a 540 by
 * 960 design space and scaled to the camera by getX and getY. Buttons flip the shared Settings
 * flags, store them through Prefs, log Flurry events or start other activities. onGettingAttached
 * reads stored dates and counters to send dialog messages to the activity's handler, and
 * registerMoveModifierToRandomDesignStrips marks one random strip to start moving.
 */
package com.melvomex.maker.cookie;

import android.content.Intent;
import android.net.Uri;

import com.flurry.android.FlurryAgent;
import com.melvomex.store.StoreActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.andengine.entity.Entity;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.RotationModifier;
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
import org.andengine.util.modifier.ease.EaseBounceInOut;

public class MainMenuScene extends Scene {

	Sprite bg, chef, eyesSmall1, eyesSmall2, logo;
	AnimatedSprite eyesLarge1, eyesLarge2;
	DesignStripsInMainMenu designStrip1, designStrip2, designStrip3, designStrip4;
	DesignStripsInMainMenu designStrip5, designStrip6, designStrip7,
			designStrip8, designStrip9, designStrip10, designStrip11,
			designStrip12, designStrip13, designStrip14, designStrip15,
			designStrip16;

	/**
	 * Holds the sixteen strips in declaration order, so a strip can be picked by an index from 0
	 * to 15.
	 */
	ArrayList<DesignStripsInMainMenu> designStripsArrayList;

	MainMenuActivity myCxt;
	/**
	 * Scratch values that getX and getY overwrite on every call; they carry nothing between calls.
	 */
	float x, y;
	/**
	 * Keeps a reference to every atlas that get_sprite and get_animatd_sprite create for this
	 * scene.
	 */
	ArrayList<BitmapTextureAtlas> myTextures;
	int myTexturesCount;

	EaseBounceInOut myEaseBounceInOut;

	Entity centerPoint;
	/**
	 * Scale of the play button's pulse. It starts at 1, and PlayGrowing starts false, so the
	 * button first shrinks.
	 */
	private float PlayScale = 1;
	private boolean PlayGrowing;

	AnimatedSprite store, tenlogix, soundBtn,musicBtn;
	Sprite play;

	/**
	 * The asset base path must be set before loadRes, because the image names passed to get_sprite
	 * are relative to "gfx/". The two binding flags keep sending a touch's later move and up
	 * events to the area where the touch went down.
	 */
	public MainMenuScene(MainMenuActivity cxt) {
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		myCxt = cxt;
		myTextures = new ArrayList<BitmapTextureAtlas>();

		this.setTouchAreaBindingOnActionDownEnabled(true);
		this.setTouchAreaBindingOnActionMoveEnabled(true);

		loadRes();

	}

	/**
	 * Must run once, before any of the layout methods, because they all use the sprites created
	 * here.
	 */
	public void loadRes() {

		myEaseBounceInOut = EaseBounceInOut.getInstance();
		bg = new Sprite(0, 0, get_sprite(540, 960, "main/bg.png"),
				myCxt.getVertexBufferObjectManager());
		chef = new Sprite(0, 0, get_sprite(430, 960, "main/chef.png"),
				myCxt.getVertexBufferObjectManager());
		eyesSmall1 = new Sprite(0, 0, get_sprite(14, 13, "main/eye2.png"),
				myCxt.getVertexBufferObjectManager()) {
			@Override
			public void onAttached() {
				super.onAttached();
				// Sets the pivot to the design point (12, 10) scaled to the camera. Each small eye
				// then turns from 0 to 260 degrees over 2 seconds and back over 2 seconds,
				// forever. This starts only when the sprite is attached.
				this.setRotationCenter(MainMenuScene.this.getX(12), MainMenuScene.this.getY(10));
				this.registerEntityModifier(new LoopEntityModifier(
						new SequenceEntityModifier(new RotationModifier(2, 0,
								260), new RotationModifier(2, 260, 0))));
			}
		};
		eyesSmall2 = new Sprite(0, 0, get_sprite(14, 13, "main/eye2.png"),
				myCxt.getVertexBufferObjectManager()) {
			@Override
			public void onAttached() {
				super.onAttached();

				this.setRotationCenter(MainMenuScene.this.getX(12), MainMenuScene.this.getY(10));
				this.registerEntityModifier(new LoopEntityModifier(
						new SequenceEntityModifier(new RotationModifier(2, 0,
								260), new RotationModifier(2, 260, 0))));
			}

		};

		// Loads the same image as a 1-column, 2-row sheet here and as a 2-column, 1-row sheet for
		// eyesLarge2. animate(650) shows each frame for 650 ms and loops.
		eyesLarge1 = new AnimatedSprite(0, 0, get_animatd_sprite(250, 197, 1,
				2, "main/eye1.png"), myCxt.getVertexBufferObjectManager()) {
			@Override
			public void onAttached() {
				super.onAttached();
				this.animate(650);
			}
		};

		eyesLarge2 = new AnimatedSprite(0, 0, get_animatd_sprite(250, 197, 2,
				1, "main/eye1.png"), myCxt.getVertexBufferObjectManager()) {
			@Override
			public void onAttached() {
				super.onAttached();
				this.animate(650);
			}

		};

		logo = new Sprite(0, 0, get_sprite(410, 270, "main/logo.png"),
				myCxt.getVertexBufferObjectManager());

		// Cycles the four strip images 1 to 4 four times, giving sixteen strips. Each strip gets
		// this scene.
		designStrip1 = new DesignStripsInMainMenu(0, 0, get_sprite(94, 36,
				"main/1.png"), this);
		designStrip2 = new DesignStripsInMainMenu(0, 0, get_sprite(57, 86,
				"main/2.png"), this);
		designStrip3 = new DesignStripsInMainMenu(0, 0, get_sprite(20, 83,
				"main/3.png"), this);
		designStrip4 = new DesignStripsInMainMenu(0, 0, get_sprite(69, 45,
				"main/4.png"), this);
		designStrip5 = new DesignStripsInMainMenu(0, 0, get_sprite(94, 36,
				"main/1.png"), this);
		designStrip6 = new DesignStripsInMainMenu(0, 0, get_sprite(57, 86,
				"main/2.png"), this);
		designStrip7 = new DesignStripsInMainMenu(0, 0, get_sprite(20, 83,
				"main/3.png"), this);
		designStrip8 = new DesignStripsInMainMenu(0, 0, get_sprite(69, 45,
				"main/4.png"), this);
		designStrip9 = new DesignStripsInMainMenu(0, 0, get_sprite(94, 36,
				"main/1.png"), this);
		designStrip10 = new DesignStripsInMainMenu(0, 0, get_sprite(57, 86,
				"main/2.png"), this);
		designStrip11 = new DesignStripsInMainMenu(0, 0, get_sprite(20, 83,
				"main/3.png"), this);
		designStrip12 = new DesignStripsInMainMenu(0, 0, get_sprite(69, 45,
				"main/4.png"), this);
		designStrip13 = new DesignStripsInMainMenu(0, 0, get_sprite(94, 36,
				"main/1.png"), this);
		designStrip14 = new DesignStripsInMainMenu(0, 0, get_sprite(57, 86,
				"main/2.png"), this);
		designStrip15 = new DesignStripsInMainMenu(0, 0, get_sprite(20, 83,
				"main/3.png"), this);
		designStrip16 = new DesignStripsInMainMenu(0, 0, get_sprite(69, 45,
				"main/4.png"), this);

		designStripsArrayList = new ArrayList<DesignStripsInMainMenu>(
				Arrays.asList(designStrip1, designStrip2, designStrip3,
						designStrip4, designStrip5, designStrip6,
						designStrip7, designStrip8, designStrip9,
						designStrip10, designStrip11, designStrip12,
						designStrip13, designStrip14, designStrip15,
						designStrip16));

		centerPoint = new Entity();

		play = new Sprite(0, 0, get_sprite(180, 180, "buttons/play.png"),
				myCxt.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				// Every touch event returns true, so the button consumes it. The
				// comingFromGamePlay flag set here is what onGettingAttached checks before it
				// offers a rating.
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					FlurryAgent.logEvent("Play", true);
					Settings.comingFromGamePlay=true;
				}

				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {

					if (Settings.SoundsEnable)
						myCxt.clickSound.play();
					
					// Finishing the menu activity after starting PreparationActivity removes the
					// menu from the back stack.
					Intent i = new Intent(myCxt, PreparationActivity.class);
					myCxt.startActivity(i);
					myCxt.finish();
				}

				return true;
			}

			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				// Moves the scale by 0.01 on each frame, not each second, so the pulse speed
				// depends on the frame rate. Worked trace: from 1 it falls to about 0.79, where it
				// drops below 0.8 and starts growing, then rises until it passes 1 and falls
				// again. The range is about 0.79 to 1.01.
				if (PlayScale < 0.8)
					PlayGrowing = true;
				else if (PlayScale > 1)
					PlayGrowing = false;

				if (!PlayGrowing)
					PlayScale -= 0.01;
				else
					PlayScale += 0.01;

				this.setScale(PlayScale);
				super.onManagedUpdate(pSecondsElapsed);
			}
		};

		store = new AnimatedSprite(0, 0, get_animatd_sprite(256, 110, 2, 1,
				"buttons/store.png"), myCxt.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					FlurryAgent.logEvent("Store", true);
					// Tile 1 is the pressed look, and tile 0 comes back on release.
					this.setCurrentTileIndex(1);
				}

				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					this.setCurrentTileIndex(0);

					if (Settings.SoundsEnable)
						myCxt.clickSound.play();
					
					// Starts the store without finishing this activity, so going back returns to
					// the menu.
					Intent i = new Intent(myCxt, StoreActivity.class);
					myCxt.startActivity(i);
					
				}

				return true;
			}

		};
		tenlogix = new AnimatedSprite(0, 0, get_animatd_sprite(256, 110, 2, 1,
				"buttons/tenlogix.png"),
				myCxt.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					FlurryAgent.logEvent("Tenlogix", true);
					this.setCurrentTileIndex(1);
				}

				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					this.setCurrentTileIndex(0);

					if (Settings.SoundsEnable)
						myCxt.clickSound.play();

					// On release, logs a second event and calls Prefs.setRating before opening the
					// developer page in whatever app handles ACTION_VIEW for that URL.
					FlurryAgent.logEvent("tenlogix", true);
					String url = "https://play.google.com/store/apps/developer?id=Sample+Studio";
					Prefs.setRating();
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					myCxt.startActivity(i);

				}

				return true;
			}
		};

		musicBtn = new AnimatedSprite(0, 0, get_animatd_sprite(256,
				110, 2, 1, "buttons/music.png"),
				myCxt.getVertexBufferObjectManager()) {
			
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					FlurryAgent.logEvent("Music Button", true);
				}

				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					if (Settings.SoundsEnable)
						myCxt.clickSound.play();

					// Tile 0 means music is on and tile 1 means it is off. The new state goes into
					// Settings.MusicEnable and is stored with Prefs.setMusic. Only the resume call
					// is wrapped, so a failure there is just printed and the flag stays on.
					if (!Settings.MusicEnable) {
						musicBtn.setCurrentTileIndex(0);
						Settings.MusicEnable=true;
						Prefs.setMusic(true);
						
						try {
							myCxt.bgMusic.play();
							
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else {
						musicBtn.setCurrentTileIndex(1);
						Settings.MusicEnable=false;
						Prefs.setMusic(false);
						myCxt.bgMusic.pause();
					}
				}
				return true;
			}

		};
		
		// Matches the starting tile to the stored music setting, because the sheet shows tile 0 by
		// default.
		if (!Settings.MusicEnable)
			musicBtn.setCurrentTileIndex(1);
		

		soundBtn = new AnimatedSprite(0, 0, get_animatd_sprite(256,
				110, 2, 1, "buttons/sound.png"),
				myCxt.getVertexBufferObjectManager()) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				// Reacts only to ACTION_UP. When sound is turned off, the click plays before the
				// flag is cleared, so that tap is still heard. Turning sound on plays no click.
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {

					if (!Settings.SoundsEnable) {
						soundBtn.setCurrentTileIndex(0);
						Settings.SoundsEnable=true;
						Prefs.setSounds(true);
					} else {
						myCxt.clickSound.play();
						soundBtn.setCurrentTileIndex(1);
						Settings.SoundsEnable=false;
						Prefs.setSounds(false);
					}
				}
				return true;
			}

		};

		if (!Settings.SoundsEnable)
			soundBtn.setCurrentTileIndex(1);
		

		// The order matters: sizes and positions need the sprites, and touch registration comes
		// after attaching.
		setLocalSizes();
		setLocalPositions();
		attachChilds();
		registerLocalTouches();

	}

	public void setLocalSizes() {
		// The background fills the camera exactly. Everything else is scaled from design pixels,
		// for example play at 180 becomes 240 wide on a 720-wide camera.
		bg.setSize(myCxt.cameraWidth, myCxt.cameraHeight);
		chef.setSize(getX(430), getY(960));
		// The height is 98, about half of the 197-pixel sheet, because that image has two rows.
		eyesLarge1.setSize(getX(250), getY(98));
		eyesLarge2.setSize(getX(19), getY(25));
		eyesSmall1.setSize(getX(14), getY(13));
		eyesSmall2.setSize(getX(14), getY(13));
		logo.setSize(getX(410), getY(270));

		designStrip1.setSize(getX(94), getY(36));
		designStrip2.setSize(getX(57), getY(86));
		designStrip3.setSize(getX(20), getY(83));
		designStrip4.setSize(getX(69), getY(45));
		designStrip5.setSize(getX(94), getY(36));
		designStrip6.setSize(getX(57), getY(86));
		designStrip7.setSize(getX(20), getY(83));
		designStrip8.setSize(getX(69), getY(45));

		designStrip9.setSize(getX(94), getY(36));
		designStrip10.setSize(getX(57), getY(86));
		designStrip11.setSize(getX(20), getY(83));
		designStrip12.setSize(getX(69), getY(45));
		designStrip13.setSize(getX(94), getY(36));
		designStrip14.setSize(getX(57), getY(86));
		designStrip15.setSize(getX(20), getY(83));
		designStrip16.setSize(getX(69), getY(45));

		play.setSize(getX(180), getY(180));
		// The buttons are 128 wide, half of their 256-pixel atlas, because each sheet has two
		// columns of tiles.
		store.setSize(getX(128), getY(110));
		tenlogix.setSize(getX(128), getY(110));
		musicBtn.setSize(getX(128), getY(110));
		soundBtn.setSize(getX(128), getY(110));

	}

	public void setLocalPositions() {
		play.setPosition(getX(350), getY(450));
		logo.setPosition(getX(130), getY(20));

		eyesLarge1.setPosition(getX(93), getY(330));
		eyesLarge2.setPosition(getX(208), getY(353));
		eyesSmall1.setPosition(getX(260), getY(152));
		eyesSmall2.setPosition(getX(320), getY(152));

		// Each strip starts at design y -100, above the top edge, and stores that same y in
		// startingPositionY. Strips 1 to 8 and 9 to 16 use the same eight x columns.
		designStrip1.setPosition(getX(5), getY(-100));
		designStrip1.startingPositionY = getY(-100);
		designStrip2.setPosition(getX(50), getY(-100));
		designStrip2.startingPositionY = getY(-100);
		designStrip3.setPosition(getX(120), getY(-100));
		designStrip3.startingPositionY = getY(-100);
		designStrip4.setPosition(getX(160), getY(-100));
		designStrip4.startingPositionY = getY(-100);
		designStrip5.setPosition(getX(230), getY(-100));
		designStrip5.startingPositionY = getY(-100);
		designStrip6.setPosition(getX(290), getY(-100));
		designStrip6.startingPositionY = getY(-100);
		designStrip7.setPosition(getX(350), getY(-100));
		designStrip7.startingPositionY = getY(-100);
		designStrip8.setPosition(getX(410), getY(-100));
		designStrip8.startingPositionY = getY(-100);
		designStrip9.setPosition(getX(5), getY(-100));
		designStrip9.startingPositionY = getY(-100);
		designStrip10.setPosition(getX(50), getY(-100));
		designStrip10.startingPositionY = getY(-100);
		designStrip11.setPosition(getX(120), getY(-100));
		designStrip11.startingPositionY = getY(-100);
		designStrip12.setPosition(getX(160), getY(-100));
		designStrip12.startingPositionY = getY(-100);
		designStrip13.setPosition(getX(230), getY(-100));
		designStrip13.startingPositionY = getY(-100);
		designStrip14.setPosition(getX(290), getY(-100));
		designStrip14.startingPositionY = getY(-100);
		designStrip15.setPosition(getX(350), getY(-100));
		designStrip15.startingPositionY = getY(-100);
		designStrip16.setPosition(getX(410), getY(-100));
		designStrip16.startingPositionY = getY(-100);

		
		
		store.setPosition(getX(400), getY(700));
		tenlogix.setPosition(getX(400), getY(810));
		musicBtn.setPosition(getX(0), getY(810));
		soundBtn.setPosition(getX(0), getY(700));
		
		// Places the entity at the centre of the camera in scene pixels, not in design units.
		centerPoint.setPosition(myCxt.cameraWidth * 0.5f, myCxt.cameraHeight * 0.5f);

	}

	public void attachChilds() {
		// Children are drawn in the order they are attached, so the background is at the back and
		// the buttons are on top.
		attachChild(bg);
		attachChild(chef);
		attachChild(logo);
		attachChild(eyesLarge1);
		attachChild(eyesSmall1);
		attachChild(eyesSmall2);

		attachChild(designStrip1);
		attachChild(designStrip2);
		attachChild(designStrip3);
		attachChild(designStrip4);
		attachChild(designStrip5);
		attachChild(designStrip6);
		attachChild(designStrip7);
		attachChild(designStrip8);
		attachChild(designStrip9);
		attachChild(designStrip10);
		attachChild(designStrip11);
		attachChild(designStrip12);
		attachChild(designStrip13);
		attachChild(designStrip14);
		attachChild(designStrip15);
		attachChild(designStrip16);

		attachChild(play);
		attachChild(store);
		attachChild(tenlogix);
		attachChild(musicBtn);
		attachChild(soundBtn);

	}

	public void registerLocalTouches() {
		// Only these five sprites take touches. The eyes, logo and strips are not registered.
		registerTouchArea(play);
		registerTouchArea(store);
		registerTouchArea(tenlogix);
		registerTouchArea(musicBtn);
		registerTouchArea(soundBtn);
	}

	/**
	 * Runs three checks in order: the daily date, the rating prompt, and the Pro prompt. The menu
	 * counter is read by both prompts before Prefs.setMainMenuCount is called at the end. Worked
	 * example: with a cross count of 1 and a menu count of 3, the rating message is skipped and
	 * the Get-Pro message is sent. This method reads comingFromGamePlay but never resets it.
	 */
	public void onGettingAttached() {
		
		// Current Date Check 
		
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
		Date date = new Date();
		// The date is compared as formatted text, so the branch below runs once per calendar day.
		// It asks the activity handler for the daily-bonus dialog.
		String ActualDate= dateFormat.format(date);
		
		if (!Prefs.getDate().equalsIgnoreCase(ActualDate)) {
			Prefs.setDate(ActualDate);
			myCxt.myHandler.sendEmptyMessage(MainMenuActivity.showDailyBonusDialogId);
		} 
		
		// Rating check
		
		if(Settings.comingFromGamePlay){
			 if (!Prefs.getRating()) { 
			
				// With a cross-button count of 1, the rating message is skipped whenever the menu
				// count is a multiple of 3. With any other count it is always sent.
				if(Prefs.getCrossButtonClickCount()==1){
				  if(Prefs.getMainMenuCount()%3 !=0) 
					  myCxt.myHandler.sendEmptyMessage(MainMenuActivity.showRatingDialogId); 
				  } 
			  else
				  myCxt.myHandler.sendEmptyMessage(MainMenuActivity.showRatingDialogId); 
			  } 
			 }
		
		// Pro Version Check 
		
		if (!Prefs.isProVersionInstalled()) {
			if (Prefs.getCrossButtonClickCount() == 1) {
				// The Get-Pro message goes out only when the count is a multiple of 3. It reads the
				// count before it is incremented below.
				if (Prefs.getMainMenuCount() % 3 == 0)
					myCxt.myHandler.sendEmptyMessage(MainMenuActivity.showGetProDialogId);
			}

			// The counter is updated only while the Pro version is not installed.
			Prefs.setMainMenuCount();
		}

	}

	/**
	 * Picks one of the sixteen strips at random and sets startMovement on it. randomNo starts at
	 * 1, so if getRandomNumber throws, strip index 0 is used. The value from getRandomNumber(16)
	 * must be between 1 and 16, or get fails. If the chosen strip is already moving, nothing
	 * changes.
	 */
	public void registerMoveModifierToRandomDesignStrips() {
		int randomNo = 1;
		try {
			randomNo = myCxt.getRandomNumber(16);
		} catch (Exception e) {
			e.printStackTrace();
		}

		int stripIndex = randomNo - 1;

		if (!designStripsArrayList.get(stripIndex).startMovement) {
			designStripsArrayList.get(stripIndex).setRotation(
					myCxt.getRandomNumber(360));
			designStripsArrayList.get(stripIndex).startMovement = true;
		}
	}

	/**
	 * Equal to value times cameraWidth divided by 540, going through a percentage. Worked example:
	 * with a camera width of 720, getX(270) gives 50 percent, then 360.
	 */
	public float getX(float value) {
		x = (value / 540f) * 100.0f;
		return ((x / 100.0f) * myCxt.cameraWidth);
	}

	/**
	 * Same scaling as getX against a design height of 960; for example, getY(480) is half of
	 * cameraHeight.
	 */
	public float getY(float value) {
		y = (value / 960f) * 100.0f;
		return ((y / 100.0f) * myCxt.cameraHeight);
	}

	/**
	 * Creates an atlas exactly the image's size, loads it, and takes the region from (0, 0). The
	 * image must fit within width by height.
	 */
	public TextureRegion get_sprite(int width, int height, String imgName) {

		BitmapTextureAtlas atlas = new BitmapTextureAtlas(myCxt.getTextureManager(),
				width, height, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		myTextures.add(atlas);
		myCxt.myEngine.getTextureManager().loadTexture(atlas);

		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, myCxt,
				imgName, 0, 0);

	}

	/**
	 * Splits the atlas into columns by rows tiles of equal size. For example, 256 by 110 split 2
	 * by 1 gives two tiles of 128 by 110.
	 */
	private TiledTextureRegion get_animatd_sprite(int width, int height,
			int columns, int rows, String asset_name) {

		BitmapTextureAtlas texture = new BitmapTextureAtlas(
				myCxt.getTextureManager(), width, height,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		myTextures.add(texture);
		myCxt.myEngine.getTextureManager().loadTexture(texture);

		return BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				texture, myCxt, asset_name, 0, 0, columns, rows);

	}
}
