// Stand-in for AndEngine's FontManager (written from the game's callers; draws nothing).
package org.andengine.opengl.font;

/** Nothing is rendered, so loading a font keeps nothing. */
public class FontManager {
	public FontManager() {
	}

	public void loadFont(Font pFont) {
	}
}
