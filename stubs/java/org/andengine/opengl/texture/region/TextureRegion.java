// Stand-in for AndEngine's TextureRegion (written from the game's callers; draws nothing).
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

/** An area of an atlas; it keeps pointing at the atlas when the atlas is refilled. */
public class TextureRegion implements ITextureRegion {
	private final int mWidth;
	private final int mHeight;

	public TextureRegion(BitmapTextureAtlas pTexture, int pTextureX, int pTextureY, int pWidth, int pHeight) {
		mWidth = pWidth;
		mHeight = pHeight;
	}

	@Override
	public float getWidth() {
		return mWidth;
	}

	@Override
	public float getHeight() {
		return mHeight;
	}
}
