// Stand-in for AndEngine's SmoothCamera (written from the game's callers; draws nothing).
package org.andengine.engine.camera;

/** Only its size is used: touches are mapped from the view's size to the camera's. */
public class SmoothCamera {
	private final float mWidth;
	private final float mHeight;

	public SmoothCamera(float pX, float pY, float pWidth, float pHeight, float pMaxVelocityX,
			float pMaxVelocityY, float pMaxZoomFactorChange) {
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}
}
