package com.melvomex.maker.cookie;

import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;

/**
 * Plate thumbnail. Tapping it passes myName to the scene's addPlates.
 */
public class Plate extends Sprite {
	int myName;
	DecorationScene myCxt;
	Sprite myLock;

	public Plate(float pX, float pY, TextureRegion pTextureRegion, int number,
			DecorationScene cxt) {
		super(pX, pY, pTextureRegion, cxt.cxt.getVertexBufferObjectManager());
		myName = number;
		myCxt = cxt;
		// Numbers below 4 never get a lock. From 4 up, a lock overlay is attached unless
		// Prefs.getPlate reports that number unlocked.
		if (myName >= 4) {
			if (!Prefs.getPlate(myName)) {
				myLock = new Sprite(0, 0, cxt.get_sprite(128, 128, "lock.png"),
						myCxt.cxt.getVertexBufferObjectManager());
				myLock.setSize(cxt.getX(40), cxt.getY(40));
				myLock.setPosition(myCxt.getX(0), myCxt.getY(20));
				attachChild(myLock);
			}
		}
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
			myCxt.addPlates(myName);
		}
		return true;
	}

	/**
	 * Touch registration follows attachment, so taps arrive only while attached.
	 */
	@Override
	public void onAttached() {
		myCxt.registerTouchArea(this);
		super.onAttached();
	}

	@Override
	public void onDetached() {
		myCxt.unregisterTouchArea(this);
		super.onDetached();
	}
}
