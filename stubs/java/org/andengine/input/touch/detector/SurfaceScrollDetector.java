// Stand-in for AndEngine's SurfaceScrollDetector (written from the game's callers; draws nothing).
package org.andengine.input.touch.detector;

/** A ScrollDetector fed with the scene's touch events. */
public class SurfaceScrollDetector extends ScrollDetector {
	public SurfaceScrollDetector(IScrollDetectorListener pScrollDetectorListener) {
		super(pScrollDetectorListener);
	}
}
