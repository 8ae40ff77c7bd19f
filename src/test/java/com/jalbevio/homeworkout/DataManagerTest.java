/*
 * Checks the database layer directly: the seeded catalogue and plan, progress through days and
 * weeks, reminders, and duration rows of custom workouts. Each test calls TestHost.reset() first
 * and then relies on the starting state, such as week 1 day 1 and an empty reminder list.
 */
package com.jalbevio.homeworkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jalbevio.homeworkout.databasehelper.DataManager;
import com.jalbevio.homeworkout.models.ModelExerciseDetail;
import com.jalbevio.homeworkout.models.ModelWeekData;
import com.jalbevio.homeworkout.models.ReminderModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

    private Context context;
    private DataManager manager;

    @Before
    public void setUp() {
        TestHost.reset();
        context = RuntimeEnvironment.getApplication();
        manager = DataManager.getInstance(context);
    }

    @Test
    public void freshDatabaseHoldsCatalogueAndPlan() throws Exception {
        List<ModelExerciseDetail> exercises = manager.getAllExercise();
        assertTrue(exercises.size() >= 12);
        // Stripping the asset URL prefix leaves the folder inside assets; open() throws if any
        // exercise image is missing.
        String folder = Constants.ASSET_PATH.substring("file:///android_asset/".length());
        for (ModelExerciseDetail e : exercises) {
            context.getAssets().open(folder + e.exercise_img).close();
        }
        assertEquals(Constants.TOTAL_WEEK, manager.getNoOFWeekList().size());
        for (int week = 1; week <= Constants.TOTAL_WEEK; week++) {
            assertEquals(Constants.TOTAL_WEEK_DAYS, manager.getNoOFDaysList(week).size());
            for (int day = 1; day <= Constants.TOTAL_WEEK_DAYS; day++) {
                List<ModelWeekData> rows = manager.getAllWeekList(week, day);
                // Each of the TOTAL_WEEK x TOTAL_WEEK_DAYS days needs at least 10 rows.
                assertTrue(rows.size() >= 10);
                for (ModelWeekData row : rows) {
                    // Time text of a reps exercise must pass checkTimeInSteps and that of a timed
                    // one must not; timed text must also parse as an int, and row.time serves as
                    // the failure message.
                    boolean reps = manager.getExerciseDetailById(row.exercise_id).duration_type.equals(Constants.DURATION_REPS);
                    assertEquals(row.time, reps, Constants.checkTimeInSteps(row.time));
                    if (!reps) Integer.parseInt(row.time);
                }
            }
        }
    }

    @Test
    public void finishingEveryRowMovesDayThenWeek() {
        // A fresh plan sits at week 1 day 1; finishing all but the last row of day 1 keeps it
        // there.
        assertEquals(1, (int) manager.getLastCompleteWeek());
        assertEquals(1, (int) manager.getLastCompleteDay(1));
        List<ModelWeekData> day1 = manager.getAllWeekList(1, 1);
        for (int i = 0; i < day1.size() - 1; i++) manager.setCompleteDay(day1.get(i).id);
        assertEquals(1, (int) manager.getLastCompleteDay(1));
        assertFalse(manager.isDayComplete(1, 1));
        // The last row completes the day, advancing to day 2 while the week stays at 1.
        manager.setCompleteDay(day1.get(day1.size() - 1).id);
        assertTrue(manager.isDayComplete(1, 1));
        assertEquals(2, (int) manager.getLastCompleteDay(1));
        assertEquals(1, (int) manager.getLastCompleteWeek());

        // Completing every remaining day of week 1 moves on to week 2, whose last complete day
        // starts at 1.
        for (int day = 2; day <= Constants.TOTAL_WEEK_DAYS; day++) {
            for (ModelWeekData row : manager.getAllWeekList(1, day)) manager.setCompleteDay(row.id);
        }
        assertEquals(Constants.TOTAL_WEEK_DAYS, (int) manager.getLastCompleteDay(1));
        assertEquals(2, (int) manager.getLastCompleteWeek());
        assertEquals(1, (int) manager.getLastCompleteDay(2));
    }

    @Test
    public void reminderKeepsOnePerTimeAndSwitches() {
        // Epoch 0 formatted with the app's pattern gives a fixed time; the second insert with the
        // same time is ignored, so the first on flag and repeat text stay.
        String time = Constants.simpleDateFormat.format(new java.util.Date(0));
        manager.insertReminder(time, "[\"Mon\"]", true);
        manager.insertReminder(time, "[\"Tue\"]", false);
        List<ReminderModel> reminders = manager.getReminderData();
        assertEquals(1, reminders.size());
        assertEquals("1", reminders.get(0).ison);
        assertEquals("[\"Mon\"]", reminders.get(0).repeat);
        // The on flag is stored and read back as the text 1 or 0.
        manager.updateIsON(reminders.get(0).id, "0");
        assertEquals("0", manager.getReminderData().get(0).ison);
    }

    @Test
    public void restRowsBelongToTheirWorkout() {
        // Exercise 3 gets a duration in two workouts; updating it in the first must leave the
        // second's 40.
        int first = (int) manager.addDailyWorkoutData("A", "a");
        int second = (int) manager.addDailyWorkoutData("B", "b");
        manager.addRestData(3, 20, first);
        manager.addRestData(3, 40, second);
        manager.updateWorkoutRestData(25, 3, first);
        assertEquals("25", manager.getRestByExercise(3, first).duration);
        assertEquals("40", manager.getRestByExercise(3, second).duration);
        // A missing row reads back with id 0, as does the first workout's row after that workout
        // is deleted, while the second's row remains.
        assertEquals(0, manager.getRestByExercise(4, first).id);
        manager.deleteSelectedWorkout(first);
        assertEquals(0, manager.getRestByExercise(3, first).id);
        assertNotNull(manager.getRestByExercise(3, second).duration);
    }
}
