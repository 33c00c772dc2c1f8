// Stand-in for AndEngine's SoundManager (written from the game's callers; draws nothing).
package org.andengine.audio.sound;

/** Handed to SoundFactory; nothing is played, so it holds nothing. */
public class SoundManager {
	public SoundManager() {
	}
}
