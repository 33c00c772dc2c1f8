// Stand-in for AndEngine's MoveYModifier (written from the game's callers; draws nothing).
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

/** Changes the entity's Y linearly over the duration (seconds). */
public class MoveYModifier extends SingleValueSpanEntityModifier {
	public MoveYModifier(float pDuration, float pFromY, float pToY) {
		super(pDuration, pFromY, pToY);
	}

	@Override
	protected void onSetValue(Entity pEntity, float pValue) {
		pEntity.setY(pValue);
	}
}
