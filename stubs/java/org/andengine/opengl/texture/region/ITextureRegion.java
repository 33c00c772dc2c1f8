// Stand-in for AndEngine's ITextureRegion (written from the game's callers; draws nothing).
package org.andengine.opengl.texture.region;

public interface ITextureRegion {
	/** Width in pixels (for a tiled region, one tile's). */
	float getWidth();

	float getHeight();
}
