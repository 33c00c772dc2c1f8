// Stand-in for AndEngine's AnimatedSprite (written from the game's callers; draws nothing).
package org.andengine.entity.sprite;

import java.util.Arrays;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * A sprite showing one tile of a tiled region (columns x rows tiles, starting at one tile's
 * size). An animation steps through tiles in the sprite's update; frame durations are in ms.
 */
public class AnimatedSprite extends Sprite implements IUpdateHandler {
	private static final int LOOP_CONTINUOUS = -1;

	private final int mTileCount;
	private int mCurrentTileIndex;

	private boolean mAnimationRunning;
	private boolean mAnimationPaused;
	private long[] mFrameDurations;
	private int mFirstTileIndex;
	private int mFrameIndex;
	private boolean mLoop;
	private IAnimationListener mAnimationListener;
	private long mAnimationMillis;
	private double mFrameMillisElapsed;
	private int mAnimationNumber;

	public AnimatedSprite(float pX, float pY, TiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		mTileCount = pTiledTextureRegion.getTileCount();
	}

	public void setCurrentTileIndex(int pCurrentTileIndex) {
		mCurrentTileIndex = pCurrentTileIndex;
	}

	public int getCurrentTileIndex() {
		return mCurrentTileIndex;
	}

	/** Loops over all tiles forever, each shown for pFrameDurationEach ms. */
	public void animate(long pFrameDurationEach) {
		animate(pFrameDurationEach, true, null);
	}

	/** Plays all tiles once (or forever when looping), each shown for pFrameDurationEach ms. */
	public void animate(long pFrameDurationEach, boolean pLoop, IAnimationListener pAnimationListener) {
		final long[] durations = new long[mTileCount];
		Arrays.fill(durations, pFrameDurationEach);
		startAnimation(durations, 0, pLoop, pAnimationListener);
	}

	/** Plays tiles pFirstTileIndex..pLastTileIndex with one duration (ms) per tile. */
	public void animate(long[] pFrameDurations, int pFirstTileIndex, int pLastTileIndex, boolean pLoop,
			IAnimationListener pAnimationListener) {
		startAnimation(pFrameDurations.clone(), pFirstTileIndex, pLoop, pAnimationListener);
	}

	/** Freezes a running animation: no time passes for it until ResumeAnimation. */
	public void PauseAnimation() {
		if (mAnimationRunning) {
			mAnimationPaused = true;
		}
	}

	/** Lets a paused animation go on from where it stopped. */
	public void ResumeAnimation() {
		if (mAnimationRunning) {
			mAnimationPaused = false;
		}
	}

	/** Stops any animation, without callbacks; the current tile stays. */
	@Override
	public void reset() {
		mAnimationRunning = false;
		mAnimationPaused = false;
		mAnimationListener = null;
		mAnimationNumber++;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		advanceAnimation(pSecondsElapsed);
		super.onManagedUpdate(pSecondsElapsed);
	}

	private void startAnimation(long[] pFrameDurations, int pFirstTileIndex, boolean pLoop,
			IAnimationListener pAnimationListener) {
		mFrameDurations = pFrameDurations;
		mAnimationMillis = 0;
		for (final long duration : pFrameDurations) {
			mAnimationMillis += duration;
		}
		mFirstTileIndex = pFirstTileIndex;
		mLoop = pLoop;
		mAnimationListener = pAnimationListener;
		mFrameIndex = 0;
		mFrameMillisElapsed = 0;
		mAnimationRunning = true;
		mAnimationPaused = false;
		mAnimationNumber++;
		mCurrentTileIndex = pFirstTileIndex;
		if (pAnimationListener != null) {
			pAnimationListener.onAnimationStarted(this, pLoop ? LOOP_CONTINUOUS : 1);
		}
	}

	private boolean isAnimating(int pAnimationNumber) {
		return mAnimationRunning && !mAnimationPaused && mAnimationNumber == pAnimationNumber;
	}

	private void advanceAnimation(float pSecondsElapsed) {
		if (!mAnimationRunning || mAnimationPaused || (mLoop && mAnimationMillis <= 0)) {
			return; // a looping animation of zero length must not spin
		}
		final int animationNumber = mAnimationNumber;
		mFrameMillisElapsed += pSecondsElapsed * 1000.0;
		while (isAnimating(animationNumber) && mFrameMillisElapsed >= mFrameDurations[mFrameIndex]) {
			mFrameMillisElapsed -= mFrameDurations[mFrameIndex];
			final IAnimationListener listener = mAnimationListener;
			final int oldTileIndex = mCurrentTileIndex;
			if (mFrameIndex + 1 < mFrameDurations.length) {
				mFrameIndex++;
				mCurrentTileIndex = mFirstTileIndex + mFrameIndex;
				if (listener != null) {
					listener.onAnimationFrameChanged(this, oldTileIndex, mCurrentTileIndex);
				}
			} else if (mLoop) {
				if (listener != null) {
					listener.onAnimationLoopFinished(this, LOOP_CONTINUOUS, LOOP_CONTINUOUS);
				}
				if (!isAnimating(animationNumber)) {
					return;
				}
				mFrameIndex = 0;
				mCurrentTileIndex = mFirstTileIndex;
				if (listener != null) {
					listener.onAnimationFrameChanged(this, oldTileIndex, mCurrentTileIndex);
				}
			} else {
				// Played once: the last tile stays.
				mAnimationRunning = false;
				mAnimationListener = null;
				if (listener != null) {
					listener.onAnimationLoopFinished(this, 0, 1);
					listener.onAnimationFinished(this);
				}
				return;
			}
		}
	}

	public static interface IAnimationListener {
		void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount);

		void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex);

		void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount,
				int pInitialLoopCount);

		void onAnimationFinished(AnimatedSprite pAnimatedSprite);
	}
}
