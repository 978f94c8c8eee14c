/*
 * Turns a raw XML resource into a game level. setData fills in the inherited scene, world and main
 * game fields. setLevelData reads the resource as text and parses it with ExampleHandler into a
 * Body. createLevel then rescales the start and end points, sets gravity, and places the end ball,
 * the start ball and the polygons through methods inherited from LineRider.
 */
package com.miritor.linerider.parsing;

import android.content.Context;
import android.service.wallpaper.WallpaperService;

import com.miritor.linerider.LineRider;
import com.miritor.linerider.LineRiderMain;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.util.constants.Constants;

/**
 * Setting level of game map
 */
public class LevelParsing extends LineRider implements Constants{

	WallpaperService.Engine mEngine;

	// ===========================================================
	// Fields
	// ===========================================================
	int tm = 0;
	String xmlFile;

	Body dBody;
	Context context;
	ExampleHandler myExampleHandler ;
	// ===========================================================
	// Constructors
	// ===========================================================

	public LevelParsing(Context context) { 
		this.context = context;
		
	     myExampleHandler = new ExampleHandler();
		 dBody = new Body();
	}


	// ===========================================================
	// Methods
	// ===========================================================
	public void setData(Scene pScene,PhysicsWorld pPhysicsWorld,LineRiderMain pLineBall){
		dPhysicsWorld = pPhysicsWorld ;
		dScene = pScene;
		dLineBallMain = pLineBall;
	}

	/**
	 * @param id xml resource id
	 */
	public void setLevelData(int id){
		

			try {
				xmlFile =  readRawXml(id);
				// On any failure the stack trace is printed and dBody keeps its previous value,
				// which is either the empty Body from the constructor or the last level loaded.
				myExampleHandler.parse(xmlFile);

				dBody = myExampleHandler.getBody();
			} catch (Exception e) {
				e.printStackTrace();
			}
		

	}
	private String readRawXml(int id) throws Exception {
		InputStream in = this.context.getResources().openRawResource(id);

		StringBuffer inLine = new StringBuffer();
		InputStreamReader isr = new InputStreamReader(in);
		BufferedReader inRd = new BufferedReader(isr);
		String text;
		while ((text = inRd.readLine()) != null) {
			inLine.append(text);
			// readLine strips line endings, so each line is rejoined with a single newline.
			inLine.append("\n");
		}
		in.close();
		return inLine.toString();
	}
 


	/**
	 * setting game map by xml
	 */
	public void createLevel(){
		
		if(dBody != null){ 

			float sX = dBody.getStartX();
			float sY = dBody.getStartY();
			float eX = dBody.getEndX();
			float eY = dBody.getEndY();
			setGravity(dBody.getGravity());
			
			/* Scale from the 1024x600 level layout to the 1280x800 screen. */
			 sX = 1280.0F * sX /1024.0F;
			 sY = 700.0F * sY /600.0F;
			 eX = 1280.0F * eX /1024.0F;
			 eY = 800.0F * eY /600.0F;
			
			// Both balls are placed before any polygon is built.
			setEndBallPosition(eX, eY);
			createStartBall(sX, sY);
			
			
			ArrayList<Fixture> fixtureList = dBody.getFixtures();
			int fixtureSize = fixtureList.size();
			for(int i=0;i<fixtureSize;i++){
				ArrayList<Polygon> polygonList =fixtureList.get(i).getPolygons();
				int polygonSize = polygonList.size(); 
				for(int ii=0;ii<polygonSize;ii++){
					ArrayList<Vertex> vertexList =polygonList.get(ii).getVertex();
					// Each polygon of each fixture, in document order, becomes one game polygon
					// built from its vertex list.
					createPolygonInGame(vertexList);
				}
			}
		}

		
	}

}
