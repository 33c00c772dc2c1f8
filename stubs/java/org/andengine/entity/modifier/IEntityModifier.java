// Stand-in for AndEngine's IEntityModifier (written from the game's callers; draws nothing).
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

/** The common supertype of the modifiers; an entity runs its modifiers every update. */
public interface IEntityModifier {
	/** Advances by up to pSecondsElapsed and returns the seconds actually used. */
	float onUpdate(float pSecondsElapsed, Entity pEntity);

	boolean isFinished();

	/** Starts it over from the beginning. */
	void reset();
}
