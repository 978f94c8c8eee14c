/* Plain stand-in for AndEngine GLES1's Shape: an entity with a size that can be touched and collide; nothing is drawn. */
package org.anddev.andengine.entity.shape;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.primitive.Line;
import org.anddev.andengine.entity.scene.Scene.ITouchArea;

public abstract class Shape extends Entity implements ITouchArea {

	private final float mWidth;
	private final float mHeight;

	protected Shape(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY);
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	public float getWidthScaled() {
		return mWidth * getScaleX();
	}

	public float getHeightScaled() {
		return mHeight * getScaleY();
	}

	public void setBlendFunction(final int pSourceBlendFunction, final int pDestinationBlendFunction) {
	}

	/**
	 * Left, top, right and bottom of the shape in the scene, scaled about its centre.
	 */
	public float[] getSceneBox() {
		final float left = getSceneX() + (mWidth - getWidthScaled()) / 2;
		final float top = getSceneY() + (mHeight - getHeightScaled()) / 2;
		return new float[] { left, top, left + getWidthScaled(), top + getHeightScaled() };
	}

	/**
	 * Two boxes collide when they overlap; a line when it meets the other's box.
	 */
	public boolean collidesWith(final Shape pOtherShape) {
		if (pOtherShape instanceof Line) {
			return pOtherShape.collidesWith(this);
		}
		final float[] box = getSceneBox();
		final float[] other = pOtherShape.getSceneBox();
		return box[0] < other[2] && other[0] < box[2] && box[1] < other[3] && other[1] < box[3];
	}

	@Override
	public boolean contains(final float pX, final float pY) {
		final float[] box = getSceneBox();
		return pX >= box[0] && pX <= box[2] && pY >= box[1] && pY <= box[3];
	}

	@Override
	public float[] convertSceneToLocalCoordinates(final float pX, final float pY) {
		return new float[] { pX - getSceneX(), pY - getSceneY() };
	}
}
