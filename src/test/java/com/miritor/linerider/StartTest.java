/*
 * Starts whatever activity the package's launch intent names and follows it by looper time. It
 * shows the splash first, then the menu with its four buttons and background.
 * Constants.splashShown is set false first so the launch opens on the splash.
 */
package com.miritor.linerider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;

import com.miritor.linerider.constants.Constants;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherActivityShowsSplashThenMenu() throws Exception {
		Constants.splashShown = false;
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.miritor.linerider");
		// The activity class is taken from the package manager's launch intent rather than named
		// here.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		BaseGameActivity activity = (BaseGameActivity) Robolectric.buildActivity(launcher, launch).setup().get();

		Scene splash = activity.getEngine().getScene();
		assertEquals("images/en/splash_screen.png",
				((Sprite) splash.getChild(0)).getTextureRegion().getAssetPath());
		// At 3980 ms the same splash scene is still set; 20 ms more, 4000 in all, replaces it with
		// the menu.
		Screens.idle(3980);
		assertSame(splash, activity.getEngine().getScene());

		Screens.idle(20);
		Scene menu = activity.getEngine().getScene();
		// The menu scene holds exactly four children, the buttons found below, with its background
		// set on the scene itself.
		assertEquals(4, menu.getChildCount());
		for (String button : new String[] { "play", "instruction", "score", "quit" }) {
			assertNotNull(button, Screens.find(menu, button));
		}
		assertEquals("images/en/background_menu.png", menu.getBackground().getSprite().getTextureRegion().getAssetPath());
	}
}
