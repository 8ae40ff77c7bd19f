/*
 * Runs the week/day workout player on a fake clock, advancing the main looper in set steps to
 * check the countdown, rest, resume and sound behaviour. Short countdown and rest settings keep
 * runs brief. Days are entered either through the Start intent of the list screen or with a direct
 * intent that carries a start position.
 */
package com.jalbevio.homeworkout;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import com.jalbevio.homeworkout.databasehelper.DataManager;
import com.jalbevio.homeworkout.models.ModelWeekData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ActivityWorkoutDetailTest {

    Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestHost.reset();
        // A 2 s countdown and a 3 s rest set the timings that the tests below step through.
        PrefrenceData.setCountDownTime(context, 2);
        PrefrenceData.setRestTime(context, 3);
    }

    /** Opens day 1 of week 1 through its list screen's Start/Continue, as the app does. */
    private ActivityWorkoutDetail startDay() {
        // Building the player from the intent the list screen starts keeps its extras exactly as
        // the app sends them.
        Intent list = new Intent(context, ActivityFullBodyLevelExerciseList.class)
                .putExtra(Constants.SEND_WEEK, 1).putExtra(Constants.SEND_DAY, 1);
        ActivityFullBodyLevelExerciseList level = Robolectric.buildActivity(ActivityFullBodyLevelExerciseList.class, list).setup().get();
        level.findViewById(R.id.btnStart).performClick();
        Intent start = shadowOf(level).getNextStartedActivity();
        ActivityWorkoutDetail detail = Robolectric.buildActivity(ActivityWorkoutDetail.class, start).setup().get();
        return detail;
    }

    @Test
    public void wholeDayMarksRowsAndHistoryThenOpensResult() {
        DataManager manager = DataManager.getInstance(context);
        int total = manager.getAllWeekList(1, 1).size();
        ActivityWorkoutDetail detail = startDay();
        // Three seconds clears the 2 s countdown.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent result = null;
        // Each pass taps done only while done shows and no rest is on, so steps that wait for done
        // move on, then lets 10 s pass; 200 passes cap the run at 2000 s of fake time.
        for (int s = 0; s < 200 && result == null; s++) {
            if (detail.imgDone.getVisibility() == View.VISIBLE && detail.layout_skip.getVisibility() != View.VISIBLE) {
                detail.imgDone.performClick();
            }
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
            result = shadowOf(detail).getNextStartedActivity();
        }
        assertNotNull(result);
        assertEquals(ActivityResult.class.getName(), result.getComponent().getClassName());
        // The result screen gets the row count as size, every row is complete, and today's history
        // holds one entry per row.
        assertEquals(total, result.getIntExtra("size", 0));
        assertEquals(total, manager.getAllCompleteDayCount(1, 1));
        // Formats today with the app's own pattern so the text matches what getAllHistory is
        // queried with.
        String today = new SimpleDateFormat(Constants.DATE_FORMAT, Locale.US).format(new Date());
        assertEquals(total, manager.getAllHistory(today).size());
    }

    @Test
    public void continueResumesAtFirstUnfinishedExercise() {
        List<ModelWeekData> rows = DataManager.getInstance(context).getAllWeekList(1, 1);
        // With the first three rows complete, the player resumes at the fourth, shown as 4/n.
        for (int i = 0; i < 3; i++) {
            DataManager.getInstance(context).setCompleteDay(rows.get(i).id);
        }
        ActivityWorkoutDetail detail = startDay();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("4/" + rows.size(), ((TextView) detail.findViewById(R.id.tv_exercise_count)).getText().toString());
    }

    @Test
    public void countdownAndRestLastAsTheSettingsSay() {
        int total = DataManager.getInstance(context).getAllWeekList(1, 1).size();
        ActivityWorkoutDetail detail = startDay();
        TextView count = detail.findViewById(R.id.tv_exercise_count);
        // At 1.5 s the 2 s countdown is still up; by 2.5 s it has ended on exercise 1.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(View.VISIBLE, detail.layout_ready.getVisibility());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.GONE, detail.layout_ready.getVisibility());
        assertEquals("1/" + total, count.getText().toString());
        // Done starts the 3 s rest: it is visible at 2.5 s and gone by 3.5 s, with exercise 2
        // current.
        detail.imgDone.performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(View.VISIBLE, detail.layout_skip.getVisibility());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.GONE, detail.layout_skip.getVisibility());
        assertEquals("2/" + total, count.getText().toString());
    }

    /** Week 2, day 1: a 30 s exercise, one of 12 reps, then another 30 s one. */
    private ActivityWorkoutDetail startWeek2Day1(int pos) {
        // SEND_POS picks the starting step directly; skipping the ready screen starts that step's
        // clock at once.
        Intent intent = new Intent(context, ActivityWorkoutDetail.class).putExtra(Constants.SEND_WEEK, 2)
                .putExtra(Constants.SEND_DAY, 1).putExtra(Constants.SEND_POS, pos);
        ActivityWorkoutDetail detail = Robolectric.buildActivity(ActivityWorkoutDetail.class, intent).setup().get();
        detail.btn_ready_skip.performClick();
        return detail;
    }

    @Test
    public void exitDialogClosedWithBackLetsTheClockGoOn() {
        ActivityWorkoutDetail detail = startWeek2Day1(0);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Back opens the exit dialog, which is then dismissed with back; 00:25 of 00:30 after 2 s
        // plus 3.5 s means the timer counted through the dialog as well.
        detail.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        exit.onBackPressed();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals("00:25/00:30", detail.tv_horizontal_count.getText().toString());
    }

    @Test
    public void whistleIsNotCutOffByTheTick() {
        ActivityWorkoutDetail detail = startWeek2Day1(1);
        // From the reps step, done starts a rest, and skipping it starts the next 30 s step, whose
        // player is captured at once.
        detail.imgDone.performClick();
        detail.btn_skip_timer.performClick();
        MediaPlayer whistle = detail.mediaPlayer;
        shadowOf(getMainLooper()).idle();
        assertEquals("00:30/00:30", detail.tv_horizontal_count.getText().toString());
        // END is the shadow's state after release(), so the whistle must not be released by the
        // pending tick that shows the full 00:30.
        assertNotEquals(ShadowMediaPlayer.State.END, shadowOf(whistle).getState());
    }
}
