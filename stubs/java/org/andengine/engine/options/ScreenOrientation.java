// Stand-in for AndEngine's ScreenOrientation (written from the game's callers; draws nothing).
package org.andengine.engine.options;

public enum ScreenOrientation {
	PORTRAIT_FIXED
}
