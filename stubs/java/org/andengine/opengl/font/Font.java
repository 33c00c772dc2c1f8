// Stand-in for AndEngine's Font (written from the game's callers; draws nothing).
package org.andengine.opengl.font;

/** Made from a font asset that must exist; no glyphs are rendered. */
public class Font {
	private final FontManager mFontManager;

	Font(FontManager pFontManager) {
		mFontManager = pFontManager;
	}

	public void load() {
		mFontManager.loadFont(this);
	}
}
