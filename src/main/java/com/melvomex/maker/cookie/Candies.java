/*
 * A candy thumbnail in the decoration scene that sends its index to addCandies when the finger
 * lifts. It registers and unregisters itself with the scene, so it is touchable only while
 * attached. Indices 5 and up without the stored candy preference show a lock child and set locked.
 */
package com.melvomex.maker.cookie;

import android.util.Log;

import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;

public class Candies extends Sprite {
	DecorationScene myCxt;
	int myName;
	boolean locked;
	Sprite myLock;

	public Candies(float pX, float pY, TextureRegion pTextureRegion,
			int name, DecorationScene contxt) {
		super(pX, pY, pTextureRegion, contxt.cxt.getVertexBufferObjectManager());
		myCxt = contxt;
		myName = name;
		// Indices 0 to 4 are never locked; from 5 on, the stored preference decides.
		if (myName>=5) {
			if (!Prefs.getCandies(myName)) {
			locked = true;
			myLock = new Sprite(0, 0, myCxt.get_sprite(128, 128,
					"lock.png"), myCxt.cxt.getVertexBufferObjectManager());
			myLock.setSize(myCxt.getX(40), myCxt.getY(40));
			myLock.setPosition(myCxt.getX(0), myCxt.getY(20));
			attachChild(myLock);}

		}

	}

	/**
	 * detachChildren removes every child; the only child this class attaches is the lock sprite.
	 */
	public void removeLock() {
		if (!Prefs.getUnlockAllCandies()) {
			detachChildren();
		}
	}
	
	

	public void onAttached() {
		myCxt.registerTouchArea(this);
		Log.d("Touch", "registoring");
		super.onAttached();
	}

	public void onDetached() {
		myCxt.unregisterTouchArea(this);
		Log.d("Touch", "Unregistoring");
		super.onDetached();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP){
			myCxt.addCandies(myName);
		}
		return true;
	}

}
