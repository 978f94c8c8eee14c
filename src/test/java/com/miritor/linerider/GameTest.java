/*
 * Drives the game screen of one level under Robolectric. open builds the activity with a "level"
 * extra. draw and the Screens helpers feed touches in camera coordinates, and the private helpers
 * read or write the activity's private fields by reflection to see the line length, bounce count,
 * clock and physics world. tearDown destroys only the controller built last, so a test that opens
 * a second level destroys the first itself. Results the game stores are checked by opening a
 * separate DBAdapter on the same context.
 */
package com.miritor.linerider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.math.Vector2;
import com.miritor.linerider.db.DBAdapter;
import com.miritor.linerider.game.MyBall;
import com.miritor.linerider.game.MyEndBall;
import com.miritor.linerider.game.MyLine;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

	private ActivityController<LineRiderMain> controller;
	private LineRiderMain game;

	@After
	public void tearDown() {
		controller.pause().stop().destroy();
	}

	private void open(int level) {
		controller = Robolectric.buildActivity(LineRiderMain.class,
				new Intent(RuntimeEnvironment.getApplication(), LineRiderMain.class).putExtra("level", level)).setup();
		game = controller.get();
		// The looper runs 400 ms so the level's scene is built before touches arrive.
		Screens.idle(400);
	}

	/**
	 * Sends one down, twenty evenly spaced moves and one up. The tests count one MyLine per move:
	 * 600,300 to 800,300 steps 10 pixels a move and gives 20 lines with totalLength 200.
	 */
	private void draw(float x1, float y1, float x2, float y2) {
		Screens.touch(game, MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= 20; i++) {
			Screens.touch(game, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 20, y1 + (y2 - y1) * i / 20);
		}
		Screens.touch(game, MotionEvent.ACTION_UP, x2, y2);
	}

	private Object field(String name) throws Exception {
		Field field = LineRiderMain.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(game);
	}

	private void set(String name, Object value) throws Exception {
		Field field = LineRiderMain.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(game, value);
	}

	/**
	 * Reads the static min, sec and msec fields and folds them into one count,
	 * ((min*60)+sec)*10+msec, so 1, 2 and 3 give 623. Callers only compare it with zero or with an
	 * earlier reading.
	 */
	private static int tenths() throws Exception {
		int tenths = 0;
		for (String name : new String[] { "min", "sec", "msec" }) {
			Field field = LineRiderMain.class.getDeclaredField(name);
			field.setAccessible(true);
			tenths = tenths * (name.equals("sec") ? 60 : 10) + (Integer) field.get(null);
		}
		return tenths;
	}

	private PhysicsWorld world() throws Exception {
		return (PhysicsWorld) field("dPhysicsWorld");
	}

	/**
	 * Looks only at the scene's direct children, in their order, so a sprite held inside a panel
	 * or other entity is not found here.
	 */
	private <T> List<T> all(Class<T> type) {
		List<T> found = new ArrayList<T>();
		Entity scene = Screens.scene(game);
		for (int i = 0; i < scene.getChildCount(); i++) {
			if (type.isInstance(scene.getChild(i))) {
				found.add(type.cast(scene.getChild(i)));
			}
		}
		return found;
	}

	private MyBall ball() {
		return all(MyBall.class).get(0);
	}

	private Sprite button(String userData) {
		return Screens.find(Screens.scene(game), userData);
	}

	private void tapButton(String userData) {
		Screens.tap(game, button(userData));
	}

	/** Starts the menu as Android would from the intent that the game left, and finds its four buttons. */
	private void assertMenuShows(Intent intent) {
		assertEquals(MenuActivity.class.getName(), intent.getComponent().getClassName());
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, intent).setup().get();
		Screens.idle(4000);
		for (String name : new String[] { "play", "instruction", "score", "quit" }) {
			assertNotNull(Screens.find(Screens.scene(menu), name));
		}
	}

	@Test
	public void levelStandsWhereItsFilePutsIt() throws Exception {
		open(7);
		// level07: start 818,440 and end 209,64 in the 1024x600 layout, gravity 1 (up)
		assertEquals(1280f * 818 / 1024, ball().getX(), 0.5f);
		assertEquals(700f * 440 / 600, ball().getY(), 0.5f);
		assertEquals(1280f * 209 / 1024, all(MyEndBall.class).get(0).getX(), 0.01f);
		assertEquals(800f * 64 / 600, all(MyEndBall.class).get(0).getY(), 0.01f);
		// The shadow is the sprite just before the ball among the scene's sprites, and it stands 3
		// pixels left of the ball.
		Sprite shadow = all(Sprite.class).get(all(Sprite.class).indexOf(ball()) - 1);
		assertEquals("images/en/shadow_from_ball.png", shadow.getTextureRegion().getAssetPath());
		assertEquals(ball().getX() - 3, shadow.getX(), 0.01f);
		assertEquals(1, all(AnimatedSprite.class).get(0).getCurrentTileIndex());
		// Level 7 starts with its arrow on tile 1 and gravity pointing up (negative y), matching
		// gravity 1 in its file.
		assertTrue(world().getGravity().y < 0);

		// The last body whose first fixture is a polygon is taken as the level's shape. Scaling
		// its vertices by 32 gives pixels: a quad whose leftmost x is 405 and whose lowest point
		// is 590.
		Body polygon = null;
		for (Body body : world().getBodies()) {
			if (body.getFixtureList().get(0).getShape() instanceof PolygonShape) {
				polygon = body;
			}
		}
		assertEquals(BodyType.StaticBody, polygon.getType());
		PolygonShape shape = (PolygonShape) polygon.getFixtureList().get(0).getShape();
		assertEquals(4, shape.getVertexCount());
		Vector2 vertex = new Vector2();
		float minX = 9999, maxY = 0;
		for (int i = 0; i < 4; i++) {
			shape.getVertex(i, vertex);
			minX = Math.min(minX, vertex.x * 32);
			maxY = Math.max(maxY, vertex.y * 32);
		}
		assertEquals(405, minX, 0.01f);
		assertEquals(590, maxY, 0.01f);
		// Destroyed by hand because the open below replaces controller, and tearDown reaches only
		// the newest one.
		controller.pause().stop().destroy();

		// A level number beyond 32 still loads the image of level 32, with downward gravity.
		open(40);
		assertEquals("levels/level32.png", all(Sprite.class).get(1).getTextureRegion().getAssetPath());
		assertTrue(world().getGravity().y > 0);
	}

	@Test
	public void draggingDrawsLinesButNotFromAButton() throws Exception {
		open(1);
		int bodies = world().getBodies().size;
		draw(600, 300, 800, 300);
		assertEquals(20, all(MyLine.class).size());
		// Each drawn segment also adds one body to the physics world.
		assertEquals(bodies + 20, world().getBodies().size);
		assertEquals(200, field("totalLength"));

		// A drag that starts on the clear button draws nothing, even when it moves out over open
		// ground.
		Sprite clear = button("clear");
		Screens.touch(game, MotionEvent.ACTION_DOWN, clear.getSceneX() + 10, clear.getSceneY() + 10);
		Screens.touch(game, MotionEvent.ACTION_MOVE, 600, 500);
		Screens.touch(game, MotionEvent.ACTION_MOVE, 800, 500);
		assertEquals(20, all(MyLine.class).size());
	}

	@Test
	public void playDropsTheBallOntoTheLines() throws Exception {
		open(1);
		float startY = ball().getY();
		draw(60, 300, 700, 330);
		// Once the run starts, play and clear are dimmed below full red while reset stays at full
		// tint.
		tapButton("play");
		assertEquals(0.7058824f, button("play").getRed(), 0.001f);
		assertEquals(0.7058824f, button("clear").getRed(), 0.001f);
		assertEquals(1f, button("reset").getRed(), 0.001f);
		Screens.idle(1500);
		assertTrue(ball().getY() > startY);
		// The drawn line runs from y 300 to 330. A ball whose bottom stays above 315 has landed on
		// it rather than falling through, and bounce has risen above zero.
		assertTrue(ball().getY() + ball().getHeight() < 315);
		assertTrue((Integer) field("bounce") > 0);
		// The panel has slid far enough that play lies wholly left of the screen.
		assertTrue(button("play").getSceneX() + button("play").getWidth() < 0);

		Thread.sleep(300);
		assertTrue(tenths() > 0);

		// play and clear no longer answer, nor does drawing after an arrow tap: the panel comes
		// back, clear keeps the lines
		tapButton("downarrow");
		Screens.idle(400);
		// While the run is on, this drag adds no lines and clear keeps the 20 from before. Play
		// also stays dimmed.
		draw(600, 500, 800, 500);
		tapButton("clear");
		Screens.idle(100);
		assertEquals(20, all(MyLine.class).size());
		tapButton("play");
		assertEquals(0.7058824f, button("play").getRed(), 0.001f);
	}

	@Test
	public void ballOffTheScreenGoesBackToItsStart() throws Exception {
		open(1);
		float startX = ball().getX();
		float startY = ball().getY();
		tapButton("play");
		// With no lines, the ball leaves the screen and within 2.5 s is back at its start, 3
		// pixels right and down of where it was first read. It then stays put, with play back at
		// full tint, so the run has ended.
		Screens.idle(2500);
		assertEquals(startX + 3, ball().getX(), 0.5f);
		assertEquals(startY + 3, ball().getY(), 0.5f);
		Screens.idle(500);
		assertEquals(startY + 3, ball().getY(), 0.5f);
		assertEquals(1f, button("play").getRed(), 0.001f);

		// After that end, drawing works again, and a new run drops the ball more than 10 pixels
		// within 300 ms.
		draw(60, 300, 700, 330);
		assertEquals(20, all(MyLine.class).size());
		tapButton("downarrow");
		Screens.idle(400);
		tapButton("play");
		Screens.idle(300);
		assertTrue(ball().getY() > startY + 10);
	}

	@Test
	public void tapTurnsGravityOverAndResetGivesItBack() throws Exception {
		open(1);
		float startX = ball().getX();
		AnimatedSprite arrow = all(AnimatedSprite.class).get(0);
		tapButton("play");
		Screens.idle(300);
		// A tap on open ground during a run flips gravity to up and the arrow to tile 1.
		Screens.tap(game, 900, 200);
		assertTrue(world().getGravity().y < 0);
		assertEquals(1, arrow.getCurrentTileIndex());

		tapButton("downarrow");
		Screens.idle(400);
		// Reset restores the level's own gravity and arrow tile and puts the ball back at its
		// start.
		tapButton("reset");
		Screens.idle(50);
		assertTrue(world().getGravity().y > 0);
		assertEquals(0, arrow.getCurrentTileIndex());
		assertEquals(startX + 3, ball().getX(), 0.5f);

		// the next run's first tap turns over the gravity in force, not the one before Reset
		tapButton("play");
		Screens.idle(300);
		Screens.tap(game, 900, 200);
		assertTrue(world().getGravity().y < 0);
		controller.pause().stop().destroy();

		// Level 7 starts with gravity up, so its first tap turns gravity down and the arrow to
		// tile 0.
		open(7);
		arrow = all(AnimatedSprite.class).get(0);
		tapButton("play");
		Screens.idle(300);
		Screens.tap(game, 900, 200);
		assertTrue(world().getGravity().y > 0);
		assertEquals(0, arrow.getCurrentTileIndex());
	}

	@Test
	public void clearRemovesTheLines() throws Exception {
		open(1);
		int bodies = world().getBodies().size;
		draw(600, 300, 800, 300);
		tapButton("clear");
		Screens.idle(50);
		assertEquals(0, all(MyLine.class).size());
		// Clear removes every line's body from the world and sets the length back to zero.
		assertEquals(bodies, world().getBodies().size);
		assertEquals(0, field("totalLength"));
	}

	@Test
	public void arrowsSlideThePanel() throws Exception {
		open(1);
		Entity panel = (Entity) button("play").getParent();
		assertEquals(0, panel.getX(), 0.01f);
		tapButton("uparrow");
		Screens.idle(400);
		// After the up arrow, the panel rests 1200 pixels to the left, with the down arrow shown
		// in place of the up arrow. The down arrow brings it back to 0.
		assertEquals(-1200, panel.getX(), 0.01f);
		assertFalse(button("uparrow").isVisible());
		assertTrue(button("downarrow").isVisible());
		tapButton("downarrow");
		Screens.idle(400);
		assertEquals(0, panel.getX(), 0.01f);
		assertTrue(button("uparrow").isVisible());
	}

	@Test
	public void ballInTheHoleWinsTheLevelOnce() throws Exception {
		open(1);
		// These two lines lead the ball from level 1's start to the hole. Five seconds of looper
		// time let it get there.
		draw(140, 186, 1041, 465);
		draw(1103, 185, 1103, 535);
		int length = (Integer) field("totalLength");
		tapButton("play");
		Screens.idle(5000);
		assertTrue(game.isGameCompleted());
		// Exactly one dialog shows, so the win is reported once although the looper keeps running.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog's time reads as three pairs of digits split by colons. Its length and bounce
		// equal the activity's fields at the win.
		String time = ((TextView) dialog.findViewById(R.id.txt_Time_NextLevel)).getText().toString();
		assertTrue(time.matches("\\d\\d:\\d\\d:\\d\\d"));
		assertEquals(String.valueOf(length), ((TextView) dialog.findViewById(R.id.txt_Length_NextLevel)).getText());
		assertEquals(field("bounce").toString(), ((TextView) dialog.findViewById(R.id.txt_Bounce_NextLevel)).getText());

		// The win has stored level 1's length and time and enabled level 2.
		DBAdapter db = new DBAdapter(game).open();
		Cursor row = db.getLevelDataById("1");
		assertEquals(String.valueOf(length), row.getString(2));
		assertEquals(time, row.getString(4));
		row.close();
		row = db.getLevelEnabled("2");
		assertEquals("1", row.getString(0));
		row.close();
		db.close();

		// getNextStartedActivity takes started intents in order, so each check sees the intent its
		// own click started.
		dialog.findViewById(R.id.btn_NextLevel_NextLevel).performClick();
		assertEquals(2, shadowOf(game).getNextStartedActivity().getIntExtra("level", 0));
		dialog.findViewById(R.id.btn_Restart_NextLevel).performClick();
		assertEquals(1, shadowOf(game).getNextStartedActivity().getIntExtra("level", 0));
		// Menu finishes the game, and its intent must open a menu with all four buttons.
		dialog.findViewById(R.id.btn_Menu_NextLevel).performClick();
		assertTrue(game.isFinishing());
		assertMenuShows(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void lastLevelStaysTheLast() throws Exception {
		open(32);
		// Shows the win dialog without playing, by handing the message straight to the activity.
		game.setHandleMsg(LineRiderMain.DIALOG_NEXT_LEVEL);
		Screens.idle(50);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_NextLevel_NextLevel).performClick();
		// Next on the last level starts level 32 again rather than asking for 33.
		assertEquals(32, shadowOf(game).getNextStartedActivity().getIntExtra("level", 0));
	}

	@Test
	public void backPausesAndOffersResumeRestartAndExit() throws Exception {
		open(1);
		tapButton("play");
		Thread.sleep(200);
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Screens.idle(50);
		// While paused, the engine is stopped, so neither real time nor looper time moves the ball
		// or the clock.
		assertFalse(game.getEngine().isRunning());
		float y = ball().getY();
		int tenths = tenths();
		Thread.sleep(300);
		Screens.idle(500);
		assertEquals(y, ball().getY(), 0.001f);
		assertEquals(tenths, tenths());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());

		dialog.findViewById(R.id.btn_Resume_ResumeGame).performClick();
		assertFalse(dialog.isShowing());
		Screens.idle(100);
		// Resume hides the dialog and the ball moves again.
		assertNotEquals(y, ball().getY(), 0.001f);

		// The hidden dialog's buttons still answer: restart asks for the same level, and exit
		// opens the menu.
		dialog.findViewById(R.id.btn_Restart_ResumeGame).performClick();
		Intent restart = shadowOf(game).getNextStartedActivity();
		assertEquals(LineRiderMain.class.getName(), restart.getComponent().getClassName());
		assertEquals(1, restart.getIntExtra("level", 0));
		dialog.findViewById(R.id.btn_Exit_ResumeGame).performClick();
		assertMenuShows(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void scoreIsKeptByTheRulesOfSetDataBase() throws Exception {
		// Four results are written straight into the private fields, and level 3's row is read
		// after each. The second run, shorter but slower, replaces the first. The third, longer
		// but faster than the stored one, replaces it. The fourth, longer and slower than the
		// third, leaves the row unchanged.
		open(3);
		int[][] runs = { { 500, 2 }, { 400, 3 }, { 600, 4 }, { 700, 5 } };
		String[] times = { "00:00:08", "00:00:09", "00:00:05", "00:00:06" };
		String[][] expected = { { "500", "2", "00:00:08" }, { "400", "3", "00:00:09" }, { "600", "4", "00:00:05" },
				{ "600", "4", "00:00:05" } };
		for (int i = 0; i < runs.length; i++) {
			set("totalLength", runs[i][0]);
			set("bounce", runs[i][1]);
			set("strTime", times[i]);
			// Stores the three fields as level 3's result; each pass opens its own adapter to read
			// the row back.
			game.setDataBase();
			DBAdapter db = new DBAdapter(game).open();
			Cursor row = db.getLevelDataById("3");
			assertEquals(expected[i][0], row.getString(2));
			assertEquals(expected[i][1], row.getString(3));
			assertEquals(expected[i][2], row.getString(4));
			row.close();
			db.close();
		}
	}
}
