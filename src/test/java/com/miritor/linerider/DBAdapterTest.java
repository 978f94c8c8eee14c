/*
 * Checks the level database through its adapter. A fresh open seeds one row per level in both the
 * level and score views. Writes made through one adapter read back through a new one after the
 * first is closed.
 */
package com.miritor.linerider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.miritor.linerider.db.DBAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBAdapterTest {

	/**
	 * One adapter per test instance; close runs after each test, so no connection stays open into
	 * the next.
	 */
	private final DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication());

	@After
	public void close() {
		db.close();
	}

	@Test
	public void seedsThirtyTwoLevelsInOrderWithOnlyTheFirstEnabledAndNoScore() {
		db.open();
		Cursor levels = db.getAllLevels();
		Cursor scores = db.getAllScores();
		assertEquals(32, levels.getCount());
		assertEquals(32, scores.getCount());
		assertArrayEquals(new String[] { DBAdapter.LEVEL, DBAdapter.LEVEL_ENABLED, DBAdapter.LEVEL_LENGTH,
				DBAdapter.LEVEL_BOUNCE, DBAdapter.LEVEL_TIME, DBAdapter.LEVEL_STAR }, scores.getColumnNames());
		// The loop stops at whichever cursor ends first; the counts asserted above make both run
		// to 32.
		for (int i = 1; levels.moveToNext() && scores.moveToNext(); i++) {
			assertEquals("" + i, levels.getString(0));
			assertEquals(i == 1 ? "1" : "0", levels.getString(1));
			assertEquals("" + i, scores.getString(0));
			assertEquals("0", scores.getString(2));
			assertEquals("0", scores.getString(3));
			assertEquals("00:00:00", scores.getString(4));
		}
	}

	@Test
	public void updatesReachOnlyTheirLevelAndOutliveTheAdapter() {
		db.open();
		db.setLevelEnabled(7);
		db.setLevelScoreData(7, "250", "4", "00:01:02");
		db.close();
		DBAdapter again = new DBAdapter(RuntimeEnvironment.getApplication()).open();
		// getString(0) is read without moving the cursor, so these lookups hand back a cursor
		// already on its row. Level 17 keeps its seeded values, so the writes to 7 reached no
		// other row.
		assertEquals("1", again.getLevelEnabled("7").getString(0));
		assertEquals("0", again.getLevelEnabled("17").getString(0));
		Cursor seven = again.getLevelDataById("7");
		assertEquals("1", seven.getString(1));
		assertEquals("250", seven.getString(2));
		assertEquals("4", seven.getString(3));
		assertEquals("00:01:02", seven.getString(4));
		assertEquals("0", again.getLevelDataById("17").getString(2));
		again.close();
	}
}
