/* Plain stand-in for AndEngine GLES1's RatioResolutionPolicy; nothing is drawn, so it sizes nothing. */
package org.anddev.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy implements IResolutionPolicy {

	public RatioResolutionPolicy(final float pWidthRatio, final float pHeightRatio) {
	}
}
