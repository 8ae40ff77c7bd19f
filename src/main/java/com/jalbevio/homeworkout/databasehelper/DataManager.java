/*
 * Reads and writes a SQLite database reached through DataHelper and maps rows to model objects. It
 * covers the week plan in tbl_week_data, the exercise catalogue, reminders, history and custom
 * workouts. Methods that touch the database first store a handle from
 * dataHelper.getWritableDatabase() in the shared database field, then run one statement or query;
 * read methods walk the cursor once and close it. Progress is tracked per exercise row:
 * setCompleteDay marks a row, and getLastCompleteWeek and getLastCompleteDayOfWeek work out which
 * week and day to open by comparing getAllCompleteDayCount with getAllWeekWorkoutCount. Custom
 * workouts keep their selected exercise ids as one string in tbl_custom_workout, with per-exercise
 * rest rows in tbl_custom_exercise_duration keyed by exercise_id and workout_id.
 */
package com.jalbevio.homeworkout.databasehelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.jalbevio.homeworkout.Constants;
import com.jalbevio.homeworkout.models.ModelCustomExercise;
import com.jalbevio.homeworkout.models.ModelCustomExerciseRest;
import com.jalbevio.homeworkout.models.ModelExerciseDetail;
import com.jalbevio.homeworkout.models.ModelHistory;
import com.jalbevio.homeworkout.models.ModelWeekData;
import com.jalbevio.homeworkout.models.ReminderModel;

import java.util.ArrayList;
import java.util.List;

public class DataManager {

    /**
     * Shared instance handed out by getInstance; it stays null until the first call.
     */
    public static DataManager dataManager;

    /**
     * The constructor is public, so callers can still build separate instances, each with its own
     * DataHelper; only getInstance hands out the shared one.
     */
    public DataManager(Context context) {
        dataHelper = new DataHelper(context);
    }

    /**
     * Creates the shared instance on the first call only; later calls ignore mContext and return
     * the object built from the first context.
     */
    public static DataManager getInstance(Context mContext) {
        if (dataManager == null) {
            dataManager = new DataManager(mContext);
        }
        return dataManager;
    }

    /**
     * Holds the most recent handle from dataHelper; each method reassigns it before use, so none
     * depends on an earlier call having opened it.
     */
    SQLiteDatabase database;
    /**
     * Source of database handles, created once in the constructor and kept for the life of this
     * object.
     */
    DataHelper dataHelper;


    //========= add complete day =============


    public void setCompleteDay(int id) {
        // Marks a single tbl_week_data row, one exercise slot of a day, as done by setting
        // iscomplete to 1. Other rows of the same day are untouched, which is why the day checks
        // compare counts. An id that matches no row changes nothing.
        database = dataHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        String where = "id=" + id;

        cv.put("iscomplete", 1);

        database.update("tbl_week_data", cv, where, null);

    }


    //========= get exercise detail =============


    public ModelExerciseDetail getExerciseDetailById(int id) {

        // Reads one exercise by id. If no row matches, the freshly built model with default fields
        // is returned instead of null, so callers cannot detect a missing exercise with a null
        // check.
        database = dataHelper.getWritableDatabase();
        String Query = "SELECT * FROM tbl_exercise_detail WHERE id=" + id;
        Cursor cursor = database.rawQuery(Query, null);

        ModelExerciseDetail model = new ModelExerciseDetail();
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                // Each pass overwrites the same model, so if several rows matched, only the last
                // one read would remain.
                do {
                    model.id = cursor.getInt(cursor.getColumnIndex("id"));
                    model.exercise_detail = cursor.getString(cursor.getColumnIndex("exercise_detail"));
                    model.exercise_img = cursor.getString(cursor.getColumnIndex("exercise_img"));
                    model.exercise_name = cursor.getString(cursor.getColumnIndex("exercise_name"));
                    model.duration_type = cursor.getString(cursor.getColumnIndex("duration_type"));
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return model;
    }


    //========== reminder ============


    private int checkReminder(String time) {
        // Counts reminders whose time text equals the argument exactly. The value is bound as a
        // parameter and compared as given, with no format normalizing. insertReminder treats a
        // result of 0 as "not yet stored".
        database = dataHelper.getWritableDatabase();
        String Query = "SELECT * FROM tbl_reminder WHERE time=?";
        Cursor cursor = database.rawQuery(Query, new String[]{time});
        int totalreminder = cursor.getCount();
        cursor.close();
        return totalreminder;
    }


    /**
     * Collects the time of every reminder in the order SQLite returns rows, with no sorting; an
     * empty table gives an empty list.
     */
    public List<String> getReminderTimeList() {
        database = dataHelper.getWritableDatabase();
        String Query = "SELECT time FROM tbl_reminder";
        Cursor cursor = database.rawQuery(Query, null);
        List<String> list = new ArrayList<>();
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    list.add(cursor.getString(cursor.getColumnIndex("time")));
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return list;
    }


    public void deleteReminder(int id) {
        database = dataHelper.getWritableDatabase();
        try {
            // Removes the reminder with this id. An SQLException is logged under the "db_err=="
            // tag and swallowed, so the caller gets no failure signal.
            String Query = "DELETE FROM tbl_reminder WHERE id=" + id;
            database.execSQL(Query);

        } catch (SQLException ex) {
            ex.printStackTrace();
            Log.e("db_err==", ex.getMessage() + "");
        }
    }


    /**
     * Inserts only when no reminder has the same time string, so time acts as the uniqueness key.
     * A repeat call is silently ignored, and the stored repeat and ison values stay as they were.
     */
    public void insertReminder(String time, String repeat, boolean isON) {
        database = dataHelper.getWritableDatabase();
        if (checkReminder(time) == 0) {
            ContentValues values = new ContentValues();
            values.put("time", time);
            values.put("repeat", repeat);
            // Android binds a Boolean value as the integer 1 or 0, which is why getReminderData
            // later reads this column back as the text "1" or "0".
            values.put("ison", isON);
            database.insert("tbl_reminder", null, values);
        }
    }


    /**
     * Maps every reminder row to a ReminderModel. ison is read with getString, so the flag arrives
     * as text rather than as a boolean.
     */
    public List<ReminderModel> getReminderData() {

        database = dataHelper.getWritableDatabase();
        String Query = "SELECT * FROM tbl_reminder";
        Cursor cursor = database.rawQuery(Query, null);
        List<ReminderModel> list = new ArrayList<>();
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    ReminderModel model = new ReminderModel();
                    model.id = cursor.getInt(cursor.getColumnIndex("id"));
                    model.time = cursor.getString(cursor.getColumnIndex("time"));
                    model.repeat = cursor.getString(cursor.getColumnIndex("repeat"));
                    model.ison = cursor.getString(cursor.getColumnIndex("ison"));
                    list.add(model);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return list;
    }


    public void updateIsON(int id, String isON) {
        try {
            database = dataHelper.getWritableDatabase();
            // isON is spliced into the statement unquoted, so it must be text SQLite accepts as a
            // value, such as "1" or "0". SQL errors are logged and swallowed.
            String Query = "UPDATE tbl_reminder SET ison=" + isON + " WHERE id=" + id;
            database.execSQL(Query);
        } catch (SQLException ex) {
            ex.printStackTrace();
            Log.e("db_err==", ex.getMessage() + "");
        }
    }


    //================ week list ===================


    public List<Integer> getNoOFWeekList() {
        // Lists each week number that has plan rows once, because of DISTINCT; for example, rows
        // for weeks 1 to 4 give four entries. Order follows SQLite's result.
        database = dataHelper.getWritableDatabase();
        String Query = "SELECT DISTINCT week FROM tbl_week_data";
        Cursor cursor = database.rawQuery(Query, null);
        List<Integer> list = new ArrayList<>();
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    list.add(cursor.getInt(cursor.getColumnIndex("week")));
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return list;
    }


    //============== days list ==================


    public List<Integer> getNoOFDaysList(int week) {
        // Distinct day numbers that have rows in the given week; a week with no rows yields an
        // empty list.
        database = dataHelper.getWritableDatabase();
        String Query = "SELECT DISTINCT day FROM tbl_week_data WHERE week=" + week;
        Cursor cursor = database.rawQuery(Query, null);
        List<Integer> list = new ArrayList<>();
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    list.add(cursor.getInt(cursor.getColumnIndex("day")));
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return list;
    }


    //=================== get week and day should be open ================


    public Integer getLastCompleteWeek() {
        // Picks the week to open. It gathers the week of every completed row and takes the last
        // one returned; with no ORDER BY, this follows SQLite's row order. It then checks whether
        // that week still has any row with iscomplete=0. Example: week 2 still has an unfinished
        // row, so it returns 2; week 2 has none and 2 is below Constants.TOTAL_WEEK, so it returns
        // 3.
        try {

            database = dataHelper.getWritableDatabase();
            String Query = "SELECT week FROM tbl_week_data WHERE iscomplete=1";
            Cursor pCursor = database.rawQuery(Query, null);
            List<Integer> list = new ArrayList<>();
            if (pCursor.getCount() != 0) {
                if (pCursor.moveToFirst()) {
                    do {
                        list.add(pCursor.getInt(pCursor.getColumnIndex("week")));
                    } while (pCursor.moveToNext());
                }
            }
            if (list.size() > 0) {
                pCursor.close();
                int week = list.get(list.size() - 1);
                String query = "SELECT week FROM tbl_week_data WHERE iscomplete=0 AND week=" + week;
                Cursor c = database.rawQuery(query, null);
                if (c.getCount() == 0) {
                    c.close();
                    // Capping at Constants.TOTAL_WEEK keeps a finished final week open instead of
                    // pointing past the plan.
                    if (week < Constants.TOTAL_WEEK)
                        return week + 1;
                    else
                        return week;
                } else {
                    c.close();
                    return week;
                }

            } else {
                pCursor.close();
                // With no completed rows at all, the plan starts at week 1.
                return 1;
            }
        } catch (Exception ex) {
            // Any exception falls through to the final return, so a failure opens week 1.
            ex.printStackTrace();
        }
        return 1;
    }


    /**
     * Delegates to getLastCompleteDayOfWeek with no extra logic.
     */
    public Integer getLastCompleteDay(int week) {
        return getLastCompleteDayOfWeek(week);
    }


    //=================== complete exercise days for complete bar =================


    public int getAllCompleteDayCount(int week, int day) {
        // Counts the completed exercise rows for one week and day. Paired with
        // getAllWeekWorkoutCount, it gives progress such as 3 of 5.
        database = dataHelper.getWritableDatabase();
        String Query = "SELECT * FROM tbl_week_data WHERE week="
                + week + " AND day=" + day + " AND iscomplete=1";
        Cursor cursor = database.rawQuery(Query, null);
        int completeDayCount = cursor.getCount();
        cursor.close();
        return completeDayCount;
    }


    public Integer getLastCompleteDayOfWeek(int week) {
        try {
            // Takes the day of the last completed row returned for this week. It moves on to the
            // next day only when that day's completed count reaches its total and the day is below
            // Constants.TOTAL_WEEK_DAYS. Example: last completed row on day 3 with 5 of 5 done
            // returns 4; with 3 of 5 done it returns 3.
            database = dataHelper.getWritableDatabase();
            String Query = "SELECT * FROM tbl_week_data WHERE iscomplete=1 AND week=" + week;
            Cursor cursor = database.rawQuery(Query, null);
            List<Integer> list = new ArrayList<>();
            if (cursor.getCount() != 0) {
                if (cursor.moveToFirst()) {
                    do {
                        list.add(cursor.getInt(cursor.getColumnIndex("day")));
                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
            if (list.size() > 0) {
                int day = list.get(list.size() - 1);
                int completeExercises = getAllCompleteDayCount(week, day);
                int totalExercises = getAllWeekWorkoutCount(week, day);//get total exercise of that day
                // Debug log of the done and total counts, written at error level on every call
                // that finds completed rows.
                Log.e("totalworkout===", "--" + completeExercises + "--" + totalExercises);
                // Using >= rather than == still advances if the completed count ever exceeds the
                // total. The day bound keeps the result within the week.
                if (day < Constants.TOTAL_WEEK_DAYS && completeExercises >= totalExercises) {
                    return day + 1;
                } else {
                    return day;
                }
            } else {
                // No completed rows in this week, or an exception below, gives day 1.
                return 1;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 1;
    }


    //====================== check day is complete or not =========================


    public boolean isDayComplete(int week, int day) {
        // Uses exact equality of the two counts. A day with no rows has 0 of 0 and is reported
        // complete.
        int completeExercises = getAllCompleteDayCount(week, day);
        int totalExercises = getAllWeekWorkoutCount(week, day);//get total exercise of that day
        if (completeExercises == totalExercises) {
            return true;
        }
        return false;
    }


    //========================= get day list =======================


    public List<ModelWeekData> getAllWeekList(int week, int day) {

        // Returns every exercise row for one week and day with its completion flag, in SQLite's
        // row order; an unknown day yields an empty list.
        database = dataHelper.getWritableDatabase();
        String Query = "SELECT * FROM tbl_week_data WHERE week=" + week + " AND day=" + day;
        Cursor cursor = database.rawQuery(Query, null);
        List<ModelWeekData> list = new ArrayList<>();
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    ModelWeekData model = new ModelWeekData();
                    model.id = cursor.getInt(cursor.getColumnIndex("id"));
                    model.day = cursor.getInt(cursor.getColumnIndex("day"));
                    model.iscomplete = cursor.getInt(cursor.getColumnIndex("iscomplete"));
                    model.week = cursor.getInt(cursor.getColumnIndex("week"));
                    model.exercise_id = cursor.getInt(cursor.getColumnIndex("exercise_id"));
                    model.time = cursor.getString(cursor.getColumnIndex("time"));
                    list.add(model);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return list;
    }


    //============================= custom workout =========================


    public double addDailyWorkoutData(String title, String description) {
        // Creates a workout with only title and description; exercise and duration stay unset
        // until addSelectedExerciseById and updateRestTime fill them. Returns the row id from
        // insert, widened from long to double, or -1 when the insert fails.
        database = dataHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("description", description);
        return database.insert("tbl_custom_workout", null, values);
    }


    //================ get exercise rest =======================


    public ModelCustomExerciseRest getRestByExercise(int exerciseId, int workoutId) {
        // Finds the rest entry for one exercise within one workout. With no match, the returned
        // model keeps default fields; with several matches, the last row read wins.
        database = dataHelper.getWritableDatabase();
        String Query = "SELECT * FROM tbl_custom_exercise_duration WHERE exercise_id="
                + exerciseId + " AND workout_id=" + workoutId;
        Cursor cursor = database.rawQuery(Query, null);
        ModelCustomExerciseRest rest = new ModelCustomExerciseRest();
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    rest.id = cursor.getInt(cursor.getColumnIndex("id"));
                    rest.exercise_id = cursor.getInt(cursor.getColumnIndex("exercise_id"));
                    rest.duration = cursor.getString(cursor.getColumnIndex("duration"));
                    rest.workout_id = cursor.getInt(cursor.getColumnIndex("workout_id"));
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return rest;
    }


    //========= get rest by id ==============

    public ModelCustomExerciseRest getRestByRestIds(int id) {
        // Same mapping as getRestByExercise, but the row is chosen by its own id.
        database = dataHelper.getWritableDatabase();
        String Query = "SELECT * FROM tbl_custom_exercise_duration WHERE id=" + id;
        Cursor cursor = database.rawQuery(Query, null);
        ModelCustomExerciseRest rest = new ModelCustomExerciseRest();
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    rest.id = cursor.getInt(cursor.getColumnIndex("id"));
                    rest.exercise_id = cursor.getInt(cursor.getColumnIndex("exercise_id"));
                    rest.duration = cursor.getString(cursor.getColumnIndex("duration"));
                    rest.workout_id = cursor.getInt(cursor.getColumnIndex("workout_id"));
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return rest;
    }


    //========== update rest time ==========


    public void updateRestData(int restId, int duration) {
        // Sets the duration of one rest row chosen by its id, whereas updateWorkoutRestData
        // targets the exercise and workout pair.
        database = dataHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        String where = "id=" + restId;
        cv.put("duration", duration);
        database.update("tbl_custom_exercise_duration", cv, where, null);
    }


    //============= delete rest data =============


    public void deleteRestDataByExercise(int exerciseId) {
        database = dataHelper.getWritableDatabase();
        // Removes rest rows for this exercise across every workout, not just one;
        // deleteRestDataById drops a single entry.
        String Query = "DELETE FROM tbl_custom_exercise_duration WHERE exercise_id=" + exerciseId;
        database.execSQL(Query);
    }


    //========== update workout rest data ==========


    public void updateWorkoutRestData(int restTime, int exeriseId, int workoutId) {
        // Updates every rest row matching both ids. If none exists, nothing is inserted, so
        // addRestData must have created the row first.
        database = dataHelper.getWritableDatabase();
        String where = "exercise_id=" + exeriseId + " AND workout_id=" + workoutId;
        ContentValues values = new ContentValues();
        values.put("duration", restTime);
        database.update("tbl_custom_exercise_duration", values, where, null);
    }


    //========= delete selected exercise rest data ==========


    public void deleteRestDataById(int restId) {
        database = dataHelper.getWritableDatabase();
        // Deletes one rest row by id. Unlike deleteReminder, any SQLException from execSQL
        // propagates to the caller.
        String Query = "DELETE FROM tbl_custom_exercise_duration WHERE id=" + restId;
        database.execSQL(Query);
    }


    //========== get all custome workouts ==========


    public List<ModelCustomExercise> getAllDailyWorkouts() {

        // Lists every custom workout with its stored exercise-id string and duration. Columns
        // never set come back as null, since getString returns null for SQL NULL.
        database = dataHelper.getWritableDatabase();
        String Query = "SELECT * FROM tbl_custom_workout";
        Cursor cursor = database.rawQuery(Query, null);
        List<ModelCustomExercise> list = new ArrayList<>();
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    ModelCustomExercise model = new ModelCustomExercise();
                    model.id = cursor.getInt(cursor.getColumnIndex("id"));
                    model.title = cursor.getString(cursor.getColumnIndex("title"));
                    model.description = cursor.getString(cursor.getColumnIndex("description"));
                    model.exercise = cursor.getString(cursor.getColumnIndex("exercise"));
                    model.duration = cursor.getString(cursor.getColumnIndex("duration"));
                    list.add(model);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return list;
    }


    //========= get week day by id ========


    public ModelWeekData getWeekListById(int id) {

        // Loads one plan row by id; when none matches, a default model is returned.
        database = dataHelper.getWritableDatabase();
        String Query = "SELECT * FROM tbl_week_data WHERE id=" + id;
        Cursor cursor = database.rawQuery(Query, null);
        ModelWeekData model = new ModelWeekData();
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    model.id = cursor.getInt(cursor.getColumnIndex("id"));
                    model.day = cursor.getInt(cursor.getColumnIndex("day"));
                    model.iscomplete = cursor.getInt(cursor.getColumnIndex("iscomplete"));
                    model.week = cursor.getInt(cursor.getColumnIndex("week"));
                    model.exercise_id = cursor.getInt(cursor.getColumnIndex("exercise_id"));
                    model.time = cursor.getString(cursor.getColumnIndex("time"));
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return model;
    }


    //===================== get all exercise count =====================


    public int getAllWeekWorkoutCount(int week, int day) {
        // Number of exercise rows scheduled for a week and day, taken from the cursor count. It is
        // the total used by the day-completion checks.
        database = dataHelper.getWritableDatabase();
        String Query = "SELECT * FROM tbl_week_data WHERE week=" + week + " AND day=" + day;
        Cursor cursor = database.rawQuery(Query, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }


    //============= insert history ===================


    public void insertHistory(String date, int week, int day, int exercise_id) {
        // Appends a row on every call with no duplicate check, so recording the same exercise
        // twice on one date stores two rows. getAllHistory matches date text exactly, so both
        // sides must use the same date format.
        database = dataHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("date", date);
        values.put("day", day);
        values.put("exercise_id", exercise_id);
        values.put("week", week);
        database.insert("tbl_history", null, values);
    }


    //=========== delete selected workout ============


    public void deleteSelectedWorkout(int workoutId) {
        database = dataHelper.getWritableDatabase();
        try {

            // Deletes the workout row first, then its rest rows by workout_id, as two separate
            // statements. An SQLException from either is caught and dropped without logging.
            String Query = "DELETE FROM tbl_custom_workout WHERE id=" + workoutId;
            database.execSQL(Query);

            String restQuery = "DELETE FROM tbl_custom_exercise_duration WHERE workout_id=" + workoutId;
            database.execSQL(restQuery);

        } catch (SQLException ex) {

        }
    }


    //============ selected exercise =============


    public void addSelectedExerciseById(int workoutId, String ids) {
        // Replaces the workout's whole exercise column with the given string, so earlier
        // selections are overwritten rather than merged. The string is stored exactly as the
        // caller built it.
        database = dataHelper.getWritableDatabase();
        String where = "id=" + workoutId;
        ContentValues values = new ContentValues();
        values.put("exercise", ids);
        database.update("tbl_custom_workout", values, where, null);
    }


    //===========insert rest data ===============


    public void addRestData(int exerciseId, int duration, int workoutId) {
        // Inserts a new row on every call with no existence check. Calling twice for the same
        // exercise and workout creates two rows, and getRestByExercise then returns the last one
        // read.
        database = dataHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("exercise_id", exerciseId);
        values.put("duration", duration);
        values.put("workout_id", workoutId);
        database.insert("tbl_custom_exercise_duration", null, values);
    }


    //============== get all exercise =======================


    public List<ModelExerciseDetail> getAllExercise() {

        // Full exercise catalogue, one model per row, mapped with the same columns as
        // getExerciseDetailById.
        database = dataHelper.getWritableDatabase();
        String Query = "SELECT * FROM tbl_exercise_detail";
        Cursor cursor = database.rawQuery(Query, null);
        List<ModelExerciseDetail> list = new ArrayList<>();
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    ModelExerciseDetail model = new ModelExerciseDetail();
                    model.id = cursor.getInt(cursor.getColumnIndex("id"));
                    model.exercise_detail = cursor.getString(cursor.getColumnIndex("exercise_detail"));
                    model.exercise_name = cursor.getString(cursor.getColumnIndex("exercise_name"));
                    model.exercise_img = cursor.getString(cursor.getColumnIndex("exercise_img"));
                    model.duration_type = cursor.getString(cursor.getColumnIndex("duration_type"));
                    list.add(model);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return list;
    }


    //========================= history ========================


    public List<ModelHistory> getAllHistory(String date) {
        // History rows whose date text equals the argument exactly, bound as a parameter; a date
        // with no entries gives an empty list.
        database = dataHelper.getWritableDatabase();
        String Query = "SELECT * FROM tbl_history WHERE date=?";
        Cursor cursor = database.rawQuery(Query, new String[]{date});
        List<ModelHistory> list = new ArrayList<>();
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    ModelHistory model = new ModelHistory();
                    model.id = cursor.getInt(cursor.getColumnIndex("id"));
                    model.date = cursor.getString(cursor.getColumnIndex("date"));
                    model.day = cursor.getInt(cursor.getColumnIndex("day"));
                    model.exercise_id = cursor.getInt(cursor.getColumnIndex("exercise_id"));
                    model.week = cursor.getInt(cursor.getColumnIndex("week"));
                    list.add(model);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return list;
    }


    //=========================== get custome exercise by id ==========================


    public ModelCustomExercise getCustomExerciseById(int id) {
        // Loads one custom workout by id, including its exercise-id string; when absent, the
        // default model is returned.
        database = dataHelper.getWritableDatabase();
        String Query = "SELECT * FROM tbl_custom_workout WHERE id=" + id;
        Cursor cursor = database.rawQuery(Query, null);
        ModelCustomExercise model = new ModelCustomExercise();
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    model.exercise = cursor.getString(cursor.getColumnIndex("exercise"));
                    model.id = cursor.getInt(cursor.getColumnIndex("id"));
                    model.title = cursor.getString(cursor.getColumnIndex("title"));
                    model.description = cursor.getString(cursor.getColumnIndex("description"));
                    model.duration = cursor.getString(cursor.getColumnIndex("duration"));
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return model;
    }


    //============ update rest time =======================


    public void updateRestTime(int workoutId, int duration) {
        // Writes duration into the workout row itself, separate from the per-exercise rest rows in
        // tbl_custom_exercise_duration.
        database = dataHelper.getWritableDatabase();
        String where = "id=" + workoutId;
        ContentValues values = new ContentValues();
        values.put("duration", duration);
        database.update("tbl_custom_workout", values, where, null);
    }


    //====================== up date title ==========================


    public void updateTitle(int id, String title) {
        // Changes only the title column of the workout with this id; description, exercises and
        // duration stay as stored.
        database = dataHelper.getWritableDatabase();
        String where = "id=" + id;
        ContentValues values = new ContentValues();
        values.put("title", title);
        database.update("tbl_custom_workout", values, where, null);
    }
}
