// Stand-in for AndEngine's RatioResolutionPolicy (written from the game's callers; draws nothing).
package org.andengine.engine.options.resolutionpolicy;

/** Kept for the EngineOptions constructor; the view is not resized. */
public class RatioResolutionPolicy {
	public RatioResolutionPolicy(float pWidthRatio, float pHeightRatio) {
	}
}
