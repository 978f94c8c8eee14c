/*
 * Shared static values: the 1280x800 design resolution, the scale factors that ScoreActivity
 * writes at engine load, a splash flag, two Box2D fixture definitions, button tag strings, and the
 * level count of 32 used to seed the database.
 */
package com.miritor.linerider.constants;

import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;

public class Constants {
	
	public static final String TAG_LEVEL = "level";
	
	public static final int GAME_WIDTH = 1280;
	public static final int GAME_HEIGHT = 800;
	
	public static float SCALE_X = 1;
	public static float SCALE_Y = 1;
	
	public static boolean splashShown = false;
	
	/**
	 * The factory arguments are density, elasticity and friction, so this line body is bouncy with
	 * almost no friction.
	 */
	public static final FixtureDef FIXTUREDEF_MYLINE = PhysicsFactory.createFixtureDef(1, 0.8F, 0.01f);
	
	public static final FixtureDef VERTEX_FixtureDef  = PhysicsFactory.createFixtureDef(1, 0.9f, 0.02f);
	
	public final static String BUTTON_INSTRUCTION = "instruction";
	public final static String BUTTON_PLAY = "play";
	public final static String BUTTON_QUIT = "quit";
	public final static String BUTTON_SCORE = "score";
	
	public static final int GRAVITY_CONST = 3;
	public static final int TOTAL_LEVEL = 32;
	
}
