/*
 * Covers the custom workout flow: listing and editing workouts, picking exercises with
 * per-exercise durations, and playing a workout through countdown, steps and rests. Workouts are
 * seeded straight into the database by workout(), and screens are opened with the workout id
 * extra. Time moves only through idle(), so each timing check is a sum of the 2 s countdown, the 5
 * s rest and the idled seconds, unless a test sets its own countdown.
 */
package com.jalbevio.homeworkout;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.jalbevio.homeworkout.databasehelper.DataManager;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CustomWorkoutTest {
    Context ctx = RuntimeEnvironment.getApplication();
    DataManager db;

    @Before
    public void setUp() {
        TestHost.reset();
        db = DataManager.getInstance(ctx);
        PrefrenceData.setCountDownTime(ctx, 2);
        PrefrenceData.setRestTime(ctx, 5);
    }

    /**
     * Moves the fake main-looper clock by s seconds; 0 only runs tasks already due.
     */
    static void idle(int s) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(s));
    }

    /**
     * Returns the controller rather than the activity so tests can drive lifecycle steps.
     */
    static <T extends Activity> ActivityController<T> start(Class<T> c, int id) {
        ActivityController<T> a = Robolectric.buildActivity(c, new Intent().putExtra(Constants.SELECT_EDT_ID, id)).setup();
        idle(0);
        return a;
    }

    /**
     * i counts laid-out children, not adapter positions, so it reaches only rows on screen.
     */
    static View row(Activity a, int rec, int i) {
        return ((RecyclerView) a.findViewById(rec)).getChildAt(i);
    }

    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * A field id of 0 means the latest dialog is fetched without typing anything.
     */
    static AlertDialog dialog(int field, String s) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        if (field != 0) ((EditText) d.findViewById(field)).setText(s);
        return d;
    }

    static void ok(AlertDialog d) {
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
    }

    /**
     * Always targets the first workout row; this screen hides the rest item, where the workout
     * list screen's menu hides edit instead.
     */
    static void menu(Activity a, int item) {
        row(a, R.id.rec_workouts, 0).findViewById(R.id.more_opt).performClick();
        PopupMenu p = ShadowPopupMenu.getLatestPopupMenu();
        assertFalse(p.getMenu().findItem(R.id.iv_rest).isVisible());
        shadowOf(p).getOnMenuItemClickListener().onMenuItemClick(p.getMenu().findItem(item));
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each start can be checked once.
     */
    static void opened(Activity a, Class<?> c, int id) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(c.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getIntExtra(Constants.SELECT_EDT_ID, -1));
    }

    /**
     * Creates workout Mine with one duration row per comma-separated id, using durations[i] for
     * ids[i]; fewer durations than ids throws ArrayIndexOutOfBoundsException.
     */
    int workout(String ids, int... durations) {
        int w = (int) db.addDailyWorkoutData("Mine", "D");
        String[] e = ids.split(",");
        for (int i = 0; i < e.length; i++) db.addRestData(Integer.parseInt(e[i]), durations[i], w);
        db.addSelectedExerciseById(w, "[" + ids + "]");
        return w;
    }

    /**
     * Expects a two-exercise workout: the ready screen is up, and after the 2 s countdown step 1
     * of 2 is current.
     */
    ActivityCustomExerciseDetail play(int w) {
        ActivityCustomExerciseDetail a = start(ActivityCustomExerciseDetail.class, w).get();
        assertTrue(shown(a, R.id.layout_ready));
        idle(2);
        assertEquals("1/2", text(a.findViewById(R.id.tv_exercise_count)));
        return a;
    }

    @Test
    public void addNeedsBothFieldsRenameDelete() {
        // The add dialog is already open at launch; confirming it with only a title gives the
        // fill_data toast and saves nothing.
        Activity a = Robolectric.buildActivity(ActivityCustomWorkouts.class).setup().get();
        ok(dialog(R.id.edt_title, "Legs"));
        assertEquals(ctx.getString(R.string.fill_data), ShadowToast.getTextOfLatestToast());
        assertTrue(db.getAllDailyWorkouts().isEmpty());
        click(a, R.id.btn_add);
        dialog(R.id.edt_title, "Legs");
        ok(dialog(R.id.edt_desc, "Daily"));
        // A full add opens exercise selection for the new id.
        int w = db.getAllDailyWorkouts().get(0).id;
        opened(a, ActivitySelectExercise.class, w);

        a = start(ActivityCustomWorkouts.class, 0).get();
        assertTrue(text(row(a, R.id.rec_workouts, 0).findViewById(R.id.tv_title)).endsWith("Legs"));
        // Edit prefills the current title, and saving Arms renames the stored workout.
        menu(a, R.id.iv_edit);
        assertEquals("Legs", text(dialog(0, null).findViewById(R.id.edt_title)));
        ok(dialog(R.id.edt_title, "Arms"));
        assertEquals("Arms", db.getCustomExerciseById(w).title);
        a = start(ActivityCustomWorkouts.class, 0).get();
        // Delete asks first; confirming removes the only workout.
        menu(a, R.id.iv_delete);
        ok(dialog(0, null));
        assertTrue(db.getAllDailyWorkouts().isEmpty());
    }

    @Test
    public void pickRemoveAndSave() {
        int w = (int) db.addDailyWorkoutData("Legs", "D");
        ActivitySelectExercise a = start(ActivitySelectExercise.class, w).get();
        // Rows 0 to 2 hold exercises 1 to 3, matching the ids checked in the database below.
        View jacks = row(a, R.id.rec_main_layout, 0), push = row(a, R.id.rec_main_layout, 1);
        // Duration buttons are pressed before checking, so each checked value carries the change:
        // + on row 0 gives 20 and − on row 1 gives 5.
        jacks.findViewById(R.id.btnAddRest).performClick();
        jacks.findViewById(R.id.checkExercise).performClick();
        push.findViewById(R.id.btnRemoveRest).performClick();
        push.findViewById(R.id.checkExercise).performClick();
        row(a, R.id.rec_main_layout, 2).findViewById(R.id.checkExercise).performClick();
        idle(0);
        // Selection order puts Squats third; removing it from the selected list leaves two.
        View squats = row(a, R.id.recSelectedExercise, 2);
        assertEquals("Squats", text(squats.findViewById(R.id.tv_title)));
        squats.findViewById(R.id.imgRemove).performClick();
        idle(0);
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.recSelectedExercise)).getChildCount());
        // This + on an already selected row must not change the 20 that gets saved.
        row(a, R.id.rec_main_layout, 0).findViewById(R.id.btnAddRest).performClick();

        // Done saves the ids in selection order and durations for kept exercises only, then opens
        // the list screen and finishes.
        shadowOf(a).clickMenuItem(R.id.menuDone);
        assertEquals("[1,2]", db.getCustomExerciseById(w).exercise);
        assertEquals("20", db.getRestByExercise(1, w).duration);
        assertEquals("5", db.getRestByExercise(2, w).duration);
        // A missing duration row reads back with a null duration.
        assertNull(db.getRestByExercise(3, w).duration);
        opened(a, ActivitySelectedWorkoutList.class, w);
        assertTrue(a.isFinishing());
    }

    @Test
    public void reboundRowShowsFreshDuration() {
        // The holder for position 0, bound while exercise 1 held 20, is rebound to position 1;
        // checking it must store exercise 2's own 10, not the stale 20.
        int w = workout("1", 20);
        RecyclerView rec = start(ActivitySelectExercise.class, w).get().findViewById(R.id.rec_main_layout);
        RecyclerView.ViewHolder h = rec.findViewHolderForAdapterPosition(0);
        ((RecyclerView.Adapter) rec.getAdapter()).bindViewHolder(h, 1);
        h.itemView.findViewById(R.id.checkExercise).performClick();
        assertEquals("10", db.getRestByExercise(2, w).duration);
    }

    @Test
    public void playsStepsRestsAndCompletes() {
        // Exercise 1 runs 4 s, so 5 s after resuming, the 5 s rest is up and names Push-ups, the
        // next step.
        int w = workout("1,2", 4, 12);
        ActivityCustomExerciseDetail a = play(w);
        click(a, R.id.img_pause_horizontal);
        assertTrue(shown(a, R.id.btn_play));
        click(a, R.id.btn_play);
        assertFalse(shown(a, R.id.layout_skip));
        idle(5);
        assertTrue(shown(a, R.id.layout_skip));
        assertEquals("Push-ups", text(a.findViewById(R.id.tv_skip_name)));
        ProgressBar rest = a.findViewById(R.id.progressBar);
        // The rest bar's max starts at the 5 s rest setting; +10 s raises it to the seconds left
        // plus 10.
        assertEquals(5, rest.getMax());
        int left = Integer.parseInt(text(a.findViewById(R.id.tv_skip_time)));
        click(a, R.id.tv_add_sec);
        assertEquals(left + 10, rest.getMax());
        // Skipping the rest moves to step 2; done on the last step asks to complete, and
        // confirming reopens this player for the same workout and finishes the old one.
        click(a, R.id.skip_timer);
        assertFalse(shown(a, R.id.layout_skip));
        assertEquals("2/2", text(a.findViewById(R.id.tv_exercise_count)));
        click(a, R.id.imgDone);
        AlertDialog d = dialog(0, null);
        assertEquals(ctx.getString(R.string.complete_workout), shadowOf(d).getTitle().toString());
        ok(d);
        opened(a, ActivityCustomExerciseDetail.class, w);
        assertTrue(a.isFinishing());
    }

    @Test
    public void pausedRepsStepWaitsForDone() {
        // A reps step leads, so 3 s after resuming, no rest has started and done stays on screen.
        ActivityCustomExerciseDetail a = play(workout("2,1", 12, 20));
        click(a, R.id.img_pause_horizontal);
        click(a, R.id.btn_play);
        idle(3);
        assertFalse(shown(a, R.id.layout_skip));
        assertTrue(shown(a, R.id.imgDone));
    }

    @Test
    public void exitOnThePausedScreenAsksThenLeaves() {
        // Exit on the pause screen asks with exit_exercise_msg, and confirming finishes the
        // player.
        ActivityCustomExerciseDetail a = play(workout("1,2", 10, 12));
        click(a, R.id.img_pause_horizontal);
        click(a, R.id.btn_exit);
        AlertDialog d = dialog(0, null);
        assertEquals(ctx.getString(R.string.exit_exercise_msg), shadowOf(d).getTitle().toString());
        ok(d);
        assertTrue(a.isFinishing());
    }

    @Test
    public void prevStopsTheRest() {
        // After the countdown, 10 s ends the 10 s first step and rest is up; prev replays step 1,
        // so 11 s later a new rest must be showing.
        ActivityCustomExerciseDetail a = play(workout("1,4", 10, 20));
        idle(10);
        assertTrue(shown(a, R.id.layout_skip));
        click(a, R.id.img_skip_prev);
        idle(11);
        assertTrue(shown(a, R.id.layout_skip));
    }

    @Test
    public void leavingKeepsTheCountdown() {
        // A 10 s countdown is only 4 s in after this full stop and restart, so the ready screen
        // must still show.
        PrefrenceData.setCountDownTime(ctx, 10);
        ActivityController<ActivityCustomExerciseDetail> c = start(ActivityCustomExerciseDetail.class, workout("1,2", 5, 5));
        idle(3);
        c.pause().stop().restart().start().resume();
        idle(1);
        assertTrue(shown(c.get(), R.id.layout_ready));
    }

    @Test
    public void skippedCountdownStaysOff() {
        PrefrenceData.setCountDownTime(ctx, 10);
        // Closing the detail dialog leaves the 20 s step paused with play shown; after play, the
        // 10 s of fake time must reach the step clock, which then reads 00:06/00:20.
        ActivityCustomExerciseDetail a = start(ActivityCustomExerciseDetail.class, workout("1", 20)).get();
        idle(2);
        click(a, R.id.btn_ready_skip);
        idle(3);
        click(a, R.id.btn_detail);
        click(a, R.id.btn_dialog_close);
        assertTrue(shown(a, R.id.btn_play));
        click(a, R.id.btn_play);
        idle(10);
        assertEquals("00:06/00:20", text(a.findViewById(R.id.tv_horizontal_count)));
    }

    @Test
    public void uncheckKeepsOtherWorkoutsDuration() {
        // Unchecking exercise 1 while editing the second workout may only delete that workout's
        // row; the first workout's 20 must survive.
        int other = workout("1", 20);
        ActivitySelectExercise a = start(ActivitySelectExercise.class, workout("2", 10)).get();
        View jacks = row(a, R.id.rec_main_layout, 0).findViewById(R.id.checkExercise);
        jacks.performClick();
        jacks.performClick();
        assertEquals("20", db.getRestByExercise(1, other).duration);
    }

    @Test
    public void emptiedWorkoutIsSaved() {
        // Unchecking the only exercise and going back still saves, leaving an empty id list.
        int w = workout("1", 20);
        ActivitySelectExercise a = start(ActivitySelectExercise.class, w).get();
        row(a, R.id.rec_main_layout, 0).findViewById(R.id.checkExercise).performClick();
        a.onBackPressed();
        assertEquals("[]", db.getCustomExerciseById(w).exercise);
    }

    @Test
    public void cancelledExitGoesOnWithCountdownAndRest() {
        // With a 10 s countdown, a cancelled exit at 3 s still lets it end by 11 s; the 10 s step
        // ends by 21 s, and a cancelled exit during the 5 s rest still reaches 2/2 in time.
        PrefrenceData.setCountDownTime(ctx, 10);
        ActivityCustomExerciseDetail a = start(ActivityCustomExerciseDetail.class, workout("1,2", 10, 12)).get();
        idle(3);
        a.onBackPressed();
        dialog(0, null).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(8);
        assertEquals("1/2", text(a.findViewById(R.id.tv_exercise_count)));
        idle(10);
        assertTrue(shown(a, R.id.layout_skip));
        a.onBackPressed();
        dialog(0, null).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(5);
        assertEquals("2/2", text(a.findViewById(R.id.tv_exercise_count)));
    }

    @Test
    public void detailDialogKeepsOneClock() {
        // activity_time is a static total; after the detail dialog opens and closes, it must grow
        // by exactly the 10000 ms idled, which a second running clock would exceed.
        ActivityCustomExerciseDetail a = play(workout("1,2", 30, 12));
        click(a, R.id.btn_detail);
        click(a, R.id.btn_dialog_close);
        long t = ActivityCustomExerciseDetail.activity_time;
        idle(10);
        assertEquals(t + 10000, ActivityCustomExerciseDetail.activity_time);
    }
}
