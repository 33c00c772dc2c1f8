// Stand-in for AndEngine's MusicReleasedException (written from the game's callers; draws nothing).
package org.andengine.audio.music.exception;

public class MusicReleasedException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public MusicReleasedException() {
		super();
	}
}
