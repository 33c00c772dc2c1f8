// Stand-in for AndEngine's AudioOptions (written from the game's callers; draws nothing).
package org.andengine.engine.options;

/** Music and sound managers exist either way, since nothing is heard. */
public class AudioOptions {
	AudioOptions() {
	}

	public AudioOptions setNeedsMusic(boolean pNeedsMusic) {
		return this;
	}

	public AudioOptions setNeedsSound(boolean pNeedsSound) {
		return this;
	}
}
