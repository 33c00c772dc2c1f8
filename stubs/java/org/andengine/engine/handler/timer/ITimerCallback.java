// Stand-in for AndEngine's ITimerCallback (written from the game's callers; draws nothing).
package org.andengine.engine.handler.timer;

public interface ITimerCallback {
	void onTimePassed(TimerHandler pTimerHandler);
}
