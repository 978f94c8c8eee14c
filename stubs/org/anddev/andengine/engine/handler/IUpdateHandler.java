/* Plain stand-in for AndEngine GLES1's IUpdateHandler. */
package org.anddev.andengine.engine.handler;

public interface IUpdateHandler {

	void onUpdate(float pSecondsElapsed);

	void reset();
}
