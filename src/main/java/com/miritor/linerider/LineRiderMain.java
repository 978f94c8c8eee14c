/*
 * Runs one level of a line-drawing physics game: the player drags across the screen to lay line
 * segments, then presses play to release a ball that falls under Box2D gravity. AndEngine calls
 * onLoadEngine, onLoadResources and onLoadScene in that order. The scene step creates the
 * LevelParsing helper, which receives the ball and goal textures and moves the ball, before it
 * builds the level; the button strip is added last. Two touch listeners share the isAreaTouch,
 * isLine, isBallMove and isDrawLine flags, which decide whether a drag draws, a tap flips gravity
 * or a button acts. A Timer thread counts tenths of a second, and a DIALOG_NEXT_LEVEL message sent
 * through setHandleMsg formats that time, stores the score and shows the result dialog.
 */
package com.miritor.linerider;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.hardware.SensorManager;
import android.opengl.GLES10;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.badlogic.gdx.math.Vector2;
import com.miritor.linerider.constants.Constants;
import com.miritor.linerider.db.DBAdapter;
import com.miritor.linerider.game.MyLine;
import com.miritor.linerider.parsing.LevelParsing;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.EngineOptions.ScreenOrientation;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.Scene.IOnAreaTouchListener;
import org.anddev.andengine.entity.scene.Scene.IOnSceneTouchListener;
import org.anddev.andengine.entity.scene.Scene.ITouchArea;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.util.FPSLogger;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

/**
 * Registered as both the area and the scene touch listener of its own scene. A button's down event
 * sets isAreaTouch, which keeps the scene listener from drawing until that button's up event
 * clears it.
 */
public class LineRiderMain extends BaseGameActivity implements IOnAreaTouchListener, IOnSceneTouchListener {
	/**
	 * Serves both as a handler message code and as a dialog id, so one value travels from
	 * setHandleMsg through handleMessage to onCreateDialog.
	 */
	public static final int DIALOG_NEXT_LEVEL = 100;
	private static final int GAME_RESUME = 101;

	// Camera variables
	private Camera dCamera;

	// Level
	private TextureRegion dLevelRegion, dBGRegion;

	// Scene
	private Scene dScene;

	// Physics World for Box2D
	private PhysicsWorld dPhysicsWorld;

	// Sprite
	private Sprite spritePlay, spriteReset, spriteClear, spriteUpArrow, spriteDownArrow;
	/**
	 * Tags stored as each button sprite's user data; onAreaTouched compares them with equals to
	 * tell which button was released.
	 */
	private final String USERDATA_PLAY = "play", USERDATA_RESET = "reset", USERDATA_CLEAR = "clear";
	private final String USERDATA_UPARROW = "uparrow", USERDATA_DOWNARROW = "downarrow";
	private TextureRegion dPlayRegion, dResetRegion, dClearRegion, dUpArrowRegion, dDownArrowRegion;

	// My Lines
	private ArrayList<MyLine> myLines;

	// Gravity
	private AnimatedSprite dGravityArrow;
	/**
	 * Two tiles side by side (2 columns, 1 row); setPhysicsWorldGravity shows tile 0 for downward
	 * gravity and tile 1 for upward.
	 */
	private TiledTextureRegion dArrowRegion;

	/**
	 * Holds the latest slide of the button strip; each arrow press replaces it with a new 0.3
	 * second move.
	 */
	private MoveXModifier modifier;

	// Boolean variable
	private Boolean isAreaTouch = false, isLine = true, isDrawLine = true;
	/**
	 * True before play is pressed and again after setLineDrawTrue, false while the ball runs; it
	 * gates the clear button and the gravity tap.
	 */
	private Boolean isBallMove = true;
	private Boolean isGameCompleted = false;
	/**
	 * Read by the timer thread, hence volatile; while true the tick does not advance, so time
	 * spent paused behind the resume dialog is not counted.
	 */
	private volatile Boolean isResume = false;

	// Ball
	private TextureRegion dBallRegion, dEndBallRegion;

	// Ball shadow
	private TextureRegion dBallShadowRegion;

	/**
	 * Sum of the absolute widths of all drawn segments. The compound += truncates each float sum
	 * to int, so three segments of 4.9 give 4, 8, then 12 rather than 14.7. Clear resets it; it is
	 * shown and stored as the level's line length.
	 */
	private int totalLength = 0;

	/**
	 * Last touch point of the current drag; each move event draws a segment from here to the new
	 * point and then advances it, so one drag becomes a chain of joined segments.
	 */
	private float prevX = 0, prevY = 0;

	private Timer dTimer;
	/**
	 * Written by the Timer thread and read by the handler, hence volatile. Being static, they
	 * outlive an instance until cancelTimer zeroes them. msec holds tenths of a second, 0 to 9,
	 * since the task runs every 100 ms.
	 */
	private static volatile int min = 0, sec = 0, msec = 0;

	// Set levels
	private int level = 1;

	/**
	 * Point the gravity arrow is centered on; setGravityArrow subtracts half the tile size so the
	 * tile's middle lands here.
	 */
	private int centerX = 640, centerY = 400;

	/**
	 * Raised by addBounce, zeroed on each play press, then shown in the result dialog and stored
	 * with the score.
	 */
	private int bounce = 0;

	/**
	 * Starting direction given by setGravityArrow(int) (0 down, anything else up) and restored by
	 * reset.
	 */
	private int isGravityDown = 0;
	/**
	 * Live gravity direction, flipped by each tap and rewritten by every setPhysicsWorldGravity
	 * call.
	 */
	private int isCheckGravityDown = 0;

	// Level Parsing
	private LevelParsing dLevelParsing;

	/**
	 * Completion time as two-digit min:sec:tenths; 1 minute 5.3 seconds gives "01:05:03".
	 */
	private String strTime = "";

	private DecimalFormat df;

	/**
	 * Invisible parent of the play, reset and clear buttons, so a single MoveXModifier slides all
	 * three together.
	 */
	private Entity entity;

	/**
	 * Compares the screen ratio with the 1.6 design ratio and stores a factor below 1 for
	 * whichever axis is relatively longer. A 1920x1080 screen has ratio 1.778, so SCALE_X = 1.6 /
	 * 1.778 = 0.9 and SCALE_Y = 1; an 800x600 screen has 1.333, so SCALE_X = 1 and SCALE_Y =
	 * 0.833.
	 */
	@Override
	public Engine onLoadEngine() {

		// Landscape (Horizontal)
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		final Display display = getWindowManager().getDefaultDisplay();
		int _width = display.getWidth();
		int _height = display.getHeight();
		float ratio1 = (float) _width / _height;
		float ratio2 = 1.6f;
		if (ratio2 < ratio1) {
			Constants.SCALE_X = (ratio2 / ratio1);
			Constants.SCALE_Y = 1;
		} else {
			Constants.SCALE_X = 1;
			Constants.SCALE_Y = (ratio1 / ratio2);
		}

		// The camera spans the fixed game coordinate space, and the resolution policy is given the
		// screen's own size, so that space is fitted to the device's ratio.
		dCamera = new Camera(0, 0, Constants.GAME_WIDTH, Constants.GAME_HEIGHT);
		EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE,
				new RatioResolutionPolicy(_width, _height), dCamera);
		// Touch events arrive on the update thread, the same one that steps the physics world, so
		// the listeners can create line bodies and change gravity there.
		engineOptions.getTouchOptions().setRunOnUpdateThread(true);
		return new Engine(engineOptions);
	}

	@Override
	public void onLoadResources() {

		df = new DecimalFormat();
		df.setMinimumIntegerDigits(2);

		// Defaults to level 2 when no extra is passed and is capped at TOTAL_LEVEL; level 3 loads
		// levels/level03.png.
		level = getIntent().getIntExtra(Constants.TAG_LEVEL, 2);
		if (level > Constants.TOTAL_LEVEL)
			level = Constants.TOTAL_LEVEL;

		// ================== Set Level
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("levels/");
		BitmapTextureAtlas mBitmapTextureAtlas = new BitmapTextureAtlas(2048, 1024,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		dLevelRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, this, "level"
				+ df.format(level) + ".png", 0, 0);

		// *======================== Background
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("images/");
		// Background and button images come from a folder chosen by the device language: fr and nl
		// have their own, and any other language uses en.
		String locale = Locale.getDefault().getLanguage();
		if (locale.equalsIgnoreCase("fr"))
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("images/fr/");
		else if (locale.equalsIgnoreCase("nl"))
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("images/nl/");
		else
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("images/en/");

		BitmapTextureAtlas dBGAtlas = new BitmapTextureAtlas(2048, 1024);
		dBGRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(dBGAtlas, this, "bg.png", 0, 0);

		// *===================== Ball
		BitmapTextureAtlas dBallAtlas = new BitmapTextureAtlas(128, 128, TextureOptions.BILINEAR);
		dBallRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(dBallAtlas, this, "ball.png", 0, 0);

		// *===================== Ball shadow
		BitmapTextureAtlas dBallShadowAtlas = new BitmapTextureAtlas(128, 128, TextureOptions.BILINEAR);
		dBallShadowRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(dBallShadowAtlas, this,
				"shadow_from_ball.png", 0, 0);

		// *================== End point
		BitmapTextureAtlas dEndBallAtlas = new BitmapTextureAtlas(256, 256);
		dEndBallRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(dEndBallAtlas, this, "aim_hole.png", 0,
				0);

		// *==========================Gravity arrow
		BitmapTextureAtlas dArrowTextureAtlas = new BitmapTextureAtlas(1024, 1024);
		// Cut into two tiles laid out as 2 columns and 1 row for the two gravity directions.
		dArrowRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(dArrowTextureAtlas, this,
				"gravity_arrow.png", 0, 0, 2, 1);

		// *===================== Button
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("button/");
		if (locale.equalsIgnoreCase("fr"))
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("button/fr/");
		else if (locale.equalsIgnoreCase("nl"))
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("button/nl/");
		else
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("button/en/");

		BitmapTextureAtlas dPlayAtlas = new BitmapTextureAtlas(256, 128);
		dPlayRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(dPlayAtlas, this, "button_play.png", 0, 0);

		BitmapTextureAtlas dResetAtlas = new BitmapTextureAtlas(256, 128);
		dResetRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(dResetAtlas, this, "button_reset.png", 0, 0);

		BitmapTextureAtlas dClearAtlas = new BitmapTextureAtlas(256, 128);
		dClearRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(dClearAtlas, this, "button_clear.png", 0, 0);

		BitmapTextureAtlas dUpArrowAtlas = new BitmapTextureAtlas(64, 64, TextureOptions.BILINEAR);
		dUpArrowRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(dUpArrowAtlas, this, "up_arrow.png", 0,
				0);

		BitmapTextureAtlas dDownArrowAtlas = new BitmapTextureAtlas(64, 64, TextureOptions.BILINEAR);
		dDownArrowRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(dDownArrowAtlas, this,
				"down_arrow.png", 0, 0);
		// The factory's asset path is static, so it is set back to empty rather than left on the
		// button folder.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("");

		// Queues every atlas created above for loading by the engine's texture manager in a single
		// call.
		getEngine().getTextureManager().loadTextures(dBGAtlas, dBallAtlas, dEndBallAtlas, dArrowTextureAtlas,
				mBitmapTextureAtlas, dBallShadowAtlas, dPlayAtlas, dResetAtlas, dClearAtlas, dUpArrowAtlas,
				dDownArrowAtlas);
	}

	/**
	 * Cancels the timer
	 */
	private void cancelTimer() {
		// Also called when no timer runs; the null check lets repeat calls from clear, reset and
		// destroy just zero the clock.
		if (dTimer != null) {
			dTimer.cancel();
			dTimer = null;
		}

		msec = 0;
		sec = 0;
		min = 0;
	}

	/**
	 * Setup timer
	 */
	private void setTimer() {

		// Cancelling first makes each play press restart from 00:00:00 and keeps two tick threads
		// from running at once.
		cancelTimer();

		dTimer = new Timer();
		TimerTask dTimerTask = new TimerTask() {

			@Override
			public void run() {
				// Each tick adds one tenth; tenths roll into seconds at 10 and seconds into
				// minutes at 60, so 0:59:9 plus one tick gives 1:00:0.
				if (isResume == false) {
					msec = msec + 1;
					if (msec == 10) {
						msec = 0;
						sec = sec + 1;
						if (sec == 60) {
							sec = 0;
							min = min + 1;
						}
					}
				}
			}
		};
		// No start delay, 100 ms period, run on the Timer's own background thread.
		dTimer.schedule(dTimerTask, 0, 100);
	}

	/**
	 * Add and setup different sprites and objects
	 */
	@Override
	public Scene onLoadScene() {

		// Fps logger
		this.mEngine.registerUpdateHandler(new FPSLogger());

		// Children draw in attachment order, so the level image covers the gravity arrow and the
		// buttons added last by setButton draw on top.
		dScene = new Scene();
		dScene.setBackground(new SpriteBackground(new Sprite(0, 0, dBGRegion)));

		// Initial gravity points along positive y, matching the down case of
		// setPhysicsWorldGravity; the false flag turns off body sleeping.
		dPhysicsWorld = new PhysicsWorld(new Vector2(0, Constants.GRAVITY_CONST * SensorManager.GRAVITY_EARTH), false);

		// Must run before setLevelAllData, which uses the dLevelParsing object created here.
		getLevelBodies();

		// Add gravity arrow
		setGravityArrow();

		Sprite sprite = new Sprite(0, 0, dLevelRegion);
		dScene.attachChild(sprite);
		setLevelAllData();

		// Every segment drawn later is tracked here so that clear can remove it.
		myLines = new ArrayList<MyLine>();

		// ============================Register For Updates
		dScene.registerUpdateHandler(dPhysicsWorld);
		dScene.setOnAreaTouchListener(this);
		dScene.setOnSceneTouchListener(this);

		setButton();
		return dScene;
	}

	/**
	 * The parser receives the scene, world and activity, then the textures, before createLevel
	 * builds the level.
	 */
	private void setLevelAllData() {
		dLevelParsing.setData(dScene, dPhysicsWorld, this);
		dLevelParsing.setTextures(dBallRegion, dEndBallRegion, dBallShadowRegion);
		dLevelParsing.createLevel();
	}

	private void getLevelBodies() {
		dLevelParsing = new LevelParsing(getApplicationContext());
		createLevelParsing();
	}

	private void createLevelParsing() {
		DecimalFormat df = new DecimalFormat();
		df.setMinimumIntegerDigits(2);
		final String pck = getPackageName();
		final String strLevel = df.format(level);
		// Resolves the level's raw resource by name, so level 7 looks up "raw/level07" in this
		// package; getIdentifier returns 0 when no such resource exists.
		final int id = getResources().getIdentifier(pck + ":raw/level" + strLevel, null, null);
		dLevelParsing.setLevelData(id);
	}

	/**
	 * Play sits at x 300, y 680, with reset and clear each one play-button width further right.
	 * Only play and clear get touch areas here; reset starts grey and untouchable.
	 */
	private void setButton() {

		// Play button
		float x = 300, y = 680;
		// The holder starts three play widths left of its origin; enableUpArrow then animates it.
		entity = new Entity(-dPlayRegion.getWidth() * 3, 0);
		dScene.attachChild(entity);
		spritePlay = new Sprite(x, y, dPlayRegion.deepCopy());
		spritePlay.setUserData(USERDATA_PLAY);
		dScene.registerTouchArea(spritePlay);
		entity.attachChild(spritePlay);

		// Reset button
		x += spritePlay.getWidthScaled();
		spriteReset = new Sprite(x, y, dResetRegion.deepCopy());
		spriteReset.setUserData(USERDATA_RESET);
		entity.attachChild(spriteReset);
		// 0.7058824 is 180/255, the grey tint used for every disabled button.
		spriteReset.setColor(0.7058824f, 0.7058824f, 0.7058824f);

		// Clear button
		x += spritePlay.getWidthScaled();
		spriteClear = new Sprite(x, y, dClearRegion.deepCopy());
		spriteClear.setUserData(USERDATA_CLEAR);
		dScene.registerTouchArea(spriteClear);
		entity.attachChild(spriteClear);

		// Arrow button
		x = 1200;
		// Both arrows share this spot; exactly one is visible and touchable at a time.
		y = 720;

		// Down arrow button
		spriteDownArrow = new Sprite(x, y, dDownArrowRegion.deepCopy());
		spriteDownArrow.setScale(1.5f);
		spriteDownArrow.setUserData(USERDATA_DOWNARROW);
		dScene.attachChild(spriteDownArrow);

		// Up arrow button
		spriteUpArrow = new Sprite(x, y, dUpArrowRegion.deepCopy());
		spriteUpArrow.setScale(1.5f);
		spriteUpArrow.setUserData(USERDATA_UPARROW);
		dScene.attachChild(spriteUpArrow);

		enableUpArrow();
	}

	/**
	 * Shows the up arrow, hides the down arrow, and slides the strip from five play widths left
	 * back to its origin.
	 */
	private void enableUpArrow() {

		spriteUpArrow.setVisible(true);
		dScene.registerTouchArea(spriteUpArrow);

		dScene.unregisterTouchArea(spriteDownArrow);
		spriteDownArrow.setVisible(false);

		modifier = new MoveXModifier(0.3f, -spritePlay.getWidthScaled() * 5, 0);
		entity.registerEntityModifier(modifier);
	}

	/**
	 * Mirror of enableUpArrow: shows the down arrow and slides the strip from its origin five play
	 * widths to the left.
	 */
	private void enableDownArrow() {

		spriteUpArrow.setVisible(false);
		dScene.registerTouchArea(spriteDownArrow);

		dScene.unregisterTouchArea(spriteUpArrow);
		spriteDownArrow.setVisible(true);

		modifier = new MoveXModifier(0.3f, 0, -spritePlay.getWidthScaled() * 5);
		entity.registerEntityModifier(modifier);
	}

	@Override
	public void onLoadComplete() {

	}

	/**
	 * Interface to UI thread from Physics calls back thread.
	 */
	Handler dHandler = new Handler() {

		// Runs on the main thread. The time string is built before cancelTimer zeroes the clock,
		// and setDataBase runs before showDialog, since both read strTime, totalLength and bounce.
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == DIALOG_NEXT_LEVEL) {

				strTime = df.format(min) + ":" + df.format(sec) + ":" + df.format(msec);

				cancelTimer();

				setDataBase();
				showDialog(DIALOG_NEXT_LEVEL);

			} else if (msg.what == GAME_RESUME) {
				showDialog(GAME_RESUME);
			}
		};
	};

	/**
	 * Posts the code to dHandler so work started off the main thread reaches dialog code on it;
	 * handleMessage ignores any code other than DIALOG_NEXT_LEVEL and GAME_RESUME.
	 */
	public void setHandleMsg(int msg) {
		dHandler.sendEmptyMessage(msg);
	}

	/**
	 * Centers the arrow on (640, 400) and draws it at half opacity with standard alpha blending.
	 */
	private void setGravityArrow() {
		dGravityArrow = new AnimatedSprite(centerX - dArrowRegion.getTileWidth() / 2, centerY
				- dArrowRegion.getTileHeight() / 2, dArrowRegion);
		dScene.attachChild(dGravityArrow);
		dGravityArrow.setBlendFunction(GLES10.GL_SRC_ALPHA, GLES10.GL_ONE_MINUS_SRC_ALPHA);

		// Set transparency to arrow
		dGravityArrow.setAlpha(0.5f);
	}

	/**
	 * Change gravity according to value
	 */
	public void setGravityArrow(int g) {

		// Remembered as the direction reset returns to; any nonzero value means up.
		isGravityDown = g;

		if (g == 0)
			dGravityArrow.setCurrentTileIndex(0);
		else
			dGravityArrow.setCurrentTileIndex(1);

		setPhysicsWorldGravity(g);
	}

	/**
	 * Toggle the gravity direction
	 */
	private void toggleGravity() {
		// Flips only the live direction and leaves isGravityDown alone, so reset restores the
		// level's direction rather than the last tap.
		if (isCheckGravityDown == 0)
			isCheckGravityDown = 1;
		else
			isCheckGravityDown = 0;

		setPhysicsWorldGravity(isCheckGravityDown);
	}

	/**
	 * Use of gravity direction
	 */
	private void setPhysicsWorldGravity(int i) {
		// Also records the direction in isCheckGravityDown, so the next tap flips from it. 0 gives
		// +GRAVITY_EARTH on y and anything else the negative, both scaled by GRAVITY_CONST; the
		// arrow tile index is set to i.
		isCheckGravityDown = i;
		float y = 0;
		if (i == 0) {
			y = SensorManager.GRAVITY_EARTH;
			dGravityArrow.setCurrentTileIndex(i);
		} else {
			y = -SensorManager.GRAVITY_EARTH;
			dGravityArrow.setCurrentTileIndex(i);
		}

		Vector2 vector2 = new Vector2(0, Constants.GRAVITY_CONST * y);
		dPhysicsWorld.setGravity(vector2);
	}

	/**
	 * Ignored while a button is held. A down event records the start point and clears isDrawLine;
	 * each move, allowed only while isLine, adds a segment and marks the gesture as a drag; an up
	 * event flips gravity only while the ball runs and the gesture had no move, that is, a tap.
	 */
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		if (isAreaTouch == false) {
			if (pSceneTouchEvent.isActionDown()) {
				prevX = pSceneTouchEvent.getX();
				prevY = pSceneTouchEvent.getY();
				isDrawLine = false;
			} else if (pSceneTouchEvent.isActionMove() && isLine == true) {
				isDrawLine = true;
				float x = pSceneTouchEvent.getX();
				float y = pSceneTouchEvent.getY();

				MyLine myLine = new MyLine(prevX, prevY, x, y, 5, dScene, dPhysicsWorld, this, dLevelParsing);
				dScene.attachChild(myLine);
				myLines.add(myLine);

				// set new previous touch co-ordinates
				prevX = x;
				prevY = y;

				// account for total length of the line
				totalLength += Math.abs(myLine.getWidth());

			} else if (pSceneTouchEvent.isActionUp() && isBallMove == false && isDrawLine == false) {
				// set gravity on single tap
				toggleGravity();
			} else {
				// Unhandled events, such as an up after a drag or moves during play, are left
				// unconsumed.
				return false;
			}

			return true;
		}

		return false;
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final ITouchArea pTouchArea,
			final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		// A down event only blocks the scene listener; the action happens on up and is chosen by
		// the sprite's tag.
		if (pSceneTouchEvent.isActionDown()) {
			isAreaTouch = true;
		} else if (pSceneTouchEvent.isActionUp()) {
			// Drawing stays allowed only in drawing mode; the play branch then forces both flags
			// false.
			isLine = isBallMove;
			Sprite sprite = (Sprite) pTouchArea;
			String data = sprite.getUserData().toString();

			// Play hides the strip, greys and disables play and clear, enables reset, stops
			// drawing, then starts the clock and releases the ball.
			if (data.equals(USERDATA_PLAY)) {
				enableDownArrow();
				spritePlay.setColor(0.7058824f, 0.7058824f, 0.7058824f);
				dScene.unregisterTouchArea(spritePlay);

				spriteClear.setColor(0.7058824f, 0.7058824f, 0.7058824f);
				dScene.unregisterTouchArea(spriteClear);

				spriteReset.setColor(1.0f, 1.0f, 1.0f);
				dScene.registerTouchArea(spriteReset);

				isLine = false;
				isBallMove = false;
				clickPlayButton();

			} else if (data.equals(USERDATA_CLEAR) && isBallMove) {
				clickClearButton();
			} else if (data.equals(USERDATA_RESET)) {
				// Reset only stops the clock, moves the ball back and restores gravity; play,
				// clear and drawing return only through setLineDrawTrue.
				clickResetButton();
			} else if (data.equals(USERDATA_DOWNARROW)) {
				enableUpArrow();
			} else if (data.equals(USERDATA_UPARROW)) {
				enableDownArrow();
			}
			// Cleared on each up over a button, letting scene touches draw again.
			isAreaTouch = false;
		} else
			return false;
		return true;
	}

	/**
	 * Clears the previous drawn lines
	 */
	private void clickClearButton() {
		// Stops and zeroes the clock, removes each segment through removeMyLine, then empties the
		// list and the length total.
		cancelTimer();

		totalLength = 0;
		int n = myLines.size();
		for (int i = 0; i < n; i++) {
			myLines.get(i).removeMyLine();
		}
		myLines.clear();
	}

	/**
	 * Puts the ball back to its start position
	 */
	private void clickResetButton() {
		cancelTimer();
		dLevelParsing.setStartBallPosition();
		// Reapplies isGravityDown, undoing any taps made during the run.
		setPhysicsWorldGravity(isGravityDown);
	}

	/**
	 * Moves the ball
	 */
	private void clickPlayButton() {
		// Bounces are zeroed and the clock restarted before the ball body becomes dynamic, so
		// timing begins with the release.
		bounce = 0;
		setTimer();
		dLevelParsing.setStartBallBodyDynamic();
	}

	/**
	 * Allow drawing of lines
	 */
	public void setLineDrawTrue() {
		// Returns to drawing mode: drawing and clear work again, and play and reset swap which one
		// can be touched.
		isLine = true;
		isBallMove = true;
		setButtonColor();
	}

	/**
	 * Enables play and clear buttons and disables reset
	 */
	private void setButtonColor() {
		// A white tint with a registered touch area marks a button as enabled; grey and
		// unregistered marks it disabled.
		spritePlay.setColor(1.0f, 1.0f, 1.0f);
		dScene.registerTouchArea(spritePlay);

		spriteClear.setColor(1.0f, 1.0f, 1.0f);
		dScene.registerTouchArea(spriteClear);

		spriteReset.setColor(0.7058824f, 0.7058824f, 0.7058824f);
		dScene.unregisterTouchArea(spriteReset);
	}

	public boolean isGameCompleted() {
		return isGameCompleted;
	}

	public void setIsGameCompleted(final boolean b) {
		this.isGameCompleted = b;
	}

	public void addBounce() {
		bounce++;
	}

	// Set database value
	public void setDataBase() {
		// Column 2 of the level's row is read as the stored length and column 4 as the stored
		// time. A stored length of 0 means no score yet, so the new one is written; otherwise a
		// shorter line or an earlier parsed time each write all three values, and both may write.
		final DBAdapter dba = new DBAdapter(this);
		dba.open();

		// Check previous value in database
		final Cursor mCursor = dba.getLevelDataById("" + level);
		final String storedLength = mCursor.getString(2);
		final String storedTime = mCursor.getString(4);

		Date storedDate = prepareDate(storedTime);
		Date currentDate = prepareDate(strTime);

		if (Integer.parseInt(storedLength) == 0) {
			dba.setLevelScoreData(level, String.valueOf(totalLength), String.valueOf(bounce), strTime);
		} else {
			// With 350 stored and 300 drawn, 300 < 350, so the new score replaces the old one.
			if (totalLength < Integer.parseInt(storedLength))
				dba.setLevelScoreData(level, String.valueOf(totalLength), String.valueOf(bounce), strTime);
			if (storedDate.after(currentDate))
				dba.setLevelScoreData(level, String.valueOf(totalLength), String.valueOf(bounce), strTime);
		}

		// Finishing level 5 enables level 6; the last level enables nothing.
		if (level + 1 <= Constants.TOTAL_LEVEL)
			dba.setLevelEnabled(level + 1);

		mCursor.close();
		dba.close();
	}

	/**
	 * Parses with the pattern HH:mm:ss; on a ParseException it prints the trace and returns null.
	 */
	private Date prepareDate(String time) {
		// Set Time
		Date date = null;
		try {
			DateFormat sdf = new SimpleDateFormat("HH:mm:ss");
			date = sdf.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date;
	}

	/**
	 * Android calls this only on the first showDialog for an id and reuses the dialog afterwards,
	 * so the engine stop here runs only when the resume dialog is first built.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		if (id == DIALOG_NEXT_LEVEL) {
			dialog = showNextLevel();
		} else if (id == GAME_RESUME) {
			if (getEngine().isRunning()) {
				getEngine().stop();
				isResume = true;
			}

			dialog = showResumeDialog();
		} else {
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	/**
	 * Getting back to previous state
	 */
	private Dialog showResumeDialog() {
		// Builds a full-screen overlay. Restart finishes this activity and starts a new one on the
		// same level; resume starts the engine and clears isResume so the clock ticks again; exit
		// finishes and opens MenuActivity.
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.resume_dialog,
				findViewById(R.id.ll_Dialog_ResumeGame));

		final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Back cannot dismiss it, so one of its three buttons always decides what follows.
		dialog.setCancelable(false);
		dialog.setContentView(layout);

		Button btnResume = dialog.findViewById(R.id.btn_Resume_ResumeGame);
		Button btnExit = dialog.findViewById(R.id.btn_Exit_ResumeGame);
		Button btnRestart = dialog.findViewById(R.id.btn_Restart_ResumeGame);

		btnRestart.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
				LineRiderMain.this.finish();

				Intent intent = new Intent(LineRiderMain.this, LineRiderMain.class);
				intent.putExtra(Constants.TAG_LEVEL, level);
				startActivity(intent);
			}
		});

		btnResume.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getEngine() != null) {
					getEngine().start();
					isResume = false;
				}

				dialog.cancel();
			}
		});

		btnExit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
				LineRiderMain.this.finish();

				Intent intent = new Intent(LineRiderMain.this, MenuActivity.class);
				startActivity(intent);
			}
		});

		return dialog;

	}

	/**
	 * Shows the level result with next level, restart and menu options
	 */
	private Dialog showNextLevel() {
		// Shows the values handleMessage fixed before showing. Next level starts the following
		// level, capped at TOTAL_LEVEL, so on the last level it replays that level; restart
		// replays this level; menu opens MenuActivity. Each finishes this activity first.
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.result_dialog,
				findViewById(R.id.ll_NextLevel));

		final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setContentView(layout);

		Button btnNextLevel = dialog.findViewById(R.id.btn_NextLevel_NextLevel);
		Button btnRestart = dialog.findViewById(R.id.btn_Restart_NextLevel);
		Button btnMenu = dialog.findViewById(R.id.btn_Menu_NextLevel);

		TextView txtTime = dialog.findViewById(R.id.txt_Time_NextLevel);
		TextView txtBounce = dialog.findViewById(R.id.txt_Bounce_NextLevel);
		TextView txtLength = dialog.findViewById(R.id.txt_Length_NextLevel);

		txtTime.setText(strTime);
		txtBounce.setText(String.valueOf(bounce));
		txtLength.setText(String.valueOf(totalLength));

		btnNextLevel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
				LineRiderMain.this.finish();

				int l = level + 1;
				if (l > Constants.TOTAL_LEVEL)
					l = Constants.TOTAL_LEVEL;

				Intent intent = new Intent(LineRiderMain.this, LineRiderMain.class);
				intent.putExtra(Constants.TAG_LEVEL, l);
				startActivity(intent);

			}
		});

		btnRestart.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
				LineRiderMain.this.finish();

				Intent intent = new Intent(LineRiderMain.this, LineRiderMain.class);
				intent.putExtra(Constants.TAG_LEVEL, level);

				startActivity(intent);

			}
		});

		btnMenu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
				LineRiderMain.this.finish();

				Intent intent = new Intent(LineRiderMain.this, MenuActivity.class);
				startActivity(intent);
			}
		});

		return dialog;
	}

	/**
	 * Handle back key press
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is consumed: it stops the engine, freezes the clock through isResume and posts
		// GAME_RESUME; any other key gets the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (getEngine() != null) {
				getEngine().stop();
				isResume = true;
			}
			dHandler.sendEmptyMessage(GAME_RESUME);
		} else
			return super.onKeyDown(keyCode, event);
		return true;
	}

	/**
	 * Handle destroying the activity
	 */
	@Override
	protected void onDestroy() {
		// Stops the timer thread so it does not outlive the activity and zeroes the static clock,
		// which the next instance would otherwise start from.
		cancelTimer();
		super.onDestroy();
	}

}
