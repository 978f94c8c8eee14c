/*
 * Draws the finish point as a square sprite of side pTileSize, scaled by the SCALE_X and SCALE_Y
 * constants, with no physics body of its own.
 */
package com.miritor.linerider.game;

import com.miritor.linerider.LineRiderMain;
import com.miritor.linerider.constants.Constants;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * finish point ball
 */
public class MyEndBall extends Sprite {

	// ===========================================================
	// Constructors
	// ===========================================================

	public MyEndBall(final float pX, final float pY, final float pTileSize,
					 final TextureRegion pTextureRegion,final LineRiderMain lineBall)
	{

		super(pX, pY, pTileSize, pTileSize, pTextureRegion);
		this.setScale(Constants.SCALE_X,Constants.SCALE_Y);

	}

}
