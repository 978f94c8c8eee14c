package com.miritor.linerider.parsing;

/**
 * One vertex of a polygon, in screen pixels.
 */
public class Vertex {

	private float x;
	private float y;

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}
}
