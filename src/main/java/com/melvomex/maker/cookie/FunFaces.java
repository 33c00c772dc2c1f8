/*
 * A tappable fun-face choice inside DecorationScene, sized to 110 by 110 scene units. Faces
 * numbered 4 and up get a lock icon unless Prefs.getFunFaces returns true for them. Attaching
 * registers the touch area and detaching unregisters it, and releasing a touch calls addFunFaces
 * with the number.
 */
package com.melvomex.maker.cookie;

import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;

public class FunFaces extends Sprite {

	int myName;
	DecorationScene myCxt;
	Sprite myLock;

	public FunFaces(float pX, float pY, TextureRegion pTextureRegion,
			int name, DecorationScene cxt) {
		super(pX, pY, pTextureRegion, cxt.cxt.getVertexBufferObjectManager());
		this.myName = name;
		this.myCxt = cxt;
		this.setSize(cxt.getX(110), cxt.getY(110));
		// Numbers 0 to 3 skip the Prefs lookup, so they never show a lock.
		if (myName >= 4) {
			if (!Prefs.getFunFaces(myName)) {
				myLock = new Sprite(0, 0, cxt.get_sprite(128, 128, "lock.png"),
						myCxt.cxt.getVertexBufferObjectManager());
				// The lock keeps its default position of 0,0, so it sits in the face's top-left
				// corner.
				myLock.setSize(cxt.getX(30), cxt.getY(30));
				this.attachChild(myLock);
			}
		}

	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
			myCxt.addFunFaces(myName);
		}
		return true;
	}

	public void removeLock() {
		// While the unlock-all flag is set, any lock that was attached stays attached.
		if (!Prefs.getUnlockAllFunFaces()) {
			this.detachChildren();
		}
	}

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
