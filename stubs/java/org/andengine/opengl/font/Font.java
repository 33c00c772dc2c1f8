// Stand-in for AndEngine's Font (written from the game's callers; draws nothing).
package org.andengine.opengl.font;

import android.graphics.Typeface;

/** A typeface made from a font asset; no glyphs are rendered. */
public class Font {
	private final FontManager mFontManager;
	private final Typeface mTypeface;
	private final float mSize;
	private final int mColor;

	Font(FontManager pFontManager, Typeface pTypeface, float pSize, int pColor) {
		mFontManager = pFontManager;
		mTypeface = pTypeface;
		mSize = pSize;
		mColor = pColor;
	}

	public void load() {
		mFontManager.loadFont(this);
	}
}
