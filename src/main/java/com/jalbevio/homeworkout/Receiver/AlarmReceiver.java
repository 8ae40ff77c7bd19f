/*
 * Runs when a reminder alarm fires. It formats the current time, looks it up among the stored
 * reminder times, and posts a notification through NotificationScheduler only if that reminder is
 * switched on and repeats on today's weekday.
 */
package com.jalbevio.homeworkout.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.jalbevio.homeworkout.Constants;
import com.jalbevio.homeworkout.databasehelper.DataManager;
import com.jalbevio.homeworkout.models.ReminderModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class AlarmReceiver extends BroadcastReceiver {
    DataManager manager;
    List<ReminderModel> reminderModels = new ArrayList<>();
    List<String> timeList = new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        manager = DataManager.getInstance(context);
        // The reminder list and the time list are used as parallel lists. The index found in the
        // time list is used to pick the reminder.
        reminderModels = manager.getReminderData();
        timeList = manager.getReminderTimeList();

        Calendar calendar = Calendar.getInstance();
        String currentTime = Constants.simpleDateFormat.format(calendar.getTime());

        // Gives the weekday as an English abbreviation such as "Mon". It must match the entries
        // stored in each reminder's repeat JSON.
        SimpleDateFormat sdf = new SimpleDateFormat("EE", Locale.ENGLISH);
        String dayOFTheWeek = sdf.format(calendar.getTime());

        if (timeList.contains(currentTime)) {
            // indexOf returns the first match, so when two reminders share a time only the first
            // one is checked.
            int pos = timeList.indexOf(currentTime);
            if (reminderModels.get(pos).ison.equals("1")) {
                List<String> repeatList = new Gson().fromJson(reminderModels.get(pos).repeat, ArrayList.class);
                if (repeatList.contains(dayOFTheWeek)) {
                    NotificationScheduler.showNotification(context, currentTime);
                }
            }
        }

    }
}
