/*
 * Checks the menu, level choice, instruction and score screens through their scenes. start builds
 * an activity, the Screens helpers tap or drag in camera coordinates, and images and texts read
 * back what a scene shows. Navigation is judged by the next intent an activity started and whether
 * the activity is finishing. Tests set the static Constants.splashShown to choose whether a new
 * menu opens on the splash, which gives way after 4 s of looper time. The default locale is put
 * back after each test because the last test changes it.
 */
package com.miritor.linerider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.miritor.linerider.constants.Constants;
import com.miritor.linerider.db.DBAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	private final Locale locale = Locale.getDefault();

	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	private static <T extends Activity> T start(Class<T> type) {
		return Robolectric.buildActivity(type).setup().get();
	}

	private static void back(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Only the key-down of Back is sent, then one frame of looper time.
		Screens.idle(17);
	}

	/**
	 * Returns the intent so callers can also check its extras.
	 */
	private static Intent assertOpened(Activity activity, Class<?> screen) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
		return next;
	}

	private static String asset(Object sprite) {
		return ((Sprite) sprite).getTextureRegion().getAssetPath();
	}

	/** The asset paths shown on the activity's scene, background included. */
	private static Set<String> images(Activity activity) {
		Scene scene = (Scene) Screens.scene(activity);
		// A TreeSet, so order and repeats among sprites don't matter, only which paths appear.
		Set<String> paths = new TreeSet<String>();
		if (scene.getBackground() != null) {
			paths.add(asset(scene.getBackground().getSprite()));
		}
		collect(scene, paths);
		return paths;
	}

	/**
	 * Walks children at every depth, casting each to Entity, and adds the asset of each Sprite it
	 * meets.
	 */
	private static void collect(Entity entity, Set<String> paths) {
		for (int i = 0; i < entity.getChildCount(); i++) {
			if (entity.getChild(i) instanceof Sprite) {
				paths.add(asset(entity.getChild(i)));
			}
			collect((Entity) entity.getChild(i), paths);
		}
	}

	/**
	 * Builds the expected set by putting the language code in place of each %:
	 * "images/%/header.png" with "fr" gives "images/fr/header.png".
	 */
	private static Set<String> in(String language, String... paths) {
		Set<String> set = new TreeSet<String>();
		for (String path : paths) {
			set.add(path.replace("%", language));
		}
		return set;
	}

	/**
	 * Counts only direct Text children, in child order.
	 */
	private static List<String> texts(Entity entity) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < entity.getChildCount(); i++) {
			if (entity.getChild(i) instanceof Text) {
				texts.add(((Text) entity.getChild(i)).getText());
			}
		}
		return texts;
	}

	/**
	 * Stores a score with bounce level % 3 and time 00:00:(10+level). Level 3 gives bounce 0 and
	 * 00:00:13; level 7 gives bounce 1 and 00:00:17, the values the score screen must show.
	 */
	private static void score(int level, String length) {
		DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
		db.setLevelScoreData(level, length, "" + level % 3, "00:00:" + (10 + level));
		db.close();
	}

	@Test
	public void menuButtonDimsWhilePressedAndOpensItsScreenWhenReleased() {
		String[] buttons = { "play", "instruction", "score" };
		Class<?>[] screens = { LevelsActivity.class, InstructionActivity.class, ScoreActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			// With splashShown false, each menu starts on the splash, so 4 s pass before its
			// buttons can be found.
			Constants.splashShown = false;
			MenuActivity menu = start(MenuActivity.class);
			Screens.idle(4000);
			Sprite button = Screens.find(Screens.scene(menu), buttons[i]);
			float x = button.getSceneX() + button.getWidth() / 2, y = button.getSceneY() + button.getHeight() / 2;
			// Pressing dims the button to 180/255 and starts nothing. Only the release restores
			// the tint and opens the screen.
			Screens.touch(menu, MotionEvent.ACTION_DOWN, x, y);
			assertEquals(180f / 255f, button.getRed(), 1e-6f);
			assertNull(shadowOf(menu).getNextStartedActivity());
			Screens.touch(menu, MotionEvent.ACTION_UP, x, y);
			assertEquals(1f, button.getRed(), 0f);
			assertOpened(menu, screens[i]);
		}
	}

	@Test
	public void quitAsksToExitAndYesClosesTheAppWhoseNextStartShowsTheSplash() {
		// Set true so the menu opens straight on its buttons and quit can be tapped at once.
		Constants.splashShown = true;
		MenuActivity menu = start(MenuActivity.class);
		Screens.tap(menu, Screens.find(Screens.scene(menu), "quit"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Exit", shadowOf(dialog).getTitle().toString());
		assertEquals("Are you sure you want to exit?", shadowOf(dialog).getMessage().toString());
		assertFalse(menu.isFinishing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.idle(17);
		assertTrue(menu.isFinishing());
		// After Yes, a newly started menu shows only the splash again.
		assertEquals(in("en", "images/%/splash_screen.png"), images(start(MenuActivity.class)));
	}

	@Test
	public void backOnMenuStopsTheEngineAndAsksToExitAndNoGoesOn() {
		Constants.splashShown = true;
		MenuActivity menu = start(MenuActivity.class);
		back(menu);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Exit", shadowOf(dialog).getTitle().toString());
		// The engine stays stopped while the exit question is open. No dismisses it, and the menu
		// still answers a tap.
		assertFalse(menu.getEngine().isRunning());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Screens.idle(17);
		assertFalse(dialog.isShowing());
		assertFalse(menu.isFinishing());
		Screens.tap(menu, Screens.find(Screens.scene(menu), "play"));
		assertOpened(menu, LevelsActivity.class);
	}

	@Test
	public void levelChoiceLaysOutLevelOneUnlockedAndTheRestLockedAndOpensLevelOne() {
		LevelsActivity levels = start(LevelsActivity.class);
		Entity scene = Screens.scene(levels);
		// Child 0 is not a slot; children 1 to 32 are the level slots.
		assertEquals(33, scene.getChildCount());
		for (int i = 1; i <= 32; i++) {
			// Slots sit in rows of eight, and slot i's row starts at i - (i-1)%8: slot 11 gives 11
			// - 2 = 9, so rows begin at 1, 9, 17 and 25. Within a row, x grows, and each row lies
			// below the slot eight back. Every slot fits in 1280 by 800.
			Sprite slot = (Sprite) scene.getChild(i), rowStart = (Sprite) scene.getChild(i - (i - 1) % 8);
			assertEquals(rowStart.getY(), slot.getY(), 0f);
			assertTrue(slot == rowStart || slot.getX() > ((Sprite) scene.getChild(i - 1)).getX());
			assertTrue(i <= 8 || slot.getY() > ((Sprite) scene.getChild(i - 8)).getY());
			assertTrue(slot.getX() + slot.getWidth() <= 1280 && slot.getY() + slot.getHeight() <= 800);
			// Only the unlocked slot carries user data, its level number; locked ones carry null.
			assertEquals(i == 1 ? (Object) 1 : null, slot.getUserData());
			assertEquals(i == 1 ? "button/en/1.png" : "button/en/locked_level.png", asset(slot));
		}
		// A tap on locked slot 2 starts nothing and leaves the screen open.
		Screens.tap(levels, (Sprite) scene.getChild(2));
		assertNull(shadowOf(levels).getNextStartedActivity());
		assertFalse(levels.isFinishing());
		Screens.tap(levels, (Sprite) scene.getChild(1));
		assertEquals(1, assertOpened(levels, LineRiderMain.class).getIntExtra("level", 0));
	}

	@Test
	public void levelUnlockedInTheTableShowsItsButtonAndBackOpensMenu() {
		DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
		db.setLevelEnabled(10);
		db.close();
		LevelsActivity levels = start(LevelsActivity.class);
		Entity scene = Screens.scene(levels);
		// Enabling level 10 in the table gives slot 10 user data 10 and its own image, while slot
		// 9 stays locked.
		assertSame(scene.getChild(10), Screens.find(scene, 10));
		assertEquals("button/en/10.png", asset(scene.getChild(10)));
		assertNull(Screens.find(scene, 9));
		back(levels);
		assertOpened(levels, MenuActivity.class);
	}

	@Test
	public void instructionsShowTheirBackgroundAndBackOpensMenu() {
		InstructionActivity instructions = start(InstructionActivity.class);
		assertEquals(in("en", "images/%/background_menu_instructions.png"), images(instructions));
		back(instructions);
		assertOpened(instructions, MenuActivity.class);
	}

	@Test
	public void scoresShowHeaderAndOneRowForEachScoredLevelAndBackOpensMenu() {
		score(3, "150");
		score(7, "80");
		ScoreActivity scores = start(ScoreActivity.class);
		// Child 0 holds the score rows and child 1 the column header.
		Entity rows = (Entity) Screens.scene(scores).getChild(0);
		assertEquals(Arrays.asList("Level", "Length", "Bounce", "Time"),
				texts((Entity) Screens.scene(scores).getChild(1)));
		// Only scored levels get a row, 3 before 7, each with four texts: level, length, bounce,
		// time.
		assertEquals(Arrays.asList("3", "150", "0", "00:00:13", "7", "80", "1", "00:00:17"), texts(rows));
		for (int i = 0; i < 8; i++) {
			// i / 4 * 4 is the first text of i's row, so all four texts of a row share its y.
			assertEquals(((Text) rows.getChild(i / 4 * 4)).getY(), ((Text) rows.getChild(i)).getY(), 0f);
		}
		assertTrue(((Text) rows.getChild(4)).getY() > ((Text) rows.getChild(0)).getY());
		// The first row sits at y 128 or further down.
		assertTrue(((Text) rows.getChild(0)).getY() >= 128);
		back(scores);
		assertOpened(scores, MenuActivity.class);
	}

	@Test
	public void scoresScrollByVerticalDragWithinTheirBounds() {
		// Thirteen scored levels give the row entity enough height to scroll.
		for (int level = 1; level <= 13; level++) {
			score(level, "10");
		}
		ScoreActivity scores = start(ScoreActivity.class);
		Entity rows = (Entity) Screens.scene(scores).getChild(0);
		Screens.touch(scores, MotionEvent.ACTION_DOWN, 640, 500);
		for (int i = 0; i < 3; i++) {
			Screens.touch(scores, MotionEvent.ACTION_MOVE, 640, 300);
		}
		// Three moves toward y 300 have lifted the rows to -90; the next three stop at the bound.
		assertEquals(-90, rows.getY(), 0f);
		for (int i = 0; i < 3; i++) {
			Screens.touch(scores, MotionEvent.ACTION_MOVE, 640, 300);
		}
		// 13 rows of 60 from y 140 end at 920: they scroll up 120, no further.
		assertEquals(-120, rows.getY(), 0f);
		// Dragging back down returns the rows to 0 and no further.
		for (int i = 0; i < 6; i++) {
			Screens.touch(scores, MotionEvent.ACTION_MOVE, 640, 700);
		}
		assertEquals(0, rows.getY(), 0f);
		Screens.touch(scores, MotionEvent.ACTION_UP, 640, 700);
	}

	@Test
	public void frenchAndDutchScreensShowTheirOwnImagesAndExitAsksInTheirLanguage() {
		// Each entry pairs a language code with the exit dialog's title and message in that
		// language.
		String[][] languages = { { "fr", "Quitter", "Voulez-vous quitter l'application?" },
				{ "nl", "Stoppen", "Weet je zeker dat je wilt stoppen?" } };
		for (String[] language : languages) {
			String l = language[0];
			// Only the default locale changes, and it alone picks the asset folder and the dialog
			// text.
			Locale.setDefault(new Locale(l));
			Constants.splashShown = false;
			MenuActivity menu = start(MenuActivity.class);
			// Before 4 s, only that language's splash shows; afterwards, the menu background and
			// its four buttons.
			assertEquals(in(l, "images/%/splash_screen.png"), images(menu));
			Screens.idle(4000);
			assertEquals(in(l, "images/%/background_menu.png", "button/%/button_play.png", "button/%/button_instructions_menu.png",
					"button/%/button_scores_menu.png", "button/%/button_quit_menu.png"), images(menu));
			back(menu);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(language[1], shadowOf(dialog).getTitle().toString());
			assertEquals(language[2], shadowOf(dialog).getMessage().toString());
			// The level, instruction and score screens each load only images of that language.
			assertEquals(in(l, "images/%/background_menu.png", "images/%/selectlevel.png", "button/%/1.png",
					"button/%/locked_level.png"), images(start(LevelsActivity.class)));
			assertEquals(in(l, "images/%/background_menu_instructions.png"), images(start(InstructionActivity.class)));
			assertEquals(in(l, "images/%/background_menu.png", "images/%/header.png"), images(start(ScoreActivity.class)));
		}
	}
}
