/*
 * A tappable icing choice inside DecorationScene. Icings numbered 3 and up are marked locked and
 * get a lock icon unless Prefs.getIcings returns true for them. The sprite registers its touch
 * area when attached and unregisters it when detached, and releasing a touch calls addIcings with
 * its number.
 */
package com.melvomex.maker.cookie;

import android.util.Log;

import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;

public class Icings extends Sprite {

	DecorationScene myCxt;
	int myName;
	boolean locked;
	Sprite myLock;

	public Icings(float pX, float pY, TextureRegion pTextureRegion, int name,
			DecorationScene contxt) {
		super(pX, pY, pTextureRegion,
				contxt.cxt.getVertexBufferObjectManager());
		this.myCxt = contxt;
		this.myName = name;

		// Only numbers 3 and above are checked, so icings 0 to 2 never show a lock.
		if (myName >= 3 ) {
			if (!Prefs.getIcings(myName)) {
				locked = true;
				myLock = new Sprite(0, 0, myCxt.get_sprite(128, 128,
						"lock.png"), myCxt.cxt.getVertexBufferObjectManager());
				myLock.setSize(myCxt.getX(40), myCxt.getY(40));
				// Through getX and getY the lock is placed at the left edge, 20 scaled units down
				// from the top.
				myLock.setPosition(myCxt.getX(0), myCxt.getY(20));
				this.attachChild(myLock);
			}
		}

	}

	public void removeLock() {
		if (!Prefs.getUnlockAllIcings()) {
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
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
			// Acting on ACTION_UP alone turns a whole press into a single add.
			myCxt.addIcings(myName);
		}

		return true;
	}

}
