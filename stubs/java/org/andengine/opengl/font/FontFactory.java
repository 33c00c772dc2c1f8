// Stand-in for AndEngine's FontFactory (written from the game's callers; draws nothing).
package org.andengine.opengl.font;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

/** Makes the Typeface from base path + name in the assets, so the font file must exist. */
public class FontFactory {
	private static String sAssetBasePath = "";

	private FontFactory() {
	}

	public static void setAssetBasePath(String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static Font createFromAsset(FontManager pFontManager, TextureManager pTextureManager,
			int pTextureWidth, int pTextureHeight, AssetManager pAssetManager, String pAssetPath, float pSize,
			boolean pAntiAlias, int pColor) {
		Typeface.createFromAsset(pAssetManager, sAssetBasePath + pAssetPath);
		return new Font(pFontManager);
	}

	public static Font createFromAsset(FontManager pFontManager, BitmapTextureAtlas pTexture,
			AssetManager pAssetManager, String pAssetPath, float pSize, boolean pAntiAlias, int pColor) {
		Typeface.createFromAsset(pAssetManager, sAssetBasePath + pAssetPath);
		return new Font(pFontManager);
	}
}
