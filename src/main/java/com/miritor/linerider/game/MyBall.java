/*
 * Shows the ball as a square sprite driven by a Box2D circle body through a physics connector. The
 * body starts static, which holds the ball at its spawn point until setBallBodyDynamic lets it
 * fall. When an update finds the sprite fully off the game area, setPosition puts the ball back at
 * the start and makes it static again, and the shadow sprite trails it on each update.
 */
package com.miritor.linerider.game;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.MassData;
import com.miritor.linerider.LineRiderMain;
import com.miritor.linerider.constants.Constants;

import org.anddev.andengine.engine.handler.runnable.RunnableHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.extension.physics.box2d.util.constants.PhysicsConstants;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * Ball sprite backed by a circle physics body; it is reset to its start
 * position when it leaves the screen.
 */
public class MyBall extends Sprite
{

	// ===========================================================
	// Fields
	// ===========================================================

	private Body dBody;
	private Scene dScene;
	private PhysicsWorld dPhysicsWorld;
	private LineRiderMain dLineBall;
	private Sprite dBallShadowSprite;
	private RunnableHandler dRunnableHandler;
	/**
	 * Start point in pixels: with pX = 100, startX is 135.
	 */
	private float startX;
	private float startY;

	// ===========================================================
	// Constructors
	// ===========================================================

	public MyBall(final float pX, final float pY, final float pTileSize,
				  final TextureRegion pTextureRegion, final Scene scene, final PhysicsWorld physicsWorld,final LineRiderMain lineBall,final Sprite ballShadowSprite)
	{

			super(pX, pY, pTileSize, pTileSize, pTextureRegion);

			dScene = scene;
			dPhysicsWorld = physicsWorld;
			dLineBall = lineBall;
			dBallShadowSprite = ballShadowSprite;

			dRunnableHandler = new RunnableHandler();
			// Registered so that runnables posted by removeMyBall run in a later scene update.
			dScene.registerUpdateHandler(dRunnableHandler);

			/* Create the physics Body */
			dBody = PhysicsFactory.createCircleBody(dPhysicsWorld, this, BodyDef.BodyType.StaticBody,Constants.FIXTUREDEF_MYLINE);
			final MassData mass = new MassData();
			mass.mass = 100;
			dBody.setMassData(mass);
			dPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(this,dBody, true, true));

			startX=35.0F + pX;
			startY=35.0F+pY;

	}

	// ===========================================================
	// Methods
	// ===========================================================


	@Override
	protected void onManagedUpdate(final float pSecondsElapsed)
	{
		super.onManagedUpdate(pSecondsElapsed);

		final float px = this.getX();
		final float py = this.getY();

		// The left and top bounds are minus the sprite size, so the ball resets only once it is
		// fully off screen.
		if (px < - getWidth() || px > Constants.GAME_WIDTH) {
			setPosition();
		}
		if (py < -getHeight() || py > Constants.GAME_HEIGHT) {
			setPosition();
		}

		// Uses the position read before any reset and places the shadow 3 pixels left of the ball.
		dBallShadowSprite.setPosition(px-3, py);

	}

	public void setBallBodyDynamic(){
		dBody.setType(BodyDef.BodyType.DynamicBody);
	}
	public void setPosition(){

    	dLineBall.setLineDrawTrue();
    	// Box2D works in meters, so the pixel start point is divided by the pixel-to-meter ratio,
    	// and the angle goes back to 0.
    	dBody.setTransform(startX / PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT,
    			startY / PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT, 0);
    	// Made static after the move, so the ball waits at the start until setBallBodyDynamic is
    	// called again.
    	dBody.setType(BodyDef.BodyType.StaticBody);
	}
	public void removeMyBall() {

		// Deferred so the body is destroyed and the sprites are detached during the scene update,
		// not in the caller's context.
		dRunnableHandler.postRunnable(new Runnable() {
			public void run() {
				dPhysicsWorld.destroyBody(dBody);
				dScene.detachChild(MyBall.this);
				dScene.detachChild(dBallShadowSprite);
			}
		});

	}

}
