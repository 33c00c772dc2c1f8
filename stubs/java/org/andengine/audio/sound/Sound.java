// Stand-in for AndEngine's Sound (written from the game's callers; draws nothing).
package org.andengine.audio.sound;

/** Nothing is heard. */
public class Sound {
	Sound() {
	}

	public void play() {
	}
}
