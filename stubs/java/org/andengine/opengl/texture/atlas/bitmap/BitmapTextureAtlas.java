// Stand-in for AndEngine's BitmapTextureAtlas (written from the game's callers; draws nothing).
package org.andengine.opengl.texture.atlas.bitmap;

import java.util.ArrayList;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

/** Keeps the asset paths placed on it (its sources) and whether it is loaded. */
public class BitmapTextureAtlas {
	private final TextureManager mTextureManager;
	private final ArrayList<String> mTextureAtlasSources = new ArrayList<String>();
	private boolean mLoadedToHardware;

	public BitmapTextureAtlas(TextureManager pTextureManager, int pWidth, int pHeight) {
		this(pTextureManager, pWidth, pHeight, TextureOptions.DEFAULT);
	}

	public BitmapTextureAtlas(TextureManager pTextureManager, int pWidth, int pHeight,
			TextureOptions pTextureOptions) {
		mTextureManager = pTextureManager;
	}

	public void load() {
		mTextureManager.loadTexture(this);
	}

	public boolean isLoadedToHardware() {
		return mLoadedToHardware;
	}

	public void setLoadedToHardware(boolean pLoadedToHardware) {
		mLoadedToHardware = pLoadedToHardware;
	}

	public void clearTextureAtlasSources() {
		mTextureAtlasSources.clear();
	}

	void addTextureAtlasSource(String pAssetPath) {
		mTextureAtlasSources.add(pAssetPath);
	}
}
