/* Plain stand-in for AndEngine GLES1's Line: a segment from (x1, y1) to (x2, y2); its width and height are signed; nothing is drawn, so the line width is not kept. */
package org.anddev.andengine.entity.primitive;

import org.anddev.andengine.entity.shape.Shape;

public class Line extends Shape {

	public Line(final float pX1, final float pY1, final float pX2, final float pY2, final float pLineWidth) {
		super(pX1, pY1, pX2 - pX1, pY2 - pY1);
	}

	/**
	 * True when the segment, in the scene, meets the other shape's box (Liang-Barsky clipping).
	 */
	@Override
	public boolean collidesWith(final Shape pOtherShape) {
		final float[] box = pOtherShape.getSceneBox();
		final float x = getSceneX();
		final float y = getSceneY();
		final float[] p = { -getWidth(), getWidth(), -getHeight(), getHeight() };
		final float[] q = { x - box[0], box[2] - x, y - box[1], box[3] - y };
		float enter = 0;
		float exit = 1;
		for (int i = 0; i < 4; i++) {
			if (p[i] == 0) {
				if (q[i] < 0) {
					return false;
				}
			} else if (p[i] < 0) {
				enter = Math.max(enter, q[i] / p[i]);
			} else {
				exit = Math.min(exit, q[i] / p[i]);
			}
		}
		return enter <= exit;
	}
}
