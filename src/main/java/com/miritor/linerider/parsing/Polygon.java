package com.miritor.linerider.parsing;

import java.util.ArrayList;

/**
 * One convex polygon of a fixture: its vertices in screen pixels.
 */
public class Polygon {

	private ArrayList<Vertex> vertex;

	public ArrayList<Vertex> getVertex() {
		return vertex;
	}

	public void setVertex(ArrayList<Vertex> vertex) {
		this.vertex = vertex;
	}
}
