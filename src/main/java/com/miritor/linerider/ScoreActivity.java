/*
 * Shows a table of each level's saved length, bounce and time scores, read from the levels
 * database, on a landscape AndEngine screen that the player can drag vertically. onLoadEngine
 * stores the screen scale factors in Constants and sets up a 1280x800 camera, and onLoadResources
 * loads the two fonts. onLoadScene then picks language-specific background and header images and
 * calls displayScore, which lays out the score rows in backgroundEntity; the fixed column titles
 * go in foregroundEntity. displayScore leaves rectY and calculateHeight set, and onSceneTouchEvent
 * uses them to decide whether a drag may move backgroundEntity. The back key returns to
 * MenuActivity.
 */
package com.miritor.linerider;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Display;
import android.view.KeyEvent;

import com.miritor.linerider.constants.Constants;
import com.miritor.linerider.db.DBAdapter;

import java.util.Locale;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public class ScoreActivity extends BaseGameActivity implements Scene.IOnSceneTouchListener {
	
	private Font mFont;
	private Font mHeaderFont;
	
	/**
	 * Y of the next score row. It starts at 140, just below the header band, and grows by 60 for
	 * each shown row, so after displayScore it marks the bottom of the list.
	 */
	private int rectY = 140;
	
	/**
	 * Y of the last down touch, in raw screen pixels from the MotionEvent rather than scene units.
	 */
	private float mTouchY;
	private float newY;
	private float mTouchOffsetY;
	/**
	 * How far the list reaches past the 800-unit screen height; its negative is the lowest y that
	 * backgroundEntity may scroll to.
	 */
	private float calculateHeight;

	// Class variables
	private Camera dCamera;
	private Scene dScene;
	private Entity backgroundEntity;
	private Entity foregroundEntity;
	
	@Override
	public Engine onLoadEngine() {

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		
		final Display display = getWindowManager().getDefaultDisplay();
		final int _width = display.getWidth();
		final int _height = display.getHeight();
		
		// Example on a 1920x1080 display: realRatio is about 1.778 and designRatio is 1.6, so the
		// first branch gives SCALE_X = 0.9 and SCALE_Y = 1.
		float realRatio = (float) _width / _height;
		float designRatio = (float) Constants.GAME_WIDTH / Constants.GAME_HEIGHT;
		
		// A screen wider than the design shrinks X and a narrower one shrinks Y; the other factor
		// stays 1. The results go into shared static fields, so other code reads them from
		// Constants.
		if(designRatio < realRatio) {
			Constants.SCALE_X = designRatio / realRatio;
			Constants.SCALE_Y = 1.f;
		} else {
			Constants.SCALE_X = 1.f;
			Constants.SCALE_Y = realRatio / designRatio;
		}
		
        dCamera = new Camera(0, 0, Constants.GAME_WIDTH, Constants.GAME_HEIGHT);
        // The ratio given is the display's own, so the surface fills the screen while the camera
        // still spans the 1280x800 design space.
        final EngineOptions engineOptions = new EngineOptions(true,
				EngineOptions.ScreenOrientation.LANDSCAPE,
				new RatioResolutionPolicy(_width, _height),
				dCamera);

		// Touch callbacks run on the engine's update thread, so the entity moves in
		// onSceneTouchEvent happen on the thread that updates the scene.
		engineOptions.getTouchOptions().setRunOnUpdateThread(true);

		return new Engine(engineOptions);
	}

	@Override
	public void onLoadResources() {
		final BitmapTextureAtlas bitmapTextureAtlas = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR);
		// White bold 42-size font for the score rows; the header font below is black and 56 in
		// size. Both atlases and both fonts must be loaded through the engine managers before any
		// Text uses them.
		this.mFont = new Font(bitmapTextureAtlas, Typeface.DEFAULT_BOLD, 42, true, Color.argb(255, 255, 255, 255));
		
		final BitmapTextureAtlas headerTextureAtlas = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR);
		this.mHeaderFont = FontFactory.createFromAsset(headerTextureAtlas, this, "font/Sansus_Webissimo-Regular.ttf", 56, true, Color.BLACK);

		getEngine().getTextureManager().loadTextures(bitmapTextureAtlas, headerTextureAtlas);
		getEngine().getFontManager().loadFonts(this.mFont, this.mHeaderFont);
	}

	@Override
	public Scene onLoadScene() {
		dScene = new Scene();
			
		// The language code picks the fr or nl asset folder, and anything else falls back to en.
		// The same check is repeated below for the header image.
		final String lang = Locale.getDefault().getLanguage();

		if(lang.equalsIgnoreCase("fr")) {
			
			// loadTexture builds a separate atlas for each image.
			dScene.setBackground(new SpriteBackground(new Sprite(0, 0, loadTexture(2048, 1024, "images/fr/background_menu.png").deepCopy())));
			
		} else if(lang.equalsIgnoreCase("nl")) {
			
			dScene.setBackground(new SpriteBackground(new Sprite(0, 0, loadTexture(2048, 1024, "images/nl/background_menu.png").deepCopy())));
			
		} else {
			
			dScene.setBackground(new SpriteBackground(new Sprite(0, 0, loadTexture(2048, 1024, "images/en/background_menu.png").deepCopy())));
			
		}
		
		backgroundEntity = new Entity();
		foregroundEntity = new Entity();
		
		// Rows are built before the entities are attached. backgroundEntity goes at index 0, so
		// the rows draw beneath the header sprite and the titles in foregroundEntity, which stay
		// fixed while the rows scroll.
		this.displayScore();
		
		dScene.attachChild(backgroundEntity, 0);
		dScene.attachChild(foregroundEntity, 1);

		if(lang.equalsIgnoreCase("fr")) {
			
			foregroundEntity.attachChild(new Sprite(0, 0, loadTexture(2048, 128, "images/fr/header.png").deepCopy()));
			
		} else if(lang.equalsIgnoreCase("nl")) {
			
			foregroundEntity.attachChild(new Sprite(0, 0,loadTexture(2048, 128, "images/nl/header.png").deepCopy()));
			
		} else {
			
			foregroundEntity.attachChild(new Sprite(0, 0, loadTexture(2048, 128, "images/en/header.png").deepCopy()));
			
		}
		
		// Title x positions work out to 160, 430, 710 and 1000, close to the score columns at 180,
		// 460, 740 and 980 in displayScore.
		float x = 160;				//initialize x position
		float y = 40;				//initialize y position
		float gap = 280;			//initialize gap between two cells
		
		final Text levelScoreText = new Text(x, y, this.mHeaderFont, "Level");
		foregroundEntity.attachChild(levelScoreText);
		
		x += gap - 10;
		
		final Text lengthScoreText = new Text(x, y, this.mHeaderFont, "Length");
		foregroundEntity.attachChild(lengthScoreText);
		
		x += gap;
		
		final Text bounceScoreText = new Text(x, y, this.mHeaderFont, "Bounce");
		foregroundEntity.attachChild(bounceScoreText);
		
		x += gap + 10;
		
		final Text timeScoreText = new Text(x, y, this.mHeaderFont, "Time");
		foregroundEntity.attachChild(timeScoreText);
		
		dScene.setOnSceneTouchListenerBindingEnabled(true);
		// The scene reports touches to this activity's onSceneTouchEvent.
		dScene.setOnSceneTouchListener(this);

		return dScene;
	}
	
	/**
	 * Reads every table row in query order and labels each shown row with its cursor position plus
	 * one, not with the level column. Rows whose length is 0, the value seeded for every level,
	 * are skipped. For example, if only the first and third rows have scores, labels "1" and "3"
	 * appear at y 145 and 205, and rectY ends at 260.
	 */
	private void displayScore() {
		//total records 
		int totalRecords;
		
		final DBAdapter dba = new DBAdapter(this);
		
		float x = 180;
        calculateHeight = 140;
		
        dba.open();
        
		Cursor mCursor = dba.getAllScores();
		// On an empty table the count is 0, so the loop body never reads from the cursor.
		mCursor.moveToFirst();
		
		totalRecords = mCursor.getCount();
		
		for (int i = 0; i < totalRecords; i++) {
			
			// Columns 2, 3 and 4 are length, bounce and time, following the table's create order.
			// Length is stored as text and must hold an integer string to parse.
			int length = Integer.parseInt(mCursor.getString(2));
			
			if(length != 0) {
				
				final Text levelText = new Text(x, rectY + 5, mFont, "" + (i + 1));
				backgroundEntity.attachChild(levelText);
				
				x+= 280;
				
				final Text levelLengthText = new Text(x, rectY + 5, mFont, mCursor.getString(2));
				backgroundEntity.attachChild(levelLengthText);
				
				x+= 280;
				
				final Text levelBounceText = new Text(x, rectY + 5, mFont, mCursor.getString(3));
				backgroundEntity.attachChild(levelBounceText);
				
				x+= 240;
				
				final Text levelTimeText = new Text(x, rectY + 5, mFont, mCursor.getString(4));
				backgroundEntity.attachChild(levelTimeText);

				// Resets x to the first column for the next row.
				x = 180;
				rectY += 60f;
				
			}

			mCursor.moveToNext();

		}
		
		// Example: with 14 shown rows, rectY is 140 + 14*60 = 980 and calculateHeight is 180, so
		// the list can scroll up to y = -180. The value is negative when the list fits, but
		// scrolling is then blocked by the rectY check.
		calculateHeight = rectY - 800;
		
		mCursor.close();
		dba.close();
	}

	/**
	 * Allocates an atlas the size of the image, places the asset at 0,0 and loads the atlas. Each
	 * call creates a new atlas.
	 */
	private TextureRegion loadTexture(int textureWidth, int textureHeight, String path) {
		
		final BitmapTextureAtlas bitmapTextureAtlas = new BitmapTextureAtlas(textureWidth, textureHeight, TextureOptions.BILINEAR);
		
		final TextureRegion textureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bitmapTextureAtlas,
				this, path, 0, 0);
		
		getEngine().getTextureManager().loadTexture(bitmapTextureAtlas);
		
		return textureRegion;
	}

	@Override
	public void onLoadComplete() {

	}
	
	@Override
	public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
		
		boolean eventHandled = false;
		
		// Only the down action of back is handled, and it is consumed even when the engine has
		// stopped. After the first press stops the engine, later presses do nothing.
		if(pKeyCode == KeyEvent.KEYCODE_BACK && pEvent.getAction() == KeyEvent.ACTION_DOWN)
		{
			if (mEngine.isRunning()) {
				clickBackButton();
				getEngine().stop();
			}

			eventHandled = true;
		}

		return eventHandled;
	}
	
	/**
	 * Finishing after starting MenuActivity removes the score screen from the back stack.
	 */
	private void clickBackButton() {
		final Intent intent = new Intent(this, MenuActivity.class);
		startActivity(intent);
		finish();	
	}
	
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		if(pSceneTouchEvent.isActionDown()) {
			
			mTouchY = pSceneTouchEvent.getMotionEvent().getY();
			
		} else if(pSceneTouchEvent.isActionMove()) {
			
			newY = pSceneTouchEvent.getMotionEvent().getY();
			
			// The offset is measured from the original down point, not the previous move. Once a
			// drag passes 50 pixels, every further move event steps the list another 30 units.
			mTouchOffsetY = newY - mTouchY;
			
			//scroll only when the list is taller than the screen and the drag is at least 50 pixels
			if (rectY>800) {
				
				// A drag up needs y <= 0 and y > -calculateHeight; a drag down needs y < 0 and y
				// >= -calculateHeight. Example: at y = 0, a 60-pixel upward drag moves the list to
				// -30, while a downward drag does nothing.
				if(Math.abs(mTouchOffsetY) >= 50 && 
					((backgroundEntity.getY() <= 0 && mTouchOffsetY < 0) || 
						(backgroundEntity.getY() < 0 && mTouchOffsetY > 0)) 
					&& ((backgroundEntity.getY() >= -calculateHeight && mTouchOffsetY > 0) || 
							(backgroundEntity.getY() > -calculateHeight && mTouchOffsetY < 0)) ) {
						if(mTouchOffsetY > 0) {
							backgroundEntity.setPosition(backgroundEntity.getX(), backgroundEntity.getY()+30);
						} else {
							backgroundEntity.setPosition(backgroundEntity.getX(), backgroundEntity.getY()-30);
						}
				}
				
			}
			
		}

		// Returning false leaves the touch unconsumed.
		return false;
	}
	
}
