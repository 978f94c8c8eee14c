/* Plain stand-in for AndEngine GLES1's BitmapTextureAtlas: a texture of a set size that regions are placed in; nothing is drawn, so its options are not kept. */
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import org.anddev.andengine.opengl.texture.TextureOptions;

public class BitmapTextureAtlas {

	private final int mWidth;
	private final int mHeight;

	public BitmapTextureAtlas(final int pWidth, final int pHeight) {
		this(pWidth, pHeight, TextureOptions.BILINEAR);
	}

	public BitmapTextureAtlas(final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
		mWidth = pWidth;
		mHeight = pHeight;
	}

	/**
	 * Throws when an image of that size does not fit the atlas at that place.
	 */
	void checkFits(final String pPath, final int pX, final int pY, final int pWidth, final int pHeight) {
		if (pX < 0 || pY < 0 || pX + pWidth > mWidth || pY + pHeight > mHeight) {
			throw new IllegalArgumentException(pPath + " (" + pWidth + "x" + pHeight + ") does not fit a " + mWidth
					+ "x" + mHeight + " atlas at " + pX + "," + pY);
		}
	}
}
