// Stand-in for AndEngine's TextureManager (written from the game's callers; draws nothing).
package org.andengine.opengl.texture;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

/** Loading is immediate: a loaded atlas reports isLoadedToHardware() at once. */
public class TextureManager {
	public TextureManager() {
	}

	/** True if the atlas was not loaded before. */
	public boolean loadTexture(BitmapTextureAtlas pTexture) {
		final boolean wasLoaded = pTexture.isLoadedToHardware();
		pTexture.setLoadedToHardware(true);
		return !wasLoaded;
	}

	/** True if the atlas was loaded before. */
	public boolean unloadTexture(BitmapTextureAtlas pTexture) {
		final boolean wasLoaded = pTexture.isLoadedToHardware();
		pTexture.setLoadedToHardware(false);
		return wasLoaded;
	}
}
