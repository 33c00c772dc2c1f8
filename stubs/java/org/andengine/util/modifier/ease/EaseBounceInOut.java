// Stand-in for AndEngine's EaseBounceInOut (written from the game's callers; draws nothing).
package org.andengine.util.modifier.ease;

/** The game only keeps the instance. */
public class EaseBounceInOut {
	private static EaseBounceInOut sInstance;

	private EaseBounceInOut() {
	}

	public static EaseBounceInOut getInstance() {
		if (sInstance == null) {
			sInstance = new EaseBounceInOut();
		}
		return sInstance;
	}
}
