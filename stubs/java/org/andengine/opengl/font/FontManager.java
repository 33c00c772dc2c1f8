// Stand-in for AndEngine's FontManager (written from the game's callers; draws nothing).
package org.andengine.opengl.font;

import java.util.ArrayList;

/** Keeps the fonts loaded through it. */
public class FontManager {
	private final ArrayList<Font> mFontsManaged = new ArrayList<Font>();

	public FontManager() {
	}

	public void loadFont(Font pFont) {
		if (!mFontsManaged.contains(pFont)) {
			mFontsManaged.add(pFont);
		}
	}
}
