/*
 * Robolectric tests of the main screen's four pager tabs and its bottom bar: switching tabs, the
 * plan tab's progress and day grid, the exercise catalogue dialog, the report tab's history and
 * BMI calculator, and the reminder alarm. The start helper builds Main_activity and idles the main
 * looper. The tab helper finds a tab's fragment view by type, and child lays out a RecyclerView so
 * its rows exist as views before they are clicked. Tests that use a later tab move the pager to it
 * first, so its fragment has been created before tab looks it up.
 */
package com.jalbevio.homeworkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jalbevio.homeworkout.Views.FabBottomNavigationView;
import com.jalbevio.homeworkout.databasehelper.DataManager;
import com.jalbevio.homeworkout.models.ModelExerciseDetail;
import com.jalbevio.homeworkout.models.ModelWeekData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private DataManager data;

    @Before
    public void setUp() {
        TestHost.reset();
        data = DataManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Idles the main looper after setup so work the activity posted while starting has run before
     * any tab is inspected.
     */
    private Main_activity start() {
        Main_activity activity = Robolectric.buildActivity(Main_activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Searches the attached fragments for the first one of the given type and returns its root
     * view; it throws an AssertionError if no such fragment is attached.
     */
    private static View tab(Main_activity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /**
     * Without a layout pass the RecyclerView has no child views, so this measures it at exactly
     * 1000 px wide and at most 4000 px tall, lays it out, and returns the view at that index among
     * the laid-out rows.
     */
    private static View child(View recycler, int position) {
        RecyclerView list = (RecyclerView) recycler;
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, 4000);
        return list.getChildAt(position);
    }

    @Test
    public void bottomBarAndSwipesSwitchTabsFabOpensCustomWorkoutsAndReminderAlarmIsSet() {
        Main_activity activity = start();
        ViewPager pager = activity.findViewById(R.id.pagerContainer);
        FabBottomNavigationView nav = activity.findViewById(R.id.bottomNav);

        // Menu indices differ from page indices: page 2 checks menu item 3, while page 1 checks
        // item 1.
        nav.setSelectedItemId(R.id.navReport);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(nav.getMenu().getItem(3).isChecked());
        nav.setSelectedItemId(R.id.navSetting);
        assertEquals(3, pager.getCurrentItem());
        // Swiping the pager updates the bottom bar as well, not just the other way round.
        pager.setCurrentItem(1);
        assertTrue(nav.getMenu().getItem(1).isChecked());

        activity.findViewById(R.id.fabCustomWorkout).performClick();
        assertEquals(ActivityCustomWorkouts.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The activity schedules a reminder alarm as it starts.
        assertNotNull(shadowOf(activity.getSystemService(AlarmManager.class)).getNextScheduledAlarm());
    }

    @Test
    public void planTabShowsProgressWeeksAndOpensTheOpenDay() {
        List<ModelWeekData> day1 = data.getAllWeekList(1, 1);
        // Marks every row of week 1, day 1 as complete, so one of the 28 days is done.
        for (ModelWeekData row : day1) {
            data.setCompleteDay(row.id);
        }
        Main_activity activity = start();
        View plan = tab(activity, WeekPlanActivity.class);
        // One finished day out of 28 is about 3.57%, shown as "3%", while the day counter moves on
        // to "2/28"; the list holds 4 week rows.
        assertEquals("3%", ((TextView) plan.findViewById(R.id.tvProgress)).getText().toString());
        assertEquals("2/28", ((TextView) plan.findViewById(R.id.tvDaysLeft)).getText().toString());
        RecyclerView weeks = plan.findViewById(R.id.recWeekData);
        assertEquals(4, weeks.getAdapter().getItemCount());

        // Week 1's grid: day 2 is the open day; tapping it opens that day's list.
        View week1Days = child(weeks, 0).findViewById(R.id.recWeekDays);
        // The week's grid adapter holds 8 cells; the cell at index 1 is day 2, the first open day.
        assertEquals(8, ((RecyclerView) week1Days).getAdapter().getItemCount());
        child(week1Days, 1).performClick();
        Intent day = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityFullBodyLevelExerciseList.class.getName(), day.getComponent().getClassName());
        assertEquals(2, day.getIntExtra(Constants.SEND_DAY, 0));

        Button start = plan.findViewById(R.id.btnStart);
        // The start button names the open day, "Day 2", and opens it with week 1 and day 2 as
        // extras.
        assertEquals(activity.getString(R.string.day) + " 2", start.getText().toString());
        start.performClick();
        Intent startDay = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, startDay.getIntExtra(Constants.SEND_WEEK, 0));
        assertEquals(2, startDay.getIntExtra(Constants.SEND_DAY, 0));
    }

    @Test
    public void exercisesTabListsTheCatalogueAndItsDialogPages() {
        Main_activity activity = start();
        ((ViewPager) activity.findViewById(R.id.pagerContainer)).setCurrentItem(1);
        // The tab lists every exercise in the catalogue.
        List<ModelExerciseDetail> all = data.getAllExercise();
        RecyclerView list = tab(activity, ActivityAllExerciseList.class).findViewById(R.id.recExerciseList);
        assertEquals(all.size(), list.getAdapter().getItemCount());

        child(list, 0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView title = dialog.findViewById(R.id.tv_title);
        assertEquals(all.get(0).exercise_name, title.getText().toString());
        dialog.findViewById(R.id.btn_next).performClick();
        assertEquals(all.get(1).exercise_name, title.getText().toString());
        // The dialog's page counter starts at 1, so the second exercise shows "2".
        assertEquals("2", ((TextView) dialog.findViewById(R.id.tv_current)).getText().toString());
        dialog.findViewById(R.id.btn_prev).performClick();
        // Pressing back twice from the second exercise ends on the first, so pressing back on the
        // first page leaves it there.
        dialog.findViewById(R.id.btn_prev).performClick();
        assertEquals(all.get(0).exercise_name, title.getText().toString());
    }

    @Test
    public void reportTabShowsTodayDoneAfterTenHistoryRowsAndChecksTheHeight() {
        // Ten history rows for today, dated with Constants.DATE_FORMAT, are enough for the report
        // to mark today as done.
        String today = new SimpleDateFormat(Constants.DATE_FORMAT, Locale.US).format(new Date());
        for (int i = 0; i < 10; i++) {
            data.insertHistory(today, 1, 1, i + 1);
        }
        Main_activity activity = start();
        ((ViewPager) activity.findViewById(R.id.pagerContainer)).setCurrentItem(2);
        View report = tab(activity, ActivityCalender.class);
        assertEquals(activity.getString(R.string.done),
                ((TextView) report.findViewById(R.id.tv_done)).getText().toString());

        // kg to lb shows the weight converted; 14 ft is refused with the message.
        report.findViewById(R.id.btn_pound).performClick();
        EditText pounds = report.findViewById(R.id.edt_weight);
        assertEquals(View.VISIBLE, pounds.getVisibility());
        // The pound field shows the stored weight multiplied by 2.205.
        assertEquals(PrefrenceData.getWeight(activity) * 2.205f, Float.parseFloat(pounds.getText().toString()), 0.01f);
        ((EditText) report.findViewById(R.id.edt_feet)).setText("14");
        ((EditText) report.findViewById(R.id.edt_in)).setText("0");
        report.findViewById(R.id.btn_cal_bmi).performClick();
        assertEquals(activity.getString(R.string.valid_height), ShadowToast.getTextOfLatestToast());

        // 5 ft 9 in and 70 kg: a healthy weight, stored in kg and metres.
        ((EditText) report.findViewById(R.id.edt_feet)).setText("5");
        ((EditText) report.findViewById(R.id.edt_in)).setText("9");
        report.findViewById(R.id.btn_kg).performClick();
        ((EditText) report.findViewById(R.id.edt_kg)).setText("70");
        // 70 kg at the saved 1.75 m gives 70 / 3.0625 ≈ 22.86, which lands in the healthy range;
        // height is saved in metres.
        report.findViewById(R.id.btn_cal_bmi).performClick();
        assertEquals(1.75f, PrefrenceData.getHeight(activity), 0.001f);
        assertEquals(22.86f, PrefrenceData.getBmi(activity), 0.01f);
        assertEquals(activity.getString(R.string.health_weight),
                ((TextView) report.findViewById(R.id.tv_bmi_type)).getText().toString());

        // The add-reminder icon opens ActivityReminder.
        report.findViewById(R.id.img_add_reminder).performClick();
        assertEquals(ActivityReminder.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void reportTabBmiCalculatorFallsBackToTheStoredValuesWhenAFieldIsEmpty() {
        // Repeats the empty-field fallback checks from the result screen on the report tab's
        // calculator, with the stored height set before the activity starts.
        PrefrenceData.setHeight(RuntimeEnvironment.getApplication(), 1.75f);
        Main_activity activity = start();
        ((ViewPager) activity.findViewById(R.id.pagerContainer)).setCurrentItem(2);
        View report = tab(activity, ActivityCalender.class);
        EditText kg = report.findViewById(R.id.edt_kg);
        EditText lb = report.findViewById(R.id.edt_weight);
        EditText feet = report.findViewById(R.id.edt_feet);
        EditText cm = report.findViewById(R.id.edt_cm);

        // An empty feet field is refused like any invalid height.
        feet.setText("");
        report.findViewById(R.id.btn_cal_bmi).performClick();
        assertEquals(activity.getString(R.string.valid_height), ShadowToast.getTextOfLatestToast());

        // Each unit toggle on an empty field shows the stored 50 kg / 1.75 m.
        kg.setText("");
        report.findViewById(R.id.btn_pound).performClick();
        assertEquals("110.25", lb.getText().toString());
        lb.setText("");
        report.findViewById(R.id.btn_kg).performClick();
        assertEquals("50", kg.getText().toString());
        report.findViewById(R.id.btn_cm).performClick();
        assertEquals(175f, Float.parseFloat(cm.getText().toString()), 0.01f);
        cm.setText("");
        report.findViewById(R.id.btn_in).performClick();
        assertEquals("5", feet.getText().toString());
        assertEquals("9", ((EditText) report.findViewById(R.id.edt_in)).getText().toString());

        // Calculating with empty weight and cm keeps the stored values.
        report.findViewById(R.id.btn_cm).performClick();
        kg.setText("");
        cm.setText("");
        report.findViewById(R.id.btn_cal_bmi).performClick();
        assertEquals(50f, PrefrenceData.getWeight(activity), 0.01f);
        assertEquals(1.75f, PrefrenceData.getHeight(activity), 0.001f);
    }

    @Test
    public void reportTabPoundGaugeShowsPounds() {
        // Saving the pound preference before start makes the report tab open in pounds.
        PrefrenceData.setIsKg(RuntimeEnvironment.getApplication(), false);
        Main_activity activity = start();
        ((ViewPager) activity.findViewById(R.id.pagerContainer)).setCurrentItem(2);
        View report = tab(activity, ActivityCalender.class);
        View gauge = report.findViewById(R.id.speedView);

        ((SeekBar) report.findViewById(R.id.seekBar)).setProgress(70);
        // The gauge's private speed field is read by reflection: a progress of 70 is shown as 70 ×
        // 2.205 = 154.35 lb.
        assertEquals(154.35f, ReflectionHelpers.<Float>getField(gauge, "speed"), 0.01f);

        // 80 kg in pounds with a refused height: the gauge still shows pounds.
        ((EditText) report.findViewById(R.id.edt_weight)).setText("176.4");
        ((EditText) report.findViewById(R.id.edt_feet)).setText("14");
        report.findViewById(R.id.btn_cal_bmi).performClick();
        // A rejected height still updates the gauge with the entered pounds, unconverted.
        assertEquals(176.4f, ReflectionHelpers.<Float>getField(gauge, "speed"), 0.01f);
    }
}
