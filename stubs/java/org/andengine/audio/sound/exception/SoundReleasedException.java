// Stand-in for AndEngine's SoundReleasedException (written from the game's callers; draws nothing).
package org.andengine.audio.sound.exception;

public class SoundReleasedException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public SoundReleasedException() {
		super();
	}
}
