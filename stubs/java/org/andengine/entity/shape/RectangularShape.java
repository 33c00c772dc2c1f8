// Stand-in for AndEngine's RectangularShape (written from the game's callers; draws nothing).
package org.andengine.entity.shape;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.ITouchArea;

/**
 * An entity with a size that scales about its centre. Hit tests use its rectangle in scene
 * coordinates (parents' positions and scales included; rotation is ignored).
 */
public abstract class RectangularShape extends Entity implements ITouchArea {
	private float mWidth;
	private float mHeight;

	protected RectangularShape(float pX, float pY, float pWidth, float pHeight) {
		super(pX, pY);
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public void setSize(float pWidth, float pHeight) {
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public float getWidthScaled() {
		return mWidth * getScaleX();
	}

	public float getHeightScaled() {
		return mHeight * getScaleY();
	}

	@Override
	protected float getScaleCenterX() {
		return mWidth * 0.5f;
	}

	@Override
	protected float getScaleCenterY() {
		return mHeight * 0.5f;
	}

	/** Edges included. */
	@Override
	public boolean contains(float pX, float pY) {
		final float[] rect = getSceneRectangle();
		return pX >= rect[0] && pX <= rect[2] && pY >= rect[1] && pY <= rect[3];
	}

	/** Whether the two scene rectangles overlap (touching edges do not count). */
	public boolean collidesWith(RectangularShape pOther) {
		final float[] a = getSceneRectangle();
		final float[] b = pOther.getSceneRectangle();
		return a[0] < b[2] && b[0] < a[2] && a[1] < b[3] && b[1] < a[3];
	}

	/** left, top, right, bottom in scene coordinates. */
	private float[] getSceneRectangle() {
		final float[] topLeft = convertLocalCoordinatesToSceneCoordinates(0, 0);
		final float[] bottomRight = convertLocalCoordinatesToSceneCoordinates(mWidth, mHeight);
		return new float[] { Math.min(topLeft[0], bottomRight[0]), Math.min(topLeft[1], bottomRight[1]),
				Math.max(topLeft[0], bottomRight[0]), Math.max(topLeft[1], bottomRight[1]) };
	}
}
