/* Plain stand-in for AndEngine GLES1's Font: nothing is drawn, so it makes no glyphs from its typeface. */
package org.anddev.andengine.opengl.font;

import android.graphics.Typeface;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class Font {

	public Font(final BitmapTextureAtlas pTexture, final Typeface pTypeface, final float pSize,
			final boolean pAntialias, final int pColor) {
	}
}
