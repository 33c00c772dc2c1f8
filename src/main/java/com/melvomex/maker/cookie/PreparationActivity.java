/*
 * Runs the cookie preparation flow. It sizes a camera to the screen, loads music and sounds, and
 * shows a loading scene. After one second it builds the four step scenes, then polls every frame
 * until their textures and the exit dialog's are on the GPU, and shows the mixing scene once.
 * Scene switches, toasts, dialogs and interstitial ads are requested by sending an id to
 * myHandler, which runs the work on the thread that created it. Each switch also frees the
 * textures of a scene the flow has left. getX and getY scale positions from a 540x960 layout to
 * the real screen.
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
import org.andengine.ui.activity.LayoutGameActivity;

public class PreparationActivity extends LayoutGameActivity
{
	/**
	 * Values of Message.what that myHandler switches on. They must stay distinct because the
	 * switch chooses the action by value alone.
	 */
	public static final int showToastId=0;
	public static final int initializeChartBoostId=1;
	public static final int showSelectionSceneId=2;
	public static final int showMixingSceneId=3;
	public static final int showCuttingSceneId=4;
	public static final int showBakingSceneId=5;
	public static final int showExitDialogId=6;
	public static final int showChartBoostId=9;
	public static final int showGetProDialogId=10;
	public static final int showStartAppId=11;
	public static final int showAirPushSmartWallId=8;
	
	public MyDialogs exitDialog,getProDialog;
	float cameraHeight;
	float cameraWidth;
	/**
	 * Text for the next toast. MakeToast sets it just before sending showToastId, so a second call
	 * made before the handler runs replaces the first text.
	 */
	public String message;
	SceneManager sceneManager;
	Engine myEngine;
	Handler myHandler;
	SelectionScene selectionScene;
	MixingScene mixingScene;
	CuttingScene cuttingScene;
	BakingScene bakingScene;
	SmoothCamera mCamera;
	BitmapTextureAtlas fontTexture; 
	Font mFont; 
	Scene loadingScene;
	/**
	 * Ensures callInitializations runs once, even though the loading scene's update handler that
	 * checks it fires on every frame.
	 */
	boolean isInitializationCalled;
	Music bgMusic,timerSound,beaterSound;
	Sound clickSound,cookieSound,eggSound,milkPourSound,sugarAddSound,fruitAddSound,
	flourSound;
	/**
	 * Percentages left over from the last getX or getY call.
	 */
	float x,y;
	/**
	 * Counts onPause calls. onResume restarts music only when this is above zero, so the first
	 * resume after creation skips it.
	 */
	int resume_counter;
	FrameLayout adsLayout;
	ImageView adcrossingbtn;
	Handler delayHandler;
	
	public EngineOptions onCreateEngineOptions() 
	{

		DisplayMetrics displaymetrics=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
	    cameraHeight=Settings.cameraHeight=displaymetrics.heightPixels;
	    cameraWidth=Settings.cameraWidth=displaymetrics.widthPixels;
	    // The camera covers the whole display in pixels. It is limited to 45 px/s on each axis and
	    // 0.5 zoom change per second. The sizes are also copied into Settings for other classes.
	    mCamera = new SmoothCamera(0, 0,cameraWidth,cameraHeight,45, 45, 0.5f);
	    EngineOptions opt=new EngineOptions(true,ScreenOrientation.PORTRAIT_FIXED,new RatioResolutionPolicy(cameraWidth,cameraHeight) ,mCamera);
		opt.getAudioOptions().setNeedsMusic(true);
		opt.getAudioOptions().setNeedsSound(true);
		
		// Created here, during activity creation, so the engine's update thread can hand toasts,
		// dialogs and scene changes to this handler's thread.
		myHandler=new Handler()
		{
			public void handleMessage(Message msg) {

					switch(msg.what)
					{
						case showToastId:
						    Toast.makeText(PreparationActivity.this,message,Toast.LENGTH_LONG).show();
							break;
						case showSelectionSceneId:
							sceneManager.setScene(selectionScene);
							// Leaving mixing for selection, so the mixing scene's textures are
							// freed right after the switch.
							unloadSceneTextureAtlases(mixingScene);                                                                            
							break;
						case showMixingSceneId:
							sceneManager.setScene(mixingScene);
							TenlogixAds.getInterestitial("Preparation1", PreparationActivity.this);
							break;
						case showCuttingSceneId:
							// Both later scenes are attached before cutting is shown. The
							// selection scene's textures are then freed, and a stored integer
							// counter in Prefs is raised by one, starting from 0 when absent.
							cuttingScene.onGettingAttached();
							bakingScene.onGettingAttached();
							sceneManager.setScene(cuttingScene);
							unloadSceneTextureAtlases(selectionScene);                                                                                                                                      
							Prefs.myprefEdit.putInt("chartBoostAndAirpushAd", Prefs.myPref.getInt("chartBoostAndAirpushAd",0)+1).commit();
							break;
						case showBakingSceneId:
							sceneManager.setScene(bakingScene);
							unloadSceneTextureAtlases(cuttingScene);  
							break;
						case showExitDialogId:
							exitDialog.showDialog();
							break;
						case showChartBoostId:
							TenlogixAds.getInterestitial("Preparation2", PreparationActivity.this);
							break;
						case showStartAppId:
							TenlogixAds.getInterestitial("Preparation3", PreparationActivity.this);
							break;
						case showGetProDialogId:
							getProDialog.showDialog();
							break;
				   }
					
				super.handleMessage(msg);
				
			}		
		};
		return opt;
	}
	
	@Override
	public void onCreateResources(OnCreateResourcesCallback pOnCreateResourcesCallback)throws Exception
	{
		 
		 // Base paths must be set before any factory call, because asset names below are resolved
		 // against them.
		 BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		 MusicFactory.setAssetBasePath("mfx/");
		 SoundFactory.setAssetBasePath("mfx/");
		 FontFactory.setAssetBasePath("font/");
		 myEngine=mEngine;
		 // All loads share one try, so an IOException on one file leaves the later fields
		 // unassigned. The callback still fires after the catch.
		 try 
		 {
			 
			 // Looping tracks (background, beater, timer) are Music. One-shot effects are Sound.
			 bgMusic= MusicFactory.createMusicFromAsset(getMusicManager(), this, "bg.ogg");
			 bgMusic.setLooping(true);
			 
			 clickSound=SoundFactory.createSoundFromAsset(myEngine.getSoundManager(), this,"click.ogg");
			 cookieSound=SoundFactory.createSoundFromAsset(myEngine.getSoundManager(), this, "cookie.ogg");
			 beaterSound= MusicFactory.createMusicFromAsset(getMusicManager(), this, "mix.ogg");
			 beaterSound.setLooping(true);
			
			 eggSound=SoundFactory.createSoundFromAsset(myEngine.getSoundManager(), this, "egg.ogg");
			 flourSound=SoundFactory.createSoundFromAsset(myEngine.getSoundManager(), this, "flour.ogg");
			 fruitAddSound=SoundFactory.createSoundFromAsset(myEngine.getSoundManager(), this, "fruitadd.ogg");
			 milkPourSound=SoundFactory.createSoundFromAsset(myEngine.getSoundManager(), this, "milkpour.ogg");
			 sugarAddSound=SoundFactory.createSoundFromAsset(myEngine.getSoundManager(), this, "sugar.ogg");
			 timerSound= MusicFactory.createMusicFromAsset(getMusicManager(), this, "timer.ogg");
			 timerSound.setLooping(true);
			
		 } 
		 
		 catch (IOException e) 
		 {
		 e.printStackTrace();
		}
		
		 
		pOnCreateResourcesCallback.onCreateResourcesFinished();
		
	}
	
	
	@Override
	public void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback)throws Exception 
	{
		// The step scenes don't exist yet, so the engine starts on this loading scene.
		loadingScene=new Loading("load1.png",this,myEngine);
		
		myHandler.sendEmptyMessage(initializeChartBoostId);
		sceneManager=new SceneManager(mEngine);
		pOnCreateSceneCallback.onCreateSceneFinished(loadingScene);
		
	}
	
	@Override
	public void onPopulateScene(Scene pScene,OnPopulateSceneCallback pOnPopulateSceneCallback)throws Exception 
	{   
		// Waits one second on the engine clock. The callback unregisters its own timer, so the
		// body runs once.
		mEngine.registerUpdateHandler(new TimerHandler(1f, new ITimerCallback() 
		{
			public void onTimePassed(final TimerHandler pTimerHandler)
			{
				//After 1 second, we remove this timer handler from the engine
				mEngine.unregisterUpdateHandler(pTimerHandler);
				// Every frame, this queues work on the update thread. The first run builds the
				// scenes, and each run asks allScenesLoaded whether to send showMixingSceneId.
				loadingScene.registerUpdateHandler(new IUpdateHandler() 
				{
					public void reset() {
					}
					
					public void onUpdate(float pSecondsElapsed) 
					{
						PreparationActivity.this.runOnUpdateThread(new Runnable()
						{
							public void run() 
							{
								if(isInitializationCalled==false)
								{
									isInitializationCalled=true;
									callInitializations();
								}
								if(allScenesLoaded())
									myHandler.sendEmptyMessage(showMixingSceneId);
							}
						}); 
						
						
					}
				});
			
				// Prefs must be initialized before the music and sound flags are read from it.
				Prefs.InitializePrefs(PreparationActivity.this);
				Settings.MusicEnable=Prefs.getMusic();
				Settings.SoundsEnable=Prefs.getSounds();
				if(Settings.MusicEnable)
					bgMusic.play();
				
				// allScenesLoaded dereferences exitDialog. The poll only runs on the update thread
				// after this callback returns, so the dialogs exist by then.
				initializeFont();
				MakeDialogs();
				mEngine.setScene(loadingScene);
				if(Settings.MusicEnable)
		    	{
			    	try
			    	{
			    		bgMusic.play();
						bgMusic.setLooping(true);
			    	}
		    		catch (SoundReleasedException e) 
		    		{
						e.printStackTrace();
					} 
		    	}

			}
		}));
		
		pOnPopulateSceneCallback.onPopulateSceneFinished();
		
	}	
	
	@Override
	protected void onResume() 
	{
		// Only resumes after a pause restart music and unlock selection. Any exception, such as
		// scenes not yet built, is logged so super.onResume still runs.
		if(resume_counter>0)
		{
			try 
			{
				if(Settings.MusicEnable)
				{
					bgMusic.play();
					bgMusic.setLooping(true);
				}
			
				// removeLock is called only when the selection scene is the one showing.
				if(mEngine.getScene()==selectionScene)	
					selectionScene.removeLock();
			} 
			
			catch (Exception e) 
			{
				Log.d("Error", "Error in    "+e);
			}
		
		  
		}

		super.onResume();
		TenlogixAds.onResume(this);
	}
	
	@Override
	protected void onPause() 
	{
		// Counted before anything else, so the next onResume knows a pause happened even if the
		// music step throws.
		resume_counter++;
		
		try 
		{
			if(Settings.MusicEnable)
			{
				bgMusic.pause();
			}
		} 
		catch (Exception e) 
		{
			Log.d("Error", "Error in    "+e);
		}
	
		super.onPause();
		TenlogixAds.onPause(this);
	}

	public void onStart() 
	{
		try
		{
			// An analytics session is opened here and closed in onStop. Failures are printed and
			// ignored so start-up continues.
			FlurryAgent.onStartSession(this, Settings.FlurryID);
			FlurryAgent.setUseHttps(true);
			FlurryAgent.onPageView();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		super.onStart();
		 // adsLayout and adcrossingbtn were set in onCreate, which always runs before onStart.
		 TenlogixAds.onCreate(this, adsLayout, "Preparation", adcrossingbtn);
	}
	public void onStop() 
	{
		FlurryAgent.onEndSession(this);
		super.onStop();
		
	}
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(keyCode  == KeyEvent.KEYCODE_BACK)
		{
			try
			{
				// Once exitDialog exists, the back key is consumed and the dialog is requested
				// only if it isn't already attached. Before MakeDialogs, the resulting exception
				// is logged and false is returned, so the system handles back.
				if((exitDialog.hasParent()==false))
					myHandler.sendEmptyMessage(showExitDialogId);
				return true;
			}
			catch (Exception e) 
			{
				Log.e("Error", ""+e);
			}
		}
		return false;
	}
	
	
	
	public void initializeFont()
	{
		// Font height is 6% of the camera width, for example 1080 px wide gives 64.8. fontTexture
		// is a separate 256x256 atlas from the font's own 512x512 one.
		fontTexture = new BitmapTextureAtlas(getTextureManager(), 256, 256,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mFont= FontFactory.createFromAsset(getFontManager(),getTextureManager(), 512, 512, getAssets(),"JOINTBYPIZZADUDE.ttf", cameraWidth*0.06f, true, Color.WHITE);
		mEngine.getTextureManager().loadTexture(fontTexture); 
		mFont.load();
	}
	
	public void callInitializations()
	{
		// Each constructor fills its scene's myTextures, which allScenesLoaded and
		// unloadSceneTextureAtlases walk.
		selectionScene=new SelectionScene(this);
		mixingScene=new MixingScene(this);
		cuttingScene=new CuttingScene(this);
		bakingScene=new BakingScene(this);
	}
	
	/**
	 * Texture counters are zeroed, this scene's and the ones counted before it, at the first
	 * texture not yet on the GPU, and all of them while the exit dialog's textures are not, so
	 * each count equals its list size only when every texture reported loaded in this pass. An
	 * empty list counts as loaded. A pass that returns true leaves the counts there, so the next
	 * pass returns false and the mixing scene is shown once.
	 */
	public boolean allScenesLoaded()
	{
		for(int j=0;j<selectionScene.myTextures.size();j++)
		{
			if(selectionScene.myTextures.get(j).isLoadedToHardware()==false )
			{
				selectionScene.myTexturesCount=0;
				return false;
			}
			selectionScene.myTexturesCount++;
		}
		for(int j=0;j<mixingScene.myTextures.size();j++)
		{
			if(mixingScene.myTextures.get(j).isLoadedToHardware()==false )
			{
				selectionScene.myTexturesCount=mixingScene.myTexturesCount=0;
				return false;
			}
			
			mixingScene.myTexturesCount++;
		}
		for(int j=0;j<cuttingScene.myTextures.size();j++)
		{
			if(cuttingScene.myTextures.get(j).isLoadedToHardware()==false )
			{
				selectionScene.myTexturesCount=mixingScene.myTexturesCount=cuttingScene.myTexturesCount=0;
				return false;
			}
			
			cuttingScene.myTexturesCount++;
		}
		for(int j=0;j<bakingScene.myTextures.size();j++)
		{
			if(bakingScene.myTextures.get(j).isLoadedToHardware()==false )
			{
				selectionScene.myTexturesCount=mixingScene.myTexturesCount=cuttingScene.myTexturesCount=bakingScene.myTexturesCount=0;
				return false;
			}
			
			bakingScene.myTexturesCount++;
		}
		if(!exitDialog.myTexturesLoaded())
			selectionScene.myTexturesCount=mixingScene.myTexturesCount=cuttingScene.myTexturesCount=bakingScene.myTexturesCount=0;
		if(selectionScene.myTexturesCount==selectionScene.myTextures.size() &&
				  mixingScene.myTexturesCount==mixingScene.myTextures.size() && 
				  cuttingScene.myTexturesCount==cuttingScene.myTextures.size() &&
				  bakingScene.myTexturesCount==bakingScene.myTextures.size() && exitDialog.myTexturesLoaded())
			return true;
		else
			return false;
	}
	
	/**
	 * Picks the matching scene field by the argument's class, unloads each of its textures from
	 * the GPU last to first, then empties the list. Later checks of that scene then see no
	 * textures.
	 */
	public void unloadSceneTextureAtlases(Scene myScene)
	{
		if(myScene instanceof SelectionScene)
		{
			for(int j=selectionScene.myTextures.size()-1;j>=0;j--)
			{
				myEngine.getTextureManager().unloadTexture(selectionScene.myTextures.get(j));
				selectionScene.myTextures.get(j).clearTextureAtlasSources();
				selectionScene.back();
				System.gc();
			}
			selectionScene.myTextures.clear();
		}
		
		if(myScene instanceof MixingScene)
		{
			for(int j=mixingScene.myTextures.size()-1;j>=0;j--)
			{
				myEngine.getTextureManager().unloadTexture(mixingScene.myTextures.get(j));
				mixingScene.myTextures.get(j).clearTextureAtlasSources();
				mixingScene.back();
				System.gc();
			}
			mixingScene.myTextures.clear();
		}
		if(myScene instanceof CuttingScene)
		{
			for(int j=cuttingScene.myTextures.size()-1;j>=0;j--)
			{
				myEngine.getTextureManager().unloadTexture(cuttingScene.myTextures.get(j));
				cuttingScene.myTextures.get(j).clearTextureAtlasSources();
				cuttingScene.back();
				System.gc();
			}
			cuttingScene.myTextures.clear();
		}
		if(myScene instanceof BakingScene)
		{
			for(int j=bakingScene.myTextures.size()-1;j>=0;j--)
			{
				myEngine.getTextureManager().unloadTexture(bakingScene.myTextures.get(j));
				bakingScene.myTextures.get(j).clearTextureAtlasSources();
				bakingScene.back();
				System.gc();
			}
			bakingScene.myTextures.clear();
		}
		
	}
	
	/**
	 * Scales an x from the 540-wide layout. For example, 270 gives 50%, which is 540 on a 1080 px
	 * camera.
	 */
	public float getX(float x)
	{
		this.x=(x/540)*100;
		return (this.x/100)*cameraWidth;
	}
	
	/**
	 * Same for y on a 960-tall layout. For example, 480 gives 50%, which is 960 on a 1920 px
	 * camera.
	 */
	public float getY(float y)
	{
		this.y=(y/960)*100;
		return (this.y/100)*cameraHeight;
	}
	
	/**
	 * Safe to call from the engine's update thread, because the toast is shown by myHandler.
	 */
	public void MakeToast(String Msg) {
	
		message=Msg;
		myHandler.sendEmptyMessage(showToastId);	
	
	}
	
	public void MakeDialogs()
	{
		
		// On the exit dialog, yes opens the main menu and finishes this activity, so back doesn't
		// return here. Not now only dismisses it.
		exitDialog=new MyDialogs(this,myEngine,true);
										
		exitDialog.setMyBackground(500, 400,"dialogs/mainmenubg.png",500,400);
			
		MyDialogs.OnMyDialogClickListener positiveButtonClick=new MyDialogs.OnMyDialogClickListener()
		{
			@Override
			public void onMyClick() 
			{
			
					Intent i=new Intent(PreparationActivity.this,MainMenuActivity.class);
					startActivity(i);
					finish();
			
			}
		};
			exitDialog.setMyPositveButton(300, 90,2,1,"dialogs/yes.png",150,90,positiveButtonClick);
			
		MyDialogs.OnMyDialogClickListener negativeButtonClick=new MyDialogs.OnMyDialogClickListener()
		{
			@Override
			public void onMyClick() 
			{
			
				
					exitDialog.dismissDialog();
			}
		};
		exitDialog.setMyNegativeButton(300, 90,2,1,"dialogs/notnow.png",150,90,negativeButtonClick);
		
		
		// On the get-pro dialog, yes opens a store page with ACTION_VIEW. If no app handles it,
		// the exception is printed and the dialog is still dismissed.
		getProDialog=new MyDialogs(this,mEngine,true);
		
		getProDialog.setMyBackground(500, 400,"dialogs/getpro.png",500,400);
		MyDialogs.OnMyDialogClickListener MyOnGetProConfirmPositiveButtonLister=new MyDialogs.OnMyDialogClickListener()
		{

			
			@Override
			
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
				
				
			}
		};
		
		getProDialog.setMyPositveButton(300, 90,2,1,"dialogs/yes.png",150,90,MyOnGetProConfirmPositiveButtonLister);
		
		MyDialogs.OnMyDialogClickListener myOnGetProConfirmNegativeButtonClick=new MyDialogs.OnMyDialogClickListener()
		{
			@Override
			public void onMyClick() 
			{
					getProDialog.dismissDialog();
			
			}
		};
		
		getProDialog.setMyNegativeButton(300, 90,2,1,"dialogs/notnow.png",150,90,myOnGetProConfirmNegativeButtonClick);
		
	}

	

	/**
	 * LayoutGameActivity inflates this layout and places the render surface at
	 * getRenderSurfaceViewID inside it.
	 */
	protected int getLayoutID() 
	{
		return R.layout.topads;
	}

	protected int getRenderSurfaceViewID() 
	{
		return R.id.xmllayoutRenderSurfaceView;
	}
	
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		// Bound to the main thread so the delayed restore below can change view visibility.
		delayHandler=new Handler();
		// findViewById works only after super.onCreate has set the layout from getLayoutID.
		adsLayout=(FrameLayout) findViewById(R.id.adslayout);
		adcrossingbtn=(ImageView)findViewById(R.id.adcrossingbtn);
		adsLayout.bringChildToFront(adcrossingbtn);
		adcrossingbtn.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// hide the ad area for 30 seconds
				adcrossingbtn.setVisibility(View.INVISIBLE);
				adsLayout.setVisibility(View.INVISIBLE);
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
