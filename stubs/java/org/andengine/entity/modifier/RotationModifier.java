// Stand-in for AndEngine's RotationModifier (written from the game's callers; draws nothing).
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

/** Changes the entity's Rotation linearly over the duration (seconds). */
public class RotationModifier extends SingleValueSpanEntityModifier {
	public RotationModifier(float pDuration, float pFromRotation, float pToRotation) {
		super(pDuration, pFromRotation, pToRotation);
	}

	@Override
	protected void onSetValue(Entity pEntity, float pValue) {
		pEntity.setRotation(pValue);
	}
}
