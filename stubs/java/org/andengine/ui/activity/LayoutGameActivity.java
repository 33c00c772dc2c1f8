// Stand-in for AndEngine's LayoutGameActivity (written from the game's callers; draws nothing).
package org.andengine.ui.activity;

import org.andengine.opengl.view.RenderSurfaceView;

/**
 * Sets the content view from getLayoutID() and wires the engine to the RenderSurfaceView
 * (org.andengine.opengl.view.RenderSurfaceView in the layout XML) found by
 * getRenderSurfaceViewID().
 */
public abstract class LayoutGameActivity extends BaseGameActivity {
	protected abstract int getLayoutID();

	protected abstract int getRenderSurfaceViewID();

	@Override
	protected void onSetContentView() {
		setContentView(getLayoutID());
		final RenderSurfaceView renderSurfaceView = (RenderSurfaceView) findViewById(getRenderSurfaceViewID());
		renderSurfaceView.setEngine(mEngine);
	}
}
