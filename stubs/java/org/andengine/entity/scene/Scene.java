// Stand-in for AndEngine's Scene (written from the game's callers; draws nothing).
package org.andengine.entity.scene;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.adt.list.SmartList;

/**
 * The root of an entity tree, and the dispatcher of touches to its registered touch areas and
 * its scene touch listener.
 */
public class Scene extends Entity {
	private SmartList<ITouchArea> mTouchAreas = new SmartList<ITouchArea>();
	private final HashMap<Integer, ITouchArea> mTouchAreaBindings = new HashMap<Integer, ITouchArea>();
	private final HashSet<Integer> mSceneTouchListenerBindings = new HashSet<Integer>();
	private boolean mTouchAreaBindingOnActionDownEnabled;
	private boolean mTouchAreaBindingOnActionMoveEnabled;
	private boolean mOnSceneTouchListenerBindingOnActionDownEnabled;
	private IOnSceneTouchListener mOnSceneTouchListener;

	public Scene() {
		super();
	}

	public void registerTouchArea(ITouchArea pTouchArea) {
		mTouchAreas.add(pTouchArea);
	}

	public boolean unregisterTouchArea(ITouchArea pTouchArea) {
		return mTouchAreas.remove(pTouchArea);
	}

	/** The live list of touch areas. */
	public SmartList<ITouchArea> getTouchAreas() {
		return mTouchAreas;
	}

	/** Replaces the whole list of touch areas with the given list. */
	public void setTouchAreas(SmartList<ITouchArea> pTouchAreas) {
		mTouchAreas = (pTouchAreas != null) ? pTouchAreas : new SmartList<ITouchArea>();
	}

	public void clearTouchAreas() {
		mTouchAreas.clear();
	}

	public void setTouchAreaBindingOnActionDownEnabled(boolean pEnabled) {
		mTouchAreaBindingOnActionDownEnabled = pEnabled;
	}

	public void setTouchAreaBindingOnActionMoveEnabled(boolean pEnabled) {
		mTouchAreaBindingOnActionMoveEnabled = pEnabled;
	}

	public void setOnSceneTouchListener(IOnSceneTouchListener pOnSceneTouchListener) {
		mOnSceneTouchListener = pOnSceneTouchListener;
	}

	public void setOnSceneTouchListenerBindingOnActionDownEnabled(boolean pEnabled) {
		mOnSceneTouchListenerBindingOnActionDownEnabled = pEnabled;
	}

	/** Back to front is the default: the first registered area is tried first. */
	public void setOnAreaTouchTraversalBackToFront() {
	}

	/** There is no child scene to go back from. */
	public void back() {
	}

	/**
	 * A pointer bound to an area sends its events to that area until its ACTION_UP. Otherwise the
	 * registered areas that contain the point are tried in registration order until one returns
	 * true; then the scene touch listener gets the event. Visibility and attachment play no part.
	 */
	public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
		final int action = pSceneTouchEvent.getAction();
		final Integer pointerID = Integer.valueOf(pSceneTouchEvent.getPointerID());
		final boolean isDown = action == TouchEvent.ACTION_DOWN;
		final boolean isUp = action == TouchEvent.ACTION_UP;

		if (isDown) {
			mTouchAreaBindings.remove(pointerID);
			mSceneTouchListenerBindings.remove(pointerID);
		}

		final ITouchArea boundTouchArea = mTouchAreaBindings.get(pointerID);
		if (boundTouchArea != null) {
			if (isUp) {
				mTouchAreaBindings.remove(pointerID);
			}
			return dispatchToArea(boundTouchArea, pSceneTouchEvent);
		}
		if (mSceneTouchListenerBindings.contains(pointerID)) {
			if (isUp) {
				mSceneTouchListenerBindings.remove(pointerID);
			}
			return mOnSceneTouchListener != null
					&& mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
		}

		final float x = pSceneTouchEvent.getX();
		final float y = pSceneTouchEvent.getY();
		final List<ITouchArea> touchAreas = new ArrayList<ITouchArea>(mTouchAreas);
		for (final ITouchArea touchArea : touchAreas) {
			if (!mTouchAreas.contains(touchArea) || !touchArea.contains(x, y)) {
				continue; // unregistered by an earlier handler of this event, or missed
			}
			if (dispatchToArea(touchArea, pSceneTouchEvent)) {
				if ((isDown && mTouchAreaBindingOnActionDownEnabled)
						|| (action == TouchEvent.ACTION_MOVE && mTouchAreaBindingOnActionMoveEnabled)) {
					mTouchAreaBindings.put(pointerID, touchArea);
				}
				return true;
			}
		}

		if (mOnSceneTouchListener != null
				&& mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent)) {
			if (isDown && mOnSceneTouchListenerBindingOnActionDownEnabled) {
				mSceneTouchListenerBindings.add(pointerID);
			}
			return true;
		}
		return false;
	}

	private static boolean dispatchToArea(ITouchArea pTouchArea, TouchEvent pSceneTouchEvent) {
		final float[] local = pTouchArea.convertSceneCoordinatesToLocalCoordinates(
				pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
		return pTouchArea.onAreaTouched(pSceneTouchEvent, local[0], local[1]);
	}
}
