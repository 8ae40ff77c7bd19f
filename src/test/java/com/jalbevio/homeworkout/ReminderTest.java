/*
 * Adds reminders through the time picker and the weekday dialog, then calls
 * AlarmReceiver.onReceive directly to see whether a notification for today is posted. The
 * activity, rec and now fields are shared by the add and posted helpers and must be set before
 * either is called. Every reminder uses the hour and minute in now, so the test waits out the end
 * of a minute and finally checks that the minute has not changed.
 */
package com.jalbevio.homeworkout;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalbevio.homeworkout.Receiver.AlarmReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    ActivityReminder activity;
    RecyclerView rec;
    Calendar now;

    @Before
    public void setUp() {
        TestHost.reset();
    }

    /**
     * Sets the picker to now's hour and minute, then ticks the weekday dayOffset days after today
     * in DAY_KEYS order; % 7 wraps, so an offset of 1 from the last key selects index 0.
     * Afterwards it idles the main looper and lays out the list so its rows can be clicked.
     */
    void add(int dayOffset) {
        activity.findViewById(R.id.btn_add).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog days = (AlertDialog) ShadowDialog.getLatestDialog();
        String day = new SimpleDateFormat("EE", Locale.ENGLISH).format(now.getTime());
        int index = (Arrays.asList(ActivityReminder.DAY_KEYS).indexOf(day) + dayOffset) % 7;
        shadowOf(days).clickOnItem(index);
        days.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        rec.measure(0, 0);
        rec.layout(0, 0, 1080, 1920);
    }

    /**
     * Clears earlier notifications so the count reflects only this receiver call, and returns 1 if
     * a notification was posted. In that case it also checks that the title contains the reminder
     * time.
     */
    int posted() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
        new AlarmReceiver().onReceive(context, new Intent());
        if (shadowOf(nm).size() == 0) return 0;
        String title = shadowOf(nm).getAllNotifications().get(0).extras.getString("android.title");
        assertTrue(title, title.contains(Constants.simpleDateFormat.format(now.getTime())));
        return 1;
    }

    @Test
    public void addSwitchDeleteAndReceive() throws Exception {
        activity = Robolectric.buildActivity(ActivityReminder.class).setup().get();
        rec = activity.findViewById(R.id.rec_reminder);
        int second = Calendar.getInstance().get(Calendar.SECOND);
        // If the second is past 45, it sleeps until just after the next minute begins; for
        // example, at second 50 it waits 11 s.
        if (second > 45) Thread.sleep((61 - second) * 1000L);
        now = Calendar.getInstance();

        // A reminder set for tomorrow posts nothing today, and deleting it empties the list.
        add(1);
        assertEquals(1, rec.getAdapter().getItemCount());
        assertEquals(0, posted());
        rec.getChildAt(0).findViewById(R.id.tv_reminder_delete).performClick();
        assertEquals(0, rec.getAdapter().getItemCount());

        // Adding the same time and day twice leaves a single row.
        add(0);
        add(0);
        assertEquals(1, rec.getAdapter().getItemCount());
        TextView time = rec.getChildAt(0).findViewById(R.id.tv_reminder_time);
        assertEquals(Constants.simpleDateFormat.format(now.getTime()), time.getText().toString());
        assertEquals(1, posted());

        // Turning the switch off stops today's reminder from posting.
        rec.getChildAt(0).findViewById(R.id.switch_reminder).performClick();
        assertEquals(0, posted());
        // If the minute is still the same, every receiver call above ran during the reminder's
        // minute.
        assertEquals(now.get(Calendar.MINUTE), Calendar.getInstance().get(Calendar.MINUTE));
    }
}
