/*
 * Drives the screen that lists one custom workout's exercises, with each workout built directly
 * through the database. Each test seeds a workout id and opens the screen with it as the id extra.
 * It then checks both what the rows show and what the database holds after row menus, dialogs and
 * the Start button are used.
 */
package com.jalbevio.homeworkout;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalbevio.homeworkout.databasehelper.DataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class ActivitySelectedWorkoutListTest {
    DataManager db;

    @Before
    public void setUp() {
        TestHost.reset();
        db = DataManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Passes the workout id the way the screen reads it and drains the main looper so the list is
     * bound before rows are read.
     */
    private ActivitySelectedWorkoutList open(int id) {
        Intent i = new Intent().putExtra(Constants.SELECT_EDT_ID, id);
        var a = Robolectric.buildActivity(ActivitySelectedWorkoutList.class, i).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    /**
     * Opens the row's overflow, checks that edit is hidden on this screen, then fires the chosen
     * item through the listener the shadow keeps; row is a laid-out child index.
     */
    void menu(RecyclerView rv, int row, int item) {
        rv.getChildAt(row).findViewById(R.id.img_more).performClick();
        PopupMenu p = ShadowPopupMenu.getLatestPopupMenu();
        assertFalse(p.getMenu().findItem(R.id.iv_edit).isVisible());
        shadowOf(p).getOnMenuItemClickListener().onMenuItemClick(p.getMenu().findItem(item));
        ShadowLooper.idleMainLooper();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void showsChangesDeletesAndStarts() {
        var all = db.getAllExercise();
        // addDailyWorkoutData returns a long row id; the first three catalogue exercises get 20,
        // 21 and 22 as durations.
        int w = (int) db.addDailyWorkoutData("Legs", "E");
        for (int i = 0; i < 3; i++) db.addRestData(all.get(i).id, 20 + i, w);
        int e0 = all.get(0).id, e1 = all.get(1).id, e2 = all.get(2).id;
        // The selection is stored as bracketed id text, here in catalogue order.
        db.addSelectedExerciseById(w, "[" + e0 + "," + e1 + "," + e2 + "]");
        var a = open(w);
        RecyclerView rv = a.findViewById(R.id.recExerciseList);
        assertEquals("Legs", a.getSupportActionBar().getTitle().toString());
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals(all.get(1).exercise_name, text(rv.getChildAt(1), R.id.tv_exercise));
        // Row 1 shows its own value, 21, followed by a unit.
        assertTrue(text(rv.getChildAt(1), R.id.tv_rest_time).startsWith("21 "));
        // Tapping a row opens a dialog titled with that exercise's name.
        rv.getChildAt(0).performClick();
        assertEquals(all.get(0).exercise_name, text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_title));
        // Row 1's dialog is prefilled with 21; saving 45 must reach both this workout's database
        // row and the row text.
        menu(rv, 1, R.id.iv_rest);
        var d = ShadowAlertDialog.getLatestAlertDialog();
        TextView edt = d.findViewById(R.id.edt_rest);
        assertEquals("21", edt.getText().toString());
        edt.setText("45");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("45", db.getRestByExercise(e1, w).duration);
        assertTrue(text(rv.getChildAt(1), R.id.tv_rest_time).startsWith("45 "));
        // Deleting row 0 drops e0 from the id text and removes its duration row, which then reads
        // back with id 0; the list shrinks to 2 and e1 moves up.
        menu(rv, 0, R.id.iv_delete);
        assertEquals("[" + e1 + "," + e2 + "]", db.getCustomExerciseById(w).exercise);
        assertEquals(0, db.getRestByExercise(e0, w).id);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals(all.get(1).exercise_name, text(rv.getChildAt(0), R.id.tv_exercise));
        // Start hands the same workout id on to the player screen.
        a.findViewById(R.id.btnStart).performClick();
        Intent n = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityCustomExerciseDetail.class.getName(), n.getComponent().getClassName());
        assertEquals(w, n.getIntExtra(Constants.SELECT_EDT_ID, -1));
    }

    @Test
    public void emptyWorkoutOffersNoStart() {
        var a = open((int) db.addDailyWorkoutData("Empty", "E"));
        assertEquals(View.GONE, a.findViewById(R.id.btnStart).getVisibility());
    }
}
