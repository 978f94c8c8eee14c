/*
 * Draws a line segment backed by a Box2D line body so the ball can bounce on it, and counts
 * bounces for the main game object. Each update tests the start ball's shape against the line. A
 * hit calls addBounce and then blocks further counting until a timer thread re-enables it 500 ms
 * later. removeMyLine defers destroying the body and detaching the line to the scene's runnable
 * handler.
 */
package com.miritor.linerider.game;

import com.badlogic.gdx.physics.box2d.Body;
import com.miritor.linerider.LineRiderMain;
import com.miritor.linerider.constants.Constants;
import com.miritor.linerider.parsing.LevelParsing;

import java.util.Timer;
import java.util.TimerTask;

import org.anddev.andengine.engine.handler.runnable.RunnableHandler;
import org.anddev.andengine.entity.primitive.Line;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;

/**
 * Line that ball bounces
 */
public class MyLine extends Line
{

	// ===========================================================
	// Fields
	// ===========================================================

	private Body dBody;
	/**
	 * Gate for bounce counting. It starts open so the first touch counts, is cleared on a hit and
	 * is set again from the timer thread.
	 */
	private boolean isBounce = true;

	/* Reference to main  */
	private LevelParsing dLevelParsing;
	private LineRiderMain dLineBallMain;
	private Scene dScene;
	private PhysicsWorld dPhysicsWorld;
	private RunnableHandler dRunnableHandler;
	// ===========================================================
	// Constructors
	// ===========================================================


	public MyLine(float pX1,float pY1,float pX2,float pY2,float pLineWidth,Scene pScene,PhysicsWorld pPhysicsWorld,LineRiderMain pLineBall,final LevelParsing levelParsing) {
		super(pX1, pY1, pX2, pY2,pLineWidth);
		dLevelParsing = levelParsing;
		dLineBallMain = pLineBall;
		dScene = pScene;
		dPhysicsWorld = pPhysicsWorld;
		dRunnableHandler = new RunnableHandler();
		dScene.registerUpdateHandler(dRunnableHandler);
		createMyLineBody();
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed)
	{
		/* Did the start ball touch this line? Bounce at most once per 500 ms. */
		if( isBounce &&dLevelParsing.getStartMyBall().collidesWith(this) ){
			isBounce = false;
			dLineBallMain.addBounce();
			// A new Timer, with its own thread, is made for each counted bounce. Its task cancels
			// it once the flag is restored, which ends that thread.
			final Timer timer = new Timer();
			timer.schedule(new TimerTask(){
				public void run(){
					timer.cancel();
					isBounce = true;
				}}, 500L);


		}
		super.onManagedUpdate(pSecondsElapsed);
	}

	// ===========================================================
	// Methods
	// ===========================================================
	public void createMyLineBody(){
		/* Create the physics Body of the line. */
		dBody = PhysicsFactory.createLineBody(dPhysicsWorld, this, Constants.FIXTUREDEF_MYLINE);
		// Both flags are false, so the body never overwrites the line's drawn position or
		// rotation.
		dPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(this, dBody, false, false));

	}

	public void removeMyLine() {
		// Posted so the body is destroyed during a later scene update rather than immediately.
		dRunnableHandler.postRunnable(new Runnable() {
			public void run() {
				dPhysicsWorld.destroyBody(dBody);
				dScene.detachChild(MyLine.this);
			}
		});

	}

}
