/*
 * Opens the app's SQLite database. On first creation it builds six tables and then runs the seed
 * statements read from the assets. SQLiteOpenHelper calls onCreate only when the database file
 * does not exist yet, so the seed runs once per install. The seed text is split on every ';', so
 * the file can use that character only as a statement separator. onUpgrade does nothing, so
 * raising the version leaves existing tables and data as they are.
 */
package com.jalbevio.homeworkout.databasehelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Creates the tables DataManager uses and fills the exercise catalogue and the plan from
 * assets/seed.sql (statements separated by ';').
 */
public class DataHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "homeworkout.db";
    private static final int DATABASE_VERSION = 1;
    private static final String SEED_FILE = "seed.sql";

    /**
     * Runs in this order in onCreate; the seed inserts rely on these exact table and column names.
     */
    private static final String[] TABLES = {
            "CREATE TABLE tbl_exercise_detail (id INTEGER PRIMARY KEY AUTOINCREMENT, exercise_name TEXT, exercise_detail TEXT, exercise_img TEXT, duration_type TEXT)",
            "CREATE TABLE tbl_week_data (id INTEGER PRIMARY KEY AUTOINCREMENT, week INTEGER, day INTEGER, exercise_id INTEGER, time TEXT, iscomplete INTEGER DEFAULT 0)",
            "CREATE TABLE tbl_custom_workout (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, description TEXT, exercise TEXT, duration TEXT)",
            "CREATE TABLE tbl_custom_exercise_duration (id INTEGER PRIMARY KEY AUTOINCREMENT, exercise_id INTEGER, duration TEXT, workout_id INTEGER)",
            "CREATE TABLE tbl_history (id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT, week INTEGER, day INTEGER, exercise_id INTEGER)",
            "CREATE TABLE tbl_reminder (id INTEGER PRIMARY KEY AUTOINCREMENT, time TEXT, repeat TEXT, ison INTEGER)"
    };

    private final Context context;

    public DataHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Tables are created before the seed runs so that its inserts find their targets.
        for (String table : TABLES) {
            db.execSQL(table);
        }
        for (String statement : readSeed().split(";")) {
            // Skips the blank pieces of the split, such as the whitespace after the final ';'.
            if (!statement.trim().isEmpty()) {
                db.execSQL(statement);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private String readSeed() {
        // try-with-resources closes the asset stream whether reading succeeds or fails.
        try (InputStream in = context.getAssets().open(SEED_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            // The exception is rethrown unchecked, so onCreate fails. Because SQLiteOpenHelper
            // runs onCreate in a transaction, creation is rolled back and attempted again on the
            // next open.
            throw new RuntimeException("Cannot read " + SEED_FILE, e);
        }
    }
}
