package com.miritor.linerider.parsing;

import java.util.ArrayList;

/**
 * A level as read from its xml: where the ball starts, where the hole is, the gravity (0 down, 1
 * up) and the fixtures of the level's static shape. A new Body has no fixtures.
 */
public class Body {

	private float startX;
	private float startY;
	private float endX;
	private float endY;
	private int gravity;
	private ArrayList<Fixture> fixtures = new ArrayList<Fixture>();

	public float getStartX() {
		return startX;
	}

	public void setStartX(float startX) {
		this.startX = startX;
	}

	public float getStartY() {
		return startY;
	}

	public void setStartY(float startY) {
		this.startY = startY;
	}

	public float getEndX() {
		return endX;
	}

	public void setEndX(float endX) {
		this.endX = endX;
	}

	public float getEndY() {
		return endY;
	}

	public void setEndY(float endY) {
		this.endY = endY;
	}

	public int getGravity() {
		return gravity;
	}

	public void setGravity(int gravity) {
		this.gravity = gravity;
	}

	public ArrayList<Fixture> getFixtures() {
		return fixtures;
	}

	public void setFixtures(ArrayList<Fixture> fixtures) {
		this.fixtures = fixtures;
	}
}
