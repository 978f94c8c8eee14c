/*
 * Shows a static instructions screen and returns to the main menu on Back. In AndEngine's load
 * order, onLoadEngine sizes the camera and writes the shared Constants.SCALE_X and SCALE_Y
 * factors, onLoadResources loads a localized background and a font, and onLoadScene builds a scene
 * that only draws that background. The Back key is the only input handled: it stops the engine,
 * opens MenuActivity and finishes this activity.
 */
package com.miritor.linerider;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.Display;
import android.view.KeyEvent;

import com.miritor.linerider.constants.Constants;

import java.util.Locale;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public class InstructionActivity extends BaseGameActivity {

	private Camera dCamera;
	private Scene dScene;
	private Font dFont;
	private TextureRegion dBackgroudRegion;

	@Override
	public Engine onLoadEngine() {
		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		float screenRatio = ((float) width) / height;
		// aspect ratio of the 1280x800 camera
		float targetRatio = 1.6f;
		// A wider screen keeps full height and shrinks X; a narrower one keeps full width and
		// shrinks Y. For example, 1920x1080 gives about 1.78, so SCALE_X = 1.6 / 1.78 = 0.9 and
		// SCALE_Y = 1. A 1280x800 screen gives exactly 1.6, so the else branch sets both factors
		// to 1.
		if (targetRatio < screenRatio) {
			// These are static fields shared with other screens, so the last activity to load the
			// engine sets the scale that the game uses.
			Constants.SCALE_X = targetRatio / screenRatio;
			Constants.SCALE_Y = 1;
		} else {
			Constants.SCALE_X = 1;
			Constants.SCALE_Y = screenRatio / targetRatio;
		}
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		dCamera = new Camera(0, 0, Constants.GAME_WIDTH, Constants.GAME_HEIGHT);
		EngineOptions engineOptions = new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE,
				new RatioResolutionPolicy(width, height), dCamera);
		engineOptions.getTouchOptions().setRunOnUpdateThread(true);
		return new Engine(engineOptions);
	}

	@Override
	public void onLoadResources() {
		String language = Locale.getDefault().getLanguage();
		// Only French and Dutch have their own image folders. Any other language, including an
		// empty language code, falls back to English.
		if (language.equalsIgnoreCase("fr")) {
			dBackgroudRegion = loadTexture(2048, 1024, "images/fr/background_menu_instructions.png");
		} else if (language.equalsIgnoreCase("nl")) {
			dBackgroudRegion = loadTexture(2048, 1024, "images/nl/background_menu_instructions.png");
		} else {
			dBackgroudRegion = loadTexture(2048, 1024, "images/en/background_menu_instructions.png");
		}
		final BitmapTextureAtlas headerTextureAtlas = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR);
		dFont = FontFactory.createFromAsset(headerTextureAtlas, this, "font/Sansus_Webissimo-Regular.ttf", 68f,
				true, Color.WHITE);
		// The font's atlas must be loaded into the texture manager and the font into the font
		// manager, or its glyphs would not render.
		mEngine.getTextureManager().loadTextures(headerTextureAtlas);
		getEngine().getFontManager().loadFonts(dFont);
	}

	/**
	 * Gives each image its own atlas of the requested size, with the image placed at the atlas
	 * origin. The atlas must be at least as large as the image.
	 */
	private TextureRegion loadTexture(int width, int height, String path) {
		final BitmapTextureAtlas bitmapTextureAtlas = new BitmapTextureAtlas(width, height,
				TextureOptions.BILINEAR);
		final TextureRegion bitmapTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				bitmapTextureAtlas, this, path, 0, 0);
		getEngine().getTextureManager().loadTexture(bitmapTextureAtlas);
		return bitmapTextureRegion;
	}

	@Override
	public Scene onLoadScene() {
		dScene = new Scene();
		// Depends on onLoadResources having already set dBackgroudRegion. The sprite gets a copy
		// of the region, not the region itself.
		dScene.setBackground(new SpriteBackground(new Sprite(0, 0, dBackgroudRegion.deepCopy())));
		return dScene;
	}

	@Override
	public void onLoadComplete() {

	}

	@Override
	public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {
		// Back is consumed even when the engine is not running, so the system never handles it
		// here. Every other key returns false and keeps its default handling.
		if ((pKeyCode == KeyEvent.KEYCODE_BACK) && (pEvent.getAction() == KeyEvent.ACTION_DOWN)) {
			if (mEngine.isRunning()) {
				getEngine().stop();
				startActivity(new Intent(InstructionActivity.this, MenuActivity.class));
				finish();
			}
			return true;
		}
		return false;
	}

}
