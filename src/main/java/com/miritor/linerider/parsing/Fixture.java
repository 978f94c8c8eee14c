package com.miritor.linerider.parsing;

import java.util.ArrayList;

/**
 * One fixture of a level body: its polygons.
 */
public class Fixture {

	private ArrayList<Polygon> polygons;

	public ArrayList<Polygon> getPolygons() {
		return polygons;
	}

	public void setPolygons(ArrayList<Polygon> polygons) {
		this.polygons = polygons;
	}
}
