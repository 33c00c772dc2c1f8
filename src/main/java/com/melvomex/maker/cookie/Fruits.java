/*
 * A tappable fruit choice inside DecorationScene. Fruits numbered 5 and up carry a lock icon
 * unless Prefs.getFruits returns true for that number. The sprite registers itself as a touch area
 * when attached and unregisters when detached, and releasing a finger on it calls addFruits with
 * its number.
 */
package com.melvomex.maker.cookie;

import android.util.Log;

import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;

public class Fruits extends Sprite {

	DecorationScene myCxt;
	int myName;
	boolean locked;
	Sprite myLock;

	public Fruits(float pX, float pY, TextureRegion pTextureRegion, int name,
			DecorationScene contxt) {
		super(pX, pY, pTextureRegion,
				contxt.cxt.getVertexBufferObjectManager());
		this.myCxt = contxt;
		this.myName = name;

		// Numbers below 5 skip the Prefs check and never get a lock icon.
		if (myName >= 5) {
			if (!Prefs.getFruits(myName)) {
				locked = true;
				myLock = new Sprite(0, 0, myCxt.get_sprite(128, 128,
						"lock.png"), myCxt.cxt.getVertexBufferObjectManager());
				myLock.setSize(myCxt.getX(40), myCxt.getY(40));
				myLock.setPosition(myCxt.getX(0), myCxt.getY(20));
				this.attachChild(myLock);
			}
		}

	}

	public void removeLock() {
		if (!Prefs.getUnlockAllFruits()) {
			// This removes every child of the sprite, the lock icon included, but does nothing
			// while the unlock-all flag is set.
			this.detachChildren();
		}
	}

	@Override
	public void onAttached() {
		myCxt.registerTouchArea(this);
		Log.d("Touch", "registoring");
		super.onAttached();
	}

	@Override
	public void onDetached() {
		myCxt.unregisterTouchArea(this);
		Log.d("Touch", "Unregistoring");
		super.onDetached();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// Reacting only to ACTION_UP means one tap adds one fruit rather than one per down or move
		// event; returning true consumes every event.
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
			myCxt.addFruits(myName);
		}

		return true;
	}

}
