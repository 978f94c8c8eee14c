/* Plain stand-in for AndEngine GLES1's IModifier: only what the project and this stand-in call. */
package org.anddev.andengine.util.modifier;

public interface IModifier<T> {

	/**
	 * Runs the modifier on the item for at most the given seconds and returns the seconds it used.
	 */
	float onUpdate(float pSecondsElapsed, T pItem);

	boolean isFinished();
}
