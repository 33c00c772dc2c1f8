// Stand-in for AndEngine's MoveXModifier (written from the game's callers; draws nothing).
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

/** Changes the entity's X linearly over the duration (seconds). */
public class MoveXModifier extends SingleValueSpanEntityModifier {
	public MoveXModifier(float pDuration, float pFromX, float pToX) {
		super(pDuration, pFromX, pToX);
	}

	@Override
	protected void onSetValue(Entity pEntity, float pValue) {
		pEntity.setX(pValue);
	}
}
