package com.miritor.linerider;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.ui.activity.BaseGameActivity;

/**
 * Drives the screens as a person does: touches in camera coordinates on the activity's view, and
 * the app's clock.
 */
final class Screens {

	private Screens() {
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** One touch at a camera point, handed to the engine's view, then one frame. */
	static void touch(Activity activity, int action, float x, float y) {
		View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action,
				x * view.getWidth() / 1280f, y * view.getHeight() / 800f, 0));
		idle(17);
	}

	static void tap(Activity activity, float x, float y) {
		touch(activity, MotionEvent.ACTION_DOWN, x, y);
		touch(activity, MotionEvent.ACTION_UP, x, y);
	}

	/** Taps the middle of a sprite as it stands in the scene. */
	static void tap(Activity activity, Sprite sprite) {
		tap(activity, sprite.getSceneX() + sprite.getWidth() / 2, sprite.getSceneY() + sprite.getHeight() / 2);
	}

	/** The first sprite below the entity whose user data reads so, or null. */
	static Sprite find(Entity entity, Object userData) {
		for (int i = 0; i < entity.getChildCount(); i++) {
			Entity child = (Entity) entity.getChild(i);
			if (child instanceof Sprite && String.valueOf(userData).equals(String.valueOf(child.getUserData()))) {
				return (Sprite) child;
			}
			Sprite found = find(child, userData);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	static Entity scene(Activity activity) {
		return ((BaseGameActivity) activity).getEngine().getScene();
	}
}
