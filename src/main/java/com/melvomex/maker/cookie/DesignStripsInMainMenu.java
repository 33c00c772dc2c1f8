/*
 * Animates a sprite that falls each frame once startMovement is set, until it reaches a randomly
 * placed ground line near the bottom of the camera. It waits half a second there, then jumps back
 * to startingPositionY and stops until startMovement is set again. The ground offset is redrawn
 * for each fall, and the reset timer is registered on the owning MainMenuScene.
 */
package com.melvomex.maker.cookie;

import android.util.Log;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;

public class DesignStripsInMainMenu extends Sprite {
	MainMenuScene myCxt;
	public boolean startMovement;
	float startingPositionY;
	float randomGroundPosition;
	boolean startTimerHandler;
	TimerHandler myTimerHandler;
	
	public DesignStripsInMainMenu(float pX, float pY,
			TextureRegion pTextureRegion, MainMenuScene cxt) {
		super(pX, pY, pTextureRegion, cxt.myCxt.getVertexBufferObjectManager());
		myCxt = cxt;
		
		// Ground offset is 50 plus myCxt.myCxt.getRandomNumber(150), passed through myCxt.getY
		// before use.
		randomGroundPosition=myCxt.myCxt.getRandomNumber(150);
		randomGroundPosition=50+randomGroundPosition;
	}

	

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (startMovement) {
			// The step is myCxt.getY(3) per frame, so fall speed follows the frame rate, not
			// elapsed seconds.
			if (getY()<Settings.cameraHeight-myCxt.getY(randomGroundPosition)) {
				setPosition(getX(), getY()+myCxt.getY(3));
				// startTimerHandler is set while falling and cleared on the first frame at the
				// ground, so only one reset timer is created per landing, even though the else
				// branch runs every frame after.
				if (!startTimerHandler) {
					startTimerHandler=true;
				}
			}else{
				if (startTimerHandler) {
					startTimerHandler=false;
					// once the strip reaches the ground, reset it after half a second
					myTimerHandler=new TimerHandler(0.5f, false, new ITimerCallback() {
						
						@Override
						public void onTimePassed(TimerHandler pTimerHandler) {
							Log.e("DesignStrips", " time Passed ");
							setPosition(getX(), startingPositionY);
							startMovement=false;
							// The timer removes itself from the scene so it fires once, and a new
							// ground offset is picked for the next fall.
							myCxt.unregisterUpdateHandler(myTimerHandler);
							myTimerHandler=null;
							randomGroundPosition=myCxt.myCxt.getRandomNumber(150);
							randomGroundPosition=50+randomGroundPosition;
						}
					});
					myCxt.registerUpdateHandler(myTimerHandler);
				}
			}
		}
	}
}
