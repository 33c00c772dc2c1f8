/*
 * Runs the game's main menu on an AndEngine surface placed inside an XML layout that also holds an
 * ad strip. Engine setup sizes the camera to the display, and resource loading creates the music
 * and the click sound. A loading scene is shown first. One second later a timer reads the prefs,
 * starts the music, builds the font and the dialogs, and starts a per-frame check that creates
 * MainMenuScene once and switches to it when its textures and the dialogs' textures are on
 * hardware. Toasts, dialogs, the scene switch and the rating prompt are sent as message ids to
 * myHandler rather than run directly from the update thread.
 */
package com.melvomex.maker.cookie;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.tls.dynamicads.TenlogixAds;

import java.io.IOException;
import java.util.Random;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.audio.sound.exception.SoundReleasedException;
import org.andengine.engine.Engine;
import org.andengine.engine.camera.SmoothCamera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.IGameInterface;
import org.andengine.ui.activity.LayoutGameActivity;

public class MainMenuActivity extends LayoutGameActivity {
	// Some Global Values
	boolean isInitializationCalled;
	/**
	 * Message.what values sent to myHandler; the toast id also relies on the message field being
	 * set first.
	 */
	public static final int showToastId = 0;
	public static final int showMainMenuSceneId = 1;
	public static final int showRatingDialogId = 3;
	public static final int showDailyBonusDialogId = 4;
	public static final int InitializeChartBoostId = 6;
	public static final int causeDelay = 7;
	public static final int showGetProDialogId = 8;
	// My Scenes
	MainMenuScene mainMenuScene;
	/**
	 * Created in onCreateScene and used by the handler to switch from the loading scene to the
	 * main menu.
	 */
	SceneManager sceneManager;
	// My Engine
	Engine myEngine;
	// Engine Values
	float cameraHeight;
	/**
	 * Both come from the display's pixel size and are the basis for getX, getY and the font size.
	 */
	float cameraWidth;
	// My Resource
	Loading loadingScene;
	// My Dialogs
	public MyDialogs exitDialog;
	/**
	 * All three are null until MakeDialogs runs in the populate timer, so code that can run
	 * earlier, such as the ad close button, checks for null first.
	 */
	public MyDialogs dailyBonusDialog;
	public MyDialogs getProDialog;
	// My Camera
	SmoothCamera mCamera;
	// My Handler
	Handler myHandler;
	/**
	 * Holds only the half-second strip runnables, so onDestroy can drop them all with one call.
	 */
	Handler myDelayHandler;
	// Message for toast
	private String message;
	// Sounds
	Sound clickSound;
	Music bgMusic;
	// Random class
	Random random;
	// Xml Layout
	ImageView adcrossingbtn;
	FrameLayout adsLayout;
	Handler delayHandler;
	/**
	 * Scratch percentages written by getX and getY on every call; they keep no state between
	 * calls.
	 */
	float x;
	float y;

	int resume_counter;// counts pauses, so music is only resumed after the
						// first pause

	//Fonts declaration
	Font mFont;
	BitmapTextureAtlas fontTexture;
	@Override
	public EngineOptions onCreateEngineOptions() {
		// Pixel sizes of the default display; with the fixed portrait orientation the camera
		// covers the whole screen and RatioResolutionPolicy keeps that aspect ratio.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		cameraHeight=Settings.cameraHeight = metrics.heightPixels;
		cameraWidth=	Settings.cameraWidth = metrics.widthPixels;
		// Camera at the origin with the full screen size, a maximum velocity of 45 on each axis
		// and a maximum zoom factor change of 0.5.
		mCamera = new SmoothCamera(0, 0, cameraWidth, cameraHeight,45,45, 0.5f);
		EngineOptions EO = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED, new RatioResolutionPolicy(cameraWidth, cameraHeight), mCamera);
		EO.getAudioOptions().setNeedsMusic(true);
		EO.getAudioOptions().setNeedsSound(true);

		myDelayHandler = new Handler();
		// Built here, during engine setup, so it exists before onCreateScene sends its first
		// message.
		myHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case showMainMenuSceneId:
					// Set MainMenuScene
					sceneManager.setScene(mainMenuScene);
					// The strip loop is started only after the menu becomes the current scene,
					// because its runnable calls into mainMenuScene.
					mainMenuScene.onGettingAttached();
					myHandler.sendEmptyMessage(causeDelay);
					break;
				case showRatingDialogId:
					if (!TenlogixAds.isAppRatedByUser()) {
						TenlogixAds.ShowRateDialog(MainMenuActivity.this);
					}
					break;
				case showDailyBonusDialogId:
					dailyBonusDialog.showDialog();
					break;
				// Re-arms itself every 500 ms, so once the main menu is shown the design strips
				// get new move modifiers every half second until onDestroy ends it.
				case causeDelay:
					myDelayHandler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							mainMenuScene.registerMoveModifierToRandomDesignStrips();
							myHandler.sendEmptyMessage(causeDelay);
						}
					}, 500);
					break;
					case showGetProDialogId:
						getProDialog.showDialog();
						break;
				case showToastId:
					// The text is read from the message field when the toast is handled, so two
					// MakeToast calls made before handling both show the later text.
					Toast.makeText(MainMenuActivity.this, message,
							Toast.LENGTH_SHORT).show();
					break;
				}
				super.handleMessage(msg);
			}
		};
		return EO;
	}

	@Override
	public void onCreateResources(OnCreateResourcesCallback pOnCreateResourcesCallback)
			throws Exception {
		// Set asset paths
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		MusicFactory.setAssetBasePath("mfx/");
		SoundFactory.setAssetBasePath("mfx/");
		FontFactory.setAssetBasePath("font/");

		// Keeps the engine reference used by the loading scene, the dialogs and the key handler.
		myEngine = mEngine;
		// An IOException here is only printed, and the callback below still reports that resources
		// are finished.
		try {
			bgMusic = MusicFactory.createMusicFromAsset(getMusicManager(), this,
					"bgmain.ogg");
			bgMusic.setLooping(true);
			clickSound = SoundFactory.createSoundFromAsset(
					myEngine.getSoundManager(), this, "click.ogg");
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	@Override
	public void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback)
			throws Exception {
		// load1.png is used when returning from gameplay and load.png at a fresh start; the exit
		// dialog clears the flag before finishing.
		if (Settings.comingFromGamePlay) {
			loadingScene = new Loading("load1.png", this, myEngine);
		} else {
			loadingScene = new Loading("load.png", this, myEngine);
		}
		sceneManager = new SceneManager(mEngine);
		myHandler.sendEmptyMessage(InitializeChartBoostId);
		pOnCreateSceneCallback.onCreateSceneFinished(loadingScene);
	}

	@Override
	public void onPopulateScene(Scene pScene,
			OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {
		// One-shot timer: it unregisters itself on its first tick, so the setup below runs once,
		// about a second after populate, while the loading scene is already current.
		mEngine.registerUpdateHandler(new TimerHandler(1f,
				new ITimerCallback() {
					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {
						mEngine.unregisterUpdateHandler(pTimerHandler);

						// Polls on every frame of the loading scene. The first pass builds
						// MainMenuScene, guarded by isInitializationCalled, and later passes send
						// the show message once allScenesLoaded returns true.
						loadingScene.registerUpdateHandler(new IUpdateHandler() {
							@Override
							public void reset() {

							}

							@Override
							public void onUpdate(float pSecondsElapsed) {
								MainMenuActivity.this
										.runOnUpdateThread(new Runnable() {
											@Override
											public void run() {
												if (isInitializationCalled == false) {
													isInitializationCalled = true;
													callInitializations();
												}
												if (allScenesLoaded()) {
													myHandler.sendEmptyMessage(showMainMenuSceneId);
												}
											}
										});
							}
						});

						// Initialize prefs
						Prefs.InitializePrefs(MainMenuActivity.this);
						// A pro flag that is not yet set is written to prefs once the pro package
						// is found on the device; after that the check is skipped.
						if (!Prefs.isProVersionInstalled()) {
							if (Settings.isPackageExists(
									"com.melvomex.maker.cookiepro",
									getApplicationContext())) {
								Prefs.setProVersionInstalled();
							}
						}
						// Set Music And Sound Status
						Settings.MusicEnable = Prefs.getMusic();
						Settings.SoundsEnable = Prefs.getSounds();
						if (Settings.MusicEnable) {
							try {
								bgMusic.play();
								bgMusic.setLooping(true);
							} catch (SoundReleasedException e) {
								e.printStackTrace();
							}
						}
						
						//geting random
						random=new Random();
						
						//initializing fonts
						initializeFont();
						
						//Initialize Dialogs 
						MakeDialogs();
						
					}
				}));
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}

	@Override
	protected void onResume() {
		if (resume_counter > 0) {
			try {
				if (Settings.MusicEnable) {
					bgMusic.resume();
					bgMusic.setLooping(true);
				}
			} catch (Exception e) {
				Log.d("Error", "Error in    " + e);
			}
		}
		super.onResume();
		TenlogixAds.onResume(this);
	}

	@Override
	protected void onPause() {
		// Counted before pausing so that the following onResume knows the music was already
		// started.
		resume_counter++;
		try {
			if (Settings.MusicEnable) {
				bgMusic.pause();
			}
		} catch (Exception e) {
			Log.d("Error", "Error in    " + e);
		}
		super.onPause();
		TenlogixAds.onPause(this);
	}

	@Override
	public void onStart() {
		try {
			// Analytics errors are only printed, so a failure here does not stop the activity from
			// starting.
			FlurryAgent.onStartSession(this, Settings.FlurryID);
			FlurryAgent.setUseHttps(true);
			FlurryAgent.onPageView();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onStart();
		// adsLayout is already set because onCreate runs before onStart.
		TenlogixAds.onCreate(this, adsLayout, "MainMenu",
				null);

	}

	@Override
	public void onStop() {
		FlurryAgent.onEndSession(this);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// The strips' half-second delay re-arms itself, so it is ended with the activity.
		myDelayHandler.removeCallbacksAndMessages(null);
		myHandler.removeMessages(causeDelay);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try {
			// Only Back on the main menu is consumed and opens the exit ad. Any other key or scene
			// returns false, and an exception, for example one raised by the ad call, is logged
			// and also gives false.
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& myEngine.getScene() == mainMenuScene) {
				TenlogixAds.getExitAd("MainMenu",
						MainMenuActivity.this);
				return true;
			}
		} catch (Exception e) {
			Log.e("OnKeyDown", "" + e);
		}
		return false;
	}

	public void initializeFont()
	{
		// The font size is 6% of the screen width, e.g. 64.8 px on a 1080-px-wide screen; the
		// glyphs go into the font's own 512x512 texture.
		fontTexture = new BitmapTextureAtlas(getTextureManager(), 256, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mFont = FontFactory.createFromAsset(getFontManager(), getTextureManager(), 512, 512,getAssets(), "JOINTBYPIZZADUDE.ttf", cameraWidth*0.06f, true,Color.WHITE);
		mEngine.getTextureManager().loadTexture(fontTexture);
		mFont.load();
		
	}
	
	
public void callInitializations(){
		// Runs on the update thread from the loading scene's handler, and only once.
		mainMenuScene = new MainMenuScene(this);
	}

	/**
	 * True only when every texture in the scene list is on hardware and both dialogs report theirs
	 * loaded. Any texture not yet loaded, the scene's or a dialog's, resets the count and returns
	 * false. A pass that returns true leaves the count at the list size, so the next pass returns
	 * false and the menu is shown once.
	 */
	public boolean allScenesLoaded() {
		boolean isLoaded = false;
		for (int i = 0; i < mainMenuScene.myTextures.size(); i++) {
			if (mainMenuScene.myTextures.get(i).isLoadedToHardware()) {
				mainMenuScene.myTexturesCount++;
			} else {
				mainMenuScene.myTexturesCount = 0;
				return false;
			}
		}
		if (mainMenuScene.myTexturesCount == mainMenuScene.myTextures.size()) {
			if (exitDialog.myTexturesLoaded() && dailyBonusDialog.myTexturesLoaded()) {
				isLoaded = true;
			} else {
				mainMenuScene.myTexturesCount = 0;
			}

		}
		return isLoaded;
	}

	/**
	 * Acts only on a MainMenuScene, unloading its textures from last to first and clearing each
	 * atlas's sources; afterwards the texture list is empty.
	 */
	public void unloadSceneTextureAtlases(Scene myScene) {
		if (myScene instanceof MainMenuScene) {
			for (int i = mainMenuScene.myTextures.size() - 1; i >= 0; i--) {
				myEngine.getTextureManager().unloadTexture(
						mainMenuScene.myTextures.get(i));
				mainMenuScene.myTextures.get(i).clearTextureAtlasSources();
				mainMenuScene.back();
				System.gc();
			}
			mainMenuScene.myTextures.clear();
		}

	}

	/**
	 * Maps an x given on a 540-wide layout to the screen width: x=270 gives 50%, which is 540 px
	 * on a 1080-wide screen.
	 */
	public float getX(float x) {
		this.x = (x / 540) * 100;
		return (this.x / 100) * cameraWidth;
	}

	/**
	 * Same mapping for height over 960: y=480 gives 50%, which is 960 px on a 1920-tall screen.
	 */
	public float getY(float y) {
		this.y = (y / 960) * 100;
		return (this.y / 100) * cameraHeight;
	}

	/**
	 * Each call makes and loads a new w×h atlas and cuts col×rows tiles from the asset at its
	 * top-left corner, so w and h must be at least the image size. The path is relative to gfx/.
	 */
	public TiledTextureRegion get_Animated_Sprite(int w, int h, int col,
			int rows, String Loc) {
		BitmapTextureAtlas bigTex = new BitmapTextureAtlas(
				this.getTextureManager(), w, h,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bigTex.load();
		return BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				bigTex, this, Loc, 0, 0, col, rows);
	}

	/**
	 * Same as get_Animated_Sprite, but returns a single region covering the asset at the atlas
	 * origin.
	 */
	public ITextureRegion get_Sprite(int w, int h, String Loc) {
		BitmapTextureAtlas bigTex = new BitmapTextureAtlas(
				this.getTextureManager(), w, h,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bigTex.load();
		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(bigTex,
				this, Loc, 0, 0);
	}

	/**
	 * Safe to call off the UI thread, since the toast is shown by myHandler on the thread that
	 * created it.
	 */
	public void MakeToast(String Msg) {
		this.message = Msg;
		myHandler.sendEmptyMessage(showToastId);
	}

	public void MakeDialogs() {
		// Exit Dialog
		exitDialog = new MyDialogs(this, myEngine, true);
		exitDialog.setMyBackground(500, 400, "dialogs/exitbg.png", 500f, 400f);
		MyDialogs.OnMyDialogClickListener onPositiveButtonClick = new MyDialogs.OnMyDialogClickListener() {
			public void onMyClick() {
				// Clearing the flag makes the next start use load.png, and the menu textures are
				// unloaded before the activity finishes.
				Settings.comingFromGamePlay = false;
				unloadSceneTextureAtlases(mainMenuScene);
				finish();
			};
		};
		
		exitDialog.setMyPositveButton(300, 90, 2, 1, "dialogs/exit.png", 150f,
				90f, onPositiveButtonClick);

		MyDialogs.OnMyDialogClickListener onNegativeButtonClick = new MyDialogs.OnMyDialogClickListener() {
			public void onMyClick() {
				exitDialog.dismissDialog();
			};
		};

		exitDialog.setMyNegativeButton(300, 90, 2, 1, "dialogs/notnow.png",
				150f, 90f, onNegativeButtonClick);

		MyDialogs.OnMyDialogClickListener onNeutralButtonClick = new MyDialogs.OnMyDialogClickListener() {
			public void onMyClick() {
				// Track Rate From Flurry
				FlurryAgent.logEvent("Rateus", true);

				// The store link is built from this app's own package name, and the rating is
				// recorded in prefs before the store is opened.
				final String appName = MainMenuActivity.this.getPackageName();
				String url = "market://details?id=" + appName;
				Prefs.setRating();
				// leave the game for the store page
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				// Without an app for market links, the exception is only printed and the dialog
				// still exits the game.
				try {
					MainMenuActivity.this.startActivity(i);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
				Settings.comingFromGamePlay = false;
				unloadSceneTextureAtlases(mainMenuScene);
				finish();
			};
		};

		exitDialog.setMyNeutralButton(300, 90, 2, 1, "dialogs/rate.png", 150f,
				90f, onNeutralButtonClick);

		
		// Daily Bonus Dialog
		dailyBonusDialog = new MyDialogs(this, myEngine, true);
		dailyBonusDialog.setMyBackground(500, 400, "dialogs/dailybonusbg.png",
				500f, 400f);

		MyDialogs.OnMyDialogClickListener onBonusPositiveButtonClick = new MyDialogs.OnMyDialogClickListener() {
			public void onMyClick() {
				// Passes 30 to Prefs.setCoins before closing the bonus dialog.
				Prefs.setCoins(30);
				dailyBonusDialog.dismissDialog();
			};
		};
		dailyBonusDialog.setMyPositveButton(300, 90, 2, 1, "dialogs/ok.png",150f, 90f, onBonusPositiveButtonClick);
		
		//Getpro Dialog
		getProDialog = new MyDialogs(this, mEngine, true);
		getProDialog.setMyBackground(500, 400, "dialogs/getpro.png", 500f, 400f);
		MyDialogs.OnMyDialogClickListener onGetProConfirmPositiveButtonClick = new MyDialogs.OnMyDialogClickListener() {
			public void onMyClick() {
				getProDialog.dismissDialog();
				String url = "market://details?id=com.melvomex.maker.cookiepro";
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				try {
					startActivity(i);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
				getProDialog.dismissDialog();
			};
		};
		getProDialog.setMyPositveButton(300, 90, 2, 1, "dialogs/yes.png",150f, 90f, onGetProConfirmPositiveButtonClick);
		MyDialogs.OnMyDialogClickListener onGetProConfirmNegativeButtonClick = new MyDialogs.OnMyDialogClickListener() {
			public void onMyClick() {
				getProDialog.dismissDialog();
			};
		};

		getProDialog.setMyNegativeButton(300, 90, 2, 1, "dialogs/notnow.png",
				150f, 90f, onGetProConfirmNegativeButtonClick);
		
	}

	public int getRandomNumber(int Max)
	{
		// Returns 1..Max: with Max=4, nextInt gives 0..3, so the result is 1..4. If random is
		// still null or Max is not positive, the exception is printed and 1 is returned.
		int EndCase=1;
		try
		{
			EndCase=random.nextInt(Max);
			EndCase=EndCase+1;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return EndCase;
	}

	@Override
	protected int getLayoutID() {
		// The layout supplies the render surface, the ad strip and its close button.
		return R.layout.menutopads;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.xmllayoutRenderSurfaceView;
	}

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		// The superclass sets the content view from getLayoutID and calls onCreateEngineOptions,
		// so the views below can be found and myHandler exists.
		super.onCreate(pSavedInstanceState);
		adsLayout = (FrameLayout) findViewById(R.id.adslayout);
		delayHandler = new Handler();
		adcrossingbtn = (ImageView) findViewById(R.id.adcrossingbtn);
		// A tap hides the ad strip and its button for 3000 ms and then shows both again.
		adcrossingbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				adcrossingbtn.setVisibility(View.INVISIBLE);
				adsLayout.setVisibility(View.INVISIBLE);
				// once the dialogs exist (made just after the prefs), show the get pro dialog when the prefs ask
				if(getProDialog != null && Prefs.checkForProDialog()){
					myHandler.sendEmptyMessage(showGetProDialogId);
				}
				delayHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						adcrossingbtn.setVisibility(View.VISIBLE);
						adsLayout.setVisibility(View.VISIBLE);

					}
				}, 3000);

			}
		});

		TenlogixAds.enableAds(true, true, true, true, true, true, false, true);

		TenlogixAds.initTenlogixAds(getApplicationContext(), "Tenlogix",
				false, TenlogixAds.ScreenOrientation_Portrait);

		TenlogixAds.getInterestitial("MainMenu",
				MainMenuActivity.this);
		
	}

}
