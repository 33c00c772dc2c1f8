/*
 * Animated sprite whose touch area is registered with its DecorationScene while it is attached and
 * unregistered when it is detached.
 */
package com.melvomex.maker.cookie;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public class MyButtons extends AnimatedSprite {
	DecorationScene myCxt;

	public MyButtons(float pX, float pY, TiledTextureRegion pTiledTextureRegion,
			DecorationScene cxt) {
		super(pX, pY, pTiledTextureRegion, cxt.cxt.getVertexBufferObjectManager());
		myCxt = cxt;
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
