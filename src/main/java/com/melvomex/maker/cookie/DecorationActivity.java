/*
 * Runs the DecorationScene screen on AndEngine inside a layout that also holds an ad frame with a
 * close button. Startup goes from engine options to sounds and music to a loading scene. One
 * second later a timer builds the dialogs and font, and a per-frame check on the loading scene
 * creates the DecorationScene once and switches to it when its textures and the exit dialog's
 * textures report loaded. Actions keyed by the show*Id constants are posted through myHandler, so
 * they run on the thread that created it. Music follows pause and resume, and getX/getY scale
 * positions from a 540 by 960 reference layout.
 */
package com.melvomex.maker.cookie;

import android.app.AlertDialog;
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
import com.melvomex.store.StoreActivity;
import com.tls.dynamicads.TenlogixAds;

import java.io.IOException;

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
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.IGameInterface;
import org.andengine.ui.activity.LayoutGameActivity;

public class DecorationActivity extends LayoutGameActivity{
	Engine myEngine;
	SmoothCamera mCamera;
	float cameraWidth,cameraHeight;
	int RemainingCoins,UnlockCost,ItemNumber,itemType;
	String itemNotUsed="";
	Scene loadingScene;
	Handler myHandler,delayHandler;
	SceneManager sceneManager;
	FrameLayout adsLayout;
	Sound ClickSound,undoSound,toppingSound,ratingSound;
	Music bgMusic;
	DecorationScene decorationScene;
	private String message,PathName;
	ImageView adcrossingbtn;
	public MyDialogs exitDialog;
	public MyDialogs utilizeDialog, confirmationDialog, getProDialog;
	BitmapTextureAtlas  fontTexture;
	Font mFont;
	private AlertDialog UnlockDialog,LockedDialog;
	/**
	 * Set on the first update-thread pass after the loading timer, so callInitializations builds
	 * the DecorationScene only once even though the check runs every frame.
	 */
	boolean isInitializationCalled;
	float x,y;
	/**
	 * Message ids for myHandler's switch; each one sent through sendEmptyMessage selects one
	 * action.
	 */
	public static final int showToastId=0,showDecorationSceneId=1,showExitDialogId=2,showFacebookAuthId=3
								  ,showStoreActivityId=4,initializeChartBoostId=5,showutilizeDialogId=6,showConfirmationDialogId=7, showGetProDialogId =8;
	/**
	 * Counts onPause calls. onResume does its music and lock work only when this is above zero, so
	 * the first resume after launch skips it, before prefs and the scene exist.
	 */
	int resume_counter;

	@Override
	public EngineOptions onCreateEngineOptions() {
		// The display's full pixel size becomes the camera size and is also published in Settings
		// for other classes, so a 1080 by 1920 screen gives a 1080 by 1920 camera.
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		Settings.cameraHeight=cameraHeight=displaymetrics.heightPixels;
		Settings.cameraWidth=cameraWidth=displaymetrics.widthPixels;
		// SmoothCamera limits camera moves to 45 units per second on each axis and zoom changes to
		// 0.5 per second.
		mCamera=new SmoothCamera(0, 0, cameraWidth, cameraHeight,45.0f,45.0f, 0.5f);
		EngineOptions EO=new EngineOptions(true,ScreenOrientation.PORTRAIT_FIXED, new RatioResolutionPolicy(cameraWidth, cameraHeight),mCamera);
		EO.getAudioOptions().setNeedsMusic(true);
		EO.getAudioOptions().setNeedsSound(true);
		// The handler binds to the looper of the thread running this method, so messages sent from
		// engine callbacks run their case on that thread.
		myHandler= new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
				case showToastId:
					// message is read when the toast is shown, not when MakeToast was called, so
					// it shows whatever MakeToast stored last.
					Toast.makeText(DecorationActivity.this, message, Toast.LENGTH_SHORT).show();
					break;
				case showDecorationSceneId:
					sceneManager.setScene(decorationScene);
					break;
				case showExitDialogId:
					exitDialog.showDialog();
					break;
				case showutilizeDialogId:
					utilizeDialog.showDialog();
					break;
				case showConfirmationDialogId:
					confirmationDialog.showDialog();
					break;
				case showGetProDialogId:
					getProDialog.showDialog();
					break;

				case showStoreActivityId:
					Intent i=new Intent(DecorationActivity.this, StoreActivity.class);
					startActivity(i);
					break;
				}
				super.handleMessage(msg);
			}

		};
		return EO;
	}

	@Override
	public void onCreateResources(
			IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback)
					throws Exception {
		// Base paths must be set before the factories below load files, since each file name is
		// resolved relative to them.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		MusicFactory.setAssetBasePath("mfx/");
		SoundFactory.setAssetBasePath("mfx/");
		FontFactory.setAssetBasePath("font/");
		myEngine=mEngine;
		// If any asset load throws, the rest of the block is skipped and those sounds stay null;
		// the callback below still runs, so startup continues.
		try {
			bgMusic=MusicFactory.createMusicFromAsset(getMusicManager(), this,"bg.ogg");
			bgMusic.setLooping(true);
			ClickSound=SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this,"click.ogg");
			undoSound=SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this,"undo.ogg");
			ratingSound=SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this,"rate.ogg");
			toppingSound=SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this,"topping.ogg");
		} catch (IOException e) {
			e.printStackTrace();
		}
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	@Override
	public void onCreateScene(
			IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback)
					throws Exception {
		// The loading scene is the first one shown. The scene manager is created here because
		// later handler cases call setScene on it.
		this.loadingScene=new Loading("load1.png",this,mEngine);
		sceneManager=new SceneManager(mEngine);
		myHandler.sendEmptyMessage(initializeChartBoostId);
		pOnCreateSceneCallback.onCreateSceneFinished(this.loadingScene);
	}

	@Override
	public void onPopulateScene(Scene pScene,
			IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {
		// Fires once after one second; unregistering itself first keeps the timer from repeating.
		mEngine.registerUpdateHandler(new TimerHandler(1, new ITimerCallback() {
			public void onTimePassed(final TimerHandler pTimerHandler) {
				mEngine.unregisterUpdateHandler(pTimerHandler);
				loadingScene.registerUpdateHandler(new IUpdateHandler() {
					@Override
					public void onUpdate(float pSecondsElapsed) {

						// Each frame of the loading scene queues this runnable on the update
						// thread: the first run creates the DecorationScene, and every run polls
						// allScenesLoaded.
						runOnUpdateThread(new Runnable() {
							@Override
							public void run() {
								if (!isInitializationCalled) {
									isInitializationCalled = true;
									callInitializations();
								}
								if (allScenesLoaded()) {
									myHandler.sendEmptyMessage(showDecorationSceneId);
								}
							}
						});
					}

					@Override
					public void reset() {
					}
				});
				// Prefs are read and the dialogs and font built in this same timer callback on the
				// engine thread, before the per-frame runnable can call allScenesLoaded, which
				// needs exitDialog.
				Prefs.InitializePrefs(DecorationActivity.this);
				Prefs.setFirstTime();
				Settings.MusicEnable=Prefs.getMusic();
				Settings.SoundsEnable=Prefs.getSounds();
				MakeDialogs();
				initializeFont();
				mEngine.setScene(loadingScene);
				// Music starts only if the saved preference allows it; a released music object is
				// logged and skipped.
				if(Settings.MusicEnable==true){
					try {
						bgMusic.play();
						bgMusic.setLooping(true);
					} catch (SoundReleasedException e) {
						e.printStackTrace();
					}
				}
			}
		}));
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}

	/**
	 * Acts only when the given scene is a DecorationScene, and then works on the decorationScene
	 * field: each texture is unloaded and its sources cleared, walking from the last index down,
	 * and the list is emptied at the end.
	 */
	public void unloadSceneTextureAtlases(Scene myScene){
		if(myScene instanceof DecorationScene){
			for (int i=decorationScene.myTextures.size()-1;i>=0;i--){
				myEngine.getTextureManager().unloadTexture(decorationScene.myTextures.get(i));
				decorationScene.myTextures.get(i).clearTextureAtlasSources();
				decorationScene.back();
				System.gc();
			}
			decorationScene.myTextures.clear();
		}
	}

	@Override
	protected void onResume() {
		if (resume_counter > 0) {
			try {
				if (Settings.MusicEnable==true){
					bgMusic.play();
					bgMusic.setLooping(true);
				}
				// Lock marks on images are refreshed only while the decoration scene is the
				// current engine scene. Any exception here is logged, so resume still reaches
				// super.onResume.
				if(mEngine.getScene()==decorationScene){
					decorationScene.checkForLocksOnImages();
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
		// Counted before anything else, so the next onResume knows the activity has been paused at
		// least once.
		resume_counter++;
		try {

			if (Settings.MusicEnable==true) {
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
		FlurryAgent.onStartSession(this, Settings.FlurryID);
		FlurryAgent.setUseHttps(true);
		FlurryAgent.onPageView();
		super.onStart();
		// adsLayout is already assigned here because onCreate runs before onStart.
		TenlogixAds.onCreate(this,adsLayout, "Decoration",null);
	}

	@Override
	public void onStop() {
		FlurryAgent.onEndSession(this);
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed only when the decoration scene is showing and no exception occurs; in
		// every other case false is returned.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(myEngine.getScene()==decorationScene){
				try {
					// only show the exit dialog if it isn't already on screen
					if(!exitDialog.hasParent()){
						myHandler.sendEmptyMessage(showExitDialogId);
					}
					return true;
				} catch (Exception e) {}
			}
		}
		return false;
	}

	public void initializeFont(){
		// Glyph size is 6 percent of the camera width, so a 1080-pixel-wide screen gets 64.8-pixel
		// white text, drawn into a 512 by 512 font texture.
		this.fontTexture = new BitmapTextureAtlas(getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mFont = FontFactory.createFromAsset(getFontManager(), getTextureManager(), 512, 512,
				getAssets(), "JOINTBYPIZZADUDE.ttf", cameraWidth*0.06f, true, Color.WHITE);
		mEngine.getTextureManager().loadTexture(this.fontTexture);
		mFont.load();
	}

	/**
	 * Runs on the update thread from the loading scene's per-frame runnable, guarded by
	 * isInitializationCalled.
	 */
	public void callInitializations(){

		decorationScene=new DecorationScene(this);

	}

	public boolean allScenesLoaded(){
		// myTextureCount is reset to 0 whenever a texture, the scene's or the exit dialog's, is
		// still loading, so it matches the list size only on a pass that found all of them loaded.
		// A pass that returns true leaves it there, so the next pass returns false and the scene
		// is shown once.
		for(int i=0;i<decorationScene.myTextures.size();i++){
			if(!decorationScene.myTextures.get(i).isLoadedToHardware()){
				decorationScene.myTextureCount=0;
				return false;
			}
			else{
				decorationScene.myTextureCount++;
			}
		}
		// Even when every scene texture is loaded, an unloaded exit-dialog texture zeroes the
		// count, so the next pass starts over.
		if(!exitDialog.myTexturesLoaded()){
			decorationScene.myTextureCount=0;
		}
		return decorationScene.myTextureCount==decorationScene.myTextures.size() && exitDialog.myTexturesLoaded();
	}

	/**
	 * Maps an x given on a 540-wide reference layout to the camera as f/540 of cameraWidth, so 270
	 * on a 1080-wide camera gives 540. The intermediate percentage is kept in the x field.
	 */
	public float getX(float f){
		x=(f*100)/540;
		return (x/100)*cameraWidth;
	}
	/**
	 * Same mapping against a 960-high reference: 480 on a 1920-high camera gives 960.
	 */
	public float getY(float f){
		y=(f*100)/960;
		return (y/100)*cameraHeight;
	}

	/**
	 * Creates a w by h atlas, loads it, then cuts the named asset, placed at the atlas's top-left,
	 * into column by row tiles.
	 */
	private TiledTextureRegion get_animatd_sprite(int w, int h, int column, int row, String pName)
	{
		BitmapTextureAtlas bigTex = new BitmapTextureAtlas(getTextureManager(), w, h, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bigTex.load(); 
		return BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(bigTex, this, pName, 0, 0,column,row);
	}

	/**
	 * Stores the text for the handler, which shows it as a short toast on the handler's thread.
	 */
	public void MakeToast(String Msg){
		message=Msg;
		myHandler.sendEmptyMessage(showToastId);
	}

	public void MakeDialogs() {

		// Exit dialog: the positive button returns to the main menu and releases the decoration
		// textures; the negative one just closes the dialog.
		exitDialog = new MyDialogs(this, mEngine, true);
		exitDialog.setMyBackground(500,400,"dialogs/mainmenubg.png", 500, 400);
		MyDialogs.OnMyDialogClickListener onPositiveButtonClick=
				new MyDialogs.OnMyDialogClickListener() {
			@Override
			public void onMyClick() {
				// The loading scene is set first, then MainMenuActivity is started and this
				// activity finished. Only after that are the current engine scene's textures
				// unloaded, which happens only if that scene is still the DecorationScene.
				sceneManager.setScene(loadingScene);
				Intent i=new Intent(DecorationActivity.this, MainMenuActivity.class);
				startActivity(i);
				finish();
				unloadSceneTextureAtlases(mEngine.getScene());
			}
		};
		exitDialog.setMyPositveButton(300, 900, 2, 1, "dialogs/yes.png",150, 90,onPositiveButtonClick);
		MyDialogs.OnMyDialogClickListener onNegativeButtonClick=
				new MyDialogs.OnMyDialogClickListener() {
			@Override
			public void onMyClick() {
				exitDialog.dismissDialog();
			}
		};
		exitDialog.setMyNegativeButton(300, 90, 2, 1, "dialogs/notnow.png",150, 90, onNegativeButtonClick);





		// The utilize and confirmation dialogs share one positive action: move to the next
		// category, or request the rating once the next category is already showing.
		utilizeDialog = new MyDialogs(this, mEngine, true);
		utilizeDialog.setMyBackground(500,400,"dialogs/utilize.png", 500, 400);
		MyDialogs.OnMyDialogClickListener onutilizePositiveButtonClick= new MyDialogs.OnMyDialogClickListener() {
			@Override
			public void onMyClick() {
				utilizeDialog.dismissDialog();
				if (!decorationScene.isNextCategoryShowing) {
					decorationScene.showNextCategory();
				}else{
					decorationScene.getRating();
				}

			}
		};
		utilizeDialog.setMyPositveButton(300, 90, 2, 1, "dialogs/continue.png",150, 90,onutilizePositiveButtonClick);
		MyDialogs.OnMyDialogClickListener onutilizeNegativeButtonClick= new MyDialogs.OnMyDialogClickListener() {
			@Override
			public void onMyClick() {
				utilizeDialog.dismissDialog();
			}
		};
		utilizeDialog.setMyNegativeButton(300, 90, 2, 1, "dialogs/decoratemore.png",150, 90, onutilizeNegativeButtonClick);

		confirmationDialog = new MyDialogs(this, mEngine, true);
		confirmationDialog.setMyBackground(500,400,"dialogs/continuebg.png", 500, 400);
		MyDialogs.OnMyDialogClickListener onConfirmPositiveButtonClick= new MyDialogs.OnMyDialogClickListener() {
			@Override
			public void onMyClick() {
				confirmationDialog.dismissDialog();
				if (!decorationScene.isNextCategoryShowing) {
					decorationScene.showNextCategory();
				}else{
					decorationScene.getRating();
				}

			}
		};
		confirmationDialog.setMyPositveButton(300, 90, 2, 1, "dialogs/continue.png",150, 90,onConfirmPositiveButtonClick);
		MyDialogs.OnMyDialogClickListener onConfirmNegativeButtonClick= new MyDialogs.OnMyDialogClickListener() {
			@Override
			public void onMyClick() {
				confirmationDialog.dismissDialog();
			}
		};
		confirmationDialog.setMyNegativeButton(300, 90, 2, 1, "dialogs/notnow.png",150, 90, onConfirmNegativeButtonClick);


		getProDialog = new MyDialogs(this, mEngine, true);
		getProDialog.setMyBackground(500,400,"dialogs/getpro.png", 500, 400);
		MyDialogs.OnMyDialogClickListener onGetProConfirmPositiveButtonClick= new MyDialogs.OnMyDialogClickListener() {
			@Override
			public void onMyClick() {
				
				getProDialog.dismissDialog();
				// Opens this market page with ACTION_VIEW. If no activity can handle it, the
				// exception is printed and nothing opens.
				String url="market://details?id=com.melvomex.maker.cookiepro";
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(url));
						try {
							startActivity(i);
						} catch (ActivityNotFoundException e) {
							e.printStackTrace();
						}
						getProDialog.dismissDialog();
			}
		};
		getProDialog.setMyPositveButton(300, 90, 2, 1, "dialogs/yes.png",150, 90,onGetProConfirmPositiveButtonClick);
		MyDialogs.OnMyDialogClickListener onGetProConfirmNegativeButtonClick= new MyDialogs.OnMyDialogClickListener() {
			@Override
			public void onMyClick() {
				getProDialog.dismissDialog();
			}
		};
		getProDialog.setMyNegativeButton(300, 90, 2, 1, "dialogs/notnow.png",150, 90, onGetProConfirmNegativeButtonClick);
	}

	void OpenSharing(String FilePath) {
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("image/*");
		share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + FilePath));
		startActivity(Intent.createChooser(share, "Share Image"));
	}

	/**
	 * The layout returned here must contain the render surface view and also the ads frame and
	 * close button looked up in onCreate.
	 */
	@Override
	protected int getLayoutID() {
		return R.layout.bottomads;
	}
	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.xmllayoutRenderSurfaceView;
	}

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		// super.onCreate must run first, as it sets up the layout that these findViewById calls
		// search.
		super.onCreate(pSavedInstanceState);

		delayHandler=new Handler();
		adsLayout=(FrameLayout)findViewById(R.id.adslayout);
		adcrossingbtn =(ImageView)findViewById(R.id.adcrossingbtn);
		// Brings the close button in front of the ad content in the same frame, so it stays
		// tappable.
		adsLayout.bringChildToFront(adcrossingbtn);
		adcrossingbtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// hide the ad for 30 seconds, then show it again
				adcrossingbtn.setVisibility(View.INVISIBLE);
				adsLayout.setVisibility(View.INVISIBLE);
				// While the button is invisible it takes no taps, so only one delayed restore is
				// pending at a time.
				delayHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						adcrossingbtn.setVisibility(View.VISIBLE);
						adsLayout.setVisibility(View.VISIBLE);
					}
				}, 30000);
			}
		});
	}
}
