// Stand-in for AndEngine's TiledTextureRegion (written from the game's callers; draws nothing).
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

/** An area of an atlas cut into columns x rows equal tiles; its size is one tile's. */
public class TiledTextureRegion implements ITextureRegion {
	private final int mTileWidth;
	private final int mTileHeight;
	private final int mTileColumns;
	private final int mTileRows;

	public TiledTextureRegion(BitmapTextureAtlas pTexture, int pTextureX, int pTextureY, int pTileWidth,
			int pTileHeight, int pTileColumns, int pTileRows) {
		mTileWidth = pTileWidth;
		mTileHeight = pTileHeight;
		mTileColumns = pTileColumns;
		mTileRows = pTileRows;
	}

	@Override
	public float getWidth() {
		return mTileWidth;
	}

	@Override
	public float getHeight() {
		return mTileHeight;
	}

	public int getTileCount() {
		return mTileColumns * mTileRows;
	}
}
