/*
 * Builds the level-select screen from saved level states. It scales and sizes the camera the same
 * way as the other menu screens, loads a lock image and a font, and then builds a scene with a
 * localized background, a title and a grid of level buttons. The grid reads one database row per
 * level: unlocked levels get a numbered, touch-registered sprite that stores its level number,
 * while locked ones get an untouchable lock sprite. Releasing a touch on an unlocked button starts
 * LineRiderMain with that level number, and Back returns to MenuActivity. In both cases this
 * activity finishes.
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
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public class LevelsActivity extends BaseGameActivity implements Scene.IOnAreaTouchListener {

	private Camera dCamera;
	private Scene dScene;
	private TextureRegion levelLockedTextureRegion;
	private Font mFont;
	private boolean isEngine=true;
	private boolean inOtherActivity = false;

	@Override
	public Engine onLoadEngine() {
			Display display = getWindowManager().getDefaultDisplay();
			int width = display.getWidth();
			int height = display.getHeight();
			float screenRatio = ((float) width) / height;
			// aspect ratio of the 1280x800 camera
			float targetRatio = 1.6f;
			// Keeps the camera's aspect ratio. On a wider screen X shrinks by target/screen, and
			// on a narrower one Y shrinks by screen/target. For example, 2400x1080 gives SCALE_X =
			// 1.6 / 2.22 = 0.72.
			if (targetRatio < screenRatio) {
				Constants.SCALE_X = targetRatio / screenRatio;
				Constants.SCALE_Y = 1;
			} else {
				Constants.SCALE_X = 1;
				Constants.SCALE_Y = screenRatio / targetRatio;
			}
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			dCamera = new Camera(0, 0, Constants.GAME_WIDTH, Constants.GAME_HEIGHT);
			EngineOptions engineOptions = new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(
					width, height), dCamera);
			engineOptions.getTouchOptions().setRunOnUpdateThread(true);
			return new Engine(engineOptions);
	}

	@Override
	public void onLoadResources() {
			String language = Locale.getDefault().getLanguage();
			if (language.equalsIgnoreCase("fr")) {
				// The lock region must be loaded before onLoadScene, because createLevel measures
				// its width and height to place every button.
				levelLockedTextureRegion =loadTexture(256, 256, "button/fr/locked_level.png");
			} else if (language.equalsIgnoreCase("nl")) {
				levelLockedTextureRegion =loadTexture(256, 256, "button/nl/locked_level.png");
			} else {
				levelLockedTextureRegion =loadTexture(256, 256, "button/en/locked_level.png");
			}
			mFont=loadFont(35);
			getEngine().getFontManager().loadFonts(mFont);
	}
	
	/**
	 * Loads the font's atlas here, but the caller must still register the returned font with the
	 * font manager. The font is the default bold typeface in opaque dark red.
	 */
	private Font loadFont(int size) {
		final BitmapTextureAtlas headerTextureAtlas = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR);
		getEngine().getTextureManager().loadTexture(headerTextureAtlas);
		return new Font(headerTextureAtlas, Typeface.DEFAULT_BOLD, size, true, Color.argb(255, 102, 0, 0));
	}
	@Override
	public Scene onLoadScene() {
		dScene = new Scene();
		String language = Locale.getDefault().getLanguage();
		// Each loadTexture call creates and loads a new atlas, so the background and title each
		// take their own texture.
		if (language.equalsIgnoreCase("fr")) {
			dScene.setBackground(new SpriteBackground(new Sprite(0, 0, loadTexture(2048, 1024, "images/fr/background_menu.png").deepCopy())));
		} else if (language.equalsIgnoreCase("nl")) {
			dScene.setBackground(new SpriteBackground(new Sprite(0, 0, loadTexture(2048, 1024, "images/nl/background_menu.png").deepCopy())));
		} else {
			dScene.setBackground(new SpriteBackground(new Sprite(0, 0, loadTexture(2048, 1024, "images/en/background_menu.png").deepCopy())));
		}
		if (language.equalsIgnoreCase("fr")) {
			float x=490f,y=50f;
			Sprite level_text_Sprite=new Sprite(x, y, loadTexture(512, 64, "images/fr/selectlevel.png").deepCopy());
			dScene.attachChild(level_text_Sprite);
		} else if (language.equalsIgnoreCase("nl")) {
			float x=490f,y=50f;
			Sprite level_text_Sprite=new Sprite(x, y, loadTexture(512, 64, "images/nl/selectlevel.png").deepCopy());
			dScene.attachChild(level_text_Sprite);
		} else {
			float x=490f,y=50f;
			Sprite level_text_Sprite=new Sprite(x, y, loadTexture(512, 64, "images/en/selectlevel.png").deepCopy());
			dScene.attachChild(level_text_Sprite);
		}
		// Must run after the background and title are attached, so the buttons are added later and
		// drawn on top of them.
		createLevel();
		// Only sprites registered in createLevel, which are the unlocked levels, reach
		// onAreaTouched.
		dScene.setOnAreaTouchListener(this);
		return dScene;
	}

	@Override
	public void onLoadComplete() {
		
	}
	// Lays out 32 level buttons in rows of 8; column 1 of each level row tells if it is unlocked
	private void createLevel() {
		DBAdapter dba=new DBAdapter(this);
		dba.open();
	    Cursor c=dba.getAllLevels();
		// Row i-1 of the cursor must describe level i, and the cursor needs at least
		// Constants.TOTAL_LEVEL rows. Otherwise getString fails once the cursor runs past the end.
		c.moveToFirst();
		float x=0,y=0;
			for (int i = 1; i <= Constants.TOTAL_LEVEL; i++) {
				// Levels 1, 9, 17, … start a new row. With region width w and height h, level 1
				// sits at (0.5w, 1.15h), level 2 at (1.6w, 1.15h), and level 9 at (0.5w, 2.3h).
				if (i % 8 == 1) {
					x=levelLockedTextureRegion.getWidth()*0.5f;
					y+=levelLockedTextureRegion.getHeight()*1.15f;
				}
				else
					x+=(levelLockedTextureRegion.getWidth()*1.1f);
				String language = Locale.getDefault().getLanguage();
				// Integer.parseInt throws if the stored value is not a number. Any value other
				// than 1 is treated as locked.
				if(Integer.parseInt(c.getString(1))==1){
					if (language.equalsIgnoreCase("fr")) {	
						Sprite sprite = new Sprite(x, y, loadTexture(256, 256, "button/fr/"+i+".png"));
						// The level number stored here is read back in onAreaTouched to choose
						// which level to start.
						sprite.setUserData(i);
						dScene.attachChild(sprite);
						dScene.registerTouchArea(sprite);
					} else if (language.equalsIgnoreCase("nl")) {	
						Sprite sprite = new Sprite(x, y, loadTexture(256, 256, "button/nl/"+i+".png"));
						sprite.setUserData(i);
						dScene.attachChild(sprite);
						dScene.registerTouchArea(sprite);
					} else {
						Sprite sprite = new Sprite(x, y, loadTexture(256, 256, "button/en/"+i+".png"));
						sprite.setUserData(i);
						dScene.attachChild(sprite);
						dScene.registerTouchArea(sprite);
					}
				}
				else
				{
					// Lock sprites are never registered as touch areas, so locked levels ignore
					// touches.
					Sprite spriteLock = new Sprite(x, y,levelLockedTextureRegion.deepCopy());
					dScene.attachChild(spriteLock);
				}
				// The cursor advances exactly once per level in both branches, which keeps each
				// level matched to its own row.
				c.moveToNext();
			}
		c.close();
		dba.close();
	}
	
	private TextureRegion loadTexture(int width, int height, String path)
	{
		final BitmapTextureAtlas bitmapTextureAtlas = new BitmapTextureAtlas(width,height, TextureOptions.BILINEAR);
		final TextureRegion bitmapTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bitmapTextureAtlas, this, path, 0, 0); 
		getEngine().getTextureManager().loadTexture(bitmapTextureAtlas);
		return bitmapTextureRegion;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		Sprite sprite=(Sprite)pTouchArea;
		if (pSceneTouchEvent.isActionDown()) {
			// Dims the button's RGB to about 70% as press feedback. Returning true keeps the
			// following up event on this sprite.
			sprite.setColor(0.7058824f, 0.7058824f, 0.7058824f);
			return true;
		}else if (pSceneTouchEvent.isActionUp()){
			inOtherActivity = true;
			// Reads back the Integer stored by setUserData in createLevel.
			int mLevel=Integer.parseInt(sprite.getUserData().toString());
			Intent intent=new Intent(this, LineRiderMain.class);		
			intent.putExtra(Constants.TAG_LEVEL, mLevel);
			startActivity(intent);
			finish();
			return true;
		}
		// Other touch actions, such as moves, are not consumed.
		return false;
	}
	@Override
	public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {
		if ((pKeyCode == KeyEvent.KEYCODE_BACK)
				&& (pEvent.getAction() == KeyEvent.ACTION_DOWN)) {
			if (mEngine.isRunning()) {
				// Starts the menu and finishes this activity before stopping the engine. Back is
				// consumed whether or not the engine is running.
				clickBackButton();
				getEngine().stop();
			}
			return true;
		}
		return false;
	}
	private void clickBackButton() {
		inOtherActivity = true;
		Intent intent = new Intent(this, MenuActivity.class);
		startActivity(intent);
		finish();
	}
}
