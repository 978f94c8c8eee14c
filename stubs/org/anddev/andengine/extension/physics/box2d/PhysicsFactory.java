/* Plain stand-in for the AndEngine GLES1 Box2D extension's PhysicsFactory: gdx-box2d bodies for shapes, 32 pixels a metre. */
package org.anddev.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import org.anddev.andengine.entity.primitive.Line;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.extension.physics.box2d.util.constants.PhysicsConstants;

public final class PhysicsFactory implements PhysicsConstants {

	private PhysicsFactory() {
	}

	/**
	 * The elasticity is Box2D's restitution.
	 */
	public static FixtureDef createFixtureDef(final float pDensity, final float pElasticity, final float pFriction) {
		final FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.density = pDensity;
		fixtureDef.restitution = pElasticity;
		fixtureDef.friction = pFriction;
		return fixtureDef;
	}

	/**
	 * A circle as wide as the scaled shape, at the shape's centre.
	 */
	public static Body createCircleBody(final PhysicsWorld pPhysicsWorld, final Shape pShape,
			final BodyType pBodyType, final FixtureDef pFixtureDef) {
		final Body body = createBody(pPhysicsWorld, pBodyType, pShape.getSceneX() + pShape.getWidth() / 2,
				pShape.getSceneY() + pShape.getHeight() / 2);
		final CircleShape circle = new CircleShape();
		circle.setRadius(pShape.getWidthScaled() / 2 / PIXEL_TO_METER_RATIO_DEFAULT);
		createFixture(body, circle, pFixtureDef);
		return body;
	}

	/**
	 * A body at the shape's place in the scene (its top-left corner) holding the polygon, whose
	 * vertices are in metres from that corner.
	 */
	public static Body createPolygonBody(final PhysicsWorld pPhysicsWorld, final Shape pShape,
			final Vector2[] pVertices, final BodyType pBodyType, final FixtureDef pFixtureDef) {
		final Body body = createBody(pPhysicsWorld, pBodyType, pShape.getSceneX(), pShape.getSceneY());
		final PolygonShape polygon = new PolygonShape();
		polygon.set(pVertices);
		createFixture(body, polygon, pFixtureDef);
		return body;
	}

	/**
	 * A static edge between the line's two ends.
	 */
	public static Body createLineBody(final PhysicsWorld pPhysicsWorld, final Line pLine,
			final FixtureDef pFixtureDef) {
		final Body body = createBody(pPhysicsWorld, BodyType.StaticBody, 0, 0);
		final EdgeShape edge = new EdgeShape();
		final float x1 = pLine.getSceneX() / PIXEL_TO_METER_RATIO_DEFAULT;
		final float y1 = pLine.getSceneY() / PIXEL_TO_METER_RATIO_DEFAULT;
		edge.set(x1, y1, x1 + pLine.getWidth() / PIXEL_TO_METER_RATIO_DEFAULT,
				y1 + pLine.getHeight() / PIXEL_TO_METER_RATIO_DEFAULT);
		createFixture(body, edge, pFixtureDef);
		return body;
	}

	private static Body createBody(final PhysicsWorld pPhysicsWorld, final BodyType pBodyType, final float pX,
			final float pY) {
		final BodyDef bodyDef = new BodyDef();
		bodyDef.type = pBodyType;
		bodyDef.position.set(pX / PIXEL_TO_METER_RATIO_DEFAULT, pY / PIXEL_TO_METER_RATIO_DEFAULT);
		return pPhysicsWorld.createBody(bodyDef);
	}

	private static void createFixture(final Body pBody, final com.badlogic.gdx.physics.box2d.Shape pShape,
			final FixtureDef pFixtureDef) {
		pFixtureDef.shape = pShape;
		pBody.createFixture(pFixtureDef);
		pShape.dispose();
	}
}
