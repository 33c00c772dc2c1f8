/*
 * A background thumbnail in the decoration scene that sends its number to addBg when the finger
 * lifts and registers as a touch area only while attached. Numbers 5 and up without the stored
 * theme preference carry a lock sprite as a child.
 */
package com.melvomex.maker.cookie;

import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;

public class Bgs extends Sprite {
	int myName;
	DecorationScene myCxt;
	Sprite myLock;

	
	public Bgs(float pX, float pY, TextureRegion pTextureRegion, int number,
			DecorationScene cxt) {
		super(pX, pY, pTextureRegion, cxt.cxt.getVertexBufferObjectManager());
		myName = number;
		myCxt = cxt;
		setSize(myCxt.getX(110), myCxt.getY(110));
		// Numbers 0 to 4 are never locked; unlike the other thumbnails, this class keeps no locked
		// flag.
		if (myName>=5) {
			if (!Prefs.getThemes(myName)) {
			myLock = new Sprite(0, 0, cxt.get_sprite(128, 128,
					"lock.png"), myCxt.cxt.getVertexBufferObjectManager());
			myLock.setSize(cxt.getX(30), cxt.getY(30));
			myLock.setPosition(myCxt.getX(0), myCxt.getY(20));
			attachChild(myLock);
			}
		}
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// Only the release selects the background; returning true consumes every action.
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
			myCxt.addBg(myName);
		}
		return true;
	}

	public void removeLock() {
		if (!Prefs.getunlockAllThemes()) {
			detachChildren();
		}
	}

	public void onAttached() {
		myCxt.registerTouchArea(this);
		super.onAttached();
	}

	public void onDetached() {
		myCxt.unregisterTouchArea(this);
		super.onDetached();
	}
}
