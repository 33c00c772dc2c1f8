// Stand-in for AndEngine's IEntity (written from the game's callers; draws nothing).
package org.andengine.entity;

/** Implemented by Entity only; the engine treats every IEntity as an Entity. */
public interface IEntity {
	void setPosition(float pX, float pY);

	void attachChild(IEntity pEntity);
}
