/* Plain stand-in for AndEngine GLES1's DurationEntityModifier: a modifier that runs for a set time. */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public abstract class DurationEntityModifier implements IEntityModifier {

	private final float mDuration;
	private final IEntityModifierListener mListener;
	/** Kept in double, so that 60 frames of 1/60 s make a whole second. */
	private double mSecondsElapsed;
	private boolean mStarted;
	private boolean mFinished;

	protected DurationEntityModifier(final float pDuration, final IEntityModifierListener pListener) {
		mDuration = pDuration;
		mListener = pListener;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
		if (mFinished) {
			return 0;
		}
		if (!mStarted) {
			mStarted = true;
			if (mListener != null) {
				mListener.onModifierStarted(this, pItem);
			}
		}
		final double remaining = mDuration - mSecondsElapsed;
		final float used = (float) Math.min(pSecondsElapsed, remaining);
		mSecondsElapsed = pSecondsElapsed >= remaining ? mDuration : mSecondsElapsed + pSecondsElapsed;
		onSetValue(pItem, mDuration == 0 ? 1 : (float) (mSecondsElapsed / mDuration));
		if (mSecondsElapsed == mDuration) {
			mFinished = true;
			if (mListener != null) {
				mListener.onModifierFinished(this, pItem);
			}
		}
		return used;
	}

	@Override
	public boolean isFinished() {
		return mFinished;
	}

	/**
	 * Sets the item to where it stands at this share (0 to 1) of the duration.
	 */
	protected abstract void onSetValue(IEntity pItem, float pPercentageDone);
}
