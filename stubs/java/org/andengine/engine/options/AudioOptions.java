// Stand-in for AndEngine's AudioOptions (written from the game's callers; draws nothing).
package org.andengine.engine.options;

/** Keeps the flags; music and sound managers exist either way, since nothing is heard. */
public class AudioOptions {
	private boolean mNeedsMusic;
	private boolean mNeedsSound;

	AudioOptions() {
	}

	public AudioOptions setNeedsMusic(boolean pNeedsMusic) {
		mNeedsMusic = pNeedsMusic;
		return this;
	}

	public AudioOptions setNeedsSound(boolean pNeedsSound) {
		mNeedsSound = pNeedsSound;
		return this;
	}
}
