/*
 * Wraps an SQLite database holding one levels table, whose columns all store text. A caller must
 * call open() before any query or update and close() afterwards. The nested helper creates the
 * table on first open and seeds one row per level with only level 1 enabled. Query methods return
 * cursors that the caller must close, and the two setters rewrite a level's row, found by matching
 * its level text.
 */
package com.miritor.linerider.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.miritor.linerider.constants.Constants;

public class DBAdapter {
	 
    /**
     * getAllScores returns every column in create order, so ScoreActivity reads length, bounce and
     * time by the indexes 2, 3 and 4.
     */
    public static final String LEVEL = "level";
    public static final String LEVEL_ENABLED = "levelenabled";
    public static final String LEVEL_LENGTH = "levellength";
    public static final String LEVEL_BOUNCE = "levelbounce";
    public static final String LEVEL_TIME = "leveltime";
    public static final String LEVEL_STAR = "levelstar";

    private static final String TAG = "DBAdapter";
    
    private static final String DATABASE_NAME = "lineball";
    private static final String DATABASE_TABLE_LEVELS = "levels";
    private static final int DATABASE_VERSION = 1;
    
    /**
     * Because every column has text affinity, integers put through ContentValues are stored as
     * text such as "1". Lookups therefore compare against quoted strings.
     */
    private static final String DATABASE_CREATE_LEVELS =
        "create table levels (level text not null, "
                + "levelenabled text not null, levellength text not null, levelbounce text not null, "
                + "leveltime text not null, levelstar text not null);";
    
    private final Context context; 
    
    private DatabaseHelper DBHelper;
    private SQLiteDatabase db;
 
    public DBAdapter(Context ctx) 
    {
        this.context = ctx;
        DBHelper = new DatabaseHelper(context);
    }
        
    /**
     * The helper calls onCreate only when the database does not exist yet, and onUpgrade only when
     * the stored version is lower than DATABASE_VERSION.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper 
    {
        DatabaseHelper(Context context) 
        {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) 
        {
        	
            db.execSQL(DATABASE_CREATE_LEVELS);
            insertLevel(db);
            
        }
        
        /**
         * One ContentValues is reused and cleared after each insert. Level 1 is enabled, the
         * others are not, and every level starts with length, bounce and star at 0 and time
         * "00:00:00".
         */
        private void insertLevel(SQLiteDatabase db) {
        	
        	ContentValues initialValues = new ContentValues();
        	
        	for(int i=1; i<= Constants.TOTAL_LEVEL; i++) {
        		initialValues.put(LEVEL, i);
        		
        		if(i == 1) {
        			initialValues.put(LEVEL_ENABLED, 1);
        		} else {
        			initialValues.put(LEVEL_ENABLED, 0);
        		}
        		
        		initialValues.put(LEVEL_LENGTH, 0);
            	initialValues.put(LEVEL_BOUNCE, 0);
            	initialValues.put(LEVEL_TIME, "00:00:00");
            	initialValues.put(LEVEL_STAR, 0);
        	
        		db.insert(DATABASE_TABLE_LEVELS, null, initialValues);
        		initialValues.clear();
        	}
        }
 
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
        {
            Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                    + newVersion + ", which will destroy all old data");
            // Dropping and recreating the table replaces all saved progress with fresh seed rows.
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_LEVELS);
            onCreate(db);
        }
    }    
     
    //---opens the database---
    public DBAdapter open() throws SQLException 
    {
        // The first call may run onCreate; if the database cannot be opened, an SQLException is
        // thrown.
        db = DBHelper.getWritableDatabase();
        return this;
    }
 
    //---closes the database---    
    public void close() 
    {
        DBHelper.close();
    }
       
    //---retrieves all the levels---
    public Cursor getAllLevels() 
    {
        // Returns only the level number and enabled flag for each row.
        return db.query(DATABASE_TABLE_LEVELS, new String[] {LEVEL, LEVEL_ENABLED}, 
        		null, null, null, null, null);
    }

    //---retrieves all the levels with their score details---
    public Cursor getAllScores() 
    {
        return db.query(DATABASE_TABLE_LEVELS, null, null, null, null, null, null);
    }
    
    //---retrieves the enabled flag of a particular level---
    public Cursor getLevelEnabled(String level) throws SQLException 
    {
        // Distinct lookup with a bound argument. The cursor is moved to its first row, and
        // moveToFirst returns false if the level is absent.
        Cursor mCursor =
                db.query(true, DATABASE_TABLE_LEVELS, new String[] {LEVEL_ENABLED}, 
                		LEVEL + "=?", new String[] {level},
                		null, null, null, null);
        
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        
        return mCursor;
    }
    
    //---marks the level as enabled---
    public void setLevelEnabled(int level) {
    	final ContentValues args = new ContentValues();
        args.put(LEVEL_ENABLED, 1);
        // Matches the level as quoted text; for example, level 5 gives level='5'. If no row
        // matches, nothing changes.
        db.update(DATABASE_TABLE_LEVELS, args, LEVEL + "='" + String.valueOf(level) + "'", null);
    }
    
    //---retrieves a particular level---
    public Cursor getLevelDataById(String id) throws SQLException 
    {
        // Same lookup as getLevelEnabled, but returns every column of the row.
        Cursor mCursor =
                db.query(true, DATABASE_TABLE_LEVELS, null, LEVEL + "=?", 
                		new String[] {id}, null, null, null, null);
        
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        
        return mCursor;
    }
    
    //---update the level data---
    public void setLevelScoreData(int level, String levelLength, String levelBounce, String levelTime) {
    	// Overwrites only length, bounce and time, leaving the enabled and star columns unchanged.
    	// Length should be integer text, because ScoreActivity parses it.
    	final ContentValues args = new ContentValues();
        args.put(LEVEL_LENGTH, levelLength);
        args.put(LEVEL_BOUNCE, levelBounce);
        args.put(LEVEL_TIME, levelTime);
        db.update(DATABASE_TABLE_LEVELS, args, LEVEL + "='" + String.valueOf(level) + "'", null);
    }
}
