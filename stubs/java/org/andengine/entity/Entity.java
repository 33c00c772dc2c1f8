// Stand-in for AndEngine's Entity (written from the game's callers; draws nothing).
package org.andengine.entity;

import java.util.ArrayList;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;

/**
 * A node of the entity tree. Positions are the local top-left corner, relative to the parent,
 * with y pointing down. Scaling is about the scale centre (0,0 here, the middle for shapes);
 * rotation and its centre are only kept.
 */
public class Entity implements IEntity {
	private Entity mParent;
	private final ArrayList<Entity> mChildren = new ArrayList<Entity>();
	private final ArrayList<IEntityModifier> mEntityModifiers = new ArrayList<IEntityModifier>();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private float mX;
	private float mY;
	private float mScale = 1;
	private float mRotation;
	private float mRotationCenterX;
	private float mRotationCenterY;
	private boolean mVisible = true;
	private int mTag;

	public Entity() {
		this(0, 0);
	}

	public Entity(float pX, float pY) {
		mX = pX;
		mY = pY;
	}

	// Position, scale, rotation, visibility, tag

	@Override
	public void setPosition(float pX, float pY) {
		mX = pX;
		mY = pY;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public void setX(float pX) {
		mX = pX;
	}

	public void setY(float pY) {
		mY = pY;
	}

	public void setScale(float pScale) {
		mScale = pScale;
	}

	protected float getScaleX() {
		return mScale;
	}

	protected float getScaleY() {
		return mScale;
	}

	/** The point the entity scales about, in local coordinates. */
	protected float getScaleCenterX() {
		return 0;
	}

	protected float getScaleCenterY() {
		return 0;
	}

	public void setRotation(float pRotation) {
		mRotation = pRotation;
	}

	public void setRotationCenter(float pRotationCenterX, float pRotationCenterY) {
		mRotationCenterX = pRotationCenterX;
		mRotationCenterY = pRotationCenterY;
	}

	public void setVisible(boolean pVisible) {
		mVisible = pVisible;
	}

	public boolean isVisible() {
		return mVisible;
	}

	public void setTag(int pTag) {
		mTag = pTag;
	}

	public int getTag() {
		return mTag;
	}

	// Coordinates

	/** Maps a point of this entity's local space to scene space (parents included). */
	public float[] convertLocalCoordinatesToSceneCoordinates(float pX, float pY) {
		final float[] point = { pX, pY };
		for (Entity entity = this; entity != null; entity = entity.mParent) {
			final float centerX = entity.getScaleCenterX();
			final float centerY = entity.getScaleCenterY();
			point[0] = entity.mX + centerX + (point[0] - centerX) * entity.getScaleX();
			point[1] = entity.mY + centerY + (point[1] - centerY) * entity.getScaleY();
		}
		return point;
	}

	/** Maps a point of scene space to this entity's local space (parents included). */
	public float[] convertSceneCoordinatesToLocalCoordinates(float pX, float pY) {
		final float[] point = (mParent == null) ? new float[] { pX, pY }
				: mParent.convertSceneCoordinatesToLocalCoordinates(pX, pY);
		final float centerX = getScaleCenterX();
		final float centerY = getScaleCenterY();
		final float scaleX = getScaleX();
		final float scaleY = getScaleY();
		point[0] = (scaleX == 0) ? centerX : centerX + (point[0] - mX - centerX) / scaleX;
		point[1] = (scaleY == 0) ? centerY : centerY + (point[1] - mY - centerY) / scaleY;
		return point;
	}

	// Tree

	public boolean hasParent() {
		return mParent != null;
	}

	/** Attaches the child (moving it here if it has another parent) and calls its onAttached. */
	@Override
	public void attachChild(IEntity pEntity) {
		final Entity child = (Entity) pEntity;
		if (child.mParent != null) {
			child.mParent.detachChild(child);
		}
		mChildren.add(child);
		child.mParent = this;
		child.onAttached();
	}

	/** Detaches the child and calls its onDetached; false if it is not a child of this entity. */
	public boolean detachChild(IEntity pEntity) {
		if (pEntity == null || !mChildren.remove(pEntity)) {
			return false;
		}
		final Entity child = (Entity) pEntity;
		child.mParent = null;
		child.onDetached();
		return true;
	}

	/** Detaches every child, calling onDetached on each. */
	public void detachChildren() {
		final ArrayList<Entity> children = new ArrayList<Entity>(mChildren);
		mChildren.clear();
		for (final Entity child : children) {
			child.mParent = null;
		}
		for (final Entity child : children) {
			child.onDetached();
		}
	}

	public boolean detachSelf() {
		final Entity parent = mParent;
		return parent != null && parent.detachChild(this);
	}

	/** Called after this entity was attached to a parent. */
	public void onAttached() {
	}

	/** Called after this entity was detached from its parent. */
	public void onDetached() {
	}

	// Modifiers and update handlers

	public void registerEntityModifier(IEntityModifier pEntityModifier) {
		mEntityModifiers.add(pEntityModifier);
	}

	/** False when the modifier is null or not registered on this entity. */
	public boolean unregisterEntityModifier(IEntityModifier pEntityModifier) {
		return pEntityModifier != null && mEntityModifiers.remove(pEntityModifier);
	}

	public void registerUpdateHandler(IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	public boolean unregisterUpdateHandler(IUpdateHandler pUpdateHandler) {
		return pUpdateHandler != null && mUpdateHandlers.remove(pUpdateHandler);
	}

	// Updates

	/** Entry point the engine calls each frame for its current scene. */
	public void onUpdate(float pSecondsElapsed) {
		onManagedUpdate(pSecondsElapsed);
	}

	/**
	 * Runs this entity's modifiers, then its update handlers, then the children's updates. Each
	 * runs over a copy of its list; anything removed meanwhile is skipped, anything added waits
	 * for the next update.
	 */
	protected void onManagedUpdate(float pSecondsElapsed) {
		if (!mEntityModifiers.isEmpty()) {
			for (final IEntityModifier modifier : new ArrayList<IEntityModifier>(mEntityModifiers)) {
				if (mEntityModifiers.contains(modifier)) {
					modifier.onUpdate(pSecondsElapsed, this);
					if (modifier.isFinished()) {
						mEntityModifiers.remove(modifier);
					}
				}
			}
		}
		if (!mUpdateHandlers.isEmpty()) {
			for (final IUpdateHandler handler : new ArrayList<IUpdateHandler>(mUpdateHandlers)) {
				if (mUpdateHandlers.contains(handler)) {
					handler.onUpdate(pSecondsElapsed);
				}
			}
		}
		if (!mChildren.isEmpty()) {
			for (final Entity child : new ArrayList<Entity>(mChildren)) {
				if (child.mParent == this) {
					child.onUpdate(pSecondsElapsed);
				}
			}
		}
	}
}
