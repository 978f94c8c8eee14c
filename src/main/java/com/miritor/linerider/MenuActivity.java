/*
 * Runs the game's main menu: it sets up a landscape AndEngine engine, loads splash and menu art
 * for French, Dutch or (by default) English, and shows a four-second fading splash once before the
 * menu. Scaling factors are derived from the screen and stored in Constants, and the static
 * Constants.splashShown flag carries splash state across activity instances. The engine calls
 * onLoadEngine, onLoadResources and onLoadScene in that order; loadTexture goes through
 * getEngine(), so it only works once onLoadEngine has returned. Each menu button carries a string
 * tag that onAreaTouched reads to start another activity or, via the Handler, the exit dialog.
 */
package com.miritor.linerider;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;

import com.miritor.linerider.constants.Constants;

import java.util.Locale;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.IResolutionPolicy;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.anddev.andengine.util.modifier.IModifier;

public class MenuActivity extends BaseGameActivity implements
		Scene.IOnAreaTouchListener {

	// ===========================================================
	// Fields
	// ===========================================================

	/** Camera For this app. */
	private Camera dCamera;

	/** Main menu scene. */
	private Scene dMainScene;

	/** Background image for the main menu. */
	private TextureRegion dBackgroundRegion;

	private Scene dSplashScene;

	private TextureRegion dSplashRegion;

	/**
	 * Built while the activity is being constructed, so it runs on the UI thread; touches arrive
	 * on the update thread, so the quit button posts message 0 here to build the dialog on the UI
	 * thread. Any other message code is ignored.
	 */
	private Handler dHandler = new Handler() {
		public void handleMessage(Message message) {
			super.handleMessage(message);
			switch (message.what) {
			case 0:
				loadExitMenuDialog();
				break;
			}
		};
	};

	// ===========================================================
	// Methods for/from SuperClass
	// ===========================================================

	@Override
	public void onLoadComplete() {
	}

	@Override
	public Engine onLoadEngine() {
		// Locks the activity to landscape before screen size is read, so the width and height
		// below are measured in that orientation.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		
		Display display = getWindowManager().getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();
		float preferredRatio = 16f / 10;
		// Casting before dividing keeps the fraction; integer division of 1280 by 720 would give
		// 1.
		float screenRatio = (float) screenWidth / screenHeight;
		
		// A screen wider than 16:10 shrinks X, otherwise Y shrinks: 1280x720 gives 1.6 / 1.778 =
		// 0.9 for SCALE_X, while 1024x768 gives 1.333 / 1.6 = 0.833 for SCALE_Y; exactly 16:10
		// takes the else branch and both stay 1.
		if(preferredRatio < screenRatio){
			Constants.SCALE_X = preferredRatio / screenRatio;
			Constants.SCALE_Y = 1.0f;
		} else {
			Constants.SCALE_X = 1.0f;
			Constants.SCALE_Y = screenRatio / preferredRatio;
		}
		
		// The camera spans a fixed GAME_WIDTH by GAME_HEIGHT world whatever the device size, so
		// all sprite coordinates in this class are in those units.
		this.dCamera = new Camera(0, 0, Constants.GAME_WIDTH, Constants.GAME_HEIGHT);

		// choose resolution policy for keeping aspect ratio: Fill up all screen
		IResolutionPolicy resolutionPolicy = new RatioResolutionPolicy(screenWidth, screenHeight);

		// The first argument asks for full screen.
		EngineOptions engineOptions = new EngineOptions(true,
				EngineOptions.ScreenOrientation.LANDSCAPE, resolutionPolicy, this.dCamera);

		// handle touch events on the update thread
		engineOptions.getTouchOptions().setRunOnUpdateThread(true);

		// Once this returns the engine exists, which loadTexture needs.
		return new Engine(engineOptions);

	}

	@Override
	public void onLoadResources() {
		// Any language other than French or Dutch falls through to the English images.
		String language = Locale.getDefault().getLanguage();

		if (language.equalsIgnoreCase("fr")) {
			this.dBackgroundRegion = this.loadTexture(2048, 1024,
					"images/fr/background_menu.png");

			this.dSplashRegion = this.loadTexture(2048, 1024,
					"images/fr/splash_screen.png");

		} else if (language.equalsIgnoreCase("nl")) {
			
			this.dBackgroundRegion = this.loadTexture(2048, 1024,
					"images/nl/background_menu.png");

			this.dSplashRegion = this.loadTexture(2048, 1024,
					"images/nl/splash_screen.png");
		} else {
			this.dBackgroundRegion = this.loadTexture(2048, 1024,
					"images/en/background_menu.png");
			
			this.dSplashRegion = this.loadTexture(2048, 1024,
					"images/en/splash_screen.png");
		}
	}

	@Override
	public Scene onLoadScene() {

		// The flag is static, so coming back to this activity later in the same process skips the
		// splash and builds the menu directly.
		if (!Constants.splashShown) {
			this.dSplashScene = new Scene();
			// A copy of the region is handed to the sprite rather than the loaded region itself.
			Sprite tSplashSprite = new Sprite(0, 0, this.dSplashRegion.deepCopy());
			this.dSplashScene.attachChild(tSplashSprite);

			// The four-second delay matches the two two-second fades below, so the menu replaces
			// the splash as the fade-out ends.
			DelayModifier delayModifier = new DelayModifier(4,
					new IEntityModifier.IEntityModifierListener() {

						@Override
						public void onModifierStarted(
								IModifier<IEntity> pModifier, IEntity pItem) {
						}

						@Override
						public void onModifierFinished(
								IModifier<IEntity> pModifier, IEntity pItem) {
							// The menu scene is built only now, on the update thread, so its
							// button textures are loaded when the splash finishes rather than at
							// start-up.
							createMenuScene();
							dSplashScene.detachSelf();
							getEngine().setScene(dMainScene);
						}

					});

			SequenceEntityModifier alphaModifierSequence = new SequenceEntityModifier(
																new AlphaModifier(2, 0.2f, 1.0f),
																new AlphaModifier(2, 1.0f, 0.2f));
			
			// Both run side by side on the same sprite: the fade in from 0.2 to full and back out,
			// and the timer that switches scenes.
			ParallelEntityModifier tParallelModifier = new ParallelEntityModifier(alphaModifierSequence, delayModifier);

			tSplashSprite.registerEntityModifier(tParallelModifier);

			// Set as soon as the splash is scheduled, not when it ends, so a splash that is cut
			// short is not shown again.
			Constants.splashShown = true;

			return this.dSplashScene;
		} else {
			
			this.createMenuScene();
			return this.dMainScene;
		}

	}

	/**
	 * Builds a new scene each call and loads a separate texture for every button, tagging each
	 * with a Constants string for onAreaTouched.
	 */
	private void createMenuScene() {
		this.dMainScene = new Scene();

		/* Background */
		final Sprite tBackgroundSprite = new Sprite(0, 0, this.dBackgroundRegion.deepCopy());
		final SpriteBackground backGroundSpriteBackground = new SpriteBackground(tBackgroundSprite);
		this.dMainScene.setBackground(backGroundSpriteBackground);

		/* Creating buttons */
		float ypos = 100;
		String language = Locale.getDefault().getLanguage();
		if (language.equalsIgnoreCase("fr")) {
			
			/* play button */
			final Sprite tPlayButton = new Sprite(520f, ypos,
					loadTexture(256, 128, "button/fr/button_play.png").deepCopy());
			tPlayButton.setUserData(Constants.BUTTON_PLAY);
			this.dMainScene.registerTouchArea(tPlayButton);
			this.dMainScene.attachChild(tPlayButton);

			// Every step uses the play button's height, not the height of the button just placed:
			// with a 100-unit play button, the next y is 100 + 120 = 220.
			ypos = ypos + (tPlayButton.getHeightScaled() * 1.2f);

			/* instruction button */
			final Sprite tInstructionsButton = new Sprite(415f, ypos,
					loadTexture(512, 128, "button/fr/button_instructions_menu.png")
							.deepCopy());
			tInstructionsButton.setUserData(Constants.BUTTON_INSTRUCTION);
			this.dMainScene.registerTouchArea(tInstructionsButton);
			this.dMainScene.attachChild(tInstructionsButton);

			ypos = ypos + (tPlayButton.getHeightScaled() * 1.2f);

			/* score button */
			final Sprite tScoreButton = new Sprite(495f, ypos,
					loadTexture(512, 128, "button/fr/button_scores_menu.png").deepCopy());
			tScoreButton.setUserData(Constants.BUTTON_SCORE);
			this.dMainScene.registerTouchArea(tScoreButton);
			this.dMainScene.attachChild(tScoreButton);

			ypos = ypos + (tPlayButton.getHeightScaled() * 1.2f);

			/* quit button */
			final Sprite tQuitButton = new Sprite(525f, ypos,
					loadTexture(256, 128, "button/fr/button_quit_menu.png").deepCopy());
			tQuitButton.setUserData(Constants.BUTTON_QUIT);
			this.dMainScene.registerTouchArea(tQuitButton);
			this.dMainScene.attachChild(tQuitButton);
			// Set after all four areas are registered; without it the buttons would draw but never
			// react.
			this.dMainScene.setOnAreaTouchListener(this);
		} else if (language.equalsIgnoreCase("nl")) {
			/* play button */
			final Sprite tPlayButton = new Sprite(520f, ypos,
					loadTexture(256, 128, "button/nl/button_play.png").deepCopy());
			tPlayButton.setUserData(Constants.BUTTON_PLAY);
			this.dMainScene.registerTouchArea(tPlayButton);
			this.dMainScene.attachChild(tPlayButton);

			ypos = ypos + (tPlayButton.getHeightScaled() * 1.2f);

			/* instruction button */
			final Sprite tInstructionsButton = new Sprite(415f, ypos,
					loadTexture(512, 128, "button/nl/button_instructions_menu.png")
							.deepCopy());
			tInstructionsButton.setUserData(Constants.BUTTON_INSTRUCTION);
			this.dMainScene.registerTouchArea(tInstructionsButton);
			this.dMainScene.attachChild(tInstructionsButton);

			ypos = ypos + (tPlayButton.getHeightScaled() * 1.2f);

			/* score button */
			final Sprite tScoreButton = new Sprite(495f, ypos,
					loadTexture(512, 128, "button/nl/button_scores_menu.png").deepCopy());
			tScoreButton.setUserData(Constants.BUTTON_SCORE);
			this.dMainScene.registerTouchArea(tScoreButton);
			this.dMainScene.attachChild(tScoreButton);

			ypos = ypos + (tPlayButton.getHeightScaled() * 1.2f);

			/* quit button */
			final Sprite tQuitButton = new Sprite(525f, ypos,
					loadTexture(256, 128, "button/nl/button_quit_menu.png").deepCopy());
			tQuitButton.setUserData(Constants.BUTTON_QUIT);
			this.dMainScene.registerTouchArea(tQuitButton);
			this.dMainScene.attachChild(tQuitButton);
			this.dMainScene.setOnAreaTouchListener(this);
		} else {
			final Sprite tPlayButton = new Sprite(520f, ypos,
					loadTexture(256, 128, "button/en/button_play.png").deepCopy());
			tPlayButton.setUserData(Constants.BUTTON_PLAY);
			this.dMainScene.registerTouchArea(tPlayButton);
			this.dMainScene.attachChild(tPlayButton);

			ypos = ypos + (tPlayButton.getHeightScaled() * 1.2f);
			
			final Sprite tInstructionsButton = new Sprite(415f, ypos,
					loadTexture(512, 128, "button/en/button_instructions_menu.png").deepCopy());
			tInstructionsButton.setUserData(Constants.BUTTON_INSTRUCTION);
			this.dMainScene.registerTouchArea(tInstructionsButton);
			this.dMainScene.attachChild(tInstructionsButton);

			ypos = ypos + (tPlayButton.getHeightScaled() * 1.2f);

			final Sprite tScoreButton = new Sprite(495f, ypos,
					loadTexture(512, 128, "button/en/button_scores_menu.png").deepCopy());
			tScoreButton.setUserData(Constants.BUTTON_SCORE);
			this.dMainScene.registerTouchArea(tScoreButton);
			this.dMainScene.attachChild(tScoreButton);
			
			ypos = ypos + (tPlayButton.getHeightScaled() * 1.2f);

			final Sprite tQuitButton = new Sprite(525f, ypos,
					loadTexture(256, 128, "button/en/button_quit_menu.png").deepCopy());
			tQuitButton.setUserData(Constants.BUTTON_QUIT);
			this.dMainScene.registerTouchArea(tQuitButton);
			this.dMainScene.attachChild(tQuitButton);
			
			this.dMainScene.setOnAreaTouchListener(this);
		}
	}

	// ===========================================================
	// Methods
	// ===========================================================

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// Returns true for down and up so the scene treats those as handled; moves fall through as
		// false.
		boolean retValue = false;
		// Assumes every registered area is a Sprite whose user data was set, as createMenuScene
		// does for each button.
		final Sprite tSprite = (Sprite) pTouchArea;
		String tString = tSprite.getUserData().toString();

		if (pSceneTouchEvent.isActionDown()) {
			// 180/255 is about 0.71, so the pressed button is drawn darker until release.
			tSprite.setColor(180f / 255f, 180f / 255f, 180f / 255f);
			retValue = true;
		}

		if (pSceneTouchEvent.isActionUp()) {
			tSprite.setColor(1f, 1f, 1f);
			retValue = true;

			// Play, Scores and Instructions each start their activity and finish this one, so the
			// menu is rebuilt, without splash, when it is opened again.
			if (tString.equals(Constants.BUTTON_PLAY)) {
				startActivity(new Intent(this, LevelsActivity.class));
				this.finish();
			} else if (tString.equals(Constants.BUTTON_QUIT)) {				
				// Posts to dHandler instead of building the dialog here, because this runs on the
				// update thread.
				dHandler.sendEmptyMessage(0);
			} else if (tString.equals(Constants.BUTTON_SCORE)) {
				startActivity(new Intent(this, ScoreActivity.class));
				this.finish();
			} else if (tString.equals(Constants.BUTTON_INSTRUCTION)) {
				startActivity(new Intent(this, InstructionActivity.class));
				this.finish();
			}
		}
		return retValue;
	}

	/**
	 * Each image gets its own atlas with the region at its top-left corner, so the width and
	 * height passed in must be large enough for the image; every call here uses power-of-two
	 * sizes.
	 */
	private TextureRegion loadTexture(int width, int height, String location) {
		final BitmapTextureAtlas bitmapTextureAtlas = new BitmapTextureAtlas(width, height,
                TextureOptions.BILINEAR);
        final TextureRegion textureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bitmapTextureAtlas, this, location, 0, 0);
		
        // Makes the engine's texture manager load the atlas; this is why loadTexture needs the
        // engine.
        this.getEngine().getTextureManager().loadTexture(bitmapTextureAtlas);
                
		return textureRegion;
	}
	
	public void loadExitMenuDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(MenuActivity.this);
		String language = Locale.getDefault().getLanguage();
		if (language.equalsIgnoreCase("fr")) {
			builder.setMessage("Voulez-vous quitter l'application?");
			builder.setTitle("Quitter");
		} else if (language.equalsIgnoreCase("nl")) {
			builder.setMessage("Weet je zeker dat je wilt stoppen?");
			builder.setTitle("Stoppen");
		} else {
			builder.setMessage("Are you sure you want to exit?");
			builder.setTitle("Exit");
		}
	    // Not cancelable, so only Yes or No closes the dialog.
	    builder.setCancelable(false);
	    // The button labels stay in English even when the message and title are French or Dutch.
	    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int id) {
	                    // Clearing the flag lets the splash play again the next time the menu
	                    // starts in this process.
	                    Constants.splashShown = false;
	                    MenuActivity.this.finish();
	               }
	    });
	    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int id) {
	                    // Restarts the engine that onKeyDown stopped before showing this dialog.
	                    getEngine().start();
	                    dialog.cancel();
	               }
	    });
	    AlertDialog alert = builder.create();
	    alert.show();
	}
	
	@Override
	public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
		boolean b = false;
		if (pKeyCode == KeyEvent.KEYCODE_BACK && pEvent.getAction() == KeyEvent.ACTION_DOWN) {

			// Only shows the dialog while the engine runs; the engine is then stopped and is
			// started again only by the No button.
			if (this.mEngine.isRunning()) {
				loadExitMenuDialog();
				getEngine().stop();
			}
			// The back press is reported as handled even when the engine is already stopped, so it
			// never reaches the default back handling.
			b = true;
		}

		return b;
	}

}
