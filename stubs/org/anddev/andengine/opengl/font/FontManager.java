/* Plain stand-in for AndEngine GLES1's FontManager: nothing is drawn, so loading makes no glyphs. */
package org.anddev.andengine.opengl.font;

public class FontManager {

	public void loadFont(final Font pFont) {
	}

	public void loadFonts(final Font... pFonts) {
	}
}
