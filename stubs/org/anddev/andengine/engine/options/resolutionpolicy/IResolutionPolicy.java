/* Plain stand-in for AndEngine GLES1's IResolutionPolicy; nothing is drawn, so it sizes nothing. */
package org.anddev.andengine.engine.options.resolutionpolicy;

public interface IResolutionPolicy {
}
