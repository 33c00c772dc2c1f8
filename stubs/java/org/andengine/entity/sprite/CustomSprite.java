// Stand-in for AndEngine's CustomSprite (written from the game's callers; draws nothing).
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** A plain Sprite; the game only uses Sprite behaviour on it. */
public class CustomSprite extends Sprite {
	public CustomSprite(float pX, float pY, TextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
	}
}
