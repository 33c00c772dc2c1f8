/*
 * A sprite placed on the cookie that carries two flags: isEatable, set by the constructor, and
 * isPositionsLocked, which starts false.
 */
package com.melvomex.maker.cookie;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;

public class AddedItems extends Sprite {
	
	public boolean isPositionsLocked;
	public boolean isEatable;
	public AddedItems(float pX, float pY, TextureRegion pTextureRegion,
			boolean eatable, DecorationScene myCxt) {
		super(pX, pY, pTextureRegion, myCxt.cxt.getVertexBufferObjectManager());
		isEatable = eatable;
	}

	

	

	
}
