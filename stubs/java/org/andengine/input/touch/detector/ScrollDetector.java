// Stand-in for AndEngine's ScrollDetector (written from the game's callers; draws nothing).
package org.andengine.input.touch.detector;

import org.andengine.input.touch.TouchEvent;

/**
 * Turns touch events (scene coordinates) into scroll callbacks. ACTION_DOWN starts a gesture; so
 * does an ACTION_MOVE when none is started. Once the finger is more than the trigger distance
 * from the start, onScrollStarted is called once, then onScroll for each later move with the
 * distance since the previous event. ACTION_UP calls onScrollFinished if a scroll started.
 */
public class ScrollDetector {
	private static final float TRIGGER_SCROLL_DISTANCE = 10;

	private final IScrollDetectorListener mScrollDetectorListener;
	private boolean mGestureStarted;
	private boolean mScrolling;
	private int mPointerID;
	private float mStartX;
	private float mStartY;
	private float mLastX;
	private float mLastY;

	public ScrollDetector(IScrollDetectorListener pScrollDetectorListener) {
		mScrollDetectorListener = pScrollDetectorListener;
	}

	public boolean onTouchEvent(TouchEvent pTouchEvent) {
		final float x = pTouchEvent.getX();
		final float y = pTouchEvent.getY();
		switch (pTouchEvent.getAction()) {
		case TouchEvent.ACTION_DOWN:
			startGesture(pTouchEvent.getPointerID(), x, y);
			return true;
		case TouchEvent.ACTION_MOVE:
			if (!mGestureStarted) {
				startGesture(pTouchEvent.getPointerID(), x, y);
				return true;
			}
			if (pTouchEvent.getPointerID() != mPointerID) {
				return false;
			}
			final float distanceX = x - mLastX;
			final float distanceY = y - mLastY;
			mLastX = x;
			mLastY = y;
			if (mScrolling) {
				mScrollDetectorListener.onScroll(this, mPointerID, distanceX, distanceY);
			} else if (Math.abs(x - mStartX) > TRIGGER_SCROLL_DISTANCE
					|| Math.abs(y - mStartY) > TRIGGER_SCROLL_DISTANCE) {
				mScrolling = true;
				mScrollDetectorListener.onScrollStarted(this, mPointerID, distanceX, distanceY);
			}
			return true;
		case TouchEvent.ACTION_UP:
			if (!mGestureStarted || pTouchEvent.getPointerID() != mPointerID) {
				return false;
			}
			final boolean wasScrolling = mScrolling;
			mGestureStarted = false;
			mScrolling = false;
			if (wasScrolling) {
				mScrollDetectorListener.onScrollFinished(this, mPointerID, x - mLastX, y - mLastY);
			}
			return true;
		default:
			return false;
		}
	}

	private void startGesture(int pPointerID, float pX, float pY) {
		mGestureStarted = true;
		mScrolling = false;
		mPointerID = pPointerID;
		mStartX = pX;
		mStartY = pY;
		mLastX = pX;
		mLastY = pY;
	}

	public static interface IScrollDetectorListener {
		void onScrollStarted(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY);

		void onScroll(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY);

		void onScrollFinished(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY);
	}
}
