/*
 * Runs the cookie decoration screen on AndEngine: it loads every texture, builds the layered scene
 * and drives two phases of picking decorations from a paged strip of tabs. In the first phase the
 * icing, candies, fruits and fun-faces buttons page their tabs through ItemLayer, and the add
 * methods either swap the icing texture or append draggable toppings to AllLargeItemList.
 * showNextCategory then swaps in the background, plate and add-on buttons and points dragging and
 * Undo at allAdOnsList. NextCat and PrevCat page whichever category button shows tile 1, using the
 * shared itemStart and itemEnd fields. getRating scores the picks and shows the rating dialog,
 * then Okay shows the sharing bar, whose buttons take screenshots for sharing, for the wallpaper
 * or for the eating screen. All sizes and positions are given on a 540 by 960 design grid and
 * scaled through getX and getY.
 */
package com.melvomex.maker.cookie;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.tls.dynamicads.TenlogixAds;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import org.andengine.audio.sound.SoundFactory;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.util.ScreenCapture;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * All decoration state lives in fields of the scene itself. The anonymous touch handlers, the add
 * methods and the per-frame update all read and change these fields directly, so the fields act as
 * shared state between them.
 */
@SuppressWarnings("deprecation")
public class DecorationScene extends Scene {
	/**
	 * Owning activity. It supplies the engine managers, the camera size, the sounds, the handler
	 * used for dialogs, and the toast and sharing helpers.
	 */
	public DecorationActivity cxt;
	/**
	 * Every atlas made by the three texture helpers is appended here in creation order. Nothing in
	 * this scene removes entries.
	 */
	ArrayList<BitmapTextureAtlas> myTextures;
	private boolean isSdCardAvailable;
	private String FilePathTemp;
	/**
	 * Name of the capture file, Cookie<N>.png, where N comes from Prefs.getFileName(). It is
	 * rebuilt after each capture and when Eat is pressed.
	 */
	private String fileName;
	/**
	 * Layer entities that fix the draw order set in addChilds: bgLayer, then plateLayer,
	 * icingLayer and MainItemLayer, with Strip (which holds ItemLayer) and ButtonLayer drawn above
	 * them.
	 */
	Entity bgLayer, ButtonLayer, ItemLayer, plateLayer, icingLayer,
			MainItemLayer;
	/**
	 * addBg redraws bg in place through bgAtlas. bg2 is the static backdrop laid over everything
	 * once Eat is pressed.
	 */
	Sprite bg, plate, bg2, cookie, Strip;
	/**
	 * These atlases each hold a single source that addPlates and addIcings replace, so the
	 * existing plate and icing sprites show a new image without new sprites being created.
	 */
	BitmapTextureAtlas plateAtlas;
	BitmapTextureAtlas icingAtlas;

	Sprite icing;
	/**
	 * Category buttons in a fixed order. Indices 0 to 3 (icing, candies, fruits, fun faces) form
	 * the first phase and indices 4 to 6 (background, plate, add-ons) the second. addChilds and
	 * showNextCategory both rely on this split.
	 */
	ArrayList<myButtons> Buttons;
	int CurrentButton;
	int myTextureCount;
	/**
	 * Tab sprites for each category, shown four at a time on the strip.
	 */
	ArrayList<Bgs> BackgroundTabs;
	ArrayList<AdOns> myAdOns;
	ArrayList<FunFaces> myFunFaces;
	ArrayList<Icings> myIcing;
	ArrayList<Plate> myPlate;
	ArrayList<Candies> myCandies;
	ArrayList<Fruits> myFruits;
	/**
	 * Add-on toppings placed in the second phase. Undo and dragging use this list once
	 * isNextCategoryShowing is true.
	 */
	ArrayList<AddedItems> allAdOnsList;
	AnimatedSprite NextCat, Undo, PrevCat, NextButton;
	myButtons icingButton, plateButton, candiesButton, fruitsButton,
			funFacesButton, AdOnsButton, bgButton;
	/**
	 * Score texts that sit on RatingDialog. getRating writes the three coin amounts and the total
	 * into them.
	 */
	private Text goldCoinText1, goldCoinText2, goldCoinText3,
			goldCoinsTextTotal;
	AnimatedSprite Music;
	/**
	 * Sharing bar pages: Eat and Restart are on the first page, and Share, Wallpaper and RateUs on
	 * the second. PrevShare and NextShare appear on both.
	 */
	AnimatedSprite PrevShare, NextShare;
	Sprite SharingBar;
	AnimatedSprite Eat, Restart, Wallpaper, Share, RateUs;
	Sprite RatingDialog;
	AnimatedSprite Okay;
	/**
	 * Hand-off slot. An add method builds the new topping here, then addItemsToAllItemsList or
	 * addAdOns consumes it and sets it back to null.
	 */
	AddedItems tempSprite;
	/**
	 * First-phase toppings in the order they were added. Later entries draw above earlier ones and
	 * win hit tests in onSceneTouchEvent.
	 */
	ArrayList<AddedItems> AllLargeItemList;
	private Font mFont, mFont2;
	/**
	 * Set to true by getRating. Nothing else in this scene writes it.
	 */
	public boolean DontMoveItems = false;
	/**
	 * True between an ACTION_DOWN on Undo and its ACTION_UP, so a release on Undo acts only when
	 * the press also began there.
	 */
	boolean UndoCheck;
	/**
	 * Result of NextButton's check that every category slot of the current phase was used.
	 */
	boolean utilizeAllItems = true;
	// Range of item tabs currently shown on the strip.
	int itemStart = 0;
	/**
	 * Inclusive end index of the shown page. Pages are four tabs wide, so itemEnd is itemStart + 3
	 * except on a short last page.
	 */
	int itemEnd = 3;
	BitmapTextureAtlas bgAtlas;

	/**
	 * Topping grabbed by the current drag in onSceneTouchEvent, or null when none is held.
	 */
	Entity TempToping;

	/**
	 * The asset base paths are set first because every loader in loadres resolves its file names
	 * against them.
	 */
	public DecorationScene(DecorationActivity contxt) {
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		SoundFactory.setAssetBasePath("mfx/");
		FontFactory.setAssetBasePath("font/");
		cxt = contxt;
		myTextures = new ArrayList<BitmapTextureAtlas>();
		// Binding on down and on move keeps a drag going to the touch area where it began, even
		// after the finger leaves that area.
		this.setTouchAreaBindingOnActionDownEnabled(true);
		this.setTouchAreaBindingOnActionMoveEnabled(true);
		// A capture folder and file name are prepared only when external storage is mounted. The
		// file number comes from Prefs.
		isSdCardAvailable = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (isSdCardAvailable) {
			FilePathTemp = "/mnt/sdcard/TempCookiess/";
			File folderTemp = new File(FilePathTemp);
			folderTemp.mkdirs();
			Integer fileNumber = Prefs.getFileName();
			fileName = "Cookie" + fileNumber.toString() + ".png";
		} else {
			cxt.MakeToast("SD Card not found.");
		}

		// loadres builds every sprite and ends by sizing and attaching them, so the scene is
		// complete when the constructor returns.
		loadres();
	}

	/**
	 * Creates resources in dependency order: capture entities and fonts, texts, lists, the large
	 * sprites, then the touch sprites, the tab lists and the dialog sprites, and finally sizing
	 * and attachment. The touch handlers read other fields only when touched, so they can refer to
	 * sprites created after them.
	 */
	public void loadres() {
		scr = new ScreenCapture();
		scr2 = new ScreenCapture();

		// The font size is scaled with getX so text keeps its size relative to the 540-wide
		// design. For example, on a 1080-wide camera, size 55 becomes 110.
		mFont = FontFactory.createFromAsset(cxt.getFontManager(),
				cxt.getTextureManager(), 512, 512, cxt.getAssets(),
				"JOINTBYPIZZADUDE.ttf", this.getX(55),
				true, Color.rgb(127, 0, 59));
		mFont.load();

		mFont2 = FontFactory.createFromAsset(cxt.getFontManager(),
				cxt.getTextureManager(), 512, 512, cxt.getAssets(),
				"JOINTBYPIZZADUDE.ttf", this.getX(40),
				true, Color.rgb(127, 0, 59));
		mFont2.load();
		// All four texts start at the same point. setsizepositions later moves them to their slots
		// on the dialog.
		goldCoinText1 = new Text(this.getX(150), this.getY(395), mFont2, "20",
				10, cxt.getVertexBufferObjectManager());
		goldCoinText2 = new Text(this.getX(150), this.getY(395), mFont2, "20",
				10, cxt.getVertexBufferObjectManager());
		goldCoinText3 = new Text(this.getX(150), this.getY(395), mFont2, "20",
				10, cxt.getVertexBufferObjectManager());
		goldCoinsTextTotal = new Text(this.getX(150), this.getY(395), mFont,
				"20", 10, cxt.getVertexBufferObjectManager());

		AllLargeItemList = new ArrayList<AddedItems>();
		allAdOnsList = new ArrayList<AddedItems>();
		// Four slots for the first phase: 0 icing, 1 candies, 2 fruits, 3 fun faces.
		// showNextCategory replaces this array with one of three slots.
		addItemsCount = new int[4];
		bgLayer = new Entity();
		ItemLayer = new Entity();
		plateLayer = new Entity();
		icingLayer = new Entity();
		MainItemLayer = new Entity();
		ButtonLayer = new Entity();
		Buttons = new ArrayList<DecorationScene.myButtons>();
		BackgroundTabs = new ArrayList<Bgs>();
		myFunFaces = new ArrayList<FunFaces>();
		myIcing = new ArrayList<Icings>();
		myPlate = new ArrayList<Plate>();
		myCandies = new ArrayList<Candies>();
		myFruits = new ArrayList<Fruits>();
		// Sized 540 by 960 so each full-screen background fits at 0,0 when addBg swaps it in.
		bgAtlas = new BitmapTextureAtlas(cxt.getTextureManager(), 540, 960,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		bg = new Sprite(0, 0, get_sprite_and_Atlas(
				"decoration/bgs/largebg/0.png", bgAtlas),
				cxt.getVertexBufferObjectManager());

		bg2 = new Sprite(0, 0, get_sprite(540, 960,
				"decoration/bgs/largebg/bgstatic.png"),
				cxt.getVertexBufferObjectManager());

		Strip = new Sprite(0, 0, get_sprite(451, 107, "decoration/strip.png"),
				cxt.getVertexBufferObjectManager());

		// Pages the strip forward by four tabs for whichever category button shows tile 1. Buttons
		// are tested in a fixed order, and the first match is handled and returns.
		NextCat = new AnimatedSprite(0, 0, get_animatd_sprite(132, 82, 2, 1,
				"buttons/nextt.png"), cxt.getVertexBufferObjectManager()) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// ACTION_DOWN only enlarges the arrow. All paging work happens on ACTION_UP.
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					this.setScale(1.2f);
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					this.setScale(1.0f);
					FlurryAgent.logEvent("NextCat");
					if (Settings.SoundsEnable) {
						cxt.ClickSound.play();
					}

					if (bgButton.getCurrentTileIndex() == 1) {
						// Bg here
						itemStart += 4;
						itemEnd += 4;
						// Past the end, the window snaps to the last page, which holds size % 4
						// tabs, or four when size is a multiple of 4. With 8 backgrounds, moving
						// forward from 4..7 gives 8..11, which overflows, so the window becomes 8
						// - 4 = 4 to 7 again.
						if (itemEnd > BackgroundTabs.size() - 1) {
							itemStart = BackgroundTabs.size()
									- ((BackgroundTabs.size() % 4 != 0) ? BackgroundTabs
											.size() % 4 : 4);
							itemEnd = BackgroundTabs.size() - 1;
						}
						// Every tab of the category is unregistered, not just the old page, so no
						// tab that is off the strip keeps taking touches.
						for (int i = 0; i < BackgroundTabs.size(); i++) {
							unregisterTouchArea(BackgroundTabs.get(i));
						}
						ItemLayer.detachChildren();
						for (int i = itemStart; i <= itemEnd; i++) {
							ItemLayer.attachChild(BackgroundTabs.get(i));
						}

						return true;
					}

					// The icing branch works like the background branch, using myIcing and its
					// size.
					if (icingButton.getCurrentTileIndex() == 1) {
						itemStart += 4;
						itemEnd += 4;
						if (itemEnd > myIcing.size() - 1) {
							itemStart = myIcing.size()
									- ((myIcing.size() % 4 != 0) ? myIcing
											.size() % 4 : 4);
							itemEnd = myIcing.size() - 1;
						}
						for (int i = 0; i < myIcing.size(); i++) {
							unregisterTouchArea(myIcing.get(i));
						}
						ItemLayer.detachChildren();
						for (int i = itemStart; i <= itemEnd; i++) {
							ItemLayer.attachChild(myIcing.get(i));
						}
						return true;
					}

					if (plateButton.getCurrentTileIndex() == 1) {
						itemStart += 4;
						itemEnd += 4;
						// With six plates, moving forward from 0..3 gives 4..7, which overflows
						// and becomes 6 - 2 = 4 to 5, a two-tab last page.
						if (itemEnd > myPlate.size() - 1) {
							itemStart = myPlate.size()
									- ((myPlate.size() % 4 != 0) ? myPlate
											.size() % 4 : 4);
							itemEnd = myPlate.size() - 1;
						}
						for (int i = 0; i < myPlate.size(); i++) {
							unregisterTouchArea(myPlate.get(i));
						}
						ItemLayer.detachChildren();
						for (int i = itemStart; i <= itemEnd; i++) {
							ItemLayer.attachChild(myPlate.get(i));
						}
						return true;
					}

					if (candiesButton.getCurrentTileIndex() == 1) {
						itemStart += 4;
						itemEnd += 4;
						if (itemEnd > myCandies.size() - 1) {
							itemStart = myCandies.size()
									- ((myCandies.size() % 4 != 0) ? myCandies
											.size() % 4 : 4);
							itemEnd = myCandies.size() - 1;
						}
						for (int i = 0; i < myCandies.size(); i++) {
							unregisterTouchArea(myCandies.get(i));
						}
						ItemLayer.detachChildren();
						for (int i = itemStart; i <= itemEnd; i++) {
							ItemLayer.attachChild(myCandies.get(i));
						}
						return true;
					}

					if (funFacesButton.getCurrentTileIndex() == 1) {
						itemStart += 4;
						itemEnd += 4;
						if (itemEnd > myFunFaces.size() - 1) {
							itemStart = myFunFaces.size()
									- ((myFunFaces.size() % 4 != 0) ? myFunFaces
											.size() % 4 : 4);
							itemEnd = myFunFaces.size() - 1;
						}
						for (int i = 0; i < myFunFaces.size(); i++) {
							unregisterTouchArea(myFunFaces.get(i));
						}
						ItemLayer.detachChildren();
						for (int i = itemStart; i <= itemEnd; i++) {
							ItemLayer.attachChild(myFunFaces.get(i));
						}
						return true;
					}

					if (fruitsButton.getCurrentTileIndex() == 1) {
						itemStart += 4;
						itemEnd += 4;
						if (itemEnd > myFruits.size() - 1) {
							itemStart = myFruits.size()
									- ((myFruits.size() % 4 != 0) ? myFruits
											.size() % 4 : 4);
							itemEnd = myFruits.size() - 1;
						}
						for (int i = 0; i < myFruits.size(); i++) {
							unregisterTouchArea(myFruits.get(i));
						}
						ItemLayer.detachChildren();
						for (int i = itemStart; i <= itemEnd; i++) {
							ItemLayer.attachChild(myFruits.get(i));
						}
						return true;
					}
					if (AdOnsButton.getCurrentTileIndex() == 1) {
						itemStart += 4;
						itemEnd += 4;
						if (itemEnd > myAdOns.size() - 1) {
							itemStart = myAdOns.size()
									- ((myAdOns.size() % 4 != 0) ? myAdOns
											.size() % 4 : 4);
							itemEnd = myAdOns.size() - 1;
						}
						for (int i = 0; i < myAdOns.size(); i++) {
							unregisterTouchArea(myAdOns.get(i));
						}
						ItemLayer.detachChildren();
						for (int i = itemStart; i <= itemEnd; i++) {
							ItemLayer.attachChild(myAdOns.get(i));
						}
						return true;
					}
				}

				return true;
			}
		};
		// Pages back by four. If itemStart goes below zero, the window resets to the first page,
		// 0..3. itemEnd is recomputed from itemStart, so coming back from a short last page such
		// as plates 4..5 gives 0..3.
		PrevCat = new AnimatedSprite(0, 0, get_animatd_sprite(132, 82, 2, 1,
				"buttons/prev.png"), cxt.getVertexBufferObjectManager()) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					this.setScale(1.2f);
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					this.setScale(1.0f);
					FlurryAgent.logEvent("PrevCat");
					if (Settings.SoundsEnable) {
						cxt.ClickSound.play();
					}

					if (bgButton.getCurrentTileIndex() == 1) {
						// Bg here
						itemStart -= 4;
						itemEnd = itemStart + 3;
						if (itemStart < 0) {
							itemStart = 0;
							itemEnd = 3;
						}
						for (int i = 0; i < BackgroundTabs.size(); i++) {
							unregisterTouchArea(BackgroundTabs.get(i));
						}
						ItemLayer.detachChildren();
						for (int i = itemStart; i <= itemEnd; i++) {
							ItemLayer.attachChild(BackgroundTabs.get(i));
						}
						return true;
					}

					if (icingButton.getCurrentTileIndex() == 1) {
						itemStart -= 4;
						itemEnd = itemStart + 3;
						if (itemStart < 0) {
							itemStart = 0;
							itemEnd = 3;
						}
						for (int i = 0; i < myIcing.size(); i++) {
							unregisterTouchArea(myIcing.get(i));
						}
						ItemLayer.detachChildren();
						for (int i = itemStart; i <= itemEnd; i++) {
							ItemLayer.attachChild(myIcing.get(i));
						}
						return true;
					}

					if (plateButton.getCurrentTileIndex() == 1) {
						itemStart -= 4;
						itemEnd = itemStart + 3;
						if (itemStart < 0) {
							itemStart = 0;
							itemEnd = 3;
						}
						for (int i = 0; i < myPlate.size(); i++) {
							unregisterTouchArea(myPlate.get(i));
						}
						ItemLayer.detachChildren();
						for (int i = itemStart; i <= itemEnd; i++) {
							ItemLayer.attachChild(myPlate.get(i));
						}
						return true;
					}
					if (candiesButton.getCurrentTileIndex() == 1) {
						itemStart -= 4;
						itemEnd = itemStart + 3;
						if (itemStart < 0) {
							itemStart = 0;
							itemEnd = 3;
						}

						for (int i = 0; i < myCandies.size(); i++) {
							unregisterTouchArea(myCandies.get(i));
						}
						ItemLayer.detachChildren();
						for (int i = itemStart; i <= itemEnd; i++) {
							ItemLayer.attachChild(myCandies.get(i));
						}
						return true;
					}
					if (funFacesButton.getCurrentTileIndex() == 1) {
						itemStart -= 4;
						itemEnd = itemStart + 3;
						if (itemStart < 0) {
							itemStart = 0;
							itemEnd = 3;
						}
						for (int i = 0; i < myFunFaces.size(); i++) {
							unregisterTouchArea(myFunFaces.get(i));
						}
						ItemLayer.detachChildren();
						for (int i = itemStart; i <= itemEnd; i++) {
							ItemLayer.attachChild(myFunFaces.get(i));
						}
						return true;
					}
					if (fruitsButton.getCurrentTileIndex() == 1) {
						itemStart -= 4;
						itemEnd = itemStart + 3;
						if (itemStart < 0) {
							itemStart = 0;
							itemEnd = 3;
						}
						for (int i = 0; i < myFruits.size(); i++) {
							unregisterTouchArea(myFruits.get(i));
						}
						ItemLayer.detachChildren();
						for (int i = itemStart; i <= itemEnd; i++) {
							ItemLayer.attachChild(myFruits.get(i));
						}
						return true;
					}
					if (AdOnsButton.getCurrentTileIndex() == 1) {
						itemStart -= 4;
						itemEnd = itemStart + 3;
						if (itemStart < 0) {
							itemStart = 0;
							itemEnd = 3;
						}
						for (int i = 0; i < myAdOns.size(); i++) {
							unregisterTouchArea(myAdOns.get(i));
						}
						ItemLayer.detachChildren();
						for (int i = itemStart; i <= itemEnd; i++) {
							ItemLayer.attachChild(myAdOns.get(i));
						}
						return true;
					}
				}
				return true;
			}
		};

		// Every category button follows one pattern. ACTION_DOWN resets the page window to 0..3.
		// ACTION_UP marks this button with tile 1 and all others with tile 0, then shows the
		// category's first four tabs. Tile 1 is how NextCat and PrevCat find the active category.
		icingButton = new myButtons(getX(150), getY(0), get_animatd_sprite(262,
				131, 2, 1, "buttons/icings.png")) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					itemStart = 0;
					itemEnd = 3;
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					FlurryAgent.logEvent("Icing");
					if (Settings.SoundsEnable) {
						cxt.ClickSound.play();
					}
					// Buttons are compared by identity, so exactly one button in Buttons ends up
					// with tile 1.
					for (int i = 0; i < Buttons.size(); i++) {
						if (Buttons.get(i) == this) {
							Buttons.get(i).setCurrentTileIndex(1);
						} else {
							Buttons.get(i).setCurrentTileIndex(0);
						}

					}
					ItemLayer.detachChildren();
					// Shows indices 0 to 3, which needs at least four tabs in the category. Each
					// list built below has six or eight.
					for (int i = 0; i <= 3; i++) {
						ItemLayer.attachChild(myIcing.get(i));
					}
					return true;
				}
				return true;
			}
		};

		// Same pattern as icingButton, applied to the plate tabs of the second phase.
		plateButton = new myButtons(getX(255), getY(0), get_animatd_sprite(262,
				131, 2, 1, "buttons/plates.png")) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					itemStart = 0;
					itemEnd = 3;
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					FlurryAgent.logEvent("Plates");
					if (Settings.SoundsEnable) {
						cxt.ClickSound.play();
					}
					for (int i = 0; i < Buttons.size(); i++) {
						if (Buttons.get(i) == this) {
							Buttons.get(i).setCurrentTileIndex(1);
						} else {
							Buttons.get(i).setCurrentTileIndex(0);
						}

					}
					ItemLayer.detachChildren();
					for (int i = 0; i <= 3; i++) {
						ItemLayer.attachChild(myPlate.get(i));
					}
					return true;
				}
				return true;
			}
		};
		candiesButton = new myButtons(getX(150), getY(0), get_animatd_sprite(
				262, 131, 2, 1, "buttons/candies.png")) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					itemStart = 0;
					itemEnd = 3;
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					FlurryAgent.logEvent("Candies");
					if (Settings.SoundsEnable) {
						cxt.ClickSound.play();
					}
					for (int i = 0; i < Buttons.size(); i++) {
						if (Buttons.get(i) == this) {
							Buttons.get(i).setCurrentTileIndex(1);
						} else {
							Buttons.get(i).setCurrentTileIndex(0);
						}

					}
					ItemLayer.detachChildren();
					for (int i = 0; i <= 3; i++) {
						ItemLayer.attachChild(myCandies.get(i));
					}
					return true;
				}
				return true;
			}
		};
		fruitsButton = new myButtons(getX(255), getY(0), get_animatd_sprite(
				262, 131, 2, 1, "buttons/fruits.png")) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					itemStart = 0;
					itemEnd = 3;
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					FlurryAgent.logEvent("fruits");
					if (Settings.SoundsEnable) {
						cxt.ClickSound.play();
					}
					for (int i = 0; i < Buttons.size(); i++) {
						if (Buttons.get(i) == this) {
							Buttons.get(i).setCurrentTileIndex(1);
						} else {
							Buttons.get(i).setCurrentTileIndex(0);
						}

					}
					ItemLayer.detachChildren();
					for (int i = 0; i <= 3; i++) {
						ItemLayer.attachChild(myFruits.get(i));
					}
					return true;
				}
				return true;
			}
		};
		// Same pattern for the add-on tabs, which is the second phase's topping category.
		AdOnsButton = new myButtons(getX(360), getY(0), get_animatd_sprite(262,
				131, 2, 1, "buttons/adons.png")) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					itemStart = 0;
					itemEnd = 3;
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					FlurryAgent.logEvent("AdOns");
					if (Settings.SoundsEnable) {
						cxt.ClickSound.play();
					}
					for (int i = 0; i < Buttons.size(); i++) {
						if (Buttons.get(i) == this) {
							Buttons.get(i).setCurrentTileIndex(1);
						} else {
							Buttons.get(i).setCurrentTileIndex(0);
						}

					}

					ItemLayer.detachChildren();
					for (int i = 0; i <= 3; i++) {
						ItemLayer.attachChild(myAdOns.get(i));
					}
					return true;
				}
				return true;
			}
		};
		// Same pattern for the background tabs. showNextCategory marks this button active when the
		// second phase starts.
		bgButton = new myButtons(getX(45), getY(0), get_animatd_sprite(262,
				131, 2, 1, "buttons/places.png")) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					itemStart = 0;
					itemEnd = 3;
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					FlurryAgent.logEvent("Bg");
					if (Settings.SoundsEnable) {
						cxt.ClickSound.play();
					}
					for (int i = 0; i < Buttons.size(); i++) {
						if (Buttons.get(i) == this) {
							Buttons.get(i).setCurrentTileIndex(1);
						} else {
							Buttons.get(i).setCurrentTileIndex(0);
						}

					}
					ItemLayer.detachChildren();
					for (int i = 0; i <= 3; i++) {
						ItemLayer.attachChild(BackgroundTabs.get(i));
					}
					return true;
				}
				return true;
			}
		};

		funFacesButton = new myButtons(getX(45), getY(0),
				get_animatd_sprite(262, 131, 2, 1, "buttons/funfaces.png")) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					itemStart = 0;
					itemEnd = 3;
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					FlurryAgent.logEvent("FunFaces");
					if (Settings.SoundsEnable) {
						cxt.ClickSound.play();
					}
					for (int i = 0; i < Buttons.size(); i++) {
						if (Buttons.get(i) == this) {
							Buttons.get(i).setCurrentTileIndex(1);
						} else {
							Buttons.get(i).setCurrentTileIndex(0);
						}

					}
					ItemLayer.detachChildren();

					for (int i = 0; i <= 3; i++) {
						ItemLayer.attachChild(myFunFaces.get(i));
					}
					return true;
				}
				return true;
			}
		};
		// The order here defines the phase split used by addChilds (indices 0 to 3) and by
		// showNextCategory (4 to 6).
		Buttons.add(icingButton);
		Buttons.add(candiesButton);
		Buttons.add(fruitsButton);
		Buttons.add(funFacesButton);
		Buttons.add(bgButton);
		Buttons.add(plateButton);
		Buttons.add(AdOnsButton);

		myAdOns = new ArrayList<AdOns>();
		// Tabs start at x 700 and get their real positions in setsizepositions. Each tab's 1-based
		// number matches its asset file name.
		myAdOns.add(new AdOns(700, 0, get_sprite(82, 82,
				"decoration/adons/adonssmall/1.png"), this, 1));
		myAdOns.add(new AdOns(700, 0, get_sprite(82, 82,
				"decoration/adons/adonssmall/2.png"), this, 2));
		myAdOns.add(new AdOns(700, 0, get_sprite(82, 82,
				"decoration/adons/adonssmall/3.png"), this, 3));
		myAdOns.add(new AdOns(700, 0, get_sprite(82, 82,
				"decoration/adons/adonssmall/4.png"), this, 4));
		myAdOns.add(new AdOns(700, 0, get_sprite(82, 82,
				"decoration/adons/adonssmall/5.png"), this, 5));
		myAdOns.add(new AdOns(700, 0, get_sprite(82, 82,
				"decoration/adons/adonssmall/6.png"), this, 6));
		myAdOns.add(new AdOns(700, 0, get_sprite(82, 82,
				"decoration/adons/adonssmall/7.png"), this, 7));
		myAdOns.add(new AdOns(700, 0, get_sprite(82, 82,
				"decoration/adons/adonssmall/8.png"), this, 8));

		BackgroundTabs.add(new Bgs(700, 0, get_sprite(128, 128,
				"decoration/bgs/smallbg/1.png"), 1, this));
		BackgroundTabs.add(new Bgs(700, 0, get_sprite(128, 128,
				"decoration/bgs/smallbg/2.png"), 2, this));
		BackgroundTabs.add(new Bgs(700, 0, get_sprite(128, 128,
				"decoration/bgs/smallbg/3.png"), 3, this));
		BackgroundTabs.add(new Bgs(700, 0, get_sprite(128, 128,
				"decoration/bgs/smallbg/4.png"), 4, this));
		BackgroundTabs.add(new Bgs(700, 0, get_sprite(128, 128,
				"decoration/bgs/smallbg/5.png"), 5, this));
		BackgroundTabs.add(new Bgs(700, 0, get_sprite(128, 128,
				"decoration/bgs/smallbg/6.png"), 6, this));
		BackgroundTabs.add(new Bgs(700, 0, get_sprite(128, 128,
				"decoration/bgs/smallbg/7.png"), 7, this));
		BackgroundTabs.add(new Bgs(700, 0, get_sprite(128, 128,
				"decoration/bgs/smallbg/8.png"), 8, this));

		myFunFaces.add(new FunFaces(700, 0, get_sprite(82, 82,
				"decoration/funfaces/small/1.png"), 1, this));
		myFunFaces.add(new FunFaces(700, 0, get_sprite(82, 82,
				"decoration/funfaces/small/2.png"), 2, this));
		myFunFaces.add(new FunFaces(700, 0, get_sprite(82, 82,
				"decoration/funfaces/small/3.png"), 3, this));
		myFunFaces.add(new FunFaces(700, 0, get_sprite(82, 82,
				"decoration/funfaces/small/4.png"), 4, this));
		myFunFaces.add(new FunFaces(700, 0, get_sprite(82, 82,
				"decoration/funfaces/small/5.png"), 5, this));
		myFunFaces.add(new FunFaces(700, 0, get_sprite(82, 82,
				"decoration/funfaces/small/6.png"), 6, this));
		myFunFaces.add(new FunFaces(700, 0, get_sprite(82, 82,
				"decoration/funfaces/small/7.png"), 7, this));
		myFunFaces.add(new FunFaces(700, 0, get_sprite(82, 82,
				"decoration/funfaces/small/8.png"), 8, this));

		// Icing tabs, and the large icing images, are chosen per cookie through
		// Settings.selectedCookieNo, so that setting has to be in place before this scene is
		// built.
		myIcing.add(new Icings(700, 0, get_sprite(82, 82,
				"decoration/icings/small/" + Settings.selectedCookieNo
						+ "/1.png"), 1, this));
		myIcing.add(new Icings(700, 0, get_sprite(82, 82,
				"decoration/icings/small/" + Settings.selectedCookieNo
						+ "/2.png"), 2, this));
		myIcing.add(new Icings(700, 0, get_sprite(82, 82,
				"decoration/icings/small/" + Settings.selectedCookieNo
						+ "/3.png"), 3, this));
		myIcing.add(new Icings(700, 0, get_sprite(82, 82,
				"decoration/icings/small/" + Settings.selectedCookieNo
						+ "/4.png"), 4, this));
		myIcing.add(new Icings(700, 0, get_sprite(82, 82,
				"decoration/icings/small/" + Settings.selectedCookieNo
						+ "/5.png"), 5, this));
		myIcing.add(new Icings(700, 0, get_sprite(82, 82,
				"decoration/icings/small/" + Settings.selectedCookieNo
						+ "/6.png"), 6, this));
		myIcing.add(new Icings(700, 0, get_sprite(82, 82,
				"decoration/icings/small/" + Settings.selectedCookieNo
						+ "/7.png"), 7, this));
		myIcing.add(new Icings(700, 0, get_sprite(82, 82,
				"decoration/icings/small/" + Settings.selectedCookieNo
						+ "/8.png"), 8, this));

		// Only six plates exist, so the plate strip has a short second page of two tabs.
		myPlate.add(new Plate(700, 0, get_sprite(82, 82,
				"decoration/plates/small/1.png"), 1, this));
		myPlate.add(new Plate(700, 0, get_sprite(82, 82,
				"decoration/plates/small/2.png"), 2, this));
		myPlate.add(new Plate(700, 0, get_sprite(82, 82,
				"decoration/plates/small/3.png"), 3, this));
		myPlate.add(new Plate(700, 0, get_sprite(82, 82,
				"decoration/plates/small/4.png"), 4, this));
		myPlate.add(new Plate(700, 0, get_sprite(82, 82,
				"decoration/plates/small/5.png"), 5, this));
		myPlate.add(new Plate(700, 0, get_sprite(82, 82,
				"decoration/plates/small/6.png"), 6, this));

		myCandies.add(new Candies(700, 0, get_sprite(82, 82,
				"decoration/candies/small/1.png"), 1, this));
		myCandies.add(new Candies(700, 0, get_sprite(82, 82,
				"decoration/candies/small/2.png"), 2, this));
		myCandies.add(new Candies(700, 0, get_sprite(82, 82,
				"decoration/candies/small/3.png"), 3, this));
		myCandies.add(new Candies(700, 0, get_sprite(82, 82,
				"decoration/candies/small/4.png"), 4, this));
		myCandies.add(new Candies(700, 0, get_sprite(82, 82,
				"decoration/candies/small/5.png"), 5, this));
		myCandies.add(new Candies(700, 0, get_sprite(82, 82,
				"decoration/candies/small/6.png"), 6, this));
		myCandies.add(new Candies(700, 0, get_sprite(82, 82,
				"decoration/candies/small/7.png"), 7, this));
		myCandies.add(new Candies(700, 0, get_sprite(82, 82,
				"decoration/candies/small/8.png"), 8, this));

		myFruits.add(new Fruits(700, 0, get_sprite(82, 82,
				"decoration/fruits/small/1.png"), 1, this));
		myFruits.add(new Fruits(700, 0, get_sprite(82, 82,
				"decoration/fruits/small/2.png"), 2, this));
		myFruits.add(new Fruits(700, 0, get_sprite(82, 82,
				"decoration/fruits/small/3.png"), 3, this));
		myFruits.add(new Fruits(700, 0, get_sprite(82, 82,
				"decoration/fruits/small/4.png"), 4, this));
		myFruits.add(new Fruits(700, 0, get_sprite(82, 82,
				"decoration/fruits/small/5.png"), 5, this));
		myFruits.add(new Fruits(700, 0, get_sprite(82, 82,
				"decoration/fruits/small/6.png"), 6, this));
		myFruits.add(new Fruits(700, 0, get_sprite(82, 82,
				"decoration/fruits/small/7.png"), 7, this));
		myFruits.add(new Fruits(700, 0, get_sprite(82, 82,
				"decoration/fruits/small/8.png"), 8, this));

		// Shows tile 1 while pressed. On release it checks the current phase's category slots and
		// asks the activity for one of two dialogs.
		NextButton = new AnimatedSprite(getX(370), getY(750), get_animatd_sprite(
				300, 90, 2, 1, "buttons/next.png"),
				cxt.getVertexBufferObjectManager()) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					this.setCurrentTileIndex(1);

				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					this.setCurrentTileIndex(0);
					if (Settings.SoundsEnable) {
						cxt.ClickSound.play();
					}

					utilizeAllItems = true;
					// Passes only when every slot of the current phase is non-zero, that is, at
					// least one item was picked in each category. The utilize dialog is asked for
					// otherwise, and the confirmation dialog when all were used.
					for (int i = 0; i < addItemsCount.length; i++) {
						Log.d("Robin", "count " + addItemsCount[i] + " i " + i);
						if (addItemsCount[i] == 0) {
							utilizeAllItems = false;
							break;
						}
					}
					// Dialogs are requested by message id through the activity's handler rather
					// than built here.
					if (!utilizeAllItems) {
						cxt.myHandler.sendEmptyMessage(DecorationActivity.showutilizeDialogId);
					} else {
						cxt.myHandler.sendEmptyMessage(DecorationActivity.showConfirmationDialogId);
					}

					return true;

				}

				return true;
			}
		};

		// Share Stuff
		SharingBar = new Sprite(getX(10), getY(100), get_sprite(530, 130,
				"buttons/bar.png"), cxt.getVertexBufferObjectManager()) {
			// Attaching the bar registers what its first page shows: Eat, Restart and the arrows.
			@Override
			public void onAttached() {
				registerTouchArea(Eat);
				registerTouchArea(Restart);
				registerTouchArea(NextShare);
				registerTouchArea(PrevShare);

				super.onAttached();
			}

			@Override
			public void onDetached() {
			}
		};
		// Flips the bar between its two pages, reading which page is showing from whether Eat has
		// a parent. detachChildren also removes the arrows, so both are attached again on every
		// flip.
		NextShare = new AnimatedSprite(getX(450), getY(15), get_animatd_sprite(
				132, 82, 2, 1, "buttons/nextt.png"),
				cxt.getVertexBufferObjectManager()) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					this.setScale(1.2f);
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					FlurryAgent.logEvent("NextShare");
					this.setScale(1.0f);
					if (Settings.SoundsEnable) {
						cxt.ClickSound.play();
					}
					if (Eat.hasParent()) {
						SharingBar.detachChildren();
						SharingBar.attachChild(Share);
						SharingBar.attachChild(Wallpaper);
						SharingBar.attachChild(RateUs);
						SharingBar.attachChild(PrevShare);
						SharingBar.attachChild(NextShare);
						unregisterTouchArea(Eat);
						unregisterTouchArea(Restart);
						registerTouchArea(Share);
						registerTouchArea(Wallpaper);
						registerTouchArea(RateUs);
					} else if (Share.hasParent()) {
						SharingBar.detachChildren();
						SharingBar.attachChild(Eat);
						SharingBar.attachChild(Restart);
						SharingBar.attachChild(PrevShare);
						SharingBar.attachChild(NextShare);

						registerTouchArea(Eat);
						registerTouchArea(Restart);

						unregisterTouchArea(Share);
						unregisterTouchArea(Wallpaper);
						unregisterTouchArea(RateUs);

					}

				}

				return true;
			}
		};
		// Does the same flip as NextShare. With only two pages, forward and back are the same
		// move.
		PrevShare = new AnimatedSprite(getX(450), getY(15), get_animatd_sprite(
				132, 82, 2, 1, "buttons/prev.png"),
				cxt.getVertexBufferObjectManager()) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					this.setScale(1.2f);
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					setScale(1.0f);
					FlurryAgent.logEvent("PrevShare");
					if (Settings.SoundsEnable) {
						cxt.ClickSound.play();
					}
					if (Eat.hasParent()) {
						SharingBar.detachChildren();
						SharingBar.attachChild(Share);
						SharingBar.attachChild(Wallpaper);
						SharingBar.attachChild(RateUs);
						SharingBar.attachChild(PrevShare);
						SharingBar.attachChild(NextShare);
						unregisterTouchArea(Eat);
						unregisterTouchArea(Restart);
						registerTouchArea(Share);
						registerTouchArea(Wallpaper);
						registerTouchArea(RateUs);
					} else if (Share.hasParent()) {
						SharingBar.detachChildren();
						SharingBar.attachChild(Eat);
						SharingBar.attachChild(Restart);
						SharingBar.attachChild(PrevShare);
						SharingBar.attachChild(NextShare);

						registerTouchArea(Eat);
						registerTouchArea(Restart);

						unregisterTouchArea(Share);
						unregisterTouchArea(Wallpaper);
						unregisterTouchArea(RateUs);
					}

				}

				return true;
			}
		};
		// Starts the two-shot eating sequence. It records the file number in Settings.EatingBg,
		// requests the first capture, covers the scene with bg2 and unregisters itself so the
		// sequence runs once. The capture failure callbacks register Eat again.
		Eat = new AnimatedSprite(getX(450), getY(15), get_animatd_sprite(140,
				69, 2, 1, "buttons/eat.png"),
				cxt.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					setCurrentTileIndex(1);

				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					FlurryAgent.logEvent("Eat");
					setCurrentTileIndex(0);
					if (Settings.SoundsEnable) {
						cxt.ClickSound.play();
					}

					setCurrentTileIndex(0);
					Integer fileNumber = Prefs.getFileName();
					Settings.EatingBg = fileNumber.toString() + ".png";
					fileName = "Cookie" + fileNumber.toString() + ".png";
					TakeScreenShotForEating(FilePathTemp + fileName,
							"Please Wait...");
					// bg2 stays attached until the second capture's callback leaves the activity.
					// A failed capture removes it instead.
					DecorationScene.this.attachChild(bg2);

					unregisterTouchArea(this);
				}
				return true;

			}
		};
		// Only asks the activity, by handler message, to show its exit dialog.
		Restart = new AnimatedSprite(getX(450), getY(15), get_animatd_sprite(
				140, 69, 2, 1, "buttons/restart.png"),
				cxt.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					setCurrentTileIndex(1);

				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					FlurryAgent.logEvent("Restart");
					setCurrentTileIndex(0);
					if (Settings.SoundsEnable) {
						cxt.ClickSound.play();
					}
					cxt.myHandler.sendEmptyMessage(DecorationActivity.showExitDialogId);
				}
				return true;

			}
		};

		// Captures the scene to the current file, and the callback sets that file as the device
		// wallpaper.
		Wallpaper = new AnimatedSprite(getX(450), getY(15),
				get_animatd_sprite(140, 69, 2, 1, "buttons/wallpaper.png"),
				cxt.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					setCurrentTileIndex(1);

				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					FlurryAgent.logEvent("Wallpaper");
					if (Settings.SoundsEnable) {
						cxt.ClickSound.play();
					}
					setCurrentTileIndex(0);
					TakeScreenShot(FilePathTemp + fileName,
							"Please wait for a while.", true);

				}
				return true;

			}
		};
		RateUs = new AnimatedSprite(getX(450), getY(15), get_animatd_sprite(
				130, 61, 2, 1, "buttons/rateus.png"),
				cxt.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					setCurrentTileIndex(1);

				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {

					FlurryAgent.logEvent("RateUsShare");
					if (Settings.SoundsEnable) {
						cxt.ClickSound.play();
					}
					setCurrentTileIndex(0);
					// Opens the store page for this app's package through a market URI. If no app
					// handles it, the ActivityNotFoundException is caught and printed and nothing
					// else happens.
					String url = "market://details?id=" + cxt.getPackageName();
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					try {
						cxt.startActivity(intent);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}

				}
				return true;

			}
		};

		// Captures the scene, then hands the file path to the activity's sharing helper.
		Share = new AnimatedSprite(getX(450), getY(15), get_animatd_sprite(140,
				69, 2, 1, "buttons/share.png"),
				cxt.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					setCurrentTileIndex(1);

				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					FlurryAgent.logEvent("Share");
					setCurrentTileIndex(0);
					if (Settings.SoundsEnable) {
						cxt.ClickSound.play();
					}
					// The capture callback opens sharing once the picture is written.
					TakeScreenShot(FilePathTemp + fileName, "Please wait.",
							false);

				}

				return true;

			}
		};

		// While attached, the dialog owns the Okay touch area and removes NextButton, which
		// nothing in this scene attaches again. Detaching the dialog releases Okay.
		RatingDialog = new Sprite(getX(450), getY(15), get_sprite(500, 400,
				"dialogs/rating.png"), cxt.getVertexBufferObjectManager()) {
			@Override
			public void onAttached() {
				registerTouchArea(Okay);
				NextButton.detachSelf();
				unregisterTouchArea(NextButton);
				super.onAttached();
			}

			@Override
			public void onDetached() {
				unregisterTouchArea(Okay);
				super.onDetached();
			}
		};
		// Closes the rating dialog and shows the sharing bar. Attaching SharingBar registers its
		// first-page buttons through its onAttached.
		Okay = new AnimatedSprite(getX(450), getY(15), get_animatd_sprite(300,
				90, 2, 1, "buttons/ok.png"),
				cxt.getVertexBufferObjectManager()) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					this.setCurrentTileIndex(1);
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					if (Settings.SoundsEnable) {
						cxt.ClickSound.play();
					}
					this.setCurrentTileIndex(0);
					RatingDialog.detachSelf();
					DecorationScene.this.attachChild(SharingBar);
				}
				return true;
			}
		};
		// Toggles music. Tile 0 means playing and tile 1 means muted, matching the startup choice
		// set below. The press shows tile 1, and the release sets the final tile.
		Music = new AnimatedSprite(getX(450), getY(15), get_animatd_sprite(256,
				110, 2, 1, "buttons/music.png"),
				cxt.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					this.setCurrentTileIndex(1);
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					if (Settings.MusicEnable) {
						Prefs.setMusic(false);
						cxt.bgMusic.pause();
						this.setCurrentTileIndex(1);
					} else {
						Prefs.setMusic(true);
						cxt.bgMusic.setLooping(true);
						cxt.bgMusic.play();
						this.setCurrentTileIndex(0);
					}
				}
				return true;
			}
		};

		// On release, removes the most recently placed topping of the current phase: from
		// AllLargeItemList before showNextCategory, from allAdOnsList after it. An empty list is
		// left as is, and the score counters are not changed.
		Undo = new AnimatedSprite(0, 0, get_animatd_sprite(256, 110, 2, 1,
				"buttons/undo.png"), cxt.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					this.setCurrentTileIndex(1);
					UndoCheck = true;
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					if (Settings.SoundsEnable) {
						cxt.undoSound.play();
					}
					FlurryAgent.logEvent("UNDO", true);
					if (UndoCheck) {
						this.setCurrentTileIndex(0);

						if (isNextCategoryShowing == false) {
							if (AllLargeItemList.size() > 0) {
								AllLargeItemList
										.get(AllLargeItemList.size() - 1)
										.detachSelf();
								AllLargeItemList.remove(AllLargeItemList.size() - 1);
							}
						} else {
							if (allAdOnsList.size() > 0) {
								allAdOnsList
										.get(allAdOnsList.size() - 1)
										.detachSelf();
								allAdOnsList.remove(allAdOnsList.size() - 1);
							}
						}
						UndoCheck = false;
					}
				}
				return true;
			}

		};

		// The icing starts with image 1 of the chosen cookie but stays hidden until addIcings
		// runs.
		icingAtlas = new BitmapTextureAtlas(cxt.getTextureManager(), 312, 312,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		icing = new Sprite(0, 0, get_sprite_and_Atlas(
				"decoration/icings/large/" + Settings.selectedCookieNo + "/1"
						+ ".png", icingAtlas), cxt.getVertexBufferObjectManager());

		plateAtlas = new BitmapTextureAtlas(cxt.getTextureManager(), 492, 492,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// The plate image follows Settings.selectedPlateNo, which addPlates also updates.
		plate = new Sprite(0, 0, get_sprite_and_Atlas("decoration/plates/large/"
				+ Settings.selectedPlateNo + ".png", plateAtlas), cxt.getVertexBufferObjectManager());
		cookie = new Sprite(0, 0, get_sprite(312, 312,
				"decoration/cookies/" + Settings.selectedCookieNo + "/1.png"), cxt.getVertexBufferObjectManager());

		// Shows the music button in the state saved in Settings.
		if (Settings.MusicEnable) {
			Music.setCurrentTileIndex(0);
		} else {
			Music.setCurrentTileIndex(1);
		}

		// Sizing runs before attachment, and both need every sprite above to exist.
		setsizepositions();
		addChilds();

	}

	/**
	 * Applies every size and position from the 540 by 960 design grid through getX and getY, so
	 * the layout scales with the camera.
	 */
	public void setsizepositions() {

		bg.setSize(cxt.cameraWidth, cxt.cameraHeight);
		bg2.setSize(cxt.cameraWidth, cxt.cameraHeight);
		// Tab positions set below are relative to Strip, because ItemLayer is its child.
		Strip.setSize(this.getX(451), this.getY(107));
		NextCat.setSize(this.getX(66), this.getY(82));
		PrevCat.setSize(this.getX(66), this.getY(82));
		PrevShare.setSize(this.getX(66), this.getY(82));
		NextShare.setSize(this.getX(66), this.getY(82));
		bgButton.setSize(this.getX(131), this.getY(131));
		funFacesButton.setSize(this.getX(131), this.getY(131));
		AdOnsButton.setSize(this.getX(131), this.getY(131));
		icingButton.setSize(this.getX(131), this.getY(131));
		plateButton.setSize(this.getX(131), this.getY(131));
		candiesButton.setSize(this.getX(131), this.getY(131));
		fruitsButton.setSize(this.getX(131), this.getY(131));
		NextButton.setSize(this.getX(150), this.getY(90));

		icing.setSize(this.getX(312), this.getY(312));
		plate.setSize(this.getX(492), this.getY(492));
		cookie.setSize(this.getX(312), this.getY(312));

		Strip.setPosition(this.getX(50), this.getY(120));

		PrevCat.setPosition(this.getX(10), this.getY(130));
		NextCat.setPosition(this.getX(470), this.getY(130));
		// First-phase buttons sit at x 20, 145, 270 and 395, and second-phase buttons at 70, 215
		// and 350. The overlap is harmless because only one phase is attached at a time.
		icingButton.setPosition(this.getX(20), this.getY(0));
		candiesButton.setPosition(this.getX(145), this.getY(0));
		fruitsButton.setPosition(this.getX(270), this.getY(0));
		funFacesButton.setPosition(this.getX(395), this.getY(0));
		bgButton.setPosition(this.getX(70), this.getY(0));
		plateButton.setPosition(this.getX(215), this.getY(0));
		AdOnsButton.setPosition(this.getX(350), this.getY(0));
		NextButton.setPosition(this.getX(370), this.getY(750));

		// Tabs sit in four columns inside the strip, at x 30, 130, 230 and 330, chosen by index
		// modulo 4 through explicit index lists. Every page reuses the same slots because only one
		// page is attached at a time. An index not listed keeps its starting x of 700.
		for (int i = 0; i < BackgroundTabs.size(); i++) {
			if (i == 0 || i == 4 || i == 8) {
				BackgroundTabs.get(i).setPosition((this.getX(30)),
						(this.getY(10)));
			} else if (i == 1 || i == 5 || i == 9) {
				BackgroundTabs.get(i).setPosition((this.getX(130)),
						(this.getY(10)));
			} else if (i == 2 || i == 6 || i == 10) {
				BackgroundTabs.get(i).setPosition((this.getX(230)),
						(this.getY(10)));
			} else if (i == 3 || i == 7 || i == 11) {
				BackgroundTabs.get(i).setPosition((this.getX(330)),
						(this.getY(10)));
			}
			BackgroundTabs.get(i).setSize(getX(82), getY(82));
		}
		for (int i = 0; i < myAdOns.size(); i++) {
			if (i == 0 || i == 4 || i == 8) {
				myAdOns.get(i).setPosition((this.getX(30)), (this.getY(10)));
			} else if (i == 1 || i == 5 || i == 9) {
				myAdOns.get(i).setPosition((this.getX(130)), (this.getY(10)));
			} else if (i == 2 || i == 6 || i == 10) {
				myAdOns.get(i).setPosition((this.getX(230)), (this.getY(10)));
			} else if (i == 3 || i == 7 || i == 11) {
				myAdOns.get(i).setPosition((this.getX(330)), (this.getY(10)));
			}
			myAdOns.get(i).setSize(getX(82), getY(82));
		}
		for (int i = 0; i < myIcing.size(); i++) {
			if (i == 0 || i == 4 || i == 8) {
				myIcing.get(i).setPosition((this.getX(30)), (this.getY(10)));
			} else if (i == 1 || i == 5 || i == 9) {
				myIcing.get(i).setPosition((this.getX(130)), (this.getY(10)));
			} else if (i == 2 || i == 6 || i == 10) {
				myIcing.get(i).setPosition((this.getX(230)), (this.getY(10)));
			} else if (i == 3 || i == 7 || i == 11) {
				myIcing.get(i).setPosition((this.getX(330)), (this.getY(10)));
			}

			myIcing.get(i).setSize(getX(82), getY(82));
		}
		// The plate loop lists indices up to 15, while the other loops list indices up to 11.
		for (int i = 0; i < myPlate.size(); i++) {
			if (i == 0 || i == 4 || i == 8 || i == 12) {
				myPlate.get(i).setPosition((this.getX(30)), (this.getY(10)));
			} else if (i == 1 || i == 5 || i == 9 || i == 13) {
				myPlate.get(i).setPosition((this.getX(130)), (this.getY(10)));
			} else if (i == 2 || i == 6 || i == 10 || i == 14) {
				myPlate.get(i).setPosition((this.getX(230)), (this.getY(10)));
			} else if (i == 3 || i == 7 || i == 11 || i == 15) {
				myPlate.get(i).setPosition((this.getX(330)), (this.getY(10)));
			}
			myPlate.get(i).setSize(getX(82), getY(82));
		}
		for (int i = 0; i < myCandies.size(); i++) {
			if (i == 0 || i == 4 || i == 8) {
				myCandies.get(i).setPosition((this.getX(30)), (this.getY(10)));
			} else if (i == 1 || i == 5 || i == 9) {
				myCandies.get(i).setPosition((this.getX(130)), (this.getY(10)));
			} else if (i == 2 || i == 6 || i == 10) {
				myCandies.get(i).setPosition((this.getX(230)), (this.getY(10)));
			} else if (i == 3 || i == 7 || i == 11) {
				myCandies.get(i).setPosition((this.getX(330)), (this.getY(10)));
			}

			myCandies.get(i).setSize(getX(82), getY(82));
		}
		for (int i = 0; i < myFruits.size(); i++) {
			if (i == 0 || i == 4 || i == 8) {
				myFruits.get(i).setPosition((this.getX(30)), (this.getY(10)));
			} else if (i == 1 || i == 5 || i == 9) {
				myFruits.get(i).setPosition((this.getX(130)), (this.getY(10)));
			} else if (i == 2 || i == 6 || i == 10) {
				myFruits.get(i).setPosition((this.getX(230)), (this.getY(10)));
			} else if (i == 3 || i == 7 || i == 11) {
				myFruits.get(i).setPosition((this.getX(330)), (this.getY(10)));
			}
			myFruits.get(i).setSize(getX(82), getY(82));
		}
		for (int i = 0; i < myFunFaces.size(); i++) {
			if (i == 0 || i == 4 || i == 8) {
				myFunFaces.get(i).setPosition((this.getX(30)), (this.getY(10)));
			} else if (i == 1 || i == 5 || i == 9) {
				myFunFaces.get(i).setPosition((this.getX(130)), (this.getY(10)));
			} else if (i == 2 || i == 6 || i == 10) {
				myFunFaces.get(i).setPosition((this.getX(230)), (this.getY(10)));
			} else if (i == 3 || i == 7 || i == 11) {
				myFunFaces.get(i).setPosition((this.getX(330)), (this.getY(10)));
			}
			myFunFaces.get(i).setSize(getX(82), getY(82));
		}
		SharingBar.setSize(getX(530), getY(130));
		SharingBar.setPosition(this.getX(12), this.getY(70));

		Eat.setSize(this.getX(70), this.getY(69));
		Restart.setSize(this.getX(70), this.getY(69));
		Share.setSize(this.getX(70), this.getY(69));
		Wallpaper.setSize(this.getX(70), this.getY(69));
		RateUs.setSize(this.getX(70), this.getY(69));

		// Eat and Restart belong to page one, and Wallpaper, RateUs and Share to page two, so x
		// positions may repeat across pages.
		Eat.setPosition(this.getX(130), this.getY(25));
		Restart.setPosition(this.getX(300), this.getY(25));
		Wallpaper.setPosition(this.getX(130), this.getY(25));
		RateUs.setPosition(this.getX(220), this.getY(25));
		Share.setPosition(this.getX(310), this.getY(25));
		PrevShare.setPosition(this.getX(5), this.getY(20));
		NextShare.setPosition(this.getX(450), this.getY(20));

		RatingDialog.setSize(this.getX(417), this.getY(419));
		RatingDialog.setPosition(this.getX(60), this.getY(300));
		Okay.setSize(this.getX(150), this.getY(90));
		Okay.setPosition(this.getX(140), this.getY(370));

		// These values are placeholders until getRating writes the real coin amounts.
		goldCoinText1.setText("50");
		goldCoinText1.setPosition(this.getX(235), this.getY(165));
		goldCoinText2.setText("50");
		goldCoinText2.setPosition(this.getX(235), this.getY(205));
		goldCoinText3.setText("50");
		goldCoinText3.setPosition(this.getX(235), this.getY(250));
		goldCoinsTextTotal.setText("50");
		goldCoinsTextTotal.setPosition(this.getX(160), this.getY(300));

		Music.setSize(this.getX(128), this.getY(110));
		Music.setPosition(this.getX(20), this.getY(750));
		// Icing and cookie share one position and one 312 size, so the icing covers the cookie
		// exactly.
		icing.setPosition(this.getX(115), this.getY(370));
		plate.setPosition(this.getX(30), this.getY(285));
		cookie.setPosition(this.getX(115), this.getY(370));

		Undo.setSize(this.getX(128), this.getY(110));
		Undo.setPosition(this.getX(20), this.getY(750));
	}

	/**
	 * Attaches in draw order, since later children draw over earlier ones: background, plate and
	 * cookie, icing, toppings, strip and buttons, the controls, and last the two capture entities.
	 */
	public void addChilds() {
		attachChild(bgLayer);
		attachChild(plateLayer);
		attachChild(icingLayer);
		// The cookie is attached after the plate so it sits on top of it.
		plateLayer.attachChild(plate);
		plateLayer.attachChild(cookie);
		icingLayer.attachChild(icing);
		// The icing stays hidden until addIcings chooses one.
		icing.setVisible(false);
		attachChild(MainItemLayer);

		attachChild(Strip);
		Strip.attachChild(ItemLayer);
		attachChild(ButtonLayer);
		// Only the first four buttons, the first phase, are attached and registered here.
		for (int i = 0; i < 4; i++) {
			ButtonLayer.attachChild(Buttons.get(i));
			registerTouchArea(Buttons.get(i));
		}

		bgLayer.attachChild(bg);
		attachChild(NextCat);
		attachChild(PrevCat);
		attachChild(NextButton);
		registerTouchArea(NextButton);
		// The strip opens on the icing tabs, so icingButton is marked active to match what NextCat
		// and PrevCat look for.
		for (int i = 0; i <= 3; i++) {
			ItemLayer.attachChild(myIcing.get(i));
		}
		icingButton.setCurrentTileIndex(1);
		registerTouchArea(NextCat);
		registerTouchArea(PrevCat);
		// The sharing bar and the rating dialog get their children now, but they are attached to
		// the scene later, by Okay and by getRating.
		SharingBar.attachChild(Eat);
		SharingBar.attachChild(Restart);
		SharingBar.attachChild(PrevShare);
		SharingBar.attachChild(NextShare);
		RatingDialog.attachChild(Okay);
		RatingDialog.attachChild(goldCoinText1);
		RatingDialog.attachChild(goldCoinText2);
		RatingDialog.attachChild(goldCoinText3);
		RatingDialog.attachChild(goldCoinsTextTotal);
		attachChild(Undo);
		registerTouchArea(Undo);
		attachChild(scr);

		attachChild(scr2);

	}

	/**
	 * Loads an asset into a caller-owned atlas at 0,0 and returns its region. The caller keeps the
	 * atlas so it can replace the source later, as addBg, addPlates and addIcings do.
	 */
	TextureRegion get_sprite_and_Atlas(String asset_name,
			BitmapTextureAtlas atlas) {
		myTextures.add(atlas);
		cxt.myEngine.getTextureManager().loadTexture(atlas);
		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas,
				cxt, asset_name, 0, 0);

	}

	/**
	 * Makes a new atlas sized by the caller, records it, loads it and returns the region. Each
	 * call owns its own atlas, so the given size has to hold the image.
	 */
	TextureRegion get_sprite(int width, int height, String asset_name) {

		BitmapTextureAtlas texture = new BitmapTextureAtlas(
				cxt.getTextureManager(), width, height,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		myTextures.add(texture);

		cxt.myEngine.getTextureManager().loadTexture(texture);
		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(texture,
				cxt, asset_name, 0, 0);

	}

	/**
	 * Works like get_sprite but splits the image into a columns by rows grid of tiles. The buttons
	 * here use 2 by 1, with tile 0 as the normal look and tile 1 as the pressed or selected look.
	 */
	private TiledTextureRegion get_animatd_sprite(int width, int height,
			int columns, int rows, String asset_name) {
		BitmapTextureAtlas texture = new BitmapTextureAtlas(
				cxt.getTextureManager(), width, height,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		myTextures.add(texture);
		cxt.myEngine.getTextureManager().loadTexture(texture);
		return BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				texture, cxt, asset_name, 0, 0, columns, rows);
	}

	/**
	 * Scratch values for getX and getY, overwritten on each call.
	 */
	float x, y;

	// Display Adjustment Methods
	public float getX(float value) {
		// Maps a coordinate on the 540-wide design to the camera, value / 540 * cameraWidth, with
		// a percent step in between. For cameraWidth 1080, getX(150) gives 150 / 540 * 100 =
		// 27.78, then 27.78 / 100 * 1080 = 300.
		x = (value / 540) * 100;
		return (x / 100) * cxt.cameraWidth;
	}

	/**
	 * Same mapping on the 960-high design. For cameraHeight 1920, getY(750) gives 1500.
	 */
	public float getY(float value) {
		y = (value / 960) * 100;
		return (y / 100) * cxt.cameraHeight;
	}

	public void Log(String tag, String msg) {
		Log.d(tag, msg);
	}

	// -------------------------------------------------------------------------------------------------------
	public class myButtons extends AnimatedSprite {

		/**
		 * Category button. Registering it is left to its callers, while detaching it always
		 * unregisters it.
		 */
		public myButtons(float pX, float pY, TiledTextureRegion pTiledTextureRegion) {
			super(pX, pY, pTiledTextureRegion,
					cxt.getVertexBufferObjectManager());

		}

		@Override
		public void onAttached() {
			Log("Buttons", "Resgitoring");
			super.onAttached();
		}

		@Override
		public void onDetached() {
			// Because detaching unregisters the button, the ButtonLayer.detachChildren calls in
			// showNextCategory also remove its touch handling.
			unregisterTouchArea(this);
			super.onDetached();
		}
	}

	/**
	 * False during the first phase. showNextCategory sets it to true, which switches dragging and
	 * Undo to allAdOnsList.
	 */
	boolean isNextCategoryShowing;

	// Methods for adding different toppings categories
	int addItemCount;

	/**
	 * Per-category marks for the current phase, 0 until the first pick. NextButton requires all of
	 * them to be non-zero. A first pick adds 4 to addItemCount and each later pick adds 1, so
	 * picks of 1, 3 and 2 items in three categories score 4 + 6 + 5 = 15.
	 */
	int[] addItemsCount;

	/**
	 * A locked theme (Prefs.getThemes is false) sends message 4 to the activity's handler and
	 * changes nothing else. An unlocked theme counts toward slot 0 and replaces bgAtlas's single
	 * source, so the existing bg sprite shows the new picture.
	 */
	public void addBg(int number) {
		if (Settings.SoundsEnable) {
			cxt.toppingSound.play();
		}

		if (Prefs.getThemes(number) == false) {
			cxt.myHandler.sendEmptyMessage(4);
		} else {
			if (addItemsCount[0] == 0) {
				addItemsCount[0] = 1;
				addItemCount += 4;
			} else {
				addItemCount++;
			}
			// Clearing first frees position 0,0 for the new asset. The bg region keeps its
			// original size.
			bgAtlas.clearTextureAtlasSources();
			BitmapTextureAtlasTextureRegionFactory.createFromAsset(bgAtlas,
					cxt, "decoration/bgs/largebg/" + number + ".png", 0, 0);
		}
	}

	/**
	 * Fun faces count in slot 3. Each pick becomes a new draggable topping on the first-phase
	 * list, 271 by 213 design units, placed at a random x and 30 design units below the plate's
	 * top.
	 */
	public void addFunFaces(final int name) {
		if (Settings.SoundsEnable) {
			cxt.toppingSound.play();
		}
		if (Prefs.getFunFaces(name) == false) {
			cxt.myHandler.sendEmptyMessage(4);
		} else {
			if (addItemsCount[3] == 0) {
				addItemsCount[3] = 1;
				addItemCount += 4;
			} else {
				addItemCount++;
			}

			// tempSprite has to be set before addItemsToAllItemsList, which reads it and then
			// clears it. The position given to the constructor is overwritten by that placement.
			tempSprite = new AddedItems(cxt.cameraWidth / 2, cxt.cameraHeight / 2,
					get_sprite(271, 213, "decoration/funfaces/large/" + name
							+ ".png"), true, this);

			addItemsToAllItemsList(getX(271), getY(213), getRandomXPositionsForItems(),
					plate.getY() + getY(30), false);
		}
	}

	/**
	 * Add-ons count in slot 2 of the second-phase array. They go to allAdOnsList instead, so Undo
	 * and dragging reach them only after showNextCategory. Each is 210 design units square and
	 * placed 60 units below the plate's top.
	 */
	public void addAdOns(final int name) {
		if (Settings.SoundsEnable) {
			cxt.toppingSound.play();
		}
		if (Prefs.getAdOns(name) == false) {
			cxt.myHandler.sendEmptyMessage(4);
		} else {
			if (addItemsCount[2] == 0) {
				addItemsCount[2] = 1;
				addItemCount += 4;
			} else {
				addItemCount++;
			}

			tempSprite = new AddedItems(cxt.cameraWidth / 2, cxt.cameraHeight / 2,
					get_sprite(210, 210, "decoration/adons/adonslarge/" + name
							+ ".png"), false, this);

			tempSprite.setSize(getX(210), getY(210));
			tempSprite.setX(getRandomXPositionsForItems());
			tempSprite.setY(plate.getY() + getY(60));
			tempSprite.isPositionsLocked = false;

			allAdOnsList.add(tempSprite);

			MainItemLayer.attachChild(allAdOnsList
					.get(allAdOnsList.size() - 1));
			tempSprite = null;
		}
	}

	/**
	 * Fruits count in slot 2 of the first-phase array and become 156-square toppings on
	 * AllLargeItemList.
	 */
	public void addFruits(int name) {
		if (Settings.SoundsEnable) {
			cxt.toppingSound.play();
		}
		if (Prefs.getFruits(name) == false) {
			cxt.myHandler.sendEmptyMessage(4);
		} else {
			if (addItemsCount[2] == 0) {
				addItemsCount[2] = 1;
				addItemCount += 4;
			} else {
				addItemCount++;
			}
			tempSprite = new AddedItems(cxt.cameraWidth / 2, cxt.cameraHeight / 2,
					get_sprite(156, 156, "decoration/fruits/large/" + name
							+ ".png"), true, this);

			addItemsToAllItemsList(getX(156), getY(156), getRandomXPositionsForItems(),
					plate.getY() + getY(30), false);
		}
	}

	/**
	 * scr takes the share, wallpaper and first eating captures. scr2 takes only the second eating
	 * capture.
	 */
	private ScreenCapture scr;
	private ScreenCapture scr2;

	/**
	 * Also stores the choice in Settings.selectedPlateNo, then swaps plateAtlas's source in the
	 * same way addBg does. In the second-phase array, plates use slot 1.
	 */
	public void addPlates(int name) {
		if (Settings.SoundsEnable) {
			cxt.toppingSound.play();
		}
		if (Prefs.getPlate(name) == false) {
			cxt.myHandler.sendEmptyMessage(4);
		} else {
			Settings.selectedPlateNo = name;
			if (addItemsCount[1] == 0) {
				addItemsCount[1] = 1;
				addItemCount += 4;
			} else {
				addItemCount++;
			}
			plateAtlas.clearTextureAtlasSources();
			BitmapTextureAtlasTextureRegionFactory.createFromAsset(plateAtlas,
					cxt, "decoration/plates/large/" + name + ".png", 0, 0);
		}
	}

	/**
	 * Candies count in slot 1 of the first-phase array and become 156-square toppings.
	 */
	public void addCandies(final int name) {
		if (Settings.SoundsEnable) {
			cxt.toppingSound.play();
		}
		if (Prefs.getCandies(name) == false) {
			cxt.myHandler.sendEmptyMessage(4);
		} else {
			if (addItemsCount[1] == 0) {
				addItemsCount[1] = 1;
				addItemCount += 4;
			} else {
				addItemCount++;
			}

			tempSprite = new AddedItems(cxt.cameraWidth / 2, cxt.cameraHeight / 2,
					get_sprite(156, 156, "decoration/candies/large/" + name
							+ ".png"), true, this);
			addItemsToAllItemsList(getX(156), getY(156), getRandomXPositionsForItems(),
					plate.getY() + getY(30), false);
		}
	}

	/**
	 * Icing counts in slot 0 of the first phase. The first pick reveals the icing sprite, and
	 * every pick swaps icingAtlas's source to the chosen image for the current cookie.
	 */
	public void addIcings(final int name) {
		if (Settings.SoundsEnable) {
			cxt.toppingSound.play();
		}
		if (Prefs.getIcings(name) == false) {
			cxt.myHandler.sendEmptyMessage(4);
		} else {
			if (addItemsCount[0] == 0) {
				addItemsCount[0] = 1;
				addItemCount += 4;
			} else {
				addItemCount++;
			}
			if (icing.isVisible() == false) {
				icing.setVisible(true);
			}
			icingAtlas.clearTextureAtlasSources();
			BitmapTextureAtlasTextureRegionFactory.createFromAsset(icingAtlas,
					cxt, "decoration/icings/large/"
							+ Settings.selectedCookieNo + "/" + name + ".png",
					0, 0);
		}

	}

	/**
	 * Consumes tempSprite: sizes and places it, sets its lock flag, appends it to AllLargeItemList
	 * and attaches it to MainItemLayer so it draws above earlier toppings. The shown callers pass
	 * posLocked false, so the item stays draggable until a phase change locks it.
	 */
	public void addItemsToAllItemsList(float width, float height, float pX,
			float pY, boolean posLocked) {
		tempSprite.setSize(width, height);
		tempSprite.setX(pX);
		tempSprite.setY(pY);
		tempSprite.isPositionsLocked = posLocked;
		AllLargeItemList.add(tempSprite);
		MainItemLayer.attachChild(AllLargeItemList
				.get(AllLargeItemList.size() - 1));
		tempSprite = null;
	}

	/**
	 * Switches to the second phase. It creates fresh three-slot counters (0 background, 1 plate, 2
	 * add-ons) and sets the flag that moves dragging and Undo to allAdOnsList. It then locks all
	 * first-phase toppings in place, removes the first-phase buttons, attaches buttons 4 to 6 and
	 * shows the background tabs on the strip.
	 */
	public void showNextCategory() {
		addItemsCount = null;
		addItemsCount = new int[3];
		isNextCategoryShowing = true;

		unregisterTouchArea(bgButton);
		unregisterTouchArea(funFacesButton);
		unregisterTouchArea(icingButton);
		unregisterTouchArea(plateButton);
		unregisterTouchArea(candiesButton);
		unregisterTouchArea(fruitsButton);
		unregisterTouchArea(AdOnsButton);
		bgButton.detachSelf();
		funFacesButton.detachSelf();
		AdOnsButton.detachSelf();
		icingButton.detachSelf();
		plateButton.detachSelf();
		candiesButton.detachSelf();
		fruitsButton.detachSelf();
		AdOnsButton.detachSelf();

		ButtonLayer.detachChildren();
		ItemLayer.detachChildren();

		// Locking keeps these toppings from being picked again even if the first-phase list is
		// searched.
		for (int i = 0; i < AllLargeItemList.size(); i++) {
			AllLargeItemList.get(i).isPositionsLocked = true;
		}

		for (int i = 0; i <= 3; i++) {
			ItemLayer.attachChild(BackgroundTabs.get(i));
		}

		// Marks bgButton active so NextCat and PrevCat page the background tabs.
		bgButton.setCurrentTileIndex(1);
		for (int i = 4; i < 7; i++) {
			ButtonLayer.attachChild(Buttons.get(i));
			registerTouchArea(Buttons.get(i));
		}
	}

	/**
	 * Ends decoration. It locks every topping, requests an interstitial ad, turns addItemCount
	 * into coins and saves them, shows RatingDialog, and removes the strip and all editing
	 * controls.
	 */
	public void getRating() {

		for (int i = 0; i < allAdOnsList.size(); i++) {
			allAdOnsList.get(i).isPositionsLocked = true;
		}

		TenlogixAds.getInterestitial("Cross", this.cxt);

		// addItemCount is kept within 20..50, and any value above 50 is set to 48.
		if (addItemCount > 50) {
			addItemCount = 48;
		} else if (addItemCount < 20) {
			addItemCount = 20;
		}

		// Each amount is a share of 13, 15 or 20, scaled by addItemCount / 50 and truncated. At 20
		// this gives 5, 6 and 8, a total of 19. At 48 it gives 12, 14 and 19, a total of 45. At 50
		// it gives 13, 15 and 20, a total of 48.
		int coins1 = ((int) (((addItemCount) / 50f) * 13f));
		int coins2 = ((int) (((addItemCount) / 50f) * 15f));
		int coins3 = ((int) (((addItemCount) / 50f) * 20f));

		int totalCoins = (coins1) + (coins2) + (coins3);

		goldCoinText1.setText(coins1 + "");
		goldCoinText2.setText(coins2 + "");
		goldCoinText3.setText(coins3 + "");
		// The displayed total and the saved total use the same cap of 50.
		goldCoinsTextTotal.setText((totalCoins > 50) ? 50 + "" : totalCoins + "");

		Prefs.setCoins((totalCoins <= 50) ? totalCoins : 50);

		// Attaching the dialog registers Okay and removes NextButton through the dialog's
		// onAttached.
		this.attachChild(RatingDialog);
		if (Settings.SoundsEnable) {
			cxt.ratingSound.play();
		}

		for (int i = 0; i < AllLargeItemList.size(); i++) {
			AllLargeItemList.get(i).isPositionsLocked = true;
		}
		unregisterTouchArea(Undo);
		unregisterTouchArea(bgButton);
		unregisterTouchArea(funFacesButton);
		unregisterTouchArea(icingButton);
		unregisterTouchArea(plateButton);
		unregisterTouchArea(candiesButton);
		unregisterTouchArea(fruitsButton);
		unregisterTouchArea(AdOnsButton);
		unregisterTouchArea(NextCat);
		unregisterTouchArea(PrevCat);
		Undo.detachSelf();
		bgButton.detachSelf();
		funFacesButton.detachSelf();
		AdOnsButton.detachSelf();
		icingButton.detachSelf();
		plateButton.detachSelf();
		candiesButton.detachSelf();
		fruitsButton.detachSelf();
		AdOnsButton.detachSelf();

		NextCat.detachSelf();
		PrevCat.detachSelf();

		ItemLayer.detachChildren();
		Strip.detachChildren();
		Strip.detachSelf();

		DontMoveItems = true;
	}

	/**
	 * Hides the sharing bar and the music button, then captures the full camera area to FileName.
	 * On success it either sets the decoded file as wallpaper or passes the path to the activity's
	 * sharing. Both outcomes, and a failure, show the two sprites again.
	 */
	public void TakeScreenShot(final String FileName, final String msg, final boolean isWallpaper) {
		SharingBar.setVisible(false);
		Music.setVisible(false);
		scr.capture((int) (cxt.cameraWidth),
				(int) (cxt.cameraHeight), FileName,
				new ScreenCapture.IScreenCaptureCallback() {
					@Override
					public void onScreenCaptured(String pFilePath) {
						// fileName is rebuilt from Prefs inside the callback, so the next capture
						// uses whatever number Prefs returns at that time.
						Integer fileNumber = Prefs.getFileName();
						fileName = "Cookie" + fileNumber.toString() + ".png";
						cxt.MakeToast(msg);
						if (isWallpaper) {
							try {
								// setWallpaper can throw IOException. If it does, the exception is
								// printed and the wallpaper toast is skipped, but the sprites are
								// still shown again afterwards.
								cxt.getApplicationContext().setWallpaper(
										BitmapFactory.decodeFile(FileName));
								cxt.MakeToast("Wallpaper has been set.");

							} catch (IOException e) {
								e.printStackTrace();

							}
						} else {
							cxt.OpenSharing(FileName);
						}

						SharingBar.setVisible(true);
						Music.setVisible(true);

					}

					@Override
					public void onScreenCaptureFailed(String pFilePath,
							Exception pException) {
						cxt.MakeToast("Unable to process this time. Please try again later.");
						Log("Error", " " + pException);
						SharingBar.setVisible(true);
						Music.setVisible(true);

					}
				});

	}

	/**
	 * First eating capture. On success it records Settings.MainBg, hides the icing and each
	 * first-phase topping whose isEatable is set, and arms the one-second timer in
	 * onManagedUpdate. On failure it restores the controls, removes bg2 and registers Eat again so
	 * the user can retry.
	 */
	public void TakeScreenShotForEating(final String FileName, final String msg) {
		SharingBar.setVisible(false);
		Music.setVisible(false);

		cxt.MakeToast(msg);

		scr.capture((int) (cxt.cameraWidth),
				(int) (cxt.cameraHeight), FileName,
				new ScreenCapture.IScreenCaptureCallback() {
					@Override
					public void onScreenCaptured(String pFilePath) {
						Integer fileNumber = Prefs.getFileName();
						Settings.MainBg = fileNumber.toString() + ".png";
						fileName = "Cookie" + fileNumber.toString() + ".png";

						icing.setVisible(false);
						for (int i = 0; i < AllLargeItemList.size(); i++) {
							if (AllLargeItemList.get(i).isEatable) {
								AllLargeItemList.get(i).setVisible(false);
							}
						}
						// The flag is set last, so the timer starts only after the items are
						// hidden.
						CheckSecondShot = true;
						firstShotTime = System.currentTimeMillis();

					}

					@Override
					public void onScreenCaptureFailed(String pFilePath,
							Exception pException) {
						cxt.MakeToast("Unable to process this time. Please try again later.");
						Log("Error", " " + pException);
						SharingBar.setVisible(true);
						Music.setVisible(true);
						bg2.detachSelf();
						registerTouchArea(Eat);

					}
				});

	}

	/**
	 * Second eating capture, taken with the cookie hidden as well. On success it closes this
	 * activity and starts Eating. A failure restores the controls the same way the first capture
	 * does.
	 */
	public void TakeScreenShotForEating2(final String FileName, final String msg) {
		SharingBar.setVisible(false);
		Music.setVisible(false);

		cxt.MakeToast(msg);

		cookie.setVisible(false);
		scr2.capture((int) (cxt.cameraWidth),
				(int) (cxt.cameraHeight), FileName,
				new ScreenCapture.IScreenCaptureCallback() {
					@Override
					public void onScreenCaptured(String pFilePath) {
						Integer fileNumber = Prefs.getFileName();
						fileName = "Cookie" + fileNumber.toString() + ".png";

						cxt.finish();
						Intent i = new Intent(cxt, Eating.class);
						cxt.startActivity(i);
					}

					@Override
					public void onScreenCaptureFailed(String pFilePath,
							Exception pException) {
						cxt.MakeToast("Unable to process this time. Please try again later.");
						Log("Error", " " + pException);
						SharingBar.setVisible(true);
						Music.setVisible(true);
						bg2.detachSelf();
						registerTouchArea(Eat);

					}
				});

	}

	/**
	 * Drags toppings from raw scene touches. DOWN picks the topmost unlocked topping of the
	 * current phase under the finger, MOVE centres it on the finger and UP drops it. The event is
	 * still passed to super, so touch areas receive it as well.
	 */
	@Override
	public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {

			if (isNextCategoryShowing == false) {
				// Synchronizing on the list excludes only other code that synchronizes on the same
				// list object.
				synchronized (AllLargeItemList) {
					// The list is searched from the end because later toppings draw on top, so the
					// first hit is the one the user sees.
					for (int i = AllLargeItemList.size() - 1; i >= 0; i--) {
						// Bounds are strict, so a touch exactly on an edge misses. Locked toppings
						// are skipped even when they are hit.
						if (pSceneTouchEvent.getX() > AllLargeItemList.get(i)
								.getX()) {
							if (pSceneTouchEvent.getX() < AllLargeItemList.get(i).getX()
									+ AllLargeItemList.get(i)
											.getWidthScaled()) {
								if (pSceneTouchEvent.getY() > AllLargeItemList
										.get(i).getY()) {
									if (pSceneTouchEvent.getY() < AllLargeItemList
											.get(i).getY()
											+ AllLargeItemList.get(i)
													.getHeightScaled()
											&& !AllLargeItemList.get(i).isPositionsLocked) {
										Log.i("temp", "touched ");
										TempToping = AllLargeItemList.get(i);
										break;
									}
								}
							}
						}
					}
				}
			}

			else

			{
				synchronized (allAdOnsList) {
					for (int i = allAdOnsList.size() - 1; i >= 0; i--) {
						if (pSceneTouchEvent.getX() > allAdOnsList.get(i)
								.getX()) {
							if (pSceneTouchEvent.getX() < allAdOnsList.get(i)
									.getX()
									+ allAdOnsList.get(i).getWidthScaled()) {
								if (pSceneTouchEvent.getY() > allAdOnsList
										.get(i).getY()) {
									if (pSceneTouchEvent.getY() < allAdOnsList
											.get(i).getY()
											+ allAdOnsList.get(i)
													.getHeightScaled()
											&& !allAdOnsList.get(i).isPositionsLocked) {
										Log.i("temp", "touched ");
										TempToping = allAdOnsList.get(i);
										break;
									}
								}
							}
						}
					}
				}
			}
		} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE) {
			if (TempToping != null) {
				// The topping is centred on the finger. For example, a 156-wide topping dragged to
				// x 300 gets its left edge at 300 - 78 = 222.
				TempToping.setPosition(pSceneTouchEvent.getX()
						- (((Sprite) TempToping).getWidthScaled() / 2),
						pSceneTouchEvent.getY()
								- (((Sprite) TempToping).getHeightScaled() / 2));
			}

		} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
			TempToping = null;
		}

		return super.onSceneTouchEvent(pSceneTouchEvent);
	}

	// -----------------------------------------------------------------------
	// Takes the second eating screenshot one second after the first one.
	boolean CheckSecondShot;
	/**
	 * System.currentTimeMillis value recorded when the first eating capture finished.
	 */
	private long firstShotTime;

	/**
	 * Checks on every frame. Once at least 1000 ms have passed since the first capture, it starts
	 * the second capture and clears the flag, so it fires once per Eat.
	 */
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		if (CheckSecondShot) {
			if (System.currentTimeMillis() - firstShotTime >= 1000) {
				TakeScreenShotForEating2(FilePathTemp + fileName,
						"Please Wait...");
				CheckSecondShot = false;
				Log("Yes", "Called");
			}
		}
		super.onManagedUpdate(pSecondsElapsed);
	}

	// -----------------------------------------------------------------------

	public float getRandomXPositionsForItems() {
		// nextInt needs a positive bound, so the plate has to be wider than getX(190). For a
		// 540-wide camera with the plate at x 30 and 492 wide, the bound is 372 - 70 = 302, and x
		// falls in 70..371.
		Random ran = new Random();

		// Random x between the plate's left margin and its right margin.
		return ran.nextInt((int) ((plate.getX() + plate.getWidthScaled() - getX(150)))
				- ((int) (plate.getX() + getX(40)))) + (int) (plate.getX() + getX(40));
	}

	/**
	 * For each category unlocked by its own flag or by the unlock-all flag, detaches every child
	 * of each of its tabs, leaving only the tab sprites. Nothing here attaches those children
	 * again.
	 */
	public void checkForLocksOnImages() {
		if (Prefs.getunlockAll() || Prefs.getunlockAllAdOns()) {
			for (int i = 0; i < myAdOns.size(); i++) {
				myAdOns.get(i).detachChildren();
			}
		}
		if (Prefs.getunlockAll() || Prefs.getunlockAllThemes()) {
			for (int i = 0; i < BackgroundTabs.size(); i++) {
				BackgroundTabs.get(i).detachChildren();
			}
		}
		if (Prefs.getunlockAll() || Prefs.getUnlockAllCandies()) {
			for (int i = 0; i < myCandies.size(); i++) {
				myCandies.get(i).detachChildren();
			}
		}
		if (Prefs.getunlockAll() || Prefs.getUnlockAllFruits()) {
			for (int i = 0; i < myFruits.size(); i++) {
				myFruits.get(i).detachChildren();
			}
		}
		if (Prefs.getunlockAll() || Prefs.getUnlockAllPlates()) {
			for (int i = 0; i < myPlate.size(); i++) {
				myPlate.get(i).detachChildren();
			}
		}

		if (Prefs.getunlockAll() || Prefs.getUnlockAllIcings()) {
			for (int i = 0; i < myIcing.size(); i++) {
				myIcing.get(i).detachChildren();
			}
		}

		if (Prefs.getunlockAll() || Prefs.getUnlockAllFunFaces()) {
			for (int i = 0; i < myFunFaces.size(); i++) {
				myFunFaces.get(i).detachChildren();
			}
		}
	}

}
