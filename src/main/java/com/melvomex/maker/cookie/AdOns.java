/*
 * A pickable add-on thumbnail sprite for the decoration scene: it registers itself as a touch area
 * while attached and sends its index to the scene's addAdOns when the finger lifts. For indices 4
 * and up whose stored add-on preference is not set, it shows a lock sprite as a child and sets
 * locked.
 */
package com.melvomex.maker.cookie;

import android.util.Log;

import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;

public class AdOns extends Sprite {
	DecorationScene myCxt;
	int myName;
	boolean locked;
	Sprite myLock;

	public AdOns(float pX, float pY, TextureRegion pTextureRegion,
			DecorationScene contxt, int name) {
		super(pX, pY, pTextureRegion, contxt.cxt.getVertexBufferObjectManager());
		myCxt = contxt;
		myName = name;
		// Indices 0 to 3 are never locked; from 4 on, the stored preference for that index
		// decides.
		if (myName>=4) {
			if (!Prefs.getAdOns(myName)) {
			locked = true;
			myLock = new Sprite(0, 0, myCxt.get_sprite(128, 128,
					"lock.png"), myCxt.cxt.getVertexBufferObjectManager());
			myLock.setSize(myCxt.getX(40), myCxt.getY(40));
			myLock.setPosition(myCxt.getX(0), myCxt.getY(20));
			attachChild(myLock);}

		}
		
	}

	/**
	 * The sprite is touchable only while attached: the scene learns of it here and drops it again
	 * in onDetached.
	 */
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

	public void removeLock() {
		if (!Prefs.getunlockAllAdOns()) {
			detachChildren();
		}
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// Only the release picks the add-on; returning true consumes every touch action.
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
			myCxt.addAdOns(myName);
		}
		return true;
	}
}
