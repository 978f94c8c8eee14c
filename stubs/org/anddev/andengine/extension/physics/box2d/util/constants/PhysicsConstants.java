/* Plain stand-in for the AndEngine GLES1 Box2D extension's PhysicsConstants. */
package org.anddev.andengine.extension.physics.box2d.util.constants;

public interface PhysicsConstants {

	/** Pixels in one Box2D metre. */
	float PIXEL_TO_METER_RATIO_DEFAULT = 32;
}
