// Stand-in for AndEngine's MusicManager (written from the game's callers; draws nothing).
package org.andengine.audio.music;

/** Handed to MusicFactory; nothing is played, so it holds nothing. */
public class MusicManager {
	public MusicManager() {
	}
}
