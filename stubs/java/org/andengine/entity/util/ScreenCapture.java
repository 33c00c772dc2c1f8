// Stand-in for AndEngine's ScreenCapture (written from the game's callers; draws nothing).
package org.andengine.entity.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.FileOutputStream;
import java.io.IOException;

import org.andengine.entity.Entity;

/**
 * Must be attached to the scene: a requested capture is taken in this entity's next update.
 * There is no renderer, so the image written is a blank, opaque white PNG of the asked size.
 */
public class ScreenCapture extends Entity {
	private boolean mCapturePending;
	private int mCaptureWidth;
	private int mCaptureHeight;
	private String mFilePath;
	private IScreenCaptureCallback mScreenCaptureCallback;

	public ScreenCapture() {
		super();
	}

	/** Asks for a capture; a second request before the next update replaces the first. */
	public void capture(int pCaptureWidth, int pCaptureHeight, String pFilePath,
			IScreenCaptureCallback pScreenCaptureCallback) {
		mCaptureWidth = pCaptureWidth;
		mCaptureHeight = pCaptureHeight;
		mFilePath = pFilePath;
		mScreenCaptureCallback = pScreenCaptureCallback;
		mCapturePending = true;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (!mCapturePending) {
			return;
		}
		mCapturePending = false;
		final String filePath = mFilePath;
		final IScreenCaptureCallback callback = mScreenCaptureCallback;
		mScreenCaptureCallback = null;
		try {
			writeBlankPng(mCaptureWidth, mCaptureHeight, filePath);
		} catch (Exception e) {
			if (callback != null) {
				callback.onScreenCaptureFailed(filePath, e);
			}
			return;
		}
		if (callback != null) {
			callback.onScreenCaptured(filePath);
		}
	}

	private static void writeBlankPng(int pWidth, int pHeight, String pFilePath) throws IOException {
		final Bitmap bitmap = Bitmap.createBitmap(pWidth, pHeight, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(pFilePath)) {
			bitmap.eraseColor(Color.WHITE);
			if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
				throw new IOException("Could not write the PNG to " + pFilePath);
			}
		} finally {
			bitmap.recycle();
		}
	}

	public static interface IScreenCaptureCallback {
		void onScreenCaptured(String pFilePath);

		void onScreenCaptureFailed(String pFilePath, Exception pException);
	}
}
