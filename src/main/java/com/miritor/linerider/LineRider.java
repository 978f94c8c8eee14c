/*
 * Places the game objects of one level into a scene and its Box2D physics world. The caller must
 * first assign the public dScene, dPhysicsWorld and dLineBallMain fields and call setTextures,
 * which supplies the images and attaches the invisible rectangle that polygon bodies use. After
 * that, createStartBall adds the player's ball and its shadow, setEndBallPosition adds a goal that
 * checks every frame for contact with that ball, and createPolygonInGame adds static collision
 * shapes. Win detection goes back to the main activity through setIsGameCompleted and
 * setHandleMsg.
 */
package com.miritor.linerider;

import android.os.Handler;
import android.os.Message;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.miritor.linerider.constants.Constants;
import com.miritor.linerider.game.MyBall;
import com.miritor.linerider.game.MyEndBall;
import com.miritor.linerider.parsing.Vertex;

import java.util.ArrayList;

import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.extension.physics.box2d.util.constants.PhysicsConstants;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class LineRider {

	public PhysicsWorld dPhysicsWorld;
	public Scene dScene;
	public LineRiderMain dLineBallMain;

	public TextureRegion dBallRegion, dEndBallRegion, dBallShadowRegion;
	public Sprite dBallShadowSprite;
	public MyBall dMyBall;
	private Rectangle bodyRectangle;

	Handler dHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
		}
	};

	public void setTextures(TextureRegion pBallRegion, TextureRegion pEndBallRegion,
			TextureRegion pBallShadowRegion) {
		dBallRegion = pBallRegion;
		dEndBallRegion = pEndBallRegion;
		dBallShadowRegion = pBallShadowRegion;

		// invisible full-screen rectangle that carries the static polygon bodies
		bodyRectangle = new Rectangle(0, 0, Constants.GAME_WIDTH, Constants.GAME_HEIGHT);
		bodyRectangle.setAlpha(0.0f);
		dScene.attachChild(bodyRectangle);
	}

	/**
	 * Only forwards the value to the main activity's gravity arrow. It does not change the physics
	 * world here.
	 */
	public void setGravity(int gravity) {
		dLineBallMain.setGravityArrow(gravity);
	}

	// Start Ball

	public void createStartBall(final float pX, final float pY) {
		// Despite its name, this holds half the ball image's width, and that half-width is what
		// MyBall receives.
		float ballWidth = (dBallRegion.getWidth()) / 2;
		float halfBallWidth = (dBallShadowRegion.getWidth()) / 2;
		float halfBallHeight = (dBallShadowRegion.getHeight()) / 2;
		// The shadow is drawn 3 px left of the ball at half its region's size. It is attached
		// before the ball, so the ball renders over it.
		dBallShadowSprite = new Sprite((pX - 3), pY, halfBallWidth, halfBallHeight, dBallShadowRegion
				.deepCopy());
		dBallShadowSprite.setScale(Constants.SCALE_X, Constants.SCALE_Y);
		dScene.attachChild(dBallShadowSprite);
		dMyBall = new MyBall(pX, pY, ballWidth, dBallRegion, dScene, dPhysicsWorld,
				dLineBallMain, dBallShadowSprite);
		
		dMyBall.setScale(Constants.SCALE_X, Constants.SCALE_Y);
		dScene.attachChild(dMyBall);
	}

	public MyBall getStartMyBall() {
		return dMyBall;
	}

	public void setStartBallPosition() {
		// Both of these delegate to dMyBall, so createStartBall must run first or they throw a
		// NullPointerException.
		dMyBall.setPosition();
	}

	public void setStartBallBodyDynamic() {
		dMyBall.setBallBodyDynamic();
	}

	// End Ball

	public void setEndBallPosition(final float pX, final float pY) {
		// The goal always uses a fixed width of 100, whatever size its image is.
		final float endBallWidth = 100f;
		MyEndBall endBall = new MyEndBall(pX, pY, endBallWidth, dEndBallRegion.deepCopy(),
				dLineBallMain) {
			@Override
			protected void onManagedUpdate(final float pSecondsElapsed) {
				super.onManagedUpdate(pSecondsElapsed);
				// Runs every frame. It does nothing until a start ball exists, or once the level
				// is already won.
				if (dMyBall == null)
					return;
				if (dLineBallMain.isGameCompleted())
					return;
				// On first contact, the ball is removed and the game is marked complete before the
				// next-level message is sent. That flag makes the earlier check skip all later
				// frames, so the dialog is requested only once.
				if (this.collidesWith(dMyBall)) {

					dMyBall.removeMyBall();
					dLineBallMain.setIsGameCompleted(true);
					dLineBallMain.setHandleMsg(LineRiderMain.DIALOG_NEXT_LEVEL);

				}
			}
		};
		dScene.attachChild(endBall);
	}

	/**
	 * Every polygon is attached to the same bodyRectangle, so setTextures must be called first.
	 */
	public void createPolygonInGame(ArrayList<Vertex> vertex) {

		int vertexSize = vertex.size();
		Vector2[] vector = new Vector2[vertexSize];
		// pixel coordinates to physics meters (32 px per meter)
		for (int i = 0; i < vertexSize; i++) {
			// For example, the vertex (320, 64) becomes (10, 2) in world units.
			vector[i] = new Vector2(vertex.get(i).getX() / PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT,
					vertex.get(i).getY() / PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT);
		}
		Body polygonBody = PhysicsFactory.createPolygonBody(dPhysicsWorld, bodyRectangle,
				vector, BodyDef.BodyType.StaticBody, Constants.VERTEX_FixtureDef);
		// Both update flags are false, so the static body never moves the shared rectangle.
		final PhysicsConnector bodyConnector = new PhysicsConnector(bodyRectangle, polygonBody,
				false, false);
		dPhysicsWorld.registerPhysicsConnector(bodyConnector);

	}

}
