/*
 * Robolectric tests that open the single-day exercise list and the result screen, click their
 * buttons, and check the labels, the intents they start and what the BMI calculator saves in
 * PrefrenceData. Each test first calls TestHost.reset() and then takes the DataManager, so the
 * expected rows come from the same store the activities read. The expected values are derived from
 * the bundled rows rather than written as constants. The openDay helper builds the list activity
 * for a given week and day. The result tests build ActivityResult either with duration and size
 * extras or with none.
 */
package com.jalbevio.homeworkout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalbevio.homeworkout.databasehelper.DataManager;
import com.jalbevio.homeworkout.models.ModelWeekData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DayAndResultTest {

    /**
     * Store the activities read from; taken anew in setUp after the singleton is cleared.
     */
    private DataManager data;

    @Before
    public void setUp() {
        // Clears the DataManager singleton first, so the getInstance call below builds one for
        // this test's application instead of returning one left by an earlier test.
        TestHost.reset();
        data = DataManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds the day list the way the plan screen does, with the week and day as extras; setup()
     * runs the lifecycle through resume so views and the list are populated before the test reads
     * them.
     */
    private ActivityFullBodyLevelExerciseList openDay(int week, int day) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityFullBodyLevelExerciseList.class)
                .putExtra(Constants.SEND_WEEK, week).putExtra(Constants.SEND_DAY, day);
        return Robolectric.buildActivity(ActivityFullBodyLevelExerciseList.class, intent).setup().get();
    }

    @Test
    public void dayListShowsEachExerciseWithItsTimeAndTotalAndStartsTheWorkout() {
        List<ModelWeekData> rows = data.getAllWeekList(1, 3);
        // Adds up the day's expected length in seconds. A time containing "x" counts as
        // Constants.DEFAULT_TIME, and any other time is parsed as seconds; for example, rows "30"
        // and "45" total 75.
        int seconds = 0;
        for (ModelWeekData row : rows) {
            seconds += row.time.contains("x") ? Constants.DEFAULT_TIME : Integer.parseInt(row.time);
        }
        ActivityFullBodyLevelExerciseList activity = openDay(1, 3);
        assertEquals(rows.size() + " " + activity.getString(R.string.workouts),
                ((TextView) activity.findViewById(R.id.tvWorkouts)).getText().toString());
        // The converter is given milliseconds, so the seconds are multiplied by 1000L, which makes
        // the product a long.
        assertEquals(Constants.convertSecondsToHMmSs(seconds * 1000L),
                ((TextView) activity.findViewById(R.id.tvTime)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.recExerciseLevelList);
        // The adapter holds exactly one item per stored row of that day.
        assertEquals(rows.size(), list.getAdapter().getItemCount());
        ModelWeekData first = rows.get(0);
        String shown = ((TextView) list.getChildAt(0).findViewById(R.id.tvExerciseDuration)).getText().toString();
        // The first row's duration cell shows a time containing "x" unchanged, and formats any
        // other time as a clock value.
        assertEquals(first.time.contains("x") ? first.time
                : Constants.convertSecondsToHMmSs(Integer.parseInt(first.time) * 1000L), shown);
        assertEquals(data.getExerciseDetailById(first.exercise_id).exercise_name,
                ((TextView) list.getChildAt(0).findViewById(R.id.tvExerciseName)).getText().toString());

        Button start = activity.findViewById(R.id.btnStart);
        // On a day with nothing finished, the button reads start, and clicking it opens
        // ActivityWorkoutDetail at position 0 with day 3 passed along.
        assertEquals(activity.getString(R.string.start), start.getText().toString());
        start.performClick();
        Intent workout = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityWorkoutDetail.class.getName(), workout.getComponent().getClassName());
        assertEquals(0, workout.getIntExtra(Constants.SEND_POS, -1));
        assertEquals(3, workout.getIntExtra(Constants.SEND_DAY, 0));
    }

    @Test
    public void halfDoneDayOffersContinueFromTheFirstUnfinishedExercise() {
        List<ModelWeekData> rows = data.getAllWeekList(1, 1);
        // Marking the first two rows complete leaves row index 2 as the first unfinished one.
        data.setCompleteDay(rows.get(0).id);
        data.setCompleteDay(rows.get(1).id);
        ActivityFullBodyLevelExerciseList activity = openDay(1, 1);
        Button start = activity.findViewById(R.id.btnStart);
        // With some rows done, the button switches to continue, and clicking it sends SEND_POS 2,
        // the first unfinished index, instead of 0.
        assertEquals(activity.getString(R.string.txt_continue), start.getText().toString());
        start.performClick();
        assertEquals(2, shadowOf(activity).getNextStartedActivity().getIntExtra(Constants.SEND_POS, -1));
    }

    @Test
    public void resultShowsCountAndTimeAndItsBmiCalculatorConvertsUnitsAndChecksHeight() {
        // The duration is in milliseconds: 125000 ms is 125 s, which is 2 min 5 s and is shown as
        // "02:05". The size extra is shown as the exercise count.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityResult.class)
                .putExtra("duration", 125000L).putExtra("size", 11);
        ActivityResult activity = Robolectric.buildActivity(ActivityResult.class, intent).setup().get();
        assertEquals("11", ((TextView) activity.findViewById(R.id.tv_exercise)).getText().toString());
        assertEquals("02:05", ((TextView) activity.findViewById(R.id.tv_duration)).getText().toString());

        EditText kg = activity.findViewById(R.id.edt_kg);
        EditText lb = activity.findViewById(R.id.edt_weight);
        kg.setText("80");
        activity.findViewById(R.id.btn_pound).performClick();
        // 80 kg times 2.205 is 176.4 lb, and switching back to kg gives "80" again.
        assertEquals("176.4", lb.getText().toString());
        activity.findViewById(R.id.btn_kg).performClick();
        assertEquals("80", kg.getText().toString());

        // 5 ft 5 in shown as cm, and back.
        EditText feet = activity.findViewById(R.id.edt_feet);
        EditText inch = activity.findViewById(R.id.edt_in);
        feet.setText("5");
        inch.setText("5");
        activity.findViewById(R.id.btn_cm).performClick();
        EditText cm = activity.findViewById(R.id.edt_cm);
        assertEquals(View.VISIBLE, cm.getVisibility());
        // 5 ft 5 in is 65 in, and 65 × 2.54 = 165.1 cm; switching back to inches restores 5 and 5.
        assertEquals(165.1f, Float.parseFloat(cm.getText().toString()), 0.1f);
        activity.findViewById(R.id.btn_in).performClick();
        assertEquals("5", feet.getText().toString());
        assertEquals("5", inch.getText().toString());

        // A height of 14 ft is rejected with the valid_height toast.
        feet.setText("14");
        activity.findViewById(R.id.btn_cal_bmi).performClick();
        assertEquals(activity.getString(R.string.valid_height), ShadowToast.getTextOfLatestToast());

        // 80 kg at 1.65 m: BMI 29.4, overweight.
        feet.setText("5");
        activity.findViewById(R.id.btn_cal_bmi).performClick();
        // After a successful calculation, the weight is saved in kg in PrefrenceData.
        assertEquals(80f, PrefrenceData.getWeight(activity), 0.01f);
        assertEquals(activity.getString(R.string.overweight),
                ((TextView) activity.findViewById(R.id.tv_bmi_type)).getText().toString());

        activity.findViewById(R.id.btn_share).performClick();
        // Sharing wraps its intent in a chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void resultBmiCalculatorFallsBackToTheStoredValuesWhenAFieldIsEmpty() {
        // The stored height must be written before the activity is built so the screen picks it
        // up. The weight stays at whatever PrefrenceData holds, which the assertions below show to
        // be 50 kg.
        PrefrenceData.setHeight(RuntimeEnvironment.getApplication(), 1.75f);
        ActivityResult activity = Robolectric.buildActivity(ActivityResult.class).setup().get();
        EditText kg = activity.findViewById(R.id.edt_kg);
        EditText lb = activity.findViewById(R.id.edt_weight);
        EditText feet = activity.findViewById(R.id.edt_feet);
        EditText cm = activity.findViewById(R.id.edt_cm);

        // An empty feet field is refused like any invalid height.
        feet.setText("");
        activity.findViewById(R.id.btn_cal_bmi).performClick();
        assertEquals(activity.getString(R.string.valid_height), ShadowToast.getTextOfLatestToast());

        // Each unit toggle on an empty field shows the stored 50 kg / 1.75 m.
        kg.setText("");
        activity.findViewById(R.id.btn_pound).performClick();
        // The empty kg field falls back to the stored 50 kg, and 50 × 2.205 = 110.25 lb.
        assertEquals("110.25", lb.getText().toString());
        lb.setText("");
        activity.findViewById(R.id.btn_kg).performClick();
        assertEquals("50", kg.getText().toString());
        activity.findViewById(R.id.btn_cm).performClick();
        // The stored 1.75 m is shown as 175 cm.
        assertEquals(175f, Float.parseFloat(cm.getText().toString()), 0.01f);
        cm.setText("");
        activity.findViewById(R.id.btn_in).performClick();
        // 175 cm is about 68.9 in, which is shown as 5 ft and 9 in.
        assertEquals("5", feet.getText().toString());
        assertEquals("9", ((EditText) activity.findViewById(R.id.edt_in)).getText().toString());

        // Calculating with empty weight and cm keeps the stored values.
        activity.findViewById(R.id.btn_cm).performClick();
        kg.setText("");
        cm.setText("");
        activity.findViewById(R.id.btn_cal_bmi).performClick();
        assertEquals(50f, PrefrenceData.getWeight(activity), 0.01f);
        assertEquals(1.75f, PrefrenceData.getHeight(activity), 0.001f);
    }
}
